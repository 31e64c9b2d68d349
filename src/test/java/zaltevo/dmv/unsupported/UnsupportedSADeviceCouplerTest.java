package zaltevo.dmv.unsupported;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.array.StandInArray;
import zaltevo.dmv.internal.SALinkPathImpl;
import zaltevo.shared.SALinkPath;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.shared.ScriptExceptionControl;
import zaltevo.v0914api00.symbol.AccessibleController;
import zaltevo.v0914api00.symbol.ControllerDescriptor;
import zaltevo.v0914api00.symbol.SYMbolAPIClientV1;

/** The unsupported-array coupler against the stand-in's old array: only a firmware download is accepted. */
class UnsupportedSADeviceCouplerTest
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

    @Test
    void scriptEngineAcceptsOnlyTheFirmwareDownload(@TempDir Path dir) throws Exception
    {
        InetAddress address = InetAddress.getByName("127.0.0.15");
        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(address, 2463, true);
        AccessibleController ac = client.discoverControllers().getControllers()[0];
        ControllerDescriptor cd = new ControllerDescriptor();
        cd.setSaId(ac.getSaId());
        cd.setControllerRef(ac.getThisController());
        client.bindToController(cd);
        String managementClass = client.getSAData().getManagementClassName();

        UnsupportedSADeviceCoupler coupler = new UnsupportedSADeviceCoupler();
        coupler.setManagementClassName(managementClass);
        coupler.initialization(new SALinkPath[] { new SALinkPathImpl(address, "legacy", cd, 0, false) });

        ScriptEngineControl refused = coupler.createScriptEngine(
            new BufferedReader(new StringReader("set storageArray userLabel=\"x\";")), new StringWriter());
        ScriptExceptionControl error = assertThrows(ScriptExceptionControl.class, () -> refused.execute(true));
        assertEquals(0, error.getType());

        Path firmware = dir.resolve("fw.dlp");
        Files.writeString(firmware, "FIRMWARE 06.14.01.00\nimage\n");
        ScriptEngineControl engine = coupler.createScriptEngine(new BufferedReader(new StringReader(
            "download storageArray file=\"" + firmware + "\" content=firmware;")), new StringWriter());
        assertEquals(0, engine.execute(false));
        assertTrue(client.getStatusInfo().getFirmwareStaged());
        client.close();
        coupler.shutdown();
    }
}
