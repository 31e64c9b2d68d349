/*
 * Shows a storage array's host topology as a tree and, beside it, a table of the volume mappings
 * that the selected tree node sees. notify rebuilds the tree from a StorageArrayInfo and then
 * refills the table through showMappings. Tree selections refill the table and fire a topology
 * event to the selection listeners. A table row fires an event carrying its MappingInfo, looked up
 * through m_Shown, whose entries line up with the table's mapping rows. While the tree is being
 * rebuilt, m_Rebuilding makes both selection listeners ignore the programmatic selection changes,
 * so a rebuild fires no events.
 */
package zaltevo.v0914api00.sam.mapping;

import zaltevo.v0914api00.sam.jal.MappingInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.VolumeInfo;
import zaltevo.v0914api00.sam.main.Resource;
import zaltevo.v0914api00.sam.util.LaunchPopupEvent;
import zaltevo.v0914api00.sam.util.LaunchPopupListener;
import zaltevo.v0914api00.sam.util.SelectionEvent;
import zaltevo.v0914api00.sam.util.SelectionListener;
import zaltevo.v0914api00.symbol.Host;
import zaltevo.v0914api00.symbol.HostGroup;
import zaltevo.v0914api00.symbol.HostPort;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.help.HelpBroker;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The mappings view of the array management window: on the left the topology (the array, its
 * undefined mappings, the default group, host groups, hosts and their host ports), on the right
 * the volume-to-LUN mappings the selected topology node sees. Selections fire SelectionEvents of
 * view type 100 (8 root, 20 undefined mappings, 13 default group, 11 host group, 12 host,
 * 24 host ports, 14 host port, 15 mapping); the popup trigger fires LaunchPopupEvent 9 on the
 * root.
 */
public class MappingView extends JPanel
{
    /** A topology node: its selection code, label, and the mapping owner token (null = all). */
    static class Node
    {
        final int m_SelectionType;
        final String m_Label;
        /**
         * Compared as a byte array against each mapping's map ref in showMappings. The default
         * group holds an empty array, so it matches mappings whose ref is empty. The root and
         * undefined-mappings nodes hold null, which never matches.
         */
        final Object m_Object;

        Node(int selectionType, String label, Object object)
        {
            m_SelectionType = selectionType;
            m_Label = label;
            m_Object = object;
        }

        public String toString()
        {
            return m_Label;
        }
    }

    private final StorageArrayFacade m_Facade;
    private final JFrame m_Frame;
    private final MappingExecutor m_MappingExecutor;
    private final JTree m_TopologyTree = new JTree(new DefaultMutableTreeNode());
    /**
     * Four read-only columns (scope, volume, LUN, capacity), filled only by row().
     */
    private final DefaultTableModel m_TableModel = new DefaultTableModel(0, 4) {
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    };
    private final JTable m_MappingTable = new JTable(m_TableModel);
    /**
     * Both listener lists are copied to arrays before dispatch, so a listener that adds another
     * listener during a callback does not disturb the loop in progress.
     */
    private final List m_SelectionListeners = new ArrayList();
    private final List m_PopupListeners = new ArrayList();
    private StorageArrayInfo m_Info;
    /**
     * Holds one entry per mapping row of the table, in row order. Unmapped-volume rows are
     * appended after these entries, so their row indexes fall at or beyond its length.
     */
    private MappingInfo[] m_Shown = new MappingInfo[0];
    /**
     * Null means no search; an empty string is stored as null.
     */
    private String m_FindCriteria;
    /**
     * Non-null while the start-up note is open, which stops validateTopologyExists from opening a
     * second one.
     */
    private JDialog m_StartUpHelp;
    /**
     * True only inside notify's try block. The tree and table listeners check it so that restoring
     * the selection there fires no events.
     */
    private boolean m_Rebuilding;

