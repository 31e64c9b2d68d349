/*
 * Builds two Swing trees from one StorageArrayInfo snapshot and turns user actions on them into
 * events for the registered listeners. notify replaces both tree models while m_Rebuilding keeps
 * the selection listeners quiet. It then puts back the previously selected nodes by matching their
 * label paths and, if the panel is showing, fires the current selection once. Each tree node
 * carries a Node holding its object, its selection and popup codes and its label; find and the
 * restore step both compare labels. The two trees share one selection: choosing a node in either
 * clears the other, and the fired selection comes from whichever tree holds it.
 */
package zaltevo.v0914api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.jal.ControllerInfo;
import zaltevo.v0914api00.sam.jal.DriveInfo;
import zaltevo.v0914api00.sam.jal.FreeExtentInfo;
import zaltevo.v0914api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.TrayInfo;
import zaltevo.v0914api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0914api00.sam.jal.VolumeInfo;
import zaltevo.v0914api00.sam.main.Resource;
import zaltevo.v0914api00.sam.util.LaunchPopupEvent;
import zaltevo.v0914api00.sam.util.LaunchPopupListener;
import zaltevo.v0914api00.sam.util.SelectionEvent;
import zaltevo.v0914api00.sam.util.SelectionListener;
import zaltevo.v0914api00.symbol.AbstractVolRef;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The logical/physical view of the array management window: on the left the logical tree (the
 * array, its unconfigured capacity, its volume groups with their volumes, snapshots and free
 * capacity), on the right the physical tree (trays with their controllers and drives).
 * Selecting an object fires a SelectionEvent of view type 101 with the object's selection code;
 * the popup trigger fires a LaunchPopupEvent with the object's popup code.
 */
public class ConfigurationView extends JPanel
{
    /** True while the array has drives that belong to no volume group (set on each rebuild). */
    public static boolean m_HasUnconfiguredCapacity = false;

    /** One tree node: the object, its selection code, its popup code and its label. */
    static class Node
    {
        /**
         * The array, group, volume, snapshot, extent, tray or controller info. For a drive it is a
         * one-element DriveInfo array, so one selected drive and several selected drives both
         * reach listeners as DriveInfo[].
         */
        final Object m_Object;
        /**
         * Passed as the selection type of the SelectionEvent; 3 marks a drive.
         */
        final int m_SelectionType;
        /**
         * Passed to LaunchPopupEvent; a negative value (trays use -1) means the node opens no
         * popup.
         */
        final int m_PopupType;
        final String m_Label;

        Node(Object object, int selectionType, int popupType, String label)
        {
            m_Object = object;
            m_SelectionType = selectionType;
            m_PopupType = popupType;
            m_Label = label;
        }

        /**
         * JTree renders this label, and selectedLabels, restore and find all compare it, so two
         * nodes with equal labels are indistinguishable to them.
         */
        public String toString()
        {
            return m_Label;
        }
    }

    private final JFrame m_Frame;
    private final StorageArrayFacade m_Facade;
    private final ConfigViewExecutor m_ConfigExecutor;
    /**
     * Both trees start with an empty root, which the notify call in the constructor replaces.
     */
    private final JTree m_LogicalTree = new JTree(new DefaultMutableTreeNode());
    private final JTree m_PhysicalTree = new JTree(new DefaultMutableTreeNode());
    private final List m_SelectionListeners = new ArrayList();
    private final List m_PopupListeners = new ArrayList();
    /**
     * Set each time fireSelection runs and never cleared, so it keeps the last selection even
     * after that node is gone.
     */
    private SelectionEvent m_CurrentSelection;
    private String m_FindCriteria;
    /**
     * True only while notify swaps the models and restores the selection, so the setModel and
     * addSelectionPath calls fire no SelectionEvents.
     */
    private boolean m_Rebuilding;

