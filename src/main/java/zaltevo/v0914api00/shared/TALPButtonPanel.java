package zaltevo.v0914api00.shared;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One task of the task assistant: a large icon button, the task name and a line that says what
 * the task does.
 */
public class TALPButtonPanel extends JPanel
{
    private final JButton m_Button;

    public TALPButtonPanel(String title, String definition, char mnemonic, Icon icon)
    {
        super(new BorderLayout(10, 0));
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        m_Button = new JButton(icon);
        m_Button.setToolTipText(title);
        if (mnemonic != 0)
            m_Button.setMnemonic(mnemonic);
        m_Button.getAccessibleContext().setAccessibleName(title);
        add(m_Button, BorderLayout.WEST);

        JPanel textPanel = new JPanel(new BorderLayout(0, 2));
        textPanel.setOpaque(false);
        JLabel titleLabel = new JLabel(title);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        if (mnemonic != 0)
            titleLabel.setDisplayedMnemonic(mnemonic);
        titleLabel.setLabelFor(m_Button);
        textPanel.add(titleLabel, BorderLayout.NORTH);
        TextAreaNoFocus definitionText = new TextAreaNoFocus(definition, 2, 30);
        textPanel.add(definitionText, BorderLayout.CENTER);
        add(textPanel, BorderLayout.CENTER);
    }

    public JButton getTALPButton()
    {
        return m_Button;
    }

    /**
     * Enables or disables the task button with the panel (the Task Assistant disables its tasks
     * while no array is known).
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        m_Button.setEnabled(enabled);
    }

    public void addActionListener(ActionListener listener)
    {
        m_Button.addActionListener(listener);
    }
}
