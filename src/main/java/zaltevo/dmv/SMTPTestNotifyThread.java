package zaltevo.dmv;

import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.BackgroundTask;
import zaltevo.v0914api00.shared.BackgroundTaskComplete;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Iterator;

// Helper class that handles the functionality of interacting directly
// with the mail server.
class SMTPTestNotifyThread extends BackgroundTask {
	private static final int RETURN_CODE_OK = 0;
	private static final int RETURN_CODE_FAILED = -1;

              static final String LOOP_BACK_STR = "127.0.0.1";
              private String m_SMTPHeloHostIPStr;
             

	// Tags for what subpart of connection for which we processed a return code,
	// e.g. helo (including the server greeting); mail from; rcpt to;
	// DATA; QUIT; RSET. Used in checkForRC method to direct processing of return code.
	private static final int HELO = 0;
	private static final int MAIL_FROM = 1;
	private static final int RCPT_TO = 2;
	private static final int DATA = 3;
	private static final int QUIT = 4;
	private static final int RESET = 5;

	private Socket m_SMTPSocket = null; // Socket to connect to mail server
	private BufferedReader m_Reader; // We send commands via a writer,
	// receive return codes via a reader
	private BufferedWriter m_Writer;

	private SMTPMsgPackager m_MessagePackager; // Supplies the from address, recipients and test mail
	private String m_MailServerName; // Machine name of server
	private InetAddress m_MailServerIP; // Resolved IP address of server
	private AlertManager m_TheAlertManager;

	SMTPTestNotifyThread(SMTPMsgPackager msgPackager, 
		               BackgroundTaskComplete c,
			           AlertManager mgr,
			           String mailServerName) {
		super(c);
		m_MessagePackager = msgPackager;
		m_TheAlertManager = mgr;
		m_MailServerName = mailServerName;
		// The HELO argument is the local host's address, or the loopback address when that is
		// unknown.
		if (AlertManager.m_LocalDMVHostIP != null ) { 
		m_SMTPHeloHostIPStr = AlertManager.m_LocalDMVHostIP.getHostAddress();
		} else {
		m_SMTPHeloHostIPStr = LOOP_BACK_STR;
		}
	}

