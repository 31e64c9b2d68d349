/*
 * Builds a button styled as an underlined blue link with a hand cursor; when a help broker is
 * given, clicking it opens the help topic named by helpID.
 */
package zaltevo.v0914api00.shared;

import zaltevo.trace.Trace;

import java.awt.Color;
import java.awt.Cursor;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * A button drawn as a link that opens one help topic.
 */
public class QuickHelpButton extends JButton
{
    public QuickHelpButton(String text, String helpID, HelpBroker helpBroker)
    {
        super("<html><u>" + text + "</u></html>");
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        setBorderPainted(false);
        setContentAreaFilled(false);
        setForeground(Color.blue);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        if (helpBroker != null)
        {
            try
            {
                helpBroker.enableHelpOnButton(this, helpID, null);
            }
            catch (RuntimeException e)
            {
                // A runtime failure from the broker is only traced, so the button is still built
                // and simply opens no help.
                Trace.println(79, "QuickHelpButton: no help for " + helpID + ": " + e);
            }
        }
    }
}
