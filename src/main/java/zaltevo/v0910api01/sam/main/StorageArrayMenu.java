/*
 * Builds the Storage Array menu and keeps its items' enabled state in step with the current
 * selection. The constructor stores the facade, frame and help broker, then calls initMenus.
 * initializeMenuHandlers creates four handlers, which run the actions, and three logic objects,
 * which decide which items are enabled. createMenuItems binds each item to an action name on one
 * of those handlers. enableDisableMenuItems reads the storage array handler's current selection,
 * computes the logic bits and enables each item from one bit. initializePopupMenu builds a second
 * instance that shares the same handlers and logic objects, with a copy manager item at the top.
 */
package zaltevo.v0910api01.sam.main;

import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;
import zaltevo.v0910api01.sam.configuration.ControllerMenuHandler;
import zaltevo.v0910api01.sam.configuration.StorageArrayMenuHandler;
import zaltevo.v0910api01.sam.configuration.ViewMenuHandler;
import zaltevo.v0910api01.sam.configuration.VolumeMenuHandler;
import zaltevo.v0910api01.sam.jal.ControllerInfo;
import zaltevo.v0910api01.sam.jal.StorageArrayFacade;
import zaltevo.v0910api01.sam.util.SelectionEvent;

import javax.help.HelpBroker;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

/**
 * This object creates and manages the Storage Array menu for the AMW.
 *
 */
public class StorageArrayMenu extends BaseMenu
{
  // menu handlers
  protected StorageArrayMenuHandler m_StorageArrayMenuHandler;
  protected ControllerMenuHandler m_ControllerMenuHandler;
  protected ViewMenuHandler m_ViewMenuHandler;
  protected VolumeMenuHandler m_VolumeMenuHandler;
  /**
   * Each logic object fills a bit set through getBitSet; enableDisableMenuItems then reads single
   * bits by index, so an item's bit index must match the one its logic object sets.
   */
  protected StorageArrayEnableDisableLogic m_StorageArrayLogic;
  protected ControllerEnableDisableLogic m_ControllerLogic;
  protected VolumeEnableDisableLogic m_VolumeLogic;

  // storage array connection in order to execute commands
  protected StorageArrayFacade m_Facade;
  /**
   * Passed unchanged to every handler created in initializeMenuHandlers.
   */
  protected HelpBroker m_HelpBroker;

  // parent frame
  protected JFrame m_Parent;

  // "main" submenus
  BaseMenu m_MenuLocate;
  /**
   * Submenus created through addBaseSubMenu; their items are added with addSubMenuItem, not
   * directly to this menu.
   */
  BaseMenu m_MenuConfiguration;
  BaseMenu m_MenuPremiumFeatures;
  BaseMenu m_MenuRemoteVolumeMirror;
  BaseMenu m_MenuChange;

  // menu items
  JMenuItem m_MenuItemViewProfile;
  JMenuItem m_MenuItemLocateStorageArray;
  JMenuItem m_MenuItemStopAllIndications;
  JMenuItem m_MenuItemAutomaticConfigure;
  JMenuItem m_MenuItemSaveConfiguration;
  JMenuItem m_MenuItemEnablePremFeatures;
  JMenuItem m_MenuItemDisablePremFeatures;
  JMenuItem m_MenuItemListPremFeatures;
  JMenuItem m_MenuItemActivateRVM;
  JMenuItem m_MenuItemDeactivateRVM;
  JMenuItem m_MenuItemUpgradeMirrorRepository;
  JMenuItem m_MenuItemRecoveryGuru;
  JMenuItem m_MenuItemPerformanceMonitor;
  JMenuItem m_MenuItemPassword;
  JMenuItem m_MenuItemDefaultHostType;
  JMenuItem m_MenuItemTrayOrder;
  JMenuItem m_MenuItemCacheSettings;
  JMenuItem m_MenuItemMediaScanSettings;
  JMenuItem m_MenuItemFailoverAlertDelay;
  JMenuItem m_MenuItemSetControllerClocks;
  JMenuItem m_MenuItemRename;
  JMenuItem m_MenuItemExit;
  /**
   * Set only on the instance returned by initializePopupMenu; the main menu leaves it null, so
   * enableDisableMenuItems touches it only behind the isPopupMenu() check.
   */
  JMenuItem m_MenuItemCopyManager;

