/*
 * Builds the Storage Array menu, either for the menu bar or as a popup, and keeps each item's
 * enabled state in step with the array. The full constructor stores the facade, parent frame and
 * help broker before calling initMenus(). initializeMenuHandlers creates four menu handlers and
 * three enable/disable logic objects that share one facade. createMenuItems builds the View,
 * Locate, Configuration, Premium Features, Remote Mirroring and Change submenus and the top-level
 * items, binding each item to an action name and a handler. initializePopupMenu builds a second
 * instance that shares the same handlers and logic objects and puts a Copy Manager item first, and
 * enableDisableMenuItems refreshes every item's enabled flag from the logic bits for the current
 * selection.
 */
package zaltevo.v0914api00.sam.main;

import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;
import zaltevo.v0914api00.sam.configuration.ControllerMenuHandler;
import zaltevo.v0914api00.sam.configuration.StorageArrayMenuHandler;
import zaltevo.v0914api00.sam.configuration.ViewMenuHandler;
import zaltevo.v0914api00.sam.configuration.VolumeMenuHandler;
import zaltevo.v0914api00.sam.jal.ControllerInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.util.SelectionEvent;

import javax.help.HelpBroker;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

/********************************************************************************
 * Storage Array menu, also used as a popup menu
 ********************************************************************************/
public class StorageArrayMenu extends BaseMenu
{
    /*************************************************************
     *  Data members
     ************************************************************ */

    protected StorageArrayMenuHandler m_StorageArrayMenuHandler;
    /**
     * Menu handlers that receive the items' actions. On a popup these are the same instances as on
     * the menu-bar menu, because initializePopupMenu copies the references across.
     */
    protected ControllerMenuHandler  m_ControllerMenuHandler;
    protected ViewMenuHandler        m_ViewMenuHandler;
    protected VolumeMenuHandler      m_VolumeMenuHandler;
    /**
     * Enable/disable logic objects. enableDisableMenuItems has each one recompute its bits and
     * then reads them. They are shared with the popup, so both menus read and overwrite the same
     * bit sets.
     */
    protected StorageArrayEnableDisableLogic m_StorageArrayLogic;
    protected ControllerEnableDisableLogic   m_ControllerLogic;
    protected VolumeEnableDisableLogic   m_VolumeLogic;
    /**
     * Facade, help broker and parent frame are set only by the full constructor.
     * initializePopupMenu does not copy them, so they stay null on a popup instance.
     */
    protected StorageArrayFacade     m_Facade;
    protected HelpBroker             m_HelpBroker;
    protected JFrame                 m_Parent;

    /**
     * Submenus created in createMenuItems. m_MenuViewTrayComponents is nested inside m_MenuView
     * rather than added to this menu.
     */
    BaseMenu m_MenuView;
    BaseMenu m_MenuLocate;
    BaseMenu m_MenuConfiguration;
    BaseMenu m_MenuPremiumFeatures;
    BaseMenu m_MenuRemoteVolumeMirror;
    BaseMenu m_MenuChange;
    BaseMenu m_MenuViewTrayComponents;

    /**
     * Items kept so enableDisableMenuItems can enable or disable them. Most follow a
     * StorageArrayEnableDisableLogic bit; the exceptions are noted where they are set.
     */
    JMenuItem m_MenuItemViewProfile;
    JMenuItem m_MenuItemViewControllerTray;
    JMenuItem m_MenuItemViewComboTray;
    JMenuItem m_MenuItemViewDriveTray;
    JMenuItem m_MenuItemViewConnections;

    JMenuItem m_MenuItemLocateStorageArray;
    JMenuItem m_MenuItemStopAllIndications;

    JMenuItem m_MenuItemAutomaticConfigure;
    JMenuItem m_MenuItemSaveConfiguration;

    JMenuItem m_MenuItemEnablePremFeatures;
    JMenuItem m_MenuItemDisablePremFeatures;
    JMenuItem m_MenuItemListPremFeatures;

    JMenuItem m_MenuItemActivateRVM;
    JMenuItem m_MenuItemDeactivateRVM;
    /**
     * Enabled from VolumeEnableDisableLogic.ITEM_RVM_UPGRADE_REPOSITORY rather than from the
     * storage array bits, unlike its two siblings in the mirroring submenu.
     */
    JMenuItem m_MenuItemUpgradeMirrorRepository;

