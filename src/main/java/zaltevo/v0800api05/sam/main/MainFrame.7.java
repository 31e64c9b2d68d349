/*
 * Keeps the enabled and selected states of a storage-management frame's menu bar, popup menus and
 * create-volume button in step with the current selection, which is a controller, a set of drives
 * or a ghost volume. Each private helper reads the selection's status values and flags and toggles
 * a menu-bar item together with its popup twin. Popup items are null-checked everywhere and
 * menu-bar items never are, so the bar must be built before any helper runs, while the popups may
 * be absent. setEnabled overrides the frame's own enabling: it blocks mouse input with the glass
 * pane while the frame is disabled, and it resyncs the controller radio items when the frame is
 * enabled again. m_StorageArrayInfo supplies the volume lists that the controller and drive checks
 * consult.
 */
package zaltevo.v0800api05.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0800api05.sam.PreferenceStoreProvider;
import zaltevo.v0800api05.sam.jal.ControllerInfo;
import zaltevo.v0800api05.sam.jal.DriveInfo;
import zaltevo.v0800api05.sam.jal.GhostVolumeInfo;
import zaltevo.v0800api05.sam.jal.StorageArrayInfo;
import zaltevo.v0800api05.sam.jal.StorageArrayListener;
import zaltevo.v0800api05.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SelectionListener;
import zaltevo.v0800api05.symbol.IOInterfaceType;
import zaltevo.v0800api05.symbol.VolumeGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.ChangeListener;