  /**
   * Empty constructor for the popup menu
   */
  public StorageArrayMenu()
  {
  }

  /**
   * Default constructor
   */
  public StorageArrayMenu(ActionHandlerRedirector parent, JFrame frame, StorageArrayFacade facade, HelpBroker helpBroker)
  {
    // The menu title and mnemonic come from resource keys, not literal text.
    super(parent, Resource.getString("MENU_STORAGE_ARRAY"), Resource.getChar("MENU_STORAGE_ARRAY_MNEMONIC"));

    // save parameters and initialize members
    m_Facade = facade;
    // These are assigned before initMenus runs, so any step it takes that builds handlers from
    // them sees the real values rather than null.
    m_Parent = frame;
    m_HelpBroker = helpBroker;

    //make the apropriate menus
    initMenus();
  }

  /**
   * Initialize handlers for the menus.
   *
   */
  protected void initializeMenuHandlers()
  {
    m_ControllerMenuHandler = new ControllerMenuHandler(m_Parent, m_Facade, m_HelpBroker);
    // The frame is cast to MainFrame, so building the handlers with any other JFrame subclass
    // throws ClassCastException.
    m_ViewMenuHandler = new ViewMenuHandler((MainFrame)m_Parent, m_Facade, m_HelpBroker);
    m_StorageArrayMenuHandler = new StorageArrayMenuHandler(m_Parent, m_Facade, m_HelpBroker);
    // Unlike the other three handlers, the volume handler also receives the action handler
    // redirector.
    m_VolumeMenuHandler = new VolumeMenuHandler(m_Parent, m_Facade, m_HelpBroker, getActionHandlerRedirector());
    // Registers all four handlers with the base menu.
    addMenuHandler(m_StorageArrayMenuHandler);
    addMenuHandler(m_ControllerMenuHandler);
    addMenuHandler(m_ViewMenuHandler);
    addMenuHandler(m_VolumeMenuHandler);
    
    // the enable/disable logic classes
    m_StorageArrayLogic = new StorageArrayEnableDisableLogic(m_Facade);
    // Each logic object takes only the facade; the selection is supplied later, when getBitSet is
    // called.
    m_ControllerLogic = new ControllerEnableDisableLogic(m_Facade);
    m_VolumeLogic = new VolumeEnableDisableLogic(m_Facade);
  }

