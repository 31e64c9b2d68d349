package zaltevo.v0820api07.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0820api07.sam.PreferenceStore;
import zaltevo.v0820api07.sam.PreferenceStoreProvider;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayListener;
import zaltevo.v0820api07.sam.util.LaunchPopupListener;
import zaltevo.v0820api07.sam.util.SelectionListener;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.MenuElement;
import javax.swing.RepaintManager;
import javax.swing.Timer;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class MainFrame extends JFrame implements ManagementAppV2, 
                                                 StorageArrayListener, 
                                                 LaunchPopupListener,
                                                 SelectionListener,
                                                 PreferenceStoreProvider,
                                                 ChangeListener
{

    StorageArrayInfo        m_StorageArrayInfo         = null;
        
    ButtonGroup     m_SegmentSizeGroup    = new ButtonGroup();

    MenuAndToolBarListener	m_MenuAndToolBarListener;
    JMenu                   m_MenuSegmentSize;       
    PreferenceStore			m_PreferenceStore;


    private boolean         m_NoRepaint = false;

    JMenu 	    m_PopupMenuVolumeSegmentSize;
    ButtonGroup m_PopupVolumeSegmentSizeGroup;


    private void updatePopupVolumeSegmentSizeMenuItems()
    { 
       int[] supportedSegSizes;
       int numStandardSegSizes;
       String name;
       SegmentSizeMenuItem item;
       
       Object[] parms = new Object[1];

        m_PopupVolumeSegmentSizeGroup = new ButtonGroup();

        
        supportedSegSizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
        numStandardSegSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();

        // Only the item count is compared, so a change of sizes that keeps the same count leaves
        // the old items in place.
        if( numStandardSegSizes == m_PopupMenuVolumeSegmentSize.getItemCount() )
        	return;
        	
        // Always removes index 0 until the menu is empty, since each removal shifts the remaining
        // items down.
        while( m_PopupMenuVolumeSegmentSize.getItemCount() > 0 )
        {
            // Detaching the shared listener means dropped items no longer reach
            // m_MenuAndToolBarListener.
            m_PopupMenuVolumeSegmentSize.getItem(0).removeActionListener( m_MenuAndToolBarListener );
            m_PopupVolumeSegmentSizeGroup.remove( m_PopupMenuVolumeSegmentSize.getItem(0) );
            m_PopupMenuVolumeSegmentSize.remove( 0 );
        }

        // Only the first numStandardSegSizes entries of the supported array are shown, so that
        // count must not exceed the array length.
        for( int i=0; i < numStandardSegSizes; i++ )
        {
            // Sizes are stored in bytes and shown in KB by integer division, e.g. 65536 becomes
            // "64".
            parms[0] = Integer.toString(supportedSegSizes[i]/1024);
            name = MessageFormat.format(Resource.getString("MENU_ITEM_SEGMENT_SIZE"), parms);

            item = new SegmentSizeMenuItem(this, name, supportedSegSizes[i]);

            item.addActionListener( m_MenuAndToolBarListener );

            m_PopupMenuVolumeSegmentSize.add( item );
            m_PopupVolumeSegmentSizeGroup.add( item );
        }
    }
        

    private void updateSegmentSizeMenuItems()
    { 
        int[] supportedSegSizes;
        int numStandardSegSizes;
        String name;
        SegmentSizeMenuItem item;

        Object[] parms = new Object[1];


        
        supportedSegSizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
        numStandardSegSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();

        // As in the popup version, only the count decides whether to rebuild.
        if( numStandardSegSizes == m_MenuSegmentSize.getItemCount() )
        	return;
        	
        while( m_MenuSegmentSize.getItemCount() > 0 )
        {
            m_MenuSegmentSize.getItem(0).removeActionListener( m_MenuAndToolBarListener );
            m_SegmentSizeGroup.remove( m_MenuSegmentSize.getItem(0) );
            m_MenuSegmentSize.remove( 0 );
        }
        for( int i=0; i < numStandardSegSizes; i++ )
        {
            
            parms[0] = Integer.toString(supportedSegSizes[i]/1024);
            name = MessageFormat.format(Resource.getString("MENU_ITEM_SEGMENT_SIZE"), parms);

            item = new SegmentSizeMenuItem(this, name, supportedSegSizes[i]);
            item.addActionListener( m_MenuAndToolBarListener );

            m_MenuSegmentSize.add( item );
            m_SegmentSizeGroup.add( item );
        }
    }
        


    private void updateTitle()
    {
        Object[] parm = new Object[1];
        
        // The label must be non-null, because its length is read directly and only an empty label
        // gets the fallback name.
        parm[0] = m_StorageArrayInfo.getUserAssignedLabel();

        if( ((String)parm[0]).length() < 1 )
            parm[0] = Resource.getString("UNKNOWN_ARRAY_NAME");

        setTitle(MessageFormat.format(Resource.getString("MAIN_FRAME_TITLE"), parm));

    }

    static class SegmentSizeMenuItem extends JRadioButtonMenuItem 
    {
        private final MainFrame mainFrame;
        int m_Size;

        public SegmentSizeMenuItem( MainFrame mainFrame, String name, int size )
        {
            super(name);

            this.mainFrame = mainFrame;

            m_Size = size;
        }

        public int getSegmentSize()
        {
            return m_Size;
        }

    }

    static class SymWindow extends WindowAdapter 
    {
        private final MainFrame mainFrame;

        SymWindow(MainFrame mainFrame)
        {
            this.mainFrame = mainFrame;
        }

        /**
         * Acts only when the closing window is this frame, and saves its bounds before hiding so
         * the preference records the size on screen.
         */
        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            Window window = event.getWindow();
            Rectangle bounds;
            if (object == mainFrame) {
                bounds = window.getBounds();
                // With no preference store the bounds are simply not saved.
                if (mainFrame.m_PreferenceStore != null) {
                    mainFrame.m_PreferenceStore.put(
                            "zaltevo.v0820api07.sam.main.MainFrame_BOUNDS", 
                            bounds);
                }

                mainFrame.setVisible(false);
                mainFrame.m_NoRepaint = true;
                RepaintManager.currentManager(mainFrame).
                    getOffscreenBuffer(mainFrame,bounds.width,bounds.height);
                // The listener is removed before dispose so a repeated closing event does not run
                // this again.
                window.removeWindowListener(this);
                mainFrame.dispose();
            }

        }
    }


    /**
     * Consumes mouse clicks so they are marked as handled.
     */
    static class GlassMouseListener extends MouseAdapter 
    {
        private final MainFrame mainFrame;

        GlassMouseListener(MainFrame mainFrame)
        {
            this.mainFrame = mainFrame;
        }

        public void mouseClicked(MouseEvent e) 
        {
            e.consume();
        }
    }

    class RemoveSubmenus implements PopupMenuListener 
    {
        /**
         * Hides the popup of every direct JMenu child when the parent popup closes, so no open
         * submenu is left behind.
         */
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) 
        {
            JPopupMenu pMenu = (JPopupMenu) e.getSource();
            MenuElement[] submenus = pMenu.getSubElements();
            
            for( int i=0; i < submenus.length; i++ )
                if( submenus[i] instanceof JMenu )
                    ((JMenu) submenus[i]).getPopupMenu().setVisible(false);
            
        }  
        public void popupMenuCanceled(PopupMenuEvent e) 
        {
        }     
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) 
        {
        }
    }     


    static class DriveChannelIdMenuItem extends JMenuItem 
    {
        private final MainFrame mainFrame;
        int m_ChannelId;

        public DriveChannelIdMenuItem( MainFrame mainFrame, int channelId )
        {
            super(Integer.toString(channelId));

            this.mainFrame = mainFrame;

            m_ChannelId = channelId;
        }

        public int getChannelId()
        {
            return m_ChannelId;
        }

    }
    
    /**
     * Button whose icon alternates between two icons while its timer runs.
     */
    static class TwoStateAnimatedButton extends JButton implements ActionListener
    {
        private final MainFrame mainFrame;
        
        /**
         * Each tick swaps the icon, so each icon stays up 500 ms and a full cycle takes 1000 ms.
         */
        static final int ANIMATION_CYCLE_TIME = 500; //  In milliseconds
        
        Icon    m_InitialIcon;
        Icon    m_AlternateIcon;
        Timer   m_ActionTimer;

        public TwoStateAnimatedButton( MainFrame mainFrame, Icon initialIcon, Icon alternateIcon )
        {
            super();
            
            this.mainFrame = mainFrame;


            m_InitialIcon = null;
            m_AlternateIcon = null;
            m_ActionTimer = new Timer(ANIMATION_CYCLE_TIME, this);
            

            m_InitialIcon   = initialIcon;
            m_AlternateIcon = alternateIcon;
            
            setIcon(m_InitialIcon);
        }
        
         /**
          * Runs on the Swing event thread through javax.swing.Timer, so setting the icon here
          * needs no extra handoff.
          */
         public void actionPerformed(ActionEvent event)
         {
             // Compares by reference; if both icons are the same object, the button never visibly
             // changes.
             if( getIcon() == m_InitialIcon )
                 setIcon(m_AlternateIcon);
             else
                 setIcon(m_InitialIcon);
         }
         /**
          * Stops the timer and detaches this button so no further ticks reach it.
          */
         public void dispose()
         {
             m_ActionTimer.stop();
             m_ActionTimer.removeActionListener(this);
         }
        
        public void startAnimation()
        {
            m_ActionTimer.start();
        }
        /**
         * Restores the initial icon so a stopped button never stays on the alternate one.
         */
        public void stopAnimation()
        {
            m_ActionTimer.stop();
            setIcon(m_InitialIcon);
        }

    }


}
