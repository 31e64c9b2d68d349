/*
 * When the edit area's scroll bar gains focus, the frame is left with no focused text area and
 * recomputes its edit items.
 */
package zaltevo.dmv.scriptframe;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditScrollBarFocusListener extends FocusAdapter {
    private final ScriptEngineJFrame frame;

    EditScrollBarFocusListener(ScriptEngineJFrame frame) {
        this.frame = frame;
    }

    public void focusGained(FocusEvent event) {
        this.frame.m_FocusedTextArea = null;
        this.frame.enableDisableEditItems();
    }
}
