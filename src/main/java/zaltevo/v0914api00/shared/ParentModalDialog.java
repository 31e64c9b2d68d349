package zaltevo.v0914api00.shared;

import zaltevo.trace.Trace;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * A dialog that is modal for its parent only. <code>setVisible(true)</code> disables the parent
 * and returns at once; callers learn the outcome from window listeners they add (windowClosed
 * after {@link #closeWindow()}). While it is open the dialog follows its parent: activating the
 * parent brings the dialog to the front, and disposing the parent closes the dialog. Closing the
 * dialog (window button or Escape) calls closeWindow, which enables the parent again.
 */
public class ParentModalDialog extends JDialog
{
    private final Window m_Parent;
    private WindowListener m_ParentListener;
    private boolean m_ParentListenerAdded = false;
    private boolean m_ParentDisabled = false;
    private JComponent m_InitialFocus;

    /** The listeners this class puts on the dialog itself (see removeAllListeners). */
    private final WindowListener m_OwnWindowListener;
    private final ActionListener m_EscapeListener;

    public ParentModalDialog(Window parent)
    {
        super(parent, ModalityType.MODELESS);
        m_Parent = parent;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        m_ParentListener = new DefaultParentListener();

        m_OwnWindowListener = new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                closeWindow();
            }

            public void windowOpened(WindowEvent e)
            {
                if (m_InitialFocus != null)
                    m_InitialFocus.requestFocusInWindow();
            }
        };
        addWindowListener(m_OwnWindowListener);

        m_EscapeListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispatchEvent(new WindowEvent(ParentModalDialog.this, WindowEvent.WINDOW_CLOSING));
            }
        };
        getRootPane().registerKeyboardAction(m_EscapeListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Showing disables the parent, places the dialog over it and returns without waiting.
     */
    public void setVisible(boolean visible)
    {
        if (visible && !isVisible())
        {
            if (m_Parent != null)
            {
                if (!m_ParentListenerAdded)
                {
                    m_Parent.addWindowListener(m_ParentListener);
                    m_ParentListenerAdded = true;
                }
                if (m_Parent.isEnabled())
                {
                    m_Parent.setEnabled(false);
                    m_ParentDisabled = true;
                }
                if (m_Parent.isShowing())
                    setLocationRelativeTo(m_Parent);
            }
            else
            {
                setLocationRelativeTo(null);
            }
        }
        super.setVisible(visible);
        if (visible && isVisible())
            toFront();
    }

    /**
     * The component that gets the focus when the dialog opens.
     */
    public void setInitialFocusTo(JComponent component)
    {
        m_InitialFocus = component;
    }

    /**
     * Removes the window listener and the Escape key this class put on the dialog, for
     * subclasses and callers that handle closing themselves. The parent listener stays.
     */
    public void removeAllListeners()
    {
        removeWindowListener(m_OwnWindowListener);
        getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
    }

    /**
     * The listener this dialog keeps on its parent.
     */
    public WindowListener getParentListener()
    {
        return m_ParentListener;
    }

    /**
     * Replaces the listener this dialog keeps on its parent.
     */
    public void setParentListener(WindowListener listener)
    {
        if (m_ParentListenerAdded && m_Parent != null)
        {
            m_Parent.removeWindowListener(m_ParentListener);
            m_Parent.addWindowListener(listener);
        }
        m_ParentListener = listener;
    }

    /**
     * Closes the dialog: the parent is enabled again and windowClosed goes to the listeners.
     */
    protected void closeWindow()
    {
        Trace.println(8, "ParentModalDialog closing " + getTitle());
        setVisible(false);
        dispose();
    }

    /**
     * Also enables the parent and drops the parent listener, however the dialog is disposed.
     */
    public void dispose()
    {
        releaseParent();
        super.dispose();
    }

    private void releaseParent()
    {
        if (m_Parent != null)
        {
            if (m_ParentListenerAdded)
            {
                m_Parent.removeWindowListener(m_ParentListener);
                m_ParentListenerAdded = false;
            }
            if (m_ParentDisabled)
            {
                m_ParentDisabled = false;
                m_Parent.setEnabled(true);
                if (m_Parent.isShowing())
                    m_Parent.toFront();
            }
        }
    }

    /**
     * Keeps the dialog over its parent (also when someone tries to close the parent) and closes
     * it when the parent is disposed.
     */
    private class DefaultParentListener extends WindowAdapter
    {
        public void windowActivated(WindowEvent e)
        {
            if (isVisible())
                toFront();
        }

        public void windowDeiconified(WindowEvent e)
        {
            if (isVisible())
                toFront();
        }

        public void windowClosing(WindowEvent e)
        {
            if (isVisible())
                toFront();
        }

        public void windowClosed(WindowEvent e)
        {
            if (isDisplayable())
                closeWindow();
        }
    }
}
