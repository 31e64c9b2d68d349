package zaltevo.v0914api00.shared;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A JFileChooser in a dialog that is modal for its parent only. Approve or cancel records the
 * response (14 approve, 15 cancel) and sends WINDOW_CLOSING to the window listeners; the
 * caller's listener reads getResponse and getFile and disposes the chooser.
 */
public class PMJFileChooser extends ParentModalDialog
{
    /** Dialog types. */
    public static final int SAVE = 28;
    public static final int OPEN = 29;

    private final JFileChooser m_Chooser;
    private int m_Response = MessageBox.CANCEL;
    private File m_File;

    public PMJFileChooser(Window parent, FileFilter filter, File directory, int type)
    {
        super(parent);
        m_Chooser = new JFileChooser(directory);
        m_Chooser.setDialogType(type == SAVE ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG);
        if (filter != null)
        {
            m_Chooser.addChoosableFileFilter(filter);
            m_Chooser.setFileFilter(filter);
        }
        m_Chooser.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
                {
                    m_Response = MessageBox.YES;
                    m_File = m_Chooser.getSelectedFile();
                }
                else
                {
                    m_Response = MessageBox.CANCEL;
                    m_File = null;
                }
                dispatchEvent(new WindowEvent(PMJFileChooser.this, WindowEvent.WINDOW_CLOSING));
            }
        });
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(m_Chooser, BorderLayout.CENTER);
        pack();
    }

    public JFileChooser getPMJFileChooser()
    {
        return m_Chooser;
    }

    /** 14 when a file was approved, 15 otherwise. */
    public int getResponse()
    {
        return m_Response;
    }

    /** The approved file, or null. */
    public File getFile()
    {
        return m_File;
    }
}
