package zaltevo.v0914api00;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.array.StandInArray;
import zaltevo.dmv.internal.SALinkPathImpl;
import zaltevo.shared.IndicationEvent;
import zaltevo.shared.MonitorControl;
import zaltevo.shared.SALinkPath;
import zaltevo.v0914api00.sam.coupler.SupportBundleCollector;
import zaltevo.v0914api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.symbol.AccessibleController;
import zaltevo.v0914api00.symbol.ControllerDescriptor;
import zaltevo.v0914api00.symbol.ReturnCode;
import zaltevo.v0914api00.symbol.SYMbolAPIClientV1;

/** The array coupler against the stand-in array: monitor, rename, locate, support bundle. */
class ManagerTest
{
    private static StandInArray standIn;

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

    /** The coupler of an array, opened through the controller paths discovery gives. */
    static Manager open(String... addresses) throws Exception
    {
        SALinkPath[] paths = new SALinkPath[addresses.length];
        for (int i = 0; i < addresses.length; i++)
        {
            InetAddress address = InetAddress.getByName(addresses[i]);
            SYMbolAPIClientV1 client = new SYMbolAPIClientV1(address, 2463, true);
            AccessibleController ac = client.discoverControllers().getControllers()[0];
            client.close();
            ControllerDescriptor cd = new ControllerDescriptor();
            cd.setSaId(ac.getSaId());
            cd.setControllerRef(ac.getThisController());
            paths[i] = new SALinkPathImpl(address, addresses[i], cd, 0, false);
        }
        Manager manager = new Manager();
        manager.initialization(paths);
        return manager;
    }

    @Test
    void monitorReportsAlertStatusAndUnresponsiveArray() throws Exception
    {
        Manager manager = open("127.0.0.13", "127.0.0.14");
        BlockingQueue<IndicationEvent> events = new LinkedBlockingQueue<>();
        MonitorControl monitor = manager.createMonitor();
        monitor.addIndicationListener(events::add);
        assertEquals(IndicationEvent.DEVICE_STATUS_OPTIMAL, next(events, 2).getStatus());

        standIn.command("alert Research Drive failed");
        IndicationEvent alert = next(events, 1);
        assertTrue(alert.getAlertInfo().getASCIIDescription().startsWith("Drive failed Component type: Drive"));
        assertEquals(IndicationEvent.DEVICE_STATUS_NEEDATTENTION, next(events, 2).getStatus());

        standIn.command("fail Research");
        assertEquals(IndicationEvent.DEVICE_STATUS_UNRESPONSIVE, next(events, 2).getStatus());
        standIn.command("recover Research");
        standIn.command("status Research optimal");
        manager.shutdown();
    }

    @Test
    void renameRefusesAnInvalidName() throws Exception
    {
        Manager manager = open("127.0.0.11");
        StorageArrayFacade facade = manager.getStorageArrayFacade();
        facade.setStorageArrayUserLabel("Payroll");
        facade.reloadObjectGraph();
        assertEquals("Payroll", facade.getStorageArrayInfo().getUserAssignedLabel());
        ManagementOperationFailedException refused = assertThrows(ManagementOperationFailedException.class,
            () -> facade.setStorageArrayUserLabel("bad/name"));
        assertEquals(ReturnCode.RETCODE_ILLEGAL_PARAM, refused.getJALReturnCode().getValue());
        facade.setStorageArrayUserLabel("Accounts");
        manager.shutdown();
    }

    @Test
    void locateGoesOnAndOff() throws Exception
    {
        Manager manager = open("127.0.0.12");
        StorageArrayFacade facade = manager.getStorageArrayFacade();
        facade.startLocateStorageArray();
        facade.reloadObjectGraph();
        assertTrue(facade.getStorageArrayInfo().isLocateActive());
        facade.stopLocateStorageArray();
        facade.reloadObjectGraph();
        assertFalse(facade.getStorageArrayInfo().isLocateActive());
        manager.shutdown();
    }

    @Test
    void supportBundleHoldsProfileAndEventLog(@TempDir Path dir) throws Exception
    {
        Manager manager = open("127.0.0.11");
        File bundle = dir.resolve("SupportBundle.zip").toFile();
        assertEquals(0, new SupportBundleCollector(manager).createSupportBundle(bundle));
        try (ZipFile zip = new ZipFile(bundle))
        {
            assertNotNull(zip.getEntry(SupportBundleCollector.PROFILE_ENTRY));
            assertNotNull(zip.getEntry(SupportBundleCollector.EVENT_LOG_ENTRY));
        }
        manager.shutdown();
    }

    /** The next event of a type, within two poll intervals. */
    private static IndicationEvent next(BlockingQueue<IndicationEvent> events, int type) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        IndicationEvent event;
        while ((event = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null)
            if (event.getIndicationEventType() == type)
                return event;
        fail("no indication of type " + type);
        return null;
    }
}
