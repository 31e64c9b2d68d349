package zaltevo.dmv;

import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LoadDefaultDataStoreOnConfirm extends WindowAdapter {
    private final MainScreen mainScreen;

    LoadDefaultDataStoreOnConfirm(final MainScreen theMainScreen)
    {
        mainScreen = theMainScreen;
    }

    public void windowClosed(WindowEvent e) {
        // Continue with the default datastore load only for the matching response.
        MessageBox msg = (MessageBox) e.getSource();
        // Only OK loads the default datastore, using the current m_UseDefaultDataStore
        // value; other responses skip loading.
        if (msg.getResponse() == MessageBox.OK) {
            mainScreen.loadDefaultDataStore(mainScreen.m_UseDefaultDataStore);
        }
    }
}
