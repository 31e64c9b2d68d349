package zaltevo.v0820api07.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0820api07.sam.PreferenceStoreProvider;
import zaltevo.v0820api07.sam.jal.StorageArrayListener;
import zaltevo.v0820api07.sam.util.LaunchPopupListener;
import zaltevo.v0820api07.sam.util.SelectionListener;
import java.awt.Image;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.ChangeListener;

/**
 * The frame holds the shared popup menus. Each create method builds a new menu, stores it and its
 * items in the fields below, and returns the menu it built.
 */
public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener {

    MenuAndToolBarListener m_MenuAndToolBarListener;
    /**
     * Created with the frame, so the popup builders can attach it without a null check.
     */
    RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();		
	
	/**
	 * Starts false, so createImage delegates to the superclass until this is set.
	 */
	private boolean m_NoRepaint = false;
	
    // The following items are related to popup menus
    JMenu m_PopupMenuVolumeSegmentSize;
    JMenuItem m_PopupMenuItemVolumeModificationPriority;
    JMenuItem m_PopupMenuItemVolumeCacheSettings;
    JMenuItem m_PopupMenuItemVolumeMediaScanSettings;
    JMenu m_PopupMenuVolumeControllerOwnership;
    JRadioButtonMenuItem m_PopupMenuItemVolumeControllerA;
    JRadioButtonMenuItem m_PopupMenuItemVolumeControllerB;
    ButtonGroup m_VolumeControllerGroup;
    JMenuItem m_PopupMenuItemVolumeIncreaseCapacity;
    JMenuItem m_PopupMenuItemVolumeCreateSnapshotVolume;
    JMenuItem m_PopupMenuItemVolumeDelete;
    JMenuItem m_PopupMenuItemVolumeRename;
    JMenu m_PopupMenuMirrorVolume;
    JMenu m_PopupMenuMirrorVolumeChange;
    JMenuItem m_PopupMenuItemMirrorChangeModeToPrimary;
    JMenuItem m_PopupMenuItemMirrorChangeModeToSecondary;
    JMenuItem m_PopupMenuItemMirrorChangeSyncPriority;
    JMenuItem m_PopupMenuItemMirrorRemoveMirrorRelationship;
    JMenuItem m_PopupMenuItemLocalMirrorVolumeViewComponents;
    JMenuItem m_PopupMenuItemRemoteMirrorVolumeViewComponents;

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
    
    JMenu m_PopupMenuDrive;
    JMenuItem m_PopupMenuItemDriveComponents;
    JMenu m_PopupMenuDriveHotSpare;
    JMenuItem m_PopupMenuItemDriveHotSpareAssign;
    JMenuItem m_PopupMenuItemDriveHotSpareUnassign;
    JMenuItem m_PopupMenuItemDriveFail;
    JMenuItem m_PopupMenuItemDriveRevive;
    JMenuItem m_PopupMenuItemDriveReconstruct;
    JMenuItem m_PopupMenuItemDriveInitialize;
    JMenuItem m_PopupMenuItemDriveProperties;
    JMenuItem m_PopupMenuItemDriveCreateVol;
    JMenu m_PopupMenuDriveLocate;
    JMenuItem m_PopupMenuItemLocateDrive;
    JMenuItem m_PopupMenuItemLocateDriveTray;
    
    /**
     * Builds the controller popup. The submenus are attached to the top menu before their items
     * are added. The data transfer and change submenus each end with a separator, so diagnostics
     * and properties sit in their own blocks.
     */
    private JMenu createControllerPopupMenu() {
        m_PopupMenuController = new JMenu();
        // One RemoveSubmenus instance is shared as the popup listener by the controller, drive and
        // mirror repository menus. Any state it keeps applies to all three.
        m_PopupMenuController.getPopupMenu().addPopupMenuListener( m_RemoveSubmenuListener );
        m_PopupMenuItemControllerComponents = createMenuItem(Resource.getString("MENU_CONTROLLER_VIEW_ASSOCIATED_COMPONENTS"));
        m_PopupMenuController.add(m_PopupMenuItemControllerComponents);
        m_PopupMenuController.add(new JSeparator());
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
        // The group lets at most one of enable and disable be selected at a time. Selecting one
        // clears the other, even though they are plain menu items rather than radio items.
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
        
        m_PopupMenuItemControllerRunDiagnostics = createMenuItem(Resource.getString("MENU_ITEM_RUN_DIAGNOSTICS_CTRL"));
        m_PopupMenuController.add(m_PopupMenuItemControllerRunDiagnostics);
        m_PopupMenuController.add(new JSeparator());

        // add property menu item
        m_PopupMenuItemControllerProperties = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_CTRL"));
        m_PopupMenuController.add(m_PopupMenuItemControllerProperties);
        
        return m_PopupMenuController;
    }
    
    /**
     * Builds the drive popup. Locate and hot spare are submenus of two items each. Fail, revive,
     * reconstruct and initialize sit directly in the top menu. Each call replaces all drive menu
     * fields.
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
        // While m_NoRepaint is set, no offscreen image is made and null is returned instead. Any
        // caller must already cope with null, because AWT also returns null from this method when
        // the component is not displayable. The flag starts false, so by default this behaves
        // exactly like the superclass.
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
        
        // m_PopupMenuMirrorVolume is shared with createRemoteMirrorVolumePopupMenu. Each build
        // replaces the menu held there. The volume fields below are also reassigned on every call,
        // so they always refer to the items of the most recent local mirror menu.
        m_PopupMenuMirrorVolume = new JMenu();
        m_PopupMenuItemLocalMirrorVolumeViewComponents = createMenuItem(Resource.getString("MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemLocalMirrorVolumeViewComponents);
        m_PopupMenuMirrorVolume.add(new JSeparator());
        m_PopupMenuMirrorVolumeChange = createMenu(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuMirrorVolumeChange);
        m_PopupMenuItemVolumeModificationPriority = createMenuItem(Resource.getString("MENU_ITEM_MODIFY_PRIORITY"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemVolumeModificationPriority);
        m_PopupMenuItemVolumeCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemVolumeCacheSettings);
        m_PopupMenuItemVolumeMediaScanSettings = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemVolumeMediaScanSettings);
        m_PopupMenuVolumeControllerOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuVolumeControllerOwnership);
        m_PopupMenuMirrorVolumeChange.add(new JSeparator());
        m_PopupMenuItemVolumeControllerA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
        m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerA);
        m_PopupMenuItemVolumeControllerB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
        m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerB);
        // Controller A and controller B ownership are mutually exclusive. Selecting one radio item
        // deselects the other. Neither is selected until one is chosen.
        m_VolumeControllerGroup = new ButtonGroup();
        m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerA);
        m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerB);
        // Only roles 0 and 1 add a role-change item. Any other value builds the menu without
        // either item. Only the field for the role that is present gets a new item. The other
        // field keeps whatever an earlier build stored there, which may be null.
        if (localRole == 0) {
            m_PopupMenuItemMirrorChangeModeToSecondary = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_TO_SECONDARY"));
            m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemMirrorChangeModeToSecondary);
        } else if (localRole == 1) {
            m_PopupMenuItemMirrorChangeModeToPrimary = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_TO_PRIMARY"));
            m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemMirrorChangeModeToPrimary);
        }
        m_PopupMenuItemMirrorChangeSyncPriority = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_SYNC_PRIORITY"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemMirrorChangeSyncPriority);
        m_PopupMenuMirrorVolume.add(new JSeparator());
        m_PopupMenuItemMirrorRemoveMirrorRelationship = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_REMOVE_MIRROR_RELATIONSHIP"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemMirrorRemoveMirrorRelationship);
        m_PopupMenuMirrorVolume.add(new JSeparator());
        
        m_PopupMenuVolumeSegmentSize = createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuVolumeSegmentSize);
        m_PopupMenuMirrorVolume.add(new JSeparator());
        // This runs only after m_PopupMenuVolumeSegmentSize holds this build's new submenu. Any
        // use of that field during the update therefore sees the current menu, not one from an
        // earlier build.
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
        // This item is declared further down with the remote properties item. It is assigned only
        // here, so it holds the item from the latest local mirror build.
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
        // The argument is used directly as the menu text. Callers pass an already resolved string,
        // not a resource key.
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
        JMenu menu = new JMenu(key);
        // setMnemonic(char) maps lowercase letters to their uppercase key codes. For example, 'f'
        // and 'F' give the same mnemonic.
        menu.setMnemonic(mnemonic);
        return menu;
    }
    
    /**
     * The listener is read from m_MenuAndToolBarListener when the item is built, not when it is
     * clicked. m_MenuAndToolBarListener must therefore be assigned before any popup menu is
     * created. Assigning it later does not reach items that were already built. Swing ignores a
     * null listener, so an item built while the field is null stays silent.
     */
    private JMenuItem createMenuItem(String key) {
        JMenuItem menuItem = new JMenuItem(key);
        menuItem.addActionListener(m_MenuAndToolBarListener);
        // Turns off input-method support for each plain menu item. Radio items from
        // createRadioMenuItem do not get this call.
        menuItem.enableInputMethods(false);
        return menuItem;
    }


    
    JMenu m_PopupMenuMirrorRepository;
    JMenuItem m_PopupMenuItemMirrorRepositoryProperties;

    /**
     * Builds the one-item mirror repository popup. Each call replaces both fields with new
     * components.
     */
    private JMenu createMirrorRepositoryPopupMenu()
    {
        m_PopupMenuMirrorRepository = new JMenu();
        m_PopupMenuMirrorRepository.getPopupMenu().addPopupMenuListener( m_RemoveSubmenuListener );
        m_PopupMenuItemMirrorRepositoryProperties = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_PROPERTIES"));
        m_PopupMenuMirrorRepository.add(m_PopupMenuItemMirrorRepositoryProperties);

        return m_PopupMenuMirrorRepository;
    }




	/**
	 * The item reports clicks through the same listener as plain menu items. Its selection state
	 * comes from the ButtonGroup it is added to.
	 */
	private JRadioButtonMenuItem createRadioMenuItem(String key) {
		JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(key);
		menuItem.addActionListener(m_MenuAndToolBarListener);
		return menuItem;
	}


    JMenuItem m_PopupMenuItemLocalMirrorVolumeProperties;
    JMenuItem m_PopupMenuItemRemoteMirrorVolumeProperties;

	/**
	 * createRemoteMirrorVolumePopupMenu - create remote mirror pair popup menu.
	 * @return JMenu
	 */
    private JMenu createRemoteMirrorVolumePopupMenu()
    {
        // This reassigns the same m_PopupMenuMirrorVolume field as the local mirror menu. After it
        // runs, the field no longer refers to a local menu built earlier.
        m_PopupMenuMirrorVolume = new JMenu();
        m_PopupMenuItemRemoteMirrorVolumeViewComponents = createMenuItem(Resource.getString("MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemRemoteMirrorVolumeViewComponents);
        m_PopupMenuMirrorVolume.add(new JSeparator());
        m_PopupMenuItemRemoteMirrorVolumeProperties = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_PROPERTIES"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemRemoteMirrorVolumeProperties);

        return m_PopupMenuMirrorVolume;
    }



}
