/*
 * A popup menu with four items: auto discovery, adding a device, alert destinations and a
 * task-assistant item, with a separator between each pair. The constructor stores the
 * collaborators it is given and then calls initMenus. initializeMenuHandlers builds the tools,
 * edit and view handlers. createMenuItems binds each item by handler-method name to one of those
 * handlers. enableDisableMenuItems sets three of the items from EMWEnableDisableLogic bits.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import java.awt.Window;
import java.util.HashMap;

import javax.help.HelpBroker;
import javax.swing.JMenuItem;

public class RootNodePopupMenu extends BaseMenu {

    /**
     * Three of these item fields are assigned in createMenuItems, and their enabled state is set
     * in enableDisableMenuItems.
     */
    public JMenuItem      m_AutoDiscoveryMenuItem;
    public JMenuItem      m_AddDeviceMenuItem;
    public JMenuItem      m_ConfigureGlobalMenuItem;
    public JMenuItem      m_AlertDestinationMenuItem;
    /**
     * The task-assistant item is not touched by enableDisableMenuItems, so its enabled state is
     * never set here.
     */
    public JMenuItem      m_TALPMenuItem;

    private   java.awt.Window m_Parent;
    private   MainView        m_MainView;
    private   DeviceModel     m_DeviceModel;
    private   DeviceView      m_DeviceView;
    private   AlertManager    m_AlertManager;
    private   DeviceTree      m_DeviceTree;
    private   MainLogListener m_LogListener;
    private   NodeProvider    m_NodeProvider;
    private   HelpBroker      m_HelpBroker;
    private   HashMap         m_ScriptEngineMap;
    private   DeviceTable     m_DeviceTable;
    private   DmvDataStore    m_DataStore;


    protected ToolsMenuHandler        m_ToolsMenuHandler;
    protected EditMenuHandler        m_EditMenuHandler;
    protected ViewMenuHandler        m_ViewMenuHandler;
    protected EMWEnableDisableLogic   m_EnableLogic;



    public RootNodePopupMenu(ActionHandlerRedirector actionRedirector,
                             MainView                mainView,
                             DeviceModel             deviceModel,
                             DeviceView              deviceView,
                             AlertManager            alertManager,
                             DeviceTree              deviceTree,
                             MainLogListener         logListener,
                             DeviceTable             deviceTable,
                             NodeProvider            nodeProvider,
                             HashMap                 scriptEngineMap,
                             DmvDataStore            dataStore) {
        super(actionRedirector);

        // mainView must not be null; the parent window and help broker are both taken from it.
        m_Parent          = mainView.getContainingWindow();
        m_MainView        = mainView;
        m_HelpBroker      = m_MainView.getHelpBroker();
        m_DeviceModel     = deviceModel;
        m_DeviceView      = deviceView;
        m_AlertManager    = alertManager;
        m_DeviceTree      = deviceTree;
        m_LogListener     = logListener;
        m_NodeProvider    = nodeProvider;
        m_ScriptEngineMap = scriptEngineMap;
        m_DeviceTable     = deviceTable;
        m_DataStore       = dataStore;

        initMenus();       //Called only *after* the class variables are set.
    }
    /**
     * Each addMenuItem call takes a resource prefix, a mnemonic resource key, the name of the
     * handler method to invoke and the handler object. The handler fields must already be built by
     * initializeMenuHandlers, or the items are bound to null handlers. Auto discovery and alert
     * destinations use the POPUP mnemonic keys.
     */
    public void createMenuItems() {
        m_AutoDiscoveryMenuItem = addMenuItem(
            "MENU_ITEM_AUTO_DISCOVER", // resource prefix
            "MENU_ITEM_POPUP_AUTO_DISCOVER_MNEMONIC", // mnemonic resource name
            "autoDiscover",  // name of handler method
            m_ToolsMenuHandler);  // handler

        addSeparator();

        m_AddDeviceMenuItem = addMenuItem(
            "MENU_ITEM_ADD", // resource prefix
            "MENU_ITEM_ADD_MNEMONIC", // mnemonic resource name
            "addDevice",  // name of handler method
            m_EditMenuHandler);  // handler

        addSeparator();

        m_AlertDestinationMenuItem  = addMenuItem(
            "MENU_ITEM_ALERT_DESTINATIONS", // resource prefix
            "MENU_ITEM_POPUP_ALERT_DESTINATIONS_MNEMONIC", // mnemonic resource name
            "editDestAlerts",  // name of handler method
            m_EditMenuHandler);  // handler

        addSeparator();

        m_TALPMenuItem  = addMenuItem(
            "MENU_ITEM_TALP", // resource prefix
            "MENU_ITEM_TALP_MNEMONIC", // mnemonic resource name
            "taskAssistant",           // name of handler method
            m_ViewMenuHandler);        // handler
    }

    protected void enableDisableMenuItems() {
        // The bit set is computed first, with a null argument, and then each item's bit is read
        // from it.
        m_EnableLogic.getBitSet(null);

        m_AutoDiscoveryMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.AUTO_DISCOVER));

        m_AddDeviceMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.ADD_DEVICE));

        m_AlertDestinationMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.CONFIGURE_DESTINATIONS));
    }

    /**
     * The edit handler must be built before the view handler, because the view handler receives
     * it. The enable logic casts m_MainView to MainScreen, so a main view of any other type throws
     * ClassCastException here.
     */
    protected void initializeMenuHandlers() {
        //Initialize the Menu Handlers used for these menu items.
        // Tools menu handler
        m_ToolsMenuHandler = new ToolsMenuHandler(m_MainView, m_DeviceModel, m_ScriptEngineMap);
        addMenuHandler(m_ToolsMenuHandler);

        // Edit menu handler
        m_EditMenuHandler = new EditMenuHandler(m_MainView, m_DeviceModel, m_DeviceView,
                                                m_AlertManager, m_DeviceTree, m_LogListener,
                                                m_DeviceTable, m_NodeProvider,
                                                m_ScriptEngineMap, m_DataStore);
        addMenuHandler(m_EditMenuHandler);

        // View menu handler
        m_ViewMenuHandler = new ViewMenuHandler(m_MainView, m_DeviceTable, m_NodeProvider, m_EditMenuHandler);
        addMenuHandler(m_ViewMenuHandler);

        m_EnableLogic = new EMWEnableDisableLogic((MainScreen) m_MainView);

     }

    /**
     * Resource lookups for this menu's strings and mnemonics are routed through SalsaResource.
     */
    protected String getString(String id) {
        return SalsaResource.getString(id);
    }

    protected char getChar(String id) {
        return SalsaResource.getChar(id);
    }

}
