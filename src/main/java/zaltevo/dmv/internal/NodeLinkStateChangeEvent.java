package zaltevo.dmv.internal;

import java.util.EventObject;

/** NodeLinkStateChangeEvent is sent to registered listeners when there is a
 * change in the state of one or more physical links to a node.<P>
 *
 * This can be connectivity related event, such as the state change of edge
 * or the state change of link.
 *
 *
 */
public class NodeLinkStateChangeEvent extends EventObject
{
	public final static int EDGE_STATE_CHANGED_EVENT=0;

	public final static int LINKPATH_CHANGED_EVENT=1;
	
    // Possbile values of the state of a links.

    public static final int NODE_LINK_STATUS_UNKNOWN = 0;  //unknow status
    public static final int NODE_LINK_STATUS_OPTIMAL = 2;  //nodes are optimal
    public static final int NODE_LINK_STATUS_PARTIAL_DOWN = 3;  
    public static final int NODE_LINK_STATUS_DOWN = 4;
                                                       
    //my fields

	private int m_EventType;

	private Edge m_TheEdge;

	private DomainNode m_TheParent;

	private DomainNode m_TheNode;

	
	public NodeLinkStateChangeEvent(int eventType, Edge edge)
	{
		// The from node is the event source and the node; the to node is the parent.
		super(edge.getFromNode());
		m_TheEdge = edge;
		m_TheNode = edge.getFromNode();
		m_TheParent = edge.getToNode();
		m_EventType = eventType;
	}
	
	//so, anywhere listen to this event may have to check the event type.
	public int getEventType()
	{
		return	m_EventType;
	}

	public DomainNode getParent() 
	{
		return m_TheParent;
	}

	public DomainNode getTheNode() 
	{
		return m_TheNode;
	}

	public int getNodeLinkStatus() 
	{
		int status = NODE_LINK_STATUS_UNKNOWN;
		
		// Reading the status refreshes the edge, so it reflects the edge at read time, not when
		// the event was made; edge status values map onto different link status numbers.
		switch(m_TheEdge.getEdgeStatus())
		{
			case Edge.EDGE_STATUS_OPTIMAL:
				status = NODE_LINK_STATUS_OPTIMAL;
				break;
			case Edge.EDGE_STATUS_DOWN:
				status = NODE_LINK_STATUS_DOWN;
				break;
			case Edge.EDGE_STATUS_PARTIAL_DOWN:
				status = NODE_LINK_STATUS_PARTIAL_DOWN;
				break;
			default:
				break;
		}
		return status;
	}
	

	public String toString() 
	{
		// The source text appears twice, at the start and at the end.
		StringBuffer buffer= new StringBuffer(source.toString());
		buffer.append("Object -- NodeLinkStateChangeEvent:\n");
		switch (m_EventType)
		{
			case EDGE_STATE_CHANGED_EVENT:
				buffer.append("   EDGE_STATE_CHANGED_EVENT"); 
				break;
			case LINKPATH_CHANGED_EVENT:
				buffer.append("   LINKPATH_CHANGED_EVENT"); 
				break;
			default:
				buffer.append("   UNKNOWN TYPE");
		}

		buffer.append("the Source is: ");
		buffer.append(source.toString());
		return buffer.toString();
	}
}
