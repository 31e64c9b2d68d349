package zaltevo.logger.unix;

/**
<em>Type:</em>
Class
<p>
<em>Purpose:</em>
     Thrown when the syslog connection cannot be opened.
*/
public class UNIXSyslogException extends Exception
{
public UNIXSyslogException(String message, Throwable cause)
{
    super(message, cause);
}
}
