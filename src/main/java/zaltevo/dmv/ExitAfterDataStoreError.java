/*
 * Ends the application through the held main screen once the window this listener is added to has
 * closed, not while it is closing.
 */
package zaltevo.dmv;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitAfterDataStoreError extends WindowAdapter
{
    private final MainScreen mainScreen;

    ExitAfterDataStoreError(final MainScreen theMainScreen)
    {
        mainScreen = theMainScreen;
    }

    /**
     * Exits with status 0 after this window closes.
     */
    public void windowClosed(WindowEvent e)
    {
	// Status 0 is passed even though this runs after an error message.
	mainScreen.finalExitDMV(0);
    }
}
