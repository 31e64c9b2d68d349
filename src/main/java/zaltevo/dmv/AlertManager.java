package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.InternalUtilities;
import zaltevo.dmv.internal.NodeAlertEvent;
import zaltevo.dmv.internal.NodeAlertListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.shared.AlertInfo;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.DataStoreException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

public class AlertManager implements NodeAlertListener {

    static final int SMTP_MAIL_SERVER = 0;
    static final int LOCAL_MAIL_SERVER = 1;
 
	public static final int MILLISECOND_MULTIPLIER = 1000; 

    //
	// ascii conversion processing string
    //
	static final String ISO_LATIN_STR = "ISO-8859-1";


    //
	// Chars
    //
	static final String SPACE_CHAR = " ";

    //
    // Parameter map
    //
    static final String TEST_COMMUNITY_KEY = "CommunityKey";
    static final String TEST_NODENAME_KEY = "NodeNameKey";
    static final String TEST_DATETIME_KEY = "DateTimeKey";
    static final String TEST_MESSAGE_KEY = "MessageKey";

    //
	// SMTP interface processing
    //
	static final int SMTP_PORT = 25;

    static final int SNMP_PORT = 162;

	static final int SMTP_HANDSHAKE_HELO = 0;
	static final int SMTP_HANDSHAKE_OTHER = 1;
	static final int SMTP_RCPT = 2;
	static final int SMTP_SENDCONTENT = 3;
	static final int SMTP_QUIT_SENT = 4;
	static final int SMTP_RSET_SENT = 5;

	static final int POSITION_THREE = 3;
	static final int START_ZERO = 0;
	static final int RCPT_ERROR = 1;

	static final String SMTP_HELO = "HELO ";
	static final String SMTP_FROM = "MAIL FROM: ";
	static final String SMTP_TO = "RCPT TO: ";
	static final String SMTP_RSET = "RSET";
	static final String SMTP_QUIT = "QUIT";
	static final String SMTP_DATA = "DATA";


    /**
     * positive Completion reply 2yz
     */
	static final String SMTP_RC_220 = "220";
	static final String SMTP_RC_221 = "221";
	static final String SMTP_RC_222 = "222";
	static final String SMTP_RC_250 = "250";
	static final String SMTP_RC_354 = "354";

    /**
     * Negative Completion reply 4yz
     */
	static final String SMTP_RC_451 = "451";

    /**
     * Negative Completion reply 5yz
     */
	static final String SMTP_RC_500 = "500";
	static final String SMTP_RC_550 = "550";

    //
    // Notification messages
    //

	static final String MAIL_HYPHEN = "-";
	static final String NEWLINE = System.getProperty("line.separator");

	private static final String LOOP_BACK_STR = "127.0.0.1";
	private static final byte[] LOOP_BACK = {(byte) 127, (byte) 0, (byte) 0, (byte) 1};
    private static final String DATE_FORMAT = "EEE, d MMM yyyy HH:mm:ss z";
	static AlertManager m_AlertMgrInstance = null;
	static byte[] m_LocalDMVHostIPBuf = null;
	static NodeProvider m_NodeProvider = null;
	static InetAddress m_LocalDMVHostIP = null;
	static InetAddress m_MailServerIP = null;
	static int m_MailServerType=SMTP_MAIL_SERVER;  // default mail server type
	private static DmvDataStore m_DataStore = null;

	private static String m_MailServerName = null;
    private static String m_MailSenderAddr = null;
    private static String m_MailSenderContact = null;
    private static Vector m_DMVLogListeners = new Vector();
	private static File m_UserDataFile = InternalUtilities.getUserDataTextFile();
	

