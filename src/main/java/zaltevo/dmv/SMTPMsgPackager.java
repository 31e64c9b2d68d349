/*
 * Collects the data for one alert event through its setters, sorts the recipient settings by how
 * much content each one asked for, and writes a MIME multipart mail to a BufferedWriter. sendMail
 * and sendTestMail both write in the same order: the header block, one or more parts, then the
 * trailer with the closing boundary and a lone period line. Every write goes through sendln, so
 * every line is flushed as soon as it is written. The setters must be called before sending. In
 * particular, setNodeName builds the subject; without it the header reads "Subject: null".
 * setAlertSettings fills the three per-content vectors that callers read back through the getters.
 */
package zaltevo.dmv;

import zaltevo.trace.Trace;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A bean which maintains state relating to a particular event, for example,
 *	- Email To/From Address Strings
 *	- Email TimeStamp
 *	- Message to be sent
 *	- Attachments (if requested)
 *
 * Every line sent ends with the AlertManager.NEWLINE sequence.
 *
 */

public class SMTPMsgPackager
{
	public static final String LEFT_ANGLE_BRACKET  = "<";  // SMTP token
	public static final String RIGHT_ANGLE_BRACKET = ">";  // SMTP token
	private static final String NEWLINE = AlertManager.NEWLINE;
	private static final String MIME_MULTIPART_SEPARATOR = "DataSeparatorString";  // text used to separate data in email
	/**
	 * Starts with NEWLINE, and sendln adds another, so each boundary delimiter sits on its own
	 * line after the previous part's content.
	 */
	private static final String MIME_MULTIPART_START = NEWLINE + "--" + MIME_MULTIPART_SEPARATOR;
	/**
	 * Same boundary text as in MAIL_CONTENT_TYPE_MULTIPART, with a trailing "--" that closes the
	 * multipart body.
	 */
	private static final String MIME_MULTIPART_END 	 = NEWLINE + "--" + MIME_MULTIPART_SEPARATOR + "--";
	/**
	 * A line holding only a period ends the SMTP message data, which is why body text that starts
	 * with a period is passed through dotStuffed.
	 */
	private static final String END_OF_MAIL = ".";

	// MIME TAGS
	private static final String MAIL_DATE           		= "Date: ";
    private static final String MAIL_FROM           		= "From: ";
    private static final String MAIL_TO             		= "To: ";
    private static final String MAIL_SUBJECT        		= "Subject: ";
	private static final String MAIL_MIME_VERSION   		= "MIME-Version: 1.0";
	private static final String MAIL_CONTENT_TYPE_MULTIPART = "Content-Type: multipart/mixed; boundary=\"" + MIME_MULTIPART_SEPARATOR + "\"";
	private static final String MAIL_CONTENT_TYPE_ASCII		= "Content-Type: text/plain; charset=\"us-ascii\"";
	/**
	 * The {0} placeholder, like the one in the disposition line, is filled with the attachment's
	 * file name by MessageFormat in sendFile.
	 */
	private static final String MAIL_CONTENT_TYPE_APPLICATION = "Content-Type: application/octet-stream; file={0}";
	private static final String MAIL_CONTENT_ENCODING_BASE64 = "Content-transfer-encoding: base64";
	private static final String MAIL_CONTENT_DISPOSITION_ATTACHMENT = "Content-Disposition: attachment; filename=\"{0}\"";
	private static final String SEMI_COLON = ";";
	
	// Email heading data
	private static final String FAILING_HOST_IP       = "Host IP Address: ";
    private static final String FAILING_HOST_NAME     = "Host ID: ";
	private static final String FAILING_NODE_NAME     = "Node ID: ";
	private static final String ALERT_ERR_CODE        = "Event Error Code: ";
    private static final String ALERT_TIME            = "Event occurred: ";
    private static final String ALERT_MSG             = "Event Message: ";
    private static final String ALERT_USER_DATA       = "User-Supplied Information";
    private static final String ALERT_SUMMARY         = "Summary";

	private String m_EmailTimeStamp;
	private InetAddress m_MailServerIP;

	private String m_FromAddressString;
	private String m_NodeName;
	private String m_FailingIP;			// IP address of host on which the event was detected.
	private String m_FailingHost;			// Name of host on which the event was detected.
	private String m_AlertErrorCode;
	private long   m_AlertTimeStamp;
	private String m_AlertTimeStampString;
	private String m_AlertMessage;
    private String m_SenderContactInformation;
	private String m_ProfileReport;
	private String m_Subject;

