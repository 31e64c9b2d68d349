/*
 * Builds the Storage Array menu for the main frame and, as a second instance, the popup menu for
 * the tree views. The constructor stores the facade, parent frame and help broker, from which
 * initializeMenuHandlers creates four menu handlers and three enable/disable logic helpers.
 * createMenuItems lays out the items and submenus, binds each to a handler and keeps the items
 * that need toggling in fields. initializePopupMenu builds a second menu through the empty
 * constructor, gives it this menu's handler and logic objects, builds its items and puts a Copy
 * Manager item on top. enableDisableMenuItems reads the current selection, has each logic helper
 * compute its bits, and then enables or disables each stored item from one bit.
 */
package zaltevo.v0912api01.sam.main;

import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;
import zaltevo.v0912api01.sam.configuration.ControllerMenuHandler;
import zaltevo.v0912api01.sam.configuration.StorageArrayMenuHandler;
import zaltevo.v0912api01.sam.configuration.ViewMenuHandler;
import zaltevo.v0912api01.sam.configuration.VolumeMenuHandler;
import zaltevo.v0912api01.sam.jal.ControllerInfo;
import zaltevo.v0912api01.sam.jal.StorageArrayFacade;
import zaltevo.v0912api01.sam.util.SelectionEvent;

import javax.help.HelpBroker;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

/*******************************************************************************
 * <p>
 * The Storage Array menu of the main frame. The same class also
 * provides the JPopupMenu used by the TreeViews.
 * <p>
 *******************************************************************************/
public class StorageArrayMenu extends BaseMenu
{
    //--------------------------------------------------------------------------
    // Menu handler instance variables.
    // ------------------------------------------------------------------------
    protected StorageArrayMenuHandler m_StorageArrayMenuHandler;
    /**
     * Each handler here is shared with the popup copy made by initializePopupMenu, so actions from
     * either menu go to the same handler object.
     */
    protected ControllerMenuHandler m_ControllerMenuHandler;
    protected ViewMenuHandler m_ViewMenuHandler;
    protected VolumeMenuHandler m_VolumeMenuHandler;

    //--------------------------------------------------------------------------
    // Menu enable / disable instance variables.
    // ------------------------------------------------------------------------
    protected StorageArrayEnableDisableLogic m_StorageArrayLogic;
    /**
     * These helpers are filled by getBitSet in enableDisableMenuItems and then read bit by bit;
     * the popup copy shares these same instances.
     */
    protected ControllerEnableDisableLogic m_ControllerLogic;
    protected VolumeEnableDisableLogic m_VolumeLogic;

    //--------------------------------------------------------------------------
    // Misc.
    // ------------------------------------------------------------------------
    protected StorageArrayFacade m_Facade;
    /**
     * Only set by the full constructor; the popup copy built through the empty constructor leaves
     * this, m_Facade and m_Parent null.
     */
    protected HelpBroker m_HelpBroker;
    protected JFrame m_Parent;

    //--------------------------------------------------------------------------
    // JMenu related instance variables.
    // ------------------------------------------------------------------------
    BaseMenu m_MenuLocate;
    /**
     * Submenus returned by addBaseSubMenu; each is the parent of the items added to it in
     * createMenuItems.
     */
    BaseMenu m_MenuConfiguration;
    BaseMenu m_MenuPremiumFeatures;
    BaseMenu m_MenuRemoteVolumeMirror;
    BaseMenu m_MenuChange;

    //--------------------------------------------------------------------------
    // JMenuItems that will need to be enable / disabled at various times.
    // ------------------------------------------------------------------------
    JMenuItem m_MenuItemViewProfile;
    /**
     * Every field below is assigned by createMenuItems and read in enableDisableMenuItems, so that
     * method needs createMenuItems to have run first.
     */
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
     * Assigned only in initializePopupMenu, so it stays null on the menu built by the full
     * constructor.
     */
    JMenuItem m_MenuItemCopyManager; // only used in JPopupMenu.



