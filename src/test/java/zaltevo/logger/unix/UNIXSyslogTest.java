/*
 * Opens a UDP receiver on a free loopback port and points UNIXSyslog at it through
 * zaltevo.syslog.port. It logs one message and matches the received datagram against the syslog
 * header layout.
 */
package zaltevo.logger.unix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** A logged message arrives as an RFC 3164 datagram at a receiver on 127.0.0.1. */
class UNIXSyslogTest
{
@Test
void messageArrivesAsSyslogDatagram() throws Exception
{
    InetAddress loopback = InetAddress.getByName("127.0.0.1");
    try (DatagramSocket receiver = new DatagramSocket(0, loopback))
    {
        // A missing datagram makes receive fail after 5 s instead of blocking forever.
        receiver.setSoTimeout(5000);
        System.setProperty("zaltevo.syslog.port", String.valueOf(receiver.getLocalPort()));
        UNIXSyslog syslog;
        try
        {
            syslog = new UNIXSyslog(loopback, 3, "pmmonitor", false);
        }
        finally
        {
            // Cleared once the constructor has run, even if it throws, so the port does not carry
            // over to other tests in this JVM.
            System.clearProperty("zaltevo.syslog.port");
        }
        syslog.log("array Alpha unreachable", 3);
        syslog.closeSyslog();

        DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
        receiver.receive(packet);
        // The pattern expects the priority, a three-letter month, a day padded with a space to two
        // characters, the time, a host name and the tag, in that order.
        String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
        // facility 3 (daemon) * 8 + severity 3 (error) = 27
        assertTrue(text.matches("<27>[A-Z][a-z]{2} [ 1-3][0-9] \\d\\d:\\d\\d:\\d\\d \\S+ pmmonitor: array Alpha unreachable"), text);
    }
}
}
