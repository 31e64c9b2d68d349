/*
 * Describes a node that stands for a local logical entity rather than a managed device. Its world
 * wide name is built from the node type and the local host name. Its display name and icon are
 * looked up from resource keys on every call. It reports itself as not manageable, with a fixed
 * status of 3, and returns null for node info and for getAllAlertSettings. It is displayable only
 * when getFromNodes returns at least one node, and compareTo orders such nodes by type.
 */
package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class LogicalDomainNode extends DomainNode implements Comparable
{
	private final static long serialVersionUID = 1966096998301618743L;

	private static final String WWN_NAME_SEPARATOR="_";

	private int m_NodeType;

	private String m_WWN;

	private String m_NodeNameProperty = null;

	private String m_NodeIconProperty = null;

	///////////////////////////
	//	CONSTRUCTION
	///////////////////////////
	public LogicalDomainNode(String nameProperty, String iconProperty, int nodeType)
		throws UnknownHostException
	{
	    String hostName = null;
		InetAddress localHost;

		// getLocalHost can throw UnknownHostException, which the constructor passes on; for node
		// type 4 on a host named srv1 the world wide name becomes "4_srv1".
		localHost = InetAddress.getLocalHost();
		hostName = localHost.getHostName();

		m_NodeNameProperty = nameProperty;
		m_NodeIconProperty = iconProperty;
		m_NodeType = nodeType;
	    m_WWN = new StringBuffer().append(Integer.toString(m_NodeType)).append(WWN_NAME_SEPARATOR).toString();
		m_WWN = m_WWN.concat(hostName);
	}

	///////////////////////////
	//	METHODS - public
	///////////////////////////
	public AlertSetting[] getAllAlertSettings()
	{
		return null;
	}

	public String getName()
	{
		return(SalsaResource.getString(m_NodeNameProperty) );
	}

	public int getStatus()
	{
		return 3;
	}

	public int getNodeType()
	{
		return m_NodeType;
	}
	
	public boolean isManageable()
	{
		return false;
	}

	public boolean isDisplayable()
	{
		DomainNode[] fromNodes = getFromNodes();
		if(fromNodes != null && fromNodes.length > 0)
			return true;
		else
			return false;
	}

	public String getOptimalIconName()
	{
		return SalsaResource.getString(m_NodeIconProperty);
	}

	public Object[] getNodeInfo()
	{
		return null;
	}

	public void invokeManagementApp() throws NodeProviderException 
	{
		throw new NodeProviderException(NodeProviderException.NODE_NOT_MANAGEABLE);
	}

	public String getWorldWideName()
	{
		return m_WWN;
	}

	public void start(boolean discoverer)
	{
	}

	public void stop()
	{
	}

	public void updateStates(DomainNode aTmplNode)
	{
	}
	
	/**
	 * Equality compares the resolved display name and the type, not the world wide name, so nodes
	 * built on different hosts with the same resolved name and type are equal.
	 */
	public boolean equals(Object o)
	{
		boolean found = false;
		if(this == o)
		{
			found = true;
		}
		else if(o instanceof LogicalDomainNode)
		{
			LogicalDomainNode node = (LogicalDomainNode)o;
			found = node.getName().equals(getName()) && node.getNodeType() == getNodeType();
		}
		return found;
		
	}

	public String toString()
	{
		AlertSetting alertSettings[] = null;
		StringBuffer info = new StringBuffer("LogicalDomainNode -- Node name: ");
	
		info.append(getName()); 
		info.append("\n");
		if(m_Description == null)
			info.append("My Description: Null\n");
		else
			info.append("My Description: ").append(m_Description).append("\n");

		info.append("My AlertSettings: ");

		alertSettings = getAlertSettings();
		if(alertSettings != null)
		{
			for(int i=0; i< alertSettings.length; i++)
				info.append("\t ").append(i).append(alertSettings[i]).append("\n");

		}
		else
			info.append(" Null\n");

		info.append("My Connectivity: "); 
		if(m_Connectivity != null)
			info.append(m_Connectivity.toString());

		return info.toString();
			
	}

	//orders logical nodes by their node types
	public int compareTo(Object o)
	{
		if(!(o instanceof LogicalDomainNode))
			return  super.compareTo(o);
		LogicalDomainNode logi = (LogicalDomainNode)o;
		// Type 4 sorts first and type 8 last; otherwise type 5 goes before the other node and
		// every other pair, including nodes of the same type, compares as equal.
		if(getNodeType() == logi.getNodeType())
			return 0;
		// The checks run in this order, so types 4 and 8 win over 5: comparing type 5 with type 4
		// returns 1, and comparing type 6 with type 7 returns 0.
		if(getNodeType() == 4 || logi.getNodeType() == 8)
			return -1;
		if(getNodeType() == 8 || logi.getNodeType() == 4)
			return 1;
		if(getNodeType() == 5)
			return -1;
		else if(logi.getNodeType() == 5)
			return 1;
		else
			return 0;
	}
		
}