	/**
	 * Holds File objects added by addAttachmentFile; sendMail encodes them only when emailOption
	 * is EVENT_AND_SUPPORT.
	 */
	private Vector m_AttachmentFiles = new Vector();  //Only sent when event and support data is requested
	
	/**
	 * setAlertSettings replaces this with the caller's vector, but only appends to the three
	 * vectors below without clearing them, so a second call adds to their earlier contents.
	 */
	private Vector m_AllAlertSettings = new Vector();
	private Vector m_EmailOnlyAlertSettings = new Vector();
	private Vector m_IncludeProfileAlertSettings = new Vector();
	private Vector m_IncludeSupportAlertSettings = new Vector();

	public  void setAlertErrorCode(String AlertErrorCode)	
    {
        m_AlertErrorCode = AlertErrorCode;
    }
	
	public void setAlertMessage(String AlertMessage) 
    {
        m_AlertMessage = AlertMessage;
    }
	public void setAlertTimeStamp(long AlertTimeStamp)
    {
        m_AlertTimeStamp = AlertTimeStamp;
    }
	public long getAlertTimeStamp()
    {
    	return m_AlertTimeStamp;
    }
	public void setAlertTimeStampString(String AlertTimeStampString)
    {
    	m_AlertTimeStampString = AlertTimeStampString;
    }
	public void addAttachmentFile(File AttachmentFile)
    {
        m_AttachmentFiles.addElement(AttachmentFile);
    }
	public void setEmailTimeStamp(String EmailTimeStamp)
    {
        m_EmailTimeStamp = EmailTimeStamp;
    }
	
	public void setFailingHost(String FailingHost)
    {
        m_FailingHost = FailingHost;
    }
	
	public void setFailingIP(String failingIP)
    {
        m_FailingIP = failingIP;
    }
	
	public void setFromAddressString(String fromAddressString)
    {
        // Stored already wrapped, so "name" becomes "<name>" and the From header uses it as is.
        m_FromAddressString = LEFT_ANGLE_BRACKET + fromAddressString + RIGHT_ANGLE_BRACKET;
    }
	
	public void setMailServerIP(InetAddress MailServerIP)
    {
        m_MailServerIP = MailServerIP;
    }
	
	public void setNodeName(String nodeName)
    {
        // Cache node name and build subject line.
        m_NodeName = nodeName;
        // MessageFormat substitutes the node name into the resource pattern, so the subject
        // changes only when this setter runs again.
        Object[] args = new Object[1];
        args[0] = m_NodeName;
        m_Subject = MessageFormat.format(SalsaResource.getString("EMAIL_SUBJECT_LINE"),
                                         args);
    }
	
	public void setProfileReport(String ProfileReport)
    {
        m_ProfileReport = ProfileReport;
    }
	
	public void setSenderContactInformation(String SenderContactInformation)
    {
        m_SenderContactInformation = SenderContactInformation;
    }
	
	public String getToAddressesString(Vector addresses)
	{
		// Returns each address in angle brackets for the address header field.
		//
		// The "," is used b/t addr elements ONLY so you don't need to
		// concatenate it after the last element.

		StringBuffer  destinationAddresses = new StringBuffer();
		String toAddress;
		
		Iterator it = addresses.iterator();
		while(it.hasNext())
		{
			// Each element must be an SMTPAlertSetting whose destination is a String; any other
			// element throws ClassCastException, which sendMail turns into a return of -1.
			toAddress = (String)((SMTPAlertSetting)it.next()).getDestination();
		
			destinationAddresses.append(LEFT_ANGLE_BRACKET);
			destinationAddresses.append(toAddress);
			destinationAddresses.append(RIGHT_ANGLE_BRACKET);
			// The separator is added only when another address follows, e.g. "<a>,<b>" for two
			// settings.
			if(it.hasNext())
			{
				destinationAddresses.append(",");
			}
	
		}

	    // An empty vector yields "", so the To header is left with no address.
	    return destinationAddresses.toString();
	}
	
	public String getFromAddressString()
	{
		return m_FromAddressString;
	}
	
