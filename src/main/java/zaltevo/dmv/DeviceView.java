/*
 * Connects the device model to a DeviceTree and a DeviceTable, remembering each component's last
 * selected DeviceNode array and which component is current. Selecting in the tree also makes the
 * first selected node the table's parent node, and every selection change asks the main view to
 * recompute button enables. Popup menus are chosen by node type, so initMenus must run before
 * showPopupMenu or displayPopupMenus. A shared focus adapter saves the tree path or table rows
 * when focus leaves and restores a selection when it returns, while model change events toggle the
 * busy window.
 */
package zaltevo.dmv;

import zaltevo.shared.ActionHandlerRedirector;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

class DeviceView implements ChangeListener 
{
	/**
	 * The eight popup menu fields stay null until initMenus assigns them.
	 */
	private JPopupMenu m_StorageArrayPopupMenu;
	private JPopupMenu m_ServerPopupMenu;
	private JPopupMenu m_RootPopupMenu;
	private JPopupMenu m_UnidentDevPopupMenu;
	private JPopupMenu m_MultiNodesPopupMenu;

	private JPopupMenu m_DirectManagedSAPopupMenu;
	private JPopupMenu m_HostManagedSAPopupMenu;
	private JPopupMenu m_StorageComplexManagedSAPopupMenu;


	private DeviceTree m_DeviceTree;
	private DeviceTable m_DeviceTable;
	private DeviceModel m_DeviceModel;
	private MainView m_MainView;
	/**
	 * Maps a component, the tree or the table, to the DeviceNode array last passed to
	 * setSelectedNodes for it; a component never set maps to null.
	 */
	private HashMap m_SelectedNodeMapping;
	private JComponent m_SelectedComponent;
	private ToolsMenu m_ToolsMenu;

	DeviceView( MainView mainView, DeviceModel deviceModel 
		    , ToolsMenu toolsMenu
		  )
 	{
		m_MainView = mainView;
		m_DeviceModel = deviceModel;
		m_ToolsMenu = toolsMenu;

		m_DeviceTree = new DeviceTree(this, deviceModel.getDeviceTreeModel(), m_ToolsMenu);
		m_DeviceTable = new DeviceTable(this, deviceModel.getDeviceTableModel(), m_ToolsMenu);

		m_SelectedNodeMapping = new HashMap(2);
		m_DeviceModel.addChangeListener( this );
		ViewFocusAdapter viewFocusAdapter = new ViewFocusAdapter(this);
		m_DeviceTree.addFocusListener( viewFocusAdapter );
		m_DeviceTable.addFocusListener( viewFocusAdapter );

		// The row count is read once; expanding row i only adds rows after it, so counting down
		// keeps each lower index on its original row. The loop stops before row 0.
		for (int i=m_DeviceTree.getRowCount()-1;  i>0;  i--)
		{
		  // Expand from the bottom up, since the depth of the tree is not known.
		  m_DeviceTree.expandRow(i);
		}
	}

