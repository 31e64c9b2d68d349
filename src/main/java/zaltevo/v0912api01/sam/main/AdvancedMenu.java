/*
 * Builds the diagnostics menu with Maintenance, Troubleshooting and Recovery submenus, and keeps
 * each item's enabled and selected state in step with the current selection. Each item is bound to
 * one of six handler objects through a string action name, and the handlers share the parent
 * frame, storage array facade and help broker given to the constructor. enableDisableMenuItems
 * reads the current selection event from the advanced handler and passes it, or the volume, group,
 * drive or controller pulled from it, to six enable/disable logic objects. It then sets every item
 * from numbered bits of those objects. The handlers and logic objects must exist before items are
 * created or states are refreshed, since both steps dereference them.
 */
package zaltevo.v0912api01.sam.main;

import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;
import zaltevo.v0912api01.sam.configuration.AdvancedMenuHandler;
import zaltevo.v0912api01.sam.configuration.ControllerMenuHandler;
import zaltevo.v0912api01.sam.configuration.DriveMenuHandler;
import zaltevo.v0912api01.sam.configuration.ViewMenuHandler;
import zaltevo.v0912api01.sam.configuration.VolumeGroupMenuHandler;
import zaltevo.v0912api01.sam.configuration.VolumeMenuHandler;
import zaltevo.v0912api01.sam.jal.DriveInfo;
import zaltevo.v0912api01.sam.jal.StorageArrayFacade;
import zaltevo.v0912api01.sam.util.SelectionEvent;

import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * The same instance is both the menu bar entry and its popup, so one state refresh covers both.
 */
public class AdvancedMenu extends BaseMenu
{
	/**
	 * Handler that supplies the current selection event read in enableDisableMenuItems, besides
	 * handling its own actions.
	 */
	protected AdvancedMenuHandler					m_AdvancedMenuHandler;
	protected VolumeMenuHandler						m_VolumeMenuHandler;
	protected DriveMenuHandler						m_DriveMenuHandler;
	protected ControllerMenuHandler					m_ControllerMenuHandler;
	protected VolumeGroupMenuHandler				m_VolumeGroupMenuHandler;
	protected ViewMenuHandler						m_ViewMenuHandler;
	/**
	 * Each logic object below keeps its own numbered bits, so a bit index only has meaning for the
	 * object it is read from.
	 */
	protected AdvancedEnableDisableLogic			m_AdvancedLogic;
	protected VolumeEnableDisableLogic				m_VolumeLogic;
	protected DriveEnableDisableLogic				m_DriveLogic;
	protected ControllerEnableDisableLogic			m_ControllerLogic;
	protected VolumeGroupEnableDisableLogic			m_VolumeGroupLogic;
	protected ViewEnableDisableLogic				m_ViewLogic;
	/**
	 * Shared with every handler and logic object created in initializeMenuHandlers, so they all
	 * act on the same storage array.
	 */
	protected StorageArrayFacade					m_Facade;
	protected HelpBroker							m_HelpBroker;
	protected MainFrame								m_Parent;
	
	
	//********************************************************************************
	// Here we declare all our titled menu objects
	//********************************************************************************
	BaseMenu						m_MenuMaintenance;
		/**
		 * The indentation of the fields below follows the nesting of the submenus built in
		 * createMenuItems.
		 */
		BaseMenu						m_MenuDownload;
			JMenuItem						m_MenuItemDownloadContFirmware;
			JMenuItem						m_MenuItemDownloadNVSRAM;
			JMenuItem						m_MenuItemDownloadDrive;
			JMenuItem						m_MenuItemDownloadESMFirmware;
			
		JMenuItem						m_MenuItemActivateContFirmware;
		JMenuItem						m_MenuItemClearContFirmware;
		JMenuItem						m_MenuItemPersistentReservations;
		BaseMenu						m_MenuPlaceVolumeGroup;
			/**
			 * The two volume group radio items share one ButtonGroup, so selecting one clears the
			 * other.
			 */
			JRadioButtonMenuItem			m_MenuItemPlaceVGOnline;
			JRadioButtonMenuItem			m_MenuItemPlaceVGOffline;
			
