/*
 * Calls the main screen's final exit with 0 once the observed window has closed, rather than when
 * closing starts.
 */
package zaltevo.dmv;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitAfterSecurityError extends WindowAdapter
{
    private final MainScreen mainScreen;

    ExitAfterSecurityError(final MainScreen theMainScreen)
    {
        mainScreen = theMainScreen;
    }

    public void windowClosed(WindowEvent e) {
        mainScreen.finalExitDMV(0);
    }
}
