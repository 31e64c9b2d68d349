/*
 * Acts as the application's main window and keeps every menu, popup item and the Create Volume
 * button in step with whatever the user last selected in the active view. Selection events arrive
 * through actionPerformed, which drops events from the inactive view, stores the event and returns
 * every menu to one baseline. A switch on the selection type then re-enables only the items that
 * apply. The frame also fills the status-panel license labels from m_StorageArrayInfo and builds
 * the controller popup menu. The menus, m_MappingView and m_StorageArrayInfo must all be assigned
 * before selection events arrive, because they are used without null checks.
 */
package zaltevo.v0800api05.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0800api05.sam.PreferenceStoreProvider;
import zaltevo.v0800api05.sam.SamResource;
import zaltevo.v0800api05.sam.jal.ControllerInfo;
import zaltevo.v0800api05.sam.jal.DriveInfo;
import zaltevo.v0800api05.sam.jal.FreeExtentInfo;
import zaltevo.v0800api05.sam.jal.GhostVolumeInfo;
import zaltevo.v0800api05.sam.jal.StorageArrayInfo;
import zaltevo.v0800api05.sam.jal.StorageArrayListener;
import zaltevo.v0800api05.sam.mapping.MappingExecutor;
import zaltevo.v0800api05.sam.mapping.MappingView;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0800api05.sam.util.SelectionListener;
import java.text.MessageFormat;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.ChangeListener;

/**
 ** This is the main frame of SAM.  It keeps track of the current
 ** selection, which is used to decide which menu items to enable.
 **/