	BaseMenu						m_MenuTroubleshooting;
		JMenuItem						m_MenuItemGatherSupportData;
		JMenuItem						m_MenuItemViewEventLog;
		JMenuItem						m_MenuItemDriveChannels;
		JMenuItem						m_MenuItemCaptureStateInformation;

		BaseMenu						m_MenuRunDiagnostics;
			/**
			 * Filled under the Run Diagnostics submenu built in createMenuItems.
			 */
			JMenuItem						m_MenuItemDiagnosticsCont;
			/**
			 * Although declared in this block, createMenuItems adds this item directly to the
			 * Troubleshooting menu.
			 */
			JMenuItem						m_MenuItemDiagnosticsDrive;
			JMenuItem						m_MenuItemDiagnosticsReadLinkStatus;
			
	BaseMenu						m_MenuRecovery;
		BaseMenu						m_MenuInitialize;
			JMenuItem						m_MenuItemInitializeDrive;
			JMenuItem						m_MenuItemInitializeVolume;
			JMenuItem						m_MenuItemInitializeVolumeGroup;
			
		BaseMenu						m_MenuRevive;
			JMenuItem						m_MenuItemReviveDrive;
			JMenuItem						m_MenuItemReviveVolumeGroup;

		BaseMenu						m_MenuReset;
			JMenuItem						m_MenuItemResetConfiguration;
			JMenuItem						m_MenuItemResetController;
			
		BaseMenu						m_MenuPlaceController;
			JMenuItem						m_MenuItemPlaceContOnline;
			JMenuItem						m_MenuItemPlaceContOffline;
			JMenuItem						m_MenuItemPlaceContInServiceMode;
			
		JMenuItem						m_MenuItemEnableContDataTransfer;
		JMenuItem						m_MenuItemRedistributeVolumes;
		JMenuItem						m_MenuItemFailDrive;
		JMenuItem						m_MenuItemReconstructDrive;
		JMenuItem						m_MenuItemDefragVolumeGroup;
		JMenuItem						m_MenuItemCheckVGRedundancy;
		JMenuItem						m_MenuItemUnreadableSectors;

	private static final int	CONTROLLER_A	= 1;
	private static final int	CONTROLLER_B	= 2;
	//********************************************************************************
	// This is our constructor 
	//********************************************************************************
	public AdvancedMenu(ActionHandlerRedirector ar, MainFrame parent, StorageArrayFacade facade, HelpBroker helpBroker)
	{
		// The menu title and its mnemonic both come from the package Resource class.
		super(ar, Resource.getString("MENU_DIAGNOSTICS"), Resource.getChar("MENU_DIAGNOSTICS_MNEUMONIC"));

		// These three fields are set before initMenus so that any overridden set-up method it
		// reaches finds the parent, facade and help broker already in place.
		m_Facade	= facade;
		m_Parent	= parent;
		m_HelpBroker = helpBroker;
		initMenus();
	}

