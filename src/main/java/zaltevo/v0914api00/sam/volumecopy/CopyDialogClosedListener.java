package zaltevo.v0914api00.sam.volumecopy;

import zaltevo.v0914api00.shared.BusyWindow;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.sam.jal.VolumeCopyInfo;
import zaltevo.v0914api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0914api00.sam.util.VolumeOperationThread;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener for the confirmation box. It starts the copy operation on the selected copies
 * only after the box closes with the response checked here.
 */
final class CopyDialogClosedListener extends WindowAdapter
{
   //  Keeps a reference to the array of VolumeCopyInfo objects to be used later
   private final VolumeCopyInfo[] selectedVolumeCopyInfos;
   
   //  Keep a reference back to the containing frame
   private final CopyManagerJFrame frame;
   
   
   /**
    * The array is kept by reference, so later changes to it show up in the operation.
    */
   CopyDialogClosedListener(final VolumeCopyInfo[] selectedVolumeCopyInfos, final CopyManagerJFrame frame)
   {
       this.selectedVolumeCopyInfos = selectedVolumeCopyInfos;
       this.frame = frame;
   }
   
   /***************************************************************************
   *
   * When the user hits the Yes button and the window closes
   *
   * @param we window event
   *
   ***************************************************************************/
   
   public void windowClosed(WindowEvent we) 
   {
   
      // Assumes this listener is attached only to a MessageBox; any other source makes the cast
      // fail.
      MessageBox messageBox = (MessageBox)we.getSource();
      
      if(messageBox.getResponse() == MessageBox.YES)
      {
         // Set up the volume operation

         frame.m_BusyWindow = new BusyWindow(frame);

         frame.m_BusyWindow.setVisible(true);

         // The progress dialog is sized by the number of selected copies. Operation code 13 is
         // passed both here and to the thread.
         VolumeOperationProgressDialog volumeOperationProgressDialog =
            new VolumeOperationProgressDialog(frame,
               selectedVolumeCopyInfos.length, 13, false);

         VolumeOperationThread recalculateVolumeOperation =
            new VolumeOperationThread(13, frame.m_Facade,
               selectedVolumeCopyInfos, volumeOperationProgressDialog);

         // The task is linked to the dialog before the dialog is shown.
         volumeOperationProgressDialog.setTask(recalculateVolumeOperation);

         volumeOperationProgressDialog.setVisible(true);
         
         // The operation thread is started from another background task, so the event dispatch
         // thread never waits on it. CopyOperationCompleteTask is the completion callback.
         new VolumeOperationStartTask (recalculateVolumeOperation, frame.new CopyOperationCompleteTask()).start();
      }
   }
}
