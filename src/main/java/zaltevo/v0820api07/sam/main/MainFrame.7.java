package zaltevo.v0820api07.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0820api07.sam.FeatureBrokerInterface;
import zaltevo.v0820api07.sam.PreferenceStore;
import zaltevo.v0820api07.sam.PreferenceStoreProvider;
import zaltevo.v0820api07.sam.configuration.ConfigViewExecutor;
import zaltevo.v0820api07.sam.configuration.ConfigurationView;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayEvent;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayListener;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0820api07.sam.mapping.MappingExecutor;
import zaltevo.v0820api07.sam.mapping.MappingView;
import zaltevo.v0820api07.sam.util.IconFrameHelpBroker;
import zaltevo.v0820api07.sam.util.LaunchPopupListener;
import zaltevo.v0820api07.sam.util.SelectionEvent;
import zaltevo.v0820api07.sam.util.SelectionListener;
import zaltevo.v0820api07.symbol.AbstractVolRef;
import zaltevo.v0820api07.symbol.VolumeStatus;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Image;

import javax.help.DefaultHelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

/**
 * Receives facade refresh events and selection changes and keeps the menus, toolbar and both views
 * in step with the current storage array info.
 */
public class MainFrame extends JFrame
    implements ManagementAppV2, 
               SelectionListener, 
               StorageArrayListener,
               LaunchPopupListener,
               PreferenceStoreProvider, 
               ChangeListener
{
	/**
	 * True while a refresh update is queued or running on the Swing thread. It is read by notify
	 * to serialise refreshes.
	 */
	boolean m_IsNotifyRunning = false;
	Cursor m_WaitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	JPanel m_MiddlePanel;
	JSplitPane m_SplitPane;
	public StorageArrayFacade m_StorageArrayFacade = null;
	StorageArrayInfo m_StorageArrayInfo = null;
        ButtonGroup m_SegmentSizeGroup = new ButtonGroup();
	boolean m_IsRunning = true;
	IconFrameHelpBroker m_MainHelpBroker = null;
	MenuAndToolBarListener m_MenuAndToolBarListener;
	ConfigurationView m_ConfigurationView;
	ConfigViewExecutor m_ConfigExecutor;
	SelectionEvent m_CurrentSelection = null;
	public MappingView m_MappingView;
	MappingExecutor m_MappingExecutor;
	/**
	 * Compared with "Mapping View" in notify to decide whether to repost the mapping selection.
	 */
	String m_CurrentView = " ";
	
	JMenuBar               m_JMenuBar;
	JMenuItem		        m_MenuItemAutoConfig, m_MenuItemFeatureDisable, m_MenuRLSData,
		                    m_MenuItemRedistVolumes, m_MenuItemFindNext;
	JMenu                  m_MenuVolumeGroup, m_MenuVolume;
	JMenuItem		m_MenuItemRMCreate;
	JMenu                  m_MenuRMChange;
	JMenuItem		m_MenuItemRMChangeModeToPrimary, m_MenuItemRMChangeModeToSecondary,
				        m_MenuItemRMChangeSyncPriority, m_MenuItemRMRemoveMirrorRelationship;
	JMenu                  m_MenuSegmentSize, m_MenuController, m_MenuDrive;
        RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();
	JToolBar         m_ToolBar;
	JButton         m_ButtonCreateVolume;
	TwoStateAnimatedButton                  m_ButtonRecover;
	JToggleButton          m_ButtonConfigView, m_ButtonMappingView;
	ButtonGroup            m_ViewGroup = new ButtonGroup();
	PreferenceStore        m_PreferenceStore;
	FeatureBrokerInterface 	m_FeatureBroker = null;
	//popupmenus
	GlassMouseListener      m_GlassMouseListener = new GlassMouseListener(this);
	/**
	 * Set at the very end of dispose and checked by imageUpdate.
	 */
	private boolean         m_MainFrameDisposed = false;
	JMenu                  m_PopupMenuVolumeSegmentSize;
	ButtonGroup            m_PopupVolumeSegmentSizeGroup;
	JMenu                  m_PopupMenuVolume;
	JMenuItem		       m_PopupMenuItemVolumeCreateMirrorVolume;
	VolumeInfo             m_VolumeInfo;
 
	JMenuItem		       m_PopupMenuItemMirrorChangeModeToPrimary,
				               m_PopupMenuItemMirrorChangeModeToSecondary,
				               m_PopupMenuItemMirrorChangeSyncPriority,
				               m_PopupMenuItemMirrorRemoveMirrorRelationship;
	JMenu                  m_PopupMenuSnapshot;
	SnapshotVolumeInfo     m_SnapshotInfo;
	JMenu                  m_PopupMenuRepository;
	private VolumeInfo     m_RepositoryVol;
        private GhostVolumeInfo m_GhostVol;
	private VolumeGroupInfo m_VolumeGroup;
	private MirrorProxyVolumeInfo m_MirrorVolume;
	JMenu                  m_PopupMenuController;
	ControllerInfo         m_ControllerInfo;
	JMenu                  m_PopupMenuDrive;
	DriveInfo[]            m_DriveInfo;
	JMenuItem		m_MenuItemSAConfigureAuto, m_MenuItemSAFeatureDisable, m_MenuItemSARedistVolumes, m_MenuItemSARLSData;
	JMenu                  m_PopupMenuSA;
	JMenuItem               m_PopupMenuItemSACreateVolume;
	JMenuItem		       m_PopupMenuItemSAConfigurationAutomatic, m_PopupMenuItemSAFeaturesDisable, m_PopupMenuItemSARedistVolumes, m_PopupMenuItemSARLSDiag;

	/**
	 * Called by the system to cause the renderer to clean up/dispose of
	 * JFC resources.
	 */
        public void dispose()
        {

               Container dispCon = this.getContentPane();
               //now clean up the other stuff.
               JComponent jPanel = (JComponent)(this.getRootPane().getGlassPane());
               // The glass pane listener is detached before the field is nulled, since the glass
               // pane outlives this reference.
               jPanel.removeMouseListener(m_GlassMouseListener);
               m_GlassMouseListener = null;
               if (m_MenuAndToolBarListener != null) {
                       // The menu and toolbar listener is stopped before the GUI components are
                       // removed.
                       m_MenuAndToolBarListener.stop();
               }//end if
               if(dispCon != null)
               {
                      removeGUIComponents(dispCon);
               }
               if(m_StorageArrayFacade != null)
               {
	              // Lazy update is switched back on before this frame stops listening to the
	              // facade.
	              m_StorageArrayFacade.setEnabledLazyUpdate(true);
                      m_StorageArrayFacade.removeStorageArrayListener(this);
                      m_StorageArrayFacade = null;

               }
               

		//lets remove the popup (menu) listeners.
		m_MenuVolumeGroup.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		m_MenuVolume.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		m_MenuController.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		m_MenuDrive.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		if(m_PopupMenuVolume != null)
		{
			m_PopupMenuVolume.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		}
		if(m_PopupMenuSnapshot != null)
		{
			m_PopupMenuSnapshot.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		}
		if(m_PopupMenuRepository != null)
		{
			m_PopupMenuRepository.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		}
		if(m_PopupMenuController != null)
		{
			m_PopupMenuController.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		}
		if(m_PopupMenuDrive != null)
		{
			m_PopupMenuDrive.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		}
		if(m_PopupMenuSA != null)
		{
			m_PopupMenuSA.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
		}
                m_RemoveSubmenuListener = null;
	     if (m_FeatureBroker != null) {
	           m_FeatureBroker.setParentWindow(null);
                   m_FeatureBroker = null;
	      }//end if
	    //clean up the itemlisteners.
	    for(;m_MenuSegmentSize.getItemCount() > 0;)
	    {
	    	((JMenuItem)m_MenuSegmentSize.getItem(0)).removeActionListener(m_MenuAndToolBarListener);
	    	m_SegmentSizeGroup.remove(((JMenuItem)m_MenuSegmentSize.getItem(0)));
	    	m_MenuSegmentSize.remove(0);
	    }
	    m_SegmentSizeGroup = null;
	    if(m_PopupMenuVolumeSegmentSize != null)
	    {	    	
		    for(;m_PopupMenuVolumeSegmentSize.getItemCount() > 0;)
		    {
		    	((JMenuItem)m_PopupMenuVolumeSegmentSize.getItem(0)).removeActionListener(m_MenuAndToolBarListener);
		    	if(m_PopupVolumeSegmentSizeGroup != null)
		    	{	    		
		    		m_PopupVolumeSegmentSizeGroup.remove(((JMenuItem)m_PopupMenuVolumeSegmentSize.getItem(0)));
				}
		    	m_PopupMenuVolumeSegmentSize.remove(0);
		    }
	    }
	    if(m_PopupVolumeSegmentSizeGroup != null)
	    {	    		
	    	m_PopupVolumeSegmentSizeGroup = null;
		}

		m_PreferenceStore = null;
	    m_MenuAndToolBarListener = null;
               m_MiddlePanel = null;
               m_SplitPane = null;
               m_StorageArrayFacade = null;
               m_StorageArrayInfo = null;
 	      ((DefaultHelpBroker)m_MainHelpBroker).setDisplayed(false);
	      m_MainHelpBroker.dispose();
	    m_MainHelpBroker = null;
	    m_ConfigurationView = null;
	    m_ConfigExecutor = null;
	    m_MappingView = null;
	    m_MappingExecutor = null;
            m_ToolBar = null;
            m_ButtonCreateVolume = null;
            m_ButtonConfigView = null;
            m_ButtonMappingView = null;
            m_ButtonRecover.dispose();
	    m_ViewGroup = null;
	    m_CurrentSelection = null;
        m_WaitCursor = null;
		m_JMenuBar = null;
	    m_ControllerInfo = null;
	    m_DriveInfo = null;
	    m_VolumeInfo = null;
		m_SnapshotInfo = null;
	    m_RepositoryVol = null;
            m_GhostVol = null;
		m_VolumeGroup = null;
	   super.dispose();
	   // Set only after super.dispose returns. Image updates that arrive during super.dispose
	   // still reach the superclass.
	   m_MainFrameDisposed = true;
	   // From here isRunning reports false.
	   m_IsRunning = false;


	} // dispose method

       void
       enableFindNextMenuItem() {

               m_MenuItemFindNext.setEnabled(true);

       }//end method enableFindNextMenuItem

	private void
       enableMirrorCreationMenus(boolean create) {

               m_MenuItemRMCreate.setEnabled(create);
               // The popup item may be null, while the menu-bar item is always updated.
               if (m_PopupMenuItemVolumeCreateMirrorVolume != null) {
                       m_PopupMenuItemVolumeCreateMirrorVolume.setEnabled(create);
               }//end if

       } // enableMirrorCreationMenus

       private void
       enableMirrorModificationMenus(int localRole, boolean create, VolumeStatus mirrorStatus) {

               boolean changeRoleToPrimary = false;
               boolean changeRoleToSecondary = false;
               boolean changeSyncPriority = false;

               // The Change submenu and Remove follow the create flag alone. The individual role
               // items are narrowed further below.
               m_MenuRMChange.setEnabled(create);

               // role changes are offered only while the mirror status value is 1
               if (create && (mirrorStatus.getValue() == 1)) {
                       // Role 0 may only be changed to secondary and role 1 only to primary. Any
                       // other role leaves both role changes disabled.
                       if (localRole == 0) {
                               changeRoleToSecondary = true;
                       } else if (localRole == 1) {
                               changeRoleToPrimary = true;
                       }//end if

               }//end if


               m_MenuItemRMChangeModeToPrimary.setEnabled(changeRoleToPrimary);
               if (m_PopupMenuItemMirrorChangeModeToPrimary != null) {
                       m_PopupMenuItemMirrorChangeModeToPrimary.setEnabled(changeRoleToPrimary);
               } // end if

               m_MenuItemRMChangeModeToSecondary.setEnabled(changeRoleToSecondary);
               if (m_PopupMenuItemMirrorChangeModeToSecondary != null) {
                       m_PopupMenuItemMirrorChangeModeToSecondary.setEnabled(changeRoleToSecondary);
               }//end if

               // Sync priority can be changed only for role 0, and it does not depend on the
               // mirror status.
               changeSyncPriority = create && (localRole == 0);

               m_MenuItemRMChangeSyncPriority.setEnabled(changeSyncPriority);
               if (m_PopupMenuItemMirrorChangeSyncPriority != null) {
                       m_PopupMenuItemMirrorChangeSyncPriority.setEnabled(changeSyncPriority);
               } // end if

               m_MenuItemRMRemoveMirrorRelationship.setEnabled(create);
               if (m_PopupMenuItemMirrorRemoveMirrorRelationship != null) {
                       m_PopupMenuItemMirrorRemoveMirrorRelationship.setEnabled(create);
               }//end if

               if (create && m_MirrorVolume.getLocalMirrorStatus().getValue() != 0
                       && m_MirrorVolume.getLocalRole().getValue() == 0) {

               }//end if

       }// enableMirrorModificationMenus

	
	private void
       enableMiscellanousMenus() {

               boolean canExchangeVolumes = true;
               ControllerInfo[] contInfo = m_StorageArrayInfo.getControllerInfos();


               // Auto-configuration starts disabled and is re-enabled when free extents exist.
               // With no free extents, it needs at least one drive that reports itself available.
               m_MenuItemAutoConfig.setEnabled(false);
               if(m_MenuItemSAConfigureAuto != null)
               {
            	   m_MenuItemSAConfigureAuto.setEnabled(false);
               }               
               if ( m_PopupMenuItemSAConfigurationAutomatic != null) {
                       m_PopupMenuItemSAConfigurationAutomatic.setEnabled(false);
               }//end if
               if (m_StorageArrayInfo.getFreeExtentInfos().length <=0) {
                       DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();
                       for (int j=0; j<drives.length; ++j) {
                               if ( drives[j].getAvailable() ) {
                                       m_MenuItemAutoConfig.setEnabled(true);
                                       if(m_MenuItemSAConfigureAuto != null)
                                       {
                                    	   m_MenuItemSAConfigureAuto.setEnabled(true);
                                       }
                                       if (m_PopupMenuItemSAConfigurationAutomatic != null) {
                                               m_PopupMenuItemSAConfigurationAutomatic.setEnabled(true);
                                       }//end if
                                       break;
                               }//end if
                       }//end for
               } else {
                       m_MenuItemAutoConfig.setEnabled(true);
                       if(m_MenuItemSAConfigureAuto != null)
                       {
                    	   m_MenuItemSAConfigureAuto.setEnabled(true);
                       }
                       if (m_PopupMenuItemSAConfigurationAutomatic != null) {
                               m_PopupMenuItemSAConfigurationAutomatic.setEnabled(true);
                       }//end if
               }//end if
	   
			if(m_StorageArrayInfo.containsFreeSpace())
			{
				if (m_PopupMenuItemSACreateVolume != null) {
					m_PopupMenuItemSACreateVolume.setEnabled(true);
				}//end if
			}
			else
			{
				if (m_PopupMenuItemSACreateVolume != null) {
					m_PopupMenuItemSACreateVolume.setEnabled(false);
				}//end if
			}//end else
	   
               if ( m_MenuRLSData != null) {
                       m_MenuRLSData.setEnabled(false);
               }//end if

               if(m_MenuItemSARLSData != null)
               {
            	   m_MenuItemSARLSData.setEnabled(false);
               }
               if ( m_PopupMenuItemSARLSDiag != null) {
                       m_PopupMenuItemSARLSDiag.setEnabled(false);
               }//end if
               // The scan stops at the first drive of interface type 1 or 2, and RLS items are
               // enabled only if type 2 is reached first. Types [3, 2] enable them, while [1, 2]
               // leave them disabled. An empty drive list leaves them disabled.
               DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();
               if ( drives.length > 0) {
                       for (int i=0; i<drives.length; ++i) {
                               int interfaceType = drives[i].getInterfaceType().getDriveType().getValue();

                               if ( interfaceType == 2) {
	                               if ( m_MenuRLSData != null) {
        	                               m_MenuRLSData.setEnabled(true);
                	               }//end if
                                       if(m_MenuItemSARLSData != null)
                                       {
                                    	   m_MenuItemSARLSData.setEnabled(true);
                                       }
                                       if ( m_PopupMenuItemSARLSDiag != null) {
                                               m_PopupMenuItemSARLSDiag.setEnabled(true);
                                       }//end if
                                       break;
                               }//end if
                               if( interfaceType == 1)
                               {
                            	   break;
                               }
                       }//end for
               }//end if

               m_MenuItemRedistVolumes.setEnabled(false);
               if(m_MenuItemSARedistVolumes != null)
               {
            	   m_MenuItemSARedistVolumes.setEnabled(false);
               }
               if(m_PopupMenuItemSARedistVolumes != null)
               {
            	   m_PopupMenuItemSARedistVolumes.setEnabled(false);
               }
               VolumeInfo[] localVolumes = m_StorageArrayInfo.getVolumeInfos();
               // Redistribution needs every controller to be active. An empty controller list
               // counts as all active. It also needs at least one volume whose current manager
               // differs from its preferred manager.
               for (int i=0; i<contInfo.length; ++i) {
                       if ( contInfo[i].getActive() == false) {
                               canExchangeVolumes = false;
                               break;
                       }//end if
               }//end for
               if ( canExchangeVolumes == true) {
                       for (int i=0; i<localVolumes.length; ++i) {
                               if ( localVolumes[i].getCurrentManagerInfo().equals(
                                       localVolumes[i].getPreferredManagerInfo()) == false)
                               {
                                       m_MenuItemRedistVolumes.setEnabled(true);
                                       if(m_MenuItemSARedistVolumes != null)
                                       {
                                    	   m_MenuItemSARedistVolumes.setEnabled(true);
                                       }
                                       if(m_PopupMenuItemSARedistVolumes != null)
                                       {
                                    	   m_PopupMenuItemSARedistVolumes.setEnabled(true);
                                       }                                       
                                       break;
                               }//end if
                       }//end for
               }//end if

               m_MenuItemFeatureDisable.setEnabled(false);
               if(m_MenuItemSAFeatureDisable != null)
               {
            	   m_MenuItemSAFeatureDisable.setEnabled(false);
               }
               if ( m_PopupMenuItemSAFeaturesDisable != null) {
                       m_PopupMenuItemSAFeaturesDisable.setEnabled(false);
               }//end if

               // The remote mirroring menu items are refreshed only when a premium feature is
               // enabled. Otherwise they keep their previous state.
               if( this.m_StorageArrayInfo.areAnyPremiumFeaturesEnabled() )
               {
	               m_MenuItemFeatureDisable.setEnabled(true);
            	   if(m_MenuItemSAFeatureDisable != null)
            	   {
        	    	  m_MenuItemSAFeatureDisable.setEnabled(true);
            	   }
                        if ( m_PopupMenuItemSAFeaturesDisable != null) {
                                m_PopupMenuItemSAFeaturesDisable.setEnabled(true);
                        }//end if  
                        setEnabledStorageArrayRemoteMirroringMenuItems();
               } //end if

		// animate the recover button while the array needs attention, otherwise stop it.
		if(m_StorageArrayInfo.getSaInfo().getNeedsAttention())
		{
			m_ButtonRecover.startAnimation();
		}
		else
		{
			m_ButtonRecover.stopAnimation();

		}



       }// enableMiscellanousMenus


	/**
	 * Traces when the frame is finalized.
	 */
	protected void finalize() throws Throwable
	{
		// Traced at level 8, the same level as the refresh messages.
		Trace.println(8,"MainFrame finalize called");
		super.finalize();
	}

	public void findNext() {
		// View type 100 searches the mapping view. A missing selection or view type 101 searches
		// the configuration view. Any other type does nothing. A search runs only if find criteria
		// were already set.
		if((m_CurrentSelection != null) && (m_CurrentSelection.getViewType() == 100))
		{
			if(m_MappingView.getFindCriteria() != null)
			{
				m_MappingView.find();
			}
		} 
		else if ((m_CurrentSelection == null) || (m_CurrentSelection.getViewType() == 101))
		{
			if(m_ConfigurationView.getFindCriteria() != null)
			{
				m_ConfigurationView.find();
			}
		}

	} // findNext

	public void findVolume()
	{
		// based on the current selection, find the related volume
		// to locate it in the configuration view.
		AbstractVolRef ref = null;

		// m_CurrentSelection is dereferenced without a check, so a selection must exist. Selection
		// types other than 9, 27, 10 and 26 leave ref null, and null is still passed to the
		// configuration view.
		switch(m_CurrentSelection.getSelectionType())
		{
			case 9: 
			case 27:
				{
					// locate the repository volume		
					ref = m_CurrentSelection.getSnapshot().getRepositoryVolume();
					break;
				}
			case 10: 
				{
					// locate the snapshot of the selected volume
					ref = m_StorageArrayInfo.getSnapshotVolumeInfoFor(m_CurrentSelection.getVolume().getVolumeRef()).getSnapshotRef();
					break;
				}
			case 26:
				{
					// locate the snapshot of the selected ghost volume
					ref = m_StorageArrayInfo.getSnapshotVolumeInfoFor(m_CurrentSelection.getGhostVolume().getVolumeRef()).getSnapshotRef();
					break;
				}
			default:
				break;
		} // end switch

		m_ConfigurationView.findVolume(ref);
		
	} // findVolume
 
	SelectionEvent getCurrentSelection() {
		return m_CurrentSelection;
	}

	JPanel[] getPanels() {
		// Index 0 is always the configuration view and index 1 the mapping view.
		JPanel[] panels = new JPanel[2];
		panels[0] = m_ConfigurationView;
		panels[1] = m_MappingView;
		return panels;
	}

	public PreferenceStore getPreferenceStore()
	{
		return m_PreferenceStore;
	} //getter method for preferences.


	/**
         * Overrides imageupdate so objects within aren't updated if we have disposed.
         */
        public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
        {
                        if(m_MainFrameDisposed)
                        {
                                // Returning false tells AWT that this observer wants no further
                                // updates for the image once the frame is disposed.
                                return false;
                        }
                        return super.imageUpdate(img, infoflags, x, y, width, height);
        }


	public boolean isRunning()
	{
		return m_IsRunning;
	}

	public void notify(StorageArrayEvent e)
	{
		// Only event type 0 is handled, which the trace below calls a REFRESH. Every other type
		// returns before touching the flag or the cursor.
		if(e.getEventType() != 0)
		{
			return; //not a refresh, we are not interested at this time.
		}
		long totalTime = 0L;
        	if(Trace.isTracing(8))
	        {
	                Trace.println(8, "Updating SAM's main screen after receiving a REFRESH event from the facade.");
	        }

			// A new refresh waits here while the previous refresh's Swing update is still pending.
			// It polls every 500 ms and gives up once the total exceeds 30000 ms. After 60 sleeps
			// the total is exactly 30000, which is not greater, so the break comes after the 61st
			// sleep, about 30.5 seconds.
			while (m_IsNotifyRunning) {
				try {
					Thread.sleep(500);
				} catch (Exception ue) {}
				totalTime+=500;
				if ( totalTime > 30000 ) {
					Trace.println(8, "Previous notify thread took too long. Calling notify without waiting.");
					break;
				}//end if
			}//end while
			// Set before posting the update and cleared only inside the posted Runnable, so at
			// most one update is normally queued. The reset sits after the catch, so an Exception
			// thrown by any view still releases the next refresh.
			m_IsNotifyRunning = true;
			m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					
					try
					{
						// update the status icons
						MainFrame.this.setCursor(m_WaitCursor);
						configureStatusPanel();
						updateTitle();
						m_ConfigurationView.notify(m_StorageArrayInfo);
						m_MappingView.notify(m_StorageArrayInfo);
						// The string must match exactly. m_CurrentView starts as a single space,
						// so no selection is reposted until something sets it to this value.
						if(m_CurrentView.equals("Mapping View"))
						{
							m_MappingView.postCurrentSelection();
						}
					}
					catch(Exception exc)
					{
						Trace.println(8,"Got an exception updating the SAM's main screen");
						Trace.printStackTrace(8,exc);
					}

					MainFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					m_IsNotifyRunning = false;
				}
			}); // end Runnable
	} // notify method

} // MainFrame class