    /***************************************************************************
     * Creates an instance of this menu.
     * @param redirector The action handler redirector.
     * @param parentFrame The JFrame this menu is a part of.
     * @param facade The facade to use to access the storage array.
     * @param helpBroker The help broker to use.
     *
     **************************************************************************/
    public StorageArrayMenu( ActionHandlerRedirector redirector,
                            JFrame parentFrame,
                            StorageArrayFacade facade,
                            HelpBroker helpBroker)
    {
        // The menu title and its mnemonic come from the Resource bundle keys, the same source
        // getString and getChar use.
        super( redirector,
               Resource.getString( "MENU_STORAGE_ARRAY"),
               Resource.getChar( "MENU_STORAGE_ARRAY_MNEMONIC"));
        // These are stored before initMenus() runs, so any method it reaches that reads m_Facade,
        // m_Parent or m_HelpBroker, as initializeMenuHandlers does, finds them set rather than
        // null.
        m_Facade = facade;
        m_Parent = parentFrame;
        m_HelpBroker = helpBroker;
        initMenus();

    }




    /***************************************************************************
     * Special constructor for use when making a instance of this
     * menu when using it as the JPopupMenu for the TreeViews.
     **************************************************************************/
    public StorageArrayMenu()
    {

    }




    /***************************************************************************
     * Initializes the MenuHandlers used in/by this menu.
     **************************************************************************/
    protected void initializeMenuHandlers()
    {

        //----------------------------------------------------------------------
        // Instantiate the menu handlers.
        //----------------------------------------------------------------------
        m_ControllerMenuHandler = new ControllerMenuHandler( m_Parent, m_Facade, m_HelpBroker);
        // The cast means the parent frame given to the constructor must be a MainFrame; any other
        // JFrame makes this line throw ClassCastException.
        m_ViewMenuHandler = new ViewMenuHandler( ( MainFrame) m_Parent, m_Facade, m_HelpBroker);
        m_StorageArrayMenuHandler = new StorageArrayMenuHandler( m_Parent, m_Facade, m_HelpBroker);
        // Unlike the other three handlers, the volume handler also receives this menu's action
        // handler redirector.
        m_VolumeMenuHandler = new VolumeMenuHandler( m_Parent, m_Facade, m_HelpBroker,
                                                     getActionHandlerRedirector());

        //----------------------------------------------------------------------
        // Add the menus to the inherited list. All menu handlers that are going
        // to be lsited in this menu must be added.
        //----------------------------------------------------------------------
        addMenuHandler( m_StorageArrayMenuHandler);
        // The four handlers are registered with the base menu in this order: storage array,
        // controller, view, volume.
        addMenuHandler( m_ControllerMenuHandler);
        addMenuHandler( m_ViewMenuHandler);
        addMenuHandler( m_VolumeMenuHandler);

        //----------------------------------------------------------------------
        // Create the logic helpers. These are the classes that are queried by
        // this menu to determine if it is appropriate or not to enable or
        // disable a particular menu item.
        //----------------------------------------------------------------------
        m_StorageArrayLogic = new StorageArrayEnableDisableLogic( m_Facade);
        // All three logic helpers query the same facade that the handlers use.
        m_ControllerLogic = new ControllerEnableDisableLogic( m_Facade);
        m_VolumeLogic = new VolumeEnableDisableLogic( m_Facade);
    }



