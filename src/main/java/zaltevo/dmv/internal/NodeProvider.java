package zaltevo.dmv.internal;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.DMVLogListener;
import zaltevo.dmv.pm.PMClient;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.DataStoreException;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The management domain: a graph of nodes joined by edges (an edge leads from a node to its
 * parent). The root is the DMVHostNode of this host; under it hang the organizer nodes for
 * out-of-band arrays (type 5), host-managed arrays (type 6), aggregated storage (type 4) and
 * unidentified devices (type 8). Discovered arrays and hosts hang under the organizer of their
 * type.
 * <p>
 * The graph is kept in the DmvDataStore under "PERSISTENT STATE KEY" as a SavedData whose
 * vectors are the provider's own, so the data store always merges and writes the current graph.
 * Devices are found through the registered DeviceFactory objects; every change is announced to
 * the listeners, on the thread that made it.
 */
public class NodeProvider implements NodeManager
{
    /** The data store key of the saved graph. */
    static final String PERSISTENT_STATE_KEY = "PERSISTENT STATE KEY";

    /**
     * The saved form of the graph: all nodes and edges (root and organizers included) and the
     * organizer nodes keyed by their node type (an Integer).
     */
    public static class SavedData implements Serializable
    {
        private static final long serialVersionUID = 4211633290375571230L;

        public Vector nodes;
        public Vector edges;
        public Hashtable preferredLogicalNodeMap;

        public SavedData()
        {
        }
    }

    /** Organizer node types with the DmvStrings keys of their name and icon. */
    private static final int[] ORGANIZER_TYPES = {5, 6, 4, 8};
    private static final String[] ORGANIZER_NAME_KEYS =
        {"DIRECT_MANAGED_SA", "HOST_AGENT_SA", "AGGREGATED_STORAGE_TYPE", "UNIDENTIFIED_DEVICE_ORGANIZER"};
    private static final String[] ORGANIZER_ICON_KEYS =
        {"ICON_DIRECT_MANAGED_STORAGE_ARRAY_ORGANIZER", "ICON_HOST_MANAGED_STORAGE_ARRAY_ORGANIZER",
         "ICON_AGGREGATED_STORAGE_ARRAY_ORGANIZER", "ICON_UNIDENTIFIED_DEVICE"};

    private DmvDataStore m_DataStore;
    private SavedData m_SavedData;
    private Vector m_Nodes;
    private Vector m_Edges;
    private Hashtable m_PreferredLogicalNodeMap;
    private DomainNode m_RootNode;
    private EMWServiceBroker m_ServiceBroker;

    /** Guards changes of the graph; never held while the data store is locked or flushed. */
    private final Object m_GraphLock = new Object();

    private Vector m_DeviceFactories = new Vector();
    private boolean m_Started = false;
    private boolean m_ColdStart = true;

    /** Nodes added by a data store merge that start once their edges are in place. */
    private Vector m_PendingStartNodes = new Vector();

    private Vector m_DomainChangeListeners = new Vector();
    private Vector m_NodeStateChangeListeners = new Vector();
    private Vector m_NodeLinkStateChangeListeners = new Vector();
    private Vector m_NodeAlertListeners = new Vector();
    private Vector m_OperationProgressListeners = new Vector();
    private Vector m_DeviceCouplerShutdownListeners = new Vector();
    private Vector m_DMVLogListeners = new Vector();

