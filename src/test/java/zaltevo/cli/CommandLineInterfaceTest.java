/*
 * Runs the command-line tool in a separate JVM for each call and checks its exit code, its merged
 * output and what it leaves in the data store. A StandInArray is started once for the class, and
 * startup failure is tolerated. Each test gets a fresh temporary directory: it is set as
 * zaltevo.datadir in this JVM, so store() can read it, and it is also passed to the child as
 * zaltevo.datadir and user.home. Calls inside one test run in order, so each one sees the devices
 * and settings stored by the calls before it.
 */
package zaltevo.cli;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.array.StandInArray;
import zaltevo.v0914api00.shared.DataStore;

/**
 * Each mode of the command-line tool, run in a child JVM against the stand-in array, with the
 * data store in a temporary zaltevo.datadir.
 */
class CommandLineInterfaceTest
{
    /**
     * Stays null when start fails, which is why stopArrays checks it before stopping.
     */
    private static StandInArray standIn;

    /**
     * A new directory is injected for each test, so devices and alerts never carry over from one
     * test to the next.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void startArrays() throws Exception
    {
        try
        {
            standIn = StandInArray.start(new File(StandInArray.DEFAULT_DATA_FILE));
        }
        catch (java.io.IOException | RuntimeException e)
        {
            // a stand-in started by someone else already serves the same addresses
        }
    }

    @AfterAll
    static void stopArrays()
    {
        if (standIn != null)
            standIn.stop();
    }

    @BeforeEach
    void useDataDir()
    {
        // Needed only by store() in this JVM; the child process gets the same directory through
        // its own -D flags built in cli.
        System.setProperty("zaltevo.datadir", dir.toString());
    }

    /** Exit code and output of one run. */
    private static final class Run
    {
        int exit;
        String out;
    }

