/*
 * After the observed window has closed, not while closing, asks the main screen for its final
 * exit, passing 0.
 */
package zaltevo.dmv;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Final MainScreen exit code
class ExitAfterNodeProviderError extends WindowAdapter
{
    private final MainScreen mainScreen;

    ExitAfterNodeProviderError(final MainScreen theMainScreen)
    {
	mainScreen = theMainScreen;
    }

    public void windowClosed(WindowEvent e) {
	mainScreen.finalExitDMV(0);
    }
}
