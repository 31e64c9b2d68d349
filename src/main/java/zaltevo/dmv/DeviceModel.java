package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.DomainNodeFamilyPair;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.BackgroundTask;
import zaltevo.v0914api00.shared.BackgroundTaskComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>This class keeps track of the DeviceTreeModel and the DeviceTableModel,
 * and of the open ScriptEngineJFrame windows.
 */
public class DeviceModel
{
    private ArrayList m_ChangeListeners = new ArrayList( );

    private NodeProvider m_NodeProvider;
    private DeviceTreeModel m_DeviceTreeModel;
    private DeviceTableModel m_DeviceTableModel;
    private DeviceNode m_DeviceTableParentNode;
    private HashMap m_OpenScriptEngineMapping;
    
    /* this flag indicates if the model is in the process of an update */
    private boolean m_IsUpdating = false;
    
    /**
     * <p>Creates a new DeviceModel object with its corresponding DeviceTreeModel
     * and DeviceTableModel. The initial parent node of the DeviceTableModel is
     * the root node of the DeviceTree. If the DeviceTableModel's parent node should
     * change, it calls setDeviceTableParentNode( DeviceNode ).
     */
    public DeviceModel( NodeProvider nodeProvider )
    {
        DomainNode rootNode = nodeProvider.getRootNode();
        DeviceNode root = new DeviceNode( rootNode );
        m_OpenScriptEngineMapping = new HashMap();

        m_NodeProvider = nodeProvider;
        // The listener is added before the tree is built, so changes during the initial population
        // are also delivered.
        m_NodeProvider.addDomainChangeListener( new DeviceModelDomainChangeListener() );

        m_DeviceTreeModel = new DeviceTreeModel( this,
                                                 root,
                                                 m_NodeProvider );
        m_DeviceTreeModel.populateDeviceTreeModel();

        /* Set the DeviceTableModel to contain the DeviceNodes directly under the
           tree's root. This is the initial looking table contents. */
        m_DeviceTableParentNode = (DeviceNode)m_DeviceTreeModel.getRoot();
        // The table starts out showing the children of the tree root.
        m_DeviceTableModel = new DeviceTableModel( this,
                                                   m_DeviceTableParentNode,
                                                   m_NodeProvider );
    }

    public NodeProvider getNodeProvider()
    {
        return m_NodeProvider;
    }

    public DeviceNode findDeviceNode( DomainNode domainNode,
                                      DomainNode parentDomainNode )
    {
        return m_DeviceTreeModel.findNodeInTree( domainNode,
                                                parentDomainNode );
    }

    /**
     * <p>This method returns a list of the DomainNodes whose ManagementApp is currently
     * running, for the selected node and its child nodes. </p>
     *
     * @param theDeviceNode Point in tree to start searching
     * @return ArrayList containing those DomainNodes; null if the node has no running
     * ManagementApp and no child nodes.
     */
    public ArrayList getOpenManagementAppList( DeviceNode theDeviceNode )
    {
        // Only direct children are checked, not deeper descendants.
        DomainNode[] childNodes = theDeviceNode.getDomainNode().getFromNodes();
        ArrayList appList = null;

        // Returns null when the node itself has no running app and has no child array; with
        // children present it returns a list, which may be empty.
        if (( theDeviceNode.getDomainNode().isManagementAppRunning() )
             || ( childNodes != null ))
        {
            appList = new ArrayList();

            if ( childNodes != null )
            {
                for( int i = 0; i < childNodes.length; i++ )
                {
                    if ( childNodes[i].isManagementAppRunning() )
                    {
                        appList.add( childNodes[i] );
                    }

                }
            }

            // The node itself is added after its children, so it is always the last entry.
            if ( theDeviceNode.getDomainNode().isManagementAppRunning() )
            {
                appList.add( theDeviceNode.getDomainNode() );
            }
        }
        return appList;
    }

    /**
     * <p>This method returns a HashMap which maps DomainNode objects
     * to their corresponding ScriptEngineJFrame objects.</p>
     *
     * @return the open script engine map
     */
    public HashMap getOpenScriptEngineMap( )
    {
        // Returns the live map, not a copy; callers that add or remove entries change the model's
        // state.
        return m_OpenScriptEngineMapping;
    }
    