	/** getMailServerIP() Accessor for the mail server IP address
	 * @return InetAddress
	 */
	public InetAddress getMailServerIP()
	{
		return m_MailServerIP;
	}
    
	
	 /**
	  * Writes a short text-only message addressed to the event-only recipients, with no profile or
	  * attachments. Returns 0 on success, or -1 on any exception, after logging it when trace
	  * level 79 is on.
	  */
	 public int sendTestMail(BufferedWriter outTmp)
	{

		try    //Catch exceptions in a safe place at high level
	    {
            sendMIMEMultiPartHeader(outTmp, m_EmailOnlyAlertSettings);
            sendTestBody(outTmp);
            sendMIMETrailer(outTmp);
	    
            return 0;
        }
        catch(Exception e)
        {
            if(Trace.isTracing(79))
            {
              Trace.println(79, "Failure sending test email message. " + e.toString());
              Trace.printStackTrace(79, e);
            }
            return -1;      
        }
	}
    
    /** getAlertTimeStampString() returns the AlertTimeStampString
	 */
	public String getAlertTimeStampString()
	{
		return m_AlertTimeStampString;
	}
	
	 /**
	  * Returns 0 when the whole message was written, or -1 after logging any exception at trace
	  * level 79. A failure can happen partway, leaving some lines already flushed to the writer.
	  */
	 public int sendMail(BufferedWriter outTmp, Vector toAddresses, int emailOption)
	{

		try    //Catch exceptions in a safe place at high level

	    {
            Iterator itErm = m_AttachmentFiles.iterator();     //Not used when packager not sending all data

            sendMIMEMultiPartHeader(outTmp, toAddresses);	    
            sendBody(outTmp, emailOption);
            // Each attachment becomes its own part after the text part. For the other options the
            // attachment list is ignored.
            if(emailOption == SMTPAlertSetting.EVENT_AND_SUPPORT)
            {
                while (itErm.hasNext())
                {
                    sendFile(outTmp, (File)itErm.next());
                }
            }
            sendMIMETrailer(outTmp);
	    
            return 0;
        }
        catch(Exception e)
        {
            if(Trace.isTracing(79))
            {
              Trace.println(79, "Failure sending email alert. " + e.toString());
              Trace.printStackTrace(79, e);
            }
            return -1;      
        }
	}

	// Returns Vector of all SMTPAlertSettings
	//
	public Vector getAllAlertSettings()
	{
		return m_AllAlertSettings;
	}
	
	public Vector getEmailOnlyAlertSettings()
	{
		return m_EmailOnlyAlertSettings;
	}
	
	public Vector getIncludeProfileAlertSettings()
	{
		return m_IncludeProfileAlertSettings;
	}
	
    public Vector getIncludeSupportAlertSettings()
	{
		return m_IncludeSupportAlertSettings;
	}
	
	// setAlertSettings
	//
	// Break out the alert settings based on the
    // type of data they have requested be sent
	//
	public void setAlertSettings(Vector alertSettings)
	{
		Iterator it = alertSettings.iterator();

		// Keeps a reference to the caller's vector itself, so later changes to it show through
		// getAllAlertSettings.
		m_AllAlertSettings = alertSettings;

		while(it.hasNext())
		{
			SMTPAlertSetting alertSetting = (SMTPAlertSetting)it.next();
			// A setting with any other content value is left out of all three subset vectors.
			if(alertSetting.getInformationToInclude() == SMTPAlertSetting.EVENT_ONLY)
			{
				m_EmailOnlyAlertSettings.addElement(alertSetting);
			}
			else if(alertSetting.getInformationToInclude() == SMTPAlertSetting.EVENT_AND_PROFILE)
			{
				m_IncludeProfileAlertSettings.addElement( alertSetting);
			}
			else if(alertSetting.getInformationToInclude() == SMTPAlertSetting.EVENT_AND_SUPPORT)
			{
				m_IncludeSupportAlertSettings.addElement( alertSetting);
			}
		}
	}
	
	private void sendln(BufferedWriter out, String data) throws IOException
	{
		// Flushing after each line pushes every line out at once, at the cost of one flush per
		// line.
		out.write(data + NEWLINE);
		out.flush();
	}

	private void sendTestBody(BufferedWriter out) throws IOException
	{

	    sendln(out, MIME_MULTIPART_START);
	    sendln(out, MAIL_CONTENT_TYPE_ASCII);
	    // Because sendln appends NEWLINE to NEWLINE, this writes a blank line that ends the part
	    // headers before the text.
	    sendln(out, NEWLINE);
	    sendln(out, FAILING_NODE_NAME + m_NodeName);
        sendln(out, ALERT_TIME        + m_EmailTimeStamp);
        sendln(out, ALERT_MSG         + m_AlertMessage);
        sendln(out, NEWLINE);
	}

