package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 *  The Air Traffic Controller of the DMV's MainView's EditMenu.
 */
public class EditMenuHandler extends zaltevo.shared.AbstractActionMenuHandler implements java.awt.event.ActionListener, zaltevo.v0914api00.shared.BackgroundTaskComplete {

    /**
     * These command strings are also the task descriptions passed to setCurrentTaskDescription.
     */
    public static final String ADD_DEVICE = "addDevice";
    public static final String REMOVE_DEVICE = "removeDevice";
    public static final String CONFIG_ALERT_DESTINATIONS = "editDestAlerts";
    public static final String COMMENT = "editDeviceComment";
    public static final String EXIT = "exitEMW";
    public static final String RENAME = "editArrayName";

    /**
     * Task codes stored with setCurrentTask. windowClosed, done and handleException switch on them
     * to pick the follow-up, so each method must set its task before its dialog can close.
     */
    public final static int TASK_ADD_DEVICE = 1;
    public final static int TASK_REMOVE_DEVICE = 2;
    public final static int TASK_CONFIGURE_MAIL_SERVER = 3;
    public final static int TASK_CONFIG_ALERT_DESTINATIONS = 4;
    public final static int TASK_COMMENT = 5;
    public final static int TASK_EXIT = 6;
    public final static int TASK_RENAME = 7;
    private zaltevo.v0914api00.shared.BusyWindow m_BusyWindow;
    java.awt.Window m_Parent;
    MainView m_MainView;
    DeviceModel m_DeviceModel;
    DeviceView m_DeviceView;
    AlertManager m_AlertManager;
    DeviceTree m_DeviceTree;
    MainLogListener m_LogListener;
    zaltevo.dmv.internal.NodeProvider m_NodeProvider;
    javax.help.HelpBroker m_HelpBroker;
    java.util.HashMap m_ScriptEngineMap;
    DeviceTable m_DeviceTable;
    DmvDataStore m_DataStore;
    private DomainNode m_SelectedDomainNode = null;
    private AlertSetting[] m_PreviousAlertSettings = null;
    /**
     * Arguments for the most recently formatted message.
     */
    Object[] m_MessageArgs;
    /**
     * Set inside the confirmation close handlers, so these fields hold values from the most recent
     * removal.
     */
    Object m_ModelRequester;
    int m_NodeType;
    String m_NodeName;
    java.util.Vector m_RemovableNodes;
    DeviceNode[] m_NodesToRemove;
    Object[] m_NodeObjects;

    /**
     * Constructor.
     */
    public EditMenuHandler(MainView mainView, DeviceModel deviceModel,
            DeviceView deviceView, AlertManager alertManager,
            DeviceTree deviceTree, MainLogListener logListener,
            DeviceTable deviceTable, zaltevo.dmv.internal.NodeProvider nodeProvider, java.util.HashMap scriptEngineMap, DmvDataStore dataStore) {

        // Captured once here; the busy window is always parented to this window.
        m_Parent = mainView.getContainingWindow();
        m_MainView = mainView;
        m_HelpBroker = m_MainView.getHelpBroker();
        m_DeviceModel = deviceModel;
        m_DeviceView = deviceView;
        m_AlertManager = alertManager;
        m_DeviceTree = deviceTree;
        m_LogListener = logListener;
        m_NodeProvider = nodeProvider;
        m_ScriptEngineMap = scriptEngineMap;
        m_DeviceTable = deviceTable;
        m_DataStore = dataStore;

    }

    /**
     * Add a new Device (inband) to the Discovery Model.
     */
    public void addDevice() {

        // The task must be set before the dialog is shown, because windowClosed reads it when the
        // dialog closes.
        setCurrentTask(TASK_ADD_DEVICE);
        setCurrentTaskDescription(ADD_DEVICE);

        AddDeviceUI addInbandUI = new AddDeviceUI(
                m_MainView.getContainingWindow(),
                m_MainView.getHelpBroker(),
                m_DeviceModel.getNodeProvider());

        // When this dialog closes, windowClosed resets the device view selection if it is null.
        addInbandUI.addWindowListener(this);
        addInbandUI.setVisible(true);
        addInbandUI.toFront();

    }

