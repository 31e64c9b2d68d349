/*
 * Builds the right-click popup menus of the main frame: one for a volume, one for a snapshot, and
 * a root menu of storage-array actions. Each builder makes a new JMenu, keeps the menu and every
 * item in package-visible fields, labels them with Resource.getString keys, and returns the top
 * menu. The volume and snapshot popups share one RemoveSubmenus listener. createRootMenu reads
 * m_MappingView while it builds, so that field must be set first. createVolumePopupMenu fills its
 * segment-size submenu by calling updatePopupVolumeSegmentSizeMenuItems once that submenu exists.
 */
package zaltevo.v0800api05.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0800api05.sam.PreferenceStoreProvider;
import zaltevo.v0800api05.sam.jal.StorageArrayListener;
import zaltevo.v0800api05.sam.mapping.MappingView;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SelectionListener;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.ChangeListener;

/**
 * Through its interfaces the frame receives selection, storage-array, popup-launch and change
 * events, and it serves as a preference store provider. This part of the class holds the popup
 * menu fields and the methods that build them. Each builder writes its fields again on every call,
 * so the fields always point at the menu from the most recent build.
 */
public class MainFrame extends JFrame implements
            ManagementAppV2,
            SelectionListener,
            StorageArrayListener,
            LaunchPopupListener,
            PreferenceStoreProvider,
            ChangeListener
{
    /**
     * Public and set from outside. createRootMenu calls canCreatePartitions on it, so building the
     * root menu while this is still null throws a NullPointerException.
     */
    public MappingView              m_MappingView;

    //////////////////////////////////////////////////////////////////////////
    //
    //             POPUP MENU LISTENERS FOR CLOSING OF SUBMENUS
    //
    //////////////////////////////////////////////////////////////////////////

    RemoveSubmenus                  m_RemoveSubmenuListener     = new RemoveSubmenus();


    //////////////////////////////////////////////////////////////////////////
    //
    //                               VOLUME MENUS
    //
    //////////////////////////////////////////////////////////////////////////

    JMenu                   m_PopupMenuVolumeSegmentSize;

    /**
     * Replaced each time createVolumePopupMenu runs. Code that holds an older reference keeps the
     * old menu, and the item fields below move to the new one.
     */
    JMenu           m_PopupMenuVolume;
    JMenuItem       m_PopupMenuItemVolumeViewComponents;

    /**
     * The Change submenu holds modification priority, cache, media scan, controller ownership and
     * segment size entries.
     */
    JMenu           m_PopupMenuVolumeChange;
    JMenuItem       m_PopupMenuItemVolumeModificationPriority;
    JMenuItem       m_PopupMenuItemVolumeCacheSettings;
    JMenuItem       m_PopupMenuItemVolumeMediaScanSettings;

    /**
     * Submenu that holds only the two controller radio items.
     */
    JMenu           m_PopupMenuVolumeControllerOwnership;

    JRadioButtonMenuItem    m_PopupMenuItemVolumeControllerA;
    JRadioButtonMenuItem    m_PopupMenuItemVolumeControllerB;
    /**
     * Put in one group, the A and B radio items deselect each other, so at most one is selected.
     * Neither starts selected here, because the builder never calls setSelected.
     */
    ButtonGroup             m_VolumeControllerGroup;


    /**
     * These items go straight onto the top volume menu, not into the Change submenu.
     */
    JMenuItem       m_PopupMenuItemVolumeIncreaseCapacity;
    JMenuItem       m_PopupMenuItemVolumeCreateSnapshotVolume;
    JMenuItem       m_PopupMenuItemVolumeInitialize;
    JMenuItem       m_PopupMenuItemVolumeDelete;
    JMenuItem       m_PopupMenuItemVolumeRename;
    JMenuItem       m_PopupMenuItemVolumeProperties;


    //////////////////////////////////////////////////////////////////////////
    //
    //                   SNAPSHOT RIGHT CLICK/POPUP MENU
    //
    //////////////////////////////////////////////////////////////////////////

    JMenu           m_PopupMenuSnapshot;
    /**
     * Fields for the snapshot menu. Like the volume fields, createSnapshotPopupMenu overwrites
     * them on every call.
     */
    JMenuItem       m_PopupMenuItemSnapshotViewComponents;
    JMenuItem       m_PopupMenuItemSnapshotGotoRepositoryVol;
    JMenuItem       m_PopupMenuItemSnapshotDelete;
    JMenuItem       m_PopupMenuItemSnapshotRename;
    JMenuItem       m_PopupMenuItemSnapshotDisable;
    JMenuItem       m_PopupMenuItemSnapshotRecreate;
    JMenuItem       m_PopupMenuItemSnapshotProperties;

    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    //           POPUP MENU CREATION
    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////

    private JMenu createVolumePopupMenu()
    {
        // Made with no text, unlike the root menu, which gets the MENU_ROOT label through
        // createMenu.
        m_PopupMenuVolume = new JMenu ();
        // The listener goes on the menu's own JPopupMenu, so it sees show and hide events for the
        // whole popup. createSnapshotPopupMenu attaches this same instance to the snapshot popup.
        m_PopupMenuVolume.getPopupMenu().addPopupMenuListener( m_RemoveSubmenuListener );

        //Associated Components
        m_PopupMenuItemVolumeViewComponents = createMenuItem(Resource.getString("MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeViewComponents);
        m_PopupMenuVolume.add(new JSeparator());

        //Configuration (Submenu)
        m_PopupMenuVolumeChange = createMenu( Resource.getString("MENU_POPUP_CHANGE") );
        // The submenu is attached before it has items. Swing shows items added later, so this
        // order is fine.
        m_PopupMenuVolume.add(m_PopupMenuVolumeChange);
        m_PopupMenuVolume.add(new JSeparator());

        //Configuration - Modification Priority
        m_PopupMenuItemVolumeModificationPriority = createMenuItem(Resource.getString("MENU_ITEM_MODIFY_PRIORITY"));
        m_PopupMenuVolumeChange.add(m_PopupMenuItemVolumeModificationPriority);

        //Configuration - Cache Settings
        m_PopupMenuItemVolumeCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
        m_PopupMenuVolumeChange.add(m_PopupMenuItemVolumeCacheSettings);

        //Configuration - Media Scan Settings
        m_PopupMenuItemVolumeMediaScanSettings = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
        m_PopupMenuVolumeChange.add(m_PopupMenuItemVolumeMediaScanSettings);
        // Separates the three settings items from the ownership submenu that follows.
        m_PopupMenuVolumeChange.add(new JSeparator());

        //Configuration - Change Ownership (Submenu)
        m_PopupMenuVolumeControllerOwnership = createMenu( Resource.getString("MENU_CHANGE_OWNERSHIP") );
        m_PopupMenuVolumeChange.add(m_PopupMenuVolumeControllerOwnership);
        // A second separator inside Change, placed between the ownership submenu and the segment
        // size submenu.
        m_PopupMenuVolumeChange.add(new JSeparator());

        //Configuration - Change Ownership - Slot A
        m_PopupMenuItemVolumeControllerA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
        // createRadioMenuItem is used here instead of createMenuItem so the two controller choices
        // can be grouped as radio buttons.
        m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerA);

        //Configuration - Change Ownership - Slot B
        m_PopupMenuItemVolumeControllerB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
        m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerB);

        // A new group is made on each build. If the old one were reused, it would also hold the
        // previous build's radio items.
        m_VolumeControllerGroup = new ButtonGroup();
        m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerA);
        m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerB);

        // Segment Size (Submenu)
        m_PopupMenuVolumeSegmentSize = createMenu( Resource.getString("MENU_SEGMENT_SIZE") );
        // Segment size is the last entry in the Change submenu.
        m_PopupMenuVolumeChange.add(m_PopupMenuVolumeSegmentSize);

        // This call must come after the segment-size submenu field is assigned and attached.
        // Otherwise the update would work on a previous build's submenu or on null.
        updatePopupVolumeSegmentSizeMenuItems();

        //Increase Capacity
        m_PopupMenuItemVolumeIncreaseCapacity = createMenuItem(Resource.getString("MENU_ITEM_INCREASE_CAP_VOL"));
        // Back on the top volume menu, after the separator that follows the Change submenu.
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeIncreaseCapacity);
        m_PopupMenuVolume.add(new JSeparator());

        //Create Snapshot Volume
        m_PopupMenuItemVolumeCreateSnapshotVolume = createMenuItem(Resource.getString("MENU_ITEM_CREATE_SNAPSHOT_VOLUME"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeCreateSnapshotVolume);
        m_PopupMenuVolume.add(new JSeparator());

        //Initialize
        m_PopupMenuItemVolumeInitialize = createMenuItem(Resource.getString("MENU_ITEM_FORMAT_VOL"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeInitialize);
        m_PopupMenuVolume.add(new JSeparator());

        //Delete
        m_PopupMenuItemVolumeDelete = createMenuItem(Resource.getString("MENU_ITEM_DELETE_VOL"));
        // Delete and Rename sit together with no separator between them. The next separator comes
        // only after Rename.
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeDelete);

        //Rename
        m_PopupMenuItemVolumeRename = createMenuItem(Resource.getString("MENU_ITEM_RENAME_VOL"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeRename);
        m_PopupMenuVolume.add(new JSeparator());

        //Properties
        m_PopupMenuItemVolumeProperties = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_VOL"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeProperties);

        // Returns the same object that is stored in m_PopupMenuVolume, so the caller and the
        // fields share one menu.
        return m_PopupMenuVolume;
    }

    private JMenu createSnapshotPopupMenu()
    {
        // A new unlabeled menu on every call, just as in the volume builder.
        m_PopupMenuSnapshot = new JMenu ();
        // Same RemoveSubmenus instance that is attached to the volume popup, so one listener
        // serves both popups.
        m_PopupMenuSnapshot.getPopupMenu().addPopupMenuListener( m_RemoveSubmenuListener );

        //Associated Components
        m_PopupMenuItemSnapshotViewComponents = createMenuItem(Resource.getString("MENU_ITEM_SNAPSHOT_VIEW_ASSOCIATED_COMPONENTS"));
        m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotViewComponents);
        m_PopupMenuSnapshot.add(new JSeparator());

        //Go to Repository Volume
        m_PopupMenuItemSnapshotGotoRepositoryVol = createMenuItem(Resource.getString("MENU_ITEM_SNAPSHOT_GO_TO_REPOSITORY_VOLUME"));
        // Go to Repository, Delete and Rename form one block. A separator comes only after Rename.
        m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotGotoRepositoryVol);

        //Delete
        m_PopupMenuItemSnapshotDelete = createMenuItem(Resource.getString("MENU_ITEM_SNAPSHOT_DELETE"));
        m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotDelete);

        //Rename
        m_PopupMenuItemSnapshotRename = createMenuItem(Resource.getString("MENU_ITEM_SNAPSHOT_RENAME"));
        m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotRename);
        m_PopupMenuSnapshot.add(new JSeparator());

        //Disable
        m_PopupMenuItemSnapshotDisable = createMenuItem(Resource.getString("MENU_ITEM_DISABLE_SNAPSHOT"));
        m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotDisable);

        //Recreate
        m_PopupMenuItemSnapshotRecreate = createMenuItem(Resource.getString("MENU_ITEM_RECREATE_SNAPSHOT"));
        m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotRecreate);
        // Disable and Recreate form their own block, so Properties stands alone at the bottom.
        m_PopupMenuSnapshot.add(new JSeparator());

        //Properties
        m_PopupMenuItemSnapshotProperties = createMenuItem(Resource.getString("MENU_ITEM_SNAPSHOT_PROPERTIES"));
        m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotProperties);

        // Returns the instance also kept in m_PopupMenuSnapshot.
        return m_PopupMenuSnapshot;
    }

    //////////////////////////////////////////////////////////////////////////
    //
    //                ROOT RIGHT CLICK/POPUP MENU
    //
    //////////////////////////////////////////////////////////////////////////

    JMenu           m_RootMenu;
    /**
     * The first four items (cluster, host, partition, host port) go directly into the root menu.
     */
    JMenuItem       m_RootCreateClusterPopupItem;
    JMenuItem       m_RootCreateHostPopupItem;
    JMenuItem       m_RootSANStoragePartitionPopupItem;
    JMenuItem       m_RootShowHostPortInfoPopupItem;

    //Service Action Menus
    JMenuItem       m_MenuItemSAViewProfile;
    JMenu           m_MenuSALocateMapping;
    JMenuItem       m_MenuItemSALocateFlash;
    JMenuItem       m_MenuItemSALocateStop;
    JMenu           m_MenuSAConfigure;
    JMenuItem       m_MenuItemSAConfigureAuto;
    JMenuItem       m_MenuItemSAConfigureSave;
    JMenuItem       m_MenuItemSAConfigureReset;
    JMenu           m_MenuSAFeature;
    JMenuItem       m_MenuItemSAFeatureEnable;
    JMenuItem       m_MenuItemSAFeatureDisable;
    JMenuItem       m_MenuItemSAFeatureList;
    JMenuItem       m_MenuItemSARecoveryGuru;
    JMenuItem       m_MenuItemSAPerfMon;
    JMenu           m_MenuSADownload;
    JMenuItem       m_MenuItemSADownloadFirmware;
    JMenuItem       m_MenuItemSADownloadNVSram;
    JMenu           m_MenuSAChange;
    JMenuItem       m_MenuItemSAChangePassword;
    JMenuItem       m_MenuItemSAChangeHostType;
    JMenuItem       m_MenuItemSAChangeTrayOrder;
    JMenuItem       m_MenuItemSAChangeCacheSettings;
    JMenuItem       m_MenuItemSAChangeMediaScanSettings;
    JMenuItem       m_MenuItemSASetClock;
    JMenuItem       m_MenuItemSARedistVolumes;
    JMenuItem       m_MenuItemSARLSData;            //Read link status data
    JMenuItem       m_MenuItemSARename;

    /**
     * Exit is always added as the final root menu entry.
     */
    JMenuItem       m_MenuItemSAExit;

    private JMenu createRootMenu()
    {
        // Root Popup Menu
        m_RootMenu = createMenu(Resource.getString("MENU_ROOT"));

        //Define Cluster
        m_RootCreateClusterPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_DEFINE_CLUSTER"));
        m_RootMenu.add(m_RootCreateClusterPopupItem);

        //Define Host
        m_RootCreateHostPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_DEFINE_HOST"));
        m_RootMenu.add(m_RootCreateHostPopupItem);

        m_RootMenu.add(new JSeparator());

        //Create SAN Storage Partition
        m_RootSANStoragePartitionPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_SAN_STORAGE_PARTITION"));
        m_RootMenu.add(m_RootSANStoragePartitionPopupItem);
        // The enabled state is read once, at build time. For example, if canCreatePartitions
        // returns false here, the item stays disabled in this menu even if the view later allows
        // partitions, unless other code changes it.
        m_RootSANStoragePartitionPopupItem.setEnabled(m_MappingView.canCreatePartitions());

        m_RootMenu.add(new JSeparator());

        //Show Host Port Identifier Information
        m_RootShowHostPortInfoPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_SHOW_HOST_PORT"));
        m_RootMenu.add(m_RootShowHostPortInfoPopupItem);
        m_RootMenu.add(new JSeparator());

        m_MenuItemSAViewProfile = createMenuItem(Resource.getString("POPUP_MENU_ROOT_VIEW_PROFILE"));
        m_RootMenu.add(m_MenuItemSAViewProfile);

        m_RootMenu.add( new JSeparator() );

        // Locate submenu with flash and stop entries and nothing between them.
        m_MenuSALocateMapping = createMenu(Resource.getString("POPUP_MENU_ROOT_LOCATE"));
        m_RootMenu.add(m_MenuSALocateMapping);

        m_MenuItemSALocateFlash = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_LOCATE_FLASH"));
        m_MenuSALocateMapping.add(m_MenuItemSALocateFlash);

        m_MenuItemSALocateStop = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_LOCATE_STOP"));
        m_MenuSALocateMapping.add(m_MenuItemSALocateStop);

        m_RootMenu.add(new JSeparator());

        // The submenu is attached first and the root separator after it. Its items go into the
        // submenu, so their order does not change where it sits in the root menu.
        m_MenuSAConfigure = createMenu(Resource.getString("POPUP_MENU_ROOT_CONFIGURATION"));
        m_RootMenu.add(m_MenuSAConfigure);

        m_RootMenu.add(new JSeparator());

        m_MenuItemSAConfigureAuto = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CONFIGURATION_AUTOMATIC"));
        m_MenuSAConfigure.add(m_MenuItemSAConfigureAuto);

        // Every entry in the Configure submenu is set off by a separator, so Auto, Save and Reset
        // each stand alone.
        m_MenuSAConfigure.add(new JSeparator());

        m_MenuItemSAConfigureSave = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CONFIGURATION_SAVE"));
        m_MenuSAConfigure.add(m_MenuItemSAConfigureSave);

        m_MenuSAConfigure.add(new JSeparator());

        m_MenuItemSAConfigureReset = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CONFIGURATION_RESET" ));
        m_MenuSAConfigure.add(m_MenuItemSAConfigureReset);

        // Features submenu with enable, disable and list entries and no separators.
        m_MenuSAFeature = createMenu(Resource.getString("POPUP_MENU_ROOT_FEATURES"));
        m_RootMenu.add(m_MenuSAFeature);

        m_RootMenu.add(new JSeparator());

        m_MenuItemSAFeatureEnable = createMenuItem(Resource.getString("POPUP_MENU_ITEM_FEATURES_ENABLE"));
        m_MenuSAFeature.add(m_MenuItemSAFeatureEnable);

        m_MenuItemSAFeatureDisable = createMenuItem(Resource.getString("POPUP_MENU_ITEM_FEATURES_DISABLE"));
        m_MenuSAFeature.add(m_MenuItemSAFeatureDisable);

        m_MenuItemSAFeatureList = createMenuItem(Resource.getString("POPUP_MENU_ITEM_FEATURES_LIST"));
        m_MenuSAFeature.add(m_MenuItemSAFeatureList);

        // Recovery Guru sits directly on the root menu, right after the Features submenu and its
        // separator.
        m_MenuItemSARecoveryGuru = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_RECOVERY_GURU"));
        m_RootMenu.add(m_MenuItemSARecoveryGuru);

        m_RootMenu.add(new JSeparator());

        m_MenuItemSAPerfMon = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_MONITOR_PERFORMANCE"));
        m_RootMenu.add(m_MenuItemSAPerfMon);

        m_RootMenu.add(new JSeparator());

        // Download submenu with firmware and NVSRAM entries.
        m_MenuSADownload = createMenu(Resource.getString("POPUP_MENU_ROOT_DOWNLOAD"));
        m_RootMenu.add(m_MenuSADownload);

        m_RootMenu.add(new JSeparator());

        m_MenuItemSADownloadFirmware = createMenuItem(Resource.getString("POPUP_MENU_ITEM_DOWNLOAD_FIRMWARE"));
        m_MenuSADownload.add(m_MenuItemSADownloadFirmware);

        m_MenuItemSADownloadNVSram = createMenuItem(Resource.getString("POPUP_MENU_ITEM_DOWNLOAD_NVSRAM"));
        m_MenuSADownload.add( m_MenuItemSADownloadNVSram );

        // The Change submenu holds five settings entries with no separators between them.
        m_MenuSAChange = createMenu(Resource.getString("POPUP_MENU_ROOT_CHANGE"));
        m_RootMenu.add(m_MenuSAChange);

        m_MenuItemSAChangePassword = createMenuItem( Resource.getString("POPUP_MENU_ITEM_CHANGE_PASSWORD"));
        m_MenuSAChange.add(m_MenuItemSAChangePassword);

        m_MenuItemSAChangeHostType = createMenuItem( Resource.getString("POPUP_MENU_ITEM_CHANGE_HOST_TYPE"));
        m_MenuSAChange.add(m_MenuItemSAChangeHostType);

        m_MenuItemSAChangeTrayOrder = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_TRAY_ORDER"));
        m_MenuSAChange.add(m_MenuItemSAChangeTrayOrder);

        m_MenuItemSAChangeCacheSettings = createMenuItem(Resource.getString( "POPUP_MENU_ITEM_CHANGE_CACHE_SETTINGS" ));
        m_MenuSAChange.add(m_MenuItemSAChangeCacheSettings);

        m_MenuItemSAChangeMediaScanSettings = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_MEDIA_SCAN_SETTINGS"));
        m_MenuSAChange.add(m_MenuItemSAChangeMediaScanSettings);

        // Closes the Change group before the clock and redistribution items.
        m_RootMenu.add(new JSeparator());

        // Setting the clock and redistributing volumes share one block on the root menu.
        m_MenuItemSASetClock = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_SET_CONTROLLER_CLOCKS"));
        m_RootMenu.add(m_MenuItemSASetClock);

        m_MenuItemSARedistVolumes = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_REDISTRIBUTE_VOLUMES"));
        m_RootMenu.add(m_MenuItemSARedistVolumes);

        m_RootMenu.add(new JSeparator());

        // Read link status stands alone between two separators.
        m_MenuItemSARLSData = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_RUN_READ_LINK_STATUS"));
        m_RootMenu.add(m_MenuItemSARLSData);

        m_RootMenu.add(new JSeparator());

        m_MenuItemSARename = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_RENAME"));
        m_RootMenu.add(m_MenuItemSARename);

        // Separator before Exit, keeping Exit apart from Rename.
        m_RootMenu.add(new JSeparator());
        m_MenuItemSAExit = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_EXIT"));
        m_RootMenu.add(m_MenuItemSAExit);

        // Returns the menu also kept in m_RootMenu.
        return m_RootMenu;
    }
}
