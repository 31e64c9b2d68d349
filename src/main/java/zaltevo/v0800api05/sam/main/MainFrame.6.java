/*
 * Serves as the main window of a storage array management application. It takes refresh events
 * from a StorageArrayFacade and, on the Swing event thread, redraws the configuration and mapping
 * views and calls configureStatusPanel and updateTitle. Menu items in the menu bar, the root menu
 * and the storage array popup are enabled or disabled from the latest StorageArrayInfo. Popup
 * requests are turned into freshly built menus, and find requests go to whichever view the current
 * selection belongs to. The array snapshot, the current selection and the popup context fields are
 * shared by these paths. dispose detaches every listener and reference before the frame reports
 * itself as disposed and no longer running.
 */
package zaltevo.v0800api05.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0800api05.sam.FeatureBrokerInterface;
import zaltevo.v0800api05.sam.PreferenceStore;
import zaltevo.v0800api05.sam.PreferenceStoreProvider;
import zaltevo.v0800api05.sam.configuration.ConfigViewExecutor;
import zaltevo.v0800api05.sam.configuration.ConfigurationView;
import zaltevo.v0800api05.sam.jal.ControllerInfo;
import zaltevo.v0800api05.sam.jal.DiscoveredController;
import zaltevo.v0800api05.sam.jal.DriveInfo;
import zaltevo.v0800api05.sam.jal.GhostVolumeInfo;
import zaltevo.v0800api05.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0800api05.sam.jal.StorageArrayEvent;
import zaltevo.v0800api05.sam.jal.StorageArrayFacade;
import zaltevo.v0800api05.sam.jal.StorageArrayInfo;
import zaltevo.v0800api05.sam.jal.StorageArrayListener;
import zaltevo.v0800api05.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.mapping.MappingExecutor;
import zaltevo.v0800api05.sam.mapping.MappingView;
import zaltevo.v0800api05.sam.util.IconFrameHelpBroker;
import zaltevo.v0800api05.sam.util.LaunchPopupEvent;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0800api05.sam.util.SelectionListener;
import zaltevo.v0800api05.symbol.AbstractVolRef;
import java.awt.Component;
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
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

/**
 * One instance serves as the listener for facade events, selection changes and popup requests, and
 * as the preference store provider, so dispose must unregister it from the facade.
 */