    /**
     *  The one stop shop for all ActionListener notifications.
     *
     *@param  e  An action coming to us from a menu item... or even something
     *      else.
     */
    public void actionPerformed(java.awt.event.ActionEvent e) {

        // Only add and remove are routed here; any other command string is ignored.
        if (e.getActionCommand().equals(ADD_DEVICE)) {
            addDevice();
        } else if (e.getActionCommand().equals(REMOVE_DEVICE)) {
            removeDevice();
        }

    }

    /**
     * Remove a device (inband or outband) from the Discovery model.
     */
    public void removeDevice() {

        // At least one node must be selected, since element 0 is read before any length check.
        DeviceNode[] selectedNodes = m_MainView.getDeviceView().getSelectedNodes();
        final DeviceNode node = selectedNodes[0];
        final Vector optimizedSelectedNodesVect = new Vector();
        final DeviceView deviceView = m_MainView.getDeviceView();

        setCurrentTask(TASK_REMOVE_DEVICE);
        setCurrentTaskDescription(REMOVE_DEVICE);

        // Each selected node adds one entry. When the stored tree path ends at a node whose domain
        // node type is 0 and the selected node has several direct parents, it adds one entry per
        // parent instead, found with findDeviceNode. For example, one device under two hosts adds
        // two entries.
        for (int k = 0; k < selectedNodes.length; k++) {
            if (((DeviceNode) (m_DeviceView.getDeviceTree().getStoredTreePath().getLastPathComponent())).getDomainNode().getNodeType() == 0) {
                // a device with more than one parent is removed under each of its parents
                DomainNode[] treeparents = selectedNodes[k].getDomainNode().getDirectParentNodes();
                if (treeparents.length > 1) {
                    for (int i = 0; i < treeparents.length; i++) {
                        optimizedSelectedNodesVect.addElement(m_DeviceModel.findDeviceNode(selectedNodes[k].getDomainNode(), treeparents[i]));
                    }
                } else {
                    optimizedSelectedNodesVect.addElement(selectedNodes[k]);
                }

            } else {
                optimizedSelectedNodesVect.addElement(selectedNodes[k]);
            }

        }
        // create the array of nodes to remove from the collected vector
        final DeviceNode[] optimizedSelectedNodes = new DeviceNode[optimizedSelectedNodesVect.size()];
        optimizedSelectedNodesVect.copyInto(optimizedSelectedNodes);

        if (optimizedSelectedNodes == null || optimizedSelectedNodes.length == 0) {
            return;
        }

        // more than one node may be removed at one time
        if (optimizedSelectedNodes.length != 1) {
            m_RemovableNodes = new Vector();
            String msg;

            // nodes with a running management application or an open script engine are not removable

            for (int loop = 0; loop < optimizedSelectedNodes.length; loop++) {
                // adds each node to the m_RemovableNodes Vector one at a time
                m_RemovableNodes.add(optimizedSelectedNodes[loop]);
                // but then first check to see if running
                DomainNode tmpNode = optimizedSelectedNodes[loop].getDomainNode();
                if (tmpNode.isManagementAppRunning()) {
                    m_RemovableNodes.remove(optimizedSelectedNodes[loop]);
                }

                // and second then check to see if a scriptEngine is open on the node, if it is, then remove the node from the m_RemovableNodes Vector
                Object tmp = null;
                ScriptEngineJFrame checkMe = null;
                tmp = m_ScriptEngineMap.get(tmpNode);
                if (tmp instanceof ScriptEngineJFrame) {
                    checkMe = (ScriptEngineJFrame) tmp;
                }
                if (checkMe != null && checkMe.isVisible()) {
                    m_RemovableNodes.remove(optimizedSelectedNodes[loop]);

                }
            }
            // pick the message depending on whether all selected nodes are removable
            if (m_RemovableNodes.size() == optimizedSelectedNodes.length) {
                msg = zaltevo.dmv.SalsaResource.getString("MESSAGE_REMOVE_CONFIRM_MULTI_NODES");
            } else {
                msg = zaltevo.dmv.SalsaResource.getString("MESSAGE_REMOVE_CONFIRM_MULTI_NODES_OPEN_APP");
            }

            final MessageBox box = new MessageBox(
                    m_MainView.getContainingWindow(),
                    zaltevo.dmv.SalsaResource.getString("TITLE_REMOVE_CONFIRM"),
                    msg,
                    zaltevo.dmv.SalsaResource.getIcon(getClass(),
                    "ICON_REMOVE_CONFIRM"),
                    8,
                    11);

            // remove the nodes if the user says yes
            box.addWindowListener(new RemoveNodesOnConfirm(this, box));
            box.setVisible(true);
            return;
        }// not multi selection - just the one

        // only recognize if something is selected to remove... if not
        if (node == null) {
            return;
        } // some node types cannot be removed
        else if (node.getType() == 0 || node.getType() == 5 || node.getType() == 6 || node.getType() == 8 || node.getType() == 4) {
            return;
        }
        // Check for SAMs that may be running on devices that we are trying to delete.  If so,
        // notify the user and don't attempt to remove the node until these SAMs are closed.
        java.util.ArrayList openAMWSetHosts = m_DeviceModel.getOpenManagementAppList(node);
        if (openAMWSetHosts != null && openAMWSetHosts.size() > 0) {
            informUserOfOpenAMWs(openAMWSetHosts, node);
            return;
        }

        // Check for open Script Engines that may be running on devices that we are trying to delete.  If so,
        // notify the user and don't attempt to remove the node until these open script engines are closed.
        java.util.ArrayList openScriptEngines = m_DeviceModel.getOpenScriptEngineList(node);
        if (openScriptEngines != null && openScriptEngines.size() > 0) {
            informUserOfOpenScriptEngines(openScriptEngines, node);
            return;
        }

        // The branch on node type picks the confirmation resource and how many format arguments it
        // gets.
        String s = "";

        if (node.getType() == 2) {          // We are removing a storage array

            // For a type 2 node, a parent of type 0 or 5 gives the one-argument direct message.
            // Any other parent gives the two-argument message naming the parent's domain node.
            DeviceNode parent = (DeviceNode) node.getParent();
            if (parent.getType() == 0 || parent.getType() == 5) {
                m_MessageArgs = new Object[1];
                m_MessageArgs[0] = node.getDisplayName();
                s = java.text.MessageFormat.format(zaltevo.dmv.SalsaResource.getString("MESSAGE_REMOVE_CONFIRM_ARRAY_DIRECT"), m_MessageArgs);
            } else {
                m_MessageArgs = new Object[2];
                m_MessageArgs[0] = node.getDisplayName();
                m_MessageArgs[1] = parent.getDomainNode().getName();
                s = java.text.MessageFormat.format(zaltevo.dmv.SalsaResource.getString("MESSAGE_REMOVE_CONFIRM_ARRAY_HOST"), m_MessageArgs);
            }
        } else if (node.getType() == 7) {         // We are removing a host that looks like a storage array
            m_MessageArgs = new Object[2];
            m_MessageArgs[0] = node.getDisplayName();
            m_MessageArgs[1] = ((DeviceNode) node.getParent()).getDomainNode().getName();
            s = java.text.MessageFormat.format(zaltevo.dmv.SalsaResource.getString("MESSAGE_REMOVE_CONFIRM_ARRAY_HOST"), m_MessageArgs);
        } else if (node.getType() == 3) {    // We are removing the unidentified host
            m_MessageArgs = new Object[1];
            m_MessageArgs[0] = node.getDisplayName();
            s = java.text.MessageFormat.format(zaltevo.dmv.SalsaResource.getString("MESSAGE_REMOVE_CONFIRM_UNIDENTIFIED"), m_MessageArgs);
        } else {     // We are removing a host
            m_MessageArgs = new Object[1];
            m_MessageArgs[0] = node.getDisplayName();
            s = java.text.MessageFormat.format(zaltevo.dmv.SalsaResource.getString("MESSAGE_REMOVE_CONFIRM_SERVER"), m_MessageArgs);
        }

        final MessageBox box = new MessageBox(
                m_MainView.getContainingWindow(),
                zaltevo.dmv.SalsaResource.getString("TITLE_REMOVE_CONFIRM"),
                s,
                zaltevo.dmv.SalsaResource.getIcon(getClass(),
                "ICON_REMOVE_CONFIRM"),
                8,
                11);

        box.addWindowListener(new WindowAdapter() {

            public void windowClosed(WindowEvent e) {
                // Nothing is removed unless the box closes with Yes.
                if (box.getResponse() == MessageBox.YES) {

                    // Type and name are captured before removal because they feed the progress
                    // message after the node is gone.
                    m_NodeType = node.getType();
                    m_NodeName = node.getDomainNode().getName();

                    m_ModelRequester = null;

                    //Which component has "focus" at the moment?  That decides who should be sent to m_DeviceModel.removeNodes()
                    if (deviceView.getSelectedComponent().equals(deviceView.getDeviceTree())) {
                        m_ModelRequester = m_DeviceModel.getDeviceTreeModel();
                    } else if (deviceView.getSelectedComponent().equals(deviceView.getDeviceTable())) {
                        m_ModelRequester = m_DeviceModel.getDeviceTableModel();
                    } else {
                        if (Trace.isTracing(36)) {
                            Trace.println(36,
                                    "Attempted to remove a node without having the tree or table selected.");
                        }
                    }

                    //If we are removing the only child of its parent, remove the parent as well
                    if (node.getType() == 2 && ((DeviceNode) node.getParent()).getChildCount() == 1 && ((DeviceNode) node.getParent()).getType() == 1) {

                        m_NodesToRemove = new DeviceNode[2]; //The node and its parent are to be removed
                        m_NodesToRemove[0] = node;
                        m_NodesToRemove[1] = (DeviceNode) node.getParent();

                        m_DeviceModel.removeNodes(m_DeviceModel.getDeviceTreeModel(), m_NodesToRemove); //Specifically request removing from the tree

                    }
                    // Same rule for a type 7 node that is the only child of a type 9 parent.
                    else if (node.getType() == 7 && ((DeviceNode) node.getParent()).getChildCount() == 1 && ((DeviceNode) node.getParent()).getType() == 9) {

                        m_NodesToRemove = new DeviceNode[2]; //The node and its parent are to be removed
                        m_NodesToRemove[0] = node;
                        m_NodesToRemove[1] = (DeviceNode) node.getParent();

                        m_DeviceModel.removeNodes(m_DeviceModel.getDeviceTreeModel(), m_NodesToRemove); //Specifically request removing from the tree

                    } else {
                        // On this path optimizedSelectedNodes holds exactly this one node, and it
                        // is removed through the model of the focused component.
                        m_DeviceModel.removeNodes(m_ModelRequester, optimizedSelectedNodes);
                    }

                    //Post message to the progress label and tell user what the heck happened.
                    m_MessageArgs = new Object[1];
                    m_MessageArgs[0] = m_NodeName;

                    // Types 2 and 7 report a device removal, and types 1 and 9 a server removed
                    // with its arrays. Other types leave the progress label unchanged.
                    if (m_NodeType == 2 || m_NodeType == 7) {   // Device removed
                        m_MainView.getProgressLabel().setMessage(java.text.MessageFormat.format(zaltevo.dmv.SalsaResource.getString("GUI_DISCOVERY_REMOVED_DEVICE_FMT"),
                                m_MessageArgs));
                    } else if (m_NodeType == 1 || m_NodeType == 9) {  // Server removed together with its arrays
                        m_MainView.getProgressLabel().setMessage(java.text.MessageFormat.format(zaltevo.dmv.SalsaResource.getString("GUI_DISCOVERY_REMOVED_SERVER_AND_ARRAYS"),
                                m_MessageArgs));
                    }
                }
            }

        });

        box.setVisible(true);

    }

