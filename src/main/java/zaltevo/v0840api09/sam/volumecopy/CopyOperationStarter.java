/*
 * Wraps a volume operation thread in a background task whose only work is starting that thread,
 * with the completion callback passed to the base class.
 */
package zaltevo.v0840api09.sam.volumecopy;

import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.VolumeOperationThread;

final class CopyOperationStarter extends BackgroundTask
{
    private final VolumeOperationThread task;
    CopyOperationStarter( final VolumeOperationThread t, final BackgroundTaskComplete complete )
    {
        super( complete );
        task = t;
    }
    /**
     * Returns once the thread is started, without waiting for it to finish.
     */
    public void performOp() throws ManagementOperationFailedException
    {
        task.start();
    }
}