    JMenuItem m_MenuItemRecoveryGuru;

    JMenuItem m_MenuItemPerformanceMonitor;

    JMenuItem m_MenuItemPassword;
    JMenuItem m_MenuItemDefaultHostType;
    JMenuItem m_MenuItemTrayOrder;
    JMenuItem m_MenuItemCacheSettings;
    JMenuItem m_MenuItemMediaScanSettings;
    JMenuItem m_MenuItemFailoverAlertDelay;
    JMenuItem m_MenuItemChangeControllerTrayID;
    /**
     * Routed to m_ControllerMenuHandler, and its enabled state comes from
     * ControllerEnableDisableLogic.SET_CONTROLLER_CLOCKS.
     */
    JMenuItem m_MenuItemSetControllerClocks;

    JMenuItem m_MenuItemManageAlarm;
    JMenuItem m_MenuItemRename;
    JMenuItem m_MenuItemExit;

    /**
     * Assigned only on popup instances built by initializePopupMenu, so it stays null on the
     * menu-bar menu. enableDisableMenuItems touches it only when isPopupMenu() is true.
     */
    JMenuItem m_MenuItemCopyManager;

    /*************************************************************
     * StorageArrayMenu
     *
     * Constructor
     ************************************************************ */
    public StorageArrayMenu(ActionHandlerRedirector actionHandlerRedirector, JFrame parent,
                            StorageArrayFacade facade, HelpBroker broker)
    {
        // The menu title and mnemonic are looked up by resource key, the same way getString and
        // getChar below resolve keys.
        super(actionHandlerRedirector,
              Resource.getString("MENU_STORAGE_ARRAY"),
              Resource.getChar("MENU_STORAGE_ARRAY_MNEMONIC"));
        // These three fields are assigned before initMenus() because initializeMenuHandlers passes
        // m_Parent, m_Facade and m_HelpBroker to every handler and logic object it creates.
        // Setting them later would hand nulls to those objects.
        m_Facade = facade;
        m_Parent = parent;
        m_HelpBroker = broker;
        initMenus();
    }

    /*************************************************************
     * StorageArrayMenu
     *
     * Constructor used for the popup menu
     *
     ************************************************************ */
    public StorageArrayMenu()
    {
        // Leaves every field unset. initializePopupMenu fills the handlers and logic objects in
        // directly and then calls createMenuItems itself.
        super();
    }

    /*************************************************************
     * initializeMenuHandlers
     *
     *
     ************************************************************ */
    protected void initializeMenuHandlers()
    {
        // create and add menu handlers
        m_ControllerMenuHandler = new ControllerMenuHandler(m_Parent, m_Facade, m_HelpBroker);
        // The parent must be a MainFrame for this handler. Any other JFrame makes this cast throw
        // ClassCastException during setup.
        m_ViewMenuHandler =       new ViewMenuHandler((MainFrame)m_Parent, m_Facade, m_HelpBroker);
        m_StorageArrayMenuHandler  = new StorageArrayMenuHandler(m_Parent, m_Facade, m_HelpBroker);
        // Only the volume handler also receives the action handler redirector.
        m_VolumeMenuHandler       = new VolumeMenuHandler(m_Parent, m_Facade, m_HelpBroker, getActionHandlerRedirector());

        // All four handlers are registered with the base menu, including m_VolumeMenuHandler,
        // which no item in createMenuItems uses; on the popup it serves the Copy Manager item.
        addMenuHandler(m_StorageArrayMenuHandler);
        addMenuHandler(m_ControllerMenuHandler);
        addMenuHandler(m_ViewMenuHandler);
        addMenuHandler(m_VolumeMenuHandler);


        // create enable/disable logic
        m_StorageArrayLogic = new StorageArrayEnableDisableLogic(m_Facade);
        // All three logic objects query the same facade. StorageArrayEnableDisableLogic fetches a
        // fresh StorageArrayInfo from it on every getBitSet call, so its bits reflect the array
        // state at that moment.
        m_ControllerLogic =                                     new ControllerEnableDisableLogic(m_Facade);
        m_VolumeLogic = new VolumeEnableDisableLogic(m_Facade);

    }