  /**
   * This function creates the menus.
   */
  protected void createMenuItems()
  {
    // View Profile
    m_MenuItemViewProfile = addMenuItem("MENU_ITEM_SA_VIEW_PROFILE", "MENU_ITEM_SA_VIEW_PROFILE_MNEMONIC", "viewProfile", m_ViewMenuHandler);

    // Separators are added to the top level of this menu, between groups of items.
    addSeparator();

    // Locate
    m_MenuLocate = addBaseSubMenu("LOCATE", "LOCATE_MNEMONIC", this);
    // Each call takes a label key, a mnemonic key, the action name and the handler that runs it.
    // The handler fields must already be set, or the item is bound to null; so
    // initializeMenuHandlers, or the field copying in initializePopupMenu, has to come first.
    m_MenuItemLocateStorageArray = addSubMenuItem(m_MenuLocate, "MENU_ITEM_STORAGE_ARRAY", "MENU_ITEM_STORAGE_ARRAY_MNEMONIC", "locateStorageArray", m_StorageArrayMenuHandler);
    m_MenuItemStopAllIndications = addSubMenuItem(m_MenuLocate, "MENU_ITEM_STOP_LOCATE", "MENU_ITEM_STOP_LOCATE_MNEMONIC", "stopAllIndications", m_StorageArrayMenuHandler);

    addSeparator();

    // Configuration
    m_MenuConfiguration = addBaseSubMenu("MENU_CONFIGURE", "MENU_CONFIGURE_MNEMONIC", this);
    m_MenuItemAutomaticConfigure = addSubMenuItem(m_MenuConfiguration, "MENU_ITEM_AUTO_CONFIG", "MENU_ITEM_AUTO_CONFIG_MNEMONIC", "automaticConfiguration", m_StorageArrayMenuHandler);
    // This separator goes inside the Configuration submenu, between auto configure and save.
    m_MenuConfiguration.addSeparator();
    m_MenuItemSaveConfiguration = addSubMenuItem(m_MenuConfiguration, "MENU_ITEM_SAVE_CONFIG", "MENU_ITEM_SAVE_CONFIG_MNEMONIC", "saveConfiguration", m_StorageArrayMenuHandler);

    addSeparator();

    // Premium Features
    m_MenuPremiumFeatures = addBaseSubMenu("MENU_PREMIUM_FEATURES", "MENU_PREMIUM_FEATURES_MNEMONIC", this);
    m_MenuItemEnablePremFeatures = addSubMenuItem(m_MenuPremiumFeatures, "MENU_ITEM_PREMIUM_ENABLE", "MENU_ITEM_PREMIUM_ENABLE_MNEMONIC", "enablePremiumFeatures", m_StorageArrayMenuHandler);
    m_MenuItemDisablePremFeatures = addSubMenuItem(m_MenuPremiumFeatures, "MENU_ITEM_PREMIUM_DISABLE", "MENU_ITEM_PREMIUM_DISABLE_MNEMONIC", "disablePremiumFeatures", m_StorageArrayMenuHandler);
    m_MenuItemListPremFeatures = addSubMenuItem(m_MenuPremiumFeatures, "MENU_ITEM_PREMIUM_LIST", "MENU_ITEM_PREMIUM_LIST_MNEMONIC", "listPremiumFeatures", m_StorageArrayMenuHandler);

    // Remote Volume Mirroring
    m_MenuRemoteVolumeMirror = addBaseSubMenu("MENU_REMOTE_MIRRORING", "MENU_REMOTE_MIRRORING_MNEMONIC", this);
    // The Premium Features and Remote Volume Mirroring submenus sit next to each other with no
    // separator between them.
    m_MenuItemActivateRVM = addSubMenuItem(m_MenuRemoteVolumeMirror, "MENU_ITEM_REMOTE_MIRRORING_ACTIVATE", "MENU_ITEM_REMOTE_MIRRORING_ACTIVATE_MNEMONIC", "activateMirroring", m_StorageArrayMenuHandler);
    m_MenuItemDeactivateRVM = addSubMenuItem(m_MenuRemoteVolumeMirror, "MENU_ITEM_REMOTE_MIRRORING_DEACTIVATE", "MENU_ITEM_REMOTE_MIRRORING_DEACTIVATE_MNEMONIC", "startDeactivateMirroring", m_StorageArrayMenuHandler);
    m_MenuItemUpgradeMirrorRepository = addSubMenuItem(m_MenuRemoteVolumeMirror, "MENU_ITEM_REMOTE_MIRRORING_UPGRADE", "MENU_ITEM_REMOTE_MIRRORING_UPGRADE_MNEMONIC", "upgradeMirrorRepository", m_StorageArrayMenuHandler);

    addSeparator();

    // Start Recovery Guru
    m_MenuItemRecoveryGuru = addMenuItem("MENU_ITEM_RECOVER_SA", "MENU_ITEM_RECOVER_SA_MNEMONIC", "startRecoveryGuru", m_StorageArrayMenuHandler);
    addSeparator();

    // Performance Monitor
    m_MenuItemPerformanceMonitor = addMenuItem("MENU_ITEM_PERF_MON", "MENU_ITEM_PERF_MON_MNEMONIC", "startPerformanceMonitor", m_StorageArrayMenuHandler);

    addSeparator();

    // menu_change
    m_MenuChange = addBaseSubMenu("MENU_ROOT_CHANGE", "MENU_ROOT_CHANGE_MNEMONIC", this);
    m_MenuItemPassword = addSubMenuItem(m_MenuChange, "MENU_ITEM_PASSWORD", "MENU_ITEM_PASSWORD_MNEMONIC", "changePassword", m_StorageArrayMenuHandler);
    m_MenuItemDefaultHostType = addSubMenuItem(m_MenuChange, "MENU_ITEM_STORAGE_ARRAY_HOST_TYPE", "MENU_ITEM_STORAGE_ARRAY_HOST_TYPE_MNEMONIC", "setDefaultHostOSType", m_StorageArrayMenuHandler);
    m_MenuItemTrayOrder = addSubMenuItem(m_MenuChange, "MENU_ITEM_TRAY_ORDER", "MENU_ITEM_TRAY_ORDER_MNEMONIC", "setTrayOrder", m_StorageArrayMenuHandler);
    m_MenuItemCacheSettings = addSubMenuItem(m_MenuChange, "MENU_ITEM_CACHE_SETTINGS", "MENU_ITEM_CACHE_SETTINGS_MNEMONIC", "changeCacheSettings", m_StorageArrayMenuHandler);
    m_MenuItemMediaScanSettings = addSubMenuItem(m_MenuChange, "MENU_ITEM_MEDIA_SCAN", "MENU_ITEM_MEDIA_SCAN_MNEMONIC", "changeMediaScanSettings", m_StorageArrayMenuHandler);
    m_MenuItemFailoverAlertDelay = addSubMenuItem(m_MenuChange, "MENU_ITEM_FAILOVER_ALERT_DELAY", "MENU_ITEM_FAILOVER_ALERT_DELAY_MNEMONIC", "changeFailoverAlertDelay", m_StorageArrayMenuHandler);

    addSeparator();

    // Set controller clocks
    m_MenuItemSetControllerClocks = addMenuItem("MENU_ITEM_SET_CLOCK", "MENU_ITEM_SET_CLOCK_MNEMONIC", "setControllerClocks", m_ControllerMenuHandler);

    addSeparator();

    // Rename Storage Array
    m_MenuItemRename = addMenuItem("MENU_ITEM_RENAME_ARRAY", "MENU_ITEM_RENAME_ARRAY_MNEMONIC", "renameStorageArray", m_StorageArrayMenuHandler);

    //separator
    addSeparator();

    // Exit Storage Array
    m_MenuItemExit = addMenuItem("MENU_ITEM_EXIT", "MENU_ITEM_EXIT_MNEMONIC", "exitAMW", m_StorageArrayMenuHandler);
  }

