/*
 * Keeps the frame's main-menu items, popup-menu items and the Create Volume button enabled or
 * disabled to match the selected storage array component, using the StorageArrayInfo held in
 * m_StorageArrayInfo. The repository and snapshot methods first store the given volume in a field
 * (m_RepositoryVol or m_SnapshotInfo) and then read that field. From it they decide each item's
 * state using volume group offline flags, status values, permissions, controller states, supported
 * segment size transitions and premium feature 12. Popup items may be null, so every popup access
 * is guarded and each decision is applied to the main menu and, when present, the matching popup
 * item. The create-volume method enables creation controls when unconfigured capacity exists or an
 * online volume group has free extents.
 */
package zaltevo.v0800api05.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0800api05.sam.PreferenceStoreProvider;
import zaltevo.v0800api05.sam.configuration.ConfigurationView;
import zaltevo.v0800api05.sam.jal.ControllerInfo;
import zaltevo.v0800api05.sam.jal.FreeExtentInfo;
import zaltevo.v0800api05.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0800api05.sam.jal.StorageArrayInfo;
import zaltevo.v0800api05.sam.jal.StorageArrayListener;
import zaltevo.v0800api05.sam.jal.VolumeGroupInfo;
import zaltevo.v0800api05.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SelectionListener;
import zaltevo.v0800api05.sam.volume.IncreaseCapacityDialog;
import zaltevo.v0800api05.symbol.SegmentSizeTransition;
import zaltevo.v0800api05.symbol.VolumeGroupRef;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.ChangeListener;

