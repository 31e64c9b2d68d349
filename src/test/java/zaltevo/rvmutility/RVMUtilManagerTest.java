package zaltevo.rvmutility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.array.StandInArray;

/**
 * The remote-mirror snapshot utility, run through its main.
 */
class RVMUtilManagerTest
{
    @TempDir
    Path dir;

    /** Runs RVMUtilManager on a config text and returns what it printed (out and err). */
    private String run(String config) throws Exception
    {
        Path file = dir.resolve("rvm.cfg");
        // The LOG placeholder becomes a log path inside the temporary folder.
        Files.writeString(file, config.replace("LOG", dir.resolve("rvm.log").toString()));
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Both streams go to one buffer, so a message is found whichever stream it is written to.
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(printed, true));
        try {
            RVMUtilManager.main(new String[] { file.toString() });
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }

    /**
     * Two volume sets against the two arrays of the stand-in: each step runs the command-line tool
     * with its statement and the log records it; remote mirroring is a licence the arrays never
     * grant, so they refuse the first statement of each set and the run fails for each set.
     */
    @Test
    void twoSetsAreRefusedByTheArrays() throws Exception
    {
        // The command-line tool's own strings supply the add-device argument and its failure text.
        ResourceBundle cli = ResourceBundle.getBundle("zaltevo/cli/CLIStrings", Locale.ROOT);
        StandInArray arrays = StandInArray.start(new File(StandInArray.DEFAULT_DATA_FILE));
        // The previous value is kept so finally can restore it, or clear it if it was unset.
        String dataDir = System.getProperty("zaltevo.datadir");
        System.setProperty("zaltevo.datadir", dir.toString());
        try {
            // The child adds one controller address of Accounts and one of Research.
            List<String> add = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "-Dzaltevo.datadir=" + dir,
                "zaltevo.cli.CommandLineInterface", cli.getString("ADD_DEVICE_ARG"), "127.0.0.11", "127.0.0.13"));
            Process p = new ProcessBuilder(add).redirectErrorStream(true).start();
            // The output is read to its end before waitFor, so the child never stalls on a full
            // pipe.
            String added = new String(p.getInputStream().readAllBytes());
            assertEquals(0, p.waitFor(), added);

            // Set payroll gives a five-second timeout; set ledger gives none.
            String printed = run("Log { File = \"LOG\" }\n"
                + "VolumeSet payroll { Timeout = 5\n"
                + "  Mirror { Primary = Accounts : Payroll  Secondary = Research : PayrollMirror  Copy = Research : PayrollSnap } }\n"
                + "VolumeSet ledger {\n"
                + "  Mirror { Primary = Accounts : Ledger  Secondary = Research : LedgerMirror  Copy = Research : LedgerSnap } }\n");
            assertTrue(printed.contains(RVMUtilResource.getString("FAILURE_MESSAGE")), printed);
            String log = Files.readString(dir.resolve("rvm.log"));
            for (String[] set : new String[][] { { "payroll", "Payroll" }, { "ledger", "Ledger" } }) {
                // For each set the log must show the synchronous statement, that set's
                // optimal-status timeout, and then the asynchronous statement.
                assertTrue(log.contains("set remoteMirror localLogicalDrive [\"" + set[1] + "\"] writeMode=synchronous;"), log);
                assertTrue(log.contains(MessageFormat.format(RVMUtilResource.getString("OPTIMAL_STATUS_TIMEOUT"), set[0])), log);
                assertTrue(log.contains("set remoteMirror localLogicalDrive [\"" + set[1] + "\"] writeMode=asynchronous;"), log);
            }
            assertTrue(log.contains(cli.getString("FAILURE_MESSAGE")), log);
            assertTrue(log.contains(ResourceBundle.getBundle("zaltevo/v0914api00/sam/scriptengine/ScriptEngineStrings",
                Locale.ROOT).getString("SE_RETURN_CODE_6")), log); // the premium feature is not enabled
            // No run got as far as suspending a mirror.
            assertFalse(log.contains("suspend remoteMirror"), log);
        } finally {
            // Puts the property back as it was before the test.
            if (dataDir == null)
                System.clearProperty("zaltevo.datadir");
            else
                System.setProperty("zaltevo.datadir", dataDir);
            arrays.stop();
        }
    }

    /** A configuration error names its line, and the run stops before the log or any command. */
    @Test
    void configErrorReportsLineAndRunsNothing() throws Exception
    {
        String printed = run("Log { File = \"LOG\" }\n"
                           + "VolumeSet s1 {\n"
                           + "  Mirror {\n"
                           + "    Primary = A : p1\n"
                           + "    Secondary = B : s1\n"
                           + "  }\n"
                           + "}\n");
        assertTrue(printed.contains(MessageFormat.format(RVMUtilResource.getString("MIRROR_SPEC_SYNTAX_ERROR"), "6")), printed);
        assertTrue(printed.contains(RVMUtilResource.getString("FAILURE_MESSAGE")), printed);
        // Neither the executing message nor a log file appears, so the run stopped after reading
        // the configuration.
        assertFalse(printed.contains(RVMUtilResource.getString("EXECUTING_MESSAGE")), printed);
        assertFalse(new File(dir.toFile(), "rvm.log").exists());
    }
}