	//********************************************************************************
	// Here we initialize all our menu handling classes
	//********************************************************************************
	protected void initializeMenuHandlers()
	{
		// Every handler receives the same parent, facade and help broker; only the volume handler
		// also receives the action handler redirector from the base class.
		m_AdvancedMenuHandler		= new AdvancedMenuHandler(		m_Parent, m_Facade, m_HelpBroker);
		m_VolumeMenuHandler			= new VolumeMenuHandler(		m_Parent, m_Facade, m_HelpBroker, getActionHandlerRedirector());
		m_DriveMenuHandler			= new DriveMenuHandler(			m_Parent, m_Facade, m_HelpBroker);
		m_ControllerMenuHandler		= new ControllerMenuHandler(	m_Parent, m_Facade, m_HelpBroker);
		m_VolumeGroupMenuHandler	= new VolumeGroupMenuHandler(	m_Parent, m_Facade, m_HelpBroker);
		m_ViewMenuHandler			= new ViewMenuHandler(			m_Parent, m_Facade, m_HelpBroker);

		// Registration happens after all six handlers exist, so none of them is added to the base
		// menu while still null.
		addMenuHandler(m_AdvancedMenuHandler);
		addMenuHandler(m_VolumeMenuHandler);
		addMenuHandler(m_DriveMenuHandler);
		addMenuHandler(m_ControllerMenuHandler);
		addMenuHandler(m_VolumeGroupMenuHandler);
		addMenuHandler(m_ViewMenuHandler);

		// Our enable/disable logic
		m_AdvancedLogic				= new AdvancedEnableDisableLogic(m_Facade);
		m_VolumeLogic				= new VolumeEnableDisableLogic(m_Facade);
		m_DriveLogic				= new DriveEnableDisableLogic(m_Facade);
		m_ControllerLogic			= new ControllerEnableDisableLogic(m_Facade);
		m_VolumeGroupLogic			= new VolumeGroupEnableDisableLogic(m_Facade);
		// The view logic also takes the view handler and parent frame, so the view handler must be
		// created above before this line runs.
		m_ViewLogic					= new ViewEnableDisableLogic(m_Facade, m_ViewMenuHandler, m_Parent);
	}