    public AlertManager getAlertManager() {
        return m_AlertManager;
    }

    /**
     * If the user tries to remove a host and a management application is open on a child device
     * of that host, display an error message.  Let them know that the device management windows
     * must be closed prior to removing devices...After pressing OK, return them to the device tree.
     */
    private void informUserOfOpenAMWs(java.util.ArrayList openAMWSetHosts, DeviceNode node) {
        final StringBuffer msg = new StringBuffer();
        final java.util.ArrayList local = ((java.util.ArrayList) openAMWSetHosts.clone());

        //Display slightly different error based on node type
        if (node.getType() == 1 || node.getType() == 9) {
            msg.append(zaltevo.dmv.SalsaResource.getString("MESSAGE_CLOSE_SAM_BEFORE_HOST_REMOVAL"));
        } else {
            msg.append(zaltevo.dmv.SalsaResource.getString("MESSAGE_CLOSE_SAM_FOR_DEVICES_PREPEND"));
        }

        // Builds a list like "A, B and C". With three names lastNodeIndex is 2, and the loop
        // writes A, the separator and B; then come the conjunction and C. One name gives just that
        // name, two give "A and B". The caller must pass a non-empty list, since an empty one
        // makes the index -1 and get(-1) throws.
        int lastNodeIndex = openAMWSetHosts.size() - 1;
        for (int i = 0; i < lastNodeIndex; i++) {  //Put hosts in comma separated list
            if (i > 0 && lastNodeIndex > 1) { //Only add a comma after the first array and before the last, if more than 2 hosts.
                msg.append(zaltevo.dmv.SalsaResource.getString("MESSAGE_CLOSE_SAM_FOR_DEVICES_SEPARATOR"));
            }
            msg.append(((DomainNode) openAMWSetHosts.get(i)).getName());
        }
        if (lastNodeIndex > 0) {  //Put in an "and" for the final host, if more than 1 host
            msg.append(zaltevo.dmv.SalsaResource.getString("MESSAGE_CLOSE_SAM_FOR_DEVICES_CONJUNCTION"));
        }
        msg.append(((DomainNode) openAMWSetHosts.get(lastNodeIndex)).getName());
        msg.append(zaltevo.dmv.SalsaResource.getString("MESSAGE_CLOSE_SAM_FOR_DEVICES_APPEND"));

        final MessageBox box = new MessageBox(m_MainView.getContainingWindow(),
                zaltevo.dmv.SalsaResource.getString("TITLE_HOST_REMOVAL_SAM_OPEN_ERROR"),
                msg.toString(),
                3,
                4,
                10);

        box.setVisible(true);

        box.addWindowListener(new InvokeManagementAppsOnClose(this, local));
    }

