package zaltevo.v0914api00.sam.volumecopy;

import zaltevo.v0914api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0914api00.shared.BackgroundTask;
import zaltevo.v0914api00.shared.BackgroundTaskComplete;
import zaltevo.v0914api00.sam.util.VolumeOperationThread;

/**************************************************************************
 *  Starts a volume operation thread as a background task.
 *
 **************************************************************************/

final class VolumeOperationStartTask
extends BackgroundTask
{

   //  This is reference to the volume operation to be done in the background
   private final VolumeOperationThread task;
   
   /**
    * complete is passed to BackgroundTask, which handles notification once the operation has been
    * started.
    */
   VolumeOperationStartTask(final VolumeOperationThread task, final BackgroundTaskComplete complete)
   {
       super(complete);
       this.task = task;
   }
   
   //  Starts the volume operation thread
   public void performOp() throws ManagementOperationFailedException
   {
       // Only starts the thread and does not wait for it, so this task finishes as soon as the
       // operation is running.
       task.start();
   }
}
