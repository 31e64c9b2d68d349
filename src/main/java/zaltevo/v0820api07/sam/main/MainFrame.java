package zaltevo.v0820api07.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0820api07.sam.FeatureBrokerInterface;
import zaltevo.v0820api07.sam.PreferenceStore;
import zaltevo.v0820api07.sam.PreferenceStoreProvider;
import zaltevo.v0820api07.sam.configuration.ConfigViewExecutor;
import zaltevo.v0820api07.sam.configuration.ConfigurationView;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DiscoveredController;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayListener;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0820api07.sam.mapping.MappingExecutor;
import zaltevo.v0820api07.sam.mapping.MappingView;
import zaltevo.v0820api07.sam.util.IconFrameHelpBroker;
import zaltevo.v0820api07.sam.util.LaunchPopupListener;
import zaltevo.v0820api07.sam.util.SelectionEvent;
import zaltevo.v0820api07.sam.util.SelectionListener;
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
 * Main window of the storage array manager. It holds the split and tab panes, the menu bar, the
 * toolbar, the popup menus and the currently selected array objects. Besides being a frame, it
 * listens for selection, array, popup, preference and change events.
 */
public class MainFrame extends JFrame
        implements ManagementAppV2, SelectionListener,
        StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener {


    //
    // JFrame components
    //
    JSplitPane m_SplitPane;
    /**
     * Created when the field is initialised, unlike the split pane, which stays null until
     * assigned.
     */
    JTabbedPane m_TabPane = new JTabbedPane();

    /**
     * Starts false, so no notification is treated as running when the frame is built.
     */
    boolean m_IsNotifyRunning = false;
    /**
     * Fetched once and kept, so the same wait cursor is reused each time it is shown.
     */
    Cursor m_WaitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    JPanel m_MiddlePanel;


    static final String CONFIGURATION_VIEW = "Configuration View";
    static final String MAPPING_VIEW = "Mapping View";

    static final long SLEEP_TIME = 500;

    static final int NUM_PANELS = 2;
    static final int STATUS_ICON_OFFSET = 4;
    static final int MAX_NOTIFY_WAIT = 30000;
    static final int LOGO_TOP_OFFSET = 1;
    static final int LOGO_RIGHT_OFFSET = 3;
    static final int LOGO_LEFT_OFFSET = 3;


    //
    // Swallows mouse clicks so they do not reach the components below
    //
    static class GlassMouseListener extends MouseAdapter {
        private final MainFrame m_Frame;

        GlassMouseListener(MainFrame frame) {
            m_Frame = frame;
        }

        /**
         * Only completed clicks are consumed. Presses, releases and drags still reach other
         * listeners on the same component.
         */
        public void mouseClicked(MouseEvent mouseEvent) {
            mouseEvent.consume();
        }
    }


    //
    // Hides any open submenus when their popup menu goes away
    //
    class RemoveSubmenus implements PopupMenuListener {
        /**
         * Nothing to do on cancel. Closing is handled when the popup becomes invisible.
         */
        public void popupMenuCanceled(PopupMenuEvent e) {
        }

        /**
         * The source is cast to JPopupMenu, so registering this listener on any other kind of
         * source throws ClassCastException here.
         */
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            Object source = e.getSource();
            MenuElement[] elements = ((JPopupMenu) source).getSubElements();
            // Only direct sub-elements are checked. A submenu nested inside another submenu is
            // reached only through its parent's popup, not by this loop.
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] instanceof JMenu) {
                    ((JMenu) elements[i]).getPopupMenu().setVisible(false);
                }
            }
        }

        /**
         * Nothing needs to be prepared before the popup is shown.
         */
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        }
    }


    /**
     * Controller numbering starts at 1, not 0, so these values cannot be used directly as array
     * indexes.
     */
    static final int CONTROLLER_A = 1;
    static final int CONTROLLER_B = 2;

    boolean m_IsRunning = true;

    IconFrameHelpBroker m_MainHelpBroker = null;

    boolean m_ComponentsAdjusted = false;

    MenuAndToolBarListener m_MenuAndToolBarListener;

    ConfigurationView m_ConfigurationView;
    ConfigViewExecutor m_ConfigExecutor;

    /**
     * Null until the first selection event arrives. Anything that reads it must handle that case.
     */
    SelectionEvent m_CurrentSelection = null;

    /**
     * The key embeds the package and class name. A frame from another package version therefore
     * reads and writes a separate entry.
     */
    static final String WINDOW_BOUNDS_KEY =
            "zaltevo.v0820api07.sam.main.MainFrame_BOUNDS";


    /**
     * Public and null until an array facade is attached.
     */
    public StorageArrayFacade m_StorageArrayFacade = null;
    StorageArrayInfo m_StorageArrayInfo = null;
    /**
     * Null, not empty, until a controller list is assigned.
     */
    DiscoveredController[] m_ControllerList = null;
    ControllerInfo m_SelectedController = null;
    //
    // Menu Components
    //
    ButtonGroup m_SegmentSizeGroup = new ButtonGroup();

    ButtonGroup m_RaidLevelGroup;
    ButtonGroup m_ControllerModeGroup;


    ButtonGroup m_ControllerDataTransModeGroup;


    public MappingView m_MappingView;

    MappingExecutor m_MappingExecutor;
    /**
     * A single space, which matches neither CONFIGURATION_VIEW nor MAPPING_VIEW. At start-up no
     * view counts as current.
     */
    String m_CurrentView = " ";

    JMenuBar m_JMenuBar;

    // Storage Array menu and	submenus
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

    JMenu m_MenuStorageArrayProperties;
    JMenuItem m_MenuItemCacheSettings;
    JMenuItem m_MenuItemMediaScan;
    JMenuItem m_MenuChangePassword;
    JMenuItem m_MenuChangeHostType;
    JMenuItem m_MenuItemTrayOrder;

    JMenuItem m_MenuItemRenameSA;
    JMenuItem m_MenuItemExit;

    // Menubar: View menu: 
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

    //
    // Mappings Menu
    //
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

    //
    // Volume Group Menu
    //
    JMenu m_MenuVolumeGroup;
    JMenuItem m_MenuItemVGCreateVolume;
    JMenuItem m_MenuItemLocateVG;

    // Volume Group > Change submenu
    JMenu m_MenuVolumeGroupChange;

    JMenu m_MenuChangeOwnership;
    /**
     * Both slot items belong to m_ControllerSlot. The group allows at most one of them to be
     * selected at a time.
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

    // Volume Group > Placement submenu
    JMenu m_MenuVolumeGroupPlace;
    JMenuItem m_MenuItemOnlineVG;
    JMenuItem m_MenuItemOfflineVG;
    JMenuItem m_MenuItemInitVG;
    JMenuItem m_MenuItemReviveVG;
    JMenuItem m_MenuItemRedundancyVG;
    JMenuItem m_MenuItemDeleteVG;

    //
    // Volume Menu
    //
    JMenu m_MenuVolume;
    JMenuItem m_MenuItemCreateVol;
    JMenu m_MenuRemoteMirroring;
    JMenuItem m_MenuItemRMCreate;

    JMenu m_MenuRMChange;
    JMenuItem m_MenuItemRMChangeModeToPrimary;
    JMenuItem m_MenuItemRMChangeModeToSecondary;
    JMenuItem m_MenuItemRMChangeSyncPriority;
    JMenuItem m_MenuItemRMRemoveMirrorRelationship;

    // 
    // Volume > Change submenu
    //
    JMenu m_MenuVolumeChange;
    JMenuItem m_MenuItemVolChangeModifyPriority;
    JMenuItem m_MenuItemVolChangeMediaScan;
    JMenuItem m_MenuItemVolChangeCacheSettings;

    JMenu m_MenuVolChangeOwnership;
    /**
     * Same one-of-two rule as the volume group ownership items, using a separate group,
     * m_VolControllerSlot.
     */
    JRadioButtonMenuItem m_MenuVolItemSlotA;
    JRadioButtonMenuItem m_MenuVolItemSlotB;
    ButtonGroup m_VolControllerSlot;

    // Segment size submenu
    JMenu m_MenuSegmentSize;


    JMenuItem m_MenuItemFormatVol;
    JMenuItem m_MenuItemDeleteVol;
    JMenuItem m_MenuItemRenameVol;

    // Snapshot Volume submenu
    JMenu m_MenuVolumeSnapshot;
    JMenuItem m_MenuItemCreateSnapshot;
    JMenuItem m_MenuItemDisableSnapshot;
    JMenuItem m_MenuItemReCreateSnapshot;

    JMenuItem m_MenuItemPropertiesVol;

    JMenuItem m_MenuItemIncreaseCapVol;

    //
    // Controller Menu
    //
    JMenu m_MenuController;

    //
    // Controller > Placement submenu
    //
    JMenu m_MenuControllerPlace;
    JMenuItem m_MenuItemOnlineCtrl;
    JMenuItem m_MenuItemOfflineCtrl;

    //
    // Controller > Data Transfer submenu
    //
    JMenu m_MenuControllerState;
    JRadioButtonMenuItem m_MenuItemQuiesceCtrl;
    JRadioButtonMenuItem m_MenuItemUnQuiesceCtrl;

    // Controller > Change submenu
    JMenu m_MenuControllerChange;
    JMenuItem m_MenuItemActive;
    JMenuItem m_MenuItemControllerLoopID;
    JMenuItem m_MenuItemRunDiagCtrl;

    JMenuItem m_MenuItemPropertiesCtrl;

    //
    // Drive Menu
    JMenu m_MenuDrive;
    JMenu m_MenuDriveLocate;
    JMenuItem m_MenuItemLocateDrive;
    JMenuItem m_MenuItemLocateDriveTray;

    JMenu m_MenuDriveHotSpare;
    JMenuItem m_MenuItemSetSpareDrive;
    JMenuItem m_MenuItemUnsetSpareDrive;

    JMenuItem m_MenuItemFailDrive;
    JMenuItem m_MenuItemReviveDrive;
    JMenuItem m_MenuItemReconstructDrive;
    JMenuItem m_MenuItemInitializeDrive;

    JMenuItem m_MenuItemPropertiesDrive;

    // Menubar: Help menu: 
    JMenu m_MenuHelp;
    JMenuItem m_MenuItemContents;
    JMenuItem m_MenuItemRecoveryProcedures;
    JMenuItem m_MenuItemAbout;

    JMenu m_FreeCapacityPopup;
    JMenuItem m_FreeCapacityPopupCreateVolume;
    JMenu m_UnconfiguredPopup;
    JMenuItem m_UnconfiguredCreateVolume;
    /**
     * One shared listener for the popup menus. Because it is an inner class, creating it here
     * captures this frame.
     */
    RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();
    // JToolBar
    JToolBar m_ToolBar;
    JButton m_ButtonCreateVolume;
    JButton m_ButtonEventLog;
    JButton m_ButtonPerfMon;
    TwoStateAnimatedButton m_ButtonRecover;
    JButton m_ButtonFind;
    JToggleButton m_ButtonConfigView;
    JToggleButton m_ButtonMappingView;
    /**
     * A ButtonGroup allows at most one selected member. The view toggles added to it therefore act
     * as a one-of-many choice.
     */
    ButtonGroup m_ViewGroup = new ButtonGroup();
    PreferenceStore m_PreferenceStore;
    JLabel m_StorPartLicenseLabel;
    JLabel m_SnapshotLicenseLabel;
    JLabel m_PartitionCountLabel;
    JLabel m_RemoteMirroringLicenseLabel;

    FeatureBrokerInterface m_FeatureBroker = null;

    /**
     * Receives this during field initialisation, before the constructor body has run. The listener
     * must only store the reference at this point, not call into the frame.
     */
    GlassMouseListener m_GlassMouseListener = new GlassMouseListener(this);

    // Flag to indicate mainframe is currently being disposed.
    private boolean m_MainFrameDisposed = false;
    /**
     * Starts false, so repainting is allowed by default.
     */
    private boolean m_NoRepaint = false;

    // Volume Popup
    JMenu m_PopupMenuVolumeSegmentSize;
    ButtonGroup m_PopupVolumeSegmentSizeGroup;
    JMenu m_PopupMenuVolume;
    JMenuItem m_PopupMenuItemVolumeViewComponents;


    JMenu m_PopupMenuVolumeChange;
    JMenuItem m_PopupMenuItemVolumeModificationPriority;
    JMenuItem m_PopupMenuItemVolumeCacheSettings;
    JMenuItem m_PopupMenuItemVolumeMediaScanSettings;

    JMenu m_PopupMenuVolumeControllerOwnership;
    /**
     * Grouped by m_VolumeControllerGroup, so selecting one controller deselects the other.
     */
    JRadioButtonMenuItem m_PopupMenuItemVolumeControllerA;
    JRadioButtonMenuItem m_PopupMenuItemVolumeControllerB;
    ButtonGroup m_VolumeControllerGroup;

    JMenuItem m_PopupMenuItemVolumeIncreaseCapacity;
    JMenuItem m_PopupMenuItemVolumeCreateMirrorVolume;
    JMenuItem m_PopupMenuItemVolumeCreateSnapshotVolume;
    JMenuItem m_PopupMenuItemVolumeInitialize;
    JMenuItem m_PopupMenuItemVolumeDelete;
    JMenuItem m_PopupMenuItemVolumeRename;
    JMenuItem m_PopupMenuItemVolumeProperties;
    /**
     * The volume the volume popup was opened for. It is null until a popup sets it.
     */
    VolumeInfo m_VolumeInfo;

    // MirrorVolume Popup
    JMenu m_PopupMenuMirrorVolume;
    JMenu m_PopupMenuMirrorVolumeChange;
    JMenuItem m_PopupMenuItemMirrorChangeModeToPrimary;
    JMenuItem m_PopupMenuItemMirrorChangeModeToSecondary;
    JMenuItem m_PopupMenuItemMirrorChangeSyncPriority;
    JMenuItem m_PopupMenuItemMirrorRemoveMirrorRelationship;
    JMenuItem m_PopupMenuItemLocalMirrorVolumeProperties;
    JMenuItem m_PopupMenuItemRemoteMirrorVolumeProperties;
    JMenuItem m_PopupMenuItemLocalMirrorVolumeViewComponents;
    JMenuItem m_PopupMenuItemRemoteMirrorVolumeViewComponents;

    // Special Volumes' Popups 
    // Snapshot
    JMenu m_PopupMenuSnapshot;
    JMenuItem m_PopupMenuItemSnapshotViewComponents;
    JMenuItem m_PopupMenuItemSnapshotGotoRepositoryVol;
    JMenuItem m_PopupMenuItemSnapshotDelete;
    JMenuItem m_PopupMenuItemSnapshotRename;
    JMenuItem m_PopupMenuItemSnapshotDisable;
    JMenuItem m_PopupMenuItemSnapshotRecreate;
    JMenuItem m_PopupMenuItemSnapshotProperties;
    /**
     * The snapshot the snapshot popup acts on. It is null until set.
     */
    SnapshotVolumeInfo m_SnapshotInfo;

    // repository
    JMenu m_PopupMenuRepository;
    JMenuItem m_PopupMenuItemRepositoryComponents;
    JMenuItem m_PopupMenuItemRepositoryGotoSnapshotVol;


    JMenu m_PopupMenuRepositoryChange;
    JMenuItem m_PopupMenuItemRepositoryModificationPriority;
    JMenuItem m_PopupMenuItemRepositoryCacheSettings;
    JMenuItem m_PopupMenuItemRepositoryMediaScanSettings;

    JMenuItem m_PopupMenuItemRepositoryIncreaseCapacity;
    JMenuItem m_PopupMenuItemRepositoryRename;
    JMenuItem m_PopupMenuItemRepositoryProperties;
    /**
     * These hold the objects the repository, volume group and mirror popups act on. They are
     * private, unlike the neighbouring fields, so only this class can set them.
     */
    private VolumeInfo m_RepositoryVol;
    private GhostVolumeInfo m_GhostVol;
    private VolumeGroupInfo m_VolumeGroup;
    private MirrorProxyVolumeInfo m_MirrorVolume;

    // mirror repository
    JMenu m_PopupMenuMirrorRepository;
    JMenuItem m_PopupMenuItemMirrorRepositoryProperties;

    // Controller Popup
    JMenu m_PopupMenuController;
    JMenuItem m_PopupMenuItemControllerComponents;
    JMenu m_PopupMenuControllerPlace;
    JMenuItem m_PopupMenuItemControllerOnline;
    JMenuItem m_PopupMenuItemControllerOffline;

    JMenu m_PopupMenuControllerDataTransfer;
    JMenuItem m_PopupMenuItemControllerEnable;
    JMenuItem m_PopupMenuItemControllerDisable;
    ButtonGroup m_PopupMenuControllerDataTransferGroup;

    JMenu m_PopupMenuControllerChange;
    JMenuItem m_PopupMenuItemControllerModeToActive;
    JMenuItem m_PopupMenuItemControllerPreferredID;
    JMenuItem m_PopupMenuItemControllerRunDiagnostics;
    JMenuItem m_PopupMenuItemControllerProperties;
    /**
     * The controller the controller popup acts on. It is kept apart from m_SelectedController.
     */
    ControllerInfo m_ControllerInfo;

    // Drive Popup
    JMenu m_PopupMenuDrive;
    JMenuItem m_PopupMenuItemDriveComponents;
    JMenuItem m_PopupMenuItemDriveCreateVol;

    JMenu m_PopupMenuDriveLocate;
    JMenuItem m_PopupMenuItemLocateDrive;
    JMenuItem m_PopupMenuItemLocateDriveTray;

    JMenu m_PopupMenuDriveHotSpare;
    JMenuItem m_PopupMenuItemDriveHotSpareAssign;
    JMenuItem m_PopupMenuItemDriveHotSpareUnassign;
    JMenuItem m_PopupMenuItemDriveFail;
    JMenuItem m_PopupMenuItemDriveRevive;
    JMenuItem m_PopupMenuItemDriveReconstruct;
    JMenuItem m_PopupMenuItemDriveInitialize;
    JMenuItem m_PopupMenuItemDriveProperties;
    /**
     * An array, so one drive popup can act on several drives at once. It is null until assigned.
     */
    DriveInfo[] m_DriveInfo;

    // Root popup menu items
    JMenu m_RootMenu;

    JMenuItem m_RootCreateClusterPopupItem;
    JMenuItem m_RootCreateHostPopupItem;
    JMenuItem m_RootSANStoragePartitionPopupItem;
    JMenuItem m_RootShowHostPortInfoPopupItem;

    // Storage Array
    JMenuItem m_MenuItemSAViewProfile;
    JMenu m_MappingMenuSALocate;
    JMenuItem m_MappingMenuItemSALocate;

    JMenu m_MappingMenuDriveChannels;
    JMenuItem m_MappingMenuItemLocateStop;

    JMenu m_MenuSAConfigure;
    JMenuItem m_MenuItemSAConfigureAuto;
    JMenuItem m_MenuItemSAConfigureSave;
    JMenuItem m_MenuItemSAConfigureReset;

    JMenu m_MenuSAFeature;
    JMenuItem m_MenuItemSAFeatureEnable;
    JMenuItem m_MenuItemSAFeatureDisable;
    JMenuItem m_MenuItemSAFeatureList;

    JMenuItem m_MenuItemSARecoveryGuru;
    JMenuItem m_MenuItemSAPerfMon;

    JMenu m_MenuSADownload;
    JMenuItem m_MenuItemSADownloadFirmware;
    JMenuItem m_MenuItemSADownloadNVSram;

    JMenu m_MenuSAChange;
    JMenuItem m_MenuItemSAChangePassword;
    JMenuItem m_MenuItemSAChangeHostType;
    JMenuItem m_MenuItemSAChangeTrayOrder;
    JMenuItem m_MenuItemSAChangeCacheSettings;
    JMenuItem m_MenuItemSAChangeMediaScanSettings;

    JMenuItem m_MenuItemSASetClock;
    JMenuItem m_MenuItemSARedistVolumes;
    JMenuItem m_MenuItemSARLSData;

    JMenuItem m_MenuItemSARename;
    JMenuItem m_MenuItemSAExit;

    JMenu m_PopupMenuSA;
    JMenuItem m_PopupMenuItemSAViewProfile;

    JMenu m_PopupMenuSALocate;
    JMenuItem m_PopupMenuItemSALocate;

    JMenu m_PopupMenuDriveChannels;
    JMenuItem m_PopupMenuItemLocateStop;

    JMenuItem m_PopupMenuItemSACreateVolume;
    JMenu m_PopupMenuSARemoteMirroring;
    JMenuItem m_PopupMenuItemSARemoteMirroringActivate;
    JMenuItem m_PopupMenuItemSARemoteMirroringDeactivate;


    JMenu m_PopupMenuSAConfiguration;
}
