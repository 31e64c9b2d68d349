/*
 * Builds and runs the storage array manager's main window: a tabbed pane that switches between the
 * configuration view and the mapping view, plus a menu bar and toolbar that an optional feature
 * broker can extend. start() sets up preferences, help and window bounds, then calls
 * setVisible(true), which prepares both views, selects the configuration view and registers the
 * frame as a storage array listener. Tab changes arrive through stateChanged and go to
 * showConfigurationView or showMappingView, which keep the two view menu items in step with the
 * tab shown. stop() and SymWindow form the close path, which saves the window bounds to the
 * preference store and disposes the frame. Segment size menus are rebuilt from the array's feature
 * parameters.
 */
package zaltevo.v0800api05.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0800api05.sam.FeatureBrokerInterface;
import zaltevo.v0800api05.sam.PreferenceStore;
import zaltevo.v0800api05.sam.PreferenceStoreProvider;
import zaltevo.v0800api05.sam.SamResource;
import zaltevo.v0800api05.sam.configuration.ConfigurationView;
import zaltevo.v0800api05.sam.jal.StorageArrayFacade;
import zaltevo.v0800api05.sam.jal.StorageArrayInfo;
import zaltevo.v0800api05.sam.jal.StorageArrayListener;
import zaltevo.v0800api05.sam.jal.TrayInfo;
import zaltevo.v0800api05.sam.mapping.MappingView;
import zaltevo.v0800api05.sam.util.IconFrameHelpBroker;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SelectionListener;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.MenuElement;
import javax.swing.RepaintManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 *  The main frame of the application, holds the menu, toolbar and two views:
 *  configuration view and mapping view
 *
 */
