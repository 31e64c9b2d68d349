/*
 * Builds an application-modal message box with the text in the centre inside a 12-pixel margin and
 * one OK button below it. OK or Enter disposes the box, and the caller still has to show it.
 */
package zaltevo.trace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
<em>Type:</em>
Class
<p>
<em>Purpose:</em>
     A modal message box with an OK button, used by the trace dialog.
*/
class TraceMessageBox extends JDialog
{
TraceMessageBox(Window owner, String title, String message)
{
    super(owner, title, ModalityType.APPLICATION_MODAL);
    JLabel label = new JLabel(message);
    label.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
    getContentPane().add(label, BorderLayout.CENTER);
    JButton ok = new JButton("OK");
    ok.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            dispose();
        }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttons.add(ok);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(ok);
    pack();
    // Centring uses the size that pack() has just computed, so these two calls must stay in this
    // order. With a null owner the box is centred on the screen.
    setLocationRelativeTo(owner);
}
}
