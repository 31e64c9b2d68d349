/*
 * An exception that holds an error code and a file, and turns them into message text in two ways.
 * toString puts the MONITOR_INIT_ERROR text first, and getLogMsg returns the bare message for the
 * system log. Code 20 and unknown codes map to the unknown-error message, and file-related codes
 * put the file into {0}.
 */
package zaltevo.dmv.pm;

import java.io.File;
import java.text.MessageFormat;

/**
 EventMonitorException encapsulates all exceptions
 associated with EventMonitor
 
 */
public class EventMonitorException extends Exception implements PMConstants {
	
	/**
	 * Starts at 20, the unknown-error code, though the constructor always overwrites it.
	 */
	private int m_ErrorCode = 20;
	private File m_PropertiesFileName = null;

	/**
	 * Package-private, so only classes in this package create the exception.
	 */
	EventMonitorException(int theErrCode, File theFileName) {
		m_ErrorCode = theErrCode;
		m_PropertiesFileName =  theFileName;
	}
	
	public int getErrorCode(){
		return m_ErrorCode;
	}

	public String toString() {
		StringBuffer exc = new StringBuffer(PMResource.getString("MONITOR_INIT_ERROR"));
		// Shared by the cases that format a message; cases without arguments ignore it.
		Object[] args = new Object[] { m_PropertiesFileName };
		
		switch(m_ErrorCode) {
			case 20:
				exc.append(PMResource.getString("MONITOR_INIT_UNKNOWN_ERROR"));
				break;
				
			case PM_ERROR_FILE_READ:
				exc.append(MessageFormat.format(PMResource.getString("MONITOR_FILE_READ_ERROR"), args));
				break;

			case PM_ERROR_FILE_WRITE:
				exc.append(MessageFormat.format(PMResource.getString("MONITOR_FILE_WRITE_ERROR"), args));
				break;

			case PM_ERROR_SERVER_SOCKET:
				exc.append(PMResource.getString("MONITOR_SERVER_SOCKET_ERROR"));
				break;
				
			case 24:
				exc.append(MessageFormat.format(PMResource.getString("MESSAGE_GENERIC_PERMISSION_ERROR"), args));
				break;
                        case PM_ERROR_INVALID_DIRECTORY:
                                exc.append(PMResource.getString("MONITOR_INVALID_DIRECTORY_ERROR"));
                                break;

			default:
				exc.append(PMResource.getString("MONITOR_INIT_UNKNOWN_ERROR"));
		}
		
		return exc.toString();
	}

	// Maps the error code to a message for the system log
    public String getLogMsg() {
		String errStr = "";
		// Filled only in the cases whose message contains the file.
		Object[] args = new Object[1];

		switch(m_ErrorCode) {
			case 20:
				errStr = PMResource.getString("MONITOR_INIT_UNKNOWN_ERROR");
				break;

			case PM_ERROR_FILE_READ:
				args[0] = m_PropertiesFileName;
				errStr = MessageFormat.format(PMResource.getString("MONITOR_FILE_READ_ERROR"), args);
				break;

			case PM_ERROR_FILE_WRITE:
				args[0] = m_PropertiesFileName;
				errStr = MessageFormat.format(PMResource.getString("MONITOR_FILE_WRITE_ERROR"), args);
				break;
				
                        case PM_ERROR_SERVER_SOCKET:
				errStr = PMResource.getString("MONITOR_SERVER_SOCKET_ERROR");
				break;
				
                        case 24:
				args[0] = m_PropertiesFileName;
				errStr = MessageFormat.format(PMResource.getString("MESSAGE_GENERIC_PERMISSION_ERROR"), args);
				break;
                        case PM_ERROR_INVALID_DIRECTORY:
				errStr = PMResource.getString("MONITOR_INVALID_DIRECTORY_ERROR");
				break;
				
			default:
				errStr = PMResource.getString("MONITOR_INIT_UNKNOWN_ERROR");
		}
                return errStr;
    }
}
