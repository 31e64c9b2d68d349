package zaltevo.dmv.scriptframe;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseOnNoScriptEngine extends WindowAdapter {
    private final ScriptEngineJFrame frame;

    CloseOnNoScriptEngine(ScriptEngineJFrame frame) {
        this.frame = frame;
    }

    public void windowClosed(WindowEvent event) {
        // The engine is gone: the frame closes through its own closing path, which offers to
        // save a changed script first.
        this.frame.dispatchEvent(new WindowEvent(this.frame, WindowEvent.WINDOW_CLOSING));
    }
}
