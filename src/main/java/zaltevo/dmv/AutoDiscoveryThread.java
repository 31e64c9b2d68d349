/*
 * Runs auto discovery on its own thread through the node provider and reports progress in the main
 * view's label and bar. run() registers a domain-change listener and a progress listener, marks
 * the label as in use, sets the bar to its starting value, and then calls startAutoDiscovery.
 * While that call runs, the listener rewrites the label as discovery events arrive. On failure it
 * traces the exception, shows an error dialog on the Swing thread and sets an error label. The
 * finally block always resets the bar, releases the label, removes both listeners and calls
 * setLongRunningOperation(-1) on the main screen.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.DomainNodeFamilyPair;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.util.ExceptionHandler;
import zaltevo.trace.Trace;

import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * This Thread is responsible for performing auto discovery on the discovery
 * management model and reporting its progress on the main view.
 *
 */
public class AutoDiscoveryThread extends Thread
{

    private MainView m_MainView;
    private DMVProgressLabel m_ProgressLabel;
    private DMVProgressBar m_ProgressBar;
    private NodeProvider m_NodeProvider;

    /**
     * Creates a new instance of AutoDiscoveryThread
     */
    public AutoDiscoveryThread(MainView view, DeviceModel deviceModel)
    {
        m_MainView = view;
        // The label, bar and provider are fetched once here, so run() uses the components the view
        // and model held at construction.
        m_ProgressLabel = view.getProgressLabel();
        m_ProgressBar = view.getProgressBar();
        m_NodeProvider = deviceModel.getNodeProvider();
        // The thread is named after the class's fully qualified name, which identifies it in
        // thread listings and traces.
        setName( getClass().getName() );
    }

    public void run()
    {
        // Fresh listener instances are made for each run so that the finally block removes exactly
        // the ones added here.
        AutoDisDomainChangeListener domainChangeListener = new AutoDisDomainChangeListener();
        GUIOperationProgressListener progListener = new GUIOperationProgressListener( m_ProgressBar );

        // This raises the label's user count so that clearLabel leaves it alone while discovery
        // runs; the finally block lowers the count again.
        m_ProgressLabel.setProgressing( true );
        m_ProgressLabel.setMessage( SalsaResource.getString( "GUI_DISCOVERY_PERFORMING_AUTO_DISCOVERY" ) );

        /* start milestone is always set to 10% */
        m_ProgressBar.setProgressValue( DMVProgressBar.INITIAL_VALUE );

        /* set the auto-discovery listener */
        m_NodeProvider.addDomainChangeListener( domainChangeListener );
        // Both listeners are registered before discovery starts so that early events reach them.
        m_NodeProvider.addOperationProgressListener( progListener );

        try
        {
            // The listeners are removed as soon as this call returns or throws, so only events
            // delivered while it runs update the view.
            m_NodeProvider.startAutoDiscovery();
        }
        catch( final Exception e )
        {
            if ( Trace.isTracing( 38 ) )
            {
                Trace.println( 38,
                               "Auto-dis-thread: startAutoDiscovery produced exception: " + e.toString() );
                Trace.printStackTrace( 38, e );
            }

            // The dialog is built on the event dispatch thread because this code runs on a
            // background thread; e is final so the anonymous Runnable can capture it.
            SwingUtilities.invokeLater
                ( new Runnable()
                    {
                        public void run()
                        {
                            ExceptionHandler.showDialog
                                ( m_MainView.getContainingWindow(),
                                  e,
                                  SalsaResource.getString( "GUI_MESSAGE_EXCEPTION_START_AUTO_DISCOVER" ),
                                  SalsaResource.getString( "OPERATION_START_AUTO_DISCOVER" ) );
                        }
                    } );
            
            /* set the label exception for auto-discovery */
            m_ProgressLabel.setMessage( SalsaResource.getString( "GUI_MESSAGE_EXCEPTION_START_AUTO_DISCOVER_LABEL" ) );

        }
        finally
        {
            // This runs on success and on failure. The cast a few lines below requires the view to
            // be a MainScreen, or it throws ClassCastException.
            m_ProgressBar.clearBar();
            m_ProgressLabel.setProgressing( false );
            m_NodeProvider.removeDomainChangeListener(domainChangeListener);
            m_NodeProvider.removeOperationProgressListener( progListener );
            ((MainScreen)m_MainView).setLongRunningOperation( -1 );
        }

    }

