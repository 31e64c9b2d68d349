/*
 * Reacts to the watched window's close by calling scriptEngineWindowClosing on the frame reached
 * through the stored completion object.
 */
package zaltevo.dmv.scriptframe;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseAfterEngineError extends WindowAdapter {
    /**
     * Only this object's frame field is used here.
     */
    private final ScriptEngineJFrame.GetScriptEngineComplete complete;

    CloseAfterEngineError(ScriptEngineJFrame.GetScriptEngineComplete complete) {
        this.complete = complete;
    }

    public void windowClosed(WindowEvent event) {
        // Closing the engine window runs the frame's closing logic.
        this.complete.frame.scriptEngineWindowClosing();
    }
}
