/*
 * Delivers alert emails as a thread over a plain SMTP session on port 25. run splits the
 * packager's recipients into event-only, profile and support-data groups, and each batch gets its
 * own session in sendEmailTo. That session writes HELO, MAIL FROM, one RCPT TO per recipient and
 * DATA, with checkForRC reading and judging each reply, then hands the open writer to the packager
 * for the message content before QUIT and close. The socket, streams, bad-address count and
 * current recipient list are instance fields reused by every session, so sessions run strictly one
 * after another on this thread. Profile and support recipients are checked against the device
 * node's per-address timestamps and fall back to event-only mail when the extra data can't be
 * attached or sent; failures are traced and many also fire a DMVLogEvent through the AlertManager.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.shared.AlertInfo;
import zaltevo.trace.Trace;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Iterator;
import java.util.Vector;

/**
 * The <b>SMTPNotifyThread</b> class encapsulates an SMTP transport class. The
 * class implements the <i>java.lang.Runnable</i> interface. Once an instance of
 * this class is created and <i>Thread.start()</i> is invoked, the class causes
 * the MessagePackager to package and send the alert email message(s). This
 * class is the transport portion of an SMTP implementation. This class uses
 * the <i>SMTPMsgPackager</i> passed to it to compose the email message to be
 * sent.
 */
class SMTPNotifyThread extends Thread {

    /**
     * Directory for the support bundle zip, read once from a system property when the class loads;
     * if the property is unset the value is null, and java.io.File then resolves the file name
     * alone against the working directory.
     */
    public static String SUPPORT_BUNDLE_DIRECTORY = System.getProperty("zaltevo.datadir");

    public static String SUPPORT_BUNDLE_FILENAME = "SupportBundle.zip";

    /**
     * Device the alert concerns; it creates the support bundle, decides whether bundle collection
     * is allowed and owns the shared map of per-address attachment timestamps.
     */
    private SADeviceNode m_SADeviceNode;

    /**
     * Recipients of the session in progress; sendEmailTo replaces it at the start of every session
     * so checkForRC compares the 550 count against this session's recipient count.
     */
    private Vector m_CurrentAlertSettings = new Vector();

    public static final String LOOP_BACK_STR = "127.0.0.1";

    /**
     * Address sent with HELO, fixed once in initialize.
     */
    private String m_SMTPHeloHostIPStr;

    private SMTPMsgPackager m_MessagePackager;

    private AlertInfo m_AlertInfo;

    /**
     * Connection and ISO-8859-1 streams of the current session, opened by setUpTraffic and
     * replaced by each new session; close releases them when a session ends.
     */
    private Socket m_SMTPSocket;

    private BufferedReader m_Reader;

    private BufferedWriter m_Writer;

    /**
     * Last localized error text and event fired; each is only used to build and send one
     * DMVLogEvent.
     */
    private String m_SMTPErrStr;

    private DMVLogEvent m_SMTPLogEvent;

    /**
     * Number of 550 return codes from Email server. 550 indicates that a
     * TO email address is invalid. Having a 550 return code is not necessarily
     * an error. Only if the number of 550 return codes equals the number of
     * current alert settings is an error raised.
     */
    private int m_BadAddrCnt = 0;

    /**
     * Status values returned by the session helpers; sortAlertsAndSend also uses the literal -1,
     * which is the same value as RETURN_CODE_FAILED.
     */
    public static final int RETURN_CODE_FAILED = -1;

    public static final int RETURN_CODE_OK = 0;

    private AlertManager m_AlertManager;

    /**
     * Stores the collaborators and picks the thread name and HELO address; nothing is sent until
     * run executes.
     */
    public SMTPNotifyThread(SMTPMsgPackager msgPack, AlertManager aManager, SADeviceNode deviceNode, AlertInfo alertInfo) {
        m_MessagePackager = msgPack;
        m_AlertManager = aManager;
        m_SADeviceNode = deviceNode;
        m_AlertInfo = alertInfo;
        initialize();
    }

