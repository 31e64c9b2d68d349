package zaltevo.rvmutility;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
        Files.writeString(file, config.replace("LOG", dir.resolve("rvm.log").toString()));
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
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
        assertFalse(printed.contains(RVMUtilResource.getString("EXECUTING_MESSAGE")), printed);
        assertFalse(new File(dir.toFile(), "rvm.log").exists());
    }
}