  /**
   * Initializes a popup menu sharing this menu's handlers and logic,
   * with an additional copy manager item at the top.
   *
   * @return the new menu
   */
  protected BaseMenu initializePopupMenu()
  {
    // The empty constructor skips the super call with a title, and leaves the facade, frame and
    // help broker null; the popup relies only on the fields copied in below.
    BaseMenu theMenu = new StorageArrayMenu();
    // The redirector and every handler and logic field are copied before createMenuItems is called
    // on the copy, because that method passes these fields to each item. Since they are shared
    // objects, a selection seen by the shared storage array handler drives both menus.
    theMenu.setActionHandlerRedirector(getActionHandlerRedirector());
    ((StorageArrayMenu)theMenu).m_StorageArrayMenuHandler = m_StorageArrayMenuHandler;
    ((StorageArrayMenu)theMenu).m_ControllerMenuHandler = m_ControllerMenuHandler;
    ((StorageArrayMenu)theMenu).m_VolumeMenuHandler = m_VolumeMenuHandler;
    ((StorageArrayMenu)theMenu).m_ControllerLogic = m_ControllerLogic;
    ((StorageArrayMenu)theMenu).m_StorageArrayLogic = m_StorageArrayLogic;
    ((StorageArrayMenu)theMenu).m_ViewMenuHandler = m_ViewMenuHandler;
    ((StorageArrayMenu)theMenu).m_VolumeLogic = m_VolumeLogic;
    ((StorageArrayMenu)theMenu).createMenuItems();

    // Copy Manager
    ((StorageArrayMenu)theMenu).m_MenuItemCopyManager = theMenu.insertMenuItem("MENU_ITEM_VOLUME_COPY_COPY_MANAGER", "MENU_ITEM_VOLUME_COPY_COPY_MANAGER_MNEMONIC", m_VolumeMenuHandler, "startCopyManagerFrame", 0);
    // The copy manager item is inserted at index 0 and a separator at index 1, which pushes every
    // item from createMenuItems down by two; for example, View Profile moves from index 0 to index
    // 2.
    theMenu.insertSeparator(1);

    return theMenu;
  }
  /**
   * Gets a string from the string bundle through Resource.
   *
   * @param theKey The key to retrieve.
   * @return The string.
   */
  protected String getString(String theKey)
  {
    // Delegates straight to Resource.
    return Resource.getString(theKey);
  }

