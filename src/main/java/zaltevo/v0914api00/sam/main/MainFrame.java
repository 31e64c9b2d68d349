package zaltevo.v0914api00.sam.main;

import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.ManagementAppV2;
import zaltevo.v0914api00.sam.FeatureBrokerInterface;
import zaltevo.v0914api00.sam.PreferenceStore;
import zaltevo.v0914api00.sam.PreferenceStoreProvider;
import zaltevo.v0914api00.sam.configuration.ConfigViewExecutor;
import zaltevo.v0914api00.sam.configuration.ConfigurationView;
import zaltevo.v0914api00.sam.jal.ControllerInfo;
import zaltevo.v0914api00.sam.jal.DiscoveredController;
import zaltevo.v0914api00.sam.jal.DriveInfo;
import zaltevo.v0914api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0914api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0914api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayListener;
import zaltevo.v0914api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0914api00.sam.jal.VolumeInfo;
import zaltevo.v0914api00.sam.mapping.MappingExecutor;
import zaltevo.v0914api00.sam.mapping.MappingView;
import zaltevo.v0914api00.sam.util.IconFrameHelpBroker;
import zaltevo.v0914api00.sam.util.LaunchPopupListener;
import zaltevo.v0914api00.sam.util.SelectionEvent;
import zaltevo.v0914api00.sam.util.SelectionListener;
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
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.sam.SamResource;
import zaltevo.v0914api00.sam.util.WorkaroundJLabel;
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
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import zaltevo.v0914api00.sam.jal.FreeExtentInfo;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.MessageFormat;
import javax.swing.Icon;
import javax.swing.JLayeredPane;
import javax.swing.border.MatteBorder;
import java.awt.Image;
import zaltevo.v0914api00.sam.jal.StorageArrayEvent;
import zaltevo.v0914api00.symbol.AbstractVolRef;
import zaltevo.v0914api00.symbol.VolumeStatus;
import java.awt.Container;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import zaltevo.v0914api00.sam.util.LaunchPopupEvent;
import zaltevo.v0914api00.symbol.IOInterfaceType;
import java.awt.Component;
import zaltevo.v0914api00.sam.volume.IncreaseCapacityDialog;
import zaltevo.v0914api00.symbol.VolumeGroup;
import zaltevo.v0914api00.sam.jal.ManagementObjectReference;
import zaltevo.v0914api00.symbol.VolumeGroupRef;
import zaltevo.v0914api00.symbol.VolumeRef;
import zaltevo.v0914api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0914api00.sam.jal.TrayInfo;
import zaltevo.v0914api00.symbol.SegmentSizeTransition;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import javax.swing.RepaintManager;
import javax.swing.Timer;

/**
 * The frame is its own listener for several sources: view selections arrive in
 * actionPerformed(SelectionEvent), facade events in notify, right-click requests in performPopup
 * and tab switches in stateChanged. State shared between these paths, such as the current
 * selection, the current view name and the last selected object of each kind, is kept in the
 * fields below.
 */
