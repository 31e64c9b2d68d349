package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.text.MessageFormat;

/** NodeProviderException is an exception that is thrown for various reasons
 * that may occur when trying to add nodes to the NodeProvider that may be
 * problematic.
 */
public class NodeProviderException extends Exception
{
	/** Unknown error type. */
    public static final int TYPE_UNKNOWN = 0;
    
	/** Error while connecting object DM through normal socket. */
    public static final int NETWORK_CONNECTION_ERROR = 1;
    
 	/** Error while connecting object DM through RPC. */
    public static final int RPC_CONNECTION_ERROR = 2;
    
    /** Error occurred while calling a RPC method. */
    public static final int SYMBOL_CALL_RPC_ERROR = 3;
    
	/** Error while connecting object DM through RPC - to be addressed. */
	public static final int SYMBOL_CALL_NETWORK_ERROR = 4;
	
	/** Exception during builing the management application panel instance. */
	public static final int MANAGEMENT_APP_CREATION_ERROR = 5;

	/** The node is not manageable. */
	public static final int NODE_NOT_MANAGEABLE = 6;

	public static final int UNKNOWN_HOST = 7;
	
	public static final int NODE_EXISTS = 8;

	public static final int NODE_UNRESPONSIVE=9;
	
	public static final int NO_MANAGEMENT_CLASS=10;
	
    private int m_ErrorCode = TYPE_UNKNOWN;
    
	///////////////////////////
	//	CONSTRUCTION
	///////////////////////////
	public NodeProviderException(int anErrno)
	{
	  // Codes outside 1..10 are kept as TYPE_UNKNOWN, so the original value is lost.
	  if ((TYPE_UNKNOWN < anErrno) && (NO_MANAGEMENT_CLASS>=anErrno))
		m_ErrorCode = anErrno;	//valid code?
	}

	///////////////////////////
	//	METHODS - public
	///////////////////////////
    public int getErrorCode() 
    {
        return m_ErrorCode;
    }
    
	public String getDisplayString() 
	{
		String errorString = "";
		String message = null; 
		Object[] toInsert = new Object[1];
		
		switch (m_ErrorCode)
		{
			// All four connection and RPC errors share one message.
			case NETWORK_CONNECTION_ERROR:
			case RPC_CONNECTION_ERROR:
			case SYMBOL_CALL_RPC_ERROR:
			case SYMBOL_CALL_NETWORK_ERROR:
				errorString=SalsaResource.getString("MESSAGE_NODE_PROVIDER_NET_ERROR");
				break;
			case MANAGEMENT_APP_CREATION_ERROR:
				errorString=SalsaResource.getString("MESSAGE_GENERIC_MANAGEMENT_APP_CREATION_ERROR");
				break;
				
			case NODE_NOT_MANAGEABLE:
				errorString=SalsaResource.getString("MESSAGE_GENERIC_NODE_NOT_MANAGEABLE");
				break;
			case UNKNOWN_HOST:
				errorString=SalsaResource.getString("UNKNOWN_HOST");
				break;
			case NODE_EXISTS:
				errorString=SalsaResource.getString("MESSAGE_GENERIC_NODE_EXISTS");
				break;
			case NODE_UNRESPONSIVE:
				errorString=SalsaResource.getString("MESSAGE_GENERIC_NODE_UNRESPONSIVE");
			    break;
			case NO_MANAGEMENT_CLASS:
				errorString=SalsaResource.getString("MESSAGE_GENERIC_NO_MANAGEMENT_CLASS");
				break;
			default:
				// Only TYPE_UNKNOWN reaches here, so the inserted code is always 0.
				toInsert[0] = new Integer(m_ErrorCode);
				if (Trace.isTracing(79))
				{
					Trace.printf(79,
						"Unknown node provider exception. Error code %d.",new Integer(m_ErrorCode)
					);
				}
				message = MessageFormat.format(SalsaResource.getString("MESSAGE_GENERIC_NODE_UNKNOWN_EXCEPTION"),toInsert);
				errorString = message;
		}
		return	errorString;
	}
}
