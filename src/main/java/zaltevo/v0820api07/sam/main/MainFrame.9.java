package zaltevo.v0820api07.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0820api07.sam.PreferenceStoreProvider;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayListener;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0820api07.sam.util.LaunchPopupListener;
import zaltevo.v0820api07.sam.util.SelectionListener;
import zaltevo.v0820api07.sam.volume.IncreaseCapacityDialog;
import zaltevo.v0820api07.symbol.VolumeGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.ChangeListener;

public class MainFrame extends JFrame
    implements ManagementAppV2, SelectionListener, StorageArrayListener,
    LaunchPopupListener, PreferenceStoreProvider, ChangeListener
{
    StorageArrayInfo m_StorageArrayInfo = null;


    // Menus.
    JMenuItem m_MenuItemAssociatedComponents;
    JMenuItem m_MenuItemViewGotoSnapshotVolume;
    JMenuItem m_MenuItemViewGotoRepositoryVolume;

    JMenuItem m_MenuItemVGCreateVolume;

    JMenu m_MenuVolume;
    JMenuItem m_MenuItemCreateVol;
    JMenuItem m_MenuItemRMCreate;

    JMenu m_MenuVolumeChange;
    JMenu m_MenuVolChangeOwnership;
    JRadioButtonMenuItem m_MenuVolItemSlotA;
    JRadioButtonMenuItem m_MenuVolItemSlotB;


    JMenu m_MenuSegmentSize;
    JMenuItem m_MenuItemFormatVol;
    JMenuItem m_MenuItemRenameVol;

    JMenuItem m_MenuItemCreateSnapshot;
    JMenuItem m_MenuItemReCreateSnapshot;

    JMenuItem m_MenuItemPropertiesVol;
    JMenuItem m_MenuItemIncreaseCapVol;

    JMenu m_MenuDrive;

    JMenuItem m_MenuItemLocateDrive;

    JMenuItem m_MenuItemSetSpareDrive;
    JMenuItem m_MenuItemUnsetSpareDrive;

    JMenuItem m_MenuItemFailDrive;

    JMenuItem m_MenuItemReviveDrive;
    JMenuItem m_MenuItemReconstructDrive;
    JMenuItem m_MenuItemInitializeDrive;
    JMenuItem m_MenuItemPropertiesDrive;

    //Button
    JButton m_ButtonCreateVolume;

    //Popup menus.
    JMenu m_PopupMenuVolumeSegmentSize;
    JMenu m_PopupMenuVolume;
    JMenu m_PopupMenuVolumeControllerOwnership;

    JMenuItem m_PopupMenuItemVolumeCreateMirrorVolume;
    JMenuItem m_PopupMenuItemVolumeCreateSnapshotVolume;

    JMenuItem m_PopupMenuItemVolumeInitialize;
    JMenuItem m_PopupMenuItemRemoteMirrorVolumeViewComponents;
    JMenuItem m_PopupMenuItemSnapshotGotoRepositoryVol;

    JMenu m_PopupMenuRepository;
    JMenuItem m_PopupMenuItemRepositoryComponents;
    JMenuItem m_PopupMenuItemRepositoryGotoSnapshotVol;
    JMenuItem m_PopupMenuItemRepositoryIncreaseCapacity;

    private VolumeInfo m_RepositoryVol;
    private GhostVolumeInfo m_GhostVol;
    private MirrorProxyVolumeInfo m_MirrorVolume;


    JMenu m_PopupMenuDrive;
    JMenuItem m_PopupMenuItemDriveComponents;
    JMenuItem m_PopupMenuItemDriveCreateVol;
    JMenuItem m_PopupMenuItemLocateDrive;
    JMenuItem m_PopupMenuItemDriveHotSpareAssign;
    JMenuItem m_PopupMenuItemDriveHotSpareUnassign;
    JMenuItem m_PopupMenuItemDriveFail;
    JMenuItem m_PopupMenuItemDriveRevive;
    JMenuItem m_PopupMenuItemDriveReconstruct;
    JMenuItem m_PopupMenuItemDriveInitialize;
    JMenuItem m_PopupMenuItemDriveProperties;


    /**
     * Radio menu item that carries a segment size, matched against the volume's getSegmentSize()
     * to mark the current size.
     */
    static class SegmentSizeMenuItem extends JRadioButtonMenuItem {
        private final MainFrame m_Frame;
        int m_Size;

        public SegmentSizeMenuItem(MainFrame frame, String text, int size) {
            super(text);
            m_Frame = frame;
            m_Size = size;
        }

        public int getSegmentSize() {
            return m_Size;
        }
    }

    //----------------------------------------------------------------
    private void setEnabledLocalMirrorVolumeMenuItems(MirrorProxyVolumeInfo mirrorVolumeInfo)
    {
        int localRole = mirrorVolumeInfo.getLocalRole().getValue();
        // The base volume must be a VolumeInfo, or this cast throws.
        VolumeInfo volumeInfo = (VolumeInfo) mirrorVolumeInfo.getBaseVolumeInfo();
        m_MirrorVolume = mirrorVolumeInfo;
        // The common volume settings are applied first, and everything below overrides them.
        // Moving this call later would undo the mirror-specific disables.
        setEnabledVolumeMenuItems(volumeInfo);

        // Local role 1 additionally blocks snapshot creation and ownership changes.
        if (localRole == 1) {
            m_MenuItemCreateSnapshot.setEnabled(false);
            // Popup items are null-checked because they may not exist yet, but menu bar items are
            // used directly and must already be built.
            if (m_PopupMenuItemVolumeCreateSnapshotVolume != null) {
                m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
            }

            m_MenuVolChangeOwnership.setEnabled(false);
            if (m_PopupMenuVolumeControllerOwnership != null)
                m_PopupMenuVolumeControllerOwnership.setEnabled(false);
        }

        m_MenuItemFormatVol.setEnabled(false);
        if (m_PopupMenuItemVolumeInitialize != null)
            m_PopupMenuItemVolumeInitialize.setEnabled(false);

        m_MenuItemAssociatedComponents.setEnabled(true);
        if (m_PopupMenuItemRemoteMirrorVolumeViewComponents != null)
            m_PopupMenuItemRemoteMirrorVolumeViewComponents.setEnabled(true);

        m_MenuItemRMCreate.setEnabled(false);
        if (m_PopupMenuItemVolumeCreateMirrorVolume != null)
            m_PopupMenuItemVolumeCreateMirrorVolume.setEnabled(false);

        // Called last so that its settings take precedence over every enable and disable above.
        enableMirrorModificationMenus(localRole,
                                      m_StorageArrayInfo.getRemoteMirroringActive(),
                                      volumeInfo.getStatus());
    }

    //----------------------------------------------------------------
    private void setEnabledMirrorRepositoryMenuItems(VolumeInfo volumeInfo)
    {
        // A mirror repository volume allows only properties; every volume action and both goto
        // items are disabled.
        m_RepositoryVol = volumeInfo;

        setAllMenuItems(m_MenuVolume, false);
        m_MenuItemAssociatedComponents.setEnabled(false);
        m_MenuItemPropertiesVol.setEnabled(true);

        m_MenuItemViewGotoRepositoryVolume.setEnabled(false);
        if (m_PopupMenuItemRepositoryGotoSnapshotVol != null) {
            m_PopupMenuItemRepositoryGotoSnapshotVol.setEnabled(false);
        }

        m_MenuItemViewGotoSnapshotVolume.setEnabled(false);
        if (m_PopupMenuItemSnapshotGotoRepositoryVol != null) {
            m_PopupMenuItemSnapshotGotoRepositoryVol.setEnabled(false);
        }
    }

    //----------------------------------------------------------------
    private void setEnabledRemoteMirrorVolumeMenuItems()
    {
        // A remote mirror volume allows only viewing its components and properties.
        setAllMenuItems(m_MenuVolume, false);
        if (m_PopupMenuVolume != null)
            setAllMenuItems(m_PopupMenuVolume, false);

        m_MenuItemAssociatedComponents.setEnabled(true);
        if (m_PopupMenuItemRemoteMirrorVolumeViewComponents != null)
            m_PopupMenuItemRemoteMirrorVolumeViewComponents.setEnabled(true);

        m_MenuItemPropertiesVol.setEnabled(true);
    }

    //----------------------------------------------------------------
    private void setEnabledRepositoryMenuItems(GhostVolumeInfo vol)
    {
        // A ghost repository offers navigation to its snapshot and its components, and nothing
        // else from the popup.
        m_GhostVol = vol;

        if (m_PopupMenuRepository != null)
            setAllMenuItems(m_PopupMenuRepository, false);

        m_MenuItemAssociatedComponents.setEnabled(true);

        m_MenuItemViewGotoSnapshotVolume.setEnabled(true);
        m_MenuItemViewGotoRepositoryVolume.setEnabled(false);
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
        int i;
        m_StorageArrayInfo.getControllerInfos();

        m_RepositoryVol = repositoryVol;

        m_MenuItemAssociatedComponents.setEnabled(true);

        m_MenuItemViewGotoSnapshotVolume.setEnabled(true);
        m_MenuItemViewGotoRepositoryVolume.setEnabled(false);

        // getVolumeGroupInfo() must not be null here. An offline group leaves the menu bar as it
        // was and enables only the popup components item.
        if (!m_RepositoryVol.getVolumeGroupInfo().getOffline()) {

            // The submenus are enabled, but their items start disabled, and the steps below turn
            // on only what applies.
            m_MenuVolumeChange.setEnabled(true);
            setAllMenuItems(m_MenuVolumeChange, true);

            m_MenuVolChangeOwnership.setEnabled(true);
            setAllMenuItems(m_MenuVolChangeOwnership, false);

            m_MenuSegmentSize.setEnabled(true);
            setAllMenuItems(m_MenuSegmentSize, false);

            m_MenuItemIncreaseCapVol.setEnabled(true);
            m_MenuItemRenameVol.setEnabled(true);
            m_MenuItemPropertiesVol.setEnabled(true);

            // A nonzero volume group state blocks increase capacity. This method never re-enables
            // the popup item, it only disables it.
            if (m_RepositoryVol.getVolumeGroupInfo().getVolumeGroupState() != 0)
            {
                m_MenuItemIncreaseCapVol.setEnabled(false);
                if (m_PopupMenuItemRepositoryIncreaseCapacity != null) {
                    m_PopupMenuItemRepositoryIncreaseCapacity.setEnabled(false);
                }
            }

            // Capacity can still grow with no free drive as long as the group has a free extent;
            // only when both are missing is the item disabled.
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
            
            // Status 3 disables format and segment size; any other status enables the segment size
            // submenus.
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

            // Both labels are reset first so that a "preferred" label left over from an earlier
            // volume does not remain on the other slot.
            m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
            m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
            int preferredIndex;
            preferredIndex =
                m_RepositoryVol.getPreferredManagerInfo().getPhysicalLocation().getSlot();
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
            // Only slots 1 and 2 are handled; any other value leaves whatever radio selection the
            // menu already had.
            if (curIndex == 1) {
                m_MenuVolItemSlotA.setSelected(true);
            } else if (curIndex == 2) {
                m_MenuVolItemSlotB.setSelected(true);
            }

            // All size items stay disabled. The submenu is only used to show the current size,
            // never to pick a new one.
            for (i = 0; i < m_MenuSegmentSize.getItemCount(); i++) {
                m_MenuSegmentSize.getItem(i).setEnabled(false);
            }
            int foundSegmentSizeItem = 0;
            int segSize = m_RepositoryVol.getSegmentSize();
            for (i = 0; i < m_MenuSegmentSize.getItemCount(); i++) {
                // Every item in m_MenuSegmentSize must be a SegmentSizeMenuItem; a separator or
                // any other item type makes this cast throw and stops the method partway through.
                SegmentSizeMenuItem item = (SegmentSizeMenuItem)
                    m_MenuSegmentSize.getItem(i);
                if (item.getSegmentSize() == segSize) {
                    item.setSelected(true);
                    foundSegmentSizeItem = 1;
                    break;
                }
            }

            // With no item matching the volume's segment size, the whole submenu is disabled
            // rather than left showing a stale selection.
            if (foundSegmentSizeItem == 0)
                m_MenuSegmentSize.setEnabled(false);

            // The permission checks come after the enables, so they can only narrow what is
            // offered.
            if ( !m_RepositoryVol.getPerms().getSnapShot() ) {
                m_MenuItemCreateSnapshot.setEnabled(false);
            }
            if ( !m_RepositoryVol.getPerms().getFormat() ) {
                m_MenuItemFormatVol.setEnabled(false);
            }

            // Both snapshot items depend on premium feature 12 regardless of the volume's own
            // permissions.
            if (!m_StorageArrayInfo.isPremiumFeatureEnabled(12)) {
                m_MenuItemReCreateSnapshot.setEnabled(false);
                m_MenuItemCreateSnapshot.setEnabled(false);
            }

        } else {
            if (m_PopupMenuRepository != null) {
                setAllMenuItems((JMenu) m_PopupMenuRepository, false);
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
        setAllMenuItems(m_MenuDrive, true);
        // With several drives selected, the single-drive actions (properties, fail, components)
        // are turned off.
        if (driveInfos.length > 1) {
            m_MenuItemPropertiesDrive.setEnabled(false);
            m_MenuItemFailDrive.setEnabled(false);
            m_MenuItemAssociatedComponents.setEnabled(false);
            if (m_PopupMenuItemDriveComponents != null) {
                m_PopupMenuItemDriveComponents.setEnabled(false);
            }
            if (m_PopupMenuItemDriveFail != null) {
                m_PopupMenuItemDriveFail.setEnabled(false);
            }
            if (m_PopupMenuItemDriveProperties != null) {
                m_PopupMenuItemDriveProperties.setEnabled(false);
            }
        } else {
            m_MenuItemAssociatedComponents.setEnabled(true);
        }

        // Later drives in the array can re-enable items that an earlier drive turned off (spare
        // assign/unassign, create volume), so with several drives the result depends on their
        // order.
        for (int i = 0; i < driveInfos.length; i++)
        {
            // One missing or removed drive disables every drive item and ends the method, so later
            // drives in the array are not examined.
            if ((driveInfos[i] == null) || (driveInfos[i].getRemoved())) {
                // a missing or removed drive shuts down all drive menu items
                setAllMenuItems(m_MenuDrive, false);

                if (m_PopupMenuDrive != null) {
                    setAllMenuItems(m_PopupMenuDrive, false);
                }
                return;
            }

            if (driveInfos[i].getHotSpare()) {
                m_MenuItemUnsetSpareDrive.setEnabled(true);
                m_MenuItemSetSpareDrive.setEnabled(false);
                m_MenuItemInitializeDrive.setEnabled(false);
                if (m_PopupMenuItemDriveHotSpareAssign != null) {
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
                }
                if (m_PopupMenuItemDriveInitialize != null) {
                    m_PopupMenuItemDriveInitialize.setEnabled(false);
                }
                // A hot spare that already belongs to a volume group cannot be unassigned.
                if (driveInfos[i].getVolumeGroupInfo() != null) {
                    m_MenuItemUnsetSpareDrive.setEnabled(false);
                    if (m_PopupMenuItemDriveHotSpareUnassign != null) {
                        m_PopupMenuItemDriveHotSpareUnassign.setEnabled(false);
                    }
                }
            }
            else {
                m_MenuItemSetSpareDrive.setEnabled(true);
                m_MenuItemUnsetSpareDrive.setEnabled(false);

                if (m_PopupMenuItemDriveHotSpareUnassign != null) {
                    m_PopupMenuItemDriveHotSpareUnassign.setEnabled(false);
                }
            }

            // Status 1 rules out reconstruct and revive; status 3 rules out only assigning a
            // spare; any other status also rules out fail.
            if (driveInfos[i].getStatus().getValue() == 1)
            {
                m_MenuItemReconstructDrive.setEnabled(false);
                m_MenuItemReviveDrive.setEnabled(false);

                if (m_PopupMenuItemDriveReconstruct != null) {
                    m_PopupMenuItemDriveReconstruct.setEnabled(false);
                }
                if (m_PopupMenuItemDriveRevive != null) {
                    m_PopupMenuItemDriveRevive.setEnabled(false);
                }
            }
            else if (driveInfos[i].getStatus().getValue() == 3) {
                m_MenuItemSetSpareDrive.setEnabled(false);
                if (m_PopupMenuItemDriveHotSpareAssign != null) {
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
                }
            }
            else {
                m_MenuItemSetSpareDrive.setEnabled(false);
                m_MenuItemFailDrive.setEnabled(false);

                if (m_PopupMenuItemDriveHotSpareAssign != null) {
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
                }
                if (m_PopupMenuItemDriveFail != null) {
                    m_PopupMenuItemDriveFail.setEnabled(false);
                }
            }

            if (driveInfos[i].getOffline()) {
                m_MenuItemLocateDrive.setEnabled(false);
                m_MenuItemSetSpareDrive.setEnabled(false);
                m_MenuItemUnsetSpareDrive.setEnabled(false);
                m_MenuItemReconstructDrive.setEnabled(false);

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

            // Only an available drive enables volume creation and the create button; otherwise the
            // button is disabled too.
            if (driveInfos[i].getAvailable()) {
                m_MenuItemReconstructDrive.setEnabled(false);
                if (m_PopupMenuItemDriveReconstruct != null) {
                    m_PopupMenuItemDriveReconstruct.setEnabled(false);
                }

                m_MenuItemVGCreateVolume.setEnabled(true);
                m_MenuItemCreateVol.setEnabled(true);

                m_ButtonCreateVolume.setEnabled(true);
            } else {
                m_MenuItemSetSpareDrive.setEnabled(false);

                m_MenuItemCreateVol.setEnabled(false);
                if (m_PopupMenuItemDriveCreateVol != null) {
                    m_PopupMenuItemDriveCreateVol.setEnabled(false);
                }

                m_ButtonCreateVolume.setEnabled(false);

                if (m_PopupMenuItemDriveHotSpareAssign != null) {
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
                }
            }

            // Initialize stays enabled only for a drive that is offline and whose status is not 3.
            if (!driveInfos[i].getOffline() ||
                (driveInfos[i].getStatus().getValue() == 3))
            {
                m_MenuItemInitializeDrive.setEnabled(false);
                if (m_PopupMenuItemDriveInitialize != null) {
                    m_PopupMenuItemDriveInitialize.setEnabled(false);
                }
            }

            VolumeGroup volumeGroup = driveInfos[i].getVolumeGroupInfo();
            if ( volumeGroup != null )
            {
                VolumeInfo volumeInfos[] =
                    m_StorageArrayInfo.getVolumeInfosInVolGroup(volumeGroup.getVolumeGroupRef());

                // A null list is skipped. The loop stops at the first volume with status 3, since
                // further matches would change nothing.
                if (volumeInfos != null)
                {
                    for(int k=0; k<volumeInfos.length; k++)
                    {
                        if ( volumeInfos[k].getStatus().getValue() == 3)
                        {
                            m_MenuItemReconstructDrive.setEnabled(false);
                            if (m_PopupMenuItemDriveReconstruct != null) {
                                m_PopupMenuItemDriveReconstruct.setEnabled(false);
                            }
                            break;
                        }
                    }
                }

            } else {
                // A drive outside any volume group cannot be reconstructed.
                m_MenuItemReconstructDrive.setEnabled(false);
                if (m_PopupMenuItemDriveReconstruct != null) {
                    m_PopupMenuItemDriveReconstruct.setEnabled(false);
                }
            }
        }
    }


}