    private void sendBody(BufferedWriter out, int emailOption) throws IOException
	{
        	StringBuffer textmsg = new StringBuffer();
        	
	    //Send the header
	    StringTokenizer messagetokens = new StringTokenizer(m_AlertMessage,"\t", false);
	    sendln(out, MIME_MULTIPART_START);
	    sendln(out, MAIL_CONTENT_TYPE_ASCII);
	    sendln(out, NEWLINE);
            sendSenderContact(out);
            sendln(out, ALERT_SUMMARY);
            sendln(out, FAILING_NODE_NAME + m_NodeName);
            sendln(out, FAILING_HOST_IP   + m_FailingIP);
            sendln(out, FAILING_HOST_NAME + m_FailingHost);
            sendln(out, ALERT_ERR_CODE    + m_AlertErrorCode);
            sendln(out, ALERT_TIME        + m_EmailTimeStamp);
        	
            //Concatenate the message body into a single body string
        	while(messagetokens.hasMoreTokens())
        	{
        		textmsg.append(messagetokens.nextToken());
        	}
        	//Parse body into lines (note newline will by sent by sendln calls
        	StringTokenizer lines = new StringTokenizer(textmsg.toString(),"\n", false);
        	if(lines.hasMoreTokens())
        	{
        		sendln(out, ALERT_MSG + lines.nextToken());
        	}
            while(lines.hasMoreTokens())
            {
                sendln(out, dotStuffed(lines.nextToken()));
            } 
         
            // Only EVENT_AND_PROFILE adds the profile here; EVENT_AND_SUPPORT gets the text part
            // without the profile and relies on the attachments instead.
            if(emailOption == SMTPAlertSetting.EVENT_AND_PROFILE)
            {
                sendln(out, NEWLINE);
                sendProfile(out);
            }
	}

	private void sendMIMEMultiPartHeader(BufferedWriter out, Vector toAddresses) throws IOException
	{
	    sendln(out, MAIL_MIME_VERSION);
	    sendln(out, MAIL_SUBJECT + m_Subject);
	    sendln(out, MAIL_TO      + getToAddressesString(toAddresses));
	    sendln(out, MAIL_FROM    + m_FromAddressString);
	    sendln(out, MAIL_DATE    + m_EmailTimeStamp);
	    sendln(out, MAIL_CONTENT_TYPE_MULTIPART);
	    // The blank line ends the top-level headers. The first part's boundary follows it.
	    sendln(out, NEWLINE);
	}

	/** Gives each line of the text that begins with a period a second one, so the server keeps it. */
	private static String dotStuffed(String text)
	{
	    // The (?m) flag makes ^ match at every line start, so ".a\n.b" becomes "..a\n..b". Lines
	    // without a leading period are unchanged.
	    return text.replaceAll("(?m)^\\.", "..");
	}

	private void sendProfile(BufferedWriter out) throws IOException
	{
    	    // A null or empty report writes nothing, leaving only the blank line sendBody wrote
    	    // before calling this.
    	    if(m_ProfileReport != null &&
               !m_ProfileReport.equals(""))
    	    {
                sendln(out, dotStuffed(m_ProfileReport));
    	    }
    	}

	private void sendMIMETrailer(BufferedWriter out) throws IOException
	{
		// The closing boundary must come before the lone period, or the multipart body would end
		// without its final delimiter.
		sendln(out, MIME_MULTIPART_END);
		sendln(out, END_OF_MAIL);
	}

	private void sendFile(BufferedWriter out, File attachment) throws IOException
	{
        Object[] args = new Object[1];
        args[0] = attachment.getName();

        sendln(out, MIME_MULTIPART_START);
	   
        sendln(out, MessageFormat.format(MAIL_CONTENT_TYPE_APPLICATION, args));
	    sendln(out, MessageFormat.format(MAIL_CONTENT_DISPOSITION_ATTACHMENT, args));
	    sendln(out, MAIL_CONTENT_ENCODING_BASE64);
	    sendln(out, NEWLINE);

        // The encoded file content follows the part headers and blank line on the same writer.
        Base64MIMEEncoder.encode(attachment, out);
	}
    
    private void sendSenderContact(BufferedWriter out) throws IOException
    {
        // Null or empty contact text skips the whole section, including its heading.
        if(m_SenderContactInformation != null &&
           !m_SenderContactInformation.equals(""))
        {
            sendln(out, ALERT_USER_DATA);
            // Dot-stuffed because free text may contain lines starting with a period that would
            // otherwise end the message early.
            sendln(out, dotStuffed(m_SenderContactInformation));
        }
    }
    

}
