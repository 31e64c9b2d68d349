package zaltevo.v0914api00.sam.scriptengine;

import zaltevo.shared.ScriptExceptionControl;

/**
 * An error of the script engine: a syntax error (PARSE_EXCEPTION), a restart after a controller
 * firmware download (RESTART_EXCEPTION), or a statement that failed. It carries the script line
 * and column, and the password and stop-on-error setting a restarted engine takes over.
 */
public class ScriptException extends ScriptExceptionControl
{
    private int m_Type;
    private int m_Line;
    private int m_Column;
    private String m_Message;
    private String m_ErrorCodeString = "";
    private boolean m_StopOnError;
    private String m_Password;

    /**
     * Constructor.
     *
     * @param type one of the ScriptExceptionControl types
     * @param message the text shown to the user
     * @param line the script line of the statement
     */
    public ScriptException(int type, String message, int line)
    {
        m_Type = type;
        m_Message = message;
        m_Line = line;
    }

    public int getType()
    {
        return m_Type;
    }

    public void setType(int type)
    {
        m_Type = type;
    }

    public int getLine()
    {
        return m_Line;
    }

    public void setLine(int num)
    {
        m_Line = num;
    }

    public int getColumn()
    {
        return m_Column;
    }

    public void setColumn(int num)
    {
        m_Column = num;
    }

    public String toString()
    {
        return m_ErrorCodeString.length() > 0 ? m_Message + " (" + m_ErrorCodeString + ")" : m_Message;
    }

    public void setErrorCodeString(String errorString)
    {
        m_ErrorCodeString = errorString;
    }

    public String getErrorCodeString()
    {
        return m_ErrorCodeString;
    }

    public String getMessage()
    {
        return m_Message;
    }

    public void setStopOnError(boolean stopIt)
    {
        m_StopOnError = stopIt;
    }

    public boolean isStopOnErrorSet()
    {
        return m_StopOnError;
    }

    public void setPassword(String password)
    {
        m_Password = password;
    }

    public String getPassword()
    {
        return m_Password;
    }
}
