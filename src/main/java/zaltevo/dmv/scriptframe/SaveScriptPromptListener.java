package zaltevo.dmv.scriptframe;

import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SaveScriptPromptListener extends WindowAdapter {
    private final ScriptEngineJFrame frame;

    SaveScriptPromptListener(ScriptEngineJFrame frame) {
        this.frame = frame;
    }

    public void windowClosed(WindowEvent event) {
        MessageBox messageBox = (MessageBox) event.getSource();
        // Yes requests a save. A new file goes to the "save as" chooser, and
        // type 0 means script.
        if (messageBox.getResponse() == MessageBox.YES) {
            if (this.frame.m_CurrentFile != null)
                this.frame.saveFile(this.frame.m_CurrentFile);
            else {
                this.frame.saveFileAs(ScriptEngineJFrame.FILE_TYPE_SCRIPT, null);
            }
        }
    }
}
