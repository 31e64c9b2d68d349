/*
 * Sets the enabled state, selection and labels of a storage-array window's volume group and volume
 * menus, based on the data held in a StorageArrayInfo. Each enable method first turns a whole menu
 * on or off with setAllMenuItems and then applies a sequence of narrower checks, so a later check
 * overrides an earlier one. Ownership radio items are selected by the slot of the current manager,
 * relabelled by the slot of the preferred manager, and enabled only for controllers that pass a
 * status and activity test. Segment size radios carry a size that is matched against the volume's
 * segment size. Popup counterparts are updated alongside the main menus whenever they have been
 * built.
 */
package zaltevo.v0800api05.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0800api05.sam.PreferenceStoreProvider;
import zaltevo.v0800api05.sam.jal.ControllerInfo;
import zaltevo.v0800api05.sam.jal.DriveInfo;
import zaltevo.v0800api05.sam.jal.FreeExtentInfo;
import zaltevo.v0800api05.sam.jal.GhostVolumeInfo;
import zaltevo.v0800api05.sam.jal.ManagementObjectReference;
import zaltevo.v0800api05.sam.jal.StorageArrayInfo;
import zaltevo.v0800api05.sam.jal.StorageArrayListener;
import zaltevo.v0800api05.sam.jal.VolumeGroupInfo;
import zaltevo.v0800api05.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0800api05.sam.util.SelectionListener;
import zaltevo.v0800api05.sam.volume.IncreaseCapacityDialog;
import zaltevo.v0800api05.symbol.SegmentSizeTransition;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.ChangeListener;

/**
 * This class is the main window of the Storage Array management program.
 * It contains all of the menu entries for manipulating Storage Arrays and
 * a panel showing a view of the Storage Array
 */