public class MainFrame extends JFrame implements ManagementAppV2, 
        SelectionListener, StorageArrayListener, LaunchPopupListener,
		PreferenceStoreProvider, ChangeListener
{
	Cursor m_WaitCursor                        = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	JPanel m_MiddlePanel                       = null;
	JSplitPane m_SplitPane                     = null;
	/**
	 * Read in notify to fetch the newest array state; dispose unregisters this frame from it and
	 * clears it.
	 */
	public StorageArrayFacade m_StorageArrayFacade = null;
	/**
	 * Replaced on every refresh event and read by enableMiscellanousMenus and findVolume, which
	 * dereference it without a null check, so it must be set before either runs.
	 */
	StorageArrayInfo m_StorageArrayInfo      = null;
    DiscoveredController[] m_ControllerList   = null;
	ButtonGroup m_SegmentSizeGroup             = new ButtonGroup();
	/**
	 * Stays true until the very end of dispose, and isRunning returns it.
	 */
	boolean m_IsRunning                              = true;
	IconFrameHelpBroker m_MainHelpBroker       = null;
	MenuAndToolBarListener m_MenuAndToolBarListener = null;
	ConfigurationView m_ConfigurationView      = null;
	ConfigViewExecutor m_ConfigExecutor      = null;
	/**
	 * findNext routes on its view type (100 or 101) and findVolume on its selection type;
	 * findVolume does not accept null here.
	 */
	SelectionEvent m_CurrentSelection          = null;
	public MappingView m_MappingView                    = null;
	MappingExecutor m_MappingExecutor        = null;
	/**
	 * Starts as a single space, so it matches no view name until it is set; notify compares it
	 * with "Mapping View".
	 */
	String m_CurrentView                       = " ";
	JMenuBar m_JMenuBar                        = null;

	// Menu bar fields.
	JMenuItem                    m_MenuItemAutoConfig          = null;
	JMenuItem                    m_MenuItemFeatureDisable      = null;
	JMenuItem                    m_MenuRLSData                 = null;
	JMenuItem                    m_MenuItemRedistVolumes       = null;
	JMenuItem                    m_MenuItemFindNext            = null;
	JMenu                        m_MenuVolumeGroup             = null;
	JMenu                        m_MenuVolume                  = null;
	JMenu                        m_MenuSegmentSize             = null;
	JMenu                        m_MenuController              = null;
	JMenu                        m_MenuDrive                   = null;
	JMenu                        m_FreeCapacityPopup           = null;
	JMenu                        m_UnconfiguredPopup           = null;
	/**
	 * A single popup menu listener shared by several menus; dispose detaches it from each one
	 * before dropping it.
	 */
	RemoveSubmenus               m_RemoveSubmenuListener       = new RemoveSubmenus();

	// Tool bar fields.
	JToolBar                     m_ToolBar               = null;
	JButton                      m_ButtonCreateVolume    = null;
	/**
	 * Animated while the array reports that it needs attention and stopped otherwise, as decided
	 * at the end of enableMiscellanousMenus.
	 */
	TwoStateAnimatedButton       m_ButtonRecover         = null; 
	JToggleButton                m_ButtonConfigView      = null;
	JToggleButton                m_ButtonMappingView     = null;
	ButtonGroup                  m_ViewGroup             = new ButtonGroup ();
	PreferenceStore m_PreferenceStore                    = null;
	FeatureBrokerInterface m_FeatureBroker                = null;
	/**
	 * Attached to the root pane's glass pane; dispose removes it there first.
	 */
	GlassMouseListener m_GlassMouseListener = new GlassMouseListener(this);
	/**
	 * Set only after super.dispose returns, so imageUpdate calls made during disposal are still
	 * passed on.
	 */
	private boolean m_MainFrameDisposed = false;

	// Storage array popup menu item handler fields.
	JMenu               m_PopupMenuVolumeSegmentSize  = null;
	/**
	 * May stay null while the popup segment size menu exists, which is why dispose checks the two
	 * separately.
	 */
	ButtonGroup         m_PopupVolumeSegmentSizeGroup = null;
	JMenu               m_PopupMenuVolume             = null;
	/**
	 * Context for the volume popup; performPopup passes it to setEnabledVolumeMenuItems, and
	 * dispose clears it.
	 */
	VolumeInfo          m_VolumeInfo                  = null;
	JMenu               m_PopupMenuSnapshot           = null;
	SnapshotVolumeInfo  m_SnapshotInfo                = null;
	JMenu               m_PopupMenuRepository         = null;
	VolumeInfo          m_RepositoryVol               = null;
	GhostVolumeInfo     m_GhostVol                    = null;
	JMenu               m_PopupMenuController         = null;
	/**
	 * Context for the controller and drive popups, used by performPopup to enable items the same
	 * way.
	 */
	ControllerInfo      m_ControllerInfo              = null;
	JMenu               m_PopupMenuDrive              = null;
	DriveInfo[]         m_DriveInfo                   = null;
	// Top/Root menu items.
	JMenuItem m_MenuItemSAConfigureAuto      = null;
	/**
	 * These root menu copies of the storage array items stay null until that menu is built, so
	 * every use is null checked.
	 */
	JMenuItem m_MenuItemSAFeatureDisable     = null;
	JMenuItem m_MenuItemSARedistVolumes      = null;
	JMenuItem m_MenuItemSARLSData            = null;
	JMenu     m_PopupMenuSA                  = null;
	// Storage array popup menu items.
	JMenuItem m_PopupMenuItemSAConfigurationAutomatic = null;
	/**
	 * Items of the storage array popup; they stay null until that popup is first created and are
	 * kept in step with the menu bar items.
	 */
	JMenuItem m_PopupMenuItemSAFeaturesDisable        = null;
	JMenuItem m_PopupMenuItemSARedistVolumes          = null;
	JMenuItem m_PopupMenuItemSARLSDiag                = null;
	
    /**
     * Teardown order matters: listeners are stopped and detached first, then components and menus
     * are emptied, then references are cleared, and the flags change only after super.dispose.
     */
    public void dispose() {
        Container contentPane = getContentPane();
        ((JComponent)getRootPane().getGlassPane()).removeMouseListener(m_GlassMouseListener);
        m_GlassMouseListener = null;
        
        // The menu and tool bar listener is stopped before any component is removed.
        if (m_MenuAndToolBarListener != null) {
            m_MenuAndToolBarListener.stop();
        }
        
        if (contentPane != null) {
            removeGUIComponents(contentPane);
        }        
        // Unregistering here means notify is no longer called for a frame that is being torn down.
        if (m_StorageArrayFacade != null) {
            m_StorageArrayFacade.removeStorageArrayListener(this);
            m_StorageArrayFacade = null;
        }
        // The four menu bar menus are used without null checks, whereas popup menus exist only if
        // that popup was built, hence the guards below.
        m_MenuVolumeGroup.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener);
        m_MenuVolume.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener);
        m_MenuController.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener);
        m_MenuDrive.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener);
        if (m_PopupMenuVolume != null) {
            m_PopupMenuVolume.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        }
        if (m_PopupMenuSnapshot != null) {
            m_PopupMenuSnapshot.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        }
        if (m_PopupMenuRepository != null) {
            m_PopupMenuRepository.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        }
        if (m_PopupMenuController != null) {
            m_PopupMenuController.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        }
        if (m_PopupMenuDrive != null) {
            m_PopupMenuDrive.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        }
        if (m_PopupMenuSA != null) {
            m_PopupMenuSA.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        }
        m_RemoveSubmenuListener = null;
        
        if (m_FeatureBroker != null) {
            m_FeatureBroker.setParentWindow(null);
            m_FeatureBroker = null;
        }

        // Always works on index 0 because each removal shifts the rest down; with three items the
        // loop runs three times. Each item loses its action listener and button group membership
        // before it is removed.
        while (m_MenuSegmentSize.getItemCount() > 0) {
            m_MenuSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);        
            m_SegmentSizeGroup.remove(m_MenuSegmentSize.getItem(0));
            m_MenuSegmentSize.remove(0);
        }
        m_SegmentSizeGroup = null;
                
        if (m_PopupMenuVolumeSegmentSize != null) {
            while (m_PopupMenuVolumeSegmentSize.getItemCount() > 0) {
                m_PopupMenuVolumeSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
                if (m_PopupVolumeSegmentSizeGroup != null) {
                    m_PopupVolumeSegmentSizeGroup.remove(m_PopupMenuVolumeSegmentSize.getItem(0));
                }
                m_PopupMenuVolumeSegmentSize.remove(0);
            }
        }
        if (m_PopupVolumeSegmentSizeGroup != null) {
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
        m_ButtonRecover = null;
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
		super.dispose();
        m_MainFrameDisposed = true;
        m_IsRunning = false;
	}
	
	void enableFindNextMenuItem() {
	    m_MenuItemFindNext.setEnabled(true);
	}

	/**
	 * Each group of items is first disabled and then enabled only if its condition holds, so the
	 * menu bar, root menu and popup copies always end in the same state.
	 */
	private void enableMiscellanousMenus() {
	    boolean bFoundDrive = false;
		boolean bControllersActive = true;
	    int nNumControllers = 0;
	    DriveInfo[] driveInfoAry = null;
	    ControllerInfo[] controllerInfos =
	            m_StorageArrayInfo.getControllerInfos();

		m_MenuItemAutoConfig.setEnabled(false);
		if(m_MenuItemSAConfigureAuto != null) {
		    m_MenuItemSAConfigureAuto.setEnabled(false);
		}
		if(m_PopupMenuItemSAConfigurationAutomatic != null) {
		    m_PopupMenuItemSAConfigurationAutomatic.setEnabled(false);
		}

		// Auto configuration is allowed when any free extent exists, or otherwise when at least
		// one drive is available.
		if( (m_StorageArrayInfo.getFreeExtentInfos()).length > 0 )
		{
			m_MenuItemAutoConfig.setEnabled(true);
			if(m_MenuItemSAConfigureAuto != null) {
			    m_MenuItemSAConfigureAuto.setEnabled(true);
			}
			if(m_PopupMenuItemSAConfigurationAutomatic != null) {			    
			    m_PopupMenuItemSAConfigurationAutomatic.setEnabled(true);
			}
		} else {
			bFoundDrive = false;
			driveInfoAry = m_StorageArrayInfo.getDriveInfos();
			for(int i=0; i < driveInfoAry.length; i++) {
			    if((driveInfoAry[i]).getAvailable()) {
			        bFoundDrive = true;
			        break;
			    }
			}
			if(bFoundDrive) {
				m_MenuItemAutoConfig.setEnabled(true);
				if(m_MenuItemSAConfigureAuto != null) {
				    m_MenuItemSAConfigureAuto.setEnabled(true);
				}
				if(m_PopupMenuItemSAConfigurationAutomatic != null) {
				    m_PopupMenuItemSAConfigurationAutomatic.setEnabled(true);
				}
			}
		}
		
		if(m_MenuRLSData != null) {
	        m_MenuRLSData.setEnabled(false);
		}
		if(m_MenuItemSARLSData != null) {
	        m_MenuItemSARLSData.setEnabled(false);
		}
        if(m_PopupMenuItemSARLSDiag != null) {
            m_PopupMenuItemSARLSDiag.setEnabled(false);
        }		
		// Example: with drive type values 3, 1, 2 the scan skips 3, stops at 1, and leaves the RLS
		// items disabled even though a 2 follows.
		driveInfoAry = m_StorageArrayInfo.getDriveInfos();
		if(driveInfoAry.length > 0) {
			// The first drive whose type is 2 or 1 decides whether the RLS items are enabled.
			for(int i=0; i < driveInfoAry.length; i++) {
				int value = driveInfoAry[i].getInterfaceType().getDriveType().getValue();
				if(value == 2)
				{
				    if(m_MenuRLSData != null) {
				        m_MenuRLSData.setEnabled(true);
				    }
				    if(m_MenuItemSARLSData != null) {
				        m_MenuItemSARLSData.setEnabled(true);
				    }
                    if(m_PopupMenuItemSARLSDiag != null) {
                        m_PopupMenuItemSARLSDiag.setEnabled(true);
                    }				    
				    break;
				} else if(value == 1) {
				    break;
				}
			}
		}
		
		// Redistribution is enabled only if every controller is active and at least one volume's
		// current manager differs from its preferred manager; an empty controller list counts as
		// all active.
		m_MenuItemRedistVolumes.setEnabled(false);
        if(m_MenuItemSARedistVolumes != null) {
            m_MenuItemSARedistVolumes.setEnabled(false);
        }
        if(m_PopupMenuItemSARedistVolumes != null) {
            m_PopupMenuItemSARedistVolumes.setEnabled(false);
        }		
		VolumeInfo[] volumeInfoAry = m_StorageArrayInfo.getVolumeInfos();
		nNumControllers = controllerInfos.length;
		for(int i=0; i < nNumControllers; i++) {
			if(!(controllerInfos[i].getActive())) {
			    bControllersActive = false;
			    break;
			}
		}
		
		if(bControllersActive) {
			for(int i = 0; i < volumeInfoAry.length; i++) {
				if ( !(volumeInfoAry[i].getCurrentManagerInfo().
				        equals(volumeInfoAry[i].getPreferredManagerInfo()))){
					m_MenuItemRedistVolumes.setEnabled(true);
		            if(m_MenuItemSARedistVolumes != null) {
		                m_MenuItemSARedistVolumes.setEnabled(true);
		            }
		            if(m_PopupMenuItemSARedistVolumes != null) {
		                m_PopupMenuItemSARedistVolumes.setEnabled(true);
		            }					
					break;
				}
			}
		}
	    
		m_MenuItemFeatureDisable.setEnabled(false);
	    if(m_MenuItemSAFeatureDisable != null) {
	        m_MenuItemSAFeatureDisable.setEnabled(false);
	    }
	    if(m_PopupMenuItemSAFeaturesDisable != null) {
	        m_PopupMenuItemSAFeaturesDisable.setEnabled(false);
	    }	    
	    // Disabling features makes sense only when the array reports some premium feature as
	    // enabled.
	    if(m_StorageArrayInfo.areAnyPremiumFeaturesEnabled()) {
	        m_MenuItemFeatureDisable.setEnabled(true);
            if(m_MenuItemSAFeatureDisable != null) {
                m_MenuItemSAFeatureDisable.setEnabled(true);
            }
            if(m_PopupMenuItemSAFeaturesDisable != null) {
                m_PopupMenuItemSAFeaturesDisable.setEnabled(true);
            }	        
	    }	    
	    
		if (m_StorageArrayInfo.getSaInfo().getNeedsAttention() ){
			m_ButtonRecover.startAnimation();
		} else
			m_ButtonRecover.stopAnimation();
	}
	
	/**
	 * A view type of 100 searches the mapping view; a null selection or view type 101 searches the
	 * configuration view; any other type does nothing. No search runs until find criteria have
	 * been set.
	 */
	public void findNext() {
	    if (m_CurrentSelection != null && 
		        m_CurrentSelection.getViewType() == 100) {
	        if (m_MappingView.getFindCriteria() != null) {
	            m_MappingView.find();
	        }
	    } else if (m_CurrentSelection == null || m_CurrentSelection.getViewType() == 101) {
	        if (m_ConfigurationView.getFindCriteria() != null) {
	            m_ConfigurationView.find();
	        }
	    }
	}
	
	/**
	 * Selection types 9 and 27 look up the snapshot's repository volume, 10 the snapshot of the
	 * selected volume, and 26 the snapshot of the selected ghost volume. Any other type passes
	 * null to the configuration view.
	 */
	public void findVolume()  {
	    AbstractVolRef volRef = null;
	    switch (m_CurrentSelection.getSelectionType()) {
	      case 9:
	      case 27:
	          volRef = m_CurrentSelection.getSnapshot().getRepositoryVolume();
	          break;
	      case 10:
	          volRef = m_StorageArrayInfo.getSnapshotVolumeInfoFor(
	                  m_CurrentSelection.getVolume().getVolumeRef()).getSnapshotRef();
	          break;
	      case 26:
	          volRef = m_StorageArrayInfo.getSnapshotVolumeInfoFor(
	                  m_CurrentSelection.getGhostVolume().getVolumeRef()).getSnapshotRef();
	          break;
	      default:
	          break;
	    }
	    m_ConfigurationView.findVolume(volRef);
	}
	
	/**
	 * @return Returns the currentSelection.
	 */
	SelectionEvent getCurrentSelection() {
		return m_CurrentSelection;
	}	
	
	/**
	 * Always returns two entries in a fixed order: the configuration view at index 0 and the
	 * mapping view at index 1.
	 */
	JPanel[] getPanels() {
	    JPanel[] panelList = new JPanel[2];
	    panelList[0] = m_ConfigurationView;
	    panelList[1] = m_MappingView;
	    return panelList;
	}
	
	public PreferenceStore getPreferenceStore() {
	    return m_PreferenceStore;
	}
	
	/**
	 * Returning false tells the image producer that no more updates are wanted, so images stop
	 * redrawing into a disposed frame.
	 */
	public boolean imageUpdate(Image image, int infoflags, int x, int y, int width, int height) {
	    if (m_MainFrameDisposed) {
	        return false;
	    }
	    return super.imageUpdate(image, infoflags, x, y, width, height);
	}
	
	public boolean isRunning() {
	    return m_IsRunning;
	}	
		
	/**
	 * Counts refresh runnables queued but not finished. It is raised by the thread calling notify
	 * and lowered on the Swing thread.
	 */
	volatile int m_NotifyCount = 0;
	private final Object m_NotifyLock = new Object();
	/**
	 * Only event type 0 triggers a refresh. The array info is fetched before any waiting, so the
	 * queued redraw uses the snapshot read at that moment.
	 */
	public void notify(StorageArrayEvent evt)
	{		
		long sleepTime = 0;
		if  (evt.getEventType()!= 0){
			return;
		}
        Trace.println(8, 
                "Updating SAM's main screen after receiving a REFRESH event from the facade.");
		final StorageArrayInfo storageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
		// Wait for a pending update to finish, but give up after about 25 seconds.
		while (m_NotifyCount > 0) {
		    try {		        
		        Thread.sleep(500L);
		    } catch (Exception e) {
		        // Ignore.
		    }
		    // Polls every 500 ms. The limit is passed on the 51st poll (25500 ms), and then the
		    // counter is forced to 0 and one extra 500 ms pause follows.
		    sleepTime += 500;
		    if (sleepTime > 25000) {
		        Trace.println(8, "Previous notify thread took too long. Calling notify without waiting.");
                sleepTime = 500;
                synchronized (m_NotifyLock) {
                    m_NotifyCount = 0;
                }
                break;
		    }
		}
		try {
		    // Adds a pause equal to the time already waited: if the previous update finished after
		    // two polls, sleepTime is 1000 and the thread sleeps one more second. With no wait,
		    // there is no pause.
		    if (sleepTime > 0) {
		        Thread.sleep(sleepTime);
		    }
		} catch (Exception e) {
		    // Ignore.
		}
		synchronized (m_NotifyLock) {
		    m_NotifyCount++;
		}
		SwingUtilities.invokeLater(new Runnable() {
		   public void run() {
		       m_StorageArrayInfo = storageArrayInfo;
		       // When several runnables are queued, each earlier one only decrements and returns.
		       // With a count of 2, the first drops it to 1 and exits, and the second sees 1 and
		       // performs the single redraw.
		       synchronized (m_NotifyLock) {
		           if (m_NotifyCount > 1) {
		               Trace.println(8, 
		                       new StringBuffer("MainFrame skipping notify. Thread count = ").append(m_NotifyCount).toString());
		               m_NotifyCount--;
		               return;
		           }
		       }
		       try {
		           setCursor(m_WaitCursor);
		           configureStatusPanel();
		           updateTitle();
		           // Both views get the non-Swing update before either gets the Swing one.
		           m_ConfigurationView.notifyNonSwing(m_StorageArrayInfo);
		           m_MappingView.notifyNonSwing(m_StorageArrayInfo);
		           m_ConfigurationView.notify(m_StorageArrayInfo);
		           m_MappingView.notify(m_StorageArrayInfo);
		           // In the mapping view, post the current selection again.
		           if (m_CurrentView.equals("Mapping View")) {
		               m_MappingView.postCurrentSelection();
		           }
	           } catch (Exception e) {
	               Trace.println(8, "Got an exception updating the SAM's main screen");
	               Trace.printStackTrace(8, e);
	           }		           
		       // The exception is caught above, so the counter is always decremented and the
		       // default cursor restored, even after a failed redraw.
		       synchronized (m_NotifyLock) {
		           m_NotifyCount--;
		       }
		       setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		   }
		});		
	}

	/**
	 * Types 0 to 3 and 7 to 11 build a new menu and then enable its items from the stored context
	 * fields; types 4 to 6 show existing menus unchanged; any other type shows nothing.
	 */
	public void performPopup(LaunchPopupEvent popupEvent) {
		JPopupMenu popupMenu = null;
		Component source = null;
		
		switch(popupEvent.m_Type)
		{
			case 0:
				// The storage array menu is created before enableMiscellanousMenus so that its
				// items are non-null and get enabled together with the menu bar items.
				popupMenu = createPopupSAMenu().getPopupMenu();
				enableMiscellanousMenus();				
                setEnabledStorageArrayCreateVolumeMenuItem();
				break;
				
			case 1:
				popupMenu = createVolumePopupMenu().getPopupMenu();
				setEnabledVolumeMenuItems(m_VolumeInfo);
				break;
				
			case 2:
				popupMenu = createDrivePopupMenu().getPopupMenu();
				setEnabledDriveMenuItems(m_DriveInfo);
				break;
				
			case 3:
				popupMenu = createControllerPopupMenu().getPopupMenu();
				setEnabledControllerMenuItems(m_ControllerInfo);
				break;
				
			case 4:
				popupMenu = m_MenuVolumeGroup.getPopupMenu();
				break;

			case 5:
				popupMenu = m_FreeCapacityPopup.getPopupMenu();
				break;
											
			case 6:
				popupMenu = m_UnconfiguredPopup.getPopupMenu();
				break;
				
			case 7:
				popupMenu = createSnapshotPopupMenu().getPopupMenu();
				setEnabledSnapshotMenuItems(m_SnapshotInfo);
				break;
				
			case 8:
				popupMenu = createRepositoryPopupMenu().getPopupMenu();
                setEnabledRepositoryMenuItems(m_RepositoryVol);
				break;
				
			case 9:
				popupMenu = createRootMenu().getPopupMenu();
				enableMiscellanousMenus();
				break;		
				
			case 10:
			    popupMenu = createRepositoryPopupMenu().getPopupMenu();
			    setEnabledRepositoryMenuItems(m_GhostVol);
			    break;
			    
			case 11:
				popupMenu = createVolumePopupMenu().getPopupMenu();
				setEnabledVolumeMenuItems(m_GhostVol);
				break;

			default:
				break;
		}
		
		if (popupMenu != null) {
			// Showing the menu changes its invoker, so restore the previous one afterwards.
			source = popupMenu.getInvoker();
			popupMenu.show(popupEvent.m_Source, popupEvent.m_X, popupEvent.m_Y);
			popupMenu.setInvoker(source);
		}
		
	}
	
	private void removeGUIComponents(Container cont) {
        // getComponents returns an array taken before the loop, so removing children while
        // iterating skips none; each child is detached and then emptied depth first.
        Component[] components = cont.getComponents();
        for (int i = 0; i < components.length; i++) {
            Component component = components[i];
            if (component != null) {
                cont.remove(component);                
                if (component instanceof Container) {
                    removeGUIComponents((Container)component);
                }
            }
        }	    
	}
		
	/**
	 * Only direct children of the menu that are JMenuItem instances, submenus included, are
	 * changed; separators and nested submenu items are left alone.
	 */
	private void setAllMenuItems(JMenu jMenu, boolean enabled) {
		int count = jMenu.getMenuComponentCount();
		for(int i=0; i < count; i++) {
			Component component = jMenu.getMenuComponent(i);				
			if(component instanceof JMenuItem) { 
				component.setEnabled(enabled);
			}
		}
	}
	
	/**
	 * A null argument keeps the previous list; otherwise the references are copied into a new
	 * array, so later changes to the caller's array do not affect this frame.
	 */
	public void setDiscoveredControllers(DiscoveredController[] controllers) {
	    if (controllers != null) {
	        m_ControllerList = new DiscoveredController[controllers.length];
	        for (int i = 0; i < controllers.length; i++) {
	            m_ControllerList[i] = controllers[i];
	        }
	    }
	}
}
