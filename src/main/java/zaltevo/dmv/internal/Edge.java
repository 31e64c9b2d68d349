package zaltevo.dmv.internal;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.shared.LinkPath;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.DataStoreException;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/** Edge represents the connection between two nodes. There may or may not be multiple connectivities between 
* each points. Each connection between these two points
* are determined by a physical link, this physical link is represented by <B>LinkPath</B>.
*
* An Edge is considered functional, if there is at least one link path represent the connectivity
* between this two nodes.
*
* 
* Two Edge objects are considered equal if the To and From nodes are equal.
*
*/
public class Edge implements Serializable
{
	public static final int EDGE_STATUS_UNKNOWN = 0;
	public static final int EDGE_STATUS_OPTIMAL = 1;
	public static final int EDGE_STATUS_PARTIAL_DOWN = 2;
	public static final int EDGE_STATUS_DOWN = 3;

	protected transient NodeProvider m_TheNodeProvider = null;	 //record down my node provider to forward event. Not persistent record
    
	private final static long serialVersionUID = -7244091774087878697L;

	private DomainNode m_From=null;

  	private DomainNode m_To = null;

	private Vector m_LinkPaths = null;

	private transient int m_EdgeStatus = EDGE_STATUS_OPTIMAL;

	private transient boolean m_IsPermanent=false;			//is this edge permanent?

	private transient int m_PersistentState;

	
	///////////////////////////
	//    CONSTRUCTION
	///////////////////////////
	public Edge(NodeProvider aNodeProvider, DomainNode fromNode, DomainNode toNode)
	{
		// The path list exists from construction on, so every other method can use it without a
		// null check.
		m_LinkPaths = new Vector();

		m_From = fromNode;
		m_To = toNode;
		//record down my node provider to forward event. Not persistent record
		m_TheNodeProvider = aNodeProvider;
	} //constructor

	/** create Edge with given Link path array. */
	public Edge(NodeProvider aNodeProvider, DomainNode fromNode, DomainNode toNode, LinkPath[] linkPaths)
	{
		// A null array throws here; null elements are added as they are.
		this(aNodeProvider,fromNode,toNode);
		for (int i=0;i<linkPaths.length;i++)
			m_LinkPaths.addElement(linkPaths[i]);
	}

	public int getPersistentState()
		{return m_PersistentState;}

	public void setPersistentState(int aState)
		{m_PersistentState=aState;}
	
	public void setToNode(DomainNode toNode)
	{  m_To=toNode;		}

	/** Add a link Path */
	public void addLinkPath(LinkPath linkPath)
	{
		m_LinkPaths.addElement(linkPath);
		// Node types 2 and 7 are cast to SADeviceNode, so any other class reporting those types
		// would fail the cast.
		if (m_From.getNodeType() == 2 ||
			m_From.getNodeType() == 7)
		{	//a SA Device, for compatable reason, invoke a edgeChanged
			((SADeviceNode) m_From).edgeChanged(true);
		}
	}

	/** remove a link Path */
	public int removeLinkPath(LinkPath aLink)
	{
		// Removal goes by equals, so only the first matching path leaves; the returned count tells
		// the caller whether the edge has no paths left.
		m_LinkPaths.remove(aLink);
		updateEdgeStatus();			//update the edge status
		return m_LinkPaths.size();
	}

	public DomainNode getFromNode()
	{
		return m_From;
	}

	public DomainNode getToNode()
	{
		return m_To;
	}

	public int getEdgeStatus()
	{
		// The status is recomputed on every read, so the cached field is never older than the
		// paths at the time of the call.
		updateEdgeStatus();
		return m_EdgeStatus;
	}
	
