/*
 * Reacts to a message box closing: unless the box reports response code 14 nothing happens,
 * otherwise it shows a busy window over the copy manager frame, builds a progress dialog and a
 * volume operation thread for the selected copies, and starts that thread from a background task
 * whose completion is handled by the frame's own completion task.
 */
package zaltevo.v0840api09.sam.volumecopy;

import zaltevo.v0840api09.sam.BusyWindow;
import zaltevo.v0840api09.sam.MessageBox;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0840api09.sam.util.VolumeOperationThread;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CopyDialogClosedListener extends WindowAdapter
{
    private final VolumeCopyInfo[] selectedVolumeCopyInfos;
    private final CopyManagerJFrame copyManagerFrame;

    CopyDialogClosedListener( final VolumeCopyInfo[] volumeCopies,
                              final CopyManagerJFrame managerFrame )
    {
        selectedVolumeCopyInfos = volumeCopies;
        copyManagerFrame = managerFrame;
    }
    public void windowClosed( final WindowEvent event )
    {
        // The cast assumes this listener is attached only to a MessageBox; any other event source
        // would throw ClassCastException.
        final MessageBox box = (MessageBox)event.getSource();
        if( box.getResponse() != 14 )
            return;
        // Stored in the frame's field, replacing whatever busy window reference it held before.
        copyManagerFrame.m_BusyWindow = new BusyWindow( copyManagerFrame );
        copyManagerFrame.m_BusyWindow.setVisible( true );

        // The dialog is told how many copies will be processed, one per selected entry.
        final VolumeOperationProgressDialog opProgressDialog =
          new VolumeOperationProgressDialog( copyManagerFrame,
                                             selectedVolumeCopyInfos.length,
                                             13,
                                             false );
        final VolumeOperationThread stopTask = new VolumeOperationThread( 13,
                                                                          copyManagerFrame.m_Facade,
                                                                          selectedVolumeCopyInfos,
                                                                          opProgressDialog );
        // The dialog is linked to its task before it is shown or the thread is started.
        opProgressDialog.setTask( stopTask );
        opProgressDialog.setVisible( true );
        (new CopyOperationStarter( stopTask,
                                  copyManagerFrame.new CopyOperationCompleteTask() ))
            .start();
    }
}
