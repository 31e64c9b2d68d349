package zaltevo.v0914api00.shared;

import zaltevo.trace.Trace;

import javax.swing.SwingUtilities;

/**
 * A thread that runs {@link #performOp()} away from the event dispatch thread and then reports
 * the outcome on the event dispatch thread: <code>done()</code> when performOp returned,
 * <code>handleException(e)</code> when it threw. Without a BackgroundTaskComplete the outcome
 * is only traced.
 */
public abstract class BackgroundTask extends Thread
{
    private final BackgroundTaskComplete m_Complete;

    public BackgroundTask(BackgroundTaskComplete complete)
    {
        super("BackgroundTask");
        m_Complete = complete;
        if (complete != null)
            setName("BackgroundTask " + complete.getClass().getName());
    }

    /**
     * The work itself; runs on this thread.
     */
    public abstract void performOp() throws Exception;

    public void run()
    {
        Exception failure = null;
        try
        {
            performOp();
        }
        catch (Exception e)
        {
            Trace.println(79, getName() + " failed: " + e);
            Trace.printStackTrace(79, e);
            failure = e;
        }

        final Exception exception = failure;
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (m_Complete == null)
                    return;
                if (exception == null)
                    m_Complete.done();
                else
                    m_Complete.handleException(exception);
            }
        });
    }
}
