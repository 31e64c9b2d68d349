package zaltevo.v0914api00.shared;

import zaltevo.trace.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A message dialog that is modal for its parent only (see ParentModalDialog): setVisible(true)
 * returns at once, and callers read {@link #getResponse()} in the windowClosed of a listener.
 *
 * <p>Message types: 2 warning, 3 question, 0 and 18 error, anything else information.
 * <br>Button sets: 4 OK; 5 OK, Help; 7 OK, Cancel; 8 Yes, No; 19 Yes, No, Cancel; 20 Cancel; 24 Close;
 * 23 Yes, No, Help; 27 Edit, Execute, Close.
 * <br>Default button: 10 the first button, 11 the second, 12 the third, or a response number
 * naming the button.
 * <br>Responses: 13 OK, 14 Yes, 15 Cancel or Close, 16 No, 29 Execute, 30 Edit. Closing the
 * window or pressing Escape answers like the set's last choice: OK for 4 and 5, No for 8 and
 * 23, Cancel (Close) otherwise.</p>
 */
public class MessageBox extends ParentModalDialog
{
    public static final int OK = 13;
    public static final int YES = 14;
    public static final int CANCEL = 15;
    public static final int NO = 16;
    public static final int EXECUTE = 29;
    public static final int EDIT = 30;

    /** Widest message text before it wraps, in pixels. */
    private static final int MAX_TEXT_WIDTH = 420;

    protected int m_Response;
    protected JPanel m_ButtonPanel;
    private JButton m_HelpButton;
    private final ArrayList m_Buttons = new ArrayList();

    public MessageBox(Window parent, String title, String message, int messageType, int buttons, int defaultButton)
    {
        this(parent, title, message, iconForType(messageType), buttons, defaultButton);
    }

    /**
     * With modal true, setVisible(true) waits until the box is closed.
     */
    public MessageBox(Window parent, String title, String message, int messageType, int buttons, int defaultButton,
                      boolean modal)
    {
        this(parent, title, message, iconForType(messageType), buttons, defaultButton);
        if (modal)
            setModalityType(ModalityType.APPLICATION_MODAL);
    }

    public MessageBox(Window parent, String title, String message, Icon icon, int buttons, int defaultButton)
    {
        super(parent);
        setTitle(title);
        setResizable(false);

        JPanel messagePanel = new JPanel(new BorderLayout(12, 0));
        messagePanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 8, 12));
        if (icon != null)
        {
            JLabel iconLabel = new JLabel(icon);
            iconLabel.setVerticalAlignment(JLabel.TOP);
            messagePanel.add(iconLabel, BorderLayout.WEST);
        }
        TextAreaNoFocus text = new TextAreaNoFocus(message == null ? "" : message);
        FontMetrics metrics = text.getFontMetrics(text.getFont());
        String[] lines = text.getText().split("\n", -1);
        int widest = 0;
        for (int i = 0; i < lines.length; i++)
            widest = Math.max(widest, metrics.stringWidth(lines[i]));
        int width = Math.min(widest + 8, MAX_TEXT_WIDTH);
        // Sizing the area first lets it compute the height of the wrapped text.
        text.setSize(new Dimension(width, Short.MAX_VALUE));
        text.setPreferredSize(new Dimension(width, text.getPreferredSize().height));
        messagePanel.add(text, BorderLayout.CENTER);

        m_ButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 8));
        int[] responses = responsesOf(buttons);
        for (int i = 0; i < responses.length; i++)
            addButton(responses[i], ((buttons == 27 || buttons == 24) && responses[i] == CANCEL)
                    ? SharedResource.getString("BUTTON_CLOSE") : labelOf(responses[i]));
        if (buttons == 5 || buttons == 23)
        {
            m_HelpButton = new JButton(SharedResource.getString("BUTTON_HELP"));
            m_ButtonPanel.add(m_HelpButton);
        }
        m_Response = closeResponseOf(buttons);

        JButton defaultJButton = null;
        if (defaultButton >= 10 && defaultButton <= 12 && defaultButton - 10 < m_Buttons.size())
            defaultJButton = (JButton) m_Buttons.get(defaultButton - 10);
        for (int i = 0; defaultJButton == null && i < responses.length; i++)
            if (responses[i] == defaultButton)
                defaultJButton = (JButton) m_Buttons.get(i);
        if (defaultJButton == null && m_Buttons.size() > 0)
            defaultJButton = (JButton) m_Buttons.get(0);
        if (defaultJButton != null)
        {
            getRootPane().setDefaultButton(defaultJButton);
            setInitialFocusTo(defaultJButton);
        }

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(messagePanel, BorderLayout.CENTER);
        getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH);
        pack();
    }

    /**
     * The answer: the pressed button, or the set's closing answer.
     */
    public int getResponse()
    {
        return m_Response;
    }

    /**
     * Connects the Help button (sets 5 and 23) and the F1 key to the help topic.
     */
    public void setHelpID(HelpBroker helpBroker, String helpID)
    {
        if (helpBroker == null || helpID == null)
            return;
        try
        {
            if (m_HelpButton != null)
                helpBroker.enableHelpOnButton(m_HelpButton, helpID, null);
            helpBroker.enableHelpKey(getRootPane(), helpID, null);
        }
        catch (RuntimeException e)
        {
            Trace.println(79, "MessageBox: no help for " + helpID + ": " + e);
        }
    }

    /**
     * A button was pressed: remember the answer and close.
     */
    protected void buttonPressed(int response)
    {
        m_Response = response;
        closeWindow();
    }

    /** Enables or disables the answer buttons. */
    protected void setButtonsEnabled(boolean enabled)
    {
        for (int i = 0; i < m_Buttons.size(); i++)
            ((JButton) m_Buttons.get(i)).setEnabled(enabled);
    }

    private void addButton(final int response, String label)
    {
        JButton button = new JButton(label);
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                buttonPressed(response);
            }
        });
        m_Buttons.add(button);
        m_ButtonPanel.add(button);
    }

    static int[] responsesOf(int buttons)
    {
        switch (buttons)
        {
            case 7:  return new int[] {OK, CANCEL};
            case 8:
            case 23: return new int[] {YES, NO};
            case 19: return new int[] {YES, NO, CANCEL};
            case 20:
            case 24: return new int[] {CANCEL};
            case 27: return new int[] {EDIT, EXECUTE, CANCEL};
            default: return new int[] {OK};
        }
    }

    static int closeResponseOf(int buttons)
    {
        switch (buttons)
        {
            case 8:
            case 23: return NO;
            case 7:
            case 19:
            case 20:
            case 24:
            case 27: return CANCEL;
            default: return OK;
        }
    }

    private static String labelOf(int response)
    {
        switch (response)
        {
            case YES:     return SharedResource.getString("BUTTON_YES");
            case NO:      return SharedResource.getString("BUTTON_NO");
            case EXECUTE: return SharedResource.getString("BUTTON_EXECUTE");
            case EDIT:    return SharedResource.getString("BUTTON_EDIT");
            case CANCEL:  return SharedResource.getString("BUTTON_CANCEL");
            default:      return SharedResource.getString("BUTTON_OK");
        }
    }

    private static Icon iconForType(int messageType)
    {
        switch (messageType)
        {
            case 0:
            case 18: return UIManager.getIcon("OptionPane.errorIcon");
            case 2:  return UIManager.getIcon("OptionPane.warningIcon");
            case 3:  return UIManager.getIcon("OptionPane.questionIcon");
            default: return UIManager.getIcon("OptionPane.informationIcon");
        }
    }
}
