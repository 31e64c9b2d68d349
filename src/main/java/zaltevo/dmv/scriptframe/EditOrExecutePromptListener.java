/*
 * Reacts to the edit-or-execute prompt closing: the frame's four menus are re-enabled first, and
 * then the prompt's response decides whether the script runs, the frame closes, or nothing more
 * happens.
 */
package zaltevo.dmv.scriptframe;

import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EditOrExecutePromptListener extends WindowAdapter {
    private final ScriptEngineJFrame frame;

    EditOrExecutePromptListener(ScriptEngineJFrame frame) {
        this.frame = frame;
    }

    public void windowClosed(WindowEvent event) {
        // The closing window is the prompt itself, so its response is read from the event source.
        MessageBox messageBox = (MessageBox) event.getSource();

        this.frame.m_MenuFile.setEnabled(true);
        this.frame.m_MenuEdit.setEnabled(true);
        this.frame.m_MenuTools.setEnabled(true);
        this.frame.m_MenuHelp.setEnabled(true);

        // Execute runs the script, Cancel closes the frame, and any other response only re-enables
        // the menus.
        if (messageBox.getResponse() == MessageBox.EXECUTE) {
            this.frame.executeScript();
        } else if (messageBox.getResponse() == MessageBox.CANCEL)
            this.frame.dispatchEvent(new WindowEvent(this.frame, WindowEvent.WINDOW_CLOSING));
    }
}
