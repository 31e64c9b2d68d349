/*
 * Builds the storage array manager's diagnostics menu, with maintenance, troubleshooting and
 * recovery submenus, and keeps each item's enabled and selected state in step with the current
 * selection. Six handlers (advanced, volume, drive, controller, volume group, view) are created
 * and registered. Each item is bound to one of them by a method-name string such as
 * "resetController". Each handler has a matching enable/disable logic object. On each refresh,
 * enableDisableMenuItems reads the current selection from the advanced handler and has every logic
 * object compute its bit set from it. It then copies specific bit indices onto specific items, so
 * those indices must match each logic class's layout.
 */
package zaltevo.v0910api01.sam.main;

import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;
import zaltevo.v0910api01.sam.configuration.AdvancedMenuHandler;
import zaltevo.v0910api01.sam.configuration.ControllerMenuHandler;
import zaltevo.v0910api01.sam.configuration.DriveMenuHandler;
import zaltevo.v0910api01.sam.configuration.ViewMenuHandler;
import zaltevo.v0910api01.sam.configuration.VolumeGroupMenuHandler;
import zaltevo.v0910api01.sam.configuration.VolumeMenuHandler;
import zaltevo.v0910api01.sam.jal.DriveInfo;
import zaltevo.v0910api01.sam.jal.StorageArrayFacade;
import zaltevo.v0910api01.sam.util.SelectionEvent;

import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * A top-level menu whose items are built through the base class's addBaseSubMenu, addSubMenuItem
 * and addRadioSubMenuItem helpers, with labels and mnemonics taken from resource keys.
 */
