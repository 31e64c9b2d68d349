package zaltevo.v0820api07.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0820api07.sam.PreferenceStoreProvider;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayListener;
import zaltevo.v0820api07.sam.util.LaunchPopupListener;
import zaltevo.v0820api07.sam.util.SelectionListener;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.ChangeListener;

/**
 * Builds the popup menus for the storage array, its volumes and its snapshots. Each create method
 * builds a new menu on every call and stores the menu and its items in the fields below, so the
 * fields always point at the most recent build.
 */
public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, StorageArrayListener,
        LaunchPopupListener, PreferenceStoreProvider, ChangeListener {

    // Menu item that remembers the number of the drive channel it stands for.
    static class DriveChannelIdMenuItem extends JMenuItem{
        /**
         * The frame argument is not stored. Only the channel number is kept.
         */
        public DriveChannelIdMenuItem (MainFrame frame, int channel) {
            // The label is the channel number in decimal, so channel 3 shows "3" and
            // getChannelId() returns 3.
            super(Integer.toString(channel));
            m_ChannelId = channel;
        }
        public int getChannelId() {return m_ChannelId;}
        int m_ChannelId;
    }

    /**
     * Stays null until it is assigned elsewhere. createSAPopupMenu dereferences it, so calling
     * that method first throws a NullPointerException.
     */
    StorageArrayInfo m_StorageArrayInfo = null;
    /**
     * Read when the drive channel items are built. If it is still null then, Swing ignores the
     * null listener and those items never report a click.
     */
    MenuAndToolBarListener m_MenuAndToolBarListener;
    /**
     * A single instance is shared by all three popup menus.
     */
    RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();
    JMenu m_PopupMenuVolumeSegmentSize,
            m_PopupMenuVolume,
            m_PopupMenuVolumeChange,
            m_PopupMenuVolumeControllerOwnership;
    JMenuItem m_PopupMenuItemVolumeViewComponents,
            m_PopupMenuItemVolumeModificationPriority,
            m_PopupMenuItemVolumeCacheSettings,
            m_PopupMenuItemVolumeMediaScanSettings,
            m_PopupMenuItemVolumeIncreaseCapacity,
            m_PopupMenuItemVolumeCreateMirrorVolume,
            m_PopupMenuItemVolumeCreateSnapshotVolume,
            m_PopupMenuItemVolumeInitialize,
            m_PopupMenuItemVolumeDelete,
            m_PopupMenuItemVolumeRename,
            m_PopupMenuItemVolumeProperties;
    JRadioButtonMenuItem m_PopupMenuItemVolumeControllerA,
            m_PopupMenuItemVolumeControllerB;
    ButtonGroup m_VolumeControllerGroup;

    JMenu m_PopupMenuSA, m_PopupMenuSALocate, m_PopupMenuSAConfiguration,
            m_PopupMenuSAFeatures, m_PopupMenuSAChange, m_PopupMenuSADownload,
            m_PopupMenuSARemoteMirroring, m_PopupMenuSnapshot, m_PopupMenuDriveChannels;
    JMenuItem m_PopupMenuItemSAViewProfile, m_PopupMenuItemLocateStop,
            m_PopupMenuItemSACreateVolume, m_PopupMenuItemSAConfigurationAutomatic,
            m_PopupMenuItemSAConfigurationSave, m_PopupMenuItemSAConfigurationReset,
            m_PopupMenuItemSAFeaturesEnable, m_PopupMenuItemSAFeaturesDisable, m_PopupMenuItemSAFeaturesList,
            m_PopupMenuItemSARecoveryGuru, m_PopupMenuItemSAMonitorPerf,
            m_PopupMenuItemSARemoteMirroringActivate, m_PopupMenuItemSARemoteMirroringDeactivate,
            m_PopupMenuItemSALocate,
            m_PopupMenuItemSADownloadFirmware, m_PopupMenuItemSADownloadNVSram,
            m_PopupMenuItemSAChangePassword, m_PopupMenuItemSAChangeHostType,
            m_PopupMenuItemSAChangeTrayOrder,
            m_PopupMenuItemSAChangeCacheSettings, m_PopupMenuItemSAChangeMediaScan,
            m_PopupMenuItemSASetClock, m_PopupMenuItemSARedistVolumes,
            m_PopupMenuItemSARLSDiag, m_PopupMenuItemSARename,
            m_PopupMenuItemSAExit;

     JMenuItem m_PopupMenuItemSnapshotViewComponents,
            m_PopupMenuItemSnapshotGotoRepositoryVol,
            m_PopupMenuItemSnapshotDelete,
            m_PopupMenuItemSnapshotRename,
            m_PopupMenuItemSnapshotDisable,
            m_PopupMenuItemSnapshotRecreate,
            m_PopupMenuItemSnapshotProperties;

    /**
     * Read only while createSAPopupMenu runs. Changing it later does not change a menu that is
     * already built. Zero or a negative value leaves the Drive Channels submenu empty.
     */
    int m_NumberOfDriveChannels;

    /**
     * Rebuilds the storage array popup from the current array state. Remote mirroring items appear
     * only when feature 13 is enabled, and only one of Activate or Deactivate is created, so the
     * menu must be rebuilt after either state changes.
     */
    private JMenu createSAPopupMenu()
    {
        m_PopupMenuSA = new JMenu();
        // The listener is attached to the inner popup of the labelless JMenu, which is the part
        // that is actually shown.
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
            m_PopupMenuSARemoteMirroring = createMenu(Resource.getString("POPUP_MENU_SA_REMOTE_MIRRORING"));

            // Only the matching item is rebuilt. The other field keeps whatever a previous build
            // left in it, or stays null, and is no longer attached to any shown menu.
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


        // Returns the same object that m_PopupMenuSA now holds.
        return m_PopupMenuSA;
    }

    /**
     * Rebuilds the snapshot popup. Unlike the other two menus, it has no conditional items, so
     * every call gives the same layout.
     */
    private JMenu createSnapshotPopupMenu()
    {
        // Replaces any earlier snapshot popup. Items from an earlier build remain reachable only
        // if other code still holds them.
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

    /**
     * Rebuilds the volume popup. The Change submenu is attached before it is filled, which Swing
     * allows, because items added later still show when the submenu opens.
     */
    private JMenu createVolumePopupMenu()
    {
        m_PopupMenuVolume = new JMenu();
        m_PopupMenuVolume.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        m_PopupMenuItemVolumeViewComponents = createMenuItem(Resource.getString("MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeViewComponents);

        m_PopupMenuVolume.add(new JSeparator());

        m_PopupMenuVolumeChange = createMenu(Resource.getString("MENU_POPUP_CHANGE"));
        // Adding the submenu before its items keeps its position in the popup fixed, even though
        // it is filled further down.
        m_PopupMenuVolume.add(m_PopupMenuVolumeChange);

        m_PopupMenuVolume.add(new JSeparator());

        m_PopupMenuItemVolumeModificationPriority = createMenuItem(Resource.getString("MENU_ITEM_MODIFY_PRIORITY"));
        m_PopupMenuVolumeChange.add(m_PopupMenuItemVolumeModificationPriority);

        m_PopupMenuItemVolumeCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
        m_PopupMenuVolumeChange.add(m_PopupMenuItemVolumeCacheSettings);

        m_PopupMenuItemVolumeMediaScanSettings = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
        m_PopupMenuVolumeChange.add(m_PopupMenuItemVolumeMediaScanSettings);

        m_PopupMenuVolumeChange.add(new JSeparator());

        // Controller ownership is a nested submenu inside Change, followed by a separator and then
        // the segment size submenu.
        m_PopupMenuVolumeControllerOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
        m_PopupMenuVolumeChange.add(m_PopupMenuVolumeControllerOwnership);

        m_PopupMenuVolumeChange.add(new JSeparator());

        m_PopupMenuItemVolumeControllerA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
        m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerA);

        m_PopupMenuItemVolumeControllerB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
        m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerB);

        // Makes the two controller choices mutually exclusive. A new group is made on each build,
        // so no item starts selected until code elsewhere selects one.
        m_VolumeControllerGroup = new ButtonGroup();
        m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerA);
        m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerB);

        // Must be assigned before the next call, which fills this submenu through the field.
        m_PopupMenuVolumeSegmentSize = createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
        m_PopupMenuVolumeChange.add(m_PopupMenuVolumeSegmentSize);
        // Runs after the field is set and the submenu is attached. Calling it earlier would use
        // the submenu from a previous build, or null on the first one.
        updatePopupVolumeSegmentSizeMenuItems();

        m_PopupMenuItemVolumeIncreaseCapacity = createMenuItem(Resource.getString("MENU_ITEM_INCREASE_CAP_VOL"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeIncreaseCapacity);

        m_PopupMenuVolume.add(new JSeparator());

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

}
