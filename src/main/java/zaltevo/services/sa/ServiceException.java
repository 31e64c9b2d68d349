/*
 * Carries a numeric error code and the storage array name or WWN it concerns. The text is built
 * only when getMessage is called: it fetches the pattern string for the code from Resource and
 * formats the array string into it.
 */
package zaltevo.services.sa;

import java.text.MessageFormat;

public class ServiceException extends Exception {

    public static final int SERVICE_TYPE_UNKNOWN = 0;
    public static final int SERVICE_NON_UNIQUE_SA_NAME = 1;
    public static final int SERVICE_SA_NAME_NOT_FOUND = 2;
    public static final int SERVICE_NO_MANAGEMENT_CLASS_ARRAY_NAME = 3;
    public static final int SERVICE_MANAGEMENT_APP_CREATION_ERROR_ARRAY_NAME = 4;
    public static final int SERVICE_SA_WWN_NOT_FOUND = 5;
    public static final int SERVICE_NO_MANAGEMENT_CLASS_ARRAY_WWN = 6;
    public static final int SERVICE_MANAGEMENT_APP_CREATION_ERROR_ARRAY_WWN = 7;
    public static final int SERVICE_INVALID_ARRAY_WWN = 8;
    
    /**
     * Defaults to SERVICE_TYPE_UNKNOWN, so the no-argument constructor yields the unknown-error
     * message with an empty array string.
     */
    private int m_ErrorCode = SERVICE_TYPE_UNKNOWN;
    private String m_Array = "";
    /**
     * One-element argument array for MessageFormat, reused across calls; getMessage overwrites its
     * slot each time.
     */
    private Object [] m_OneArgument = new Object[1];

    public ServiceException() {
        super();
    }
    
    /**
     * 
     * @param code one of the above error codes
     * @param array the storage array the error refers to
     */
    public ServiceException(int code, String array) {
	super();
	m_ErrorCode = code;
	m_Array = array;
    }
    
    public int getErrorCode() {
        return m_ErrorCode;
    }
    
    /**
     * Returns an empty string when Resource cannot find the bundle or the key, because formatting
     * an empty pattern gives an empty string.
     */
    public String getMessage() {
        String message = null;

        // The array string fills placeholder {0} of whichever pattern is chosen; for example, code
        // 2 with array "A1" formats the SA_NAME_NOT_IN_CONFIG_FILES pattern with {0} set to "A1".
        m_OneArgument[0] = m_Array;
        switch(m_ErrorCode) {
        case SERVICE_TYPE_UNKNOWN:
            message = MessageFormat.format(  Resource.getString( "SE_UNKNOWN_ERROR" ), m_OneArgument);
            break;
        case SERVICE_NON_UNIQUE_SA_NAME:
            message = MessageFormat.format(  Resource.getString( "NON_UNIQUE_SA_NAME_IN_CONFIG_FILES" ), m_OneArgument);
            break;
        case SERVICE_SA_NAME_NOT_FOUND:
            message = MessageFormat.format(  Resource.getString( "SA_NAME_NOT_IN_CONFIG_FILES" ), m_OneArgument);
            break;
        case SERVICE_NO_MANAGEMENT_CLASS_ARRAY_NAME:
            message = MessageFormat.format(  Resource.getString( "NO_MANAGEMENT_CLASS_ARRAY_NAME" ), m_OneArgument);
            break;
        case SERVICE_MANAGEMENT_APP_CREATION_ERROR_ARRAY_NAME:
            message = MessageFormat.format(  Resource.getString( "MANAGEMENT_APP_CREATION_ERROR_ARRAY_NAME" ), m_OneArgument);
            break;
        case SERVICE_SA_WWN_NOT_FOUND:
            message = MessageFormat.format(  Resource.getString( "SA_WWN_NOT_IN_CONFIG_FILES" ), m_OneArgument);
            break;
        case SERVICE_NO_MANAGEMENT_CLASS_ARRAY_WWN:
            message = MessageFormat.format(  Resource.getString( "NO_MANAGEMENT_CLASS_ARRAY_WWN" ), m_OneArgument);
            break;
        case SERVICE_MANAGEMENT_APP_CREATION_ERROR_ARRAY_WWN:
            message = MessageFormat.format(  Resource.getString( "MANAGEMENT_APP_CREATION_ERROR_ARRAY_WWN" ), m_OneArgument);
            break;
        case SERVICE_INVALID_ARRAY_WWN:
            message = MessageFormat.format(  Resource.getString( "INVALID_ARRAY_WWN" ), m_OneArgument);
            break;
        // Codes outside 0 to 8 fall back to the same unknown-error pattern as code 0.
        default:
            message = MessageFormat.format( Resource.getString( "SE_UNKNOWN_ERROR" ), m_OneArgument);
        }
        return message;
    }
}