    /**
     * If the user tries to remove an array and a script engine is open on a device
     * of that array, display an error message.  Let them know that the Script Engines
     * must be closed prior to removing devices...After pressing OK, return them to the device tree.
     */
    private void informUserOfOpenScriptEngines(java.util.ArrayList openScriptEngines, DeviceNode node) {
        final StringBuffer msg = new StringBuffer();
        // The copy is what closeScriptEngines receives when the box closes, so later changes to
        // the caller's list do not reach it.
        final java.util.ArrayList local = ((java.util.ArrayList) openScriptEngines.clone());

        //Display slightly different error based on node type
        if (node.getType() == 1) {
            msg.append(zaltevo.dmv.SalsaResource.getString("MESSAGE_CLOSE_SCRIPT_ENGINE_BEFORE_HOST_REMOVAL"));

        }
        msg.append(zaltevo.dmv.SalsaResource.getString("MESSAGE_CLOSE_SCRIPT_ENGINE_FOR_DEVICES_PREPEND"));

        // Same list layout as the management application message; the caller must pass a non-empty
        // list.
        int lastNodeIndex = openScriptEngines.size() - 1;
        for (int i = 0; i < lastNodeIndex; i++) {  //Put hosts in comma separated list
            if (i > 0 && lastNodeIndex > 1) { //Only add a comma after the first array and before the last, if more than 2 hosts.
                msg.append(zaltevo.dmv.SalsaResource.getString("MESSAGE_CLOSE_SCRIPT_ENGINE_FOR_DEVICES_SEPARATOR"));
            }
            msg.append(((DomainNode) openScriptEngines.get(i)).getName());
        }
        if (lastNodeIndex > 0) {  //Put in an "and" for the final host, if more than 1 host
            msg.append(zaltevo.dmv.SalsaResource.getString("MESSAGE_CLOSE_SCRIPT_ENGINE_FOR_DEVICES_CONJUNCTION"));
        }
        msg.append(((DomainNode) openScriptEngines.get(lastNodeIndex)).getName());
        msg.append(zaltevo.dmv.SalsaResource.getString("MESSAGE_CLOSE_SCRIPT_ENGINE_FOR_DEVICES_APPEND"));

        final MessageBox box = new MessageBox(m_MainView.getContainingWindow(),
                zaltevo.dmv.SalsaResource.getString("TITLE_HOST_REMOVAL_SCRIPT_ENGINE_OPEN_ERROR"),
                msg.toString(),
                3,
                4,
                10);
        box.setVisible(true);

        // Pressing OK brings the listed script engines to the front, so the user can close them.
        box.addWindowListener(new ScriptEnginesToFrontOnClose(this, local));
    }