public class AdvancedMenu extends BaseMenu
 {
	//	the handlers for the menu for this class.
	protected AdvancedMenuHandler           m_AdvancedMenuHandler;
	/**
	 * Each handler is built from the frame, facade and help broker, and receives the actions of
	 * the items bound to it by method name.
	 */
	protected VolumeMenuHandler             m_VolumeMenuHandler;
	protected DriveMenuHandler              m_DriveMenuHandler;
	protected ControllerMenuHandler         m_ControllerMenuHandler;
	protected VolumeGroupMenuHandler        m_VolumeGroupMenuHandler;
	protected ViewMenuHandler				m_ViewMenuHandler;

	// the enable disable logic for this class.
	protected AdvancedEnableDisableLogic    m_AdvancedLogic;
	/**
	 * Each logic object turns a selection into a bit set through getBitSet, which
	 * enableDisableMenuItems then reads bit by bit. Its bits are only meaningful after that call.
	 */
	protected VolumeEnableDisableLogic      m_VolumeLogic;
	protected DriveEnableDisableLogic       m_DriveLogic;
	protected ControllerEnableDisableLogic  m_ControllerLogic;
	protected VolumeGroupEnableDisableLogic m_VolumeGroupLogic;
	protected ViewEnableDisableLogic 		m_ViewLogic;

	// the storage array that is managed by this application
	protected StorageArrayFacade m_Facade;
	/**
	 * Passed to every handler, none of the logic objects.
	 */
	protected HelpBroker			m_HelpBroker;
	// the main graphical user interface
	protected MainFrame m_Parent;

	// the menu items

	BaseMenu m_MenuMaintenance;
	/**
	 * Nested inside the maintenance submenu. The activate, clear and persistent-reservation items
	 * sit on the maintenance submenu itself, not in this one.
	 */
	BaseMenu m_MenuDownload;
	JMenuItem m_MenuItemDownloadContFirmware, // sub menu
		m_MenuItemDownloadNVSRAM, m_MenuItemDownloadDrive, // sub menu
		m_MenuItemDownloadESMFirmware, // sub menu
		m_MenuItemActivateContFirmware, m_MenuItemClearContFirmware, // sub  menu
		m_MenuItemPersistentReservations;
	/**
	 * Its two radio items share a ButtonGroup, so at most one of them is shown selected.
	 */
	BaseMenu m_MenuPlaceVolumeGroup;
	JRadioButtonMenuItem m_MenuItemPlaceVGOnline, // sub menu
		m_MenuItemPlaceVGOffline; // sub menu

	BaseMenu m_MenuTroubleshooting;
	/**
	 * The drive data item stored as m_MenuItemDiagnosticsDrive is placed on this submenu, not on
	 * the run-diagnostics one.
	 */
	JMenuItem m_MenuItemGatherSupportData, m_MenuItemViewEventLog, m_MenuItemDriveChannels,
		m_MenuItemCaptureStateInformation;
	/**
	 * Nested inside troubleshooting; it holds the controller diagnostics and read link status
	 * items.
	 */
	BaseMenu m_MenuRunDiagnostics;
	JMenuItem m_MenuItemDiagnosticsCont, m_MenuItemDiagnosticsDrive, m_MenuItemDiagnosticsReadLinkStatus;

	/**
	 * Holds the initialize, revive, reset and place-controller submenus plus several direct items.
	 */
	BaseMenu m_MenuRecovery;
	BaseMenu m_MenuInitialize;
	JMenuItem m_MenuItemInitializeDrive, m_MenuItemInitializeVolume, m_MenuItemInitializeVolumeGroup;
	BaseMenu m_MenuRevive;
	JMenuItem m_MenuItemReviveDrive, m_MenuItemReviveVolumeGroup;
	BaseMenu m_MenuReset;
	JMenuItem m_MenuItemResetConfiguration, m_MenuItemResetController;
	BaseMenu m_MenuPlaceController;
	/**
	 * The online, offline and service-mode items are radio items in one ButtonGroup; the rest are
	 * plain items on the recovery submenu.
	 */
	JMenuItem m_MenuItemPlaceContOnline,
		m_MenuItemPlaceContOffline,  m_MenuItemPlaceContInServiceMode,  m_MenuItemEnableContDataTransfer,
		m_MenuItemRedistributeVolumes, m_MenuItemFailDrive, m_MenuItemReconstructDrive, m_MenuItemDefragVolumeGroup,
		m_MenuItemCheckVGRedundancy, m_MenuItemUnreadableSectors;

	private static final int CONTROLLER_A = 1;
	private static final int CONTROLLER_B = 2;

	/**
	 * The facade, frame and help broker are stored before initMenus so that the handlers and logic
	 * objects built from them see non-null values.
	 */
	public AdvancedMenu( ActionHandlerRedirector actionHandler, MainFrame parent, StorageArrayFacade facade, HelpBroker helpBroker)
	{
		// Title and mnemonic come from this package's Resource bundle, not from the
		// getString/getChar overrides below.
		super( actionHandler, Resource.getString( "MENU_DIAGNOSTICS" ), Resource
			.getChar( "MENU_DIAGNOSTICS_MNEUMONIC" ) );
		m_Facade = facade;
		m_Parent = parent;
		m_HelpBroker = helpBroker;
		initMenus();
	}

	/*
	 *@see zaltevo.shared.BaseMenu#initializeMenuHandlers()
	 */
	protected void initializeMenuHandlers()
	{
		// create the menu handler for this object
		m_AdvancedMenuHandler = new AdvancedMenuHandler( m_Parent, m_Facade, m_HelpBroker);
		// Only the volume handler is given the action handler redirector from the base class.
		m_VolumeMenuHandler = new VolumeMenuHandler( m_Parent, m_Facade, m_HelpBroker, getActionHandlerRedirector() );
		m_DriveMenuHandler = new DriveMenuHandler( m_Parent, m_Facade, m_HelpBroker);
		m_ControllerMenuHandler = new ControllerMenuHandler( m_Parent, m_Facade, m_HelpBroker);
		m_VolumeGroupMenuHandler = new VolumeGroupMenuHandler( m_Parent, m_Facade, m_HelpBroker);
		m_ViewMenuHandler = new ViewMenuHandler( m_Parent, m_Facade, m_HelpBroker);
		// Registered with the base menu after all six are constructed, in the same order as
		// created.
		addMenuHandler( m_AdvancedMenuHandler );
		addMenuHandler( m_VolumeMenuHandler );
		addMenuHandler( m_DriveMenuHandler );
		addMenuHandler( m_ControllerMenuHandler );
		addMenuHandler( m_VolumeGroupMenuHandler );
		addMenuHandler( m_ViewMenuHandler );

		// create the enable disable logic for this class
		m_AdvancedLogic = new AdvancedEnableDisableLogic( m_Facade );
		m_VolumeLogic = new VolumeEnableDisableLogic( m_Facade );
		m_DriveLogic = new DriveEnableDisableLogic( m_Facade );
		m_ControllerLogic = new ControllerEnableDisableLogic( m_Facade );
		m_VolumeGroupLogic = new VolumeGroupEnableDisableLogic( m_Facade );
		m_ViewLogic = new ViewEnableDisableLogic(m_Facade, m_ViewMenuHandler, m_Parent );
	}
	/*
	 *@see zaltevo.shared.BaseMenu#createMenuItems()
	 */
	protected void createMenuItems()
	{
		// One group per radio set, so that choosing one radio item clears the others in the same
		// set.
		ButtonGroup vgroup = new ButtonGroup();
		ButtonGroup crgroup = new ButtonGroup();
		// create the menu items
		m_MenuMaintenance = addBaseSubMenu( "MENU_MAINTENANCE", "MENU_MAINTENANCE_MNEUMONIC", this );
		m_MenuDownload = m_MenuMaintenance.addBaseSubMenu( "MENU_DOWNLOAD", "MENU_DOWNLOAD_MNEMONIC", this );
		m_MenuItemDownloadContFirmware = addSubMenuItem( m_MenuDownload, "MENU_ITEM_DOWNLOAD_CONTROLLER",
			"MENU_ITEM_DOWNLOAD_CONTROLLER_MNEMONIC", "downloadFirmware", m_ControllerMenuHandler );
		m_MenuItemDownloadNVSRAM = addSubMenuItem( m_MenuDownload, "MENU_ITEM_DOWNLOAD_NVSRAM",
			"MENU_ITEM_DOWNLOAD_NVSRAM_MNEMONIC", "downloadNVSRAM", m_ControllerMenuHandler );
		m_MenuDownload.addSeparator();
		m_MenuItemDownloadDrive = addSubMenuItem( m_MenuDownload, "MENU_ITEM_DOWNLOAD_DRIVE_FIRMWARE_MODEPAGES",
			"MENU_ITEM_DOWNLOAD_DRIVE_FIRMWARE_MODEPAGES_MNEUMONIC", "downloadDriveFirmware",
			m_DriveMenuHandler );
		m_MenuDownload.addSeparator();
		m_MenuItemDownloadESMFirmware = addSubMenuItem( m_MenuDownload, "MENU_ITEM_DOWNLOAD_ESMS",
			"MENU_ITEM_DOWNLOAD_ESMS_MNEMONIC", "downloadESMFirmware", m_AdvancedMenuHandler );
		m_MenuMaintenance.addSeparator();
		m_MenuItemActivateContFirmware = addSubMenuItem( m_MenuMaintenance, "MENU_ITEM_ACTIVATE_FIRMWARE",
			"MENU_ITEM_ACTIVATE_FIRMWARE_MNEMONIC", "activateFirmware", m_ControllerMenuHandler );
		m_MenuItemClearContFirmware = addSubMenuItem( m_MenuMaintenance, "MENU_ITEM_CLEAR_FIRMWARE",
			"MENU_ITEM_CLEAR_FIRMWARE_MNEMONIC", "clearFirmware", m_ControllerMenuHandler );
		m_MenuMaintenance.addSeparator();
		m_MenuItemPersistentReservations = addSubMenuItem( m_MenuMaintenance, "MENU_ITEM_PERSISTENT_RESERVATIONS",
			"MENU_ITEM_PERSISTENT_RESERVATIONS_MNEMONIC", "getPersistentReservations", m_AdvancedMenuHandler );
		m_MenuMaintenance.addSeparator();
		// place volume group sub menu
		m_MenuPlaceVolumeGroup = m_MenuMaintenance.addBaseSubMenu( "MENU_PLACE_VG", "MENU_PLACE_VG_MNEMONIC", this );
		// Picking one of these runs the bound handler method. Their checked state is later
		// overwritten from volume-group logic bits 18 and 19.
		m_MenuItemPlaceVGOnline = addRadioSubMenuItem( m_MenuPlaceVolumeGroup, "MENU_ITEM_ONLINE_VG",
			"MENU_ITEM_ONLINE_VG_MNEMONIC", "placeVolumeGroupOnline", m_VolumeGroupMenuHandler );
		m_MenuItemPlaceVGOffline = addRadioSubMenuItem( m_MenuPlaceVolumeGroup, "MENU_ITEM_OFFLINE_VG",
			"MENU_ITEM_OFFLINE_VG_MNEMONIC", "startPlaceVolumeGroupOffline", m_VolumeGroupMenuHandler );
		vgroup.add( m_MenuItemPlaceVGOnline );
		vgroup.add( m_MenuItemPlaceVGOffline );

		// trouble shooting sub menu
		m_MenuTroubleshooting = addBaseSubMenu( "MENU_TROUBLESHOOTING", "MENU_TROUBLESHOOTING_MNEMONIC", this );
		m_MenuItemGatherSupportData = addSubMenuItem( m_MenuTroubleshooting, "MENU_ITEM_GATHER_SUPPORT_DATA",
			"MENU_ITEM_GATHER_SUPPORT_DATA_MNEMONIC", "gatherSupportData", m_AdvancedMenuHandler );
		m_MenuItemDiagnosticsDrive = addSubMenuItem( m_MenuTroubleshooting, "MENU_ITEM_COLLECT_DRIVE_DATA",
			"MENU_ITEM_COLLECT_DRIVE_DATA_MNEMONIC", "runDriveDiagnostics", m_DriveMenuHandler );
		m_MenuTroubleshooting.addSeparator();
		m_MenuItemViewEventLog = addSubMenuItem( m_MenuTroubleshooting, "MENU_ITEM_VIEW_LOG",
			"MENU_ITEM_VIEW_LOG_MNEMONIC", "startEventViewer", m_ViewMenuHandler );
		m_MenuTroubleshooting.addSeparator();
		m_MenuItemDriveChannels = addSubMenuItem( m_MenuTroubleshooting, "MENU_DRIVE_CHANNELS",
			"MENU_DRIVE_CHANNELS_MNEMONIC", "showDriveChannelsDialog", m_DriveMenuHandler );
		m_MenuTroubleshooting.addSeparator();
		m_MenuItemCaptureStateInformation = addSubMenuItem( m_MenuTroubleshooting, "MENU_ITEM_STATE_CAPTURE",
			"MENU_ITEM_STATE_CAPTURE_MNEMONIC", "stateCapture", m_AdvancedMenuHandler );
		m_MenuTroubleshooting.addSeparator();
		// run diagnostics submenu
		m_MenuRunDiagnostics = m_MenuTroubleshooting.addBaseSubMenu( "MENU_RUN_DIAGNOSTICS",
			"MENU_RUN_DIAGNOSTICS_MNEMONIC", this );
		// Separators and nesting here only affect layout. Enable state is set per item in
		// enableDisableMenuItems, regardless of which submenu holds the item.
		m_MenuItemDiagnosticsCont = addSubMenuItem( m_MenuRunDiagnostics, "MENU_ITEM_CONTROLLER_DIAG",
			"MENU_ITEM_CONTROLLER_DIAG_MNEMONIC", "controllerDiagnostics", m_ControllerMenuHandler );

		m_MenuItemDiagnosticsReadLinkStatus = addSubMenuItem( m_MenuRunDiagnostics, "MENU_ITEM_RUN_READ_LINK_STATUS",
			"MENU_ITEM_RUN_READ_LINK_STATUS_MNEMONIC", "readLinkStatusDiagnostics", m_AdvancedMenuHandler );
		// Added to this top-level menu, separating troubleshooting from recovery.
		this.addSeparator();
		// recovery sub menu
		m_MenuRecovery = addBaseSubMenu( "MENU_RECOVERY", "MENU_RECOVERY_MNEMONIC", this );
		// initialize submenu
		m_MenuInitialize = m_MenuRecovery.addBaseSubMenu( "MENU_INITIALIZE", "MENU_INITIALIZE_MNEMONIC", this );
		m_MenuItemInitializeDrive = addSubMenuItem( m_MenuInitialize, "MENU_ITEM_INIT_DRIVE",
			"MENU_ITEM_INIT_DRIVE_MNEMONIC", "startInitializeDrive", m_DriveMenuHandler );
		m_MenuItemInitializeVolume = addSubMenuItem( m_MenuInitialize, "MENU_ITEM_INIT_VOLUME",
			"MENU_ITEM_INIT_VOLUME_MNEMONIC", "startFormatVolume", m_VolumeMenuHandler );
		m_MenuItemInitializeVolumeGroup = addSubMenuItem( m_MenuInitialize, "MENU_ITEM_INIT_VG",
			"MENU_ITEM_INIT_VG_MNEMONIC", "startInitVolumeGroup", m_VolumeGroupMenuHandler );
		// revive submenu
		m_MenuRecovery.addSeparator();
		m_MenuRevive = m_MenuRecovery.addBaseSubMenu( "MENU_REVIVE_DRIVE", "MENU_REVIVE_DRIVE_MNEMONIC", this );
		m_MenuItemReviveDrive = addSubMenuItem( m_MenuRevive, "MENU_ITEM_REVIVE_DRIVE",
			"MENU_ITEM_REVIVE_DRIVE_MNEMONIC", "startReviveDrive", m_DriveMenuHandler );
		m_MenuItemReviveVolumeGroup = addSubMenuItem( m_MenuRevive, "MENU_ITEM_REVIVE_VG",
			"MENU_ITEM_REVIVE_VG_MNEMONIC", "startReviveVolumeGroup", m_VolumeGroupMenuHandler );
		m_MenuRecovery.addSeparator();
		// reset submenu
		m_MenuReset = m_MenuRecovery.addBaseSubMenu( "MENU_RESET", "MENU_RESET_MNEMONIC", this );
		m_MenuItemResetConfiguration = addSubMenuItem( m_MenuReset, "MENU_ITEM_RESET_CONFIGURATION",
			"MENU_ITEM_RESET_CONFIGURATION_MNEMONIC", "clearConfig", m_AdvancedMenuHandler );
		m_MenuItemResetController = addSubMenuItem( m_MenuReset, "MENU_ITEM_RESET_CONTROLLER",
			"MENU_ITEM_RESET_CONTROLLER_MNEMONIC", "resetController", m_ControllerMenuHandler );
		m_MenuRecovery.addSeparator();
		// Place Controller sub menu
		m_MenuPlaceController = m_MenuRecovery.addBaseSubMenu( "MENU_CONTROLLER_PLACE",
			"MENU_CONTROLLER_PLACE_MNEMONIC", this );
		// Three mutually exclusive states in crgroup. Their checked state is driven from
		// controller logic bits 17 to 19.
		m_MenuItemPlaceContOnline = addRadioSubMenuItem( m_MenuPlaceController, "MENU_ITEM_ONLINE_CTRL",
			"MENU_ITEM_ONLINE_CTRL_MNEMONIC", "setControllerOnline", m_ControllerMenuHandler );
		m_MenuItemPlaceContOffline = addRadioSubMenuItem( m_MenuPlaceController, "MENU_ITEM_OFFLINE_CTRL",
			"MENU_ITEM_OFFLINE_CTRL_MNEMONIC", "setControllerOffline", m_ControllerMenuHandler );
		m_MenuItemPlaceContInServiceMode = addRadioSubMenuItem( m_MenuPlaceController,
			"MENU_ITEM_CONTROLLER_SERVICE_MODE", "MENU_ITEM_CONTROLLER_SERVICE_MODE_MNEMONIC",
			"setControllerServiceMode", m_ControllerMenuHandler );
		crgroup.add( m_MenuItemPlaceContOnline );
		crgroup.add( m_MenuItemPlaceContOffline );
		crgroup.add( m_MenuItemPlaceContInServiceMode );
		// Added directly to recovery, after the place-controller submenu.
		m_MenuItemEnableContDataTransfer = addSubMenuItem( m_MenuRecovery, "MENU_ITEM_CONTROLLER_DATA_XFER",
			"MENU_ITEM_CONTROLLER_DATA_XFER_MNEMONIC", "unQuiesceController", m_ControllerMenuHandler );
		m_MenuItemRedistributeVolumes = addSubMenuItem( m_MenuRecovery, "MENU_ITEM_REDIST_VOLUMES",
			"MENU_ITEM_REDIST_VOLUMES_MNEMONIC", "startRedistributeVolumes", m_VolumeMenuHandler );
		m_MenuRecovery.addSeparator();
		m_MenuItemFailDrive = addSubMenuItem( m_MenuRecovery, "MENU_ITEM_FAIL_DRIVE", "MENU_ITEM_FAIL_DRIVE_MNEMONIC",
			"startFailDrive", m_DriveMenuHandler );
		m_MenuItemReconstructDrive = addSubMenuItem( m_MenuRecovery, "MENU_ITEM_RECONSTRUCT_DRIVE",
			"MENU_ITEM_RECONSTRUCT_DRIVE_MNEMONIC", "startReconstructDrive", m_DriveMenuHandler );
		m_MenuRecovery.addSeparator();
		m_MenuItemDefragVolumeGroup = addSubMenuItem( m_MenuRecovery, "MENU_ITEM_DEFRAGMENT",
			"MENU_ITEM_DEFRAGMENT_MNEMONIC", "startDefragment", m_VolumeGroupMenuHandler );
		m_MenuItemCheckVGRedundancy = addSubMenuItem( m_MenuRecovery, "MENU_ITEM_REDUNDANCY_VG",
			"MENU_ITEM_REDUNDANCY_VG_MNEMONIC", "redundancyCheck", m_VolumeGroupMenuHandler );
		m_MenuRecovery.addSeparator();
		m_MenuItemUnreadableSectors = addSubMenuItem( m_MenuRecovery, "MENU_ITEM_UNREADABLE_SECTOR",
			"MENU_ITEM_UNREADABLE_SECTOR_MNEMONIC", "showUnreadableSectors", m_DriveMenuHandler );

	}

	/**
	 * Returns this same menu instead of a separate popup, so any popup use shares these items and
	 * their enable state.
	 */
	protected BaseMenu initializePopupMenu()
	{
		return this;
	}

    /**
     * Resolves keys against this package's Resource bundle; the helper methods of the base class
     * presumably use this to label items.
     */
    protected String getString(String key){
         return Resource.getString( key );
    }
    
    /**
     * Mnemonic counterpart of getString, from the same bundle.
     */
    protected char getChar(String key){
        return Resource.getChar( key );
    }

	//	enables/disables menu items depending on the current selection
	protected void enableDisableMenuItems()
	{
		// The advanced handler is the single source of the current selection for all six logic
		// objects. A null event leaves both selected and drvs null.
		SelectionEvent selEvent = (SelectionEvent)m_AdvancedMenuHandler.getCurrentSelectionEvent();
		// Stays null unless the selection type is 3, so the drive logic gets null for every other
		// selection.
		DriveInfo drvs[] = null;
		// the selected volume, volume group or controller
		Object selected = null;
		// Type codes: 1 volume, 2 volume group, 3 drives, 4 controller. Any other code leaves both
		// selected and drvs null.
		if ( selEvent != null )
			switch ( selEvent.getSelectionType() )
			{
				case 1: // volume
					selected = selEvent.getVolume();
					break;
				case 2: // volume group
					selected = selEvent.getVolumeGroup();
					break;
				case 3: // drives
					drvs = selEvent.getDrives();
					break;
				case 4: // controller
					selected = selEvent.getController();
					break;
				default: selected = null;
					break;
			}

		// The advanced, controller and volume-group logic all get the same object, whatever its
		// type, or null. For a volume selection (type 1), the controller logic receives a volume.
		// The volume and view logic get the whole event, and the drive logic only the drive array.
		// Every getBitSet call must come before any getBit below.
		m_AdvancedLogic.getBitSet( selected );
		m_VolumeLogic.getBitSet( selEvent );
		m_DriveLogic.getBitSet( drvs );
		m_ControllerLogic.getBitSet( selected );
		m_VolumeGroupLogic.getBitSet( selected );
		m_ViewLogic.getBitSet(selEvent);
		
		
		// Each index refers to that logic object's own bit set; controller bit 12 is unrelated to
		// drive bit 12. Changing an index rebinds the item to a different condition.
		m_MenuItemDownloadContFirmware.setEnabled( m_ControllerLogic.getBit( 12 ) );
		m_MenuItemDownloadNVSRAM.setEnabled( m_ControllerLogic.getBit( 13 ) );
		m_MenuItemDownloadDrive.setEnabled( m_DriveLogic.getBit( 9 ) );
		m_MenuItemDownloadESMFirmware.setEnabled( m_AdvancedLogic.getBit( 0 ) );
		m_MenuItemActivateContFirmware.setEnabled( m_ControllerLogic.getBit( 14 ) );
		m_MenuItemClearContFirmware.setEnabled( m_ControllerLogic.getBit( 15 ) );
		m_MenuItemPersistentReservations.setEnabled( m_AdvancedLogic.getBit( 1 ) );

		// The submenu's own enable bit, 11, is separate from its items' bits, 12 and 13. If bit 11
		// is false, the submenu is disabled whatever its items' bits say.
		m_MenuPlaceVolumeGroup.setEnabled( m_VolumeGroupLogic.getBit( 11 ) );
		m_MenuItemPlaceVGOnline.setEnabled( m_VolumeGroupLogic.getBit( 12 ) );
		m_MenuItemPlaceVGOffline.setEnabled( m_VolumeGroupLogic.getBit( 13 ) );
		// Because these items share a ButtonGroup, passing false does not clear a checked item.
		// Only a true bit moves the check, so if bits 18 and 19 are both false, the previous check
		// remains.
		m_MenuItemPlaceVGOnline.setSelected( m_VolumeGroupLogic.getBit( 18 ) );
		m_MenuItemPlaceVGOffline.setSelected( m_VolumeGroupLogic.getBit( 19 ) );
		m_MenuItemGatherSupportData.setEnabled( m_AdvancedLogic.getBit( 2 ) );
		m_MenuItemViewEventLog.setEnabled( m_ViewLogic.getBit( 5 ) );
		m_MenuItemDriveChannels.setEnabled( m_DriveLogic.getBit( 10 ) );
		m_MenuItemCaptureStateInformation.setEnabled( m_AdvancedLogic.getBit( 3 ) );
		m_MenuItemDiagnosticsCont.setEnabled( m_ControllerLogic.getBit( 9 ) );
		m_MenuItemDiagnosticsDrive.setEnabled( m_DriveLogic.getBit( 11 ) );
		m_MenuItemDiagnosticsReadLinkStatus.setEnabled( m_AdvancedLogic.getBit( 4 ) );
		m_MenuItemInitializeDrive.setEnabled( m_DriveLogic.getBit( 8 ) );
		// The volume logic uses higher indices (38 and 39) than the other logic objects used here.
		m_MenuItemInitializeVolume.setEnabled( m_VolumeLogic.getBit( 39 ) );
		m_MenuItemInitializeVolumeGroup.setEnabled( m_VolumeGroupLogic.getBit( 14 ) );
		m_MenuItemReviveDrive.setEnabled( m_DriveLogic.getBit( 6 ) );
		m_MenuItemReviveVolumeGroup.setEnabled( m_VolumeGroupLogic.getBit( 15 ) );
		m_MenuItemResetConfiguration.setEnabled( m_AdvancedLogic.getBit( 5 ) );
		m_MenuItemResetController.setEnabled( m_ControllerLogic.getBit( 16 ) );

		// Bit 0 gates the whole place-controller submenu, and bits 1, 2 and 4 gate its three
		// items. Bit 3 is not read here.
		m_MenuPlaceController.setEnabled( m_ControllerLogic.getBit( 0 ) );
		m_MenuItemPlaceContOnline.setEnabled( m_ControllerLogic.getBit( 1 ) );
		m_MenuItemPlaceContOffline.setEnabled( m_ControllerLogic.getBit( 2 ) );
		m_MenuItemPlaceContInServiceMode.setEnabled( m_ControllerLogic.getBit( 4 ) );
		m_MenuItemEnableContDataTransfer.setEnabled( m_ControllerLogic.getBit( 5 ) );
		m_MenuItemRedistributeVolumes.setEnabled( m_VolumeLogic.getBit( 38 ) );
		m_MenuItemFailDrive.setEnabled( m_DriveLogic.getBit( 5 ) );
		m_MenuItemReconstructDrive.setEnabled( m_DriveLogic.getBit( 7 ) );
		m_MenuItemDefragVolumeGroup.setEnabled( m_VolumeGroupLogic.getBit( 10 ) );
		m_MenuItemCheckVGRedundancy.setEnabled( m_VolumeGroupLogic.getBit( 16 ) );
		m_MenuItemUnreadableSectors.setEnabled( m_DriveLogic.getBit( 12 ) );
		// Checked state for the controller radio items follows the same ButtonGroup rule: a false
		// bit cannot uncheck the selected one. So with bits 17 to 19 all false, the last checked
		// state is kept.
		m_MenuItemPlaceContOnline.setSelected( m_ControllerLogic.getBit( 17 ) );
		m_MenuItemPlaceContOffline.setSelected( m_ControllerLogic.getBit( 18 ) );
		m_MenuItemPlaceContInServiceMode.setSelected( m_ControllerLogic.getBit( 19 ) );

	}
}