	//********************************************************************************
	// Here we create the actual menu items for all menus and their action
	// listeners
	//********************************************************************************
	protected void createMenuItems()
	{		
		// Our button groups for the radio buttons
		ButtonGroup		viewContModeGroup	= new ButtonGroup();
		ButtonGroup		viewContTypeGroup	= new ButtonGroup();

		// Each addSubMenuItem call passes the parent menu, a label key, a mnemonic key, a string
		// action name and the handler that owns that action.
		m_MenuMaintenance = addBaseSubMenu("MENU_MAINTENANCE", "MENU_MAINTENANCE_MNEUMONIC", this);
			m_MenuDownload = m_MenuMaintenance.addBaseSubMenu("MENU_DOWNLOAD", "MENU_DOWNLOAD_MNEMONIC", this);
			
				m_MenuItemDownloadContFirmware = addSubMenuItem(m_MenuDownload, "MENU_ITEM_DOWNLOAD_CONTROLLER", "MENU_ITEM_DOWNLOAD_CONTROLLER_MNEMONIC", "downloadFirmware",		m_ControllerMenuHandler);
				m_MenuItemDownloadNVSRAM = addSubMenuItem(m_MenuDownload, "MENU_ITEM_DOWNLOAD_NVSRAM", "MENU_ITEM_DOWNLOAD_NVSRAM_MNEMONIC", "downloadNVSRAM",		m_ControllerMenuHandler);
				// Separators split controller downloads, the drive download and the ESM download
				// into visual groups.
				m_MenuDownload.addSeparator();
				m_MenuItemDownloadDrive	= addSubMenuItem(m_MenuDownload, "MENU_ITEM_DOWNLOAD_DRIVE_FIRMWARE_MODEPAGES", "MENU_ITEM_DOWNLOAD_DRIVE_FIRMWARE_MODEPAGES_MNEUMONIC", "downloadDriveFirmware",	m_DriveMenuHandler);
				m_MenuDownload.addSeparator();
				m_MenuItemDownloadESMFirmware = addSubMenuItem(m_MenuDownload, "MENU_ITEM_DOWNLOAD_ESMS", "MENU_ITEM_DOWNLOAD_ESMS_MNEMONIC", "downloadESMFirmware",		m_AdvancedMenuHandler);
			m_MenuMaintenance.addSeparator();
			m_MenuItemActivateContFirmware = addSubMenuItem(m_MenuMaintenance, "MENU_ITEM_ACTIVATE_FIRMWARE", "MENU_ITEM_ACTIVATE_FIRMWARE_MNEMONIC", "activateFirmware",		m_ControllerMenuHandler);
			m_MenuItemClearContFirmware = addSubMenuItem(m_MenuMaintenance, "MENU_ITEM_CLEAR_FIRMWARE", "MENU_ITEM_CLEAR_FIRMWARE_MNEMONIC", "clearFirmware",			m_ControllerMenuHandler);
			m_MenuMaintenance.addSeparator();
			m_MenuItemPersistentReservations = addSubMenuItem(m_MenuMaintenance, "MENU_ITEM_PERSISTENT_RESERVATIONS", "MENU_ITEM_PERSISTENT_RESERVATIONS_MNEMONIC", "getPersistentReservations", m_AdvancedMenuHandler);
			m_MenuMaintenance.addSeparator();
			// The place-volume-group submenu has a radio pair rather than plain items so that the
			// current online or offline state can be shown as a selection.
			m_MenuPlaceVolumeGroup = m_MenuMaintenance.addBaseSubMenu("MENU_PLACE_VG", "MENU_PLACE_VG_MNEMONIC", this);
				m_MenuItemPlaceVGOnline = addRadioSubMenuItem(m_MenuPlaceVolumeGroup, "MENU_ITEM_ONLINE_VG", "MENU_ITEM_ONLINE_VG_MNEMONIC", "placeVolumeGroupOnline",	m_VolumeGroupMenuHandler);
				m_MenuItemPlaceVGOffline = addRadioSubMenuItem(m_MenuPlaceVolumeGroup, "MENU_ITEM_OFFLINE_VG", "MENU_ITEM_OFFLINE_VG_MNEMONIC", "startPlaceVolumeGroupOffline",	m_VolumeGroupMenuHandler);
				// Grouping the pair makes selecting one deselect the other.
				viewContTypeGroup.add(m_MenuItemPlaceVGOnline);
				viewContTypeGroup.add(m_MenuItemPlaceVGOffline);
				
		m_MenuTroubleshooting = addBaseSubMenu("MENU_TROUBLESHOOTING", "MENU_TROUBLESHOOTING_MNEMONIC", this);
			m_MenuItemGatherSupportData = addSubMenuItem(m_MenuTroubleshooting, "MENU_ITEM_GATHER_SUPPORT_DATA", "MENU_ITEM_GATHER_SUPPORT_DATA_MNEMONIC", "gatherSupportData", m_AdvancedMenuHandler);
			// This drive data item sits in Troubleshooting, next to gather support data, rather
			// than in the Run Diagnostics submenu.
			m_MenuItemDiagnosticsDrive  = addSubMenuItem(m_MenuTroubleshooting, "MENU_ITEM_COLLECT_DRIVE_DATA",   "MENU_ITEM_COLLECT_DRIVE_DATA_MNEMONIC",   "runDriveDiagnostics",       m_DriveMenuHandler);		
			m_MenuTroubleshooting.addSeparator();
			m_MenuItemViewEventLog = addSubMenuItem(m_MenuTroubleshooting, "MENU_ITEM_VIEW_LOG", "MENU_ITEM_VIEW_LOG_MNEMONIC", "startEventViewer",	m_ViewMenuHandler);
			m_MenuTroubleshooting.addSeparator();
			m_MenuItemDriveChannels = addSubMenuItem(m_MenuTroubleshooting, "MENU_DRIVE_CHANNELS", "MENU_DRIVE_CHANNELS_MNEMONIC", "showDriveChannelsDialog", m_DriveMenuHandler);
			m_MenuTroubleshooting.addSeparator();
			m_MenuItemCaptureStateInformation = addSubMenuItem(m_MenuTroubleshooting, "MENU_ITEM_STATE_CAPTURE", "MENU_ITEM_STATE_CAPTURE_MNEMONIC", "stateCapture", m_AdvancedMenuHandler);
			m_MenuTroubleshooting.addSeparator();
			// The Run Diagnostics submenu holds the controller and read link status diagnostics.
			m_MenuRunDiagnostics = m_MenuTroubleshooting.addBaseSubMenu("MENU_RUN_DIAGNOSTICS", "MENU_RUN_DIAGNOSTICS_MNEMONIC", this);
				m_MenuItemDiagnosticsCont  = addSubMenuItem(m_MenuRunDiagnostics, "MENU_ITEM_CONTROLLER_DIAG",   "MENU_ITEM_CONTROLLER_DIAG_MNEMONIC",   "controllerDiagnostics",       m_ControllerMenuHandler);		
				m_MenuItemDiagnosticsReadLinkStatus = addSubMenuItem(m_MenuRunDiagnostics, "MENU_ITEM_RUN_READ_LINK_STATUS", "MENU_ITEM_RUN_READ_LINK_STATUS_MNEMONIC", "readLinkStatusDiagnostics", m_AdvancedMenuHandler);
		
		// This separator sits in the top-level menu between Troubleshooting and Recovery.
		addSeparator();

		m_MenuRecovery = addBaseSubMenu("MENU_RECOVERY", "MENU_RECOVERY_MNEMONIC", this);
			m_MenuInitialize = m_MenuRecovery.addBaseSubMenu("MENU_INITIALIZE", "MENU_INITIALIZE_MNEMONIC", this);
				// Initialize sends drive, volume and volume group actions to three different
				// handlers, matching the type of object they act on.
				m_MenuItemInitializeDrive	= addSubMenuItem(m_MenuInitialize, "MENU_ITEM_INIT_DRIVE", "MENU_ITEM_INIT_DRIVE_MNEMONIC", "startInitializeDrive", m_DriveMenuHandler);
				m_MenuItemInitializeVolume  = addSubMenuItem(m_MenuInitialize, "MENU_ITEM_INIT_VOLUME", "MENU_ITEM_INIT_VOLUME_MNEMONIC", "startFormatVolume",		m_VolumeMenuHandler);
				m_MenuItemInitializeVolumeGroup = addSubMenuItem(m_MenuInitialize, "MENU_ITEM_INIT_VG", "MENU_ITEM_INIT_VG_MNEMONIC", "startInitVolumeGroup", m_VolumeGroupMenuHandler);
			m_MenuRecovery.addSeparator();
			m_MenuRevive = m_MenuRecovery.addBaseSubMenu("MENU_REVIVE_DRIVE", "MENU_REVIVE_DRIVE_MNEMONIC", this);
				m_MenuItemReviveDrive = addSubMenuItem(m_MenuRevive, "MENU_ITEM_REVIVE_DRIVE", "MENU_ITEM_REVIVE_DRIVE_MNEMONIC", "startReviveDrive", m_DriveMenuHandler);
				m_MenuItemReviveVolumeGroup = addSubMenuItem(m_MenuRevive, "MENU_ITEM_REVIVE_VG", "MENU_ITEM_REVIVE_VG_MNEMONIC", "startReviveVolumeGroup", m_VolumeGroupMenuHandler);
			m_MenuRecovery.addSeparator();
			m_MenuReset = m_MenuRecovery.addBaseSubMenu("MENU_RESET", "MENU_RESET_MNEMONIC", this);
				m_MenuItemResetConfiguration = addSubMenuItem(m_MenuReset, "MENU_ITEM_RESET_CONFIGURATION", "MENU_ITEM_RESET_CONFIGURATION_MNEMONIC", "clearConfig", m_AdvancedMenuHandler);
				m_MenuItemResetController = addSubMenuItem(m_MenuReset, "MENU_ITEM_RESET_CONTROLLER", "MENU_ITEM_RESET_CONTROLLER_MNEMONIC", "resetController", m_ControllerMenuHandler);
			m_MenuRecovery.addSeparator();
			m_MenuPlaceController = m_MenuRecovery.addBaseSubMenu("MENU_CONTROLLER_PLACE", "MENU_CONTROLLER_PLACE_MNEMONIC", this);
				// The three controller placement items form one radio group, so at most one of
				// online, offline or service mode shows as selected through the group.
				m_MenuItemPlaceContOnline = addRadioSubMenuItem(m_MenuPlaceController, "MENU_ITEM_ONLINE_CTRL", "MENU_ITEM_ONLINE_CTRL_MNEMONIC", "setControllerOnline",		m_ControllerMenuHandler);	
				m_MenuItemPlaceContOffline = addRadioSubMenuItem(m_MenuPlaceController, "MENU_ITEM_OFFLINE_CTRL", "MENU_ITEM_OFFLINE_CTRL_MNEMONIC", "setControllerOffline",		m_ControllerMenuHandler);
				m_MenuItemPlaceContInServiceMode = addRadioSubMenuItem(m_MenuPlaceController, "MENU_ITEM_CONTROLLER_SERVICE_MODE", "MENU_ITEM_CONTROLLER_SERVICE_MODE_MNEMONIC", "setControllerServiceMode",		m_ControllerMenuHandler);
				viewContModeGroup.add(m_MenuItemPlaceContOnline);
				viewContModeGroup.add(m_MenuItemPlaceContOffline);
				viewContModeGroup.add(m_MenuItemPlaceContInServiceMode);
			m_MenuItemEnableContDataTransfer = addSubMenuItem(m_MenuRecovery, "MENU_ITEM_CONTROLLER_DATA_XFER", "MENU_ITEM_CONTROLLER_DATA_XFER_MNEMONIC", "unQuiesceController",				m_ControllerMenuHandler);
			m_MenuItemRedistributeVolumes = addSubMenuItem(m_MenuRecovery, "MENU_ITEM_REDIST_VOLUMES", "MENU_ITEM_REDIST_VOLUMES_MNEMONIC", "startRedistributeVolumes",			m_VolumeMenuHandler);
		m_MenuRecovery.addSeparator();
		// The items from here to the end of this method are added straight to the Recovery menu,
		// not to a nested submenu.
		m_MenuItemFailDrive	= addSubMenuItem(m_MenuRecovery, "MENU_ITEM_FAIL_DRIVE", "MENU_ITEM_FAIL_DRIVE_MNEMONIC", "startFailDrive", m_DriveMenuHandler);
		m_MenuItemReconstructDrive = addSubMenuItem(m_MenuRecovery, "MENU_ITEM_RECONSTRUCT_DRIVE", "MENU_ITEM_RECONSTRUCT_DRIVE_MNEMONIC", 	"startReconstructDrive", m_DriveMenuHandler);
		m_MenuRecovery.addSeparator();
		m_MenuItemDefragVolumeGroup = addSubMenuItem(m_MenuRecovery, "MENU_ITEM_DEFRAGMENT", "MENU_ITEM_DEFRAGMENT_MNEMONIC", 	"startDefragment", m_VolumeGroupMenuHandler);
		m_MenuItemCheckVGRedundancy = addSubMenuItem(m_MenuRecovery, "MENU_ITEM_REDUNDANCY_VG", "MENU_ITEM_REDUNDANCY_VG_MNEMONIC", 	"redundancyCheck", m_VolumeGroupMenuHandler);
		m_MenuRecovery.addSeparator();
		m_MenuItemUnreadableSectors	= addSubMenuItem(m_MenuRecovery, "MENU_ITEM_UNREADABLE_SECTOR", "MENU_ITEM_UNREADABLE_SECTOR_MNEMONIC", "showUnreadableSectors", m_DriveMenuHandler);	
	}
	
