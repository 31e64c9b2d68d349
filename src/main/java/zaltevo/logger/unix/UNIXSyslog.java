package zaltevo.logger.unix;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zaltevo.shared.SystemLogger;
import zaltevo.trace.Trace;

/**
<em>Type:</em>
Class
<p>
<em>Purpose:</em>
     A SystemLogger that sends each message as a BSD syslog (RFC 3164) UDP datagram,
     "&lt;PRI&gt;Mmm dd hh:mm:ss host ident[pid]: message", to port 514 of the syslog host.
     PRI is facility * 8 + severity.
     <p>
     Settings: the system property zaltevo.syslog.host names the syslog host in place of the
     one given (runs and tests set it to 127.0.0.1); zaltevo.syslog.port replaces port 514.
*/
public class UNIXSyslog implements SystemLogger
{
/** The syslog port. */
public static final int SYSLOG_PORT = 514;
/** RFC 3164 limits a message to 1024 bytes. */
private static final int MAX_PACKET = 1024;

private final InetAddress m_Host;
private final int m_Port;
private final int m_Facility;
private final String m_Ident;
private final String m_LocalName;
private DatagramSocket m_Socket;

/**
 * Opens a syslog connection.
 * @param host the syslog host
 * @param facility the syslog facility (3 = system daemons)
 * @param ident the program name put before each message
 * @param logPid true to add the process id to the program name
 */
public UNIXSyslog(InetAddress host, int facility, String ident, boolean logPid)
    throws UNIXSyslogException
{
    try
    {
        String hostSetting = System.getProperty("zaltevo.syslog.host");
        m_Host = (hostSetting != null) ? InetAddress.getByName(hostSetting) : host;
        m_Port = Integer.getInteger("zaltevo.syslog.port", SYSLOG_PORT).intValue();
        m_Socket = new DatagramSocket();
    }
    catch (UnknownHostException | SocketException e)
    {
        throw new UNIXSyslogException("Cannot open the syslog: " + e.getMessage(), e);
    }
    m_Facility = facility;
    m_Ident = logPid ? ident + "[" + ProcessHandle.current().pid() + "]" : ident;
    String localName;
    try
    {
        localName = InetAddress.getLocalHost().getHostName();
    }
    catch (UnknownHostException e)
    {
        localName = "localhost";
    }
    m_LocalName = localName;
}

/** Sends the message with the given severity (3 error, 6 information). */
public synchronized void log(String message, int severity)
{
    if (m_Socket == null)
    {
        return;
    }
    int pri = m_Facility * 8 + (severity & 7);
    String time = new SimpleDateFormat("MMM dd HH:mm:ss", Locale.US).format(new Date());
    // RFC 3164 pads a one-digit day with a space, not a zero.
    if (time.charAt(4) == '0')
    {
        time = time.substring(0, 4) + ' ' + time.substring(5);
    }
    String text = "<" + pri + ">" + time + " " + m_LocalName + " " + m_Ident + ": " + message;
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    int length = Math.min(bytes.length, MAX_PACKET);
    try
    {
        m_Socket.send(new DatagramPacket(bytes, length, m_Host, m_Port));
    }
    catch (IOException e)
    {
        Trace.println(79, "UNIXSyslog: cannot send to " + m_Host + ":" + m_Port + ": " + e);
    }
}

/** Closes the connection; later messages are dropped. */
public synchronized void closeSyslog()
{
    if (m_Socket != null)
    {
        m_Socket.close();
        m_Socket = null;
    }
}
}
