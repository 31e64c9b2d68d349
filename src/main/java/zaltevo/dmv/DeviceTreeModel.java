/*
 * Mirrors a hierarchy of DomainNode objects as a Swing tree of DeviceNode wrappers and keeps it
 * current as nodes appear, vanish or change state. populateDeviceTreeModel builds the tree by
 * recursing through each domain node's direct children, addLogicalDeviceNode slots one node under
 * the root in compareTo order, and removeTreeNodes prunes nodes, then reloads while keeping
 * expansion and selection. Two listeners registered in the constructor queue Runnables on the
 * Swing event thread that fire nodeChanged, so state updates refresh existing tree nodes rather
 * than restructure the tree. setTree must run before removeTreeNodes, which reads and restores the
 * DeviceTree's selection.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.DomainNodeFamilyPair;
import zaltevo.dmv.internal.NodeLinkStateChangeEvent;
import zaltevo.dmv.internal.NodeLinkStateChangeListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.NodeStateChangeListener;
import zaltevo.trace.Trace;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A DefaultTreeModel that creates the tree model for the device tree.
 */
public class DeviceTreeModel extends DefaultTreeModel
{
	
//  DEVICE TREE PRIVATE MEMBERS
	private DeviceTree m_DeviceTree;
	/**
	 * Used only by the link-state Runnable to locate the DeviceNode whose link status changed.
	 */
	private DeviceModel m_DeviceModel; 
			
	/**
	 * Constructor 
	 * @param model
	 * @param rootNode
	 * @param nodeProvider
	 */
	public DeviceTreeModel(DeviceModel model, DeviceNode rootNode, NodeProvider nodeProvider )
	{
		super( rootNode );
		m_DeviceModel = model;
		nodeProvider.addNodeStateChangeListener(new DeviceTreeNodeStateChangeListener());
		nodeProvider.addNodeLinkStateChangeListener(new DeviceTreeNodeLinkStateChangeListener());
	}
	
	/**Set the tree.
	 * @param tree
	 */
	void setTree( DeviceTree tree )
	{
		m_DeviceTree = tree;					
	}
		
	/**
	 * Check to see if DomainNode is in place
	 * @param parentNode
	 * @param domainNode
	 * @return
	 */
	private synchronized boolean isChildNodeInPlace(DeviceNode parentNode, DomainNode domainNode )
	{
		// Scans only the direct children of parentNode, comparing wrapped domain nodes with equals
		// and stopping at the first match; a parent with no children yields false. populateSubTree
		// relies on this so a repeated pass does not add a second tree node for the same domain
		// node.
		boolean isInPlace = false;
		
		DeviceNode tempNode = null;
		DomainNode tempDomainNode = null;
		Enumeration nodes = parentNode.children();
		
		while ( nodes.hasMoreElements() )
		{
			tempNode = (DeviceNode) nodes.nextElement();
			tempDomainNode = tempNode.getDomainNode();
			if ( tempDomainNode.equals( domainNode ) )
			{
				isInPlace = true;
				break;
			}
		}
		
		return isInPlace;		
	}
	
	/**
	 * Find a specific Node by searching entire tree 
	 * @param rootNode
	 * @param parentNode
	 * @return
	 */
	synchronized DeviceNode findNodeInTree(DomainNode rootNode, DomainNode parentNode)
	{
		// Searches breadth-first from the root, so the shallowest match wins. With parentNode null
		// the first tree node wrapping rootNode is returned; otherwise a match counts only if its
		// tree parent wraps parentNode, which tells apart one domain node shown under several
		// parents. When nothing matches, a trace line is written and null is returned.
		Enumeration enumeration = ((DeviceNode) root).breadthFirstEnumeration();
		DeviceNode deviceNode = null;
		
		while (enumeration.hasMoreElements())
		{
			deviceNode = (DeviceNode)enumeration.nextElement();
			if (deviceNode.getDomainNode().equals(rootNode))
			{
				if (parentNode != null)
				{
					DomainNode parentDomainNode = ((DeviceNode)deviceNode.getParent()).getDomainNode();
					if (parentDomainNode.equals(parentNode))
					{
						return deviceNode;
					}
				}
				else
					return deviceNode;
			}
		}
		
		Trace.print(31, "DeviceTreeModel -- findNodeInTreee() can not find node in tree");	
		return null;
	}
	
	/**
	 * Utility function
	 * @param domainNode
	 * @return
	 */
	private boolean ignoreThisNode(DomainNode domainNode)
	{
		// Nodes of type 0 and nodes reporting themselves non-displayable are skipped when
		// populating, so neither they nor any subtree built beneath them is attached.
		if (domainNode.getNodeType() == 0)
		{
			return true;
		}
		return !domainNode.isDisplayable();
	}

