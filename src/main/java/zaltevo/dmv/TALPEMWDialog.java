/*
 * Builds a launch pad window with four task buttons, a Close button and a "do not show at startup"
 * checkbox, and sends each button click to a child dialog or action. The constructor builds the
 * north, center and south panels in that order, sizes the window to its preferred size capped by
 * the parent, and registers a domain listener. When the window is shown and the node provider
 * reports no arrays, the Name, Alerts and Manage panels are disabled and the Add task is started
 * by a simulated click. The domain listener turns those three panels back on. The checkbox state
 * is read from and written to the shared PreferenceStore under a single key.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.shared.PreferenceStore;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.ParentModalDialog;
import zaltevo.v0914api00.shared.QuickHelpButton;
import zaltevo.v0914api00.shared.TALPButtonGroupPanel;
import zaltevo.v0914api00.shared.TALPButtonPanel;
import zaltevo.v0914api00.shared.TextAreaNoFocus;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This is the main parent dialog class for the Task Assistant/Array 
 * Management options dialog.  This is where the Task Assistant Launch Pad dialog
 * is displayed an operations are requested.
 */
public class TALPEMWDialog extends ParentModalDialog implements ActionListener
{   
    /**
     * The same topic serves the root pane help key in the constructor and the quick help button in
     * the info panel.
     */
    private static final String HELPTOPIC = "fa_learnabout_amwemw";
    /**
     * Pixel sizes used for empty borders and gaps; STANDARD_INSET is also added three times to
     * each preferred dimension when the window size is worked out.
     */
    private static final int NO_INSET = 0;
    private static final int BASE_INSET = 6;
    private static final int STANDARD_INSET = 12;
    
    /**
     * Read only by getDimensionsForDialog, which takes its size as the upper limit, so the parent
     * must be non-null when the constructor runs.
     */
    private Window m_Parent;
    private DeviceModel m_DeviceModel;
    private EditMenuHandler m_EditMenuHandler;
    private ToolsMenuHandler m_ToolsMenuHandler;
    private HelpBroker m_HelpBroker;
    
    private TALPButtonPanel m_ManageButtonPanel;
    private TALPButtonPanel m_AlertsButtonPanel;
    private TALPButtonPanel m_NameButtonPanel;
    private TALPButtonPanel m_AddButtonPanel;
    /**
     * Assigned in createCenterPanel and read by the deferred task in setVisible, which scrolls it
     * back to the top.
     */
    public JScrollPane m_ScrollPane;
    
    // buttons
    private JButton m_CloseButton;
    
    /**
     * Its selected state mirrors the stored preference; it is loaded when the panel is built and
     * saved on each click.
     */
    private JCheckBox m_CheckBox;

    public TALPEMWDialog(Window parent, DeviceModel deviceModel, ToolsMenuHandler toolsMenuHandler, EditMenuHandler editMenuHandler, HelpBroker helpBroker)
    {
        super(parent); // make sure the parent is passed in
        
        Container contentPane = getContentPane();
        
        m_Parent = parent;
        m_DeviceModel = deviceModel;
        m_EditMenuHandler = editMenuHandler;
        m_ToolsMenuHandler = toolsMenuHandler;
        m_HelpBroker = helpBroker;
        
        setTitle(SalsaResource.getString("TITLE_TALP"));
        
        contentPane.setLayout(new BorderLayout());
        
        // The order matters: createCenterPanel assigns the four button panel fields and
        // createButtonPanel assigns m_CloseButton, which the next statements and the listeners
        // depend on.
        contentPane.add(createInfoPanel(), BorderLayout.NORTH);
        contentPane.add(createCenterPanel(), BorderLayout.CENTER);
        contentPane.add(createButtonPanel(), BorderLayout.SOUTH);
        
        // m_CloseButton is null until createButtonPanel has run, so this call must come after the
        // content is added.
        setInitialFocusTo(m_CloseButton);
        
        // Runs after all content is added, because the size is derived from the preferred size of
        // the finished layout.
        setSize(getDimensionsForDialog());
        
        // re-enable the task buttons once the domain reports arrays
        deviceModel.getNodeProvider().addDomainChangeListener(new TALPEMWDomainChangeListener());
        
        // The help key is only bound when a broker is supplied.
        if(helpBroker != null)
        {
            helpBroker.enableHelpKey(getRootPane(), HELPTOPIC, null);
        }
    }
    