    /***************************************************************************
     * Creates the actual menu items.
     **************************************************************************/
    protected void createMenuItems()
    {
        //----------------------------------------------------------------------
        // View Profile
        //----------------------------------------------------------------------
        m_MenuItemViewProfile = addMenuItem( "MENU_ITEM_SA_VIEW_PROFILE",
                                             "MENU_ITEM_SA_VIEW_PROFILE_MNEMONIC",
                                             "viewProfile",
                                             m_ViewMenuHandler);
        // View Profile is the only top-level item bound to m_ViewMenuHandler; each addMenuItem
        // call pairs a text key and mnemonic key with an action name and the handler the item is
        // bound to.
        addSeparator();

        //----------------------------------------------------------------------
        // Locate
        //----------------------------------------------------------------------
        m_MenuLocate = addBaseSubMenu( "LOCATE", "LOCATE_MNEMONIC", this);
        // Passing m_MenuLocate as the first argument places the item inside the Locate submenu
        // rather than at the top level.
        m_MenuItemLocateStorageArray =
            addSubMenuItem( m_MenuLocate,
                            "MENU_ITEM_STORAGE_ARRAY",
                            "MENU_ITEM_STORAGE_ARRAY_MNEMONIC",
                            "locateStorageArray",
                            m_StorageArrayMenuHandler);
        m_MenuItemStopAllIndications =
            addSubMenuItem( m_MenuLocate,
                            "MENU_ITEM_STOP_LOCATE",
                            "MENU_ITEM_STOP_LOCATE_MNEMONIC",
                            "stopAllIndications",
                            m_StorageArrayMenuHandler);
        // A plain addSeparator() adds the separator to this menu, between submenus, not inside
        // m_MenuLocate.
        addSeparator();

        //----------------------------------------------------------------------
        // Configuration
        //----------------------------------------------------------------------
        m_MenuConfiguration = addBaseSubMenu( "MENU_CONFIGURE",
                                              "MENU_CONFIGURE_MNEMONIC",
                                              this);
        // The Configuration submenu holds two items, Automatic Configuration and Save
        // Configuration, with a separator between them.
        m_MenuItemAutomaticConfigure =
            addSubMenuItem( m_MenuConfiguration,
                            "MENU_ITEM_AUTO_CONFIG",
                            "MENU_ITEM_AUTO_CONFIG_MNEMONIC",
                            "automaticConfiguration",
                            m_StorageArrayMenuHandler);

        // Called on the submenu, so this separator sits between the two Configuration items,
        // unlike the top-level addSeparator calls.
        m_MenuConfiguration.addSeparator();

        m_MenuItemSaveConfiguration =
            addSubMenuItem( m_MenuConfiguration,
                            "MENU_ITEM_SAVE_CONFIG",
                            "MENU_ITEM_SAVE_CONFIG_MNEMONIC",
                            "saveConfiguration",
                            m_StorageArrayMenuHandler);
        addSeparator();

        //----------------------------------------------------------------------
        // Premium Features
        //----------------------------------------------------------------------
        m_MenuPremiumFeatures =
            addBaseSubMenu( "MENU_PREMIUM_FEATURES",
                            "MENU_PREMIUM_FEATURES_MNEMONIC",
                            this);
        // The three Premium Features items are bound to the storage array handler, and their
        // enabled state comes from storage-array bits 5 to 7.
        m_MenuItemEnablePremFeatures =
            addSubMenuItem( m_MenuPremiumFeatures,
                            "MENU_ITEM_PREMIUM_ENABLE",
                            "MENU_ITEM_PREMIUM_ENABLE_MNEMONIC",
                            "enablePremiumFeatures",
                            m_StorageArrayMenuHandler);

        m_MenuItemDisablePremFeatures =
            addSubMenuItem( m_MenuPremiumFeatures,
                            "MENU_ITEM_PREMIUM_DISABLE",
                            "MENU_ITEM_PREMIUM_DISABLE_MNEMONIC",
                            "disablePremiumFeatures",
                            m_StorageArrayMenuHandler);

        m_MenuItemListPremFeatures =
            addSubMenuItem( m_MenuPremiumFeatures,
                            "MENU_ITEM_PREMIUM_LIST",
                            "MENU_ITEM_PREMIUM_LIST_MNEMONIC",
                            "listPremiumFeatures",
                            m_StorageArrayMenuHandler);
        //----------------------------------------------------------------------
        // Remote Volume Mirroring
        //----------------------------------------------------------------------
        m_MenuRemoteVolumeMirror =
            addBaseSubMenu( "MENU_REMOTE_MIRRORING",
                            "MENU_REMOTE_MIRRORING_MNEMONIC",
                            this);
        // No separator is added after Premium Features, so the Remote Volume Mirroring submenu
        // follows it directly.
        m_MenuItemActivateRVM =
            addSubMenuItem( m_MenuRemoteVolumeMirror,
                            "MENU_ITEM_REMOTE_MIRRORING_ACTIVATE",
                            "MENU_ITEM_REMOTE_MIRRORING_ACTIVATE_MNEMONIC",
                            "activateMirroring",
                            m_StorageArrayMenuHandler);

        // The deactivate action name is startDeactivateMirroring, not a plain counterpart of
        // activateMirroring.
        m_MenuItemDeactivateRVM =
            addSubMenuItem( m_MenuRemoteVolumeMirror,
                            "MENU_ITEM_REMOTE_MIRRORING_DEACTIVATE",
                            "MENU_ITEM_REMOTE_MIRRORING_DEACTIVATE_MNEMONIC",
                            "startDeactivateMirroring",
                            m_StorageArrayMenuHandler);

        // The item is bound to the storage array handler, but its enabled state comes from the
        // volume logic, not the storage-array logic.
        m_MenuItemUpgradeMirrorRepository =
            addSubMenuItem( m_MenuRemoteVolumeMirror,
                            "MENU_ITEM_REMOTE_MIRRORING_UPGRADE",
                            "MENU_ITEM_REMOTE_MIRRORING_UPGRADE_MNEMONIC",
                            "upgradeMirrorRepository",
                            m_StorageArrayMenuHandler);
        addSeparator();

        //----------------------------------------------------------------------
        // Recover Storage Array
        //----------------------------------------------------------------------
        m_MenuItemRecoveryGuru = addMenuItem( "MENU_ITEM_RECOVER_SA",
                                              "MENU_ITEM_RECOVER_SA_MNEMONIC",
                                              "startRecoveryGuru",
                                              m_StorageArrayMenuHandler);

        // Recover Storage Array and Monitor Performance each sit alone between separators at the
        // top level.
        addSeparator();


        //----------------------------------------------------------------------
        // Monitor Performance
        //----------------------------------------------------------------------
        m_MenuItemPerformanceMonitor = addMenuItem( "MENU_ITEM_PERF_MON",
                                                    "MENU_ITEM_PERF_MON_MNEMONIC",
                                                    "startPerformanceMonitor",
                                                    m_StorageArrayMenuHandler);
        addSeparator();


        //----------------------------------------------------------------------
        // Change
        //----------------------------------------------------------------------
        m_MenuChange = addBaseSubMenu( "MENU_ROOT_CHANGE",
                                       "MENU_ROOT_CHANGE_MNEMONIC",
                                       this);

        // The Change submenu holds six items, Password through Failover Alert Delay, each bound to
        // the storage array handler.
        m_MenuItemPassword = addSubMenuItem( m_MenuChange,
                                             "MENU_ITEM_PASSWORD",
                                             "MENU_ITEM_PASSWORD_MNEMONIC",
                                             "changePassword",
                                             m_StorageArrayMenuHandler);

        m_MenuItemDefaultHostType = addSubMenuItem( m_MenuChange,
                                                    "MENU_ITEM_STORAGE_ARRAY_HOST_TYPE",
                                                    "MENU_ITEM_STORAGE_ARRAY_HOST_TYPE_MNEMONIC",
                                                    "setDefaultHostOSType",
                                                    m_StorageArrayMenuHandler);

        m_MenuItemTrayOrder = addSubMenuItem( m_MenuChange,
                                              "MENU_ITEM_TRAY_ORDER",
                                              "MENU_ITEM_TRAY_ORDER_MNEMONIC",
                                              "setTrayOrder",
                                              m_StorageArrayMenuHandler);


        m_MenuItemCacheSettings = addSubMenuItem( m_MenuChange,
                                                  "MENU_ITEM_CACHE_SETTINGS",
                                                  "MENU_ITEM_CACHE_SETTINGS_MNEMONIC",
                                                  "changeCacheSettings",
                                                  m_StorageArrayMenuHandler);

        // Media scan settings are enabled from storage-array bit 16, the bit after cache settings.
        m_MenuItemMediaScanSettings =
            addSubMenuItem( m_MenuChange,
                            "MENU_ITEM_MEDIA_SCAN",
                            "MENU_ITEM_MEDIA_SCAN_MNEMONIC",
                            "changeMediaScanSettings",
                            m_StorageArrayMenuHandler);

        m_MenuItemFailoverAlertDelay =
            addSubMenuItem( m_MenuChange,
                            "MENU_ITEM_FAILOVER_ALERT_DELAY",
                            "MENU_ITEM_FAILOVER_ALERT_DELAY_MNEMONIC",
                            "changeFailoverAlertDelay",
                            m_StorageArrayMenuHandler);
        // This separator closes the Change submenu's group at the top level.
        addSeparator();

        //----------------------------------------------------------------------
        // Set Controller Clocks
        //----------------------------------------------------------------------
        m_MenuItemSetControllerClocks = addMenuItem( "MENU_ITEM_SET_CLOCK",
                                                     "MENU_ITEM_SET_CLOCK_MNEMONIC",
                                                     "setControllerClocks",
                                                     m_ControllerMenuHandler);
        // Set Controller Clocks, added just above, is the only item bound to
        // m_ControllerMenuHandler, and the only one enabled from the controller logic.
        addSeparator();

        //----------------------------------------------------------------------
        // Rename Storage Array
        //----------------------------------------------------------------------
        m_MenuItemRename = addMenuItem( "MENU_ITEM_RENAME_ARRAY",
                                        "MENU_ITEM_RENAME_ARRAY_MNEMONIC",
                                        "renameStorageArray",
                                        m_StorageArrayMenuHandler);
        // Rename and Exit are the last two items; their bits, 18 and 19, are read last in
        // enableDisableMenuItems.
        addSeparator();

        //----------------------------------------------------------------------
        // Exit Application
        //----------------------------------------------------------------------
        m_MenuItemExit = addMenuItem( "MENU_ITEM_EXIT",
                                      "MENU_ITEM_EXIT_MNEMONIC",
                                      "exitAMW",
                                      m_StorageArrayMenuHandler);
    }



