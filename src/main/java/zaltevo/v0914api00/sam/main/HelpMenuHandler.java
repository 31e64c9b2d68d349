package zaltevo.v0914api00.sam.main;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.v0914api00.sam.VersionStamp;
import zaltevo.v0914api00.shared.MessageBox;

import java.text.MessageFormat;

import javax.swing.JFrame;

/**
 * Handler of the Help menu jobs of the array management window that are not help pages
 * (Contents and Recovery Procedures go straight to the help viewer).
 */
public class HelpMenuHandler extends AbstractActionMenuHandler
{
    public static final String HELP_ABOUT = "showAboutBox";

    // Background task IDs
    public static final int TASK_HELP_ABOUT = 1;

    private JFrame m_Parent;

    public HelpMenuHandler(JFrame parent)
    {
        m_Parent = parent;
    }

    /** Help > About: the window's version and build time. */
    public void showAboutBox()
    {
        setCurrentTask(TASK_HELP_ABOUT);
        setCurrentTaskDescription(HELP_ABOUT);

        Object[] args = new Object[] { VersionStamp.getVersion(), VersionStamp.getBuildTime() };
        MessageBox aboutDlg = new MessageBox(m_Parent, Resource.getString("ABOUT_TITLE"),
            MessageFormat.format(Resource.getString("ABOUT_TEXT"), args), 1, 4, 10);
        aboutDlg.setName("aboutBox");
        aboutDlg.setVisible(true);
    }
}