 	public void initMenus(EditMenuHandler editMenuHandler, ToolsMenuHandler toolsMenuHandler)
	{
		// m_MainView must be a MainScreen; its redirector and device view, together with the
		// handlers' shared objects, are passed in the same order to every menu built here.
		ActionHandlerRedirector ah = ((MainScreen)m_MainView).m_ActionHandlerRedirector;
		m_StorageArrayPopupMenu = new StorageArrayPopupMenu(ah, m_MainView, m_DeviceModel, ((MainScreen)m_MainView).getDeviceView()
			, editMenuHandler.m_AlertManager, editMenuHandler.m_DeviceTree, editMenuHandler.m_LogListener, editMenuHandler.m_DeviceTable, editMenuHandler.m_NodeProvider, toolsMenuHandler.m_ScriptEngineMap, editMenuHandler.m_DataStore).getPopupMenu();
		m_ServerPopupMenu = new HostManagedPopupMenu(ah, m_MainView, m_DeviceModel, ((MainScreen)m_MainView).getDeviceView()
			, editMenuHandler.m_AlertManager, editMenuHandler.m_DeviceTree, editMenuHandler.m_LogListener, editMenuHandler.m_DeviceTable, editMenuHandler.m_NodeProvider, toolsMenuHandler.m_ScriptEngineMap, editMenuHandler.m_DataStore).getPopupMenu();
		m_RootPopupMenu = new RootNodePopupMenu(ah, m_MainView, m_DeviceModel, ((MainScreen)m_MainView).getDeviceView()
			, editMenuHandler.m_AlertManager, editMenuHandler.m_DeviceTree, editMenuHandler.m_LogListener, editMenuHandler.m_DeviceTable, editMenuHandler.m_NodeProvider, toolsMenuHandler.m_ScriptEngineMap, editMenuHandler.m_DataStore).getPopupMenu();
		m_UnidentDevPopupMenu = new UnidentifiedPopupMenu(ah, m_MainView, m_DeviceModel, ((MainScreen)m_MainView).getDeviceView()
			, editMenuHandler.m_AlertManager, editMenuHandler.m_DeviceTree, editMenuHandler.m_LogListener, editMenuHandler.m_DeviceTable, editMenuHandler.m_NodeProvider, toolsMenuHandler.m_ScriptEngineMap, editMenuHandler.m_DataStore).getPopupMenu();
		m_MultiNodesPopupMenu = new UnidentifiedPopupMenu(ah, m_MainView, m_DeviceModel, ((MainScreen)m_MainView).getDeviceView()
			, editMenuHandler.m_AlertManager, editMenuHandler.m_DeviceTree, editMenuHandler.m_LogListener, editMenuHandler.m_DeviceTable, editMenuHandler.m_NodeProvider, toolsMenuHandler.m_ScriptEngineMap, editMenuHandler.m_DataStore).getPopupMenu();

		EditMenu edMenu = new EditMenu(ah);
		edMenu.init(m_MainView, m_DeviceModel, ((MainScreen)m_MainView).getDeviceView()
			, editMenuHandler.m_AlertManager, editMenuHandler.m_DeviceTree, editMenuHandler.m_LogListener, editMenuHandler.m_DeviceTable, editMenuHandler.m_NodeProvider, toolsMenuHandler.m_ScriptEngineMap, editMenuHandler.m_DataStore);
		// All three fields take what getMyPopupMenu returns from the one EditMenu; showPopupMenu
		// uses them for node types 4, 5 and 6.
		m_DirectManagedSAPopupMenu=edMenu.getMyPopupMenu();
		m_HostManagedSAPopupMenu=edMenu.getMyPopupMenu();
		m_StorageComplexManagedSAPopupMenu=edMenu.getMyPopupMenu();
	}

        public DeviceTree getDeviceTree()
        {
                return m_DeviceTree;
        }

        public DeviceTable getDeviceTable()
        {
                return m_DeviceTable;
        }

	public void resetSelectionIfNull()
	{
		// If the tree has no selection, select the root node.

		JTree tree = getDeviceTree();
		TreePath treePath = tree.getSelectionPath();
		if (treePath == null)
		{
			// Storing the root as the tree's selection also makes it the table's parent node and
			// refreshes enables; selecting row 0 then highlights the first row in the JTree.
			DeviceNode[] deviceNodes = new DeviceNode[1];
			deviceNodes[0] = (DeviceNode)m_DeviceModel.getDeviceTreeModel().getRoot();
			setSelectedNodes( tree, deviceNodes);
			tree.setSelectionRow( 0 );
		}
	}
		
	// returns the nodes selected in the currently selected component
	public DeviceNode[] getSelectedNodes() 
	{
	  // Returns null when no component has been made current yet or the current one has no stored
	  // selection.
	  return (DeviceNode[]) m_SelectedNodeMapping.get(m_SelectedComponent);
	}

	public DeviceNode[] getSelectedNodes(JComponent component) 
	{
	  return (DeviceNode[]) m_SelectedNodeMapping.get( component );
	}

	public void setSelectedNodes( JComponent component, DeviceNode[] deviceNode) 
	{
		// The array replaces any earlier one for the component. For the tree it needs at least one
		// element, since its first node becomes the table's parent.
		m_SelectedNodeMapping.put(component, deviceNode );

		// a selection in the DeviceTree sets the parent node of the device table
		if (component == m_DeviceTree)
			{
			m_DeviceModel.setDeviceTableParentNode( deviceNode[0] );
			}
		// recalcuate the enables at this point...
		setMenuEnables();
	}