	/** Update the edge status */
	public synchronized void updateEdgeStatus()
	{
		boolean hasOptimal=false;
		boolean hasDown=false;
		//check the status of the each of ites link paths
		LinkPath aPath=null;

		Enumeration paths = m_LinkPaths.elements();
		while (paths.hasMoreElements() )
		{
				aPath = (LinkPath)paths.nextElement();	//get the path
				if (aPath.getLinkPathStatus() == 0)
				{
					hasOptimal = true;
				}
				else if (aPath.getLinkPathStatus() == 1) 
					hasDown=true;
		}	//while
		
		// A path counts as optimal when its status is 0 and as down when it is 1; other values
		// count as neither.
		if ((hasOptimal==true) && (hasDown==true)) 
		{
			m_EdgeStatus = EDGE_STATUS_PARTIAL_DOWN;
		}
		else if ((hasOptimal == true) && (hasDown == false)) 
		{
			m_EdgeStatus = EDGE_STATUS_OPTIMAL;
		}
		else if (hasOptimal==false) 
		{
			m_EdgeStatus = EDGE_STATUS_DOWN;
		}
	}//update edge status

	/** Returns the Link paths represented in the array of Link Path object, some may be 
	 * intact, others may be broken.
	 */
	public LinkPath[] getLinkPath()
	{
		LinkPath[] linkPaths= new LinkPath[0];

		// The copy is taken under the Vector's own lock so the size and the contents match.
		synchronized (m_LinkPaths)
		{
			if (m_LinkPaths.size() > 0)
			{
				linkPaths= new LinkPath[m_LinkPaths.size()];
				m_LinkPaths.copyInto(linkPaths);
			}
		}

		return linkPaths;
	}

	public void updateStates(Edge anotherEdge, boolean singleUpdate)
	{
		// The old status is taken before any merge so a change can be detected after
		// updateEdgeStatus.
		int oldEdgeStatus=m_EdgeStatus;	//record down my old edge status
		// Merging is only allowed between edges with the same end nodes; anything else is raised
		// as an InternalError.
		if (equals(anotherEdge) == false)
		{
			InternalError internalError= new InternalError("Attempt to update Edge objects that are not equal.");
			Trace.printStackTrace(79, internalError);
			throw internalError;
		}

		//get the link paths and check for adding.
		LinkPath[] aPathsArray= anotherEdge.getLinkPath();	//get an array from this link path
		LinkPath aPath;
		for (int i=0; i< aPathsArray.length; i++)
		{
			aPath=aPathsArray[i];
			if (aPath != null)
			{
				if (this.hasLinkPath(aPath))
				{	//copy the status of the matching path
					// Status is copied onto the existing path object, keeping this edge's instance
					// rather than the other's.
					for (int k=0; k <m_LinkPaths.size(); k++)
					{
						if (aPath.equals(m_LinkPaths.elementAt(k)))
						{
							((LinkPath)m_LinkPaths.elementAt(k)).setLinkPathStatus(aPath.getLinkPathStatus());
							break;	//break out the for loop
						} //if
					} 
				}//has LinkeEdge 
				else
				{
					addLinkPath(aPath);
					//if the edge is permanent, persist the change into the data store.
					if ((true == m_IsPermanent) && (true == singleUpdate)) 
					{
						try
						{	m_TheNodeProvider.flush();
						}
						catch(DataStoreException dse)
						{
							Trace.println(26,
								"NodeProvider.removeEdge()=Exception During saving flush DataStore");
							Trace.printStackTrace(79,dse);
							Object[] arguments = {
										DmvDataStore.getFileName(),
										DmvDataStore.getBackupFileName()
									};

							String message = MessageFormat.format(
										InternalResource.getString("DATA_STORE_ERROR"),arguments);
							DMVLogEvent aLogEvent=new DMVLogEvent(this,message,7);
							m_TheNodeProvider.fireDMVLogEvent(aLogEvent);
						}
					}  //save data base under the control of single and permanent
				} //else
			} //if (null != aPath)
		}//for each link path
		//check the status of edge, if changed, fire a event.
		updateEdgeStatus();
		// No event is fired when the provider is unset, e.g. after deserialisation, since the
		// provider field is transient.
		if ((oldEdgeStatus != m_EdgeStatus) && 
			(m_TheNodeProvider != null))
		{	//fire a node link state change
			NodeLinkStateChangeEvent aStateChg= new NodeLinkStateChangeEvent(
						NodeLinkStateChangeEvent.EDGE_STATE_CHANGED_EVENT, this);
			m_TheNodeProvider.fireNodeLinkStateChangeEvent(aStateChg);
		}
	}

