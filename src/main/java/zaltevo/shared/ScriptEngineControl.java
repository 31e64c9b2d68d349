package zaltevo.shared;

import java.io.Reader;

/**
<em>Type:</em>
Interface
<p>
<em>Purpose:</em>
     A script engine of an array: it reads a script, checks its syntax and runs it.
*/
public interface ScriptEngineControl
{
/**
 * Checks the script (syntaxOnly true) or runs it.
 * @return 0 when the script completed, 1 when it was cancelled
 */
public int execute(boolean syntaxOnly) throws ScriptExceptionControl;

/** Sets the script to read. */
public void initialize(Reader reader);

/** Sets the script to read, continuing at the given line and column (after a restart). */
public void reinitialize(Reader reader, int line, int column);

/** Sets the array password used by the commands. */
public void usePassword(String password);

/** Tells whether execution stops at the first failed command. */
public void setStopOnError(boolean value);

/** Cancels a running execute. */
public void cancel();
}