    /**
     * Execute the ALERT dialog
     */
    public void editDestAlerts() {
        // Uses the first selected node, so the selection must not be empty.
        m_SelectedDomainNode = m_MainView.getDeviceView().getSelectedNodes()[0].getDomainNode();
        editDestAlerts(m_SelectedDomainNode, m_MainView.getContainingWindow());
    }

    public void editDestAlerts(DomainNode domainNode, java.awt.Window parent) {

        final Object[] msgArgs = new Object[1];

        setCurrentTask(TASK_CONFIG_ALERT_DESTINATIONS);
        setCurrentTaskDescription(CONFIG_ALERT_DESTINATIONS);

        // Stored so that handleDestAlerts, run when the dialog closes, reads the same node.
        m_SelectedDomainNode = domainNode;
        m_PreviousAlertSettings = domainNode.getAlertSettings();
        AlertUIDialog alertUIDialog = new AlertUIDialog(
                m_MainView.getHelpBroker(),
                parent,
                m_SelectedDomainNode,
                m_AlertManager);

        // The listener is registered before either path shows the dialog, so handleDestAlerts runs
        // whenever the dialog closes.
        alertUIDialog.addWindowListener(this);

        //If the domain node is unsupported, show a warning before the dialog
        if (m_SelectedDomainNode.isUnsupportedArray()) {
            msgArgs[0] = m_SelectedDomainNode.getName();
            final zaltevo.v0914api00.shared.MessageBox err =
                    new zaltevo.v0914api00.shared.MessageBox(alertUIDialog,
                    new StringBuffer().append(m_SelectedDomainNode.getName()).append(
                    " - ").append(zaltevo.dmv.SalsaResource.getString(
                    "TITLE_ALERT_DESTINATIONS_WARNING")).toString(),
                    java.text.MessageFormat.format(zaltevo.dmv.SalsaResource.getString(
                    "ALERT_UNSUPPORTED_WARNING_TEXT"), msgArgs),
                    2,
                    7,
                    10);
            err.addWindowListener(new WindowAdapter() {

                public void windowClosed(WindowEvent e) {
                    if (err.getResponse() == zaltevo.v0914api00.shared.MessageBox.OK) {
                        alertUIDialog.setVisible(true);
                    }
                    else {
                      alertUIDialog.dispose();
                    }
                }

            });
            err.setVisible(true);
        } else {
            alertUIDialog.setVisible(true);
        }
    }

