/*
 * Acts on the save-changes prompt closing. Yes saves the script and No skips saving, and both then
 * go on to postLoseTask. Any other response does neither, and postLoseTask may be null.
 */
package zaltevo.dmv.scriptframe;

import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

class SaveChangesPromptListener extends WindowAdapter {
    private final Runnable postLoseTask;
    private final ScriptEngineJFrame frame;

    SaveChangesPromptListener(ScriptEngineJFrame frame, Runnable postLoseTask) {
        this.frame = frame;
        this.postLoseTask = postLoseTask;
    }

    public void windowClosed(WindowEvent event) {
        MessageBox messageBox = (MessageBox) event.getSource();
        // Yes saves before continuing. For a new file, the chooser runs postLoseTask after a
        // successful save.
        if (messageBox.getResponse() == MessageBox.YES) {
            if (this.frame.m_CurrentFile != null) {
                this.frame.saveFile(this.frame.m_CurrentFile);
                if (this.postLoseTask != null) {
                    // invokeLater runs the task after this handler returns, once the save call has
                    // finished.
                    SwingUtilities.invokeLater(this.postLoseTask);
                }
            } else {
                this.frame.saveFileAs(ScriptEngineJFrame.FILE_TYPE_SCRIPT, this.postLoseTask);
            }
        } else if (messageBox.getResponse() == MessageBox.NO) {
            // No brings the frame to the front before the deferred task runs.
            this.frame.toFront();
            if (this.postLoseTask != null) {
                SwingUtilities.invokeLater(this.postLoseTask);
            }
        }
        // The listener removes itself, so it acts only once on this prompt's closing.
        event.getWindow().removeWindowListener(this);
    }
}