    /**
     * AlertManager constructor.
     *
     */
	public AlertManager(DmvDataStore dataStore, NodeProvider nodeProvider) {

        m_NodeProvider = nodeProvider;
        m_DataStore = dataStore;
		try {
			m_MailServerName = (String) m_DataStore.get("SMTPServerKey");
		} catch (DataStoreException dse) {
			Trace.printStackTrace(79, dse);
			m_MailServerName = null;
		}
		try {
			m_MailSenderAddr = (String) m_DataStore.get("SMTPSenderKey");
		} catch (DataStoreException dse) {
			Trace.printStackTrace(79, dse);
			m_MailSenderAddr = null;
		}
		// When the user data file exists, the contact stored in the data store is ignored and the
		// contact stays null.
		if (m_UserDataFile.exists()) {
			m_MailSenderContact = null;
		} else {
			try {
				m_MailSenderContact = (String) m_DataStore.get("SMTPSenderContactKey");
			} catch (DataStoreException dse) {
				Trace.printStackTrace(79, dse);
				m_MailSenderContact = null;
			}
		}

		// Get the Host Name of the local DMV Host
		try {
			// Falls back to the loopback name, and then to the raw loopback bytes. In that last
			// case m_LocalDMVHostIP stays null while the byte buffer is still set.
			m_LocalDMVHostIP = InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			try {
			   m_LocalDMVHostIP = InetAddress.getByName(LOOP_BACK_STR);
			} catch (UnknownHostException e2) {
				m_LocalDMVHostIPBuf = LOOP_BACK;
			}
		}
		// The buffer is only filled from the address when the raw loopback fallback was not used.
		if (m_LocalDMVHostIPBuf == null) {
			m_LocalDMVHostIPBuf = m_LocalDMVHostIP.getAddress();
		}
		//
        // Check if mail server is null (meaning not configured)
        // then use local DMV host IP.
        // Otherwise, get InetAddress of mail server
        // set the mail server type.
		//
		if (m_MailServerName == null) {
			m_MailServerIP = m_LocalDMVHostIP;
			m_MailServerType = LOCAL_MAIL_SERVER;
		} else {
			try {
				m_MailServerIP = InetAddress.getByName(m_MailServerName);
			} catch (UnknownHostException uhe) {

                Trace.println(79, "Mail server cannot be found");
                Trace.printStackTrace(79, uhe);

        	}
			m_MailServerType = SMTP_MAIL_SERVER;
        }
        //
        // register with the node provider that you want to be alerted
        //
        m_NodeProvider.addNodeAlertListener(this);
    }


    public String getMailServerName() {
        return m_MailServerName;
    }


    public InetAddress getMailServerIP() {
        return m_MailServerIP;
    }


    public int getMailServerType() {
        return m_MailServerType;
    }


    public String getMailSenderContact() {
        return m_MailSenderContact;
    }


    public String getMailSenderAddr() {
        return m_MailSenderAddr;
    }

    /**
     * Method - setMailServerName
     * Sets the SMTP mail server name and optionally marks its persistent state.
     * @param mailServerName - the mail server name
	 * @param markPersistent - flag which indicates whether to mark as persistent state
	 * @exception UnknownHostException if the mail server cannot be resolved
     */
    public static void setMailServerName(String mailServerName, boolean markPersistent) throws UnknownHostException {

        m_MailServerName = mailServerName;
		if (markPersistent) {
			AlertManager.m_DataStore.setMailServerPersistentState(2);
		}

		// A null name switches back to the local host as the mail server.
		if (m_MailServerName==null) {
			m_MailServerIP = m_LocalDMVHostIP;
			m_MailServerType = AlertManager.LOCAL_MAIL_SERVER;
		} else {
			m_MailServerIP = InetAddress.getByName(m_MailServerName);
			m_MailServerType = AlertManager.SMTP_MAIL_SERVER;
		}
    }

    /**
     * Method - setMailSenderAddr
     * Sets the SMTP mail sender address and optionally marks its persistent state.
     * @param mailSenderAddr - the mail sender address
	 * @param markPersistent - flag which indicates whether to mark as persistent state
     */
    public static void setMailSenderAddr(String mailSenderAddr, boolean markPersistent) {

        m_MailSenderAddr = mailSenderAddr;
		if (markPersistent) {
			m_DataStore.setMailSenderPersistentState(2);
		}
    }


    /**
     * Method setMailSenderContact
     * Sets the SMTP mail sender contact and optionally marks its persistent state.
     * @param mailSenderContact - the mail sender contact name
	 * @param markPersistent - flag which indicates whether to mark as persistent state
     */
    public static void setMailSenderContact(String mailSenderContact, boolean markPersistent) {

        m_MailSenderContact = mailSenderContact;
		if (markPersistent) {
			m_DataStore.setMailSenderContactPersistentState(2);
		}

    }