    /**
     * The run method causes the passed message packager to format the email
     * message. When the email message is formatted an SMTP session sends the
     * message. This is the only public method in this class and is primarily
     * invoked via <i>java.lang.Thread.start()</i>.
     */
    public void run() {
        // Include values: 100 = event only, 101 = event and profile, 102 = event and support data
        if (m_MessagePackager.getEmailOnlyAlertSettings().size() > 0) {
            // Event-only recipients need no attachment or delay check, so they go straight into
            // one SMTP session and a failure is only traced.
            int returnCode = sendEmailTo(m_MessagePackager.getEmailOnlyAlertSettings(), 100);
            if (returnCode != RETURN_CODE_OK && Trace.isTracing(43)) {
                Trace.println(
                        43,
                        "Emails with include value of " + SMTPAlertSetting.getInformationToIncludeStringFor(100) + " failed to send to  "
                                + m_MessagePackager.getToAddressesString(m_MessagePackager.getEmailOnlyAlertSettings()));
            }
        }
        // Profile and support groups go through the delay check and may be downgraded to
        // event-only mail; each group starts after the previous one finishes, since all sessions
        // share this object's connection fields.
        if (m_MessagePackager.getIncludeProfileAlertSettings().size() > 0)
            sortAlertsAndSend(m_MessagePackager.getIncludeProfileAlertSettings(), 101);
        if (m_MessagePackager.getIncludeSupportAlertSettings().size() > 0)
            sortAlertsAndSend(m_MessagePackager.getIncludeSupportAlertSettings(), 102);
    }

    /**
     * Opens a TCP connection to the packager's mail server on port 25 and wraps it in reader and
     * writer. The first step that throws makes it return RETURN_CODE_FAILED, and the caller then
     * runs close. On success the server's greeting is still unread, and checkForRC consumes it
     * after HELO.
     */
    private int setUpTraffic() {
        try {
            m_SMTPSocket = new Socket(m_MessagePackager.getMailServerIP(), 25);
        } catch (Exception e) {
            if (Trace.isTracing(43)) {
                Trace.println(43, "Exception occurred opening Socket to mail server.");
                Trace.println(43, "Mail Server Name / IP is " + m_MessagePackager.getMailServerIP().getHostName() + " / "
                        + m_MessagePackager.getMailServerIP().getHostAddress() + ". Port used is " + 25);
                Trace.println(43, e.toString());
                Trace.printStackTrace(43, e);
            }
            m_SMTPErrStr = SalsaResource.getString("SMTP_SOCKET_ERROR");
            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 10);
            m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
            return RETURN_CODE_FAILED;
        }

