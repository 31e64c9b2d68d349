/*
 * Starts PMUNIXLauncher in a child JVM with its syslog host and port aimed at a loopback receiver.
 * It waits for the first datagram and checks its priority and that it ends with the loaded text.
 */
package zaltevo.pmlauncher.unix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.array.StandInArray;
import zaltevo.dmv.pm.MonitorFixture;
import zaltevo.dmv.pm.PMResource;

/** The syslog monitor sends "loaded" as a syslog datagram to a receiver on 127.0.0.1. */
@Timeout(120)
class PMUNIXLauncherTest
{
@TempDir
File dir;

@Test
void logsLoadedToSyslog() throws Exception
{
    StandInArray array = MonitorFixture.startArrays(dir);
    try (DatagramSocket syslog = new DatagramSocket(0, InetAddress.getByName("127.0.0.1")))
    {
        // The -D options come before the class name, so they become system properties of the child
        // rather than program arguments.
        Process monitor = MonitorFixture.launch(dir, "-Dzaltevo.syslog.host=127.0.0.1",
            "-Dzaltevo.syslog.port=" + syslog.getLocalPort(), "zaltevo.pmlauncher.unix.PMUNIXLauncher");
        try
        {
            DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
            // No receive timeout is set on this socket, so a missing datagram waits until the
            // class timeout.
            syslog.receive(packet);
            String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            // facility 3 * 8 + severity 6 (information) = 30
            assertTrue(text.startsWith("<30>") && text.endsWith(": " + PMResource.getString("PM_LOADED")), text);
        }
        finally
        {
            // Kills the child whether or not the datagram arrived.
            monitor.destroyForcibly();
        }
    }
    finally
    {
        array.stop();
    }
}
}
