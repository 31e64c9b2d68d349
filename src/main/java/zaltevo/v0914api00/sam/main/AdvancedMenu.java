/*
 * Builds the application's top-level advanced menu, labelled from the MENU_DIAGNOSTICS key, with
 * Maintenance, Troubleshooting and Recovery submenus, and keeps each item's enabled and selected
 * state in step with the current selection. The constructor stores the parent frame, storage-array
 * facade and help broker, then calls initMenus(). initializeMenuHandlers() builds the menu
 * handlers that receive item actions and the enable/disable logic objects. createMenuItems()
 * attaches each item to one of those handler fields, so the handlers must exist before the items
 * are created. enableDisableMenuItems() reads the selection held by the advanced handler, has each
 * logic object compute its bits, and copies those bits onto items and submenus.
 */
package zaltevo.v0914api00.sam.main;

import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;
import zaltevo.v0914api00.sam.configuration.AdvancedMenuHandler;
import zaltevo.v0914api00.sam.configuration.ControllerMenuHandler;
import zaltevo.v0914api00.sam.configuration.DriveMenuHandler;
import zaltevo.v0914api00.sam.configuration.ViewMenuHandler;
import zaltevo.v0914api00.sam.configuration.VolumeGroupMenuHandler;
import zaltevo.v0914api00.sam.configuration.VolumeMenuHandler;
import zaltevo.v0914api00.sam.jal.DriveInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.util.SelectionEvent;

import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * Defines the "Advanced" menu for the main application window.
 */
public class AdvancedMenu extends BaseMenu
{

    // MENU HANDLERS
    protected AdvancedMenuHandler        m_AdvancedMenuHandler       ;
    /**
     * The only handler that also receives the action handler redirector; it takes both the
     * Initialize Volume and the Redistribute Volumes actions.
     */
    protected VolumeMenuHandler          m_VolumeMenuHandler         ;
    protected DriveMenuHandler           m_DriveMenuHandler          ;
    protected ControllerMenuHandler      m_ControllerMenuHandler     ;
    protected VolumeGroupMenuHandler     m_VolumeGroupMenuHandler    ;
    /**
     * Backs the event log item, and is also passed into the view logic's constructor, so both
     * fields refer to the same handler instance.
     */
    protected ViewMenuHandler            m_ViewMenuHandler           ;

    // ENABLE/DISABLE LOGIC
    protected AdvancedEnableDisableLogic            m_AdvancedLogic         ;
    /**
     * This logic and the view logic are given the whole selection event, while the advanced,
     * controller and volume group logic get only the extracted selected object.
     */
    protected VolumeEnableDisableLogic              m_VolumeLogic           ;
    /**
     * Fed only the selected drive array, which stays null unless the selection type is the drives
     * case.
     */
    protected DriveEnableDisableLogic               m_DriveLogic            ;
    protected ControllerEnableDisableLogic          m_ControllerLogic       ;
    protected VolumeGroupEnableDisableLogic         m_VolumeGroupLogic      ;
    protected ViewEnableDisableLogic                m_ViewLogic             ;

    // MISC VARIABLES
    protected StorageArrayFacade                    m_Facade                ;
    /**
     * Passed unchanged to every menu handler.
     */
    protected HelpBroker                            m_HelpBroker            ;
    /**
     * Passed to every menu handler and to the view logic.
     */
    protected MainFrame                             m_Parent                ;