	/**
	 * Writes the current settings to the data store and flushes them. A null value removes the key
	 * rather than storing null.
	 */
	public void setAlertGlobals() throws DataStoreException {
		if (m_MailServerName != null) {
			m_DataStore.put("SMTPServerKey", m_MailServerName, false);
		} else {
			m_DataStore.remove("SMTPServerKey", false);
		}

		if (m_MailSenderAddr != null) {
			m_DataStore.put("SMTPSenderKey", m_MailSenderAddr, false);
		} else {
			m_DataStore.remove("SMTPSenderKey", false);
		}

		// The contact is only stored when no user data file exists. Otherwise the key is removed,
		// so it is never persisted alongside that file.
		if ((m_MailSenderContact != null) && (!m_UserDataFile.exists())) {
			m_DataStore.put("SMTPSenderContactKey", m_MailSenderContact, false);
		} else {
			m_DataStore.remove("SMTPSenderContactKey", false);
		}
		m_DataStore.flush();
	}

    /**
     * Method nodeAlerted
     * Implementation of NodeAlertListener interface
     * @param evt - Object implementing NodeAlertEvent
     */
    public void nodeAlerted(NodeAlertEvent evt) {

        // Get the node that has raised the alert (source of event).
        // Get the AlertInfo object from the event.
		// Get the node's alert settings.
		// determine if each setting is of type SNMP or SMTP
		// if SNMP, gather information and construct snmp trap message
		// send message to snmp trap receiver (destination)
		// if SMTP, create email message and send to destination
  		

		//
		// declare variables
		//
		byte[] miBuf = null;
        String failingHostStr = null;
        String failingIPStr = null;
        String alertErrCodeStr = null;
        String errorStr = null;
        String alertComponentTypeStr = null;
        String alertComponentLocationStr = null;
		long timeStamp=0;
		int stringIndexEnd = 0;
		int stringIndex = 0;
		SADeviceNode node = null;
		Vector smtpDestV = new Vector();
		Vector snmpDestV = new Vector();
		String indexingErrorStr = null;
		String encodeErrorStr = null;
		String unknownHostStr = null;
        String alertErrorStr = null;
		String componentTypeStr = null;
		String componentLocationStr = null;
		String timeOfAlertEvent = null;
		String baseAlertMsg = null;
        InetAddress serverHostIP = null;

	    byte[] snmpMsg = null;
        String communityName = null;
        DomainNode source = (DomainNode) evt.getSource();

        AlertInfo alertInfo = evt.getAlertInfo();

        String nodeName = source.getName();
		if (nodeName==null) {
			nodeName = AlertManager.SPACE_CHAR;
		}

		if (source instanceof SADeviceNode) {
			node = (SADeviceNode) source;
            serverHostIP = node.getServerHostIp();
		}
        if (serverHostIP == null) {
			failingHostStr = SalsaResource.getString("NETWORKED_ATTACHED");
			failingIPStr = SPACE_CHAR;
        } else {
			failingHostStr = serverHostIP.getHostName();
			failingIPStr = serverHostIP.toString();
		}

		
	    AlertSetting[] alertSettings = source.getAllAlertSettings();
		// Without alert settings nothing is sent and no log event is raised.
		if ((alertSettings==null) ||
		    (alertSettings.length == 0)) {
			return;
		}
		
		if (Trace.isTracing(43)) {
			Trace.println(43, "AlertManager, alertSettings: " + alertSettings);
		}
		
		int errCode = alertInfo.getErrorCode();
		// A zero error code is treated as absent. Others are shown in hex, so 255 becomes "ff".
		if (errCode != 0) {
			alertErrCodeStr = Integer.toHexString(errCode);
		} else {
			alertErrCodeStr = AlertManager.SPACE_CHAR;
		}

		timeStamp = alertInfo.getTimeStamp(); // epoch time in seconds
		// The timestamp is in seconds, and zero means no time was given.
		if (timeStamp != 0) {
 			//convert time to Date object aware of default time zone
			timeOfAlertEvent = getTimeOfEvent(timeStamp);
 		} else {
 			timeOfAlertEvent = SPACE_CHAR;
 		}

		baseAlertMsg = alertInfo.getASCIIDescription();

		if (Trace.isTracing(43)) {
			Trace.println(43, "AlertManager, alertASCIIStr: " + baseAlertMsg);
		}
		stringIndexEnd = 0;
		// A null or empty description makes every derived field a single space. SNMP and SMTP
		// packaging then always get non-null strings.
		if ((baseAlertMsg != null) && (baseAlertMsg.length() != 0)) {
			//
			// Eliminate Component data from base alert message.
			//
			// Processing with indexOf is done first to calculate string indexing before
			// attempting substring().
			//
			componentTypeStr = SalsaResource.getString("COMPONENT_TYPE");
			stringIndex = baseAlertMsg.indexOf(componentTypeStr);
			if (Trace.isTracing(43)) {
				Trace.println(43, "AlertManager, 1st parsing, alertComponentTypeStr: " + componentTypeStr);
				Trace.println(43, "AlertManager, 1st parsing, stringIndex: " + stringIndex);
			}
			// With no component-type label, the whole description becomes the error text. The type
			// and location are set to a single space so later getASCII calls never get null.
			if (stringIndex == -1) {
		 		alertErrorStr = baseAlertMsg;
			
				if (Trace.isTracing(43)) {
					Trace.println(43, "AlertManager, alertError if no componenttype: " + alertErrorStr);
				}
				// Initialize fields so NPE do not occur later on
				alertComponentTypeStr = SPACE_CHAR;
				alertComponentLocationStr = SPACE_CHAR;

			} else {

				try {
					//(baseAlertMsg should always be constant)
					alertErrorStr = baseAlertMsg.substring(START_ZERO, stringIndex-1);		
		
					if (Trace.isTracing(43)) {
						Trace.println(43, "AlertManager, alertError if componenttype: " + alertErrorStr);
					}
				} catch (StringIndexOutOfBoundsException indexOOBE) {

                    Trace.println(79, "AlertManager out of bounds exception indexing error description");
                    Trace.printStackTrace(79, indexOOBE);

					indexingErrorStr = SalsaResource.getString("INDEXING_DESCRIPTION_ERROR");
					fireDMVLogEvent(new DMVLogEvent(this, indexingErrorStr, 19));
					return;
				}

				// Skip the component-type label and the one separator character after it. With a
				// label of length 4 found at index 20, the type text starts at index 25.
				stringIndex = stringIndex + componentTypeStr.length()+1;
				componentLocationStr = SalsaResource.getString("COMPONENT_LOCATION");
				stringIndexEnd = baseAlertMsg.indexOf(componentLocationStr);
				try {	
 					// If the location label is missing, indexOf returns -1 and the end index
 					// becomes -2. substring then throws, and the alert is dropped after a DMV log
 					// event.
 					alertComponentTypeStr = baseAlertMsg.substring(stringIndex, stringIndexEnd-1);
		
					if (Trace.isTracing(43)) {
						Trace.println(43, "AlertManager, alertComponentTypeStr: " + alertComponentTypeStr);
						Trace.println(43, "AlertManager, stringIndexEnd: " + stringIndexEnd);
					}
                    // Some component types are not yet checked for null ascii string
                    // Set default any time.
                    if ((alertComponentTypeStr==null)||(alertComponentTypeStr.length()==0)) {
                        alertComponentTypeStr = AlertManager.SPACE_CHAR;
                    }
				} catch (StringIndexOutOfBoundsException indexOOBE) {

                    Trace.println(79, "AlertManager out of bounds exception indexing for component type");
                    Trace.printStackTrace(79, indexOOBE);

					indexingErrorStr = SalsaResource.getString("INDEXING_DESCRIPTION_ERROR");
					fireDMVLogEvent(new DMVLogEvent(this, indexingErrorStr, 19));
					return;
				}
		
				// Skip the location label and its separator. Everything after that up to the end
				// of the message is the location.
				stringIndex = stringIndexEnd + componentLocationStr.length()+1;
		
				try {	
					alertComponentLocationStr = baseAlertMsg.substring(stringIndex);		
		
					if (Trace.isTracing(43)) {
						Trace.println(43, "AlertManager, alertComponentLocationStr: " + alertComponentLocationStr);
						Trace.println(43, "AlertManager, stringIndex: " + stringIndex);
					}
                    // Some component types are not yet checked for null ascii string
                    // Set default any time.
                    if ((alertComponentLocationStr==null)||(alertComponentLocationStr.length()==0)) {
                        alertComponentLocationStr = AlertManager.SPACE_CHAR;
                    }

				} catch (StringIndexOutOfBoundsException indexOOBE) {

                    Trace.println(79, "AlertManager out of bounds exception indexing for component location");
                    Trace.printStackTrace(79, indexOOBE);

					indexingErrorStr = SalsaResource.getString("INDEXING_DESCRIPTION_ERROR");
					fireDMVLogEvent(new DMVLogEvent(this, indexingErrorStr, 19));
					return;
				}
			}
		} else {
			baseAlertMsg = AlertManager.SPACE_CHAR;
			alertErrorStr = SPACE_CHAR;
			alertComponentTypeStr = SPACE_CHAR;
			alertComponentLocationStr = SPACE_CHAR;
		}
		//
 		// determine if each setting is of type SNMP or SMTP
	    for(int i=0; i<alertSettings.length; i++) {
    		int alertType = alertSettings[i].getType();

			if (Trace.isTracing(43)) {
				Trace.println(43, "AlertManager, alerttype: " + alertType);
			}
	        switch(alertType) {
		        case 0:
    		        SMTPAlertSetting as = (SMTPAlertSetting) alertSettings[i];
					String destStrg = alertSettings[i].getDestination().toString();
					if (destStrg.length() != 0) {
						// Duplicate settings are dropped using equals, and settings whose
						// destination text is empty are ignored.
						if (!smtpDestV.contains(as)) {
							smtpDestV.addElement(as);
						}	
					}
	                break;
        		case 1:
					Object trapDest = alertSettings[i].getDestination();
					// Duplicate trap destinations are dropped using equals, so each receiver gets
					// at most one trap per alert.
					if (!snmpDestV.contains((SNMPDestination) trapDest)) {
						snmpDestV.addElement((SNMPDestination) trapDest);
     				}
	                break;
            	default:
                	Trace.println(79, "AlertSetting object contained incorrect type info");
			}
		}
		if (Trace.isTracing(43)) {
			Trace.println(43, "AlertManager, snmpDestV: " + snmpDestV);
			Trace.println(43, "AlertManager, smtpDestV: " + smtpDestV);
		}
		//
		if(!snmpDestV.isEmpty()) {
			if (Trace.isTracing(43)) {
				Trace.println(43, "AlertManager, creating SNMPMsgPackager");
			}
			SNMPMsgPackager snmpMsgPkg = new SNMPMsgPackager();
			if (serverHostIP != null) {
				miBuf = serverHostIP.getAddress();
				snmpMsgPkg.setFailingHostIP(miBuf);
			}
			// failing host name and ip
			try {
			 	miBuf = getASCII(failingHostStr);
			} catch(UnsupportedEncodingException uee) {

                Trace.println(79, "AlertManager encoding exception failingHostStr");
                Trace.printStackTrace(79, uee);
					
				encodeErrorStr = SalsaResource.getString("CONVERSION_ENCODE_ERROR");
				fireDMVLogEvent(new DMVLogEvent(this, encodeErrorStr, 9));
				return;
			}
			snmpMsgPkg.setFailingHostName(miBuf);
				
			// node name
			try {
			 	miBuf = getASCII(nodeName);
			} catch(UnsupportedEncodingException uee) {

                Trace.println(79, "AlertManager encoding exception nodeNameStr");
                Trace.printStackTrace(79, uee);
					
				encodeErrorStr = SalsaResource.getString("CONVERSION_ENCODE_ERROR");
				fireDMVLogEvent(new DMVLogEvent(this, encodeErrorStr, 9));
				return;
			}
			snmpMsgPkg.setNodeName(miBuf);
				
							

			// Alert Error Code
			try {
			 	miBuf = getASCII(alertErrCodeStr);
			} catch(UnsupportedEncodingException uee) {

                Trace.println(79, "AlertManager encoding exception alertErrCodeStr");
                Trace.printStackTrace(79, uee);
					
				encodeErrorStr = SalsaResource.getString("CONVERSION_ENCODE_ERROR");
				fireDMVLogEvent(new DMVLogEvent(this, encodeErrorStr, 9));
				return;
			}
			snmpMsgPkg.setAlertErrCode(miBuf);

			// Time of alert 
			try {
			 	miBuf = getASCII(timeOfAlertEvent);
			} catch(UnsupportedEncodingException uee) {

                Trace.println(79, "AlertManager encoding exception alertTimeStr");
                Trace.printStackTrace(79, uee);
					
				encodeErrorStr = SalsaResource.getString("CONVERSION_ENCODE_ERROR");
				fireDMVLogEvent(new DMVLogEvent(this, encodeErrorStr, 9));
				return;
			}
			snmpMsgPkg.setAlertTime(miBuf);

			// Alert message string
			try {
				if (Trace.isTracing(43)) {
					Trace.println(43, "getASCII(alertErrorStr), alertErrorStr: " + alertErrorStr);
				}
			 	miBuf = getASCII(alertErrorStr);
			} catch(UnsupportedEncodingException uee) {

                Trace.println(79, "AlertManager encoding exception alertASCIIStr");
                Trace.printStackTrace(79, uee);
					
				encodeErrorStr = SalsaResource.getString("CONVERSION_ENCODE_ERROR");
				fireDMVLogEvent(new DMVLogEvent(this, encodeErrorStr, 9));
				return;
			}
			snmpMsgPkg.setAlertASCIIMsg(miBuf);

			// failing component type
			if (Trace.isTracing(43)) {
				Trace.println(43, "getASCII(alertComponentTypeStr), alertComponentTypeStr: " + alertComponentTypeStr);
			}
			try {
			 	miBuf = getASCII(alertComponentTypeStr);
			} catch(UnsupportedEncodingException uee) {

                Trace.println(79, "AlertManager encoding exception alertComponentTypeStr");
                Trace.printStackTrace(79, uee);
					
				encodeErrorStr = SalsaResource.getString("CONVERSION_ENCODE_ERROR");
				fireDMVLogEvent(new DMVLogEvent(this, encodeErrorStr, 9));
				return;
			}
			if (Trace.isTracing(43)) {
				Trace.println(43, "AlertManager, sending ComponentType to snmppackager");
			}
			snmpMsgPkg.setFailingComponentType(miBuf);

			// failing component location
			try {
				if (Trace.isTracing(43)) {
					Trace.println(43, "getASCII(alertComponentLocationStr), alertComponentLocationStr: " + alertComponentLocationStr);
				}
			 	miBuf = getASCII(alertComponentLocationStr);
			} catch(UnsupportedEncodingException uee) {

                Trace.println(79, "AlertManager encoding exception alertComponentLocationStr");
                Trace.printStackTrace(79, uee);
					
				encodeErrorStr = SalsaResource.getString("CONVERSION_ENCODE_ERROR");
				fireDMVLogEvent(new DMVLogEvent(this, encodeErrorStr, 9));
				return;
			}
			if (Trace.isTracing(43)) {
				Trace.println(43, "AlertManager, sending ComponentLocation to snmppackager");
			}
			snmpMsgPkg.setFailingComponentLocation(miBuf);

	   		snmpMsgPkg.setLocalHostIP(m_LocalDMVHostIPBuf);

			// get ip address for network trap destination
			Enumeration destE = snmpDestV.elements();
			InetAddress trapIP = null;

        	// Each reachable destination gets its own SNMPNotifyThread, so traps are sent
        	// concurrently and this method does not wait for them.
        	while(true == destE.hasMoreElements()) {
				SNMPDestination ipAddress = (SNMPDestination) destE.nextElement();
				String str = ipAddress.getTrapDestination();

				try {
					trapIP = InetAddress.getByName(str);
				} catch (UnknownHostException e) {
					if (Trace.isTracing(79)) {
						Trace.println(79, "AlertManager UnknownHostException getByName" + str);
					}
					Trace.printStackTrace(79, e);
					unknownHostStr = SalsaResource.getString("SNMP_UNKNOWNHOST_ERROR");
					fireDMVLogEvent(new DMVLogEvent(this, unknownHostStr, 8));
					// An unresolvable trap destination only skips that destination. The remaining
					// destinations are still sent.
					continue;
				}

				// community name (do conversion to ascii buf, only if name has changed)
				String newCommunityName = ipAddress.getCommunity();
				// The ASCII buffer is rebuilt only when the community differs from the previous
				// destination's. Otherwise miBuf still holds the last community's bytes, so no
				// other assignment to miBuf may come between here and setCommunityName. A null
				// community throws NullPointerException on equals.
				if (!newCommunityName.equals(communityName)) {
					communityName = newCommunityName;
					try {
				    	miBuf = getASCII(newCommunityName);
					} catch(UnsupportedEncodingException uee) {

						encodeErrorStr = SalsaResource.getString("CONVERSION_ENCODE_ERROR");
						fireDMVLogEvent(new DMVLogEvent(this, encodeErrorStr, 9));
						// An encoding failure here stops processing for all remaining SNMP
						// destinations and also skips the SMTP notifications.
						return;
					}
				}
				snmpMsgPkg.setCommunityName(miBuf);
				
				// build trap message, send to trap receiver
       			if (evt.getSource() instanceof SADeviceNode) {
					// The trap message is only built for SADeviceNode sources. For any other
					// source snmpMsg stays null when it is handed to the thread.
					snmpMsg = snmpMsgPkg.buildSNMPMsg((byte) 1);
				}
				SNMPNotifyThread thread = new SNMPNotifyThread(trapIP, snmpMsg, this);
				thread.start();
			} // while (destE)
		} // if (!snmpDestV.isEmpty())
		
		if ((smtpDestV.size() > 0)) {
			// m_MailServerIP stays null when the configured server name could not be resolved in
			// the constructor. The log message chosen depends on which server type was configured.
			if (m_MailServerIP == null) {
				//
                // Inform user via DMV Activity Log
                // log header: "insufficient notification configuration"
                // log message: "please select the type of mail server to use for sending notifications"
                switch (m_MailServerType) {
	                case LOCAL_MAIL_SERVER:
                       errorStr = SalsaResource.getString("MAIL_SERVER_LOCAL_ERROR");
                       break;
	                case SMTP_MAIL_SERVER:
                       errorStr = SalsaResource.getString("MAIL_SERVER_NOTFOUND");
                       break;
					default:
						break;
                }
				fireDMVLogEvent(new DMVLogEvent(this, errorStr, 3));
				return;
			}
			// Email is not sent without a sender address. The SNMP traps above have already been
			// dispatched by this point.
			if (m_MailSenderAddr == null) {
				//
				// log header: "insufficient notification configuration"
                // log message: "please set the email address of the sender (from: field)"
                errorStr = SalsaResource.getString("SMTP_NOSENDER_ERROR");
				fireDMVLogEvent(new DMVLogEvent(this, errorStr, 12));
				return;
			}
			SMTPMsgPackager smtpMsgPkg = new SMTPMsgPackager();
			smtpMsgPkg.setEmailTimeStamp(getAlertSentTime());
			smtpMsgPkg.setFromAddressString(m_MailSenderAddr);
			smtpMsgPkg.setMailServerIP(m_MailServerIP);
			smtpMsgPkg.setNodeName(nodeName);
			smtpMsgPkg.setFailingHost(failingHostStr);
			smtpMsgPkg.setFailingIP(failingIPStr);
			smtpMsgPkg.setAlertErrorCode(alertErrCodeStr);
			smtpMsgPkg.setAlertTimeStamp(alertInfo.getTimeStamp());
			smtpMsgPkg.setAlertTimeStampString(timeOfAlertEvent);
			smtpMsgPkg.setAlertMessage(baseAlertMsg);	
			smtpMsgPkg.setAlertSettings(smtpDestV);
			// When the user data file exists, its text replaces the stored sender contact. This
			// matches the constructor and setAlertGlobals, which ignore the stored contact in that
			// case.
			if (m_UserDataFile.exists()) {
				smtpMsgPkg.setSenderContactInformation(InternalUtilities.getUserDataText());
			} else {
				smtpMsgPkg.setSenderContactInformation(getSenderContactInformation());
			}

			if (Trace.isTracing(43)) {
				Trace.println(43, "Launching SMTPNotifyThread for "+nodeName);
			}

			SMTPNotifyThread thread = new SMTPNotifyThread(smtpMsgPkg, this, node, alertInfo);
			thread.start();
		}	
    }


