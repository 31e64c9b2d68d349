/*
 * Drives the enterprise window's array jobs in process: discovery and status through NodeProvider
 * and SADeviceNode, naming and locate through TALPArrayManager, scripts through the node's script
 * engine. Results are checked through the node, through a separately bound SYMbolAPIClientV1
 * (bound) or through StandInArray command output. One StandInArray serves all tests, so a test
 * that changes an array's state affects later tests. Each test opens a fresh NodeProvider over its
 * own data folder. add waits until a node has read its array, and waitFor polls a condition every
 * 100 ms until a deadline.
 */
package zaltevo.dmv;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.array.StandInArray;
import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeAlertEvent;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.dmv.unsupported.UnsupportedArrayFrame;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.shared.ScriptExceptionControl;
import zaltevo.v0914api00.sam.coupler.SupportBundleCollector;
import zaltevo.v0914api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0914api00.symbol.AccessibleController;
import zaltevo.v0914api00.symbol.ControllerDescriptor;
import zaltevo.v0914api00.symbol.SYMbolAPIClientV1;

/**
 * The array jobs of the enterprise window (status, alert, locate, name, support bundle, manage of an
 * old array) through SADeviceNode, its coupler and TALPArrayManager, against the stand-in array.
 */
class ArrayJobsTest
{
    /**
     * If this fails to start, the whole class fails, since stopStandIn calls stop without a null
     * check.
     */
    private static StandInArray standIn;

    /** Each test gets its own data folder in here; removed after the last test, when no node writes. */
    @TempDir
    static Path dataDirs;

    private Path dataDir;

    private NodeProvider np;

    @BeforeAll
    static void startStandIn() throws Exception
    {
        standIn = StandInArray.start(new File(StandInArray.DEFAULT_DATA_FILE));
    }

    @AfterAll
    static void stopStandIn()
    {
        standIn.stop();
    }

    @BeforeEach
    void openNodeProvider() throws Exception
    {
        // Created under the class-wide temporary directory, so one cleanup removes every test's
        // folder.
        dataDir = Files.createTempDirectory(dataDirs, "data");
        // Set before the store is constructed.
        System.setProperty("zaltevo.datadir", dataDir.toString());
        np = new NodeProvider(new DmvDataStore(true));
        // The device factory is registered before start so discovery can produce SADeviceNode
        // instances.
        np.addDeviceFactory(new SYMbolDeviceFactory(np));
        np.start();
    }

    @AfterEach
    void stopNodeProvider()
    {
        // Stopped after each test so that no node is still writing when the temporary folders are
        // removed.
        np.stop();
    }

    /** The array at a controller address, added as the Add dialog does, once its node has started. */
    private SADeviceNode add(String address) throws Exception
    {
        // Only the first discovered node is used.
        DomainNode found = np.discoverDeviceNodes(InetAddress.getByName(address))[0];
        np.mergeDiscoveredNodes(new DomainNode[] { found });
        // After merging, the provider may hold a different object that is equal to the discovered
        // one; the loop swaps in the provider's instance, since that is the node it runs.
        for (DomainNode n : np.getNodes())
            if (n.equals(found))
                found = n;
        SADeviceNode node = (SADeviceNode)found;
        // A status of 0 means the node has not read its array yet.
        waitFor(() -> node.getStatus() != 0);
        return node;
    }

    @Test
    void statusFollowsTheArrayAndAnAlertReachesTheListeners() throws Exception
    {
        Vector<NodeAlertEvent> alerts = new Vector<>();
        // Registered before the add so no alert is missed; Vector is synchronized, and listeners
        // may add from other threads while waitFor streams over it.
        np.addNodeAlertListener(alerts::add);
        SADeviceNode research = add("127.0.0.13");
        assertEquals(3, research.getStatus());

        // StandInArray raises a drive alert, and the node must both drop to status 2 and deliver a
        // matching alert.
        standIn.command("alert Research Drive failed");
        waitFor(() -> research.getStatus() == 2 && alerts.stream().anyMatch(
            a -> a.getAlertInfo().getASCIIDescription().startsWith("Drive failed Component type: Drive")));

        // Reachability follows the link monitor, which checks each path once a minute from the
        // start of a window that already knows the array, once the node has read it.
        standIn.command("status Research optimal");
        // A new provider over the same data folder starts with the array already stored; the node
        // equal to research is taken from it, and the listener is registered again on it.
        np.stop();
        np = new NodeProvider(new DmvDataStore(true));
        np.addDeviceFactory(new SYMbolDeviceFactory(np));
        np.start();
        SADeviceNode known = (SADeviceNode)np.getNodes()[Arrays.asList(np.getNodes()).indexOf(research)];
        np.addNodeAlertListener(alerts::add);
        waitFor(() -> known.getStatus() == 3);
        // The 200-second limits cover the once-a-minute link check.
        standIn.command("fail Research");
        waitFor(() -> known.getStatus() == 4 && alerts.stream().anyMatch(
            a -> a.getAlertInfo().getASCIIDescription().contains("cannot be reached")), 200000);
        standIn.command("recover Research");
        waitFor(() -> known.getStatus() == 3 && alerts.stream().anyMatch(
            a -> a.getAlertInfo().getASCIIDescription().contains("reached again")), 200000);
    }

