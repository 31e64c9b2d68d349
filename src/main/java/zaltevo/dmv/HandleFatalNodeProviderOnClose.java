/*
 * Once the observed window has closed, asks the main screen to handle a fatal node provider
 * exception; no exception object is passed.
 */
package zaltevo.dmv;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HandleFatalNodeProviderOnClose extends WindowAdapter
{
    private final MainScreen mainScreen;

    HandleFatalNodeProviderOnClose(final MainScreen theMainScreen)
    {
        mainScreen = theMainScreen;
    }

    public void windowClosed(WindowEvent e) {
	mainScreen.handleFatalNodeProviderException();
    }
}
