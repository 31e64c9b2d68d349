package zaltevo.pmlauncher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.array.StandInArray;
import zaltevo.dmv.pm.MonitorFixture;
import zaltevo.dmv.pm.PMResource;

/** The console monitor: logs "loaded" and each array alert, stops on "stop"; usage on a bad argument. */
@Timeout(120)
class GenericLauncherTest
{
@TempDir
File dir;

@Test
void logsLoadedAndAlertsAndStopsOnStop() throws Exception
{
    StandInArray array = MonitorFixture.startArrays(dir);
    // -home names the same data folder the fixture filled with Payroll.
    Process monitor = MonitorFixture.launch(dir, "zaltevo.pmlauncher.GenericLauncher", "-home", dir.getPath());
    try
    {
        BufferedReader out = new BufferedReader(new InputStreamReader(monitor.getInputStream()));
        assertTrue(readUntil(out, "INFO: " + PMResource.getString("PM_LOADED")));
        array.command("alert Payroll Battery low");
        assertTrue(readUntil(out, "ERROR: Payroll: Battery low"));
        // stop is sent on the child's standard input and flushed at once so the child receives it.
        monitor.getOutputStream().write("stop\n".getBytes());
        monitor.getOutputStream().flush();
        assertTrue(monitor.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, monitor.exitValue());
    }
    finally
    {
        // Kills the child if an assertion failed before it exited.
        monitor.destroyForcibly();
        array.stop();
    }
}

@Test
void badArgumentPrintsUsage() throws Exception
{
    Process monitor = MonitorFixture.launch(dir, "zaltevo.pmlauncher.GenericLauncher", "-bogus");
    BufferedReader out = new BufferedReader(new InputStreamReader(monitor.getInputStream()));
    assertTrue(readUntil(out, PMLauncherResource.getString("GENERIC_USAGE_MESSAGE")));
    assertTrue(monitor.waitFor(30, TimeUnit.SECONDS));
    // Exit status -1 reads back as 255 where only the low eight bits are kept.
    assertEquals(255, monitor.exitValue());
}

/** Reads lines until one contains text; false at the end of the output. */
private static boolean readUntil(BufferedReader out, String text) throws Exception
{
    // readLine blocks until the child writes a line or closes its output; the class timeout ends a
    // wait that never finishes.
    for (String line = out.readLine(); line != null; line = out.readLine())
    {
        if (line.contains(text))
        {
            return true;
        }
    }
    // Reached when the child closed its output without printing the text.
    return false;
}
}
