/*
 * Reacts to device coupler shutdown events from a NodeProvider, which the listener joins in its
 * constructor. When the coupler reports that the management application is not running, it is shut
 * down at once. Otherwise a ShutdownMsgBoxRunnable is queued on the Swing event thread; it
 * disables the main window, shows a ShutdownMsgBox naming the storage array, and re-enables the
 * window after setVisible returns. Closing that box starts a ShutdownCouplerTask that shuts down
 * the old coupler, so the coupler is shut down on both paths, the second only after the message.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DeviceCouplerShutdownEvent;
import zaltevo.dmv.internal.DeviceCouplerShutdownListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.BackgroundTask;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.ParentModalDialog;

import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * Shuts down device couplers when notified, first informing the user if the management
 * application is still running.
 */
public class MainCouplerShutdownListener implements DeviceCouplerShutdownListener
{
    /**
     * Parent of the message box. It is disabled while the box is shown and enabled again
     * afterwards.
     */
    Window m_MainScreen;

    public MainCouplerShutdownListener(final Window theMainScreen, 
                                       NodeProvider theNodeProvider)
    {
        m_MainScreen = theMainScreen;
        // Registration comes after m_MainScreen is set, because events can be delivered from this
        // point on.
        theNodeProvider.addDeviceCouplerShutdownListener(this);
    }

    /**
     * @see zaltevo.dmv.internal.DeviceCouplerShutdownListener#deviceCouplerShutdown(DeviceCouplerShutdownEvent)
     */
    public void deviceCouplerShutdown(DeviceCouplerShutdownEvent theEvent)
    {
        SADeviceNode theSADeviceNode = (SADeviceNode)theEvent.getSource();
        DeviceCoupler theCoupler = theEvent.getDeviceCoupler();
        Trace.printf(
            21,
            "DeviceCouplerShutdownEvent received for %s\n",
            theSADeviceNode.getName());

        // If no management application is running, the coupler is shut down directly on the thread
        // that delivered the event, with no message.
        if(theCoupler.isManagementAppRunning())
        {
            // Otherwise the message box is built and shown later on the Swing event thread, as
            // Swing components require.
            SwingUtilities.invokeLater(new ShutdownMsgBoxRunnable(
                theSADeviceNode,
                theCoupler,
                theEvent.isNewManagementClassAvailable()
                ));
        }
        else
        {
            theCoupler.shutdown();
        }
    }

    private static class ShutdownCouplerTask extends BackgroundTask
    {
        DeviceCoupler m_OldCoupler;

        public ShutdownCouplerTask(DeviceCoupler theOldCoupler)
        {
            super(null);
            m_OldCoupler = theOldCoupler;
        }

        public void performOp() throws Exception
        {
            Trace.println(
                    21,
                    "MainCouplerShutdownListener shutting down old coupler");
            m_OldCoupler.shutdown();
        }
    }

    private static class ShutdownMsgBox extends MessageBox
    {
        private DeviceCoupler m_OldCoupler;

        public ShutdownMsgBox(Window theParent, String theMsg, DeviceCoupler theOldCoupler)
        {
            super(
                    theParent, 
                    SalsaResource.getString("TITLE_SHUTDOWN_SAM"),
                    theMsg,
                    2,
                    4,
                    10);
            m_OldCoupler = theOldCoupler;
        }

        /**
         * Reaching closeWindow is what starts the shutdown: the window closes first, then the old
         * coupler is handed to a ShutdownCouplerTask started with start().
         */
        protected void closeWindow()
        {
            super.closeWindow();
            Trace.println(
                    21,
                    "MainCouplerShutdownListener creating task to shut down old coupler");
            (new ShutdownCouplerTask(m_OldCoupler)).start();
        }
    }

    private class ShutdownMsgBoxRunnable implements Runnable
    {
        SADeviceNode m_StorageArray;
        DeviceCoupler m_OldCoupler;
        boolean m_HasManagementClass;

        public ShutdownMsgBoxRunnable(
            SADeviceNode theStorageArray, 
            DeviceCoupler theOldCoupler,
            boolean theHasManagementClassFlag)
        {
            m_StorageArray = theStorageArray;
            m_OldCoupler = theOldCoupler;
            m_HasManagementClass = theHasManagementClassFlag;
        }

        public void run()
        {
            Trace.printf(
                    21,
                    "MainCouplerShutdownListener opening msg box for %s\n",
                    m_StorageArray.getName());
            // The main window is disabled while the box is up and re-enabled once setVisible
            // returns.
            m_MainScreen.setEnabled(false);
            final Object[] jsmArgs = new Object[1];
            jsmArgs[0] = m_StorageArray.getName();
            ParentModalDialog theMsgBox;
            // The event's flag picks only the message text, and both texts take the storage array
            // name as argument 0; either way the same ShutdownMsgBox shuts down the old coupler
            // when closed.
            if(m_HasManagementClass)
            {
                theMsgBox = new ShutdownMsgBox(
                    m_MainScreen, 
                    MessageFormat.format(SalsaResource.getString("MESSAGE_SHUTDOWN_SAM"), jsmArgs),
                    m_OldCoupler);
            }
            else
            {
                theMsgBox = new ShutdownMsgBox(
                    m_MainScreen, 
                    MessageFormat.format(SalsaResource.getString("MESSAGE_SHUTDOWN_SAM_NOT_AVAILABLE"), jsmArgs),
                    m_OldCoupler);
            }
            theMsgBox.setVisible(true);
            m_MainScreen.setEnabled(true);
        }
    }
}