    /**
     * Method fireDMVLogEvent
	 * Delivers the DMV log event to all registered listeners
     * @param evt - the DMV log event
     */
	public void fireDMVLogEvent(DMVLogEvent evt) {

		DMVLogListener l;
		
		Enumeration e = m_DMVLogListeners.elements();
        while (true == e.hasMoreElements()) {
			l = (DMVLogListener) e.nextElement();
			l.doDMVLog(evt);
		}
	}



    /**
     * Method addDMVLogListener
	 * Adds listener to vector to receive DMV log events
     * @param l - listener which implements DMVLogListener
     */
	public void addDMVLogListener(DMVLogListener l) {
		// A listener is registered only once, however many times it is added.
		if (!m_DMVLogListeners.contains(l)) {
        	m_DMVLogListeners.addElement(l);
		}
	}


    /**
     * Method removeDMVLogListener
	 * Removes DMV Log listener from listener vector.
     * @param l - listener to remove
	 * @return true/false depending on if it was in vector or not
     */
	public boolean removeDMVLogListener(DMVLogListener l) {
		return(m_DMVLogListeners.removeElement(l));
	}


	
	/**
     * Method getAlertSentTime
     * Creates date and time information for email header.
     * @return date and time for email header
     */

    public String getAlertSentTime() {

		Date currentDate = null;
        String fmtDate = null;
        SimpleDateFormat sdf = null;
		TimeZone localTZ = null;
		DateFormat fmt = null;

		currentDate = new Date();
		localTZ = TimeZone.getDefault();
		try {
            		sdf = new SimpleDateFormat(DATE_FORMAT);
			sdf.setTimeZone(localTZ);
			fmtDate = sdf.format(currentDate);
    		} catch (Exception e) {
			Trace.println(43, "Using default date/time formatter. "+e.getMessage());
			fmt = DateFormat.getDateTimeInstance();
			fmt.setTimeZone(localTZ);
			fmtDate = fmt.format(currentDate);
		}
		return fmtDate;
    }

	
	/**
     * Method stop
     * Removes all DMV log listeners and unregisters from
     * the node provider so no further alerts are processed.
     */
	public synchronized void stop() {

		if (!m_DMVLogListeners.isEmpty()) {
			m_DMVLogListeners.removeAllElements();
        }
		m_NodeProvider.removeNodeAlertListener(this);
    }