    /***************************************************************************
     * This method is called by the application to get the instance of this
     * menu to be used when the JPopupMenu is needed.
     * @return BaseMenu The menu to use as the popup.
     **************************************************************************/
    protected BaseMenu initializePopupMenu()
    {
        //----------------------------------------------------------------------
        // First, create and initialize the menu.
        //----------------------------------------------------------------------
        StorageArrayMenu menu = new StorageArrayMenu();
        // The popup gets the same redirector but keeps null for the facade, parent and help
        // broker, because its no-argument constructor sets nothing.
        menu.setActionHandlerRedirector( getActionHandlerRedirector());

        // Now set the resources needed by the menu items so that the logic can
        // be correctly applied and the actions performed correctly.
        menu.m_StorageArrayMenuHandler = m_StorageArrayMenuHandler;
        // These handler and logic fields must be copied before menu.createMenuItems(), which
        // passes them to each item; otherwise the popup items would be bound to null handlers.
        menu.m_ControllerMenuHandler = m_ControllerMenuHandler;
        menu.m_VolumeMenuHandler = m_VolumeMenuHandler;
        menu.m_ControllerLogic = m_ControllerLogic;
        menu.m_StorageArrayLogic = m_StorageArrayLogic;
        menu.m_ViewMenuHandler = m_ViewMenuHandler;
        menu.m_VolumeLogic = m_VolumeLogic;

        // Add the JMenuItems used by / in the ArrayMenu
        menu.createMenuItems();

        // Special popup menu items
        // Insert CopyManager and a separator at the top of the menu.
        menu.m_MenuItemCopyManager =
            menu.insertMenuItem( "MENU_ITEM_VOLUME_COPY_COPY_MANAGER",
                                 "MENU_ITEM_VOLUME_COPY_COPY_MANAGER_MNEMONIC",
                                 m_VolumeMenuHandler,
                                 "startCopyManagerFrame",
                                 0);
        // The Copy Manager item went in at index 0, so index 1 puts the separator right after it,
        // above the View Profile item that createMenuItems added first. Unlike addMenuItem,
        // insertMenuItem takes the handler before the action name.
        menu.insertSeparator( 1);

        // Return the menu that has been created and initialized.
        return menu;

    }