    /*************************************************************
     * createMenuItems
     *
     * Create the menu and register listeners
     ************************************************************ */
    protected void createMenuItems()
    {
        /***********************************************************
         * Create View menu
         ***********************************************************/
        m_MenuView = addBaseSubMenu(
                "VIEW",
                "VIEW_MNEMONIC", this);

        // create view profile menu item
        m_MenuItemViewProfile = addSubMenuItem(
                     m_MenuView,
                    "MENU_ITEM_SA_VIEW_PROFILE",
                    "MENU_ITEM_SA_VIEW_PROFILE_MNEMONIC",
                    "viewProfile",
                    m_ViewMenuHandler);

        // Add a submenu for displaying the correct types of tray components
        m_MenuViewTrayComponents = m_MenuView.addBaseSubMenu("MENU_ITEM_SA_VIEW_TRAY_COMPONENTS", "MENU_ITEM_SA_VIEW_TRAY_COMPONENTS_MNEMONIC", this);
        // create Controller tray menu item
        m_MenuItemViewControllerTray = addSubMenuItem(
                     m_MenuViewTrayComponents,
                    "MENU_ITEM_TRAY_COMPONENTS_CONTROLLER",
                    "MENU_ITEM_TRAY_COMPONENTS_CONTROLLER_MNEMONIC",
                    "viewControllerTray",
                    m_ViewMenuHandler);

        // create Combo tray menu item
        m_MenuItemViewComboTray = addSubMenuItem(
                     m_MenuViewTrayComponents,
                    "MENU_ITEM_TRAY_COMPONENTS_COMBO",
                    "MENU_ITEM_TRAY_COMPONENTS_COMBO_MNEMONIC",
                    "viewComboTray",
                    m_ViewMenuHandler);

        // create Drive tray menu item
        m_MenuItemViewDriveTray = addSubMenuItem(
                     m_MenuViewTrayComponents,
                    "MENU_ITEM_TRAY_COMPONENTS_DRIVE",
                    "MENU_ITEM_TRAY_COMPONENTS_DRIVE_MNEMONIC",
                    "viewDriveTray",
                    m_ViewMenuHandler);


        // create view connections menu item
        m_MenuItemViewConnections = addSubMenuItem(
                     m_MenuView,
                    "MENU_ITEM_SA_VIEW_CONNECTIONS",
                    "MENU_ITEM_SA_VIEW_CONNECTIONS_MNEMONIC",
                    "viewConnections",
                    m_ViewMenuHandler);

        // Top-level separators split this menu into groups. The one inside Configuration is added
        // on m_MenuConfiguration itself.
        addSeparator();

        /*************************************************************
         * Create Locate submenu
         ************************************************************ */
        m_MenuLocate = addBaseSubMenu(
            "LOCATE",
            "LOCATE_MNEMONIC", this);

        // The string argument is the action name bound to the item, and the last argument is the
        // handler that receives it. Both Locate items go to the storage array handler.
        m_MenuItemLocateStorageArray = addSubMenuItem(
                m_MenuLocate,
                "MENU_ITEM_STORAGE_ARRAY",
                "MENU_ITEM_STORAGE_ARRAY_MNEMONIC",
                "locateStorageArray",
                m_StorageArrayMenuHandler);

        // Stop All Indications has its own bit, which StorageArrayEnableDisableLogic always sets
        // to true.
        m_MenuItemStopAllIndications = addSubMenuItem(
                m_MenuLocate,
                "MENU_ITEM_STOP_LOCATE",
                "MENU_ITEM_STOP_LOCATE_MNEMONIC",
                "stopAllIndications",
                m_StorageArrayMenuHandler);

        // Separator between the Locate submenu and the Configuration submenu.
        addSeparator();

        /*************************************************************
         * Create Configuration submenu
         ************************************************************ */
        m_MenuConfiguration = addBaseSubMenu(
                "MENU_CONFIGURE",
                "MENU_CONFIGURE_MNEMONIC", this);

        // create Automatic Configure menu item
        m_MenuItemAutomaticConfigure = addSubMenuItem(
                m_MenuConfiguration,
                "MENU_ITEM_AUTO_CONFIG",
                "MENU_ITEM_AUTO_CONFIG_MNEMONIC",
                "automaticConfiguration",
                m_StorageArrayMenuHandler);

        // Create a separator
        m_MenuConfiguration.addSeparator();

        // create Save Configuration menu item
        m_MenuItemSaveConfiguration = addSubMenuItem(
                m_MenuConfiguration,
                "MENU_ITEM_SAVE_CONFIG",
                "MENU_ITEM_SAVE_CONFIG_MNEMONIC",
                "saveConfiguration",
                m_StorageArrayMenuHandler);

        // Separator before the Premium Features submenu. The Remote Mirroring submenu that follows
        // it has no separator between them.
        addSeparator();



        /*************************************************************
         * Create premium features submenu
         ************************************************************ */
        m_MenuPremiumFeatures = addBaseSubMenu(
                "MENU_PREMIUM_FEATURES",
                "MENU_PREMIUM_FEATURES_MNEMONIC", this);

        // create Enable Prem Features menu item
        m_MenuItemEnablePremFeatures = addSubMenuItem(
                m_MenuPremiumFeatures,
                "MENU_ITEM_PREMIUM_ENABLE",
                "MENU_ITEM_PREMIUM_ENABLE_MNEMONIC",
                "enablePremiumFeatures",
                m_StorageArrayMenuHandler);

        // create Disable Prem Features menu item
        m_MenuItemDisablePremFeatures = addSubMenuItem(
                m_MenuPremiumFeatures,
                "MENU_ITEM_PREMIUM_DISABLE",
                "MENU_ITEM_PREMIUM_DISABLE_MNEMONIC",
                "disablePremiumFeatures",
                m_StorageArrayMenuHandler);

        // create List Prem Features menu item
        m_MenuItemListPremFeatures = addSubMenuItem(
                m_MenuPremiumFeatures,
                "MENU_ITEM_PREMIUM_LIST",
                "MENU_ITEM_PREMIUM_LIST_MNEMONIC",
                "listPremiumFeatures",
                m_StorageArrayMenuHandler);

        /*************************************************************
         * Create Remote Volume Mirroring Submenu
         ************************************************************ */
        m_MenuRemoteVolumeMirror = addBaseSubMenu(
                "MENU_REMOTE_MIRRORING",
                "MENU_REMOTE_MIRRORING_MNEMONIC", this);

        // create Activate RVM menu item
        m_MenuItemActivateRVM = addSubMenuItem(
                m_MenuRemoteVolumeMirror,
                "MENU_ITEM_REMOTE_MIRRORING_ACTIVATE",
                "MENU_ITEM_REMOTE_MIRRORING_ACTIVATE_MNEMONIC",
                "activateMirroring",
                m_StorageArrayMenuHandler);

        // create Deactivate RVM menu item
        m_MenuItemDeactivateRVM = addSubMenuItem(
                m_MenuRemoteVolumeMirror,
                "MENU_ITEM_REMOTE_MIRRORING_DEACTIVATE",
                "MENU_ITEM_REMOTE_MIRRORING_DEACTIVATE_MNEMONIC",
                "startDeactivateMirroring",
                m_StorageArrayMenuHandler);

       // create Upgrade Mirror Repository menu item
        m_MenuItemUpgradeMirrorRepository = addSubMenuItem(
                m_MenuRemoteVolumeMirror,
                "MENU_ITEM_REMOTE_MIRRORING_UPGRADE",
                "MENU_ITEM_REMOTE_MIRRORING_UPGRADE_MNEMONIC",
                "upgradeMirrorRepository",
                m_StorageArrayMenuHandler);

        // Separator before the Recovery Guru item, the first of the top-level single items.
        addSeparator();

        /*************************************************************
         * Create Recovery Guru menu item
         ************************************************************ */
        m_MenuItemRecoveryGuru = addMenuItem(
                "MENU_ITEM_RECOVER_SA",
                "MENU_ITEM_RECOVER_SA_MNEMONIC",
                "startRecoveryGuru", m_StorageArrayMenuHandler);

        // Separator between Recovery Guru and Performance Monitor.
        addSeparator();

        /*************************************************************
         * Create Performance Monitor menu item
         ************************************************************ */
        m_MenuItemPerformanceMonitor = addMenuItem(
                "MENU_ITEM_PERF_MON",
                "MENU_ITEM_PERF_MON_MNEMONIC",
                "startPerformanceMonitor", m_StorageArrayMenuHandler);

        // Performance Monitor, built just above, has no matching bit read in
        // enableDisableMenuItems, so its enabled state is never set there.
        addSeparator();

        /*************************************************************
         * Create Change submenu
         ************************************************************ */
        m_MenuChange = addBaseSubMenu(
                "MENU_ROOT_CHANGE",
                "MENU_ROOT_CHANGE_MNEMONIC", this);

        // Change Controller Password menu item
        m_MenuItemPassword = addSubMenuItem(
                m_MenuChange,
                "MENU_ITEM_PASSWORD",
                "MENU_ITEM_PASSWORD_MNEMONIC",
                "changePassword",
                m_StorageArrayMenuHandler);

        // Default Host Type menu item
        m_MenuItemDefaultHostType = addSubMenuItem(
                m_MenuChange,
                "MENU_ITEM_STORAGE_ARRAY_HOST_TYPE",
                "MENU_ITEM_STORAGE_ARRAY_HOST_TYPE_MNEMONIC",
                "setDefaultHostOSType",
                m_StorageArrayMenuHandler);

        // Tray Order Type menu item
        m_MenuItemTrayOrder = addSubMenuItem(
                m_MenuChange,
                "MENU_ITEM_TRAY_ORDER",
                "MENU_ITEM_TRAY_ORDER_MNEMONIC",
                "setTrayOrder",
                m_StorageArrayMenuHandler);

        // Change Cache Settings menu item
        m_MenuItemCacheSettings = addSubMenuItem(
                m_MenuChange,
                "MENU_ITEM_CACHE_SETTINGS",
                 "MENU_ITEM_CACHE_SETTINGS_MNEMONIC",
                 "changeCacheSettings",
                 m_StorageArrayMenuHandler);

        // Change Media Scan menu item
        m_MenuItemMediaScanSettings = addSubMenuItem(
                m_MenuChange,
                "MENU_ITEM_MEDIA_SCAN",
                "MENU_ITEM_MEDIA_SCAN_MNEMONIC",
                "changeMediaScanSettings",
                m_StorageArrayMenuHandler);

        // Failover Alert menu item
        m_MenuItemFailoverAlertDelay = addSubMenuItem(
                m_MenuChange,
                "MENU_ITEM_FAILOVER_ALERT_DELAY",
                "MENU_ITEM_FAILOVER_ALERT_DELAY_MNEMONIC",
                "changeFailoverAlertDelay",
                m_StorageArrayMenuHandler);

        //Change Tray Ids menu item
        m_MenuItemChangeControllerTrayID = addSubMenuItem(
                m_MenuChange,
                "MENU_ITEM_CHANGE_CONTROLLER_TRAY_ID",
                 "MENU_ITEM_CHANGE_CONTROLLER_TRAY_ID_MNEMONIC",
                 "changeControllerTrayId",
                 m_StorageArrayMenuHandler);

        // The Set Clocks item that follows is the only top-level item routed to
        // m_ControllerMenuHandler rather than the storage array handler.
        addSeparator();

        /*************************************************************
         * Create Set Clocks menu item
         ************************************************************ */
        m_MenuItemSetControllerClocks = addMenuItem(
                "MENU_ITEM_SET_CLOCK",
                "MENU_ITEM_SET_CLOCK_MNEMONIC",
                "setControllerClocks", m_ControllerMenuHandler);

        // Separator before Manage Alarm, whose bit depends on whether the array reports any
        // alarms.
        addSeparator();

        /*************************************************************
         * Create Manage Alarm menu item
         ************************************************************ */
        m_MenuItemManageAlarm = addMenuItem(
                "MENU_ITEM_MANAGE_ALARM",
                "MENU_ITEM_MANAGE_ALARM_MNEMONIC",
                "manageAlarm", m_StorageArrayMenuHandler);

        // Separator before Rename.
        addSeparator();

        /*************************************************************
         * Create Rename menu item
         ************************************************************ */
        m_MenuItemRename = addMenuItem(
                "MENU_ITEM_RENAME_ARRAY",
                "MENU_ITEM_RENAME_ARRAY_MNEMONIC",
                "renameStorageArray", m_StorageArrayMenuHandler);

        // Separator before Exit, the last item of the menu.
        addSeparator();

        /*************************************************************
         * Create Exit menu item
         ************************************************************ */
        m_MenuItemExit = addMenuItem(
                "MENU_ITEM_EXIT",
                "MENU_ITEM_EXIT_MNEMONIC", "exitAMW", m_StorageArrayMenuHandler);
    }

