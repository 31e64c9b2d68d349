package zaltevo.dmv.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.array.StandInArray;
import zaltevo.dmv.pm.PMServer;
import zaltevo.v0914api00.jrpc.RPCClientBroadcast;

/**
 * The device list through NodeProvider against the stand-in array (stubs/standin-arrays.properties:
 * Accounts on 127.0.0.11/12, Research on 127.0.0.13/14, Legacy on 127.0.0.15, host agent
 * 127.0.0.20 with Backup).
 */
class NodeProviderTest
{
    private static final String ACCOUNTS = "600A0B800011223300000000464C0001";
    private static final String RESEARCH = "600A0B800011223300000000464C0002";
    private static final String BACKUP = "600A0B800011223300000000464C0003";

    private static StandInArray standIn;

    @TempDir
    Path dataDir;

    /**
     * JUnit makes a new test instance for each test, so each test starts with an empty list.
     */
    private final Vector<DomainChangeEvent> events = new Vector<>();

    @BeforeAll
    static void startStandIn() throws Exception
    {
        System.setProperty(RPCClientBroadcast.BROADCAST_ADDRESS_PROPERTY, StandInArray.LOOPBACK_BROADCAST);
        standIn = StandInArray.start(new File(StandInArray.DEFAULT_DATA_FILE));
    }

    @AfterAll
    static void stopStandIn()
    {
        standIn.stop();
    }

    @BeforeEach
    void useDataDir()
    {
        // Set before each test body calls open(), so every store in that test reads and writes the
        // same temporary folder.
        System.setProperty("zaltevo.datadir", dataDir.toString());
    }

    private NodeProvider open() throws Exception
    {
        // Each call builds a new DmvDataStore, so a second open() sees only what the first saved
        // to disk.
        NodeProvider np = new NodeProvider(new DmvDataStore(true));
        np.addDeviceFactory(new SYMbolDeviceFactory(np));
        // Events from every provider opened in a test land in the same list.
        np.addDomainChangeListener(events::add);
        return np;
    }

    private static DomainNode find(NodeProvider np, String wwn)
    {
        // Linear scan over all nodes; the null at the end lets tests assert that a node is absent.
        for (DomainNode node : np.getNodes())
            if (node.getWorldWideName().equalsIgnoreCase(wwn))
                return node;
        return null;
    }

    private static DomainNode parentOf(DomainNode node)
    {
        // Assumes at least one parent; a node with none would throw ArrayIndexOutOfBoundsException
        // here.
        return node.getDirectParentNodes()[0];
    }

    /** Add dialog, one controller then the other: the second merges into the same array. */
    @Test
    void addArrayByEachControllerAddress() throws Exception
    {
        NodeProvider np = open();
        // Only queries the address and returns what answered; the tree is left unchanged, as the
        // next assertion checks.
        DomainNode[] found = np.discoverDeviceNodes(InetAddress.getByName("127.0.0.11"));
        assertEquals(1, found.length);
        assertNull(find(np, ACCOUNTS), "discovering alone does not add");

        np.mergeDiscoveredNodes(found);
        DomainNode accounts = find(np, ACCOUNTS);
        assertEquals("Accounts", accounts.getName());
        // The array sits two levels under the root: its parent has type 5 and that parent's parent
        // is the root node itself.
        assertEquals(5, parentOf(accounts).getNodeType());
        assertSame(np.getRootNode(), parentOf(parentOf(accounts)));
        assertEquals(6, events.lastElement().getEventType());
        assertSame(accounts, events.lastElement().getDiscoveredNodePairs()[0].getTheNode());
        assertTrue(np.hasIncompletePaths(), "one controller of two is known");

        // Discovering and merging the second controller keeps the same node object rather than
        // adding a second array.
        np.mergeDiscoveredNodes(np.discoverDeviceNodes(InetAddress.getByName("127.0.0.12")));
        assertSame(accounts, find(np, ACCOUNTS));
        // Type 4 here, against type 6 for the first merge that added the array.
        assertEquals(4, events.lastElement().getEventType(), "nothing new in the tree");
        // The array's first out edge now holds two link path entries, one per controller address.
        assertEquals(2, accounts.getConnectivity().getOutEdges()[0].getLinkPath().length);
        assertFalse(np.hasIncompletePaths());
        assertTrue(np.hasAtLeastOneArray());
    }