    /***************************************************************************
     * @param key Resource key to lookup.
     * @return String The string from the resource.
     **************************************************************************/
    protected String getString( String key)
    {
        // Delegates the key lookup to Resource, the same bundle the constructor uses for the title
        // and mnemonic.
        return Resource.getString( key);
    }




    /***************************************************************************
     * @param key Resource key to lookup.
     * @return char value from the resource.
     **************************************************************************/
    protected char getChar( String key)
    {
        // Returns the mnemonic character for a key from Resource, paired with getString.
        return Resource.getChar( key);
    }











    /**
     * Refreshes the enabled state of every stored item from the current selection. Each logic
     * helper computes its bits first, and each item then reads one bit. The storage-array and
     * controller helpers get a ControllerInfo, while the volume helper gets the whole selection
     * event.
     */
    protected void enableDisableMenuItems()
    {
        //----------------------------------------------------------------------
        // Lets work with the selection
        // first so that the correct selection type can be used to
        // determine how enable/disable will be done.
        //----------------------------------------------------------------------
        SelectionEvent selectionEvent =
            ( SelectionEvent) m_StorageArrayMenuHandler.getCurrentSelectionEvent();

        // Sanity check.
        if( selectionEvent == null)
        {
            // With no selection nothing is recomputed, so every item keeps its current enabled
            // state.
            return;
        }

        //----------------------------------------------------------------------
        // Get ControllerInfo out of the selection as required?
        //----------------------------------------------------------------------
        ControllerInfo controllerInfo = null;
        // Only selection type 4 supplies a ControllerInfo; for example, a type 1 selection falls
        // to default and null is passed to both controller-based helpers.
        switch( selectionEvent.getSelectionType())
        {
            // Controller selection.
            case 4:
                controllerInfo = selectionEvent.getController();
                break;

            default:
                controllerInfo = null;
                break;
        }

        //----------------------------------------------------------------------
        // Set the bitsets needed to deal with enabling / disbling aspects of the
        // various menus.
        //----------------------------------------------------------------------
        m_ControllerLogic.getBitSet( controllerInfo);
        m_StorageArrayLogic.getBitSet( controllerInfo);
        // The volume logic is the only helper that sees the full selection event, not only the
        // controller.
        m_VolumeLogic.getBitSet( selectionEvent);


        //----------------------------------------------------------------------
        // Set the real menu items based on the settings in the bitsets
        // that have already been set.
        //----------------------------------------------------------------------
        m_MenuItemViewProfile.setEnabled( m_StorageArrayLogic.getBit( 0));

        // The bits 0 to 10, and 12 to 19, are read from the storage-array set, in the same order
        // as the items appear in the menu.
        m_MenuItemLocateStorageArray.setEnabled( m_StorageArrayLogic.getBit( 1));

        m_MenuItemStopAllIndications.setEnabled( m_StorageArrayLogic.getBit( 2));

        m_MenuItemAutomaticConfigure.setEnabled( m_StorageArrayLogic.getBit( 3));

        m_MenuItemSaveConfiguration.setEnabled( m_StorageArrayLogic.getBit( 4));

        m_MenuItemEnablePremFeatures.setEnabled( m_StorageArrayLogic.getBit( 5));

        m_MenuItemDisablePremFeatures.setEnabled( m_StorageArrayLogic.getBit( 6));

        m_MenuItemListPremFeatures.setEnabled( m_StorageArrayLogic.getBit( 7));

        m_MenuItemActivateRVM.setEnabled( m_StorageArrayLogic.getBit( 8));

        m_MenuItemDeactivateRVM.setEnabled( m_StorageArrayLogic.getBit( 9));

        // This bit is read from the volume set, so the volume selection, not the storage-array
        // state, decides this item.
        m_MenuItemUpgradeMirrorRepository.setEnabled( m_VolumeLogic.getBit( 40));

        m_MenuItemRecoveryGuru.setEnabled( m_StorageArrayLogic.getBit( 10));

        m_MenuItemPassword.setEnabled( m_StorageArrayLogic.getBit( 12));

        // The Default Host Type item reads its own bit, separate from Locate Storage Array.
        m_MenuItemDefaultHostType.setEnabled( m_StorageArrayLogic.getBit( 13));

        m_MenuItemTrayOrder.setEnabled( m_StorageArrayLogic.getBit( 14));

        m_MenuItemCacheSettings.setEnabled( m_StorageArrayLogic.getBit( 15));

        m_MenuItemMediaScanSettings.setEnabled( m_StorageArrayLogic.getBit( 16));

        m_MenuItemFailoverAlertDelay.setEnabled( m_StorageArrayLogic.getBit( 17));

        // The clock item reads bit 20 of the controller set, which was computed from the
        // controller in the selection or from null.
        m_MenuItemSetControllerClocks.setEnabled( m_ControllerLogic.getBit( 20));

        m_MenuItemRename.setEnabled( m_StorageArrayLogic.getBit( 18));

        m_MenuItemExit.setEnabled( m_StorageArrayLogic.getBit( 19));


        //----------------------------------------------------------------------
        // The copy manager item exists only in the popup menu.
        //----------------------------------------------------------------------
        if( isPopupMenu())
        {
            // m_MenuItemCopyManager is assigned only in initializePopupMenu, so the isPopupMenu()
            // check keeps the main menu from calling setEnabled on a null field.
            m_MenuItemCopyManager.setEnabled( m_VolumeLogic.getBit( 19));
        }

    }

}