	public void performOp() throws Exception {
	        String rcptToStr; // "RCPT TO:" str constructed for i'th destination addr
		
		// A null or empty server name means the local host, which also decides whether connect and
		// greeting failures report code 13 or 14.
		if (m_MailServerName == null || m_MailServerName.length() == 0) {
			// null mailserver implies the local host
			m_MailServerIP = AlertManager.m_LocalDMVHostIP;
		} else {
			m_MailServerIP = InetAddress.getByName(m_MailServerName);
		}

		// Don't pass this test if we have no from address
		if (m_MessagePackager.getFromAddressString() == null || 
		   m_MessagePackager.getFromAddressString().length() == 0) {
			throw new TestNotifyException(17);
		}
		
		try {
		int rc = setUpTraffic();
		switch (rc) {
			case 1 :
				throw new TestNotifyException(1);

			case 2 :
				throw new TestNotifyException(2);

			case 14 :
				throw new TestNotifyException(14);

			case 16 :
				throw new TestNotifyException(16);

			case RETURN_CODE_OK :
				// Continue with protocol, handshake, etc.
				break;

			default :
				Trace.println(43, "UNKNOWN_ERROR from setUpTraffic");
				throw new TestNotifyException(0);
		}
 
		Trace.println(43, "SMTPTestNotifyThread -- HeloHost: " + m_SMTPHeloHostIPStr);
		rc = writeMsgElement(HELO, "HELO " + m_SMTPHeloHostIPStr);
		switch (rc) {
			case RETURN_CODE_OK :
				// Good; server acknowledged OK; can go on with protocol...
				break;

			case 3 :
				throw new TestNotifyException(3);

			// Code 5 means the connection dropped or could not be read; with a named server this
			// is reported as an unknown host (13), otherwise as a local host failure (14).
			case 5 :

				if (m_MailServerName != null && m_MailServerName.length() != 0) {
					// If given a mail server name; can identify as remote
					throw new TestNotifyException(13);
				} else {
					// Else, couldn't reach the local host
					throw new TestNotifyException(14);
				}

			case 6 :
				// 451 caught in checkForRC
				throw new TestNotifyException(6);

			case 7 :
				// 500 caught in checkForRC
				throw new TestNotifyException(7);

			case 8 :
				// wrong return code caught in checkForRC
				throw new TestNotifyException(8);

			default :
				Trace.println(43, "UNKNOWN_ERROR from writeMsgElement");
				throw new TestNotifyException(0);
		}

		rc = writeMsgElement(MAIL_FROM, "MAIL FROM: " + m_MessagePackager.getFromAddressString());
		switch (rc) {
			case RETURN_CODE_OK :
				// Good; server acknowledged OK, Can go on with protocol...
				break;

			case 3 :
				throw new TestNotifyException(3);

			case 5 :
				throw new TestNotifyException(5);

			case 6 :
				throw new TestNotifyException(6);

			case 7 :
				throw new TestNotifyException(7);

			case 8 :
				// wrong return code caught in checkForRC
				throw new TestNotifyException(8);

			default :
				Trace.println(43, "UNKNOWN_ERROR from writeMsgElement");
				throw new TestNotifyException(0);
		}

		// Get the addresses to put in the RCPT TO: strings
		Iterator iter = m_MessagePackager.getAllAlertSettings().iterator();

		while (iter.hasNext()) {
			SMTPAlertSetting setting = (SMTPAlertSetting) (iter.next());

			rcptToStr = "RCPT TO: " + setting.getDestination();
			rc = writeMsgElement(RCPT_TO, rcptToStr);
			switch (rc) {
				case RETURN_CODE_OK :
					// Good; server acknowledged OK, try next address
					break;

				// Any recipient failure, including code 9 from checkForRC, ends the test with code
				// 0.
				default :
					if (Trace.isTracing(43)) {
						Trace.println(43, "Failed to send alert email to recipient : " + rcptToStr);
					}
					throw new TestNotifyException(0);
			}
		}

		rc = writeMsgElement(DATA, "DATA");
		switch (rc) {
			case RETURN_CODE_OK :
				// Good; server acknowledged OK, Can go on with protocol...
				break;

			case 3 :
				throw new TestNotifyException(3);

			case 5 :
				throw new TestNotifyException(5);

			case 6 :
				throw new TestNotifyException(6);

			case 7 :
				throw new TestNotifyException(7);

			case 8 :
				// wrong return code caught in checkForRC
				throw new TestNotifyException(8);

			default :
				Trace.println(43, "UNKNOWN_ERROR from writeMsgElement");
				throw new TestNotifyException(0);
		}

		// The test mail is written straight to the shared writer; QUIT is sent only after it
		// succeeds.
		rc = m_MessagePackager.sendTestMail(m_Writer);
		switch (rc) {
			case RETURN_CODE_OK :
				callQuit();
				break;

			case 3 :
				throw new TestNotifyException(3);

			case 5 :
				throw new TestNotifyException(5);

			case 6 :
				throw new TestNotifyException(6);

			default :
				Trace.println(43, "UNKNOWN_ERROR from writeMsgElement");
				throw new TestNotifyException(0);
		}

		} finally {
		// Socket, reader and writer are released on every path, including the throws above.
		if (m_SMTPSocket != null) {
			try {
				m_SMTPSocket.close();
			} catch (IOException e) {
				if (Trace.isTracing(43)) {
					Trace.println(43, "SMTPTestNotifyThread : Exception occurred while closing socket.");
					Trace.println(43, e.toString());
				}
			}
		}
		if (m_Reader != null) {
			try {
				m_Reader.close();
			} catch (IOException e) {
				if (Trace.isTracing(43)) {
					Trace.println(43, "SMTPTestNotifyThread : Exception occurred while closing reader.");
					Trace.println(43, e.toString());
				}
			}
		}
		if (m_Writer != null) {
			try {
				m_Writer.flush();
			} catch (IOException e) {
				if (Trace.isTracing(43)) {
					Trace.println(43, "SMTPTestNotifyThread : Exception occurred while flushing writer.");
					Trace.println(43, e.toString());
				}
			}
		}
		}
	}