  /**
   * Gets a character from the string bundle through Resource.
   *
   * @param theKey The key to retrieve.
   * @return The character for the key.
   */
  protected char getChar(String theKey)
  {
    // Delegates straight to Resource.
    return Resource.getChar(theKey);
  }

  /**
   * Updates the enabled/disabled status of the menu items.
   */
  protected void enableDisableMenuItems()
  {
    // The selection comes from the storage array handler. When there is none, the method returns
    // early and every item keeps whatever enabled state it had before.
    SelectionEvent selectionEvent = (SelectionEvent)m_StorageArrayMenuHandler.getCurrentSelectionEvent();
    if(selectionEvent == null) {
      return;
    }
    ControllerInfo controller = null;
    
    // only a controller selection passes a controller to the logic
    switch (selectionEvent.getSelectionType()) {
      // Only in selection type 4 is getController read from the event; for every other type the
      // logic receives null.
      case 4:
        controller = selectionEvent.getController();
        break;

      default:
        controller = null;
        break;
    }

    // compute the enable/disable bits for the current selection
    m_ControllerLogic.getBitSet(controller);
    m_StorageArrayLogic.getBitSet(controller);
    m_VolumeLogic.getBitSet(selectionEvent);
    
    // enable or disable each item from the logic bits
    m_MenuItemViewProfile.setEnabled(m_StorageArrayLogic.getBit(0));
    m_MenuItemLocateStorageArray.setEnabled(m_StorageArrayLogic.getBit(1));
    m_MenuItemStopAllIndications.setEnabled(m_StorageArrayLogic.getBit(2));
    m_MenuItemAutomaticConfigure.setEnabled(m_StorageArrayLogic.getBit(3));
    m_MenuItemSaveConfiguration.setEnabled(m_StorageArrayLogic.getBit(4));
    m_MenuItemEnablePremFeatures.setEnabled(m_StorageArrayLogic.getBit(5));
    m_MenuItemDisablePremFeatures.setEnabled(m_StorageArrayLogic.getBit(6));
    m_MenuItemListPremFeatures.setEnabled(m_StorageArrayLogic.getBit(7));
    m_MenuItemActivateRVM.setEnabled(m_StorageArrayLogic.getBit(8));
    m_MenuItemDeactivateRVM.setEnabled(m_StorageArrayLogic.getBit(9));
    // This item takes its state from the volume logic, bit 40, even though the other mirroring
    // items use the storage array logic.
    m_MenuItemUpgradeMirrorRepository.setEnabled(m_VolumeLogic.getBit(40));
    m_MenuItemRecoveryGuru.setEnabled(m_StorageArrayLogic.getBit(10));
    m_MenuItemPassword.setEnabled(m_StorageArrayLogic.getBit(12));
    m_MenuItemDefaultHostType.setEnabled(m_StorageArrayLogic.getBit(13));
    m_MenuItemTrayOrder.setEnabled(m_StorageArrayLogic.getBit(14));
    m_MenuItemCacheSettings.setEnabled(m_StorageArrayLogic.getBit(15));
    m_MenuItemMediaScanSettings.setEnabled(m_StorageArrayLogic.getBit(16));
    m_MenuItemFailoverAlertDelay.setEnabled(m_StorageArrayLogic.getBit(17));
    // The clock item reads controller logic bit 20, which matches its binding to the controller
    // handler.
    m_MenuItemSetControllerClocks.setEnabled(m_ControllerLogic.getBit(20));
    m_MenuItemRename.setEnabled(m_StorageArrayLogic.getBit(18));
    m_MenuItemExit.setEnabled(m_StorageArrayLogic.getBit(19));
    if(isPopupMenu()) {
      // The popup's copy manager item follows volume logic bit 19. That number is also used for
      // Exit, but Exit reads it from the storage array logic, so the two bits are unrelated.
      m_MenuItemCopyManager.setEnabled(m_VolumeLogic.getBit(19));
    }
  }
}
