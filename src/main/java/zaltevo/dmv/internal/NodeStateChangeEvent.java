/*
 * Carries a node as the event source together with a code for a name, state or staged firmware
 * change. toString adds the code's label after the node's own string, and uses UNKNOWN TYPE for
 * any other code.
 */
package zaltevo.dmv.internal;

import java.util.EventObject;

/* This event is sent to registered listeners when there is a change in the 
 * state(name change,state change, staged firmware change) of agents.
*/
public class NodeStateChangeEvent extends EventObject 
{
    public final static int NODE_NAME_CHANGE_EVENT = 1;
    
    public final static int NODE_STATE_CHANGE_EVENT = 2;

	public final static int NODE_STAGED_FW_CHANGE_EVENT = 3;

    
    private int m_EventType;
    
    //////////////////////////////////////
	//	Construction
	///////////////////////////////////////
	public NodeStateChangeEvent(int eventType, DomainNode node)
	{
		// EventObject rejects a null node with IllegalArgumentException.
		super(node);
		m_EventType = eventType;
	}
	
	/**
	 * The type is stored unchecked, so listeners may receive codes outside 1 to 3.
	 */
	public int getEventType()
	{
		return	m_EventType;
	}

	 
	///////////////////////////////////////
	//	Methods
	///////////////////////////////////////
	public Object getSource() 
	{
		return source;
	}

	public String toString() 
	{
		StringBuffer buffer= new StringBuffer(source.toString());
		switch (m_EventType)
		{
			case NODE_NAME_CHANGE_EVENT:
				buffer.append("    NODE_NAME_CHANGE_EVENT"); 
				break;
			case NODE_STAGED_FW_CHANGE_EVENT:
				buffer.append("    NODE_STAGED_FW_CHANGE_EVENT"); 
				break;
			case NODE_STATE_CHANGE_EVENT:
				buffer.append("    NODE_STATE_CHANGE_EVENT");
				break;
			default:
				buffer.append("    UNKNOWN TYPE");
		}
		return buffer.toString();
	}

}
