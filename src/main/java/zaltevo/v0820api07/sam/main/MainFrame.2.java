package zaltevo.v0820api07.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0820api07.sam.MessageBox;
import zaltevo.v0820api07.sam.PreferenceStoreProvider;
import zaltevo.v0820api07.sam.SamResource;
import zaltevo.v0820api07.sam.configuration.ConfigViewExecutor;
import zaltevo.v0820api07.sam.configuration.ConfigurationView;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayListener;
import zaltevo.v0820api07.sam.mapping.MappingExecutor;
import zaltevo.v0820api07.sam.mapping.MappingView;
import zaltevo.v0820api07.sam.util.IconFrameHelpBroker;
import zaltevo.v0820api07.sam.util.LaunchPopupListener;
import zaltevo.v0820api07.sam.util.SelectionListener;
import zaltevo.v0820api07.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeListener;

/**
 * Main window for one storage array. The constructor builds the menu bar, toolbar, the two tabbed
 * views and the status row, and registers this frame as selection, popup and tab-change listener.
 */
public class MainFrame extends JFrame implements
		ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener,
		PreferenceStoreProvider, ChangeListener
{
	/**
	 * Holds the tab pane in its center.
	 */
	JPanel m_MiddlePanel;
	JTabbedPane m_TabPane = new JTabbedPane();

	/**
	 * Set once in the constructor; both views built there receive the same facade.
	 */
	public StorageArrayFacade m_StorageArrayFacade = null;
	StorageArrayInfo m_StorageArrayInfo = null;
	ButtonGroup m_RaidLevelGroup;
	ButtonGroup m_ControllerDataTransModeGroup;

	// Help Broker
	IconFrameHelpBroker m_MainHelpBroker = null;

    MenuAndToolBarListener m_MenuAndToolBarListener;

    ConfigurationView m_ConfigurationView;
    ConfigViewExecutor m_ConfigExecutor;

	public MappingView m_MappingView;
	MappingExecutor m_MappingExecutor;

	JMenuBar m_JMenuBar;

	JMenu m_MenuStorageArray;
		JMenu m_MenuSALocate;
			JMenuItem m_MenuItemSALocate;
			JMenu m_MenuDriveChannels;
				JMenuItem m_MenuItemLocateStop;
		JMenu m_MenuConfigure;
			JMenuItem m_MenuItemAutoConfig;
			JMenuItem m_MenuItemSaveConfiguration;
				JMenuItem m_MenuItemClearConfig;
		JMenu m_MenuFeature;
			JMenuItem m_MenuItemFeatureEnable;
			JMenuItem m_MenuItemFeatureDisable;
			JMenuItem m_MenuItemFeatureList;
		JMenu m_MenuSARemoteMirroring;
			JMenuItem m_MenuItemSARemoteMirrorActivate;
			JMenuItem m_MenuItemSARemoteMirrorDeactivate;
			JMenuItem m_MenuRLSData;
		JMenuItem m_MenuItemRecoverSA;
		JMenuItem m_MenuItemPerfMon;
		JMenu m_MenuDownload;
			JMenuItem m_MenuItemDownloadFirmware;
			JMenuItem m_MenuItemDownloadNVSram;
		JMenu m_MenuStorageArrayChange;
			JMenuItem m_MenuItemRedistVolumes;
			JMenuItem m_MenuItemSetClock;
			JMenuItem m_MenuItemCacheSettings;
			JMenuItem m_MenuItemMediaScan;
			JMenuItem m_MenuChangePassword;
			JMenuItem m_MenuChangeHostType;
			JMenuItem m_MenuItemTrayOrder;
		JMenuItem m_MenuItemRenameSA;
		JMenuItem m_MenuItemExit;

	JMenu m_MenuView;
		JMenuItem m_MenuItemLogicalPhysical;
		JMenuItem m_MenuItemViewMappings;
		JMenuItem m_MenuItemAssociatedComponents;
		JMenuItem m_MenuItemFind;
		JMenuItem m_MenuItemFindNext;
		JMenu m_MenuViewGoto;
			JMenuItem m_MenuItemViewGotoSnapshotVolume;
			JMenuItem m_MenuItemViewGotoRepositoryVolume;
		JMenuItem m_MenuItemViewLog;
		JMenuItem m_MenuItemProfile;

	JMenu m_MenuMappings;
        JMenu m_MenuDefineMappings;
            JMenuItem m_MenuItemHostGroup;
            JMenuItem m_MenuItemHost;
            JMenuItem m_MenuItemHostPort;
            JMenuItem m_MenuItemSANPartition;
            JMenuItem m_MenuItemAdditionalMapping;
        JMenuItem m_MenuItemMappingsMove;
        JMenu m_MenuMappingsChange;
            JMenuItem m_MenuItemMappingsChangeHostType;
            JMenuItem m_MenuItemMappingsChangeMapping;
        JMenuItem m_MenuItemReplaceHostPort;
        JMenuItem m_MenuItemShowHostPort;
        JMenuItem m_MenuItemMappingDelete;
        JMenuItem m_MenuItemMappingRename;

    JMenu m_MenuVolumeGroup;
        JMenuItem m_MenuItemVGCreateVolume;
        JMenuItem m_MenuItemLocateVG;
		JMenu m_MenuVolumeGroupChange;
			JMenu m_MenuChangeOwnership;
				JRadioButtonMenuItem m_MenuItemSlotA;
				JRadioButtonMenuItem m_MenuItemSlotB;
				ButtonGroup m_ControllerSlot;
			JMenu m_MenuChangeRaidLevel;
				JRadioButtonMenuItem m_MenuItemRaid0;
				JRadioButtonMenuItem m_MenuItemRaid1;
				JRadioButtonMenuItem m_MenuItemRaid3;
				JRadioButtonMenuItem m_MenuItemRaid5;
			JMenuItem m_MenuItemAddFreeCap;
		JMenuItem m_MenuItemDefragment;
		JMenu m_MenuVolumeGroupPlace;
			JMenuItem m_MenuItemOnlineVG;
			JMenuItem m_MenuItemOfflineVG;
		JMenuItem m_MenuItemInitVG;
		JMenuItem m_MenuItemReviveVG;
        JMenuItem m_MenuItemRedundancyVG;

    JMenu m_MenuVolume;

	/**
	* Popup menus to be used.
	*
	*/
	// Right-click popup menu for the storage array.
    JMenuItem m_PopupMenuItemSAConfigurationAutomatic;
	JMenuItem m_PopupMenuItemSAConfigurationSave;
	JMenuItem m_PopupMenuItemSAConfigurationReset;
	JMenu m_PopupMenuSAFeatures;
	JMenuItem m_PopupMenuItemSAFeaturesEnable;
	JMenuItem m_PopupMenuItemSAFeaturesDisable;
	JMenuItem m_PopupMenuItemSAFeaturesList;
	JMenuItem m_PopupMenuItemSARecoveryGuru;
	JMenuItem m_PopupMenuItemSAMonitorPerf;
    JMenu m_PopupMenuSADownload;
	JMenuItem m_PopupMenuItemSADownloadFirmware;
	JMenuItem m_PopupMenuItemSADownloadNVSram;
    JMenu m_PopupMenuSAChange;
	JMenuItem m_PopupMenuItemSAChangePassword;
	JMenuItem m_PopupMenuItemSAChangeHostType;
	JMenuItem m_PopupMenuItemSAChangeTrayOrder;
	JMenuItem m_PopupMenuItemSAChangeCacheSettings;
	JMenuItem m_PopupMenuItemSAChangeMediaScan;
	JMenuItem m_PopupMenuItemSASetClock;
	JMenuItem m_PopupMenuItemSARedistVolumes;
	JMenuItem m_PopupMenuItemSARLSDiag;
	JMenuItem m_PopupMenuItemSARename;
	JMenuItem m_PopupMenuItemSAExit;

	/**
	* Number of drive channels for the current Storage Array
	*
	*/
	int m_NumberOfDriveChannels;

	JLabel m_LogoLabel = null;
	/**
	 * Width in pixels of the strut reserved at the end of the menu bar.
	 */
	int m_LogoWidth;
	int m_LogoHeight;

    /**
     * Builds the whole window for the given facade. The facade must be non-null and report at
     * least one controller. A missing help set shows a message box and leaves help disabled
     * instead of stopping construction.
     */
    public MainFrame(StorageArrayFacade storageArrayFacade)
	{
		SymWindow aSymWindow = new SymWindow(this);
		JPanel aJPanel = null;
		new JPanel();
		new JPanel();

		// set instance variable to incoming storage array facade
		m_StorageArrayFacade = storageArrayFacade;
    	// The facade must not be null; it is dereferenced here before anything else uses it.
    	m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
		// find out # of drive channels for current storage array
		m_NumberOfDriveChannels = (m_StorageArrayInfo.getControllerInfos()[0]).getDriveInterfaces().length;

        // Ensure default layout manager regardless of Java platform
        getContentPane().setLayout(new BorderLayout());
		// The frame is built hidden; nothing in this constructor makes it visible.
		setVisible(false);
		// Initial size is 620 by 400 pixels.
		setSize(620, 400);
		updateTitle();
		// Both flags are set before the window listener is attached below.
		m_MainFrameDisposed = false;
		m_NoRepaint = false;
		addWindowListener(aSymWindow);

		// Try to get a help broker.
		try
		{
			ClassLoader helpContext = MainFrame.class.getClassLoader();
			// The help set is looked up through this class's loader, so it has to be reachable on
			// the same class path as this class.
			URL hsURL = HelpSet.findHelpSet(helpContext, "zaltevo/v0820api07/sam/help/sam");
			HelpSet hs = new HelpSet(helpContext, hsURL);
			// This key must be set before createHelpBroker, since it names the broker class
			// JavaHelp instantiates; the cast on the next statement depends on it. With any other
			// class name the cast throws ClassCastException, which the catch below does not
			// handle.
			hs.setKeyData(HelpSet.implRegistry, "helpBroker/class",
					"zaltevo.v0820api07.sam.util.IconFrameHelpBroker");
			m_MainHelpBroker = (IconFrameHelpBroker)
				(hs.createHelpBroker());
			// Builds the help presentation up front rather than on the first request.
			m_MainHelpBroker.initPresentation();
		}
		catch (HelpSetException hse)
		{
			// On failure the broker stays null and the window is still built without help. Every
			// later use of m_MainHelpBroker in this constructor is guarded by a null check, and
			// MappingView receives whatever value is left here.
			Trace.println(8,
				"MainFrame - caught HelpSetException getting help set");
			(new MessageBox(
					(JFrame)this,
					Resource.getString("MB_HELPSET_EXCEPTION_TITLE"),
					Resource.getString("MB_HELPSET_EXCEPTION_TEXT"),
					2,
					4,
						10,
						true
					)).setVisible(true);
		}

		// With a broker, F1 on the root pane opens help at the "mainscreen" id; without one, no
		// help key binding is installed.
		if (m_MainHelpBroker != null)
		{
			((DefaultHelpBroker)m_MainHelpBroker).enableHelpKey(
				getRootPane(), "mainscreen", null);
		}

        // Listener for when menu items or toolbar buttons are pressed.
        m_MenuAndToolBarListener = new MenuAndToolBarListener();

		// Menu Bar
        m_JMenuBar = new JMenuBar();

		//**** Storage Array Menu ****
		m_MenuStorageArray = createMenu(
				Resource.getString("MENU_STORAGE_ARRAY"),
				Resource.getChar("MENU_STORAGE_ARRAY_MNEMONIC"));
		m_JMenuBar.add(m_MenuStorageArray);
		// Remove popup sub-menu if main menu item is no longer displayed
        m_MenuStorageArray.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
		// 	Locate Storage Array
		m_MenuSALocate = createMenu(Resource.getString("LOCATE"));
		m_MenuStorageArray.add(m_MenuSALocate);
		//  Submenu: Locate Storage Array
        m_MenuItemSALocate = createMenuItem(
                Resource.getString("MENU_ITEM_STORAGE_ARRAY"));
		m_MenuSALocate.add(m_MenuItemSALocate);
		//  Submenu: Locate Drive Channels
		m_MenuDriveChannels = createMenu(Resource.getString("MENU_DRIVE_CHANNELS"));
		m_MenuSALocate.add(m_MenuDriveChannels);
		// Channel numbers are 1-based and run up to and including the count. With a count of 0 the
		// loop does not run and the drive channels submenu stays empty.
		for (int i = 1; i <= m_NumberOfDriveChannels; i++)
		{
			// Each item carries its 1-based channel number and reports through the shared menu and
			// toolbar listener.
			DriveChannelIdMenuItem aDciMenuItem = new DriveChannelIdMenuItem(this, i);
			aDciMenuItem.addActionListener(m_MenuAndToolBarListener);
			m_MenuDriveChannels.add(aDciMenuItem);
		}
		//  Submenu: stop locate
		m_MenuItemLocateStop = createMenuItem(Resource.getString("MENU_ITEM_STOP_LOCATE"));
		m_MenuSALocate.add(m_MenuItemLocateStop);
		//  Submenu: separator
		m_MenuStorageArray.add(new JSeparator());
		// 	Configuration
		m_MenuConfigure = createMenu(Resource.getString("MENU_CONFIGURE"));
		m_MenuStorageArray.add(m_MenuConfigure);
		//  Submenu: automatic
		m_MenuItemAutoConfig = createMenuItem(Resource.getString("MENU_ITEM_AUTO_CONFIG"));
		m_MenuConfigure.add(m_MenuItemAutoConfig);
		//  Submenu: separator
        m_MenuConfigure.add(new JSeparator());
		//  Submenu: save
		m_MenuItemSaveConfiguration = createMenuItem(Resource.getString("MENU_ITEM_SAVE_CONFIG"));
		m_MenuConfigure.add(m_MenuItemSaveConfiguration);
		//  add a separator
        m_MenuConfigure.add(new JSeparator());
		//  Submenu: clear
		m_MenuItemClearConfig = createMenuItem(Resource.getString("MENU_ITEM_CLEAR_CONFIG"));
		m_MenuConfigure.add(m_MenuItemClearConfig);

		//  add a separator
		m_MenuStorageArray.add(new JSeparator());

		// 	Premium Features
		m_MenuFeature = createMenu(Resource.getString("MENU_PREMIUM_FEATURES"));
		m_MenuStorageArray.add(m_MenuFeature);

		// 	Remote Mirroring
		m_MenuSARemoteMirroring = createMenu(Resource.getString("MENU_REMOTE_MIRRORING"));
		m_MenuStorageArray.add(m_MenuSARemoteMirroring);

		//  Submenu: Remote Mirroring Options Subitems
        m_MenuItemSARemoteMirrorActivate = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_ACTIVATE"));
		m_MenuSARemoteMirroring.add( m_MenuItemSARemoteMirrorActivate );
		m_MenuItemSARemoteMirrorDeactivate = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_DEACTIVATE"));
		m_MenuSARemoteMirroring.add(m_MenuItemSARemoteMirrorDeactivate);


        m_MenuStorageArray.add(new JSeparator());
		//  Submenu: enable
		m_MenuItemFeatureEnable = createMenuItem(Resource.getString("MENU_ITEM_PREMIUM_ENABLE"));
		m_MenuFeature.add(m_MenuItemFeatureEnable);
		//  Submenu: disable
		m_MenuItemFeatureDisable = createMenuItem(Resource.getString("MENU_ITEM_PREMIUM_DISABLE"));
		m_MenuFeature.add(m_MenuItemFeatureDisable);
		//  Submenu: list
		m_MenuItemFeatureList = createMenuItem(Resource.getString("MENU_ITEM_PREMIUM_LIST"));
		m_MenuFeature.add(m_MenuItemFeatureList);

		// 	Recover Storage Array
		m_MenuItemRecoverSA = createMenuItem(Resource.getString("MENU_ITEM_RECOVER_SA"));
		m_MenuStorageArray.add(m_MenuItemRecoverSA);
		//  add a separator
        m_MenuStorageArray.add(new JSeparator());
		//  Submenu: PERF MON
		m_MenuItemPerfMon = createMenuItem(Resource.getString("MENU_ITEM_PERF_MON"));
		m_MenuStorageArray.add(m_MenuItemPerfMon);
		//  add a separator
        m_MenuStorageArray.add(new JSeparator());
		// 	Download
		m_MenuDownload = createMenu(Resource.getString("MENU_DOWNLOAD"));
		m_MenuStorageArray.add(m_MenuDownload);
		//  add a separator
        m_MenuStorageArray.add(new JSeparator());
		//  Submenu: Download Firmware
		m_MenuItemDownloadFirmware = createMenuItem(Resource.getString("MENU_ITEM_FIRMWARE"));
		m_MenuDownload.add(m_MenuItemDownloadFirmware);
		//  Submenu: Download NVSram
		m_MenuItemDownloadNVSram = createMenuItem(Resource.getString("MENU_ITEM_NVSRAM"));
		m_MenuDownload.add(m_MenuItemDownloadNVSram);

		//  Storage Array Change
		m_MenuStorageArrayChange = createMenu(Resource.getString("MENU_STORAGE_ARRAY_CHANGE"));
		m_MenuStorageArray.add(m_MenuStorageArrayChange);
		//  Submenu: Change Password
		m_MenuChangePassword = createMenuItem(Resource.getString("MENU_ITEM_PASSWORD"));
		m_MenuStorageArrayChange.add(m_MenuChangePassword);
		//  Submenu: Change Host Type
		m_MenuChangeHostType = createMenuItem(Resource.getString("MENU_ITEM_STORAGE_ARRAY_HOST_TYPE"));
		m_MenuStorageArrayChange.add(m_MenuChangeHostType);
            //  Submenu: Change Tray Order
			m_MenuItemTrayOrder = createMenuItem(Resource.getString("MENU_ITEM_TRAY_ORDER"));
			m_MenuStorageArrayChange.add(m_MenuItemTrayOrder);
			//  Submenu: Cache Settings
            m_MenuItemCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
			m_MenuStorageArrayChange.add(m_MenuItemCacheSettings);
			//  Submenu: Change Media Scan Settings
            m_MenuItemMediaScan = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
			m_MenuStorageArrayChange.add(m_MenuItemMediaScan);

		//  add a separator
        m_MenuStorageArray.add(new JSeparator());
		//  Submenu: Set Clock
		m_MenuItemSetClock = createMenuItem(Resource.getString("MENU_ITEM_SET_CLOCK"));
		m_MenuStorageArray.add(m_MenuItemSetClock);
		//  Submenu: Redistribute Volumes
		m_MenuItemRedistVolumes = createMenuItem(Resource.getString("MENU_ITEM_REDIST_VOLUMES"));
		m_MenuStorageArray.add(m_MenuItemRedistVolumes);
		//  add a separator
        m_MenuStorageArray.add(new JSeparator());

		// RLS Diagnostics
		m_MenuRLSData = createMenuItem(Resource.getString("RLS_DIAGNOSTICS"));
		m_MenuStorageArray.add(m_MenuRLSData);

		//  add a separator :
		m_MenuStorageArray.add(new JSeparator());
		//  Submenu: Rename
		m_MenuItemRenameSA = createMenuItem(Resource.getString("MENU_ITEM_RENAME_ARRAY"));

		m_MenuStorageArray.add(m_MenuItemRenameSA);

		//  add a separator
		m_MenuStorageArray.add(new JSeparator());
		//  Submenu: Exit
		m_MenuItemExit = createMenuItem(Resource.getString("MENU_ITEM_EXIT"));
		m_MenuStorageArray.add(m_MenuItemExit);

		//**** View Menu ****
		m_MenuView = createMenu(Resource.getString("MENU_VIEW"), Resource.getChar("MENU_VIEW_MNEMONIC"));
		m_JMenuBar.add(m_MenuView);
		m_MenuItemLogicalPhysical = createMenuItem(Resource.getString("MENU_ITEM_VIEW_LOGICAL"));
		m_MenuView.add(m_MenuItemLogicalPhysical);
		m_MenuItemViewMappings = createMenuItem(Resource.getString("MENU_ITEM_VIEW_MAPPINGS"));
		m_MenuView.add(m_MenuItemViewMappings);
		m_MenuView.add(new JSeparator());
		m_MenuItemAssociatedComponents = createMenuItem(Resource.getString("MENU_ITEM_ASSOCIATED_COMPONENTS"));
		m_MenuView.add(m_MenuItemAssociatedComponents);
		m_MenuView.add(new JSeparator());
		m_MenuItemFind = createMenuItem(Resource.getString("MENU_ITEM_FIND"));
		// As a menu accelerator, Ctrl+F works anywhere in the window, not only when the menu is
		// open.
		m_MenuItemFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Event.CTRL_MASK, false));
		m_MenuView.add(m_MenuItemFind);
		m_MenuItemFindNext = createMenuItem(Resource.getString("MENU_ITEM_FIND_NEXT"));
		// F3 carries no modifier. The item starts disabled, and a disabled item's accelerator does
		// nothing.
		m_MenuItemFindNext.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false));
		m_MenuItemFindNext.setEnabled(false);
		m_MenuView.add(m_MenuItemFindNext);
		m_MenuView.add(new JSeparator());
			m_MenuViewGoto = createMenu(Resource.getString("MENU_VIEW_GOTO"));
			m_MenuView.add(m_MenuViewGoto);
				m_MenuItemViewGotoSnapshotVolume = createMenuItem(Resource.getString("MENU_ITEM_VIEW_GOTO_SNAPSHOT_VOLUME"));
				m_MenuViewGoto.add(m_MenuItemViewGotoSnapshotVolume);
				m_MenuItemViewGotoSnapshotVolume.setEnabled(false);
				m_MenuItemViewGotoRepositoryVolume = createMenuItem(Resource.getString("MENU_ITEM_VIEW_GOTO_REPOSITORY_VOLUME"));
				m_MenuViewGoto.add(m_MenuItemViewGotoRepositoryVolume);
				m_MenuItemViewGotoRepositoryVolume.setEnabled(false);
		m_MenuView.add(new JSeparator());
		m_MenuItemViewLog = createMenuItem(Resource.getString("MENU_ITEM_VIEW_LOG"));
		m_MenuView.add(m_MenuItemViewLog);
		m_MenuView.add(new JSeparator());
		m_MenuItemProfile = createMenuItem(Resource.getString("MENU_ITEM_PROFILE"));
		m_MenuView.add(m_MenuItemProfile);

		//**** Mappings Menu ****
		m_MenuMappings = createMenu(Resource.getString("MENU_MAPPINGS"), Resource.getChar("MENU_MAPPINGS_MNEMONIC"));
		m_JMenuBar.add(m_MenuMappings);
			m_MenuDefineMappings = createMenu(Resource.getString("MENU_DEFINE_MAPPINGS"));
			m_MenuMappings.add(m_MenuDefineMappings);
				m_MenuItemHostGroup = createMenuItem(Resource.getString("MENU_ITEM_HOST_GROUP"));
				m_MenuDefineMappings.add(m_MenuItemHostGroup);
				m_MenuItemHost = createMenuItem(Resource.getString("MENU_ITEM_HOST"));
				m_MenuDefineMappings.add(m_MenuItemHost);
				m_MenuItemHostPort = createMenuItem(Resource.getString("MENU_ITEM_HOST_PORT"));
				m_MenuDefineMappings.add(m_MenuItemHostPort);
			m_MenuDefineMappings.add(new JSeparator());
				m_MenuItemSANPartition = createMenuItem(Resource.getString("MENU_ITEM_SAN_PARTITION"));
                m_MenuDefineMappings.add(m_MenuItemSANPartition);
			m_MenuDefineMappings.add(new JSeparator());
			m_MenuItemAdditionalMapping = createMenuItem(Resource.getString("MENU_ITEM_ADDITIONAL_MAPPING"));
			m_MenuDefineMappings.add(m_MenuItemAdditionalMapping);
			m_MenuMappingsChange = createMenu(Resource.getString("MENU_MAPPINGS_CHANGE"));
			m_MenuMappings.add(m_MenuMappingsChange);
				m_MenuItemMappingsChangeMapping = createMenuItem(Resource.getString("MENU_ITEM_CHANGE_MAPPING"));
				m_MenuMappingsChange.add(m_MenuItemMappingsChangeMapping);
			m_MenuMappingsChange.add(new JSeparator());
				m_MenuItemMappingsChangeHostType = createMenuItem(Resource.getString("MENU_ITEM_PORT_HOST_TYPE"));
				m_MenuMappingsChange.add(m_MenuItemMappingsChangeHostType);
		m_MenuMappings.add(new JSeparator());
		m_MenuItemMappingsMove = createMenuItem(Resource.getString("MENU_ITEM_MOVE"));
		m_MenuMappings.add(m_MenuItemMappingsMove);
		m_MenuMappings.add(new JSeparator());
			m_MenuItemReplaceHostPort = createMenuItem(Resource.getString("MENU_ITEM_REPLACE_HOST_PORT"));
			m_MenuMappings.add(m_MenuItemReplaceHostPort);
			m_MenuItemShowHostPort = createMenuItem(Resource.getString("MENU_ITEM_SHOW_HOST_PORT"));
			m_MenuMappings.add(m_MenuItemShowHostPort);
		m_MenuMappings.add(new JSeparator());
			m_MenuItemMappingDelete = createMenuItem(Resource.getString("MENU_ITEM_MAPPINGS_DELETE"));
			m_MenuMappings.add(m_MenuItemMappingDelete);
			m_MenuItemMappingRename = createMenuItem(Resource.getString("MENU_ITEM_MAPPINGS_RENAME"));
			m_MenuMappings.add(m_MenuItemMappingRename);

		//**** Volume Group Menu ****
		m_MenuVolumeGroup = createMenu(Resource.getString("MENU_VOLUME_GROUP"), Resource.getChar("MENU_VOLUME_GROUP_MNEMONIC"));
		m_JMenuBar.add(m_MenuVolumeGroup);
		// Remove popup sub-menu if main menu item is no longer displayed
		m_MenuVolumeGroup.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
		m_MenuItemVGCreateVolume = createMenuItem(Resource.getString("MENU_ITEM_VOLUME_GROUP_CREATE_VOLUME"));
		m_MenuVolumeGroup.add(m_MenuItemVGCreateVolume);
		m_MenuVolumeGroup.add(new JSeparator());
		m_MenuItemLocateVG = createMenuItem(Resource.getString("LOCATE"));
		m_MenuVolumeGroup.add(m_MenuItemLocateVG);
		m_MenuVolumeGroup.add(new JSeparator());
		m_MenuVolumeGroupChange = createMenu(Resource.getString("MENU_CHANGE_VG"));
		m_MenuVolumeGroup.add(m_MenuVolumeGroupChange);
			m_MenuChangeOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
			m_MenuVolumeGroupChange.add(m_MenuChangeOwnership);
				m_MenuItemSlotA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
				m_MenuChangeOwnership.add(m_MenuItemSlotA);

				m_MenuItemSlotB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
				m_MenuChangeOwnership.add(m_MenuItemSlotB);
			// use a button group to get the automatic turning off of the other radio buttons when pressed
			m_ControllerSlot = new ButtonGroup();
			// A fresh ButtonGroup has nothing selected, so neither slot shows as chosen until one
			// is set; after that at most one is selected.
			m_ControllerSlot.add(m_MenuItemSlotA);
			m_ControllerSlot.add(m_MenuItemSlotB);
			m_MenuChangeRaidLevel = createMenu(Resource.getString("MENU_CHANGE_RAID_LEVEL"));
			m_MenuVolumeGroupChange.add(m_MenuChangeRaidLevel);
				m_MenuItemRaid0 = createRadioMenuItem(Resource.getString("MENU_ITEM_RAID0"));
				m_MenuChangeRaidLevel.add(m_MenuItemRaid0);
				m_MenuItemRaid1 = createRadioMenuItem(Resource.getString("MENU_ITEM_RAID1"));
				m_MenuChangeRaidLevel.add(m_MenuItemRaid1);
				m_MenuItemRaid3 = createRadioMenuItem(Resource.getString("MENU_ITEM_RAID3"));
				m_MenuChangeRaidLevel.add(m_MenuItemRaid3);
				m_MenuItemRaid5 = createRadioMenuItem(Resource.getString("MENU_ITEM_RAID5"));
				m_MenuChangeRaidLevel.add(m_MenuItemRaid5);
			// use a button group to get the automatic turning off of the other radio buttons when pressed
			m_RaidLevelGroup = new ButtonGroup();
			// Same rule for RAID levels: none selected at start, at most one afterwards.
			m_RaidLevelGroup.add(m_MenuItemRaid0);
			m_RaidLevelGroup.add(m_MenuItemRaid1);
			m_RaidLevelGroup.add(m_MenuItemRaid3);
			m_RaidLevelGroup.add(m_MenuItemRaid5);
			m_MenuVolumeGroup.add(new JSeparator());
			m_MenuItemAddFreeCap = createMenuItem(Resource.getString("MENU_ITEM_ADD_FREE_CAP"));
			m_MenuVolumeGroup.add(m_MenuItemAddFreeCap);
			m_MenuItemDefragment = createMenuItem(Resource.getString("MENU_ITEM_DEFRAGMENT"));
			m_MenuVolumeGroup.add(m_MenuItemDefragment);
		m_MenuVolumeGroup.add(new JSeparator());
			m_MenuVolumeGroupPlace = createMenu(Resource.getString("MENU_PLACE_VG"));
			m_MenuVolumeGroup.add(m_MenuVolumeGroupPlace);
				m_MenuItemOnlineVG = createMenuItem(Resource.getString("MENU_ITEM_ONLINE_VG"));
				m_MenuVolumeGroupPlace.add(m_MenuItemOnlineVG);
				m_MenuItemOfflineVG = createMenuItem(Resource.getString("MENU_ITEM_OFFLINE_VG"));
				m_MenuVolumeGroupPlace.add(m_MenuItemOfflineVG);
		m_MenuVolumeGroup.add(new JSeparator());
			m_MenuItemInitVG = createMenuItem(Resource.getString("MENU_ITEM_INIT_VG"));
			m_MenuVolumeGroup.add(m_MenuItemInitVG);
			m_MenuItemReviveVG = createMenuItem(Resource.getString("MENU_ITEM_REVIVE_VG"));
			m_MenuVolumeGroup.add(m_MenuItemReviveVG);
			m_MenuItemRedundancyVG = createMenuItem(Resource.getString("MENU_ITEM_REDUNDANCY_VG"));
			m_MenuVolumeGroup.add(m_MenuItemRedundancyVG);
		m_MenuVolumeGroup.add(new JSeparator());
			m_MenuItemDeleteVG = createMenuItem(Resource.getString("MENU_ITEM_DELETE_VG"));
			m_MenuVolumeGroup.add(m_MenuItemDeleteVG);

		//**** Volume Menu ****
		m_MenuVolume = createMenu(Resource.getString("MENU_VOLUME"), Resource.getChar("MENU_VOLUME_MNEMONIC"));
		m_JMenuBar.add(m_MenuVolume);
	    // Remove popup sub-menu if main menu item is no longer displayed
	    m_MenuVolume.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
		m_MenuItemCreateVol = createMenuItem(Resource.getString("MENU_ITEM_VOLUME_CREATE"));
		m_MenuVolume.add(m_MenuItemCreateVol);
		m_MenuVolume.add(new JSeparator());
		m_MenuVolumeChange = createMenu(Resource.getString("MENU_VOLUME_CHANGE"));
		m_MenuVolume.add(m_MenuVolumeChange);
		m_MenuItemVolChangeModifyPriority = createMenuItem(Resource.getString("MENU_ITEM_MODIFY_PRIORITY"));
		m_MenuVolumeChange.add(m_MenuItemVolChangeModifyPriority);

		m_MenuItemVolChangeCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
		m_MenuVolumeChange.add(m_MenuItemVolChangeCacheSettings);

		m_MenuItemVolChangeMediaScan = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
		m_MenuVolumeChange.add(m_MenuItemVolChangeMediaScan);

        {
			m_MenuVolumeChange.add(new JSeparator());
			m_MenuVolChangeOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
			m_MenuVolItemSlotA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
			m_MenuVolChangeOwnership.add(m_MenuVolItemSlotA);

			m_MenuVolItemSlotB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
			m_MenuVolChangeOwnership.add(m_MenuVolItemSlotB);
			// use a button group to get the automatic turning off of the other radio buttons when pressed
			m_VolControllerSlot = new ButtonGroup();
			// Same rule for volume ownership: neither slot selected at start, at most one
			// afterwards.
			m_VolControllerSlot.add(m_MenuVolItemSlotA);
			m_VolControllerSlot.add(m_MenuVolItemSlotB);
			m_MenuVolumeChange.add(m_MenuVolChangeOwnership);
        }
        {
			m_MenuVolumeChange.add(new JSeparator());
			m_MenuSegmentSize = createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
			m_MenuVolumeChange.add(m_MenuSegmentSize);
        }
        m_MenuVolume.add(new JSeparator());
		m_MenuItemIncreaseCapVol = createMenuItem(Resource.getString("MENU_ITEM_INCREASE_CAP_VOL"));
        m_MenuVolume.add(m_MenuItemIncreaseCapVol);
        m_MenuVolume.add(new JSeparator());
		m_MenuItemFormatVol = createMenuItem(Resource.getString("MENU_ITEM_FORMAT_VOL"));
		m_MenuVolume.add(m_MenuItemFormatVol);
		m_MenuVolume.add(new JSeparator());
		m_MenuItemDeleteVol = createMenuItem(Resource.getString("MENU_ITEM_DELETE_VOL"));
		m_MenuVolume.add(m_MenuItemDeleteVol);
		m_MenuItemRenameVol = createMenuItem(Resource.getString("MENU_ITEM_RENAME_VOL"));
		m_MenuVolume.add(m_MenuItemRenameVol);
		m_MenuVolume.add(new JSeparator());
		m_MenuRemoteMirroring = createMenu(Resource.getString("MENU_REMOTE_MIRRORING"));
		m_MenuVolume.add(m_MenuRemoteMirroring);
		m_MenuItemRMCreate = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CREATE"));
		m_MenuRemoteMirroring.add(m_MenuItemRMCreate);
		m_MenuRMChange = createMenu(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE"));
		m_MenuRemoteMirroring.add(m_MenuRMChange);
		m_MenuItemRMChangeModeToPrimary = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_TO_PRIMARY"));
		m_MenuRMChange.add(m_MenuItemRMChangeModeToPrimary);
		m_MenuItemRMChangeModeToSecondary = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_TO_SECONDARY"));
		m_MenuRMChange.add(m_MenuItemRMChangeModeToSecondary);
		m_MenuItemRMChangeSyncPriority = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_SYNC_PRIORITY"));
		m_MenuRMChange.add(m_MenuItemRMChangeSyncPriority);
		m_MenuItemRMRemoveMirrorRelationship = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_REMOVE_MIRROR_RELATIONSHIP"));
		m_MenuRemoteMirroring.add(m_MenuItemRMRemoveMirrorRelationship);

		m_MenuVolumeSnapshot = createMenu(Resource.getString("MENU_SNAPSHOT"));
		m_MenuVolume.add(m_MenuVolumeSnapshot);
		m_MenuItemCreateSnapshot = createMenuItem(Resource.getString("MENU_ITEM_CREATE_SNAPSHOT"));
		m_MenuVolumeSnapshot.add(m_MenuItemCreateSnapshot);
		m_MenuItemDisableSnapshot = createMenuItem(Resource.getString("MENU_ITEM_DISABLE_SNAPSHOT"));
		m_MenuVolumeSnapshot.add(m_MenuItemDisableSnapshot);
		m_MenuItemReCreateSnapshot = createMenuItem(Resource.getString("MENU_ITEM_RECREATE_SNAPSHOT"));
		m_MenuVolumeSnapshot.add(m_MenuItemReCreateSnapshot);
		m_MenuVolume.add(new JSeparator());
		m_MenuItemPropertiesVol = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_VOL"));
		m_MenuVolume.add(m_MenuItemPropertiesVol);

		//**** Controller Menu ****
		m_MenuController = createMenu(Resource.getString("MENU_CONTROLLER"), Resource.getChar("MENU_CONTROLLER_MNEMONIC"));
        m_JMenuBar.add(m_MenuController);
		// Remove popup sub-menu if main menu item is no longer displayed
        m_MenuController.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
		m_MenuControllerPlace = createMenu(Resource.getString("MENU_CONTROLLER_PLACE"));
		m_MenuController.add(m_MenuControllerPlace);
		m_MenuItemOnlineCtrl = createMenuItem(Resource.getString("MENU_ITEM_ONLINE_CTRL"));
		m_MenuControllerPlace.add(m_MenuItemOnlineCtrl);
		m_MenuItemOfflineCtrl = createMenuItem(Resource.getString("MENU_ITEM_OFFLINE_CTRL"));
		m_MenuControllerPlace.add(m_MenuItemOfflineCtrl);
		m_MenuController.add(new JSeparator());
		m_MenuControllerState = createMenu(Resource.getString("MENU_CONTROLLER_STATE"));
		m_MenuController.add(m_MenuControllerState);

        m_MenuItemUnQuiesceCtrl = createRadioMenuItem(Resource.getString("MENU_ITEM_UNQUIESCE_CTRL"));
		m_MenuControllerState.add(m_MenuItemUnQuiesceCtrl);
		m_MenuItemQuiesceCtrl = createRadioMenuItem(Resource.getString("MENU_ITEM_QUIESCE_CTRL"));
		m_MenuControllerState.add(m_MenuItemQuiesceCtrl);
		m_MenuController.add(new JSeparator());
		// Use button group to get automatic placing in only one of the two buttons
		m_ControllerDataTransModeGroup = new ButtonGroup();
		// Same rule for the controller state: neither item selected at start, at most one
		// afterwards.
		m_ControllerDataTransModeGroup.add(m_MenuItemUnQuiesceCtrl);
		m_ControllerDataTransModeGroup.add(m_MenuItemQuiesceCtrl);

        m_MenuControllerChange = createMenu(Resource.getString("MENU_CONTROLLER_CHANGE"));
		m_MenuController.add(m_MenuControllerChange);
		m_MenuItemActive = createMenuItem(Resource.getString("MENU_ITEM_ACTIVE"));
		m_MenuControllerChange.add(m_MenuItemActive);
        m_MenuController.add(new JSeparator());
        m_MenuControllerChange.add(new JSeparator());
        m_MenuItemControllerLoopID = createMenuItem(Resource.getString("MENU_CONTROLLER_LOOPID"));
        m_MenuControllerChange.add(m_MenuItemControllerLoopID);
        m_MenuItemRunDiagCtrl = createMenuItem(Resource.getString("MENU_ITEM_RUN_DIAGNOSTICS_CTRL"));
		m_MenuController.add(m_MenuItemRunDiagCtrl);
		m_MenuController.add(new JSeparator());
		m_MenuItemPropertiesCtrl = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_CTRL"));
		m_MenuController.add(m_MenuItemPropertiesCtrl);

		//**** Drive Menu ****
		m_MenuDrive = createMenu(Resource.getString("MENU_DRIVE"), Resource.getChar("MENU_DRIVE_MNEMONIC"));
		m_JMenuBar.add(m_MenuDrive);
		// Remove popup sub-menu if main menu item is no longer displayed
		m_MenuDrive.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
		m_MenuDriveLocate = createMenu(Resource.getString("LOCATE"));
		m_MenuDrive.add(m_MenuDriveLocate);
		m_MenuItemLocateDrive = createMenuItem(Resource.getString("MENU_ITEM_LOCATE_DRIVE"));
		m_MenuDriveLocate.add(m_MenuItemLocateDrive);
		m_MenuItemLocateDriveTray = createMenuItem(Resource.getString("MENU_ITEM_LOCATE_DRIVE_TRAY"));
		m_MenuDriveLocate.add(m_MenuItemLocateDriveTray);
		m_MenuDrive.add(new JSeparator());
		m_MenuDriveHotSpare = createMenu(Resource.getString("MENU_DRIVE_HOT_SPARE"));
		m_MenuDrive.add(m_MenuDriveHotSpare);
		m_MenuItemSetSpareDrive = createMenuItem(Resource.getString("MENU_ITEM_SET_SPARE_DRIVE"));
		m_MenuDriveHotSpare.add(m_MenuItemSetSpareDrive);
		m_MenuItemUnsetSpareDrive = createMenuItem(Resource.getString("MENU_ITEM_UNSET_SPARE_DRIVE"));
		m_MenuDriveHotSpare.add(m_MenuItemUnsetSpareDrive);
		m_MenuDrive.add(new JSeparator());
		m_MenuItemFailDrive = createMenuItem(Resource.getString("MENU_ITEM_FAIL_DRIVE"));
		m_MenuDrive.add(m_MenuItemFailDrive);
		m_MenuItemReviveDrive = createMenuItem(Resource.getString("MENU_ITEM_REVIVE_DRIVE"));
		m_MenuDrive.add(m_MenuItemReviveDrive);
		m_MenuItemReconstructDrive = createMenuItem(Resource.getString("MENU_ITEM_RECONSTRUCT_DRIVE"));
		m_MenuDrive.add(m_MenuItemReconstructDrive);
		m_MenuItemInitializeDrive = createMenuItem(Resource.getString("MENU_ITEM_INIT_DRIVE"));
		m_MenuDrive.add(m_MenuItemInitializeDrive);
		m_MenuDrive.add(new JSeparator());
		m_MenuItemPropertiesDrive = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_DRIVE"));
		m_MenuDrive.add(m_MenuItemPropertiesDrive);

		//**** Help Menu ****
		m_MenuHelp = createMenu(Resource.getString("MENU_HELP"), Resource.getChar("MENU_HELP_MNEMONIC"));
		m_MenuItemContents = createMenuItem(Resource.getString("MENU_ITEM_CONTENTS"));
		m_MenuHelp.add(m_MenuItemContents);
		m_MenuHelp.addSeparator();
		m_MenuItemRecoveryProcedures = createMenuItem(Resource.getString("MENU_ITEM_REC_PROCS"));
		m_MenuHelp.add(m_MenuItemRecoveryProcedures);
		m_MenuHelp.addSeparator();
		m_MenuItemAbout = createMenuItem(Resource.getString("MENU_ITEM_ABOUT"));
		m_MenuHelp.add(m_MenuItemAbout);

		// Pressing either item opens the help viewer at the given id. Without a broker these two
		// items get no help action from this block.
		if (m_MainHelpBroker != null)
		{
			((DefaultHelpBroker)m_MainHelpBroker).enableHelpOnButton(
				m_MenuItemRecoveryProcedures, "rec_procedures", null);
			((DefaultHelpBroker)m_MainHelpBroker).enableHelpOnButton(
				m_MenuItemContents, "use_help_SAM", null);
		}

		// Set up the menu bar.
		setJMenuBar(m_JMenuBar);

        // m_LogoWidth is read at the very end of this constructor to size the menu bar strut.
        // Whatever value this call leaves there is used; if it assigns nothing, the int default of
        // 0 applies and the strut has no width.
        connectCompanyLogo();

		// Toolbar
        m_ToolBar = new JToolBar();
        // The toolbar cannot be dragged off; the empty border adds 5 pixels above and below and 1
        // pixel at each side.
        m_ToolBar.setFloatable(false);
        m_ToolBar.setBorder(BorderFactory.createEmptyBorder(5,1,5,1));
        m_ButtonCreateVolume = new JButton();
		m_ToolBar.add(m_ButtonCreateVolume);
		m_ButtonCreateVolume.setIcon(SamResource.getGlobalIcon("ICON_VOLUME_CREATE"));
		m_ButtonCreateVolume.setToolTipText(Resource.getString("BUTTON_CREATE_VOLUME_TOOLTIP"));
        // listener to respond when button is pressed
        m_ButtonCreateVolume.addActionListener(m_MenuAndToolBarListener);
        m_ButtonCreateVolume.setBorderPainted(true);
        m_ButtonCreateVolume.setBorder(new BevelBorder(BevelBorder.RAISED));
        m_ToolBar.addSeparator();

		m_ButtonEventLog = new JButton();
        m_ToolBar.add(m_ButtonEventLog);
        m_ButtonEventLog.setIcon(SamResource.getGlobalIcon("ICON_VIEW_EVENT_LOG"));
		m_ButtonEventLog.setToolTipText(Resource.getString("BUTTON_EVENT_LOG_TOOLTIP"));
        // listener to respond when button is pressed
        m_ButtonEventLog.addActionListener(m_MenuAndToolBarListener);
        m_ButtonEventLog.setBorderPainted(true);
        m_ButtonEventLog.setBorder(new BevelBorder(BevelBorder.RAISED));
        m_ToolBar.addSeparator();

        m_ButtonPerfMon = new JButton();
        m_ToolBar.add(m_ButtonPerfMon);
        m_ButtonPerfMon.setIcon(SamResource.getGlobalIcon("ICON_PERFORMANCE_MONITOR"));
		m_ButtonPerfMon.setToolTipText(Resource.getString("BUTTON_PERF_MONITOR_TOOLTIP"));
        // listener to respond when button is pressed
        m_ButtonPerfMon.addActionListener(m_MenuAndToolBarListener);
        m_ButtonPerfMon.setBorderPainted(true);
        m_ButtonPerfMon.setBorder(new BevelBorder(BevelBorder.RAISED));
        m_ToolBar.addSeparator();

        // The Recovery Guru button animates between two icons.
		m_ButtonRecover = new TwoStateAnimatedButton(this,
            SamResource.getGlobalIcon("ICON_RECOVERY_GURU_OPTIMAL"),
            SamResource.getGlobalIcon("ICON_RECOVERY_GURU_NEEDS_ATTENTION"));
		m_ToolBar.add(m_ButtonRecover);
		m_ButtonRecover.setToolTipText(Resource.getString("BUTTON_RECOVERY_GURU_TOOLTIP"));
        // listener to respond when button is pressed
        m_ButtonRecover.addActionListener(m_MenuAndToolBarListener);
        m_ButtonRecover.setBorderPainted(true);
        m_ButtonRecover.setBorder(new BevelBorder(BevelBorder.RAISED));
        m_ToolBar.addSeparator();

        m_ButtonFind = new JButton();
        m_ToolBar.add(m_ButtonFind);
        m_ButtonFind.setIcon(SamResource.getGlobalIcon("ICON_FIND"));
		m_ButtonFind.setToolTipText(Resource.getString("BUTTON_FIND_TOOLTIP"));
        // listener to respond when button is pressed
        m_ButtonFind.addActionListener(m_MenuAndToolBarListener);
        m_ButtonFind.setBorderPainted(true);
        m_ButtonFind.setBorder(new BevelBorder(BevelBorder.RAISED));

		// The glue after the last button takes up spare width, so the buttons stay packed at the
		// left.
		m_ToolBar.add(Box.createHorizontalGlue());
		getContentPane().add(m_ToolBar, BorderLayout.NORTH);

        //
		//		>>>>ConfigurationView
		//
        m_ConfigurationView = new ConfigurationView(this, m_StorageArrayFacade);
		// The executor comes from the view, so the view has to be constructed first.
		m_ConfigExecutor = m_ConfigurationView.getConfigExecutor();
        // Both views report selections to this frame, whichever tab is showing.
        m_ConfigurationView.addSelectionListener(this);
        // MainFrame shows the popups on Unconfigured and Free Capacity,
        // so it registers itself to get notified when the user right-clicks one of these.
        m_ConfigurationView.addLaunchPopupListener(this);
		m_ConfigurationView.setBorder(BorderFactory.createEmptyBorder());
		// Middle Panel
        m_MiddlePanel = new JPanel();
		m_MiddlePanel.setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", m_MiddlePanel);

		// tabbed panel for the configuration view and mapping view to be displayed in.
		Font tabFont = new Font(m_MiddlePanel.getFont().getName(), Font.BOLD, m_MiddlePanel.getFont().getSize());
		m_TabPane.setFont(tabFont);

		// The listener is added before any tab exists, so the first addTab below selects index 0
		// and calls stateChanged on this frame while m_MappingView is still null and only the
		// configuration tab is present. Any change to stateChanged has to cope with that call
		// during construction.
		m_TabPane.addChangeListener(this);

		// configuration panel in first tab
		m_TabPane.addTab(Resource.getString("LABEL_LOGICAL_PHYSICAL"),
								Resource.getIcon(getClass(), "ICON_CONFIG_VIEW_TAB"),
								m_ConfigurationView,
							    Resource.getString("LOGICAL_PHYSICAL_TAB_TOOLTIP"));
        //
        //		>>>>MappingViewTable
        //
		m_MappingView = new MappingView( m_StorageArrayFacade,
										this, m_MainHelpBroker, 1);
		// As with the configuration view, the executor is only available once the view exists.
		m_MappingExecutor = m_MappingView.getMappingExecutor();
        m_MappingView.addSelectionListener(this);
        // MainFrame shows the popups on Unconfigured and Free Capacity,
        // so it registers itself to get notified when the user right-clicks one of these.
        m_MappingView.addLaunchPopupListener(this);
		m_MappingView.setBorder(BorderFactory.createEmptyBorder());

        m_MiddlePanel.add("Center", m_TabPane);

		m_MappingView.setBorder(BorderFactory.createEmptyBorder());

		// mapping view in second tab
		m_TabPane.addTab(Resource.getString("LABEL_MAPPINGS"),
								Resource.getIcon(getClass(), "ICON_MAPPING_VIEW_TAB"),
								m_MappingView,
		   						Resource.getString("MAPPINGS_TAB_TOOLTIP"));

        // Status panel showing the Storage Partitioning, Snapshot and Remote Mirroring
        // premium features, and the total number of partitions.
        JPanel aLicensePanel = new JPanel();
        // The labels are laid out in one row; the 4-pixel struts keep them apart and away from the
        // row's edges.
        aLicensePanel.setLayout(new BoxLayout(aLicensePanel, BoxLayout.X_AXIS));
        aLicensePanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

        aLicensePanel.add(Box.createHorizontalStrut(4));

        m_StorPartLicenseLabel = new WorkaroundJLabel();
        aLicensePanel.add(m_StorPartLicenseLabel);

        m_SnapshotLicenseLabel = new WorkaroundJLabel();
        aLicensePanel.add(Box.createHorizontalStrut(4));
        aLicensePanel.add(m_SnapshotLicenseLabel);

        m_RemoteMirroringLicenseLabel = new WorkaroundJLabel();
        aLicensePanel.add(Box.createHorizontalStrut(4));
        aLicensePanel.add(m_RemoteMirroringLicenseLabel);

        // The glue takes the spare width, pushing the partition count label to the right end of
        // the row.
        aLicensePanel.add(Box.createHorizontalGlue());

        m_PartitionCountLabel = new WorkaroundJLabel();
        aLicensePanel.add(m_PartitionCountLabel);

        aLicensePanel.add(Box.createHorizontalStrut(4));

        // All four labels exist by this point, before the panel is placed in the frame.
        configureStatusPanel();

        getContentPane().add(aLicensePanel, BorderLayout.SOUTH);
        m_MiddlePanel.add("South", aLicensePanel);

		// free capacity area popup menu
		m_FreeCapacityPopup = new JMenu();
		m_FreeCapacityPopupCreateVolume = createMenuItem(Resource.getString("MENU_ITEM_FREE_CREATE_VOLUME"));
		m_FreeCapacityPopup.add(m_FreeCapacityPopupCreateVolume);

		// unconfigured capacity area popup menu
		m_UnconfiguredPopup = new JMenu();
		m_UnconfiguredCreateVolume = createMenuItem(Resource.getString("MENU_ITEM_UNCONFIGURED_CREATE_VOLUME"));
		m_UnconfiguredPopup.add(m_UnconfiguredCreateVolume);

        // Runs after every menu, view, toolbar button and status label has been created.
        setupFeatureBroker();

		// help menu goes last in the menu bar
		m_JMenuBar.add(m_MenuHelp);

		// reserve space for the company logo at the end of the menu bar
        m_JMenuBar.add(Box.createHorizontalStrut(m_LogoWidth));
    }

}
