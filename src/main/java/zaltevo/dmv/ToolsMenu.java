/*
 * Builds the Tools menu and keeps its items and keyboard shortcuts in step with the enable/disable
 * logic. After construction, init stores the main view, device model and script engine map and
 * then calls initMenus. The ToolsMenuHandler built from those values receives the action command
 * of every item, and the EMWEnableDisableLogic instance supplies one bit per command.
 * enableDisableMenuItems and enableKeyboardCommands both refresh that logic before reading its
 * bits. The second also binds or unbinds Enter and Space on the device table and tree, so those
 * keys trigger manageDevice only while managing is allowed.
 */
package zaltevo.dmv;

import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * The Tools menu in the menu bar.  It uses the enable logic to decide
 * which menu items should be enabled and disabled.
 *
 */

public class ToolsMenu extends BaseMenu {
    /**
     * Each item is null until createMenuItems runs; m_LoadConfigMenuItem stays null whenever
     * ENABLE_LOAD_CONFIGURATION is false.
     */
    public JMenuItem  m_AutoDiscoveryMenuItem;
    public JMenuItem  m_RescanMenuItem;
    public JMenuItem  m_ManageMenuItem;
    public JMenuItem  m_ExecuteScriptMenuItem;
    public JMenuItem  m_LoadConfigMenuItem;
    public JMenuItem  m_LocateMenuItem;

    private Window    m_Parent;
    private MainView  m_MainView;
    private DeviceModel  m_DeviceModel;
    private HashMap   m_ScriptEngineMap;

    /**
     * Created in initializeMenuHandlers from the fields set by init. It is the listener for every
     * item and keyboard binding in this menu, and it receives command strings such as
     * manageDevice.
     */
    protected ToolsMenuHandler m_MenuHandler;
    protected EMWEnableDisableLogic m_EnableLogic;

    /**
     * Any resource value other than true, in any letter case, leaves the load-configuration item
     * out of the menu. The same flag guards that item in enableDisableMenuItems.
     */
    private final boolean ENABLE_LOAD_CONFIGURATION =
                          SalsaResource.getString("ENABLE_LOAD_CONFIGURATION").equalsIgnoreCase("true");

    /**
     * Records whether the Enter and Space bindings are installed, so repeated calls to
     * enableKeyboardCommands never register them twice or unregister them when absent.
     */
    private boolean   m_EnterKeyListenerRegistered = false;

    public ToolsMenu(ActionHandlerRedirector ahRedirector) {
        super(ahRedirector,
              SalsaResource.getString("MENU_TOOLS"),
              SalsaResource.getChar("MENU_TOOLS_MNEMONIC"));
    }

    /*
     * Initialize
     */
    public void init(MainView mainView,
                     DeviceModel deviceModel,
                     HashMap    scriptEngineMap) {
        // These are stored before initMenus because initializeMenuHandlers reads all three.
        // m_MainView is later cast to MainScreen, so it must be one.
        m_Parent         = mainView.getContainingWindow();
        m_MainView       = mainView;
        m_DeviceModel    = deviceModel;
        m_ScriptEngineMap = scriptEngineMap;

        initMenus();
    }

    /**
     * Creates the menu items associated with this
     * menu.
     * <p>
     * Add items corresponding to the the menu items defined in this
     * class.
     */
    public void createMenuItems() {
        // The Items on the Tools menu.
        m_AutoDiscoveryMenuItem = addMenuItem("MENU_ITEM_AUTO_DISCOVER",
                                              "MENU_ITEM_POPUP_AUTO_DISCOVER_MNEMONIC",
                                              "autoDiscover",
                                              m_MenuHandler);

        m_RescanMenuItem = addMenuItem("MENU_ITEM_RESCAN",
                                       "MENU_ITEM_POPUP_RESCAN_MNEMONIC",
                                       "rescanDevice",
                                       m_MenuHandler);
        // Separators split the items into three groups: discovery and rescan, manage and locate,
        // then script and configuration.
        addSeparator();

        m_ManageMenuItem = addMenuItem("MENU_ITEM_MANAGE",
                                       "MENU_ITEM_MANAGE_MNEMONIC",
                                       "manageDevice",
                                       m_MenuHandler);

        m_LocateMenuItem = addMenuItem("MENU_ITEM_LOCATE",
                                       "MENU_ITEM_LOCATE_MNEMONIC",
                                       "locateDevice",
                                       m_MenuHandler);
        addSeparator();

        m_ExecuteScriptMenuItem = addMenuItem("MENU_ITEM_EXECUTE_SCRIPT",
                                              "MENU_ITEM_EXECUTE_SCRIPT_MNEMONIC",
                                              "startScriptEngine",
                                              m_MenuHandler);
		// The item is created only when the flag is set, so otherwise it is absent from the menu
		// rather than disabled.
		if (ENABLE_LOAD_CONFIGURATION) {
            m_LoadConfigMenuItem = addMenuItem("MENU_ITEM_LOAD_CONFIG",
                                               "MENU_ITEM_LOAD_CONFIG_MNEMONIC",
                                               "loadConfiguration",
                                               m_MenuHandler);
        }
    }
    /**
     * Returns the associated menu handler.
     *
     * @return the menu handler which will process all menu
     *      commands issued from this menu
     */
    public ToolsMenuHandler getMenuHandler() {
        return m_MenuHandler;
    }

