/*
 * Runs the Windows service entry point in this JVM with System.out captured, then starts and shuts
 * down the monitor. It checks that the loaded and shutdown messages were written as information
 * entries.
 */
package zaltevo.pmlauncher.nt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.array.StandInArray;
import zaltevo.dmv.pm.MonitorFixture;
import zaltevo.dmv.pm.PMResource;

/** The Windows service entry starts and stops the monitor through the event log stand-in. */
@Timeout(120)
class SMmonitorTest
{
@TempDir
File dir;

@Test
void startsAndShutsDownThroughTheEventLog() throws Exception
{
    StandInArray array = MonitorFixture.startArrays(dir);
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Autoflush is on, so each printed line is in the buffer before the log is read.
    System.setOut(new PrintStream(out, true));
    try
    {
        SMmonitor.main(new String[0]);
        SMmonitor.shutdown();
    }
    finally
    {
        // Restores the console and clears the data folder property that startArrays set, so later
        // tests in this JVM start without it.
        System.setOut(console);
        System.clearProperty("zaltevo.datadir");
        array.stop();
    }
    String log = out.toString();
    assertTrue(log.contains("INFORMATION: " + PMResource.getString("PM_LOADED")), log);
    assertTrue(log.contains("INFORMATION: " + PMResource.getString("PM_SHUTDOWN")), log);
}
}
