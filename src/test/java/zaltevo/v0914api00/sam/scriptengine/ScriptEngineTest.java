/*
 * Drives command scripts through engines made by a Manager that is linked to an array served by
 * StandInArray, which starts once before the class and stops after it. Each test builds its own
 * Manager through coupler, feeds a script from a StringReader, and captures the output in a
 * Writer. It then checks the outcome by exception type, return code, output text, and the array
 * state read back through the StorageArrayFacade. Tests leave the shared array's label and
 * configuration changed, so checks against it are relative to the state found: assertNotEquals, or
 * counts taken beforehand.
 */
package zaltevo.v0914api00.sam.scriptengine;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.array.StandInArray;
import zaltevo.shared.SALinkPath;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.shared.ScriptExceptionControl;
import zaltevo.v0914api00.Manager;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.symbol.AccessibleController;
import zaltevo.v0914api00.symbol.Drive;
import zaltevo.v0914api00.symbol.SYMbolAPIClientV1;
import zaltevo.v0914api00.symbol.Volume;

/** Scripts run through the engine of the array's coupler against the stand-in array "Research". */
class ScriptEngineTest
{
    /**
     * Shared by every test in the class; each coupler call reaches the served controllers over the
     * network, so it must be running before any test.
     */
    private static StandInArray standIn;

    @BeforeAll
    static void startStandIn() throws Exception
    {
        // Loads the array definitions from DEFAULT_DATA_FILE and starts serving them; a failure
        // here fails every test in the class.
        standIn = StandInArray.start(new File(StandInArray.DEFAULT_DATA_FILE));
    }

    @AfterAll
    static void stopStandIn()
    {
        // Runs once after all tests, so the arrays keep whatever state earlier tests left until
        // then.
        standIn.stop();
    }

    /** The coupler of "Research" (127.0.0.13). */
    private static Manager coupler() throws Exception
    {
        return coupler("127.0.0.13");
    }

    /**
     * Builds a Manager for the array whose controller answers at the given address. A short-lived
     * SYMbol client discovers the controller, and the values it reports are fixed into a single
     * link path handed to Manager.initialization.
     */
    private static Manager coupler(String controllerAddress) throws Exception
    {
        InetAddress address = InetAddress.getByName(controllerAddress);
        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(address, 2463, true);
        // Only the first controller of the discovery answer is used; its reference token and the
        // array's world wide name identify the target for the Manager.
        AccessibleController controller = client.discoverControllers().getControllers()[0];
        // Closing the client here works because the link path needs only the address and the
        // values read from controller, not the client.
        client.close();
        Manager manager = new Manager();
        // The link path always reports LINKPATH_UP and ignores status updates, so the Manager
        // never sees it go down during a test.
        manager.initialization(new SALinkPath[] { new SALinkPath()
        {
            public int getLinkPathStatus() { return LINKPATH_UP; }
            public void setLinkPathStatus(int status) { }
            public InetAddress getIPAddress() { return address; }
            public byte[] getControllerRef() { return controller.getThisController().getRefToken(); }
            public byte[] getSAId() { return controller.getSaId().getWorldWideName(); }
        } });
        return manager;
    }

    /**
     * Reloads the object graph before reading, so the label reflects statements the script just
     * ran; tests use this to see whether a set statement took effect.
     */
    private static String label(Manager manager) throws Exception
    {
        manager.getStorageArrayFacade().reloadObjectGraph();
        return manager.getStorageArrayFacade().getStorageArrayInfo().getUserAssignedLabel();
    }

    @Test
    void syntaxCheckReportsTheLineAndRunsNothing() throws Exception
    {
        Manager manager = coupler();
        String script = "set storagesubsystem userLabel=\"Checked\";\n\nset storagesubsystem label=\"x\";\n";
        ScriptEngineControl engine = manager.createScriptEngine(new StringReader(script), new StringWriter());
        ScriptExceptionControl e = assertThrows(ScriptExceptionControl.class, () -> engine.execute(true));
        assertEquals(ScriptExceptionControl.PARSE_EXCEPTION, e.getType());
        assertEquals(3, e.getLine());
        assertTrue(e.getMessage().startsWith("Line 3,"), e.getMessage());
        // The first statement is valid, yet its label is absent, so a syntax check runs no
        // statement, not even those before the error.
        assertNotEquals("Checked", label(manager));
        manager.shutdown();
    }

    /**
     * Checks that, without "on error continue", the first failing statement stops the run with an
     * EXECUTION_EXCEPTION. It also checks that the same engine, given the script again behind that
     * statement, runs through the failure and returns 0.
     */
    @Test
    void failingStatementHaltsUnlessOnErrorContinue() throws Exception
    {
        Manager manager = coupler();
        String script = "recreate FlashCopy logicalDrive [\"copy\"];\nset storagesubsystem userLabel=\"After\";\n";
        StringWriter out = new StringWriter();
        ScriptEngineControl engine = manager.createCLIScriptEngine(new StringReader(script), out);
        ScriptExceptionControl e = assertThrows(ScriptExceptionControl.class, () -> engine.execute(false));
        assertEquals(ScriptExceptionControl.EXECUTION_EXCEPTION, e.getType());
        assertNotEquals("After", label(manager));
        // The failure is written to the output as well as thrown, prefixed with its script line.
        assertTrue(out.toString().startsWith("Line 1: "), out.toString());

        engine.initialize(new StringReader("on error continue;\n" + script));
        assertEquals(0, engine.execute(false));
        assertEquals("After", label(manager));
        manager.shutdown();
    }