    private Run cli(String... args) throws Exception
    {
        // The child uses the running JVM's java binary and the surefire test class path, falling
        // back to java.class.path, so it loads the same classes as the test; the broadcast
        // property aims discovery at StandInArray's loopback broadcast.
        List<String> command = new ArrayList<>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
            "-Djava.awt.headless=true",
            "-Dzaltevo.datadir=" + dir, "-Duser.home=" + dir,
            "-Dzaltevo.jrpc.broadcastAddress=" + StandInArray.LOOPBACK_BROADCAST,
            "zaltevo.cli.CommandLineInterface"));
        command.addAll(Arrays.asList(args));
        // Standard error is merged into standard output so run.out holds both, and failure
        // messages show everything the tool printed.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Closing the child's input gives it end-of-input at once, so a read from standard input
        // cannot wait for the test.
        process.getOutputStream().close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is read to the end before waiting, since a child that fills the pipe would
        // otherwise block and never exit.
        try (InputStream in = process.getInputStream())
        {
            in.transferTo(out);
        }
        // waitFor returns false on timeout, and exitValue would throw for a process still running,
        // so the assertion stops the test first.
        assertTrue(process.waitFor(120, TimeUnit.SECONDS));
        Run run = new Run();
        run.exit = process.exitValue();
        run.out = out.toString();
        return run;
    }

    private void assertExit(int expected, Run run)
    {
        // The tool's output is the failure message, so a wrong exit code shows what was printed.
        assertEquals(expected, run.exit, run.out);
    }

    @Test
    void helpAndTrace() throws Exception
    {
        Run help = cli("-help");
        assertExit(0, help);
        assertTrue(help.out.contains("-adddevice"), help.out);

        File traceFile = dir.resolve("trace.txt").toFile();
        // Expects exit 11 with nothing stored, yet the trace file must already hold NodeProvider
        // text, so tracing to a file works even when the command fails.
        assertExit(11, cli("-trace", "19:79", "-tracefile", traceFile.getPath(), "-list"));   // nothing stored yet
        assertTrue(Files.readString(traceFile.toPath()).contains("NodeProvider"));
        assertExit(1, cli("-tracefile", traceFile.getPath(), "-list"));                      // a file needs ids
    }

    @Test
    void addListAndRemove() throws Exception
    {
        // Two addresses in one call; the output must mention the second one.
        Run add = cli("-adddevice", "127.0.0.13", "127.0.0.14");
        assertExit(0, add);
        assertTrue(add.out.contains("127.0.0.14"), add.out);
        assertExit(0, cli("-adddevice", "-host", "127.0.0.20"));          // Backup, through the agent
        assertExit(4, cli("-adddevice", "127.0.0.99"));                   // nothing answers there
        // Read in this JVM through the shared data directory, proving the add was persisted.
        assertNotNull(store().get("PERSISTENT STATE KEY"));

        Run list = cli("-list", "-ip", "-wwn", "-status");
        assertExit(0, list);
        assertTrue(list.out.contains("Research"), list.out);
        assertTrue(list.out.contains("127.0.0.13"), list.out);
        assertTrue(list.out.toUpperCase().contains("600A0B800011223300000000464C0002"), list.out);
        assertTrue(list.out.contains("Optimal"), list.out);
        assertTrue(list.out.contains("Backup"), list.out);

        // Backup is removed by host first, so the later removal by name must fail with 26; after
        // the removal by WWN, -list returns 11 just as it did for an empty store.
        assertExit(0, cli("-removedevice", "-host", "127.0.0.20"));
        assertExit(26, cli("-removedevice", "-name", "Backup"));
        assertExit(1, cli("-removedevice"));                              // no target
        assertExit(0, cli("-removedevice", "-wwn", "600A0B800011223300000000464C0002"));
        assertExit(11, cli("-list"));
        assertExit(0, cli("-adddevice", "127.0.0.13"));
        assertExit(0, cli("-removedevice", "-name", "Research"));
        assertExit(11, cli("-list"));
    }

    @Test
    void alertSettings() throws Exception
    {
        assertExit(0, cli("-adddevice", "127.0.0.13"));
        File contact = dir.resolve("contact.txt").toFile();
        Files.writeString(contact.toPath(), "Operations desk, room 4");
        // The sender info is read from the file's contents, and the stored text is compared after
        // trimming.
        assertExit(0, cli("-mailserver", "127.0.0.1", "-from", "array@example.com", "-senderinfo", contact.getPath()));
        DataStore store = store();
        assertEquals("127.0.0.1", store.get("SMTPServerKey"));
        assertEquals("array@example.com", store.get("SMTPSenderKey"));
        assertEquals("Operations desk, room 4", ((String) store.get("SMTPSenderContactKey")).trim());

        // Alerts are added globally, for one array by name, for one by address and for a group;
        // the unknown group, the -include/-frequency pair and deleting an unknown alert each
        // expect their own nonzero code.
        assertExit(0, cli("-addalert", "email:ops@example.com"));
        assertExit(0, cli("-addalert", "trap:public,127.0.0.1", "-name", "Research"));
        assertExit(0, cli("-addalert", "email:desk@example.com", "127.0.0.13"));
        assertExit(0, cli("-addalert", "email:group@example.com", "-group", "direct"));
        assertExit(24, cli("-addalert", "email:group@example.com", "-group", "nobody"));
        assertExit(33, cli("-addalert", "email:x@example.com", "-include", "profile", "-frequency", "3"));
        assertExit(23, cli("-deletealert", "email:nobody@example.com"));

        Run alerts = cli("-list", "-alerts");
        assertExit(0, alerts);
        for (String expected : new String[] {"array@example.com", "ops@example.com", "public,127.0.0.1",
                                             "desk@example.com", "group@example.com"})
            assertTrue(alerts.out.contains(expected), alerts.out);

        // After deletion the listing must no longer contain the removed recipient.
        assertExit(0, cli("-deletealert", "email:ops@example.com"));
        assertFalse(cli("-list", "-alerts").out.contains("ops@example.com"));
    }

    @Test
    void duplicateOptionAndScript() throws Exception
    {
        // Exit 15 for a repeated option and for two mode options in one call.
        assertExit(15, cli("-list", "-list"));
        assertExit(15, cli("-addalert", "-deletealert", "email:a@example.com"));

        assertExit(0, cli("-adddevice", "127.0.0.13"));
        File rls = dir.resolve("rls.txt").toFile();
        // The inline script saves a file on the array named Research; only the file's existence is
        // checked.
        Run script = cli("-name", "Research", "-c", "save storagesubsystem RLSCounts file=\"" + rls + "\";");
        assertExit(0, script);
        assertTrue(rls.isFile());
        // Exit 13 for a statement the script parser rejects, exit 2 for a script file that does
        // not exist.
        assertExit(13, cli("127.0.0.13", "-c", "no such statement;"));
        assertExit(2, cli("-name", "Research", "-f", dir.resolve("missing.scr").toString()));
    }

    @Test
    void aTracedScriptLeavesThePasswordOut() throws Exception
    {
        File traceFile = dir.resolve("script.txt").toFile();
        // The trace must record the statement but not the quoted password given to it.
        assertExit(0, cli("-trace", "15", "-tracefile", traceFile.getPath(), "127.0.0.13", "-c", "use password \"secret\";"));
        String trace = Files.readString(traceFile.toPath());
        assertTrue(trace.contains("use password") && !trace.contains("secret"), trace);
    }

    private static DataStore store() throws Exception
    {
        // Opens the store files by name inside the directory set by useDataDir, so it sees what
        // the child processes wrote.
        return new DataStore(false, "emwdata_v03.bin", "emwback_v03.bin", null, false);
    }
}