    /**
     * <p>This method returns a list of the DomainNodes whose ScriptEngine windows are
     * currently open, for the selected node and its child nodes. </p>
     *
     * @param theDeviceNode Point in tree to start searching
     * @return ArrayList containing those DomainNodes; size zero if none.
     */
    public ArrayList getOpenScriptEngineList( DeviceNode theDeviceNode )
    {

        ArrayList engineList = new ArrayList();
        DomainNode[] childNodes = theDeviceNode.getDomainNode().getFromNodes();
        ScriptEngineJFrame scriptEngine = null;
        DomainNode tmpNode = null;

        if ( ( childNodes != null ) &&
             ( childNodes.length > 0 ) )
        {
            for( int i = 0; i < childNodes.length; i++ )
            {
                tmpNode = childNodes[i];
                // Entries whose window is missing or no longer visible are removed here, so this
                // query also prunes the shared map.
                if ( m_OpenScriptEngineMapping.containsKey( tmpNode ) )
                {
                    scriptEngine = ( ScriptEngineJFrame) m_OpenScriptEngineMapping.get( tmpNode );
                    if ( ( scriptEngine != null ) &&
                         ( scriptEngine.isVisible() ) )
                    {
                        engineList.add( tmpNode );
                    }
                    else
                    {
                        /* window is closed, drop the closed view */
                        m_OpenScriptEngineMapping.remove( tmpNode );
                    }
                }
            }
        }

        DomainNode parentNode = theDeviceNode.getDomainNode();
        if ( m_OpenScriptEngineMapping.containsKey( parentNode ) )
        {
            scriptEngine = ( ScriptEngineJFrame) m_OpenScriptEngineMapping.get( parentNode );
            if ( ( scriptEngine != null ) &&
                 ( scriptEngine.isVisible() ) )
            {
                engineList.add( parentNode );
            }
            else
            {
                /* window is closed, drop the closed view */
                m_OpenScriptEngineMapping.remove( parentNode );
            }
        }
        return engineList;
    }

    public void removeNodes( Object initiator, DeviceNode[] nodes )
    {
        // Each pair is the node plus its tree parent's DomainNode, so each node passed in must
        // have a DeviceNode parent.
        DomainNodeFamilyPair[] pairs = new DomainNodeFamilyPair[nodes.length];
        Vector vector = new Vector();
        
        for (int i = 0; i < nodes.length; i++)
        {
            vector.addElement(new DomainNodeFamilyPair(nodes[i].getDomainNode(),
                ((DeviceNode)nodes[i].getParent()).getDomainNode()));           
        }
        
        vector.copyInto(pairs);
        
        /* store the fact that the model is in the process of an update */
        setUpdating(true);
        
        /* remove the nodes on a background thread */
        RemoveNodeTask task = new RemoveNodeTask( this, 
                                                  new RemoveNodeTaskComplete(), 
                                                  pairs, initiator );
        task.start();        
    }

    /**
     * Add a listener to the list that's notified each time a change to the model occurs.
     * 
     * @param listener the ChangeListener to add
     */
    public void addChangeListener( ChangeListener listener )
    {
        m_ChangeListeners.add( listener );
    }

    /**
     * Remove a listener from the list that's notified each time a change to the model occurs.
     * 
     * @param listener the ChangeListener to remove
     */
    public void removeChangeListener( ChangeListener listener )
    {
        m_ChangeListeners.remove( listener );
    }
    
    /**
     * Runs each ChangeListener's stateChanged method.
     */
    public void fireChangeEvent()
    {
        ChangeEvent changeEvent = new ChangeEvent( this );
        
        // Listeners run on the calling thread, and the list is not locked while iterating.
        Iterator iterator = m_ChangeListeners.iterator();
        while( iterator.hasNext() )
        {
          ((ChangeListener)iterator.next()).stateChanged( changeEvent );
        }
    }

    /**
     * This method determines if the model is in the process of an update.
     * @return isUpdating true the model is updating, false otherwise
     */
    public boolean isUpdating()
    {
        // The listener list object doubles as the lock for the updating flag.
        synchronized (m_ChangeListeners)
        {
            return m_IsUpdating;
        }
    }
    
    /**
     * This method sets whether or not the model is in the process of an update.
     * @param updating true the model is updating, flase otherwise
     */
    private void setUpdating( boolean updating )
    {
        synchronized (m_ChangeListeners)
        {
            m_IsUpdating = updating;
        }
        
        /* fire a change event so the listener can update each time the model's
        *  updating state changes */
        fireChangeEvent();        
    }
    
    
    boolean hasIncompletePaths()
    {
        return m_NodeProvider.hasIncompletePaths();
    }

    /**
     * Rebuilds the table from the new parent's children.
     */
    synchronized void setDeviceTableParentNode( DeviceNode parent )
    {
        m_DeviceTableParentNode = parent;
        m_DeviceTableModel.rebuildDeviceTableModel( m_DeviceTableParentNode );
    }

    DeviceNode getDeviceTableParentNode()
    {
        return m_DeviceTableParentNode;
    }
    
    DeviceTreeModel getDeviceTreeModel()
    {
        return m_DeviceTreeModel;
    }

    DeviceTableModel getDeviceTableModel()
    {
        return m_DeviceTableModel;
    }
    
    /**
     * This class handles the completion of the removal of nodes.
     */
    private class RemoveNodeTaskComplete  implements BackgroundTaskComplete
    {
        /**
         * This method handles an exceeption thrown while the nodes were removed.
         * @param e the exceeption
         */
        public void handleException(Exception e)
        {
            /* the model is no longer updating */
            setUpdating(false);

            /* record why the removal failed */
            Trace.printStackTrace(79, e);
        }
        
        public void done()
        {
            /* the model is no longer updating */
            setUpdating(false);        
        }
    }
    
   /**
    * Inner class which removes nodes and child nodes from the table and tree
    * without holding up the window 
    */
   private static class RemoveNodeTask extends BackgroundTask
   {
      private DomainNodeFamilyPair[] m_NodePairs;
      private Object m_Initiator;
      private final DeviceModel deviceModel;
      
