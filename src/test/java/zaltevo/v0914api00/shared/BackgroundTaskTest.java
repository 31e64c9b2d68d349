/*
 * Checks that BackgroundTask runs performOp off the Swing event thread and reports the outcome on
 * that thread. Success goes through done, and a failure goes through handleException with the
 * thrown exception. Recorder notes the thread of each callback and counts down a latch that the
 * test thread awaits, since completion arrives asynchronously after start.
 */
package zaltevo.v0914api00.shared;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class BackgroundTaskTest
{
    /** Records on which thread each step ran. */
    static class Recorder implements BackgroundTaskComplete
    {
        final CountDownLatch finished = new CountDownLatch(1);
        /**
         * Starts true, so assertFalse passes only if performOp really ran and wrote false.
         */
        volatile boolean opOnEventThread = true;
        /**
         * These fields are volatile because they are written on other threads and read by the test
         * thread after await.
         */
        volatile boolean completionOnEventThread;
        volatile String outcome;

        public void done()
        {
            completionOnEventThread = SwingUtilities.isEventDispatchThread();
            outcome = "done";
            finished.countDown();
        }

        public void handleException(Exception e)
        {
            completionOnEventThread = SwingUtilities.isEventDispatchThread();
            outcome = e.getMessage();
            finished.countDown();
        }
    }

    @Test
    void workOffTheEventThreadOutcomeOnIt() throws Exception
    {
        final Recorder ok = new Recorder();
        new BackgroundTask(ok)
        {
            public void performOp()
            {
                ok.opOnEventThread = SwingUtilities.isEventDispatchThread();
            }
        }.start();
        // Waits up to ten seconds; false here means no callback fired.
        assertTrue(ok.finished.await(10, TimeUnit.SECONDS));
        assertFalse(ok.opOnEventThread);
        assertTrue(ok.completionOnEventThread);
        assertEquals("done", ok.outcome);

        // A fresh Recorder is needed because a latch counts down only once.
        Recorder failing = new Recorder();
        new BackgroundTask(failing)
        {
            public void performOp() throws Exception
            {
                throw new Exception("boom");
            }
        }.start();
        assertTrue(failing.finished.await(10, TimeUnit.SECONDS));
        assertTrue(failing.completionOnEventThread);
        assertEquals("boom", failing.outcome);
    }
}