    // MENU ITEM VARIBLES    
    BaseMenu            m_MenuMaintenance                   ;
        /**
         * The indentation of these declarations follows the menu tree that createMenuItems()
         * builds, with nested submenus indented one step further.
         */
        BaseMenu            m_MenuDownload                      ;
            JMenuItem           m_MenuItemDownloadContFirmware      ;
            JMenuItem           m_MenuItemDownloadNVSRAM            ;
            JMenuItem           m_MenuItemDownloadDrive             ;
            JMenuItem           m_MenuItemDownloadESMFirmware       ;
        JMenuItem           m_MenuItemActivateContFirmware      ;
        JMenuItem           m_MenuItemClearContFirmware         ;
        JMenuItem           m_MenuItemPersistentReservations    ;
        /**
         * This submenu's own enabled state is set apart from its two radio items, so turning it
         * off blocks both choices even when the item bits allow them.
         */
        BaseMenu            m_MenuPlaceVolumeGroup              ;
            /**
             * These two radio items share one ButtonGroup, so at most one of them shows as
             * selected.
             */
            JRadioButtonMenuItem            m_MenuItemPlaceVGOnline             ;
            JRadioButtonMenuItem            m_MenuItemPlaceVGOffline            ;
    BaseMenu            m_MenuTroubleshooting               ;
        JMenuItem           m_MenuItemGatherSupportData         ;
        JMenuItem           m_MenuItemViewEventLog              ;
        JMenuItem           m_MenuItemDriveChannels             ;
        JMenuItem           m_MenuItemCaptureStateInformation   ;
        BaseMenu            m_MenuRunDiagnostics                ;
            JMenuItem           m_MenuItemDiagnosticsCont           ;
            /**
             * Despite where it is declared, this item is added directly to Troubleshooting under
             * the collect-drive-data key, not to the Run Diagnostics submenu.
             */
            JMenuItem           m_MenuItemDiagnosticsDrive          ;
            JMenuItem           m_MenuItemDiagnosticsReadLinkStatus ;
            JMenuItem           m_MenuItemDiagnosticsDiscreteLines  ;
    BaseMenu            m_MenuRecovery                      ;
        BaseMenu            m_MenuInitialize                    ;
            JMenuItem           m_MenuItemInitializeDrive           ;
            JMenuItem           m_MenuItemInitializeVolume          ;
            JMenuItem           m_MenuItemInitializeVolumeGroup     ;
        BaseMenu            m_MenuRevive                        ;
            JMenuItem           m_MenuItemReviveDrive               ;
            JMenuItem           m_MenuItemReviveVolumeGroup         ;
        BaseMenu            m_MenuReset                         ;
            JMenuItem           m_MenuItemResetConfiguration        ;
            JMenuItem           m_MenuItemResetController           ;
        BaseMenu            m_MenuPlaceController               ;
            JMenuItem           m_MenuItemPlaceContOnline           ;
            JMenuItem           m_MenuItemPlaceContOffline          ;
            /**
             * Third member of the controller ButtonGroup, alongside online and offline.
             */
            JMenuItem           m_MenuItemPlaceContInServiceMode    ;
        JMenuItem           m_MenuItemEnableContDataTransfer    ;
        JMenuItem           m_MenuItemRedistributeVolumes       ;
        JMenuItem           m_MenuItemFailDrive                 ;
        JMenuItem           m_MenuItemReconstructDrive          ;
        JMenuItem           m_MenuItemDefragVolumeGroup         ;
        JMenuItem           m_MenuItemCheckVGRedundancy         ;
        JMenuItem           m_MenuItemUnreadableSectors         ;
    
    private static final int CONTROLLER_A   = 1;
    private static final int CONTROLLER_B   = 2;
   
    

    /**
     * Stores its collaborators and then builds the whole menu tree; the frame, facade and help
     * broker must be non-null for the handlers and logic objects built from them to be usable.
     */
    public AdvancedMenu(ActionHandlerRedirector actionHandlerRedirector, MainFrame parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        // The label is resolved through Resource directly rather than through getString(), because
        // Java forbids calling instance methods in the arguments to super().
        super(actionHandlerRedirector, Resource.getString("MENU_DIAGNOSTICS"), Resource.getChar("MENU_DIAGNOSTICS_MNEUMONIC"));
        m_Facade     = facade;
        m_Parent     = parent;
        // These fields are assigned before initMenus() runs, because initializeMenuHandlers()
        // passes them to the handlers and logic objects and would otherwise hand them null.
        m_HelpBroker = helpBroker;
        
        // build menus etc.
        initMenus();        
    }




    /* (non-Javadoc)
     * @see zaltevo.shared.BaseMenu#initializeMenuHandlers()
     */
    protected void initializeMenuHandlers()
    {
        // Every handler gets the same parent, facade and help broker; the volume handler alone
        // also takes the redirector that BaseMenu holds.
        m_AdvancedMenuHandler   = new AdvancedMenuHandler(m_Parent, m_Facade, m_HelpBroker);
        m_VolumeMenuHandler     = new VolumeMenuHandler(m_Parent, m_Facade, m_HelpBroker, getActionHandlerRedirector());
        m_DriveMenuHandler      = new DriveMenuHandler(m_Parent, m_Facade, m_HelpBroker);
        m_ControllerMenuHandler = new ControllerMenuHandler(m_Parent, m_Facade, m_HelpBroker);
        m_VolumeGroupMenuHandler = new VolumeGroupMenuHandler(m_Parent, m_Facade, m_HelpBroker);
        m_ViewMenuHandler       = new ViewMenuHandler (m_Parent, m_Facade, m_HelpBroker);

        // set action event listener
        addMenuHandler(m_AdvancedMenuHandler                    );
        // Each handler is registered once with BaseMenu; the items created in createMenuItems()
        // point at these same instances through the handler fields.
        addMenuHandler(m_VolumeMenuHandler                      );
        addMenuHandler(m_DriveMenuHandler                       );
        addMenuHandler(m_ControllerMenuHandler                  );
        addMenuHandler(m_VolumeGroupMenuHandler                 );
        addMenuHandler(m_ViewMenuHandler                        );
        
        // enable/disable logic
        m_AdvancedLogic         = new AdvancedEnableDisableLogic(m_Facade);
        // Every logic object computes its bits against the same facade as the handlers, so menu
        // state and actions see one storage array.
        m_VolumeLogic           = new VolumeEnableDisableLogic(m_Facade);
        m_DriveLogic            = new DriveEnableDisableLogic(m_Facade);
        m_ControllerLogic       = new ControllerEnableDisableLogic(m_Facade);
        m_VolumeGroupLogic      = new VolumeGroupEnableDisableLogic(m_Facade);
        // The view logic is the only one that is also given the view handler and the parent frame.
        m_ViewLogic             = new ViewEnableDisableLogic(m_Facade, m_ViewMenuHandler, m_Parent);
    } // end initializeMenuHandlers() //

    

