package zaltevo.v0914api00.shared;

import zaltevo.trace.Trace;
import zaltevo.trace.TraceDialog;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

/**
 * The About box: a MessageBox with a logo above the text. It is also the way into the trace
 * settings: a double click on the logo with Ctrl and Shift held, or Ctrl+Shift+T while the box
 * has the focus, opens the TraceDialog.
 */
public class MessageBoxWithTraceHook extends MessageBox
{
    public MessageBoxWithTraceHook(Window parent, String title, String message, Icon icon, Icon logo,
                                   int buttons, int defaultButton)
    {
        super(parent, title, message, icon, buttons, defaultButton);

        JLabel logoLabel = new JLabel(logo);
        logoLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        logoLabel.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                int mask = InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK;
                if (e.getClickCount() == 2 && (e.getModifiersEx() & mask) == mask)
                    openTraceDialog();
            }
        });
        getContentPane().add(logoLabel, BorderLayout.NORTH);

        getRootPane().registerKeyboardAction(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                openTraceDialog();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
           JComponent.WHEN_IN_FOCUSED_WINDOW);
        pack();
    }

    /**
     * Shows the trace settings (a modal dialog).
     */
    void openTraceDialog()
    {
        Trace.println(8, "Opening the trace dialog from the About box");
        TraceDialog dialog = new TraceDialog(this);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }
}
