package zaltevo.dmv;

import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import java.awt.Window;
import java.util.HashMap;

import javax.help.HelpBroker;
import javax.swing.JMenuItem;

/**
 * Right-click menu for a storage array. It combines Tools and Edit actions, and its labels and
 * mnemonics come from DmvStrings.
 */
public class StorageArrayPopupMenu extends BaseMenu
{
    // Menu items that need events...
    public JMenuItem m_ManageDeviceMenuItem;
    public JMenuItem m_LocateDeviceMenuItem;
    public JMenuItem m_ExecuteScriptMenuItem;
    public JMenuItem m_LoadConfigMenuItem;
    public JMenuItem m_RemoveMenuItem;
    public JMenuItem m_AlertDestinationMenuItem;
    public JMenuItem m_CommentMenuItem;
    public JMenuItem m_RenameMenuItem;
    
    // Variables passed into constructor
    private Window m_Parent;
    private MainView m_MainView;
    private DeviceModel m_DeviceModel;
    private DeviceView m_DeviceView;
    private AlertManager m_AlertManager;
    private DeviceTree m_DeviceTree;
    private MainLogListener m_LogListener;
    private NodeProvider m_NodeProvider;
    private HelpBroker m_HelpBroker;
    private HashMap  m_ScriptEngineMap;
    private DeviceTable m_DeviceTable;
    private DmvDataStore m_DataStore;


    // Menu handlers that do the work....
    protected ToolsMenuHandler m_ToolsMenuHandler;
    protected EditMenuHandler m_EditMenuHandler;
    
    // This class knows how to enable/disable the menu items.
    protected EMWEnableDisableLogic m_EnableLogic;

    // The Load Configuration menu item is only shown when the
    // ENABLE_LOAD_CONFIGURATION entry in DmvStrings.properties is "true"
    // (case ignored); any other value hides it.
    private final boolean ENABLE_LOAD_CONFIGURATION = (SalsaResource.getString("ENABLE_LOAD_CONFIGURATION")).equalsIgnoreCase("true");

    
    public StorageArrayPopupMenu(
        ActionHandlerRedirector redirector,
        MainView mainView,
        DeviceModel deviceModel,
        DeviceView deviceView,
        AlertManager alertManager,
        DeviceTree deviceTree,
        MainLogListener logListener,
        DeviceTable deviceTable,
        NodeProvider nodeProvider,
        HashMap scriptEngineMap,
        DmvDataStore dataStore)
    {
        // super(redirector, name, mnemonic)  whose name and mnemonic
        // defaults are not used.

        super(redirector, " ", ' ');

        // Save off the parameters, create the parent, and help topic broker...

        m_Parent             = mainView.getContainingWindow();
        m_MainView           = mainView;
        m_HelpBroker         = m_MainView.getHelpBroker();
        m_DeviceModel        = deviceModel;
        m_DeviceView         = deviceView;
        m_AlertManager       = alertManager;
        m_DeviceTree         = deviceTree;
        m_LogListener        = logListener;
        m_NodeProvider       = nodeProvider;
        m_ScriptEngineMap    = scriptEngineMap;
        m_DeviceTable        = deviceTable;
        m_DataStore          = dataStore;

        // Init menus for popup menu....
        initMenus();

    }

    /** 
     * Create the menu items for the popup menu.
     */

