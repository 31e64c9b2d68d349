package zaltevo.dmv;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Exit editmode prompt code
class ExitOnMainWindowClosing extends WindowAdapter
{
    private final MainScreen mainScreen;

    ExitOnMainWindowClosing(final MainScreen theMainScreen)
    {
	mainScreen = theMainScreen;
    }

    /**
     * Closing the window goes through the edit-menu exit path, so exit prompts apply instead of
     * closing directly.
     */
    public void windowClosing(WindowEvent e) {
	// Delegates to the menu handler's exit handling.
	mainScreen.m_EditMenu.getMenuHandler().exitEMW();
    }
}