	/**
	 * Add a logical device node
	 * @param deviceNode
	 */
	synchronized void addLogicalDeviceNode(DeviceNode deviceNode)
	{
		DomainNode nextChild = null;
		boolean notInserted = true;
		
		// Finds the first root child whose domain node compares greater than the new one and
		// inserts before it; equal nodes go after existing ones. For children A and C, inserting B
		// passes A (counter 1), stops at C and lands at index 1. With no children it goes at index
		// 0.
		int counter = 0;
		while ((counter < root.getChildCount()) && notInserted)
		{
			nextChild = ((DeviceNode)root.getChildAt(counter)).getDomainNode();
			
			if (deviceNode.getDomainNode().compareTo(nextChild) < 0)
				notInserted = false;
			else
				counter++;
		}
		
		((DeviceNode)root).insert(deviceNode, counter);
		int[] childIndices = new int[1];
		// The index is read back after the insert so the event carries the node's actual position,
		// letting JTree listeners show the new row without a full reload.
		childIndices[0] = root.getIndex(deviceNode);
		nodesWereInserted(root, childIndices);
	}
		
	/**
	 * Populate subtree.
	 * @param rootNode
	 */
	synchronized void populateSubTree( DeviceNode rootNode )
	{
		DomainNode[] directChildNodes = rootNode.getDomainNode().getDirectChildNodes();
		DeviceNode tempDeviceNode = null;
		
		for ( int count = 0; count < directChildNodes.length; count++ )
		{			
			// Each child's subtree is filled in before deciding whether to attach it, so an
			// ignored child's wrapper and its descendants are built and then dropped.
			tempDeviceNode = new DeviceNode(directChildNodes[count] );
			if (directChildNodes[count].isLeaf() == false)
				populateSubTree( tempDeviceNode );
			
			if (ignoreThisNode(directChildNodes[count]) == false)
			{
				// New children are appended at the end, not placed in sorted order as
				// addLogicalDeviceNode does.
				if ( isChildNodeInPlace( rootNode, directChildNodes[count] ) == false )
				{
					rootNode.add( tempDeviceNode );
					int[] childIndices = new int[1];
					childIndices[0] = rootNode.getIndex(tempDeviceNode);
					this.nodesWereInserted(rootNode, childIndices);
				}
			}
		}		
	}
	
	/**
	 * Remove tree nodes
	 * @param mNodes
	 * @param source
	 * @return
	 */
	synchronized DomainNode[] removeTreeNodes(DomainNodeFamilyPair[] mNodes, Object source)
	{
		// Single-element arrays are reused for each nodesWereRemoved call, which takes arrays of
		// indices and nodes.
		DeviceNode[] removedNodes = new DeviceNode[1];
		DeviceNode[] parentNodes = new DeviceNode[1];
		int[] childIndices = new int[1];
		
		// Collects domain nodes of type 2 or 7 that were removed here or were not found in the
		// tree; they form the returned array.
		Vector volumes = new Vector();
		
		// Get the parent node of the deleted node
		DeviceNode parentNode = null;
		DomainNode deletedNode = null;
		
		TreePath tPath = null;
		
		for (int counter = 0; counter < mNodes.length; counter++)
		{
			deletedNode = mNodes[counter].getTheNode();
			removedNodes[0] = findNodeInTree(deletedNode, mNodes[counter].getParentNode());
			// The selection path is read before removal so that, if the removed node was selected,
			// the selection can move to its parent.
			tPath = m_DeviceTree.getSelectionPath();
			
			if ( removedNodes[0] != null )
			{
				boolean searchingForParent = true;

				while (searchingForParent)
				{
					// Walks upward: each step detaches the current node and, while its parent is
					// not displayable, makes that parent the next node to detach, so
					// non-displayable ancestors go with it. The walk ends at a displayable parent
					// or at a node with no parent.
					parentNode = ((DeviceNode)removedNodes[0].getParent());
					parentNodes[0] = parentNode;
					if (parentNode != null)
					{
						childIndices[0] = parentNode.getIndex( removedNodes[0] );

						if (tPath != null && removedNodes[0].equals(tPath.getLastPathComponent()))
							tPath = tPath.getParentPath();

						// Detach the node from its parent.
						removedNodes[0].removeFromParent();
						nodesWereRemoved( parentNode, childIndices, removedNodes );

						if ((removedNodes[0].getDomainNode().getNodeType() == 2) ||
							(removedNodes[0].getDomainNode().getNodeType() == 7))
							{
								volumes.addElement(removedNodes[0].getDomainNode());
							}

						if (parentNode.isDisplayable())
						{
							searchingForParent = false;
							TreePath rootPath = tPath;

							// Climbs to the path's first element so expanded descendants are
							// gathered for the whole tree before reload, which collapses the
							// JTree, and re-expanded afterwards; the saved selection path itself
							// is not re-expanded.
							while ( (rootPath != null) && ( rootPath.getParentPath() != null ) )
								rootPath = rootPath.getParentPath();

							Enumeration expandedPaths = m_DeviceTree.getExpandedDescendants(rootPath);
							reload();

							//Go through all of the previously expanded paths and expand them again. 
							TreePath eTP = null;
							if (expandedPaths != null)
							{
								while (expandedPaths.hasMoreElements())
								{
									eTP = (TreePath)expandedPaths.nextElement();

									// check to see if the path is the same as the tPath path 
									if (eTP.equals(tPath) == false)
										m_DeviceTree.expandPath(eTP);
								}
							}

							// Selection, focus and repaint are restored only when the caller
							// passes a DeviceTreeModel as the source.
							if (source instanceof DeviceTreeModel)
							{
								m_DeviceTree.setSelectionPath(tPath);
								m_DeviceTree.requestFocus();
								m_DeviceTree.repaint();
							}
						}
						else
							removedNodes[0] = parentNode;
					}
					else
					{
						searchingForParent = false;
					}
				}
			} // end if ( removedNodes[0] != null )	
			else
			{
				// A node already absent from the tree still has its type checked, so it is
				// reported in the result.
				if ((deletedNode.getNodeType() == 2) ||
				(deletedNode.getNodeType() == 7))
				{
					volumes.addElement(deletedNode);
				}
			}
		}	// end for mNodes.length

		DomainNode[] returnValue = new DomainNode[volumes.size()];
		volumes.copyInto(returnValue);
		return returnValue;
	}
	
