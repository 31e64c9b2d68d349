package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * DeviceTreeNodes are used in the Device Tree.
 */
public class DeviceTreeNode extends DefaultMutableTreeNode
{
	private DomainNode m_Device;
	private int m_ParentLinkStatus = 0;

  /**
   * Create a DevicetreeNode instance.
   * @param device the DomainNode the wrapped by this element.
   */
	public DeviceTreeNode( DomainNode device )
	{
		super(device, true);
		m_Device = device;
	}

  /**
   * Create a DevicetreeNode instance.
   * @param device the DomainNode the wrapped by this element.
   * @param linkState the initial parent link status.
   */
	public DeviceTreeNode( DomainNode device, int linkState )
	{
		super(device, true);
		m_Device = device;
		this.setParentLinkStatus(linkState);
	}
					
	/**
	 * Get a string representation of the object.
	 * @return the string.
	 */
	public String toString()
	{
		String myLinkStatus = "unknown";
		switch (m_ParentLinkStatus)
		{
			case 2: myLinkStatus = "optimal"; break;
			case 3: myLinkStatus = "partial down"; break;
			case 4: myLinkStatus = "down"; break;
			default: myLinkStatus = "unknown"; break;
		}
		String myHealthStatus = "N/A";
		DomainNode parentNode = (DomainNode)getUserObject();
		if (parentNode != null)
		{
			switch (parentNode.getStatus())
			{
				case 1: myHealthStatus = "fixing"; break;
				case 2: myHealthStatus = "needs attention"; break;
				case 3: myHealthStatus = "optimal"; break;
				case 4: myHealthStatus = "unresponsive"; break;
				default: myHealthStatus = "unknown"; break;
			}
		}
	
		return getDisplayName()+"(node status="+myHealthStatus+", node link status="+myLinkStatus+")";
	}
	
	/**
	 * Return the name to be displayed in the GUI tree. 
	 * @return the name
	 */
	public String getDisplayName()
	{
		String displayMessage = null;
		String name = m_Device.getName();
		if ( name == null )
			name = SalsaResource.getString("NODE_NULL_NAME");
				
		// Add the prefix if applicable.
	 	if ( ( m_Device.getNodeType() == 2 )
		  	|| ( m_Device.getNodeType() == 7 ) )
		{
			displayMessage = SalsaResource.getString( "TREE_PREFIX_STORAGE_ARRAY" )
										+ name;
		}
		else if ( ( m_Device.getNodeType() == 1 )
		        || ( m_Device.getNodeType() == 9 ) )
		{
			displayMessage = SalsaResource.getString( "TREE_PREFIX_SERVER" ) + name;
		}
		else if (  ( m_Device.getNodeType() == 3 ) )
		{
			displayMessage = SalsaResource.getString( "TREE_PREFIX_UNIDENTIFIED" )
										+ name;
		}
		else 
		{
			displayMessage = name;
		}
		
		return displayMessage;		
	}
	
	/**
	 * Get the type of the object represented by this element.
	 * @return the integer type value.
	 */
	public int getType()
	{
		return m_Device.getNodeType();
	}

	public int getParentLinkStatus()
	{
		return m_ParentLinkStatus;
	}

	public void setParentLinkStatus(int newLinkStatus)
	{
		m_ParentLinkStatus = newLinkStatus;
	}
}
