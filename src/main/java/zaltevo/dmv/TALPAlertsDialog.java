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
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 *  The Task Assistant's Setup Alerts dialog: radio button options for where the alert
 *  destinations are set.
 *  <p>
 *  All arrays opens the Alert Destinations dialog on the root node, whose settings every
 *  array inherits; one array opens the array selection dialog; all arrays on a host opens
 *  the host selection dialog.
 */
public class TALPAlertsDialog
    extends ParentModalDialog
    implements ActionListener
{
    /** 
     * The help topic ID for the dialog.
     */
    private static final String HELPTOPIC = "talp_set_alertdestn";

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
     * Width of the text, in columns
     */
    private static final int COLUMN_WIDTH = 40;

    /** The window this dialog was opened from; the next dialog opens over it */
    private Window m_Parent;

    /** The device model: root node and arrays */
    private DeviceModel m_DeviceModel;

    /** Opens the Alert Destinations dialog */
    private EditMenuHandler m_EditMenuHandler;

    /** Passed on to the selection dialogs (manage, locate) */
    private ToolsMenuHandler m_ToolsMenuHandler;

    /** Passed on to the selection dialogs */
    private HelpBroker m_HelpBroker;

    private JRadioButton m_AllArraysRadioButton;
    private JRadioButton m_OneArrayRadioButton;
    private JRadioButton m_HostArraysRadioButton;
    private JButton m_OKButton;
    private JButton m_CancelButton;
    private JButton m_HelpButton;

    /**
     * @param modalWindow Window responsible for modal operation
     * @param deviceModel the device model
     * @param toolsMenuHandler the tools menu handler
     * @param editMenuHandler the edit menu handler, which opens the Alert Destinations dialog
     * @param helpBroker the help broker for context sensitive help
     */
    public TALPAlertsDialog(Window modalWindow, DeviceModel deviceModel, ToolsMenuHandler toolsMenuHandler, EditMenuHandler editMenuHandler, HelpBroker helpBroker)
    {
        super(modalWindow);

        Container contentPane = getContentPane();
        m_Parent           = modalWindow;
        m_DeviceModel      = deviceModel;
        m_EditMenuHandler  = editMenuHandler;
        m_ToolsMenuHandler = toolsMenuHandler;
        m_HelpBroker       = helpBroker;

        setTitle(SalsaResource.getString("TITLE_SETUP_ALERTS"));

        contentPane.setLayout(new BorderLayout());
        contentPane.add(createMainPanel(),   BorderLayout.CENTER);
        contentPane.add(createButtonPanel(), BorderLayout.SOUTH);

        setInitialFocusTo(m_OKButton);

        setSize(getPreferredSize().width + (4 * STANDARD_INSET),
                getPreferredSize().height + STANDARD_INSET);

        if (helpBroker != null)
        {
            helpBroker.enableHelpOnButton(m_HelpButton, HELPTOPIC, null);
            helpBroker.enableHelpKey(getRootPane(), HELPTOPIC, null);
        }
    }

    /** Respond to the button clicks
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        if (source == m_CancelButton)
        {
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
        else if (source == m_OKButton)
        {
            // close first, so that the next dialog is modal to the launch pad
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));

            DeviceNode rootNode = (DeviceNode)m_DeviceModel.getDeviceTreeModel().getRoot();
            if (m_AllArraysRadioButton.isSelected())
            {
                // settings on the root are inherited by every array
                m_EditMenuHandler.editDestAlerts(rootNode.getDomainNode(), m_Parent);
            }
            else if (m_OneArrayRadioButton.isSelected())
            {
                new TALPSelectArrayDialog(m_Parent, TALPSelectArrayDialog.FUNCTION_ALERTS, m_DeviceModel,
                        rootNode, m_ToolsMenuHandler, m_EditMenuHandler, m_HelpBroker).setVisible(true);
            }
            else
            {
                new TALPSelectHostDialog(m_Parent, m_DeviceModel, m_ToolsMenuHandler,
                        m_EditMenuHandler, m_HelpBroker).setVisible(true);
            }
        }
    }

    /** 
     * The three options, each with its explanatory text.
     */
    private JPanel createMainPanel()
    {
        Dimension insetSpaceHeight = new Dimension(NO_INSET, STANDARD_INSET);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(STANDARD_INSET, STANDARD_INSET, NO_INSET, STANDARD_INSET));

        TextAreaNoFocus header = new TextAreaNoFocus(SalsaResource.getString("LABEL_SETUP_ALERTS"), 2, COLUMN_WIDTH);
        header.setBackground(panel.getBackground());
        header.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(header);
        panel.add(Box.createRigidArea(insetSpaceHeight));

        Font defaultLabelFont = UIManager.getFont("Label.font");
        Font boldFont         = new Font(defaultLabelFont.getName(), Font.BOLD, defaultLabelFont.getSize());
        Border textBorder     = BorderFactory.createEmptyBorder(NO_INSET, TEXT_LEFT_INSET, NO_INSET, NO_INSET);

        m_AllArraysRadioButton  = addOption(panel, "ALERTS_ALL_ARRAYS", boldFont, textBorder);
        panel.add(Box.createRigidArea(insetSpaceHeight));
        m_OneArrayRadioButton   = addOption(panel, "ALERTS_ONE_ARRAY", boldFont, textBorder);
        panel.add(Box.createRigidArea(insetSpaceHeight));
        m_HostArraysRadioButton = addOption(panel, "ALERTS_HOST_ARRAYS", boldFont, textBorder);

        ButtonGroup group = new ButtonGroup();
        group.add(m_AllArraysRadioButton);
        group.add(m_OneArrayRadioButton);
        group.add(m_HostArraysRadioButton);
        m_AllArraysRadioButton.setSelected(true);

        return panel;
    }

    /**
     * One radio button (key, key_MNEMONIC) and its text (key_TEXT).
     */
    private JRadioButton addOption(JPanel panel, String key, Font font, Border textBorder)
    {
        JRadioButton button = new JRadioButton(SalsaResource.getString(key));
        button.setMnemonic(SalsaResource.getChar(key + "_MNEMONIC"));
        button.setFont(font);
        panel.add(button);

        TextAreaNoFocus text = new TextAreaNoFocus(SalsaResource.getString(key + "_TEXT"), 2, COLUMN_WIDTH);
        text.setBackground(panel.getBackground());
        text.setAlignmentX(Component.LEFT_ALIGNMENT);
        text.setBorder(textBorder);
        panel.add(text);
        return button;
    }

    /** OK, Cancel and Help
     */
    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, STANDARD_INSET, STANDARD_INSET));

        m_OKButton = new JButton(SalsaResource.getString("BUTTON_OK"));
        m_OKButton.addActionListener(this);
        panel.add(m_OKButton);

        m_CancelButton = new JButton(SalsaResource.getString("BUTTON_CANCEL"));
        m_CancelButton.addActionListener(this);
        panel.add(m_CancelButton);

        m_HelpButton = new JButton(SalsaResource.getString("BUTTON_HELP"));
        m_HelpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
        panel.add(m_HelpButton);

        getRootPane().setDefaultButton(m_OKButton);

        return panel;
    }
}
