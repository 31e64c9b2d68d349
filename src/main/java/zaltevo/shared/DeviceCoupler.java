package zaltevo.shared;

import java.io.Reader;
import java.io.Writer;

/**
<em>Type:</em>
Interface
<p>
<em>Purpose:</em>
     The entry point of an array's management code. The enterprise window, the command-line tool
     and the monitor load the class named by the array's management class name, create it with
     its no-argument constructor and reach the array only through this interface.
*/
public interface DeviceCoupler
{
/**
 * Gives the coupler the link paths (controllers) of its array; called once, before anything
 * else.
 */
public void initialization(SALinkPath[] linkPaths) throws DeviceCouplerCreationException;

/** Adds or updates link paths, e.g. when a second controller becomes known. */
public void addLinkPathList(SALinkPath[] linkPaths);

/** Returns the status monitor of the array, or null when the coupler has none. */
public MonitorControl createMonitor();

/** Returns the array management window (not yet started), or null. */
public ManagementApp createManagementApp();

/** Returns a script engine that reads its script from input and writes results to output. */
public ScriptEngineControl createScriptEngine(Reader input, Writer output);

/** Returns the script engine used by the command-line tool. */
public ScriptEngineControl createCLIScriptEngine(Reader input, Writer output);

/** Tells whether the management window created by this coupler is open. */
public boolean isManagementAppRunning();

/** Releases the coupler: closes its window, monitor and connections. */
public void shutdown();
}