	public void setSelectedComponent(JComponent component)
	{
		m_SelectedComponent=component;
	}

	// returns the component last set as the selected one
	public JComponent getSelectedComponent()
	{
		return m_SelectedComponent;
	}

	public void showPopupMenu(DeviceNode[] deviceNodes, JComponent component, MouseEvent mouseEvent)
	{
		// A single node picks a menu by its type, and types outside the switch show nothing. An
		// empty array returns without a menu, while null or two or more nodes fall through to the
		// multi-node menu.
		if (deviceNodes != null && deviceNodes.length <= 1)
		{
			if (deviceNodes.length == 1)
			{

				switch (deviceNodes[0].getType()) 
				{
					case 0:
						m_RootPopupMenu.show(component, mouseEvent.getX(), mouseEvent.getY());
						break;
					case 1:
					case 9:
						m_ServerPopupMenu.show(component, mouseEvent.getX(), mouseEvent.getY());
						break;
					case 2:
					case 7:
						// Only types 2 and 7 recompute the button enables just before their menu
						// is shown.
						setMenuEnables();
						m_StorageArrayPopupMenu.show(component, mouseEvent.getX(), mouseEvent.getY());
						break;
					case 3:
						m_UnidentDevPopupMenu.show(component, mouseEvent.getX(), mouseEvent.getY());
						break;
					case 4:
						m_StorageComplexManagedSAPopupMenu.show(component, mouseEvent.getX(), mouseEvent.getY());
						break;
					case 5:
						m_DirectManagedSAPopupMenu.show(component, mouseEvent.getX(), mouseEvent.getY());
						break;
					case 6:
						m_HostManagedSAPopupMenu.show(component, mouseEvent.getX(), mouseEvent.getY());
						break;
				}
			}
			return;
		}
		// multiple or no node selection: use the multinode popupMenu
		m_MultiNodesPopupMenu.show(component, mouseEvent.getX(), mouseEvent.getY());
	}

	void displayPopupMenus(boolean setFlag)
	{
		// Applies the same visibility to all eight popup menus, which must already have been built
		// by initMenus.
		m_ServerPopupMenu.setVisible( setFlag );
		m_StorageArrayPopupMenu.setVisible( setFlag );
		m_RootPopupMenu.setVisible( setFlag );
		m_UnidentDevPopupMenu.setVisible( setFlag );
		m_MultiNodesPopupMenu.setVisible( setFlag );
		m_DirectManagedSAPopupMenu.setVisible( setFlag );
		m_HostManagedSAPopupMenu.setVisible( setFlag );
		m_StorageComplexManagedSAPopupMenu.setVisible( setFlag );
	}


	void setMenuEnables()
	{
		m_MainView.enableDisableButtons();
	}


	/**
	 * Reselects the stored tree path, moving up to a displayable ancestor where needed.
	 */
	void reselectTreePath()
	{
		TreePath newPath = null;
		// Requires a stored tree path, saved when the tree loses focus. For types 2, 3 and 7 the
		// selection moves to the parent, and up one more level if that parent is not displayable;
		// other non-displayable nodes move to their parent. For root/A/B with B of type 2 and A
		// not displayable, the root path is selected.
		TreePath sTPath = getDeviceTree().getStoredTreePath();
		DeviceNode dTn = (DeviceNode)sTPath.getLastPathComponent();
		if ( ( dTn.getDomainNode().getNodeType() == 2 )
			|| ( dTn.getDomainNode().getNodeType() == 3 ) 
			|| ( dTn.getDomainNode().getNodeType() == 7 ) 
			)
			{
			sTPath = sTPath.getParentPath();
			if (!((DeviceNode)sTPath.getLastPathComponent()).isDisplayable())
				{
				sTPath = sTPath.getParentPath();
				}
			newPath = sTPath;
			}
		else if ( ! dTn.isDisplayable() )
			{
			newPath = sTPath.getParentPath();
			}
		else
			{
			newPath = sTPath;
			}

		// The tree is made the current component and focused before the new path is selected.
		setSelectedComponent(getDeviceTree());
		getDeviceTree().requestFocus();
		if (newPath != null)
			{
			getDeviceTree().setSelectionPath( newPath );
			}
		getDeviceTree().repaint();
	}