public class MainFrame extends JFrame implements ManagementAppV2,
SelectionListener, StorageArrayListener,LaunchPopupListener, PreferenceStoreProvider, ChangeListener 
{
	/**
	 * Read without a null test by the controller check for status value 3 and by the drive check
	 * for any drive in a volume group, so it must be set before those paths run.
	 */
	StorageArrayInfo m_StorageArrayInfo = null;
	
	/** The selected controller. This member variable is used to keep track of
	 *  the selected controller 
	 */
	ControllerInfo m_SelectedController = null;
	
	// member variables that represent the various menu items of this menu bar
	JMenuItem	m_MenuItemAssociatedComponents;
	/**
	 * setEnabledRepositoryMenuItems enables this item and disables the next one whenever a ghost
	 * volume is selected.
	 */
	JMenuItem	m_MenuItemViewGotoSnapshotVolume;	
	JMenuItem	m_MenuItemViewGotoRepositoryVolume;	

	JMenuItem	m_MenuItemVGCreateVolume;
	JMenuItem	m_MenuItemCreateVol;

	// member variables that represent the various menu items of controller, menu
	JMenu		m_MenuController;
	JMenu			m_MenuControllerPlace;
	JMenuItem	    m_MenuItemOnlineCtrl;
	JMenuItem	    m_MenuItemOfflineCtrl;
	JMenu			m_MenuControllerState;
	/**
	 * setEnabled and setEnabledControllerMenuItems select exactly one of this pair to match the
	 * quiesced flag, and the latter also disables whichever one is selected.
	 */
	JRadioButtonMenuItem	    m_MenuItemQuiesceCtrl;
	JRadioButtonMenuItem	    m_MenuItemUnQuiesceCtrl;
	
	JMenu			m_MenuControllerChange;
	JMenuItem	    m_MenuItemActive;
	JMenuItem	    m_MenuItemControllerLoopID;

	JMenuItem	m_MenuItemRunDiagCtrl;
	
	JMenuItem	m_MenuItemPropertiesCtrl;

	// member variables that represent the various menu items of drive, menu
	JMenu		m_MenuDrive;
	JMenuItem	m_MenuItemLocateDrive;
	JMenuItem	m_MenuItemSetSpareDrive;
	JMenuItem	m_MenuItemUnsetSpareDrive;

	JMenuItem	m_MenuItemFailDrive;
	JMenuItem	m_MenuItemReviveDrive;
	JMenuItem	m_MenuItemReconstructDrive;
	JMenuItem	m_MenuItemInitializeDrive;
	
	JMenuItem	m_MenuItemPropertiesDrive;

	// objects of type JButton representing the create volume functionality
	JButton   m_ButtonCreateVolume;
	
	/**
	 * Created once per frame and reused across every disable/enable cycle: setEnabled(false)
	 * attaches it to the glass pane and setEnabled(true) detaches it.
	 */
	GlassMouseListener m_GlassMouseListener = new GlassMouseListener (this);
	
	// popup menu for repositories
	JMenu m_PopupMenuRepository;
	JMenuItem m_PopupMenuItemRepositoryComponents;
	JMenuItem m_PopupMenuItemRepositoryGotoSnapshotVol;

	// The selected Ghost Volume
	GhostVolumeInfo m_GhostVol;
		
	// popup menu for controllers
	JMenu m_PopupMenuController;
	/**
	 * The popup twins below are all guarded by null tests wherever they are used, so each
	 * controller, drive and repository popup item is optional.
	 */
	JMenuItem m_PopupMenuItemControllerComponents;

	JMenu	     m_PopupMenuControllerPlace;
	JMenuItem    m_PopupMenuItemControllerOnline;
	JMenuItem    m_PopupMenuItemControllerOffline;

	JMenu	     m_PopupMenuControllerDataTransfer;
	JMenuItem    m_PopupMenuItemControllerEnable;
	JMenuItem    m_PopupMenuItemControllerDisable;

	JMenu	    m_PopupMenuControllerChange;
	JMenuItem    m_PopupMenuItemControllerModeToActive;
	JMenuItem    m_PopupMenuItemControllerPreferredID;

	JMenuItem    m_PopupMenuItemControllerRunDiagnostics;
	JMenuItem    m_PopupMenuItemControllerProperties;


	// popup menu for Drives
	JMenu m_PopupMenuDrive;
	JMenuItem m_PopupMenuItemDriveComponents;

	JMenuItem m_PopupMenuItemDriveCreateVol;

	JMenuItem m_PopupMenuItemDriveLocate;
	JMenuItem m_PopupMenuItemDriveHotSpareAssign;
	JMenuItem m_PopupMenuItemDriveHotSpareUnassign;

	JMenuItem m_PopupMenuItemDriveFail;
	JMenuItem m_PopupMenuItemDriveRevive;
	JMenuItem m_PopupMenuItemDriveReconstruct;
	JMenuItem m_PopupMenuItemDriveInitialize;

	JMenuItem 	m_PopupMenuItemDriveProperties;

	/**
	 * Overrides JFrame.setEnabled. While the frame is disabled, the visible glass pane with
	 * m_GlassMouseListener attached takes mouse events over the content. When the frame is
	 * enabled, the controller radio items are first refreshed from m_SelectedController.
	 * super.setEnabled runs only after the glass pane has been switched.
	 */
	public void setEnabled (boolean enable)
	{
		JComponent glassPane = (JComponent) getRootPane().getGlassPane();
		if (enable)
		{		
			glassPane.removeMouseListener(m_GlassMouseListener);	
			glassPane.setVisible(false);
			
			if( m_SelectedController != null )
			{
				// before the frame representing this menu bar is enabled
				// alter the state of the selected controller items
				if (m_SelectedController.getActive())
				{
					m_MenuItemActive.setSelected(true);			
					if( m_PopupMenuItemControllerModeToActive != null ) 
						m_PopupMenuItemControllerModeToActive.setSelected(true);
				}
					
							
				// Only the item matching the current state is selected here and nothing is
				// explicitly deselected; a controller that is not active leaves m_MenuItemActive
				// as it was.
				if(m_SelectedController.getQuiesced())
				{
					m_MenuItemQuiesceCtrl.setSelected(true);
					if( m_PopupMenuItemControllerDisable != null ) 
						m_PopupMenuItemControllerDisable.setSelected(true);
				}
				else
				{
					m_MenuItemUnQuiesceCtrl.setSelected(true);
					if( m_PopupMenuItemControllerEnable != null ) 
						m_PopupMenuItemControllerEnable.setSelected(true);
				}
			}
		}
		else
		{
			glassPane.addMouseListener(m_GlassMouseListener);
			glassPane.setVisible(true);
		}
		
		super.setEnabled (enable);
	}

	/** Enables or disables the controller menu items based on the status,
	 *  the active mode and the quiesced state of the specified controller.
	 */
	private void setEnabledControllerMenuItems (ControllerInfo controllerState)
	{
		// Status value 3 short-circuits the method: every controller item in the bar and popup,
		// plus Associated Components, is turned off. The only other change is to select the Active
		// item if this controller is the current manager of some volume. Example: for volumes A
		// and B where B's manager reference equals this controller's, m_MenuItemActive ends
		// selected but disabled, and none of the later steps run.
		if(controllerState.getStatus().getValue() == 3 )
		{
			setAllMenuItems (m_MenuController, false);
			if( m_PopupMenuController != null )	setAllMenuItems( m_PopupMenuController, false );
			
			m_MenuItemAssociatedComponents.setEnabled( false );

			// mark the controller as active if it currently manages any volume
			VolumeInfo[] volInfo = m_StorageArrayInfo.getVolumeInfos();
			for( int nCntr = 0; nCntr < volInfo.length; nCntr++)
			{
				// References are compared with equals and the loop stops at the first match; an
				// empty volume array leaves the Active item unchanged.
				if(volInfo[nCntr].getCurrentManagerInfo().getReference().equals( controllerState.getReference()))
				{
					m_MenuItemActive.setSelected( true );
					if( m_PopupMenuItemControllerModeToActive != null ) 
						m_PopupMenuItemControllerModeToActive.setSelected( true );
					break;				
				}
			}
			return;
		}

		// Status values 1 and 2 set the online/offline pair to opposite states; any other value
		// except 3 skips both branches and keeps those items as they were before the common steps
		// below.
		if(controllerState.getStatus().getValue() == 1 )
		{
			m_MenuItemOnlineCtrl.setEnabled(false); 
			if( m_PopupMenuItemControllerOnline != null ) m_PopupMenuItemControllerOnline.setEnabled(false); 
			
			m_MenuItemOfflineCtrl.setEnabled(true);
			if( m_PopupMenuItemControllerOffline != null ) m_PopupMenuItemControllerOffline.setEnabled(true);
			
			m_MenuControllerChange.setEnabled( true );
			if( m_PopupMenuControllerChange != null ) m_PopupMenuControllerChange.setEnabled( true );
			

			// Only the first host interface decides the loop-ID item: interface type value 2
			// enables it, value 1 disables it, and any other value leaves it unchanged.
			IOInterfaceType iface = controllerState.getHostInterfaces()[0].getInterfaceType(); 
			if(iface.getValue() == 2)
			{
				m_MenuItemControllerLoopID.setEnabled(true);
				if( m_PopupMenuItemControllerPreferredID != null ) m_PopupMenuItemControllerPreferredID.setEnabled(true);
			}
			else if(iface.getValue() == 1)
			{
				m_MenuItemControllerLoopID.setEnabled(false);
				if( m_PopupMenuItemControllerPreferredID != null ) m_PopupMenuItemControllerPreferredID.setEnabled(false);
			}
			
			m_MenuItemRunDiagCtrl.setEnabled(true);
			
			m_MenuControllerState.setEnabled( true );
			if( m_PopupMenuItemControllerRunDiagnostics != null ) m_PopupMenuItemControllerRunDiagnostics.setEnabled(true);
			if( m_PopupMenuControllerDataTransfer != null ) m_PopupMenuControllerDataTransfer.setEnabled( true );
		}
		else if (controllerState.getStatus().getValue() == 2)
		{
			m_MenuItemOnlineCtrl.setEnabled(true); 
			if( m_PopupMenuItemControllerOnline != null ) m_PopupMenuItemControllerOnline.setEnabled(true); 
			
			m_MenuItemOfflineCtrl.setEnabled(false);
			if( m_PopupMenuItemControllerOffline != null ) m_PopupMenuItemControllerOffline.setEnabled(false);
			
			m_MenuControllerState.setEnabled( false );
			if( m_PopupMenuControllerDataTransfer != null ) m_PopupMenuControllerDataTransfer.setEnabled( false );
		}

		// From here on, every status other than 3 shares the same steps: components on, then the
		// active-mode, quiesce, place and properties items driven by the controller's flags.
		m_MenuItemAssociatedComponents.setEnabled( true );
		if( m_PopupMenuItemControllerComponents != null ) m_PopupMenuItemControllerComponents.setEnabled(true);
		
		// For an active controller the Active item is selected and disabled; otherwise it is
		// deselected and enabled. Run Diagnostics follows the same flag, so a controller that is
		// not active ends with it disabled even after the status-1 branch enabled it.
		if (controllerState.getActive())
		{
			m_MenuItemActive.setSelected( true );			
			m_MenuItemActive.setEnabled( false );			
			if( m_PopupMenuItemControllerModeToActive != null )
			{
				m_PopupMenuItemControllerModeToActive.setSelected( true );
				m_PopupMenuItemControllerModeToActive.setEnabled( false );
			}
			
			m_MenuItemRunDiagCtrl.setEnabled(true);
			if( m_PopupMenuItemControllerRunDiagnostics != null ) m_PopupMenuItemControllerRunDiagnostics.setEnabled(true);
		}
		else
		{
			m_MenuItemActive.setSelected(false);
			m_MenuItemActive.setEnabled( true );
			if( m_PopupMenuItemControllerModeToActive != null )
			{
				m_PopupMenuItemControllerModeToActive.setSelected( false );
				m_PopupMenuItemControllerModeToActive.setEnabled( true );
			}
			m_MenuItemRunDiagCtrl.setEnabled(false);
			if( m_PopupMenuItemControllerRunDiagnostics != null ) m_PopupMenuItemControllerRunDiagnostics.setEnabled(false);
		}
		
		        
        // Quiesce and Unquiesce stay mutually exclusive: the item matching the current state is
        // selected and disabled, the other is enabled, and the popup Disable/Enable pair mirrors
        // them.
        if (controllerState.getQuiesced())
        {
			m_MenuItemQuiesceCtrl.setSelected(true);
			m_MenuItemUnQuiesceCtrl.setSelected(false);
			
			m_MenuItemQuiesceCtrl.setEnabled(false);
			m_MenuItemUnQuiesceCtrl.setEnabled(true);
			
			if( m_PopupMenuItemControllerDisable != null ) m_PopupMenuItemControllerDisable.setSelected(true);
			if( m_PopupMenuItemControllerEnable != null ) m_PopupMenuItemControllerEnable.setSelected(false);
			
			if( m_PopupMenuItemControllerDisable != null ) m_PopupMenuItemControllerDisable.setEnabled(false);
			if( m_PopupMenuItemControllerEnable != null ) m_PopupMenuItemControllerEnable.setEnabled(true);
        }
        else
        {
			m_MenuItemQuiesceCtrl.setSelected(false);
			m_MenuItemUnQuiesceCtrl.setSelected(true);
			
			m_MenuItemQuiesceCtrl.setEnabled(true);
			m_MenuItemUnQuiesceCtrl.setEnabled(false);
			
			if( m_PopupMenuItemControllerDisable != null ) m_PopupMenuItemControllerDisable.setSelected(false);
			if( m_PopupMenuItemControllerEnable != null ) m_PopupMenuItemControllerEnable.setSelected(true);
			
			if( m_PopupMenuItemControllerDisable != null ) m_PopupMenuItemControllerDisable.setEnabled(true);
			if( m_PopupMenuItemControllerEnable != null ) m_PopupMenuItemControllerEnable.setEnabled(false);
        }
        	
        m_MenuControllerPlace.setEnabled( true );	
        m_MenuItemPropertiesCtrl.setEnabled(true);
        
        if( m_PopupMenuControllerPlace != null ) m_PopupMenuControllerPlace.setEnabled( true );	
        if( m_PopupMenuItemControllerProperties != null ) m_PopupMenuItemControllerProperties.setEnabled(true);	
	}
	

	/** Enables or disables the drive menu items based on the specified drives.
	 *  This method is used to enable the menu items by determining the
	 *  appropriate selections.
	 */
	private void setEnabledDriveMenuItems (DriveInfo[] driveSelections)
	{
		// first enable all the menu items and then apply the criteria
		// to disable them
		setAllMenuItems (m_MenuDrive, true);

		// With more than one drive, Properties, Fail and Associated Components stay off for the
		// whole selection, because none of the per-drive steps below ever turns them back on.
		if(driveSelections.length > 1){
			m_MenuItemPropertiesDrive.setEnabled(false);
			m_MenuItemFailDrive.setEnabled(false);
			
			m_MenuItemAssociatedComponents.setEnabled( false );
			if( m_PopupMenuItemDriveComponents != null ) m_PopupMenuItemDriveComponents.setEnabled( false );
			if( m_PopupMenuItemDriveFail != null ) m_PopupMenuItemDriveFail.setEnabled( false );
			if( m_PopupMenuItemDriveProperties != null ) m_PopupMenuItemDriveProperties.setEnabled( false );
		}else{
			m_MenuItemAssociatedComponents.setEnabled( true );			
		}
		
		DriveInfo drive = null;

		int driveCounter;
		// Drives are checked in order and each rule looks only at the current drive. Most rules
		// only disable, but Set Spare, Unset Spare and the create-volume items can be enabled by a
		// later drive after an earlier drive switched them off.
		for(driveCounter=0; driveCounter<driveSelections.length; driveCounter++){
			// A null or removed entry ends the loop early with driveCounter below the array
			// length, which sends the method to the tail that disables the whole drive menu.
			if(driveSelections[driveCounter] == null) break;
			if(driveSelections[driveCounter].getRemoved()) break;
		    drive = driveSelections[driveCounter];
		
			if(drive.getHotSpare()){
				m_MenuItemUnsetSpareDrive.setEnabled(true);
				m_MenuItemSetSpareDrive.setEnabled(false);
				m_MenuItemInitializeDrive.setEnabled(false);
				
				if( m_PopupMenuItemDriveHotSpareAssign != null ) m_PopupMenuItemDriveHotSpareAssign.setEnabled( false );
				if( m_PopupMenuItemDriveInitialize != null ) m_PopupMenuItemDriveInitialize.setEnabled( false );
				
				// A hot spare that belongs to a volume group keeps Unset Spare off in both menus.
				if(drive.getVolumeGroupInfo() != null ){
					m_MenuItemUnsetSpareDrive.setEnabled(false);
					if( m_PopupMenuItemDriveHotSpareUnassign != null ) m_PopupMenuItemDriveHotSpareUnassign.setEnabled( false );
				}
			}else{
				m_MenuItemSetSpareDrive.setEnabled(true);				
				m_MenuItemUnsetSpareDrive.setEnabled(false);				
				if( m_PopupMenuItemDriveHotSpareUnassign != null ) m_PopupMenuItemDriveHotSpareUnassign.setEnabled( false );
			}

		    
			// Status value 1 turns off Reconstruct and Revive; value 3 only blocks spare
			// assignment; any other value blocks both spare assignment and Fail.
			if( drive.getStatus().getValue() == 1 ) {
				m_MenuItemReconstructDrive.setEnabled(false);
				m_MenuItemReviveDrive.setEnabled(false);
				
				if( m_PopupMenuItemDriveReconstruct != null ) m_PopupMenuItemDriveReconstruct.setEnabled( false );
				if( m_PopupMenuItemDriveRevive != null ) m_PopupMenuItemDriveRevive.setEnabled( false );
			} else if ( drive.getStatus().getValue() == 3 ) {
				m_MenuItemSetSpareDrive.setEnabled(false);
				
				if( m_PopupMenuItemDriveHotSpareAssign != null ) m_PopupMenuItemDriveHotSpareAssign.setEnabled( false );
			} else {
				m_MenuItemSetSpareDrive.setEnabled(false);
				m_MenuItemFailDrive.setEnabled(false);
				
				if( m_PopupMenuItemDriveHotSpareAssign != null ) m_PopupMenuItemDriveHotSpareAssign.setEnabled( false );
				if( m_PopupMenuItemDriveFail != null ) m_PopupMenuItemDriveFail.setEnabled( false );
				
			}
			if( drive.getOffline() )
			{
				m_MenuItemLocateDrive.setEnabled( false );
				m_MenuItemSetSpareDrive.setEnabled( false );
				m_MenuItemUnsetSpareDrive.setEnabled( false );
				m_MenuItemReconstructDrive.setEnabled( false );
				
				if( m_PopupMenuItemDriveLocate != null ) m_PopupMenuItemDriveLocate.setEnabled( false );
				if( m_PopupMenuItemDriveHotSpareAssign != null ) m_PopupMenuItemDriveHotSpareAssign.setEnabled( false );
				if( m_PopupMenuItemDriveHotSpareUnassign != null ) m_PopupMenuItemDriveHotSpareUnassign.setEnabled( false );
				if( m_PopupMenuItemDriveReconstruct != null ) m_PopupMenuItemDriveReconstruct.setEnabled( false );
			}
			
			// An available drive enables volume creation, including the button, and blocks
			// Reconstruct; an unavailable drive blocks spare assignment and Create Volume.
			if(drive.getAvailable()){
				m_MenuItemReconstructDrive.setEnabled(false);
				if( m_PopupMenuItemDriveReconstruct != null ) m_PopupMenuItemDriveReconstruct.setEnabled( false );
				
				m_MenuItemVGCreateVolume.setEnabled(true);
				m_MenuItemCreateVol.setEnabled(true);
				
				m_ButtonCreateVolume.setEnabled(true);
			}
			else{
				m_MenuItemSetSpareDrive.setEnabled(false);
				m_MenuItemCreateVol.setEnabled(false);
				
				if( m_PopupMenuItemDriveCreateVol != null ) m_PopupMenuItemDriveCreateVol.setEnabled( false );
				m_ButtonCreateVolume.setEnabled(false);
				if( m_PopupMenuItemDriveHotSpareAssign != null ) m_PopupMenuItemDriveHotSpareAssign.setEnabled( false );
			}
		
			// Initialize survives only for a drive that is offline and whose status value is not
			// 3; for example, an online drive always ends with it disabled.
			if(!drive.getOffline() || drive.getStatus().getValue() == 3 ){
				m_MenuItemInitializeDrive.setEnabled(false);
				if( m_PopupMenuItemDriveInitialize != null ) m_PopupMenuItemDriveInitialize.setEnabled( false );
			}
			
			// Reconstruct stays enabled only if the drive is in a volume group and none of that
			// group's volumes has status value 3. A drive with no group, or a group containing
			// such a volume, disables it; a null volume list leaves it as the earlier steps set
			// it.
			VolumeGroup volGrp = driveSelections[driveCounter].getVolumeGroupInfo();
			if(volGrp != null)
			{
				VolumeInfo [] volumes = m_StorageArrayInfo.getVolumeInfosInVolGroup( volGrp.getVolumeGroupRef() );
				if( volumes != null)
				{
					for(int volumeCounter =0; volumeCounter< volumes.length; volumeCounter++){
						if( volumes[volumeCounter].getStatus().getValue()== 3 ) {
							m_MenuItemReconstructDrive.setEnabled(false);
							if( m_PopupMenuItemDriveReconstruct != null ) m_PopupMenuItemDriveReconstruct.setEnabled( false );
							break;
						}
					}
				}
			}
		    else
		    {
		        m_MenuItemReconstructDrive.setEnabled(false);
		        if( m_PopupMenuItemDriveReconstruct != null ) m_PopupMenuItemDriveReconstruct.setEnabled( false );
		    }
		}

		// all selected drives were processed
		if(driveCounter >= driveSelections.length) return;
		
		// disable the menu if a selected drive is missing or removed.
		setAllMenuItems (m_MenuDrive, false);
		// The popup drive menu is bulk-set only on this path; on the normal path its items are
		// changed one at a time and are only ever switched off.
		if( m_PopupMenuDrive != null ) setAllMenuItems( m_PopupMenuDrive, false );
	}


	/** Enables or disables the repository menu items based on the specified ghost volume.
	 */
	private void setEnabledRepositoryMenuItems (GhostVolumeInfo gv)
	{
		// The ghost volume is stored before any menu work. Every popup repository item is then
		// switched off, and only Go To Snapshot and Components are turned back on.
		m_GhostVol = gv;
		if (m_PopupMenuRepository != null)
		{
			setAllMenuItems (m_PopupMenuRepository, false);
		}

		m_MenuItemAssociatedComponents.setEnabled (true);

		m_MenuItemViewGotoSnapshotVolume.setEnabled (true);
		m_MenuItemViewGotoRepositoryVolume.setEnabled (false);
		if( m_PopupMenuItemRepositoryGotoSnapshotVol != null ) 
				m_PopupMenuItemRepositoryGotoSnapshotVol.setEnabled( true );

		if( m_PopupMenuItemRepositoryComponents != null ) 
				m_PopupMenuItemRepositoryComponents.setEnabled( true );
	}
}
