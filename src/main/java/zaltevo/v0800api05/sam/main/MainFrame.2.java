/*
 * Builds the main window for managing one storage array: a menu bar with storage array, view,
 * mappings, volume group, volume, controller, drive and help menus, a tool bar, a two-tab middle
 * panel and a status bar. The facade passed to the constructor is the single source of array data,
 * and the same object is handed to both the logical/physical view and the mapping view. The frame
 * registers itself as selection, popup-launch and tab-change listener on those views, so events
 * from either tab come back to it. Every tool bar button reports clicks to one shared
 * MenuAndToolBarListener. Help is optional: if the help set cannot be loaded, the broker stays
 * null and all help wiring is skipped.
 */
package zaltevo.v0800api05.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0800api05.sam.MessageBox;
import zaltevo.v0800api05.sam.PreferenceStoreProvider;
import zaltevo.v0800api05.sam.SamResource;
import zaltevo.v0800api05.sam.configuration.ConfigViewExecutor;
import zaltevo.v0800api05.sam.configuration.ConfigurationView;
import zaltevo.v0800api05.sam.jal.StorageArrayFacade;
import zaltevo.v0800api05.sam.jal.StorageArrayInfo;
import zaltevo.v0800api05.sam.jal.StorageArrayListener;
import zaltevo.v0800api05.sam.mapping.MappingExecutor;
import zaltevo.v0800api05.sam.mapping.MappingView;
import zaltevo.v0800api05.sam.util.IconFrameHelpBroker;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SelectionListener;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.net.URL;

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