      public RemoveNodeTask(DeviceModel deviceModel, RemoveNodeTaskComplete completeRemove, DomainNodeFamilyPair[] pairs, Object initiator)
      {
          super(completeRemove);
          this.deviceModel = deviceModel;
          m_NodePairs = pairs;
          m_Initiator = initiator;
      }
      
      /**
       * Method which will do the actual work.
       */
      public void performOp()
      {  
          // Runs on the background thread; the tree and table are changed only later, when the
          // provider's removal event reaches RemoveNodeUpdater.
          deviceModel.m_NodeProvider.removeNodes(m_NodePairs, m_Initiator);            
      }
   }
   
    /**
     * Inner class used to update tree on an event dispatch thread
     */
    private class RemoveNodeUpdater implements Runnable
    {
        DomainNodeFamilyPair[] m_RemovedNodePairs;
        Object m_Initiator;
        
        public RemoveNodeUpdater(DomainNodeFamilyPair[] removedNodePairs, Object initiator)
        {
            m_RemovedNodePairs = removedNodePairs;
            m_Initiator = initiator;
        }
        
        /**
         * Tree first, then table: the table is updated from the nodes the tree model reports as
         * removed.
         */
        public void run()
        {
            /* first remove the node from the tree model */
            DomainNode[] removedNodes = m_DeviceTreeModel.removeTreeNodes( 
                m_RemovedNodePairs, m_Initiator );

            /* now update the table model */
            m_DeviceTableModel.removeTableNodes( removedNodes );
        }
    }

    /**
     * Inner class used to update tree on an event dispatch thread when
     * an add event is recieved
     */
    private class AddNodeUpdater implements Runnable
    {
        DomainNodeFamilyPair[] m_NodePairs;
        
        public AddNodeUpdater(DomainNodeFamilyPair[] nodePairs)
        {
            m_NodePairs = nodePairs;
        }
        
        public void run()
        {
            // Holds the tree model's lock so the lookup, insert and populate steps for all pairs
            // happen as one unit.
            synchronized( m_DeviceTreeModel )
            {
                for( int i = 0; i < m_NodePairs.length; i++ )
                {
                    DomainNode parentNode = m_NodePairs[i].getParentNode();
                    DeviceNode node = m_DeviceTreeModel.findNodeInTree( parentNode, null );

                    if ( node == null )
                    {
                        // create a logical node to represent this tree
                        int parentNodeType = parentNode.getNodeType();
                        // Only parents of types 4, 5, 6 and 8 that are not in the tree get a new
                        // top-level logical node; pairs under any other missing parent are skipped
                        // for the tree but still passed to the table below.
                        if ( parentNodeType == 5
                             || parentNodeType == 6 
                             || parentNodeType == 8
                             || parentNodeType == 4)
                        {
                            node  = new DeviceNode( parentNode );
                            m_DeviceTreeModel.addLogicalDeviceNode( node );
                        }
                        else
                        {
                            // other parent node types are not handled
                            continue;
                        }
                    }

                    // populate the new tree
                    m_DeviceTreeModel.populateSubTree( node );
                }
            }
              
            // populate the table
            m_DeviceTableModel.addNodes( m_NodePairs );           
        }
    }
    
    /**
     * This class listens for domain change events and updates the tree model
     * and the table model correspondingly.
     */
    private class DeviceModelDomainChangeListener implements DomainChangeListener
    {
        public void domainChanged( DomainChangeEvent domainChangeEvent )
        {
            if ( Trace.isTracing( 27 ) )
            {
                Trace.printf( 27, 
                    "MainWindowDomainChangeListener got event: %s\n", domainChangeEvent.toString() );
            }
            
            int changeType = domainChangeEvent.getEventType();
            
            // ignore domain change events that do not change the node store structure
            switch( changeType )
            {
                // Types 2 and 6 carry added nodes and type 5 removed nodes; all other types are
                // ignored here.
                case 2 :
                case 6 :
                    DomainNodeFamilyPair[] nodePairs = 
                        domainChangeEvent.getDiscoveredNodePairs();
                    // Null or empty pair arrays queue no update at all.
                    if( (nodePairs != null) && (nodePairs.length != 0) )
                    {
                        /* update the tree on the Swing thread */
                        Runnable updateNode = new AddNodeUpdater(nodePairs);
                        // Events come from non-GUI threads, so model changes are queued for the
                        // event dispatch thread.
                        SwingUtilities.invokeLater( updateNode );  
                    }
                    break;

                case 5 :
                    DomainNodeFamilyPair[] removedNodePairs = domainChangeEvent.getRemovedNodePairs();
                    if ( ( removedNodePairs != null ) && ( removedNodePairs.length != 0 ) )
                    {
                        /* update the tree on the Swing thread */
                        Runnable removeNodes = 
                            new RemoveNodeUpdater(removedNodePairs, domainChangeEvent.getInitiator());
                        SwingUtilities.invokeLater( removeNodes );
                    }
                    break;
            }
        }
    }  
}
