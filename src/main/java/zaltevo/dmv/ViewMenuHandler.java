package zaltevo.dmv;

import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SAPathInfo;
import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.trace.Trace;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;

/**
 * This class handles the actions of the View menu.
 */
public class ViewMenuHandler extends AbstractActionMenuHandler
{
    public static final String VIEW_NAME             = "viewByName";
    public static final String VIEW_STATUS           = "viewByStatus";
    public static final String VIEW_MANAGE_TYPE      = "viewByManagementType";
    public static final String VIEW_COMMENT          = "viewByComment";
    public static final String PARTIALLY_MANAGED     = "partiallyManagedDevice";
    public static final String TALP                  = "taskAssistant";

    /**
     * Task codes stored by setCurrentTask; windowClosed dispatches on them, so each must stay
     * distinct.
     */
    public static final int TASK_VIEW_NAME = 1;
    public static final int TASK_VIEW_STATUS = 2;
    public static final int TASK_VIEW_MANAGE_TYPE = 3;
    public static final int TASK_VIEW_COMMENT = 4;
    public static final int TASK_PARTIALLY_MANAGED = 5;
    public static final int TASK_TALP = 6;

    Window m_Parent;
    MainView m_MainView;
    NodeProvider m_NodeProvider;
    HelpBroker m_HelpBroker;
    DeviceTable m_DeviceTable;
    EditMenuHandler m_EditMenuHandler;
    HelpBroker m_MainHelpBroker;
   
    /**
     * The constructor builds the instance object.
     */

    public ViewMenuHandler( MainView mainView, DeviceTable devTable, NodeProvider nodeProvider,
                            EditMenuHandler editMenuHandler)
    {
        m_Parent = mainView.getContainingWindow();
        m_MainView = mainView;
        m_HelpBroker = m_MainView.getHelpBroker();
        m_NodeProvider = nodeProvider;
        m_DeviceTable = devTable;
        m_EditMenuHandler = editMenuHandler;
    }
    
    /**
     * This method sorts the device table by name.
     */
    public void viewByName()
    {
        // Model column 0 holds the name; it is converted to view order because the user may have
        // moved columns.
        int sortColumnIndex = 0;
    
        setCurrentTask( TASK_VIEW_NAME );
        setCurrentTaskDescription( VIEW_NAME );
    
        // sort devices by name (alphabetically)
        sortColumnIndex = m_DeviceTable.convertColumnIndexToView( sortColumnIndex );
        m_DeviceTable.setSortOnColumn( sortColumnIndex, true );
    }
        
    /**
     * This method sorts the device table by status.
     */
    public void viewByStatus()
    {
        // Model column 2 is status.
        int sortColumnIndex = 2;
    
        setCurrentTask( TASK_VIEW_STATUS );
        setCurrentTaskDescription( VIEW_STATUS );
    
        // sort devices by status
        sortColumnIndex = m_DeviceTable.convertColumnIndexToView( sortColumnIndex );
        m_DeviceTable.setSortOnColumn( sortColumnIndex, true );
    }

    /**
     * This method sorts the device table by management type.
     */
    public void viewByManagementType()
    {
        // Model column 3 is management type.
        int sortColumnIndex = 3;
    
        setCurrentTask( TASK_VIEW_MANAGE_TYPE );
        setCurrentTaskDescription( VIEW_MANAGE_TYPE );
    
        // sort devices by type
        sortColumnIndex = m_DeviceTable.convertColumnIndexToView( sortColumnIndex );
        m_DeviceTable.setSortOnColumn( sortColumnIndex, true );
    }
    
    
    /**
     * This method sorts the device table by comment.
     */
    public void viewByComment()
    {
        // Model column 4 is the comment.
        int sortColumnIndex = 4;
    
        setCurrentTask( TASK_VIEW_COMMENT );
        setCurrentTaskDescription( VIEW_COMMENT );
    
        // sort devices by comment
        sortColumnIndex = m_DeviceTable.convertColumnIndexToView( sortColumnIndex );
        m_DeviceTable.setSortOnColumn( sortColumnIndex, true );
    }

    /**
     * This method shows the dialog listing the incomplete paths of partially managed devices,
     * if there are any.
     */
    public void partiallyManagedDevice()
    {
        // Fetched before the task is set; a null or empty result shows no dialog, so nothing
        // happens besides recording the task.
        SAPathInfo[] incompletePathNodes = m_NodeProvider.getIncompletePath();
        
        setCurrentTask( TASK_PARTIALLY_MANAGED );
        setCurrentTaskDescription( PARTIALLY_MANAGED );

        if( null != incompletePathNodes && 0 != incompletePathNodes.length )
        {
            IncompletePathDialog incompletePathDialog = new IncompletePathDialog(
                                                            m_HelpBroker, 
                                                            m_Parent, 
                                                            incompletePathNodes );
    
            // This handler hears the dialog close; windowClosed then routes by current task, so
            // the task must be set first, as above.
            incompletePathDialog.addWindowListener( this );
            incompletePathDialog.setVisible( true );
        }
    }

    /**
     * handle the incomplete Path dialog's response.
     */
    private void incompletePathDialog( WindowEvent e )
    {
        // Safe to cast only because windowClosed calls this solely while the current task is
        // TASK_PARTIALLY_MANAGED.
        IncompletePathDialog dlg = (IncompletePathDialog)e.getWindow();
        int result = dlg.getResult();

        // A result of 1 means the user accepted; any other value ends the flow without adding a
        // device.
        if( 1 == result )
        {
            // We accept this devices to be managed, so popup the add dialog.
            m_EditMenuHandler.addDevice();
        }
    }

    
    /**
     * This method puts the Task Assistant and Launch Pad Dialog on the working desktop.
     */
    public void taskAssistant()
    {
        setCurrentTask( TASK_TALP );
        setCurrentTaskDescription( TALP );
    
        // Assumes the MainView is a MainScreen; anything else throws ClassCastException.
        ((MainScreen)m_MainView).startTALP();
    }

    
    /**
     * Specify the action for the window after it has closed. This is where the
     * dialog results are processed.
     * @param e the parameter that describes this action.
     */
    public void windowClosed( WindowEvent e )
    {
        // Any window closing under another task, such as the Task Assistant, only writes a trace
        // line.
        switch( getCurrentTask() )
        {
        case TASK_PARTIALLY_MANAGED:
            incompletePathDialog( e );
            break;
        default:
            Trace.println( 81, "Unknown task for ViewMenuHandler.windowClosed" );
        }
    }
}
