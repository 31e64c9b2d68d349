package zaltevo.v0914api00.shared;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * A small undecorated window with a moving progress bar, shown over its owner while work runs.
 * Callers close it by sending it WINDOW_CLOSING; it then disposes itself.
 */
public class BusyWindow extends JWindow
{
    private boolean m_Disposed = false;

    public BusyWindow(Window owner)
    {
        super(owner);
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                BorderFactory.createEmptyBorder(12, 16, 12, 16)));
        panel.add(new JLabel(SharedResource.getString("BUSY_MESSAGE"), JLabel.CENTER), BorderLayout.NORTH);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        panel.add(bar, BorderLayout.CENTER);
        setContentPane(panel);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        pack();
        setLocationRelativeTo(owner);

        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                dispose();
            }
        });
    }

    public void dispose()
    {
        m_Disposed = true;
        super.dispose();
    }

    /**
     * True once the window has been closed.
     */
    public boolean isDisposed()
    {
        return m_Disposed;
    }
}
