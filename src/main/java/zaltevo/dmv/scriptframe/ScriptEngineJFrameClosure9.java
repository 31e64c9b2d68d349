package zaltevo.dmv.scriptframe;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ScriptEngineJFrameClosure9 extends WindowAdapter {
    private final ScriptEngineJFrame frame;

    ScriptEngineJFrameClosure9(ScriptEngineJFrame frame) {
        this.frame = frame;
    }

    public void windowClosed(WindowEvent event) {
        // When this dialog closes, the script is saved whatever response was given.
        this.frame.saveScript();
    }
}
