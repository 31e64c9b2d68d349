package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.DomainNodeFamilyPair;
import zaltevo.dmv.internal.NodeLinkStateChangeEvent;
import zaltevo.dmv.internal.NodeLinkStateChangeListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.NodeStateChangeListener;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.SortEnabledTableModel;

import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The table model for the device table
 * 
 * The status shown for an array combines the status of the node with the presence of alarms and
 * staged firmware, see DeviceTableModelEntry#getStatus().
 * Node state changes and link state changes refresh the whole table rather than a single cell.
 * 
 * For the display of the status values see DeviceTableStatusRenderer#getTableCellRendererComponent
 * 
 * The following are statuses defined in the device table and device view specifically.
 */

public class DeviceTableModel extends SortEnabledTableModel 
{
	/**
	 *  These are the statuses defined in the table and the views specifically. 
	 *  DeviceTableStatusRenderer relies on these values.
	 */
	public static final int NODE_STATUS_INITIALIZING = 0;
	/**
	 * Initializing, fixing and needs attention each take a block of four codes: the base code, +1
	 * for staged firmware, +2 for a sounding alarm and +3 for both. For example, NEEDS_ATTENTION
	 * is 8 and NEEDS_ATTENTION_WITH_FW_READY_ALARM_SOUNDING is 11. Optimal and unresponsive have
	 * only a firmware variant, and unsupported and unknown have no variants.
	 */
	public static final int NODE_STATUS_INITIALIZING_WITH_FW_READY = 1;
	public static final int NODE_STATUS_INITIALIZING_ALARM_SOUNDING = 2;
	public static final int NODE_STATUS_INITIALIZING_WITH_FW_READY_ALARM_SOUNDING = 3;
	public static final int NODE_STATUS_FIXING = 4;
	public static final int NODE_STATUS_FIXING_WITH_FW_READY = 5;
	public static final int NODE_STATUS_FIXING_ALARM_SOUNDING = 6;
	public static final int NODE_STATUS_FIXING_WITH_FW_READY_ALARM_SOUNDING = 7;
	public static final int NODE_STATUS_NEEDS_ATTENTION = 8;
	public static final int NODE_STATUS_NEEDS_ATTENTION_WITH_FW_READY = 9;
	public static final int NODE_STATUS_NEEDS_ATTENTION_ALARM_SOUNDING = 10;
	public static final int NODE_STATUS_NEEDS_ATTENTION_WITH_FW_READY_ALARM_SOUNDING = 11;
	public static final int NODE_STATUS_OPTIMAL = 12;
	public static final int NODE_STATUS_OPTIMAL_WITH_FW_READY = 13;
	public static final int NODE_STATUS_UNRESPONSIVE = 14;
	public static final int NODE_STATUS_UNRESPONSIVE_WITH_FW_READY = 15;
	public static final int NODE_STATUS_UNSUPPORTED = 16;
	public static final int NODE_STATUS_UNKNOWN = 17;
	private NodeProvider m_NodeProvider = null;
	private DeviceTableNodeStateChangeListener m_NodeStateListener = null;
	private DeviceTableNodeLinkStateChangeListener m_NodeLinkStateListener = null;

	// Column ids
	public static final int MAX_COLUMNS = 5;
	public static final int DESCRIPTION_COLUMN = 4;
	public static final int SERVER_COLUMN = 3;
	public static final int STATUS_COLUMN = 2;
	public static final int DEVICE_COLUMN = 1;
	public static final int NAME_COLUMN = 0;

	// Devices Table display
	private DeviceModel m_DeviceModel;
	/**
	 * Root of the subtree this table shows. addNodes accepts only nodes that have this node as an
	 * ancestor, so the table never picks up devices from outside the subtree it was built from.
	 */
	private DeviceNode m_TableBaseNode;
	private boolean m_RedrawTableOnStateChanges = true;
	private boolean m_ExpandServerNames = false;

	// Cached class objects for the column classes
	static Class integerClass, deviceNodeClass, stringClass;
    