    /* (non-Javadoc)
     * @see zaltevo.shared.BaseMenu#createMenuItems()
     */
    protected void createMenuItems()
    {      
        // The groups are local, but ButtonGroup.add records the group on each button's model, so
        // the grouping persists after this method returns.
        ButtonGroup     placeVGButtonGroup = new ButtonGroup();
        ButtonGroup     placeControllerButtonGroup = new ButtonGroup();
        

        
        // Top-level submenus are attached to this menu; each nested submenu is created from its
        // parent BaseMenu, and this menu is passed as the last argument throughout.
        m_MenuMaintenance                   =                           this.addBaseSubMenu("MENU_MAINTENANCE", "MENU_MAINTENANCE_MNEUMONIC", this);
            m_MenuDownload                      =                       m_MenuMaintenance.addBaseSubMenu("MENU_DOWNLOAD", "MENU_DOWNLOAD_MNEMONIC", this);
            // Each item is built from a label resource key, a mnemonic key, an action string and
            // the handler field that receives it; all handler fields must already be set at this
            // point.
            m_MenuItemDownloadContFirmware      = addSubMenuItem(m_MenuDownload, "MENU_ITEM_DOWNLOAD_CONTROLLER", "MENU_ITEM_DOWNLOAD_CONTROLLER_MNEMONIC",
                                                                "downloadFirmware", m_ControllerMenuHandler);
            m_MenuItemDownloadNVSRAM            = addSubMenuItem(m_MenuDownload, "MENU_ITEM_DOWNLOAD_NVSRAM", "MENU_ITEM_DOWNLOAD_NVSRAM_MNEMONIC",
                                                                "downloadNVSRAM", m_ControllerMenuHandler);
            // Separators split the download items into controller, drive and ESM groups.
            m_MenuDownload.addSeparator();
            m_MenuItemDownloadDrive             = addSubMenuItem(m_MenuDownload, "MENU_ITEM_DOWNLOAD_DRIVE_FIRMWARE_MODEPAGES", "MENU_ITEM_DOWNLOAD_DRIVE_FIRMWARE_MODEPAGES_MNEUMONIC", 
                                                                "downloadDriveFirmware", m_DriveMenuHandler);
            m_MenuDownload.addSeparator();
            m_MenuItemDownloadESMFirmware       = addSubMenuItem(m_MenuDownload, "MENU_ITEM_DOWNLOAD_ESMS", "MENU_ITEM_DOWNLOAD_ESMS_MNEMONIC", 
                                                                "downloadESMFirmware", m_AdvancedMenuHandler);
            // Separates the download submenu from the firmware activate and clear items.
            m_MenuMaintenance.addSeparator();
            m_MenuItemActivateContFirmware      = addSubMenuItem(m_MenuMaintenance, "MENU_ITEM_ACTIVATE_FIRMWARE", "MENU_ITEM_ACTIVATE_FIRMWARE_MNEMONIC", 
                                                                "activateFirmware", m_ControllerMenuHandler);
            m_MenuItemClearContFirmware         = addSubMenuItem(m_MenuMaintenance, "MENU_ITEM_CLEAR_FIRMWARE", "MENU_ITEM_CLEAR_FIRMWARE_MNEMONIC",
                                                                "clearFirmware", m_ControllerMenuHandler);
            m_MenuMaintenance.addSeparator();
            // Persistent reservations are routed to the advanced handler, not to the controller
            // handler used by the firmware items above it.
            m_MenuItemPersistentReservations    = addSubMenuItem(m_MenuMaintenance, "MENU_ITEM_PERSISTENT_RESERVATIONS", 
                                                                 "MENU_ITEM_PERSISTENT_RESERVATIONS_MNEMONIC", 
                                                                 "getPersistentReservations", m_AdvancedMenuHandler);
            m_MenuMaintenance.addSeparator();
            m_MenuPlaceVolumeGroup              =                       m_MenuMaintenance.addBaseSubMenu("MENU_PLACE_VG", "MENU_PLACE_VG_MNEMONIC", this);
                // Online and offline go to different volume group handler actions; the radio items
                // only signal the user's choice, and their checked state is reset from logic bits
                // in enableDisableMenuItems().
                m_MenuItemPlaceVGOnline             = addRadioSubMenuItem(  m_MenuPlaceVolumeGroup, "MENU_ITEM_ONLINE_VG", "MENU_ITEM_ONLINE_VG_MNEMONIC", 
                                                                            "placeVolumeGroupOnline", m_VolumeGroupMenuHandler);
                m_MenuItemPlaceVGOffline            = addRadioSubMenuItem(  m_MenuPlaceVolumeGroup, "MENU_ITEM_OFFLINE_VG", "MENU_ITEM_OFFLINE_VG_MNEMONIC",
                                                                            "startPlaceVolumeGroupOffline", m_VolumeGroupMenuHandler);
                // Grouping makes choosing one radio item deselect the other.
                placeVGButtonGroup.add(m_MenuItemPlaceVGOnline);
                placeVGButtonGroup.add(m_MenuItemPlaceVGOffline);
                
        m_MenuTroubleshooting               =                           this.addBaseSubMenu("MENU_TROUBLESHOOTING", "MENU_TROUBLESHOOTING_MNEMONIC", this);
            m_MenuItemGatherSupportData         = addSubMenuItem(m_MenuTroubleshooting, "MENU_ITEM_GATHER_SUPPORT_DATA", "MENU_ITEM_GATHER_SUPPORT_DATA_MNEMONIC", 
                                                                "gatherSupportData", m_AdvancedMenuHandler);                                         
            // Uses the drive handler's diagnostics action even though it sits in Troubleshooting,
            // and its enabled state comes from the drive logic.
            m_MenuItemDiagnosticsDrive          = addSubMenuItem(m_MenuTroubleshooting, "MENU_ITEM_COLLECT_DRIVE_DATA", "MENU_ITEM_COLLECT_DRIVE_DATA_MNEMONIC", 
                                                                 "runDriveDiagnostics", m_DriveMenuHandler); 
            m_MenuTroubleshooting.addSeparator();                                                                 
            m_MenuItemViewEventLog              = addSubMenuItem(m_MenuTroubleshooting, "MENU_ITEM_VIEW_LOG", "MENU_ITEM_VIEW_LOG_MNEMONIC", 
                                                                "startEventViewer", m_ViewMenuHandler); 
            m_MenuTroubleshooting.addSeparator();
            m_MenuItemDriveChannels             = addSubMenuItem(m_MenuTroubleshooting, "MENU_DRIVE_CHANNELS", "MENU_DRIVE_CHANNELS_MNEMONIC",
                                                                 "showDriveChannelsDialog", m_DriveMenuHandler);
            m_MenuTroubleshooting.addSeparator();
            m_MenuItemCaptureStateInformation   = addSubMenuItem(m_MenuTroubleshooting, "MENU_ITEM_STATE_CAPTURE", "MENU_ITEM_STATE_CAPTURE_MNEMONIC",
                                                                 "stateCapture", m_AdvancedMenuHandler);
            m_MenuTroubleshooting.addSeparator();
            // Nested Run Diagnostics submenu, mixing controller handler actions with the advanced
            // handler's read link status action.
            m_MenuRunDiagnostics                =                       m_MenuTroubleshooting.addBaseSubMenu("MENU_RUN_DIAGNOSTICS", "MENU_RUN_DIAGNOSTICS_MNEMONIC", this);
                m_MenuItemDiagnosticsCont           = addSubMenuItem(m_MenuRunDiagnostics, "MENU_ITEM_CONTROLLER_DIAG", "MENU_ITEM_CONTROLLER_DIAG_MNEMONIC", 
                                                                     "controllerDiagnostics", m_ControllerMenuHandler);                                             
                m_MenuItemDiagnosticsReadLinkStatus = addSubMenuItem(m_MenuRunDiagnostics, "MENU_ITEM_RUN_READ_LINK_STATUS", "MENU_ITEM_RUN_READ_LINK_STATUS_MNEMONIC", 
                                                                     "readLinkStatusDiagnostics", m_AdvancedMenuHandler);
                m_MenuItemDiagnosticsDiscreteLines  = addSubMenuItem(m_MenuRunDiagnostics, "MENU_ITEM_DISCRETE_LINES", "MENU_ITEM_DISCRETE_LINES_MNEMONIC", 
                                                                     "runDiscreteLinesTest", m_ControllerMenuHandler);
                
        // Recovery groups initialize, revive, reset and place-controller submenus followed by
        // single items, separated into blocks.
        m_MenuRecovery                      =                           this.addBaseSubMenu("MENU_RECOVERY", "MENU_RECOVERY_MNEMONIC", this);                                              
            m_MenuInitialize                    =                       m_MenuRecovery.addBaseSubMenu("MENU_INITIALIZE", "MENU_INITIALIZE_MNEMONIC", this);
                m_MenuItemInitializeDrive           = addSubMenuItem(m_MenuInitialize, "MENU_ITEM_INIT_DRIVE", "MENU_ITEM_INIT_DRIVE_MNEMONIC", 
                                                                     "startInitializeDrive", m_DriveMenuHandler);
                // Initializing a volume is sent to the volume handler as its format action.
                m_MenuItemInitializeVolume          = addSubMenuItem(m_MenuInitialize, "MENU_ITEM_INIT_VOLUME", "MENU_ITEM_INIT_VOLUME_MNEMONIC", 
                                                                     "startFormatVolume", m_VolumeMenuHandler);
                m_MenuItemInitializeVolumeGroup     = addSubMenuItem(m_MenuInitialize, "MENU_ITEM_INIT_VG", "MENU_ITEM_INIT_VG_MNEMONIC",
                                                                     "startInitVolumeGroup", m_VolumeGroupMenuHandler);
            m_MenuRecovery.addSeparator();
            m_MenuRevive                        =                       m_MenuRecovery.addBaseSubMenu("MENU_REVIVE_DRIVE", "MENU_REVIVE_DRIVE_MNEMONIC", this);
                m_MenuItemReviveDrive               = addSubMenuItem(m_MenuRevive, "MENU_ITEM_REVIVE_DRIVE", "MENU_ITEM_REVIVE_DRIVE_MNEMONIC",
                                                                     "startReviveDrive", m_DriveMenuHandler);
                m_MenuItemReviveVolumeGroup         = addSubMenuItem(m_MenuRevive, "MENU_ITEM_REVIVE_VG", "MENU_ITEM_REVIVE_VG_MNEMONIC",
                                                                     "startReviveVolumeGroup", m_VolumeGroupMenuHandler);
            m_MenuRecovery.addSeparator();
            m_MenuReset                         =                       m_MenuRecovery.addBaseSubMenu("MENU_RESET", "MENU_RESET_MNEMONIC", this);
                m_MenuItemResetConfiguration        = addSubMenuItem(m_MenuReset, "MENU_ITEM_RESET_CONFIGURATION", "MENU_ITEM_RESET_CONFIGURATION_MNEMONIC",
                                                                     "clearConfig", m_AdvancedMenuHandler);
                m_MenuItemResetController           = addSubMenuItem(m_MenuReset, "MENU_ITEM_RESET_CONTROLLER", "MENU_ITEM_RESET_CONTROLLER_MNEMONIC", 
                                                                     "resetController", m_ControllerMenuHandler);
            m_MenuRecovery.addSeparator();
            // Three mutually exclusive radio items for the controller's mode, all sent to the
            // controller handler.
            m_MenuPlaceController               =                       m_MenuRecovery.addBaseSubMenu("MENU_CONTROLLER_PLACE", "MENU_CONTROLLER_PLACE_MNEMONIC", this);
                m_MenuItemPlaceContOnline           = addRadioSubMenuItem(  m_MenuPlaceController, "MENU_ITEM_ONLINE_CTRL", "MENU_ITEM_ONLINE_CTRL_MNEMONIC", 
                                                                            "setControllerOnline", m_ControllerMenuHandler);
                m_MenuItemPlaceContOffline          = addRadioSubMenuItem(  m_MenuPlaceController, "MENU_ITEM_OFFLINE_CTRL", "MENU_ITEM_OFFLINE_CTRL_MNEMONIC",  
                                                                            "setControllerOffline", m_ControllerMenuHandler);
                m_MenuItemPlaceContInServiceMode    = addRadioSubMenuItem(  m_MenuPlaceController, "MENU_ITEM_CONTROLLER_SERVICE_MODE", "MENU_ITEM_CONTROLLER_SERVICE_MODE_MNEMONIC",
                                                                            "setControllerServiceMode", m_ControllerMenuHandler);
                // All three controller radio items go into one group, so only one of them can show
                // as selected.
                placeControllerButtonGroup.add(m_MenuItemPlaceContOnline);
                placeControllerButtonGroup.add(m_MenuItemPlaceContOffline);
                placeControllerButtonGroup.add(m_MenuItemPlaceContInServiceMode);
                
            // Enabling controller data transfer is sent as the controller handler's
            // unQuiesceController action.
            m_MenuItemEnableContDataTransfer    = addSubMenuItem(m_MenuRecovery, "MENU_ITEM_CONTROLLER_DATA_XFER", "MENU_ITEM_CONTROLLER_DATA_XFER_MNEMONIC",
                                                                 "unQuiesceController", m_ControllerMenuHandler);                
            m_MenuItemRedistributeVolumes       = addSubMenuItem(m_MenuRecovery, "MENU_ITEM_REDIST_VOLUMES", "MENU_ITEM_REDIST_VOLUMES_MNEMONIC",
                                                                 "startRedistributeVolumes", m_VolumeMenuHandler);
            m_MenuRecovery.addSeparator();                                                                  
            m_MenuItemFailDrive                 = addSubMenuItem(m_MenuRecovery, "MENU_ITEM_FAIL_DRIVE", "MENU_ITEM_FAIL_DRIVE_MNEMONIC",
                                                                 "startFailDrive", m_DriveMenuHandler);
            m_MenuItemReconstructDrive          = addSubMenuItem(m_MenuRecovery, "MENU_ITEM_RECONSTRUCT_DRIVE", "MENU_ITEM_RECONSTRUCT_DRIVE_MNEMONIC",
                                                                 "startReconstructDrive", m_DriveMenuHandler);
            m_MenuRecovery.addSeparator();                                                                  
            m_MenuItemDefragVolumeGroup         = addSubMenuItem(m_MenuRecovery, "MENU_ITEM_DEFRAGMENT", "MENU_ITEM_DEFRAGMENT_MNEMONIC",
                                                                 "startDefragment", m_VolumeGroupMenuHandler);
            m_MenuItemCheckVGRedundancy         = addSubMenuItem(m_MenuRecovery, "MENU_ITEM_REDUNDANCY_VG", "MENU_ITEM_REDUNDANCY_VG_MNEMONIC",
                                                                 "redundancyCheck", m_VolumeGroupMenuHandler);      
            m_MenuRecovery.addSeparator();
            // Last item in Recovery; unreadable sectors are handled by the drive handler, and its
            // enabled bit comes from the drive logic.
            m_MenuItemUnreadableSectors         = addSubMenuItem(m_MenuRecovery, "MENU_ITEM_UNREADABLE_SECTOR", "MENU_ITEM_UNREADABLE_SECTOR_MNEMONIC",
                                                                 "showUnreadableSectors", m_DriveMenuHandler);                                                                 
    } // end createMenuItems() //
    
    
    