public class MainFrame extends    javax.swing.JFrame 
                       implements ManagementAppV2,                    //  I/F for UL ManagementApps
                                  SelectionListener,                   //  I/F for SAM Selection interface
                                  StorageArrayListener,                //  I/F for SAM SA interface
                                  LaunchPopupListener,                 //  to auto-popup submenu
                                  PreferenceStoreProvider,
                                  javax.swing.event.ChangeListener
   {
    javax.swing.JTabbedPane              m_TabPane = new javax.swing.JTabbedPane();
    public StorageArrayFacade            m_StorageArrayFacade = null;
    StorageArrayInfo                     m_StorageArrayInfo = null;
    javax.swing.ButtonGroup              m_SegmentSizeGroup = new javax.swing.ButtonGroup();
    IconFrameHelpBroker                  m_MainHelpBroker = null;
    MenuAndToolBarListener               m_MenuAndToolBarListener;
    ConfigurationView                    m_ConfigurationView;
    public MappingView                   m_MappingView;
    /**
     * Starts as a value matching neither view name, so the first showConfigurationView or
     * showMappingView call always runs in full.
     */
    String                               m_CurrentView = " ";
    javax.swing.JMenuBar                 m_JMenuBar;
    javax.swing.JMenuItem                m_MenuItemLogicalPhysical;
    javax.swing.JMenuItem                m_MenuItemViewMappings;
    javax.swing.JMenu                    m_MenuSegmentSize;
    javax.swing.JToolBar                 m_ToolBar;
    PreferenceStore                      m_PreferenceStore;
    /**
     * Stays null unless setupFeatureBroker finishes every step without an exception.
     */
    FeatureBrokerInterface               m_FeatureBroker = null;
    /**
     * Set to true only in SymWindow.windowClosing, after the frame has been hidden.
     */
    private boolean                      m_NoRepaint = false;
    javax.swing.JMenu                    m_PopupMenuVolumeSegmentSize;
    javax.swing.ButtonGroup              m_PopupVolumeSegmentSizeGroup;
    
    /**
     * connect to the feature broker and set the menus, buttons
     */
    private void setupFeatureBroker()
    {
        // The broker is loaded by name at run time, so the frame builds and runs without it; every
        // step below must succeed before m_FeatureBroker is set.
        try
        {
           // instantiate the feature broker
           FeatureBrokerInterface fbi = (FeatureBrokerInterface)
              Class.forName("zaltevo.v0800api05.sam.featurebroker.FeatureBroker").newInstance();

           // initialize the feature broker
           fbi.setStorageArrayFacade(m_StorageArrayFacade);
           // The broker is given the facade and this frame before any of its help set, menus or
           // buttons are read.
           fbi.setParentWindow(this);

           // merge the broker supplied help set into the one in main
           HelpSet hs = fbi.getHelpSetToMerge();
           // The cast requires m_MainHelpBroker to be a DefaultHelpBroker; a null help set leaves
           // the main help set unchanged.
           if(hs != null)
              ((DefaultHelpBroker)m_MainHelpBroker).getHelpSet().add(hs);

           //
           // allow the feature broker to use the main help broker
           fbi.setHelpBroker(m_MainHelpBroker);
           
           // connect the menu item with this frame
           javax.swing.JMenu menus[] = fbi.getMenus();
           // Broker menus are appended after the frame's existing menus, in the order the broker
           // returns them.
           if(menus != null)
              for(int i=0; i<menus.length; i++)
                 m_JMenuBar.add(menus[i]);

           javax.swing.JButton buttons[] = fbi.getButtons();
           if(buttons != null)
           {
              // The separator is added only when the broker supplies at least one button, so an
              // empty array leaves the toolbar unchanged.
              if(buttons.length > 0)
                 m_ToolBar.addSeparator();
              for(int i=0; i<buttons.length; i++)
                 m_ToolBar.add(buttons[i]);
           }
           m_FeatureBroker = fbi;
        }
        catch(ClassNotFoundException e)
        {
           // if the feature broker can not be loaded from the jar then no
           // problem
           Trace.println(8,
                         "MainFrame - no feature broker class found.");
        }
        catch(Exception e)
        {
           // Any other failure is traced at the same level as a missing class, together with a
           // stack trace, and the frame carries on without a broker.
           Trace.println(8,
                         "MainFrame - Exception setting up feature broker.");

           Trace.printStackTrace(8, e);
        }
    }

    public void setVisible(boolean b)
    {
        // The window icon is set on every call, whether the frame is being shown or hidden.
        Icon icon = SamResource.getGlobalIcon("ICON_STORAGE_ARRAY_OPTIMAL");
        if(icon != null)
           this.setIconImage(((ImageIcon)icon).getImage());

        if(b)
        {
           // always make sure that the mainframe will be fully painted
           validate();
           // The listener gets the frame and help broker here, before the views are prepared and a
           // view is selected.
           m_MenuAndToolBarListener.setMainFrameAndHelpBroker(this, m_MainHelpBroker);

           m_ConfigurationView.doThisBeforeVisible(); 
           m_MappingView.doThisBeforeVisible();
        
           // This is the default view
           showConfigurationView();

           // Registration comes last, after the views are ready, so array events arrive only once
           // the default view has been set up.
           m_StorageArrayFacade.addStorageArrayListener(this);
        }
        super.setVisible(b);
    }

    void showConfigurationView()
    {
        // Returns early when this view is already current, so a repeated tab event does not post
        // the selection again.
        if(m_CurrentView == "Configuration View")
           return;

        m_CurrentView = "Configuration View";
        m_TabPane.setSelectedIndex(m_TabPane.indexOfComponent(m_ConfigurationView));

        // Only the menu item that switches to the other view stays enabled.
        m_MenuItemLogicalPhysical.setEnabled(false);
        m_MenuItemViewMappings.setEnabled(true);

        m_ConfigurationView.postCurrentSelection();
    }

    void showMappingView()
    {
        if(m_CurrentView == "Mapping View")
           return;

        m_CurrentView = "Mapping View";
        m_TabPane.setSelectedIndex(m_TabPane.indexOfComponent(m_MappingView));

        m_MenuItemViewMappings.setEnabled(false);
        m_MenuItemLogicalPhysical.setEnabled(true);

        m_MappingView.postCurrentSelection();
        // Unlike the configuration view, the mapping view also checks that a topology exists each
        // time it becomes current.
        m_MappingView.validateTopologyExists();
    }
    /** start */
    public void start(int x, int y)
    {
	    // The location is applied only when the frame is hidden; calling this on a visible frame
	    // does nothing.
	    if(!isVisible())
        {
	        setLocation(x, y);
		    setVisible(true);
        }
    }
    /**
     * Make this app visible, setup the location and bounds
     *
     * @param h Preference store, window bounds data, etc.
     */
    public void start(java.util.Hashtable h)
    {
        // Two fallback bounds, 620x400 and 710x400, are used only when the preference store holds
        // no saved bounds.
        Rectangle r480x385 = new Rectangle(50, 50, 620, 400);
        Rectangle r565x385 = new Rectangle(50, 50, 710, 400);
        m_PreferenceStore = new PreferenceStore(h);
        StorageArrayInfo sai = null;
        TrayInfo[] tis = null;
        int slots = 0;
        int maxSlots = 0;

        //
        // restore the help broker preferences
        //
        if(m_MainHelpBroker != null)
        {
           // The help broker must get the preference store before it restores, because its
           // preferences are read from that store.
           m_MainHelpBroker.setPreferenceStore(m_PreferenceStore);
           m_MainHelpBroker.restorePreferences();
        }

        if(!isVisible())
        {
	        // This key is the one SymWindow writes when the window closes, so a saved size and
	        // position take priority over the defaults.
	        Rectangle r = (Rectangle)m_PreferenceStore.get("zaltevo.v0800api05.sam.main.MainFrame_BOUNDS");

            if(r != null)
               setBounds(r);
            else
            {
               // The narrower bounds are the default; they are widened only when the array data
               // below calls for it.
               setBounds(r480x385);
               if(m_StorageArrayFacade != null)
                  sai = m_StorageArrayFacade.getStorageArrayInfo();

               if(sai != null)
               {
                  tis = sai.getTrayInfos();
                  if(tis != null)
                     for(int i=0; i<tis.length; i++)
                     {
                        // Finds the largest drive slot count across all trays; for trays with 10
                        // and 14 slots, maxSlots ends at 14.
                        slots = tis[i].getNumDriveSlots();
                        if(slots > maxSlots)
                           maxSlots = slots;
                     }
               
                  // Only an exact maximum of 14 picks the 710-wide bounds; any other count,
                  // including none, keeps 620.
                  if(maxSlots == 14)
                     setBounds(r565x385);
               }
            }
		    setVisible(true);
        }
    }
    /**
     * an event is fired when the user selects the config tab or
     * the mapping tab in the mainframe
     *
     * @param  e  ChangeEvent information of the event which fired this event
     */
      public void stateChanged(javax.swing.event.ChangeEvent e)
      {
        // The source is cast to JTabbedPane, so this listener must be registered only on a tabbed
        // pane.
        javax.swing.JTabbedPane pane = (javax.swing.JTabbedPane)e.getSource();
        int i = pane.getSelectedIndex();

        // Any index other than the configuration view's, including -1 for no selection, shows the
        // mapping view.
        if(i == m_TabPane.indexOfComponent(m_ConfigurationView) )
           showConfigurationView();
        else
           showMappingView();
      }
       
    /** stop */
    public void stop()
    { 
        if(isVisible())
        {
            // The menu and toolbar listener is stopped before the closing event goes out.
            m_MenuAndToolBarListener.stop();
            // A synthetic WINDOW_CLOSING event makes the frame's window listeners follow the same
            // close path as a user closing the window.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * rebuild the segment size submenu of the volume popup menu when the
     * number of standard segment sizes has changed
     */
    private void updatePopupVolumeSegmentSizeMenuItems()
    {
        Object[] args = new Object[1];
        m_PopupVolumeSegmentSizeGroup = new javax.swing.ButtonGroup();
        // Only the first numSizes entries of sizes are used, so sizes must hold at least that
        // many.
        int[] sizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
        int numSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();

        // The item count is the only thing compared, so a change in size values with the same
        // count keeps the old items.
        if(numSizes == m_PopupMenuVolumeSegmentSize.getItemCount())
           return;

        // drop the old items
        while(m_PopupMenuVolumeSegmentSize.getItemCount() > 0)
        {
           // Each old item is detached from the listener and the button group before being
           // removed; index 0 is always removed because the items shift down after each removal.
           m_PopupMenuVolumeSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
           m_PopupVolumeSegmentSizeGroup.remove(m_PopupMenuVolumeSegmentSize.getItem(0));
           m_PopupMenuVolumeSegmentSize.remove(0);
        }

        // one item per standard segment size, labelled in KB
        for(int i=0; i<numSizes; i++)
        {
           // Sizes are divided by 1024 for the label, so 65536 shows as 64, while the item keeps
           // the full value.
           args[0] = Integer.toString(sizes[i] / 1024);
           String label = MessageFormat.format(Resource.getString("MENU_ITEM_SEGMENT_SIZE"), args);
           SegmentSizeMenuItem item = new SegmentSizeMenuItem(this, label, sizes[i]);
           item.addActionListener(m_MenuAndToolBarListener);
           m_PopupMenuVolumeSegmentSize.add(item);
           m_PopupVolumeSegmentSizeGroup.add(item);
        }
    }

    /**
     * rebuild the segment size menu when the number of standard segment
     * sizes has changed
     */
    private void updateSegmentSizeMenuItems()
    {
        Object[] args = new Object[1];
        // Works the same way as the popup version but on the menu bar's segment size menu and its
        // long-lived button group.
        int[] sizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
        int numSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();

        if(numSizes == m_MenuSegmentSize.getItemCount())
           return;

        // drop the old items
        while(m_MenuSegmentSize.getItemCount() > 0)
        {
           m_MenuSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
           m_SegmentSizeGroup.remove(m_MenuSegmentSize.getItem(0));
           m_MenuSegmentSize.remove(0);
        }

        // one item per standard segment size, labelled in KB
        for(int i=0; i<numSizes; i++)
        {
           // Integer division drops any remainder, so a size of 1536 is labelled 1.
           args[0] = Integer.toString(sizes[i] / 1024);
           String label = MessageFormat.format(Resource.getString("MENU_ITEM_SEGMENT_SIZE"), args);
           SegmentSizeMenuItem item = new SegmentSizeMenuItem(this, label, sizes[i]);
           item.addActionListener(m_MenuAndToolBarListener);
           m_MenuSegmentSize.add(item);
           m_SegmentSizeGroup.add(item);
        }
    }

    /**
     * set the frame title from the array's user assigned label
     */
    private void updateTitle()
    {
        Object[] args = new Object[1];
        args[0] = m_StorageArrayInfo.getUserAssignedLabel();
        // An empty label is replaced by the UNKNOWN_ARRAY_NAME resource before it goes into
        // MAIN_FRAME_TITLE.
        if(((String)args[0]).length() < 1)
           args[0] = Resource.getString("UNKNOWN_ARRAY_NAME");

        setTitle(MessageFormat.format(Resource.getString("MAIN_FRAME_TITLE"), args));
    }

    /**
     * a radio button menu item that carries a segment size
     */
    static class SegmentSizeMenuItem extends javax.swing.JRadioButtonMenuItem
    {
        /**
         * Holds the MainFrame the item was built for; it is set only in the constructor.
         */
        private final MainFrame owner;
        /**
         * The raw size from getSupportedSegSizes, not the divided value shown in the label.
         */
        int m_Size;

        public SegmentSizeMenuItem(MainFrame o, String label, int size)
        {
            super(label);
            owner = o;
            m_Size = size;
        }
        public int getSegmentSize()
        {
            return m_Size;
        }
    }

    /**
     * Runs the frame's shutdown when it closes: it saves the bounds, hides and disposes the frame,
     * and removes itself so it cannot run a second time.
     */
    static class SymWindow extends java.awt.event.WindowAdapter
    {
        private final MainFrame owner;
        SymWindow(MainFrame o) { owner = o; }
        public void windowClosing(java.awt.event.WindowEvent e)
        { 
            Object object = e.getSource();
            Window w = e.getWindow();
            Rectangle r = null;

            // Only a closing event from the owning frame is handled; r stays null in other cases
            // but is never used there.
            if (object == owner)
            {
               // The bounds are read before the frame is hidden and then saved under the same key
               // that start(Hashtable) reads.
               r = w.getBounds();
               if(owner.m_PreferenceStore != null)
                  owner.m_PreferenceStore.put("zaltevo.v0800api05.sam.main.MainFrame_BOUNDS", r);

               // Hiding goes through MainFrame.setVisible(false), which still sets the icon but
               // skips the view setup done for true.
               owner.setVisible(false); // hide the Frame

               //
               // disable any more painting on the frame
               //
               owner.m_NoRepaint = true;

               // ask the repaint manager for an offscreen buffer of the frame's size
               RepaintManager currentManager = RepaintManager.currentManager(owner);
               // The buffer is requested at the width and height of the bounds saved above.
               currentManager.getOffscreenBuffer(owner, r.width, r.height);
               w.removeWindowListener(this);

               // Dispose comes last, after the bounds are saved and this listener is removed.
               owner.dispose();
            }
        }
    }

    /**
     * a simple MouseAdapter for glass pane, consuming mouse clicks while
     * the glass pane is visible.
     */
    static class GlassMouseListener extends java.awt.event.MouseAdapter
    {
        private final MainFrame owner;
        GlassMouseListener(MainFrame o){ owner = o;}
        /**
         * Only click events are consumed; presses and releases pass through unchanged.
         */
        public void mouseClicked(java.awt.event.MouseEvent e)
        { e.consume();}

    }
    /**
     * When the popup menu with submenu items become hidden,
     * hide all the popup menu in sub items.
     */
    class RemoveSubmenus implements PopupMenuListener
    {
        public void popupMenuCanceled(PopupMenuEvent e)
        { }

        public void  popupMenuWillBecomeInvisible(PopupMenuEvent e)
        {
           // When the popup closes, the popup of each JMenu child is hidden as well, so no opened
           // submenu stays on screen.
           MenuElement[] p = ((javax.swing.JPopupMenu)(e.getSource())).getSubElements();
           for(int i=0; i<p.length; i++)
              if(p[i] instanceof javax.swing.JMenu)
                 ((javax.swing.JMenu)p[i]).getPopupMenu().setVisible(false);
        }
        public void  popupMenuWillBecomeVisible(PopupMenuEvent e)
        { }
    }

    static class TwoStateAnimatedButton extends javax.swing.JButton
                                        implements java.awt.event.ActionListener
    {
        private final MainFrame owner;
        /**
         * The timer fires every 500 ms, and each tick swaps the icon, so one full cycle takes a
         * second.
         */
        static final int ANIMATION_CYCLE_TIME = 500;  // half second flip flops
        Icon m_InitialIcon = null;
        Icon m_AlternateIcon = null;
        javax.swing.Timer m_ActionTimer = new javax.swing.Timer(ANIMATION_CYCLE_TIME, this);

        public TwoStateAnimatedButton(MainFrame o, Icon init, Icon alt)
        { 
            super();
            owner = o;
            m_InitialIcon = init;
            m_AlternateIcon = alt;
            setIcon(m_InitialIcon);
        }
        public void actionPerformed(java.awt.event.ActionEvent e)
        { 
           // The icon check is by reference; if both icons are the same object the button never
           // looks different.
           if(this.getIcon() == m_InitialIcon)
              this.setIcon(m_AlternateIcon);
           else
              this.setIcon(m_InitialIcon);
        }
        public void startAnimation()
        { 
           m_ActionTimer.start();
        }
        public void stopAnimation()
        { 
           m_ActionTimer.stop();
           // Stopping always goes back to the initial icon, whichever icon was showing when the
           // timer stopped.
           this.setIcon(m_InitialIcon);
        }
    }

}
