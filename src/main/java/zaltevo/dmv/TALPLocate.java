package zaltevo.dmv;

import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.v0914api00.shared.BackgroundTask;
import zaltevo.v0914api00.shared.BackgroundTaskComplete;
import zaltevo.v0914api00.shared.ConfirmationBox;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
    Use an instance of this class for setting locate status.
    The storage array facade is released once the operation
    is done.
 */
// This class handles the calls to start and stop Locate for the Storage Array
// node.  It stores the sa node for which the locate operation was requested;
// the stop locate is requested on that same node.

public class TALPLocate implements ActionListener, BackgroundTaskComplete
{
    private Window m_Parent;  
    private SADeviceNode m_SADeviceNode;
    TALPArrayManager m_ArrayManager;
    private ConfirmationBox m_StopLocateConfirmationBox;

    /**
     * The manager is bound to the given node, so start and stop locate always act on the same
     * array.
     */
    public TALPLocate(Window parent, SADeviceNode saDevice)
    {
        m_Parent = parent;
        m_SADeviceNode = saDevice;
        m_ArrayManager = new TALPArrayManager(m_SADeviceNode);
    }
    
    /**
     * The busy window blocks other work until start-locate finishes. The call runs in the
     * background and then reports back through done or handleException.
     */
    public void locateStorageArray()
    {
        //Busy window we cant continue with anything else until the start locate has finished.
        m_ArrayManager.displayBusyWindow(true,m_Parent);
        (new BackgroundTask(this)
        {
            public void performOp() throws Exception
            {
                m_ArrayManager.startLocateStorageArray();
            }
        }).start();
    } 

	//Implementation of BackgroundTaskComplete. ========================

    public void done()
    {
		// On success, the locate stays active until the user closes the confirmation box, and that
		// triggers stopLocate. The facade is not released yet because stop still needs it.
		m_ArrayManager.displayBusyWindow(false,m_Parent);
        displayStorageArrayLocateStop();
    }
    
    public void handleException(Exception e)
    {
        //hide the busy window, report the failure and release the facade.
		m_ArrayManager.displayBusyWindow(false,m_Parent);
        m_ArrayManager.displayException(e, m_Parent, SalsaResource.getString("OPERATION_START_LOCATE"));
        // On failure there is nothing to stop, so the facade is released here.
        m_ArrayManager.releaseStorageArrayFacade();
    }

//listener for the confirmation dialog  ==============================
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        // Only the stop-locate box is handled. Any other source is ignored.
        if(source == m_StopLocateConfirmationBox)
            stopLocate(m_StopLocateConfirmationBox);
    }

    private void displayStorageArrayLocateStop()
    { 
        m_StopLocateConfirmationBox = 
                   new ConfirmationBox(m_Parent, 
                   SalsaResource.getString("LOCATE_SA_TITLE"),
                   SalsaResource.getString("LOCATE_SA_TEXT"),
                   SalsaResource.getIcon(this.getClass(),"ICON_LOCATE"),
                   4,
                   10);
        m_StopLocateConfirmationBox.setActionListener(this);
        m_StopLocateConfirmationBox.setVisible(true); 
    }

    private void stopLocate(final ConfirmationBox box)
    {
        (new BackgroundTask(box)
        {
            public void performOp() throws Exception
            {
                try
                {
                    m_ArrayManager.stopLocateStorageArray();
                }
                finally
                {
                    // The facade is released once stop has run, whether it succeeds or throws.
                    m_ArrayManager.releaseStorageArrayFacade();
                }
            }
        }).start();
    }
}
