package zaltevo.dmv;

import zaltevo.v0914api00.shared.ParentModalDialog;
import zaltevo.v0914api00.shared.TextAreaNoFocus;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 *  Shows an Add Arrays dialog with radio button options for discovery method.
 *  <p>
 *  Each option row contains a radio button label plus an explanatory 
 *  text label.
 */
public class TALPAddArraysDialog
    extends ParentModalDialog
    implements ActionListener
{
    //-------------------------------------------------------------------------
    // Private data
    //-------------------------------------------------------------------------

    /** 
     * The help topic ID for the dialog.
     */
    private static final String HELPTOPIC = "talp_add_sa";

    /** 
     * Identifies that there should be no inset
     */
    private static final int NO_INSET = 0;

    /** 
     * Identifies that the inset is 12 pixels
     */
    private static final int STANDARD_INSET = 12;

    /** 
     * Identifies that the text is indented
     */
    private static final int TEXT_LEFT_INSET = 18;

    /** 
     * Provides the width of the main area of the dialog where the 
     *       radio buttons and text live
     */
    private static final int COLUMN_WIDTH = 40;


    /** 
     * Reference to the device model that contains everything DMV uses.
     * Used to check whether any storage arrays are configured.
     */
    private DeviceModel m_DeviceModel;

    /** 
     * Reference to the edit menu handler that contains the calls for
     *  the manual discovery of devices
     */
    private EditMenuHandler m_EditMenuHandler;

    /** 
     * Reference to the tools menu handler that contains the calls for
     *  the auto discovery of devices
     */
    private ToolsMenuHandler m_ToolsMenuHandler;
    
    /**
     * The automatic radio button
     */
    private JRadioButton m_AutomaticRadioButton;

    /**
     * The manual radio button
     */
    private JRadioButton m_ManualRadioButton;

    /**
     * The OK button
     */
    private JButton m_OKButton;

    /**
     * The Cancel button
     */
    private JButton m_CancelButton;

    /**
     * The Help button
     */
    private JButton m_HelpButton;

    //-------------------------------------------------------------------------
    // Public methods
    //-------------------------------------------------------------------------

    /**
     * TALPAddArraysDialog
     * @param modalWindow Window responsible for modal operation
     * @param deviceModel the device model that contains everything DMV uses
     * @param toolsMenuHandler
     * @param editMenuHandler 
     * @param helpBroker the help broker for context sensitive help
     */
    public TALPAddArraysDialog(Window modalWindow, DeviceModel deviceModel, ToolsMenuHandler toolsMenuHandler, EditMenuHandler editMenuHandler, HelpBroker helpBroker)
    {
        super(modalWindow);

        Container contentPane = getContentPane();
        
        // These fields must be set before createMainPanel runs, because it reads m_DeviceModel to
        // choose the header text.
        m_DeviceModel         = deviceModel;
        m_EditMenuHandler     = editMenuHandler;
        m_ToolsMenuHandler    = toolsMenuHandler;

        // Create the dialog's GUI elements ...
        setTitle(SalsaResource.getString("TITLE_ADD_ARRAYS"));

        // Layout the dialog using a BorderLayout - main everything in the
        //       center, and buttons on the bottom.
        contentPane.setLayout(new BorderLayout());
        // Building the panels also creates m_OKButton and m_HelpButton, which are used by the
        // focus and help setup below. The size then adds 48 px of width and 12 px of height to the
        // preferred size; for example, 300x200 becomes 348x212.
        contentPane.add(createMainPanel(),   BorderLayout.CENTER);
        contentPane.add(createButtonPanel(), BorderLayout.SOUTH);

        // Set the initial focus on the default button - OK
        setInitialFocusTo(m_OKButton);

        // The dialog size should be set to the preferred size plus an insets ...
        setSize(getPreferredSize().width + (4 * STANDARD_INSET) , 
                    getPreferredSize().height + STANDARD_INSET);

        // Without a help broker, the Help button and the Help key do nothing.
        if (helpBroker != null)
        {
            // Setup the help to bring up a help browser when the
            //       Help button is pressed, or the Help key is pressed.
            helpBroker.enableHelpOnButton(m_HelpButton, HELPTOPIC, null);
            helpBroker.enableHelpKey(getRootPane(), HELPTOPIC, null);
        }

    }


    //-------------------------------------------------------------------------
    // ActionListener interface implementation
    //-------------------------------------------------------------------------

    /** Respond to various button clicks
     */
    public void actionPerformed(ActionEvent e)
    {
        // Both buttons close the dialog; OK then starts the chosen discovery.

        Object source = e.getSource();

        // Cancel only closes the dialog. No discovery is started.
        if (source == m_CancelButton)
        {
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
        else if (source == m_OKButton)
        {
            // The closing event is sent before the discovery call, so the dialog's close handling
            // runs before either discovery begins.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));

            // If automatic add arrays then delegate this to the tools menu handler
            if (m_AutomaticRadioButton.isSelected())
            {
                // Ask to go hunt for arrays ...
                m_ToolsMenuHandler.autoDiscover();
            }
            else
            {
                // The button group always has one button selected, so this branch means Manual was
                // chosen.
                m_EditMenuHandler.addDevice();
            }
        }
    }

    //-------------------------------------------------------------------------
    // Private methods
    //-------------------------------------------------------------------------

    /** 
     * Create the main panel of the dialog that contains the auto and manual
     * radio buttons with an associated explanatory text in each case.
     * @return the main panel of the dialog
     */
    private JPanel createMainPanel()
    {
        // Create a standard inset constant to be used in the layout
        Dimension insetSpaceHeight = new Dimension(NO_INSET, STANDARD_INSET);
        // The main panel will consists of all of the radio buttons and auxillary text
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // Set the entire panel to get an inset of STANDARD_INSET
        panel.setBorder(BorderFactory.createEmptyBorder(STANDARD_INSET, STANDARD_INSET, NO_INSET, STANDARD_INSET));

        // Create the explanatory text for add arrays, there are two cases
        // depending on whether or not there are any storage arrays configured 
        // in the current model. Each text block has the same color as the
        // background of the panel.
        JComponent addArraysLabel;
        String configuredArrays;
        boolean nodesHasPresence;
        // Selects which header text is shown, depending on whether the model already has at least
        // one array.
        nodesHasPresence = m_DeviceModel.getNodeProvider().hasAtLeastOneArray();                    
        
        if (nodesHasPresence)
        {
            configuredArrays = SalsaResource.getString("LABEL_ADD_ARRAYS");
        }
        else
        {
            configuredArrays = SalsaResource.getString("LABEL_ADD_ARRAYS_NONE_CONFIGURED");
        }
        
         
        // The size is given in text rows and character columns (1 row by 40), not in pixels. The
        // text area takes the panel background so that it reads as a plain label.
        addArraysLabel  = new TextAreaNoFocus(configuredArrays, 1, COLUMN_WIDTH);
        addArraysLabel.setBackground(panel.getBackground());
        addArraysLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(addArraysLabel);
        // Give the add array header and the first option some more space
        panel.add(Box.createRigidArea(insetSpaceHeight));
        
        // Create the labels and text for the automatic and manual radio
        //       button options.
        // Both option labels use a bold font
        Font defaultLabelFont = UIManager.getFont("Label.font");
        // Keeps the family and size of the look-and-feel label font, changing only the style to
        // bold.
        Font boldFont         = new Font(defaultLabelFont.getName(), Font.BOLD, defaultLabelFont.getSize());
        Border textBorder     = BorderFactory.createEmptyBorder(NO_INSET, TEXT_LEFT_INSET, NO_INSET, NO_INSET);

        
        m_AutomaticRadioButton = new JRadioButton(SalsaResource.getString("AUTOMATIC"));
        m_AutomaticRadioButton.setMnemonic(SalsaResource.getChar("AUTOMATIC_MNEMONIC"));
        m_AutomaticRadioButton.setFont(boldFont);
        panel.add(m_AutomaticRadioButton);

        // The option texts are indented by TEXT_LEFT_INSET so that they sit under the radio button
        // labels.
        TextAreaNoFocus automaticText = new TextAreaNoFocus(SalsaResource.getString("AUTOMATIC_TEXT"), 2, COLUMN_WIDTH);
        automaticText.setBackground(panel.getBackground());
        automaticText.setAlignmentX(Component.LEFT_ALIGNMENT);
        automaticText.setBorder(textBorder);
        panel.add(automaticText);

        // Give the auto array and the next option some space
        panel.add(Box.createRigidArea(insetSpaceHeight));
        
        m_ManualRadioButton = new JRadioButton(SalsaResource.getString("MANUAL"));
        m_ManualRadioButton.setMnemonic(SalsaResource.getChar("MANUAL_MNEMONIC"));
        m_ManualRadioButton.setFont(boldFont);
        panel.add(m_ManualRadioButton);

        TextAreaNoFocus manualText = new TextAreaNoFocus(SalsaResource.getString("MANUAL_TEXT"), 3, COLUMN_WIDTH);
        manualText.setBackground(panel.getBackground());
        manualText.setAlignmentX(Component.LEFT_ALIGNMENT);
        manualText.setBorder(textBorder);
        panel.add(manualText);

        // Add the radio buttons to the a button group
        ButtonGroup group = new ButtonGroup();
        // The group makes the two choices mutually exclusive. Once Automatic is preselected,
        // exactly one choice stays selected.
        group.add(m_AutomaticRadioButton);
        group.add(m_ManualRadioButton);

        // The automatic button should be the default
        m_AutomaticRadioButton.setSelected(true);

        return panel;
    }

    /** Create the button panel containing OK, Cancel, and Help
     *  @return a panel containing the 3 buttons used by this dialog
     */
    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel();
        // The 12 px gaps are applied both between buttons and around the row.
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, STANDARD_INSET, STANDARD_INSET));

        // Setup the OK button to call the action listener when pressed
        m_OKButton = new JButton();
        m_OKButton.setText(SalsaResource.getString("BUTTON_OK"));
        m_OKButton.addActionListener(this);
        panel.add(m_OKButton);

        // Setup the Cancel button to call the action listener when pressed
        m_CancelButton = new JButton();
        m_CancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
        m_CancelButton.addActionListener(this);
        panel.add(m_CancelButton);

        // Setup the Help button; the help broker handles its presses
        m_HelpButton = new JButton();
        m_HelpButton.setText(SalsaResource.getString("BUTTON_HELP"));
        // Only Help gets a mnemonic. OK is reached with Enter as the default button, and Cancel is
        // reached by mouse or focus.
        m_HelpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
        panel.add(m_HelpButton);

        // The OK button is the default
        getRootPane().setDefaultButton(m_OKButton);

        return panel;
    }

}
