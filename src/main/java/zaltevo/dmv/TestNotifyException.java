package zaltevo.dmv;

/**
 * Thrown by the test notification threads (SMTPTestNotifyThread and SNMPTestNotifyThread)
 * when a test e-mail or a test trap cannot be sent. The error code tells what failed;
 * {@link #toString()} gives the text shown to the user.
 */
public class TestNotifyException extends Exception
{
    /* Unknown error, or a recipient refused by the mail server */
    public static final int UNKNOWN_ERROR = 0;
    /* The connection to the named mail server failed */
    public static final int CONNECT_ERROR = 1;
    /* The character set is not supported */
    public static final int UNSUPPORTED_ENCODING = 2;
    /* Writing to the mail server failed */
    public static final int WRITE_ERROR = 3;
    /* A test field is missing or cannot be encoded */
    public static final int ENCODE_ERROR = 4;
    /* The connection was dropped or could not be read */
    public static final int READ_ERROR = 5;
    /* The mail server answered 451 */
    public static final int TIMEOUT_ERROR = 6;
    /* The mail server answered 500 */
    public static final int UNKNOWN_COMMAND = 7;
    /* The mail server gave an unexpected answer */
    public static final int UNEXPECTED_REPLY = 8;
    /* The SNMP socket could not be opened */
    public static final int SNMP_SOCKET_ERROR = 10;
    /* The trap could not be sent */
    public static final int SNMP_SEND_ERROR = 11;
    /* The mail server name is unknown */
    public static final int UNKNOWN_MAIL_HOST = 13;
    /* The local mail host cannot be reached */
    public static final int LOCAL_MAIL_HOST_ERROR = 14;
    /* The trap destination is unknown */
    public static final int SNMP_UNKNOWN_HOST = 15;
    /* The mail server streams could not be opened */
    public static final int STREAM_ERROR = 16;
    /* No sender address is set */
    public static final int NO_SENDER = 17;

    private final int m_ErrorCode;

    /**
     * @param errorCode one of the codes above
     */
    public TestNotifyException(int errorCode)
    {
        super("Test notification error " + errorCode);
        m_ErrorCode = errorCode;
    }

    /**
     * @return the error code given at construction
     */
    public int getErrorCode()
    {
        return m_ErrorCode;
    }

    /**
     * The localized text for the error code, as shown by the test completion dialogs.
     */
    public String toString()
    {
        String key;
        switch (m_ErrorCode)
        {
        case CONNECT_ERROR:         key = "SMTP_SOCKET_ERROR"; break;
        case UNSUPPORTED_ENCODING:  key = "UNSUPPORTED_ENCODE_ERROR"; break;
        case WRITE_ERROR:
        case READ_ERROR:            key = "SMTP_SEND_IOERROR"; break;
        case ENCODE_ERROR:          key = "CONVERSION_ENCODE_ERROR"; break;
        case TIMEOUT_ERROR:         key = "SMTP_TIMEOUT_ERROR"; break;
        case UNKNOWN_COMMAND:       key = "SMTP_UNKNOWNCMD_ERROR"; break;
        case UNEXPECTED_REPLY:      key = "SMTP_TRANSPORT_ERROR"; break;
        case SNMP_SOCKET_ERROR:     key = "SNMP_SOCKET_ERROR"; break;
        case SNMP_SEND_ERROR:       key = "SNMP_SEND_IOERROR"; break;
        case UNKNOWN_MAIL_HOST:     key = "SMTP_MAILSERVER_UNKNOWNHOST_VALIDATION"; break;
        case LOCAL_MAIL_HOST_ERROR: key = "SMTP_MAILSERVER_LOCALHOST_ERROR"; break;
        case SNMP_UNKNOWN_HOST:     key = "SNMP_UNKNOWNHOST_ERROR"; break;
        case STREAM_ERROR:          key = "SMTP_STREAM_ERROR"; break;
        case NO_SENDER:             key = "SMTP_MAILSERVER_NOSENDER_ERROR"; break;
        default:                    key = "ALERT_VALIDATION_UNKNOWN_ERROR"; break;
        }
        return SalsaResource.getString("ALERT_VALIDATION_ERROR") + SalsaResource.getString(key);
    }
}