public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener,
                                   StorageArrayListener, LaunchPopupListener,
                                   PreferenceStoreProvider, ChangeListener {

    /** Information about the storage array currently being managed */
    StorageArrayInfo        m_StorageArrayInfo              = null;

    /** The current selection */
    SelectionEvent          m_CurrentSelection              = null;

    /**
     * Asked canCreatePartitions and canDefineMappings by the mapping cases of actionPerformed, so
     * it must be non-null whenever Mapping View events can arrive.
     */
    public MappingView m_MappingView;

    /** Current management view tab (Configuration or Mapping) */
    String                   m_CurrentView                   = " ";

    //
    // Menu items
    //

    // View Popup Menu
    JMenuItem                m_MenuItemAssociatedComponents;

    // View Menu
    JMenu                    m_MenuViewGoto;

    // Mappings Menu
    JMenu                    m_MenuMappings;
        
    // Mappings - Define Menu
    JMenu                    m_MenuDefineMappings;

    /**
     * Items of the Define submenu; the mapping cases in actionPerformed switch them on one by one
     * after the submenu's items have been reset.
     */
    JMenuItem                m_MenuItemHostGroup;
    JMenuItem                m_MenuItemHost;
    JMenuItem                m_MenuItemHostPort;
    JMenuItem                m_MenuItemSANPartition;
    JMenuItem                m_MenuItemAdditionalMapping;

    // Mappings - Move Menu
    JMenuItem         m_MenuItemMappingsMove;

    // Mappings - Change Menu
    JMenu               m_MenuMappingsChange;
    /**
     * Set to true for every accepted event before the switch; only selection type 15 turns it back
     * off.
     */
    JMenuItem                m_MenuItemMappingsChangeHostType;
    /**
     * Turned on only in selection type 15, when the mapping's type allows a change; type 14 turns
     * it off explicitly.
     */
    JMenuItem                m_MenuItemMappingsChangeMapping;

    /**
     * Enabled only for selection type 14; the Show Host Port item below is enabled for types 8,
     * 13, 14 and 24.
     */
    JMenuItem         m_MenuItemReplaceHostPort;
    JMenuItem         m_MenuItemShowHostPort;

    /**
     * Delete is enabled for selection types 11, 12, 14 and 15; Rename is enabled for 11, 12 and 14
     * only.
     */
    JMenuItem                m_MenuItemMappingDelete;
    JMenuItem                m_MenuItemMappingRename;

    // Volume Groups Menu
    JMenu                    m_MenuVolumeGroup;
    /**
     * Enabled only by selection type 6, together with the other three create-volume controls.
     */
    JMenuItem                m_MenuItemVGCreateVolume;

    // Volume Menu
    JMenu                    m_MenuVolume;
    /**
     * Shared by selection types 5 and 6; type 5 also resets its label text before deciding whether
     * to enable it.
     */
    JMenuItem                m_MenuItemCreateVol;
    

    // Controller Menu
    JMenu                    m_MenuController;

    // Drive Menu
    JMenu                    m_MenuDrive;

    // Free Capacity Menu
    JMenu                    m_FreeCapacityPopup;
    /**
     * Kept in step with m_ButtonCreateVolume: both are disabled before the switch and enabled
     * together in types 5 and 6.
     */
    JMenuItem                m_FreeCapacityPopupCreateVolume;

    // Unconfigured Capacity Menu
    JMenu                    m_UnconfiguredPopup;

    // Listener registered on the popup menus
    RemoveSubmenus          m_RemoveSubmenuListener = new RemoveSubmenus();

    /** View Frame contents - Create Volume button; used in several places */
    JButton                  m_ButtonCreateVolume;

    /** The Status panel shows license information for SAM add-on features */
    JLabel                   m_StorPartLicenseLabel,
                         m_SnapshotLicenseLabel,
                         m_PartitionCountLabel;
                         
    
    // Objects and methods to manage paint updating:
    private boolean     m_NoRepaint                        = false;
    
    //
    // Popup menu items - specific choices for a given object
    //

    // VOLUME POPUP
    JMenu                    m_PopupMenuVolumeSegmentSize;
    /**
     * The popup menus can still be null when a selection arrives, which is why
     * closeAnyVisiblePopupMenu checks each of these fields for null before using it.
     */
    JMenu                    m_PopupMenuVolume;

    // SNAPSHOT POPUP
    JMenu                    m_PopupMenuSnapshot;
    
    // REPOSITORY POPUP
    JMenu                    m_PopupMenuRepository;

    // CONTROLLER POPUP
    JMenu                    m_PopupMenuController;
    /**
     * The fields from here to m_PopupMenuItemControllerProperties are all assigned in
     * createControllerPopupMenu.
     */
    JMenuItem                m_PopupMenuItemControllerComponents;
    JMenu                    m_PopupMenuControllerPlace;
    JMenuItem                m_PopupMenuItemControllerOnline;
    JMenuItem                m_PopupMenuItemControllerOffline;
    JMenu                    m_PopupMenuControllerDataTransfer;
    JMenuItem                m_PopupMenuItemControllerEnable;
    JMenuItem                m_PopupMenuItemControllerDisable;
    /**
     * Holds the enable and disable data-transfer items, so at most one of the two can be in the
     * selected state at a time.
     */
    ButtonGroup              m_PopupMenuControllerDataTransferGroup;
    JMenu                    m_PopupMenuControllerChange;
    JMenuItem                m_PopupMenuItemControllerModeToActive;
    JMenuItem                m_PopupMenuItemControllerPreferredID;
    JMenuItem                m_PopupMenuItemControllerRunDiagnostics;
    JMenuItem                m_PopupMenuItemControllerProperties;
    /**
     * Assigned only when the selection type is 4, so it keeps its value when later selections are
     * of other types.
     */
    ControllerInfo           m_ControllerInfo;

    // DRIVE POPUP
    JMenu                    m_PopupMenuDrive;
    /**
     * Assigned only when the selection type is 3; like m_ControllerInfo, it is left unchanged by
     * selections of other types.
     */
    DriveInfo[]              m_DriveInfo;

    // STORAGE ARRAY POPUP
    JMenu                    m_PopupMenuSA;
    
    /**
     *  Implements SelectionListener.  Enables/disables menu items for the
     *  current selection.
     */
    public void actionPerformed(SelectionEvent event)
    {
        //
        // Ignore selection events that do not come from the current view.
        //
        if( m_CurrentView.equals("Configuration View")
            && event.getViewType() != 101 )
            return;

        // Only events from the active view are accepted: Configuration View takes view type 101
        // and Mapping View takes view type 100. For any other value of m_CurrentView, including
        // the initial " ", every event passes. For example, in Mapping View an event of view type
        // 101 returns here and leaves all menus unchanged.
        if( m_CurrentView.equals("Mapping View")
            && event.getViewType() != 100 )
            return;

        // Stored only after the view filter, so a rejected event never replaces the previous
        // selection; case 15 reads the mapping back through this field.
        m_CurrentSelection = event;

        // Every menu gets false before the switch, so each event starts from the same baseline and
        // nothing enabled by the previous selection survives into this one.
        setAllMenuItems(m_MenuViewGoto, false);

        setAllMenuItems(m_MenuVolume, false);

        setAllMenuItems(m_MenuVolumeGroup, false);

        setAllMenuItems(m_MenuController, false);

        setAllMenuItems(m_MenuDrive, false);

        setAllMenuItems(m_MenuMappings, false);
        
        setAllMenuItems(m_MenuDefineMappings, false);

        setAllMenuItems(m_MenuMappingsChange, false);

        // Enable/disable the various "Create Volume" buttons & menu items
        m_ButtonCreateVolume.setEnabled(false);
        // Both create-volume controls start disabled; only selection types 5 and 6 turn them back
        // on.
        m_FreeCapacityPopupCreateVolume.setEnabled(false);

        // Runs after the baseline reset and before the per-type switch, so anything it enables can
        // still be changed by the switch.
        enableMiscellanousMenus();

        if( m_CurrentView.equals("Mapping View") )
        {
            // Recomputed for every Mapping View event, whatever the selection type; cases 14, 15
            // and 24 recompute it again because they reset the Define submenu afterwards.
            m_MenuItemSANPartition.setEnabled( m_MappingView.canCreatePartitions() );
        }

        // Disabled for every event; none of the cases below turns it back on.
        m_MenuItemAssociatedComponents.setEnabled(false);
                    
        // Enabled by default; only selection type 15 turns it off.
        m_MenuItemMappingsChangeHostType.setEnabled(true);

        // Enable the menu items that apply to the selection type
        switch (event.getSelectionType())
        {
            // For types 1 and 10 the segment size menus are refreshed before the volume or
            // repository items are enabled.
            case 1:

                // Update the segment size menus
                updateSegmentSizeMenuItems();

                setEnabledVolumeMenuItems( event.getVolume() );

                break;

            case 2:

                setEnabledVolumeGroupMenuItems( event.getVolumeGroup() );

                break;

            case 3:

                // The drives array is kept in a field as well as passed on, so later menu actions
                // can use it.
                m_DriveInfo = event.getDrives();
                setEnabledDriveMenuItems( event.getDrives() );

                break;

            case 4:

                m_ControllerInfo = event.getController();
                setEnabledControllerMenuItems( event.getController() );

                break;

            case 5:
            {
                // Resets the label text, so the item always reads as plain Create Volume when free
                // capacity is selected.
                m_MenuItemCreateVol.setText(Resource.getString("MENU_ITEM_VOLUME_CREATE"));

                FreeExtentInfo freeExtent = event.getFreeExtent();

                // Needs capability 6 on the array and an online volume group behind the free
                // extent. For example, if the extent's volume group is offline, all three
                // create-volume controls stay disabled from the reset above. m_StorageArrayInfo
                // and the extent's volume group info must be non-null.
                if ( m_StorageArrayInfo.isCapabilityEnabled(6)
                    && !freeExtent.getVolumeGroupInfo().getOffline() )
                {
                    m_MenuItemCreateVol.setEnabled(true);
                    m_ButtonCreateVolume.setEnabled(true);
                    m_FreeCapacityPopupCreateVolume.setEnabled(true);
                }

                break;
            }
            case 6:

                // Unlike type 5, this case enables all four create-volume controls without any
                // capability or offline check.
                m_ButtonCreateVolume.setEnabled(true);
                m_FreeCapacityPopupCreateVolume.setEnabled(true);
                m_MenuItemVGCreateVolume.setEnabled(true);
                m_MenuItemCreateVol.setEnabled(true);

                break;

            case 7:
            {
                // Any open popup is closed before the create-volume item is updated for this
                // selection.
                closeAnyVisiblePopupMenu();

                setEnabledStorageArrayCreateVolumeMenuItem();

                break;
            }
            case 8:

                // In the mapping cases the parent menu is enabled first; then its items are reset
                // with false, and only the items that apply are switched back on. This leaves the
                // submenu usable while each item starts from false.
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemHost.setEnabled(true);                
                m_MenuItemHostGroup.setEnabled(true);
                
                m_MenuMappingsChange.setEnabled(true);
                setAllMenuItems(m_MenuMappingsChange, false);
                m_MenuItemShowHostPort.setEnabled(true);

                break;

            case 11:

                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemHost.setEnabled(true);
                
                // Unlike type 8, this case enables Delete and Rename; Additional Mapping follows
                // canDefineMappings on the mapping view.
                m_MenuItemMappingDelete.setEnabled(true);
                m_MenuItemMappingRename.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled( m_MappingView.canDefineMappings() );

                m_MenuMappingsChange.setEnabled(true);
                setAllMenuItems(m_MenuMappingsChange, false);
                // A static flag that is shared with MappingExecutor. Type 20 is the only case that
                // sets it to true, and the other mapping cases clear it. Cases that do not touch
                // it, such as types 1 to 10 and 1000, leave its previous value in place.
                MappingExecutor.m_UndefinedMappingsSelected = false;
                
                break;

            case 12:

                m_MenuDefineMappings.setEnabled(true);
                // Same as type 11 but with Host Port instead of Host, and Move is also enabled.
                m_MenuItemHostPort.setEnabled(true);
                
                m_MenuItemMappingsMove.setEnabled(true);
                m_MenuItemMappingDelete.setEnabled(true);
                m_MenuItemMappingRename.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled( m_MappingView.canDefineMappings() );

                m_MenuMappingsChange.setEnabled(true);
                setAllMenuItems(m_MenuMappingsChange, false);
                MappingExecutor.m_UndefinedMappingsSelected = false;
                
                break;

            case 13:

                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemHost.setEnabled(true);
                m_MenuItemHostGroup.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled( m_MappingView.canDefineMappings() );
                m_MenuItemShowHostPort.setEnabled(true);

                m_MenuMappingsChange.setEnabled(true);
                setAllMenuItems(m_MenuMappingsChange, false);
                MappingExecutor.m_UndefinedMappingsSelected = false;
                
                break;

            case 14:

                // Type 14 enables the port, move, delete and rename items, then turns the Change
                // Mapping item off while its parent menu stays enabled.
                m_MenuItemReplaceHostPort.setEnabled(true);
                m_MenuItemShowHostPort.setEnabled(true);
                m_MenuItemMappingsMove.setEnabled(true);
                m_MenuItemMappingDelete.setEnabled(true);
                m_MenuItemMappingRename.setEnabled(true);

                m_MenuMappingsChange.setEnabled(true);
                m_MenuItemMappingsChangeMapping.setEnabled(false);
                
                m_MenuDefineMappings.setEnabled(true);
                // The Define submenu is reset after being enabled, and only the partition item is
                // recomputed.
                setAllMenuItems(m_MenuDefineMappings, false);
                m_MenuItemSANPartition.setEnabled( m_MappingView.canCreatePartitions() );

                MappingExecutor.m_UndefinedMappingsSelected = false;
                
                break;

            case 15:

                // Change Mapping stays disabled for mapping type 0, and for mapping type 3 when
                // the snapshot's base or repository volume is a GhostVolumeInfo. Any other type
                // enables it. For example, type 3 with a ghost base volume disables it, while type
                // 3 with two real volumes enables it. Because of short-circuiting,
                // getSnapshotVolumeInfo is called only for type 3.
                m_MenuMappingsChange.setEnabled(true);

                // Mapping type 0 and type 3 with a ghost base or repository
                // volume cannot be changed
                if (m_CurrentSelection.getMapping().getMappingType() != 0
                    &&
                     (m_CurrentSelection.getMapping().getMappingType() != 3
                      ||
                      (!(m_CurrentSelection.getMapping().getSnapshotVolumeInfo().getBaseVolumeInfo() instanceof GhostVolumeInfo)
                       &&
                      !(m_CurrentSelection.getMapping().getSnapshotVolumeInfo().getRepositoryVolumeInfo() instanceof GhostVolumeInfo)) ) )
                    m_MenuItemMappingsChangeMapping.setEnabled(true);
                else
                    m_MenuItemMappingsChangeMapping.setEnabled(false);

                // Overrides the default enable set before the switch, so host type cannot be
                // changed while this selection type is active.
                m_MenuItemMappingsChangeHostType.setEnabled(false);
                m_MenuItemMappingDelete.setEnabled(true);
            
                m_MenuDefineMappings.setEnabled(true);
                setAllMenuItems(m_MenuDefineMappings, false);
                m_MenuItemSANPartition.setEnabled( m_MappingView.canCreatePartitions() );

                MappingExecutor.m_UndefinedMappingsSelected = false;
                
                break;

            case 17:

                // Type 17 enables only the Define submenu and Additional Mapping; Change is left
                // enabled, with all of its items reset.
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled( m_MappingView.canDefineMappings() );

                m_MenuMappingsChange.setEnabled(true);
                setAllMenuItems(m_MenuMappingsChange, false);
                    
                MappingExecutor.m_UndefinedMappingsSelected = false;
                
                break;

            case 18:
            // Types 18 and 19 share one branch that does not touch the Change submenu, so it stays
            // as the baseline reset left it.
            case 19:

                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled( m_MappingView.canDefineMappings() );
                MappingExecutor.m_UndefinedMappingsSelected = false;

                break;

            case 20:

                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled( m_MappingView.canDefineMappings() );

                m_MenuMappingsChange.setEnabled(true);
                setAllMenuItems(m_MenuMappingsChange, false);
                // The only case that sets the shared flag to true.
                MappingExecutor.m_UndefinedMappingsSelected = true;
                
                break;

            case 24:

                m_MenuDefineMappings.setEnabled(true);
                setAllMenuItems(m_MenuDefineMappings, false);
                // As in types 14 and 15, partition creation is the only Define item that is
                // recomputed after the reset.
                m_MenuItemSANPartition.setEnabled( m_MappingView.canCreatePartitions() );

                m_MenuItemShowHostPort.setEnabled(true);
                m_MenuItemHostPort.setEnabled(true);
                
                m_MenuMappingsChange.setEnabled(true);        
                setAllMenuItems( m_MenuMappingsChange, false );
                
                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;
            
            case 9:
            // Types 9 and 27 both route the event's snapshot to the snapshot menu items.
            case 27:

                setEnabledSnapshotMenuItems( event.getSnapshot() );
                break;

            case 10:
                
                // Type 10 follows the same order as type 1: segment sizes first, then the
                // repository items for the event's volume.
                updateSegmentSizeMenuItems();
                
                setEnabledRepositoryMenuItems( event.getVolume() );

                break;

            case 16:
            // Types 16 and 25 pass a ghost volume to the volume items, and type 26 passes one to
            // the repository items.
            case 25:

                setEnabledVolumeMenuItems( event.getGhostVolume() );
                break;

            case 26:

                setEnabledRepositoryMenuItems( event.getGhostVolume() );

                break;

            case 1000:

                // Type 1000 only closes an open popup; the baseline reset above has already been
                // applied for this event.
                closeAnyVisiblePopupMenu();
                break;

            default:
                // Unrecognized types leave every menu at the baseline reset above.
                break;
        }
    }

    /**
     * The given string becomes the item's visible text directly, with no resource lookup; the item
     * is appended to the end of the menu and returned so the caller can keep a reference to it.
     */
    private JMenuItem addPopupItem(JPopupMenu menu, String menuItemId) {
        JMenuItem menuItem = new JMenuItem(menuItemId);
        menu.add(menuItem);
        return menuItem;
    }

    ////--------------------------------------------------------------------
    //// HELPER METHODS
    ////--------------------------------------------------------------------

    /**
     ** Closes the first open popup menu found.
     **/
    private void closeAnyVisiblePopupMenu()
    {
        // The else-if chain closes at most one popup per call, checked in a fixed order with the
        // menu-bar menus first. If two popups were visible, only the first one in this order would
        // be hidden.
        if (m_MenuVolumeGroup.getPopupMenu() != null
             && m_MenuVolumeGroup.getPopupMenu().isVisible() )
        {
            m_MenuVolumeGroup.getPopupMenu().setVisible(false);
        }
        else if (m_MenuVolume.getPopupMenu() != null
             && m_MenuVolume.getPopupMenu().isVisible() )
        {
            m_MenuVolume.getPopupMenu().setVisible(false);
        }
        else if (m_MenuController.getPopupMenu() != null
             && m_MenuController.getPopupMenu().isVisible() )
        {
            m_MenuController.getPopupMenu().setVisible(false);
        }
        else if (m_MenuDrive.getPopupMenu() != null
             && m_MenuDrive.getPopupMenu().isVisible() )
        {
            m_MenuDrive.getPopupMenu().setVisible(false);
        }
        else if ( m_PopupMenuVolume != null
                  && m_PopupMenuVolume.getPopupMenu().isVisible() )
        {
            // The popup-menu fields are checked for null, unlike the menu-bar menus above, which
            // are used directly and so must already exist.
            m_PopupMenuVolume.getPopupMenu().setVisible(false);
        }
        else if ( m_PopupMenuSnapshot != null
                  && m_PopupMenuSnapshot.getPopupMenu().isVisible() )
        {
            m_PopupMenuSnapshot.getPopupMenu().setVisible(false);
        }
        else if ( m_PopupMenuRepository != null
                  && m_PopupMenuRepository.getPopupMenu().isVisible() )
        {
            m_PopupMenuRepository.getPopupMenu().setVisible(false);
        }
        else if ( m_PopupMenuController != null
                  && m_PopupMenuController.getPopupMenu().isVisible() )
        {
            m_PopupMenuController.getPopupMenu().setVisible(false);
        }
        else if ( m_PopupMenuDrive != null
                  && m_PopupMenuDrive.getPopupMenu().isVisible() )
        {
            m_PopupMenuDrive.getPopupMenu().setVisible(false);
        }
        else if ( m_PopupMenuSA != null
                  && m_PopupMenuSA.getPopupMenu().isVisible() )
        {
            m_PopupMenuSA.getPopupMenu().setVisible(false);
        }
        else if ( m_PopupMenuVolumeSegmentSize != null
                  && m_PopupMenuVolumeSegmentSize.getPopupMenu().isVisible() )
        {
            m_PopupMenuVolumeSegmentSize.getPopupMenu().setVisible(false);
        }
        else if ( m_UnconfiguredPopup != null
                  && m_UnconfiguredPopup.getPopupMenu().isVisible() )
        {
            m_UnconfiguredPopup.getPopupMenu().setVisible(false);
        }
        else if ( m_FreeCapacityPopup != null
                  && m_FreeCapacityPopup.getPopupMenu().isVisible() )
        {
            m_FreeCapacityPopup.getPopupMenu().setVisible(false);
        }
    }

    /**
     ** Configures the status panel
     **/
    private void configureStatusPanel()
    {
        // Reads everything from m_StorageArrayInfo, so this must not run before that field is set.
        boolean isFeatureEnabledStorPart = m_StorageArrayInfo.isAnyPartitionsFeatureEnabled();

        // Premium feature 12 is shown as the snapshot license indicator.
        boolean isFeatureEnabledSnapshot = m_StorageArrayInfo.isPremiumFeatureEnabled( 12 );

        // Holds the two arguments for the partition count message: the maximum count in slot 0 and
        // the defined count in slot 1.
        Object msgString[] = new Object[2];

        if( isFeatureEnabledStorPart )
        {
            m_StorPartLicenseLabel.setToolTipText( Resource.getString("STOR_PART_LICENSE_ENABLED_TOOLTIP" ) );
            // The partition icons come from SamResource's global icons, while the snapshot icons
            // below are looked up through Resource.getIcon with this class.
            m_StorPartLicenseLabel.setIcon( SamResource.getGlobalIcon( "STOR_PART_LICENSE_ENABLED_ICON" ) );
        }
        else
        {
            m_StorPartLicenseLabel.setToolTipText( Resource.getString("STOR_PART_LICENSE_DISABLED_TOOLTIP" ) );
            m_StorPartLicenseLabel.setIcon( SamResource.getGlobalIcon( "STOR_PART_LICENSE_DISABLED_ICON" ) );
        }

        // The counts are turned into strings first, so MessageFormat inserts them as plain text
        // rather than as locale-formatted numbers. For example, a maximum of 1000 with 3 defined
        // gives the arguments "1000" and "3", with no grouping separator.
        msgString[0] = Integer.toString(m_StorageArrayInfo.getFeatureParameters().getMaxPartitionCount());
        msgString[1] = Integer.toString(m_StorageArrayInfo.getDefinedPartitionCount());
        m_PartitionCountLabel.setText( MessageFormat.format( Resource.getString( "PARTITION_COUNT_LABEL" ), 
                                                    msgString ) );

        if( isFeatureEnabledSnapshot )
        {
            m_SnapshotLicenseLabel.setToolTipText( Resource.getString("SNAPSHOT_LICENSE_ENABLED_TOOLTIP" ) );
            m_SnapshotLicenseLabel.setIcon( Resource.getIcon( getClass(), "SNAPSHOT_LICENSE_ENABLED_ICON" ) );
        }
        else
        {
            m_SnapshotLicenseLabel.setToolTipText( Resource.getString("SNAPSHOT_LICENSE_DISABLED_TOOLTIP" ) );
            m_SnapshotLicenseLabel.setIcon( Resource.getIcon( getClass(), "SNAPSHOT_LICENSE_DISABLED_ICON" ) );
        }
    }

    /*
     **
     * Builds the controller popup menu.
     */
    private JMenu createControllerPopupMenu()
    {
        // The new menu is stored in the field as well as returned, so closeAnyVisiblePopupMenu can
        // find its popup. m_RemoveSubmenuListener is registered on the popup itself, not on the
        // JMenu.
        m_PopupMenuController = new JMenu();
        m_PopupMenuController.getPopupMenu().addPopupMenuListener( m_RemoveSubmenuListener );

        // begin menu structure

        m_PopupMenuItemControllerComponents = createMenuItem( Resource.getString("MENU_CONTROLLER_VIEW_ASSOCIATED_COMPONENTS") );
        m_PopupMenuController.add( m_PopupMenuItemControllerComponents );
        // Separators are added between groups of items; the submenu items are attached to each
        // submenu after the submenu is already in the parent menu.
        m_PopupMenuController.add( new JSeparator() );

        m_PopupMenuControllerPlace = createMenu( Resource.getString("MENU_CONTROLLER_PLACE") );
        m_PopupMenuController.add( m_PopupMenuControllerPlace );

        m_PopupMenuController.add( new JSeparator() );

        m_PopupMenuItemControllerOnline = createMenuItem( Resource.getString("MENU_ITEM_ONLINE_CTRL") );
        // Online and Offline go into the Place submenu, not into the top level of the controller
        // popup.
        m_PopupMenuControllerPlace.add( m_PopupMenuItemControllerOnline );
        m_PopupMenuItemControllerOffline = createMenuItem( Resource.getString("MENU_ITEM_OFFLINE_CTRL") );
        m_PopupMenuControllerPlace.add( m_PopupMenuItemControllerOffline );

        m_PopupMenuControllerDataTransfer = createMenu( Resource.getString("MENU_CONTROLLER_STATE") );
        m_PopupMenuController.add( m_PopupMenuControllerDataTransfer );

        m_PopupMenuController.add( new JSeparator() );

        m_PopupMenuItemControllerEnable = createMenuItem( Resource.getString("MENU_ITEM_UNQUIESCE_CTRL") );
        m_PopupMenuControllerDataTransfer.add( m_PopupMenuItemControllerEnable );
        m_PopupMenuItemControllerDisable = createMenuItem( Resource.getString("MENU_ITEM_QUIESCE_CTRL") );
        m_PopupMenuControllerDataTransfer.add( m_PopupMenuItemControllerDisable );

        // the "group" menu items for this menu

        m_PopupMenuControllerDataTransferGroup = new ButtonGroup();
        // Grouping takes place after both items have been added to the data-transfer submenu; the
        // group only links their selection states and does not change where they appear.
        m_PopupMenuControllerDataTransferGroup.add( m_PopupMenuItemControllerEnable );
        m_PopupMenuControllerDataTransferGroup.add( m_PopupMenuItemControllerDisable );

        m_PopupMenuControllerChange = createMenu( Resource.getString("MENU_CONTROLLER_CHANGE") );
        m_PopupMenuController.add( m_PopupMenuControllerChange );

        m_PopupMenuController.add( new JSeparator() );

        m_PopupMenuItemControllerModeToActive = createMenuItem( Resource.getString("MENU_ITEM_ACTIVE") );
        // Change Mode to Active and the preferred ID item are placed under the Change submenu.
        m_PopupMenuControllerChange.add( m_PopupMenuItemControllerModeToActive );
        m_PopupMenuItemControllerPreferredID = createMenuItem( Resource.getString("MENU_CONTROLLER_LOOPID") );
        m_PopupMenuControllerChange.add( m_PopupMenuItemControllerPreferredID );

        m_PopupMenuItemControllerRunDiagnostics = createMenuItem( Resource.getString("MENU_ITEM_RUN_DIAGNOSTICS_CTRL") );
        m_PopupMenuController.add( m_PopupMenuItemControllerRunDiagnostics );

        m_PopupMenuController.add( new JSeparator() );

        m_PopupMenuItemControllerProperties  = createMenuItem( Resource.getString("MENU_ITEM_PROPERTIES_CTRL") );
        m_PopupMenuController.add( m_PopupMenuItemControllerProperties );

        // Returns the same object that is now held in m_PopupMenuController, so calling this again
        // replaces the field with a new menu.
        return m_PopupMenuController;
    }

}