    /* (non-Javadoc)
     * @see zaltevo.shared.BaseMenu#initializePopupMenu()
     */
    protected BaseMenu initializePopupMenu()
    {
        // The popup form of this menu is the menu itself, so no separate popup tree is built.
        return this;
    }
    

    
    /* (non-Javadoc)
     * @see zaltevo.shared.BaseMenu#getString(java.lang.String)
     */
    protected String getString(String key)
    {
        // Routes BaseMenu's text lookups for this menu to this package's Resource.
        return Resource.getString(key);
    }
    

    
    /* (non-Javadoc)
     * @see zaltevo.shared.BaseMenu#getChar(java.lang.String)
     */
    protected char getChar(String key)
    {
        // Same routing as getString(), for single-character mnemonic lookups.
        return Resource.getChar(key);
    }
    

    
    /**
     * Recomputes every item's enabled state, and the radio items' selected state, from the current
     * selection; it reads every item field, so it needs createMenuItems() to have run first.
     */
    protected void enableDisableMenuItems()
    {
        // The advanced handler's current selection stands for the whole menu and is cast to
        // SelectionEvent; a non-null object of another type would fail here with
        // ClassCastException.
        SelectionEvent                  selectionEvent = (SelectionEvent)m_AdvancedMenuHandler.getCurrentSelectionEvent();
        // Both stay null unless the switch below fills one of them, so with no selection every
        // logic object is given null.
        DriveInfo[]                 drives = null;
        // the selected volume, volume group or controller
        Object                          selectedObject = null;



        // With no selection, the switch is skipped and only the null values reach the logic
        // objects.
        if (selectionEvent != null)
        {
            switch (selectionEvent.getSelectionType())
            {
                case 1: // volume
                    selectedObject = selectionEvent.getVolume();
                    break;
                case 2: // volume group
                    selectedObject = selectionEvent.getVolumeGroup();
                    break;
                // A drive selection fills only drives and leaves selectedObject null, so the
                // advanced, controller and volume group logic then see null.
                case 3: // drives
                    drives = selectionEvent.getDrives();
                    break;
                case 4: // controller
                    selectedObject = selectionEvent.getController();
                    break;                    
                // Any selection type other than the four listed gives null to every logic that
                // takes selectedObject.
                default:
                    selectedObject = null;
                    break;
            } // end switch //
        } // end if selection is not null //

        
        // The same selectedObject, whether volume, volume group or controller, goes to the
        // advanced, controller and volume group logic alike. Their return values are not kept
        // here; the getBit reads below run on these same objects only after all six calls.
        m_AdvancedLogic.getBitSet(selectedObject);
        // The volume logic gets the whole event rather than the extracted volume.
        m_VolumeLogic.getBitSet(selectionEvent);
        // For example, a drive selection passes the drive array here while the other calls above
        // receive null.
        m_DriveLogic.getBitSet(drives);
        m_ControllerLogic.getBitSet(selectedObject);
        m_VolumeGroupLogic.getBitSet(selectedObject);
        m_ViewLogic.getBitSet(selectionEvent);
       

        // Each item reads its bit, named by the logic class, from one logic object.
        m_MenuItemDownloadContFirmware.setEnabled(m_ControllerLogic.getBit(ControllerEnableDisableLogic.DOWNLOAD_FIRMWARE));
        m_MenuItemDownloadNVSRAM.setEnabled(m_ControllerLogic.getBit(ControllerEnableDisableLogic.DOWNLOAD_NVSRAM));
        m_MenuItemDownloadDrive.setEnabled(m_DriveLogic.getBit(DriveEnableDisableLogic.ITEM_DOWNLOAD_DRIVE_FW));
        m_MenuItemDownloadESMFirmware.setEnabled(m_AdvancedLogic.getBit(AdvancedEnableDisableLogic.DOWNLOAD_ESM_FIRMWARE));
        m_MenuItemActivateContFirmware.setEnabled(m_ControllerLogic.getBit(ControllerEnableDisableLogic.ACTIVATE_FIRMWARE));
        m_MenuItemClearContFirmware.setEnabled(m_ControllerLogic.getBit(ControllerEnableDisableLogic.CLEAR_FIRMWARE));    
        m_MenuItemPersistentReservations.setEnabled(m_AdvancedLogic.getBit(AdvancedEnableDisableLogic.PERSISTENT_RESERVATIONS));
        // Disabling this submenu makes both volume group radio items unreachable, whatever their
        // own bits say.
        m_MenuPlaceVolumeGroup.setEnabled(m_VolumeGroupLogic.getBit(VolumeGroupEnableDisableLogic.PLACE_VOLUME_GROUP));
        m_MenuItemPlaceVGOnline.setEnabled(m_VolumeGroupLogic.getBit(VolumeGroupEnableDisableLogic.PLACE_ONLINE));
        m_MenuItemPlaceVGOffline.setEnabled(m_VolumeGroupLogic.getBit(VolumeGroupEnableDisableLogic.PLACE_OFFLINE));
        // In a Swing ButtonGroup, setSelected(false) on the item that is currently selected leaves
        // it selected, so only a true bit changes which radio item shows as chosen.
        m_MenuItemPlaceVGOnline.setSelected(m_VolumeGroupLogic.getBit(VolumeGroupEnableDisableLogic.ONLINE_SELECTED));
        m_MenuItemPlaceVGOffline.setSelected(m_VolumeGroupLogic.getBit(VolumeGroupEnableDisableLogic.OFFLINE_SELECTED));
        m_MenuItemGatherSupportData.setEnabled(m_AdvancedLogic.getBit(AdvancedEnableDisableLogic.GATHER_SUPPORT_DATA));
        // The event log item is the only one that takes its state from the view logic.
        m_MenuItemViewEventLog.setEnabled(m_ViewLogic.getBit(5));
        m_MenuItemDriveChannels.setEnabled(m_DriveLogic.getBit(DriveEnableDisableLogic.ITEM_DRIVE_CHANNELS));
        m_MenuItemCaptureStateInformation.setEnabled(m_AdvancedLogic.getBit(AdvancedEnableDisableLogic.CAPTURE_STATE_DATA));
        m_MenuItemDiagnosticsCont.setEnabled(m_ControllerLogic.getBit(ControllerEnableDisableLogic.CTL_RUN_DIAGNOSTIC));
        m_MenuItemDiagnosticsDrive.setEnabled(m_DriveLogic.getBit(DriveEnableDisableLogic.ITEM_RUN_DIAGNOSTICS));
        m_MenuItemDiagnosticsReadLinkStatus.setEnabled(m_AdvancedLogic.getBit(AdvancedEnableDisableLogic.READ_LINK_STATUS_DIAGNOSTICS));
        m_MenuItemDiagnosticsDiscreteLines.setEnabled(m_ControllerLogic.getBit(ControllerEnableDisableLogic.DISCRETE_LINES));
        m_MenuItemInitializeDrive.setEnabled(m_DriveLogic.getBit(DriveEnableDisableLogic.ITEM_INITIALIZE_DRIVE));
        // Taken from the volume logic that received the whole selection event.
        m_MenuItemInitializeVolume.setEnabled(m_VolumeLogic.getBit(VolumeEnableDisableLogic.ITEM_FORMAT_VOLUME));
        m_MenuItemInitializeVolumeGroup.setEnabled(m_VolumeGroupLogic.getBit(VolumeGroupEnableDisableLogic.INITIALIZE));
        m_MenuItemReviveDrive.setEnabled(m_DriveLogic.getBit(DriveEnableDisableLogic.ITEM_REVIVE_DRIVE));
        m_MenuItemReviveVolumeGroup.setEnabled(m_VolumeGroupLogic.getBit(VolumeGroupEnableDisableLogic.REVIVE));
        m_MenuItemResetConfiguration.setEnabled(m_AdvancedLogic.getBit(AdvancedEnableDisableLogic.RESET_CONFIGURATION));
        m_MenuItemResetController.setEnabled(m_ControllerLogic.getBit(ControllerEnableDisableLogic.RESET_CONTROLLER));
        // This submenu gate works like the volume group one: when it is off, none of the three
        // controller radio items can be reached.
        m_MenuPlaceController.setEnabled(m_ControllerLogic.getBit(ControllerEnableDisableLogic.MENU_CTL_PLACE));
        m_MenuItemPlaceContOnline.setEnabled(m_ControllerLogic.getBit(ControllerEnableDisableLogic.ONLINE_CTL));
        m_MenuItemPlaceContOffline.setEnabled(m_ControllerLogic.getBit(ControllerEnableDisableLogic.OFFLINE_CTL));
        m_MenuItemPlaceContInServiceMode.setEnabled(m_ControllerLogic.getBit(ControllerEnableDisableLogic.PLACE_IN_SERVICE_MODE));
        m_MenuItemEnableContDataTransfer.setEnabled(m_ControllerLogic.getBit(ControllerEnableDisableLogic.ENABLE_DATA_TRANSFER));
        m_MenuItemRedistributeVolumes.setEnabled(m_VolumeLogic.getBit(VolumeEnableDisableLogic.ITEM_REDISTRIBUTE_VOLUMES));
        m_MenuItemFailDrive.setEnabled(m_DriveLogic.getBit(DriveEnableDisableLogic.ITEM_FAIL_DRIVE));
        m_MenuItemReconstructDrive.setEnabled(m_DriveLogic.getBit(DriveEnableDisableLogic.ITEM_RECONSTRUCT_DRIVE));
        m_MenuItemDefragVolumeGroup.setEnabled(m_VolumeGroupLogic.getBit(VolumeGroupEnableDisableLogic.DEFRAGMENT));
        m_MenuItemCheckVGRedundancy.setEnabled(m_VolumeGroupLogic.getBit(VolumeGroupEnableDisableLogic.CHECK_REDUNDANCY));
        m_MenuItemUnreadableSectors.setEnabled(m_DriveLogic.getBit(DriveEnableDisableLogic.ITEM_UNREADABLE_SECTORS));
        
        // Selection is set after all enabling, with the same ButtonGroup rule: only a true bit
        // moves the selection among online, offline and service mode.
        m_MenuItemPlaceContOnline.setSelected(m_ControllerLogic.getBit(ControllerEnableDisableLogic.ONLINE_SELECTED));
        m_MenuItemPlaceContOffline.setSelected(m_ControllerLogic.getBit(ControllerEnableDisableLogic.OFFLINE_SELECTED));
        m_MenuItemPlaceContInServiceMode.setSelected(m_ControllerLogic.getBit(ControllerEnableDisableLogic.INSERVICE_SELECTED));
        
    } // end enableDisableMenuItems() //

    

} // end class //