    /**
     * Reads the graph saved in the data store, or builds the root and the organizers when there
     * is none, and registers itself as the store's node manager.
     *
     * @throws NodeProviderException 7 when the local host name cannot be resolved
     * @throws DataStoreException 3 when the saved graph is damaged, or when writing a new graph
     *         fails
     */
    public NodeProvider(DmvDataStore dataStore) throws NodeProviderException, DataStoreException
    {
        Trace.println(19, "Entering NodeProvider.NodeProvider()");
        m_DataStore = dataStore;
        m_DataStore.setNodeManager(this);

        boolean graphChanged = false;
        try
        {
            SavedData data = (SavedData) m_DataStore.get(PERSISTENT_STATE_KEY);
            if (data != null && data.nodes != null && data.edges != null)
            {
                m_Nodes = data.nodes;
                m_Edges = data.edges;
                m_PreferredLogicalNodeMap = data.preferredLogicalNodeMap;
                for (int i = 0; i < m_Nodes.size(); i++)
                {
                    DomainNode node = (DomainNode) m_Nodes.elementAt(i);
                    node.setNodeProvider(this);
                    if (node.getConnectivity() == null)
                        node.setConnectivity(new Connectivity());
                    if (node.getNodeType() == DomainNode.NODE_TYPE_DMVHOST_NODE)
                        m_RootNode = node;
                }
                for (int i = 0; i < m_Edges.size(); i++)
                {
                    Edge edge = (Edge) m_Edges.elementAt(i);
                    edge.setNodeProvider(this);
                    edge.setToPermanent(true);
                }
            }
        }
        catch (RuntimeException e)
        {
            Trace.printStackTrace(79, e);
            throw new DataStoreException(3, "The saved node graph cannot be used.", e);
        }

        if (m_Nodes == null)
        {
            m_Nodes = new Vector();
            m_Edges = new Vector();
        }
        if (m_PreferredLogicalNodeMap == null)
            m_PreferredLogicalNodeMap = new Hashtable();

        try
        {
            if (m_RootNode == null)
            {
                m_RootNode = new DMVHostNode();
                m_RootNode.setNodeProvider(this);
                m_RootNode.setConnectivity(new Connectivity());
                m_Nodes.addElement(m_RootNode);
                graphChanged = true;
            }
            else
            {
                // The saved root describes the host that wrote the file; take this host's names.
                m_RootNode.updateStates(new DMVHostNode());
            }

            for (int i = 0; i < ORGANIZER_TYPES.length; i++)
            {
                graphChanged |= createOrganizer(i);
            }
        }
        catch (UnknownHostException e)
        {
            Trace.printStackTrace(79, e);
            throw new NodeProviderException(NodeProviderException.UNKNOWN_HOST);
        }

        m_SavedData = new SavedData();
        m_SavedData.nodes = m_Nodes;
        m_SavedData.edges = m_Edges;
        m_SavedData.preferredLogicalNodeMap = m_PreferredLogicalNodeMap;
        m_DataStore.put(PERSISTENT_STATE_KEY, m_SavedData, false);

        m_ServiceBroker = new EMWServiceBroker(this);

        if (graphChanged && m_DataStore.isFlushable())
            flush();

        Trace.println(19, "Exiting NodeProvider.NodeProvider() with " + m_Nodes.size() + " nodes");
    }

    /**
     * Makes sure the organizer at the given index of ORGANIZER_TYPES exists and hangs under the
     * root. Returns true if it had to be created.
     */
    private boolean createOrganizer(int index) throws UnknownHostException
    {
        Integer type = new Integer(ORGANIZER_TYPES[index]);
        DomainNode organizer = (DomainNode) m_PreferredLogicalNodeMap.get(type);
        if (organizer == null)
        {
            // A file converted from an older version may hold the organizer without the map.
            for (int i = 0; i < m_Nodes.size() && organizer == null; i++)
            {
                DomainNode node = (DomainNode) m_Nodes.elementAt(i);
                if (node instanceof LogicalDomainNode && node.getNodeType() == type.intValue())
                    organizer = node;
            }
            if (organizer != null)
                m_PreferredLogicalNodeMap.put(type, organizer);
        }
        if (organizer != null)
            return false;

        organizer = new LogicalDomainNode(ORGANIZER_NAME_KEYS[index], ORGANIZER_ICON_KEYS[index],
                                          type.intValue());
        organizer.setNodeProvider(this);
        organizer.setConnectivity(new Connectivity());
        m_Nodes.addElement(organizer);
        Edge edge = new Edge(this, organizer, m_RootNode);
        linkEdge(edge);
        m_PreferredLogicalNodeMap.put(type, organizer);
        return true;
    }

    ///////////////////////////
    //    GRAPH
    ///////////////////////////

    public DomainNode getRootNode()
    {
        return m_RootNode;
    }

    /** All nodes, the root and the organizers included. */
    public DomainNode[] getNodes()
    {
        synchronized (m_Nodes)
        {
            DomainNode[] nodes = new DomainNode[m_Nodes.size()];
            m_Nodes.copyInto(nodes);
            return nodes;
        }
    }

    public Edge[] getEdges()
    {
        synchronized (m_Edges)
        {
            Edge[] edges = new Edge[m_Edges.size()];
            m_Edges.copyInto(edges);
            return edges;
        }
    }

    /**
     * The organizer that a discovered node of the given type hangs under: a host (1) under the
     * host-managed organizer, an array (2) under the out-of-band one, an aggregation appliance
     * (9) or complex (7) under the aggregated one, an unidentified device (3) under its own.
     */
    public DomainNode getPreferredToNode(int nodeType)
    {
        int organizerType;
        switch (nodeType)
        {
            case DomainNode.NODE_TYPE_SERVER_NODE:
                organizerType = DomainNode.NODE_TYPE_SA_HOST_ORGANIZER_NODE;
                break;
            case DomainNode.NODE_TYPE_SADEVICE_NODE:
                organizerType = DomainNode.NODE_TYPE_SA_DIRECT_ORGANIZER_NODE;
                break;
            case DomainNode.NODE_TYPE_UNIDENTIFIEDDEVICE_NODE:
                organizerType = DomainNode.NODE_TYPE_UNIDENTIFIED_NODE_ORGANIZER_NODE;
                break;
            case DomainNode.NODE_TYPE_COMPLEXDEVICE_NODE:
            case DomainNode.NODE_TYPE_AGGREGATION_APPLIANCE_NODE:
                organizerType = DomainNode.NODE_TYPE_STORAGE_COMPLEX_ORGANIZER_NODE;
                break;
            default:
                return m_RootNode;
        }
        return (DomainNode) m_PreferredLogicalNodeMap.get(new Integer(organizerType));
    }