	/**
	 * Populate DeviceTreeModel
	 */
	synchronized void populateDeviceTreeModel()
	{
		populateSubTree((DeviceNode)root);
	}

	// NODE STATE CHANGE RUNNABLE
	/**
	 * NODE STATE CHANGE RUNNABLE
	 */
	private class DeviceTreeNodeStateRunnable implements Runnable 
	{ 
		private DeviceNode m_node;
		
		/**
		 * Constructor 
		 * @param node
		 */
		public DeviceTreeNodeStateRunnable(DeviceNode node) 
		{ 
			m_node = node; 
		}
		/** run implementation */
		public void run() 
		{
			// mark the node changed 
			nodeChanged(m_node);
		}
	}
	
	// NODE LINK STATE CHANGE RUNNABLE
	/**
	 * NODE LINK STATE CHANGE RUNNABLE
	 */
	private class DeviceTreeLinkStateRunnable implements Runnable 
	{   
		private DomainNode m_TheNode = null;
		private DomainNode m_TheParent = null;
		private NodeLinkStateChangeEvent m_Event = null;
		
		/**
		 * Constructor
		 * @param evt
		 */
		public DeviceTreeLinkStateRunnable(NodeLinkStateChangeEvent evt) 
		{ 
			// Node, parent and event are captured when the listener fires, but the lookup waits
			// for the event thread; a node removed in between gives null and the update is
			// dropped.
			m_TheNode = evt.getTheNode();
			m_TheParent = evt.getParent();
			m_Event = evt;
		}
		
		/** run implementation */
		public void run() 
		{     
			DeviceNode node = m_DeviceModel.findDeviceNode(m_TheNode, m_TheParent);
			if (node != null)
			{
				// The status is stored on the tree node before nodeChanged so the refreshed row
				// shows it.
				node.setParentLinkStatus(m_Event.getNodeLinkStatus());
				nodeChanged(node);
			}
		}
	}

	/**
	 * A listener for device tree nodes.
	 */
	private class DeviceTreeNodeLinkStateChangeListener implements NodeLinkStateChangeListener 
	{      
		/** Change listener implementation */
		public void linkStateChanged( NodeLinkStateChangeEvent evt )
		{
			// Only link-state events of type 0 are acted on; others are ignored.
			if ( evt.getEventType() == 0 )
				SwingUtilities.invokeLater(new DeviceTreeLinkStateRunnable(evt));
		}
	}

	/**
	 * A listener for device tree nodes.
	 */
	private class DeviceTreeNodeStateChangeListener implements NodeStateChangeListener 
	{      
		/** Change listener implementation */
		public void nodeStateChanged(NodeStateChangeEvent evt)            
		{
			// The scan runs on the delivering thread, visiting every tree node depth-first, and
			// queues one nodeChanged per tree node wrapping the changed domain node, since one
			// domain node can appear under several parents. A null source does nothing.
			DomainNode domainNode = (DomainNode) evt.getSource();
			
			if (domainNode != null)
			{						
				Trace.printf(31, "Tree model received node state change for %s\n", domainNode.getName());
				Enumeration treeNodes = ((DeviceNode) DeviceTreeModel.this.getRoot()).depthFirstEnumeration();
				
				while (treeNodes.hasMoreElements())
				{
					DeviceNode deviceNode = (DeviceNode) treeNodes.nextElement();
					if (deviceNode.getDomainNode().equals(domainNode))
					{	
						DeviceNode parent = (DeviceNode) deviceNode.getParent();
						if (parent != null)
							Trace.printf(31, "Found tree node under parent %s\n", parent.getDisplayName());
						else
						  Trace.println(31, "Found tree node with no parent");
						
						SwingUtilities.invokeLater(new DeviceTreeNodeStateRunnable(deviceNode));
					}
				}
			}
		}
	}
}