    /**
     * Besides showing the window, this runs a one-time check for arrays each time the window is
     * made visible.
     */
    public void setVisible(boolean state)
    {
        super.setVisible(state);
        
        if(state)
        {    
            // The check is posted to the event queue, so it runs after the current event has
            // finished, once the window has been shown.
            SwingUtilities.invokeLater(
                new Runnable() 
                {
                    public void run()
                    {
                        // Set the viewport position to top.
                        m_ScrollPane.getViewport().setViewPosition(new Point(0,0));
                    
                        // if no arrays are present, have the user add arrays first.
                        if (!m_DeviceModel.getNodeProvider().hasAtLeastOneArray())
                        {
                            // disable the menu options.
                            m_NameButtonPanel.setEnabled(false);
                            // After this, only the Add panel stays enabled until the domain
                            // listener turns the others back on.
                            m_AlertsButtonPanel.setEnabled(false);
                            m_ManageButtonPanel.setEnabled(false);
                            
                            // Start ADA
                            m_AddButtonPanel.getTALPButton().doClick();
                        }
                    }
                }
            );
        }
    }
    
    /**
     * The source is matched by identity against each button. Every child dialog gets this window
     * as its parent and the same model, menu handlers and help broker.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if (source == m_CloseButton)
        {
            // A WINDOW_CLOSING event is posted, so Close behaves like the title bar close box and
            // goes through the window's close handling.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
        else if (source == m_AddButtonPanel.getTALPButton())
        {
            // A new dialog is created on each click. A simulated click from setVisible also lands
            // here.
            new TALPAddArraysDialog(this, m_DeviceModel, m_ToolsMenuHandler, m_EditMenuHandler, m_HelpBroker).setVisible(true);
        }
        else if (source == m_NameButtonPanel.getTALPButton())
        {
            new TALPNameArrayDialog(this, m_DeviceModel, m_ToolsMenuHandler, m_EditMenuHandler, m_HelpBroker).setVisible(true);
        }
        else if (source == m_AlertsButtonPanel.getTALPButton())
        {
            new TALPAlertsDialog(this, m_DeviceModel, m_ToolsMenuHandler, m_EditMenuHandler, m_HelpBroker).setVisible(true);
        }
        else if (source == m_ManageButtonPanel.getTALPButton())
        {
            // The root of the device tree is cast to DeviceNode and passed to the selection dialog
            // as its starting node.
            DeviceNode rootNode = (DeviceNode)m_DeviceModel.getDeviceTreeModel().getRoot();
    
            new TALPSelectArrayDialog(this,
                                      1, /* want manage array here */
                                      m_DeviceModel, 
                                      rootNode, 
                                      m_ToolsMenuHandler, 
                                      m_EditMenuHandler,
                                      m_HelpBroker).setVisible(true);
        }
        else if (source == m_CheckBox)
        {
            // The value written here is the same key read in createCenterPanel, so the choice is
            // kept for the next time the window is built.
            PreferenceStore store = PreferenceStore.getInstance();
            store.put("zaltevo.dmv.emwTALPCheckBox_KEY", new Boolean(m_CheckBox.isSelected()));

        }
    }
    
    /*
     * Create and return the info panel.
     */
    private JPanel createInfoPanel()
    {
        // The bold font keeps the current look and feel's label font name and size, and changes
        // only the style.
        Font boldFont = new Font(((Font) UIManager.get("Label.font")).getName(),
                                 Font.BOLD, ((Font) UIManager.get("Label.font")).getSize());
                                 
        JPanel infoPanel = new JPanel();            
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
        infoPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // The borders are 12 pixels on the top, left and right and 6 on the bottom, so the center
        // panel sits close below.
        infoPanel.setBorder(BorderFactory.createEmptyBorder(STANDARD_INSET, STANDARD_INSET, BASE_INSET, STANDARD_INSET));

        JComponent quickHelpButton = new QuickHelpButton(SalsaResource.getString("FREQUENTLY_ASK_QUESTIONS"), HELPTOPIC, m_HelpBroker);
        quickHelpButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        infoPanel.add(quickHelpButton);
        
        // This adds a 12-pixel vertical gap between the help link and the question label.
        infoPanel.add(Box.createRigidArea(new Dimension(NO_INSET, STANDARD_INSET)));
        
        JComponent whatToDoLabel = new JLabel(SalsaResource.getString("PERFORM_QUESTION"));
        whatToDoLabel.setFont(boldFont);
        whatToDoLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        infoPanel.add(whatToDoLabel);
        
        TextAreaNoFocus whichTaskInfo= new TextAreaNoFocus();
        whichTaskInfo.setText(SalsaResource.getString("CHOOSE_TASKS"));
        // The background is matched to the panel so the text reads as a label and not an input
        // box.
        whichTaskInfo.setBackground(infoPanel.getBackground());
        whichTaskInfo.setAlignmentX(Component.LEFT_ALIGNMENT);
        infoPanel.add(whichTaskInfo);
        
        return infoPanel;
    }
    
    /*
     * Create and return the center panel with the menu choices.
     */
    private JPanel createCenterPanel()
    {
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        centerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        centerPanel.setBorder(BorderFactory.createEmptyBorder(NO_INSET, STANDARD_INSET,
                  STANDARD_INSET, STANDARD_INSET));

        // The Add panel is the only task panel that setVisible never disables, and its button is
        // the one clicked automatically.
        m_AddButtonPanel = 
            new TALPButtonPanel(SalsaResource.getString("ADD_STORAGE_ARRAYS"), 
                                SalsaResource.getString("ADD_STORAGE_ARRAYS_DEF"),
                                SalsaResource.getChar("ADD_STORAGE_ARRAYS_MNEMONIC"),
                                SalsaResource.getIcon(this.getClass(), "ICON_DEVICE_ADD_LARGE"));
        m_AddButtonPanel.addActionListener(this);
        
        m_NameButtonPanel = 
            new TALPButtonPanel(SalsaResource.getString("NAME_STORAGE_ARRAYS"),
                                SalsaResource.getString("NAME_STORAGE_ARRAYS_DEF"),
                                SalsaResource.getChar("NAME_STORAGE_ARRAYS_MNEMONIC"),
                                SalsaResource.getIcon(this.getClass(), "ICON_NAME_STORAGE_ARRAY"));
        m_NameButtonPanel.addActionListener(this);
        
        m_AlertsButtonPanel = 
            new TALPButtonPanel(SalsaResource.getString("SETUP_ALERTS"),
                                SalsaResource.getString("SETUP_ALERTS_DEF"),
                                SalsaResource.getChar("SETUP_ALERTS_MNEMONIC"),
                                SalsaResource.getIcon(this.getClass(), "ICON_SETUP_ALERTS"));
        m_AlertsButtonPanel.addActionListener(this);
                
        // The first group lists Add, Name and Alerts in that order under the initial setup
        // heading.
        ArrayList firstArray = new ArrayList();
        firstArray.add(m_AddButtonPanel);
        firstArray.add(m_NameButtonPanel);
        firstArray.add(m_AlertsButtonPanel);
        
        JComponent firstButtonGroupPanel = new TALPButtonGroupPanel(SalsaResource.getString("INITIAL_SETUP"), firstArray);
        firstButtonGroupPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        m_ManageButtonPanel = 
            new TALPButtonPanel(SalsaResource.getString("MANAGE_STORAGE_ARRAY"),
                                SalsaResource.getString("MANAGE_STORAGE_ARRAY_DEF"),
                                SalsaResource.getChar("MANAGE_STORAGE_ARRAY_MNEMONIC"),
                                SalsaResource.getIcon(this.getClass(), "ICON_MANAGE_LARGE"));
        m_ManageButtonPanel.addActionListener(this);
        
        // The second group holds only the Manage panel.
        ArrayList secondArray = new ArrayList();
        secondArray.add(m_ManageButtonPanel);
        
        JComponent secondButtonGroupPanel = new TALPButtonGroupPanel(SalsaResource.getString("ARRAY_MANAGEMENT"), secondArray);
        secondButtonGroupPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        JPanel buttonHolderPanel = new JPanel();
        buttonHolderPanel.setLayout(new BoxLayout(buttonHolderPanel, BoxLayout.Y_AXIS));
        buttonHolderPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        buttonHolderPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        buttonHolderPanel.setBorder(BorderFactory.createEmptyBorder(STANDARD_INSET, STANDARD_INSET, NO_INSET, BASE_INSET));
        
        buttonHolderPanel.add(firstButtonGroupPanel);
        buttonHolderPanel.add(Box.createRigidArea(new Dimension(NO_INSET, STANDARD_INSET)));
        buttonHolderPanel.add(secondButtonGroupPanel);
        
        // The holder panel is wrapped in a scroll pane, so the buttons stay reachable when the
        // window is smaller than its contents.
        m_ScrollPane = new JScrollPane(buttonHolderPanel);
        m_ScrollPane.setAlignmentY(Component.TOP_ALIGNMENT);
        m_ScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        centerPanel.add(m_ScrollPane, BorderLayout.CENTER);
          
        m_CheckBox = new JCheckBox();
        m_CheckBox.setText(SalsaResource.getString("DO_NOT_SHOW_AT_START_UP"));
        m_CheckBox.setMnemonic(SalsaResource.getChar("DO_NOT_SHOW_AT_START_UP_MNEMONIC"));
        m_CheckBox.setBorder(BorderFactory.createEmptyBorder(STANDARD_INSET, NO_INSET, NO_INSET,NO_INSET));
        
        PreferenceStore store = PreferenceStore.getInstance();
        // When nothing has been stored yet the value is null and the box starts unchecked. Any
        // stored value is assumed to be a Boolean.
        Boolean isSelected = (Boolean)store.get("zaltevo.dmv.emwTALPCheckBox_KEY");
        if(isSelected != null)
            m_CheckBox.setSelected(isSelected.booleanValue());
        else
            m_CheckBox.setSelected(false);
        
        m_CheckBox.addActionListener(this);
        
        centerPanel.add(m_CheckBox, BorderLayout.SOUTH);
        
        return centerPanel;   
    }
    
    /*
     * Create and return the button panel.
     */
    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        // The layout centers the Close button with 12-pixel gaps on every side.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, STANDARD_INSET, STANDARD_INSET));
        
        // Close button
        m_CloseButton = new JButton(SalsaResource.getString("BUTTON_CLOSE"));
        m_CloseButton.setMnemonic(SalsaResource.getChar("BUTTON_CLOSE_MNEMONIC"));
        m_CloseButton.addActionListener(this);
        
        buttonPanel.add(m_CloseButton);
        
        return buttonPanel;
    }
    
    /**
     * Works out the window size: the preferred size plus 36 pixels each way, shrunk to the
     * parent's size when larger, but never below two thirds of the height or one third of the
     * width. For example, a preferred size of 400x300 gives 436x336. Inside an 800x250 parent, the
     * height becomes max(250, 224) = 250 and the width stays 436. Inside an 800x200 parent, the
     * height becomes 224, which exceeds the parent.
     */
    private Dimension getDimensionsForDialog()
    {
        int prefHeight = getPreferredSize().height + (STANDARD_INSET*3);
        int prefWidth = getPreferredSize().width + (STANDARD_INSET*3);

        int minHeight = prefHeight*2/3;
        int minWidth = prefWidth/3;

        int maxHeight = m_Parent.getSize().height;
        int maxWidth = m_Parent.getSize().width;

        // If the preferred size is greater than parents size, then set dialog size to parents size.
        if(prefHeight > maxHeight)
            prefHeight = Math.max(maxHeight, minHeight);
        if(prefWidth > maxWidth)
            prefWidth = Math.max(maxWidth, minWidth);

        return new Dimension(prefWidth, prefHeight);
    }
    
    /**
     * An inner class, so it reaches the dialog's button panel fields directly.
     */
    private class TALPEMWDomainChangeListener implements DomainChangeListener
    {
        /**
        * Re-enables the task buttons when a domain change event of
        * type 2 or 6 arrives.
        */
        public void domainChanged(DomainChangeEvent event)
        {
            // Only event types 2 and 6 cause a change; all other types are ignored.
            if(event.getEventType() == 2
               || event.getEventType() == 6)
            {
                // The trace level is checked first, so the message string is only built when
                // tracing is on.
                if(Trace.isTracing(53))
                    Trace.println(53, "TALP EMW received domain change event"+event.getEventType());
                
                // The enable calls are queued onto the Swing event thread with invokeLater. They
                // re-enable the three panels that setVisible may have disabled.
                SwingUtilities.invokeLater(
                    new Runnable() 
                    {
                        public void run()
                        {
                            // re-enable the buttons disabled while no arrays were present
                            m_NameButtonPanel.setEnabled(true);
                            m_AlertsButtonPanel.setEnabled(true);
                            m_ManageButtonPanel.setEnabled(true);
                        }
                    }
                );
            }
        }
    }
}
