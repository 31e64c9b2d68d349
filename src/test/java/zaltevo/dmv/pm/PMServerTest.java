package zaltevo.dmv.pm;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.array.StandInArray;
import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeProvider;

/** PMClient's update notice makes the monitor reload the arrays another program added. */
@Timeout(120)
class PMServerTest
{
@TempDir
File dir;

@Test
void updateNoticeReloadsTheDeviceList() throws Exception
{
    StandInArray array = MonitorFixture.startArrays(dir);
    DmvDataStore monitorStore = new DmvDataStore(false);
    NodeProvider monitor = new NodeProvider(monitorStore);
    PMServer server = new PMServer(monitorStore);
    server.start();
    try
    {
        // Saved to the data folder by a provider of its own, which the monitor sees only after the
        // notice.
        MonitorFixture.addArray("127.0.0.63");
        PMClient client = new PMClient();
        client.connectToPM();
        client.notifyUpdate();
        client.closeConnectionSocket();
        assertTrue(Arrays.stream(monitor.getNodes()).anyMatch(n -> "Ledger".equals(n.getName())));
    }
    finally
    {
        server.shutdown();
        monitor.stop();
        array.stop();
    }
}
}
