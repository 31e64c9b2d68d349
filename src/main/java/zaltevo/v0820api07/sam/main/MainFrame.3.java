package zaltevo.v0820api07.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0820api07.sam.PreferenceStoreProvider;
import zaltevo.v0820api07.sam.SamResource;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.FreeExtentInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayListener;
import zaltevo.v0820api07.sam.mapping.MappingExecutor;
import zaltevo.v0820api07.sam.mapping.MappingView;
import zaltevo.v0820api07.sam.util.LaunchPopupListener;
import zaltevo.v0820api07.sam.util.SelectionEvent;
import zaltevo.v0820api07.sam.util.SelectionListener;
import zaltevo.v0820api07.sam.util.WorkaroundJLabel;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.MessageFormat;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeListener;

/**
 * Class <code>MainFrame</code> constitutes the main window
 */
public class MainFrame extends JFrame
        implements ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener
{
    ////////////////////////////////////////////////////////////////////////////////
    // VARIABLES
    ////////////////////////////////////////////////////////////////////////////////
    //
    // Attributes

    StorageArrayInfo   m_StorageArrayInfo = null;

    SelectionEvent     m_CurrentSelection = null;
    public MappingView        m_MappingView;
    /**
     * A single space matches neither view name, so no selection is filtered until a view is set.
     */
    String             m_CurrentView      = " ";

    // Components (Always there no matter whatever the view may be)
    // Menus
    JMenuBar           m_JMenuBar;
    JMenuItem          m_MenuItemAssociatedComponents;
    JMenu              m_MenuViewGoto, m_MenuMappings, m_MenuDefineMappings;
    JMenuItem          m_MenuItemHostGroup, m_MenuItemHost, m_MenuItemHostPort, m_MenuItemSANPartition;
    JMenuItem          m_MenuItemAdditionalMapping, m_MenuItemMappingsMove;
    JMenu              m_MenuMappingsChange;
    JMenuItem          m_MenuItemMappingsChangeHostType, m_MenuItemMappingsChangeMapping;
    JMenuItem          m_MenuItemReplaceHostPort, m_MenuItemShowHostPort, m_MenuItemMappingDelete, m_MenuItemMappingRename;
    JMenu              m_MenuVolumeGroup;
    JMenuItem          m_MenuItemVGCreateVolume;
    JMenu              m_MenuVolume;
    JMenuItem          m_MenuItemCreateVol, m_MenuItemRMCreate;
    JMenu              m_MenuController, m_MenuDrive;

    JMenu              m_FreeCapacityPopup;
    JMenuItem          m_FreeCapacityPopupCreateVolume;
    JMenu              m_UnconfiguredPopup;

    JButton            m_ButtonCreateVolume;

    // Status Panel Items
    JLabel             m_StorPartLicenseLabel;
    JLabel             m_SnapshotLicenseLabel;
    JLabel             m_PartitionCountLabel;
    JLabel             m_RemoteMirroringLicenseLabel;

    // Variables
    private boolean    m_NoRepaint  = false;

    // Popup menu items that later will have to be updated according to the current selected object.
    JMenu m_PopupMenuVolumeSegmentSize,
        m_PopupMenuVolume,
        m_PopupMenuMirrorVolume,
        m_PopupMenuSnapshot,
        m_PopupMenuRepository,
        m_PopupMenuMirrorRepository,
        m_PopupMenuController;
    ControllerInfo    m_ControllerInfo;
    JMenu             m_PopupMenuDrive;
    DriveInfo[]       m_DriveInfo;
    JMenu             m_PopupMenuSA;

    //----------------------------------  company logo  -----------------------------------------------
    JLabel   m_LogoLabel = null;
    /**
     * The cached width and height include the border and are reused on every resize to place the
     * logo.
     */
    int      m_LogoWidth;
    int      m_LogoHeight;
    //--------------------------------------------------------------------------------------------
    public void actionPerformed(SelectionEvent newSelection)
    {
        // ignore selections that come from a view other than the current one
        if (m_CurrentView.equals("Configuration View") &&
                (newSelection.getViewType() != 101))
            return;

        // Only these two view names filter anything. Any other value of m_CurrentView, including
        // the initial single space, lets every selection through.
        if (m_CurrentView.equals("Mapping View") &&
                (newSelection.getViewType() != 100))
            return;

        // The selection is stored only once it has passed the view filter. Case 15 reads the
        // mapping back through this field, so the assignment has to stay ahead of the switch.
        m_CurrentSelection = newSelection;
        /* Disable everything first */
        setAllMenuItems(m_MenuViewGoto, false);
        setAllMenuItems(m_MenuVolume, false);
        setAllMenuItems(m_MenuVolumeGroup, false);
        setAllMenuItems(m_MenuController, false);
        setAllMenuItems(m_MenuDrive, false);

        setAllMenuItems(m_MenuMappings, false);             // clear all menu items in the mapping menu
        setAllMenuItems(m_MenuDefineMappings, false);       // clear all menu items in the DefineMapping menu
        setAllMenuItems(m_MenuMappingsChange, false);


        // Every case enables items on top of this cleared state. Cases that do nothing leave their
        // menus fully disabled, so this reset has to stay before the switch.
        m_ButtonCreateVolume.setEnabled(false);
        m_FreeCapacityPopupCreateVolume.setEnabled(false);

        enableMiscellanousMenus();

        // The switch starts from this value. Cases 14, 15 and 24 set it again after clearing the
        // Define Mappings menu, and all other cases keep it.
        if (m_CurrentView.equals("Mapping View"))
            m_MenuItemSANPartition.setEnabled(m_MappingView.canCreatePartitions());  // can be updated again if needed by the case below

        m_MenuItemAssociatedComponents.setEnabled(false);
        // This is enabled by default on every selection. Case 15 is the only case that turns it
        // off directly.
        m_MenuItemMappingsChangeHostType.setEnabled(true);

        /* Enable/Disable based on the current selection type */
        switch (newSelection.getSelectionType()) {
            // Cases 1, 10, 28, 29 and 33 refresh the segment size items before enabling the rest
            // of their menu.
            case 1 :
                updateSegmentSizeMenuItems();
                setEnabledVolumeMenuItems(newSelection.getVolume());
                break;

            case 2 :
                setEnabledVolumeGroupMenuItems(newSelection.getVolumeGroup());
                break;

            case 3 :
                // The drives and the controller of the latest matching selection are kept here.
                // Other selection types leave these fields holding their previous values.
                m_DriveInfo = newSelection.getDrives();
                setEnabledDriveMenuItems(newSelection.getDrives());
                break;

            case 4 :
                m_ControllerInfo = newSelection.getController();
                setEnabledControllerMenuItems(newSelection.getController());
                break;

            case 5 :
                // The item's text is reset before the checks below. The create items stay disabled
                // unless capability 6 is enabled and the free extent's volume group is not
                // offline.
                m_MenuItemCreateVol.setText(Resource.getString("MENU_ITEM_VOLUME_CREATE"));
                FreeExtentInfo fe = newSelection.getFreeExtent();
                // This assumes a case 5 selection always carries a free extent that has a volume
                // group.
                if (m_StorageArrayInfo.isCapabilityEnabled(6) && !fe.getVolumeGroupInfo().getOffline()) {
                    m_MenuItemCreateVol.setEnabled(true);
                    m_ButtonCreateVolume.setEnabled(true);
                    m_FreeCapacityPopupCreateVolume.setEnabled(true);
                }
                break;

            case 6 :
                m_ButtonCreateVolume.setEnabled(true);
                m_FreeCapacityPopupCreateVolume.setEnabled(true);
                m_MenuItemVGCreateVolume.setEnabled(true);
                m_MenuItemRMCreate.setEnabled(true);
                m_MenuItemCreateVol.setEnabled(true);
                break;

            case 7 :
                closeAnyVisiblePopupMenu();
                setEnabledStorageArrayCreateVolumeMenuItem();
                setEnabledStorageArrayRemoteMirroringMenuItems();
                break;

            case 8 :
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemHost.setEnabled(true);
                m_MenuItemHostGroup.setEnabled(true);
                m_MenuMappingsChange.setEnabled(true);
                // The submenu is enabled but all of its items are cleared, so it opens with
                // nothing usable in it.
                setAllMenuItems(m_MenuMappingsChange, false);
                m_MenuItemShowHostPort.setEnabled(true);
                break;

            case 9 :
            case 27 :
                setEnabledSnapshotMenuItems(newSelection.getSnapshot());
                break;

            case 10 :
                updateSegmentSizeMenuItems();
                setEnabledRepositoryMenuItems(newSelection.getVolume());
                break;

            case 11 :
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemHost.setEnabled(true);
                m_MenuItemMappingDelete.setEnabled(true);
                m_MenuItemMappingRename.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());
                m_MenuMappingsChange.setEnabled(true);
                setAllMenuItems(m_MenuMappingsChange, false);
                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;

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
            case 14 :
                m_MenuItemReplaceHostPort.setEnabled(true);
                m_MenuItemShowHostPort.setEnabled(true);
                m_MenuItemMappingsMove.setEnabled(true);
                m_MenuItemMappingDelete.setEnabled(true);
                m_MenuItemMappingRename.setEnabled(true);
                m_MenuMappingsChange.setEnabled(true);
                m_MenuItemMappingsChangeMapping.setEnabled(false);
                m_MenuDefineMappings.setEnabled(true);
                // The Define Mappings submenu stays enabled while its items are cleared. Only the
                // partition item is turned back on below.
                setAllMenuItems(m_MenuDefineMappings, false);
                // This must come after the setAllMenuItems call on the line before. If the order
                // were swapped, the partition item would be cleared again together with the other
                // Define Mappings items.
                m_MenuItemSANPartition.setEnabled(m_MappingView.canCreatePartitions());
                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;

            case 15 :
                m_MenuMappingsChange.setEnabled(true);
                // The mapping is read through m_CurrentSelection, which here is the same object as
                // newSelection.
                if (m_CurrentSelection.getMapping().getMappingType() == 0)
                    m_MenuItemMappingsChangeMapping.setEnabled(false);
                else
                    m_MenuItemMappingsChangeMapping.setEnabled(true);
                m_MenuItemMappingsChangeHostType.setEnabled(false);
                m_MenuItemMappingDelete.setEnabled(true);

                m_MenuDefineMappings.setEnabled(true);
                setAllMenuItems(m_MenuDefineMappings, false);
                m_MenuItemSANPartition.setEnabled(m_MappingView.canCreatePartitions());
                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;

            case 16 :
            // These four selection types share the volume handling, but they pass the ghost volume
            // rather than getVolume().
            case 25 :
            case 31 :
            case 32 :
                setEnabledVolumeMenuItems(newSelection.getGhostVolume());
                break;

            case 17 :
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());
                m_MenuMappingsChange.setEnabled(true);
                setAllMenuItems(m_MenuMappingsChange, false);
                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;

            case 18 :
            case 19 :
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());
                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;
            case 20 :
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());
                m_MenuMappingsChange.setEnabled(true);
                setAllMenuItems(m_MenuMappingsChange, false);
                // This is the only case that sets the shared static flag to true. Cases that never
                // assign it, such as 1 through 7, leave whatever value the previous selection set.
                MappingExecutor.m_UndefinedMappingsSelected = true;
                break;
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
            case 26 :
                // This uses the same repository handling as case 10, but with the ghost volume and
                // without refreshing the segment size items.
                setEnabledRepositoryMenuItems(newSelection.getGhostVolume());
                break;
            case 28 :
            case 29 :
                updateSegmentSizeMenuItems();
                setEnabledLocalMirrorVolumeMenuItems(newSelection.getMirrorProxyVolumeInfo());
                break;
            case 30 :
                setEnabledRemoteMirrorVolumeMenuItems();
                break;
            case 33 :
                updateSegmentSizeMenuItems();
                setEnabledMirrorRepositoryMenuItems(newSelection.getVolume());
                break;

            case 1000 :
                // Only popups are closed here. Every menu item stays as cleared above, apart from
                // what the earlier code enabled regardless of the selection type.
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
        // At most one popup is closed per call. The first visible one in this fixed order is
        // hidden and the method returns, so any later popup that is also visible stays open.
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
        // From here on the menu fields are checked for null themselves, because they may not exist
        // yet. The menus above are only checked through getPopupMenu().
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
        // There are two slots, matching the maximum and defined partition counts passed to the
        // PARTITION_COUNT_LABEL pattern.
        Object[] popText = new Object[2];
        boolean  StorPart;
        boolean  SnapPrem;
        boolean  RMPrem;
        boolean  RMReal;

        StorPart = m_StorageArrayInfo.isAnyPartitionsFeatureEnabled();
        SnapPrem = m_StorageArrayInfo.isPremiumFeatureEnabled(12);
        RMPrem   = m_StorageArrayInfo.isPremiumFeatureEnabled(13);
        RMReal   = m_StorageArrayInfo.getRemoteMirroringActive();

        // Configure the labels to represent the status of licensing
        if (StorPart) {
            m_StorPartLicenseLabel.setToolTipText(Resource.getString("STOR_PART_LICENSE_ENABLED_TOOLTIP"));
            m_StorPartLicenseLabel.setIcon(SamResource.getGlobalIcon("STOR_PART_LICENSE_ENABLED_ICON"));
        } else {
            m_StorPartLicenseLabel.setToolTipText(Resource.getString("STOR_PART_LICENSE_DISABLED_TOOLTIP"));
            m_StorPartLicenseLabel.setIcon(SamResource.getGlobalIcon("STOR_PART_LICENSE_DISABLED_ICON"));
        }

        // The counts are turned into strings before formatting. MessageFormat would run Integer
        // arguments through a locale number format, which can add grouping separators. Passed as
        // strings, a maximum of 1000 and 3 defined reach the pattern as "1000" and "3" rather than
        // "1,000" and "3".
        popText[0] = Integer.toString(m_StorageArrayInfo.getFeatureParameters().getMaxPartitionCount());
        popText[1] = Integer.toString(m_StorageArrayInfo.getDefinedPartitionCount());
        m_PartitionCountLabel.setText(MessageFormat.format(Resource.getString("PARTITION_COUNT_LABEL"), popText));

        if (SnapPrem) {
            m_SnapshotLicenseLabel.setToolTipText(Resource.getString("SNAPSHOT_LICENSE_ENABLED_TOOLTIP"));
            m_SnapshotLicenseLabel.setIcon(Resource.getIcon(getClass(), "SNAPSHOT_LICENSE_ENABLED_ICON"));
        } else {
            m_SnapshotLicenseLabel.setToolTipText(Resource.getString("SNAPSHOT_LICENSE_DISABLED_TOOLTIP"));
            m_SnapshotLicenseLabel.setIcon(Resource.getIcon(getClass(), "SNAPSHOT_LICENSE_DISABLED_ICON"));
        }

        // The two flags give four icon and tooltip states. The activated state is shown even when
        // the remote mirroring feature is not enabled.
        if (RMPrem) {
            if (RMReal) {
                m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_ENABLED_ACTIVATED_TOOLTIP"));
                m_RemoteMirroringLicenseLabel.setIcon(Resource.getIcon(getClass(), "REMOTE_MIRRORING_LICENSE_ENABLED_ACTIVATED_ICON"));
            } else {
                m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_ENABLED_DEACTIVATED_TOOLTIP"));
                m_RemoteMirroringLicenseLabel.setIcon(Resource.getIcon(getClass(), "REMOTE_MIRRORING_LICENSE_ENABLED_DEACTIVATED_ICON"));
            }
        } else {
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
        // Without an icon no label is created, m_LogoLabel stays null and no resize listener is
        // added.
        if (logoIcon == null) return;

        // create logo and place it on the menu bar
        m_LogoLabel = new WorkaroundJLabel(logoIcon);
        // The label is opaque and uses the menu bar's color, so it covers whatever lies beneath it
        // at the right end of the bar.
        m_LogoLabel.setBackground(m_JMenuBar.getBackground());
        m_LogoLabel.setOpaque(true);
        // border of 1 on top and 3 on the left and right
        m_LogoLabel.setBorder(new MatteBorder(1, 3, 0, 3, m_JMenuBar.getBackground()));

        // determine the size of the logo
        m_LogoWidth  = m_LogoLabel.getPreferredSize().width + 3 + 3;    //left border + right border
        // The height adds only the top border line, because the bottom border is zero.
        m_LogoHeight = m_LogoLabel.getPreferredSize().height + 1;        //top border

        m_LogoLabel.setSize(m_LogoWidth, m_LogoHeight);
        // The root pane places the menu bar in FRAME_CONTENT_LAYER, which is below DEFAULT_LAYER.
        // One layer above the default keeps the logo drawn over the menu bar.
        getLayeredPane().add(m_LogoLabel, new Integer(JLayeredPane.DEFAULT_LAYER.intValue() + 1));

        // add a component listener to reposition when needed
        getLayeredPane().addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent componentevent)
            {
                // This right-aligns the logo at the top. For example, a pane 800 wide and a logo
                // 120 wide give x = 680 and y = 0. The location is set only on resize, so until
                // the first resize event the label stays at its default location of 0,0.
                m_LogoLabel.setLocation((int)componentevent.getComponent().getSize().width -m_LogoWidth, 0);
            }
        }
        );
    }

    //---------------------------------------   END CONNECT company Logo  --------------------------------------
}
