/*
 * Declares the main storage-array management window: a Swing frame that holds the menu bar,
 * toolbar, tabbed and split panes, and three separate copies of the storage-array commands (menu
 * bar, storage-array entry menu, storage-array popup) plus contextual menus for volumes,
 * snapshots, repositories, controllers, drives and the root. Fields for the current storage array,
 * its controllers, the current selection and the object behind each contextual menu start empty
 * and are filled in once the frame is running. Two small listeners do the only work in this part
 * of the class: one hides every open submenu when its parent popup closes, and the other swallows
 * mouse clicks.
 */
package zaltevo.v0800api05.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0800api05.sam.FeatureBrokerInterface;
import zaltevo.v0800api05.sam.PreferenceStore;
import zaltevo.v0800api05.sam.PreferenceStoreProvider;
import zaltevo.v0800api05.sam.configuration.ConfigViewExecutor;
import zaltevo.v0800api05.sam.configuration.ConfigurationView;
import zaltevo.v0800api05.sam.jal.ControllerInfo;
import zaltevo.v0800api05.sam.jal.DiscoveredController;
import zaltevo.v0800api05.sam.jal.DriveInfo;
import zaltevo.v0800api05.sam.jal.GhostVolumeInfo;
import zaltevo.v0800api05.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0800api05.sam.jal.StorageArrayFacade;
import zaltevo.v0800api05.sam.jal.StorageArrayInfo;
import zaltevo.v0800api05.sam.jal.StorageArrayListener;
import zaltevo.v0800api05.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.mapping.MappingExecutor;
import zaltevo.v0800api05.sam.mapping.MappingView;
import zaltevo.v0800api05.sam.util.IconFrameHelpBroker;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0800api05.sam.util.SelectionListener;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Because the frame implements six listener and provider interfaces, other code can pass this one
 * object wherever any of those roles is expected, so the frame both receives selection,
 * storage-array, popup-launch and change notifications and supplies a preference store.
 */