// The main frame. The constructor builds the menu bar, the tool bar, the tabbed middle panel
// and the status bar, and wires up help and listeners.
public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener
{
    /**
     * Holds the tool bar at the top and the tab pane in the centre, and fills the centre of the
     * content pane; the status bar also ends up at its bottom, as the end of the constructor
     * shows.
     */
    JPanel m_MiddlePanel;
    /**
     * Created during field initialisation, so it already exists when the constructor body sets its
     * font and adds tabs; tab index 0 is the logical/physical view and index 1 the mapping view,
     * following the order of the addTab calls.
     */
    JTabbedPane m_TabPane = new JTabbedPane();
    /**
     * Public and assigned once, from the constructor argument; both views receive this same
     * object, so they read array data from one place.
     */
    public StorageArrayFacade m_StorageArrayFacade = null;
    /**
     * Read from the facade once, right after the facade is stored and before the window title is
     * set.
     */
    StorageArrayInfo m_StorageArrayInfo = null;
    /**
     * Makes the four RAID level radio items mutually exclusive, so checking one clears the others;
     * a fresh group starts with none checked.
     */
    ButtonGroup m_RaidLevelGroup;
    /**
     * Groups the unquiesce and quiesce radio items of the controller state menu so that at most
     * one is checked at a time.
     */
    ButtonGroup m_ControllerDataTransModeGroup;
    /**
     * Stays null when loading the help set throws HelpSetException; every use in the constructor
     * is guarded by a null check, except the mapping view, which receives the value as it is, null
     * included.
     */
    IconFrameHelpBroker m_MainHelpBroker = null;

    /**
     * One listener instance shared by every tool bar button, so all button clicks arrive at the
     * same handler.
     */
    MenuAndToolBarListener m_MenuAndToolBarListener;
    /**
     * The logical/physical tab; its executor is fetched right after construction and cached in
     * m_ConfigExecutor.
     */
    ConfigurationView m_ConfigurationView;
    ConfigViewExecutor m_ConfigExecutor;
    /**
     * Public so other code can reach the mapping tab directly; its executor is cached in
     * m_MappingExecutor in the same way.
     */
    public MappingView m_MappingView;
    MappingExecutor m_MappingExecutor;
    /**
     * Filled in the constructor and installed with setJMenuBar before the tool bar is built; the
     * Help menu is appended to it only as the last step.
     */
    JMenuBar m_JMenuBar;
    /**
     * Top-level menu with a mnemonic read from resources and the submenu-removing popup listener
     * attached to its popup.
     */
    JMenu m_MenuStorageArray;
    JMenu m_MenuSALocate;
    JMenuItem m_MenuItemLocate;
    JMenuItem m_MenuItemStopLocate;
    JMenu m_MenuConfigure;
    JMenuItem m_MenuItemAutoConfig;
    JMenuItem m_MenuItemSaveConfiguration;
    JMenuItem m_MenuItemClearConfig;
    JMenu m_MenuFeature;
    JMenuItem m_MenuItemFeatureEnable;
    JMenuItem m_MenuItemFeatureDisable;
    JMenuItem m_MenuItemFeatureList;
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
    /**
     * Slot A and slot B for volume group ownership; m_ControllerSlot puts them in one group so
     * only one of the two can be checked.
     */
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
    JMenuItem m_MenuItemDeleteVG;
    JMenu m_MenuVolume;
    JMenuItem m_MenuItemCreateVol;
    JMenu m_MenuVolumeChange;
    JMenuItem m_MenuItemVolChangeModifyPriority;
    JMenu m_MenuController;

    /**
     * Builds the whole window while it stays hidden, so the caller must make it visible. The steps
     * run in a fixed order: store array data, load help, build the menus, the tool bar and the
     * tabs, then the status bar and the two popup menus, then feature setup, and finally append
     * Help. aStorageArrayFacade must not be null, because it is dereferenced before any component
     * exists.
     */
    public MainFrame(StorageArrayFacade aStorageArrayFacade)
    {
        // The window adapter is created first but attached only after the disposal and repaint
        // flags are reset.
        SymWindow aSymWindow = new SymWindow(this);
        Object TextFieldVar = null;
        JPanel panel = new JPanel();
        m_StorageArrayFacade = aStorageArrayFacade;
        // A null facade fails here with NullPointerException, before the content pane is touched.
        m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
        getContentPane().setLayout(new BorderLayout(0, 0));
        // Keeps the frame hidden while menus and panels are half built; 620 by 400 is only the
        // starting size.
        setVisible(false);
        setSize(620, 400);
        updateTitle();
        // Both flags start false before the window listener goes on the frame, so the listener
        // begins with the frame marked as not disposed.
        m_MainFrameDisposed = false;
        m_NoRepaint = false;
        addWindowListener(aSymWindow);
        try
        {
            ClassLoader loader = MainFrame.class.getClassLoader();
            // JavaHelp searches for the sam help set through this class's own loader, so the help
            // files must be reachable from the same class path as this class.
            URL hsURL = HelpSet.findHelpSet(loader, "zaltevo/v0800api05/sam/help/sam");
            HelpSet helpSet = new HelpSet(loader, hsURL);
            // Registering IconFrameHelpBroker under helpBroker/class makes createHelpBroker build
            // that class, which is what lets the cast on the next line succeed; without it
            // JavaHelp would return its default broker and the cast would throw
            // ClassCastException.
            helpSet.setKeyData(HelpSet.implRegistry, "helpBroker/class", "zaltevo.v0800api05.sam.util.IconFrameHelpBroker");
            m_MainHelpBroker = (IconFrameHelpBroker)helpSet.createHelpBroker();
            // Prepares the help presentation now instead of on first use.
            m_MainHelpBroker.initPresentation();
        }
        catch (HelpSetException e)
        {
            // The failure is traced and reported in a message box, then construction carries on
            // with m_MainHelpBroker still null, so the window is usable without help.
            Trace.println(8, "MainFrame - caught HelpSetException getting help set");
            new MessageBox(this, Resource.getString("MB_HELPSET_EXCEPTION_TITLE"), Resource.getString("MB_HELPSET_EXCEPTION_TEXT"), 2, 4, 10, true).setVisible(true);
        }
        // Binds the JavaHelp help key on the root pane to the mainscreen topic, only when a broker
        // was created.
        if (m_MainHelpBroker != null)
            m_MainHelpBroker.enableHelpKey(getRootPane(), "mainscreen", null);
        // Must exist before the tool bar buttons are made, since each button registers this
        // instance.
        m_MenuAndToolBarListener = new MenuAndToolBarListener();
        m_JMenuBar = new JMenuBar();
        // Only top-level menus get a mnemonic, read as a char from resources; submenus use the
        // one-argument createMenu and have none.
        char nMnemonic = Resource.getChar("MENU_STORAGE_ARRAY_MNEMONIC");
        m_MenuStorageArray = createMenu(Resource.getString("MENU_STORAGE_ARRAY"), nMnemonic);
        m_JMenuBar.add(m_MenuStorageArray);
        // The same popup listener also goes on the Volume Group, Volume, Controller and Drive
        // menus, but not on View, Mappings or Help.
        m_MenuStorageArray.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        m_MenuSALocate = createMenu(Resource.getString("MENU_LOCATE"));
        m_MenuStorageArray.add(m_MenuSALocate);
        m_MenuItemLocate = createMenuItem(Resource.getString("MENU_ITEM_LOCATE"));
        m_MenuSALocate.add(m_MenuItemLocate);
        m_MenuItemStopLocate = createMenuItem(Resource.getString("MENU_ITEM_STOP_LOCATE"));
        m_MenuSALocate.add(m_MenuItemStopLocate);
        // Separators divide the menu into groups; the order of add calls here is the on-screen
        // order of items.
        m_MenuStorageArray.add(new JSeparator());
        m_MenuConfigure = createMenu(Resource.getString("MENU_CONFIGURE"));
        m_MenuStorageArray.add(m_MenuConfigure);
        m_MenuItemAutoConfig = createMenuItem(Resource.getString("MENU_ITEM_AUTO_CONFIG"));
        m_MenuConfigure.add(m_MenuItemAutoConfig);
        m_MenuConfigure.add(new JSeparator());
        m_MenuItemSaveConfiguration = createMenuItem(Resource.getString("MENU_ITEM_SAVE_CONFIG"));
        m_MenuConfigure.add(m_MenuItemSaveConfiguration);
        m_MenuConfigure.add(new JSeparator());
        m_MenuItemClearConfig = createMenuItem(Resource.getString("MENU_ITEM_CLEAR_CONFIG"));
        m_MenuConfigure.add(m_MenuItemClearConfig);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuFeature = createMenu(Resource.getString("MENU_PREMIUM_FEATURES"));
        m_MenuStorageArray.add(m_MenuFeature);
        // This separator is added to the parent menu before the feature items are put into the
        // submenu; filling a submenu later does not move it within its parent.
        m_MenuStorageArray.add(new JSeparator());
        m_MenuItemFeatureEnable = createMenuItem(Resource.getString("MENU_ITEM_PREMIUM_ENABLE"));
        m_MenuFeature.add(m_MenuItemFeatureEnable);
        m_MenuItemFeatureDisable = createMenuItem(Resource.getString("MENU_ITEM_PREMIUM_DISABLE"));
        m_MenuFeature.add(m_MenuItemFeatureDisable);
        m_MenuItemFeatureList = createMenuItem(Resource.getString("MENU_ITEM_PREMIUM_LIST"));
        m_MenuFeature.add(m_MenuItemFeatureList);
        m_MenuItemRecoverSA = createMenuItem(Resource.getString("MENU_ITEM_RECOVER_SA"));
        m_MenuStorageArray.add(m_MenuItemRecoverSA);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuItemPerfMon = createMenuItem(Resource.getString("MENU_ITEM_PERF_MON"));
        m_MenuStorageArray.add(m_MenuItemPerfMon);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuDownload = createMenu(Resource.getString("MENU_DOWNLOAD"));
        m_MenuStorageArray.add(m_MenuDownload);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuItemDownloadFirmware = createMenuItem(Resource.getString("MENU_ITEM_FIRMWARE"));
        m_MenuDownload.add(m_MenuItemDownloadFirmware);
        m_MenuItemDownloadNVSram = createMenuItem(Resource.getString("MENU_ITEM_NVSRAM"));
        m_MenuDownload.add(m_MenuItemDownloadNVSram);
        // Submenu for array-wide changes: password, host type, tray order, cache settings and
        // media scan.
        m_MenuStorageArrayChange = createMenu(Resource.getString("MENU_STORAGE_ARRAY_CHANGE"));
        m_MenuStorageArray.add(m_MenuStorageArrayChange);
        m_MenuChangePassword = createMenuItem(Resource.getString("MENU_ITEM_PASSWORD"));
        m_MenuStorageArrayChange.add(m_MenuChangePassword);
        m_MenuChangeHostType = createMenuItem(Resource.getString("MENU_ITEM_STORAGE_ARRAY_HOST_TYPE"));
        m_MenuStorageArrayChange.add(m_MenuChangeHostType);
        m_MenuItemTrayOrder = createMenuItem(Resource.getString("MENU_ITEM_TRAY_ORDER"));
        m_MenuStorageArrayChange.add(m_MenuItemTrayOrder);
        m_MenuItemCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
        m_MenuStorageArrayChange.add(m_MenuItemCacheSettings);
        m_MenuItemMediaScan = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
        m_MenuStorageArrayChange.add(m_MenuItemMediaScan);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuItemSetClock = createMenuItem(Resource.getString("MENU_ITEM_SET_CLOCK"));
        m_MenuStorageArray.add(m_MenuItemSetClock);
        m_MenuItemRedistVolumes = createMenuItem(Resource.getString("MENU_ITEM_REDIST_VOLUMES"));
        m_MenuStorageArray.add(m_MenuItemRedistVolumes);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuRLSData = createMenuItem(Resource.getString("RLS_DIAGNOSTICS"));
        m_MenuStorageArray.add(m_MenuRLSData);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuItemRenameSA = createMenuItem(Resource.getString("MENU_ITEM_RENAME_ARRAY"));
        m_MenuStorageArray.add(m_MenuItemRenameSA);
        m_MenuStorageArray.add(new JSeparator());
        // Exit is the last item of the Storage Array menu, after a separator.
        m_MenuItemExit = createMenuItem(Resource.getString("MENU_ITEM_EXIT"));
        m_MenuStorageArray.add(m_MenuItemExit);
        nMnemonic = Resource.getChar("MENU_VIEW_MNEMONIC");
        // The View menu gets a mnemonic but no submenu-removing popup listener.
        m_MenuView = createMenu(Resource.getString("MENU_VIEW"), nMnemonic);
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
        // Ctrl+F accelerator: key code 70 is KeyEvent.VK_F, modifier 2 is CTRL_MASK, and false
        // means it fires on key press.
        m_MenuItemFind.setAccelerator(KeyStroke.getKeyStroke(70, 2, false));
        m_MenuView.add(m_MenuItemFind);
        m_MenuItemFindNext = createMenuItem(Resource.getString("MENU_ITEM_FIND_NEXT"));
        // F3 accelerator: 114 is KeyEvent.VK_F3 with no modifier. The item starts disabled, so F3
        // does nothing until other code enables Find Next.
        m_MenuItemFindNext.setAccelerator(KeyStroke.getKeyStroke(114, 0, false));
        m_MenuItemFindNext.setEnabled(false);
        m_MenuView.add(m_MenuItemFindNext);
        m_MenuView.add(new JSeparator());
        m_MenuViewGoto = createMenu(Resource.getString("MENU_VIEW_GOTO"));
        m_MenuView.add(m_MenuViewGoto);
        m_MenuItemViewGotoSnapshotVolume = createMenuItem(Resource.getString("MENU_ITEM_VIEW_GOTO_SNAPSHOT_VOLUME"));
        m_MenuViewGoto.add(m_MenuItemViewGotoSnapshotVolume);
        // Both Go To items start disabled; they stay unusable until enabled elsewhere.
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
        nMnemonic = Resource.getChar("MENU_MAPPINGS_MNEMONIC");
        m_MenuMappings = createMenu(Resource.getString("MENU_MAPPINGS"), nMnemonic);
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
        nMnemonic = Resource.getChar("MENU_VOLUME_GROUP_MNEMONIC");
        m_MenuVolumeGroup = createMenu(Resource.getString("MENU_VOLUME_GROUP"), nMnemonic);
        m_JMenuBar.add(m_MenuVolumeGroup);
        m_MenuVolumeGroup.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        m_MenuItemVGCreateVolume = createMenuItem(Resource.getString("MENU_ITEM_VOLUME_GROUP_CREATE_VOLUME"));
        m_MenuVolumeGroup.add(m_MenuItemVGCreateVolume);
        m_MenuVolumeGroup.add(new JSeparator());
        m_MenuItemLocateVG = createMenuItem(Resource.getString("MENU_ITEM_LOCATE_VG"));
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
        // Adding the two slot items to one ButtonGroup is what makes them behave as a radio
        // choice; without it both could be checked together.
        m_ControllerSlot = new ButtonGroup();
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
        // Same radio rule for RAID 0, 1, 3 and 5; items are added to the menu first and to the
        // group afterwards, and either order gives the same result.
        m_RaidLevelGroup = new ButtonGroup();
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
        nMnemonic = Resource.getChar("MENU_VOLUME_MNEMONIC");
        m_MenuVolume = createMenu(Resource.getString("MENU_VOLUME"), nMnemonic);
        m_JMenuBar.add(m_MenuVolume);
        // Volume menu with mnemonic and the shared popup listener, like Storage Array and Volume
        // Group.
        m_MenuVolume.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        m_MenuItemCreateVol = createMenuItem(Resource.getString("MENU_ITEM_VOLUME_CREATE"));
        m_MenuVolume.add(m_MenuItemCreateVol);
        m_MenuVolume.add(new JSeparator());
        m_MenuVolumeChange = createMenu(Resource.getString("MENU_VOLUME_CHANGE"));
        m_MenuVolume.add(m_MenuVolumeChange);
        m_MenuItemVolChangeModifyPriority = createMenuItem(Resource.getString("MENU_ITEM_MODIFY_PRIORITY"));
        m_MenuVolumeChange.add(m_MenuItemVolChangeModifyPriority);
        // Uses the same resource keys as the array-level cache and media scan items, but these are
        // separate JMenuItem objects, since a Swing component can sit in only one menu.
        m_MenuItemVolChangeCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
        m_MenuVolumeChange.add(m_MenuItemVolChangeCacheSettings);
        m_MenuItemVolChangeMediaScan = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
        m_MenuVolumeChange.add(m_MenuItemVolChangeMediaScan);
        m_MenuVolumeChange.add(new JSeparator());
        // The volume ownership submenu has its own slot radio items and its own ButtonGroup,
        // independent of the volume group one, so checking a slot here does not uncheck the volume
        // group slot.
        m_MenuVolChangeOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
        m_MenuVolItemSlotA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
        m_MenuVolChangeOwnership.add(m_MenuVolItemSlotA);
        m_MenuVolItemSlotB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
        m_MenuVolChangeOwnership.add(m_MenuVolItemSlotB);
        m_VolControllerSlot = new ButtonGroup();
        m_VolControllerSlot.add(m_MenuVolItemSlotA);
        m_VolControllerSlot.add(m_MenuVolItemSlotB);
        m_MenuVolumeChange.add(m_MenuVolChangeOwnership);
        m_MenuVolumeChange.add(new JSeparator());
        // The segment size submenu is created empty here and added under Change.
        m_MenuSegmentSize = createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
        m_MenuVolumeChange.add(m_MenuSegmentSize);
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
        // Snapshot submenu with create, disable and re-create items.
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
        nMnemonic = Resource.getChar("MENU_CONTROLLER_MNEMONIC");
        m_MenuController = createMenu(Resource.getString("MENU_CONTROLLER"), nMnemonic);
        m_JMenuBar.add(m_MenuController);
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
        // Quiesce and unquiesce are radio items; the group built a few lines below keeps only one
        // of them checked.
        m_MenuItemUnQuiesceCtrl = createRadioMenuItem(Resource.getString("MENU_ITEM_UNQUIESCE_CTRL"));
        m_MenuControllerState.add(m_MenuItemUnQuiesceCtrl);
        m_MenuItemQuiesceCtrl = createRadioMenuItem(Resource.getString("MENU_ITEM_QUIESCE_CTRL"));
        m_MenuControllerState.add(m_MenuItemQuiesceCtrl);
        m_MenuController.add(new JSeparator());
        m_ControllerDataTransModeGroup = new ButtonGroup();
        m_ControllerDataTransModeGroup.add(m_MenuItemUnQuiesceCtrl);
        m_ControllerDataTransModeGroup.add(m_MenuItemQuiesceCtrl);
        // Controller change submenu holding the active item and the loop ID item, split by a
        // separator.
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
        nMnemonic = Resource.getChar("MENU_DRIVE_MNEMONIC");
        // Drive menu with mnemonic and the shared popup listener.
        m_MenuDrive = createMenu(Resource.getString("MENU_DRIVE"), nMnemonic);
        m_JMenuBar.add(m_MenuDrive);
        m_MenuDrive.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        m_MenuItemLocateDrive = createMenuItem(Resource.getString("MENU_ITEM_LOCATE_DRIVE"));
        m_MenuDrive.add(m_MenuItemLocateDrive);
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
        nMnemonic = Resource.getChar("MENU_HELP_MNEMONIC");
        // The Help menu is built now so its items can get help bindings, but it is added to the
        // menu bar only at the very end.
        m_MenuHelp = createMenu(Resource.getString("MENU_HELP"), nMnemonic);
        m_MenuItemContents = createMenuItem(Resource.getString("MENU_ITEM_CONTENTS"));
        m_MenuHelp.add(m_MenuItemContents);
        m_MenuHelp.addSeparator();
        m_MenuItemRecoveryProcedures = createMenuItem(Resource.getString("MENU_ITEM_REC_PROCS"));
        m_MenuHelp.add(m_MenuItemRecoveryProcedures);
        m_MenuHelp.addSeparator();
        m_MenuItemAbout = createMenuItem(Resource.getString("MENU_ITEM_ABOUT"));
        m_MenuHelp.add(m_MenuItemAbout);
        // Binds the two help items to the rec_procedures and use_help_SAM topics; when help failed
        // to load, these items get no help binding.
        if (m_MainHelpBroker != null)
        {
            m_MainHelpBroker.enableHelpOnButton(m_MenuItemRecoveryProcedures, "rec_procedures", null);
            m_MainHelpBroker.enableHelpOnButton(m_MenuItemContents, "use_help_SAM", null);
        }
        m_MiddlePanel = new JPanel();
        m_MiddlePanel.setLayout(new BorderLayout(0, 0));
        // The menu bar is installed before the tool bar exists; setJMenuBar places it outside the
        // content pane, so the later content pane layout does not affect it.
        setJMenuBar(m_JMenuBar);
        m_ToolBar = new JToolBar();
        // The tool bar cannot be dragged off, and its zero margin keeps the buttons flush with its
        // edges.
        m_ToolBar.setFloatable(false);
        m_ToolBar.setMargin(new Insets(0, 0, 0, 0));
        m_ButtonCreateVolume = new JButton();
        m_ToolBar.add(m_ButtonCreateVolume);
        // Each button takes an icon from the global SamResource set, a tooltip from local
        // resources, the shared listener and a raised bevel border (BevelBorder type 0 is RAISED).
        m_ButtonCreateVolume.setIcon(SamResource.getGlobalIcon("ICON_VOLUME_CREATE"));
        m_ButtonCreateVolume.setToolTipText(Resource.getString("BUTTON_CREATE_VOLUME_TOOLTIP"));
        m_ButtonCreateVolume.addActionListener(m_MenuAndToolBarListener);
        m_ButtonCreateVolume.setBorderPainted(true);
        m_ButtonCreateVolume.setBorder(new BevelBorder(0));
        m_ToolBar.addSeparator();
        m_ButtonEventLog = new JButton();
        m_ToolBar.add(m_ButtonEventLog);
        m_ButtonEventLog.setIcon(SamResource.getGlobalIcon("ICON_VIEW_EVENT_LOG"));
        m_ButtonEventLog.setToolTipText(Resource.getString("BUTTON_EVENT_LOG_TOOLTIP"));
        m_ButtonEventLog.addActionListener(m_MenuAndToolBarListener);
        m_ButtonEventLog.setBorderPainted(true);
        m_ButtonEventLog.setBorder(new BevelBorder(0));
        m_ToolBar.addSeparator();
        m_ButtonPerfMon = new JButton();
        m_ToolBar.add(m_ButtonPerfMon);
        m_ButtonPerfMon.setIcon(SamResource.getGlobalIcon("ICON_PERFORMANCE_MONITOR"));
        m_ButtonPerfMon.setToolTipText(Resource.getString("BUTTON_PERF_MONITOR_TOOLTIP"));
        m_ButtonPerfMon.addActionListener(m_MenuAndToolBarListener);
        m_ButtonPerfMon.setBorderPainted(true);
        m_ButtonPerfMon.setBorder(new BevelBorder(0));
        m_ToolBar.addSeparator();
        // Takes this frame and two icons in its constructor instead of a setIcon call; otherwise
        // it is set up like the other buttons.
        m_ButtonRecover = new TwoStateAnimatedButton(this, SamResource.getGlobalIcon("ICON_RECOVERY_GURU_OPTIMAL"), SamResource.getGlobalIcon("ICON_RECOVERY_GURU_NEEDS_ATTENTION"));
        m_ToolBar.add(m_ButtonRecover);
        m_ButtonRecover.setToolTipText(Resource.getString("BUTTON_RECOVERY_GURU_TOOLTIP"));
        m_ButtonRecover.addActionListener(m_MenuAndToolBarListener);
        m_ButtonRecover.setBorderPainted(true);
        m_ButtonRecover.setBorder(new BevelBorder(0));
        m_ToolBar.addSeparator();
        m_ButtonFind = new JButton();
        m_ToolBar.add(m_ButtonFind);
        m_ButtonFind.setIcon(SamResource.getGlobalIcon("ICON_FIND"));
        m_ButtonFind.setToolTipText(Resource.getString("BUTTON_FIND_TOOLTIP"));
        m_ButtonFind.addActionListener(m_MenuAndToolBarListener);
        m_ButtonFind.setBorderPainted(true);
        m_ButtonFind.setBorder(new BevelBorder(0));
        // Bold tab font: style 1 is Font.BOLD, keeping the middle panel's default font name and
        // size.
        Font boldFont = new Font(m_MiddlePanel.getFont().getName(), 1, m_MiddlePanel.getFont().getSize());
        m_TabPane.setFont(boldFont);
        // The frame is notified through its ChangeListener method whenever the selected tab
        // changes.
        m_TabPane.addChangeListener(this);
        // BorderLayout puts the tool bar across the top of the middle panel.
        m_MiddlePanel.add("North", m_ToolBar);
        // The logical/physical view gets this frame and the shared facade; the frame then
        // registers for its selection and popup-launch events.
        m_ConfigurationView = new ConfigurationView(this, m_StorageArrayFacade);
        m_ConfigExecutor = m_ConfigurationView.getConfigExecutor();
        m_ConfigurationView.addSelectionListener(this);
        m_ConfigurationView.addLaunchPopupListener(this);
        m_ConfigurationView.setBorder(BorderFactory.createEmptyBorder());
        // Added first, so it is tab 0 and the tab shown when the window opens.
        m_TabPane.addTab(Resource.getString("LABEL_LOGICAL_PHYSICAL"), Resource.getIcon(this.getClass(), "ICON_CONFIG_VIEW_TAB"), m_ConfigurationView, Resource.getString("LOGICAL_PHYSICAL_TAB_TOOLTIP"));
        // The mapping view gets the shared facade, this frame and the help broker, which may be
        // null when help failed to load.
        m_MappingView = new MappingView(m_StorageArrayFacade, this, m_MainHelpBroker, 1);
        m_MappingExecutor = m_MappingView.getMappingExecutor();
        m_MappingView.addSelectionListener(this);
        m_MappingView.addLaunchPopupListener(this);
        m_MappingView.setBorder(BorderFactory.createEmptyBorder());
        // The tab pane fills the centre of the middle panel, below the tool bar.
        m_MiddlePanel.add("Center", m_TabPane);
        m_MappingView.setBorder(BorderFactory.createEmptyBorder());
        // Added second, so it is tab 1.
        m_TabPane.addTab(Resource.getString("LABEL_MAPPINGS"), Resource.getIcon(this.getClass(), "ICON_MAPPING_VIEW_TAB"), m_MappingView, Resource.getString("MAPPINGS_TAB_TOOLTIP"));
        getContentPane().add("Center", m_MiddlePanel);
        JPanel southPanel = new JPanel();
        // BoxLayout axis 0 is X_AXIS, so status items run left to right; BevelBorder type 1 is
        // LOWERED.
        southPanel.setLayout(new BoxLayout(southPanel, 0));
        southPanel.setBorder(new BevelBorder(1));
        // Four-pixel struts keep the labels off the edges and apart from each other.
        southPanel.add(Box.createHorizontalStrut(4));
        m_StorPartLicenseLabel = new JLabel();
        southPanel.add(m_StorPartLicenseLabel);
        m_SnapshotLicenseLabel = new JLabel();
        southPanel.add(Box.createHorizontalStrut(4));
        southPanel.add(m_SnapshotLicenseLabel);
        // The glue takes all spare width, pushing the partition count label to the right edge
        // while the two license labels stay on the left.
        southPanel.add(Box.createHorizontalGlue());
        m_PartitionCountLabel = new JLabel();
        southPanel.add(m_PartitionCountLabel);
        southPanel.add(Box.createHorizontalStrut(4));
        // Runs only after the three status labels exist.
        configureStatusPanel();
        getContentPane().add(southPanel, "South");
        // Swing gives a component only one parent, so this second add takes the status bar out of
        // the content pane and places it at the bottom of the middle panel, below the tabs.
        m_MiddlePanel.add("South", southPanel);
        // Two JMenus that are never added to the menu bar, each holding one create-volume item;
        // they are kept in fields for later use as popups.
        m_FreeCapacityPopup = new JMenu();
        m_FreeCapacityPopupCreateVolume = createMenuItem(Resource.getString("MENU_ITEM_FREE_CREATE_VOLUME"));
        m_FreeCapacityPopup.add(m_FreeCapacityPopupCreateVolume);
        m_UnconfiguredPopup = new JMenu();
        m_UnconfiguredCreateVolume = createMenuItem(Resource.getString("MENU_ITEM_UNCONFIGURED_CREATE_VOLUME"));
        m_UnconfiguredPopup.add(m_UnconfiguredCreateVolume);
        // Runs after every menu, button and status label exists.
        setupFeatureBroker();
        // Appending Help last puts it after every menu added to the bar before it.
        m_JMenuBar.add(m_MenuHelp);
    }
}
