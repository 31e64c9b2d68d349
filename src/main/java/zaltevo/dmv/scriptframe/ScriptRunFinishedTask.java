/*
 * Restores the frame after a script run: editing is re-enabled, any cancel dialog is closed, focus
 * returns to the edit area, and the frame is enabled, raised and repainted.
 */
package zaltevo.dmv.scriptframe;

class ScriptRunFinishedTask implements Runnable {
    private final ScriptEngineJFrame.ScriptParserThread thread;

    ScriptRunFinishedTask(ScriptEngineJFrame.ScriptParserThread thread) {
        this.thread = thread;
    }

    public void run() {
        this.thread.frame.setScriptModificationEnabled(true);

        // A cancel dialog may not have been created, so it is closed only when the field is set.
        if (this.thread.frame.m_CancelMessageBox != null) {
            this.thread.frame.m_CancelMessageBox.setVisible(false);
            this.thread.frame.m_CancelMessageBox.dispose();
        }

        this.thread.frame.m_EditTextArea.requestFocus();
        this.thread.frame.setEnabled(true);
        this.thread.frame.toFront();
        this.thread.frame.repaint();
    }
}