    /**
     * Feedback from the AlertUI.  Refreshes the selected tree node
     * depending on its alert settings.
     */
    private void handleDestAlerts() {

        AlertSetting[] previousSettings = m_PreviousAlertSettings;
        AlertSetting[] currentSettings = m_SelectedDomainNode.getAlertSettings();

        boolean previouslyConfigured = false;

        if (previousSettings != null && previousSettings.length != 0) {
            previouslyConfigured = true;
        }

        if (previouslyConfigured) {
            if (currentSettings == null || currentSettings.length == 0) {
                updateTreeModel();
            }
        } else {
            if (currentSettings != null && currentSettings.length != 0) {
                updateTreeModel();
            }
        }
    }


    //Entry point for change array name action events
    public void editArrayName() {

        setCurrentTask(TASK_RENAME);
        setCurrentTaskDescription(RENAME);

        // The first selected node's domain node must be an SADeviceNode, or the cast throws
        // ClassCastException.
        final RenameArrayDialog rad = new RenameArrayDialog(m_MainView.getContainingWindow(), (SADeviceNode) m_MainView.getDeviceView().getSelectedNodes()[0].getDomainNode(), m_MainView.getHelpBroker());
        // TASK_RENAME has no case in windowClosed, so closing this dialog only hides the busy
        // window and traces the unknown task at level 8.
        rad.addWindowListener(this);
        rad.setVisible(true);
    }

