/*
 * Closes the script frame once a watched window is closed after a file load, but only when the
 * frame is hidden and is not a script engine.
 */
package zaltevo.dmv.scriptframe;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseAfterLoadError extends WindowAdapter {
    private final ScriptEngineJFrame.LoadFileTaskComplete complete;

    CloseAfterLoadError(ScriptEngineJFrame.LoadFileTaskComplete complete) {
        this.complete = complete;
    }

    public void windowClosed(WindowEvent event) {
        if ((!this.complete.frame.m_IsScriptEngine) && (!this.complete.frame.isVisible()))
            this.complete.frame.dispatchEvent(new WindowEvent(this.complete.frame, WindowEvent.WINDOW_CLOSING));
    }
}
