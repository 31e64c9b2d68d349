/*
 * Shows the dialog that lets the user cancel a running script, replacing any earlier one. The new
 * MessageBox gets a CancelDialogParentListener wrapping its own parent listener, plus a
 * CancelDialogListener. It is stored in m_CancelMessageBox, where ScriptRunFinishedTask closes it,
 * and the frame is then enabled again.
 */
package zaltevo.dmv.scriptframe;

import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowListener;

class ShowCancelScriptDialogTask implements Runnable {
    private final ScriptEngineJFrame.ScriptParserThread thread;

    ShowCancelScriptDialogTask(ScriptEngineJFrame.ScriptParserThread thread) {
        this.thread = thread;
    }

    public void run() {
        // This runs on the event thread and shows a dialog that lets the user cancel the running
        // script. A restarted run closes the first run's dialog first, without cancelling.
        MessageBox previous = this.thread.frame.m_CancelMessageBox;
        if (previous != null) {
            // The old dialog's other listeners stay attached, and only the cancel handling is
            // detached before dispose.
            WindowListener[] listeners = previous.getWindowListeners();
            for (int i = 0; i < listeners.length; i++)
                if (listeners[i] instanceof ScriptEngineJFrame.CancelDialogListener)
                    previous.removeWindowListener(listeners[i]);
            previous.dispose();
        }
        this.thread.frame.m_CancelMessageBox = new MessageBox(this.thread.frame,
                Resource.getString("SE_DEFAULT_WINDOW_TITLE"), Resource.getString("SE_CANCEL_SCRIPT"),
                Resource.getIcon(getClass(), "SE_ICON_SCRIPT_EXECUTING"), 20, 10);
        // The dialog's current parent listener is handed to the wrapper before setParentListener
        // replaces it.
        ScriptEngineJFrame.CancelDialogParentListener cancelDialogParentListener = this.thread.frame.new CancelDialogParentListener(
                this.thread.frame.m_CancelMessageBox.getParentListener());

        this.thread.frame.m_CancelMessageBox.setParentListener(cancelDialogParentListener);

        this.thread.frame.m_CancelMessageBox.addWindowListener(new ScriptEngineJFrame.CancelDialogListener(this.thread.frame));
        this.thread.frame.m_CancelMessageBox.setVisible(true);
        this.thread.frame.setEnabled(true);
    }
}
