package zaltevo.dmv;

import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.help.HelpBroker;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * This will build the Edit Menu that contains the following items:
 * <ul>
 * <li>Add...,
 * <li>Remove,
 * <li>Alert Destinations...,
 * <li>Name...,
 * <li>Comment...,
 * <li>Exit
 * </ul>
 */
public class EditMenu extends BaseMenu
{

  public JMenuItem m_AddMenuItem;
  public JMenuItem m_RemoveMenuItem;
  public JMenuItem m_AlertDestinationsMenuItem;
  public JMenuItem m_RenameMenuItem;
  public JMenuItem m_CommentMenuItem;
  public JMenuItem m_ExitMenuItem;
  public JMenuItem m_AutoDiscoveryMenuItem;

  protected EditMenuHandler m_MenuHandler;
  protected ToolsMenuHandler m_ToolsMenuHandler;

  protected EMWEnableDisableLogic m_EnableLogic;

  private Window m_Parent;

  /**
   * Cast to MainScreen elsewhere, so init must be given a MainScreen instance.
   */
  private MainView m_MainView;

  private HelpBroker m_HelpBroker;

  private DeviceModel m_DeviceModel;

  private DeviceView m_DeviceView;

  private AlertManager m_AlertManager;

  private DeviceTree m_DeviceTree;

  private MainLogListener m_LogListener;

  private NodeProvider m_NodeProvider;

  private HashMap m_ScriptEngineMap;

  private DeviceTable m_DeviceTable;

  private DmvDataStore m_DataStore;

  /*
   * Indicates if there is a key listener registered for the insert key that will select the add menu item.
   */
  private boolean m_InsertKeyListenerRegistered = false;

  /*
   * Indicates if there is a key listener registered for the delete key that will select the remove menu item.
   */
  private boolean m_DeleteKeyListenerRegistered = false;

  /**
   * Constructor.
   * 
   * @param actionHandlerRedirector
   *          ActionHandlerRedirector
   */
  public EditMenu(ActionHandlerRedirector actionHandlerRedirector)
  {
    super(actionHandlerRedirector, SalsaResource.getString("MENU_EDIT"), SalsaResource.getChar("MENU_EDIT_MNEMONIC"));
  }

  /**
   * Initializes the menu.
   * 
   * @param mainView
   *          reference to the top level frame of the EMW
   * @param deviceModel
   *          instance of the EMW tree model
   * @param deviceView
   *          instance of the EMW tree view
   * @param alertManager
   *          reference to the alert manager instance
   * @param deviceTree
   *          reference to the icon tree in the EMW
   * @param listener
   *          reference to the main log listener
   * @param table
   *          instance of the DeviceTable
   * @param nodeProvider
   *          instance of a NodeProvider
   * @param scriptEngineMap
   *          map of open script engines
   * @param dataStore
   *          instance of the DmvDataStore
   */
  public void init(MainView mainView, DeviceModel deviceModel, DeviceView deviceView, AlertManager alertManager, DeviceTree deviceTree, MainLogListener listener, DeviceTable table, NodeProvider nodeProvider, HashMap scriptEngineMap, DmvDataStore dataStore)
  {
    m_Parent = mainView.getContainingWindow();
    m_MainView = mainView;
    m_HelpBroker = m_MainView.getHelpBroker();
    m_DeviceModel = deviceModel;
    m_DeviceView = deviceView;
    m_AlertManager = alertManager;
    m_DeviceTree = deviceTree;
    m_LogListener = listener;
    m_NodeProvider = nodeProvider;
    m_ScriptEngineMap = scriptEngineMap;
    m_DeviceTable = table;
    m_DataStore = dataStore;

    // Every field must be assigned before initMenus, because the handlers and enable logic are
    // built from them.
    initMenus();
  }

  /**
   * Used only to build the popup copy, which borrows the handler and enable logic from the owning
   * menu rather than calling init.
   */
  public EditMenu()
  {
    super();
  }

  public EditMenuHandler getMenuHandler()
  {
    return m_MenuHandler;
  }

  /**
   * Enables KeyListeners for the insert and delete keys to select the add and remove menu items.
   */
  public void enableKeyboardCommands()
  {
    // Re-evaluate the current state of the EnableDisableLogic
    m_EnableLogic.getBitSet(null);

    MainScreen mainScreen = (MainScreen)m_MainView;

    // Sets the Add listener
    if (m_EnableLogic.getBit(EMWEnableDisableLogic.ADD_DEVICE))
    {
      // The flags stop a second registration of the same keystroke, and stop an unregister when
      // nothing was registered.
      if (!m_InsertKeyListenerRegistered)
      {
        mainScreen.getRootPane().registerKeyboardAction(m_MenuHandler, "addDevice", KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        m_InsertKeyListenerRegistered = true;
      }
    }
    else
    {
      if (m_InsertKeyListenerRegistered)
      {
        mainScreen.getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0, false));
        m_InsertKeyListenerRegistered = false;
      }
    }

