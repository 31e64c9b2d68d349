package zaltevo.v0820api07.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0820api07.sam.FeatureBrokerInterface;
import zaltevo.v0820api07.sam.PreferenceStore;
import zaltevo.v0820api07.sam.PreferenceStoreProvider;
import zaltevo.v0820api07.sam.SamResource;
import zaltevo.v0820api07.sam.configuration.ConfigurationView;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayEvent;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayListener;
import zaltevo.v0820api07.sam.jal.TrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0820api07.sam.mapping.MappingView;
import zaltevo.v0820api07.sam.util.IconFrameHelpBroker;
import zaltevo.v0820api07.sam.util.LaunchPopupListener;
import zaltevo.v0820api07.sam.util.SelectionListener;
import zaltevo.v0820api07.sam.volume.IncreaseCapacityDialog;
import zaltevo.v0820api07.symbol.SegmentSizeTransition;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * This is the main frame of the SAM program
 *
 */
public
    class MainFrame extends JFrame 
    implements  ManagementAppV2,
                SelectionListener, 
                StorageArrayListener,
                LaunchPopupListener, 
                PreferenceStoreProvider, 
                ChangeListener 
{
    ////////////////////////////////
    // Tabs
    ////////////////////////////////
    JTabbedPane m_TabPane = new JTabbedPane();

    ////////////////////////////////
    // Data about the storage array
    ////////////////////////////////
    public StorageArrayFacade m_StorageArrayFacade = null;
    /**
     * This must be set before setEnabledVolumeMenuItems runs.
     */
    StorageArrayInfo m_StorageArrayInfo = null;

    ///////////////////////////////////
    // The Main HelpBroker for SAM 
    ///////////////////////////////////
    IconFrameHelpBroker m_MainHelpBroker = null;

    ////////////////////////////////
    // GUI for the frame
    ////////////////////////////////
    MenuAndToolBarListener m_MenuAndToolBarListener;
    ConfigurationView m_ConfigurationView;
    public MappingView m_MappingView;

    //
    // Indicator for the currently visible view
    String m_CurrentView = " ";

    ////////////////////////////////
    // Menu items
    ////////////////////////////////
    //
    // Main menu
    JMenuBar m_JMenuBar; 

    // 
    // View menu
    JMenuItem m_MenuItemLogicalPhysical;
    JMenuItem m_MenuItemViewMappings;
    JMenuItem m_MenuItemAssociatedComponents;

    //
    // Volume menu
    JMenu m_MenuVolume;
    JMenuItem m_MenuItemCreateVol;
    JMenuItem m_MenuItemRMCreate;
    JMenu m_MenuVolChangeOwnership;
    JRadioButtonMenuItem m_MenuVolItemSlotA;
    JRadioButtonMenuItem m_MenuVolItemSlotB;
    JMenu m_MenuSegmentSize;
    JMenuItem m_MenuItemFormatVol;
    JMenuItem m_MenuItemCreateSnapshot;
    JMenuItem m_MenuItemDisableSnapshot;
    JMenuItem m_MenuItemReCreateSnapshot;
    JMenuItem m_MenuItemIncreaseCapVol;
    // Any other menus are added by the feature broker

    ////////////////////////////////
    // Tool Bar Buttons 
    ///////////////////////////////
    JToolBar m_ToolBar;
    // Any other buttons are added by the feature broker

    ////////////////////////////////
    // Preference Store
    ////////////////////////////////
    PreferenceStore m_PreferenceStore;

    ////////////////////////////////
    // Feature Broker
    ////////////////////////////////
    FeatureBrokerInterface m_FeatureBroker = null;

    ////////////////////////////////////
    // Data - mouse event popup menu
    ////////////////////////////////////
    JMenu m_PopupMenuVolumeSegmentSize;
    /**
     * The popup menu fields may be null. Every use in setEnabledVolumeMenuItems checks first.
     */
    JMenu m_PopupMenuVolume;
    JMenuItem m_PopupMenuItemVolumeViewComponents;
    JMenu m_PopupMenuVolumeControllerOwnership;
    JRadioButtonMenuItem m_PopupMenuItemVolumeControllerA;
    JRadioButtonMenuItem m_PopupMenuItemVolumeControllerB;
    JMenuItem m_PopupMenuItemVolumeIncreaseCapacity;
    JMenuItem m_PopupMenuItemVolumeCreateMirrorVolume;
    JMenuItem m_PopupMenuItemVolumeCreateSnapshotVolume;
    JMenuItem m_PopupMenuItemVolumeInitialize;
    VolumeInfo m_VolumeInfo;

    //
    // Snapshot popup menu items
    //
    JMenuItem m_PopupMenuItemSnapshotRecreate;

    //
    // ***** Inner class *****
    // SegmentSizeMenuItem - a menu item that contains also the 
    // segment size. 
    //
    static 
        class SegmentSizeMenuItem extends JRadioButtonMenuItem 
    {
        // Owning frame
        private final MainFrame m_MainFrame;
        /**
         * This value is compared with the volume's getSegmentSize to find the item to select.
         */
        int m_Size;

        public SegmentSizeMenuItem(
            MainFrame in_Frame,
            String label, 
            int in_Size)
        {
            super(label);
            m_MainFrame = in_Frame;
            m_Size = in_Size;

        } // ctor 

        public int getSegmentSize()
        {
            return m_Size;
        }
    }

    ////////////////////////////////////////////////////////////////////
    //
    // Name: setEnabledVolumeMenuItems 
    //
    // Description:
    //  Enables or disables the menu items based on a volumes prop. 
    //
    // Input Parameters:
    //  VolumeInfo the input volume (e.g from table, tree, etc.)
    //  
    // Output Parameters: 
    //  UI items are modified. 
    //
    ////////////////////////////////////////////////////////////////////
    private void setEnabledVolumeMenuItems(
        VolumeInfo in_VolumeInfo)
    {
        boolean haveSegSize10_8 = false;
        boolean haveSegSize32 = false;
        boolean haveSegMenuItemSelected = false;
        boolean haveSegPopupSelected = false;

        // Both m_StorageArrayInfo and in_VolumeInfo must be non-null. Neither is checked before
        // use.
        ControllerInfo[] phyControllerArray = m_StorageArrayInfo.getControllerInfos();

        ////////////////////////////////////////////
        // There is a FeatureBroker that may modify
        // the properties of any of these menu items 
        // so
        //
        // Enable them first (e.g default) 
        ////////////////////////////////////////////
        setAllMenuItems(m_MenuVolume, true);

        //////////////////////////////////////
        // Main View owns this menu item 
        /////////////////////////////////////
        m_MenuItemAssociatedComponents.setEnabled(true);
        // Disable Snapshot is always off here. Recreate is turned off here and again when feature
        // 12 is absent.
        m_MenuItemDisableSnapshot.setEnabled(false);
        m_MenuItemReCreateSnapshot.setEnabled(false);

        ///////////////////////////////////
        // Snapshot option  
        ///////////////////////////////////
        m_MenuItemCreateSnapshot.setEnabled(true);


        /////////////////////////////////////////////////////////
        // Remember the selected volume
        /////////////////////////////////////////////////////////
        m_VolumeInfo = in_VolumeInfo;

        /////////////////////////////////////////////////////////////
        // Only enable associated components for base volumes
        // and repositories.
        /////////////////////////////////////////////////////////////
        if (m_VolumeInfo.isBaseVolume() == false
            && m_VolumeInfo.isRepository() == false)
        {
            m_MenuItemAssociatedComponents.setEnabled(false);

            ////////////////////////////////////
            // The popup menu may not exist
            ////////////////////////////////////
            if (m_PopupMenuItemVolumeViewComponents != null)
            {
                m_PopupMenuItemVolumeViewComponents.setEnabled(false);
            }
        }

        ///////////////////////////////////////
        // We can't increase the capacity
        // of a "performing operation" VolumeGroup
        ///////////////////////////////////////
        if (m_VolumeInfo.getVolumeGroupInfo().getVolumeGroupState() != 0)
        {
            // Any nonzero volume group state disables Increase Capacity.
            m_MenuItemIncreaseCapVol.setEnabled(false);
            if (m_PopupMenuItemVolumeIncreaseCapacity != null)
            {
                m_PopupMenuItemVolumeIncreaseCapacity.setEnabled(false);
            }
        }

        ///////////////////////////////////////////////////
        // Catch the case where there are no free drives
        // and no free space - disable the increase
        // capacity menu item for volume(s)
        ///////////////////////////////////////////////////
        if (IncreaseCapacityDialog.isAnyDriveFree(m_StorageArrayInfo) == false 
            && m_VolumeInfo.getVolumeGroupInfo().getContainsFreeExtents() == false)
        {
            // With no free drive and no free extents in the group, Create Volume is disabled as
            // well as Increase Capacity.
            m_MenuItemCreateVol.setEnabled(false);
            m_MenuItemIncreaseCapVol.setEnabled(false);
            if (m_PopupMenuItemVolumeIncreaseCapacity != null)
            {
                m_PopupMenuItemVolumeIncreaseCapacity.setEnabled(false);
            }
        }

        ////////////////////////////////////////////////
        // An offline volume: 
        // Disable everything but View Associated Components
        ////////////////////////////////////////////////
        if (m_VolumeInfo.getOffline() == true)
        {
            // An offline volume disables the whole Volume menu and the popup, then re-enables only
            // View Associated Components in the popup. The early return skips the ownership,
            // segment size and mirror steps, so their labels and selection stay as they were.
            setAllMenuItems(m_MenuVolume, false);
            if (m_PopupMenuVolume != null)
            {
                setAllMenuItems(m_PopupMenuVolume, false);

                if (m_PopupMenuItemVolumeViewComponents != null)
                    m_PopupMenuItemVolumeViewComponents.setEnabled(true);
            }
            return;
        }

        //////////////////////////////////////////////////////////////
        // Disable format, segment size and snapshot items for a
        // volume in this status
        //////////////////////////////////////////////////////////////
        if( m_VolumeInfo.getStatus().getValue() == 3)
        {
            ///////////////////////////////
            // Initialize menu items
            ///////////////////////////////
            m_MenuItemFormatVol.setEnabled(false);
            if( m_PopupMenuItemVolumeInitialize != null)
            {
                m_PopupMenuItemVolumeInitialize.setEnabled(false);
            }

            ////////////////////////////////////////////////
            // Segment size menu item
            ////////////////////////////////////////////////
            m_MenuSegmentSize.setEnabled(false);
            if( m_PopupMenuVolumeSegmentSize != null)
            {
                m_PopupMenuVolumeSegmentSize.setEnabled(false);
            }

            ////////////////////////////////////////////////
            // Snapshot menu item 
            ////////////////////////////////////////////////
            m_MenuItemCreateSnapshot.setEnabled(false);

            ///////////////////////////////////
            // Snapshot popup menu item 
            ///////////////////////////////////
            if (m_PopupMenuItemVolumeCreateSnapshotVolume != null)
            {
                m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
            }
        }
        else    
        {
            // Turned back on explicitly so that a volume with status 3 shown earlier does not
            // leave it off. It can still be disabled below if no size matches.
            m_MenuSegmentSize.setEnabled(true);
            if( m_PopupMenuVolumeSegmentSize != null)
            {
                m_PopupMenuVolumeSegmentSize.setEnabled(true);
            }
        }

        //////////////////////////////////////////
        // Reset default names for manager labels
        //////////////////////////////////////////
        m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
        if (m_PopupMenuItemVolumeControllerA != null)
        {
            m_PopupMenuItemVolumeControllerA.setText(Resource.getString("MENU_ITEM_SLOTA"));
        }
        m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
        if (m_PopupMenuItemVolumeControllerB != null)
        {
            m_PopupMenuItemVolumeControllerB.setText(Resource.getString("MENU_ITEM_SLOTB"));
        }

        ///////////////////////
        // Which slot contains the preferred (A/B)
        ///////////////////////
        int prefLoc = m_VolumeInfo.getPreferredManagerInfo().getPhysicalLocation().getSlot();
        // Slot 1 is A and slot 2 is B. Any other slot leaves both default labels, which were reset
        // above so a previous volume's preferred mark is cleared.
        if (prefLoc == 1)
        {
            m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
            if (m_PopupMenuItemVolumeControllerA != null)
            {
                m_PopupMenuItemVolumeControllerA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
            }
        }
        else if (prefLoc == 2)
        {
            m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
            if (m_PopupMenuItemVolumeControllerB != null)
            {
                m_PopupMenuItemVolumeControllerB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
            }
        }

        ///////////////////////
        // Which slot is current (A/B)
        ///////////////////////
        int currLoc = m_VolumeInfo.getCurrentManagerInfo().getPhysicalLocation().getSlot();
        // A slot other than 1 or 2 selects neither item, leaving the last radio selection in
        // place.
        if (currLoc == 1)
        {
            m_MenuVolItemSlotA.setSelected(true);
            if (m_PopupMenuItemVolumeControllerA != null)
            {
                m_PopupMenuItemVolumeControllerA.setSelected(true);
            }
        }
        else if (currLoc == 2)
        {
            m_MenuVolItemSlotB.setSelected(true);
            if (m_PopupMenuItemVolumeControllerB != null)
            {
                m_PopupMenuItemVolumeControllerB.setSelected(true);
            }
        }

        /////////////////////////////////////////////////////////////////
        // For each controller that owns a volume
        /////////////////////////////////////////////////////////////////
        m_MenuVolItemSlotA.setEnabled(false);
        m_MenuVolItemSlotB.setEnabled(false);
        if (m_PopupMenuItemVolumeControllerA != null)
            m_PopupMenuItemVolumeControllerA.setEnabled(false);
        if (m_PopupMenuItemVolumeControllerB != null)
            m_PopupMenuItemVolumeControllerB.setEnabled(false);
        // Both slot items start disabled. Each is enabled only by a controller in its slot with
        // status 1 that is active. The first controller that fails both tests disables the whole
        // ownership submenu and ends the loop. Example: slot 1 passes and slot 2 has status 2, so
        // A is enabled, the submenu is disabled and B stays off.
        for (int q = 0; q < phyControllerArray.length; q++)
        {
            /////////////////////////////////////////////////////
            // Any controller that is not active and in the
            // expected status disables the ownership change
            /////////////////////////////////////////////////////
            if (phyControllerArray[q].getPhysicalLocation().getSlot() == 1
                && phyControllerArray[q].getStatus().getValue() == 1
                && phyControllerArray[q].getActive() == true)
            {
                m_MenuVolItemSlotA.setEnabled(true);
                if (m_PopupMenuItemVolumeControllerA != null)
                    m_PopupMenuItemVolumeControllerA.setEnabled(true);
            }
            else if (phyControllerArray[q].getPhysicalLocation().getSlot() == 2
                     && phyControllerArray[q].getStatus().getValue() == 1
                     && phyControllerArray[q].getActive() == true)
            {
                m_MenuVolItemSlotB.setEnabled(true);
                if (m_PopupMenuItemVolumeControllerB != null)
                    m_PopupMenuItemVolumeControllerB.setEnabled(true);
            }
            else
            {
                m_MenuVolChangeOwnership.setEnabled(false);
                if (m_PopupMenuVolumeControllerOwnership != null)
                    m_PopupMenuVolumeControllerOwnership.setEnabled(false);
                break;
            }
        }
        // The ownership submenu is switched on here only when both A and B passed. Otherwise it
        // keeps whatever state it already had.
        if (m_MenuVolItemSlotA.isEnabled() == true 
            && m_MenuVolItemSlotB.isEnabled() == true)
        {
            m_MenuVolChangeOwnership.setEnabled(true);
        }

        // 
        // Determine to which segment size numbers can be moved (i.e to what
        // segment size can a volume be moved 
        //
        SegmentSizeTransition[] segSizeTransitions = 
        m_StorageArrayInfo.getFeatureParameters().getSegTransitions();
        // A transition value of 1 allows the item before the current size, and 2 allows the item
        // after it. Any other value is ignored.
        for (int q = 0; q < segSizeTransitions.length; q ++)
        {
            if (segSizeTransitions[q].getValue() == 1)
            {
                haveSegSize10_8 = true;
            }
            else if (segSizeTransitions[q].getValue() == 2)
            {
                haveSegSize32 = true;
            }
        } 

        //
        // Segment size: first "set all" disabled
        // Note: zero based
        //
        for (int q = 0; q < m_MenuSegmentSize.getItemCount(); q ++)
        {
            // Every entry in the segment size menus must be a SegmentSizeMenuItem. A separator or
            // plain item would fail here or at the cast below.
            m_MenuSegmentSize.getItem(q).setEnabled(false);
        }

        if (m_PopupMenuVolumeSegmentSize != null)
        {
            for (int q = 0; q < m_PopupMenuVolumeSegmentSize.getItemCount(); q ++)
            {
                m_PopupMenuVolumeSegmentSize.getItem(q).setEnabled(false);
            }
        }

        //
        // And then enable what is allowed
        int volumeSegSize = m_VolumeInfo.getSegmentSize();
        // Only index neighbours of the matching item are enabled. Example: four items with the
        // volume's size at index 2. With both flags, indices 1 to 3 are enabled. With only
        // haveSegSize32, indices 2 and 3 are enabled.
        for (int r = 0; r < m_MenuSegmentSize.getItemCount(); r ++)
        {
            if (((SegmentSizeMenuItem)m_MenuSegmentSize.getItem(r)).getSegmentSize() == volumeSegSize)
            {
                ((SegmentSizeMenuItem)m_MenuSegmentSize.getItem(r)).setSelected(true);
                m_MenuSegmentSize.getItem(r).setEnabled(true);

                // 
                // Enable the neighbouring sizes the array can transition to
                //
                if (haveSegSize10_8 == true)
                {
                    // The current size at index 0 has no smaller neighbour.
                    if (r - 1 > -1)
                        m_MenuSegmentSize.getItem(r - 1).setEnabled(true);
                }
                if (haveSegSize32 == true)
                {
                    if (r + 1 < m_MenuSegmentSize.getItemCount())
                        m_MenuSegmentSize.getItem(r + 1).setEnabled(true);
                }
                haveSegMenuItemSelected = true;
                break;
            }
        }
        if (m_PopupMenuVolumeSegmentSize != null)
        {
            for (int q = 0; q < m_PopupMenuVolumeSegmentSize.getItemCount(); q ++)
            {
                if (((SegmentSizeMenuItem)m_PopupMenuVolumeSegmentSize.getItem(q)).getSegmentSize() == volumeSegSize)
                {
                    ((SegmentSizeMenuItem)m_PopupMenuVolumeSegmentSize.getItem(q)).setSelected(true);
                    m_PopupMenuVolumeSegmentSize.getItem(q).setEnabled(true);

                    // 
                    // Enable the neighbouring sizes the array can transition to
                    //
                    if (haveSegSize10_8 == true)
                    {
                        if (q - 1 > -1)
                            m_PopupMenuVolumeSegmentSize.getItem(q - 1).setEnabled(true);
                    }
                    if (haveSegSize32 == true)
                    {
                        if (q + 1 < m_PopupMenuVolumeSegmentSize.getItemCount())
                            m_PopupMenuVolumeSegmentSize.getItem(q + 1).setEnabled(true);
                    }
                    haveSegPopupSelected = true;
                    break;
                }
            }
        }
        // If the volume's size matches no item, the whole submenu is disabled.
        if (haveSegMenuItemSelected == false)
        {
            m_MenuSegmentSize.setEnabled(false);
        }
        if (haveSegPopupSelected == false && m_PopupMenuVolumeSegmentSize != null)
        {
            m_PopupMenuVolumeSegmentSize.setEnabled(false);
        }

        //////////////////
        // Snapshot
        //////////////////
        if( m_VolumeInfo.getPerms().getSnapShot() == false)
        {
            m_MenuItemCreateSnapshot.setEnabled(false);
            if( m_PopupMenuItemVolumeCreateSnapshotVolume != null)
            {
                m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
            }
        }

        //////////////////
        // Format 
        //////////////////
        if( m_VolumeInfo.getPerms().getFormat() == false)
        {
            m_MenuItemFormatVol.setEnabled(false);
            if( m_PopupMenuItemVolumeInitialize!= null)
            {
                m_PopupMenuItemVolumeInitialize.setEnabled(false);
            }
        }

        //////////////////
        // Snapshot premium feature
        //////////////////
        if (m_StorageArrayInfo.isPremiumFeatureEnabled( 12 ) == false)
        {
            //////////////
            // Recreate 
            //////////////
            m_MenuItemReCreateSnapshot.setEnabled(false);
            if( m_PopupMenuItemSnapshotRecreate!= null)
            {
                m_PopupMenuItemSnapshotRecreate.setEnabled(false);
            }

            //
            // Create snapshot menu items
            //
            m_MenuItemCreateSnapshot.setEnabled(false);
            if( m_PopupMenuItemVolumeCreateSnapshotVolume!= null)
            {
                m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
            }
        }

        ////////////////////////////
        // Remote mirroring 
        ////////////////////////////
        boolean mirrorAllowed = m_StorageArrayInfo.isPremiumFeatureEnabled( 13 )
            && m_VolumeInfo.getStatus().getValue() == 1;

        // Set directly rather than only disabled, so this overrides the blanket enable at the top
        // in both directions. It needs feature 13 and volume status 1.
        m_MenuItemRMCreate.setEnabled(mirrorAllowed);
        if (m_PopupMenuItemVolumeCreateMirrorVolume != null)
            m_PopupMenuItemVolumeCreateMirrorVolume.setEnabled(mirrorAllowed);

        ///////////////////////////////
        // Remote mirror operations 
        ///////////////////////////////
        enableMirrorModificationMenus(2, false, m_VolumeInfo.getStatus());

    } // End setEnabledVolumeMenuItems

    //***********************************************
    // * Start - ManagementApp methods 
    //***********************************************
    public 
        void setVisible(boolean in_VISIBLE)
        {
            // The icon is applied on every call, whether showing or hiding. It must be an
            // ImageIcon or the cast throws.
            Icon icon = SamResource.getGlobalIcon( "ICON_STORAGE_ARRAY_OPTIMAL");
            if( icon != null)
            {
                setIconImage( ((ImageIcon)icon).getImage());
            }

            // Order matters: the views are prepared and the configuration tab is selected before
            // the listener is added, so storage array events arrive only once the views are ready.
            if( in_VISIBLE == true)
            {
                //
                // Make sure things are valid 
                this.validate();

                // 
                // View help
                m_MenuAndToolBarListener.setMainFrameAndHelpBroker(
                    this, 
                    m_MainHelpBroker);

                // 
                // Tell the views we are about to be visible. 
                m_ConfigurationView.doThisBeforeVisible();
                m_MappingView.doThisBeforeVisible();

                //
                // Show configuration view initially
                this.showConfigurationView();

                // 
                // Start getting events
                m_StorageArrayFacade.addStorageArrayListener(this);
            }

            // The frame is shown only after the preparation above.
            super.setVisible(in_VISIBLE);

            //
            // Lazy updates are enabled only while hidden
            if (m_StorageArrayFacade != null)
            {
                // Lazy updates run only while the frame is hidden.
                m_StorageArrayFacade.setEnabledLazyUpdate(in_VISIBLE == true ? false : true);
            }
        }

    /////////////////////////////////////////////////////////////////
    // Method: setupFeatureBroker()
    //
    //  Tries to load the FeatureBroker and calls the methods in the
    // interface class to set it up
    /////////////////////////////////////////////////////////////////
    private void setupFeatureBroker()
    {
        try
        {
            // The broker is loaded by name, so the program runs without it. A missing class is
            // only traced.
            FeatureBrokerInterface tempFB = (FeatureBrokerInterface)
                Class.forName("zaltevo.v0820api07.sam.featurebroker.FeatureBroker").newInstance();

            tempFB.setStorageArrayFacade(m_StorageArrayFacade);
            tempFB.setParentWindow(this);

            // 
            // Help
            HelpSet fbHelpSet = tempFB.getHelpSetToMerge();
            // m_MainHelpBroker must be a DefaultHelpBroker for the merge, otherwise the cast
            // throws and the catch below traces it.
            if( fbHelpSet != null)
            {
                ((DefaultHelpBroker)m_MainHelpBroker).getHelpSet().add( fbHelpSet);
            }
            tempFB.setHelpBroker( m_MainHelpBroker);

            // 
            // JMenus
            JMenu[] temp = tempFB.getMenus();
            if(temp != null)
            {
                for(int i = 0; i < temp.length; i++)
                {
                    m_JMenuBar.add(temp[i]);
                }
            }

            // 
            // JButtons
            JButton[] bt = tempFB.getButtons();

            if(bt != null)
            {
                // The separator is added only when there is at least one button.
                if(bt.length > 0)
                    m_ToolBar.addSeparator(); // so they aren't crammed next to our buttons
                for(int i = 0; i < bt.length; i++)
                {
                    m_ToolBar.add(bt[i]);
                }
            }

            // if we get here, don't have to clear anything else
            m_FeatureBroker = tempFB;
        }
        catch( ClassNotFoundException ce)
        {
            // On any failure m_FeatureBroker stays null. Menus or buttons added before the failure
            // stay in the menu bar and toolbar.
            Trace.println( 8, "MainFrame - no feature broker class found.");
        }
        catch( Exception e)
        {
            Trace.println( 8, "MainFrame - Exception setting up feature broker.");
            Trace.printStackTrace(8, e);
        }
    }

    ////////////////////////////////////////////////////////////
    // Tab selection methods - used to keep GUI in synch 
    ////////////////////////////////////////////////////////////
    void showConfigurationView()
    {
        // The == test compares identity. It works because m_CurrentView is only ever given string
        // literals, which Java interns. A string built at run time would never match, and the
        // early return would stop working.
        if( m_CurrentView == "Configuration View")
        {
            return;
        }

        // The view name is set before the tab is selected. setSelectedIndex fires stateChanged,
        // which calls back into this method, and the early return above then stops the loop.
        m_CurrentView = "Configuration View";

        // 
        // Make the configuration tab visible
        m_TabPane.setSelectedIndex( m_TabPane.indexOfComponent( m_ConfigurationView)); 

        // 
        // Update the View menu item
        m_MenuItemLogicalPhysical.setEnabled( false );
        // The item for the current view is disabled and the other one is enabled, so the View menu
        // offers only a switch.
        m_MenuItemViewMappings.setEnabled( true );

        //////////////////////////////////////////////
        // Move keyboard focus to the selected object 
        //////////////////////////////////////////////
        m_ConfigurationView.postCurrentSelection();

        //
        // Notify mapping view to close its start up help
        if( m_MappingView != null)
        {
            // The mapping view may not exist yet when this is first called.
            m_MappingView.closeMappingStartUpHelp(); 
        }
    }
    ////////////////////////////////////////////////////////////
    // Tab selection methods - used to keep GUI in synch 
    ////////////////////////////////////////////////////////////
    void showMappingView()
    {
        if( m_CurrentView == "Mapping View")
        {
            return;
        }

        // The view name is set before setSelectedIndex so the stateChanged callback returns early
        // instead of recursing.
        m_CurrentView = "Mapping View";

        // 
        // Make the mapping tab visible
        m_TabPane.setSelectedIndex( m_TabPane.indexOfComponent( m_MappingView)); 

        // 
        // Update the View menu item
        m_MenuItemViewMappings.setEnabled( false );
        m_MenuItemLogicalPhysical.setEnabled( true );

        //////////////////////////////////////////////
        // Move keyboard focus to the selected object 
        //////////////////////////////////////////////
        m_MappingView.postCurrentSelection();
        // This runs on every switch to the mapping view.
        m_MappingView.validateTopologyExists( this);
    }

    ///////////////////////////////////////////////////////
    // Method: start( int, int) 
    //  to bring the main frame up visible on the screen. 
    // This method does not do the initial load of the graph.
    ///////////////////////////////////////////////////////////////////////////
    public 
        void start( int x, int y)
        {
            // An already visible frame is not moved.
            if( isVisible())
            {
                return;
            }

            //
            // Set the initial location 
            this.setLocation( x, y);

            // 
            // Show yourself
            this.setVisible( true);
        }

    public 
        void start( Hashtable in_Preferences)
        {
            Object userObject = null;
            // The default bounds are 620x400. The second rectangle is 710 wide for arrays whose
            // largest tray has 14 slots.
            Rectangle rRectangle = new Rectangle( 50, 50, 620, 400);
            Rectangle secRRectangle = new Rectangle( 50, 50, 710, 400);

            m_PreferenceStore = new PreferenceStore( in_Preferences);

            StorageArrayInfo tempStorageArrayInfo = null;
            int numberSlots = 0;

            //////////////////////////////////
            // Setup the help broker  
            /////////////////////////////////
            if( m_MainHelpBroker != null)
            {
                m_MainHelpBroker.setPreferenceStore( m_PreferenceStore ); 
                m_MainHelpBroker.restorePreferences( );
            }

            // The initial load, bounds and first show happen only while hidden. A call while
            // visible only re-applies the help broker preferences.
            if( isVisible() == false )
            {
                //
                // Now do the initial load
                try
                {
                    // A failed load is only traced. The initial event and the first show still go
                    // ahead.
                    m_StorageArrayFacade.reloadObjectGraph();
                }
                catch( ManagementOperationFailedException moe)
                {
                    Trace.println( 8, "MainFrame - Initial load bundle for AMW fails.");
                }

                // 
                // Setup initial "we are handling event has been done"
                notify( new StorageArrayEvent( 
                            0,
                            m_StorageArrayFacade.getLastKnownConfigGeneration(), 
                            "" ));

                // 
                // Get the size & pos from the pref store 

                userObject = m_PreferenceStore.get("zaltevo.v0820api07.sam.main.MainFrame_BOUNDS");

                // Stored bounds take precedence over the size derived from the trays.
                if (userObject != null)
                {
                    this.setBounds( (Rectangle)userObject);
                }
                else
                {
                    this.setBounds(rRectangle);

                    tempStorageArrayInfo = null;
                    if (m_StorageArrayFacade != null)
                        tempStorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();

                    if (tempStorageArrayInfo != null)
                    {
                        TrayInfo tempTrayInfoArray[] = tempStorageArrayInfo.getTrayInfos();
                        if (tempTrayInfoArray != null)
                        {
                            for (int i = 0; i < tempTrayInfoArray.length; i++)
                            {
                                // The largest drive slot count across all trays is kept. Only
                                // exactly 14 widens the frame. Example: trays of 12 and 14 give
                                // 710x400, while a tray of 16 keeps 620x400.
                                if (tempTrayInfoArray[i].getNumDriveSlots() > numberSlots)
                                    numberSlots = tempTrayInfoArray[i].getNumDriveSlots();
                            }
                            if( numberSlots == 14) this.setBounds( secRRectangle);
                        }
                    }
                }

                this.setVisible( true );
            }
        }

    ///////////////////////////////////////////////////////////////////////////
    // Method : stateChanged(ChangeEvent)
    // Description: 
    //  Listens for selections of the tabed panes 
    // Args:
    //  ChangeEvent (fields)
    ///////////////////////////////////////////////////////////////////////////
    public 
        void stateChanged(ChangeEvent in_Event)
        {
            // 
            // Get the new tab seled 
            // and make the corresponding view visible
            JTabbedPane tempJTabbedPane = (JTabbedPane)in_Event.getSource();
            // Any index other than the configuration tab, including -1 for no selection, shows the
            // mapping view.
            if( tempJTabbedPane.getSelectedIndex()  == m_TabPane.indexOfComponent( m_ConfigurationView))
            {
                showConfigurationView();
            }
            else
            {
                showMappingView();
            }
        }

    public 
        void stop()
        {
            // A hidden frame is left alone. The listener is stopped before the synthetic close
            // event, so the frame goes through its normal window closing handling.
            if(isVisible())
            {
                m_MenuAndToolBarListener.stop();
                this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            }
        } // end stop 

}