	// shows the busy window while the device model is updating
	public void stateChanged( ChangeEvent e )
		{
		// Every change event re-reads isUpdating, so the busy window shows while the model is
		// updating and hides once it is not.
		m_MainView.displayBusyWindow( m_DeviceModel.isUpdating() );
		}

	/**
	 * One instance is shared by the tree and the table and dispatches on which of them raised the
	 * event.
	 */
	private static class ViewFocusAdapter extends FocusAdapter
		{
		private final DeviceView view;
		private ViewFocusAdapter(DeviceView view)
		{
			this.view = view;
		}

		public void focusGained( FocusEvent e )
		{
                    // Stays 1 until some previously selected row is found still inside the table.
                    int noneInRange = 1;
                    int rowCount = view.m_DeviceTable.getRowCount();
 
                    if( e.getComponent() == view.m_DeviceTable )
                    {
                            // Only a table with rows becomes the current component; an empty table
                            // leaves the current component unchanged and just hides the tree
                            // selection.
                            if (rowCount > 0)
                            {
                                    // restore the row selection of the table
                                    int[] selectedTableRows = view.m_DeviceTable.getSelectedRows();
                                    if (selectedTableRows != null)
                                    {
                                            int numRows = selectedTableRows.length;
                                            // Rows selected when focus arrives are re-added,
                                            // clamped to the table size. With 5 rows, a single
                                            // selection of row 7 becomes row 4; rows 1 and 8 keep
                                            // only row 1; rows 6 and 8 together fall back to row
                                            // 4.
                                            if (numRows == 1)
                                            {
                                                    // clamp a row beyond the table to the last row
                                                    if (selectedTableRows[0] >= rowCount)
                                                    {
                                                            selectedTableRows[0] = rowCount-1;
                                                    }
                                                    view.m_DeviceTable.addRowSelectionInterval(
									selectedTableRows[0], selectedTableRows[0]);
                                            }
                                            else if (numRows > 1)
                                            {
                                                    for (int i=0; i<numRows; i++)
                                                    {
                                                            if (selectedTableRows[i] < rowCount)
                                                            {
                                                            	view.m_DeviceTable.addRowSelectionInterval(
									selectedTableRows[i], selectedTableRows[i]);
								noneInRange = 0;
                                                            }
                                                    }
						    if (noneInRange == 1)
							    {
							    // nothing added, just select the last row
                                                	    view.m_DeviceTable.addRowSelectionInterval(rowCount-1, rowCount-1);
							    }
						    }
                                            view.setSelectedComponent( view.m_DeviceTable );
                                            view.m_DeviceTree.hideSelection(true);
                                    }
                             }
                             else
                             {
                                    view.m_DeviceTree.hideSelection(true);
                             }
                     }
                     else if( e.getComponent() == view.m_DeviceTree )
                     {
                             view.m_DeviceTable.clearSelection();	// do this first
                             // The tree becomes current and gets back the path saved when it last
                             // lost focus, or row 0 when none was saved.
                             view.setSelectedComponent( view.m_DeviceTree );
                             if (view.m_DeviceTree.getStoredTreePath() != null)
                             {
                                     view.m_DeviceTree.setSelectionPath(view.m_DeviceTree.getStoredTreePath());
                             }
                             else
                             {
                                     view.m_DeviceTree.setSelectionRow(0);
                             }
                             view.m_DeviceTree.hideSelection(false);
                     }
             }

             public void focusLost(FocusEvent e)
             {
                     // Selections are saved as focus leaves; the stored tree path is read back by
                     // focusGained and reselectTreePath, and the table rows are kept on the table
                     // itself.
                     if( e.getComponent() == view.m_DeviceTable )
                     {
                             view.m_DeviceTable.setStoredRowSelections(view.m_DeviceTable.getSelectedRows());
                     }
                     else if( e.getComponent() == view.m_DeviceTree )
                     {
                             view.m_DeviceTree.setStoredTreePath(view.m_DeviceTree.getSelectionPath());
                     }
             }
	 }

}
