/*
 * Carries a script error's type code, description, line and column, plus an optional error code
 * string, stop-on-error flag and password. The engine uses type 0 for syntax and read errors, 1 to
 * request a restart, 2 for download failures and 4 for file and compatibility errors. getMessage
 * and toString both return the description, which stays "" when only a type is given.
 */
package zaltevo.dmv.unsupported;

import zaltevo.shared.ScriptExceptionControl;

public class UnsupportedArrayScriptException extends ScriptExceptionControl
{

    public UnsupportedArrayScriptException()
    {
        return;
    }

    public UnsupportedArrayScriptException( String s )
    {
        m_Description = s;
    }

    public UnsupportedArrayScriptException( int type )
    {
        m_Type = type;
    }

    public UnsupportedArrayScriptException( int type, String description )
    {
        m_Type = type;
        m_Description = description;
    }

    public int getType()
    {
        return m_Type;
    }

    public void setType( int type )
    {
        m_Type = type;
    }

    public int getLine()
    {
        return m_Line;
    }

    public void setLine( int line )
    {
        m_Line = line;
    }

    public int getColumn()
    {
        return m_Column;
    }

    public void setColumn( int column )
    {
        m_Column = column;
    }

    public String toString()
    {
        return m_Description;
    }

	public void setErrorCodeString( String value )
	{
		m_ErrorCodeString = value;
	}

	public String getErrorCodeString()
	{
		return m_ErrorCodeString;
	}

    public String getMessage()
    {
        return m_Description;
    }

    public void setStopOnError( boolean value )
    {
		m_StopOnError = value;
	}

    public boolean isStopOnErrorSet()
    {
        return m_StopOnError;
    }

    public void setPassword( String password )
    {
        m_Password = password;
    }

    public String getPassword()
    {
        return m_Password;
    }

    private int m_Line = 0;
    private int m_Column = 0;

    private int m_Type = 0;
    private String m_Description = "";

    private boolean m_StopOnError = false;
    private String m_Password = "";
	/**
	 * Null unless set; the engine fills it with the management error text whenever a cause was
	 * given.
	 */
	private String m_ErrorCodeString = null;
}