    /**
     * Merges a discovered graph fragment into the domain: the root node, its out-edges and,
     * recursively, the nodes of its in-edges. Nodes and edges already present are updated from
     * the fragment (new controllers and link paths); the others are added. Out-edges whose
     * parent is still null are hung under the preferred organizer.
     *
     * @param root       the fragment's root (a discovered array, host or unidentified device)
     * @param fireEvents true fires a DomainChangeEvent (2) for the added edges
     * @return the edges added to the domain, in parent-before-child order (may be empty)
     */
    public Edge[] mergeGraph(DomainNode root, boolean fireEvents)
    {
        Vector added = new Vector();
        Vector addedNodes = new Vector();

        Trace.println(19, "Entering NodeProvider.mergeGraph() " + root.getName());
        synchronized (m_GraphLock)
        {
            mergeNode(root, added, addedNodes, new Vector());
        }

        startNewNodes(addedNodes, false);
        Edge[] edges = new Edge[added.size()];
        added.copyInto(edges);
        if (fireEvents && edges.length > 0)
            fireDomainChangeEvent(new DomainChangeEvent(this, 2, edges, null, this));

        Trace.println(19, "Exiting NodeProvider.mergeGraph() with " + edges.length + " new edges");
        return edges;
    }

    private void mergeNode(DomainNode fresh, Vector added, Vector addedNodes, Vector visited)
    {
        for (int i = 0; i < visited.size(); i++)
        {
            if (visited.elementAt(i) == fresh)
                return;
        }
        visited.addElement(fresh);

        Connectivity freshConnectivity = fresh.getConnectivity();
        Edge[] outEdges = (freshConnectivity == null) ? new Edge[0] : freshConnectivity.getOutEdges();
        Edge[] inEdges = (freshConnectivity == null) ? new Edge[0] : freshConnectivity.getInEdges();

        DomainNode target = findNode(fresh);
        if (target == null)
        {
            fresh.setNodeProvider(this);
            fresh.setConnectivity(new Connectivity());
            fresh.setPersistentState(2);
            m_Nodes.addElement(fresh);
            addedNodes.addElement(fresh);
            target = fresh;
        }
        else if (target != fresh)
        {
            target.updateStates(fresh);
        }

        for (int i = 0; i < outEdges.length; i++)
        {
            DomainNode parent = outEdges[i].getToNode();
            if (parent == null)
                parent = getPreferredToNode(fresh.getNodeType());
            DomainNode parentTarget = findNode(parent);
            if (parentTarget == null)
            {
                mergeNode(parent, added, addedNodes, visited);
                parentTarget = findNode(parent);
            }
            mergeEdge(outEdges[i], target, parentTarget, added);
        }

        for (int i = 0; i < inEdges.length; i++)
        {
            mergeNode(inEdges[i].getFromNode(), added, addedNodes, visited);
        }
    }

    private void mergeEdge(Edge fresh, DomainNode from, DomainNode to, Vector added)
    {
        fresh.setFromNode(from);
        fresh.setToNode(to);
        Edge existing = findEdge(fresh);
        if (existing == null)
        {
            fresh.setPersistentState(2);
            linkEdge(fresh);
            added.addElement(fresh);
        }
        else if (existing != fresh)
        {
            existing.updateStates(fresh, false);
        }
    }

    /** Adds a new edge to the domain and to the connectivity of both its ends. */
    private void linkEdge(Edge edge)
    {
        edge.setNodeProvider(this);
        edge.setToPermanent(true);
        m_Edges.addElement(edge);
        edge.getFromNode().getConnectivity().addOutEdge(edge);
        edge.getToNode().getConnectivity().addInEdge(edge);
        if (edge.getFromNode() instanceof SADeviceNode)
        {
            SYMbolDeviceFactory factory = getSYMbolDeviceFactory();
            if (factory != null)
                factory.addLinkEdge(edge);
        }
    }

    /** Takes an edge out of the domain; returns the domain's instance or null. */
    private Edge unlinkEdge(Edge edge)
    {
        Edge existing = findEdge(edge);
        if (existing == null)
            return null;
        m_Edges.removeElement(existing);
        existing.getFromNode().getConnectivity().removeOutEdge(existing);
        existing.getToNode().getConnectivity().removeInEdge(existing);
        for (int i = 0; i < m_DeviceFactories.size(); i++)
        {
            if (m_DeviceFactories.elementAt(i) instanceof SYMbolDeviceFactory)
                ((SYMbolDeviceFactory) m_DeviceFactories.elementAt(i)).removeLinkEdge(existing);
        }
        return existing;
    }

