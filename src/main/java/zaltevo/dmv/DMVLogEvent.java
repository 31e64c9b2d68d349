package zaltevo.dmv;

import java.util.EventObject;

//-----------------------------------------------------------------------
/**
 * <p>This class defines a DMV log event used for reporting errors of 
 * one of the various SubSystems (SmtpClient, SnmpClient, Alert) supported
 * by the DMV.</p>
 */
public class DMVLogEvent extends EventObject 
{
    /* used when there was a problem with the persisted ManagementClass
       constructor */
    public static final int MANAGEMENTCLASS_NOT_FOUND = 0;
    
    /* used when there was an exception while constructing a ManagementClass */
    public static final int MANAGEMENTCLASS_CREATION_ERROR = 1;
    
    /* used when there was a problem starting the alert notification thread */
    public static final int ALERT_STARTTHREAD_ERROR = 2;
    
    /* used when there was an unknown host exception for the mail server  */
    public static final int MAILSERVER_UNKNOWN_HOST = 3;
    
    /* used when there was an error binding to a UDP socket */
    public static final int SNMP_SOCKET_ERROR = 4;
    
    /* used when there was an error sending an SNMP trap */
    public static final int SNMP_IOERROR = 5;
    
    /* used when there was an error creating a SMTP transport object */
    public static final int SMTP_TRANSPORT_ERROR = 6;
    
    /* used when there was an error getting persisted data */
    public static final int DATA_STORE_ERROR = 7;
    
    /* used when there was an unknown host exception for the SNMP client */
    public static final int SNMP_UNKNOWNHOST_ERROR = 8;
    
    /* used when there was an encoding error */
    public static final int ENCODE_ERROR = 9;
    
    /* used when there was an socket error while accessing the SMTP server */
    public static final int SMTP_SOCKET_ERROR = 10;
    
    /* used when there was an IO error while accessing the SMTP server */
    public static final int SMTP_IOERROR = 11;
    
    /* used when there was no From addr specified */
    public static final int SMTP_NOSENDER_ERROR = 12;
    
    /* used when the SMTP server timed out waiting for commands to be sent */
    public static final int SMTP_TIMEOUT_ERROR = 13;
    
    /* used when the SMTP server received an unknown command */
    public static final int SMTP_UNKNOWNCMD_ERROR = 14;
    
    /* used when the StatusMonitor facility get a creation error */
    public static final int STATUS_MONITOR_CREATION_ERROR = 15;
    
    /* used when there was an error binding to the auto-discovery socket */
    public static final int AUTO_DISCOVERY_SOCKET_ERROR = 16;
    
    /* used when the SMTP Server ran into an invalid To addr */
    public static final int SMTP_INVALID_TO_ADDR = 17;
    
    /* used when the SMTP Client found an encoding error */
    public static final int SMTP_STREAM_ENCODE_ERROR = 18;
    
    /* used when the alert had a problem looking up the indexing description */ 
    public static final int INDEXING_DESCRIPTION_ERROR = 19;
    
    /* used when both the persisted and archive data have the same indexing
       description but the archive data time stamp is newer */
    public static final int DATA_STORE_TIMESTAMP_IS_NEWER = 20;
    
    /* the error coder representing what type of DMV log event has occurred */
    private int m_ErrorCode;
    
