package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.UnidentifiedDeviceNode;
import zaltevo.v0914api00.shared.ToolTipJTree;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.InetAddress;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree view of the device domain. Selection is single-node only, and every selection change is
 * pushed to the owning DeviceView as a one-element DeviceNode array.
 */
class DeviceTree extends ToolTipJTree {

    /** The viewer that this tree lives in. */
    private DeviceView m_DeviceView;

    /**
     * The last path selected on this tree. The storedTreePath can be used for persisting "the last selected
     * item" when the tree loses the focus.
     */
    private TreePath m_StoredTreePath;

    /** The TreeCellRenderer */
    private DeviceTreeCellRenderer m_TreeCellRenderer;
    private ToolsMenu m_ToolsMenu;


    /** Constructs a new DeviceTree instance. */
    public DeviceTree(DeviceView deviceView, DefaultTreeModel treeModel, ToolsMenu menu) {

        // The listener added below is attached to this same model, so inserted nodes cause their
        // parent path to be expanded.
        super(treeModel);
        m_DeviceView = deviceView;
        m_ToolsMenu = menu;

        // Set up the tree selection model and tree appearance.
        this.setSelectionModel(new DefaultTreeSelectionModel());
        // The single-element arrays built in the selection handlers depend on this mode; with
        // multiple selection they would report only one node.
        this.getSelectionModel().setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
        this.setBackground(UIManager.getColor("window"));
        this.putClientProperty("JTree.lineStyle", "Angled");

        // Adjust the height of the rows based upon the icon size.
        m_TreeCellRenderer = new DeviceTreeCellRenderer();
        this.setCellRenderer(m_TreeCellRenderer);
        // The row height comes from the tallest renderer icon plus spacing, so every row fits any
        // status icon.
        this.setRowHeight(m_TreeCellRenderer.getMaxRowHeight());

        // Always select the root
        this.setSelectionRow(0);
        // With an empty model there is no row 0, so the stored path starts as null.
        m_StoredTreePath = this.getSelectionPath();

        // Register selection and model listeners
        this.addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent tse) {

                handleTreeSelectionEvent(tse);
            }
        });

        treeModel.addTreeModelListener(new TreeModelListener() {

            // begin implementation of TreeModelListener

            public void treeNodesChanged(TreeModelEvent tme) {

            }

            public void treeNodesInserted(TreeModelEvent tme) {

                // Expansion is deferred so it runs after the model has finished notifying its
                // listeners of the insert.
                SwingUtilities.invokeLater(new DeviceTreeExpandRunnable(tme.getTreePath()));
            }

            public void treeNodesRemoved(TreeModelEvent tme) {

            }

            public void treeStructureChanged(TreeModelEvent tme) {

            }

        // end implementation of TreeModelListener
        });
    }

    /**
     * If the node that the mouse is over has a parent node other than a local system node, then obtain the
     * address information for it. This information will be displayed in the tool tip. If none can be found,
     * then no tool tip will be displayed.
     */
    public String getToolTipText(MouseEvent event) {

        // If the mouse is not over any row, then get out, don't display tool tip.
        if (-1 == getRowForLocation(event.getX(), event.getY())) {
            return(null);
        }
        // The row check above guarantees a path here, so getPathForLocation does not return null.
        Object treeNode = getPathForLocation(event.getX(), event.getY()).getLastPathComponent();

        if (treeNode instanceof DeviceNode) {
            DomainNode node = ((DeviceNode) treeNode).getDomainNode();
            TreeNode parentNode = ((DeviceNode) treeNode).getParent();
            // No tool tip is shown for nodes whose parent has node type 1, for the root, or for
            // nodes whose parent is not a DeviceNode.
            if (parentNode instanceof DeviceNode
                    && ((DeviceNode) parentNode).getDomainNode().getNodeType() != 1) {
                return(buildToolTipAddressString(node));
            }
        }
        return(null);
    }

    public void hideSelection(boolean flag) {

        m_TreeCellRenderer.hideSelection(flag);
    }

    /**
     * Besides the normal selection, this reports the node to the view. A null path would throw
     * here when the last component is read.
     */
    public void setSelectionPath(TreePath treePath) {

        super.setSelectionPath(treePath);
        m_DeviceView.setSelectedNodes(this, new DeviceNode[] { (DeviceNode) treePath.getLastPathComponent() });
    }

    public void dispose() {

        super.dispose();

        // Removes the space and enter bindings after the superclass has released its own
        // resources.
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false));
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false));
    }

    protected void processKeyEvent(KeyEvent event) {

        // Ignore enter key character events that carry no key code.
        if (event.getKeyCode() == KeyEvent.VK_UNDEFINED && event.getKeyChar() == '\n') {
            return;
        } else {
            super.processKeyEvent(event);
        }
    }

    protected void processMouseEvent(MouseEvent event) {

        // A popup trigger is consumed here and never reaches the superclass, so it selects the
        // node under the cursor without firing the normal click handling.
        if (event.isPopupTrigger()) {
            requestFocus();
            showTreeViewPopup(event);
        } else {
            super.processMouseEvent(event);
            // A double click only starts device management when it lands on a row whose domain
            // node reports itself manageable; clicks on empty space are ignored.
            if (event.getID() == MouseEvent.MOUSE_CLICKED && event.getClickCount() == 2) {
                // Check to see if double click is on a properly managed node.
                TreePath treePath = this.getPathForLocation(event.getX(), event.getY());
                if (treePath != null) {
                    DomainNode selectedNode = ((DeviceNode) treePath.getLastPathComponent()).getDomainNode();
                    if (selectedNode != null && selectedNode.isManageable()) {
                        this.setSelectedDeviceNode(event);
                        m_ToolsMenu.getMenuHandler().manageDevice();
                    }
                }
            }
        }
    }

    /**
     * Selects the row under the mouse and records it as the stored path. Does nothing when the
     * mouse is not over a row.
     */
    void setSelectedDeviceNode(MouseEvent event) {

        TreePath path = getPathForLocation(event.getX(), event.getY());

        if (path == null) {
            return;
        }
        m_StoredTreePath = path;
        setSelectionPath(path);

        DeviceNode[] selectedNode = new DeviceNode[] { (DeviceNode) path.getLastPathComponent() };
        // setSelectionPath has already reported this node, so the view gets the same selection
        // twice.
        m_DeviceView.setSelectedNodes(this, selectedNode);
    }

    private void showTreeViewPopup(MouseEvent event) {

        setSelectedDeviceNode(event);
        // The popup is built from whatever the view now reports as selected for this tree, which
        // the call above has just set.
        DeviceNode[] selectedNode = m_DeviceView.getSelectedNodes(this);
        m_DeviceView.showPopupMenu(selectedNode, this, event);
    }

    /**
     * A removed path (isAddedPath false) or a null path falls to the else branch and reselects it,
     * so the tree is never left with nothing selected. A null path there throws in
     * setSelectionPath.
     */
    private void handleTreeSelectionEvent(TreeSelectionEvent tse) {

        m_DeviceView.setSelectedComponent(this);

        TreePath treePath = tse.getPath();
        if (treePath != null && tse.isAddedPath()) {
            m_StoredTreePath = treePath;
            // There is only a single selection available. Lead and
            // anchor selection can be ignored.
            DeviceNode[] temp = new DeviceNode[] { (DeviceNode) treePath.getLastPathComponent() };
            // The view is updated only when the node actually changed, which avoids extra
            // notifications for a repeated selection.
            if (m_DeviceView.getSelectedNodes() == null || temp[0] != m_DeviceView.getSelectedNodes()[0]) {
                m_DeviceView.setSelectedNodes(this, temp);
            }
            m_DeviceView.displayPopupMenus(false);
        } else {
            setSelectionPath(treePath);
        }
    }

    TreePath getStoredTreePath() {

        return m_StoredTreePath;
    }

    void setStoredTreePath(TreePath storedTreePath) {

        m_StoredTreePath = storedTreePath;
    }

    /**
     * Returns null when no tool tip applies. Storage array nodes use NIC and host details,
     * unidentified devices get nothing, and any other node is expected to hold an InetAddress
     * array as its node info.
     */
    private String buildToolTipAddressString(DomainNode node) {

        if (node instanceof SADeviceNode) {
            // Only arrays below a direct attached organizer get a tool tip.
            DomainNode[] parentNodes = node.getAllParentNodes();
            if (parentNodes != null) {
                for (int i = 0; i < parentNodes.length; i++) {
                    if (parentNodes[i].getNodeType() == 5) {
                        return(DeviceTreeCellRenderer.buildDirectAttachedArrayToolTipString((SADeviceNode) node));
                    }
                }
            }
            return(null);
        } else if (node instanceof UnidentifiedDeviceNode) {
            return(null);
        } else {
            // Other parent type
            InetAddress[] ipAdresses = (InetAddress[]) node.getNodeInfo();
            if (ipAdresses == null) {
                return(null);
            }

            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < ipAdresses.length; i++) {
                sb.append(ipAdresses[i].getHostAddress());
                // The separator goes only between entries. Two addresses give "a" + separator +
                // "b", and an empty array gives "".
                if (i != ipAdresses.length - 1) {
                    sb.append(SalsaResource.getString("INET_ADDRESS_LIST_SEPARATOR"));
                }
            }
            return(sb.toString());
        }
    }

    /**
     * Expands a path on the event thread; a null path from the event is skipped.
     */
    private class DeviceTreeExpandRunnable implements Runnable {

        private TreePath m_Path;

        public DeviceTreeExpandRunnable(TreePath path) {

            m_Path = path;
        }

        public void run() {

            if (null != m_Path) {
                expandPath(m_Path);
            }
        }
    }

}
