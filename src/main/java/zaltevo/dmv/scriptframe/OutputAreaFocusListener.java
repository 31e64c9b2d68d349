/*
 * Makes the output text area the frame's focused text area whenever it gains focus, then has the
 * frame recompute which edit items are enabled.
 */
package zaltevo.dmv.scriptframe;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class OutputAreaFocusListener extends FocusAdapter {
    private final ScriptEngineJFrame frame;

    OutputAreaFocusListener(ScriptEngineJFrame frame) {
        this.frame = frame;
    }

    public void focusGained(FocusEvent event) {
        this.frame.m_FocusedTextArea = this.frame.m_OutputTextArea;
        this.frame.enableDisableEditItems();
    }
}
