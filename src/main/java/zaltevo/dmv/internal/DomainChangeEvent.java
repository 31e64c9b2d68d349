/*
 * Carries one domain change notification: an event type code, the edges that were added and
 * removed, and the object that started the change. At construction each edge array is turned into
 * an array of parent/child node pairs, and the getters return those arrays. toString renders the
 * type name followed by an indexed listing of both edge arrays.
 */
package zaltevo.dmv.internal;

import java.util.EventObject;
import java.util.Vector;

public class DomainChangeEvent extends EventObject {
    public static final int   UNKNOWN_EVENT = 0X00;
    public static final int   AUTO_DISCOVERY_FINISHED_EVENT = 0X01;
    public static final int   NODES_AUTO_DISCOVERED_EVENT = 0X02;
    public static final int   DATASTORE_CHANGE_IN_PROGRESS = 0X03;
    public static final int   NO_NEW_NODE_DISCOVERED_EVENT = 0X04;
    public static final int   NODE_REMOVED_EVENT = 0X05;
    public static final int   NODE_DISCOVERED_FINISHED_EVENT = 0X06;

    private Edge [] m_TheEdges =  null;
    private Edge [] m_TheRemovedEdges =  null;
    private DomainNodeFamilyPair []    m_TheNodePairs =  null;
    private DomainNodeFamilyPair []    m_TheRemovedNodePairs =  null;
    private Object          m_Initiator = null;
    private int             m_EventType = UNKNOWN_EVENT;
    private NodeProvider    m_NodeProvider;

    /**
     * The source must be a NodeProvider because it is cast here; any other object throws
     * ClassCastException. The edge arrays are stored as given, not copied, and the node pairs are
     * computed only once, here, so later changes to the arrays do not show up in the pairs.
     */
    public DomainChangeEvent( Object    source,
                              int       eventType,
                              Edge []   edges,
                              Edge []   removedEdges,
                              Object    initiator ) {
        super( source );
        m_NodeProvider = (NodeProvider)source;
        m_EventType = eventType;
        m_TheEdges = edges;
        m_TheNodePairs = getNodePairs( m_TheEdges );
        m_TheRemovedEdges = removedEdges;
        m_TheRemovedNodePairs = getNodePairs( m_TheRemovedEdges );
        m_Initiator = initiator;
    }

    public int getEventType() {
        return m_EventType;
    }

    /**
     * Builds one pair per edge, in edge order, so pair i comes from edges[i]; three edges give a
     * three-element array. A null array yields null, while an empty array yields an empty array,
     * so callers of the two pair getters must handle both cases.
     */
    DomainNodeFamilyPair []    getNodePairs( Edge [] edges ) {
        Vector vect = new Vector() ;
        DomainNode domainNode = null;
        DomainNode child      = null;
        DomainNodeFamilyPair []    domainNodePairs =  null;
        if ( edges == null )
          return null;
        for ( int iii = 0; iii < edges.length; iii++ ) {
            domainNode = edges[ iii ].getFromNode();
            child = edges[ iii ].getToNode();
            vect.addElement( new DomainNodeFamilyPair( domainNode, child ) );
        }

        domainNodePairs = new DomainNodeFamilyPair[vect.size()];
        vect.copyInto(domainNodePairs);
        
        return domainNodePairs;
    }

    public DomainNodeFamilyPair []    getDiscoveredNodePairs() {
        return m_TheNodePairs;
    }

    public DomainNodeFamilyPair []    getRemovedNodePairs() {
        return m_TheRemovedNodePairs;
    }

    /**
     * Returns the inherited source field, which is the same object the constructor cast to
     * NodeProvider.
     */
    public Object getSource() { 
        return source;
    }

    public Object getInitiator() {
        return m_Initiator;
    }

    public String toString(){
        int iii = 0;
        StringBuffer buffer = new StringBuffer();
    
        // UNKNOWN_EVENT has no case of its own, so type 0 and any code above 6 both fall to the
        // default label.
        switch ( m_EventType ){
        case AUTO_DISCOVERY_FINISHED_EVENT:
          buffer.append( "  AUTO_DISCOVERY_FINISHED_EVENT" );
          break;
        case NODES_AUTO_DISCOVERED_EVENT:
          buffer.append( "  NODES_AUTO_DISCOVERED_EVENT" );
          break;
        case DATASTORE_CHANGE_IN_PROGRESS:
          buffer.append( "  DATASTORE_CHANGE_IN_PROGRESS" );
          break;
        case NO_NEW_NODE_DISCOVERED_EVENT:
           buffer.append( "  NO_NEW_NODE_DISCOVERED_EVENT" );
          break;
        case NODE_REMOVED_EVENT:
            buffer.append( "  NODE_REMOVED_EVENT" );
          break;
        case NODE_DISCOVERED_FINISHED_EVENT:
            buffer.append( "  NODE_DISCOVERED_FINISHED_EVENT" );
            break;
        default:
            buffer.append( "  UNKNOWN TYPE" );      
        }
        if( m_TheEdges != null )
        {
        	// No newline separates the type label from this heading. Each edge then starts on its
        	// own line, numbered from 0; for example, the first line is "0: " followed by the
        	// edge's text.
        	buffer.append("New Edges: ");
        	for(int i = 0; i<m_TheEdges.length; i++)
        	{
        		buffer.append("\n");
        		buffer.append(i+": ");
        		buffer.append(m_TheEdges[i].toString());
        	}
        }
        else
        	buffer.append("No new discovered edges \n");
        if( m_TheRemovedEdges != null )
        {
        	buffer.append("\n");
        	buffer.append("removed Edges: ");
        	for(int i = 0; i<m_TheRemovedEdges.length; i++)
        	{
        		buffer.append("\n");
        		buffer.append(i+": ");
        		buffer.append(m_TheRemovedEdges[i].toString());
        	}
        }
        else
        	buffer.append("No removed Edges \n");
           
        return buffer.toString();
    }//EM toString
}