public class MainFrame extends JFrame
implements ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener
{
	//Global declarations
	StorageArrayInfo m_StorageArrayInfo = null;


	//Menu items concerning each type of component.
	JMenuItem m_MenuItemAssociatedComponents;
	JMenuItem m_MenuItemViewGotoSnapshotVolume;
	JMenuItem m_MenuItemViewGotoRepositoryVolume;


	//-----Volume Group related menu items.
	JMenuItem m_MenuItemVGCreateVolume;

	JMenu m_MenuVolume;
	JMenuItem m_MenuItemCreateVol;
	JMenu m_MenuVolumeChange;
	JMenu m_MenuVolChangeOwnership;
	JRadioButtonMenuItem m_MenuVolItemSlotA;
	JRadioButtonMenuItem m_MenuVolItemSlotB;
	JMenu m_MenuSegmentSize;
	JMenuItem m_MenuItemFormatVol;
	JMenuItem m_MenuItemDeleteVol;
	JMenuItem m_MenuItemRenameVol;
	JMenu m_MenuVolumeSnapshot;
	JMenuItem m_MenuItemCreateSnapshot;
	JMenuItem m_MenuItemDisableSnapshot;
	JMenuItem m_MenuItemReCreateSnapshot;

	JMenuItem m_MenuItemPropertiesVol;
	JMenuItem m_MenuItemIncreaseCapVol;

	//Menu items concerning the Storage Array.
	JMenuItem m_FreeCapacityPopupCreateVolume;

	JButton m_ButtonCreateVolume;

	//-----Volume related popup menu items.
	JMenu m_PopupMenuVolumeSegmentSize;
	JMenu m_PopupMenuVolumeControllerOwnership;
	JRadioButtonMenuItem m_PopupMenuItemVolumeControllerA;
	JRadioButtonMenuItem m_PopupMenuItemVolumeControllerB;
	JMenuItem m_PopupMenuItemVolumeCreateSnapshotVolume;
	JMenuItem m_PopupMenuItemVolumeInitialize;

	//-----Snapshot volume popup menu items.
	JMenu m_PopupMenuSnapshot;

	JMenuItem m_PopupMenuItemSnapshotViewComponents;
	JMenuItem m_PopupMenuItemSnapshotGotoRepositoryVol;

	JMenuItem m_PopupMenuItemSnapshotDelete;
	JMenuItem m_PopupMenuItemSnapshotRename;
	JMenuItem m_PopupMenuItemSnapshotDisable;
	JMenuItem m_PopupMenuItemSnapshotRecreate;
	JMenuItem m_PopupMenuItemSnapshotProperties;
	SnapshotVolumeInfo m_SnapshotInfo;

	//-----Repository volume popup menu items.
	JMenu m_PopupMenuRepository;

	JMenuItem m_PopupMenuItemRepositoryComponents;
	JMenuItem m_PopupMenuItemRepositoryGotoSnapshotVol;
	JMenuItem m_PopupMenuItemRepositoryIncreaseCapacity;
	VolumeInfo m_RepositoryVol;

	/**
	 * Radio menu item that carries an integer segment size. The repository method casts every item
	 * of the Segment Size menus to this type, so those menus must hold only these items or the
	 * cast throws ClassCastException.
	 */
	static class SegmentSizeMenuItem
	extends JRadioButtonMenuItem
	{

		/**
		 * Compared for equality with the selected volume's getSegmentSize() to find which item to
		 * select.
		 */
		int m_Size;

		// frame is the owning MainFrame
		public SegmentSizeMenuItem(MainFrame frame, String text, int size)
		{
			super(text);
			m_Size = size;
		}

		public int getSegmentSize()
		{
			return m_Size;
		}
	}

	/**
	 * Applies the rules for a selected repository volume, whose volume group must be non-null. If
	 * the group is online, Change, Increase Capacity, Rename and Properties are enabled and then
	 * narrowed by state checks. Controller items get preferred labels and current selection, and
	 * segment size items are limited to the current size and its neighbours. If the group is
	 * offline, only the repository popup is touched: it is disabled except Associated Components.
	 * Go To Snapshot Volume in the popup is enabled in both cases.
	 */
	private void setEnabledRepositoryMenuItems(VolumeInfo rv)
	{
		boolean segSizeFirstFound = false;
		boolean segSizeLowFound = false;
		
		ControllerInfo[] controllers = m_StorageArrayInfo.getControllerInfos();
		// Every check below reads the field rather than the parameter, so it must be assigned
		// before any of them run.
		m_RepositoryVol = rv; // make sure this properly gets set with most current value

		//Enable the "Associated Components..", "Goto Snapshot Volume.."
		//menu items only.
		m_MenuItemAssociatedComponents.setEnabled(true);
		m_MenuItemViewGotoSnapshotVolume.setEnabled(true);
		//Disable the "Goto Repository Volume.." menu item because it is already
		//on the Repository Volume.
		m_MenuItemViewGotoRepositoryVolume.setEnabled(false);

		//Only enable the rest of the menu items if the VolumeGroup
		//is not "Offline".
		if(!m_RepositoryVol.getVolumeGroupInfo().getOffline())
		{
			//Enable the "Change" menu item on the Volume menu.
			m_MenuVolumeChange.setEnabled(true);
			setAllMenuItems(m_MenuVolumeChange,true);
			//Enable the "Change Ownership" menu and disable its submenu items.
			m_MenuVolChangeOwnership.setEnabled(true);
			setAllMenuItems(m_MenuVolChangeOwnership,false);
			//Enable the "Segment Size" menu and disable its submenu items.
			m_MenuSegmentSize.setEnabled(true);
			setAllMenuItems(m_MenuSegmentSize,false);
			//Enable the "Increase Capacity" menu item on the Volume menu.
			m_MenuItemIncreaseCapVol.setEnabled(true);

			//Enable the "Rename.." menu item on the Volume menu.
			m_MenuItemRenameVol.setEnabled(true);

			//Enable the "Properties.." menu item.
			m_MenuItemPropertiesVol.setEnabled(true);


			// Increase Capacity ends disabled if the group state is not 0, or if no drive is free
			// and the group has no free extents. Both checks can only disable it, so either one
			// alone is enough.
			if(m_RepositoryVol.getVolumeGroupInfo().getVolumeGroupState()!=0)
			{
				m_MenuItemIncreaseCapVol.setEnabled(false);
				if(m_PopupMenuItemRepositoryIncreaseCapacity != null)
					m_PopupMenuItemRepositoryIncreaseCapacity.setEnabled(false);
			}
			//Check if there is any drive available in Unconfigured Capacity.
			//If yes, leave the "Increase Capacity" menu item enabled.
			if(!(IncreaseCapacityDialog.isAnyDriveFree(m_StorageArrayInfo)))
			{
				//But if there no drives in Unconfigured Capacity check
				//if any free space is available in the volume group this
				//volume belongs to.
				if(!(m_StorageArrayInfo.getFreeExtentInfosInVolGroup(m_RepositoryVol.getVolumeGroupInfo().getVolumeGroupRef()).length>0))
				{
					//If no free space is available, finally disable the
					//"Increase Capacity" menu item.
					m_MenuItemIncreaseCapVol.setEnabled(false);
					if(m_PopupMenuItemRepositoryIncreaseCapacity != null)
						m_PopupMenuItemRepositoryIncreaseCapacity.setEnabled(false);
				}
			}
			// A status value of 3 disables Initialize and both Segment Size menus. Any other value
			// enables them here, though the segment size search below may disable them again.
			if(m_RepositoryVol.getStatus().getValue() == 3)
			{
				m_MenuItemFormatVol.setEnabled(false);
				m_MenuSegmentSize.setEnabled(false);
				if(m_PopupMenuVolumeSegmentSize != null)
					m_PopupMenuVolumeSegmentSize.setEnabled(false);
			}
			else
			{
				m_MenuSegmentSize.setEnabled(true);
				if(m_PopupMenuVolumeSegmentSize != null)
					m_PopupMenuVolumeSegmentSize.setEnabled(true);
			}

			// Labels are reset to the plain text first, so a "preferred" marking left by a
			// previously selected volume does not carry over.
			m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
			if(m_PopupMenuItemVolumeControllerA != null)
				m_PopupMenuItemVolumeControllerA.setText(Resource.getString("MENU_ITEM_SLOTA"));
			m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
			if(m_PopupMenuItemVolumeControllerB != null)
				m_PopupMenuItemVolumeControllerB.setText(Resource.getString("MENU_ITEM_SLOTB"));
			// mark preferred controller slot
			int preferredSlot = m_RepositoryVol.getPreferredManagerInfo().getPhysicalLocation().getSlot();
			// Slot 1 maps to controller A and slot 2 to B. Any other slot value leaves both labels
			// plain.
			if (preferredSlot == 1)
			{
				m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
				if(m_PopupMenuItemVolumeControllerA != null)
					m_PopupMenuItemVolumeControllerA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
			}
			else if (preferredSlot == 2)
			{
				m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
				if(m_PopupMenuItemVolumeControllerB != null)
					m_PopupMenuItemVolumeControllerB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
			}

			// mark current controller slot
			int currentSlot = m_RepositoryVol.getCurrentManagerInfo().getPhysicalLocation().getSlot();
			// Only slots 1 and 2 select an item. For another value, the radio selection is left as
			// it was from earlier calls.
			if (currentSlot == 1)
			{
				m_MenuVolItemSlotA.setSelected(true);
				if(m_PopupMenuItemVolumeControllerA != null)
					m_PopupMenuItemVolumeControllerA.setSelected(true);
			}
			else if (currentSlot == 2)
			{
				m_MenuVolItemSlotB.setSelected(true);
				if(m_PopupMenuItemVolumeControllerB != null)
					m_PopupMenuItemVolumeControllerB.setSelected(true);
			}


			//Disable the controller slot menu and popup menu items. Each one is
			//enabled below only if its controller is optimal and active.
			m_MenuVolItemSlotA.setEnabled(false);
			// Both slot items start disabled so the loop below can enable only those whose
			// controller passes its test.
			m_MenuVolItemSlotB.setEnabled(false);
			if(m_PopupMenuItemVolumeControllerA != null)
				m_PopupMenuItemVolumeControllerA.setEnabled(false);
			if(m_PopupMenuItemVolumeControllerB != null)
				m_PopupMenuItemVolumeControllerB.setEnabled(false);

			// Each controller in slot 1 or 2 with status value 1 that is active enables its slot
			// item. For example, two such controllers in slots 1 and 2 enable both A and B. The
			// first controller failing the test disables the whole ownership menu and ends the
			// loop, but items enabled by earlier controllers stay enabled.
			for (int i = 0; i < controllers.length; i++)
			{
				if (controllers[i].getPhysicalLocation().getSlot() == 1
						&& controllers[i].getStatus().getValue() == 1 && controllers[i].getActive())
				{
					m_MenuVolItemSlotA.setEnabled(true);
					if(m_PopupMenuItemVolumeControllerA != null)
						m_PopupMenuItemVolumeControllerA.setEnabled(true);
				}
				else if (controllers[i].getPhysicalLocation().getSlot() == 2
						&& controllers[i].getStatus().getValue() == 1 && controllers[i].getActive())
				{
					m_MenuVolItemSlotB.setEnabled(true);
					if(m_PopupMenuItemVolumeControllerB != null)
						m_PopupMenuItemVolumeControllerB.setEnabled(true);
				}
				else
				{
					m_MenuVolChangeOwnership.setEnabled(false);
					if(m_PopupMenuVolumeControllerOwnership != null)
						m_PopupMenuVolumeControllerOwnership.setEnabled(false);
					break;
				}
			}

			// These record whether any supported transition has value 1 (allowing the next lower
			// item) or 2 (allowing the next higher item).
			boolean segTransitionLowValue = false;
			boolean segTransitionHighValue = false;
			SegmentSizeTransition[] segTransitions =  m_StorageArrayInfo.getFeatureParameters().getSegTransitions();
			for(int i=0;i<segTransitions.length;i++)
			{
				if(segTransitions[i].getValue()==1)
				{
					segTransitionLowValue = true;
				}
				else if(segTransitions[i].getValue()==2)
				{
					segTransitionHighValue = true;
				}
			}
			//Disable all the segment size menu items from the Change submenu.
			for(int i=0 ;i< m_MenuSegmentSize.getItemCount();i++)
			{
				// Every size item starts disabled, so after the search only the current size and
				// its allowed neighbours are enabled.
				m_MenuSegmentSize.getItem(i).setEnabled(false);
			}
			if(m_PopupMenuVolumeSegmentSize != null)
			{
				for(int i=0 ;i< m_PopupMenuVolumeSegmentSize.getItemCount();i++)
					m_PopupMenuVolumeSegmentSize.getItem(i).setEnabled(false);
			}
			int segmentSize = m_RepositoryVol.getSegmentSize();
			//Select and enable the current segment size and the neighbouring sizes the
			//supported transitions allow; if it is not found, disable the Segment Size
			//menu item on the Volume menu and the Segment Size menu item on the popup menu.
			for(int i=0;i<m_MenuSegmentSize.getItemCount();i++)
			{
				// Items are assumed to be in ascending size order for the neighbour logic. For
				// sizes [a, b, c] with the volume at b (index 1), value 1 enables a and value 2
				// enables c. At index 0 there is no lower neighbour, so i-1 > -1 skips it.
				SegmentSizeMenuItem segmentSizeMenuItem = (SegmentSizeMenuItem)m_MenuSegmentSize.getItem(i);
				if ( segmentSizeMenuItem.getSegmentSize() == segmentSize)
				{
					segmentSizeMenuItem.setSelected(true);
					segmentSizeMenuItem.setEnabled(true);
					if(segTransitionLowValue && i-1 > -1)
					{
						m_MenuSegmentSize.getItem(i-1).setEnabled(true);
					}
					if(segTransitionHighValue && i+1 < m_MenuSegmentSize.getItemCount())
					{
						m_MenuSegmentSize.getItem(i+1).setEnabled(true);
					}
					// Marks that the volume's size exists in the main menu; the loop stops at the
					// first match.
					segSizeFirstFound = true;
					break;
				}
			}
			if(m_PopupMenuVolumeSegmentSize != null)
			{
				for(int i=0;i<m_PopupMenuVolumeSegmentSize.getItemCount();i++)
				{
					// The same search is repeated on the popup menu, which is kept separately and
					// may hold its own item list.
					SegmentSizeMenuItem segmentSizeMenuItem = (SegmentSizeMenuItem)m_PopupMenuVolumeSegmentSize.getItem(i);
					if ( segmentSizeMenuItem.getSegmentSize() == segmentSize)
					{
						segmentSizeMenuItem.setSelected(true);
						segmentSizeMenuItem.setEnabled(true);
						if(segTransitionLowValue && i-1 > -1)
						{
							m_PopupMenuVolumeSegmentSize.getItem(i-1).setEnabled(true);
						}
						if(segTransitionHighValue && i+1 < m_PopupMenuVolumeSegmentSize.getItemCount())
						{
							m_PopupMenuVolumeSegmentSize.getItem(i+1).setEnabled(true);
						}
						segSizeLowFound = true;
						break;
					}
				}
			}
			// If no item matches the volume's size, the whole submenu is disabled rather than
			// showing no selection.
			if(!segSizeFirstFound)
			{
				m_MenuSegmentSize.setEnabled(false);
			}
			if(!segSizeLowFound && m_PopupMenuVolumeSegmentSize != null)
			{
				m_PopupMenuVolumeSegmentSize.setEnabled(false);
			}

			// Missing snapshot permission on the volume disables Create Snapshot in both places.
			if(!m_RepositoryVol.getPerms().getSnapShot())
			{
				//disable the "Create Snapshot" menu item on the
				//Volume menu and the popup list.
				m_MenuItemCreateSnapshot.setEnabled(false);
				if(m_PopupMenuItemVolumeCreateSnapshotVolume != null)
					m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
			}

			// Missing format permission disables Initialize, whatever the earlier status check
			// decided.
			if(!m_RepositoryVol.getPerms().getFormat())
			{
				//disable the "Initialize" menu item on the
				//Volume menu and the popup list.
				m_MenuItemFormatVol.setEnabled(false);
				if(m_PopupMenuItemVolumeInitialize != null)
					m_PopupMenuItemVolumeInitialize.setEnabled(false);
			}

			// When premium feature 12 is not enabled, both Re-create and Create Snapshot are
			// disabled, overriding any earlier enabling.
			if(!m_StorageArrayInfo.isPremiumFeatureEnabled(12))
			{
				m_MenuItemReCreateSnapshot.setEnabled(false);
				if(m_PopupMenuItemSnapshotRecreate != null)
					m_PopupMenuItemSnapshotRecreate.setEnabled(false);
				m_MenuItemCreateSnapshot.setEnabled(false);
				if(m_PopupMenuItemVolumeCreateSnapshotVolume != null)
					m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
			}

			//Keep the "Change Ownership" and "Segment Size" submenu items disabled; for a
			//repository they only show the current owner and size.
			setAllMenuItems(m_MenuVolChangeOwnership,false);
			setAllMenuItems(m_MenuSegmentSize,false);
		}
		else// else disable the repository popup menu items, except "Associated Components".
		{
			// With the volume group offline, the popup is first disabled as a whole so that only
			// the item re-enabled next remains usable.
			if(m_PopupMenuRepository != null)
				setAllMenuItems(m_PopupMenuRepository,false);
			if(m_PopupMenuItemRepositoryComponents!= null)
				m_PopupMenuItemRepositoryComponents.setEnabled(true);
		}

		//Enable the "Goto Snapshot Volume.." menu item always.
		if(m_PopupMenuItemRepositoryGotoSnapshotVol != null)
			m_PopupMenuItemRepositoryGotoSnapshotVol.setEnabled(true);
	}

	/**
	 * Applies the rules for a selected snapshot volume. Full actions are allowed only when the
	 * base and repository are both VolumeInfo objects and neither is offline. Otherwise the whole
	 * Volume menu and snapshot popup are disabled, with Delete kept when the repository is not
	 * offline. Properties, View Components and Go To Repository Volume end enabled in every case.
	 */
	private void setEnabledSnapshotMenuItems(SnapshotVolumeInfo sv)
	{
		/*
		Snapshot volumes could be in one of two states; those that are offline due to either their baseVolume or
		repositoryVolume being offline, or those that are online.
		 */
		m_SnapshotInfo = sv; // make sure this properly gets set with most current value

		// instanceof is false for null, so a missing or non-VolumeInfo component gives a false
		// offline flag here. The branch below still fails on its own instanceof checks.
		boolean repos_offline = m_SnapshotInfo.getRepositoryVolumeInfo() instanceof VolumeInfo && ((VolumeInfo)m_SnapshotInfo.getRepositoryVolumeInfo()).getOffline();
		boolean base_offline = m_SnapshotInfo.getBaseVolumeInfo() instanceof VolumeInfo && ((VolumeInfo)m_SnapshotInfo.getBaseVolumeInfo()).getOffline();

		//Enable the "Associated Components.." menu item and disable the
		//"Goto Snapshot Volume.." menu item because it is already on the Snapshot Volume.
		m_MenuItemAssociatedComponents.setEnabled(true);
		m_MenuItemViewGotoSnapshotVolume.setEnabled(false);
		//Enable the "Goto Repository Volume.." menu item.
		m_MenuItemViewGotoRepositoryVolume.setEnabled(true);
		//only if both components are online volumes
		if((repos_offline || base_offline) == false &&
				m_SnapshotInfo.getBaseVolumeInfo() instanceof VolumeInfo &&
				m_SnapshotInfo.getRepositoryVolumeInfo() instanceof VolumeInfo)
		{
			//enable the "Delete" menu item on the Volume menu.
			m_MenuItemDeleteVol.setEnabled(true);
			//Enable the "Snapshot" menu item on the Volume menu.
			m_MenuVolumeSnapshot.setEnabled(true);
			//Enable the "Create" menu item on the Volume Snapshot menu if the snapshot permission is set.
			if(m_SnapshotInfo.getPerms().getSnapShot())
				m_MenuItemCreateSnapshot.setEnabled(true);
			else
			{
				// Create is set explicitly in both cases so a value left by a previously selected
				// volume cannot remain.
				m_MenuItemCreateSnapshot.setEnabled(false);
			}
			//Enable the "Recreate" menu item on the Volume Snapshot menu and the popup list.
			m_MenuItemReCreateSnapshot.setEnabled(true);
			if(m_PopupMenuItemSnapshotRecreate != null)
				m_PopupMenuItemSnapshotRecreate.setEnabled(true);
			//Enable the "Disable" menu item on the Volume Snapshot menu and the snapshot popup list only if it is not stopped.
			if(m_SnapshotInfo.getStatus().getValue() != 3)
			{
				// A status value other than 3 enables Disable in both menus; a value of 3 disables
				// it in both.
				m_MenuItemDisableSnapshot.setEnabled(true);
				if(m_PopupMenuItemSnapshotDisable != null)
					m_PopupMenuItemSnapshotDisable.setEnabled(true);
			}
			else
			{
				m_MenuItemDisableSnapshot.setEnabled(false);
				if(m_PopupMenuItemSnapshotDisable != null)
					m_PopupMenuItemSnapshotDisable.setEnabled(false);
			}
			// Placed after Re-create and Create are enabled so that, without premium feature 12,
			// it overrides them. The popup Create item is not changed here.
			if(!m_StorageArrayInfo.isPremiumFeatureEnabled(12))
			{
				m_MenuItemReCreateSnapshot.setEnabled(false);
				if(m_PopupMenuItemSnapshotRecreate != null)
					m_PopupMenuItemSnapshotRecreate.setEnabled(false);
				m_MenuItemCreateSnapshot.setEnabled(false);
			}
			//Enable the "Rename.." menu item on the Volume menu and the popup list.
			m_MenuItemRenameVol.setEnabled(true);
			if(m_PopupMenuItemSnapshotRename != null)
				m_PopupMenuItemSnapshotRename.setEnabled(true);
		}
		else// else disable all its menu items and popups in the Volume Menu and the popup list.
		{
			// Disables every Volume menu child before selectively re-enabling. For example, with
			// only the base volume offline, Delete is re-enabled. With the repository offline it
			// stays disabled.
			setAllMenuItems(m_MenuVolume,false);
			if(m_PopupMenuSnapshot != null)
				setAllMenuItems(m_PopupMenuSnapshot,false);

			if (!repos_offline)
			{
				//re-enable the "Delete" menu items.
				m_MenuItemDeleteVol.setEnabled(true);
				if(m_PopupMenuItemSnapshotDelete != null)
					m_PopupMenuItemSnapshotDelete.setEnabled(true);
			}
		}

		//Enable the "Properties.." menu item on the Volume menu and the popup list.
		m_MenuItemPropertiesVol.setEnabled(true);
		// Runs after both branches, so these items end enabled even when the else branch disabled
		// the whole snapshot popup.
		if(m_PopupMenuItemSnapshotViewComponents != null)
			m_PopupMenuItemSnapshotViewComponents.setEnabled(true);
		if(m_PopupMenuItemSnapshotProperties != null)
			m_PopupMenuItemSnapshotProperties.setEnabled(true);
		if(m_PopupMenuItemSnapshotGotoRepositoryVol != null)
			m_PopupMenuItemSnapshotGotoRepositoryVol.setEnabled(true);
	}

	//Enables the "Create Volume" button and menu items when there is unconfigured
	//capacity or a volume group with free capacity to create a volume in.
	private void setEnabledStorageArrayCreateVolumeMenuItem()
	{
		// Stays true once any group qualifies. The loop does not stop early, so every group's free
		// extents are still fetched.
		boolean freeExtentInAVolGroup = false;

		//Call getVolumeGroupInfos() from the StorageArrayInfo object and
		//put it in an array of VolumeGroupInfo.
		VolumeGroupInfo[] volumeGroups = m_StorageArrayInfo.getVolumeGroupInfos();
		// Each reference is used only within its own iteration to look up that group's free
		// extents.
		VolumeGroupRef[] volumeGroupsRef = new VolumeGroupRef[volumeGroups.length];
		for(int i=0;i<volumeGroups.length;i++)
		{
			//Call getVolumeGroupRef from each of the VolumeGroupInfo object
			//from the VolumeGroupInfo table.
			volumeGroupsRef[i] = volumeGroups[i].getVolumeGroupRef();
			//Each time it finds a Volume Group with Free Capacity available,
			//it is enough to enable the "Create Volume" buttons and menu items.
			FreeExtentInfo[] freeExtents = m_StorageArrayInfo.getFreeExtentInfosInVolGroup(volumeGroupsRef[i]);
			// The null test comes first so freeExtents.length is never read on null. A group
			// counts only if it is online, its state is 0 and it has at least one extent.
			if(!(freeExtents == null) && !volumeGroups[i].getOffline() &&  
				volumeGroups[i].getVolumeGroupState()==0 
					&& freeExtents.length>0)
			{
				freeExtentInAVolGroup = true;
			}
		}
		//Check if there is an unconfigured capacity or if there is a
		//volume group with free space
		if(ConfigurationView.m_HasUnconfiguredCapacity || freeExtentInAVolGroup )
		{
			//if any of the two above conditions is true, then enables the
			//buttons or menu items.
			m_ButtonCreateVolume.setEnabled(true);
			// The method only ever enables. When neither condition holds, the button and three
			// items keep whatever state they had before the call.
			m_FreeCapacityPopupCreateVolume.setEnabled(true);
			m_MenuItemVGCreateVolume.setEnabled(true);
			m_MenuItemCreateVol.setEnabled(true);
		}
	}

}