    /**
     * <p>This private class listens for DomainChangeEvents from the discovery
     * management thread (non GUI thread). JLabels associated with the MainView will
     * be updated based on receipt of the DomainChangeEvent.</p>
     */
    private class AutoDisDomainChangeListener implements DomainChangeListener
    {
        /**
         * Constructor for AutoDisDomainChangeListener
         */
        public AutoDisDomainChangeListener()
        {
        }

        /**
         * Receiver for DomainChangeEvents; updates the progress label with
         * the discovered nodes.
         */
        public void domainChanged(DomainChangeEvent completionEvent)
        {
            // Event type 1 reports the final count, type 2 reports each discovered node, and any
            // other type is only traced.
            int eventType = completionEvent.getEventType();
            Object[] args = new Object[1];
            switch (eventType)
            {
                case 1 :
                    DomainNodeFamilyPair[] pairs = completionEvent.getDiscoveredNodePairs();
                    String templateMessage = null;
                    // A null array counts as zero, so three pairs format the completion template
                    // with 3.
                    int count = pairs == null ? 0 : pairs.length;
                    // One single-slot argument array is reused for every MessageFormat call in
                    // this method.
                    args[0] = new Integer(count);

                    templateMessage = SalsaResource.getString("GUI_DISCOVERY_AUTO_DISCOVERY_COMPLETED");
                    // populate the progress label
                    String message = MessageFormat.format(templateMessage, args);
                    m_ProgressLabel.setMessage(message);
                    break;

                case 2 :
                     DomainNodeFamilyPair[] finishedPairs = completionEvent.getDiscoveredNodePairs();
                     DomainNode tmpNode = null;
                     DomainNode tmpParent = null;
                    if ((finishedPairs != null) && (finishedPairs.length > 0))
                    {
                        // The count is used only for tracing.
                        int counter = finishedPairs.length;
                        if ( Trace.isTracing( 38 ) )
                        {
                            Trace.println( 38, "***(1)The counter is :" + counter );
                        }

                        for ( int i = 0; i < finishedPairs.length; i++ )
                        {
                            tmpNode = finishedPairs[i].getTheNode();
                            tmpParent = finishedPairs[i].getParentNode();
                            // Types 1 and 9 are reported as servers, and type 2 only when its
                            // parent has type 0. Other types leave the label unchanged. Each match
                            // overwrites the label, so the last matching pair stays shown.
                            switch ( tmpNode.getNodeType() )
                            {
                                case 1:
                                case 9:
                                    args[0] = tmpNode.getName();
                                    templateMessage = SalsaResource.getString("GUI_DISCOVERY_DISCOVERED_SERVER");
                                    message = MessageFormat.format(templateMessage, args);
                                    m_ProgressLabel.setMessage(message);
                                    break;

                                case 2:
                                    // A type-2 node with a null parent would throw
                                    // NullPointerException here.
                                    if ( tmpParent.getNodeType() == 0 )
                                    {
                                        args[0] = tmpNode.getName();
                                        templateMessage = SalsaResource.getString("GUI_DISCOVERY_DISCOVERED_DEVICE");
                                        message = MessageFormat.format(templateMessage, args);
                                        m_ProgressLabel.setMessage(message);
                                    }
                                    break;
                            }
                        }
                    }
                    break;

                default :
                    // Unlike the other trace calls, this one is made without an isTracing check.
                    Trace.print(38, "AutoDiscoveryThread received DomainChangeEvent that it should not handle");
                    break;
            }
        }
    }
}