	/** Two edge objects are equal if two from nodes and to nodes are equal 
	but not necessarily their link pathes.
	*/
	public boolean equals(Object o)
	{
		boolean isEqual = false;
		if ((null!= o) && (o instanceof Edge))
		{
			//the to node are null;
			if (((Edge) o).getToNode() == null)
			{
				throw new InternalError("An Edge object with null ToNode");
			}
			else if (((Edge) o).getFromNode() == null)
			{
				throw new InternalError("An Edge object with null FromNode");
			}
				
			// Only the end nodes are compared; two edges with different path lists are still
			// equal.
			isEqual = (((Edge) o).getToNode().equals(m_To)) && 
					  (((Edge) o).getFromNode().equals(m_From));
		}
		return isEqual;
	}

	//based on the world wide names of the nodes
	public int hashCode()
	{
		// XOR of both names keeps hashCode consistent with equals; it also gives A to B the same
		// hash as B to A.
		String toNodeWwn=getToNode().getWorldWideName();
		String fromNodeWwn=getFromNode().getWorldWideName();
		return	toNodeWwn.hashCode() ^ fromNodeWwn.hashCode();
	}

	/** Return true is this Link is in my link Map object.
		else return false
	*/
	public boolean hasLinkPath(LinkPath aLink)
	{
		boolean linkContained=false;

		LinkPath aPath=null;
		Enumeration paths = m_LinkPaths.elements();
		while (paths.hasMoreElements() )
		{
			aPath = (LinkPath)paths.nextElement();	//get the path
			if (true == aPath.equals(aLink)) 
			{	//this two are equal!
				linkContained=true;
				break;
			}	//if inner
		} //while
		return linkContained;
	} //has link

	public String toString()
	{
		Enumeration paths = m_LinkPaths.elements();
		StringBuffer buffer= new StringBuffer();
		buffer.append("\nFrom Node: "); 
		buffer.append(m_From.getName());
		buffer.append(" To Node: ");
		buffer.append(m_To.getName());
		buffer.append("\n");
		buffer.append("\t My Status : ");
		// Called only for its side effect of refreshing m_EdgeStatus before the switch.
		getEdgeStatus();	//to update me.
		switch (m_EdgeStatus)
		{
				case EDGE_STATUS_OPTIMAL:
					buffer.append("  EDGE_STATUS_OPTIMAL");
					break;
				case EDGE_STATUS_PARTIAL_DOWN:
					buffer.append("  EDGE_STATUS_PARTIAL_DOWN");
					break;
				case EDGE_STATUS_DOWN:
					buffer.append("  EDGE_STATUS_DOWN");
					break;
				default:
					buffer.append("  EDGE_STATUS_UNKNOWN");
		}	//switch
		 
		buffer.append("\n\t My Links :");
		LinkPath aPath; 
		while (paths.hasMoreElements() )
		{
			aPath = (LinkPath)paths.nextElement();	//get the path
			buffer.append(aPath.toString());
			buffer.append("\n\t\t   "); 
		} //while

		return buffer.toString();
	}
	
	///////////////////////////
    //	PACKAGE METHODS
    ///////////////////////////

	void setNodeProvider(NodeProvider aNodeProvider)
		{m_TheNodeProvider=aNodeProvider;}
		
	void setFromNode(DomainNode fromNode)
		{m_From=fromNode;}
	
	/** Mark this Edge is permanently   */
	void setToPermanent(boolean isToPermanent)
	{  m_IsPermanent=isToPermanent; }
	
} //Edge