    public DeviceTableModel(DeviceModel deviceModel, DeviceNode root, NodeProvider nodeProvider) 
    {
		
		m_DeviceModel = deviceModel;
		m_NodeProvider = nodeProvider;
		m_RedrawTableOnStateChanges = true;
		m_ExpandServerNames = false;
		
		// Register node state listener
		m_NodeStateListener = new DeviceTableNodeStateChangeListener();
		// The listeners are registered before the first build, so a change that arrives while the
		// rows are being built still queues a refresh.
		m_NodeProvider.addNodeStateChangeListener(m_NodeStateListener);
		m_NodeLinkStateListener = new DeviceTableNodeLinkStateChangeListener();
		m_NodeProvider.addNodeLinkStateChangeListener(m_NodeLinkStateListener);
		buildDeviceTableModel(root);
    }
    
	/** 
	 * Set flag:  if true, fire a full data change on state changes, otherwise fire updates for all rows
	 *
	 * @param redraw     <tt>boolean</tt> to indicate how to refresh the table
	 */
	void redrawTableOnStateChanges(boolean redraw)
	{
		m_RedrawTableOnStateChanges = redraw;
	}
    
	/** 
	 * Set flag:  if true, expand the addresses of all servers attached to showing devices
	 * in the table, otherwise display the server names only
	 *
	 * @param expand     <tt>boolean</tt> to indicate if we need to show the server
	 * addresses in the table
	 */
	void expandServerNames(boolean expand)
	{
		m_ExpandServerNames = expand;
	}

	/**
	 * Unregister node state listener
	 */
	public void dispose()
	{
		// Both listeners are removed only when the node state listener exists. The constructor
		// always creates both listeners together.
		if ((m_NodeStateListener != null) && (m_NodeProvider != null))
		{
			m_NodeProvider.removeNodeStateChangeListener(m_NodeStateListener);
			m_NodeProvider.removeNodeLinkStateChangeListener(m_NodeLinkStateListener);
		}
		// The rows are cleared after the listeners are removed, so no queued refresh repopulates
		// the model from the provider.
		clear();
	}

	/**
	 * Build the table model.  The table root node is used as the starting point
	 * and all nodes below it are visited depth-first.
	 */
	private void buildDeviceTableModel(DeviceNode rootNode)
	{
		Enumeration e;

		// Save the connecting tree node
		m_TableBaseNode = rootNode;

		//  Only node types 2 and 7 are shown in the table model
		for (e = rootNode.depthFirstEnumeration(); e.hasMoreElements();)
		{
			DeviceNode o = (DeviceNode) e.nextElement();

			if (o != null)
			{
				// A node may appear more than once in the tree. addModelElement drops the repeats.
				if ((o.getType() != 2) && (o.getType() != 7))
					continue;
				addModelElement(o);
			}
		}
	}
	
	/**
	 * Synchronize all access to the table model
	 *
	 * @param deviceNode <tt>zaltevo.dm.DeviceNode</tt> to add to the model
	 */
	private synchronized void addModelElement(DeviceNode deviceNode)
	{
		// Internal models are built from tree nodes ...
		DeviceTableModelEntry modelEntry = null;
		DeviceNode treeNode = null;
		if (Trace.isTracing(32))
			Trace.printf(32, "Adding element \"%s\" to model", deviceNode.getDisplayName());

		// Check for duplicate before adding to table model
		DomainNode d = deviceNode.getDomainNode();
		// Rows are compared by domain node equality, not by tree node, so the same device reached
		// through a second parent is added only once. Each add scans every row, which makes a full
		// build quadratic in the number of rows.
		int numRows = getRowCount();
		for (int i = 0; i < numRows; i++)
		{
			DeviceNode dNode = getDeviceNode(i);
			if (dNode.getDomainNode().equals(d))
				return;
		}

		modelEntry = new DeviceTableModelEntry(deviceNode);
		addRow(modelEntry);

		if (Trace.isTracing(32))
			Trace.printf(32, "Model size = %d\n", new Integer(getRowCount()));
	}

	/**
	 * Delete the rows of the given domain nodes from the Table model
	 *
	 * @param nodes <tt>zaltevo.dm.DomainNode</tt> to remove from the table model
	 */
	void removeTableNodes(DomainNode[] nodes)
	{
		DeviceTableModelEntry modelEntry = null;
		int numRows = getRowCount();
		for (int i = 0; i < nodes.length; i++)
		{
			// Filter out non-displayed node types
			int nodeType = nodes[i].getNodeType();
			// Only types 2 and 7 ever have rows, so other nodes are skipped without a scan.
			if ((nodeType != 2) && (nodeType != 7))
				continue;

			for (int j = 0; j < numRows; j++)
			{
				DeviceNode dNode = getDeviceNode(j);
				if (dNode.getDomainNode().equals(nodes[i]))
				{
					removeRow(j);
					// The row count shrinks after each removal, so the bound is kept in step to
					// avoid reading past the end. The loop stops at the first match, which is
					// enough because addModelElement never stores two rows for the same domain
					// node.
					numRows--;
					break;
				}
			}
		}
	}
	