    /**
     * Takes a node and all its edges out of the domain. With cascade, children left without a
     * parent go as well.
     */
    private void unlinkNode(DomainNode node, boolean cascade, Vector removedEdges, Vector removedNodes)
    {
        DomainNode existing = findNode(node);
        if (existing == null || existing == m_RootNode || isOrganizer(existing))
            return;

        Edge[] outEdges = existing.getConnectivity().getOutEdges();
        for (int i = 0; i < outEdges.length; i++)
        {
            if (unlinkEdge(outEdges[i]) != null)
                removedEdges.addElement(outEdges[i]);
        }
        m_Nodes.removeElement(existing);
        removedNodes.addElement(existing);

        Edge[] inEdges = existing.getConnectivity().getInEdges();
        for (int i = 0; i < inEdges.length; i++)
        {
            if (unlinkEdge(inEdges[i]) != null)
                removedEdges.addElement(inEdges[i]);
            DomainNode child = inEdges[i].getFromNode();
            if (cascade && child.getConnectivity().getOutEdges().length == 0)
                unlinkNode(child, true, removedEdges, removedNodes);
        }
    }

    private boolean isOrganizer(DomainNode node)
    {
        return m_PreferredLogicalNodeMap.contains(node);
    }

    private DomainNode findNode(DomainNode node)
    {
        if (node == null)
            return null;
        synchronized (m_Nodes)
        {
            int index = m_Nodes.indexOf(node);
            return (index < 0) ? null : (DomainNode) m_Nodes.elementAt(index);
        }
    }

    private Edge findEdge(Edge edge)
    {
        synchronized (m_Edges)
        {
            int index = m_Edges.indexOf(edge);
            return (index < 0) ? null : (Edge) m_Edges.elementAt(index);
        }
    }

    /** Starts nodes new to the domain once the provider itself runs. */
    private void startNewNodes(Vector nodes, boolean coldStart)
    {
        if (!m_Started)
            return;
        for (int i = 0; i < nodes.size(); i++)
        {
            ((DomainNode) nodes.elementAt(i)).start(coldStart);
        }
    }

    /**
     * Removes the edges between the given nodes and their parents (the parent of a pair may be
     * null to remove the node from every parent). A node left without a parent leaves the
     * domain and is stopped, and so do its children that are left without one. Fires a
     * DomainChangeEvent (5) with the removed edges and saves the domain.
     */
    public void removeNodes(DomainNodeFamilyPair[] pairs, Object initiator)
    {
        Vector removedEdges = new Vector();
        Vector removedNodes = new Vector();

        synchronized (m_GraphLock)
        {
            for (int i = 0; i < pairs.length; i++)
            {
                DomainNode node = findNode(pairs[i].getTheNode());
                DomainNode parent = pairs[i].getParentNode();
                if (node == null)
                    continue;
                if (parent == null)
                {
                    unlinkNode(node, true, removedEdges, removedNodes);
                    continue;
                }
                Edge[] outEdges = node.getConnectivity().getOutEdges();
                for (int j = 0; j < outEdges.length; j++)
                {
                    if (outEdges[j].getToNode().equals(parent) && unlinkEdge(outEdges[j]) != null)
                        removedEdges.addElement(outEdges[j]);
                }
                if (node.getConnectivity().getOutEdges().length == 0)
                    unlinkNode(node, true, removedEdges, removedNodes);
            }
        }
        finishRemoval(removedEdges, removedNodes, initiator, true);
    }

    /** Stops removed nodes, tells the data store and the listeners, and optionally saves. */
    private void finishRemoval(Vector removedEdges, Vector removedNodes, Object initiator, boolean save)
    {
        boolean fromDataStore = (initiator == m_DataStore);
        for (int i = 0; i < removedNodes.size(); i++)
        {
            DomainNode node = (DomainNode) removedNodes.elementAt(i);
            m_PendingStartNodes.removeElement(node);
            if (!fromDataStore)
                m_DataStore.addRemovedNode(node);
            try
            {
                node.stop();
            }
            catch (RuntimeException e)
            {
                Trace.printStackTrace(79, e);
            }
        }
        if (!fromDataStore)
        {
            for (int i = 0; i < removedEdges.size(); i++)
                m_DataStore.addRemovedEdge((Edge) removedEdges.elementAt(i));
        }
        if (removedEdges.isEmpty() && removedNodes.isEmpty())
            return;

        Edge[] edges = new Edge[removedEdges.size()];
        removedEdges.copyInto(edges);
        fireDomainChangeEvent(new DomainChangeEvent(this, 5, null, edges, initiator));
        if (save)
            flushAndLog();
    }

    ///////////////////////////
    //    NodeManager (data store merge)
    ///////////////////////////