	// Set up the socket, and get input/outpur streams and hook these up to
	// a reader and a writer
	private int setUpTraffic() {
		// Establish socket; port number is predefined by IANA @ 25 for SMTP
		try {
			// Port 25 is the standard SMTP port.
			m_SMTPSocket = new Socket(m_MailServerIP, 25);
		} catch (Exception e) {
			// Uhm, which mail server IP address did we use for connect attempt?
			if (Trace.isTracing(43)) {
				Trace.println(43, "Exception occurred opening Socket to mail server.");
				Trace.println(43, "Mail Server Name/IP is " +
							m_MailServerName + " / " + 
							(m_MailServerIP == null ? null : m_MailServerIP.getHostAddress()) + ". Port used is " +
							25);
				Trace.println(43, e.toString());
				Trace.printStackTrace(43, e);
			}

			// If user didn't enter a mail server, the local host was the target
			if (m_MailServerName != null && m_MailServerName.length() != 0) {
				return 1;
			} else {
				return 14;
			}
		}

		try {
			// Get the reader and writer to simplify i/o: send plain strings to
			// a Writer, and get back plain Strings with a Reader.

			m_Reader = new BufferedReader(new InputStreamReader(m_SMTPSocket.getInputStream(), "ISO-8859-1"));
			m_Writer = new BufferedWriter(new OutputStreamWriter(m_SMTPSocket.getOutputStream(), "ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
			if (Trace.isTracing(43)) {
				Trace.println(43, "UnsupportedEncodingException occurred opening input or output stream reader.");
				Trace.println(43, e.toString());
				Trace.printStackTrace(43, e);
			}
			return 2;
		} catch (IOException e) {
			// This is during an attempt to open input or output stream, after
			// the socket itself was opened
			if (Trace.isTracing(43)) {
				Trace.println(43, "UnsupportedEncodingException thrown by Socket.getOutputStream() call.");
				Trace.println(43, e.toString());
				Trace.printStackTrace(43, e);
			}
			return 16;
		} catch (Exception e) {
			// Unexpected error
			if (Trace.isTracing(43)) {
				Trace.println(43, "Unexpected exception occurred during SMTPTestNotifyThread.setUpTraffic() call.");
				Trace.println(43, e.toString());
				Trace.printStackTrace(43, e);
			}
			return RETURN_CODE_OK;
		}

		return RETURN_CODE_OK;
	}

	// The following determination is overly simple and optimistically assumes
	// that if a wrong line came, it was a single line that came back.
	// Afterall, we're sending this stuff; we know that each time we write to the 
	// writer that something is going back; so if it's wrong, then the return code
	// itself was not what was expected.
	private int checkForRC(int circumstance) {
		String rc = null;

		try {
			rc = m_Reader.readLine();
		} catch (IOException e) {
			return 5;
		}

		if (rc == null) {
			return 5;
		}

		// indexOf(...) == 0 means the line starts with that code; 451 and 500 are checked for
		// every step before the step-specific checks.
		if (rc.indexOf("451") == 0) { // Caught as a special-case--encode as own unique return code
			return 6;
		}

		if (rc.indexOf("500") == 0) { // Caught as a special-case--encode as own unique return code
			return 7;
		}

		switch (circumstance) {
			case HELO :

				// Could be multiple lines in this case: skip continuation lines
				// and any "220" greeting lines; the reply that follows must
				// start with "250". If rc == null, then that means the
				// connection was probably closed by the other guy.
				while (rc.indexOf("-") == 3) {
					try {
						rc = m_Reader.readLine();
					} catch (IOException e) {
						doAReset();
						return 5;
					}

					if (rc == null) {
						doAReset();
						return 5;
					}
				}

				while (rc.indexOf("220") == 0) {
					try {
						rc = m_Reader.readLine();
					} catch (IOException e) {
						doAReset();
						return 5;
					}

					if (rc == null) {
						doAReset();
						return 5;
					}
				}

				// After the greeting and continuation lines, the HELO answer itself must start
				// with 250.
				if (rc.startsWith("250")) {
					return RETURN_CODE_OK;
				} else {
					doAReset();
					return 8;
				}

			case MAIL_FROM :
				if (rc.startsWith("250")) {
					return RETURN_CODE_OK;
				} else {
					doAReset();
					return 8;
				}

			case RCPT_TO :

				if (rc.startsWith("250") || rc.startsWith("251")) {
					return RETURN_CODE_OK;
				} else {
					doAReset();
					return 9;
				}

			case DATA :

				if (rc.startsWith("354")) {
					return RETURN_CODE_OK;
				} else {
					doAReset();
					return 8;
				}

			// Replies to RSET and QUIT are never treated as failures; any non-null line returns
			// OK, because the session is ending anyway.
			case RESET :
			case QUIT :

				if (rc.startsWith("250")) {
					return RETURN_CODE_OK;
				}

				break;

			default :
				return RETURN_CODE_FAILED;
		}

		return RETURN_CODE_OK;
	}

	/**
	 * Sends RSET and then QUIT after a bad reply; their results are ignored.
	 */
	private void doAReset() {
		// If command def says to send RSET and get reply 250, then just ignore
	        writeMsgElement(RESET, "RSET");
		callQuit();
	}

	private void callQuit() {
		// If command def says to send QUIT and get reply 221, then just ignore
		// The spec professes the server should reply, but says nothing about
		// failing if it does not
		writeMsgElement(QUIT, "QUIT");
	}

	// Sends a line to the writer (with return characters apended) then calls
	// checkForRC to check the returned code; note that everything called
	// in this chain performs all exception handling and returns an int code
	// representing the return condition.
	private int writeMsgElement(int step, String s) {

		int wrc = writeMsgElement(s);
		if (wrc != RETURN_CODE_OK) {
			return wrc;
		}
		return checkForRC(step);
	}

	// Writes the string to the socket writer, followed by the newline. Note
	// that IO exception is "Checked Exception" so MUST be handled at this level.
	private int writeMsgElement(String s) {
		try {
			// The reply is read only after the flush, so the command must be fully sent before
			// checkForRC blocks on readLine.
			m_Writer.write(s + AlertManager.NEWLINE);
			m_Writer.flush();
		} catch (IOException e) {
			return 3;
		} catch (Exception e) {
			return RETURN_CODE_OK;
		}

		return RETURN_CODE_OK;
	}
}