    /* a String describing the DMV log event */
    private String m_ErrorDescription = null;
        
//-----------------------------------------------------------------------    
    /**
     * Construct a new DMVLogEvent
     * 
     * @param source the object on which the event occurred
     * @param description a String describing the DMV log event 
     * @param errorCoder the type of DMV log event that has occurred
     */
    public DMVLogEvent( Object source, String description,
                        int errorCoder )   
    {
        // EventObject rejects a null source, so source must be non null; description may be null.
        super( source );
        m_ErrorDescription = description;
        m_ErrorCode = errorCoder;
    }
                              
//-----------------------------------------------------------------------    
    /**
     * Returns the error coder representing what type of DMV log event has 
     * occurred
     * 
     * @return the error code of the DMV log event
     */
    public int getErrorCode()
    {
        // One of the int constants above; any other value is kept as given and shown as unknown by
        // toString.
        return m_ErrorCode;
    }
    
//-----------------------------------------------------------------------
    /**
     * returns a string describing the log event. 
     */
    public String getDescription()
    {
        return m_ErrorDescription;
    }
    
    
//-----------------------------------------------------------------------
    /**
     * Returns the object on which the Event initially occurred.
     *
     * @return The object on which the Event initially occurred.
     */
    public Object getSource()
    {
        // Returns the protected source field set by the EventObject constructor.
        return source;
    }
                      
//-----------------------------------------------------------------------
    /**
     * Returns a String representation of the class.
     */
    public String toString()
    {
        // The output has the class name, then one tab-indented line for the error code name and
        // one for the description, each ending in a newline.
        StringBuffer buffer = new StringBuffer( getClass().getName() );
        buffer.append( "\n\tError Coder:" );
        
        // Each constant maps to its own name; add a case here whenever a new code constant is
        // added, or it prints as unknown.
        switch( m_ErrorCode )
        {
            case MANAGEMENTCLASS_NOT_FOUND:
                buffer.append( "MANAGEMENTCLASS_NOT_FOUND\n" );
                break;
         
            case MANAGEMENTCLASS_CREATION_ERROR:
                buffer.append( "MANAGEMENTCLASS_CREATION_ERROR\n" );
                break;
                
            case ALERT_STARTTHREAD_ERROR:
                buffer.append( "ALERT_STARTTHREAD_ERROR\n" );
                break;

            case MAILSERVER_UNKNOWN_HOST:
                buffer.append( "MAILSERVER_UNKNOWN_HOST\n" );
                break;
           
            case SNMP_SOCKET_ERROR:
                buffer.append( "SNMP_SOCKET_ERROR\n" );
                break;
                
            case SNMP_IOERROR:
                buffer.append( "SNMP_IOERROR\n" );
                break;
                
            case SMTP_TRANSPORT_ERROR:
                buffer.append( "SMTP_TRANSPORT_ERROR\n" );
                break;
           
            case DATA_STORE_ERROR:
                buffer.append( "DATA_STORE_ERROR\n" );
                break;
                
            case SNMP_UNKNOWNHOST_ERROR:
                buffer.append( "SNMP_UNKNOWNHOST_ERROR\n" );
                break;
                
            case ENCODE_ERROR:
                buffer.append( "ENCODE_ERROR\n" );
                break;
                
            case SMTP_SOCKET_ERROR:
                buffer.append( "SMTP_SOCKET_ERROR\n" );
                break;
                
            case SMTP_IOERROR:
                buffer.append( "SMTP_IOERROR\n" );
                break;
                
            case SMTP_NOSENDER_ERROR:
                buffer.append( "SMTP_NOSENDER_ERROR\n" );
                break;
                
            case SMTP_TIMEOUT_ERROR:
                buffer.append( "SMTP_TIMEOUT_ERROR\n" );
                break;
                
            case SMTP_UNKNOWNCMD_ERROR:
                buffer.append( "SMTP_UNKNOWNCMD_ERROR\n" );
                break;
                
            case STATUS_MONITOR_CREATION_ERROR:
                buffer.append( "STATUS_MONITOR_CREATION_ERROR\n" );
                break;
           
            case AUTO_DISCOVERY_SOCKET_ERROR:
                buffer.append( "AUTO_DISCOVERY_SOCKET_ERROR\n" );
                break;
                
            case SMTP_INVALID_TO_ADDR:
                buffer.append( "SMTP_INVALID_TO_ADDR\n" );
                break;
                
            case SMTP_STREAM_ENCODE_ERROR:
                buffer.append( "SMTP_STREAM_ENCODE_ERROR\n" );
                break;
                
            case INDEXING_DESCRIPTION_ERROR:
                buffer.append( "INDEXING_DESCRIPTION_ERROR\n" );
                break;
            
            case DATA_STORE_TIMESTAMP_IS_NEWER:
                buffer.append( "DATA_STORE_TIMESTAMP_IS_NEWER\n" );
                break;
                
            // Codes outside 0 to 20 land here rather than failing.
            default:
                buffer.append( "Unknown error code\n" );
                break;
        }
      
        buffer.append( "\tError Description: " );
        
        // A null description prints as "No description"; an empty string is appended as is.
        if( m_ErrorDescription == null )
            buffer.append( "No description\n" );
        else
        {
            buffer.append( m_ErrorDescription );
            buffer.append( "\n" );
        }
        
        return buffer.toString();
    }
}//end class DMVLogEvent