    /*
     * Loads up the comment dialog for a device within the tree.
     */
    public void editDeviceComment() {

        setCurrentTask(TASK_COMMENT);
        setCurrentTaskDescription(COMMENT);

        EditCommentDialog ecd = new EditCommentDialog(m_MainView.getHelpBroker(), m_MainView.getContainingWindow(),
        m_MainView.getDeviceView().getSelectedNodes()[0].getDomainNode(),
        m_DeviceModel.getNodeProvider());
        // Closing this dialog makes windowClosed fire a full table data change.
        ecd.addWindowListener(this);
        ecd.setVisible(true);
    }

    /**
     * The user has chosen to exit the entire DMV.  Bring up the `please wait`
     * window and exit in the background.
     */
    public void exitEMW() {

        // Both done and handleException finish with finalExitDMV(0), so the application exits
        // whether or not exitDMV throws. m_MainView must be a MainScreen for those casts.
        setCurrentTask(TASK_EXIT);
        setCurrentTaskDescription(EXIT);

        showBusyWindow();

        // This handler is passed as the completion target; the task stops the services.
        new StopServicesTask(this, this).start();

    }

    /****************************************************************
     * Utility Methods ***********************************************
     * **************************************************************
     */
    // A command was just executed by the user, refresh the TreeModel to
    // reflect any resulting changes in the data/nodes.
    private void updateTreeModel() {
        // Refreshes only the first selected node.
        m_DeviceModel.getDeviceTreeModel().nodeChanged(m_MainView.getDeviceView().getSelectedNodes()[0]);
    }

    /**
     * @param we  Used to determine which window we are getting this event from.
     */
    public void windowClosed(WindowEvent we) {

        // Every dialog close hides the busy window first, even for tasks that never showed it.
        hideBusyWindow();

        // Only the add, alert and comment tasks have follow-ups; any other task falls to default
        // and is traced.
        switch (getCurrentTask()) {
        case TASK_ADD_DEVICE:
            m_MainView.getDeviceView().resetSelectionIfNull();
            break;

        case TASK_CONFIG_ALERT_DESTINATIONS:
            handleDestAlerts();
            break;

        case TASK_COMMENT:
            m_DeviceModel.getDeviceTableModel().fireTableDataChanged();
            break;

        default:
            Trace.println(8, "Unknown task for " +
            "EditMenuHandler.windowClosed() " + we);
        }

    }

    /**
     * Complete exit.
     */
    public void done() {

        hideBusyWindow();

        switch (getCurrentTask()) {

        case TASK_EXIT:
            ((MainScreen) m_MainView).finalExitDMV(0);
            break;
        }

    }

    /**
     * The background task happily threw an exception.
     */
    public void handleException(Exception e) {

        hideBusyWindow();

        switch (getCurrentTask()) {

        case TASK_EXIT:
            ((MainScreen) m_MainView).finalExitDMV(0);
            break;
        }

    }

    /***********************************
     * The busy gif window methods.
     ***********************************/
    private void showBusyWindow() {

        // Created once, on first use, and reused for every later exit.
        if (m_BusyWindow == null) {
            m_BusyWindow = new zaltevo.v0914api00.shared.BusyWindow(m_Parent);
        }

        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();

    }

    private void hideBusyWindow() {

        // Does nothing if the busy window was never created.
        if (m_BusyWindow != null) {
            m_BusyWindow.setVisible(false);
        }

    }

}
