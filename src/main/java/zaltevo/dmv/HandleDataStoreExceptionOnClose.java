/*
 * Holds a data store exception and hands it to the main screen's handler only after the observed
 * window has closed, so handling waits until that window is gone.
 */
package zaltevo.dmv;

import zaltevo.v0914api00.shared.DataStoreException;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HandleDataStoreExceptionOnClose extends WindowAdapter
{
    private final MainScreen mainScreen;
    private final DataStoreException dataStoreException;

    HandleDataStoreExceptionOnClose(final MainScreen theMainScreen, final DataStoreException theDataStoreException)
    {
        mainScreen = theMainScreen;
        dataStoreException = theDataStoreException;
    }

    public void windowClosed(WindowEvent e) {
	mainScreen.handleDataStoreException(dataStoreException);
    }
}