    /**
     * Adds a node another program saved. Its edges follow through addEdge; it starts when its
     * first out-edge is in place.
     */
    public void addNode(DomainNode node, Object initiator)
    {
        synchronized (m_GraphLock)
        {
            if (findNode(node) != null)
                return;
            node.setNodeProvider(this);
            node.setConnectivity(new Connectivity());
            m_Nodes.addElement(node);
            m_PendingStartNodes.addElement(node);
        }
        Trace.println(19, "NodeProvider.addNode() " + node.getName());
    }

    /**
     * Removes a node and its edges. When the data store asks (its merge), only that node goes;
     * otherwise its orphaned children go too, the removal is remembered for the next merge and
     * the domain is saved.
     */
    public void removeNode(DomainNode node, Object initiator)
    {
        Vector removedEdges = new Vector();
        Vector removedNodes = new Vector();
        boolean fromDataStore = (initiator == m_DataStore);
        synchronized (m_GraphLock)
        {
            unlinkNode(node, !fromDataStore, removedEdges, removedNodes);
        }
        finishRemoval(removedEdges, removedNodes, initiator, !fromDataStore);
    }

    /** Takes the comment and the alert settings another program saved for the node. */
    public void updateNode(DomainNode node, Object initiator)
    {
        DomainNode existing = findNode(node);
        if (existing == null || existing == node)
            return;
        String description = node.getDescription();
        boolean changed = (description == null) ? existing.getDescription() != null
                                                : !description.equals(existing.getDescription());
        existing.setDescription(description);
        if (!Arrays.equals(existing.getAlertSettings(), node.getAlertSettings()))
            existing.setAlertSettings(node.getAlertSettings());
        else if (changed)
            fireNodeStateChangeEvent(new NodeStateChangeEvent(2, existing));
    }

    /** Adds an edge another program saved, between the domain's instances of its nodes. */
    public void addEdge(Edge edge, Object initiator)
    {
        DomainNode from;
        Vector startNodes = new Vector();
        synchronized (m_GraphLock)
        {
            from = findNode(edge.getFromNode());
            DomainNode to = findNode(edge.getToNode());
            if (from == null || to == null || findEdge(edge) != null)
                return;
            edge.setFromNode(from);
            edge.setToNode(to);
            linkEdge(edge);
            if (m_PendingStartNodes.removeElement(from))
                startNodes.addElement(from);
        }
        startNewNodes(startNodes, m_ColdStart);
        fireDomainChangeEvent(new DomainChangeEvent(this, 6, new Edge[] {edge}, null, initiator));
    }

    /** Removes an edge; its nodes stay (the data store merge removes nodes itself). */
    public void removeEdge(Edge edge, Object initiator)
    {
        removeEdge(edge, initiator, false, false);
    }

    /**
     * Removes an edge; a from-node left without a parent leaves the domain with its orphaned
     * children. Used by an UnidentifiedDeviceNode once its device is found.
     */
    public void removeEdge(Edge edge, Object initiator, boolean flush)
    {
        removeEdge(edge, initiator, true, flush);
    }

    private void removeEdge(Edge edge, Object initiator, boolean removeOrphans, boolean flush)
    {
        Vector removedEdges = new Vector();
        Vector removedNodes = new Vector();
        synchronized (m_GraphLock)
        {
            Edge existing = unlinkEdge(edge);
            if (existing == null)
                return;
            removedEdges.addElement(existing);
            DomainNode from = existing.getFromNode();
            if (removeOrphans && from.getConnectivity().getOutEdges().length == 0)
                unlinkNode(from, true, removedEdges, removedNodes);
        }
        finishRemoval(removedEdges, removedNodes, initiator, flush);
    }

    /**
     * Adds the link paths another program found for an edge. Their states are not taken over:
     * a path's state is not saved.
     */
    public void updateEdge(Edge edge, Object initiator)
    {
        Edge existing = findEdge(edge);
        if (existing == null || existing == edge)
            return;
        zaltevo.shared.LinkPath[] paths = edge.getLinkPath();
        for (int i = 0; i < paths.length; i++)
        {
            if (paths[i] != null && !existing.hasLinkPath(paths[i]))
                existing.addLinkPath(paths[i]);
        }
    }

    ///////////////////////////
    //    DISCOVERY
    ///////////////////////////

    /**
     * Registers a device factory. One factory of each class is kept; a second one of the same
     * class is ignored.
     */
    public void addDeviceFactory(DeviceFactory factory)
    {
        synchronized (m_DeviceFactories)
        {
            for (int i = 0; i < m_DeviceFactories.size(); i++)
            {
                if (m_DeviceFactories.elementAt(i).getClass() == factory.getClass())
                    return;
            }
            m_DeviceFactories.addElement(factory);
        }
        if (m_Started)
            factory.start();
    }