	/**
	 * Return the number of table columns
	 */
	public int getColumnCount()
	{
		return (MAX_COLUMNS);
	}

	/**
	 * Return the column value associated with an object
	 * 
	 * @param obj    <tt>Object</tt> to query as a string   
	 * @param column <tt>int</tt> index into object
	 */
	public Object getColumnAt(Object obj, int column)
	{
		return ((DeviceTableModelEntry) obj).elementAt(column);
	} 
    
	/**
	 * Return the name of a column
	 */
	public String getColumnName(int column)
	{
		switch (column)
		{
			case DESCRIPTION_COLUMN :
				return SalsaResource.getString("COLUMN_HEADING_DESCRIPTION");
			case SERVER_COLUMN :
				return SalsaResource.getString("COLUMN_HEADING_SERVER");
			case STATUS_COLUMN:
			    return SalsaResource.getString("COLUMN_HEADING_STATUS");
			case DEVICE_COLUMN :
				return SalsaResource.getString("COLUMN_HEADING_TYPE");
			case NAME_COLUMN :
				return SalsaResource.getString("COLUMN_HEADING_NAME");
			default:
				return "";
		}
	}
	
	/**
	 * Return the class of a column
	 */ 
	public Class getColumnClass(int columnIndex)
	{
	    if (columnIndex == STATUS_COLUMN)
	        return integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass;
	    if (columnIndex == DEVICE_COLUMN)
	        return deviceNodeClass == null ? (deviceNodeClass = loadClass("zaltevo.dmv.DeviceNode")) : deviceNodeClass;

		return stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
	}

	/**
	 * Return true if the value of the cell is editable by the user.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		if (columnIndex  == NAME_COLUMN)
			return false;
		else
			return false;
	}

	/**
	 * Return a DeviceNode for this row
	 * 
	 * @return selected <tt>DeviceNode</tt>
	 */
	public DeviceNode getDeviceNode(int row)
	{
		// An out-of-range row, including -1 for no selection, gives null instead of an exception.
		if (row < 0 || row >= getRowCount())
			return null;

		return ((DeviceTableModelEntry)getObjectAtRow(row)).getDeviceNode();
	}
	
	/**
	 * Rebuild the table model using the given node as the starting point for the build
	 *
	 * @param node  <tt>DeviceNode</tt> at which to start building the model
	 */
	synchronized void rebuildDeviceTableModel(DeviceNode node)
	{
		// This runs under the model lock, so addModelElement, which is also synchronized, cannot
		// add rows between the clear and the rebuild.
		clear();
		buildDeviceTableModel(node);
	}
	
	/**
	 * Add multiple nodes to the table model
	 *
	 * @param domainNodes  <tt>DomainNodeFamilyPair</tt> for which to add to the table model
	 */
	void addNodes(DomainNodeFamilyPair[] domainNodes)
	{
		DeviceTableModelEntry modelEntry = null;
		DeviceNode deviceNode = null;

		for (int i = 0; i < domainNodes.length; i++)
		{
			deviceNode = m_DeviceModel.findDeviceNode(domainNodes[i].getTheNode(), domainNodes[i].getParentNode());
			if (deviceNode != null)
			{
				// The type filter here matches the one in buildDeviceTableModel and
				// removeTableNodes. All three must stay in step, or rows can be added that are
				// never removed.
				if (((deviceNode.getType() == 2) ||
					(deviceNode.getType() == 7)) && 
					(deviceNode.isNodeAncestor(m_TableBaseNode)))
				{
					addModelElement(deviceNode);
				}
			}
		}
	}