    public void createMenuItems()
    {
        // Tools menu ...
        m_ManageDeviceMenuItem = addMenuItem(
            "MENU_ITEM_MANAGE",               // text id
            "MENU_ITEM_MANAGE_MNEMONIC",      // mnemonic id
            "manageDevice",                   // command string
            m_ToolsMenuHandler);              // action listener

        m_LocateDeviceMenuItem = addMenuItem(
            "MENU_ITEM_LOCATE",               // text id
            "MENU_ITEM_LOCATE_MNEMONIC",      // mnemonic id
            "locateDevice",                   // command string
            m_ToolsMenuHandler);              // action listener
        addSeparator();
        m_ExecuteScriptMenuItem = addMenuItem(
            "MENU_ITEM_EXECUTE_SCRIPT",                  // text id
            "MENU_ITEM_EXECUTE_SCRIPT_MNEMONIC",         // mnemonic id
            "startScriptEngine",                         // command string
            m_ToolsMenuHandler);                         // action listener
        // When the flag is false, m_LoadConfigMenuItem stays null. Every later use must be guarded
        // by the same flag, as enableDisableMenuItems does.
        if (ENABLE_LOAD_CONFIGURATION)
        {
            m_LoadConfigMenuItem = addMenuItem(
                "MENU_ITEM_LOAD_CONFIG",                 // text id
                "MENU_ITEM_LOAD_CONFIG_MNEMONIC",        // mnemonic id
                "loadConfiguration",                     // command string
                m_ToolsMenuHandler);                     // action listener
        }

        addSeparator();

        // EDIT Popup menu ...
        m_RemoveMenuItem = addMenuItem(
            "MENU_ITEM_REMOVE",                               // text id
            "MENU_ITEM_REMOVE_MNEMONIC",                      // mnemonic id
            "removeDevice",                                   // command string
            m_EditMenuHandler);                               // action listener

        this.addSeparator();

        m_AlertDestinationMenuItem = addMenuItem(
            "MENU_ITEM_ALERT_DESTINATIONS",                   // text id
            "MENU_ITEM_POPUP_ALERT_DESTINATIONS_MNEMONIC",    // mnemonic id
            "editDestAlerts",                                 // command string
            m_EditMenuHandler);                               // action listener

        this.addSeparator();

        m_RenameMenuItem = addMenuItem(
            "MENU_ITEM_RENAME",                               // text id
            "MENU_ITEM_RENAME_MNEMONIC",                      // mnemonic id
            "editArrayName",                                  // command string
            m_EditMenuHandler);                               // action listener

        m_CommentMenuItem = addMenuItem(
            "MENU_ITEM_COMMENT",                              // text id
            "MENU_ITEM_COMMENT_MNEMONIC",                     // mnemonic id
            "editDeviceComment",                              // command string
            m_EditMenuHandler);                               // action listener
    }

    /**
      *  Enables or disables the menu items created above; the enable/disable
      *  logic occurs in this method.
      */
    protected void enableDisableMenuItems()
    {
        // Must run before any getBit call so that the bits reflect the current state.
        m_EnableLogic.getBitSet(null);

        // The bit indices are fixed by EMWEnableDisableLogic. Each item must read the index that
        // matches its own action.
        m_AlertDestinationMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.CONFIGURE_DESTINATIONS)); 
        m_CommentMenuItem.setEnabled(         m_EnableLogic.getBit(EMWEnableDisableLogic.COMMENT));            
        m_ManageDeviceMenuItem.setEnabled(    m_EnableLogic.getBit(EMWEnableDisableLogic.MANAGE_DEVICE));      
        m_ExecuteScriptMenuItem.setEnabled(   m_EnableLogic.getBit(EMWEnableDisableLogic.EXECUTE_SCRIPT));     
        if (ENABLE_LOAD_CONFIGURATION)
        {
            m_LoadConfigMenuItem.setEnabled(      m_EnableLogic.getBit(EMWEnableDisableLogic.LOAD_STORAGE_ARRAY_CONFIG)); 
        }
        m_RemoveMenuItem.setEnabled(          m_EnableLogic.getBit(EMWEnableDisableLogic.REMOVE_DEVICE));      
        m_LocateDeviceMenuItem.setEnabled(    m_EnableLogic.getBit(EMWEnableDisableLogic.LOCATE_DEVICE));
        m_RenameMenuItem.setEnabled(          m_EnableLogic.getBit(EMWEnableDisableLogic.RENAME));
    }

    /**
      *  This method creates the handlers to be used with the menu.
      *  The creation of the handlers is broken out from the creation
      *  of the menu items.
      */
    protected void initializeMenuHandlers()
    {
        // createMenuItems passes these handler fields as action listeners, so the handlers must be
        // created before the items are.
        m_ToolsMenuHandler = new ToolsMenuHandler(m_MainView, m_DeviceModel, m_ScriptEngineMap);
        this.addMenuHandler(m_ToolsMenuHandler);

        m_EditMenuHandler = new EditMenuHandler(m_MainView, m_DeviceModel, m_DeviceView, m_AlertManager, m_DeviceTree, m_LogListener, m_DeviceTable, m_NodeProvider, m_ScriptEngineMap, m_DataStore);
        this.addMenuHandler(m_EditMenuHandler);

        // This cast requires that the MainView passed to the constructor actually be a MainScreen.
        // Otherwise it throws ClassCastException.
        m_EnableLogic = new EMWEnableDisableLogic((MainScreen) m_MainView);
    }

    /**
     * Routes the base menu's text and mnemonic lookups to DmvStrings.
     */
    protected String getString(String name)
    {
        return SalsaResource.getString(name);
    }

    protected char getChar(String name)
    {
         return SalsaResource.getChar(name);
    }
}