    public SYMbolDeviceFactory getSYMbolDeviceFactory()
    {
        synchronized (m_DeviceFactories)
        {
            for (int i = 0; i < m_DeviceFactories.size(); i++)
            {
                if (m_DeviceFactories.elementAt(i) instanceof SYMbolDeviceFactory)
                    return (SYMbolDeviceFactory) m_DeviceFactories.elementAt(i);
            }
        }
        return null;
    }

    private DeviceFactory[] getDeviceFactories()
    {
        synchronized (m_DeviceFactories)
        {
            DeviceFactory[] factories = new DeviceFactory[m_DeviceFactories.size()];
            m_DeviceFactories.copyInto(factories);
            return factories;
        }
    }

    public EMWServiceBroker getServiceBroker()
    {
        return m_ServiceBroker;
    }

    /**
     * Runs the automatic discovery of every factory (this blocks for the broadcast time). The
     * factories merge what they find and announce it (DomainChangeEvent 2); at the end a
     * DomainChangeEvent 1 carries all new edges (null when none), an OperationProgressEvent of
     * type 2 closes the progress, and the domain is saved.
     *
     * @return the new edges, or null when none were found
     */
    public Edge[] startAutoDiscovery()
    {
        Vector all = new Vector();
        Trace.println(19, "Entering NodeProvider.startAutoDiscovery()");
        DeviceFactory[] factories = getDeviceFactories();
        for (int i = 0; i < factories.length; i++)
        {
            Edge[] edges = factories[i].startAutoDiscovery();
            if (edges != null)
                all.addAll(Arrays.asList(edges));
        }

        Edge[] result = null;
        if (!all.isEmpty())
        {
            result = new Edge[all.size()];
            all.copyInto(result);
        }
        fireDomainChangeEvent(new DomainChangeEvent(this, 1, result, null, this));
        fireOperationProgressEvent(new OperationProgressEvent(this, 100, 2));
        flushAndLog();
        Trace.println(19, "Exiting NodeProvider.startAutoDiscovery() with " + all.size() + " new edges");
        return result;
    }

    /**
     * Asks the factories for the devices at the address without adding them to the domain
     * (the Add dialog's first step).
     *
     * @return the discovered nodes (a host first, then its arrays), or null when the device
     *         reports none
     * @throws NodeProviderException the last factory's error when none could reach the address
     */
    public DomainNode[] discoverDeviceNodes(InetAddress address) throws NodeProviderException
    {
        NodeProviderException failure = null;
        DeviceFactory[] factories = getDeviceFactories();
        for (int i = 0; i < factories.length; i++)
        {
            try
            {
                DomainNode[] nodes = factories[i].discoverDevices(address);
                if (nodes != null && nodes.length > 0)
                    return nodes;
            }
            catch (NodeProviderException e)
            {
                failure = e;
            }
        }
        if (failure != null)
            throw failure;
        if (factories.length == 0)
            throw new NodeProviderException(NodeProviderException.NETWORK_CONNECTION_ERROR);
        return null;
    }

    /**
     * Adds discovered nodes to the domain (the Add dialog's second step): nodes whose parent is
     * not known yet hang under their organizer. Fires a DomainChangeEvent 6 with the new edges,
     * or 4 when nothing was new, and saves the domain.
     */
    public void mergeDiscoveredNodes(DomainNode[] nodes)
    {
        mergeDiscovered(nodes, this);
    }

    private Edge[] mergeDiscovered(DomainNode[] nodes, Object source)
    {
        Vector added = new Vector();
        Vector addedNodes = new Vector();
        if (nodes != null)
        {
            synchronized (m_GraphLock)
            {
                Vector roots = new Vector();
                for (int i = 0; i < nodes.length; i++)
                {
                    if (nodes[i] == null || nodes[i].getConnectivity() == null)
                        continue;
                    Edge[] outEdges = nodes[i].getConnectivity().getOutEdges();
                    for (int j = 0; j < outEdges.length; j++)
                    {
                        if (outEdges[j].getToNode() == null)
                        {
                            outEdges[j].setToNode(getPreferredToNode(nodes[i].getNodeType()));
                            if (!roots.contains(nodes[i]))
                                roots.addElement(nodes[i]);
                        }
                    }
                }
                if (roots.isEmpty() && nodes.length > 0 && nodes[0] != null)
                    roots.addElement(nodes[0]);
                Vector visited = new Vector();
                for (int i = 0; i < roots.size(); i++)
                    mergeNode((DomainNode) roots.elementAt(i), added, addedNodes, visited);
            }
        }
        startNewNodes(addedNodes, false);

        Edge[] edges = new Edge[added.size()];
        added.copyInto(edges);
        if (edges.length > 0)
            fireDomainChangeEvent(new DomainChangeEvent(this, 6, edges, null, source));
        else
            fireDomainChangeEvent(new DomainChangeEvent(this, 4, null, null, source));
        flushAndLog();
        return edges;
    }