    /** Remove of the only array under a host, as the window asks: the array and its host go. */
    @Test
    void removeOnlyArrayOfHost() throws Exception
    {
        NodeProvider np = open();
        // Unlike discoverDeviceNodes, this adds what it finds. At a host agent address the first
        // node returned is the host, with Backup beneath it.
        DomainNode[] found = np.discoverDevices(InetAddress.getByName("127.0.0.20"));
        DomainNode backup = find(np, BACKUP);
        DomainNode host = parentOf(backup);
        assertSame(found[0], host);
        // The host has type 1 and hangs under a type 6 node, so the chain runs from the type 6
        // node to the host to the array.
        assertEquals(1, host.getNodeType());
        assertEquals(6, parentOf(host).getNodeType());

        // Each pair names a node and the parent to detach it from. The array and its host go in
        // one call, with this test as the initiator.
        np.removeNodes(new DomainNodeFamilyPair[] {
            new DomainNodeFamilyPair(backup, host), new DomainNodeFamilyPair(host, parentOf(host))}, this);
        DomainChangeEvent removed = events.lastElement();
        // A single type 5 event reports both removed pairs and carries the initiator that was
        // passed in.
        assertEquals(5, removed.getEventType());
        assertSame(this, removed.getInitiator());
        assertEquals(2, removed.getRemovedNodePairs().length);
        assertNull(find(np, BACKUP));
        assertNull(find(np, host.getWorldWideName()));
        // A fresh provider reads the data folder back, so absence there shows the removal was
        // written to disk.
        assertNull(find(open(), BACKUP), "the removal was saved");
    }

    /**
     * The saved list is read back; a removal and an addition saved by another program reach this
     * one at its next save (the data store merge).
     */
    @Test
    void dataStoreReloadAndMerge() throws Exception
    {
        // Two providers on one data folder act as two programs sharing it.
        NodeProvider first = open();
        first.discoverDevices(InetAddress.getByName("127.0.0.11"));
        find(first, ACCOUNTS).setDescription("rack 4");
        // flush writes the description so that second, opened next, reads it.
        first.flush();

        NodeProvider second = open();
        DomainNode accounts = find(second, ACCOUNTS);
        assertEquals("rack 4", accounts.getDescription());
        assertEquals(5, parentOf(accounts).getNodeType());
        assertEquals(4, second.getRootNode().getChildCount(), "the four organizers");
        // Both providers hold the same node count after the reload.
        assertEquals(first.getNodes().length, second.getNodes().length);

        // second saves the removal; first still holds Accounts until it flushes.
        second.removeNodes(new DomainNodeFamilyPair[] {new DomainNodeFamilyPair(accounts, parentOf(accounts))}, this);
        // Cleared so the event read after the flush comes from first's merge and not from second's
        // removal, since both providers feed this list.
        events.clear();
        first.flush();
        assertNull(find(first, ACCOUNTS));
        assertEquals(5, events.lastElement().getEventType());

        // second adds Research and saves it; first receives it at its next flush as a discovered
        // node.
        second.discoverDevices(InetAddress.getByName("127.0.0.13"));
        first.flush();
        DomainNode research = find(first, RESEARCH);
        assertEquals(5, parentOf(research).getNodeType());
        assertSame(research, events.lastElement().getDiscoveredNodePairs()[0].getTheNode());
    }

    /** A saved change is told to the running monitor, which reloads the device list at once. */
    @Test
    void theRunningMonitorLearnsOfASavedChange() throws Exception
    {
        NodeProvider np = open();
        // The monitor side: a store built with false, served by a PMServer, with a provider of its
        // own that never discovers anything.
        DmvDataStore monitorStore = new DmvDataStore(false);
        NodeProvider monitor = new NodeProvider(monitorStore);
        PMServer server = new PMServer(monitorStore);
        server.start();
        // The save through np tells the running server, and the monitor's list must already hold
        // Accounts once this call and the shutdown return.
        np.discoverDevices(InetAddress.getByName("127.0.0.11"));
        server.shutdown();
        assertNotNull(find(monitor, ACCOUNTS));
        monitor.stop();
    }

    /** Tools > Automatic Discovery over the loopback broadcast (blocks about 45 s). */
    @Test
    void automaticDiscovery() throws Exception
    {
        NodeProvider np = open();
        Vector<Integer> progress = new Vector<>();
        // Records each progress event's type; the last one must be 2.
        np.addOperationProgressListener(e -> progress.add(e.getEventType()));
        // Blocks for the whole broadcast round (about 45 s) and returns the edges it added.
        Edge[] added = np.startAutoDiscovery();

        assertNotNull(added);
        DomainNode accounts = find(np, ACCOUNTS);
        assertNotNull(accounts);
        // Both Accounts controllers answer the broadcast and end up as two link paths on one
        // array.
        assertEquals(2, accounts.getConnectivity().getOutEdges()[0].getLinkPath().length,
                     "both controllers answered and were merged into one array");
        // Backup is reached through the host agent, so its grandparent is the type 6 node above
        // the host.
        assertEquals(6, parentOf(parentOf(find(np, BACKUP))).getNodeType(), "the host agent's array");
        // The final event has type 1 and lists one discovered pair per added edge.
        assertEquals(1, events.lastElement().getEventType());
        assertEquals(added.length, events.lastElement().getDiscoveredNodePairs().length);
        assertEquals(Integer.valueOf(2), progress.lastElement());
        assertNotNull(find(open(), ACCOUNTS), "the discovered list was saved");
    }
}