public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener {
    /**
     * These package-private static finals can be read by other classes in the package without a
     * MainFrame instance.
     */
    final static int NUM_PANELS = 2;
    /**
     * The two view names are plain strings, so any code comparing them must match them exactly,
     * including spaces and case.
     */
    final static String CONFIGURATION_VIEW = "Configuration View";
    final static String MAPPING_VIEW = "Mapping View";
    final static int STATUS_ICON_OFFSET = 4;
    /**
     * The key embeds this class's package and class name, so it cannot clash with a key built the
     * same way for another class.
     */
    final static String WINDOW_BOUNDS_KEY = "zaltevo.v0800api05.sam.main.MainFrame_BOUNDS";
    final static long SLEEP_TIME = 500L;
    final static int CONTROLLER_A = 1;
    final static int CONTROLLER_B = 2;
    /**
     * The counter starts at zero for each new frame because it is an instance field, not a static
     * one.
     */
    int m_NotifyCount = 0;
    /**
     * The wait cursor is looked up once when the frame is built and then reused, instead of being
     * fetched again each time it is needed.
     */
    Cursor m_WaitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    JPanel m_MiddlePanel;
    JSplitPane m_SplitPane;
    /**
     * Field initializers run before the constructor body, so the tabbed pane already exists there,
     * while the middle panel and split pane above stay null until something assigns them.
     */
    JTabbedPane m_TabPane = new JTabbedPane();
    // Data
    public StorageArrayFacade m_StorageArrayFacade = null;
    /**
     * The array information, controller list and selected controller all start null, so any code
     * that reads them before a storage array is attached has to handle null.
     */
    StorageArrayInfo   m_StorageArrayInfo = null;
    /**
     * A null list here means no list has been assigned yet, which is a different state from an
     * empty array of controllers.
     */
    DiscoveredController[] m_ControllerList = null;
    ControllerInfo m_SelectedController = null;
    // Button Groups
    ButtonGroup m_SegmentSizeGroup = new ButtonGroup();
    ButtonGroup    m_RaidLevelGroup;
    ButtonGroup    m_ControllerModeGroup;
    ButtonGroup    m_ControllerDataTransModeGroup;
    // View
    boolean m_IsRunning = true;
    IconFrameHelpBroker m_MainHelpBroker = null;

    /**
     * Starts false, so any one-time component adjustment that checks this flag has not happened
     * yet on a new frame.
     */
    boolean m_ComponentsAdjusted = false;
    MenuAndToolBarListener m_MenuAndToolBarListener;
    ConfigurationView m_ConfigurationView;
    ConfigViewExecutor m_ConfigExecutor;
    SelectionEvent m_CurrentSelection = null;

    public MappingView m_MappingView;
    MappingExecutor m_MappingExecutor;

    /**
     * The initial value is a single space, which equals neither CONFIGURATION_VIEW nor
     * MAPPING_VIEW, so at first no view counts as current.
     */
    String m_CurrentView = " ";

    //Menu Bar
    JMenuBar m_JMenuBar;

    /**
     * The indentation of the menu fields follows the menu tree, but the real nesting depends on
     * where each item is added to its parent menu, not on how the fields are laid out here.
     */
    JMenu m_MenuStorageArray;
        //Added - Locate
        JMenu m_MenuSALocate;
        JMenuItem m_MenuItemLocate;
        JMenuItem m_MenuItemStopLocate;
        //Added - Configure
        JMenu m_MenuConfigure;
        JMenuItem m_MenuItemAutoConfig;
        JMenuItem m_MenuItemSaveConfiguration;
        JMenuItem m_MenuItemClearConfig;
        //Added - Feature
        JMenu m_MenuFeature;
        JMenuItem m_MenuItemFeatureEnable;
        JMenuItem m_MenuItemFeatureDisable;
        JMenuItem m_MenuItemFeatureList;
        JMenuItem m_MenuRLSData;
        JMenuItem m_MenuItemRecoverSA;
        //Added - Monitor Performance menu item
        JMenuItem m_MenuItemPerfMon;
        //Added - Download
        JMenu m_MenuDownload;
        JMenuItem m_MenuItemDownloadFirmware;
        JMenuItem m_MenuItemDownloadNVSram;
        //Download menu end
        //Change menu start
        //Added Change menu
        JMenu m_MenuStorageArrayChange;
        JMenuItem m_MenuItemRedistVolumes;
        JMenuItem m_MenuItemSetClock;
        //Added Change menu end
        //Added storage array Properties menu start
        JMenu m_MenuStorageArrayProperties;
        JMenuItem m_MenuItemCacheSettings;
        JMenuItem m_MenuItemMediaScan;
        JMenuItem m_MenuChangePassword;
        JMenuItem m_MenuChangeHostType;
        JMenuItem m_MenuItemTrayOrder;
        JMenuItem m_MenuItemRenameSA;
        //Storage Array Properties menu end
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
        JMenuItem   m_MenuItemLocateVG;
        JMenu   m_MenuVolumeGroupChange;
            JMenu   m_MenuChangeOwnership;
                /**
                 * Within a ButtonGroup at most one button can be selected at a time, so selecting
                 * one slot item deselects the other once both are members of the group.
                 */
                JRadioButtonMenuItem    m_MenuItemSlotA;
                JRadioButtonMenuItem    m_MenuItemSlotB;
                ButtonGroup             m_ControllerSlot;
            JMenu   m_MenuChangeRaidLevel;
                /**
                 * RAID 0, 1, 3 and 5 are radio items; choosing one deselects the others only if
                 * they share a ButtonGroup.
                 */
                JRadioButtonMenuItem    m_MenuItemRaid0;
                JRadioButtonMenuItem    m_MenuItemRaid1;
                JRadioButtonMenuItem    m_MenuItemRaid3;
                JRadioButtonMenuItem    m_MenuItemRaid5;
            JMenuItem m_MenuItemAddFreeCap;
            JMenuItem m_MenuItemDefragment;
        JMenu   m_MenuVolumeGroupPlace;
            JMenuItem   m_MenuItemOnlineVG;
            JMenuItem   m_MenuItemOfflineVG;
            JMenuItem   m_MenuItemInitVG;
            JMenuItem   m_MenuItemReviveVG;
            JMenuItem   m_MenuItemRedundancyVG;
        JMenuItem   m_MenuItemDeleteVG;
    JMenu   m_MenuVolume;
        JMenuItem   m_MenuItemCreateVol;
        JMenu   m_MenuVolumeChange;
            JMenuItem   m_MenuItemVolChangeModifyPriority;
            JMenuItem   m_MenuItemVolChangeMediaScan;
            JMenuItem   m_MenuItemVolChangeCacheSettings;
            JMenu   m_MenuVolChangeOwnership;
                JRadioButtonMenuItem    m_MenuVolItemSlotA;
                JRadioButtonMenuItem    m_MenuVolItemSlotB;
                ButtonGroup             m_VolControllerSlot;
        JMenu   m_MenuSegmentSize;
        JMenuItem   m_MenuItemFormatVol;
        JMenuItem   m_MenuItemDeleteVol;
        JMenuItem   m_MenuItemRenameVol;
        JMenu   m_MenuVolumeSnapshot;
            JMenuItem   m_MenuItemCreateSnapshot;
            JMenuItem   m_MenuItemDisableSnapshot;
            JMenuItem   m_MenuItemReCreateSnapshot;
        JMenuItem   m_MenuItemPropertiesVol ; //New Menu for Vol Properties
        JMenuItem   m_MenuItemIncreaseCapVol;
    JMenu   m_MenuController;
        JMenu   m_MenuControllerPlace;
            JMenuItem   m_MenuItemOnlineCtrl;
            JMenuItem   m_MenuItemOfflineCtrl;
        JMenu   m_MenuControllerState;
            JRadioButtonMenuItem    m_MenuItemQuiesceCtrl;
            JRadioButtonMenuItem    m_MenuItemUnQuiesceCtrl;
        JMenu   m_MenuControllerChange;
            JMenuItem   m_MenuItemActive;
            JMenuItem   m_MenuItemControllerLoopID;
            JMenuItem   m_MenuItemRunDiagCtrl;
        JMenuItem   m_MenuItemPropertiesCtrl;
    JMenu   m_MenuDrive;
        JMenuItem   m_MenuItemLocateDrive;
        JMenu   m_MenuDriveHotSpare;
            JMenuItem   m_MenuItemSetSpareDrive;
            JMenuItem   m_MenuItemUnsetSpareDrive;
        JMenuItem   m_MenuItemFailDrive;
        JMenuItem   m_MenuItemReviveDrive;
        JMenuItem   m_MenuItemReconstructDrive;
        JMenuItem   m_MenuItemInitializeDrive;
        //New Menu for Drive Properties
        JMenuItem   m_MenuItemPropertiesDrive;
    JMenu m_MenuHelp;
        JMenuItem m_MenuItemContents;
        JMenuItem m_MenuItemRecoveryProcedures;
        JMenuItem m_MenuItemAbout;
    /**
     * The free-capacity and unconfigured menus are JMenu objects, not JPopupMenu objects, so their
     * items appear through each menu's own popup.
     */
    JMenu m_FreeCapacityPopup;
        JMenuItem m_FreeCapacityPopupCreateVolume;
    JMenu m_UnconfiguredPopup;
        JMenuItem m_UnconfiguredCreateVolume;

    // Submenu Listener
    class RemoveSubmenus implements PopupMenuListener{
        public void popupMenuCanceled(PopupMenuEvent e) { }
        /**
         * Only the direct children returned by getSubElements are visited; a submenu nested inside
         * another submenu is not reached by this loop.
         */
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            // The event source is cast to JPopupMenu, so the listener should only be registered on
            // popup menus; on any other source the cast throws ClassCastException.
            MenuElement[] elements = ((JPopupMenu) e.getSource()).getSubElements();
            for (int i = 0; i < elements.length; i++) {
                // Plain items and separators are skipped, because only a JMenu owns a popup that
                // can stay visible.
                if (elements[i] instanceof JMenu) {
                    ((JMenu) elements[i]).getPopupMenu().setVisible(false);
                }
            }
        }
        /**
         * Cancel and show events need no handling, because the cleanup only has to happen when the
         * popup becomes invisible.
         */
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) { }
    }
    /**
     * The listener keeps no state of its own, so this one instance can be registered on many
     * popups at once.
     */
    RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();

    // Toolbar
    JToolBar m_ToolBar;
    JButton m_ButtonCreateVolume;
    JButton m_ButtonEventLog;
    JButton m_ButtonPerfMon;
    TwoStateAnimatedButton m_ButtonRecover;
    JButton m_ButtonFind;
    JToggleButton m_ButtonConfigView;
    JToggleButton m_ButtonMappingView;
    /**
     * A ButtonGroup lets at most one member be selected, which keeps the two view toggle buttons
     * mutually exclusive once both are added.
     */
    ButtonGroup m_ViewGroup = new ButtonGroup();
    PreferenceStore m_PreferenceStore;
    JLabel m_StorPartLicenseLabel;
    JLabel m_SnapshotLicenseLabel;
    JLabel  m_PartitionCountLabel;
    /**
     * The feature broker starts null, so code that reads it has to cope with a frame that has no
     * broker yet.
     */
    FeatureBrokerInterface m_FeatureBroker = null;
    /**
     * This initializer passes this before the constructor finishes; that is harmless here because
     * the listener only stores the reference.
     */
    GlassMouseListener m_GlassMouseListener = new GlassMouseListener(this);
    /**
     * Both private flags start false on every new frame.
     */
    private boolean m_MainFrameDisposed=false;
    private boolean m_NoRepaint =false;

    /**
     * Declared static, so it holds no hidden link to an enclosing frame and receives its frame
     * only through the constructor argument.
     */
    static class GlassMouseListener extends MouseAdapter{
        private final MainFrame mainFrame;
        GlassMouseListener(MainFrame mainFrame) {
            this.mainFrame = mainFrame;
        }
        /**
         * Consuming the click marks it as handled, so any later listener that checks isConsumed
         * will ignore it.
         */
        public void mouseClicked(MouseEvent e) {
            // maybe a menu event arrives here - forget it
            e.consume();
        }
    }

    //Contextual Menu for Volumes
    JMenu   m_PopupMenuVolumeSegmentSize;
    ButtonGroup m_PopupVolumeSegmentSizeGroup;
    /**
     * A Swing component can belong to only one parent at a time, which is why the volume popup has
     * its own items instead of sharing the volume menu-bar items.
     */
    JMenu   m_PopupMenuVolume;
        JMenuItem m_PopupMenuItemVolumeViewComponents;
        JMenu       m_PopupMenuVolumeChange;
            JMenuItem   m_PopupMenuItemVolumeModificationPriority;
            JMenuItem   m_PopupMenuItemVolumeCacheSettings;
            JMenuItem   m_PopupMenuItemVolumeMediaScanSettings;
            JMenu       m_PopupMenuVolumeControllerOwnership;
                JRadioButtonMenuItem    m_PopupMenuItemVolumeControllerA;
                JRadioButtonMenuItem    m_PopupMenuItemVolumeControllerB;
                ButtonGroup m_VolumeControllerGroup;
        JMenuItem   m_PopupMenuItemVolumeIncreaseCapacity;
        JMenuItem   m_PopupMenuItemVolumeCreateSnapshotVolume;
        JMenuItem   m_PopupMenuItemVolumeInitialize;
        JMenuItem   m_PopupMenuItemVolumeDelete;
        JMenuItem   m_PopupMenuItemVolumeRename;
        JMenuItem   m_PopupMenuItemVolumeProperties;
    VolumeInfo  m_VolumeInfo; // Reference to the volumeInfo associated with this Contextual Menu

    //Contextual Menu for Snapshot
    JMenu   m_PopupMenuSnapshot;
        JMenuItem   m_PopupMenuItemSnapshotViewComponents;
        JMenuItem   m_PopupMenuItemSnapshotGotoRepositoryVol;
        JMenuItem   m_PopupMenuItemSnapshotDelete;
        JMenuItem   m_PopupMenuItemSnapshotRename;
        JMenuItem   m_PopupMenuItemSnapshotDisable;
        JMenuItem   m_PopupMenuItemSnapshotRecreate;
        JMenuItem   m_PopupMenuItemSnapshotProperties; //new
    SnapshotVolumeInfo  m_SnapshotInfo; // Reference to the Snapshot Info associated with this Contextual Menu

    //Contextual menu for Repository Volume
    JMenu   m_PopupMenuRepository;
        JMenuItem   m_PopupMenuItemRepositoryComponents;
        JMenuItem   m_PopupMenuItemRepositoryGotoSnapshotVol;
        JMenu       m_PopupMenuRepositoryChange;
            JMenuItem   m_PopupMenuItemRepositoryModificationPriority;
            JMenuItem   m_PopupMenuItemRepositoryCacheSettings;
            JMenuItem   m_PopupMenuItemRepositoryMediaScanSettings;
        JMenuItem   m_PopupMenuItemRepositoryIncreaseCapacity;
        JMenuItem   m_PopupMenuItemRepositoryRename;
        JMenuItem   m_PopupMenuItemRepositoryProperties;
    /**
     * The repository popup keeps a volume and a ghost volume reference, both null until assigned.
     */
    VolumeInfo      m_RepositoryVol;
    GhostVolumeInfo m_GhostVol;

    // Contextual Menu for Controllers
    JMenu   m_PopupMenuController;
        JMenuItem   m_PopupMenuItemControllerComponents;
        JMenu   m_PopupMenuControllerPlace;
            JMenuItem   m_PopupMenuItemControllerOnline;
            JMenuItem   m_PopupMenuItemControllerOffline;
        JMenu   m_PopupMenuControllerDataTransfer;
            JMenuItem   m_PopupMenuItemControllerEnable;
            JMenuItem   m_PopupMenuItemControllerDisable;
            ButtonGroup m_PopupMenuControllerDataTransferGroup;
        JMenu   m_PopupMenuControllerChange;
            JMenuItem   m_PopupMenuItemControllerModeToActive;
            JMenuItem   m_PopupMenuItemControllerPreferredID;
            JMenuItem   m_PopupMenuItemControllerRunDiagnostics;
        JMenuItem   m_PopupMenuItemControllerProperties;
    ControllerInfo  m_ControllerInfo; // Reference to the m_ControllerInfo associated with this Contextual Menu

    //contextual menu for Drives
    JMenu   m_PopupMenuDrive;
        JMenuItem   m_PopupMenuItemDriveComponents;
        JMenuItem   m_PopupMenuItemDriveCreateVol;
        JMenuItem   m_PopupMenuItemDriveLocate;
        JMenu   m_PopupMenuDriveHotSpare;
            JMenuItem   m_PopupMenuItemDriveHotSpareAssign;
            JMenuItem   m_PopupMenuItemDriveHotSpareUnassign;
        JMenuItem   m_PopupMenuItemDriveFail;
        JMenuItem   m_PopupMenuItemDriveRevive;
        JMenuItem   m_PopupMenuItemDriveReconstruct;
        JMenuItem   m_PopupMenuItemDriveInitialize;
        JMenuItem   m_PopupMenuItemDriveProperties; // new Menu item
    /**
     * Unlike the other contextual menus, the drive popup refers to an array of drives, so a single
     * popup can act on several drives at once.
     */
    DriveInfo[]     m_DriveInfo;

    // Contextual for root
    JMenu   m_RootMenu;
        JMenuItem   m_RootCreateClusterPopupItem;
        JMenuItem   m_RootCreateHostPopupItem;
        JMenuItem   m_RootSANStoragePartitionPopupItem;
        JMenuItem   m_RootShowHostPortInfoPopupItem;


    //Contextual Menu for Storage ArrayEntry
    /** ForView - */
    JMenuItem   m_MenuItemSAViewProfile;
    /** ForLocate - */
    JMenu m_MenuSALocateMapping;
        JMenuItem   m_MenuItemSALocateFlash;
        JMenuItem   m_MenuItemSALocateStop;
    /** ForConfiguration - */
    JMenu m_MenuSAConfigure;
        JMenuItem   m_MenuItemSAConfigureAuto;
        JMenuItem   m_MenuItemSAConfigureSave;
        JMenuItem   m_MenuItemSAConfigureReset;
    /** ForFeature -*/
    JMenu m_MenuSAFeature;
        JMenuItem   m_MenuItemSAFeatureEnable;
        JMenuItem   m_MenuItemSAFeatureDisable;
        JMenuItem   m_MenuItemSAFeatureList;
    /** ForRecovery -*/
    JMenuItem   m_MenuItemSARecoveryGuru;
    /**ForPerfMonMapping -*/
    JMenuItem   m_MenuItemSAPerfMon;
    /**ForDownload -*/
    JMenu m_MenuSADownload;
        JMenuItem   m_MenuItemSADownloadFirmware;
        JMenuItem   m_MenuItemSADownloadNVSram;
    /** forChange -*/
    JMenu m_MenuSAChange;
        JMenuItem   m_MenuItemSAChangePassword;
        JMenuItem   m_MenuItemSAChangeHostType;
        JMenuItem   m_MenuItemSAChangeTrayOrder;
        JMenuItem   m_MenuItemSAChangeCacheSettings;
        JMenuItem   m_MenuItemSAChangeMediaScanSettings;
        JMenuItem   m_MenuItemSASetClock;
        JMenuItem   m_MenuItemSARedistVolumes;
        JMenuItem   m_MenuItemSARLSData;
        JMenuItem   m_MenuItemSARename;
    /** For Exit-*/
    JMenuItem   m_MenuItemSAExit;


    // Menu item for the Storage Array Entry
    JMenu   m_PopupMenuSA;
    /** For View-  */
    JMenuItem   m_PopupMenuItemSAViewProfile;
    /** For Locate */
    JMenu   m_PopupMenuSALocate;
        JMenuItem   m_PopupMenuItemSALocateFlash;
        JMenuItem   m_PopupMenuItemSALocateStop;
    /** For Create Volume */
    JMenuItem   m_PopupMenuItemSACreateVolume;
    /** For Configuration */
    JMenu   m_PopupMenuSAConfiguration;
        JMenuItem   m_PopupMenuItemSAConfigurationAutomatic;
        JMenuItem   m_PopupMenuItemSAConfigurationSave;
        JMenuItem   m_PopupMenuItemSAConfigurationReset;
    /** For Features- */
    JMenu   m_PopupMenuSAFeatures;
        JMenuItem   m_PopupMenuItemSAFeaturesEnable;
        JMenuItem   m_PopupMenuItemSAFeaturesDisable;
        JMenuItem   m_PopupMenuItemSAFeaturesList;
    /** For Recovery-  */
    JMenuItem   m_PopupMenuItemSARecoveryGuru;
    /**For PerfMon  */
    JMenuItem   m_PopupMenuItemSAMonitorPerf;
    /** For Download */
    JMenu   m_PopupMenuSADownload;
        JMenuItem   m_PopupMenuItemSADownloadFirmware;
        JMenuItem   m_PopupMenuItemSADownloadNVSram;
    /** For Change-  */
    JMenu   m_PopupMenuSAChange;
        JMenuItem   m_PopupMenuItemSAChangePassword;
        JMenuItem   m_PopupMenuItemSAChangeHostType;
        JMenuItem   m_PopupMenuItemSAChangeTrayOrder;
        JMenuItem   m_PopupMenuItemSAChangeCacheSettings;
        JMenuItem   m_PopupMenuItemSAChangeMediaScan;
        JMenuItem   m_PopupMenuItemSASetClock;
        JMenuItem   m_PopupMenuItemSARedistVolumes;
        JMenuItem   m_PopupMenuItemSARLSDiag;
        JMenuItem   m_PopupMenuItemSARename;
    /** For Exit- */
    JMenuItem   m_PopupMenuItemSAExit;

}