    /**
     * Discovers the devices at the address and adds them to the domain (command-line tool,
     * an unidentified device's retries).
     *
     * @return the discovered nodes, or null when the device reports none
     */
    public DomainNode[] discoverDevices(InetAddress address) throws NodeProviderException
    {
        Trace.println(19, "Entering NodeProvider.discoverDevices() " + address);
        DomainNode[] nodes = discoverDeviceNodes(address);
        if (nodes != null)
            mergeDiscovered(nodes, this);
        return nodes;
    }

    /**
     * Adds a device that could not be identified (no array answers at the address) under the
     * unidentified-device organizer. It keeps trying to discover the device and leaves the
     * domain once that succeeds.
     */
    public void createUnidentifiedNode(String address) throws UnknownHostException
    {
        UnidentifiedDeviceNode node = new UnidentifiedDeviceNode(this, address);
        Edge edge = new Edge(this, node, null);
        node.setConnectivity(new Connectivity(null, new Edge[] {edge}));
        mergeDiscovered(new DomainNode[] {node}, this);
    }

    /**
     * Rescans a host: the factories query its addresses again and what they find is merged.
     * Fires a DomainChangeEvent 6 with the new edges, or 4 when nothing was new, and an
     * OperationProgressEvent of type 2 at the end.
     */
    public DomainNode[] refreshNode(DomainNode node) throws NodeProviderException
    {
        DomainNode[] nodes = null;
        DeviceFactory[] factories = getDeviceFactories();
        for (int i = 0; i < factories.length && nodes == null; i++)
        {
            nodes = factories[i].refreshNode(node);
        }
        mergeDiscovered(nodes, this);
        fireOperationProgressEvent(new OperationProgressEvent(node, 100, 2));
        return nodes;
    }

    ///////////////////////////
    //    QUERIES
    ///////////////////////////

