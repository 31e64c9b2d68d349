package zaltevo.v0914api00.shared;

/**
 * Told on the event dispatch thread how a BackgroundTask ended.
 */
public interface BackgroundTaskComplete
{
    /** performOp returned normally. */
    void done();

    /** performOp threw the given exception. */
    void handleException(Exception e);
}