public class MainFrame extends JFrame
        implements ManagementAppV2, SelectionListener,
        StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener {


    //
    // JFrame components
    //
    JSplitPane m_SplitPane;
    /**
     * The configuration view is added as the first tab and the mapping view as the second;
     * stateChanged on this pane decides which show method runs by comparing the selected index
     * with the configuration view's index.
     */
    JTabbedPane m_TabPane = new JTabbedPane();

    /**
     * Set by notify just before it queues a refresh on the event thread and cleared at the end of
     * that refresh. It is volatile because notify polls it from whatever thread delivers the
     * facade event while the event thread writes it.
     */
    volatile boolean m_IsNotifyRunning = false;
    /**
     * Shown over the whole frame while the refresh queued by notify repaints the status bar, the
     * title and both views; the refresh restores the default cursor when it ends, even after an
     * exception.
     */
    Cursor m_WaitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    JPanel m_MiddlePanel;


    /**
     * The names m_CurrentView takes. The view-switching methods, actionPerformed and notify write
     * and compare the same text as literals, so this text and those literals have to stay
     * identical.
     */
    static final String CONFIGURATION_VIEW = "Configuration View";
    static final String MAPPING_VIEW = "Mapping View";

    /**
     * Same step length that notify sleeps while it waits for a previous refresh; notify writes it
     * there as a literal.
     */
    static final long SLEEP_TIME = 500;

    /**
     * Matches the two panels getPanels returns: the configuration view first, the mapping view
     * second.
     */
    static final int NUM_PANELS = 2;
    /**
     * Same width as the horizontal struts the constructor puts between the status bar labels.
     */
    static final int STATUS_ICON_OFFSET = 4;
    /**
     * Upper bound in milliseconds that notify waits for a running refresh before it starts another
     * one anyway; notify uses the literal value.
     */
    static final int MAX_NOTIFY_WAIT = 30000;
    /**
     * These three offsets match the MatteBorder(1, 3, 0, 3) that connectCompanyLogo puts around
     * the logo: one pixel on top and three on each side.
     */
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
         * Only clicks are consumed; presses, releases and drags are not overridden.
         * setEnabled(false) puts this listener on the visible glass pane, so clicks stop there
         * while the frame is disabled.
         */
        public void mouseClicked(MouseEvent mouseEvent) {
            mouseEvent.consume();
        }
    }


    //
    // Hides any open submenus when their popup menu goes away
    //
    class RemoveSubmenus implements PopupMenuListener {
        public void popupMenuCanceled(PopupMenuEvent e) {
        }

        /**
         * When a menu's popup is about to close, every direct child that is itself a JMenu gets
         * its popup hidden too, so no submenu stays on screen by itself. Only the direct children
         * of the closing popup are checked.
         */
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            Object source = e.getSource();
            // The cast holds because this listener is only ever added to the result of
            // getPopupMenu() on a JMenu.
            MenuElement[] elements = ((JPopupMenu) source).getSubElements();
            for (int i = 0; i < elements.length; i++) {
                // Separators and plain items are skipped; only submenus own a popup that could
                // stay open.
                if (elements[i] instanceof JMenu) {
                    ((JMenu) elements[i]).getPopupMenu().setVisible(false);
                }
            }
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        }
    }


    /**
     * Slot numbers of the two controllers; the enabling methods compare physical slots against the
     * literals 1 and 2 to decide whether an item stands for A or B.
     */
    static final int CONTROLLER_A = 1;
    static final int CONTROLLER_B = 2;

    /**
     * True from construction until dispose finishes; isRunning reports it.
     */
    boolean m_IsRunning = true;

    /**
     * Stays null when the help set cannot be loaded, so the constructor, start and
     * setupFeatureBroker check it or run inside a try before using it.
     */
    IconFrameHelpBroker m_MainHelpBroker = null;

    boolean m_ComponentsAdjusted = false;

    /**
     * One listener instance serves every item made by createMenuItem or createRadioMenuItem, the
     * drive channel items and all toolbar buttons; setVisible(true) hands it the frame and help
     * broker, and dispose stops it.
     */
    MenuAndToolBarListener m_MenuAndToolBarListener;

    ConfigurationView m_ConfigurationView;
    ConfigViewExecutor m_ConfigExecutor;

    /**
     * The last selection accepted by actionPerformed. It is null until the first selection
     * arrives; findNext treats null as the configuration view, while findVolume and the
     * ghost-volume overload of setEnabledVolumeMenuItems read it without a check.
     */
    SelectionEvent m_CurrentSelection = null;

    /**
     * Key under which windowClosing stores the window bounds and start(Hashtable) reads them back;
     * both places write the same text as a literal.
     */
    static final String WINDOW_BOUNDS_KEY =
            "zaltevo.v0914api00.sam.main.MainFrame_BOUNDS";


    /**
     * Source of every StorageArrayInfo the frame shows; dispose removes the frame as its listener
     * and sets this to null.
     */
    public StorageArrayFacade m_StorageArrayFacade = null;
    /**
     * Snapshot of the array that all enabling methods read. notify replaces it on each refresh, so
     * menus reflect the data of the last refresh rather than live state.
     */
    StorageArrayInfo m_StorageArrayInfo = null;
    /**
     * Filled by setDiscoveredControllers with a copy of the array it is given.
     */
    DiscoveredController[] m_ControllerList = null;
    /**
     * Read by setEnabled(true) to put the controller popup's radio items back in line with this
     * controller's active and quiesced state.
     */
    ControllerInfo m_SelectedController = null;
    //
    // Menu Components
    //
    ButtonGroup m_SegmentSizeGroup = new ButtonGroup();

    /**
     * Keeps the four RAID level radio items mutually exclusive, so selecting the group's current
     * level clears the others.
     */
    ButtonGroup m_RaidLevelGroup;
    ButtonGroup m_ControllerModeGroup;




    /**
     * Second tab of the pane. The constructor passes it this frame and the help broker, and it
     * reports selections and right-clicks back through the same listener methods as the
     * configuration view.
     */
    public MappingView m_MappingView;

    MappingExecutor m_MappingExecutor;
    /**
     * Starts as a single blank, so the first call to either show method never returns early, and
     * until one of them runs actionPerformed accepts selections from both views.
     */
    String m_CurrentView = " ";

    /**
     * Created in the constructor and cleared by dispose. setupFeatureBroker may append menus to it
     * before the Help menu and the logo strut are added at the end.
     */
    JMenuBar m_JMenuBar;

    // Storage Array menu and	submenus
    StorageArrayMenu m_MenuStorageArray;







    JMenu m_MenuStorageArrayProperties;


    // Menubar: View menu: 
    ViewMenu m_MenuView;

    //
    // Mappings Menu
    //
    JMenu m_MenuMappings;
    /**
     * The Mappings menu parts below are only ever enabled by actionPerformed, which first disables
     * all of them and then turns on the ones that fit the selection type.
     */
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

    /**
     * Slot A and B radio items of the volume group owner submenu; setEnabledVolumeGroupMenuItems
     * selects the current owner and labels the preferred one.
     */
    JMenu m_MenuChangeOwnership;
    JRadioButtonMenuItem m_MenuItemSlotA;
    JRadioButtonMenuItem m_MenuItemSlotB;
    ButtonGroup m_ControllerSlot;
    /**
     * RAID level submenu; setEnabledVolumeGroupMenuItems selects the item matching the group's
     * level and disables the whole submenu when the group is offline or any of its volumes is not
     * in status 1.
     */
    JMenu m_MenuChangeRaidLevel;
    JRadioButtonMenuItem m_MenuItemRaid0;
    JRadioButtonMenuItem m_MenuItemRaid1;
    JRadioButtonMenuItem m_MenuItemRaid3;
    JRadioButtonMenuItem m_MenuItemRaid5;
    /**
     * Disabled by setEnabledVolumeGroupMenuItems when no drive in the array is available, when the
     * group is offline or when any of its volumes is not in status 1.
     */
    JMenuItem m_MenuItemAddFreeCap;
    JMenuItem m_MenuItemDefragment;

    // Volume Group > Placement submenu
    JMenu m_MenuVolumeGroupPlace;
    /**
     * Online and offline are mutually exclusive: an offline group enables only Online, an online
     * group only Offline.
     */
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
    /**
     * Create volume item shared by many selection types; actionPerformed, the drive rules and the
     * storage array rules all set it, and the last rule run wins.
     */
    JMenuItem m_MenuItemCreateVol;
    /**
     * Remote mirroring submenu; its create item is controlled by premium feature 13 and volume
     * status, its change items by enableMirrorModificationMenus.
     */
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
    /**
     * The Volume > Change items are re-enabled as a group by setEnabledRepositoryMenuItems through
     * setAllMenuItems.
     */
    JMenuItem m_MenuItemVolChangeModifyPriority;
    JMenuItem m_MenuItemVolChangeMediaScan;
    JMenuItem m_MenuItemVolChangeCacheSettings;

    /**
     * Ownership submenu for volumes. setEnabledVolumeMenuItems enables each slot item only for an
     * active controller in status 1 in that slot.
     */
    JMenu m_MenuVolChangeOwnership;
    JRadioButtonMenuItem m_MenuVolItemSlotA;
    JRadioButtonMenuItem m_MenuVolItemSlotB;
    ButtonGroup m_VolControllerSlot;

    // Segment size submenu
    JMenu m_MenuSegmentSize;


    /**
     * Format item; disabled for volumes in status 3, for volumes whose permissions deny format and
     * for all local mirror volumes.
     */
    JMenuItem m_MenuItemFormatVol;
    JMenuItem m_MenuItemDeleteVol;
    JMenuItem m_MenuItemRenameVol;

    // Snapshot Volume submenu
    JMenu m_MenuVolumeSnapshot;
    /**
     * Snapshot items: create follows the volume's snapshot permission and premium feature 12,
     * while disable and re-create are set by setEnabledSnapshotMenuItems.
     */
    JMenuItem m_MenuItemCreateSnapshot;
    JMenuItem m_MenuItemDisableSnapshot;
    JMenuItem m_MenuItemReCreateSnapshot;

    JMenuItem m_MenuItemPropertiesVol;

    /**
     * Increase capacity is turned off when the volume group's state is not 0, or when no drive is
     * free and the group has no free extents.
     */
    JMenuItem m_MenuItemIncreaseCapVol;

    //
    // Controller Menu
    //
    ControllerMenu m_MenuController;

    //
    // Controller > Placement submenu
    //

    //
    // Controller > Data Transfer submenu
    //

    // Controller > Change submenu


    //
    // Drive Menu
    DriveMenu m_MenuDrive;
    /**
     * The Advanced menu and the other menu classes get the same redirector, frame, facade and help
     * broker, and each enables its own items from each selection.
     */
    AdvancedMenu m_MenuAdvanced;
    /**
     * Routes the items of the v09 menus to their handlers' job methods by name.
     */
    ActionHandlerRedirector m_ActionHandlerRedirector;




    // Menubar: Help menu: 
    HelpMenu m_MenuHelp;

    /**
     * A JMenu used only for its popup: it is never put on the menu bar, and performPopup shows its
     * popup for a free capacity right-click.
     */
    JMenu m_FreeCapacityPopup;
    JMenuItem m_FreeCapacityPopupCreateVolume;
    /**
     * Same arrangement for unconfigured capacity: only its popup is ever shown, by performPopup
     * type 6.
     */
    JMenu m_UnconfiguredPopup;
    JMenuItem m_UnconfiguredCreateVolume;
    /**
     * One instance is added to every popup that should close its submenus; dispose removes it from
     * the menus and popups it knows about.
     */
    RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();
    // JToolBar
    JToolBar m_ToolBar;
    /**
     * The create volume button follows the same rules as the Volume > Create item and is disabled
     * on every selection before being re-enabled.
     */
    JButton m_ButtonCreateVolume;
    JButton m_ButtonEventLog;
    JButton m_ButtonPerfMon;
    /**
     * Animates while the array reports that it needs attention; enableMiscellanousMenus starts or
     * stops it on every selection and popup that runs it.
     */
    TwoStateAnimatedButton m_ButtonRecover;
    JButton m_ButtonFind;
    JToggleButton m_ButtonConfigView;
    JToggleButton m_ButtonMappingView;
    ButtonGroup m_ViewGroup = new ButtonGroup();
    /**
     * Null until start(Hashtable) creates it; windowClosing checks for null before saving the
     * window bounds, and getPreferenceStore may return null before then.
     */
    PreferenceStore m_PreferenceStore;
    /**
     * Status bar labels; configureStatusPanel sets their icons, tool tips and text from
     * m_StorageArrayInfo at construction and on every refresh.
     */
    JLabel m_StorPartLicenseLabel;
    JLabel m_SnapshotLicenseLabel;
    JLabel m_PartitionCountLabel;
    JLabel m_RemoteMirroringLicenseLabel;

    /**
     * Set only when setupFeatureBroker loads and sets up the broker class without an exception;
     * otherwise it stays null.
     */
    FeatureBrokerInterface m_FeatureBroker = null;

    /**
     * Added to the glass pane by setEnabled(false), removed by setEnabled(true) and by dispose.
     */
    GlassMouseListener m_GlassMouseListener = new GlassMouseListener(this);

    // Flag to indicate mainframe is currently being disposed.
    private boolean m_MainFrameDisposed = false;
    /**
     * Set by windowClosing before dispose; while it is true createImage returns null.
     */
    private boolean m_NoRepaint = false;

    // Volume Popup
    JMenu m_PopupMenuVolumeSegmentSize;
    /**
     * Replaced by a new group on each updatePopupVolumeSegmentSizeMenuItems call, so it only
     * groups the items that call added.
     */
    ButtonGroup m_PopupVolumeSegmentSizeGroup;
    /**
     * Null until the first volume popup is built. Each right-click builds a new popup and
     * reassigns these fields, so they always refer to the latest popup's items.
     */
    JMenu m_PopupMenuVolume;
    JMenuItem m_PopupMenuItemVolumeViewComponents;


    JMenu m_PopupMenuVolumeChange;
    JMenuItem m_PopupMenuItemVolumeModificationPriority;
    JMenuItem m_PopupMenuItemVolumeCacheSettings;
    JMenuItem m_PopupMenuItemVolumeMediaScanSettings;

    JMenu m_PopupMenuVolumeControllerOwnership;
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
     * The last volume passed to setEnabledVolumeMenuItems; performPopup type 1 uses it to enable
     * the popup it has just built.
     */
    VolumeInfo m_VolumeInfo;

    // MirrorVolume Popup
    JMenu m_PopupMenuMirrorVolume;
    /**
     * Built only by createLocalMirrorVolumePopupMenu. The m_PopupMenuMirrorVolume field above is
     * reassigned by both the local and the remote mirror builders, so it holds whichever was built
     * last.
     */
    JMenu m_PopupMenuMirrorVolumeChange;
    /**
     * Only one of these two items is created per local mirror popup, depending on the role; the
     * other keeps whatever value an earlier popup left, or null.
     */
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
     * Set by setEnabledSnapshotMenuItems and reused by performPopup type 7 for the snapshot popup.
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
     * Last repository volume seen; performPopup types 8 and 17 reuse it.
     */
    private VolumeInfo m_RepositoryVol;
    /**
     * Last ghost volume seen, stored by both the repository and the volume overloads that take a
     * GhostVolumeInfo; performPopup types 10 and 11 reuse it.
     */
    private GhostVolumeInfo m_GhostVol;
    /**
     * Last volume group seen by setEnabledVolumeGroupMenuItems; performPopup type 4 reuses it.
     */
    private VolumeGroupInfo m_VolumeGroup;
    /**
     * Mirror volume stored by setEnabledLocalMirrorVolumeMenuItems; performPopup types 12 and 13
     * pass it back in.
     */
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
     * Controller stored by actionPerformed for selection type 4 and reused by performPopup type 3.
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
     * Drives stored by actionPerformed for selection type 3 and reused by performPopup type 2.
     */
    DriveInfo[] m_DriveInfo;

    // Root popup menu items
    JMenu m_RootMenu;

    /**
     * Items of the root popup; createRootMenu creates them on each call.
     */
    JMenuItem m_RootCreateClusterPopupItem;
    JMenuItem m_RootCreateHostPopupItem;
    JMenuItem m_RootSANStoragePartitionPopupItem;
    JMenuItem m_RootShowHostPortInfoPopupItem;

    // Storage Array
    JMenuItem m_MenuItemSAViewProfile;
    /**
     * The Locate submenu of the root popup holds the storage array item, a drive channel submenu
     * with one item per channel, and a stop item.
     */
    JMenu m_MappingMenuSALocate;
    JMenuItem m_MappingMenuItemSALocate;

    JMenu m_MappingMenuDriveChannels;
    JMenuItem m_MappingMenuItemLocateStop;

    /**
     * These root popup parts are null until createRootMenu first runs, which is why
     * enableMiscellanousMenus checks each one for null before using it.
     */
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

    /**
     * Storage array popup, rebuilt on each performPopup type 0; dispose removes the submenu
     * listener from the latest one.
     */
    JMenu m_PopupMenuSA;
    JMenuItem m_PopupMenuItemSAViewProfile;

    JMenu m_PopupMenuSALocate;
    JMenuItem m_PopupMenuItemSALocate;

    JMenu m_PopupMenuDriveChannels;
    JMenuItem m_PopupMenuItemLocateStop;

    JMenuItem m_PopupMenuItemSACreateVolume;
    /**
     * Only one of the activate and deactivate items is created per popup, chosen by whether
     * mirroring is active; setEnabledStorageArrayRemoteMirroringMenuItems then enables whichever
     * exists.
     */
    JMenu m_PopupMenuSARemoteMirroring;
    JMenuItem m_PopupMenuItemSARemoteMirroringActivate;
    JMenuItem m_PopupMenuItemSARemoteMirroringDeactivate;


    /**
     * Configuration submenu of the storage array popup; its automatic item is enabled by
     * enableMiscellanousMenus.
     */
    JMenu m_PopupMenuSAConfiguration;


	/**
	* Popup menus to be used.
	*
	*/
	// Right-click popup menu for the storage array.
    JMenuItem m_PopupMenuItemSAConfigurationAutomatic;
	/**
	 * Items of the storage array popup, filled by createSAPopupMenu and enabled by
	 * enableMiscellanousMenus and the remote mirroring helper.
	 */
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

	/**
	 * Stays null when the logo icon cannot be found; connectCompanyLogo then returns without
	 * adding a label.
	 */
	JLabel m_LogoLabel = null;
	/**
	 * Measured from the label's preferred size, which includes the border. It stays 0 without a
	 * logo, so the constructor's trailing strut on the menu bar then has no width.
	 */
	int m_LogoWidth;
	int m_LogoHeight;

    /**
     * The construction order matters: array info and channel count come first, then help, menus,
     * toolbar, views, status bar, popups and feature broker, and the Help menu and logo strut are
     * added to the menu bar last.
     */
    public MainFrame(StorageArrayFacade storageArrayFacade)
	{
		// The window listener saves the bounds on close and then disposes the frame.
		SymWindow aSymWindow = new SymWindow(this);
		JPanel aJPanel = null;
		new JPanel();
		new JPanel();

		// set instance variable to incoming storage array facade
		m_StorageArrayFacade = storageArrayFacade;
    	// Needs a facade that returns array info; the channel count on the next line is taken from
    	// the drive interfaces of the first controller, so the array must report at least one
    	// controller.
    	m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
		// find out # of drive channels for current storage array
		m_NumberOfDriveChannels = (m_StorageArrayInfo.getControllerInfos()[0]).getDriveInterfaces().length;

        // Ensure default layout manager regardless of Java platform
        getContentPane().setLayout(new BorderLayout());
		// This goes through the setVisible override below: it sets the icon, skips the setup done
		// only for true, hides the frame and turns lazy updates on at the facade, which is already
		// set at this point.
		setVisible(false);
		// Same size as the default rectangle start(Hashtable) uses when no stored bounds exist.
		setSize(620, 400);
		// updateTitle reads m_StorageArrayInfo, so it must run after the info is fetched.
		updateTitle();
		m_MainFrameDisposed = false;
		m_NoRepaint = false;
		addWindowListener(aSymWindow);

		// Try to get a help broker.
		try
		{
			// The help set is found through this class's loader, so it must be on the same class
			// path as the frame.
			ClassLoader helpContext = MainFrame.class.getClassLoader();
			URL hsURL = HelpSet.findHelpSet(helpContext, "zaltevo/v0914api00/sam/help/sam");
			HelpSet hs = new HelpSet(helpContext, hsURL);
			// Registers the broker class in the help set's registry so createHelpBroker returns
			// that type; the cast on the next statement depends on it.
			hs.setKeyData(HelpSet.implRegistry, "helpBroker/class",
					"zaltevo.v0914api00.sam.util.IconFrameHelpBroker");
			m_MainHelpBroker = (IconFrameHelpBroker)
				(hs.createHelpBroker());
			// Prepares the broker's presentation now, so later help requests do not have to.
			m_MainHelpBroker.initPresentation();
		}
		catch (HelpSetException hse)
		{
			// On failure the broker stays null and a message box is shown; construction continues
			// and the window works without help.
			Trace.println(8,
				"MainFrame - caught HelpSetException getting help set");
			(new MessageBox(
					this,
					Resource.getString("MB_HELPSET_EXCEPTION_TITLE"),
					Resource.getString("MB_HELPSET_EXCEPTION_TEXT"),
					2,
					4,
						10,
						true
					)).setVisible(true);
		}

		// Binds the help key on the root pane to the help topic with the ID mainscreen, only when
		// a broker exists.
		if (m_MainHelpBroker != null)
		{
			((DefaultHelpBroker)m_MainHelpBroker).enableHelpKey(
				getRootPane(), "mainscreen", null);
		}

        // Listener for when menu items or toolbar buttons are pressed.
        m_MenuAndToolBarListener = new MenuAndToolBarListener();

		// Menu Bar
        m_JMenuBar = new JMenuBar();

		//**** Storage Array and View Menus (the v09 menu classes) ****
		m_ActionHandlerRedirector = new ActionHandlerRedirector();
		// These menu classes enable their own items from each selection in actionPerformed and
		// reach their handlers through the shared redirector.
		m_MenuStorageArray = new StorageArrayMenu(m_ActionHandlerRedirector, this, m_StorageArrayFacade, m_MainHelpBroker);
		m_JMenuBar.add(m_MenuStorageArray);
		m_MenuView = new ViewMenu(m_ActionHandlerRedirector, this, m_StorageArrayFacade, m_MainHelpBroker);
		m_JMenuBar.add(m_MenuView);

		//**** Mappings Menu ****
		m_MenuMappings = createMenu(Resource.getString("MENU_MAPPINGS"), Resource.getChar("MENU_MAPPINGS_MNEMONIC"));
		// The Mappings menu and its two submenus; the deeper indentation of the following lines
		// mirrors the nesting.
		m_JMenuBar.add(m_MenuMappings);
			m_MenuDefineMappings = createMenu(Resource.getString("MENU_DEFINE_MAPPINGS"));
			m_MenuMappings.add(m_MenuDefineMappings);
				// createMenuItem attaches the shared listener, so each item needs no listener of
				// its own here.
				m_MenuItemHostGroup = createMenuItem(Resource.getString("MENU_ITEM_HOST_GROUP"));
				m_MenuDefineMappings.add(m_MenuItemHostGroup);
				m_MenuItemHost = createMenuItem(Resource.getString("MENU_ITEM_HOST"));
				m_MenuDefineMappings.add(m_MenuItemHost);
				m_MenuItemHostPort = createMenuItem(Resource.getString("MENU_ITEM_HOST_PORT"));
				m_MenuDefineMappings.add(m_MenuItemHostPort);
			// The SAN partition item sits between separators in the Define submenu;
			// actionPerformed enables it from the mapping view's canCreatePartitions.
			m_MenuDefineMappings.add(new JSeparator());
				m_MenuItemSANPartition = createMenuItem(Resource.getString("MENU_ITEM_SAN_PARTITION"));
                m_MenuDefineMappings.add(m_MenuItemSANPartition);
			m_MenuDefineMappings.add(new JSeparator());
			// The additional mapping item is the last entry of the Define submenu; several
			// selection types enable it only when the mapping view can define mappings.
			m_MenuItemAdditionalMapping = createMenuItem(Resource.getString("MENU_ITEM_ADDITIONAL_MAPPING"));
			m_MenuDefineMappings.add(m_MenuItemAdditionalMapping);
			m_MenuMappingsChange = createMenu(Resource.getString("MENU_MAPPINGS_CHANGE"));
			m_MenuMappings.add(m_MenuMappingsChange);
				m_MenuItemMappingsChangeMapping = createMenuItem(Resource.getString("MENU_ITEM_CHANGE_MAPPING"));
				m_MenuMappingsChange.add(m_MenuItemMappingsChangeMapping);
			m_MenuMappingsChange.add(new JSeparator());
				m_MenuItemMappingsChangeHostType = createMenuItem(Resource.getString("MENU_ITEM_PORT_HOST_TYPE"));
				m_MenuMappingsChange.add(m_MenuItemMappingsChangeHostType);
		// Move, the host port items and delete/rename are direct children of the Mappings menu, so
		// setAllMenuItems on that menu reaches them.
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
		// The Volume Group menu is also used as a right-click popup: performPopup type 4 shows its
		// popup directly.
		m_JMenuBar.add(m_MenuVolumeGroup);
		// Remove popup sub-menu if main menu item is no longer displayed
		m_MenuVolumeGroup.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
		// Enabled by setEnabledVolumeGroupMenuItems only when capability 6 is present, the group
		// is online and it has free extents.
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
				// Radio items made by createRadioMenuItem have the shared listener but keep input
				// methods enabled, unlike plain items.
				m_MenuItemSlotA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
				m_MenuChangeOwnership.add(m_MenuItemSlotA);

				m_MenuItemSlotB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
				m_MenuChangeOwnership.add(m_MenuItemSlotB);
			// use a button group to get the automatic turning off of the other radio buttons when pressed
			m_ControllerSlot = new ButtonGroup();
			// Grouping the two slot items makes selecting one clear the other.
			m_ControllerSlot.add(m_MenuItemSlotA);
			m_ControllerSlot.add(m_MenuItemSlotB);
			m_MenuChangeRaidLevel = createMenu(Resource.getString("MENU_CHANGE_RAID_LEVEL"));
			m_MenuVolumeGroupChange.add(m_MenuChangeRaidLevel);
				// The order RAID 0, 1, 3, 5 matches the cases setEnabledVolumeGroupMenuItems
				// selects from the group's level.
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
			// All four RAID items share the group, so exactly one of them can be selected at a
			// time.
			m_RaidLevelGroup.add(m_MenuItemRaid0);
			m_RaidLevelGroup.add(m_MenuItemRaid1);
			m_RaidLevelGroup.add(m_MenuItemRaid3);
			m_RaidLevelGroup.add(m_MenuItemRaid5);
			m_MenuVolumeGroup.add(new JSeparator());
			// Add free capacity and defragment are direct children of the group menu, so the
			// initial setAllMenuItems(true) there reaches them.
			m_MenuItemAddFreeCap = createMenuItem(Resource.getString("MENU_ITEM_ADD_FREE_CAP"));
			m_MenuVolumeGroup.add(m_MenuItemAddFreeCap);
			m_MenuItemDefragment = createMenuItem(Resource.getString("MENU_ITEM_DEFRAGMENT"));
			m_MenuVolumeGroup.add(m_MenuItemDefragment);
		m_MenuVolumeGroup.add(new JSeparator());
			// The placement submenu's Online and Offline items are set directly by
			// setEnabledVolumeGroupMenuItems.
			m_MenuVolumeGroupPlace = createMenu(Resource.getString("MENU_PLACE_VG"));
			m_MenuVolumeGroup.add(m_MenuVolumeGroupPlace);
				m_MenuItemOnlineVG = createMenuItem(Resource.getString("MENU_ITEM_ONLINE_VG"));
				m_MenuVolumeGroupPlace.add(m_MenuItemOnlineVG);
				m_MenuItemOfflineVG = createMenuItem(Resource.getString("MENU_ITEM_OFFLINE_VG"));
				m_MenuVolumeGroupPlace.add(m_MenuItemOfflineVG);
		m_MenuVolumeGroup.add(new JSeparator());
			// Initialize, revive and redundancy each have their own conditions in
			// setEnabledVolumeGroupMenuItems.
			m_MenuItemInitVG = createMenuItem(Resource.getString("MENU_ITEM_INIT_VG"));
			m_MenuVolumeGroup.add(m_MenuItemInitVG);
			m_MenuItemReviveVG = createMenuItem(Resource.getString("MENU_ITEM_REVIVE_VG"));
			m_MenuVolumeGroup.add(m_MenuItemReviveVG);
			m_MenuItemRedundancyVG = createMenuItem(Resource.getString("MENU_ITEM_REDUNDANCY_VG"));
			m_MenuVolumeGroup.add(m_MenuItemRedundancyVG);
		m_MenuVolumeGroup.add(new JSeparator());
			// Disabled when the group is offline or when every volume in it has type 3.
			m_MenuItemDeleteVG = createMenuItem(Resource.getString("MENU_ITEM_DELETE_VG"));
			m_MenuVolumeGroup.add(m_MenuItemDeleteVG);

		//**** Volume Menu ****
		m_MenuVolume = createMenu(Resource.getString("MENU_VOLUME"), Resource.getChar("MENU_VOLUME_MNEMONIC"));
		// The Volume menu gets the submenu listener, so its Change submenu closes with it.
		m_JMenuBar.add(m_MenuVolume);
	    // Remove popup sub-menu if main menu item is no longer displayed
	    m_MenuVolume.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
		// Its text is reset in actionPerformed for free extent selections, and many rules set its
		// enabled state.
		m_MenuItemCreateVol = createMenuItem(Resource.getString("MENU_ITEM_VOLUME_CREATE"));
		m_MenuVolume.add(m_MenuItemCreateVol);
		m_MenuVolume.add(new JSeparator());
		// The Change submenu is a child of the Volume menu, so setAllMenuItems on m_MenuVolume
		// toggles the submenu itself but not the items inside it.
		m_MenuVolumeChange = createMenu(Resource.getString("MENU_VOLUME_CHANGE"));
		m_MenuVolume.add(m_MenuVolumeChange);
		// These three items are turned on together by setEnabledRepositoryMenuItems through
		// setAllMenuItems on m_MenuVolumeChange.
		m_MenuItemVolChangeModifyPriority = createMenuItem(Resource.getString("MENU_ITEM_MODIFY_PRIORITY"));
		m_MenuVolumeChange.add(m_MenuItemVolChangeModifyPriority);

		m_MenuItemVolChangeCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
		m_MenuVolumeChange.add(m_MenuItemVolChangeCacheSettings);

		m_MenuItemVolChangeMediaScan = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
		m_MenuVolumeChange.add(m_MenuItemVolChangeMediaScan);

        {
			// Ownership is built inside a separate block and added to the Change submenu only
			// after its slot items and group are ready.
			m_MenuVolumeChange.add(new JSeparator());
			// The slot item texts are reset and replaced with the preferred variants by
			// setEnabledVolumeMenuItems and setEnabledRepositoryMenuItems.
			m_MenuVolChangeOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
			m_MenuVolItemSlotA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
			m_MenuVolChangeOwnership.add(m_MenuVolItemSlotA);

			m_MenuVolItemSlotB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
			m_MenuVolChangeOwnership.add(m_MenuVolItemSlotB);
			// use a button group to get the automatic turning off of the other radio buttons when pressed
			m_VolControllerSlot = new ButtonGroup();
			m_VolControllerSlot.add(m_MenuVolItemSlotA);
			m_VolControllerSlot.add(m_MenuVolItemSlotB);
			m_MenuVolumeChange.add(m_MenuVolChangeOwnership);
        }
        {
			m_MenuVolumeChange.add(new JSeparator());
			// Created empty; updateSegmentSizeMenuItems fills it on the first volume, repository
			// or mirror selection and rebuilds it only when the count of standard sizes changes.
			m_MenuSegmentSize = createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
			m_MenuVolumeChange.add(m_MenuSegmentSize);
        }
        m_MenuVolume.add(new JSeparator());
		// Increase capacity sits between separators directly under the Volume menu.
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
		// The remote mirroring submenu is a child of the Volume menu, so setAllMenuItems on
		// m_MenuVolume reaches the submenu but not its items.
		m_MenuRemoteMirroring = createMenu(Resource.getString("MENU_REMOTE_MIRRORING"));
		m_MenuVolume.add(m_MenuRemoteMirroring);
		m_MenuItemRMCreate = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CREATE"));
		m_MenuRemoteMirroring.add(m_MenuItemRMCreate);
		// The change submenu's items are set by enableMirrorModificationMenus from role,
		// activation and mirror status.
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

		// The snapshot submenu is enabled by setEnabledSnapshotMenuItems for snapshot selections.
		m_MenuVolumeSnapshot = createMenu(Resource.getString("MENU_SNAPSHOT"));
		m_MenuVolume.add(m_MenuVolumeSnapshot);
		m_MenuItemCreateSnapshot = createMenuItem(Resource.getString("MENU_ITEM_CREATE_SNAPSHOT"));
		m_MenuVolumeSnapshot.add(m_MenuItemCreateSnapshot);
		m_MenuItemDisableSnapshot = createMenuItem(Resource.getString("MENU_ITEM_DISABLE_SNAPSHOT"));
		m_MenuVolumeSnapshot.add(m_MenuItemDisableSnapshot);
		m_MenuItemReCreateSnapshot = createMenuItem(Resource.getString("MENU_ITEM_RECREATE_SNAPSHOT"));
		m_MenuVolumeSnapshot.add(m_MenuItemReCreateSnapshot);
		m_MenuVolume.add(new JSeparator());
		// Properties is re-enabled for snapshots, repositories and remote mirrors even when
		// everything else is off.
		m_MenuItemPropertiesVol = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_VOL"));
		m_MenuVolume.add(m_MenuItemPropertiesVol);

		//**** Controller, Drive, Advanced and Help Menus (the v09 menu classes) ****
		m_MenuController = new ControllerMenu(m_ActionHandlerRedirector, this, m_StorageArrayFacade, m_MainHelpBroker);
		// Controller, Drive and Advanced come after the locally built menus on the bar.
		m_JMenuBar.add(m_MenuController);
		m_MenuDrive = new DriveMenu(m_ActionHandlerRedirector, this, m_StorageArrayFacade, m_MainHelpBroker);
		m_JMenuBar.add(m_MenuDrive);
		m_MenuAdvanced = new AdvancedMenu(m_ActionHandlerRedirector, this, m_StorageArrayFacade, m_MainHelpBroker);
		m_JMenuBar.add(m_MenuAdvanced);
		// The Help menu is created now but added to the bar only at the end of the constructor,
		// after setupFeatureBroker may have appended its menus, so Help comes after them.
		m_MenuHelp = new HelpMenu(m_ActionHandlerRedirector, this, m_MainHelpBroker);

		// Set up the menu bar.
		setJMenuBar(m_JMenuBar);

        // Needs m_JMenuBar for its background colour and sets m_LogoWidth, which the strut at the
        // end of the constructor uses.
        connectCompanyLogo();

		// Toolbar
        m_ToolBar = new JToolBar();
        // A fixed, borderless-edge toolbar with a 5 pixel top and bottom inset.
        m_ToolBar.setFloatable(false);
        m_ToolBar.setBorder(BorderFactory.createEmptyBorder(5,1,5,1));
        // Each toolbar button is wired to the shared listener and gets a raised bevel border.
        m_ButtonCreateVolume = new JButton();
		m_ToolBar.add(m_ButtonCreateVolume);
		m_ButtonCreateVolume.setIcon(SamResource.getGlobalIcon("ICON_VOLUME_CREATE"));
		m_ButtonCreateVolume.setToolTipText(Resource.getString("BUTTON_CREATE_VOLUME_TOOLTIP"));
        // listener to respond when button is pressed
        m_ButtonCreateVolume.addActionListener(m_MenuAndToolBarListener);
        // setBorderPainted(true) together with the bevel border gives each button a visible raised
        // edge.
        m_ButtonCreateVolume.setBorderPainted(true);
        m_ButtonCreateVolume.setBorder(new BevelBorder(BevelBorder.RAISED));
        m_ToolBar.addSeparator();

		// Event log button; only its icon, tool tip and listener are set here.
		m_ButtonEventLog = new JButton();
        m_ToolBar.add(m_ButtonEventLog);
        m_ButtonEventLog.setIcon(SamResource.getGlobalIcon("ICON_VIEW_EVENT_LOG"));
		m_ButtonEventLog.setToolTipText(Resource.getString("BUTTON_EVENT_LOG_TOOLTIP"));
        // listener to respond when button is pressed
        m_ButtonEventLog.addActionListener(m_MenuAndToolBarListener);
        m_ButtonEventLog.setBorderPainted(true);
        m_ButtonEventLog.setBorder(new BevelBorder(BevelBorder.RAISED));
        m_ToolBar.addSeparator();

        // Performance monitor button, set up like the others.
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
		// The button starts with its first icon; enableMiscellanousMenus starts or stops its
		// animation.
		m_ToolBar.add(m_ButtonRecover);
		m_ButtonRecover.setToolTipText(Resource.getString("BUTTON_RECOVERY_GURU_TOOLTIP"));
        // listener to respond when button is pressed
        m_ButtonRecover.addActionListener(m_MenuAndToolBarListener);
        m_ButtonRecover.setBorderPainted(true);
        m_ButtonRecover.setBorder(new BevelBorder(BevelBorder.RAISED));
        m_ToolBar.addSeparator();

        // Find button; the last of the frame's own toolbar buttons.
        m_ButtonFind = new JButton();
        m_ToolBar.add(m_ButtonFind);
        m_ButtonFind.setIcon(SamResource.getGlobalIcon("ICON_FIND"));
		m_ButtonFind.setToolTipText(Resource.getString("BUTTON_FIND_TOOLTIP"));
        // listener to respond when button is pressed
        m_ButtonFind.addActionListener(m_MenuAndToolBarListener);
        m_ButtonFind.setBorderPainted(true);
        m_ButtonFind.setBorder(new BevelBorder(BevelBorder.RAISED));

		// Buttons added later by setupFeatureBroker are placed after this glue, at the right end
		// of the toolbar.
		m_ToolBar.add(Box.createHorizontalGlue());
		// The toolbar goes in the north of the content pane; the middle panel fills the center.
		getContentPane().add(m_ToolBar, BorderLayout.NORTH);

        //
		//		>>>>ConfigurationView
		//
        m_ConfigurationView = new ConfigurationView(this, m_StorageArrayFacade);
		// The executor is taken from the view right after the view is created.
		m_ConfigExecutor = m_ConfigurationView.getConfigExecutor();
        // Selections made in the configuration view arrive in actionPerformed(SelectionEvent).
        m_ConfigurationView.addSelectionListener(this);
        // MainFrame shows the popups on Unconfigured and Free Capacity,
        // so it registers itself to get notified when the user right-clicks one of these.
        m_ConfigurationView.addLaunchPopupListener(this);
		// Empty borders on both views leave only the tab pane's frame around them.
		m_ConfigurationView.setBorder(BorderFactory.createEmptyBorder());
		// Middle Panel
        m_MiddlePanel = new JPanel();
		// The middle panel holds the tab pane in its center and the status bar in its south.
		m_MiddlePanel.setLayout(new BorderLayout(0, 0));
		// The string Center is the same constraint as BorderLayout.CENTER.
		getContentPane().add("Center", m_MiddlePanel);

		// tabbed panel for the configuration view and mapping view to be displayed in.
		Font tabFont = new Font(m_MiddlePanel.getFont().getName(), Font.BOLD, m_MiddlePanel.getFont().getSize());
		// Tab titles use the middle panel's font family and size in bold.
		m_TabPane.setFont(tabFont);

		// Registered before any tab exists, so adding the first tab already selects it and runs
		// showConfigurationView while m_MappingView is still null; that method checks for null
		// before using it.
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
		// Taken from the mapping view once it exists, like the configuration executor.
		m_MappingExecutor = m_MappingView.getMappingExecutor();
        // Mapping view selections also go to actionPerformed, which filters them by the current
        // view.
        m_MappingView.addSelectionListener(this);
        // MainFrame shows the popups on Unconfigured and Free Capacity,
        // so it registers itself to get notified when the user right-clicks one of these.
        m_MappingView.addLaunchPopupListener(this);
		// Same empty border as the configuration view.
		m_MappingView.setBorder(BorderFactory.createEmptyBorder());

        // The tab pane fills the middle panel's center.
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
        // Labels are laid out left to right with struts between them and glue before the partition
        // count.
        aLicensePanel.setLayout(new BoxLayout(aLicensePanel, BoxLayout.X_AXIS));
        aLicensePanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

        // Leading gap of the same width as STATUS_ICON_OFFSET.
        aLicensePanel.add(Box.createHorizontalStrut(4));

        // The labels start empty; configureStatusPanel fills them at the end of this block.
        m_StorPartLicenseLabel = new WorkaroundJLabel();
        aLicensePanel.add(m_StorPartLicenseLabel);

        m_SnapshotLicenseLabel = new WorkaroundJLabel();
        aLicensePanel.add(Box.createHorizontalStrut(4));
        aLicensePanel.add(m_SnapshotLicenseLabel);

        m_RemoteMirroringLicenseLabel = new WorkaroundJLabel();
        aLicensePanel.add(Box.createHorizontalStrut(4));
        aLicensePanel.add(m_RemoteMirroringLicenseLabel);

        // The glue pushes the partition count to the right end of the status bar.
        aLicensePanel.add(Box.createHorizontalGlue());

        // Shows the maximum and the defined partition counts, formatted by configureStatusPanel.
        m_PartitionCountLabel = new WorkaroundJLabel();
        aLicensePanel.add(m_PartitionCountLabel);

        aLicensePanel.add(Box.createHorizontalStrut(4));

        // Must run after all four labels exist; notify runs it again on each refresh.
        configureStatusPanel();

        // The panel is added to the content pane and then to the middle panel. A Swing component
        // has only one parent, so the second add moves it into the south of the middle panel.
        getContentPane().add(aLicensePanel, BorderLayout.SOUTH);
        m_MiddlePanel.add("South", aLicensePanel);

		// free capacity area popup menu
		m_FreeCapacityPopup = new JMenu();
		// The free capacity popup offers only create volume; actionPerformed enables that item for
		// free extent and storage array selections.
		m_FreeCapacityPopupCreateVolume = createMenuItem(Resource.getString("MENU_ITEM_FREE_CREATE_VOLUME"));
		m_FreeCapacityPopup.add(m_FreeCapacityPopupCreateVolume);

		// unconfigured capacity area popup menu
		m_UnconfiguredPopup = new JMenu();
		// The unconfigured popup's only item; no enabling rule in this frame touches it.
		m_UnconfiguredCreateVolume = createMenuItem(Resource.getString("MENU_ITEM_UNCONFIGURED_CREATE_VOLUME"));
		m_UnconfiguredPopup.add(m_UnconfiguredCreateVolume);

        // Must run after the menu bar and the toolbar exist, because the broker may append menus
        // and buttons, and before the Help menu is added so Help stays after them.
        setupFeatureBroker();

		// help menu goes last in the menu bar
		m_JMenuBar.add(m_MenuHelp);

		// reserve space for the company logo at the end of the menu bar
        m_JMenuBar.add(Box.createHorizontalStrut(m_LogoWidth));
    }
    //--------------------------------------------------------------------------------------------
    public void actionPerformed(SelectionEvent newSelection)
    {
        // ignore selections that come from a view other than the current one
        if (m_CurrentView.equals("Configuration View") &&
                (newSelection.getViewType() != SelectionEvent.CONFIGURATION_VIEW))
            return;

        // A selection whose view type does not match m_CurrentView is ignored; while m_CurrentView
        // is still the initial blank, both checks pass.
        if (m_CurrentView.equals("Mapping View") &&
                (newSelection.getViewType() != SelectionEvent.MAPPING_VIEW))
            return;

        // Stored before the helpers run, because the ghost-volume overload of
        // setEnabledVolumeMenuItems reads the selection type from this field.
        m_CurrentSelection = newSelection;
        // The v09 menus (Storage Array, View, Controller, Drive, Advanced, Help) enable their items by
        // their own rules from the selection.
        m_MenuStorageArray.selectionEventOccured(newSelection);
        // Each delegated menu decides its own items from the same event.
        m_MenuView.selectionEventOccured(newSelection);
        m_MenuController.selectionEventOccured(newSelection);
        m_MenuDrive.selectionEventOccured(newSelection);
        m_MenuAdvanced.selectionEventOccured(newSelection);
        m_MenuHelp.selectionEventOccured(newSelection);
        /* Disable everything first */
        setAllMenuItems(m_MenuVolume, false);
        // setAllMenuItems only reaches direct children, so submenus like Change are disabled as
        // entries but their items keep their old state until a helper resets them.
        setAllMenuItems(m_MenuVolumeGroup, false);

        // The two Mappings submenus are disabled separately because setAllMenuItems on the
        // Mappings menu does not reach their items.
        setAllMenuItems(m_MenuMappings, false);             // clear all menu items in the mapping menu
        setAllMenuItems(m_MenuDefineMappings, false);       // clear all menu items in the DefineMapping menu
        setAllMenuItems(m_MenuMappingsChange, false);


        // The create volume button and the free capacity item start off for every selection; only
        // some cases turn them back on.
        m_ButtonCreateVolume.setEnabled(false);
        m_FreeCapacityPopupCreateVolume.setEnabled(false);

        // Runs on every selection, so the storage array items and the animation of the recover
        // button follow the latest m_StorageArrayInfo.
        enableMiscellanousMenus();

        // Only in the mapping view; some cases below set the SAN partition item again.
        if (m_CurrentView.equals("Mapping View"))
            m_MenuItemSANPartition.setEnabled(m_MappingView.canCreatePartitions());  // can be updated again if needed by the case below

        // On by default; selection type 15 turns it off again.
        m_MenuItemMappingsChangeHostType.setEnabled(true);

        /* Enable/Disable based on the current selection type */
        switch (newSelection.getSelectionType()) {
            // Type 1 refreshes the segment size items first, so setEnabledVolumeMenuItems finds
            // them filled.
            case 1 :
                updateSegmentSizeMenuItems();
                setEnabledVolumeMenuItems(newSelection.getVolume());
                break;

            // Type 2 goes to the volume group rules, which also store the group for a later popup.
            case 2 :
                setEnabledVolumeGroupMenuItems(newSelection.getVolumeGroup());
                break;

            // Type 3 stores the drives so a later drive popup (performPopup type 2) reuses them.
            case 3 :
                m_DriveInfo = newSelection.getDrives();
                setEnabledDriveMenuItems(newSelection.getDrives());
                break;

            // Type 4 stores the controller for the controller popup.
            case 4 :
                m_ControllerInfo = newSelection.getController();
                setEnabledControllerMenuItems(newSelection.getController());
                break;

            // Type 5: create volume is allowed only with capability 6 and an online volume group
            // for the free extent.
            case 5 :
                m_MenuItemCreateVol.setText(Resource.getString("MENU_ITEM_VOLUME_CREATE"));
                FreeExtentInfo fe = newSelection.getFreeExtent();
                if (m_StorageArrayInfo.isCapabilityEnabled(6) && !fe.getVolumeGroupInfo().getOffline()) {
                    m_MenuItemCreateVol.setEnabled(true);
                    m_ButtonCreateVolume.setEnabled(true);
                    m_FreeCapacityPopupCreateVolume.setEnabled(true);
                }
                break;

            // Type 6 enables all create items, including remote mirror create, with no further
            // check.
            case 6 :
                m_ButtonCreateVolume.setEnabled(true);
                m_FreeCapacityPopupCreateVolume.setEnabled(true);
                m_MenuItemVGCreateVolume.setEnabled(true);
                m_MenuItemRMCreate.setEnabled(true);
                m_MenuItemCreateVol.setEnabled(true);
                break;

            // Type 7 closes the first visible popup, then applies the storage array create volume
            // and remote mirroring rules.
            case 7 :
                closeAnyVisiblePopupMenu();
                setEnabledStorageArrayCreateVolumeMenuItem();
                setEnabledStorageArrayRemoteMirroringMenuItems();
                break;

            // Types 8, 11, 12, 13 and 17 to 24 mostly re-enable the Define and Change submenus as
            // entries; the calls that follow decide which of their items are usable.
            case 8 :
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemHost.setEnabled(true);
                m_MenuItemHostGroup.setEnabled(true);
                m_MenuMappingsChange.setEnabled(true);
                // The Change submenu stays openable but all its items are off for this type.
                setAllMenuItems(m_MenuMappingsChange, false);
                m_MenuItemShowHostPort.setEnabled(true);
                break;

            // Types 9 and 27 share the snapshot rules.
            case 9 :
            case 27 :
                setEnabledSnapshotMenuItems(newSelection.getSnapshot());
                break;

            // Type 10 goes to the repository rules for a full VolumeInfo.
            case 10 :
                updateSegmentSizeMenuItems();
                setEnabledRepositoryMenuItems(newSelection.getVolume());
                break;

            // Type 11 enables host definition, delete and rename, plus additional mapping if the
            // mapping view allows it.
            case 11 :
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemHost.setEnabled(true);
                m_MenuItemMappingDelete.setEnabled(true);
                m_MenuItemMappingRename.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());
                m_MenuMappingsChange.setEnabled(true);
                setAllMenuItems(m_MenuMappingsChange, false);
                // The flag is static on MappingExecutor, so it is shared by all instances; type 20
                // is the only case here that sets it true.
                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;

            // Type 12 adds host port definition and move to the delete and rename items.
            case 12 :
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemHostPort.setEnabled(true);
                m_MenuItemMappingsMove.setEnabled(true);
                m_MenuItemMappingDelete.setEnabled(true);
                m_MenuItemMappingRename.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());
                m_MenuMappingsChange.setEnabled(true);
                setAllMenuItems(m_MenuMappingsChange, false);
                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;

            // Type 13 enables host and host group definition together with show host port.
            case 13 :
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemHost.setEnabled(true);
                m_MenuItemHostGroup.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());
                m_MenuItemShowHostPort.setEnabled(true);
                m_MenuMappingsChange.setEnabled(true);
                setAllMenuItems(m_MenuMappingsChange, false);
                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;
            // Type 14 enables the host port actions and replaces the Define items with only the
            // SAN partition item, if partitions can be created.
            case 14 :
                m_MenuItemReplaceHostPort.setEnabled(true);
                m_MenuItemShowHostPort.setEnabled(true);
                m_MenuItemMappingsMove.setEnabled(true);
                m_MenuItemMappingDelete.setEnabled(true);
                m_MenuItemMappingRename.setEnabled(true);
                m_MenuMappingsChange.setEnabled(true);
                // The Change submenu opens, but change mapping stays off for this type.
                m_MenuItemMappingsChangeMapping.setEnabled(false);
                m_MenuDefineMappings.setEnabled(true);
                // All Define items go off first; the next statement turns SAN partition back on
                // only if the mapping view allows partitions.
                setAllMenuItems(m_MenuDefineMappings, false);
                m_MenuItemSANPartition.setEnabled(m_MappingView.canCreatePartitions());
                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;

            // Type 15 allows changing a mapping only when its mapping type is not 0, and never the
            // host type.
            case 15 :
                m_MenuMappingsChange.setEnabled(true);
                // Reads the mapping through the stored selection, which is the same event as
                // newSelection.
                if (m_CurrentSelection.getMapping().getMappingType() == 0)
                    m_MenuItemMappingsChangeMapping.setEnabled(false);
                else
                    m_MenuItemMappingsChangeMapping.setEnabled(true);
                // Overrides the default set before the switch.
                m_MenuItemMappingsChangeHostType.setEnabled(false);
                m_MenuItemMappingDelete.setEnabled(true);

                m_MenuDefineMappings.setEnabled(true);
                setAllMenuItems(m_MenuDefineMappings, false);
                m_MenuItemSANPartition.setEnabled(m_MappingView.canCreatePartitions());
                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;

            // Types 16, 25, 31 and 32 go to the ghost volume overload, which turns off all but
            // delete and, for type 25, view components.
            case 16 :
            case 25 :
            case 31 :
            case 32 :
                setEnabledVolumeMenuItems(newSelection.getGhostVolume());
                break;

            // Type 17 re-enables Define with additional mapping and an empty Change submenu.
            case 17 :
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());
                m_MenuMappingsChange.setEnabled(true);
                setAllMenuItems(m_MenuMappingsChange, false);
                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;

            // Types 18 and 19 re-enable only Define, with additional mapping if allowed.
            case 18 :
            case 19 :
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());
                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;
            // Type 20 is the only case that sets the undefined mappings flag to true.
            case 20 :
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());
                m_MenuMappingsChange.setEnabled(true);
                setAllMenuItems(m_MenuMappingsChange, false);
                // Every other mapping case resets this flag to false.
                MappingExecutor.m_UndefinedMappingsSelected = true;
                break;
            // Type 24 allows SAN partition if possible, host port definition and show host port.
            case 24 :
                m_MenuDefineMappings.setEnabled(true);
                setAllMenuItems(m_MenuDefineMappings, false);
                m_MenuItemSANPartition.setEnabled(m_MappingView.canCreatePartitions());
                m_MenuItemHostPort.setEnabled(true);
                m_MenuMappingsChange.setEnabled(true);
                setAllMenuItems(m_MenuMappingsChange, false);
                m_MenuItemShowHostPort.setEnabled(true);
                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;
            // Type 26 goes to the repository overload for a ghost volume.
            case 26 :
                setEnabledRepositoryMenuItems(newSelection.getGhostVolume());
                break;
            // Types 28 and 29 rebuild the segment sizes and apply the local mirror rules.
            case 28 :
            case 29 :
                updateSegmentSizeMenuItems();
                setEnabledLocalMirrorVolumeMenuItems(newSelection.getMirrorProxyVolumeInfo());
                break;
            // Type 30 leaves only the remote mirror's view components and properties on.
            case 30 :
                setEnabledRemoteMirrorVolumeMenuItems();
                break;
            // Type 33 applies the mirror repository rules after rebuilding the segment sizes.
            case 33 :
                updateSegmentSizeMenuItems();
                setEnabledMirrorRepositoryMenuItems(newSelection.getVolume());
                break;

            // Type 1000 only closes a popup. Selection types with no case here keep the baseline
            // set above the switch.
            case 1000 :
                closeAnyVisiblePopupMenu();
                break;
        }
    }

    //-------------------------------------------------------------------------------------------------
    // addPopupItem( JPopupMenu menu, String text )
    //
    // This method adds a menu item with the given text to the given popup menu
    // and returns the new item
    //
    //-------------------------------------------------------------------------------------------------
    private JMenuItem addPopupItem(JPopupMenu menu, String text)
    {
        // No listener is attached here, unlike createMenuItem; the item is returned so the caller
        // can wire it.
        JMenuItem menuItem = new JMenuItem(text);
        menu.add(menuItem);
        return menuItem;
    }

    //-------------------------------------------------------------------------------------------------
    // closeAnyVisiblePopupMenu()
    //
    // This method iterates through all the popup menus and closes the first one that is currently visible
    //
    //-------------------------------------------------------------------------------------------------
    private void closeAnyVisiblePopupMenu()
    {
        // Hides at most one popup: the first visible one in this fixed order, menu bar menus first
        // and context popups after.
        if (m_MenuVolumeGroup.getPopupMenu() != null) {
            if (m_MenuVolumeGroup.getPopupMenu().isVisible()) {
                m_MenuVolumeGroup.getPopupMenu().setVisible(false);
                return;
            }
        }
        if (m_MenuVolume.getPopupMenu() != null) {
            if (m_MenuVolume.getPopupMenu().isVisible()) {
                m_MenuVolume.getPopupMenu().setVisible(false);
                return;
            }
        }
        // The Controller and Drive menus are the delegated menu classes; their popups are checked
        // like the local menus.
        if (m_MenuController.getPopupMenu() != null) {
            if (m_MenuController.getPopupMenu().isVisible()) {
                m_MenuController.getPopupMenu().setVisible(false);
                return;
            }
        }
        if (m_MenuDrive.getPopupMenu() != null) {
            if (m_MenuDrive.getPopupMenu().isVisible()) {
                m_MenuDrive.getPopupMenu().setVisible(false);
                return;
            }
        }
        // Context popups are null until first built, so each is checked for null before its popup
        // is queried.
        if (m_PopupMenuVolume != null) {
            if (m_PopupMenuVolume.getPopupMenu().isVisible()) {
                m_PopupMenuVolume.getPopupMenu().setVisible(false);
                return;
            }
        }
        if (m_PopupMenuSnapshot != null) {
            if (m_PopupMenuSnapshot.getPopupMenu().isVisible()) {
                m_PopupMenuSnapshot.getPopupMenu().setVisible(false);
                return;
            }
        }
        if (m_PopupMenuRepository != null) {
            if (m_PopupMenuRepository.getPopupMenu().isVisible()) {
                m_PopupMenuRepository.getPopupMenu().setVisible(false);
                return;
            }
        }
        if (m_PopupMenuMirrorRepository != null) {
            if (m_PopupMenuMirrorRepository.getPopupMenu().isVisible()) {
                m_PopupMenuMirrorRepository.getPopupMenu().setVisible(false);
                return;
            }
        }
        if (m_PopupMenuMirrorVolume != null) {
            if (m_PopupMenuMirrorVolume.getPopupMenu().isVisible()) {
                m_PopupMenuMirrorVolume.getPopupMenu().setVisible(false);
                return;
            }
        }
        if (m_PopupMenuController != null) {
            if (m_PopupMenuController.getPopupMenu().isVisible()) {
                m_PopupMenuController.getPopupMenu().setVisible(false);
                return;
            }
        }
        if (m_PopupMenuDrive != null) {
            if (m_PopupMenuDrive.getPopupMenu().isVisible()) {
                m_PopupMenuDrive.getPopupMenu().setVisible(false);
                return;
            }
        }

        // Only the latest storage array popup is checked; older ones are no longer referenced.
        if (m_PopupMenuSA != null) {
            if (m_PopupMenuSA.getPopupMenu().isVisible()) {
                m_PopupMenuSA.getPopupMenu().setVisible(false);
                return;
            }
        }
        if (m_PopupMenuVolumeSegmentSize != null) {
            if (m_PopupMenuVolumeSegmentSize.getPopupMenu().isVisible()) {
                m_PopupMenuVolumeSegmentSize.getPopupMenu().setVisible(false);
                return;
            }
        }
        if (m_UnconfiguredPopup != null) {
            if (m_UnconfiguredPopup.getPopupMenu().isVisible()) {
                m_UnconfiguredPopup.getPopupMenu().setVisible(false);
                return;
            }
        }
        // Free capacity is the last popup checked; if none is visible the method does nothing.
        if (m_FreeCapacityPopup != null) {
            if (m_FreeCapacityPopup.getPopupMenu().isVisible()) {
                m_FreeCapacityPopup.getPopupMenu().setVisible(false);
                return;
            }
        }
    }

    //-------------------------------------------------------------------------------------------------
    // configureStatusPanel()
    //
    // This method takes the license info stored in m_StorageArrayInfo and updates the status bar:
    //
    // 1.  The partition count label shows the maximum allowable Partitions and the number of
    //       defined Partitions
    // 2.  The storage partitioning, snapshot and remote mirroring license icons and tool tips
    //       show whether each feature is enabled (and, for remote mirroring, activated).
    //
    //-------------------------------------------------------------------------------------------------
    private void configureStatusPanel()
    {
        // Two arguments for the partition count message: maximum first, defined count second.
        Object[] popText = new Object[2];
        boolean  StorPart;
        boolean  SnapPrem;
        boolean  RMPrem;
        boolean  RMReal;

        // Storage partitioning counts as on when any partitions feature is enabled, not one
        // specific feature.
        StorPart = m_StorageArrayInfo.isAnyPartitionsFeatureEnabled();
        // Feature 12 decides the snapshot label, feature 13 the remote mirroring label.
        SnapPrem = m_StorageArrayInfo.isPremiumFeatureEnabled(12);
        RMPrem   = m_StorageArrayInfo.isPremiumFeatureEnabled(13);
        // Mirroring can be active without feature 13 enabled, so the label has four combinations
        // of the two flags.
        RMReal   = m_StorageArrayInfo.getRemoteMirroringActive();

        // Configure the labels to represent the status of licensing
        if (StorPart) {
            m_StorPartLicenseLabel.setToolTipText(Resource.getString("STOR_PART_LICENSE_ENABLED_TOOLTIP"));
            m_StorPartLicenseLabel.setIcon(SamResource.getGlobalIcon("STOR_PART_LICENSE_ENABLED_ICON"));
        } else {
            m_StorPartLicenseLabel.setToolTipText(Resource.getString("STOR_PART_LICENSE_DISABLED_TOOLTIP"));
            m_StorPartLicenseLabel.setIcon(SamResource.getGlobalIcon("STOR_PART_LICENSE_DISABLED_ICON"));
        }

        // Both counts are turned into strings first, so MessageFormat does not apply locale number
        // grouping; a maximum of 1000 shows as 1000 rather than 1,000.
        popText[0] = Integer.toString(m_StorageArrayInfo.getFeatureParameters().getMaxPartitionCount());
        popText[1] = Integer.toString(m_StorageArrayInfo.getDefinedPartitionCount());
        // With a maximum of 64 and 3 defined partitions, the message gets the arguments 64 and 3.
        m_PartitionCountLabel.setText(MessageFormat.format(Resource.getString("PARTITION_COUNT_LABEL"), popText));

        if (SnapPrem) {
            m_SnapshotLicenseLabel.setToolTipText(Resource.getString("SNAPSHOT_LICENSE_ENABLED_TOOLTIP"));
            // The snapshot and remote mirroring icons are loaded relative to this class, while the
            // storage partitioning icons come from the global resources.
            m_SnapshotLicenseLabel.setIcon(Resource.getIcon(getClass(), "SNAPSHOT_LICENSE_ENABLED_ICON"));
        } else {
            m_SnapshotLicenseLabel.setToolTipText(Resource.getString("SNAPSHOT_LICENSE_DISABLED_TOOLTIP"));
            m_SnapshotLicenseLabel.setIcon(Resource.getIcon(getClass(), "SNAPSHOT_LICENSE_DISABLED_ICON"));
        }

        // Feature enabled and active picks the enabled-activated icon, enabled and inactive the
        // enabled-deactivated one; the disabled branch covers the same two cases.
        if (RMPrem) {
            if (RMReal) {
                m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_ENABLED_ACTIVATED_TOOLTIP"));
                m_RemoteMirroringLicenseLabel.setIcon(Resource.getIcon(getClass(), "REMOTE_MIRRORING_LICENSE_ENABLED_ACTIVATED_ICON"));
            } else {
                m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_ENABLED_DEACTIVATED_TOOLTIP"));
                m_RemoteMirroringLicenseLabel.setIcon(Resource.getIcon(getClass(), "REMOTE_MIRRORING_LICENSE_ENABLED_DEACTIVATED_ICON"));
            }
        } else {
            // With the feature off but mirroring still reported active, the disabled-activated
            // icon and tool tip are shown.
            if (RMReal) {
                m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_DISABLED_ACTIVATED_TOOLTIP"));
                m_RemoteMirroringLicenseLabel.setIcon(Resource.getIcon(getClass(), "REMOTE_MIRRORING_LICENSE_DISABLED_ACTIVATED_ICON"));
            } else {
                m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_DISABLED_DEACTIVATED_TOOLTIP"));
                m_RemoteMirroringLicenseLabel.setIcon(Resource.getIcon(getClass(), "REMOTE_MIRRORING_LICENSE_DISABLED_DEACTIVATED_ICON"));
            }
        }
    }
    //------------------------------------------------------------------------------------------------

    //-------------------------------------   CONNECT company Logo  --------------------------------------
    //
    // CONNECT company logo
    // create and connect company logo to the right side of the menu bar
    //
    //--------------------------------------------------------------------------------------------------
    void connectCompanyLogo()
    {
        // icon image for menu bar logo
        Icon logoIcon = Resource.getIcon(getClass(), "ICON_LOGO_EMW_AMW");
        // Without the icon nothing is created and m_LogoWidth stays 0.
        if (logoIcon == null) return;

        // create logo and place it on the menu bar
        m_LogoLabel = new WorkaroundJLabel(logoIcon);
        // Opaque with the menu bar's background, so the menu bar does not show through the logo's
        // area.
        m_LogoLabel.setBackground(m_JMenuBar.getBackground());
        m_LogoLabel.setOpaque(true);
        // border of 1 on top and 3 on the left and right
        m_LogoLabel.setBorder(new MatteBorder(1, 3, 0, 3, m_JMenuBar.getBackground()));

        // determine the size of the logo
        // The preferred size already includes the border insets.
        m_LogoWidth  = m_LogoLabel.getPreferredSize().width;
        // The preferred size already includes the border, so these values cover the whole label.
        m_LogoHeight = m_LogoLabel.getPreferredSize().height;

        // The layered pane has no layout manager for this label, so its size must be set by hand.
        m_LogoLabel.setSize(m_LogoWidth, m_LogoHeight);
        // One layer above the default layer, so the logo is painted over the menu bar's right end.
        getLayeredPane().add(m_LogoLabel, new Integer(JLayeredPane.DEFAULT_LAYER.intValue() + 1));

        // add a component listener to reposition when needed
        getLayeredPane().addComponentListener(new ComponentAdapter()
        {
            // Until the first resize the label stays at the pane's origin; each resize moves it
            // back to the right edge.
            public void componentResized(ComponentEvent componentevent)
            {
                // Right-aligns the logo: with a pane 620 wide and a logo 100 wide, the label moves
                // to x = 520, y = 0.
                m_LogoLabel.setLocation(componentevent.getComponent().getSize().width -m_LogoWidth, 0);
            }
        }
        );
    }
    
    /**
     * Builds a new controller popup on each call and stores its items in the fields, replacing the
     * previous popup's items; performPopup then runs setEnabledControllerMenuItems on them.
     */
    private JMenu createControllerPopupMenu() {
        m_PopupMenuController = new JMenu();
        // The submenu listener closes the Place, Data Transfer and Change submenus when this popup
        // closes.
        m_PopupMenuController.getPopupMenu().addPopupMenuListener( m_RemoveSubmenuListener );
        m_PopupMenuItemControllerComponents = createMenuItem(Resource.getString("MENU_CONTROLLER_VIEW_ASSOCIATED_COMPONENTS"));
        m_PopupMenuController.add(m_PopupMenuItemControllerComponents);
        m_PopupMenuController.add(new JSeparator());
        // The Place submenu holds online and offline; setEnabledControllerMenuItems sets them from
        // the controller's status.
        m_PopupMenuControllerPlace = createMenu(Resource.getString("MENU_CONTROLLER_PLACE"));
        m_PopupMenuController.add(m_PopupMenuControllerPlace);
        m_PopupMenuController.add(new JSeparator());
        m_PopupMenuItemControllerOnline = createMenuItem(Resource.getString("MENU_ITEM_ONLINE_CTRL"));
        m_PopupMenuControllerPlace.add(m_PopupMenuItemControllerOnline);
        m_PopupMenuItemControllerOffline =  createMenuItem(Resource.getString("MENU_ITEM_OFFLINE_CTRL"));
        m_PopupMenuControllerPlace.add(m_PopupMenuItemControllerOffline);
        m_PopupMenuControllerDataTransfer = createMenu(Resource.getString("MENU_CONTROLLER_STATE"));
        m_PopupMenuController.add(m_PopupMenuControllerDataTransfer);
        m_PopupMenuController.add(new JSeparator());
        m_PopupMenuItemControllerEnable = createMenuItem(Resource.getString("MENU_ITEM_UNQUIESCE_CTRL"));
        m_PopupMenuControllerDataTransfer.add(m_PopupMenuItemControllerEnable);
        m_PopupMenuItemControllerDisable = createMenuItem(Resource.getString("MENU_ITEM_QUIESCE_CTRL"));
        m_PopupMenuControllerDataTransfer.add(m_PopupMenuItemControllerDisable);
        // The enable and disable items share a group, so selecting one clears the other.
        m_PopupMenuControllerDataTransferGroup = new ButtonGroup();
        m_PopupMenuControllerDataTransferGroup.add(m_PopupMenuItemControllerEnable);
        m_PopupMenuControllerDataTransferGroup.add(m_PopupMenuItemControllerDisable);
        m_PopupMenuControllerChange = createMenu(Resource.getString("MENU_CONTROLLER_CHANGE"));
        m_PopupMenuController.add(m_PopupMenuControllerChange);
        m_PopupMenuController.add(new JSeparator());
        m_PopupMenuItemControllerModeToActive = createMenuItem(Resource.getString("MENU_ITEM_ACTIVE"));
        m_PopupMenuControllerChange.add(m_PopupMenuItemControllerModeToActive);
        m_PopupMenuItemControllerPreferredID = createMenuItem(Resource.getString("MENU_CONTROLLER_LOOPID"));
        m_PopupMenuControllerChange.add(m_PopupMenuItemControllerPreferredID);
        
        // Run diagnostics is on only for an active controller.
        m_PopupMenuItemControllerRunDiagnostics = createMenuItem(Resource.getString("MENU_ITEM_RUN_DIAGNOSTICS_CTRL"));
        m_PopupMenuController.add(m_PopupMenuItemControllerRunDiagnostics);
        m_PopupMenuController.add(new JSeparator());

        // add property menu item
        m_PopupMenuItemControllerProperties = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_CTRL"));
        m_PopupMenuController.add(m_PopupMenuItemControllerProperties);
        
        return m_PopupMenuController;
    }
    
    /**
     * Builds a new drive popup on each call; setEnabledDriveMenuItems then disables items for the
     * stored drives.
     */
    private JMenu createDrivePopupMenu() {
        m_PopupMenuDrive = new JMenu();
        m_PopupMenuDrive.getPopupMenu().addPopupMenuListener( m_RemoveSubmenuListener );
        m_PopupMenuItemDriveComponents = createMenuItem(Resource.getString("MENU_DRIVE_VIEW_ASSOCIATED_COMPONENTS"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveComponents);
        m_PopupMenuDrive.add(new JSeparator());
        m_PopupMenuItemDriveCreateVol = createMenuItem(Resource.getString("MENU_ITEM_CREATE_VOLUME"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveCreateVol);
        m_PopupMenuDrive.add(new JSeparator());
        m_PopupMenuDriveLocate = createMenu(Resource.getString("LOCATE"));
        m_PopupMenuDrive.add(m_PopupMenuDriveLocate);
        m_PopupMenuItemLocateDrive = createMenuItem(Resource.getString("MENU_ITEM_LOCATE_DRIVE"));
        m_PopupMenuDriveLocate.add(m_PopupMenuItemLocateDrive);
        m_PopupMenuItemLocateDriveTray = createMenuItem(Resource.getString("MENU_ITEM_LOCATE_DRIVE_TRAY"));
        m_PopupMenuDriveLocate.add(m_PopupMenuItemLocateDriveTray);
        m_PopupMenuDrive.add(new JSeparator());
        // The hot spare submenu holds assign and unassign, which the drive rules set separately.
        m_PopupMenuDriveHotSpare = createMenu(Resource.getString("MENU_DRIVE_HOT_SPARE"));
        m_PopupMenuDrive.add(m_PopupMenuDriveHotSpare);
        m_PopupMenuDrive.add(new JSeparator());
        m_PopupMenuItemDriveHotSpareAssign = createMenuItem(Resource.getString("MENU_ITEM_SET_SPARE_DRIVE"));
        m_PopupMenuDriveHotSpare.add(m_PopupMenuItemDriveHotSpareAssign);
        m_PopupMenuItemDriveHotSpareUnassign = createMenuItem(Resource.getString("MENU_ITEM_UNSET_SPARE_DRIVE"));
        m_PopupMenuDriveHotSpare.add(m_PopupMenuItemDriveHotSpareUnassign);
        m_PopupMenuItemDriveFail = createMenuItem(Resource.getString("MENU_ITEM_FAIL_DRIVE"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveFail);
        m_PopupMenuItemDriveRevive = createMenuItem(Resource.getString("MENU_ITEM_REVIVE_DRIVE"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveRevive);
        m_PopupMenuItemDriveReconstruct = createMenuItem(Resource.getString("MENU_ITEM_RECONSTRUCT_DRIVE"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveReconstruct);
        m_PopupMenuItemDriveInitialize = createMenuItem(Resource.getString("MENU_ITEM_INIT_DRIVE"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveInitialize);
        m_PopupMenuDrive.add(new JSeparator());
        m_PopupMenuItemDriveProperties = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_DRIVE"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveProperties);
        return m_PopupMenuDrive;
    }

    
    /***********************************************************************************************************************
     * 
     * @see java.awt.Component#createImage(int, int)
     */
    
    public Image createImage(int width, int height) {
        // Once windowClosing has set m_NoRepaint, every request returns null instead of a new
        // image.
        if(this.m_NoRepaint) { return null;  }
        else {
            return super.createImage( width, height );
        }
    }
    
    
    /**
     * createLocalMirrorVolumePopupMenu - create local mirror pair popup menu depending on role of the current side.
     * @param localRole Role of the current side in a mirror pair (0 = primary, 1 = secondary)
     * @return JMenu
     */
    private JMenu createLocalMirrorVolumePopupMenu(int localRole)
    {
        
        // Reassigns the same item fields the volume popup uses (modification priority, cache,
        // media scan, ownership, segment size, increase capacity, snapshot, delete, rename), so
        // setEnabledVolumeMenuItems acts on this popup's items.
        m_PopupMenuMirrorVolume = new JMenu();
        m_PopupMenuItemLocalMirrorVolumeViewComponents = createMenuItem(Resource.getString("MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemLocalMirrorVolumeViewComponents);
        m_PopupMenuMirrorVolume.add(new JSeparator());
        m_PopupMenuMirrorVolumeChange = createMenu(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuMirrorVolumeChange);
        // These Change items sit in the mirror's Change submenu here, while the volume popup has
        // them in its own Change submenu.
        m_PopupMenuItemVolumeModificationPriority = createMenuItem(Resource.getString("MENU_ITEM_MODIFY_PRIORITY"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemVolumeModificationPriority);
        m_PopupMenuItemVolumeCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemVolumeCacheSettings);
        m_PopupMenuItemVolumeMediaScanSettings = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemVolumeMediaScanSettings);
        // The ownership submenu and its two slot items are made as in the volume popup, with their
        // own group.
        m_PopupMenuVolumeControllerOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuVolumeControllerOwnership);
        m_PopupMenuMirrorVolumeChange.add(new JSeparator());
        m_PopupMenuItemVolumeControllerA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
        m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerA);
        m_PopupMenuItemVolumeControllerB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
        m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerB);
        m_VolumeControllerGroup = new ButtonGroup();
        m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerA);
        m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerB);
        // Role 0 gets the change-to-secondary item, role 1 change-to-primary; any other role adds
        // neither.
        if (localRole == 0) {
            m_PopupMenuItemMirrorChangeModeToSecondary = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_TO_SECONDARY"));
            m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemMirrorChangeModeToSecondary);
        } else if (localRole == 1) {
            m_PopupMenuItemMirrorChangeModeToPrimary = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_TO_PRIMARY"));
            m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemMirrorChangeModeToPrimary);
        }
        // Change sync priority is always added; enableMirrorModificationMenus enables it only for
        // role 0 while mirroring is active.
        m_PopupMenuItemMirrorChangeSyncPriority = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_SYNC_PRIORITY"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemMirrorChangeSyncPriority);
        m_PopupMenuMirrorVolume.add(new JSeparator());
        m_PopupMenuItemMirrorRemoveMirrorRelationship = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_REMOVE_MIRROR_RELATIONSHIP"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemMirrorRemoveMirrorRelationship);
        m_PopupMenuMirrorVolume.add(new JSeparator());
        
        // The segment size submenu starts empty; the call below fills it.
        m_PopupMenuVolumeSegmentSize = createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuVolumeSegmentSize);
        m_PopupMenuMirrorVolume.add(new JSeparator());
        // The new submenu has no items, so the rebuild is skipped only when the array reports zero
        // standard sizes.
        updatePopupVolumeSegmentSizeMenuItems();
        m_PopupMenuItemVolumeIncreaseCapacity = createMenuItem(Resource.getString("MENU_ITEM_INCREASE_CAP_VOL"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemVolumeIncreaseCapacity);
        m_PopupMenuMirrorVolume.add(new JSeparator());
        m_PopupMenuItemVolumeCreateSnapshotVolume = createMenuItem(Resource.getString("MENU_ITEM_CREATE_SNAPSHOT_VOLUME"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemVolumeCreateSnapshotVolume);
        m_PopupMenuMirrorVolume.add(new JSeparator());
        m_PopupMenuItemVolumeDelete = createMenuItem(Resource.getString("MENU_ITEM_DELETE_VOL"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemVolumeDelete);
        m_PopupMenuItemVolumeRename = createMenuItem(Resource.getString("MENU_ITEM_RENAME_VOL"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemVolumeRename);
        m_PopupMenuMirrorVolume.add(new JSeparator());
        m_PopupMenuItemLocalMirrorVolumeProperties = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_VOL"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemLocalMirrorVolumeProperties);

        return m_PopupMenuMirrorVolume;
    }

    /***********************************************************************************************************************
     * createMenu - creates a JMenu object.
     * 
     * @param key
     *            The text of the menu
     */
    
    private JMenu createMenu( String key ) {
        // No mnemonic and no listener; a menu's items carry the listeners.
        return new JMenu( key );
    }

    /***********************************************************************************************************************
     * createMenu - creates a JMenu object with a keyboard mnemonic.
     * 
     * @param key
     *            The text of the menu
     * @param mnemonic
     *            The keyboard mnemonic
     */
    
    private JMenu createMenu(String key, char mnemonic) {
        // The mnemonic comes from the resource bundle along with the text.
        JMenu menu = new JMenu(key);
        menu.setMnemonic(mnemonic);
        return menu;
    }
    
    /**
     * Every plain item built through here gets the shared listener, which is why dispose and the
     * segment size rebuilds remove that listener by hand.
     */
    private JMenuItem createMenuItem(String key) {
        JMenuItem menuItem = new JMenuItem(key);
        menuItem.addActionListener(m_MenuAndToolBarListener);
        // Turns off input method support for the item.
        menuItem.enableInputMethods(false);
        return menuItem;
    }

    private JMenu createMirrorRepositoryPopupMenu()
    {
        // The mirror repository popup has only a properties item, enabled by default.
        m_PopupMenuMirrorRepository = new JMenu();
        m_PopupMenuMirrorRepository.getPopupMenu().addPopupMenuListener( m_RemoveSubmenuListener );
        m_PopupMenuItemMirrorRepositoryProperties = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_PROPERTIES"));
        m_PopupMenuMirrorRepository.add(m_PopupMenuItemMirrorRepositoryProperties);

        return m_PopupMenuMirrorRepository;
    }




	/**
	 * Unlike createMenuItem, input methods are left on for radio items.
	 */
	private JRadioButtonMenuItem createRadioMenuItem(String key) {
		JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(key);
		menuItem.addActionListener(m_MenuAndToolBarListener);
		return menuItem;
	}

	/**
	 * createRemoteMirrorVolumePopupMenu - create remote mirror pair popup menu.
	 * @return JMenu
	 */
    private JMenu createRemoteMirrorVolumePopupMenu()
    {
        // Stores the remote popup in the same field as the local mirror popup, so whichever was
        // built last is the one closeAnyVisiblePopupMenu checks.
        m_PopupMenuMirrorVolume = new JMenu();
        m_PopupMenuItemRemoteMirrorVolumeViewComponents = createMenuItem(Resource.getString("MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemRemoteMirrorVolumeViewComponents);
        m_PopupMenuMirrorVolume.add(new JSeparator());
        m_PopupMenuItemRemoteMirrorVolumeProperties = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_PROPERTIES"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemRemoteMirrorVolumeProperties);

        return m_PopupMenuMirrorVolume;
    }

    private JMenu createRepositoryPopupMenu(){
      // Built new on each repository popup; the submenu listener closes its Change submenu with
      // it.
      m_PopupMenuRepository = new JMenu();
      m_PopupMenuRepository.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
      m_PopupMenuItemRepositoryComponents = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_VIEW_ASSOCIATED_COMPONENTS"));
      m_PopupMenuRepository.add(m_PopupMenuItemRepositoryComponents);
      m_PopupMenuRepository.add(new JSeparator());
      m_PopupMenuItemRepositoryGotoSnapshotVol = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_GO_TO_SNAPSHOT_VOLUME"));
      m_PopupMenuRepository.add(m_PopupMenuItemRepositoryGotoSnapshotVol);    
      m_PopupMenuRepositoryChange = createMenu(Resource.getString("MENU_REPOSITORY_CHANGE"));
      m_PopupMenuRepository.add(m_PopupMenuRepositoryChange);
      m_PopupMenuRepository.add(new JSeparator());
      m_PopupMenuItemRepositoryModificationPriority = 
             createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_MODIFY_PRIORITY"));
      m_PopupMenuRepositoryChange.add(m_PopupMenuItemRepositoryModificationPriority);
      m_PopupMenuItemRepositoryCacheSettings = 
             createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_CACHE_SETTINGS"));
      m_PopupMenuRepositoryChange.add(m_PopupMenuItemRepositoryCacheSettings);
      m_PopupMenuItemRepositoryMediaScanSettings = 
             createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_MEDIA_SCAN"));
      m_PopupMenuRepositoryChange.add(m_PopupMenuItemRepositoryMediaScanSettings);
      m_PopupMenuItemRepositoryIncreaseCapacity = 
             createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_INCREASE_CAPACITY"));
      m_PopupMenuRepository.add(m_PopupMenuItemRepositoryIncreaseCapacity);
      m_PopupMenuRepository.add(new JSeparator());
      m_PopupMenuItemRepositoryRename = 
              createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_RENAME"));
      m_PopupMenuRepository.add(m_PopupMenuItemRepositoryRename);
      m_PopupMenuRepository.add(new JSeparator());
      m_PopupMenuItemRepositoryProperties = 
              createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_PROPERTIES"));
      m_PopupMenuRepository.add(m_PopupMenuItemRepositoryProperties);
      return m_PopupMenuRepository;    
    }

    private JMenu createRootMenu(){
      // Built with createMenu, so the root menu has a title; unlike the other popups it gets no
      // submenu listener.
      m_RootMenu = createMenu(Resource.getString("MENU_ROOT"));
      
      m_RootCreateClusterPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_DEFINE_CLUSTER"));
      m_RootMenu.add(m_RootCreateClusterPopupItem);

      m_RootCreateHostPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_DEFINE_HOST"));
      m_RootMenu.add(m_RootCreateHostPopupItem);
      
      m_RootMenu.add(new JSeparator());
      m_RootSANStoragePartitionPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_SAN_STORAGE_PARTITION"));
      m_RootMenu.add(m_RootSANStoragePartitionPopupItem);
      // Decided once, when the popup is built, from the mapping view.
      m_RootSANStoragePartitionPopupItem.setEnabled(m_MappingView.canCreatePartitions());
      m_RootMenu.add(new JSeparator());
      m_RootShowHostPortInfoPopupItem = 
           createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_SHOW_HOST_PORT"));
      m_RootMenu.add(m_RootShowHostPortInfoPopupItem);
      m_RootMenu.add(new JSeparator());
      m_MenuItemSAViewProfile = 
           createMenuItem(Resource.getString("POPUP_MENU_ROOT_VIEW_PROFILE"));
      m_RootMenu.add(m_MenuItemSAViewProfile);
      m_RootMenu.add(new JSeparator());
      m_MappingMenuSALocate = 
           createMenu(Resource.getString("LOCATE"));
      m_RootMenu.add(m_MappingMenuSALocate);
      m_MappingMenuItemSALocate = createMenuItem(Resource.getString("MENU_ITEM_STORAGE_ARRAY"));
      m_MappingMenuSALocate.add(m_MappingMenuItemSALocate);
      // The drive channel submenu gets one item per channel, from m_NumberOfDriveChannels counted
      // in the constructor.
      m_MappingMenuDriveChannels = createMenu(Resource.getString("MENU_DRIVE_CHANNELS"));
      m_MappingMenuSALocate.add(m_MappingMenuDriveChannels);
      // One locate entry per drive channel, numbered from 1.
      for(int i = 1; i <= m_NumberOfDriveChannels; i++){
          // Channels are numbered from 1; four drive interfaces on the first controller give items
          // 1, 2, 3 and 4.
          DriveChannelIdMenuItem channelItem = new DriveChannelIdMenuItem(i);
          // These items are not made by createMenuItem, so the shared listener is attached here.
          channelItem.addActionListener(m_MenuAndToolBarListener);
          m_MappingMenuDriveChannels.add(channelItem);
      }
      m_MappingMenuItemLocateStop = createMenuItem(Resource.getString("MENU_ITEM_STOP_LOCATE"));
      m_MappingMenuSALocate.add(m_MappingMenuItemLocateStop);
      m_RootMenu.add(new JSeparator());
      m_MenuSAConfigure = 
           createMenu(Resource.getString("POPUP_MENU_ROOT_CONFIGURATION"));
      m_RootMenu.add(m_MenuSAConfigure);

      m_RootMenu.add(new JSeparator());

      m_MenuItemSAConfigureAuto = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CONFIGURATION_AUTOMATIC"));
      m_MenuSAConfigure.add(m_MenuItemSAConfigureAuto);

      m_MenuSAConfigure.add(new JSeparator());

      m_MenuItemSAConfigureSave = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CONFIGURATION_SAVE"));
      m_MenuSAConfigure.add(m_MenuItemSAConfigureSave);

      m_MenuSAConfigure.add(new JSeparator());

      m_MenuItemSAConfigureReset = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CONFIGURATION_RESET"));
      m_MenuSAConfigure.add(m_MenuItemSAConfigureReset);

      m_MenuSAFeature = 
           createMenu(Resource.getString("POPUP_MENU_ROOT_FEATURES"));
      m_RootMenu.add(m_MenuSAFeature);
      m_MenuItemSAFeatureEnable = createMenuItem(Resource.getString("POPUP_MENU_ITEM_FEATURES_ENABLE"));
      m_MenuSAFeature.add(m_MenuItemSAFeatureEnable);
      m_MenuItemSAFeatureDisable = createMenuItem(Resource.getString("POPUP_MENU_ITEM_FEATURES_DISABLE"));
      m_MenuSAFeature.add(m_MenuItemSAFeatureDisable);
      m_MenuItemSAFeatureList = createMenuItem(Resource.getString("POPUP_MENU_ITEM_FEATURES_LIST"));
      m_MenuSAFeature.add(m_MenuItemSAFeatureList);
      // The remote mirroring submenu exists only while feature 13 is enabled; otherwise the root
      // popup has none.
      if (m_StorageArrayInfo.isPremiumFeatureEnabled(13)) {
          m_PopupMenuSARemoteMirroring = 
                createMenu(Resource.getString("POPUP_MENU_SA_REMOTE_MIRRORING"));

            // Offer only the action that fits the current mirroring state.
            if ( !(m_StorageArrayInfo.getRemoteMirroringActive()) ) { 
                // With mirroring inactive only Activate is offered.
                m_PopupMenuItemSARemoteMirroringActivate = 
                        createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_ACTIVATE"));
                m_PopupMenuSARemoteMirroring.add(m_PopupMenuItemSARemoteMirroringActivate);
            } else {
                // With mirroring active only Deactivate is offered.
                m_PopupMenuItemSARemoteMirroringDeactivate = 
                        createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_DEACTIVATE"));
                m_PopupMenuSARemoteMirroring.add(m_PopupMenuItemSARemoteMirroringDeactivate);
            }

            m_RootMenu.add(m_PopupMenuSARemoteMirroring);
      }

      m_RootMenu.add(new JSeparator());
      // These items are enabled by default; enableMiscellanousMenus sets the redistribute, read
      // link status, configure automatic and feature disable items.
      m_MenuItemSARecoveryGuru  = 
           createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_RECOVERY_GURU"));
      m_RootMenu.add(m_MenuItemSARecoveryGuru);
      m_RootMenu.add(new JSeparator());
      m_MenuItemSAPerfMon = 
           createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_MONITOR_PERFORMANCE"));
      m_RootMenu.add(m_MenuItemSAPerfMon);
      m_RootMenu.add(new JSeparator());
      m_MenuSADownload = 
           createMenu(Resource.getString("POPUP_MENU_ROOT_DOWNLOAD"));
      m_RootMenu.add(m_MenuSADownload);
      m_RootMenu.add(new JSeparator());
      m_MenuItemSADownloadFirmware = 
               createMenuItem(Resource.getString("POPUP_MENU_ITEM_DOWNLOAD_FIRMWARE"));
      m_MenuSADownload.add(m_MenuItemSADownloadFirmware);
      m_MenuItemSADownloadNVSram = 
               createMenuItem(Resource.getString("POPUP_MENU_ITEM_DOWNLOAD_NVSRAM"));
      m_MenuSADownload.add(m_MenuItemSADownloadNVSram);
      m_MenuSAChange = 
           createMenu(Resource.getString("POPUP_MENU_ROOT_CHANGE"));
      m_RootMenu.add(m_MenuSAChange);
      m_MenuItemSAChangePassword = 
               createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_PASSWORD"));
      m_MenuSAChange.add(m_MenuItemSAChangePassword);
      m_MenuItemSAChangeHostType = 
               createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_HOST_TYPE"));
      m_MenuSAChange.add(m_MenuItemSAChangeHostType);
      m_MenuItemSAChangeTrayOrder = 
               createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_TRAY_ORDER"));
      m_MenuSAChange.add(m_MenuItemSAChangeTrayOrder);
      m_MenuItemSAChangeCacheSettings = 
               createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_CACHE_SETTINGS"));
      m_MenuSAChange.add(m_MenuItemSAChangeCacheSettings);
      m_MenuItemSAChangeMediaScanSettings = 
               createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_MEDIA_SCAN_SETTINGS"));
      m_MenuSAChange.add(m_MenuItemSAChangeMediaScanSettings);

      m_RootMenu.add(new JSeparator());
      m_MenuItemSASetClock = 
          createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_SET_CONTROLLER_CLOCKS"));
      m_RootMenu.add(m_MenuItemSASetClock);
      m_MenuItemSARedistVolumes = 
          createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_REDISTRIBUTE_VOLUMES"));
      m_RootMenu.add(m_MenuItemSARedistVolumes);
      m_RootMenu.add(new JSeparator());
      m_MenuItemSARLSData = 
          createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_RUN_READ_LINK_STATUS"));
      m_RootMenu.add(m_MenuItemSARLSData);
      m_RootMenu.add(new JSeparator());

    m_MenuItemSARename = 
       createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_RENAME"));
    m_RootMenu.add(m_MenuItemSARename);
    m_RootMenu.add(new JSeparator());
    m_MenuItemSAExit   = 
         createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_EXIT"));
    m_RootMenu.add(m_MenuItemSAExit);
    return m_RootMenu;
  }

    // Menu item that remembers the number of the drive channel it stands for.
    static class DriveChannelIdMenuItem extends JMenuItem{
        /**
         * Both constructors label the item with the channel number and keep that number; the frame
         * argument is not stored.
         */
        public DriveChannelIdMenuItem (MainFrame frame, int channel) {
            super(Integer.toString(channel));
            m_ChannelId = channel;
        }
        public DriveChannelIdMenuItem(int channelId) {
            super(Integer.toString(channelId));
            m_ChannelId = channelId;
        }
        /**
         * Returns the number passed at construction, from 1 up to the channel count.
         */
        public int getChannelId() {return m_ChannelId;}
        int m_ChannelId;
    }

    private JMenu createSAPopupMenu()
    {
        // Rebuilt on each storage array right-click, so enabling rules always act on the new
        // items.
        m_PopupMenuSA = new JMenu();
        m_PopupMenuSA.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        m_PopupMenuItemSAViewProfile = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_VIEW_PROFILE"));
        m_PopupMenuSA.add(m_PopupMenuItemSAViewProfile);

        m_PopupMenuSA.add(new JSeparator());

        m_PopupMenuSALocate = createMenu(Resource.getString("LOCATE"));
        m_PopupMenuSA.add(m_PopupMenuSALocate);

        m_PopupMenuItemSALocate = createMenuItem(Resource.getString("MENU_ITEM_STORAGE_ARRAY"));
        m_PopupMenuSALocate.add(m_PopupMenuItemSALocate);
        m_PopupMenuDriveChannels = createMenu(Resource.getString("MENU_DRIVE_CHANNELS"));
        m_PopupMenuSALocate.add(m_PopupMenuDriveChannels);

        // One item per drive channel, numbered from 1.
        for (int i = 1; i <= m_NumberOfDriveChannels; i++) {
            // Same numbering as the root popup: items 1 to m_NumberOfDriveChannels, with the
            // listener attached by hand.
            DriveChannelIdMenuItem m_PopupMenuDriveChannel = new DriveChannelIdMenuItem(this, i);
            m_PopupMenuDriveChannel.addActionListener(m_MenuAndToolBarListener);
            m_PopupMenuDriveChannels.add(m_PopupMenuDriveChannel);
        }

        m_PopupMenuItemLocateStop = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_LOCATE_STOP"));
        m_PopupMenuSALocate.add(m_PopupMenuItemLocateStop);

        m_PopupMenuSA.add(new JSeparator());

        m_PopupMenuItemSACreateVolume = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CREATE_VOLUME"));
        m_PopupMenuSA.add(m_PopupMenuItemSACreateVolume);

        m_PopupMenuSA.add(new JSeparator());

        m_PopupMenuSAConfiguration = createMenu(Resource.getString("POPUP_MENU_SA_CONFIGURATION"));
        m_PopupMenuSA.add(m_PopupMenuSAConfiguration);

        m_PopupMenuSA.add(new JSeparator());

        m_PopupMenuItemSAConfigurationAutomatic = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CONFIGURATION_AUTOMATIC"));
        m_PopupMenuSAConfiguration.add(m_PopupMenuItemSAConfigurationAutomatic);

        m_PopupMenuSAConfiguration.add(new JSeparator());

        m_PopupMenuItemSAConfigurationSave = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CONFIGURATION_SAVE"));
        m_PopupMenuSAConfiguration.add(m_PopupMenuItemSAConfigurationSave);

        m_PopupMenuSAConfiguration.add(new JSeparator());

        m_PopupMenuItemSAConfigurationReset = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CONFIGURATION_RESET"));
        m_PopupMenuSAConfiguration.add(m_PopupMenuItemSAConfigurationReset);

        // The features submenu is filled before it is added to the popup; the order of adding does
        // not change the result.
        m_PopupMenuSAFeatures = createMenu(Resource.getString("POPUP_MENU_SA_PREMIUM_FEATURES"));

        m_PopupMenuItemSAFeaturesEnable = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_PREMIUM_FEATURES_ENABLE"));
        m_PopupMenuSAFeatures.add(m_PopupMenuItemSAFeaturesEnable);

        m_PopupMenuItemSAFeaturesDisable = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_PREMIUM_FEATURES_DISABLE"));
        m_PopupMenuSAFeatures.add(m_PopupMenuItemSAFeaturesDisable);

        m_PopupMenuItemSAFeaturesList = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_PREMIUM_FEATURES_LIST"));
        m_PopupMenuSAFeatures.add(m_PopupMenuItemSAFeaturesList);

        m_PopupMenuSA.add(m_PopupMenuSAFeatures);

        // Premium feature 13: remote mirroring
        if (m_StorageArrayInfo.isPremiumFeatureEnabled(13)) {
            // Created only while feature 13 is enabled, and offers activate or deactivate by the
            // current state.
            m_PopupMenuSARemoteMirroring = createMenu(Resource.getString("POPUP_MENU_SA_REMOTE_MIRRORING"));

            if (!m_StorageArrayInfo.getRemoteMirroringActive())
            {
                m_PopupMenuItemSARemoteMirroringActivate = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_ACTIVATE"));
                m_PopupMenuSARemoteMirroring.add(m_PopupMenuItemSARemoteMirroringActivate);
            }
            else
            {
                m_PopupMenuItemSARemoteMirroringDeactivate = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_DEACTIVATE"));
                m_PopupMenuSARemoteMirroring.add(m_PopupMenuItemSARemoteMirroringDeactivate);
            }

            m_PopupMenuSA.add(m_PopupMenuSARemoteMirroring);
        }

        m_PopupMenuSA.add(new JSeparator());

        m_PopupMenuItemSARecoveryGuru = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_RECOVERY_GURU"));
        m_PopupMenuSA.add(m_PopupMenuItemSARecoveryGuru);

        m_PopupMenuSA.add(new JSeparator());

        m_PopupMenuItemSAMonitorPerf = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_MONITOR_PERFORMANCE"));
        m_PopupMenuSA.add(m_PopupMenuItemSAMonitorPerf);

        m_PopupMenuSA.add(new JSeparator());

        // The download submenu is also filled before being added.
        m_PopupMenuSADownload = createMenu(Resource.getString("POPUP_MENU_SA_DOWNLOAD"));

        m_PopupMenuItemSADownloadFirmware = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_DOWNLOAD_FIRMWARE"));
        m_PopupMenuSADownload.add(m_PopupMenuItemSADownloadFirmware);

        m_PopupMenuItemSADownloadNVSram = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_DOWNLOAD_NVSRAM"));
        m_PopupMenuSADownload.add(m_PopupMenuItemSADownloadNVSram);

        m_PopupMenuSA.add(m_PopupMenuSADownload);

        m_PopupMenuSA.add(new JSeparator());

        m_PopupMenuSAChange = createMenu(Resource.getString("POPUP_MENU_SA_CHANGE"));

        m_PopupMenuItemSAChangePassword = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CHANGE_PASSWORD"));
        m_PopupMenuSAChange.add(m_PopupMenuItemSAChangePassword);

        m_PopupMenuItemSAChangeHostType = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CHANGE_HOST_TYPE"));
        m_PopupMenuSAChange.add(m_PopupMenuItemSAChangeHostType);

        m_PopupMenuItemSAChangeTrayOrder = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CHANGE_TRAY_ORDER"));
        m_PopupMenuSAChange.add(m_PopupMenuItemSAChangeTrayOrder);

        m_PopupMenuItemSAChangeCacheSettings = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CHANGE_CACHE_SETTINGS"));
        m_PopupMenuSAChange.add(m_PopupMenuItemSAChangeCacheSettings);

        m_PopupMenuItemSAChangeMediaScan = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CHANGE_MEDIA_SCAN_SETTINGS"));
        m_PopupMenuSAChange.add(m_PopupMenuItemSAChangeMediaScan);

        m_PopupMenuSA.add(m_PopupMenuSAChange);

        m_PopupMenuSA.add(new JSeparator());

        m_PopupMenuItemSASetClock = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_SET_CONTROLLER_CLOCKS"));
        m_PopupMenuSA.add(m_PopupMenuItemSASetClock);

        m_PopupMenuItemSARedistVolumes = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REDISTRIBUTE_VOLUMES"));
        m_PopupMenuSA.add(m_PopupMenuItemSARedistVolumes);

        m_PopupMenuSA.add(new JSeparator());

        m_PopupMenuItemSARLSDiag = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_RUN_READ_LINK_STATUS_DIAGNOSTICS"));
        m_PopupMenuSA.add(m_PopupMenuItemSARLSDiag);

        m_PopupMenuSA.add(new JSeparator());

        m_PopupMenuItemSARename = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_RENAME"));
        m_PopupMenuSA.add(m_PopupMenuItemSARename);

        m_PopupMenuSA.add(new JSeparator());

        m_PopupMenuItemSAExit = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_EXIT"));
        m_PopupMenuSA.add(m_PopupMenuItemSAExit);


        return m_PopupMenuSA;
    }

    private JMenu createSnapshotPopupMenu()
    {
        // Rebuilt on each snapshot right-click; setEnabledSnapshotMenuItems then sets its items
        // from m_SnapshotInfo.
        m_PopupMenuSnapshot = new JMenu();

        m_PopupMenuSnapshot.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        m_PopupMenuItemSnapshotViewComponents = createMenuItem(Resource.getString("MENU_ITEM_SNAPSHOT_VIEW_ASSOCIATED_COMPONENTS"));
        m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotViewComponents);

        m_PopupMenuSnapshot.add(new JSeparator());

        m_PopupMenuItemSnapshotGotoRepositoryVol = createMenuItem(Resource.getString("MENU_ITEM_SNAPSHOT_GO_TO_REPOSITORY_VOLUME"));
        m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotGotoRepositoryVol);

        m_PopupMenuItemSnapshotDelete = createMenuItem(Resource.getString("MENU_ITEM_SNAPSHOT_DELETE"));
        m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotDelete);

        m_PopupMenuItemSnapshotRename = createMenuItem(Resource.getString("MENU_ITEM_SNAPSHOT_RENAME"));
        m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotRename);

        m_PopupMenuSnapshot.add(new JSeparator());

        m_PopupMenuItemSnapshotDisable = createMenuItem(Resource.getString("MENU_ITEM_DISABLE_SNAPSHOT"));
        m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotDisable);

        m_PopupMenuItemSnapshotRecreate = createMenuItem(Resource.getString("MENU_ITEM_RECREATE_SNAPSHOT"));
        m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotRecreate);

        m_PopupMenuSnapshot.add(new JSeparator());

        m_PopupMenuItemSnapshotProperties = createMenuItem(Resource.getString("MENU_ITEM_SNAPSHOT_PROPERTIES"));
        m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotProperties);

        return m_PopupMenuSnapshot;
    }

    private JMenu createVolumePopupMenu()
    {
        // Rebuilt on each volume right-click, including ghost volumes; the ghost overload disables
        // almost all of it.
        m_PopupMenuVolume = new JMenu();
        m_PopupMenuVolume.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        m_PopupMenuItemVolumeViewComponents = createMenuItem(Resource.getString("MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeViewComponents);

        m_PopupMenuVolume.add(new JSeparator());

        m_PopupMenuVolumeChange = createMenu(Resource.getString("MENU_POPUP_CHANGE"));
        m_PopupMenuVolume.add(m_PopupMenuVolumeChange);

        m_PopupMenuVolume.add(new JSeparator());

        m_PopupMenuItemVolumeModificationPriority = createMenuItem(Resource.getString("MENU_ITEM_MODIFY_PRIORITY"));
        m_PopupMenuVolumeChange.add(m_PopupMenuItemVolumeModificationPriority);

        m_PopupMenuItemVolumeCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
        m_PopupMenuVolumeChange.add(m_PopupMenuItemVolumeCacheSettings);

        m_PopupMenuItemVolumeMediaScanSettings = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
        m_PopupMenuVolumeChange.add(m_PopupMenuItemVolumeMediaScanSettings);

        m_PopupMenuVolumeChange.add(new JSeparator());

        m_PopupMenuVolumeControllerOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
        m_PopupMenuVolumeChange.add(m_PopupMenuVolumeControllerOwnership);

        m_PopupMenuVolumeChange.add(new JSeparator());

        m_PopupMenuItemVolumeControllerA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
        m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerA);

        m_PopupMenuItemVolumeControllerB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
        m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerB);

        // The slot items share a new group, so selecting one clears the other.
        m_VolumeControllerGroup = new ButtonGroup();
        m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerA);
        m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerB);

        // The segment size submenu lives under Change in this popup.
        m_PopupMenuVolumeSegmentSize = createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
        m_PopupMenuVolumeChange.add(m_PopupMenuVolumeSegmentSize);
        // Fills the new, empty submenu with one item per standard segment size.
        updatePopupVolumeSegmentSizeMenuItems();

        m_PopupMenuItemVolumeIncreaseCapacity = createMenuItem(Resource.getString("MENU_ITEM_INCREASE_CAP_VOL"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeIncreaseCapacity);

        m_PopupMenuVolume.add(new JSeparator());

        // Create mirror volume is set by premium feature 13 and the volume's status in
        // setEnabledVolumeMenuItems.
        m_PopupMenuItemVolumeCreateMirrorVolume = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CREATE_MIRROR_VOLUME"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeCreateMirrorVolume);

        m_PopupMenuItemVolumeCreateSnapshotVolume = createMenuItem(Resource.getString("MENU_ITEM_CREATE_SNAPSHOT_VOLUME"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeCreateSnapshotVolume);

        m_PopupMenuVolume.add(new JSeparator());

        m_PopupMenuItemVolumeInitialize = createMenuItem(Resource.getString("MENU_ITEM_FORMAT_VOL"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeInitialize);

        m_PopupMenuVolume.add(new JSeparator());

        m_PopupMenuItemVolumeDelete = createMenuItem(Resource.getString("MENU_ITEM_DELETE_VOL"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeDelete);

        m_PopupMenuItemVolumeRename = createMenuItem(Resource.getString("MENU_ITEM_RENAME_VOL"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeRename);

        m_PopupMenuVolume.add(new JSeparator());

        m_PopupMenuItemVolumeProperties = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_VOL"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeProperties);

        return m_PopupMenuVolume;
    }

	/**
	 * Called by the system to cause the renderer to clean up/dispose of
	 * JFC resources.
	 */
        public void dispose()
        {

               // Taken before any field is cleared, because the content pane is stripped below.
               Container dispCon = this.getContentPane();
               //now clean up the other stuff.
               JComponent jPanel = (JComponent)(this.getRootPane().getGlassPane());
               // The glass listener is removed before the field is cleared, so a glass pane left
               // visible stops swallowing clicks.
               jPanel.removeMouseListener(m_GlassMouseListener);
               m_GlassMouseListener = null;
               // The shared listener is stopped before components are removed.
               if (m_MenuAndToolBarListener != null) {
                       m_MenuAndToolBarListener.stop();
               }//end if
               // Removes every component below the content pane, depth first.
               if(dispCon != null)
               {
                      removeGUIComponents(dispCon);
               }
               // The facade gets lazy updates back and loses this listener, so notify is no longer
               // called.
               if(m_StorageArrayFacade != null)
               {
	              m_StorageArrayFacade.setEnabledLazyUpdate(true);
                      // After this, the frame receives no more facade events.
                      m_StorageArrayFacade.removeStorageArrayListener(this);
                      m_StorageArrayFacade = null;

               }
               

		//lets remove the popup (menu) listeners.
		m_MenuVolumeGroup.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		// Popups that were never built stay null and are skipped.
		m_MenuVolume.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		if(m_PopupMenuVolume != null)
		{
			m_PopupMenuVolume.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		}
		if(m_PopupMenuSnapshot != null)
		{
			m_PopupMenuSnapshot.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		}
		if(m_PopupMenuRepository != null)
		{
			m_PopupMenuRepository.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		}
		if(m_PopupMenuController != null)
		{
			m_PopupMenuController.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		}
		if(m_PopupMenuDrive != null)
		{
			m_PopupMenuDrive.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		}
		if(m_PopupMenuSA != null)
		{
			m_PopupMenuSA.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		}
                // Cleared only after all removals that need it.
                m_RemoveSubmenuListener = null;
	     // The broker gets no parent window before its reference is dropped.
	     if (m_FeatureBroker != null) {
	           m_FeatureBroker.setParentWindow(null);
                   m_FeatureBroker = null;
	      }//end if
	    //clean up the itemlisteners.
	    for(;m_MenuSegmentSize.getItemCount() > 0;)
	    {
	    	((JMenuItem)m_MenuSegmentSize.getItem(0)).removeActionListener(m_MenuAndToolBarListener);
	    	// Items are removed one at a time from index 0 until none remain, taking each out of
	    	// its group and detaching the shared listener.
	    	m_SegmentSizeGroup.remove(((JMenuItem)m_MenuSegmentSize.getItem(0)));
	    	m_MenuSegmentSize.remove(0);
	    }
	    m_SegmentSizeGroup = null;
	    // The popup segment size submenu exists only after a volume or mirror popup was built.
	    if(m_PopupMenuVolumeSegmentSize != null)
	    {	    	
		    // Same removal loop for the popup submenu; its group may be null, so that step is
		    // checked.
		    for(;m_PopupMenuVolumeSegmentSize.getItemCount() > 0;)
		    {
		    	((JMenuItem)m_PopupMenuVolumeSegmentSize.getItem(0)).removeActionListener(m_MenuAndToolBarListener);
		    	if(m_PopupVolumeSegmentSizeGroup != null)
		    	{	    		
		    		m_PopupVolumeSegmentSizeGroup.remove(((JMenuItem)m_PopupMenuVolumeSegmentSize.getItem(0)));
				}
		    	m_PopupMenuVolumeSegmentSize.remove(0);
		    }
	    }
	    // The group reference is dropped after its items were removed.
	    if(m_PopupVolumeSegmentSizeGroup != null)
	    {	    		
	    	m_PopupVolumeSegmentSizeGroup = null;
		}

		// The remaining fields are cleared after their resources are released.
		m_PreferenceStore = null;
	    m_MenuAndToolBarListener = null;
               m_MiddlePanel = null;
               m_SplitPane = null;
               m_StorageArrayFacade = null;
               m_StorageArrayInfo = null;
	      if (m_MainHelpBroker != null) {
 	      ((DefaultHelpBroker)m_MainHelpBroker).setDisplayed(false);
	      // The broker is hidden and disposed before its reference is cleared.
	      m_MainHelpBroker.dispose();
	      }
	    m_MainHelpBroker = null;
	    m_ConfigurationView = null;
	    m_ConfigExecutor = null;
	    m_MappingView = null;
	    m_MappingExecutor = null;
            m_ToolBar = null;
            m_ButtonCreateVolume = null;
            m_ButtonConfigView = null;
            m_ButtonMappingView = null;
            // Stops the recover button's timer and detaches the button from it.
            m_ButtonRecover.dispose();
	    m_ViewGroup = null;
	    m_CurrentSelection = null;
        m_WaitCursor = null;
		m_JMenuBar = null;
	    m_ControllerInfo = null;
	    m_DriveInfo = null;
	    m_VolumeInfo = null;
		m_SnapshotInfo = null;
	    m_RepositoryVol = null;
            m_GhostVol = null;
		m_VolumeGroup = null;
	   // Releases the native window; only then are the disposed and running flags changed.
	   super.dispose();
	   // From here on imageUpdate returns false and isRunning reports false.
	   m_MainFrameDisposed = true;
	   m_IsRunning = false;


	} // dispose method


	/**
	 * Sets the menu bar's create item and, when the volume popup has been built, its create mirror
	 * item to the same state.
	 */
	private void
       enableMirrorCreationMenus(boolean create) {

               // Applied to the menu bar item unconditionally.
               m_MenuItemRMCreate.setEnabled(create);
               if (m_PopupMenuItemVolumeCreateMirrorVolume != null) {
                       m_PopupMenuItemVolumeCreateMirrorVolume.setEnabled(create);
               }//end if

       } // enableMirrorCreationMenus

       /**
        * Sets the remote mirroring change items from the local role, whether mirroring is active
        * (create) and the mirror's status value.
        */
       private void
       enableMirrorModificationMenus(int localRole, boolean create, VolumeStatus mirrorStatus) {

               // All three start false, so every item ends disabled unless create is true.
               boolean changeRoleToPrimary = false;
               boolean changeRoleToSecondary = false;
               boolean changeSyncPriority = false;

               // The change submenu follows create.
               m_MenuRMChange.setEnabled(create);

               // role changes are offered only while the mirror status value is 1
               if (create && (mirrorStatus.getValue() == 1)) {
                       // With create true and status 1, role 0 enables change-to-secondary and
                       // role 1 change-to-primary; setEnabledVolumeMenuItems passes role 2 and
                       // false, which leaves all of them off.
                       if (localRole == 0) {
                               changeRoleToSecondary = true;
                       } else if (localRole == 1) {
                               changeRoleToPrimary = true;
                       }//end if

               }//end if


               // Each main menu item is set, and its popup twin when the current popup has one.
               m_MenuItemRMChangeModeToPrimary.setEnabled(changeRoleToPrimary);
               if (m_PopupMenuItemMirrorChangeModeToPrimary != null) {
                       m_PopupMenuItemMirrorChangeModeToPrimary.setEnabled(changeRoleToPrimary);
               } // end if

               m_MenuItemRMChangeModeToSecondary.setEnabled(changeRoleToSecondary);
               if (m_PopupMenuItemMirrorChangeModeToSecondary != null) {
                       m_PopupMenuItemMirrorChangeModeToSecondary.setEnabled(changeRoleToSecondary);
               }//end if

               // Sync priority needs role 0 and active mirroring, whatever the status.
               changeSyncPriority = create && (localRole == 0);

               m_MenuItemRMChangeSyncPriority.setEnabled(changeSyncPriority);
               if (m_PopupMenuItemMirrorChangeSyncPriority != null) {
                       m_PopupMenuItemMirrorChangeSyncPriority.setEnabled(changeSyncPriority);
               } // end if

               // Removing the mirror relationship needs only active mirroring.
               m_MenuItemRMRemoveMirrorRelationship.setEnabled(create);
               if (m_PopupMenuItemMirrorRemoveMirrorRelationship != null) {
                       m_PopupMenuItemMirrorRemoveMirrorRelationship.setEnabled(create);
               }//end if

               if (create && m_MirrorVolume.getLocalMirrorStatus().getValue() != 0
                       && m_MirrorVolume.getLocalRole().getValue() == 0) {

               }//end if

       }// enableMirrorModificationMenus

	
	/**
	 * Sets storage array items that depend on the array as a whole; called from every selection
	 * and from the root and storage array popups.
	 */
	private void
       enableMiscellanousMenus() {

               // Starts true and becomes false if any controller is not active.
               boolean canExchangeVolumes = true;
               ControllerInfo[] contInfo = m_StorageArrayInfo.getControllerInfos();


               // Both automatic configuration items start off and are turned on below when
               // allowed.
               if(m_MenuItemSAConfigureAuto != null)
               {
            	   m_MenuItemSAConfigureAuto.setEnabled(false);
               }               
               if ( m_PopupMenuItemSAConfigurationAutomatic != null) {
                       m_PopupMenuItemSAConfigurationAutomatic.setEnabled(false);
               }//end if
               // Automatic configuration is on when free extents exist, or when none exist but at
               // least one drive is available.
               if (m_StorageArrayInfo.getFreeExtentInfos().length <=0) {
                       DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();
                       // Stops at the first available drive.
                       for (int j=0; j<drives.length; ++j) {
                               if ( drives[j].getAvailable() ) {
                                       if(m_MenuItemSAConfigureAuto != null)
                                       {
                                    	   m_MenuItemSAConfigureAuto.setEnabled(true);
                                       }
                                       if (m_PopupMenuItemSAConfigurationAutomatic != null) {
                                               m_PopupMenuItemSAConfigurationAutomatic.setEnabled(true);
                                       }//end if
                                       break;
                               }//end if
                       }//end for
               } else {
                       if(m_MenuItemSAConfigureAuto != null)
                       {
                    	   m_MenuItemSAConfigureAuto.setEnabled(true);
                       }
                       if (m_PopupMenuItemSAConfigurationAutomatic != null) {
                               m_PopupMenuItemSAConfigurationAutomatic.setEnabled(true);
                       }//end if
               }//end if
	   
			// The popup's create volume item follows containsFreeSpace in both directions.
			if(m_StorageArrayInfo.containsFreeSpace())
			{
				if (m_PopupMenuItemSACreateVolume != null) {
					m_PopupMenuItemSACreateVolume.setEnabled(true);
				}//end if
			}
			else
			{
				if (m_PopupMenuItemSACreateVolume != null) {
					m_PopupMenuItemSACreateVolume.setEnabled(false);
				}//end if
			}//end else
	   

               // Read link status is off unless the drive scan finds an interface type of 2 before
               // one of 1; drives of types 3 then 2 turn it on, types 1 then 2 leave it off.
               if(m_MenuItemSARLSData != null)
               {
            	   m_MenuItemSARLSData.setEnabled(false);
               }
               if ( m_PopupMenuItemSARLSDiag != null) {
                       m_PopupMenuItemSARLSDiag.setEnabled(false);
               }//end if
               // An empty drive list leaves the items off.
               DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();
               if ( drives.length > 0) {
                       for (int i=0; i<drives.length; ++i) {
                               int interfaceType = drives[i].getInterfaceType().getDriveType().getValue();

                               // Type 2 turns the items on and ends the scan.
                               if ( interfaceType == 2) {
                                       if(m_MenuItemSARLSData != null)
                                       {
                                    	   m_MenuItemSARLSData.setEnabled(true);
                                       }
                                       if ( m_PopupMenuItemSARLSDiag != null) {
                                               m_PopupMenuItemSARLSDiag.setEnabled(true);
                                       }//end if
                                       break;
                               }//end if
                               // Type 1 ends the scan with the items left off.
                               if( interfaceType == 1)
                               {
                            	   break;
                               }
                       }//end for
               }//end if

               // Redistribute starts off and needs every controller active plus at least one
               // volume whose current owner differs from its preferred owner.
               if(m_MenuItemSARedistVolumes != null)
               {
            	   m_MenuItemSARedistVolumes.setEnabled(false);
               }
               if(m_PopupMenuItemSARedistVolumes != null)
               {
            	   m_PopupMenuItemSARedistVolumes.setEnabled(false);
               }
               VolumeInfo[] localVolumes = m_StorageArrayInfo.getVolumeInfos();
               // A single inactive controller stops the check.
               for (int i=0; i<contInfo.length; ++i) {
                       if ( contInfo[i].getActive() == false) {
                               canExchangeVolumes = false;
                               break;
                       }//end if
               }//end for
               if ( canExchangeVolumes == true) {
                       for (int i=0; i<localVolumes.length; ++i) {
                               // Stops at the first volume not on its preferred controller.
                               if ( localVolumes[i].getCurrentManagerInfo().equals(
                                       localVolumes[i].getPreferredManagerInfo()) == false)
                               {
                                       if(m_MenuItemSARedistVolumes != null)
                                       {
                                    	   m_MenuItemSARedistVolumes.setEnabled(true);
                                       }
                                       if(m_PopupMenuItemSARedistVolumes != null)
                                       {
                                    	   m_PopupMenuItemSARedistVolumes.setEnabled(true);
                                       }                                       
                                       break;
                               }//end if
                       }//end for
               }//end if

               // Feature disable items start off and are turned on only if any premium feature is
               // enabled.
               if(m_MenuItemSAFeatureDisable != null)
               {
            	   m_MenuItemSAFeatureDisable.setEnabled(false);
               }
               if ( m_PopupMenuItemSAFeaturesDisable != null) {
                       m_PopupMenuItemSAFeaturesDisable.setEnabled(false);
               }//end if

               // Only in this case are the remote mirroring popup items refreshed here;
               // actionPerformed type 7 also calls that helper.
               if( this.m_StorageArrayInfo.areAnyPremiumFeaturesEnabled() )
               {
            	   if(m_MenuItemSAFeatureDisable != null)
            	   {
        	    	  m_MenuItemSAFeatureDisable.setEnabled(true);
            	   }
                        if ( m_PopupMenuItemSAFeaturesDisable != null) {
                                m_PopupMenuItemSAFeaturesDisable.setEnabled(true);
                        }//end if  
                        // Turns the activate and deactivate items on or off by feature 13 and the
                        // mirroring state.
                        setEnabledStorageArrayRemoteMirroringMenuItems();
               } //end if

		// animate the recover button while the array needs attention, otherwise stop it.
		if(m_StorageArrayInfo.getSaInfo().getNeedsAttention())
		{
			// Runs the two-icon animation while the array needs attention.
			m_ButtonRecover.startAnimation();
		}
		else
		{
			// Stopping also puts the first icon back.
			m_ButtonRecover.stopAnimation();

		}



       }// enableMiscellanousMenus


	/**
	 * Traces when the frame is finalized.
	 */
	protected void finalize() throws Throwable
	{
		// Only traces and defers to the superclass.
		Trace.println(8,"MainFrame finalize called");
		super.finalize();
	}

	/**
	 * Repeats the last search in the view the current selection came from, doing nothing when that
	 * view has no criteria.
	 */
	public void findNext() {
		// A mapping view selection searches the mapping view.
		if((m_CurrentSelection != null) && (m_CurrentSelection.getViewType() == SelectionEvent.MAPPING_VIEW))
		{
			if(m_MappingView.getFindCriteria() != null)
			{
				m_MappingView.find();
			}
		} 
		else if ((m_CurrentSelection == null) || (m_CurrentSelection.getViewType() == SelectionEvent.CONFIGURATION_VIEW))
		{
			// The configuration view is searched for a configuration selection and also when there
			// is no selection yet.
			if(m_ConfigurationView.getFindCriteria() != null)
			{
				m_ConfigurationView.find();
			}
		}

	} // findNext

	/**
	 * Needs a current selection; for selection types 9, 27, 10 and 26 it finds the related
	 * snapshot or repository volume in the configuration view.
	 */
	public void findVolume()
	{
		// based on the current selection, find the related volume
		// to locate it in the configuration view.
		AbstractVolRef ref = null;

		// Reads the stored selection, not the one currently shown.
		switch(m_CurrentSelection.getSelectionType())
		{
			// Types 9 and 27 go from a snapshot to its repository volume.
			case 9: 
			case 27:
				{
					// locate the repository volume		
					ref = m_CurrentSelection.getSnapshot().getRepositoryVolume();
					break;
				}
			// Type 10 goes from a repository volume to its snapshot.
			case 10: 
				{
					// locate the snapshot of the selected volume
					ref = m_StorageArrayInfo.getSnapshotVolumeInfoFor(m_CurrentSelection.getVolume().getVolumeRef()).getSnapshotRef();
					break;
				}
			// Type 26 does the same for a ghost volume.
			case 26:
				{
					// locate the snapshot of the selected ghost volume
					ref = m_StorageArrayInfo.getSnapshotVolumeInfoFor(m_CurrentSelection.getGhostVolume().getVolumeRef()).getSnapshotRef();
					break;
				}
			// Other types leave ref null, which is still passed to findVolume.
			default:
				break;
		} // end switch

		// Always searches the configuration view, whatever view is current.
		m_ConfigurationView.findVolume(ref);
		
	} // findVolume
 
	/**
	 * Returns the last selection accepted by actionPerformed, or null before the first one.
	 */
	SelectionEvent getCurrentSelection() {
		return m_CurrentSelection;
	}

	/**
	 * The configuration view first, the mapping view second, matching NUM_PANELS.
	 */
	JPanel[] getPanels() {
		JPanel[] panels = new JPanel[2];
		panels[0] = m_ConfigurationView;
		panels[1] = m_MappingView;
		return panels;
	}

	/**
	 * Null until start(Hashtable) creates the store.
	 */
	public PreferenceStore getPreferenceStore()
	{
		return m_PreferenceStore;
	} //getter method for preferences.


	/**
         * Overrides imageupdate so objects within aren't updated if we have disposed.
         */
        public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
        {
                        // After dispose, image loading updates are refused, which stops them from
                        // repainting.
                        if(m_MainFrameDisposed)
                        {
                                return false;
                        }
                        return super.imageUpdate(img, infoflags, x, y, width, height);
        }


	/**
	 * True until dispose has run.
	 */
	public boolean isRunning()
	{
		return m_IsRunning;
	}

	/**
	 * Handles refresh events only: it waits for a previous refresh to finish, reloads the array
	 * info on the calling thread and queues the repaint on the event thread.
	 */
	public void notify(StorageArrayEvent e)
	{
		// Every event type other than 0 is ignored.
		if(e.getEventType() != 0)
		{
			return; //not a refresh, we are not interested at this time.
		}
		// Time spent waiting, in milliseconds.
		long totalTime = 0L;
        	if(Trace.isTracing(8))
	        {
	                Trace.println(8, "Updating SAM's main screen after receiving a REFRESH event from the facade.");
	        }

			// Waits in steps of 500 ms while a previous refresh runs; after 61 steps the total is
			// 30500 ms, more than 30000, and it stops waiting.
			while (m_IsNotifyRunning) {
				try {
					// Any exception during the sleep is ignored and the step still counts 500 ms.
					Thread.sleep(500);
				} catch (Exception ue) {}
				// Counted after each sleep, so the bound is checked only after waiting.
				totalTime+=500;
				// On timeout the new refresh starts while the old one may still be running.
				if ( totalTime > 30000 ) {
					Trace.println(8, "Previous notify thread took too long. Calling notify without waiting.");
					break;
				}//end if
			}//end while
			// Set before the repaint is queued and cleared at the end of it, which makes the next
			// notify wait.
			m_IsNotifyRunning = true;
			// Replaced on the calling thread; the queued repaint reads the new value later on the
			// event thread.
			m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
			// All repaint work runs on the Swing event thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					
					try
					{
						// update the status icons
						MainFrame.this.setCursor(m_WaitCursor);
						// Status bar and title are redone from the new info before the views.
						configureStatusPanel();
						updateTitle();
						// Both views get the same new info.
						m_ConfigurationView.notify(m_StorageArrayInfo);
						m_MappingView.notify(m_StorageArrayInfo);
						// In the mapping view the current selection is posted again, which sends
						// it back to actionPerformed to reset the menus.
						if(m_CurrentView.equals("Mapping View"))
						{
							m_MappingView.postCurrentSelection();
						}
					}
					catch(Exception exc)
					{
						Trace.println(8,"Got an exception updating the SAM's main screen");
						Trace.printStackTrace(8,exc);
					}

					// Runs after the try and its catch, so the cursor and flag reset even when the
					// update threw an Exception.
					MainFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					// Clearing the flag lets a waiting notify continue.
					m_IsNotifyRunning = false;
				}
			}); // end Runnable
	}

  /**
   * Shows the popup for the right-clicked object, building a new one for most types and then
   * applying the same enabling rules as a selection.
   */
  public void performPopup(LaunchPopupEvent pe) {
    JPopupMenu pm = null;
    JPopupMenu drivePopupMenu = null;

    // The popup type comes from the event field m_Type.
    switch (pe.m_Type) {
      // Type 0: the storage array popup is built first, so the rules that follow find its items.
      case 0:
        pm = createSAPopupMenu().getPopupMenu();
        enableMiscellanousMenus();
        setEnabledStorageArrayCreateVolumeMenuItem();

        break;

      case 1:

        // Type 1 uses the volume stored by the last volume selection.
        pm = createVolumePopupMenu().getPopupMenu();
        setEnabledVolumeMenuItems(m_VolumeInfo);

        break;

      case 2:
        // Type 2 uses the drives stored by the last drive selection.
        pm = createDrivePopupMenu().getPopupMenu();
        setEnabledDriveMenuItems(m_DriveInfo);

        break;

      case 3:
        pm = createControllerPopupMenu().getPopupMenu();
        setEnabledControllerMenuItems(m_ControllerInfo);
        break;

      case 4:
        // Type 4 reuses the menu bar's Volume Group menu popup instead of building one.
        pm = m_MenuVolumeGroup.getPopupMenu();
        setEnabledVolumeGroupMenuItems(m_VolumeGroup);

        break;

      case 5:
        // Types 5 and 6 reuse the long-lived free capacity and unconfigured popups with no new
        // rules.
        pm = m_FreeCapacityPopup.getPopupMenu();

        break;

      case 6:
        pm = m_UnconfiguredPopup.getPopupMenu();

        break;

      // Type 7 uses the stored snapshot info.
      case 7:
        pm = createSnapshotPopupMenu().getPopupMenu();
        setEnabledSnapshotMenuItems(m_SnapshotInfo);

        break;

      // Types 8 and 10 build the same repository popup but apply the VolumeInfo and the ghost
      // volume rules respectively.
      case 8:
        pm = createRepositoryPopupMenu().getPopupMenu();
        setEnabledRepositoryMenuItems(m_RepositoryVol);

        break;

      case 9:
        // Type 9 builds the root popup; enableMiscellanousMenus then sets its storage array items.
        pm = createRootMenu().getPopupMenu();
        enableMiscellanousMenus();

        break;

      // Type 10 applies the ghost volume repository rules, which leave only go to snapshot and
      // components on.
      case 10:
        pm = createRepositoryPopupMenu().getPopupMenu();
        setEnabledRepositoryMenuItems(m_GhostVol);

        break;

      // Type 11 builds a volume popup and applies the ghost volume rules to it.
      case 11:
        pm = createVolumePopupMenu().getPopupMenu();
        setEnabledVolumeMenuItems(m_GhostVol);

        break;

      // Types 12 and 13 build the local mirror popup for role 0 and role 1.
      case 12:
        pm = createLocalMirrorVolumePopupMenu(0).getPopupMenu();
        setEnabledLocalMirrorVolumeMenuItems(m_MirrorVolume);

        break;

      // Same rules as type 12, with the role 1 item set.
      case 13:
        pm = createLocalMirrorVolumePopupMenu(1).getPopupMenu();
        setEnabledLocalMirrorVolumeMenuItems(m_MirrorVolume);

        break;

      // Type 14 is the remote mirror popup.
      case 14:
        pm = createRemoteMirrorVolumePopupMenu().getPopupMenu();
        setEnabledRemoteMirrorVolumeMenuItems();

        break;

      // Type 17 uses the stored repository volume; types without a case leave pm null, and nothing
      // is shown.
      case 17:
        pm = createMirrorRepositoryPopupMenu().getPopupMenu();
        setEnabledMirrorRepositoryMenuItems(m_RepositoryVol);

        break;
    }

    // Nothing is shown for types with no case.
    if (pm != null) {
      // showing the menu as a popup changes its invoker, so the
      // previous invoker is put back afterwards
      Component invoker = pm.getInvoker();
      // Shows the popup at the click's position on the component that raised the event.
      pm.show(pe.m_Source, pe.m_X, pe.m_Y);
      // Puts back the invoker that show replaced, which matters for type 4 whose popup belongs to
      // the menu bar menu.
      pm.setInvoker(invoker);
    }
  }

  /**
   This removes all the GUI components from thw container
   passed as an argument(not the container itself!)

   @param cont
   the container whose components to be removed.
   */
  private void removeGUIComponents(Container cont) {
    // Depth first: each child is removed from its parent and then emptied itself.
    Component[] components = cont.getComponents();

    // Works on a snapshot of the children, so removing while iterating does not skip any.
    for (int i = 0; i < components.length; i++) {
      Component comp = components[i];
      if (comp != null) {
        cont.remove(comp);
        // Recurses into every container, including Swing components, which all extend Container.
        if (comp instanceof Container)
          removeGUIComponents((Container) comp);
      }
    }
  }

  /**
   This sets all the JMenuItems of a JMenu to the state passed as an argument
   @param menu The menu whose JMenuItems are to be set to a state
   @param state If true sets all the items to enabled state, else disabled state
   */
  private void setAllMenuItems(JMenu menu, boolean state) {
    // Only direct children are changed; a submenu, being a JMenuItem, is turned on or off as an
    // entry, but the items inside it are not.
    int mc = menu.getMenuComponentCount();

    for (int i = 0; i < mc; i++) {
      Component mi = menu.getMenuComponent(i);
      // Separators are not JMenuItems and are skipped.
      if (mi instanceof JMenuItem) {
        mi.setEnabled(state);
      }
    }

  }

  /**This sets the controller information to the MainFrame
   *
   */
  public void setDiscoveredControllers(DiscoveredController[] controllerList) {
    //	 check if controllerList is non-null
    if (controllerList != null) {
      // Copies the array element by element; a null argument leaves the previous list as it was.
      m_ControllerList = new DiscoveredController[controllerList.length];
      for (int i = 0; i < controllerList.length; i++) {
        m_ControllerList[i] = controllerList[i];
      }
    }
  }

  /**
   * Disabling shows the glass pane with the click listener; enabling hides it and restores the
   * controller popup's radio states.
   */
  public void setEnabled(boolean state) {
    JComponent glassPane = (JComponent) getRootPane().getGlassPane();

    // Enabling removes the listener and hides the glass pane before the frame is enabled.
    if (state) {
      glassPane.removeMouseListener(m_GlassMouseListener);
      glassPane.setVisible(false);

      // Only when a selected controller is set and the controller popup's items exist.
      if (m_SelectedController != null) {
        if (m_SelectedController.getActive()) {
          if (m_PopupMenuItemControllerModeToActive != null)
            m_PopupMenuItemControllerModeToActive.setSelected(true);
        }

        if (m_SelectedController.getQuiesced()) {
          if (m_PopupMenuItemControllerDisable != null)
            m_PopupMenuItemControllerDisable.setSelected(true);
        } else {
          if (m_PopupMenuItemControllerEnable != null)
            m_PopupMenuItemControllerEnable.setSelected(true);
        }

      }
    } else {
      // The visible glass pane with the listener consumes clicks over the whole frame.
      glassPane.addMouseListener(m_GlassMouseListener);
      glassPane.setVisible(true);
    }

    // The frame's own enabled state is changed last, in both directions.
    super.setEnabled(state);
  }

  /**
   * Sets all of the current menu items for the specified Controllertothe enabled
   * or disable state according the controller's current state
   *
   * @param ctrl the controller whose state decides the menu items
   */
  private void setEnabledControllerMenuItems(ControllerInfo ctrl) {
    // Status 3 disables the whole controller popup and marks it active if the controller owns any
    // volume, then returns before the common rules.
    if (ctrl.getStatus().getValue() == 3) {

      if (m_PopupMenuController != null)
        setAllMenuItems(m_PopupMenuController, false);


      // Volumes are scanned for one whose current owner is this controller.
      VolumeInfo[] vinfo = m_StorageArrayInfo.getVolumeInfos();

      for (int i = 0; i < vinfo.length; i++) {
        // Controllers are compared by reference, not by slot.
        if (vinfo[i].getCurrentManagerInfo().getReference().equals(
                ctrl.getReference())) {
          if (m_PopupMenuItemControllerModeToActive != null)
            m_PopupMenuItemControllerModeToActive.setSelected(true);
          break;
        }

      }

      // Returns here, so none of the common rules below run for status 3.
      return;
    } else if (ctrl.getStatus().getValue() == 1) {
      // Status 1: online off, offline on, Change and Data Transfer on.
      int numHostInterfaces = 0;
      int numDriveInterfaces = 0;

      if (m_PopupMenuItemControllerOnline != null)
        m_PopupMenuItemControllerOnline.setEnabled(false);

      if (m_PopupMenuItemControllerOffline != null)
        m_PopupMenuItemControllerOffline.setEnabled(true);

      if (m_PopupMenuControllerChange != null)
        m_PopupMenuControllerChange.setEnabled(true);

      //	if loop controller and OPTIMAL, we should enable loop-specific features
      {
        // Reads the first host interface, so the controller must report at least one.
        IOInterfaceType iot = ctrl.getHostInterfaces()[0].getInterfaceType();
        // Interface type 2 enables preferred ID, type 1 disables it, other types leave it as it
        // was.
        if (iot.getValue() == 2) {
          if (m_PopupMenuItemControllerPreferredID != null)
            m_PopupMenuItemControllerPreferredID.setEnabled(true);
        } else if (iot.getValue() == 1) {
          if (m_PopupMenuItemControllerPreferredID != null)
            m_PopupMenuItemControllerPreferredID.setEnabled(false);
        }
      }


      if (m_PopupMenuItemControllerRunDiagnostics != null)
        m_PopupMenuItemControllerRunDiagnostics.setEnabled(true);

      if (m_PopupMenuControllerDataTransfer != null)
        m_PopupMenuControllerDataTransfer.setEnabled(true);

    } else if (ctrl.getStatus().getValue() == 2) {
      // Status 2: online on, offline and Data Transfer off.
      if (m_PopupMenuItemControllerOnline != null)
        m_PopupMenuItemControllerOnline.setEnabled(true);

      if (m_PopupMenuItemControllerOffline != null)
        m_PopupMenuItemControllerOffline.setEnabled(false);

      if (m_PopupMenuControllerDataTransfer != null)
        m_PopupMenuControllerDataTransfer.setEnabled(false);
    }


    // Other statuses skip all three branches and go straight to these common rules.
    if (m_PopupMenuItemControllerComponents != null)
      m_PopupMenuItemControllerComponents.setEnabled(true);

    // An active controller has the active item selected and disabled and diagnostics enabled; an
    // inactive one the reverse.
    if (ctrl.getActive()) {
      if (m_PopupMenuItemControllerModeToActive != null) {
        m_PopupMenuItemControllerModeToActive.setSelected(true);
        m_PopupMenuItemControllerModeToActive.setEnabled(false);
      }

      if (m_PopupMenuItemControllerRunDiagnostics != null)
        m_PopupMenuItemControllerRunDiagnostics.setEnabled(true);
    } else {
      if (m_PopupMenuItemControllerModeToActive != null) {
        m_PopupMenuItemControllerModeToActive.setSelected(false);
        m_PopupMenuItemControllerModeToActive.setEnabled(true);
      }

      if (m_PopupMenuItemControllerRunDiagnostics != null)
        m_PopupMenuItemControllerRunDiagnostics.setEnabled(false);
    }

    // A quiesced controller selects disable and offers only enable; otherwise the reverse.
    if (ctrl.getQuiesced()) {

      if (m_PopupMenuItemControllerDisable != null)
        m_PopupMenuItemControllerDisable.setSelected(true);
      if (m_PopupMenuItemControllerEnable != null)
        m_PopupMenuItemControllerEnable.setSelected(false);
      if (m_PopupMenuItemControllerDisable != null)
        m_PopupMenuItemControllerDisable.setEnabled(false);
      if (m_PopupMenuItemControllerEnable != null)
        m_PopupMenuItemControllerEnable.setEnabled(true);
    } else {

      if (m_PopupMenuItemControllerDisable != null)
        m_PopupMenuItemControllerDisable.setSelected(false);
      if (m_PopupMenuItemControllerEnable != null)
        m_PopupMenuItemControllerEnable.setSelected(true);
      if (m_PopupMenuItemControllerDisable != null)
        m_PopupMenuItemControllerDisable.setEnabled(true);
      if (m_PopupMenuItemControllerEnable != null)
        m_PopupMenuItemControllerEnable.setEnabled(false);
    }


    // Place and properties are always enabled in the non-status-3 path.
    if (m_PopupMenuControllerPlace != null)
      m_PopupMenuControllerPlace.setEnabled(true);

    if (m_PopupMenuItemControllerProperties != null)
      m_PopupMenuItemControllerProperties.setEnabled(true);

  }


    /**
     * Radio item that carries a segment size in the units the array reports; the label shows that
     * value divided by 1024.
     */
    static class SegmentSizeMenuItem extends JRadioButtonMenuItem {
        private final MainFrame m_Frame;
        int m_Size;

        /**
         * The frame argument is stored but not read by the shown methods.
         */
        public SegmentSizeMenuItem(MainFrame frame, String text, int size) {
            super(text);
            m_Frame = frame;
            m_Size = size;
        }

        /**
         * The enabling methods match this value against a volume's segment size.
         */
        public int getSegmentSize() {
            return m_Size;
        }
    }

    //----------------------------------------------------------------
    private void setEnabledLocalMirrorVolumeMenuItems(MirrorProxyVolumeInfo mirrorVolumeInfo)
    {
        // Role 0 or 1, as passed to the popup builder.
        int localRole = mirrorVolumeInfo.getLocalRole().getValue();
        // The cast requires the base volume to be a full VolumeInfo.
        VolumeInfo volumeInfo = (VolumeInfo) mirrorVolumeInfo.getBaseVolumeInfo();
        // Stored so performPopup types 12 and 13 can pass it back in.
        m_MirrorVolume = mirrorVolumeInfo;
        // Base volume rules first, then mirror overrides; the base rules switch the mirror change
        // items off and the last call below turns them back on.
        setEnabledVolumeMenuItems(volumeInfo);

        // Role 1 cannot create snapshots or change ownership.
        if (localRole == 1) {
            m_MenuItemCreateSnapshot.setEnabled(false);
            if (m_PopupMenuItemVolumeCreateSnapshotVolume != null) {
                m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
            }

            m_MenuVolChangeOwnership.setEnabled(false);
            if (m_PopupMenuVolumeControllerOwnership != null)
                m_PopupMenuVolumeControllerOwnership.setEnabled(false);
        }

        // Mirror volumes can never be formatted.
        m_MenuItemFormatVol.setEnabled(false);
        if (m_PopupMenuItemVolumeInitialize != null)
            m_PopupMenuItemVolumeInitialize.setEnabled(false);

        if (m_PopupMenuItemRemoteMirrorVolumeViewComponents != null)
            m_PopupMenuItemRemoteMirrorVolumeViewComponents.setEnabled(true);

        // A volume already in a mirror cannot be mirrored again.
        m_MenuItemRMCreate.setEnabled(false);
        if (m_PopupMenuItemVolumeCreateMirrorVolume != null)
            m_PopupMenuItemVolumeCreateMirrorVolume.setEnabled(false);

        // Re-applies the change items with the real role, the array's mirroring state and the base
        // volume's status.
        enableMirrorModificationMenus(localRole,
                                      m_StorageArrayInfo.getRemoteMirroringActive(),
                                      volumeInfo.getStatus());
    }

    //----------------------------------------------------------------
    private void setEnabledMirrorRepositoryMenuItems(VolumeInfo volumeInfo)
    {
        // Stored for performPopup type 17.
        m_RepositoryVol = volumeInfo;

        // Only properties is left on in the Volume menu for a mirror repository.
        setAllMenuItems(m_MenuVolume, false);
        m_MenuItemPropertiesVol.setEnabled(true);

        if (m_PopupMenuItemRepositoryGotoSnapshotVol != null) {
            m_PopupMenuItemRepositoryGotoSnapshotVol.setEnabled(false);
        }

        if (m_PopupMenuItemSnapshotGotoRepositoryVol != null) {
            m_PopupMenuItemSnapshotGotoRepositoryVol.setEnabled(false);
        }
    }

    //----------------------------------------------------------------
    private void setEnabledRemoteMirrorVolumeMenuItems()
    {
        // Only properties in the Volume menu and view components in the popup stay on.
        setAllMenuItems(m_MenuVolume, false);
        if (m_PopupMenuVolume != null)
            setAllMenuItems(m_PopupMenuVolume, false);

        if (m_PopupMenuItemRemoteMirrorVolumeViewComponents != null)
            m_PopupMenuItemRemoteMirrorVolumeViewComponents.setEnabled(true);

        m_MenuItemPropertiesVol.setEnabled(true);
    }

    //----------------------------------------------------------------
    private void setEnabledRepositoryMenuItems(GhostVolumeInfo vol)
    {
        // Stored for performPopup type 10.
        m_GhostVol = vol;

        if (m_PopupMenuRepository != null)
            setAllMenuItems(m_PopupMenuRepository, false);


        if (m_PopupMenuItemRepositoryGotoSnapshotVol != null) {
            m_PopupMenuItemRepositoryGotoSnapshotVol.setEnabled(true);
        }
        if (m_PopupMenuItemRepositoryComponents != null) {
            m_PopupMenuItemRepositoryComponents.setEnabled(true);
        }

    }

    //================================================================

    private void setEnabledRepositoryMenuItems(VolumeInfo repositoryVol)
    {
        // Counter shared by the segment size loops below.
        int i;
        // The result is not used.
        m_StorageArrayInfo.getControllerInfos();

        // Stored before use, since the rest reads the field, and reused by popup types 8 and 17.
        m_RepositoryVol = repositoryVol;



        // An offline group leaves only view components on in the repository popup.
        if (!m_RepositoryVol.getVolumeGroupInfo().getOffline()) {

            // The Change submenu and all its direct items are turned on.
            m_MenuVolumeChange.setEnabled(true);
            setAllMenuItems(m_MenuVolumeChange, true);

            // Ownership opens but both slot items are off.
            m_MenuVolChangeOwnership.setEnabled(true);
            setAllMenuItems(m_MenuVolChangeOwnership, false);

            // Segment size opens with its items off; the loops below re-enable the submenu only if
            // the current size matches an item.
            m_MenuSegmentSize.setEnabled(true);
            setAllMenuItems(m_MenuSegmentSize, false);

            m_MenuItemIncreaseCapVol.setEnabled(true);
            m_MenuItemRenameVol.setEnabled(true);
            m_MenuItemPropertiesVol.setEnabled(true);

            // A volume group state other than 0 blocks increase capacity.
            if (m_RepositoryVol.getVolumeGroupInfo().getVolumeGroupState() != 0)
            {
                m_MenuItemIncreaseCapVol.setEnabled(false);
                if (m_PopupMenuItemRepositoryIncreaseCapacity != null) {
                    m_PopupMenuItemRepositoryIncreaseCapacity.setEnabled(false);
                }
            }

            // With no free drive and no free extents in the repository's group, increase capacity
            // is blocked.
            if (!IncreaseCapacityDialog.isAnyDriveFree(m_StorageArrayInfo)) {
                if (m_StorageArrayInfo.
                    getFreeExtentInfosInVolGroup(m_RepositoryVol.
                                                 getVolumeGroupInfo().
                                                 getVolumeGroupRef()).length == 0)
                {
                    m_MenuItemIncreaseCapVol.setEnabled(false);
                    if (m_PopupMenuItemRepositoryIncreaseCapacity != null) {
                        m_PopupMenuItemRepositoryIncreaseCapacity.setEnabled(false);
                    }
                }
            }
            
            // Status 3 turns off format and segment size; any other status re-enables segment
            // size.
            if (m_RepositoryVol.getStatus().getValue() == 3) {
                m_MenuItemFormatVol.setEnabled(false);
                m_MenuSegmentSize.setEnabled(false);
                if (m_PopupMenuVolumeSegmentSize != null) {
                    m_PopupMenuVolumeSegmentSize.setEnabled(false);
                }
            } else {
                m_MenuSegmentSize.setEnabled(true);
                if (m_PopupMenuVolumeSegmentSize != null) {
                    m_PopupMenuVolumeSegmentSize.setEnabled(true);
                }
            }

            // Texts are reset to plain first, so a preferred mark from an earlier volume does not
            // remain.
            m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
            m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
            int preferredIndex;
            preferredIndex =
                m_RepositoryVol.getPreferredManagerInfo().getPhysicalLocation().getSlot();
            // Preferred slot 2 labels B as preferred and leaves A plain.
            if (preferredIndex == 1) {
                m_MenuVolItemSlotA.setText(
                    Resource.getString("MENU_ITEM_SLOTA_PREFERRED")
                    );
            } else if (preferredIndex == 2) {
                m_MenuVolItemSlotB.setText(
                    Resource.getString("MENU_ITEM_SLOTB_PREFERRED")
                    );
            }
            int curIndex;
            curIndex =
                m_RepositoryVol.getCurrentManagerInfo().getPhysicalLocation().getSlot();
            // The current owner's slot item is selected, clearing the other through the group.
            if (curIndex == 1) {
                m_MenuVolItemSlotA.setSelected(true);
            } else if (curIndex == 2) {
                m_MenuVolItemSlotB.setSelected(true);
            }

            // All items off first; the loop below only selects, it never re-enables.
            for (i = 0; i < m_MenuSegmentSize.getItemCount(); i++) {
                m_MenuSegmentSize.getItem(i).setEnabled(false);
            }
            // 1 once an item matches the volume's segment size, otherwise 0.
            int foundSegmentSizeItem = 0;
            int segSize = m_RepositoryVol.getSegmentSize();
            for (i = 0; i < m_MenuSegmentSize.getItemCount(); i++) {
                // The cast holds because updateSegmentSizeMenuItems fills this submenu only with
                // SegmentSizeMenuItem objects.
                SegmentSizeMenuItem item = (SegmentSizeMenuItem)
                    m_MenuSegmentSize.getItem(i);
                if (item.getSegmentSize() == segSize) {
                    item.setSelected(true);
                    foundSegmentSizeItem = 1;
                    break;
                }
            }

            // No matching item disables the whole submenu.
            if (foundSegmentSizeItem == 0)
                m_MenuSegmentSize.setEnabled(false);

            // Snapshot and format also follow the volume's permissions.
            if ( !m_RepositoryVol.getPerms().getSnapShot() ) {
                m_MenuItemCreateSnapshot.setEnabled(false);
            }
            if ( !m_RepositoryVol.getPerms().getFormat() ) {
                m_MenuItemFormatVol.setEnabled(false);
            }

            // Without feature 12, snapshot create and re-create are off.
            if (!m_StorageArrayInfo.isPremiumFeatureEnabled(12)) {
                m_MenuItemReCreateSnapshot.setEnabled(false);
                m_MenuItemCreateSnapshot.setEnabled(false);
            }

        } else {
            // Only the popup is touched here; the Volume menu keeps what actionPerformed set.
            if (m_PopupMenuRepository != null) {
                setAllMenuItems(m_PopupMenuRepository, false);
            }
            if (m_PopupMenuItemRepositoryComponents != null) {
                m_PopupMenuItemRepositoryComponents.setEnabled(true);
            }
        }
    }

    private void setEnabledDriveMenuItems(DriveInfo[] driveInfos)
    {
        // Start with all drive items enabled, then narrow them for each selected drive. An empty
        // array leaves everything enabled, and a null array throws here.
        // With several drives selected, the single-drive actions (properties, fail, components)
        // are turned off.
        if (driveInfos.length > 1) {
            // The menu bar has no drive items here, so all rules act on the drive popup's items,
            // which are null until the first drive popup is built.
            if (m_PopupMenuItemDriveComponents != null) {
                m_PopupMenuItemDriveComponents.setEnabled(false);
            }
            if (m_PopupMenuItemDriveFail != null) {
                m_PopupMenuItemDriveFail.setEnabled(false);
            }
            if (m_PopupMenuItemDriveProperties != null) {
                m_PopupMenuItemDriveProperties.setEnabled(false);
            }
        }

        // Each drive can only turn popup items off, so the result is what all selected drives
        // allow; the create volume items are set both ways for each drive, so the last drive in
        // the array decides them.
        for (int i = 0; i < driveInfos.length; i++)
        {
            // A null or removed drive ends the method, leaving the rest unprocessed.
            if ((driveInfos[i] == null) || (driveInfos[i].getRemoved())) {
                // a missing or removed drive shuts down all drive menu items

                if (m_PopupMenuDrive != null) {
                    // All direct items of the popup go off.
                    setAllMenuItems(m_PopupMenuDrive, false);
                }
                return;
            }

            // A hot spare cannot be assigned again or initialized.
            if (driveInfos[i].getHotSpare()) {
                if (m_PopupMenuItemDriveHotSpareAssign != null) {
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
                }
                if (m_PopupMenuItemDriveInitialize != null) {
                    m_PopupMenuItemDriveInitialize.setEnabled(false);
                }
                // Unassign goes off for a hot spare that belongs to a volume group.
                if (driveInfos[i].getVolumeGroupInfo() != null) {
                    if (m_PopupMenuItemDriveHotSpareUnassign != null) {
                        m_PopupMenuItemDriveHotSpareUnassign.setEnabled(false);
                    }
                }
            }
            else {

                if (m_PopupMenuItemDriveHotSpareUnassign != null) {
                    m_PopupMenuItemDriveHotSpareUnassign.setEnabled(false);
                }
            }

            // Status 1 blocks reconstruct and revive; status 3 blocks hot spare assign; any other
            // status blocks assign and fail.
            if (driveInfos[i].getStatus().getValue() == 1)
            {

                if (m_PopupMenuItemDriveReconstruct != null) {
                    m_PopupMenuItemDriveReconstruct.setEnabled(false);
                }
                if (m_PopupMenuItemDriveRevive != null) {
                    m_PopupMenuItemDriveRevive.setEnabled(false);
                }
            }
            else if (driveInfos[i].getStatus().getValue() == 3) {
                if (m_PopupMenuItemDriveHotSpareAssign != null) {
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
                }
            }
            else {

                if (m_PopupMenuItemDriveHotSpareAssign != null) {
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
                }
                if (m_PopupMenuItemDriveFail != null) {
                    m_PopupMenuItemDriveFail.setEnabled(false);
                }
            }

            // Offline drives cannot be located, assigned, unassigned or reconstructed.
            if (driveInfos[i].getOffline()) {

                if (m_PopupMenuItemLocateDrive != null) {
                    m_PopupMenuItemLocateDrive.setEnabled(false);
                }
                if (m_PopupMenuItemDriveHotSpareAssign != null) {
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
                }
                if (m_PopupMenuItemDriveHotSpareUnassign != null) {
                    m_PopupMenuItemDriveHotSpareUnassign.setEnabled(false);
                }
                if (m_PopupMenuItemDriveReconstruct != null) {
                    m_PopupMenuItemDriveReconstruct.setEnabled(false);
                }
            }

            // An available drive cannot be reconstructed but allows creating a volume.
            if (driveInfos[i].getAvailable()) {
                if (m_PopupMenuItemDriveReconstruct != null) {
                    m_PopupMenuItemDriveReconstruct.setEnabled(false);
                }

                // These menu bar items and the button are turned on for each available drive.
                m_MenuItemVGCreateVolume.setEnabled(true);
                m_MenuItemCreateVol.setEnabled(true);

                m_ButtonCreateVolume.setEnabled(true);
            } else {

                // An unavailable drive turns all create volume items and hot spare assign off.
                m_MenuItemCreateVol.setEnabled(false);
                if (m_PopupMenuItemDriveCreateVol != null) {
                    m_PopupMenuItemDriveCreateVol.setEnabled(false);
                }

                m_ButtonCreateVolume.setEnabled(false);

                if (m_PopupMenuItemDriveHotSpareAssign != null) {
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
                }
            }

            // Initialize needs an offline drive whose status is not 3.
            if (!driveInfos[i].getOffline() ||
                (driveInfos[i].getStatus().getValue() == 3))
            {
                if (m_PopupMenuItemDriveInitialize != null) {
                    m_PopupMenuItemDriveInitialize.setEnabled(false);
                }
            }

            // Drives in a group allow reconstruct only if no volume in that group has status 3.
            VolumeGroup volumeGroup = driveInfos[i].getVolumeGroupInfo();
            if ( volumeGroup != null )
            {
                // A null result skips the check and leaves reconstruct as it is.
                VolumeInfo volumeInfos[] =
                    m_StorageArrayInfo.getVolumeInfosInVolGroup(volumeGroup.getVolumeGroupRef());

                if (volumeInfos != null)
                {
                    for(int k=0; k<volumeInfos.length; k++)
                    {
                        // The first volume in status 3 disables reconstruct and ends the scan.
                        if ( volumeInfos[k].getStatus().getValue() == 3)
                        {
                            if (m_PopupMenuItemDriveReconstruct != null) {
                                m_PopupMenuItemDriveReconstruct.setEnabled(false);
                            }
                            break;
                        }
                    }
                }

            } else {
                // A drive outside any group cannot be reconstructed.
                if (m_PopupMenuItemDriveReconstruct != null) {
                    m_PopupMenuItemDriveReconstruct.setEnabled(false);
                }
            }
        }
    }

	private void setEnabledSnapshotMenuItems(SnapshotVolumeInfo snapshotInfo)
	{
	// Stored for performPopup type 7.
	this.m_SnapshotInfo = snapshotInfo;
	// A repository that is not a VolumeInfo counts as online.
	boolean repositoryOffline = (m_SnapshotInfo.getRepositoryVolumeInfo() instanceof VolumeInfo ? ((VolumeInfo)(m_SnapshotInfo.getRepositoryVolumeInfo())).getOffline() : false);
	boolean baseVolumeOffline = (m_SnapshotInfo.getBaseVolumeInfo() instanceof VolumeInfo ? ((VolumeInfo)(m_SnapshotInfo.getBaseVolumeInfo())).getOffline() : false);
	// The volumes count as unavailable when either the base or the repository is not a VolumeInfo.
	boolean volumesUnavailable = !(m_SnapshotInfo.getBaseVolumeInfo() instanceof VolumeInfo) || !(m_SnapshotInfo.getRepositoryVolumeInfo() instanceof VolumeInfo);
	
	// Any of the three conditions turns everything off; delete comes back only if the repository
	// is online.
	if (volumesUnavailable || repositoryOffline || baseVolumeOffline)
	{
	 setAllMenuItems(this.m_MenuVolume, false);
	 if (this.m_PopupMenuSnapshot != null)
	 {
	  setAllMenuItems(this.m_PopupMenuSnapshot, false);
	 }
	 // deleting stays possible as long as the repository is online
	 if (!repositoryOffline)
	 {
	  this.m_MenuItemDeleteVol.setEnabled(true);
	  if (this.m_PopupMenuItemSnapshotDelete != null)
	  {
	   this.m_PopupMenuItemSnapshotDelete.setEnabled(true);
	  }
	 } 
	}
	else
	{
	 // Otherwise delete and the snapshot submenu are on, and create follows the snapshot
	 // permission.
	 this.m_MenuItemDeleteVol.setEnabled(true);
	 this.m_MenuVolumeSnapshot.setEnabled(true);
	 // Create snapshot follows the permission in both directions.
	 if (m_SnapshotInfo.getPerms().getSnapShot()){
	         this.m_MenuItemCreateSnapshot.setEnabled(true);
	 }else{
	         this.m_MenuItemCreateSnapshot.setEnabled(false); 
	 }
	 this.m_MenuItemReCreateSnapshot.setEnabled(true);
	 if (this.m_PopupMenuItemSnapshotRecreate != null)
	 {
	  this.m_PopupMenuItemSnapshotRecreate.setEnabled(true);
	 }
	 // Disable is offered for any status except 3.
	 if (m_SnapshotInfo.getStatus().getValue() != 3){
	         this.m_MenuItemDisableSnapshot.setEnabled(true);
	         if (this.m_PopupMenuItemSnapshotDisable != null){
	                 this.m_PopupMenuItemSnapshotDisable.setEnabled(true);
	         }
	 }else{
	         this.m_MenuItemDisableSnapshot.setEnabled(false);
	         if (this.m_PopupMenuItemSnapshotDisable != null){
	                 this.m_PopupMenuItemSnapshotDisable.setEnabled(false);
	         }

	 }
	 
	      // without premium feature 12, snapshots can neither be created nor re-created
	      if (!m_StorageArrayInfo.isPremiumFeatureEnabled(12))
	      {
	              // Runs after the enabling above, so feature 12 always has the last word on
	              // create and re-create.
	              this.m_MenuItemReCreateSnapshot.setEnabled(false);

	              if (this.m_PopupMenuItemSnapshotRecreate != null)
	          {
	          this.m_PopupMenuItemSnapshotRecreate.setEnabled(false);
	          }
	      
	             this.m_MenuItemCreateSnapshot.setEnabled(false);
	      }
	 	 
	 // Rename is on only when the volumes are available and online.
	 this.m_MenuItemRenameVol.setEnabled(true);
	 if (this.m_PopupMenuItemSnapshotRename != null)
	 {
	  this.m_PopupMenuItemSnapshotRename.setEnabled(true);
	 }
	}
	// Properties, view components and go to repository are on in every case.
	this.m_MenuItemPropertiesVol.setEnabled(true);
	if (this.m_PopupMenuItemSnapshotViewComponents != null)
	{
	 this.m_PopupMenuItemSnapshotViewComponents.setEnabled(true);
	}
	if (this.m_PopupMenuItemSnapshotProperties != null)
	{
	 this.m_PopupMenuItemSnapshotProperties.setEnabled(true);
	}
	if (this.m_PopupMenuItemSnapshotGotoRepositoryVol != null)
	{
	 this.m_PopupMenuItemSnapshotGotoRepositoryVol.setEnabled(true);
	}
	}

	private void setEnabledStorageArrayCreateVolumeMenuItem()
	{
		// Only ever turns items on; when nothing allows creation they keep the state
		// actionPerformed gave them.
		boolean enabled = false;
		VolumeGroupInfo vgInfoArray[] = m_StorageArrayInfo.getVolumeGroupInfos();
		// Filled as the loop goes, one reference per group.
		VolumeGroupRef vgRefArray[] = new VolumeGroupRef[vgInfoArray.length];
		for (int i=0; i < vgInfoArray.length; i++)
		{
			vgRefArray[i] = vgInfoArray[i].getVolumeGroupRef();
			FreeExtentInfo freeExtInVolGroup[] = m_StorageArrayInfo.getFreeExtentInfosInVolGroup(vgRefArray[i]);
			// A group counts when it is online, in state 0 and has at least one free extent.
			if ((freeExtInVolGroup != null) && (!vgInfoArray[i].getOffline()) && (vgInfoArray[i].getVolumeGroupState() == 0) && (freeExtInVolGroup.length > 0))
			{
				enabled = true;
			}
		}
		// Unconfigured capacity, a static flag on ConfigurationView, also allows creation.
		if (ConfigurationView.m_HasUnconfiguredCapacity || enabled)
		{
			this.m_ButtonCreateVolume.setEnabled(true);
			this.m_FreeCapacityPopupCreateVolume.setEnabled(true);
			this.m_MenuItemVGCreateVolume.setEnabled(true);		
			this.m_MenuItemCreateVol.setEnabled(true);
		}
	}
	private void setEnabledStorageArrayRemoteMirroringMenuItems()
	{
	 // Feature flag and activation state decide the two popup items.
	 boolean remoteMirroringFeatureEnabled = m_StorageArrayInfo.isPremiumFeatureEnabled(13);
	 boolean remoteMirroringActivated = m_StorageArrayInfo.getRemoteMirroringActive();
	 // With feature 13 enabled, activate is on only while inactive and deactivate only while
	 // active.
	 if (remoteMirroringFeatureEnabled)
	 {
	  if (m_PopupMenuItemSARemoteMirroringActivate != null)
	  {
	   // Only the item created for the current popup exists; the other may be null or an older
	   // item.
	   m_PopupMenuItemSARemoteMirroringActivate.setEnabled(!remoteMirroringActivated);
	  }
	  if (m_PopupMenuItemSARemoteMirroringDeactivate != null)
	  {
	   m_PopupMenuItemSARemoteMirroringDeactivate.setEnabled(remoteMirroringActivated);
	  }
	 }
	 else
	 {
	  // Without feature 13 both items are off.
	  if (m_PopupMenuItemSARemoteMirroringActivate != null)
	  {
	   m_PopupMenuItemSARemoteMirroringActivate.setEnabled(false);
	  }
	  if (m_PopupMenuItemSARemoteMirroringDeactivate != null)
	  {
	   m_PopupMenuItemSARemoteMirroringDeactivate.setEnabled(false);
	  }
	 }
	 
	}

	private void setEnabledVolumeGroupMenuItems(VolumeGroupInfo volGroup)
	{
		// Starts true; any volume whose status is not 1 makes it false.
		boolean vgOnline = true;
		boolean hasGoodRedundancy = false;
		boolean hasStandby = false;
		boolean changeOwnershipEnabled = true;
		m_StorageArrayInfo.getDriveInfos();
		ControllerInfo[] controllerInfos = m_StorageArrayInfo.getControllerInfos();
		boolean canInitialize = true;
		// Set when two volumes have different current owners; the owner radio items then show no
		// selection.
		boolean managerDifferFromAll = false;
		ManagementObjectReference owningManagerRef = null;
		boolean prefDifferFromAll = false;
		ManagementObjectReference preferredManagerRef = null;	
		boolean allChildVolsAreRepositories = true;
		
	
		// Stored for performPopup type 4.
		m_VolumeGroup = volGroup;
		// Everything starts on and is narrowed by the checks below.
		setAllMenuItems(m_MenuVolumeGroup, true);
		// All volumes in the group; the loops below index this array.
		VolumeInfo volumeInfosList[] = m_StorageArrayInfo.getVolumeInfosInVolGroup(volGroup.getVolumeGroupRef());
		FreeExtentInfo freeExtentsInGroup[] = m_StorageArrayInfo.getFreeExtentInfosInVolGroup(volGroup.getVolumeGroupRef());

		// Create volume needs capability 6, an online group and at least one free extent in it.
		boolean showCreateVol =  m_StorageArrayInfo.isCapabilityEnabled(6) && !volGroup.getOffline() && (freeExtentsInGroup != null) && (freeExtentsInGroup.length != 0);
		if (showCreateVol)
		{
		 	m_MenuItemCreateVol.setEnabled(true);
			m_ButtonCreateVolume.setEnabled(true);
			m_MenuItemVGCreateVolume.setEnabled(true);
		}
		else
		{
			m_MenuItemVGCreateVolume.setEnabled(false);
		}
		
		// One pass over the volumes collects the initialize, online, redundancy and revive
		// conditions.
		for (int i=0; i<volumeInfosList.length; i++)
		{
			// A single volume of a type other than 3 clears this flag.
			if (volumeInfosList[i].getVolumeType() != 3)
			{
				allChildVolsAreRepositories = false;
			}
			if (canInitialize)
			{
				// A repository volume blocks initialize.
				if (volumeInfosList[i].isRepository())
				{
					canInitialize = false;
					m_MenuItemInitVG.setEnabled(false);
				}
			}
			if (canInitialize)
			{
				// Volume types 3, 4 and 5 also block initialize.
				if ((volumeInfosList[i].getVolumeType() == 4) ||
					(volumeInfosList[i].getVolumeType() == 5) ||
					(volumeInfosList[i].getVolumeType() == 3))
				{
					canInitialize = false;
					m_MenuItemInitVG.setEnabled(false);
				}
			}
			if (canInitialize)
			{
				// A base volume with at least one snapshot blocks initialize.
				if (volumeInfosList[i].isBaseVolume())
				{
					VolumeRef volRef = volumeInfosList[i].getVolumeRef();
					// Snapshots are looked up by the base volume's reference.
					SnapshotVolumeInfo snapShotVolumeInfoList[] = m_StorageArrayInfo.getSnapshotVolumeInfosInVolume(volRef);
					if (snapShotVolumeInfoList.length > 0)
					{
						canInitialize = false;
						m_MenuItemInitVG.setEnabled(false);
					}
				}
			}
		
			
			// With statuses 1 and 3, vgOnline is false, hasGoodRedundancy true and hasStandby
			// true.
			int status = volumeInfosList[i].getStatus().getValue();
			//a single volume not in status 1 turns off the online state; any volume in status 1 allows redundancy checks
			if (status == 1)
			{
				// One volume in status 1 is enough for redundancy.
				hasGoodRedundancy = true;
			}
			else
			{
				vgOnline = false;
			}
			
			//revive needs at least one volume in status 3
			if (status == 3)
			{
				// One volume in status 3 is enough for revive.
				hasStandby = true;
			}
		}
		
		// Not every volume in status 1 turns off RAID change, add capacity and defragment;
		// otherwise RAID change is turned back on.
		if (!vgOnline)
		{
			m_MenuChangeRaidLevel.setEnabled(false);
			m_MenuItemAddFreeCap.setEnabled(false);
			m_MenuItemDefragment.setEnabled(false);
		}
		else if (vgOnline)
		{
			m_MenuChangeRaidLevel.setEnabled(true);
		}
		// No volume in status 1 disables redundancy.
		if (!hasGoodRedundancy)
		{
			m_MenuItemRedundancyVG.setEnabled(false);
		}
		// No volume in status 3 disables revive.
		if (!hasStandby)
		{
			m_MenuItemReviveVG.setEnabled(false);
		}
		//disable vg menu item if needed
		if (volGroup.getOffline())
		{
			// An offline group allows only Online among these items.
			m_MenuChangeRaidLevel.setEnabled(false);
			m_MenuChangeOwnership.setEnabled(false);
			m_MenuItemAddFreeCap.setEnabled(false);
			m_MenuItemDefragment.setEnabled(false);
			m_MenuItemOfflineVG.setEnabled(false);
			m_MenuItemOnlineVG.setEnabled(true);
			m_MenuItemInitVG.setEnabled(false);
			m_MenuItemReviveVG.setEnabled(false);
			m_MenuItemDeleteVG.setEnabled(false);
		}
		else
		{
			// An online group allows Offline and ownership change, and blocks delete when every
			// volume has type 3.
			m_MenuItemOnlineVG.setEnabled(false);
			m_MenuItemOfflineVG.setEnabled(true);
			m_MenuChangeOwnership.setEnabled(true);
			// The flag is also true for a group with no volumes.
			if (allChildVolsAreRepositories)
			{
				m_MenuItemDeleteVG.setEnabled(false);
			}
		}
		//change owner
		//set default text
		m_MenuItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
		// Texts and selections are reset so no earlier group's state remains.
		m_MenuItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
		m_MenuItemSlotA.setSelected(false);
		m_MenuItemSlotB.setSelected(false);
		ManagementObjectReference tempRef;
		// The first volume's owner is the reference the others are compared with.
		ControllerInfo owningControllerInfo = volumeInfosList[0].getCurrentManagerInfo();
		owningManagerRef = owningControllerInfo.getReference();
		// Stops at the first volume with a different owner.
		for (int i=1; i < volumeInfosList.length; i++)
		{
		 tempRef = volumeInfosList[i].getCurrentManagerInfo().getReference();
		 if (!tempRef.equals(owningManagerRef))
		 {
		  managerDifferFromAll = true;
		  break;
		 }
		}
		
		// When all owners agree, the owner's slot is selected: slot 1 selects A, slot 2 selects B.
		if (!managerDifferFromAll)
		{
		 int owningControllerSlot = owningControllerInfo.getPhysicalLocation().getSlot();
		 switch (owningControllerSlot)
		 {
		  case (1):
		  {
		   m_MenuItemSlotA.setSelected(true);
		   break;
		  }
		  case (2):
		  {
		   m_MenuItemSlotB.setSelected(true);
		   break;
		  }
		 }
		}
		// Same comparison for preferred owners, marking the preferred slot's text.
		ControllerInfo preferredControllerInfo = volumeInfosList[0].getPreferredManagerInfo();
		preferredManagerRef = preferredControllerInfo.getReference();
		for (int i=1; i < volumeInfosList.length; i++)
		{
		 tempRef = volumeInfosList[i].getPreferredManagerInfo().getReference();
		 if (!tempRef.equals(preferredManagerRef))
		 {
		  prefDifferFromAll = true;
		  break;
		 }
		}
		// When all preferred owners agree, slot 1 or 2 gets the preferred text.
		if (!prefDifferFromAll)
		{
		 int preferredControllerSlot = preferredControllerInfo.getPhysicalLocation().getSlot();
		 switch (preferredControllerSlot)
		 {
		  case (1):
		  {
		   m_MenuItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
		   break;
		  }
		  case (2):
		  {
		   m_MenuItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
		   break;
		  }
		 }
		}
		// Both slot items start off; each is turned on for an active controller in status 1 in
		// that slot.
		m_MenuItemSlotA.setEnabled(false);
		m_MenuItemSlotB.setEnabled(false);
		// Controllers in slot 1 and slot 2 both active and in status 1 leave ownership change on.
		for (int i = 0; i < controllerInfos.length; i++)
		{
			if (controllerInfos[i].getPhysicalLocation().getSlot() == 1)
			{
				if ((controllerInfos[i].getStatus().getValue() == 1) && (controllerInfos[i].getActive()))
				{
					m_MenuItemSlotA.setEnabled(true);
				}
				else
				{
					// A failing controller disables the ownership submenu and stops the loop, so
					// slots after it are not enabled.
					changeOwnershipEnabled = false;
					break;
				}
			}
			else if (controllerInfos[i].getPhysicalLocation().getSlot() == 2)
			{
				if ((controllerInfos[i].getStatus().getValue() == 1) && (controllerInfos[i].getActive()))
				{
					m_MenuItemSlotB.setEnabled(true);
				}
				else
				{
					changeOwnershipEnabled = false;
					break;
				}
			}
			else
			{
				// A controller in any slot other than 1 or 2 also blocks the change.
				changeOwnershipEnabled = false;
				break;
			}
		}
		// The submenu is switched off only here; otherwise it keeps the state set by the online
		// check.
		if (!changeOwnershipEnabled)
		{
			m_MenuChangeOwnership.setEnabled(false);
		}
		//raid level
		switch (volGroup.getRaidLevel().getValue())
		{
			// The group's RAID value picks the matching radio item; values other than 0, 1, 3 and
			// 5 leave the last selection.
			case 0:                 //Raid 0
				m_MenuItemRaid0.setSelected(true);
				// RAID 0 also disables redundancy.
				m_MenuItemRedundancyVG.setEnabled(false);
				break;
			
			case 1:                 //Raid 1
				m_MenuItemRaid1.setSelected(true);
				break;
			
			case 3:                 //Raid 3
				m_MenuItemRaid3.setSelected(true);
				break;
			
			case 5:                 //Raid 5
				m_MenuItemRaid5.setSelected(true);
				break;
		}
		//enable/disable addFreeCap
		boolean enableAddFreeCap = false;
		// Add free capacity needs at least one available drive anywhere in the array.
		DriveInfo[] driveList = m_StorageArrayInfo.getDriveInfos();
		for (int i = 0; i < driveList.length; i++)
		{
			if (driveList[i].getAvailable())
			{
				enableAddFreeCap = true;
				break;
			}
		}
		// The item is only disabled here, never enabled.
		if (!enableAddFreeCap)
		{
			m_MenuItemAddFreeCap.setEnabled(false);
		}
	
	}
	
	private void setEnabledVolumeMenuItems(GhostVolumeInfo volume)
	{
		// Stored for performPopup type 11.
		m_GhostVol = volume;
		// Everything in the Volume menu and the popup goes off.
		setAllMenuItems(m_MenuVolume, false);
		if (this.m_PopupMenuVolume != null)
		{
			setAllMenuItems(this.m_PopupMenuVolume, false);
		}
		// Delete is the one action left for a ghost volume.
		m_MenuItemDeleteVol.setEnabled(true);
		if (this.m_PopupMenuItemVolumeDelete != null)
		{
			m_PopupMenuItemVolumeDelete.setEnabled(true);
		}
		
		// For selection type 25, view components is also turned back on.
		if (m_CurrentSelection.getSelectionType() == 25)
		{
			if (this.m_PopupMenuItemVolumeViewComponents != null)
			{
				m_PopupMenuItemVolumeViewComponents.setEnabled(true);
			}
		}
	}

    ////////////////////////////////////////////////////////////////////
    //
    // Name: setEnabledVolumeMenuItems 
    //
    // Description:
    //  Enables or disables the menu items based on a volumes prop. 
    //
    // Input Parameters:
    //  VolumeInfo the input volume (e.g from table, tree, etc.)
    //  
    // Output Parameters: 
    //  UI items are modified. 
    //
    ////////////////////////////////////////////////////////////////////
    private void setEnabledVolumeMenuItems(
        VolumeInfo in_VolumeInfo)
    {
        // Set when the array allows moving to the previous or the next segment size.
        boolean haveSegSize10_8 = false;
        boolean haveSegSize32 = false;
        boolean haveSegMenuItemSelected = false;
        boolean haveSegPopupSelected = false;

        // The controller list decides the ownership items below.
        ControllerInfo[] phyControllerArray = m_StorageArrayInfo.getControllerInfos();

        ////////////////////////////////////////////
        // There is a FeatureBroker that may modify
        // the properties of any of these menu items 
        // so
        //
        // Enable them first (e.g default) 
        ////////////////////////////////////////////
        setAllMenuItems(m_MenuVolume, true);

        //////////////////////////////////////
        // Main View owns this menu item 
        /////////////////////////////////////
        // Disable Snapshot is always off here. Recreate is turned off here and again when feature
        // 12 is absent.
        m_MenuItemDisableSnapshot.setEnabled(false);
        // Set before the checks that follow.
        m_MenuItemReCreateSnapshot.setEnabled(false);

        ///////////////////////////////////
        // Snapshot option  
        ///////////////////////////////////
        m_MenuItemCreateSnapshot.setEnabled(true);


        /////////////////////////////////////////////////////////
        // Remember the selected volume
        /////////////////////////////////////////////////////////
        m_VolumeInfo = in_VolumeInfo;

        /////////////////////////////////////////////////////////////
        // Only enable associated components for base volumes
        // and repositories.
        /////////////////////////////////////////////////////////////
        if (m_VolumeInfo.isBaseVolume() == false
            && m_VolumeInfo.isRepository() == false)
        {

            ////////////////////////////////////
            // The popup menu may not exist
            ////////////////////////////////////
            if (m_PopupMenuItemVolumeViewComponents != null)
            {
                // The popup's view components stays on only for base volumes and repositories.
                m_PopupMenuItemVolumeViewComponents.setEnabled(false);
            }
        }

        ///////////////////////////////////////
        // We can't increase the capacity
        // of a "performing operation" VolumeGroup
        ///////////////////////////////////////
        if (m_VolumeInfo.getVolumeGroupInfo().getVolumeGroupState() != 0)
        {
            // A volume group state other than 0 blocks increase capacity.
            m_MenuItemIncreaseCapVol.setEnabled(false);
            if (m_PopupMenuItemVolumeIncreaseCapacity != null)
            {
                m_PopupMenuItemVolumeIncreaseCapacity.setEnabled(false);
            }
        }

        ///////////////////////////////////////////////////
        // Catch the case where there are no free drives
        // and no free space - disable the increase
        // capacity menu item for volume(s)
        ///////////////////////////////////////////////////
        if (IncreaseCapacityDialog.isAnyDriveFree(m_StorageArrayInfo) == false 
            && m_VolumeInfo.getVolumeGroupInfo().getContainsFreeExtents() == false)
        {
            // No free drive and no free extents in the group also block create volume.
            m_MenuItemCreateVol.setEnabled(false);
            m_MenuItemIncreaseCapVol.setEnabled(false);
            if (m_PopupMenuItemVolumeIncreaseCapacity != null)
            {
                m_PopupMenuItemVolumeIncreaseCapacity.setEnabled(false);
            }
        }

        ////////////////////////////////////////////////
        // An offline volume: 
        // Disable everything but View Associated Components
        ////////////////////////////////////////////////
        if (m_VolumeInfo.getOffline() == true)
        {
            // An offline volume leaves only view components on, and the method returns.
            setAllMenuItems(m_MenuVolume, false);
            if (m_PopupMenuVolume != null)
            {
                setAllMenuItems(m_PopupMenuVolume, false);

                if (m_PopupMenuItemVolumeViewComponents != null)
                    m_PopupMenuItemVolumeViewComponents.setEnabled(true);
            }
            // None of the ownership, segment size, snapshot or mirror rules run for an offline
            // volume.
            return;
        }

        //////////////////////////////////////////////////////////////
        // Disable format, segment size and snapshot items for a
        // volume in this status
        //////////////////////////////////////////////////////////////
        if( m_VolumeInfo.getStatus().getValue() == 3)
        {
            ///////////////////////////////
            // Initialize menu items
            ///////////////////////////////
            m_MenuItemFormatVol.setEnabled(false);
            // Status 3 blocks initialize, segment size changes and snapshot creation.
            if( m_PopupMenuItemVolumeInitialize != null)
            {
                m_PopupMenuItemVolumeInitialize.setEnabled(false);
            }

            ////////////////////////////////////////////////
            // Segment size menu item
            ////////////////////////////////////////////////
            m_MenuSegmentSize.setEnabled(false);
            // Popup items are checked for null because the popup may not have been built.
            if( m_PopupMenuVolumeSegmentSize != null)
            {
                m_PopupMenuVolumeSegmentSize.setEnabled(false);
            }

            ////////////////////////////////////////////////
            // Snapshot menu item 
            ////////////////////////////////////////////////
            m_MenuItemCreateSnapshot.setEnabled(false);

            ///////////////////////////////////
            // Snapshot popup menu item 
            ///////////////////////////////////
            if (m_PopupMenuItemVolumeCreateSnapshotVolume != null)
            {
                m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
            }
        }
        else    
        {
            // Any other status re-enables segment size; the loops below may disable it again.
            m_MenuSegmentSize.setEnabled(true);
            if( m_PopupMenuVolumeSegmentSize != null)
            {
                m_PopupMenuVolumeSegmentSize.setEnabled(true);
            }
        }

        //////////////////////////////////////////
        // Reset default names for manager labels
        //////////////////////////////////////////
        m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
        // Plain texts first, so an earlier volume's preferred mark does not remain.
        if (m_PopupMenuItemVolumeControllerA != null)
        {
            m_PopupMenuItemVolumeControllerA.setText(Resource.getString("MENU_ITEM_SLOTA"));
        }
        m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
        if (m_PopupMenuItemVolumeControllerB != null)
        {
            m_PopupMenuItemVolumeControllerB.setText(Resource.getString("MENU_ITEM_SLOTB"));
        }

        ///////////////////////
        // Which slot contains the preferred (A/B)
        ///////////////////////
        int prefLoc = m_VolumeInfo.getPreferredManagerInfo().getPhysicalLocation().getSlot();
        // Preferred slot 1 marks A, slot 2 marks B.
        if (prefLoc == 1)
        {
            m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
            if (m_PopupMenuItemVolumeControllerA != null)
            {
                m_PopupMenuItemVolumeControllerA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
            }
        }
        else if (prefLoc == 2)
        {
            m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
            if (m_PopupMenuItemVolumeControllerB != null)
            {
                m_PopupMenuItemVolumeControllerB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
            }
        }

        ///////////////////////
        // Which slot is current (A/B)
        ///////////////////////
        int currLoc = m_VolumeInfo.getCurrentManagerInfo().getPhysicalLocation().getSlot();
        // The current owner's slot is selected in both menus.
        if (currLoc == 1)
        {
            m_MenuVolItemSlotA.setSelected(true);
            if (m_PopupMenuItemVolumeControllerA != null)
            {
                m_PopupMenuItemVolumeControllerA.setSelected(true);
            }
        }
        else if (currLoc == 2)
        {
            m_MenuVolItemSlotB.setSelected(true);
            if (m_PopupMenuItemVolumeControllerB != null)
            {
                m_PopupMenuItemVolumeControllerB.setSelected(true);
            }
        }

        /////////////////////////////////////////////////////////////////
        // For each controller that owns a volume
        /////////////////////////////////////////////////////////////////
        m_MenuVolItemSlotA.setEnabled(false);
        // Both slot items start off and are turned on per controller below.
        m_MenuVolItemSlotB.setEnabled(false);
        if (m_PopupMenuItemVolumeControllerA != null)
            m_PopupMenuItemVolumeControllerA.setEnabled(false);
        if (m_PopupMenuItemVolumeControllerB != null)
            m_PopupMenuItemVolumeControllerB.setEnabled(false);
        // Stops at the first controller that is not active in status 1 in slot 1 or 2, and
        // disables the ownership submenu.
        for (int q = 0; q < phyControllerArray.length; q++)
        {
            /////////////////////////////////////////////////////
            // Any controller that is not active and in the
            // expected status disables the ownership change
            /////////////////////////////////////////////////////
            if (phyControllerArray[q].getPhysicalLocation().getSlot() == 1
                && phyControllerArray[q].getStatus().getValue() == 1
                && phyControllerArray[q].getActive() == true)
            {
                // Slot 1 active and in status 1 enables A in both menus.
                m_MenuVolItemSlotA.setEnabled(true);
                if (m_PopupMenuItemVolumeControllerA != null)
                    m_PopupMenuItemVolumeControllerA.setEnabled(true);
            }
            else if (phyControllerArray[q].getPhysicalLocation().getSlot() == 2
                     && phyControllerArray[q].getStatus().getValue() == 1
                     && phyControllerArray[q].getActive() == true)
            {
                m_MenuVolItemSlotB.setEnabled(true);
                if (m_PopupMenuItemVolumeControllerB != null)
                    m_PopupMenuItemVolumeControllerB.setEnabled(true);
            }
            else
            {
                // Any other controller disables ownership change and stops the loop.
                m_MenuVolChangeOwnership.setEnabled(false);
                if (m_PopupMenuVolumeControllerOwnership != null)
                    m_PopupMenuVolumeControllerOwnership.setEnabled(false);
                break;
            }
        }
        // Ownership is turned on when both slot items are on; one controller in slot 1 only
        // enables A and does not turn the submenu on here.
        if (m_MenuVolItemSlotA.isEnabled() == true 
            && m_MenuVolItemSlotB.isEnabled() == true)
        {
            m_MenuVolChangeOwnership.setEnabled(true);
        }

        // 
        // Determine to which segment size numbers can be moved (i.e to what
        // segment size can a volume be moved 
        //
        SegmentSizeTransition[] segSizeTransitions = 
        m_StorageArrayInfo.getFeatureParameters().getSegTransitions();
        // Transition value 1 allows moving to the item just before the current size, value 2 to
        // the item just after.
        for (int q = 0; q < segSizeTransitions.length; q ++)
        {
            if (segSizeTransitions[q].getValue() == 1)
            {
                haveSegSize10_8 = true;
            }
            else if (segSizeTransitions[q].getValue() == 2)
            {
                haveSegSize32 = true;
            }
        } 

        //
        // Segment size: first "set all" disabled
        // Note: zero based
        //
        for (int q = 0; q < m_MenuSegmentSize.getItemCount(); q ++)
        {
            // All items start off; only the current size and its allowed neighbours are turned on
            // again.
            m_MenuSegmentSize.getItem(q).setEnabled(false);
        }

        // The popup's sizes are handled the same way when the popup exists.
        if (m_PopupMenuVolumeSegmentSize != null)
        {
            for (int q = 0; q < m_PopupMenuVolumeSegmentSize.getItemCount(); q ++)
            {
                m_PopupMenuVolumeSegmentSize.getItem(q).setEnabled(false);
            }
        }

        //
        // And then enable what is allowed
        int volumeSegSize = m_VolumeInfo.getSegmentSize();
        // With items 0 to 3 and the volume matching item 2, both transitions enable items 1, 2 and
        // 3, only value 1 enables items 1 and 2, and none leaves only item 2.
        for (int r = 0; r < m_MenuSegmentSize.getItemCount(); r ++)
        {
            if (((SegmentSizeMenuItem)m_MenuSegmentSize.getItem(r)).getSegmentSize() == volumeSegSize)
            {
                ((SegmentSizeMenuItem)m_MenuSegmentSize.getItem(r)).setSelected(true);
                m_MenuSegmentSize.getItem(r).setEnabled(true);

                // 
                // Enable the neighbouring sizes the array can transition to
                //
                if (haveSegSize10_8 == true)
                {
                    // There is no previous item before index 0.
                    if (r - 1 > -1)
                        m_MenuSegmentSize.getItem(r - 1).setEnabled(true);
                }
                if (haveSegSize32 == true)
                {
                    // There is no next item after the last index.
                    if (r + 1 < m_MenuSegmentSize.getItemCount())
                        m_MenuSegmentSize.getItem(r + 1).setEnabled(true);
                }
                haveSegMenuItemSelected = true;
                break;
            }
        }
        // Same matching for the popup's segment size items.
        if (m_PopupMenuVolumeSegmentSize != null)
        {
            for (int q = 0; q < m_PopupMenuVolumeSegmentSize.getItemCount(); q ++)
            {
                if (((SegmentSizeMenuItem)m_PopupMenuVolumeSegmentSize.getItem(q)).getSegmentSize() == volumeSegSize)
                {
                    ((SegmentSizeMenuItem)m_PopupMenuVolumeSegmentSize.getItem(q)).setSelected(true);
                    m_PopupMenuVolumeSegmentSize.getItem(q).setEnabled(true);

                    // 
                    // Enable the neighbouring sizes the array can transition to
                    //
                    if (haveSegSize10_8 == true)
                    {
                        if (q - 1 > -1)
                            m_PopupMenuVolumeSegmentSize.getItem(q - 1).setEnabled(true);
                    }
                    if (haveSegSize32 == true)
                    {
                        if (q + 1 < m_PopupMenuVolumeSegmentSize.getItemCount())
                            m_PopupMenuVolumeSegmentSize.getItem(q + 1).setEnabled(true);
                    }
                    haveSegPopupSelected = true;
                    break;
                }
            }
        }
        // No matching size disables the whole submenu.
        if (haveSegMenuItemSelected == false)
        {
            m_MenuSegmentSize.setEnabled(false);
        }
        // The popup submenu follows the same rule when it exists.
        if (haveSegPopupSelected == false && m_PopupMenuVolumeSegmentSize != null)
        {
            m_PopupMenuVolumeSegmentSize.setEnabled(false);
        }

        //////////////////
        // Snapshot
        //////////////////
        if( m_VolumeInfo.getPerms().getSnapShot() == false)
        {
            // Without snapshot permission, create is off in both menus.
            m_MenuItemCreateSnapshot.setEnabled(false);
            if( m_PopupMenuItemVolumeCreateSnapshotVolume != null)
            {
                m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
            }
        }

        //////////////////
        // Format 
        //////////////////
        if( m_VolumeInfo.getPerms().getFormat() == false)
        {
            // Without format permission, format is off in both menus.
            m_MenuItemFormatVol.setEnabled(false);
            if( m_PopupMenuItemVolumeInitialize!= null)
            {
                m_PopupMenuItemVolumeInitialize.setEnabled(false);
            }
        }

        //////////////////
        // Snapshot premium feature
        //////////////////
        if (m_StorageArrayInfo.isPremiumFeatureEnabled( 12 ) == false)
        {
            //////////////
            // Recreate 
            //////////////
            m_MenuItemReCreateSnapshot.setEnabled(false);
            // Without feature 12, re-create and create are off in both menus.
            if( m_PopupMenuItemSnapshotRecreate!= null)
            {
                m_PopupMenuItemSnapshotRecreate.setEnabled(false);
            }

            //
            // Create snapshot menu items
            //
            m_MenuItemCreateSnapshot.setEnabled(false);
            // The popup's create snapshot item follows the same rule.
            if( m_PopupMenuItemVolumeCreateSnapshotVolume!= null)
            {
                m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
            }
        }

        ////////////////////////////
        // Remote mirroring 
        ////////////////////////////
        boolean mirrorAllowed = m_StorageArrayInfo.isPremiumFeatureEnabled( 13 )
            && m_VolumeInfo.getStatus().getValue() == 1;

        // Creating a mirror needs feature 13 and status 1; the change items are then turned off
        // through enableMirrorModificationMenus with role 2 and false.
        m_MenuItemRMCreate.setEnabled(mirrorAllowed);
        // Set only when the volume popup has been built.
        if (m_PopupMenuItemVolumeCreateMirrorVolume != null)
            m_PopupMenuItemVolumeCreateMirrorVolume.setEnabled(mirrorAllowed);

        ///////////////////////////////
        // Remote mirror operations 
        ///////////////////////////////
        enableMirrorModificationMenus(2, false, m_VolumeInfo.getStatus());

    } // End setEnabledVolumeMenuItems

    //***********************************************
    // * Start - ManagementApp methods 
    //***********************************************
    public 
        void setVisible(boolean in_VISIBLE)
        {
            // The window icon is set on every call, showing or hiding.
            Icon icon = SamResource.getGlobalIcon( "ICON_STORAGE_ARRAY_OPTIMAL");
            if( icon != null)
            {
                // Assumes the global icon is an ImageIcon.
                setIconImage( ((ImageIcon)icon).getImage());
            }

            // Showing validates, wires the listener, prepares both views, switches to the
            // configuration view and registers with the facade, all before the frame becomes
            // visible.
            if( in_VISIBLE == true)
            {
                //
                // Make sure things are valid 
                this.validate();

                // 
                // View help
                m_MenuAndToolBarListener.setMainFrameAndHelpBroker(
                    this, 
                    m_MainHelpBroker);

                // 
                // Tell the views we are about to be visible. 
                m_ConfigurationView.doThisBeforeVisible();
                // Both views are told before the first paint.
                m_MappingView.doThisBeforeVisible();

                //
                // Show configuration view initially
                this.showConfigurationView();

                // 
                // Start getting events
                m_StorageArrayFacade.addStorageArrayListener(this);
            }

            // The frame is shown or hidden only after that setup.
            super.setVisible(in_VISIBLE);

            //
            // Lazy updates are enabled only while hidden
            if (m_StorageArrayFacade != null)
            {
                // Lazy updates are off while visible and on while hidden.
                m_StorageArrayFacade.setEnabledLazyUpdate(in_VISIBLE == true ? false : true);
            }
        }

    /////////////////////////////////////////////////////////////////
    // Method: setupFeatureBroker()
    //
    //  Tries to load the FeatureBroker and calls the methods in the
    // interface class to set it up
    /////////////////////////////////////////////////////////////////
    private void setupFeatureBroker()
    {
        // Loads the optional broker by name; a missing class is only traced.
        try
        {
            // Reflection means the broker class need not be on the class path.
            FeatureBrokerInterface tempFB = (FeatureBrokerInterface)
                Class.forName("zaltevo.v0914api00.sam.featurebroker.FeatureBroker").newInstance();

            // The broker gets the facade and this window before its help set, menus and buttons
            // are requested.
            tempFB.setStorageArrayFacade(m_StorageArrayFacade);
            tempFB.setParentWindow(this);

            // 
            // Help
            HelpSet fbHelpSet = tempFB.getHelpSetToMerge();
            // Merges the broker's help set into the main one; with no main broker this throws, the
            // generic catch traces it and m_FeatureBroker stays null.
            if( fbHelpSet != null)
            {
                ((DefaultHelpBroker)m_MainHelpBroker).getHelpSet().add( fbHelpSet);
            }
            // The broker receives the main help broker, which may be null.
            tempFB.setHelpBroker( m_MainHelpBroker);

            // 
            // JMenus
            JMenu[] temp = tempFB.getMenus();
            // Broker menus are appended after the menus already on the bar and before Help.
            if(temp != null)
            {
                for(int i = 0; i < temp.length; i++)
                {
                    m_JMenuBar.add(temp[i]);
                }
            }

            // 
            // JButtons
            JButton[] bt = tempFB.getButtons();

            // Buttons land after the toolbar glue, at its right end.
            if(bt != null)
            {
                // A separator is added only when there is at least one button.
                if(bt.length > 0)
                    m_ToolBar.addSeparator(); // so they aren't crammed next to our buttons
                for(int i = 0; i < bt.length; i++)
                {
                    m_ToolBar.add(bt[i]);
                }
            }

            // if we get here, don't have to clear anything else
            m_FeatureBroker = tempFB;
        }
        catch( ClassNotFoundException ce)
        {
            // No broker class: traced and ignored.
            Trace.println( 8, "MainFrame - no feature broker class found.");
        }
        catch( Exception e)
        {
            // Other failures are traced with their stack; menus or buttons added before the
            // failure stay.
            Trace.println( 8, "MainFrame - Exception setting up feature broker.");
            Trace.printStackTrace(8, e);
        }
    }

    ////////////////////////////////////////////////////////////
    // Tab selection methods - used to keep GUI in synch 
    ////////////////////////////////////////////////////////////
    /**
     * The logical/physical view (the View menu's handler searches it).
     */
    public ConfigurationView getConfigurationView()
    {
        // Returns the configuration view created in the constructor.
        return m_ConfigurationView;
    }

    public void showConfigurationView()
    {
        // Returns at once when this view is already current.
        if( m_CurrentView == "Configuration View")
        {
            return;
        }

        // Set before the tab is selected, so the stateChanged that the selection fires finds the
        // view current and returns.
        m_CurrentView = "Configuration View";

        // 
        // Make the configuration tab visible
        m_TabPane.setSelectedIndex( m_TabPane.indexOfComponent( m_ConfigurationView)); 

        //////////////////////////////////////////////
        // Move keyboard focus to the selected object 
        //////////////////////////////////////////////
        m_ConfigurationView.postCurrentSelection();

        //
        // Notify mapping view to close its start up help
        if( m_MappingView != null)
        {
            // Asks the mapping view to close its start-up help; skipped while it does not exist
            // yet.
            m_MappingView.closeMappingStartUpHelp(); 
        }
    }
    ////////////////////////////////////////////////////////////
    // Tab selection methods - used to keep GUI in synch 
    ////////////////////////////////////////////////////////////
    public void showMappingView()
    {
        // Returns at once when this view is already current.
        if( m_CurrentView == "Mapping View")
        {
            return;
        }

        // Set first, so the tab change does not call back into this method.
        m_CurrentView = "Mapping View";

        // 
        // Make the mapping tab visible
        m_TabPane.setSelectedIndex( m_TabPane.indexOfComponent( m_MappingView)); 


        //////////////////////////////////////////////
        // Move keyboard focus to the selected object 
        //////////////////////////////////////////////
        m_MappingView.postCurrentSelection();
        // Lets the mapping view check that a topology exists, with this frame passed in.
        m_MappingView.validateTopologyExists( this);
    }

    ///////////////////////////////////////////////////////
    // Method: start( int, int) 
    //  to bring the main frame up visible on the screen. 
    // This method does not do the initial load of the graph.
    ///////////////////////////////////////////////////////////////////////////
    public 
        void start( int x, int y)
        {
            // Does nothing when already visible; otherwise places the window at x, y and shows it.
            if( isVisible())
            {
                return;
            }

            //
            // Set the initial location 
            this.setLocation( x, y);

            // 
            // Show yourself
            this.setVisible( true);
        }

    /**
     * Creates the preferences, sets up help, does the first load and shows the window, or brings
     * an already visible window to the front.
     */
    public 
        void start( Hashtable in_Preferences)
        {
            // Holds the stored bounds, if any.
            Object userObject = null;
            // Default bounds when none are stored.
            Rectangle rRectangle = new Rectangle( 50, 50, 620, 400);
            // Wider default bounds used when the largest tray has 14 drive slots.
            Rectangle secRRectangle = new Rectangle( 50, 50, 710, 400);

            // The store is created on every call, even when the window is already visible.
            m_PreferenceStore = new PreferenceStore( in_Preferences);

            StorageArrayInfo tempStorageArrayInfo = null;
            int numberSlots = 0;

            //////////////////////////////////
            // Setup the help broker  
            /////////////////////////////////
            if( m_MainHelpBroker != null)
            {
                // The help broker saves and restores its own preferences through this store.
                m_MainHelpBroker.setPreferenceStore( m_PreferenceStore ); 
                m_MainHelpBroker.restorePreferences( );
            }

            // The first load and the bounds run only while the window is hidden.
            if( isVisible() == false )
            {
                //
                // Now do the initial load
                try
                {
                    // Asks the facade to reload all objects; a failure is traced and start
                    // continues with what the facade already has.
                    m_StorageArrayFacade.reloadObjectGraph();
                }
                catch( ManagementOperationFailedException moe)
                {
                    // Traced only; the frame still shows.
                    Trace.println( 8, "MainFrame - Initial load bundle for AMW fails.");
                }

                // 
                // Setup initial "we are handling event has been done"
                notify( new StorageArrayEvent( 
                            0,
                            m_StorageArrayFacade.getLastKnownConfigGeneration(), 
                            "" ));

                // 
                // Get the size & pos from the pref store 

                userObject = m_PreferenceStore.get("zaltevo.v0914api00.sam.main.MainFrame_BOUNDS");

                // Stored bounds win over the defaults.
                if (userObject != null)
                {
                    this.setBounds( (Rectangle)userObject);
                }
                else
                {
                    // The default bounds are set first and replaced below if a 14-slot tray
                    // exists.
                    this.setBounds(rRectangle);

                    tempStorageArrayInfo = null;
                    // The facade is asked again, independently of m_StorageArrayInfo.
                    if (m_StorageArrayFacade != null)
                        tempStorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();

                    if (tempStorageArrayInfo != null)
                    {
                        TrayInfo tempTrayInfoArray[] = tempStorageArrayInfo.getTrayInfos();
                        if (tempTrayInfoArray != null)
                        {
                            // Finds the largest slot count of all trays.
                            for (int i = 0; i < tempTrayInfoArray.length; i++)
                            {
                                if (tempTrayInfoArray[i].getNumDriveSlots() > numberSlots)
                                    numberSlots = tempTrayInfoArray[i].getNumDriveSlots();
                            }
                            // Trays with 12 and 14 slots give 14 and the wider 710 pixel bounds; a
                            // tray with 16 slots keeps 620.
                            if( numberSlots == 14) this.setBounds( secRRectangle);
                        }
                    }
                }

                // Goes through the setVisible override, which does the view setup.
                this.setVisible( true );
            }
            else
            {
                // A second Manage of the running window brings it to the front.
                this.toFront();
            }
        }

    ///////////////////////////////////////////////////////////////////////////
    // Method : stateChanged(ChangeEvent)
    // Description: 
    //  Listens for selections of the tabed panes 
    // Args:
    //  ChangeEvent (fields)
    ///////////////////////////////////////////////////////////////////////////
    public 
        void stateChanged(ChangeEvent in_Event)
        {
            // 
            // Get the new tab seled 
            // and make the corresponding view visible
            JTabbedPane tempJTabbedPane = (JTabbedPane)in_Event.getSource();
            // Any tab other than the configuration view's index shows the mapping view.
            if( tempJTabbedPane.getSelectedIndex()  == m_TabPane.indexOfComponent( m_ConfigurationView))
            {
                showConfigurationView();
            }
            else
            {
                showMappingView();
            }
        }

    /**
     * Closes the window through the normal close path.
     */
    public 
        void stop()
        {
            // Does nothing when the window is hidden.
            if(isVisible())
            {
                // Stops the shared listener before closing.
                m_MenuAndToolBarListener.stop();
                // The WINDOW_CLOSING event reaches SymWindow, which saves the bounds and disposes
                // the frame.
                this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            }
        }


    /**
     * Rebuilds the popup segment size items from the array's standard sizes; called by the popup
     * builders.
     */
    private void updatePopupVolumeSegmentSizeMenuItems()
    { 
       int[] supportedSegSizes;
       int numStandardSegSizes;
       String name;
       SegmentSizeMenuItem item;
       
       Object[] parms = new Object[1];

        // A new group on each call, even when the rebuild is skipped.
        m_PopupVolumeSegmentSizeGroup = new ButtonGroup();

        
        // Supported sizes and the count of standard sizes come from the array's feature
        // parameters.
        supportedSegSizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
        numStandardSegSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();

        // Skips the rebuild when the item count already equals the count of standard sizes.
        if( numStandardSegSizes == m_PopupMenuVolumeSegmentSize.getItemCount() )
        	return;
        	
        // Removes each old item with its listener until the submenu is empty.
        while( m_PopupMenuVolumeSegmentSize.getItemCount() > 0 )
        {
            m_PopupMenuVolumeSegmentSize.getItem(0).removeActionListener( m_MenuAndToolBarListener );
            m_PopupVolumeSegmentSizeGroup.remove( m_PopupMenuVolumeSegmentSize.getItem(0) );
            m_PopupMenuVolumeSegmentSize.remove( 0 );
        }

        // Only the first numStandardSegSizes entries become items.
        for( int i=0; i < numStandardSegSizes; i++ )
        {
            // The label gets the size divided by 1024: 65536 gives 64, and integer division turns
            // 1536 into 1.
            parms[0] = Integer.toString(supportedSegSizes[i]/1024);
            name = MessageFormat.format(Resource.getString("MENU_ITEM_SEGMENT_SIZE"), parms);

            // The item keeps the undivided size for matching.
            item = new SegmentSizeMenuItem(this, name, supportedSegSizes[i]);

            item.addActionListener( m_MenuAndToolBarListener );

            m_PopupMenuVolumeSegmentSize.add( item );
            m_PopupVolumeSegmentSizeGroup.add( item );
        }
    }
        

    /**
     * Rebuilds the Volume > Change segment size items; actionPerformed calls it before the volume,
     * repository and mirror rules.
     */
    private void updateSegmentSizeMenuItems()
    { 
        int[] supportedSegSizes;
        int numStandardSegSizes;
        String name;
        SegmentSizeMenuItem item;

        Object[] parms = new Object[1];


        
        // Same source as the popup version.
        supportedSegSizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
        numStandardSegSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();

        // Skips the rebuild when the count already matches, so items built for one array stay in
        // place across selections.
        if( numStandardSegSizes == m_MenuSegmentSize.getItemCount() )
        	return;
        	
        // Removes old items with their listener and their group membership.
        while( m_MenuSegmentSize.getItemCount() > 0 )
        {
            m_MenuSegmentSize.getItem(0).removeActionListener( m_MenuAndToolBarListener );
            m_SegmentSizeGroup.remove( m_MenuSegmentSize.getItem(0) );
            m_MenuSegmentSize.remove( 0 );
        }
        // One radio item per standard size, all in m_SegmentSizeGroup.
        for( int i=0; i < numStandardSegSizes; i++ )
        {
            
            // Same label rule as the popup: the size divided by 1024.
            parms[0] = Integer.toString(supportedSegSizes[i]/1024);
            name = MessageFormat.format(Resource.getString("MENU_ITEM_SEGMENT_SIZE"), parms);

            item = new SegmentSizeMenuItem(this, name, supportedSegSizes[i]);
            item.addActionListener( m_MenuAndToolBarListener );

            m_MenuSegmentSize.add( item );
            m_SegmentSizeGroup.add( item );
        }
    }
        


    /**
     * The title shows the user label, or a fallback text when the label is empty.
     */
    private void updateTitle()
    {
        Object[] parm = new Object[1];
        
        // The label must not be null, because its length is read next.
        parm[0] = m_StorageArrayInfo.getUserAssignedLabel();

        // An empty label uses the unknown-name text.
        if( ((String)parm[0]).length() < 1 )
            parm[0] = Resource.getString("UNKNOWN_ARRAY_NAME");

        // The title text comes from the resource pattern with the name filled in.
        setTitle(MessageFormat.format(Resource.getString("MAIN_FRAME_TITLE"), parm));

    }

    /**
     * Handles only the closing event, and only for this frame.
     */
    static class SymWindow extends WindowAdapter 
    {
        private final MainFrame mainFrame;

        SymWindow(MainFrame mainFrame)
        {
            this.mainFrame = mainFrame;
        }

        /**
         * Saves the bounds, hides the frame, stops repainting and disposes it.
         */
        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            Window window = event.getWindow();
            Rectangle bounds;
            // Events from any other window are ignored.
            if (object == mainFrame) {
                bounds = window.getBounds();
                // Bounds are saved only once start(Hashtable) has created the store.
                if (mainFrame.m_PreferenceStore != null) {
                    mainFrame.m_PreferenceStore.put(
                            "zaltevo.v0914api00.sam.main.MainFrame_BOUNDS", 
                            bounds);
                }

                // Hiding goes through the override, which turns lazy updates on.
                mainFrame.setVisible(false);
                // From here on createImage returns null.
                mainFrame.m_NoRepaint = true;
                // Requests the repaint manager's offscreen buffer at the window's size; the
                // returned image is not kept.
                RepaintManager.currentManager(mainFrame).
                    getOffscreenBuffer(mainFrame,bounds.width,bounds.height);
                // The listener removes itself, so the close is handled only once.
                window.removeWindowListener(this);
                // Dispose removes listeners and clears the frame's fields.
                mainFrame.dispose();
            }

        }
    }
    
    /**
     * A button whose timer flips its icon between two images; startAnimation and stopAnimation
     * control it.
     */
    static class TwoStateAnimatedButton extends JButton implements ActionListener
    {
        private final MainFrame mainFrame;
        
        /**
         * The icon changes once per cycle, so a full back-and-forth takes 1000 ms.
         */
        static final int ANIMATION_CYCLE_TIME = 500; //  In milliseconds
        
        Icon    m_InitialIcon;
        Icon    m_AlternateIcon;
        Timer   m_ActionTimer;

        /**
         * The frame reference is stored but not read by the button.
         */
        public TwoStateAnimatedButton( MainFrame mainFrame, Icon initialIcon, Icon alternateIcon )
        {
            super();
            
            this.mainFrame = mainFrame;


            m_InitialIcon = null;
            m_AlternateIcon = null;
            // The timer calls this button's actionPerformed on each cycle.
            m_ActionTimer = new Timer(ANIMATION_CYCLE_TIME, this);
            

            m_InitialIcon   = initialIcon;
            m_AlternateIcon = alternateIcon;
            
            // Starts with the first icon; stopAnimation returns to it.
            setIcon(m_InitialIcon);
        }
        
         /**
          * Swaps to the other icon on each tick.
          */
         public void actionPerformed(ActionEvent event)
         {
             if( getIcon() == m_InitialIcon )
                 setIcon(m_AlternateIcon);
             else
                 setIcon(m_InitialIcon);
         }
         /**
          * Called by the frame's dispose so the timer stops and no longer refers to the button.
          */
         public void dispose()
         {
             m_ActionTimer.stop();
             m_ActionTimer.removeActionListener(this);
         }
        
        /**
         * Starts the timer; the icon flips from the next tick on.
         */
        public void startAnimation()
        {
            m_ActionTimer.start();
        }
        /**
         * Stops the timer and shows the first icon again.
         */
        public void stopAnimation()
        {
            m_ActionTimer.stop();
            // Ensures a stopped button shows the first icon even if it stopped on the second one.
            setIcon(m_InitialIcon);
        }

    }
}
