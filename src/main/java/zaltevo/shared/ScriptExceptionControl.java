package zaltevo.shared;

/**
 * A controlling interface for the ScriptException class.  Interface provides 
 * a list of constants for the ExceptionType.
 */
public abstract class ScriptExceptionControl extends java.lang.Exception
{

/** An exception occurred while parsing arguments. */
 public static final int PARSE_EXCEPTION    =   0;
 /** An exception occcurred which indicates the script line
  * should be execued again. */
 public static final int RESTART_EXCEPTION    =   1;
 /** An exception occurred while executing the command. */
 public static final int EXECUTION_EXCEPTION    =   2;
 /** An exception occurred because a parameter was invalid. */
 public static final int INVALID_PARAMETER    =   4;
 /** An exception occurred because a parameter was missing or unspecified. */
 public static final int MISSING_PARAMETER    =   5;
 /** An exception occurred because a fatal error occured in the processing. */
 public static final int FATAL_ERROR           =   6;
/**
 *  Returns the type of this ScriptException.  Possible types are found
 *  as constants above.
 * @return Type of ScriptException
 */
public abstract int getType();

/**
 *  Sets the type of this ScriptException.  Possible types are found
 *  as constants above.
 * @param type Type of ScriptException
 */
public abstract void setType(int type);

/**
 * Returns the line number on which the error occurred.
 */
public abstract int getLine();

/**
 * Sets the line number at which the error occurred.
 */
public abstract void setLine(int num);

/**
 * Returns the last column in the line the error occurred.
 */
public abstract int getColumn();

/**
 * Sets the column at which the error occurred.
 */
public abstract void setColumn(int num);

/**
 * Returns the detail string.
 */
public abstract String toString();

/**
 * Sets the error code string.
 */
public abstract void setErrorCodeString(String errorString);

/**
 * Returns the error code string.
 */
public abstract String getErrorCodeString();

/**
 * Returns the exception message (no detail string).
 */
public abstract String getMessage();

/**
 * Indicates whether the ScriptEngine should stop executing.
 */
public abstract void setStopOnError(boolean stopIt);

/**
 * Indicates if the ScriptEngine should stop executing.
 */
public abstract boolean isStopOnErrorSet();

/**
 * Sets the password.
 */
public abstract void setPassword(String password);

/**
 * Returns the password.
 */
public abstract String getPassword();

}//ScriptExceptionControl