    public ConfigurationView(JFrame frame, StorageArrayFacade facade)
    {
        m_Frame = frame;
        m_Facade = facade;
        m_ConfigExecutor = new ConfigViewExecutor(frame, facade);
        setLayout(new BorderLayout());
        m_LogicalTree.setName("logicalTree");
        m_PhysicalTree.setName("physicalTree");
        // Only the logical tree is limited to one node. The physical tree keeps JTree's default
        // multiple selection, which lets several drives be chosen together.
        m_LogicalTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                          new JScrollPane(m_LogicalTree), new JScrollPane(m_PhysicalTree));
        // Extra width is split equally between the two trees.
        split.setResizeWeight(0.5);
        add(split, BorderLayout.CENTER);
        // Hooked both ways, so a selection in either tree clears the other.
        hook(m_LogicalTree, m_PhysicalTree);
        hook(m_PhysicalTree, m_LogicalTree);
        // The first build happens before the panel is showing, so notify fires no selection here;
        // doThisBeforeVisible makes the first selection.
        notify(facade.getStorageArrayInfo());
    }

    // Selection in one tree clears the other; the popup trigger selects the node under the mouse.
    private void hook(final JTree tree, final JTree other)
    {
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e)
            {
                // other.clearSelection() below fires the other tree's listener with a count of 0.
                // The count check makes that call return, so the two trees don't keep clearing
                // each other.
                if (m_Rebuilding || tree.getSelectionCount() == 0)
                    return;
                other.clearSelection();
                fireSelection(tree);
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e)
            {
                popup(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                popup(e);
            }

            // Checked on both press and release, because platforms report the popup trigger on
            // different mouse events.
            private void popup(MouseEvent e)
            {
                if (!e.isPopupTrigger())
                    return;
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path == null)
                    return;
                // An already selected node is left as it is, so right-clicking one of several
                // selected drives keeps the multiple selection.
                if (!tree.isPathSelected(path))
                    tree.setSelectionPath(path);
                Node node = (Node) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                // Changing the selection above has already fired a SelectionEvent, so listeners
                // see the new selection before the popup event.
                if (node.m_PopupType >= 0)
                    firePopup(new LaunchPopupEvent(tree, node.m_PopupType, e.getX(), e.getY()));
            }
        });
    }

    public ConfigViewExecutor getConfigExecutor()
    {
        return m_ConfigExecutor;
    }

    public void addSelectionListener(SelectionListener listener)
    {
        m_SelectionListeners.add(listener);
    }

    public void addLaunchPopupListener(LaunchPopupListener listener)
    {
        m_PopupListeners.add(listener);
    }

    /** Expands both trees and selects the array when nothing is selected. */
    public void doThisBeforeVisible()
    {
        // Expanding first makes row 0 the array node of the logical tree. Selecting it fires the
        // first SelectionEvent, since m_Rebuilding is false here.
        expandAll(m_LogicalTree);
        expandAll(m_PhysicalTree);
        if (m_LogicalTree.getSelectionCount() == 0 && m_PhysicalTree.getSelectionCount() == 0)
            m_LogicalTree.setSelectionRow(0);
    }

    /**
     * Fires the current selection again (e.g. when the view becomes the current one); nothing
     * while nothing is selected (as while the window is being built).
     */
    public void postCurrentSelection()
    {
        // The physical tree takes precedence because, with the trees clearing each other, at most
        // one of them holds a selection.
        JTree tree = m_PhysicalTree.getSelectionCount() > 0 ? m_PhysicalTree : m_LogicalTree;
        if (tree.getSelectionCount() > 0)
            fireSelection(tree);
    }

    /** @return the text of the last search, or null when nothing was searched yet */
    public Object getFindCriteria()
    {
        return m_FindCriteria;
    }

    public void setFindCriteria(String criteria)
    {
        // Empty text is stored as null, so find then returns false without searching.
        m_FindCriteria = (criteria == null || criteria.length() == 0) ? null : criteria;
    }

    /**
     * Selects the next object (logical tree first, then physical) after the current selection
     * whose label contains the search text, ignoring case; wraps around.
     *
     * @return true when an object was found
     */
    public boolean find()
    {
        if (m_FindCriteria == null)
            return false;
        // Matching ignores case because both the criteria and each label are lowered.
        String text = m_FindCriteria.toLowerCase();
        // Entries are {tree, path} pairs in preorder, logical tree first, so the search follows
        // the order the trees show when fully expanded.
        List all = new ArrayList();
        collect(m_LogicalTree, all);
        collect(m_PhysicalTree, all);
        // Ends as the index of the last selected entry, or -1 when nothing is selected, in which
        // case the search starts at entry 0.
        int start = -1;
        for (int i = 0; i < all.size(); i++)
        {
            Object[] entry = (Object[]) all.get(i);
            if (((JTree) entry[0]).isPathSelected((TreePath) entry[1]))
                start = i;
        }
        // With 4 entries and start = 1, k runs 1 to 4 and visits 2, 3, 0 and finally 1. It wraps
        // around and checks the current node last, so it is found again only when nothing else
        // matches.
        for (int k = 1; k <= all.size(); k++)
        {
            Object[] entry = (Object[]) all.get((start + k) % all.size());
            TreePath path = (TreePath) entry[1];
            Node node = (Node) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
            if (node.m_Label.toLowerCase().indexOf(text) >= 0)
            {
                select((JTree) entry[0], path);
                return true;
            }
        }
        // Logged at trace level 8 only; the selection is left unchanged.
        Trace.println(8, "ConfigurationView - find: no object matches " + m_FindCriteria);
        return false;
    }

    /** Selects the volume or snapshot with the reference in the logical tree. */
    public void findVolume(AbstractVolRef ref)
    {
        // A null reference selects nothing and leaves the current selection.
        if (ref == null)
            return;
        List all = new ArrayList();
        collect(m_LogicalTree, all);
        for (int i = 0; i < all.size(); i++)
        {
            TreePath path = (TreePath) ((Object[]) all.get(i))[1];
            Object object = ((Node) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()).m_Object;
            // Volumes match on their volume reference and snapshots on their snapshot reference;
            // the first match in preorder wins.
            if ((object instanceof VolumeInfo && ref.equals(((VolumeInfo) object).getVolumeRef()))
                || (object instanceof SnapshotVolumeInfo && ref.equals(((SnapshotVolumeInfo) object).getSnapshotRef())))
            {
                select(m_LogicalTree, path);
                return;
            }
        }
    }

    /** Rebuilds both trees from the array, keeping the selected objects (by label path) where they still exist. */
    public void notify(StorageArrayInfo info)
    {
        // The old selection is captured as label paths before the models are replaced, because the
        // old TreePaths point at nodes that are discarded.
        String[][] logical = selectedLabels(m_LogicalTree);
        String[][] physical = selectedLabels(m_PhysicalTree);
        // The flag is reset in finally, so a failure while building the trees can't leave
        // selection events blocked.
        m_Rebuilding = true;
        try
        {
            m_LogicalTree.setModel(new DefaultTreeModel(buildLogical(info)));
            m_PhysicalTree.setModel(new DefaultTreeModel(buildPhysical(info)));
            expandAll(m_LogicalTree);
            expandAll(m_PhysicalTree);
            restore(m_LogicalTree, logical);
            restore(m_PhysicalTree, physical);
        }
        finally
        {
            m_Rebuilding = false;
        }
        // A single SelectionEvent follows the rebuild, and only while the panel is on screen.
        if (isShowing())
            postCurrentSelection();
    }

    // ------------------------------------------------------------------ trees

    private static String capacity(long bytes)
    {
        // Converts bytes to GiB with one decimal: 1610612736 bytes gives 15.0 after multiplying by
        // ten and dividing by 2^30, which rounds to 15 and then becomes 1.5.
        return MessageFormat.format(Resource.getString("TREE_CAPACITY_GB"),
                                    new Object[] { String.valueOf(Math.round(bytes * 10.0 / (1L << 30)) / 10.0) });
    }

    private static String status(StorageArrayInfo info)
    {
        // Needs attention wins over fixing, and optimal is shown only when neither is set.
        return Resource.getString(info.isNeedsAttention() ? "STATUS_NEEDS_ATTENTION"
                                  : info.isFixing() ? "STATUS_FIXING" : "STATUS_OPTIMAL");
    }

    /**
     * Builds a node whose label is the translated key formatted with args.
     */
    private static DefaultMutableTreeNode node(Object object, int selectionType, int popupType, String key, Object[] args)
    {
        return new DefaultMutableTreeNode(
            new Node(object, selectionType, popupType, MessageFormat.format(Resource.getString(key), args)));
    }

    private DefaultMutableTreeNode buildLogical(StorageArrayInfo info)
    {
        DefaultMutableTreeNode root = node(info, 7, 0, "TREE_STORAGE_ARRAY", new Object[] { info.getUserAssignedLabel(), status(info) });
        // Unconfigured capacity is the summed raw capacity of the drives reported as available.
        long unconfigured = 0;
        DriveInfo[] drives = info.getDriveInfos();
        for (int i = 0; i < drives.length; i++)
            if (drives[i].getAvailable())
                unconfigured += drives[i].getRawCapacity();
        // This static flag is shared by every instance and is rewritten on each logical rebuild;
        // with no available drives it is false and no unconfigured node is added.
        m_HasUnconfiguredCapacity = unconfigured > 0;
        if (m_HasUnconfiguredCapacity)
            root.add(node(info, 6, 6, "TREE_UNCONFIGURED_CAPACITY", new Object[] { capacity(unconfigured) }));
        VolumeGroupInfo[] groups = info.getVolumeGroupInfos();
        for (int g = 0; g < groups.length; g++)
        {
            DefaultMutableTreeNode group = node(groups[g], 2, 4, "TREE_VOLUME_GROUP",
                new Object[] { groups[g].getLabel(), String.valueOf(groups[g].getRaidLevel().getValue()) });
            VolumeInfo[] volumes = info.getVolumeInfosInVolGroup(groups[g].getVolumeGroupRef());
            for (int v = 0; v < volumes.length; v++)
            {
                boolean repository = volumes[v].isRepository();
                // Repository volumes get selection code 10 and popup code 8 instead of 1 and 1.
                DefaultMutableTreeNode volume = node(volumes[v], repository ? 10 : 1, repository ? 8 : 1, "TREE_VOLUME",
                    new Object[] { volumes[v].getLabel(), capacity(volumes[v].getCapacity()) });
                // Snapshots hang under their base volume, looked up by the volume's reference.
                SnapshotVolumeInfo[] snapshots = info.getSnapshotVolumeInfosInVolume(volumes[v].getVolumeRef());
                for (int s = 0; s < snapshots.length; s++)
                    volume.add(node(snapshots[s], 9, 7, "TREE_SNAPSHOT", new Object[] { snapshots[s].getLabel() }));
                group.add(volume);
            }
            // Free extents are added after all volumes of the group, so they are listed last.
            FreeExtentInfo[] free = info.getFreeExtentInfosInVolGroup(groups[g].getVolumeGroupRef());
            for (int f = 0; f < free.length; f++)
                group.add(node(free[f], 5, 5, "TREE_FREE_CAPACITY", new Object[] { capacity(free[f].getRawCapacity()) }));
            root.add(group);
        }
        return root;
    }

    private DefaultMutableTreeNode buildPhysical(StorageArrayInfo info)
    {
        DefaultMutableTreeNode root = node(info, 7, 0, "TREE_STORAGE_ARRAY", new Object[] { info.getUserAssignedLabel(), status(info) });
        TrayInfo[] trays = info.getTrayInfos();
        ControllerInfo[] controllers = info.getControllerInfos();
        DriveInfo[] drives = info.getDriveInfos();
        for (int t = 0; t < trays.length; t++)
        {
            int id = trays[t].getTrayId();
            // Tray nodes are built directly with popup code -1, so they open no popup.
            DefaultMutableTreeNode tray = new DefaultMutableTreeNode(
                new Node(trays[t], 7, -1, MessageFormat.format(Resource.getString("TREE_TRAY"), new Object[] { String.valueOf(id) })));
            // Controllers and drives are placed by the tray id of their physical location; one
            // whose tray id matches no tray appears in no tray.
            for (int c = 0; c < controllers.length; c++)
                if (controllers[c].getPhysicalLocation().getTrayId() == id)
                    tray.add(node(controllers[c], 4, 3, "TREE_CONTROLLER", new Object[] { controllers[c].getLabel() }));
            for (int d = 0; d < drives.length; d++)
                if (drives[d].getPhysicalLocation().getTrayId() == id)
                {
                    // A hot spare keeps its hot-spare label even when it is also available;
                    // assigned drives get the plain label.
                    String key = drives[d].getHotSpare() ? "TREE_DRIVE_HOT_SPARE"
                        : drives[d].getAvailable() ? "TREE_DRIVE_UNASSIGNED" : "TREE_DRIVE";
                    // Wrapped in a one-element array so that fireSelection can treat one drive and
                    // several drives the same way.
                    tray.add(node(new DriveInfo[] { drives[d] }, 3, 2, key,
                        new Object[] { String.valueOf(id), String.valueOf(drives[d].getPhysicalLocation().getSlot()),
                                       capacity(drives[d].getRawCapacity()) }));
                }
            root.add(tray);
        }
        return root;
    }

    // ------------------------------------------------------------------ helpers

    private void fireSelection(JTree tree)
    {
        // The lead selection path decides the selection type and the default object.
        Node node = (Node) ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).getUserObject();
        Object selected = node.m_Object;
        // Several drives selected in the physical tree are one selection of all of them.
        TreePath[] paths = tree.getSelectionPaths();
        // Combines drives only when the lead node is a drive and more than one node is selected.
        if (node.m_SelectionType == 3 && paths.length > 1)
        {
            List drives = new ArrayList();
            for (int i = 0; i < paths.length; i++)
            {
                Node n = (Node) ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
                // Non-drive nodes in a mixed selection are skipped, so the event lists only the
                // selected drives.
                if (n.m_SelectionType == 3)
                    drives.add(((DriveInfo[]) n.m_Object)[0]);
            }
            // Two selected drives give a DriveInfo[2], in the order of the selection paths.
            selected = drives.toArray(new DriveInfo[0]);
        }
        m_CurrentSelection = new SelectionEvent(this, SelectionEvent.CONFIGURATION_VIEW, node.m_SelectionType, selected);
        // Listeners are copied before dispatch, so a listener that adds another listener doesn't
        // disturb the loop.
        Object[] listeners = m_SelectionListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
            ((SelectionListener) listeners[i]).actionPerformed(m_CurrentSelection);
    }

    private void firePopup(LaunchPopupEvent event)
    {
        // Same copy-before-dispatch as for selections.
        Object[] listeners = m_PopupListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
            ((LaunchPopupListener) listeners[i]).performPopup(event);
    }

    /** @return the selection last fired, or null */
    public SelectionEvent getCurrentSelection()
    {
        return m_CurrentSelection;
    }

    /**
     * The other tree is cleared first, so the selection listener sees only this tree's new path.
     */
    private void select(JTree tree, TreePath path)
    {
        (tree == m_LogicalTree ? m_PhysicalTree : m_LogicalTree).clearSelection();
        tree.setSelectionPath(path);
        // Scrolling brings a match found by find or findVolume into view.
        tree.scrollPathToVisible(path);
    }

    private static void collect(JTree tree, List into)
    {
        // Preorder lists each node before its children, which gives the top-to-bottom order of the
        // expanded tree.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();)
            into.add(new Object[] { tree, new TreePath(((DefaultMutableTreeNode) e.nextElement()).getPath()) });
    }

    private static void expandAll(JTree tree)
    {
        // getRowCount is read again on each pass, so rows revealed by an expansion are expanded
        // too and every level opens.
        for (int i = 0; i < tree.getRowCount(); i++)
            tree.expandRow(i);
    }

    private static String[][] selectedLabels(JTree tree)
    {
        // JTree returns null rather than an empty array when nothing is selected, which restore
        // treats as nothing to restore.
        TreePath[] paths = tree.getSelectionPaths();
        if (paths == null)
            return null;
        String[][] labels = new String[paths.length][];
        for (int p = 0; p < paths.length; p++)
        {
            Object[] nodes = paths[p].getPath();
            labels[p] = new String[nodes.length];
            for (int i = 0; i < nodes.length; i++)
                labels[p][i] = String.valueOf(((DefaultMutableTreeNode) nodes[i]).getUserObject());
        }
        return labels;
    }

    private static void restore(JTree tree, String[][] labels)
    {
        if (labels == null)
            return;
        for (int p = 0; p < labels.length; p++)
        {
            // Each saved path is walked from the root, skipping the root's label, which may have
            // changed along with the array name.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
            // The array's name may have changed: the root always matches.
            for (int i = 1; i < labels[p].length && node != null; i++)
            {
                DefaultMutableTreeNode next = null;
                // At each level the first child with an equal label is taken, so with duplicate
                // labels the first one is chosen.
                for (int c = 0; c < node.getChildCount() && next == null; c++)
                    if (String.valueOf(((DefaultMutableTreeNode) node.getChildAt(c)).getUserObject()).equals(labels[p][i]))
                        next = (DefaultMutableTreeNode) node.getChildAt(c);
                // When no child matches, node becomes null, the walk stops and that path is
                // dropped.
                node = next;
            }
            // Paths are added one by one, so several drives selected before a rebuild stay
            // selected together.
            if (node != null)
                tree.addSelectionPath(new TreePath(node.getPath()));
        }
    }
}
