/*
 * Acts on the load file chooser closing. On Yes it re-enables the parent, stores the chosen
 * directory, shows a busy window and starts a LoadFileTask for the chosen file. Any other response
 * disposes the chooser and asks the frame to close.
 */
package zaltevo.dmv.scriptframe;

import zaltevo.shared.PreferenceStore;
import zaltevo.v0914api00.shared.BusyWindow;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.PMJFileChooser;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LoadFileChooserListener extends WindowAdapter {
    private final Window parent;
    private final ScriptEngineJFrame frame;

    LoadFileChooserListener(ScriptEngineJFrame frame, Window parent) {
        this.frame = frame;
        this.parent = parent;
    }

    public void windowClosing(WindowEvent event) {
        PMJFileChooser fileChooser = (PMJFileChooser) event.getSource();
        // The parent is re-enabled for every response, before the branch is taken.
        this.parent.setEnabled(true);

        if (fileChooser.getResponse() == MessageBox.YES) {
            PreferenceStore.getInstance().put("zaltevo.dmv.scriptframe.ScriptEngineJFrameLoad_DIR",
                    fileChooser.getPMJFileChooser().getCurrentDirectory());

            // The busy window is shown before the task starts, so it is up for the whole load.
            this.frame.m_BusyWindow = new BusyWindow(this.frame);
            this.frame.m_BusyWindow.setVisible(true);
            this.frame.m_BusyWindow.toFront();

            // The completion object receives the chooser, which is not disposed on this path.
            ScriptEngineJFrame.LoadFileTask loadFileTask = new ScriptEngineJFrame.LoadFileTask(this.frame,
                    this.frame.new LoadFileTaskComplete(fileChooser), fileChooser.getFile());
            loadFileTask.start();

            this.frame.m_IsScriptModified = false;
        } else {
            fileChooser.setVisible(false);
            fileChooser.dispose();

            // WINDOW_CLOSING is dispatched to the frame with the chooser as its
            // source.
            this.frame.dispatchEvent(new WindowEvent(fileChooser, WindowEvent.WINDOW_CLOSING));
        }
    }
}