        try {
            // ISO-8859-1 maps each char to exactly one byte, so commands and replies pass through
            // with no multi-byte conversion.
            m_Reader = new BufferedReader(new InputStreamReader(m_SMTPSocket.getInputStream(), "ISO-8859-1"));
            m_Writer = new BufferedWriter(new OutputStreamWriter(m_SMTPSocket.getOutputStream(), "ISO-8859-1"));
        } catch (UnsupportedEncodingException uee) {
            if (Trace.isTracing(43)) {
                Trace.println(43, "UnsupportedEncodingException occurred opening input or output stream" + " reader.");
                Trace.println(43, uee.toString());
                Trace.printStackTrace(43, uee);
            }
            m_SMTPErrStr = SalsaResource.getString("UNSUPPORTED_ENCODE_ERROR");
            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 18);
            m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
            return RETURN_CODE_FAILED;
        } catch (IOException ioe) {
            if (Trace.isTracing(43)) {
                Trace.println(43, "UnsupportedEncodingException thrown by Socket.getOutputStream() " + "call.");
                Trace.println(43, ioe.toString());
                Trace.printStackTrace(43, ioe);
            }
            m_SMTPErrStr = SalsaResource.getString("SMTP_STREAM_ERROR");
            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 11);
            m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
            return RETURN_CODE_FAILED;
        } catch (Exception e) {
            if (Trace.isTracing(43)) {
                Trace.println(43, "Unexpected exception occurred during SMTPNotifyThread.setUpTraffic()" + " call.");
                Trace.println(43, e.toString());
                Trace.printStackTrace(43, e);
            }
            return RETURN_CODE_FAILED;
        }
        return RETURN_CODE_OK;
    }

    /**
     * Sends one command and then reads its reply; the result comes from checkForRC, not from the
     * write.
     */
    private int writeMsgElement(int rCode, String msgElement) {
        writeMsgElement(msgElement);
        return checkForRC(rCode);
    }

    /**
     * Each command is terminated with AlertManager.NEWLINE and flushed at once, so the server has
     * the whole line before the reply is awaited.
     */
    private int writeMsgElement(String msgEl1) {
        try {
            m_Writer.write(msgEl1 + AlertManager.NEWLINE);
            m_Writer.flush();
        } catch (IOException ioe1) {
            m_SMTPErrStr = SalsaResource.getString("SMTP_SEND_IOERROR");
            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 11);
            m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
            if (Trace.isTracing(43)) {
                Trace.println(43, "Exception occurred in SMTPNotifyThread.writeMsgElement()");
                Trace.println(43, ioe1.toString());
            }
            return RETURN_CODE_FAILED;
        } catch (Exception e) {
            if (Trace.isTracing(43)) {
                Trace.println(43, "Exception occurred in SMTPNotifyThread.writeMsgElement()");
                Trace.println(43, e.toString());
            }
            return RETURN_CODE_FAILED;
        }
        return RETURN_CODE_OK;
    }

    /**
     * Reads the server reply for the command named by rCode (0 HELO, 1 MAIL FROM, 2 RCPT TO, 3
     * DATA, 4 QUIT, 5 RSET) and maps it to OK or FAILED. End of stream, or a reply starting with
     * 451 or 500, fails for every command. Refusals after MAIL FROM, RCPT TO and DATA also send
     * RSET and QUIT through doAReset before returning.
     */
    private int checkForRC(int rCode) {
        String returnStr = "";
        try {
            returnStr = m_Reader.readLine();
        } catch (IOException ioe) {
            if (Trace.isTracing(43)) {
                Trace.println(43, "IOException occurred in SMTPNotifyThread.checkForRC : RC = " + rCode);
                Trace.println(43, ioe.toString());
            }
            m_SMTPErrStr = SalsaResource.getString("SMTP_SEND_IOERROR");
            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 11);
            m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
            return RETURN_CODE_FAILED;
        } catch (Exception e) {
            if (Trace.isTracing(43)) {
                Trace.println(43, "Exception occurred in SMTPNotifyThread.checkForRC : RC = " + rCode);
                Trace.println(43, e.toString());
            }
            return RETURN_CODE_FAILED;
        }
        if (returnStr == null) {
            if (Trace.isTracing(43))
                Trace.println(43, "SMTPNotifyThread.checkForRC(): Null return code");
            m_SMTPErrStr = SalsaResource.getString("SMTP_SEND_IOERROR");
            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 11);
            m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
            return RETURN_CODE_FAILED;
        }
        // These two checks test only the first line read; later lines read inside the HELO loop
        // are not checked against them.
        if (returnStr.indexOf("451") == 0) {
            if (Trace.isTracing(43))
                Trace.println(43, "SMTPNotifyThread.checkForRC() : Unexpected return code " + "451");
            m_SMTPErrStr = SalsaResource.getString("SMTP_TIMEOUT_ERROR");
            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 13);
            m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
            return RETURN_CODE_FAILED;
        }
        if (returnStr.indexOf("500") == 0) {
            if (Trace.isTracing(43))
                Trace.println(43, "SMTPNotifyThread.checkForRC() : Unexpected return code " + "500");
            m_SMTPErrStr = SalsaResource.getString("SMTP_UNKNOWNCMD_ERROR");
            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 14);
            m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
            return RETURN_CODE_FAILED;
        }
        switch (rCode) {
        case 0: // HELO
            // Continuation lines ("nnn-") are skipped; once past them, greeting
            // lines ("220") are skipped until the final reply is read.
            do {
                // The first line here is the connection greeting, since setUpTraffic leaves it
                // unread. Example: '220-mail ready', '220 ESMTP', '250 hello' gives the outer loop
                // skipping the first line (index 3 is '-'), the inner loop skipping '220 ESMTP',
                // and OK on '250 hello'; a line such as '421 busy' fails straight away.
                if (returnStr.indexOf("-") != 3) {
                    do {
                        if (returnStr.indexOf("220") != 0) {
                            if (returnStr.startsWith("250"))
                                return RETURN_CODE_OK;
                            if (Trace.isTracing(43))
                                Trace.println(43, "SMTPNotifyThread.checkForRC : unexpected return code following" + " HELO.");
                            m_SMTPErrStr = SalsaResource.getString("SMTP_TRANSPORT_ERROR");
                            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 6);
                            m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                            return RETURN_CODE_FAILED;
                        }
                        try {
                            returnStr = m_Reader.readLine();
                        } catch (IOException ioe) {
                            if (Trace.isTracing(43)) {
                                Trace.println(43, "IOException occurred in SMTPNotifyThread.checkForRC : RC = " + rCode);
                                Trace.println(43, ioe.toString());
                            }
                            m_SMTPErrStr = SalsaResource.getString("SMTP_SEND_IOERROR");
                            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 11);
                            m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                            return RETURN_CODE_FAILED;
                        } catch (Exception e) {
                            if (Trace.isTracing(43)) {
                                Trace.println(43, "Exception occurred in SMTPNotifyThread.checkForRC : RC = " + rCode);
                                Trace.println(43, e.toString());
                            }
                            return RETURN_CODE_FAILED;
                        }
                    } while (returnStr != null);
                    // End of stream before the final HELO reply arrives ends up here and fails the
                    // session.
                    if (Trace.isTracing(43))
                        Trace.println(43, "SMTPNotifyThread.checkForRC : read failed following HELO.");
                    m_SMTPErrStr = SalsaResource.getString("SMTP_SEND_IOERROR");
                    m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 11);
                    m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                    return RETURN_CODE_FAILED;
                }
                try {
                    returnStr = m_Reader.readLine();
                } catch (IOException ioe) {
                    if (Trace.isTracing(43))
                        Trace.println(43, "SMTPNotifyThread.checkForRC() : IOException occurred during " + "handshake.");
                    m_SMTPErrStr = SalsaResource.getString("SMTP_SEND_IOERROR");
                    m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 11);
                    m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                    return RETURN_CODE_FAILED;
                } catch (Exception e) {
                    if (Trace.isTracing(43)) {
                        Trace.println(43, "Exception occurred in SMTPNotifyThread.checkForRC : RC = " + rCode);
                        Trace.println(43, e.toString());
                    }
                    return RETURN_CODE_FAILED;
                }
            } while (returnStr != null);
            if (Trace.isTracing(43))
                Trace.println(43, "SMTPNotifyThread.checkForRC() : read failed during " + "handshake.");
            m_SMTPErrStr = SalsaResource.getString("SMTP_SEND_IOERROR");
            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 11);
            m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
            return RETURN_CODE_FAILED;

        case 1: // MAIL FROM
            if (returnStr.startsWith("250")) {
                return RETURN_CODE_OK;
            } else {
                if (Trace.isTracing(43))
                    Trace.println(43, "SMTPNotifyThread.checkForRC : unexpected return code following" + " handshake.");
                m_SMTPErrStr = SalsaResource.getString("SMTP_TRANSPORT_ERROR");
                m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 6);
                m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                doAReset();
                return RETURN_CODE_FAILED;
            }

        case 2: // RCPT TO
            // 251 means the server accepts the recipient and will forward the mail, so it counts
            // as accepted.
            if (returnStr.startsWith("250") || returnStr.startsWith("251")) {
                return RETURN_CODE_OK;
            } else if (returnStr.startsWith("550")) {
                // A 550 refusal is tolerated until every recipient of the session has been
                // refused. Example: with 3 recipients, replies 550, 250, 550 give a count of 2 and
                // the session goes on to DATA; 550 for all 3 brings the count to 3, RSET and QUIT
                // are sent and the session fails.
                m_BadAddrCnt++;
                if (m_BadAddrCnt == m_CurrentAlertSettings.size()) {
                    if (Trace.isTracing(43))
                        Trace.println(43, "SMTPNotifyThread.checkForRC : no valid TO ADDRESSes were found");
                    m_SMTPErrStr = SalsaResource.getString("SMTP_INVALID_TOADDRESS_ERROR");
                    m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 17);
                    m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                    doAReset();
                    return RETURN_CODE_FAILED;
                }
                return RETURN_CODE_OK;
            } else {
                if (Trace.isTracing(43))
                    Trace.println(43, "SMTPNotifyThread.checkForRC : unexpected return code following" + " RCPT TO.");
                m_SMTPErrStr = SalsaResource.getString("SMTP_TRANSPORT_ERROR");
                m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 6);
                m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                doAReset();
                return RETURN_CODE_FAILED;
            }

        case 3: // DATA
            // 354 tells the client to start sending the message content, which the packager writes
            // next.
            if (returnStr.startsWith("354")) {
                return RETURN_CODE_OK;
            } else {
                if (Trace.isTracing(43))
                    Trace.println(43, "SMTPNotifyThread.checkForRC : unexpected return code following" + " SENDCONTENT.");
                m_SMTPErrStr = SalsaResource.getString("SMTP_TRANSPORT_ERROR");
                m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 6);
                m_AlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                doAReset();
                return RETURN_CODE_FAILED;
            }

        // RSET is only sent just before QUIT, so any reply that passed the null, 451 and 500
        // checks is accepted.
        case 5: // RSET
            return RETURN_CODE_OK;

        // Only 221 counts as a clean close; callQuit discards this result, so a refused QUIT
        // doesn't change a session's outcome.
        case 4: // QUIT
            if (returnStr.startsWith("221"))
                return RETURN_CODE_OK;
            else
                return RETURN_CODE_FAILED;
        }
        // Reached only for an rCode outside 0 to 5, since every case above returns.
        return RETURN_CODE_FAILED;
    }

    /**
     * Drops the current transaction with RSET and ends the session with QUIT; the caller still
     * runs close afterwards.
     */
    private void doAReset() {

        writeMsgElement(5, "RSET");
        callQuit();
    }

    private void callQuit() {
        writeMsgElement(4, "QUIT");
    }

    /**
     * Releases the socket and reader while ignoring IOExceptions, so it can run after any failed
     * step; the writer is only flushed. The fields stay set until the next session replaces them.
     */
    private void close() {
        if (m_SMTPSocket != null)
            try {
                m_SMTPSocket.close();
            } catch (IOException ioe1) {

            }
        if (m_Reader != null)
            try {
                m_Reader.close();
            } catch (IOException ioe1) {

            }
        if (m_Writer != null)
            try {
                m_Writer.flush();
            } catch (IOException ioe1) {

            }
    }

    /**
     * Names the thread and picks the HELO address: the host IP held by AlertManager when it is
     * set, otherwise the loopback address.
     */
    private void initialize() {
        setName("SMTPNotifyThread");

        if (AlertManager.m_LocalDMVHostIP != null)
            m_SMTPHeloHostIPStr = AlertManager.m_LocalDMVHostIP.getHostAddress();
        else
            m_SMTPHeloHostIPStr = LOOP_BACK_STR;
    }

    /*
     * Create a support bundle.
     */
    private File createSupportBundle() {         
        // The node writes the bundle to the fixed file name in the data directory, so every
        // support alert uses the same path. The file is returned only when the node reports 0; a
        // missing node or any other code gives null.
        File supportBundle = new File(SUPPORT_BUNDLE_DIRECTORY, SUPPORT_BUNDLE_FILENAME);
	if (m_SADeviceNode == null)
		return null;
	int returnCode = m_SADeviceNode.createSupportBundle(supportBundle);
	if (returnCode == 0)
		return supportBundle;
	else
	{
		if (Trace.isTracing(43))
            Trace.println(43, "Error creating support bundle for node : "
                    + m_SADeviceNode + "\r\nReturn code : " + returnCode);   		
	}
	return null;
    }

    /**
     * The profile text comes from the alert info; null or empty means no profile can be attached.
     */
    private String getProfileReport() {
	    return m_AlertInfo.getProfile();
    }

    /**
     * Sends an email message to the recipients passed in as a parameter. Return value indicates successful sending of
     * email message
     */
    private int sendEmailTo(Vector recipients, int information) {
        // Runs one SMTP session that sends a single message to all given recipients, with
        // information (100, 101 or 102) telling the packager what to include. Every failing step
        // runs close and returns RETURN_CODE_FAILED at once; on success the packager's return code
        // is returned.
        int returnCode = 0;
        // the "no valid recipient" check counts the refused addresses of this session
        m_CurrentAlertSettings = recipients;
        m_BadAddrCnt = 0;
        returnCode = setUpTraffic();
        // If setting up the SMTP Traffic failed, then close out
        if (returnCode == RETURN_CODE_FAILED) {
            close();
            return returnCode;
        }
        Trace.println(43, "SMTPNotifyThread -- HeloHost: " + m_SMTPHeloHostIPStr);
        String HelloHostStr = "HELO " + m_SMTPHeloHostIPStr;
        returnCode = writeMsgElement(0, HelloHostStr);
        if (returnCode == RETURN_CODE_FAILED) {
            close();
            return returnCode;
        }
        String fromStr = "MAIL FROM: " + m_MessagePackager.getFromAddressString();
        returnCode = writeMsgElement(1, fromStr);
        if (returnCode == RETURN_CODE_FAILED) {
            close();
            return returnCode;
        }
        // Each address gets its own RCPT TO; checkForRC absorbs 550 refusals until all are
        // refused, and for any other refusal it has already sent RSET and QUIT before this loop
        // stops.
        Iterator recipientIter = recipients.iterator();
        while (recipientIter.hasNext()) {
            SMTPAlertSetting setting = (SMTPAlertSetting) recipientIter.next();
            String recipientStr = "RCPT TO: " + setting.getDestination();
            returnCode = writeMsgElement(2, recipientStr);
            if (returnCode == RETURN_CODE_FAILED) {
                if (Trace.isTracing(43))
                    Trace.println(43, "Failed to send alert email to recipient : " + recipientStr);
                close();
                return returnCode;
            }
        }

        returnCode = writeMsgElement(3, "DATA");
        if (returnCode == RETURN_CODE_FAILED) {
            close();
            return returnCode;
        }
        // The packager writes the message content to the open writer once DATA was accepted; its
        // return code decides the session's result.
        returnCode = m_MessagePackager.sendMail(m_Writer, recipients, information);
        if (returnCode == RETURN_CODE_FAILED) {
            close();
            return returnCode;
        }
        // QUIT's reply is read but doesn't change the returned code; close then releases the
        // connection.
        callQuit();
        close();
        return returnCode;
    }

    /**
     * Sends alerts that include profile or support data. Recipients still inside their delay period, and recipients
     * whose requested information couldn't be sent, get an event-only email instead.
     */
    private void sortAlertsAndSend(Vector alertSettings, int alertType) {
	    // Three lists drive the flow: toBeSorted holds recipients with a nonzero frequency until
	    // the timestamp check places them, sendWithAttachments gets one session with the requested
	    // data, and eventOnlyAlerts gets one plain session at the end, after the lock on the
	    // timestamp map is released.
	    String profileReport;
        Vector sendWithAttachments = new Vector();
        Vector eventOnlyAlerts = new Vector();
        Vector toBeSorted = new Vector();

        // Alerts that are sent every time go straight to the attachment list
        Iterator allEmails = alertSettings.iterator();
        while (allEmails.hasNext()) {
            SMTPAlertSetting emailSetting = (SMTPAlertSetting) allEmails.next();
            // A frequency of 0 skips the delay check entirely.
            if (emailSetting.getNotificationFrequency() == 0)
                sendWithAttachments.addElement(emailSetting);
            // Otherwise, need to look at time stamp before deciding to send
            else
                toBeSorted.addElement(emailSetting);
        }

        // Synchronize hash table to make sure an email isn't being sent to a
        // recipient twice if an alert occurs in the delay period.
        // If a delayed email has been sent recently, include just the event
        // information.
        synchronized (m_SADeviceNode.getEmailAttachmentTimeStamps()) {
            // The lock covers the lookup, the attachment session and the timestamp update
            // together, so another thread running this method for the same node waits and then
            // sees the new stamps.
            Iterator sortIter = toBeSorted.iterator();
            while (sortIter.hasNext()) {
                SMTPAlertSetting theSetting = (SMTPAlertSetting) sortIter.next();
                String emailAddr = (String) theSetting.getDestination();
                // The map is keyed by destination address. Example: stored stamp 1000, alert stamp
                // 1200, delay 300 gives 200 <= 300, so event only; alert stamp 1400 gives 400 >
                // 300 and the attachment goes out again. An address with no stored stamp always
                // gets the attachment.
                Long timeStamp = (Long) m_SADeviceNode.getEmailAttachmentTimeStamps().get(emailAddr);
                if (timeStamp != null
                        && (m_MessagePackager.getAlertTimeStamp() - timeStamp.longValue() <= (theSetting.getDelayInSeconds()))) {
                    eventOnlyAlerts.addElement(theSetting);
                } else
                    sendWithAttachments.addElement(theSetting);
            }

            // If there are profiles that can be sent, send them.
            if (sendWithAttachments.size() > 0) {
                // Stays -1 unless a session actually runs and succeeds, so every skipped or failed
                // path ends in the event-only fallback.
                int sendStatus = -1;
                // There is a return code which will determine if a resend of
                // just event information is necessary
                if (alertType == 102) {
			// When the node allows bundle collection the bundle is attached and the batch is sent
			// with 102; a bundle that doesn't exist skips the send, and any exception, including
			// one from a null bundle, leaves sendStatus at -1.
			if(m_SADeviceNode.doAllArraysAllowSupportBundleCollection())
			{
                    try {
				File supportBundle = createSupportBundle();
	                        if (supportBundle.exists()) {
	                            // set the attached file for the alert email
	                            m_MessagePackager.addAttachmentFile(supportBundle);
	                            sendStatus = sendEmailTo(sendWithAttachments, alertType);
	                        }
                    } catch (Exception e) {
			    sendStatus = -1;
                    }
	                    } else {
                        // Support data can't be collected, so send the profile instead
                        try {
                            // The downgraded batch is sent with 101, so these recipients get the
                            // profile instead of support data; success here still restarts their
                            // delay period below.
                            profileReport = getProfileReport();
                            boolean includeProfile = !(profileReport == null || profileReport.length() <= 0);
                            if (includeProfile) {
                                m_MessagePackager.setProfileReport(profileReport);
                                sendStatus = sendEmailTo(sendWithAttachments, 101);
                            }
                        } catch (Exception e) {
                            sendStatus = -1;
                        }
	                    }
                } else {
                    try {
                        profileReport = getProfileReport();
			// Without profile text no session runs, sendStatus stays -1 and the whole batch falls
			// back to event-only mail.
			boolean includeProfile = !(profileReport == null || profileReport.length() <= 0);
                        if (includeProfile) {
		                m_MessagePackager.setProfileReport(getProfileReport());
                                sendStatus = sendEmailTo(sendWithAttachments, alertType);                       
                        }
                    } catch (Exception e) {
                        sendStatus = -1;
                    }
                }
                if (sendStatus == RETURN_CODE_OK)
                // Update the m_SADeviceNode's hashtable of profile alert time stamps
                {
                    // The time stamps are updated only for the recipients who just got
                    // attachments. This restarts the delay period for each
                    // of them.
                    m_SADeviceNode.updateTimestamps(sendWithAttachments, m_MessagePackager.getAlertTimeStamp());
                    if (Trace.isTracing(43))
                        Trace.println(43, "Emails with include value of "
                                + SMTPAlertSetting.getInformationToIncludeStringFor(alertType) + " were sent successfully to "
                                + m_MessagePackager.getToAddressesString(sendWithAttachments));
                }
                // The requested information couldn't be acquired or the
                // email couldn't be sent.
                else {
                    // Fall back to sending event only information to these
                    // recipients.
                    eventOnlyAlerts.addAll(sendWithAttachments);
	            if (Trace.isTracing(43))
                        Trace.println(43, "Emails with include value of "
                                + SMTPAlertSetting.getInformationToIncludeStringFor(alertType)
                                + " failed to include the requested information. Will attempt to send"
                                + " again with event only to " + m_MessagePackager.getToAddressesString(sendWithAttachments));
                }
            }
        }

        // Delayed recipients and those whose attachment send failed share one event-only session,
        // run outside the lock; its failure is only traced.
        if (eventOnlyAlerts.size() > 0) {
            int returnCode = sendEmailTo(eventOnlyAlerts, 100);
            if (returnCode != RETURN_CODE_OK) {
                if (Trace.isTracing(43))
                    Trace.println(43, "Emails with include value of " + SMTPAlertSetting.getInformationToIncludeStringFor(100) + " failed to send to  "
                            + m_MessagePackager.getToAddressesString(eventOnlyAlerts));
            }
        }
    }
}