	//********************************************************************************
	// The popup menu is this menu itself
	//********************************************************************************
	protected BaseMenu initializePopupMenu()
	{
		// Returning this makes the popup share every item and state with the menu bar entry.
		return this;
	}

	//********************************************************************************
	// This just gets a string from the resource file
	//********************************************************************************
	protected String getString(String key)
	{
		// Key lookups go through this package's Resource class.
		return Resource.getString(key);
	}

	//********************************************************************************
	// This just gets a char from the resource file
	//********************************************************************************
	protected char getChar(String key)
	{
		// Char lookups for mnemonics go through the same Resource class.
		return Resource.getChar(key);
	}

	//********************************************************************************
	// Here we set the enabled and selected state of the menu items from the
	// current selection
	//********************************************************************************
	protected void enableDisableMenuItems()
	{
		// The current selection is taken from the advanced handler; it may be null, in which case
		// every logic object below is given null.
		SelectionEvent	currentEvent	= (SelectionEvent) m_AdvancedMenuHandler.getCurrentSelectionEvent();
		
		// currentDrives stays null unless the selection is of drives, and selObject stays null
		// when it is.
		DriveInfo[]			currentDrives	= null;
		Object				selObject		= null;
		
		// get our selected objects, we will need them to get our bit mask
		if (currentEvent != null)
		{
			// Type 1 yields a volume, 2 a volume group, 3 a drive array and 4 a controller; any
			// other type leaves both values null.
			switch	(currentEvent.getSelectionType())
			{
				case	1:
					selObject	= currentEvent.getVolume();
					break;
				case	2:
					selObject	= currentEvent.getVolumeGroup();
					break;
				case	3:
					// For drives only the array is set, so the advanced, controller and volume
					// group logic objects all get null for a drive selection.
					currentDrives = currentEvent.getDrives();
					break;
				case	4:
					selObject	= currentEvent.getController();
					break;
				default:
					selObject	= null;
					break;
			}
		}
		
		// The return values are discarded; the getBit calls below read what each object holds
		// after these calls, so all six must run before any state is set.
		m_AdvancedLogic.getBitSet(selObject);
		// The volume and view logic objects get the whole event rather than an extracted object,
		// so they can inspect the selection type themselves.
		m_VolumeLogic.getBitSet(currentEvent);
		m_DriveLogic.getBitSet(currentDrives);
		// The same selObject goes to the advanced, controller and volume group logic, so each
		// receives a volume, group or controller whatever the type; for example a volume selection
		// reaches the controller logic as a volume.
		m_ControllerLogic.getBitSet(selObject);
		m_VolumeGroupLogic.getBitSet(selObject);
		m_ViewLogic.getBitSet(currentEvent);

		// Downloads
		m_MenuItemDownloadContFirmware.setEnabled(m_ControllerLogic.getBit(12));
		// Bit numbers are positions in the controller logic's own set; bit 12 here is unrelated to
		// bit 12 of the drive logic read for unreadable sectors.
		m_MenuItemDownloadNVSRAM.setEnabled(m_ControllerLogic.getBit(13));
		m_MenuItemDownloadDrive.setEnabled(m_DriveLogic.getBit(9));
		m_MenuItemDownloadESMFirmware.setEnabled(m_AdvancedLogic.getBit(0));

		// All else
		m_MenuItemActivateContFirmware.setEnabled(m_ControllerLogic.getBit(14));
		m_MenuItemClearContFirmware.setEnabled(m_ControllerLogic.getBit(15));
		m_MenuItemPersistentReservations.setEnabled(m_AdvancedLogic.getBit(1));
		
		// Bit 11 controls the submenu itself, so the two radio items below cannot be reached when
		// it is off, whatever their own bits say.
		m_MenuPlaceVolumeGroup.setEnabled(m_VolumeGroupLogic.getBit(11));
		m_MenuItemPlaceVGOnline.setEnabled(m_VolumeGroupLogic.getBit(12));
		m_MenuItemPlaceVGOffline.setEnabled(m_VolumeGroupLogic.getBit(13));
		// Bits 18 and 19 give the selected state, kept apart from bits 12 and 13, which only
		// decide whether each item can be clicked.
		m_MenuItemPlaceVGOnline.setSelected(m_VolumeGroupLogic.getBit(18));
		m_MenuItemPlaceVGOffline.setSelected(m_VolumeGroupLogic.getBit(19));
		
		m_MenuItemGatherSupportData.setEnabled(m_AdvancedLogic.getBit(2));
		// The view log item is the only one read from the view logic, which was built with the
		// view handler and parent frame.
		m_MenuItemViewEventLog.setEnabled(m_ViewLogic.getBit(5));
		m_MenuItemDriveChannels.setEnabled(m_DriveLogic.getBit(10));
		m_MenuItemCaptureStateInformation.setEnabled(m_AdvancedLogic.getBit(3));
		
		m_MenuItemDiagnosticsCont.setEnabled(m_ControllerLogic.getBit(9));
		m_MenuItemDiagnosticsDrive.setEnabled(m_DriveLogic.getBit(11));
		m_MenuItemDiagnosticsReadLinkStatus.setEnabled(m_AdvancedLogic.getBit(4));
		
		m_MenuItemInitializeDrive.setEnabled(m_DriveLogic.getBit(8));
		// The volume logic bits read here, 39 and 38, are the only two this menu uses from that
		// object.
		m_MenuItemInitializeVolume.setEnabled(m_VolumeLogic.getBit(39));
		m_MenuItemInitializeVolumeGroup.setEnabled(m_VolumeGroupLogic.getBit(14));
		
		m_MenuItemReviveDrive.setEnabled(m_DriveLogic.getBit(6));
		m_MenuItemReviveVolumeGroup.setEnabled(m_VolumeGroupLogic.getBit(15));
		
		m_MenuItemResetConfiguration.setEnabled(m_AdvancedLogic.getBit(5));
		m_MenuItemResetController.setEnabled(m_ControllerLogic.getBit(16));
		
		// Bit 0 enables the controller placement submenu as a whole, in the same way bit 11 does
		// for the volume group submenu.
		m_MenuPlaceController.setEnabled(m_ControllerLogic.getBit(0));
		m_MenuItemPlaceContOnline.setEnabled(m_ControllerLogic.getBit(1));
		m_MenuItemPlaceContOffline.setEnabled(m_ControllerLogic.getBit(2));
		m_MenuItemPlaceContInServiceMode.setEnabled(m_ControllerLogic.getBit(4));
		m_MenuItemEnableContDataTransfer.setEnabled(m_ControllerLogic.getBit(5));
		m_MenuItemRedistributeVolumes.setEnabled(m_VolumeLogic.getBit(38));

		// Fail, reconstruct and unreadable sector items all depend on the drive logic, which saw
		// only the drive array from the selection.
		m_MenuItemFailDrive.setEnabled(m_DriveLogic.getBit(5));
		m_MenuItemReconstructDrive.setEnabled(m_DriveLogic.getBit(7));
		m_MenuItemDefragVolumeGroup.setEnabled(m_VolumeGroupLogic.getBit(10));
		m_MenuItemCheckVGRedundancy.setEnabled(m_VolumeGroupLogic.getBit(16));
		m_MenuItemUnreadableSectors.setEnabled(m_DriveLogic.getBit(12));
		
		// Controller selection states are set last, after all enable states; bits 17, 18 and 19
		// map to online, offline and service mode in that order.
		m_MenuItemPlaceContOnline.setSelected(m_ControllerLogic.getBit(17));
		m_MenuItemPlaceContOffline.setSelected(m_ControllerLogic.getBit(18));
		m_MenuItemPlaceContInServiceMode.setSelected(m_ControllerLogic.getBit(19));
	}
}
