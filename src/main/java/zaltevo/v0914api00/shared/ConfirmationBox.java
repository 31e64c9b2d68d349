package zaltevo.v0914api00.shared;

import zaltevo.trace.Trace;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

/**
 * A MessageBox whose answer starts work instead of closing it. With an action listener set, a
 * button (or closing the window) disables the buttons and sends an ActionEvent whose source is
 * this box; the box stays open until {@link #done()} (or handleException) is called, which lets
 * it be the BackgroundTaskComplete of the task that does the work. Without a listener it
 * behaves like a MessageBox.
 */
public class ConfirmationBox extends MessageBox implements BackgroundTaskComplete
{
    private ActionListener m_ActionListener;
    private boolean m_Finished = false;
    private boolean m_Confirmed = false;

    public ConfirmationBox(Window parent, String title, String message, int messageType, int buttons, int defaultButton)
    {
        super(parent, title, message, messageType, buttons, defaultButton);
    }

    public ConfirmationBox(Window parent, String title, String message, Icon icon, int buttons, int defaultButton)
    {
        super(parent, title, message, icon, buttons, defaultButton);
    }

    /**
     * The listener told when the user answers.
     */
    public void setActionListener(ActionListener listener)
    {
        m_ActionListener = listener;
    }

    /**
     * With a listener the first close request goes to the listener; the box closes in done().
     */
    protected void closeWindow()
    {
        if (m_ActionListener == null || m_Finished)
        {
            super.closeWindow();
            return;
        }
        if (m_Confirmed)
        {
            toFront();
            return;
        }
        m_Confirmed = true;
        setButtonsEnabled(false);
        m_ActionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(m_Response)));
    }

    /**
     * The work behind the answer is over: close the box.
     */
    public void done()
    {
        m_Finished = true;
        closeWindow();
    }

    /**
     * The work behind the answer failed: trace it and close the box.
     */
    public void handleException(Exception e)
    {
        Trace.println(79, "ConfirmationBox: " + getTitle() + " failed: " + e);
        Trace.printStackTrace(79, e);
        done();
    }
}