    /**
     * Checks that the array refuses the five mirror and FlashCopy statements, leaving five refusal
     * texts in the output, while "on error continue" still lets execute return 0.
     */
    @Test
    void mirrorUtilityStatementsAreRefusedByTheArray() throws Exception
    {
        Manager manager = coupler();
        String script = "on error continue;\n"
            + "set remoteMirror localLogicalDrive [\"p\"] writeMode=synchronous;\n"
            + "check remoteMirror localLogicalDrive [\"p\"] optimalStatus timeout=5;\n"
            + "suspend remoteMirror primaries [\"p\" \"q\"] writeConsistency=true;\n"
            + "recreate FlashCopy logicalDrive [\"c\"];\n"
            + "resume remoteMirror primary [\"p\"];\n";
        StringWriter out = new StringWriter();
        assertEquals(0, manager.createCLIScriptEngine(new StringReader(script), out).execute(false));
        // The refusal text is taken from the resource bundle, so the count does not depend on its
        // wording.
        String refused = Resource.getString("SE_RETURN_CODE_6");
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of occurrences: "aXbX" split on "X" gives "a", "b" and "", three pieces, so two
        // occurrences.
        assertEquals(5, out.toString().split(refused, -1).length - 1, out.toString());
        manager.shutdown();
    }

    /**
     * Checks that autoConfigure rejects a layout that breaks its rules and builds the others from
     * unassigned drives, measuring growth against counts taken before the run.
     */
    @Test
    void autoConfigureChecksTheRulesAndConfiguresUnassignedDrives() throws Exception
    {
        Manager manager = coupler();
        StorageArrayFacade facade = manager.getStorageArrayFacade();
        facade.reloadObjectGraph();
        // Counts are read first because other tests may already have configured drives on this
        // shared array; only the increase is asserted.
        int groups = facade.getStorageArrayInfo().getVolumeGroups().length;
        int volumes = facade.getStorageArrayInfo().getVolumes().length;
        String script = "on error continue;\n"
            + "autoConfigure storagesubsystem RAIDLevel=1 arrayWidth=3 arrayCount=1 logicalDrivesPerGroupCount=1;\n"
            + "autoConfigure storagesubsystem RAIDLevel=5 arrayWidth=3 arrayCount=2 logicalDrivesPerGroupCount=2 hotSpareCount=1;\n"
            + "autoConfigure storagesubsystem RAIDLevel=0;\n";
        StringWriter out = new StringWriter();
        assertEquals(0, manager.createScriptEngine(new StringReader(script), out).execute(false));
        // RAID 1 needs an even width: only the second statement configures; a RAID level alone
        // takes the default configuration of the drive left.
        assertTrue(out.toString().startsWith("Line 2: "), out.toString());
        assertFalse(out.toString().contains("Line 3") || out.toString().contains("Line 4"), out.toString());
        facade.reloadObjectGraph();
        assertEquals(groups + 3, facade.getStorageArrayInfo().getVolumeGroups().length);
        assertEquals(volumes + 5, facade.getStorageArrayInfo().getVolumes().length);
        manager.shutdown();
    }

    /**
     * Checks statements that create a volume group from named drives, add a volume to an existing
     * group by number, and mark a drive as hot spare, on another controller's array.
     */
    @Test
    void configurationScriptCreatesVolumesAndHotSpares() throws Exception
    {
        // "Accounts" has volume groups 1 and 2; drives 0:8 to 0:13 are unassigned.
        Manager manager = coupler("127.0.0.11");
        String script = "create logicalDrive drives=(0,8 0,9 0,10) RAIDLevel=5 userLabel=\"Projects\" capacity=1073741824 owner=b;\n"
            + "create logicalDrive array=3 userLabel=\"Archive\";\n"
            + "set drive [0,11] hotspare=true;\n";
        // Order matters here: array=3 in the second statement names the group the first statement
        // creates, the next after groups 1 and 2. "Archive" therefore joins it, and the group
        // count ends at 3.
        assertEquals(0, manager.createScriptEngine(new StringReader(script), new StringWriter()).execute(false));
        StorageArrayFacade facade = manager.getStorageArrayFacade();
        facade.reloadObjectGraph();
        List<String> names = new ArrayList<>();
        for (Volume volume : facade.getStorageArrayInfo().getVolumes())
            names.add(volume.getLabel());
        assertTrue(names.containsAll(List.of("Projects", "Archive")), names.toString());
        assertEquals(3, facade.getStorageArrayInfo().getVolumeGroups().length);
        // Scans every drive and asserts hot spare only for the one at tray 0, slot 11, the drive
        // the third statement named.
        for (Drive drive : facade.getStorageArrayInfo().getDrives())
            if (drive.getPhysicalLocation().getTrayId() == 0 && drive.getPhysicalLocation().getSlot() == 11)
                assertTrue(drive.getHotSpare());
        manager.shutdown();
    }