    /*************************************************************
     * initializePopupMenu
     *
     * Creates the popup menu before being popped up
     ************************************************************ */
    protected BaseMenu initializePopupMenu()
    {
        // Built with the no-argument constructor, so initMenus() is not run. Handlers and logic
        // objects are copied in below before createMenuItems needs them.
        StorageArrayMenu popup = new StorageArrayMenu();
        // The popup uses the same action handler redirector as this menu, so its actions are
        // dispatched the same way.
        popup.setActionHandlerRedirector(getActionHandlerRedirector());

        // pass MenuHandlers and menus to the popup
        popup.m_StorageArrayMenuHandler   = m_StorageArrayMenuHandler;
        // Shared references rather than new instances: an action chosen from the popup reaches the
        // same handler objects, and both menus read and overwrite the same logic bit sets.
        popup.m_ControllerMenuHandler    = m_ControllerMenuHandler;
        popup.m_VolumeMenuHandler        = m_VolumeMenuHandler;
        popup.m_ControllerLogic          = m_ControllerLogic;
        popup.m_StorageArrayLogic                    = m_StorageArrayLogic;
        popup.m_ViewMenuHandler          = m_ViewMenuHandler;
        popup.m_VolumeLogic              = m_VolumeLogic;

        // add menu items to popup
        popup.createMenuItems();

        // Inserted at index 0, so Copy Manager comes before the View submenu that createMenuItems
        // added first. Note the argument order here: handler before action name, the reverse of
        // addMenuItem.
        popup.m_MenuItemCopyManager = popup.insertMenuItem(
                "MENU_ITEM_VOLUME_COPY_COPY_MANAGER",
                "MENU_ITEM_VOLUME_COPY_COPY_MANAGER_MNEMONIC",
                m_VolumeMenuHandler,
                "startCopyManagerFrame", 0);
        // The separator goes at index 1, directly after the Copy Manager item and before the View
        // submenu.
        popup.insertSeparator(1);

        // The returned popup has no facade, parent or help broker of its own; only its handlers
        // and logic objects reach the array.
        return popup;
    }

