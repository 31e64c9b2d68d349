/*
 * Checks that MessageBox.setVisible returns at once and disables the parent while the box is open.
 * It also checks that a button click closes the box, enables the parent again and keeps the
 * response, which reaches the test thread through a windowClosed listener.
 */
package zaltevo.v0914api00.shared;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MessageBoxTest
{
    @Test
    void returnsAtOnceAndHoldsTheParentUntilAnswered() throws Exception
    {
        final AtomicInteger answer = new AtomicInteger();
        SwingUtilities.invokeAndWait(() -> {
            JFrame parent = new JFrame();
            parent.setVisible(true);
            MessageBox box = new MessageBox(parent, "t", "Continue?", 3, 19, 10);
            box.setVisible(true);
            // setVisible returned, the parent waits
            assertTrue(box.isVisible());
            assertFalse(parent.isEnabled());
            box.addWindowListener(new WindowAdapter()
            {
                public void windowClosed(WindowEvent e)
                {
                    answer.set(((MessageBox) e.getSource()).getResponse());
                }
            });
            // second button of Yes/No/Cancel
            ((JButton) box.m_ButtonPanel.getComponent(1)).doClick();
            assertFalse(box.isDisplayable());
            assertTrue(parent.isEnabled());
            parent.dispose();
        });
        // windowClosed is delivered as a queued event after dispose, so this empty task waits
        // until it has run before the answer is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(MessageBox.NO, answer.get());
    }
}