    @Test
    void locateGoesOnAndOff() throws Exception
    {
        TALPArrayManager manager = new TALPArrayManager(add("127.0.0.11"));
        SYMbolAPIClientV1 array = bound("127.0.0.11");
        manager.startLocateStorageArray();
        assertTrue(array.getStatusInfo().getLocateActive());
        manager.stopLocateStorageArray();
        assertFalse(array.getStatusInfo().getLocateActive());
        array.close();
    }

    @Test
    void nameIsSetOnTheArrayAndInTheNodeAndAnInvalidNameIsRefused() throws Exception
    {
        SADeviceNode accounts = add("127.0.0.12");
        TALPArrayManager manager = new TALPArrayManager(accounts);
        // The node learns the new name asynchronously, hence the wait.
        manager.nameStorageArray("Payroll");
        waitFor(() -> accounts.getName().equals("Payroll"));
        assertThrows(ManagementOperationFailedException.class, () -> manager.nameStorageArray("bad/name"));
        // The name is restored because the array state is shared with later tests.
        manager.nameStorageArray("Accounts");
        waitFor(() -> accounts.getName().equals("Accounts"));
    }

    @Test
    void supportBundleHoldsProfileAndEventLog() throws Exception
    {
        SADeviceNode accounts = add("127.0.0.11");
        File bundle = dataDir.resolve("SupportBundle.zip").toFile();
        // 0 is the asserted success result, and the zip must contain both the profile and event
        // log entries.
        assertEquals(0, accounts.createSupportBundle(bundle));
        try (ZipFile zip = new ZipFile(bundle))
        {
            assertNotNull(zip.getEntry(SupportBundleCollector.PROFILE_ENTRY));
            assertNotNull(zip.getEntry(SupportBundleCollector.EVENT_LOG_ENTRY));
        }
    }

    @Test
    void anOldArrayOffersOnlyTheFirmwareUpgrade() throws Exception
    {
        SADeviceNode legacy = add("127.0.0.15");
        // The old array has status 5, and its management app is UnsupportedArrayFrame.
        assertEquals(5, legacy.getStatus());
        assertTrue(legacy.loadDeviceCoupler(false, false, false).createManagementApp() instanceof UnsupportedArrayFrame);

        ScriptEngineControl refused = legacy.getScriptEngine(
            new BufferedReader(new StringReader("set storageArray userLabel=\"x\";")), new StringWriter(), false, true);
        // execute(true) on a configuration statement must throw, with type 0.
        assertEquals(0, assertThrows(ScriptExceptionControl.class, () -> refused.execute(true)).getType());

        Path firmware = dataDir.resolve("fw.dlp");
        // A firmware file with a header line is written so the download statement has something to
        // send; success is checked on the array as a staged-firmware flag.
        Files.writeString(firmware, "FIRMWARE 06.14.01.00\nimage\n");
        ScriptEngineControl engine = legacy.getScriptEngine(new BufferedReader(new StringReader(
            "download storageArray file=\"" + firmware + "\" content=firmware;")), new StringWriter(), false, true);
        assertEquals(0, engine.execute(false));
        SYMbolAPIClientV1 array = bound("127.0.0.15");
        assertTrue(array.getStatusInfo().getFirmwareStaged());
        array.close();
    }

    @Test
    void theScriptWindowGetsTheOldArraysEngineBeforeItHasAScript() throws Exception
    {
        // A script engine is returned even with a null reader.
        assertNotNull(add("127.0.0.15").getScriptEngine(null, new StringWriter(), false, true));
    }

    @Test
    void theOldArrayIsNamedAndLocated() throws Exception
    {
        SADeviceNode legacy = add("127.0.0.15");
        TALPArrayManager manager = new TALPArrayManager(legacy);
        manager.nameStorageArray("Old");
        // Asserted without waiting, so for the old array the name is already on the node when
        // nameStorageArray returns.
        assertEquals("Old", legacy.getName());
        manager.startLocateStorageArray();
        // StandInArray's list output must show the array under its new name and flagged LOCATE.
        assertTrue(standIn.command("list").lines().anyMatch(l -> l.startsWith("Old ") && l.contains(" LOCATE")));
        manager.stopLocateStorageArray();
        manager.nameStorageArray("Legacy");
    }

    /** A client bound to the controller at an address, to read the array's own state. */
    private static SYMbolAPIClientV1 bound(String address) throws Exception
    {
        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(InetAddress.getByName(address), 2463, true);
        // Binds to the first controller that discovery reports, using its own storage-array id and
        // controller reference.
        AccessibleController ac = client.discoverControllers().getControllers()[0];
        ControllerDescriptor cd = new ControllerDescriptor();
        cd.setSaId(ac.getSaId());
        cd.setControllerRef(ac.getThisController());
        client.bindToController(cd);
        return client;
    }

    /** Wait up to three monitor polls. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // The default limit is 10000 ms.
        waitFor(condition, 10000);
    }

    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException
    {
        long end = System.currentTimeMillis() + millis;
        // The condition is tested before the deadline, so it always gets at least one check; the
        // timeout fails the test instead of returning.
        while (!condition.getAsBoolean())
        {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(100);
        }
    }
}
