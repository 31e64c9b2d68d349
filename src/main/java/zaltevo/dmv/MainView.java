/*
 * Accessors the rest of the viewer uses to reach the main window's help, device view and progress
 * widgets.
 */
package zaltevo.dmv;

import java.awt.Window;

import javax.help.HelpBroker;

interface MainView {
    Window getContainingWindow();

    HelpBroker getHelpBroker();

    DeviceView getDeviceView();

    DMVProgressBar getProgressBar();

    DMVProgressLabel getProgressLabel();

    void enableDisableButtons();

    void displayBusyWindow(boolean busyState);
}
