/*
 * Talks to controllers and a host agent served by StandInArray directly through SYMbolAPIClientV1,
 * and to all of them at once through RPCClientBroadcast, with no Manager. The client tests follow
 * one order: construct, which connects, then discover, bind with a ControllerDescriptor built from
 * the discovery answer, call ping or getSAData, and close. Array status changed through
 * StandInArray.command is put back within the same test.
 */
package zaltevo.v0914api00.symbol;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.array.StandInArray;
import zaltevo.v0914api00.jrpc.RPCClientBroadcast;
import zaltevo.v0914api00.jrpc.XDRvoid;

/** The SYMbol client against the stand-in array of stubs/standin-arrays.properties. */
class SYMbolAPIClientV1Test
{
    private static StandInArray standIn;

    @BeforeAll
    static void startStandIn() throws IOException
    {
        // Set before any broadcast, so RPCClientBroadcast sends to the loopback network where the
        // served controllers answer.
        System.setProperty(RPCClientBroadcast.BROADCAST_ADDRESS_PROPERTY, "127.255.255.255");
        standIn = StandInArray.start(new File(StandInArray.DEFAULT_DATA_FILE));
    }

    @AfterAll
    static void stopStandIn()
    {
        standIn.stop();
    }

    @Test
    void discoverBindPingAndReadController() throws Exception
    {
        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(InetAddress.getByName("127.0.0.12"), 2463, true);
        DiscoveryResponse response = client.discoverControllers();
        // The answer came from a controller itself, not a host agent, so getResponseFromAgent is
        // false; compare hostAgentReachesItsArray.
        assertFalse(response.getResponseFromAgent());
        AccessibleController ac = response.getControllers()[0];
        assertEquals(2, ac.getAllControllers().length);
        SAIdentifier wwn = new SAIdentifier();
        // hex turns the expected identifier into raw bytes, wrapped in an SAIdentifier so
        // assertEquals compares whole identifiers.
        wwn.setWorldWideName(hex("600A0B800011223300000000464C0001"));
        assertEquals(wwn, ac.getSaId());

        ControllerDescriptor cd = new ControllerDescriptor();
        cd.setSaId(ac.getSaId());
        cd.setControllerRef(ac.getThisController());
        // The descriptor pairs the array identifier with the controller reference from discovery;
        // this test binds before pinging and reading array data.
        assertEquals(1, client.bindToController(cd).getValue());
        assertEquals(1, client.pingController().getValue());
        SAData data = client.getSAData();
        assertEquals("Accounts", UnicodeTranslator.getString(data.getStorageArrayLabel().getValue()));
        assertArrayEquals(wwn.getWorldWideName(), data.getSaId().getWorldWideName());
        // The array data also names the management class; the assertion pins it to Manager.
        assertEquals("zaltevo.v0914api00.Manager", data.getManagementClassName());

        // command changes the served array's status, and a fresh getSAData reports needsAttention.
        // The next command restores optimal, so other tests find the array as before.
        standIn.command("status Accounts needsAttention");
        assertTrue(client.getSAData().getNeedsAttention());
        standIn.command("status Accounts optimal");
        client.close();
    }

    @Test
    void hostAgentReachesItsArray() throws Exception
    {
        // This address is a host agent: discovery says so, with a non-empty agent id, and binding
        // then reaches the array behind it.
        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(InetAddress.getByName("127.0.0.20"), 2463, true);
        DiscoveryResponse response = client.discoverControllers();
        assertTrue(response.getResponseFromAgent());
        assertTrue(response.getAgentId().length > 0);
        AccessibleController ac = response.getControllers()[0];
        ControllerDescriptor cd = new ControllerDescriptor();
        cd.setSaId(ac.getSaId());
        cd.setControllerRef(ac.getThisController());
        assertEquals(1, client.bindToController(cd).getValue());
        assertEquals("Backup", UnicodeTranslator.getString(client.getSAData().getStorageArrayLabel().getValue()));
        client.close();
    }

    @Test
    void addressWithoutArrayFailsToConnect()
    {
        // The constructor itself connects, so an address with nothing listening fails there with
        // IOException.
        assertThrows(IOException.class,
                     () -> new SYMbolAPIClientV1(InetAddress.getByName("127.0.0.99"), 2463, true));
    }

    @Test
    void broadcastFindsTheSimulatedControllers() throws Exception
    {
        Set<String> found = new HashSet<>();
        RPCClientBroadcast broadcast = new RPCClientBroadcast(0x53594D42, 1, 2463);
        broadcast.setTimeout(1);
        // Procedure 0 is sent with void argument and result; each reply adds its sender's address,
        // and the set counts repeat replies from one address once.
        broadcast.broadcast(0, new XDRvoid(), new XDRvoid(), (from, reply) -> found.add(from.getHostAddress()));
        broadcast.close();
        // containsAll lets other responders appear without failing the check.
        assertTrue(found.containsAll(Set.of("127.0.0.11", "127.0.0.12", "127.0.0.13", "127.0.0.14",
                                            "127.0.0.15", "127.0.0.20")), found.toString());
    }

    /**
     * Parses each pair of hex digits as one byte: "0A" gives 10, and "FF" gives 255, which the
     * cast wraps to -1; the integer division drops an odd trailing digit.
     */
    private static byte[] hex(String hex)
    {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