	/**
	 * Returns the stored contact, or an empty string when it is missing, empty or unreadable.
	 */
	public String getSenderContactInformation() {
		try {
			Object senderContactInformationObj = m_DataStore.get("SMTPSenderContactKey");
			if (senderContactInformationObj != null ) {
				String contactInfo = senderContactInformationObj.toString();
				if ( contactInfo.length() > 0) // make sure it is not the empty string
					return contactInfo;
			}
		}
		catch(DataStoreException dse) {
			if( Trace.isTracing(79) )
			{
				Trace.println(79, "DataStoreException occurred while accessing DmvDataStore.SMTP_SENDER_CONTACT). No sender contact information will be included in alert emails.\r\n" + dse.toString() );
				Trace.printStackTrace(79, dse);
			}
		}		
		// Default the sender contact information to the empty string
		return (new String());	
	}

	private String getTimeOfEvent(long timeStamp) {	
		TimeZone localTZ = null;
		DateFormat fmt = null;
		String alertTimeStr = null;
		Date etime = null;

		// Converts seconds to milliseconds. For example, 1000 seconds becomes 1,000,000 ms, about
		// 16 minutes after the epoch.
		etime = new Date(timeStamp * AlertManager.MILLISECOND_MULTIPLIER);
		localTZ = TimeZone.getDefault();
		fmt = DateFormat.getDateTimeInstance();
		fmt.setTimeZone(localTZ);
		alertTimeStr = fmt.format(etime);
		return alertTimeStr;
	}

    //
    // Converts a string to its ISO-8859-1 byte representation
    //
	private byte[] getASCII(String inStr) throws UnsupportedEncodingException {	
		byte[] intBuf = new byte[inStr.length()];

		try {
			intBuf = inStr.getBytes(ISO_LATIN_STR);
		} catch (UnsupportedEncodingException e) {

			Trace.println(79, "AlertManager encoding exception getASCII");
			Trace.printStackTrace(79, e);

			throw e;
		}
		if (Trace.isTracing(43)) {
			Trace.println(43, "AlertManager, getASCII, workBuf: " + intBuf);
		}
		return intBuf;
	}

}