	/**
	 * Load a class by name, turning a missing class into an error
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class is rethrown as an unchecked error, so getColumnClass needs no throws
			// clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/** 
	 * A listener for node link state changes 
	 */
	private class DeviceTableNodeLinkStateChangeListener implements NodeLinkStateChangeListener
	{	
		/**
		 * A callback to receive node link state changes
		 *
		 * @param event <tt>NodeLinkStateChangeEvent</tt> to process
		 * @return void
		 */
		public void linkStateChanged(NodeLinkStateChangeEvent event)
		{
			// Only event type 0 is handled. Other link events are ignored and cause no refresh.
			if (event.getEventType() == 0)
			{
				// The table update is deferred to the Swing event thread, because the provider may
				// call back on another thread.
				SwingUtilities.invokeLater(new DeviceTableNodeLinkStateRunnable(event));
			}
		}
	}

	/** 
	 * Runnable to handle table link state changes
	 */
	private class DeviceTableNodeLinkStateRunnable implements Runnable
	{
		private NodeLinkStateChangeEvent m_Event;
		
		public DeviceTableNodeLinkStateRunnable(NodeLinkStateChangeEvent event)
		{
			m_Event = event;
		}
		
		/**
		 * Handle a link state change
		 */
		public void run()
		{
			// The link status is stored on the tree node before the repaint, so getStatus reads
			// the new value when the cells are redrawn.
			DeviceNode changeNode = m_DeviceModel.findDeviceNode(m_Event.getTheNode(), m_Event.getParent());
			
			if (changeNode != null)
				changeNode.setParentLinkStatus(m_Event.getNodeLinkStatus());
			// A full data change resets the table and its selection, while a rows-updated event
			// repaints every row in place.
			if (m_RedrawTableOnStateChanges)
				fireTableDataChanged();
			else
				fireTableRowsUpdated(0, getRowCount() - 1);
		}
	}
	