    /** The incomplete paths (missing controllers) of all arrays, or null when there are none. */
    public SAPathInfo[] getIncompletePath()
    {
        Vector result = new Vector();
        DomainNode[] nodes = getNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i] instanceof SADeviceNode)
            {
                SAPathInfo[] paths = ((SADeviceNode) nodes[i]).getIncompletePath();
                if (paths != null)
                    result.addAll(Arrays.asList(paths));
            }
        }
        if (result.isEmpty())
            return null;
        SAPathInfo[] paths = new SAPathInfo[result.size()];
        result.copyInto(paths);
        return paths;
    }

    public boolean hasIncompletePaths()
    {
        DomainNode[] nodes = getNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i] instanceof SADeviceNode && ((SADeviceNode) nodes[i]).hasIncompletePath())
                return true;
        }
        return false;
    }

    public boolean hasAtLeastOneArray()
    {
        DomainNode[] nodes = getNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i] instanceof SADeviceNode)
                return true;
        }
        return false;
    }

    ///////////////////////////
    //    LIFE CYCLE
    ///////////////////////////

    /**
     * Starts the enterprise window's domain: every node polls its device again (cold start),
     * then the factories start their link monitors.
     */
    public void start()
    {
        start(true);
    }

    /**
     * Starts the monitor's domain: nodes load their couplers without polling every path first
     * (warm start), then the factories start.
     */
    public void fastStart()
    {
        start(false);
    }

    private void start(boolean coldStart)
    {
        Trace.println(19, "Entering NodeProvider.start() cold=" + coldStart);
        m_ColdStart = coldStart;
        m_Started = true;
        DomainNode[] nodes = getNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            m_PendingStartNodes.removeElement(nodes[i]);
            nodes[i].start(coldStart);
        }
        DeviceFactory[] factories = getDeviceFactories();
        for (int i = 0; i < factories.length; i++)
            factories[i].start();
        Trace.println(19, "Exiting NodeProvider.start()");
    }

    public void stop()
    {
        Trace.println(19, "Entering NodeProvider.stop()");
        m_Started = false;
        DomainNode[] nodes = getNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            try
            {
                nodes[i].stop();
            }
            catch (RuntimeException e)
            {
                Trace.printStackTrace(79, e);
            }
        }
        DeviceFactory[] factories = getDeviceFactories();
        for (int i = 0; i < factories.length; i++)
            factories[i].stop();
        Trace.println(19, "Exiting NodeProvider.stop()");
    }

    /**
     * Writes the domain to the data store file (merging first what another program wrote); a
     * written change is told to a running event monitor, which then reloads the device list.
     */
    public void flush() throws DataStoreException
    {
        m_DataStore.put(PERSISTENT_STATE_KEY, m_SavedData, false);
        m_DataStore.flush();
        if (!m_DataStore.isFlushable())
            return;
        try
        {
            PMClient monitor = new PMClient();
            try
            {
                monitor.connectToPM();
                monitor.notifyUpdate();
            }
            finally
            {
                monitor.closeConnectionSocket();
            }
        }
        catch (Exception notRunning)
        {
            Trace.println(46, "NodeProvider.flush: no monitor told: " + notRunning);
        }
    }

    /** Flushes; a failure is reported to the log listeners (code 7) instead of thrown. */
    private void flushAndLog()
    {
        try
        {
            flush();
        }
        catch (DataStoreException e)
        {
            Trace.printStackTrace(79, e);
            Object[] arguments = {DmvDataStore.getFileName(), DmvDataStore.getBackupFileName()};
            String message = MessageFormat.format(InternalResource.getString("DATA_STORE_ERROR"), arguments);
            fireDMVLogEvent(new DMVLogEvent(this, message, 7));
        }
    }

    ///////////////////////////
    //    LISTENERS AND EVENTS
    ///////////////////////////

    public void addDomainChangeListener(DomainChangeListener l)            { addListener(m_DomainChangeListeners, l); }
    public void removeDomainChangeListener(DomainChangeListener l)         { m_DomainChangeListeners.removeElement(l); }
    public void addNodeStateChangeListener(NodeStateChangeListener l)      { addListener(m_NodeStateChangeListeners, l); }
    public void removeNodeStateChangeListener(NodeStateChangeListener l)   { m_NodeStateChangeListeners.removeElement(l); }
    public void addNodeLinkStateChangeListener(NodeLinkStateChangeListener l)    { addListener(m_NodeLinkStateChangeListeners, l); }
    public void removeNodeLinkStateChangeListener(NodeLinkStateChangeListener l) { m_NodeLinkStateChangeListeners.removeElement(l); }
    public void addNodeAlertListener(NodeAlertListener l)                  { addListener(m_NodeAlertListeners, l); }
    public void removeNodeAlertListener(NodeAlertListener l)               { m_NodeAlertListeners.removeElement(l); }
    public void addOperationProgressListener(OperationProgressListener l)  { addListener(m_OperationProgressListeners, l); }
    public void removeOperationProgressListener(OperationProgressListener l) { m_OperationProgressListeners.removeElement(l); }
    public void addDeviceCouplerShutdownListener(DeviceCouplerShutdownListener l)    { addListener(m_DeviceCouplerShutdownListeners, l); }
    public void addDMVLogListener(DMVLogListener l)                        { addListener(m_DMVLogListeners, l); }
    public void removeDMVLogListener(DMVLogListener l)                     { m_DMVLogListeners.removeElement(l); }

    private static void addListener(Vector listeners, Object listener)
    {
        synchronized (listeners)
        {
            if (!listeners.contains(listener))
                listeners.addElement(listener);
        }
    }

    /** A copy of the listeners, so a listener may remove itself while being called. */
    private static Object[] listeners(Vector listeners)
    {
        return listeners.toArray();
    }

    public void fireDomainChangeEvent(DomainChangeEvent event)
    {
        if (Trace.isTracing(19))
            Trace.println(19, "NodeProvider fires DomainChangeEvent " + event.getEventType());
        Object[] l = listeners(m_DomainChangeListeners);
        for (int i = 0; i < l.length; i++)
            ((DomainChangeListener) l[i]).domainChanged(event);
    }

    public void fireNodeStateChangeEvent(NodeStateChangeEvent event)
    {
        Object[] l = listeners(m_NodeStateChangeListeners);
        for (int i = 0; i < l.length; i++)
            ((NodeStateChangeListener) l[i]).nodeStateChanged(event);
    }

    public void fireNodeLinkStateChangeEvent(NodeLinkStateChangeEvent event)
    {
        Object[] l = listeners(m_NodeLinkStateChangeListeners);
        for (int i = 0; i < l.length; i++)
            ((NodeLinkStateChangeListener) l[i]).linkStateChanged(event);
    }

    public void fireNodeAlertEvent(NodeAlertEvent event)
    {
        Object[] l = listeners(m_NodeAlertListeners);
        for (int i = 0; i < l.length; i++)
            ((NodeAlertListener) l[i]).nodeAlerted(event);
    }

    public void fireOperationProgressEvent(OperationProgressEvent event)
    {
        Object[] l = listeners(m_OperationProgressListeners);
        for (int i = 0; i < l.length; i++)
            ((OperationProgressListener) l[i]).operationProgressed(event);
    }

    public void fireDeviceCouplerShutdownEvent(DeviceCouplerShutdownEvent event)
    {
        Object[] l = listeners(m_DeviceCouplerShutdownListeners);
        for (int i = 0; i < l.length; i++)
            ((DeviceCouplerShutdownListener) l[i]).deviceCouplerShutdown(event);
    }

    public void fireDMVLogEvent(DMVLogEvent event)
    {
        Object[] l = listeners(m_DMVLogListeners);
        for (int i = 0; i < l.length; i++)
            ((DMVLogListener) l[i]).doDMVLog(event);
    }
}
