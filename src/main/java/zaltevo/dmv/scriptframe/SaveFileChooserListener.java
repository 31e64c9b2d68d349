/*
 * Writes the script or the output text to the file picked in the save chooser. On Yes it stores
 * the directory, writes the chosen text area through a buffered FileWriter, disposes the chooser,
 * sets m_FileSavedSuccessfully and queues postSaveTask. Saving the script also makes that file the
 * current one. Any other response only disposes the chooser.
 */
package zaltevo.dmv.scriptframe;

import zaltevo.dmv.util.ExceptionHandler;
import zaltevo.shared.PreferenceStore;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.PMJFileChooser;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.SwingUtilities;

class SaveFileChooserListener extends WindowAdapter {
    private final Window parent;
    private final int fileType;
    private final Runnable postSaveTask;
    private final ScriptEngineJFrame frame;

    SaveFileChooserListener(ScriptEngineJFrame frame, Window parent, int fileType, Runnable postSaveTask) {
        this.frame = frame;
        this.parent = parent;
        this.fileType = fileType;
        this.postSaveTask = postSaveTask;
    }

    public void windowClosing(WindowEvent event) {
        PMJFileChooser pmjFileChooser = (PMJFileChooser) event.getSource();
        File file = pmjFileChooser.getFile();
        // The flag is cleared first, so a cancel or a failed write leaves it false, and only a
        // completed write sets it.
        this.frame.m_FileSavedSuccessfully = false;

        this.parent.setEnabled(true);

        if (pmjFileChooser.getResponse() == MessageBox.YES) {
            PreferenceStore.getInstance().put("zaltevo.dmv.scriptframe.ScriptEngineJFrameSave_DIR",
                    pmjFileChooser.getPMJFileChooser().getCurrentDirectory());

            try {
                // FileWriter writes in the platform's default charset and replaces any existing
                // content of the file.
                OutputStreamWriter fileWriter = new FileWriter(file);
                try {
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

                // File type 0 is the script, anything else is the output
                if (this.fileType == ScriptEngineJFrame.FILE_TYPE_SCRIPT) {
                    this.frame.m_EditTextArea.write(bufferedWriter);
                    // Only a script save changes the current file, the title and the Save item,
                    // and clears the modified flag. Saving the output leaves all of these as they
                    // were.
                    this.frame.m_CurrentFile = file;
                    this.frame.updateTitleBar();
                    this.frame.m_MenuFile.m_MenuItemSaveScript.setEnabled(true);

                    this.frame.m_IsScriptModified = false;
                } else {
                    this.frame.m_OutputTextArea.write(bufferedWriter);
                }
                bufferedWriter.flush();
                } finally {
                // Closing the FileWriter also flushes it, and the writer is closed even if an
                // exception is thrown first.
                fileWriter.close();
                }

                // This line is reached only when the write and the close succeeded. An IOException
                // jumps to the handler and skips the disposal, the success flag and postSaveTask.
                pmjFileChooser.setVisible(false);
                pmjFileChooser.dispose();

                this.frame.m_FileSavedSuccessfully = true;

                if (this.postSaveTask != null) {
                    // The task is deferred so that it runs after this handler has returned.
                    SwingUtilities.invokeLater(this.postSaveTask);
                }
            } catch (IOException iOException) {
                ExceptionHandler.showDialog(this.frame, iOException, Resource.getString("ERROR_WRITING_FILE"),
                        Resource.getString("OPERATION_SAVE_SCRIPT"));
            }
        } else {
            pmjFileChooser.setVisible(false);
            pmjFileChooser.dispose();
        }
    }
}