    if (m_EnableLogic.getBit(EMWEnableDisableLogic.REMOVE_DEVICE))
    {
      if (!m_DeleteKeyListenerRegistered)
      {
        // Sets the Delete listener
        mainScreen.getRootPane().registerKeyboardAction(m_MenuHandler, "removeDevice", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        m_DeleteKeyListenerRegistered = true;
      }
    }
    else
    {
      if (m_DeleteKeyListenerRegistered)
      {
        mainScreen.getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false));
        m_DeleteKeyListenerRegistered = false;
      }
    }
  }

  protected String getString(String key)
  {
    return SalsaResource.getString(key);
  }

  protected char getChar(String key)
  {
    return SalsaResource.getChar(key);
  }

  /**
   * Resulting order: Add, Remove, separator, Alert Destinations, separator, Rename, Comment,
   * separator, Exit. The popup trimming below depends on these positions.
   */
  protected void createMenuItems()
  {
    m_AddMenuItem = addMenuItem("MENU_ITEM_ADD", "MENU_ITEM_ADD_MNEMONIC", "addDevice", m_MenuHandler);
    m_RemoveMenuItem = addMenuItem("MENU_ITEM_REMOVE", "MENU_ITEM_REMOVE_MNEMONIC", "removeDevice", m_MenuHandler);
    addSeparator();
    m_AlertDestinationsMenuItem = addMenuItem("MENU_ITEM_ALERT_DESTINATIONS", "MENU_ITEM_POPUP_ALERT_DESTINATIONS_MNEMONIC", "editDestAlerts", m_MenuHandler);
    addSeparator();
    m_RenameMenuItem = addMenuItem("MENU_ITEM_RENAME", "MENU_ITEM_RENAME_MNEMONIC", "editArrayName", m_MenuHandler);
    m_CommentMenuItem = addMenuItem("MENU_ITEM_COMMENT", "MENU_ITEM_COMMENT_MNEMONIC", "editDeviceComment", m_MenuHandler);
    addSeparator();
    m_ExitMenuItem = addMenuItem("MENU_ITEM_EXIT", "MENU_ITEM_EXIT_MNEMONIC", "exitEMW", m_MenuHandler);
  }

  protected void enableDisableMenuItems()
  {
    // Re-evaluate the current state of the EnableDisableLogic
    m_EnableLogic.getBitSet(null);

    m_AddMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.ADD_DEVICE));
    m_RemoveMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.REMOVE_DEVICE));
    m_AlertDestinationsMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.CONFIGURE_DESTINATIONS));
    m_RenameMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.RENAME));
    m_CommentMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.COMMENT));

    // Only the popup has an auto-discovery item; on the main menu this field stays null.
    if (isPopupMenu())
    {
      m_AutoDiscoveryMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.AUTO_DISCOVER));
    }
  }

  protected void initializeMenuHandlers()
  {
    m_MenuHandler = new EditMenuHandler(m_MainView, m_DeviceModel, m_DeviceView, m_AlertManager, m_DeviceTree, m_LogListener, m_DeviceTable, m_NodeProvider, m_ScriptEngineMap, m_DataStore);
    addMenuHandler(m_MenuHandler);

    // Construct the enableDisableLogic for the frames
    m_EnableLogic = new EMWEnableDisableLogic((MainScreen)m_MainView);

  }

  /**
   * Builds a reduced copy of this menu for the popup. It shares the same handler and enable logic,
   * so both menus show the same enabled state.
   */
  protected BaseMenu initializePopupMenu()
  {
    EditMenu theMenu = new EditMenu();
    m_ToolsMenuHandler = new ToolsMenuHandler(m_MainView, m_DeviceModel, m_ScriptEngineMap);
    addMenuHandler(m_ToolsMenuHandler);
    theMenu.setActionHandlerRedirector(getActionHandlerRedirector());
    theMenu.m_MenuHandler = m_MenuHandler;
    theMenu.createMenuItems();
    theMenu.m_EnableLogic = m_EnableLogic;

    // Remove the exit, rename, comment and remove items from the popup
    getActionHandlerRedirector().unregisterMenuItem(theMenu.m_ExitMenuItem);
    getActionHandlerRedirector().unregisterMenuItem(theMenu.m_RenameMenuItem);
    getActionHandlerRedirector().unregisterMenuItem(theMenu.m_CommentMenuItem);
    getActionHandlerRedirector().unregisterMenuItem(theMenu.m_RemoveMenuItem);
    theMenu.remove(theMenu.m_ExitMenuItem);
    theMenu.remove(theMenu.m_RenameMenuItem);
    theMenu.remove(theMenu.m_CommentMenuItem);
    theMenu.remove(theMenu.m_RemoveMenuItem);
    // Remove the separators left over by the removed items
    theMenu.remove(4);
    theMenu.remove(3);

    // Add the Tools: Auto Discover item
    theMenu.m_AutoDiscoveryMenuItem = theMenu.insertMenuItem("MENU_ITEM_AUTO_DISCOVER", "MENU_ITEM_POPUP_AUTO_DISCOVER_MNEMONIC", m_ToolsMenuHandler, "autoDiscover", 1);
    return theMenu;
  }
}