	/** 
	 * A listener for table node state changes 
	 */
	private class DeviceTableNodeStateChangeListener implements NodeStateChangeListener
	{	
		/**
		 * A callback to receive node state changes
		 *
		 * @param event <tt>NodeStateChangeEvent</tt> to process
		 * @return void
		 */
		public void nodeStateChanged(NodeStateChangeEvent event)
		{
			Trace.println(25, "Table received node state change");
			// The event itself is not inspected. Every node state change repaints all rows on the
			// event thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					if (m_RedrawTableOnStateChanges)
						fireTableDataChanged();
					else
						fireTableRowsUpdated(0, getRowCount() - 1);
				}
			});
		}
	}
	
	/**
	 * A row in the device table
	 */
	private class DeviceTableModelEntry
	{
		private DeviceNode m_DeviceNode;

		/*
		 * Create an entry in the table model for the given table node
		 */
		DeviceTableModelEntry(DeviceNode deviceNode)
		{
			// Cannot add bogus input parameter
			m_DeviceNode = null;
			if (deviceNode == null)
				Trace.println(32, "Attempted to create row for empty tree node");
			else
			{
				Trace.printf(32, "Creating row for tree node \"%s\"\n", deviceNode.getDisplayName());
				m_DeviceNode = deviceNode;
			}
		}

		/**
		 * Return the model element of interest associated with 
		 * a table column index
		 *
		 * @param columnIndex one of the column indices
		 */
		public Object elementAt(int columnIndex)
		{
			switch(columnIndex)
			{
				case NAME_COLUMN:
					return getName();
				case DESCRIPTION_COLUMN:
					return getDescription();
				case STATUS_COLUMN:
					return getStatus();
				case SERVER_COLUMN:
					return getServerNames();
				case DEVICE_COLUMN:
					return getDeviceNode();
				default:
					return SalsaResource.getString("ERROR_INVALID_COLUMN_INDEX");
			}
		}
	
		/**
		 * Return the number of model elements (It is the same as
		 * the number of table columns)
		 */
		public int size()
		{
			return (MAX_COLUMNS);
		}
	
		/**
		 * Return the row's DeviceNode
		 *
		 * @return the <tt>DeviceNode</tt> of this row
		 */
		DeviceNode getDeviceNode()
		{
			return m_DeviceNode;
		}
		
		/**
		 * Return the name of the tree node associated with this row
		 *
		 */
		String getName()
		{
			String nodeName = null;

			nodeName = m_DeviceNode.getDomainNode().getName();
			// A null name and an empty name get different resource strings, so the two cases can
			// be told apart in the table.
			if (nodeName == null)
			{
				nodeName = SalsaResource.getString("NODE_NULL_NAME");
			}
			else if (nodeName.equals(""))
			{
				nodeName = SalsaResource.getString("NODE_UNNAMED_NAME");
			}
			return nodeName;
		}
	
		/**
		 * Return the name of the managing host agent or network
		 *
		 *
		 */
		String getServerNames()
		{
			String nodeString = "";
			DeviceNode[] nodes = null;
			int hostAgentCount = 0;
			int netAttachedCount = 0;
			int hostAgentIndex = 0;

			// If the parent node is the root node and the child device has
			// mulitple parents then use them otherwise, the visible device node
			// parent is used
			    
			Vector childNodes = new Vector();
			// A node type of 0 for the table parent means every parent of a device with several
			// direct parents is listed. Otherwise only the device's visible parent in the tree is
			// used.
			if ((m_DeviceModel.getDeviceTableParentNode().getDomainNode().getNodeType()) == 0)
			{
 				DomainNode[] domainNodes = m_DeviceNode.getDomainNode().getDirectParentNodes();
				if (domainNodes.length > 1)
				{
					for (int i = 0; i < domainNodes.length; i++)
					{
						DeviceNode deviceNode =  m_DeviceModel.findDeviceNode(domainNodes[i], null);
						childNodes.addElement(deviceNode);
					}
				}
				else
				{
					childNodes.addElement(((DeviceNode)m_DeviceNode.getParent()));
				}			
			}
			else
			{
			    childNodes.insertElementAt(m_DeviceNode.getParent(), 0);
			}

			nodes = new DeviceNode[childNodes.size()];
			childNodes.copyInto(nodes);

			// Loop through all parents to build server list
			for (int i = 0; i < nodes.length; i++)
			{		
				DomainNode mgmtNode = nodes[i].getDomainNode();

				// Check for network attached devices
				if (mgmtNode.getNodeType() == 5)
				{
					// The network-attached label is added once, however many network parents there
					// are.
					if( netAttachedCount == 0 )
					{
						nodeString = nodeString.concat(SalsaResource.getString("NODE_NET_ATTACHED"));
					}
					netAttachedCount++;
					
					if ((m_ExpandServerNames == true) && (netAttachedCount == 1))
					{
				
						// Build comprehensive list of TCP/IP addresses of servers
						String serverList =
							DeviceTreeCellRenderer.buildDirectAttachedArrayToolTipString(
								(SADeviceNode) m_DeviceNode.getDomainNode());
						
						if( serverList != null )
						{
							nodeString = nodeString.concat(
								SalsaResource.getString("INET_ADDRESS_LIST_START")).concat(
									serverList).concat(
										SalsaResource.getString("INET_ADDRESS_LIST_END"));
						}
					}
				}
				else if ((mgmtNode.getNodeType() == 1) ||
					(mgmtNode.getNodeType() == 9))
				{
					hostAgentCount++;
				}
			}
			
			// If both network attached and host-attached lists are needed, append separator
			if ((netAttachedCount > 0) && (hostAgentCount > 0))
			{
				nodeString = nodeString.concat(SalsaResource.getString("SERVER_NAME_LIST_SEPARATOR"));
			}
						
			// Loop through all parents to build attached hosts list
			if (hostAgentCount > 0)
			{	
				nodeString = nodeString.concat(SalsaResource.getString("NODE_HOST_AGENT_ATTACHED"));
				nodeString = nodeString.concat(SalsaResource.getString("INET_ADDRESS_LIST_START"));

				// Add each host agent name
				for (int i = 0; i < nodes.length; i++)
				{		
					DomainNode mgmtNode = nodes[i].getDomainNode();
					
					if ((mgmtNode.getNodeType() == 1) ||
					    (mgmtNode.getNodeType() == 9))
				    {
						// add s seperator before the next name
						if ((hostAgentIndex > 0) && (hostAgentIndex < hostAgentCount))
						{
							nodeString = nodeString.concat(SalsaResource.getString("INET_ADDRESS_LIST_SEPARATOR"));
						}

						hostAgentIndex++;
						InetAddress addr[] = (InetAddress [])mgmtNode.getNodeInfo();
						
						// Build comprehensive list of TCP/IP addresses of servers
						if (m_ExpandServerNames == true && addr != null)
						{
							StringBuffer name = new StringBuffer();
							for (int ipIndex = 0 ; ipIndex < addr.length; ipIndex++)
							{
								name.append((addr[ipIndex]).getHostAddress());
								if (ipIndex != (addr.length - 1))
									name.append(SalsaResource.getString("INET_ADDRESS_LIST_SEPARATOR"));
							}
							
							nodeString = nodeString.concat(MessageFormat.format(SalsaResource.getString("INET_ADDRESS_FORMAT"),
								new Object[] {mgmtNode.getHostName(), name.toString()}));
						}
						else{
							nodeString = nodeString.concat(mgmtNode.getHostName());
					   } 
					}
				}
				nodeString = nodeString.concat(SalsaResource.getString("INET_ADDRESS_LIST_END"));
			}

			// Return the information
			return nodeString;
		}

		/**
		 * Return the status of the node
		 */
		Integer getStatus()
		{
			DomainNode domainNode = m_DeviceNode.getDomainNode();
			int status = 0;
			int modifiedStatus = 0;
			boolean fwStaged = false;
			boolean alarm = false;
			
			// Make sure path is valid before presenting status information
			if (m_DeviceNode.getParentLinkStatus() == 4)
				status = 4;
			else
				status = domainNode.getStatus();
			
			// Check for modifiers
			if (domainNode instanceof SADeviceNode)
			{
				fwStaged = ((SADeviceNode)domainNode).isFirmwareStagedForDevice();
				alarm = ((SADeviceNode)domainNode).isAlarmSounding();
			}
			
			// Combine status with modifiers
			switch (status)
			{
				// The alarm flag is ignored here and in the unresponsive case, because no alarm
				// variant exists for these statuses.
				case 3: // optimal
					if (fwStaged)
						modifiedStatus = NODE_STATUS_OPTIMAL_WITH_FW_READY;
					else
						modifiedStatus = NODE_STATUS_OPTIMAL;
					break;
					
				case 2: // needs attention
					if (fwStaged)
					{
						if (alarm)
							modifiedStatus = NODE_STATUS_NEEDS_ATTENTION_WITH_FW_READY_ALARM_SOUNDING;
						else
							modifiedStatus = NODE_STATUS_NEEDS_ATTENTION_WITH_FW_READY;
					}
					else
					{
						if (alarm)
							modifiedStatus = NODE_STATUS_NEEDS_ATTENTION_ALARM_SOUNDING;
						else
							modifiedStatus = NODE_STATUS_NEEDS_ATTENTION;
					}
					break;
					
				case 1: // fixing
					if (fwStaged)
					{
						if (alarm)
							modifiedStatus = NODE_STATUS_FIXING_WITH_FW_READY_ALARM_SOUNDING;
						else
							modifiedStatus = NODE_STATUS_FIXING_WITH_FW_READY;
					}
					else
					{
						if (alarm)
							modifiedStatus = NODE_STATUS_FIXING_ALARM_SOUNDING;
						else
							modifiedStatus = NODE_STATUS_FIXING;
					}
					break;
					
				case 0: // initializing
					if (fwStaged)
					{
						if (alarm)
							modifiedStatus = NODE_STATUS_INITIALIZING_WITH_FW_READY_ALARM_SOUNDING;
						else
							modifiedStatus = NODE_STATUS_INITIALIZING_WITH_FW_READY;
					}
					else
					{
						if (alarm)
							modifiedStatus = NODE_STATUS_INITIALIZING_ALARM_SOUNDING;
						else
							modifiedStatus = NODE_STATUS_INITIALIZING;
					}
					break;		
					
				case 5: // unsupported
					// No firmware or alarm status -- it's unsupported
					modifiedStatus = NODE_STATUS_UNSUPPORTED;
					break;
					
				case 4: // unresponsive
					if (fwStaged)
					{
						modifiedStatus = NODE_STATUS_UNRESPONSIVE_WITH_FW_READY;
					}
					else
						modifiedStatus = NODE_STATUS_UNRESPONSIVE;
					break;
					
				// Any status value not listed above, including negative values, becomes
				// NODE_STATUS_UNKNOWN.
				default:
					// Status above is unknown, so the actual status is unknown
					modifiedStatus = NODE_STATUS_UNKNOWN;
					break;
			}
			
			return new Integer(modifiedStatus);
		}
		
		
		/**
		 * Return the description of the node
		 *
		 */
		String getDescription()
		{
			return m_DeviceNode.getDomainNode().getDescription();
		}
	}
}
