/*
 * Builds three context menus for the main frame, labelled through Resource string lookups: one for
 * repositories, one for drives and one for the storage array (SA). Each create method makes a
 * fresh JMenu and stores every item and submenu in a field so that it stays reachable afterwards.
 * It then returns the menu. Every item is wired to the one shared m_MenuAndToolBarListener through
 * createMenuItem, and each menu's JPopupMenu gets the shared m_RemoveSubmenuListener. The frame
 * can also withhold offscreen images while the m_NoRepaint flag is set.
 */
package zaltevo.v0800api05.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0800api05.sam.PreferenceStoreProvider;
import zaltevo.v0800api05.sam.jal.StorageArrayListener;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SelectionListener;
import java.awt.Image;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.ChangeListener;

/**
 * Acts as the window and as the receiver for the selection, storage-array, preference-store,
 * change and launch-popup callbacks declared by its interfaces; the members below hold the
 * context-menu components it builds.
 */
public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, StorageArrayListener, PreferenceStoreProvider, ChangeListener, LaunchPopupListener
{
    /**
     * One instance is shared by all three context menus. It is attached to each menu's JPopupMenu,
     * so it receives that popup's show, hide and cancel events rather than item clicks.
     */
    RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();
    /**
     * Registered on every item at the moment createMenuItem or createRadioMenuItem runs. It has no
     * initializer, so it must be assigned before any create method is called; items built earlier
     * never pick up a listener assigned later.
     */
    MenuAndToolBarListener m_MenuAndToolBarListener;
    /**
     * When true, createImage hands out no offscreen buffers; it starts false, so the frame renders
     * normally until something sets it.
     */
    private boolean m_NoRepaint = false;    
    /**
     * Repository menu and its Change submenu, filled by createRepositoryPopupMenu; calling that
     * builder again replaces these references with new items.
     */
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
     * Drive menu fields, filled by createDrivePopupMenu; the Assign and Unassign items live inside
     * the Hot Spare submenu, not in the drive menu itself.
     */
    JMenu m_PopupMenuDrive;
    JMenuItem m_PopupMenuItemDriveComponents;
    JMenuItem m_PopupMenuItemDriveCreateVol;
    JMenuItem m_PopupMenuItemDriveLocate;
    JMenu m_PopupMenuDriveHotSpare;
    JMenuItem m_PopupMenuItemDriveHotSpareAssign;
    JMenuItem m_PopupMenuItemDriveHotSpareUnassign;
    JMenuItem m_PopupMenuItemDriveFail;
    JMenuItem m_PopupMenuItemDriveRevive;
    JMenuItem m_PopupMenuItemDriveReconstruct;
    JMenuItem m_PopupMenuItemDriveInitialize;
    JMenuItem m_PopupMenuItemDriveProperties;
    /**
     * Storage-array menu fields, filled by createPopupSAMenu; Locate, Configuration, Features,
     * Download and Change are submenus holding the items named after them.
     */
    JMenu m_PopupMenuSA;
    JMenuItem m_PopupMenuItemSAViewProfile;
    JMenu m_PopupMenuSALocate;
    JMenuItem m_PopupMenuItemSALocateFlash;
    JMenuItem m_PopupMenuItemSALocateStop;
    JMenuItem m_PopupMenuItemSACreateVolume;
    JMenu m_PopupMenuSAConfiguration;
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
     * Resulting order is Components, Create Volume, Locate, the Hot Spare submenu, then Fail,
     * Revive, Reconstruct and Initialize as one group, then Properties, with a separator between
     * each group.
     */
    private JMenu createDrivePopupMenu()
    {
        m_PopupMenuDrive = new JMenu();
        m_PopupMenuDrive.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

        m_PopupMenuItemDriveComponents = createMenuItem(Resource.getString("MENU_DRIVE_VIEW_ASSOCIATED_COMPONENTS"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveComponents);        

        m_PopupMenuDrive.add(new JSeparator());

        m_PopupMenuItemDriveCreateVol = createMenuItem(Resource.getString("MENU_ITEM_CREATE_VOLUME"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveCreateVol);

        m_PopupMenuDrive.add(new JSeparator());

        m_PopupMenuItemDriveLocate = createMenuItem(Resource.getString("MENU_ITEM_LOCATE_DRIVE"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveLocate);

        m_PopupMenuDrive.add(new JSeparator());

        m_PopupMenuDriveHotSpare = createMenu(Resource.getString("MENU_DRIVE_HOT_SPARE"));
        m_PopupMenuDrive.add(m_PopupMenuDriveHotSpare);

        // This separator lands in the drive menu right after the Hot Spare submenu; the two items
        // added next go into the submenu, so they do not change the parent's order.
        m_PopupMenuDrive.add(new JSeparator());

        m_PopupMenuItemDriveHotSpareAssign = createMenuItem(Resource.getString("MENU_ITEM_SET_SPARE_DRIVE"));
        m_PopupMenuDriveHotSpare.add(m_PopupMenuItemDriveHotSpareAssign);

        m_PopupMenuItemDriveHotSpareUnassign = createMenuItem(Resource.getString("MENU_ITEM_UNSET_SPARE_DRIVE"));
        m_PopupMenuDriveHotSpare.add(m_PopupMenuItemDriveHotSpareUnassign);

        // Back on the parent menu: Fail follows the separator that was added after Hot Spare.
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

        // The caller and the m_PopupMenuDrive field share this one instance.
        return m_PopupMenuDrive;
    }    
    
    // No offscreen image is handed out while repainting is suppressed.
    public Image createImage(int i, int j)
    {
        if(m_NoRepaint)
            return null;
        return super.createImage(i, j);
    }
    
    /**
     * The argument is already resolved label text, not a resource key. An alignment Y of 0.0
     * places the menu at the top of its slot when it sits in a box-style layout such as a menu
     * bar.
     */
    private JMenu createMenu(String key)
    {
        JMenu menu = new JMenu(key);
        menu.setAlignmentY(0.0f);
        return menu;
    }
    
    /**
     * Same as the one-argument form plus a keyboard mnemonic; for example, c = 'F' underlines F
     * and lets Alt+F open the menu when it is shown in a menu bar.
     */
    private JMenu createMenu(String key, char c)
    {
        JMenu menu = new JMenu(key);
        menu.setMnemonic(c);
        menu.setAlignmentY(0.0f);
        return menu;
    }
    
    /**
     * All plain items go through here, so every click reaches the one shared listener, which must
     * tell items apart by event source or action command. The command defaults to the label text
     * when none is set.
     */
    private JMenuItem createMenuItem(String key)
    {
        JMenuItem menuItem = new JMenuItem(key);
        menuItem.addActionListener(m_MenuAndToolBarListener);
        return menuItem;
    }
    
    /**
     * Top-level order is View Profile, Locate submenu, Create Volume, Configuration submenu,
     * Features submenu, Recovery Guru, Monitor Performance, Download submenu, Change submenu, Set
     * Clock with Redistribute Volumes, Read Link Status diagnostics, Rename and Exit, with
     * separators between groups.
     */
    private JMenu createPopupSAMenu()
    {
        m_PopupMenuSA = new JMenu();
        m_PopupMenuSA.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

        m_PopupMenuItemSAViewProfile = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_VIEW_PROFILE"));
        m_PopupMenuSA.add(m_PopupMenuItemSAViewProfile);

        m_PopupMenuSA.add(new JSeparator());

        // Locate is attached to the parent before its Flash and Stop items exist. The submenu
        // keeps its own item list, so filling it afterwards still shows them.
        m_PopupMenuSALocate = createMenu(Resource.getString("POPUP_MENU_ITEM_SA_LOCATE"));
        m_PopupMenuSA.add(m_PopupMenuSALocate);

        m_PopupMenuSA.add(new JSeparator());

        m_PopupMenuItemSALocateFlash = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_LOCATE_FLASH"));
        m_PopupMenuSALocate.add(m_PopupMenuItemSALocateFlash);        

        m_PopupMenuItemSALocateStop = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_LOCATE_STOP"));
        m_PopupMenuSALocate.add(m_PopupMenuItemSALocateStop);

        // Create Volume goes to the parent menu, after the separator that follows Locate, not into
        // the Locate submenu.
        m_PopupMenuItemSACreateVolume = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CREATE_VOLUME"));
        m_PopupMenuSA.add(m_PopupMenuItemSACreateVolume);

        m_PopupMenuSA.add(new JSeparator());

        m_PopupMenuSAConfiguration = createMenu(Resource.getString("POPUP_MENU_SA_CONFIGURATION"));
        m_PopupMenuSA.add(m_PopupMenuSAConfiguration);

        m_PopupMenuSA.add(new JSeparator());

        m_PopupMenuItemSAConfigurationAutomatic = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CONFIGURATION_AUTOMATIC"));
        m_PopupMenuSAConfiguration.add(m_PopupMenuItemSAConfigurationAutomatic);        

        // Configuration's three items are each split by separators, unlike the items of the other
        // submenus.
        m_PopupMenuSAConfiguration.add(new JSeparator());

        m_PopupMenuItemSAConfigurationSave = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CONFIGURATION_SAVE"));
        m_PopupMenuSAConfiguration.add(m_PopupMenuItemSAConfigurationSave);        

        m_PopupMenuSAConfiguration.add(new JSeparator());

        m_PopupMenuItemSAConfigurationReset = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CONFIGURATION_RESET"));
        m_PopupMenuSAConfiguration.add(m_PopupMenuItemSAConfigurationReset);

        // Features, Download and Change are filled before being attached, the reverse of Locate
        // and Configuration. Either order gives the same menu, because only the add call on the
        // parent fixes a submenu's position.
        m_PopupMenuSAFeatures = createMenu(Resource.getString("POPUP_MENU_SA_PREMIUM_FEATURES"));

        m_PopupMenuItemSAFeaturesEnable = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_PREMIUM_FEATURES_ENABLE"));
        m_PopupMenuSAFeatures.add(m_PopupMenuItemSAFeaturesEnable);

        m_PopupMenuItemSAFeaturesDisable = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_PREMIUM_FEATURES_DISABLE"));
        m_PopupMenuSAFeatures.add(m_PopupMenuItemSAFeaturesDisable);

        m_PopupMenuItemSAFeaturesList = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_PREMIUM_FEATURES_LIST"));
        m_PopupMenuSAFeatures.add(m_PopupMenuItemSAFeaturesList);

        m_PopupMenuSA.add(m_PopupMenuSAFeatures);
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

        // Change sits between the separators that follow Download and precede Set Clock.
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

        // Exit is the last entry; like every other item here it only reports to the shared
        // listener, which decides what happens.
        m_PopupMenuItemSAExit = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_EXIT"));
        m_PopupMenuSA.add(m_PopupMenuItemSAExit);

        return m_PopupMenuSA;
    }
    
    /**
     * Radio variant of createMenuItem with the same listener wiring. No ButtonGroup is set here,
     * so selecting one such item does not clear another unless the caller groups them.
     */
    private JRadioButtonMenuItem createRadioMenuItem(String key)
    {
        JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(key);
        menuItem.addActionListener(m_MenuAndToolBarListener);
        return menuItem;
    }
    
    /**
     * Resulting order is Components; then Go To Snapshot Volume and the Change submenu in one
     * group, with no separator between them; then Increase Capacity, Rename and Properties, each
     * set off by separators.
     */
    private JMenu createRepositoryPopupMenu()
    {
        m_PopupMenuRepository = new JMenu();
        m_PopupMenuRepository.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        
        m_PopupMenuItemRepositoryComponents = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_VIEW_ASSOCIATED_COMPONENTS"));
        m_PopupMenuRepository.add(m_PopupMenuItemRepositoryComponents);        
        
        m_PopupMenuRepository.add(new JSeparator());
        
        m_PopupMenuItemRepositoryGotoSnapshotVol = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_GO_TO_SNAPSHOT_VOLUME"));
        m_PopupMenuRepository.add(m_PopupMenuItemRepositoryGotoSnapshotVol);
        
        m_PopupMenuRepositoryChange = createMenu(Resource.getString("MENU_REPOSITORY_CHANGE"));        
        m_PopupMenuRepository.add(m_PopupMenuRepositoryChange);

        // This separator follows the Change submenu in the parent; the three items added next go
        // into the submenu and leave the parent's order alone.
        m_PopupMenuRepository.add(new JSeparator());

        // Modification Priority, Cache Settings and Media Scan go into Change. Increase Capacity,
        // added after them, returns to the parent menu below this separator.
        m_PopupMenuItemRepositoryModificationPriority = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_MODIFY_PRIORITY"));
        m_PopupMenuRepositoryChange.add(m_PopupMenuItemRepositoryModificationPriority);        
        
        m_PopupMenuItemRepositoryCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_CACHE_SETTINGS"));
        m_PopupMenuRepositoryChange.add(m_PopupMenuItemRepositoryCacheSettings);
        
        m_PopupMenuItemRepositoryMediaScanSettings = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_MEDIA_SCAN"));
        m_PopupMenuRepositoryChange.add(m_PopupMenuItemRepositoryMediaScanSettings); 
        
        m_PopupMenuItemRepositoryIncreaseCapacity = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_INCREASE_CAPACITY"));
        m_PopupMenuRepository.add(m_PopupMenuItemRepositoryIncreaseCapacity);
        
        m_PopupMenuRepository.add(new JSeparator());
        
        m_PopupMenuItemRepositoryRename = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_RENAME"));
        m_PopupMenuRepository.add(m_PopupMenuItemRepositoryRename);
        
        m_PopupMenuRepository.add(new JSeparator());
        
        m_PopupMenuItemRepositoryProperties = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_PROPERTIES"));
        m_PopupMenuRepository.add(m_PopupMenuItemRepositoryProperties);

        return m_PopupMenuRepository;
    }    
}