public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, StorageArrayListener,
                LaunchPopupListener, PreferenceStoreProvider, ChangeListener{

	/**
	 * Source of every drive, controller, volume, free extent, capability and feature query below;
	 * both enable methods dereference it without a null check, so it must be set before either
	 * runs.
	 */
	StorageArrayInfo 	m_StorageArrayInfo = null;

	/**
	 * Read by the ghost volume method to decide whether the associated components item is enabled,
	 * so it must be non-null when that method runs.
	 */
	SelectionEvent m_CurrentSelection = null;

    JMenuItem m_MenuItemAssociatedComponents;
    JMenu m_MenuVolumeGroup;
    JMenuItem m_MenuItemVGCreateVolume;
	JMenu m_MenuChangeOwnership;
    JRadioButtonMenuItem m_MenuItemSlotA;
    JRadioButtonMenuItem m_MenuItemSlotB;
    JMenu m_MenuChangeRaidLevel;
    JRadioButtonMenuItem m_MenuItemRaid0;
    JRadioButtonMenuItem m_MenuItemRaid1;
    JRadioButtonMenuItem m_MenuItemRaid3;
    JRadioButtonMenuItem m_MenuItemRaid5;
    JMenuItem m_MenuItemAddFreeCap;
    JMenuItem m_MenuItemDefragment;
    JMenuItem m_MenuItemOnlineVG;
    JMenuItem m_MenuItemOfflineVG;
    JMenuItem m_MenuItemInitVG;
    JMenuItem m_MenuItemReviveVG;
    JMenuItem m_MenuItemRedundancyVG;
    JMenuItem m_MenuItemDeleteVG;

    JMenu m_MenuVolume;
    JMenuItem m_MenuItemCreateVol;
    JMenu m_MenuVolChangeOwnership;
    JRadioButtonMenuItem m_MenuVolItemSlotA;
    JRadioButtonMenuItem m_MenuVolItemSlotB;
    JMenu m_MenuSegmentSize;
    JMenuItem m_MenuItemFormatVol;
    JMenuItem m_MenuItemDeleteVol;
    JMenuItem m_MenuItemCreateSnapshot;
    JMenuItem m_MenuItemDisableSnapshot;
    JMenuItem m_MenuItemReCreateSnapshot;
    JMenuItem m_MenuItemIncreaseCapVol;
    JButton m_ButtonCreateVolume;


    /**
     * The popup menu fields may still be null, and every use of them in the volume methods is
     * guarded by a null check; the volume group method never touches them.
     */
    JMenu m_PopupMenuVolumeSegmentSize;
	JMenu m_PopupMenuVolume;

	JMenuItem m_PopupMenuItemVolumeViewComponents;

	JMenu    m_PopupMenuVolumeControllerOwnership;
	JRadioButtonMenuItem m_PopupMenuItemVolumeControllerA;
	JRadioButtonMenuItem m_PopupMenuItemVolumeControllerB;

	JMenuItem m_PopupMenuItemVolumeIncreaseCapacity;
	JMenuItem m_PopupMenuItemVolumeCreateSnapshotVolume;
	JMenuItem m_PopupMenuItemVolumeInitialize;
	JMenuItem m_PopupMenuItemVolumeDelete;
	/**
	 * Set to the volume most recently passed to setEnabledVolumeMenuItems(VolumeInfo); the rest of
	 * that method reads the volume through this field.
	 */
	VolumeInfo m_VolumeInfo ;
	JMenuItem m_PopupMenuItemSnapshotRecreate;



	/**
	 * Holds the ghost volume most recently passed to setEnabledVolumeMenuItems(GhostVolumeInfo).
	 */
	GhostVolumeInfo m_GhostVol;




    /**
     * A MenuItem that is a RadioButton with a reference to a SegmentSize
     */
    static class SegmentSizeMenuItem extends JRadioButtonMenuItem {
        // Frame that owns this menu item
        private final MainFrame m_Frame;

        /**
         * Build a SegmentSizeMenuItem
         */
        public SegmentSizeMenuItem(MainFrame frame, String name, int size) {
            super(name);
            m_Frame = frame;
            // The size stored here is compared for equality with VolumeInfo.getSegmentSize() to
            // choose which radio item is selected.
            m_Size = size;
        }
        public int getSegmentSize() {
            return m_Size;
        }
        int m_Size;
    }





    /**
     * Change which menu items are enabled/disabled depending on the selection in the topology
     * tree.
     * @param volumeGroupInfo    The selected volume group.
     */
    private void setEnabledVolumeGroupMenuItems(VolumeGroupInfo volumeGroupInfo)  {
    	// Every volume in the group feeds the status flags and ownership checks below, and element
    	// 0 is read without a length check, so the group is expected to hold at least one volume.
    	VolumeInfo[] volumeInfos = null;
        boolean driveAvailable = false;

        DriveInfo[] driveInfos = m_StorageArrayInfo.getDriveInfos();

    	ControllerInfo[] controllers = m_StorageArrayInfo.getControllerInfos();

    	boolean controllerChange = false;

    	ControllerInfo firstManagerController = null;
    	ManagementObjectReference firstRef = null;
    	ManagementObjectReference secondRef = null;

    	// All items start enabled, and each check below only switches specific items off or back
    	// on, so the order of the checks decides the final state.
    	setAllMenuItems(m_MenuVolumeGroup, true); // start by enabling all items

        volumeInfos = m_StorageArrayInfo.getVolumeInfosInVolGroup(volumeGroupInfo.getVolumeGroupRef());

        FreeExtentInfo [] freeExtents = m_StorageArrayInfo.getFreeExtentInfosInVolGroup(volumeGroupInfo.getVolumeGroupRef());
        
    	// Check to see whether or not the create volume menu items should be enabled
        	if((m_StorageArrayInfo.isCapabilityEnabled(6)) && !volumeGroupInfo.getOffline() &&
        			(freeExtents != null) && (freeExtents.length != 0)){
	        	// Creating a volume needs capability 6, an online group and at least one free
	        	// extent; a null or empty free extent array takes the else branch.
	        	m_MenuItemCreateVol.setEnabled(true);
	        	m_ButtonCreateVolume.setEnabled(true);
	        	m_MenuItemVGCreateVolume.setEnabled(true);
        	}else{
        		// Only the volume group's create item is disabled here; the volume menu's create
        		// item and the toolbar button keep whatever state they already had.
        		m_MenuItemVGCreateVolume.setEnabled(false);
        	}

        // First do checks on state of each volume to decide what to disable

        boolean allVolumesAreOptimal = true;
        boolean oneVolumeIsOptimal = false;
        boolean oneVolumeIsFailed = false;

        // One pass sets three flags: any status of 1 sets oneVolumeIsOptimal, any status other
        // than 1 clears allVolumesAreOptimal, and status 3 sets oneVolumeIsFailed. For example,
        // statuses {1, 3} give false, true, true.
        for (int i= 0; i< volumeInfos.length; i++) {
        	int value =volumeInfos[i].getStatus().getValue();
        	if (value == 1) {
        		oneVolumeIsOptimal = true;
        	}
        	else {
        		allVolumesAreOptimal = false;
        	}
            if(value== 3) {
                oneVolumeIsFailed  = true;
            }
        }

        // If every volume is not optimal, disable some items
        if (allVolumesAreOptimal == false ) {
        	m_MenuChangeRaidLevel.setEnabled(false);
        	m_MenuItemAddFreeCap.setEnabled(false);
        	m_MenuItemDefragment.setEnabled(false);
        }
        // Else enable some items
        else if (allVolumesAreOptimal == true ) {
        	// Add free capacity and defragment are not re-enabled here because setAllMenuItems
        	// already enabled them; only the RAID level menu is set again explicitly.
        	m_MenuChangeRaidLevel.setEnabled(true);
        }

        // If no volume is optimal, disable some items
        if (oneVolumeIsOptimal == false ) {
        	m_MenuItemRedundancyVG.setEnabled(false);
        }

        // If there is no failed volume, then disable some items
        if(oneVolumeIsFailed==false) {
            // Revive stays enabled only when at least one volume reports status 3.
            m_MenuItemReviveVG.setEnabled(false);
        }

        // Now do other checks on volumeGroupInfo to decide what to disable
        if (volumeGroupInfo.getOffline()) {
        	// The offline check runs after the status checks, so for an offline group it overrides
        	// them, and only Online is left available among these items.
        	m_MenuChangeRaidLevel.setEnabled(false);
        	m_MenuChangeOwnership.setEnabled(false);
        	m_MenuItemAddFreeCap.setEnabled(false);
        	m_MenuItemDefragment.setEnabled(false);
        	m_MenuItemOfflineVG.setEnabled(false);
        	m_MenuItemOnlineVG.setEnabled(true);
        	m_MenuItemInitVG.setEnabled(false);
            m_MenuItemReviveVG.setEnabled(false);
        	m_MenuItemDeleteVG.setEnabled(false);
        } else {
        	m_MenuItemOnlineVG.setEnabled(false);
        	m_MenuItemOfflineVG.setEnabled(true);
        	m_MenuChangeOwnership.setEnabled(true);
        }

        // Reset the slot labels
        m_MenuItemSlotA.setText (Resource.getString ("MENU_ITEM_SLOTA") );
        m_MenuItemSlotB.setText (Resource.getString ("MENU_ITEM_SLOTB") );

        // Now check to see which menu item to enable
        // check to see if all of the volumes are owned by the same controller or not
        m_MenuItemSlotA.setSelected(false);
        m_MenuItemSlotB.setSelected(false);

    	// Compares each volume's current manager reference with that of the first volume and stops
    	// at the first mismatch. For example, managers A, A, B set controllerChange at index 2.
    	firstManagerController = volumeInfos[0].getCurrentManagerInfo();
    	firstRef = firstManagerController.getReference();

    	for (int i = 1; i < volumeInfos.length; i++) {
    		ControllerInfo secondController = volumeInfos[i].getCurrentManagerInfo();
    		secondRef = secondController.getReference();

    		if (secondRef.equals(firstRef) == false) {
    			controllerChange = true;
    			break;
    		}
    	}
    	// If all volumes have the same owner, select that controller
        if (controllerChange == false) {
    		// A slot outside 1 and 2 matches no case and leaves both radios unselected.
    		int pLocation = firstManagerController.getPhysicalLocation().getSlot();

            switch (pLocation) {
           	    case 1 :
           	    	m_MenuItemSlotA.setSelected(true);
                    break;
                case 2 :
                    m_MenuItemSlotB.setSelected(true);
                    break;
            }
        }

       // If all volumes share a preferred controller, mark it in that controller's menu item text

    	boolean volGroupPreferredChangeOwnership = false;

    	// Repeats the same comparison on preferred managers; the "preferred" label is applied only
    	// when every volume prefers the same controller, and the labels were reset just above so a
    	// stale marker from an earlier selection does not remain.
    	firstManagerController = volumeInfos[0].getPreferredManagerInfo();
    	firstRef = firstManagerController.getReference();

    	for (int i = 1; i < volumeInfos.length; i++)
    	{
    		ControllerInfo secondController = volumeInfos[i].getPreferredManagerInfo();
    		secondRef = secondController.getReference();

    		if (secondRef.equals(firstRef) == false)
    		{
    			volGroupPreferredChangeOwnership = true;
    			break;
    		}
    	}

    	if (volGroupPreferredChangeOwnership == false)
    	{
    		int pLocation2 = firstManagerController.getPhysicalLocation().getSlot();

    		switch (pLocation2)
    		{
    			case 1 :

    				m_MenuItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
    				break;
    			case 2 :
    				m_MenuItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
    				break;
    		}
    	}
        // Only enable change slot items if controllers are okay
        m_MenuItemSlotA.setEnabled(false);
        m_MenuItemSlotB.setEnabled(false);
        // A controller in slot 1 or 2 with status 1 that is active enables its slot item. The
        // first controller that fails the test disables the whole ownership menu and ends the
        // loop, so a slot enabled earlier remains enabled under a disabled parent menu. For
        // example, a good slot 1 controller followed by an inactive slot 2 controller leaves A
        // enabled and the ownership menu disabled.
        for(int i=0; i<controllers.length; i++){
        	if (controllers[i].getPhysicalLocation().getSlot() == 1 &&
        			controllers[i].getStatus().getValue() == 1 && controllers[i].getActive()) {

        		m_MenuItemSlotA.setEnabled(true);
        	} else if (controllers[i].getPhysicalLocation().getSlot() == 2 &&
        			controllers[i].getStatus().getValue() == 1 && controllers[i].getActive()) {

        		m_MenuItemSlotB.setEnabled(true);
        	} else {
        		m_MenuChangeOwnership.setEnabled(false);
        		break;
        	}
        }

        // Marks the radio for the group's RAID level 0, 1, 3 or 5, and any other value selects
        // nothing. Level 0 also disables the redundancy item, overriding the status check above.
        switch (volumeGroupInfo.getRaidLevel().getValue()) {
            case 0:
                m_MenuItemRaid0.setSelected(true);
                m_MenuItemRedundancyVG.setEnabled(false);
                break;
            case 1:
               m_MenuItemRaid1.setSelected(true);
                break;
            case 3:
                m_MenuItemRaid3.setSelected(true);
                break;

            case 5:
              m_MenuItemRaid5.setSelected(true);
                break;
        } // end switch on raid Level

        driveInfos = m_StorageArrayInfo.getDriveInfos();

        // Add free capacity remains enabled only if at least one drive in the array reports
        // available; the scan stops at the first such drive.
        for(int j=0; j<driveInfos.length; j++){
        	if(driveInfos[j].getAvailable()){
        		driveAvailable = true;
        		break;
        	}
        }
        if(!driveAvailable){
        	m_MenuItemAddFreeCap.setEnabled(false);
        }
    }



    /**
     * Set which menu items are enabled/disabled for a ghost volume.
     * @param ghostVolumeInfo    A GhostVolumeInfo object.
     */
    private void setEnabledVolumeMenuItems(GhostVolumeInfo ghostVolumeInfo) {
    	// A ghost volume allows only delete, plus associated components when the selection type is
    	// 25, so everything else in both menus is disabled first.
    	m_GhostVol = ghostVolumeInfo;
        setAllMenuItems(m_MenuVolume, false);
        if(m_PopupMenuVolume != null) {
	        setAllMenuItems(m_PopupMenuVolume,false);
        }
        m_MenuItemDeleteVol.setEnabled(true);
        if (this.m_PopupMenuItemVolumeDelete!=null) {
	        m_PopupMenuItemVolumeDelete.setEnabled(true);
        }
        // m_CurrentSelection is dereferenced here, so a selection must be recorded before this
        // method runs.
        if(m_CurrentSelection.getSelectionType() == 25) {
        	m_MenuItemAssociatedComponents.setEnabled(true);
	        if (this.m_PopupMenuItemVolumeViewComponents!=null) {
	        	m_PopupMenuItemVolumeViewComponents.setEnabled(true);
	        }
        }
    }

    /**
     *
     * Needs to enable or disable a great number of items
     */
    private void setEnabledVolumeMenuItems(VolumeInfo volumeInfo ) {

        // foundSize1 and foundSize2 record whether the array reports segment size transition
        // values 1 and 2. These decide whether the item before or after the current segment size
        // item is enabled.
        boolean foundSize1 = false;
        boolean foundSize2 = false;
        boolean matchFound = false;
        boolean matchFound2=false;

        ControllerInfo[] controllers = m_StorageArrayInfo.getControllerInfos();
        int pLocation, currentLocation, preferredLocation = -1;

        // The main volume menu starts fully enabled, then the snapshot items are set: disable and
        // recreate start disabled and create starts enabled, before the checks below narrow them
        // further.
        setAllMenuItems(m_MenuVolume, true);
        this.m_MenuItemAssociatedComponents.setEnabled(true);
		m_MenuItemDisableSnapshot.setEnabled(false);
		m_MenuItemReCreateSnapshot.setEnabled(false);
		m_MenuItemCreateSnapshot.setEnabled(true);
        m_VolumeInfo = volumeInfo;
       if (!m_VolumeInfo.isBaseVolume() && !m_VolumeInfo.isRepository()){
  		// Associated Components is only enabled for base and repository volumes.
  		m_MenuItemAssociatedComponents.setEnabled(false);
  		// Associated components applies only to base and repository volumes, so it is disabled in
  		// both menus for any other volume.
  		if(m_PopupMenuItemVolumeViewComponents!= null)
  			m_PopupMenuItemVolumeViewComponents.setEnabled(false);
       }

      // Increase capacity is disabled when the volume group state is not 0, and also, in the next
      // check, when no drive is free and the group has no free extents. Either condition alone is
      // enough.
      if(m_VolumeInfo.getVolumeGroupInfo().getVolumeGroupState()!= 0) {
        m_MenuItemIncreaseCapVol.setEnabled(false);
        if(m_PopupMenuItemVolumeIncreaseCapacity!=null){
         	m_PopupMenuItemVolumeIncreaseCapacity.setEnabled(false);
		}
      }
      if(( !IncreaseCapacityDialog.isAnyDriveFree(m_StorageArrayInfo )) &&(!m_VolumeInfo.getVolumeGroupInfo().getContainsFreeExtents())){
          m_MenuItemIncreaseCapVol.setEnabled(false);
  		if (m_PopupMenuItemVolumeIncreaseCapacity !=null){
          m_PopupMenuItemVolumeIncreaseCapacity.setEnabled(false);
		}
      }

        // If the Volume is offline, don't allow the user to take any other actions on the volume
        if (m_VolumeInfo.getOffline()) {
        	// An offline volume disables every item in both menus and returns early, so the slot,
        	// segment size and permission logic below never runs for it. In the popup, only view
        	// components is switched back on, and only when the popup exists.
        	setAllMenuItems(m_MenuVolume, false);
        	if (m_PopupMenuVolume !=null) {
	        	setAllMenuItems(m_PopupMenuVolume, false);
	        	if (m_PopupMenuItemVolumeViewComponents != null) {
	        		m_PopupMenuItemVolumeViewComponents.setEnabled(true);
	        	}
    		}
            return;
        }

        // For volume status 3, don't allow the user to initialize,
        // change the segment size or create a snapshot
        if(m_VolumeInfo.getStatus().getValue() == 3) {
        	// Status 3 disables initialize, segment size and create snapshot; otherwise the
        	// segment size menus are enabled here but may still be disabled below when no item
        	// matches the volume's size.
        	m_MenuItemFormatVol.setEnabled(false);
        	if (this.m_PopupMenuItemVolumeInitialize !=null) {
        		m_PopupMenuItemVolumeInitialize.setEnabled(false);
        	}
        	m_MenuSegmentSize.setEnabled(false);
        	if (m_PopupMenuVolumeSegmentSize !=null) {
        		m_PopupMenuVolumeSegmentSize.setEnabled(false);

        	}
        	m_MenuItemCreateSnapshot.setEnabled(false);
        	if(this.m_PopupMenuItemVolumeCreateSnapshotVolume!=null){
        		m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
        	}

        }else {
            m_MenuSegmentSize.setEnabled(true);
            if (m_PopupMenuVolumeSegmentSize!=null) {
            	m_PopupMenuVolumeSegmentSize.setEnabled(true);
            }
        }

       // Reset the slot labels
       m_MenuVolItemSlotA.setText(Resource.getString ("MENU_ITEM_SLOTA"));
       if (this.m_PopupMenuItemVolumeControllerA!=null) {
       		m_PopupMenuItemVolumeControllerA.setText(Resource.getString ("MENU_ITEM_SLOTA"));
       }
       m_MenuVolItemSlotB.setText (Resource.getString ("MENU_ITEM_SLOTB"));
       if (this.m_PopupMenuItemVolumeControllerB!=null) {
       	m_PopupMenuItemVolumeControllerB.setText(Resource.getString ("MENU_ITEM_SLOTB"));
       }


       // Slot labels were reset just above, so only the slot of the volume's preferred manager
       // carries the "preferred" text, in both the main and popup menus.
       preferredLocation = m_VolumeInfo.getPreferredManagerInfo().getPhysicalLocation().getSlot();
       switch (preferredLocation) {
        case 1 :

             m_MenuVolItemSlotA.setText(Resource.getString ("MENU_ITEM_SLOTA_PREFERRED") );
             if (this.m_PopupMenuItemVolumeControllerA!=null) {
                  m_PopupMenuItemVolumeControllerA.setText(Resource.getString ("MENU_ITEM_SLOTA_PREFERRED") );
             }
             break;
        case 2 :

             m_MenuVolItemSlotB.setText (Resource.getString ("MENU_ITEM_SLOTB_PREFERRED") );
             if (this.m_PopupMenuItemVolumeControllerB!=null) {
                  m_PopupMenuItemVolumeControllerB.setText (Resource.getString ("MENU_ITEM_SLOTB_PREFERRED") );
             }
             break;
       } //// End of preferred location determination

       // Now check to see which menu item to enable for the current slot


       currentLocation = m_VolumeInfo.getCurrentManagerInfo().getPhysicalLocation().getSlot();
       // Selects the radio for the current manager's slot. Unlike the volume group method, nothing
       // here clears the other radio first, and a slot other than 1 or 2 selects nothing.
       switch (currentLocation) {

       case 1 :
            m_MenuVolItemSlotA.setSelected(true);
            if (m_PopupMenuItemVolumeControllerA != null)
                 m_PopupMenuItemVolumeControllerA.setSelected(true);
            break;

        case 2 :
            m_MenuVolItemSlotB.setSelected(true);
            if (m_PopupMenuItemVolumeControllerB != null)
                 m_PopupMenuItemVolumeControllerB.setSelected(true);
            break;
       } //// End of current location determination


       // Only enable change slot items if controllers are okay
       m_MenuVolItemSlotA.setEnabled(false);
       m_MenuVolItemSlotB.setEnabled(false);
       if (m_PopupMenuItemVolumeControllerA != null)
            m_PopupMenuItemVolumeControllerA.setEnabled(false);
        if (m_PopupMenuItemVolumeControllerB != null)
            m_PopupMenuItemVolumeControllerB.setEnabled(false);

        // Uses the same controller test as the volume group method. The first controller outside
        // slots 1 and 2, or with a status other than 1, or inactive, disables both ownership menus
        // and stops the loop.
        for(int i=0; i<controllers.length; i++){
            pLocation = controllers[i].getPhysicalLocation().getSlot();
            if (pLocation == 1 &&
                    controllers[i].getStatus().getValue() == 1 && controllers[i].getActive()) {
                m_MenuVolItemSlotA.setEnabled(true);
                if (m_PopupMenuItemVolumeControllerA != null)
                     m_PopupMenuItemVolumeControllerA.setEnabled(true);
            } else if (pLocation == 2 &&
                    controllers[i].getStatus().getValue() == 1 && controllers[i].getActive())  {
                m_MenuVolItemSlotB.setEnabled(true);
                if (m_PopupMenuItemVolumeControllerB != null)
                     m_PopupMenuItemVolumeControllerB.setEnabled(true);
            } else {
                m_MenuVolChangeOwnership.setEnabled(false);
                if (m_PopupMenuVolumeControllerOwnership != null)
                     m_PopupMenuVolumeControllerOwnership.setEnabled(false);

                break;
            }
        }

        // Check which segment size transitions the array supports

        SegmentSizeTransition [] segSizeTrans = m_StorageArrayInfo.getFeatureParameters().getSegTransitions();
        // Only transition values 1 and 2 are recorded, and any other value is ignored.
        for(int i =0; i<segSizeTrans.length; i++) {
            if (segSizeTrans[i].getValue() == 1)
                foundSize1 = true;
            else if (segSizeTrans[i].getValue() == 2)
                foundSize2 = true;

        }

        // disable all the segment size menu items
       for (int i=0; i<m_MenuSegmentSize.getItemCount(); i++) {
            // Every segment size item is disabled before the matching item and its permitted
            // neighbours are enabled again below.
            m_MenuSegmentSize.getItem(i).setEnabled(false);
        }

        if (m_PopupMenuVolumeSegmentSize != null) {
             for (int i=0; i<m_PopupMenuVolumeSegmentSize.getItemCount(); i++){
                 m_PopupMenuVolumeSegmentSize.getItem(i).setEnabled(false);
             }
        }

          // Every item in the segment size menus is cast to SegmentSizeMenuItem, so any other item
          // type would throw ClassCastException here.
          int v_segSize=volumeInfo.getSegmentSize();
          for(int i=0; i<m_MenuSegmentSize.getItemCount(); i++) {
               SegmentSizeMenuItem ssizemenu = (SegmentSizeMenuItem) m_MenuSegmentSize.getItem(i);

			if(ssizemenu.getSegmentSize() == v_segSize) {
				ssizemenu.setSelected(true);
				matchFound=true;
				ssizemenu.setEnabled(true);
				// The matching item is selected and enabled. Transition 1 enables the item just
				// before it and transition 2 the item just after it, with bounds checks at either
				// end. For example, with four items, a match at index 2 and both transitions,
				// items 1, 2 and 3 end up enabled and item 0 stays disabled.
				if((foundSize1) && ((i-1)>-1))
					m_MenuSegmentSize.getItem(i-1).setEnabled(true);
				if((foundSize2) &&((i+1) < m_MenuSegmentSize.getItemCount()))
					m_MenuSegmentSize.getItem(i+1).setEnabled(true);
				break;
			}
        }

		// The popup segment size menu goes through the same matching and neighbour rules
		// independently, and keeps its own match flag.
		if(m_PopupMenuVolumeSegmentSize !=null) {
			for (int j=0; j< m_PopupMenuVolumeSegmentSize.getItemCount(); j++) {
			      SegmentSizeMenuItem ssizemenu =(SegmentSizeMenuItem)m_PopupMenuVolumeSegmentSize.getItem(j);
        		if (ssizemenu.getSegmentSize()== v_segSize) {
          			ssizemenu.setSelected(true);
					matchFound2=true;
					ssizemenu.setEnabled(true);
					if((foundSize1) && ((j-1)>-1))
	        			m_PopupMenuVolumeSegmentSize.getItem(j-1).setEnabled(true);
					if((foundSize2) && ((j+1)<m_PopupMenuVolumeSegmentSize.getItemCount()))
						m_PopupMenuVolumeSegmentSize.getItem(j+1).setEnabled(true);

			        break;
        		}
      		}
    	}

    	// If no item's size equals the volume's segment size, the whole menu is disabled; a match
    	// does not re-enable a menu that the status 3 branch disabled.
    	if(!matchFound){
    		m_MenuSegmentSize.setEnabled(false);
    	}

    	if(!matchFound2 && m_PopupMenuVolumeSegmentSize != null)
    		m_PopupMenuVolumeSegmentSize.setEnabled(false);


       // The volume's own permissions can still switch off create snapshot and initialize, even
       // after the checks above enabled them.
       if (!m_VolumeInfo.getPerms().getSnapShot()) {
   		// create snapshot
   		m_MenuItemCreateSnapshot.setEnabled(false);
	    	if(this.m_PopupMenuItemVolumeCreateSnapshotVolume!=null){
   	    	m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
	   	}
       }
    	if (!m_VolumeInfo.getPerms().getFormat()) {
    		m_MenuItemFormatVol.setEnabled(false);
    		if (this.m_PopupMenuItemVolumeInitialize !=null) {
    			m_PopupMenuItemVolumeInitialize.setEnabled(false);
    		}
    	}

		// Without premium feature 12, both recreate and create snapshot are disabled in both
		// menus; this is the last check, so it overrides every earlier setting of those items.
		if(!(m_StorageArrayInfo.isPremiumFeatureEnabled(12))){
    		// without premium feature 12, don't allow the snapshot items
   		m_MenuItemReCreateSnapshot.setEnabled(false);
	    	if(m_PopupMenuItemSnapshotRecreate!=null){
   	    	m_PopupMenuItemSnapshotRecreate.setEnabled(false);
	   		}
			m_MenuItemCreateSnapshot.setEnabled(false);
	    	if(this.m_PopupMenuItemVolumeCreateSnapshotVolume!=null){
   	    	m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
	   		}
		}
	}



}
