/*
 * Runs MainScreen in a child JVM with an unknown argument and checks the printed usage text and
 * the exit status. Then, in this JVM, builds and shows the splash window and checks its width.
 */
package zaltevo.dmv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A bad command-line argument prints the usage and ends the program with -1; the splash shows. */
class MainScreenStartTest
{
    @TempDir
    File dir;

    @Test
    void badArgumentPrintsUsageAndExitsMinusOne() throws Exception
    {
        // The child gets the temporary folder as its data folder through zaltevo.datadir. Standard
        // error is merged into the output, so the usage text is found whichever stream carries it.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Dzaltevo.datadir=" + dir, "-cp", System.getProperty("java.class.path"),
            "zaltevo.dmv.MainScreen", "-bogus").redirectErrorStream(true).start();
        // waitFor with a limit returns false if the child is still running after 60 s, so the test
        // fails instead of hanging.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(out.contains(SalsaResource.getString("USAGE_MESSAGE")), out);
        // Exit status -1 reads back as 255 where the system keeps only the low eight bits of the
        // status.
        assertEquals(255, p.exitValue());
    }

    @Test
    void splashShowsTheBackgroundImage() throws Exception
    {
        SplashScreen splash = new SplashScreen(new javax.swing.JFrame());
        splash.display();
        assertTrue(splash.isVisible());
        assertEquals(360, splash.getWidth());
        splash.dispose();
    }
}
