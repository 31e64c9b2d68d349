package zaltevo.dmv.scriptframe;

import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LoadConfigurationPromptListener extends WindowAdapter {
    private final ScriptEngineJFrame frame;

    LoadConfigurationPromptListener(ScriptEngineJFrame frame) {
        this.frame = frame;
    }

    public void windowClosed(WindowEvent event) {
        MessageBox messageBox = (MessageBox) event.getSource();

        // Yes shows the frame; any other response closes it through WINDOW_CLOSING.
        // The frame was never shown, so its dispose posts no WINDOW_CLOSED: that is sent here,
        // and the frame's listener removes the array from the open-script-engine map.
        if (messageBox.getResponse() == MessageBox.YES)
            this.frame.setVisible(true);
        else {
            this.frame.dispatchEvent(new WindowEvent(this.frame, WindowEvent.WINDOW_CLOSING));
            this.frame.dispatchEvent(new WindowEvent(this.frame, WindowEvent.WINDOW_CLOSED));
        }
        // The listener removes itself so it does not fire again.
        event.getWindow().removeWindowListener(this);
    }
}
