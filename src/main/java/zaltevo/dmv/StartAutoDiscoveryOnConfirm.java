package zaltevo.dmv;

import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Main Window Listener handling
class StartAutoDiscoveryOnConfirm extends WindowAdapter {
    private final MainScreen mainScreen;

    StartAutoDiscoveryOnConfirm(final MainScreen theMainScreen)
    {
        mainScreen = theMainScreen;
    }

    public void windowClosed(WindowEvent e) {
        // The source must be a MessageBox; other sources throw ClassCastException.
        MessageBox msg = (MessageBox) e.getSource();
        // On the matching response, proceed with auto scan again
        // Only Yes restarts auto discovery; any other response leaves it stopped.
        if (msg.getResponse() == MessageBox.YES)
            mainScreen.startAutoDiscoveryThread();
    }
}