    /*************************************************************
     * getString
     *
     * Gets the menu label from the resources
     ************************************************************ */
    protected String getString(String key)
    {
        // Resolves a label key through Resource, the same source the constructor uses for the menu
        // title.
        return Resource.getString(key);
    }

    /*************************************************************
     * getChar
     *
     * Gets the menu mnemonic from the resources
     ************************************************************ */
    protected char getChar(String key)
    {
        // Resolves a mnemonic key through Resource in the same way as getString.
        return Resource.getChar(key);
    }

    /*************************************************************
     * enableDisableMenuItems
     *
     * Uses the enable/disable logic to determine the appropriate
     * enable/disable state of each menu item based on the selection state
     ************************************************************ */
    protected void enableDisableMenuItems()
    {
        // get current selection event
        SelectionEvent selectionEvent = (SelectionEvent)m_StorageArrayMenuHandler.getCurrentSelectionEvent();
        // With no current selection the method returns before computing any bits, so every item
        // keeps whatever enabled state it had before.
        if(selectionEvent == null) return;

        // Stays null unless the selection type is 4. The controller logic then receives null.
        ControllerInfo controllerInfo = null;

        // Only type 4 is handled; every other selection type falls through with controllerInfo
        // left null.
        switch(selectionEvent.getSelectionType())
        {
            // a controller is selected
            case 4:
                controllerInfo = selectionEvent.getController();
                break;
        }

        // All three getBitSet calls must run before the getBit reads below, because each call
        // recomputes that logic object's bits. StorageArrayEnableDisableLogic, for example, clears
        // its bits first and then sets them again.
        m_ControllerLogic.getBitSet(controllerInfo);
        // StorageArrayEnableDisableLogic.getBitSet ignores its argument and reads everything from
        // the facade. For example, if getAlarms() returns null or an empty array, MANAGE_ALARM
        // ends up false.
        m_StorageArrayLogic.getBitSet(controllerInfo); // Object here not needed
        // The volume logic receives the whole selection event rather than a controller.
        m_VolumeLogic.getBitSet(selectionEvent);

        // View Profile, and the group of bits set unconditionally in
        // StorageArrayEnableDisableLogic, are always true once getBitSet has run.
        m_MenuItemViewProfile         .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.VIEW_PROFILE));

        // Each tray bit is set if at least one tray of that kind exists. A tray with 2 controller
        // slots and 12 drive slots counts as combo only; one with 0 controller slots and 12 drive
        // slots counts as drive; a tray with neither kind of slot sets nothing.
        m_MenuItemViewControllerTray  .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.VIEW_CONTROLLER_TRAY));
        m_MenuItemViewComboTray       .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.VIEW_COMBO_TRAY));
        m_MenuItemViewDriveTray       .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.VIEW_DRIVE_TRAY));

        // Both Locate bits are always set to true by the storage array logic.
        m_MenuItemLocateStorageArray  .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.LOCATE_STORAGEARRAY));
        m_MenuItemStopAllIndications  .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.STOP_ALL_INDICATIONS));

        // True only if some drive reports getAvailable() and isMDTOptimal() is true. A non-optimal
        // MDT clears the bit even when free drives exist.
        m_MenuItemAutomaticConfigure  .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.AUTOMATIC_CONFIGURATION));
        m_MenuItemSaveConfiguration   .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.SAVE_CONFIGURATION));

        // Enable and List are always true. Disable is true if areAnyPremiumFeaturesEnabled() holds
        // or any premium feature reports getIsCompliant() as false.
        m_MenuItemEnablePremFeatures  .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.ENABLE_PREM_FEATURES));
        m_MenuItemDisablePremFeatures .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.DISABLE_PREM_FEATURES));
        m_MenuItemListPremFeatures    .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.LIST_PREM_FEATURES));

        // With mirroring active, Deactivate is on and Activate is off. With mirroring inactive but
        // premium feature 13 enabled, Activate is on unless the MDT is not optimal. With neither
        // condition, both are off.
        m_MenuItemActivateRVM         .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.ACTIVATE_RVM));
        m_MenuItemDeactivateRVM       .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.DEACTIVATE_RVM));
        // Unlike the two items above, this one reads the volume logic, which was computed from the
        // selection event.
        m_MenuItemUpgradeMirrorRepository.setEnabled(m_VolumeLogic.getBit(VolumeEnableDisableLogic.ITEM_RVM_UPGRADE_REPOSITORY));

        // Recovery Guru is always true in the storage array logic.
        m_MenuItemRecoveryGuru        .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.RECOVERY_GURU));

        m_MenuItemPassword            .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.CHANGE_PASSWORD));
        // The default host type item follows the CHANGE_DEFAULT_HOST_TYPE bit.
        m_MenuItemDefaultHostType     .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.CHANGE_DEFAULT_HOST_TYPE));
        // These Change submenu bits, like Password and Default Host Type, are set to true
        // unconditionally by the storage array logic.
        m_MenuItemTrayOrder           .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.CHANGE_TRAY_ORDER));
        m_MenuItemCacheSettings       .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.CHANGE_CACHE_SETTINGS));
        m_MenuItemMediaScanSettings   .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.CHANGE_MEDIA_SCAN_SETTINGS));
        m_MenuItemFailoverAlertDelay  .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.CHANGE_FAILOVER_ALERT_DELAY));
        m_MenuItemChangeControllerTrayID.setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.CHANGE_CONTROLLER_TRAY_ID));

        // Comes from the controller logic, which received controllerInfo. That value is null
        // unless the selection type was 4.
        m_MenuItemSetControllerClocks .setEnabled(m_ControllerLogic.getBit(ControllerEnableDisableLogic.SET_CONTROLLER_CLOCKS));
        // Manage Alarm is true only when the array reports at least one alarm.
        m_MenuItemManageAlarm         .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.MANAGE_ALARM));
        // Rename and Exit are always true in the storage array logic.
        m_MenuItemRename              .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.RENAME_STORAGEARRAY));
        m_MenuItemExit                .setEnabled(m_StorageArrayLogic.getBit(StorageArrayEnableDisableLogic.EXIT_AMW));

        // Only a popup instance has m_MenuItemCopyManager; on the menu-bar menu it is null, so
        // this guard keeps it from being dereferenced there.
        if(isPopupMenu())
            m_MenuItemCopyManager     .setEnabled(m_VolumeLogic.getBit(VolumeEnableDisableLogic.ITEM_COPY_MANAGER));
    }

}

// end of file StorageArrayMenu.java