    /**
     * @param facade     the array
     * @param frame      the window
     * @param helpBroker the window's help
     * @param mode       1 = the view of the management window
     */
    public MappingView(StorageArrayFacade facade, JFrame frame, HelpBroker helpBroker, int mode)
    {
        m_Facade = facade;
        m_Frame = frame;
        // notify at the end of the constructor sets m_Info, which canCreatePartitions,
        // canDefineMappings and validateTopologyExists read.
        m_MappingExecutor = new MappingExecutor(frame, facade, helpBroker);
        setLayout(new BorderLayout());
        m_TopologyTree.setName("topologyTree");
        m_MappingTable.setName("mappingTable");
        m_TableModel.setColumnIdentifiers(new Object[] {
            Resource.getString("MAPPING_COLUMN_SCOPE"), Resource.getString("MAPPING_COLUMN_VOLUME"),
            Resource.getString("MAPPING_COLUMN_LUN"), Resource.getString("MAPPING_COLUMN_CAPACITY") });
        m_MappingTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                          new JScrollPane(m_TopologyTree), new JScrollPane(m_MappingTable));
        split.setResizeWeight(0.4);
        add(split, BorderLayout.CENTER);
        m_TopologyTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e)
            {
                // The selection count check skips deselection events, and fireTopologySelection
                // needs a selected path.
                if (!m_Rebuilding && m_TopologyTree.getSelectionCount() > 0)
                {
                    showMappings();
                    fireTopologySelection();
                }
            }
        });
        m_MappingTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e)
            {
                int row = m_MappingTable.getSelectedRow();
                // Adjusting events are ignored so that a mouse drag fires once. The bound on
                // m_Shown means unmapped-volume rows fire nothing.
                if (!m_Rebuilding && !e.getValueIsAdjusting() && row >= 0 && row < m_Shown.length)
                    fire(new SelectionEvent(MappingView.this, SelectionEvent.MAPPING_VIEW, 15, m_Shown[row]));
            }
        });
        m_TopologyTree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e)
            {
                popup(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                popup(e);
            }

            private void popup(MouseEvent e)
            {
                TreePath path = m_TopologyTree.getPathForLocation(e.getX(), e.getY());
                // A path count of 1 means the click hit the root node; other nodes get no popup.
                if (!e.isPopupTrigger() || path == null || path.getPathCount() != 1)
                    return;
                // The root is selected before the popup, so listeners see the node it applies to.
                m_TopologyTree.setSelectionPath(path);
                Object[] listeners = m_PopupListeners.toArray();
                for (int i = 0; i < listeners.length; i++)
                    ((LaunchPopupListener) listeners[i]).performPopup(
                        new LaunchPopupEvent(m_TopologyTree, 9, e.getX(), e.getY()));
            }
        });
        notify(facade.getStorageArrayInfo());
    }

    public MappingExecutor getMappingExecutor()
    {
        return m_MappingExecutor;
    }

    public void addSelectionListener(SelectionListener listener)
    {
        m_SelectionListeners.add(listener);
    }

    public void addLaunchPopupListener(LaunchPopupListener listener)
    {
        m_PopupListeners.add(listener);
    }

    /** @return true when the array allows another storage partition */
    public boolean canCreatePartitions()
    {
        // Both parts must hold: a partitions feature is enabled, and fewer partitions are defined
        // than the feature's maximum.
        return m_Info.isAnyPartitionsFeatureEnabled()
            && m_Info.getDefinedPartitionCount() < m_Info.getFeatureParameters().getMaxPartitionCount();
    }

    /** @return true when some volume is mapped to nothing yet */
    public boolean canDefineMappings()
    {
        return unmapped().length > 0;
    }

    public void doThisBeforeVisible()
    {
        // getRowCount grows as rows expand, so the loop also opens nested nodes that appear during
        // it.
        for (int i = 0; i < m_TopologyTree.getRowCount(); i++)
            m_TopologyTree.expandRow(i);
        // Selecting the root runs the tree listener, which fills the table and fires the first
        // selection event.
        if (m_TopologyTree.getSelectionCount() == 0)
            m_TopologyTree.setSelectionRow(0);
    }

    public Object getFindCriteria()
    {
        return m_FindCriteria;
    }

    public void setFindCriteria(String criteria)
    {
        m_FindCriteria = (criteria == null || criteria.length() == 0) ? null : criteria;
    }

    /**
     * Selects the next topology node after the selected one whose label contains the search text,
     * ignoring case; wraps around.
     *
     * @return true when a node was found
     */
    public boolean find()
    {
        if (m_FindCriteria == null)
            return false;
        // Matching ignores case because both the search text and each label are lowered.
        String text = m_FindCriteria.toLowerCase();
        List paths = new ArrayList();
        for (Enumeration e = ((DefaultMutableTreeNode) m_TopologyTree.getModel().getRoot()).preorderEnumeration();
             e.hasMoreElements();)
            paths.add(new TreePath(((DefaultMutableTreeNode) e.nextElement()).getPath()));
        // The result is -1 when nothing is selected, so the search then starts from the root.
        int start = paths.indexOf(m_TopologyTree.getSelectionPath());
        for (int k = 1; k <= paths.size(); k++)
        {
            // The search wraps and visits the selected node last. With 5 nodes and the selection
            // at index 3, it checks 4, 0, 1, 2 and then 3. With no selection (start -1), it checks
            // 0 through 4.
            TreePath path = (TreePath) paths.get((start + k + paths.size()) % paths.size());
            // The user object is a Node, whose toString gives its label.
            if (String.valueOf(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject())
                    .toLowerCase().indexOf(text) >= 0)
            {
                m_TopologyTree.setSelectionPath(path);
                m_TopologyTree.scrollPathToVisible(path);
                return true;
            }
        }
        return false;
    }

    /** Fires the current selection again. */
    public void postCurrentSelection()
    {
        // With no selection, setting row 0 fires through the tree listener. Otherwise a selected
        // mapping row takes precedence over the tree node.
        if (m_TopologyTree.getSelectionCount() == 0)
            m_TopologyTree.setSelectionRow(0);
        else if (m_MappingTable.getSelectedRow() >= 0 && m_MappingTable.getSelectedRow() < m_Shown.length)
            fire(new SelectionEvent(this, SelectionEvent.MAPPING_VIEW, 15, m_Shown[m_MappingTable.getSelectedRow()]));
        else
            fireTopologySelection();
    }

    /**
     * When the array has no hosts yet, shows a note that the topology is defined with the
     * Mappings menu (closed by closeMappingStartUpHelp).
     */
    public void validateTopologyExists(JFrame frame)
    {
        // The note is shown only when there are no hosts and no note is already open.
        if (m_Info.getHosts().length > 0 || m_StartUpHelp != null)
            return;
        // The dialog is not modal, so the window stays usable while the note is open.
        m_StartUpHelp = new JDialog(frame, Resource.getString("MAPPING_STARTUP_HELP_TITLE"), false);
        m_StartUpHelp.getContentPane().add(new JLabel(Resource.getString("MAPPING_STARTUP_HELP_TEXT")));
        m_StartUpHelp.pack();
        m_StartUpHelp.setLocationRelativeTo(frame);
        m_StartUpHelp.setVisible(true);
    }

    public void closeMappingStartUpHelp()
    {
        if (m_StartUpHelp != null)
        {
            m_StartUpHelp.dispose();
            // Clearing the field lets validateTopologyExists open the note again later.
            m_StartUpHelp = null;
        }
    }

    /** Rebuilds the topology from the array, keeping the selected node where it still exists. */
    public void notify(StorageArrayInfo info)
    {
        m_Info = info;
        TreePath old = m_TopologyTree.getSelectionPath();
        // The selection is remembered by label, because the rebuild creates all-new node objects.
        String selected = old == null ? null : String.valueOf(((DefaultMutableTreeNode) old.getLastPathComponent()).getUserObject());
        m_Rebuilding = true;
        try
        {
            DefaultMutableTreeNode root = node(8, "TREE_MAPPING_ROOT", info.getUserAssignedLabel(), null);
            // The undefined-mappings node exists only while at least one volume has no mapping.
            if (unmapped().length > 0)
                root.add(node(20, "TREE_UNDEFINED_MAPPINGS", "", null));
            DefaultMutableTreeNode defaultGroup = node(13, "TREE_DEFAULT_GROUP", "", new byte[0]);
            root.add(defaultGroup);
            HostGroup[] groups = info.getHostGroups();
            Host[] hosts = info.getHosts();
            // Hosts whose group ref token is empty belong to no host group and hang directly under
            // the default group.
            for (int h = 0; h < hosts.length; h++)
                if (hosts[h].getHostGroupRef().getRefToken().length == 0)
                    defaultGroup.add(hostNode(hosts[h]));
            for (int g = 0; g < groups.length; g++)
            {
                DefaultMutableTreeNode group = node(11, "TREE_HOST_GROUP", groups[g].getLabel(), groups[g].getHostGroupRef().getRefToken());
                for (int h = 0; h < hosts.length; h++)
                    if (hosts[h].getHostGroupRef().equals(groups[g].getHostGroupRef()))
                        group.add(hostNode(hosts[h]));
                // Host groups are nested under the default group, so a group's path includes the
                // default group, and it also sees the default group's mappings.
                defaultGroup.add(group);
            }
            m_TopologyTree.setModel(new DefaultTreeModel(root));
            for (int i = 0; i < m_TopologyTree.getRowCount(); i++)
                m_TopologyTree.expandRow(i);
            // The first node in preorder with the old label is reselected. If several nodes share
            // that label, the first one wins. If none matches, nothing is selected.
            if (selected != null)
                for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();)
                {
                    DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                    if (String.valueOf(n.getUserObject()).equals(selected))
                    {
                        m_TopologyTree.setSelectionPath(new TreePath(n.getPath()));
                        break;
                    }
                }
            // Called explicitly, because the selection listener is muted during the rebuild.
            showMappings();
        }
        finally
        {
            m_Rebuilding = false;
        }
    }

    // ------------------------------------------------------------------ helpers

    private DefaultMutableTreeNode hostNode(Host host)
    {
        DefaultMutableTreeNode node = node(12, "TREE_HOST", host.getLabel(), host.getHostRef().getRefToken());
        HostPort[] ports = m_Info.getHostPorts();
        // Port nodes carry the host's token rather than their own, so selecting a port or the
        // ports node shows the host's mappings.
        DefaultMutableTreeNode portsNode = node(24, "TREE_HOST_PORTS", "", host.getHostRef().getRefToken());
        for (int p = 0; p < ports.length; p++)
            if (ports[p].getHostRef().equals(host.getHostRef()))
                portsNode.add(node(14, "TREE_HOST_PORT", ports[p].getLabel(), host.getHostRef().getRefToken()));
        // A host without ports gets no empty ports node.
        if (portsNode.getChildCount() > 0)
            node.add(portsNode);
        return node;
    }

    private static DefaultMutableTreeNode node(int type, String key, String name, Object object)
    {
        // The resource pattern receives the name as argument {0}. Fixed nodes pass an empty name.
        return new DefaultMutableTreeNode(new Node(type,
            MessageFormat.format(Resource.getString(key), new Object[] { name }), object));
    }

    private VolumeInfo[] unmapped()
    {
        List result = new ArrayList();
        VolumeInfo[] volumes = m_Info.getVolumeInfos();
        MappingInfo[] mappings = m_Info.getMappingInfos();
        for (int v = 0; v < volumes.length; v++)
        {
            boolean mapped = false;
            // A volume counts as mapped if any mapping refers to it; the check compares every
            // volume with every mapping.
            for (int m = 0; m < mappings.length; m++)
                mapped |= volumes[v].equals(mappings[m].getVolumeInfo());
            if (!mapped)
                result.add(volumes[v]);
        }
        return (VolumeInfo[]) result.toArray(new VolumeInfo[0]);
    }

    // Shows the mappings the selected node sees: its own and those of the groups above it
    // (all of them for the array node); the unmapped volumes for the undefined mappings node.
    private void showMappings()
    {
        TreePath path = m_TopologyTree.getSelectionPath();
        MappingInfo[] all = m_Info.getMappingInfos();
        List shown = new ArrayList();
        m_TableModel.setRowCount(0);
        if (path != null)
        {
            Node selected = (Node) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
            // Publishes through a static field of MappingExecutor whether the undefined-mappings
            // node is selected.
            MappingExecutor.m_UndefinedMappingsSelected = selected.m_SelectionType == 20;
            for (int m = 0; m < all.length; m++)
            {
                // The root sees every mapping. Any other node sees a mapping when some node on its
                // path, from the root down, owns the mapping's ref. For example, a host inside a
                // group sees the default group's, the group's and its own mappings.
                boolean sees = selected.m_SelectionType == 8;
                Object[] nodes = path.getPath();
                for (int i = 0; i < nodes.length && !sees; i++)
                {
                    Object owner = ((Node) ((DefaultMutableTreeNode) nodes[i]).getUserObject()).m_Object;
                    sees = owner instanceof byte[] && Arrays.equals((byte[]) owner, all[m].getMapping().getMapRef());
                }
                // Mappings without volume info get no row and no m_Shown entry, which keeps
                // m_Shown aligned with the rows.
                if (sees && all[m].getVolumeInfo() != null)
                {
                    shown.add(all[m]);
                    row(scope(all[m]), all[m].getVolumeInfo(), String.valueOf(all[m].getLun()));
                }
            }
            VolumeInfo[] unmapped = selected.m_SelectionType == 20 ? unmapped() : new VolumeInfo[0];
            for (int v = 0; v < unmapped.length; v++)
                row(selected.m_Label, unmapped[v], "");
        }
        m_Shown = (MappingInfo[]) shown.toArray(new MappingInfo[0]);
    }

    private void row(String scope, VolumeInfo volume, String lun)
    {
        m_TableModel.addRow(new Object[] { scope, volume.getLabel(), lun,
            String.valueOf(Math.round(volume.getCapacity() * 10.0 / (1L << 30)) / 10.0) });
    }

    private String scope(MappingInfo mapping)
    {
        byte[] owner = mapping.getMapping().getMapRef();
        HostGroup[] groups = m_Info.getHostGroups();
        // Host groups are checked before hosts. A ref that matches neither is labelled as the
        // default group.
        for (int g = 0; g < groups.length; g++)
            if (Arrays.equals(groups[g].getHostGroupRef().getRefToken(), owner))
                return MessageFormat.format(Resource.getString("TREE_HOST_GROUP"), new Object[] { groups[g].getLabel() });
        Host[] hosts = m_Info.getHosts();
        for (int h = 0; h < hosts.length; h++)
            if (Arrays.equals(hosts[h].getHostRef().getRefToken(), owner))
                return MessageFormat.format(Resource.getString("TREE_HOST"), new Object[] { hosts[h].getLabel() });
        return Resource.getString("TREE_DEFAULT_GROUP");
    }

    private void fireTopologySelection()
    {
        // Callers reach this only when a path is selected; otherwise getSelectionPath would be
        // null.
        Node node = (Node) ((DefaultMutableTreeNode) m_TopologyTree.getSelectionPath().getLastPathComponent()).getUserObject();
        fire(new SelectionEvent(this, SelectionEvent.MAPPING_VIEW, node.m_SelectionType, node));
    }

    private void fire(SelectionEvent event)
    {
        Object[] listeners = m_SelectionListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
            ((SelectionListener) listeners[i]).actionPerformed(event);
    }
}