    /**
     * Add key listeners so that when the user hits the Enter
     * or Spacebar key, Manage Devices will be activated.
     */
    public void enableKeyboardCommands() {
        // retrieve the latest enable/disable logic.
        m_EnableLogic.getBitSet(null);
        // This cast requires the main view to be a MainScreen; any other MainView implementation
        // fails here with a ClassCastException.
        MainScreen mainScreen = (MainScreen) m_MainView;
        
        if (m_EnableLogic.getBit(EMWEnableDisableLogic.MANAGE_DEVICE)) {
            if (!m_EnterKeyListenerRegistered) {
                // The table binding uses WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it fires while any
                // component inside the table has focus. The tree binding fires only when the tree
                // itself is focused. The false argument binds to key press, not key release.
                mainScreen.getDeviceView().getDeviceTable().registerKeyboardAction(m_MenuHandler, "manageDevice",
                                                   KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                                                   JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                mainScreen.getDeviceView().getDeviceTree().registerKeyboardAction(m_MenuHandler, "manageDevice",
                                                  KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                                                  JComponent.WHEN_FOCUSED);
                // Spacebar
                mainScreen.getDeviceView().getDeviceTable().registerKeyboardAction(m_MenuHandler, "manageDevice",
                                                   KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false),
                                                   JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                mainScreen.getDeviceView().getDeviceTree().registerKeyboardAction(m_MenuHandler, "manageDevice",
                                                  KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false),
                                                  JComponent.WHEN_FOCUSED);
  
                m_EnterKeyListenerRegistered = true;
            }
        }
        else {
            // Unbinding happens only on the change from enabled to disabled. Unregistering by
            // keystroke removes the Enter and Space bindings that were installed above.
            if (m_EnterKeyListenerRegistered) {
                mainScreen.getDeviceView().getDeviceTable().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false));
                mainScreen.getDeviceView().getDeviceTree().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false));
                // Spacebar
                mainScreen.getDeviceView().getDeviceTable().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false));
                mainScreen.getDeviceView().getDeviceTree().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false));
  
                m_EnterKeyListenerRegistered = false;
            }
        }

    }

    /* Enables/disables menu items based on the current enable logic.
     *
     */
    protected void enableDisableMenuItems() {
        // retrieve the latest enable/disable logic.
        m_EnableLogic.getBitSet(null);

        // Each item's enabled state copies one bit of the freshly refreshed logic. The menu
        // therefore changes only when this method runs again.
        m_AutoDiscoveryMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.AUTO_DISCOVER));
        m_RescanMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.RESCAN));
        m_ManageMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.MANAGE_DEVICE));
        m_LocateMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.LOCATE_DEVICE));
        m_ExecuteScriptMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.EXECUTE_SCRIPT));

        if (ENABLE_LOAD_CONFIGURATION) {
            m_LoadConfigMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.LOAD_STORAGE_ARRAY_CONFIG));
        }
    }

    protected void initializeMenuHandlers() {
        // The handler is also registered with the base menu through addMenuHandler. Like
        // enableKeyboardCommands, the enable logic needs the main view as a MainScreen.
        m_MenuHandler = new ToolsMenuHandler(m_MainView, m_DeviceModel, m_ScriptEngineMap);
        this.addMenuHandler(m_MenuHandler);
        m_EnableLogic = new EMWEnableDisableLogic((MainScreen)m_MainView);
    }


    /**
     * Resource keys for this menu are looked up through SalsaResource, the same source used for
     * the menu title, its mnemonic and the load-configuration flag.
     */
    protected String getString(String string) {
        return SalsaResource.getString(string);
    }

    protected char getChar(String string) {
        return SalsaResource.getChar(string);
    }
}