    /**
     * Checks that the statement the monitor keeps as PM_RLS_CMD runs through the CLI engine and
     * writes the link status counts of controllers and drives to the named file.
     */
    @Test
    void monitorCommandSavesTheLinkStatusCounts(@TempDir File dir) throws Exception
    {
        // The daily capture's statement, as the monitor's bundle writes it.
        File counts = new File(dir, "RLS.tmp");
        // MessageFormat puts the temporary file's path into the pattern's first argument, so the
        // command writes into this test's own directory.
        String command = MessageFormat.format(ResourceBundle.getBundle("zaltevo/dmv/pm/PMStrings").getString("PM_RLS_CMD"),
            new Object[] { counts.getPath() });
        Manager manager = coupler();
        assertEquals(0, manager.createCLIScriptEngine(new StringReader(command), new StringWriter()).execute(false));
        // The file is read only after execute has returned 0, when the statement has finished
        // writing it.
        String csv = Files.readString(counts.toPath());
        // Research has two controllers and twelve drives on its drive channel.
        assertTrue(csv.contains("\"Controller in slot B\""), csv);
        assertTrue(csv.contains("\"Drive [0,12]\""), csv);
        manager.shutdown();
    }

    /**
     * Checks the restart path. The firmware download ends the run with a RESTART_EXCEPTION, then a
     * new Manager's engine resumes the same script after the download and applies the label
     * statement.
     */
    @Test
    void firmwareDownloadRestartsAndTheNextEngineGoesOn(@TempDir File dir) throws Exception
    {
        File firmware = new File(dir, "fw.dlp");
        // The file starts with a FIRMWARE line giving the version the test expects the array to
        // report once the script finishes.
        Files.writeString(firmware.toPath(), "FIRMWARE 06.14.22.00\nimage\n");
        String script = "use password \"secret\";\ndownload storagesubsystem file=\"" + firmware
            + "\" content=firmware; set storagesubsystem userLabel=\"Upgraded\";\n";
        // One BufferedReader is shared by both engines; the second is created on the same reader
        // and told by reinitialize where to continue.
        BufferedReader reader = new BufferedReader(new StringReader(script));
        Manager manager = coupler();
        ScriptEngineControl engine = manager.createScriptEngine(reader, new StringWriter());
        ScriptExceptionControl restart = assertThrows(ScriptExceptionControl.class, () -> engine.execute(false));
        assertEquals(ScriptExceptionControl.RESTART_EXCEPTION, restart.getType());
        // The exception carries the password set by "use password", because the resumed part
        // starts after that statement and does not repeat it.
        assertEquals("secret", restart.getPassword());
        // Shut down before the second coupler is built, so only one Manager holds a link to the
        // array at a time.
        manager.shutdown();

        manager = coupler();
        ScriptEngineControl next = manager.createScriptEngine(reader, new StringWriter());
        // usePassword is called before reinitialize, so the resumed statements run with the first
        // engine's password.
        next.usePassword(restart.getPassword());
        next.reinitialize(reader, restart.getLine(), restart.getColumn());
        assertEquals(0, next.execute(false));
        assertEquals("Upgraded", label(manager));
        // Read without another reload, relying on the reload done inside label just before.
        assertEquals("06.14.22.00", manager.getStorageArrayFacade().getStorageArrayInfo().getFwVersionString());
        manager.shutdown();
    }

    /**
     * Checks that cancel takes effect between statements. The refused statement's output triggers
     * cancel, the label statement never runs, and execute returns 1 instead of 0.
     */
    @Test
    void cancelStopsBeforeTheNextStatement() throws Exception
    {
        Manager manager = coupler();
        // A one-element array lets the anonymous Writer, built before the engine exists, reach the
        // engine assigned afterwards; a plain local would have to be effectively final.
        ScriptEngineControl[] engine = new ScriptEngineControl[1];
        // The output of the first (refused) statement cancels the run, as the script window's
        // cancel box does while a statement runs.
        Writer cancelling = new StringWriter()
        {
            // The cancel fires when the engine flushes a statement's output, so the test depends
            // on the engine flushing after the refused statement.
            public void flush()
            {
                engine[0].cancel();
            }
        };
        String script = "on error continue;\nrecreate FlashCopy logicalDrive [\"c\"];\nset storagesubsystem userLabel=\"Cancelled\";\n";
        engine[0] = manager.createScriptEngine(new StringReader(script), cancelling);
        // A cancelled run returns 1 here, against 0 for the completed runs in the other tests.
        assertEquals(1, engine[0].execute(false));
        assertNotEquals("Cancelled", label(manager));
        manager.shutdown();
    }
}
