package zaltevo.v0820api07.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0820api07.sam.PreferenceStoreProvider;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayListener;
import zaltevo.v0820api07.sam.mapping.MappingView;
import zaltevo.v0820api07.sam.util.LaunchPopupListener;
import zaltevo.v0820api07.sam.util.SelectionListener;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.ChangeListener;

/**
 * Main application window. The menu items are kept in fields so other methods can refer to them
 * after the menus are built.
 */
public class MainFrame extends JFrame 
        implements ManagementAppV2, SelectionListener, StorageArrayListener, 
          LaunchPopupListener, PreferenceStoreProvider, ChangeListener {

    /**
     * Starts as null but is dereferenced unguarded in createRootMenu, so it must be assigned
     * before the root menu is built.
     */
    StorageArrayInfo m_StorageArrayInfo = null;
    MenuAndToolBarListener m_MenuAndToolBarListener;
    public MappingView m_MappingView;
    RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();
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
    JMenu m_RootMenu;
    JMenuItem m_RootCreateClusterPopupItem;
    JMenuItem m_RootCreateHostPopupItem;
    JMenuItem m_RootSANStoragePartitionPopupItem;
    JMenuItem m_RootShowHostPortInfoPopupItem;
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
    JMenu m_PopupMenuSARemoteMirroring;
    JMenuItem m_PopupMenuItemSARemoteMirroringActivate;
    JMenuItem m_PopupMenuItemSARemoteMirroringDeactivate;
    /**
     * Read only while createRootMenu runs. Zero or a negative value leaves the Drive Channels
     * submenu empty, and a later change shows only after the menu is rebuilt.
     */
    int m_NumberOfDriveChannels;

    // Menu item that remembers which drive channel it stands for.
    class DriveChannelIdMenuItem extends JMenuItem {
        int m_ChannelId;
        /**
         * The label is the decimal channel number, so channel 3 shows "3". getChannelId returns
         * the number directly, with no need to parse the label.
         */
        public DriveChannelIdMenuItem(int channelId) {
            super(Integer.toString(channelId));
            m_ChannelId = channelId;
        }
        public int getChannelId(){
            return m_ChannelId;
        }
    }

    /**
     * Builds the repository menu anew on each call. The item fields are overwritten, so they
     * always refer to the most recent build.
     */
    private JMenu createRepositoryPopupMenu(){
      m_PopupMenuRepository = new JMenu();
      // The same m_RemoveSubmenuListener instance is attached here and kept in the field.
      m_PopupMenuRepository.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
      m_PopupMenuItemRepositoryComponents = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_VIEW_ASSOCIATED_COMPONENTS"));
      m_PopupMenuRepository.add(m_PopupMenuItemRepositoryComponents);
      m_PopupMenuRepository.add(new JSeparator());
      m_PopupMenuItemRepositoryGotoSnapshotVol = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_GO_TO_SNAPSHOT_VOLUME"));
      m_PopupMenuRepository.add(m_PopupMenuItemRepositoryGotoSnapshotVol);    
      // The Change submenu is placed before its items are created. They are added to it below, so
      // it still sits between Go to Snapshot Volume and the separator.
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
      // Increase Capacity goes on the top-level repository menu, not in the Change submenu.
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

    /**
     * Builds the storage array menu and its submenus. Each call replaces every item field with new
     * objects, and the result is also kept in m_RootMenu.
     */
    private JMenu createRootMenu(){
      m_RootMenu = createMenu(Resource.getString("MENU_ROOT"));
      
      m_RootCreateClusterPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_DEFINE_CLUSTER"));
      m_RootMenu.add(m_RootCreateClusterPopupItem);

      m_RootCreateHostPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_DEFINE_HOST"));
      m_RootMenu.add(m_RootCreateHostPopupItem);
      
      m_RootMenu.add(new JSeparator());
      m_RootSANStoragePartitionPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_SAN_STORAGE_PARTITION"));
      m_RootMenu.add(m_RootSANStoragePartitionPopupItem);
      // The enabled state is fixed from m_MappingView when the menu is built and is not refreshed
      // afterwards. m_MappingView must be set before this call.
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
      m_MappingMenuDriveChannels = createMenu(Resource.getString("MENU_DRIVE_CHANNELS"));
      m_MappingMenuSALocate.add(m_MappingMenuDriveChannels);
      // One locate entry per drive channel, numbered from 1.
      for(int i = 1; i <= m_NumberOfDriveChannels; i++){
          // These items are not made through createMenuItem and are not kept in fields, so the
          // listener is attached here by hand and is the only thing that reaches them.
          DriveChannelIdMenuItem channelItem = new DriveChannelIdMenuItem(i);
          channelItem.addActionListener(m_MenuAndToolBarListener);
          m_MappingMenuDriveChannels.add(channelItem);
      }
      m_MappingMenuItemLocateStop = createMenuItem(Resource.getString("MENU_ITEM_STOP_LOCATE"));
      m_MappingMenuSALocate.add(m_MappingMenuItemLocateStop);
      m_RootMenu.add(new JSeparator());
      m_MenuSAConfigure = 
           createMenu(Resource.getString("POPUP_MENU_ROOT_CONFIGURATION"));
      m_RootMenu.add(m_MenuSAConfigure);

      // This separator is added before Configure's own items are filled in. The root order stays
      // Configure, separator, Features.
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
      // The Remote Mirroring submenu is built only when this premium feature check passes. When it
      // fails, m_PopupMenuSARemoteMirroring and its two item fields are not touched, so they keep
      // whatever an earlier build left, or null.
      if (m_StorageArrayInfo.isPremiumFeatureEnabled(13)) {
          m_PopupMenuSARemoteMirroring = 
                createMenu(Resource.getString("POPUP_MENU_SA_REMOTE_MIRRORING"));

            // Offer only the action that fits the current mirroring state.
            if ( !(m_StorageArrayInfo.getRemoteMirroringActive()) ) { 
                // Each build assigns only one of the Activate or Deactivate fields. The other
                // keeps its previous value, so a non-null field does not mean the item is in the
                // current menu.
                m_PopupMenuItemSARemoteMirroringActivate = 
                        createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_ACTIVATE"));
                m_PopupMenuSARemoteMirroring.add(m_PopupMenuItemSARemoteMirroringActivate);
            } else {
                m_PopupMenuItemSARemoteMirroringDeactivate = 
                        createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_DEACTIVATE"));
                m_PopupMenuSARemoteMirroring.add(m_PopupMenuItemSARemoteMirroringDeactivate);
            }

            // The submenu is added after its single item, so it follows Features in the root menu.
            m_RootMenu.add(m_PopupMenuSARemoteMirroring);
      }

      m_RootMenu.add(new JSeparator());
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
      // Download's items are added after this separator, but they go into the submenu, so the root
      // order is unaffected.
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
}
