package zaltevo.v0820api07.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0820api07.sam.PreferenceStoreProvider;
import zaltevo.v0820api07.sam.configuration.ConfigurationView;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.FreeExtentInfo;
import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.ManagementObjectReference;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayListener;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0820api07.sam.util.LaunchPopupListener;
import zaltevo.v0820api07.sam.util.SelectionEvent;
import zaltevo.v0820api07.sam.util.SelectionListener;
import zaltevo.v0820api07.symbol.VolumeGroupRef;
import zaltevo.v0820api07.symbol.VolumeRef;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.ChangeListener;

public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener
{
//===========================================================================
// Members
	
	StorageArrayInfo            m_StorageArrayInfo                  = null;
	
	SelectionEvent      m_CurrentSelection                          = null;
	
	JMenuItem           m_MenuItemSARemoteMirrorActivate;
	JMenuItem           m_MenuItemSARemoteMirrorDeactivate;
	
	
	JMenuItem           m_MenuItemAssociatedComponents;
	JMenuItem           m_MenuItemViewGotoSnapshotVolume;
	JMenuItem           m_MenuItemViewGotoRepositoryVolume;

	JMenu               m_MenuVolumeGroup;
	JMenuItem           m_MenuItemVGCreateVolume;
	
	JMenu               m_MenuChangeOwnership;
		JRadioButtonMenuItem m_MenuItemSlotA;
		JRadioButtonMenuItem m_MenuItemSlotB;
	
	JMenu               m_MenuChangeRaidLevel;
		JRadioButtonMenuItem m_MenuItemRaid0;
		JRadioButtonMenuItem m_MenuItemRaid1;
		JRadioButtonMenuItem m_MenuItemRaid3;
		JRadioButtonMenuItem m_MenuItemRaid5;
		
	JMenuItem           m_MenuItemAddFreeCap;
	JMenuItem           m_MenuItemDefragment;
	JMenuItem           m_MenuItemOnlineVG;
	JMenuItem           m_MenuItemOfflineVG;
	JMenuItem           m_MenuItemInitVG;
	JMenuItem           m_MenuItemReviveVG;
	JMenuItem           m_MenuItemRedundancyVG;
	JMenuItem           m_MenuItemDeleteVG;
	
	JMenu               m_MenuVolume;
	JMenuItem           m_MenuItemCreateVol;
	JMenuItem           m_MenuItemDeleteVol;
	JMenuItem           m_MenuItemRenameVol;
	
	JMenu               m_MenuVolumeSnapshot;
	JMenuItem           m_MenuItemCreateSnapshot;
	JMenuItem           m_MenuItemDisableSnapshot;
	JMenuItem           m_MenuItemReCreateSnapshot;
	JMenuItem           m_MenuItemPropertiesVol;
	
	JMenuItem			m_FreeCapacityPopupCreateVolume;
	
	JButton             m_ButtonCreateVolume;
	
	/* popup menu variables */
	JMenu               m_PopupMenuVolume;
	JMenuItem           m_PopupMenuItemVolumeViewComponents;
	JMenuItem           m_PopupMenuItemVolumeDelete;
	
	JMenu               m_PopupMenuSnapshot;
	JMenuItem           m_PopupMenuItemSnapshotViewComponents;
	JMenuItem           m_PopupMenuItemSnapshotGotoRepositoryVol;
	JMenuItem           m_PopupMenuItemSnapshotDelete;
	JMenuItem           m_PopupMenuItemSnapshotRename;
	JMenuItem           m_PopupMenuItemSnapshotDisable;
	JMenuItem           m_PopupMenuItemSnapshotRecreate;
	JMenuItem           m_PopupMenuItemSnapshotProperties;
	
	JMenuItem			m_PopupMenuItemSARemoteMirroringActivate;
	JMenuItem			m_PopupMenuItemSARemoteMirroringDeactivate;
	
	/* current data holders for the currently selected item.
	*/
	SnapshotVolumeInfo  m_SnapshotInfo;
	private GhostVolumeInfo    m_GhostVol;
	private VolumeGroupInfo    m_VolumeGroup;

	/**
	 * Sets menu and popup items for a selected snapshot and keeps it in m_SnapshotInfo. Popup
	 * items may be null when no popup exists, so each one is checked before use.
	 */
	private void setEnabledSnapshotMenuItems(SnapshotVolumeInfo snapshotInfo)
	{
	this.m_SnapshotInfo = snapshotInfo;
	// A base or repository volume that is not a VolumeInfo counts as not offline here; such a
	// snapshot is handled through volumesUnavailable instead.
	boolean repositoryOffline = (m_SnapshotInfo.getRepositoryVolumeInfo() instanceof VolumeInfo ? ((VolumeInfo)(m_SnapshotInfo.getRepositoryVolumeInfo())).getOffline() : false);
	boolean baseVolumeOffline = (m_SnapshotInfo.getBaseVolumeInfo() instanceof VolumeInfo ? ((VolumeInfo)(m_SnapshotInfo.getBaseVolumeInfo())).getOffline() : false);
	boolean volumesUnavailable = !(m_SnapshotInfo.getBaseVolumeInfo() instanceof VolumeInfo) || !(m_SnapshotInfo.getRepositoryVolumeInfo() instanceof VolumeInfo);
	
	this.m_MenuItemAssociatedComponents.setEnabled(true);
	this.m_MenuItemViewGotoSnapshotVolume.setEnabled(false);
	this.m_MenuItemViewGotoRepositoryVolume.setEnabled(true);
	// Any of the three conditions first clears the whole volume menu and snapshot popup, then
	// turns delete back on only while the repository is online.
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
	 this.m_MenuItemDeleteVol.setEnabled(true);
	 this.m_MenuVolumeSnapshot.setEnabled(true);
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
	 // Status value 3 turns Disable off in both the menu bar and the popup; any other status turns
	 // it on.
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
	              this.m_MenuItemReCreateSnapshot.setEnabled(false);

	              if (this.m_PopupMenuItemSnapshotRecreate != null)
	          {
	          this.m_PopupMenuItemSnapshotRecreate.setEnabled(false);
	          }
	      
	             this.m_MenuItemCreateSnapshot.setEnabled(false);
	      }
	 	 
	 this.m_MenuItemRenameVol.setEnabled(true);
	 if (this.m_PopupMenuItemSnapshotRename != null)
	 {
	  this.m_PopupMenuItemSnapshotRename.setEnabled(true);
	 }
	}
	// These run on both branches, so properties, components and the repository link stay usable
	// even with offline or unavailable volumes.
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

	/**
	 * Turns the create-volume controls on when there is unconfigured capacity or any group is
	 * online, in state 0 and has free extents; a null extent list counts as none. It never turns
	 * them off, so the controls keep their earlier state when nothing qualifies.
	 */
	private void setEnabledStorageArrayCreateVolumeMenuItem()
	{
		boolean enabled = false;
		VolumeGroupInfo vgInfoArray[] = m_StorageArrayInfo.getVolumeGroupInfos();
		VolumeGroupRef vgRefArray[] = new VolumeGroupRef[vgInfoArray.length];
		for (int i=0; i < vgInfoArray.length; i++)
		{
			vgRefArray[i] = vgInfoArray[i].getVolumeGroupRef();
			FreeExtentInfo freeExtInVolGroup[] = m_StorageArrayInfo.getFreeExtentInfosInVolGroup(vgRefArray[i]);
			if ((freeExtInVolGroup != null) && (!vgInfoArray[i].getOffline()) && (vgInfoArray[i].getVolumeGroupState() == 0) && (freeExtInVolGroup.length > 0))
			{
				enabled = true;
			}
		}
		if (ConfigurationView.m_HasUnconfiguredCapacity || enabled)
		{
			this.m_ButtonCreateVolume.setEnabled(true);
			this.m_FreeCapacityPopupCreateVolume.setEnabled(true);
			this.m_MenuItemVGCreateVolume.setEnabled(true);		
			this.m_MenuItemCreateVol.setEnabled(true);
		}
	}
	/**
	 * With feature 13 off, both activate and deactivate are off. With it on, exactly one of the
	 * two is enabled, depending on whether mirroring is active.
	 */
	private void setEnabledStorageArrayRemoteMirroringMenuItems()
	{
	 boolean remoteMirroringFeatureEnabled = m_StorageArrayInfo.isPremiumFeatureEnabled(13);
	 boolean remoteMirroringActivated = m_StorageArrayInfo.getRemoteMirroringActive();
	 if (remoteMirroringFeatureEnabled)
	 {
	  this.m_MenuItemSARemoteMirrorActivate.setEnabled(!remoteMirroringActivated);
	  if (m_PopupMenuItemSARemoteMirroringActivate != null)
	  {
	   m_PopupMenuItemSARemoteMirroringActivate.setEnabled(!remoteMirroringActivated);
	  }
	  this.m_MenuItemSARemoteMirrorDeactivate.setEnabled(remoteMirroringActivated);
	  if (m_PopupMenuItemSARemoteMirroringDeactivate != null)
	  {
	   m_PopupMenuItemSARemoteMirroringDeactivate.setEnabled(remoteMirroringActivated);
	  }
	 }
	 else
	 {
	  this.m_MenuItemSARemoteMirrorActivate.setEnabled(false);
	  if (m_PopupMenuItemSARemoteMirroringActivate != null)
	  {
	   m_PopupMenuItemSARemoteMirroringActivate.setEnabled(false);
	  }
	  this.m_MenuItemSARemoteMirrorDeactivate.setEnabled(false);
	  if (m_PopupMenuItemSARemoteMirroringDeactivate != null)
	  {
	   m_PopupMenuItemSARemoteMirroringDeactivate.setEnabled(false);
	  }
	 }
	 
	}

	/**
	 * Starts by enabling the whole group menu, then mostly turns items off, so an item stays on
	 * unless some later check disables it. Offline state is applied after the volume checks and
	 * overrides them.
	 */
	private void setEnabledVolumeGroupMenuItems(VolumeGroupInfo volGroup)
	{
		boolean vgOnline = true;
		boolean hasGoodRedundancy = false;
		boolean hasStandby = false;
		boolean changeOwnershipEnabled = true;
		m_StorageArrayInfo.getDriveInfos();
		ControllerInfo[] controllerInfos = m_StorageArrayInfo.getControllerInfos();
		boolean canInitialize = true;
		boolean managerDifferFromAll = false;
		ManagementObjectReference owningManagerRef = null;
		boolean prefDifferFromAll = false;
		ManagementObjectReference preferredManagerRef = null;	
		boolean allChildVolsAreRepositories = true;
		
	
		m_VolumeGroup = volGroup;
		setAllMenuItems(m_MenuVolumeGroup, true);
		VolumeInfo volumeInfosList[] = m_StorageArrayInfo.getVolumeInfosInVolGroup(volGroup.getVolumeGroupRef());
		FreeExtentInfo freeExtentsInGroup[] = m_StorageArrayInfo.getFreeExtentInfosInVolGroup(volGroup.getVolumeGroupRef());

		// Create needs capability 6, an online group and at least one free extent. The button and
		// the volume-menu item are only ever turned on here, never off.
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
		
		for (int i=0; i<volumeInfosList.length; i++)
		{
			if (volumeInfosList[i].getVolumeType() != 3)
			{
				allChildVolsAreRepositories = false;
			}
			// Every check is guarded by canInitialize, so once one volume blocks initialize, later
			// volumes skip the snapshot lookup.
			if (canInitialize)
			{
				if (volumeInfosList[i].isRepository())
				{
					canInitialize = false;
					m_MenuItemInitVG.setEnabled(false);
				}
			}
			if (canInitialize)
			{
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
				if (volumeInfosList[i].isBaseVolume())
				{
					VolumeRef volRef = volumeInfosList[i].getVolumeRef();
					SnapshotVolumeInfo snapShotVolumeInfoList[] = m_StorageArrayInfo.getSnapshotVolumeInfosInVolume(volRef);
					if (snapShotVolumeInfoList.length > 0)
					{
						canInitialize = false;
						m_MenuItemInitVG.setEnabled(false);
					}
				}
			}
		
			
			int status = volumeInfosList[i].getStatus().getValue();
			//a single volume not in status 1 turns off the online state; any volume in status 1 allows redundancy checks
			if (status == 1)
			{
				hasGoodRedundancy = true;
			}
			else
			{
				vgOnline = false;
			}
			
			//revive needs at least one volume in status 3
			if (status == 3)
			{
				hasStandby = true;
			}
		}
		
		// A single volume whose status is not 1 is enough to turn off the RAID change, add
		// capacity and defragment items.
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
		if (!hasGoodRedundancy)
		{
			m_MenuItemRedundancyVG.setEnabled(false);
		}
		if (!hasStandby)
		{
			m_MenuItemReviveVG.setEnabled(false);
		}
		//disable vg menu item if needed
		if (volGroup.getOffline())
		{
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
			m_MenuItemOnlineVG.setEnabled(false);
			m_MenuItemOfflineVG.setEnabled(true);
			m_MenuChangeOwnership.setEnabled(true);
			// A group whose volumes are all of type 3 cannot be deleted.
			if (allChildVolsAreRepositories)
			{
				m_MenuItemDeleteVG.setEnabled(false);
			}
		}
		//change owner
		//set default text
		m_MenuItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
		m_MenuItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
		m_MenuItemSlotA.setSelected(false);
		m_MenuItemSlotB.setSelected(false);
		ManagementObjectReference tempRef;
		// Reads the first volume directly, so the group must hold at least one volume when this
		// runs.
		ControllerInfo owningControllerInfo = volumeInfosList[0].getCurrentManagerInfo();
		owningManagerRef = owningControllerInfo.getReference();
		// A slot is marked only when every volume has the same current owner. For example, volumes
		// owned by slots 1 and 2 leave both items unmarked, and a slot other than 1 or 2 marks
		// neither.
		for (int i=1; i < volumeInfosList.length; i++)
		{
		 tempRef = volumeInfosList[i].getCurrentManagerInfo().getReference();
		 if (!tempRef.equals(owningManagerRef))
		 {
		  managerDifferFromAll = true;
		  break;
		 }
		}
		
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
		// The same all-or-nothing rule for the preferred owner, which changes the item label
		// instead of the selection.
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
		m_MenuItemSlotA.setEnabled(false);
		m_MenuItemSlotB.setEnabled(false);
		// A slot item is enabled only if its controller has status 1 and is active. The first
		// controller that fails, or sits in a slot other than 1 or 2, disables the whole ownership
		// menu and stops the loop, so later slot items stay off.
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
				changeOwnershipEnabled = false;
				break;
			}
		}
		if (!changeOwnershipEnabled)
		{
			m_MenuChangeOwnership.setEnabled(false);
		}
		//raid level
		switch (volGroup.getRaidLevel().getValue())
		{
			// RAID 0 also turns off the redundancy item. Values other than 0, 1, 3 and 5 mark no
			// RAID item.
			case 0:                 //Raid 0
				m_MenuItemRaid0.setSelected(true);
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
		DriveInfo[] driveList = m_StorageArrayInfo.getDriveInfos();
		// Adding free capacity needs at least one drive that reports itself available.
		for (int i = 0; i < driveList.length; i++)
		{
			if (driveList[i].getAvailable())
			{
				enableAddFreeCap = true;
				break;
			}
		}
		if (!enableAddFreeCap)
		{
			m_MenuItemAddFreeCap.setEnabled(false);
		}
	
	}
	
	/**
	 * Turns off everything for a volume except delete. Components are enabled only for selection
	 * type 25, so m_CurrentSelection must be set before this is called.
	 */
	private void setEnabledVolumeMenuItems(GhostVolumeInfo volume)
	{
		m_GhostVol = volume;
		setAllMenuItems(m_MenuVolume, false);
		if (this.m_PopupMenuVolume != null)
		{
			setAllMenuItems(this.m_PopupMenuVolume, false);
		}
		m_MenuItemDeleteVol.setEnabled(true);
		if (this.m_PopupMenuItemVolumeDelete != null)
		{
			m_PopupMenuItemVolumeDelete.setEnabled(true);
		}
		
		if (m_CurrentSelection.getSelectionType() == 25)
		{
			m_MenuItemAssociatedComponents.setEnabled(true);
			if (this.m_PopupMenuItemVolumeViewComponents != null)
			{
				m_PopupMenuItemVolumeViewComponents.setEnabled(true);
			}
		}
	}
}
