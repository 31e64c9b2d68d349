/*
 * Shows the About dialog for the Help menu. showAbout records the current task, fills the version
 * and build time into a localized message, and opens a message box with two icons over the parent
 * window given at construction.
 */
package zaltevo.dmv;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.v0914api00.shared.MessageBoxWithTraceHook;

import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.Icon;

/**
 * Handles the Help menu actions.
 */


public class HelpMenuHandler extends AbstractActionMenuHandler {

	//Action commands
	public static final String HELP_ABOUT = "showAbout";
    
	//Background task ID's
	public static final int TASK_HELP_ABOUT = 1;

	private Window m_Parent;


	public HelpMenuHandler(Window myParent) {
		m_Parent = myParent;
	}//end of ctor

	/** Bring up the About dialog. */
	public void showAbout(){
        MessageBoxWithTraceHook aboutDlg;
        Object args[] = new Object[2];
        Icon icon = SalsaResource.getIcon(this.getClass(), "ICON_ABOUT_DMV");
        Icon logoIcon = SalsaResource.getIcon(this.getClass(), "ICON_LOGO_ABOUT");

        // The task ID and the action command string are recorded as the current task before the
        // dialog is built.
        setCurrentTask(TASK_HELP_ABOUT);
        setCurrentTaskDescription(HELP_ABOUT);

        args[0] = VersionStamp.getVersion();
        args[1] = VersionStamp.getBuildTime();

        // args[0] and args[1] fill placeholders {0} and {1} of the localized text; MessageFormat
        // ignores any argument the pattern does not reference.
        String message = MessageFormat.format(SalsaResource.getString("MESSAGE_ABOUT_DMV"), args);
        aboutDlg =
            new MessageBoxWithTraceHook(m_Parent, SalsaResource.getString("TITLE_ABOUT_DMV"),
          message,
          icon,
          logoIcon,
          4,
          10);
        aboutDlg.setVisible(true);
    }
}//end of class
