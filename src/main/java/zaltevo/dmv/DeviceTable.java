/*
 * A sortable Swing table of DeviceNode rows that reports its selection to a DeviceView. Selection
 * reaches the view by three routes: the selection-model listener calling
 * handleTableSelectionEvent, the overridden setRowSelectionInterval, and the right-click and
 * double-click handling in processMouseEvent. handleTableSelectionEvent keeps the selected row
 * indices. tableChanged later uses them, either to pick a replacement row after a deletion or to
 * re-add the rows after other model changes.
 */
package zaltevo.dmv;

import zaltevo.v0914api00.shared.SortEnabledJTable;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

class DeviceTable
    extends SortEnabledJTable
{
    private DeviceView m_DeviceView;
    private DeviceTableModel m_DeviceTableModel;
    private ToolsMenu m_ToolsMenu;
    private int[] m_StoredTableRowSelections;


    /**
    * Constructor for DeviceTable
    */
    public DeviceTable(DeviceView deviceView, DeviceTableModel deviceTableModel, ToolsMenu toolsmenu )
    {
        super( deviceTableModel );
        // The five widths are applied by index to the first five header columns, so the loop needs
        // the model to have at least five columns.
        int modelColumns = 5;
        int[] newTableColumns = { 80, 20, 105, 165, 60 };

        m_DeviceView = deviceView;
        m_DeviceTableModel = deviceTableModel;
        m_ToolsMenu = toolsmenu;

        // Columns whose model class is Integer use the status renderer, and DeviceNode columns use
        // the icon renderer.
        setDefaultRenderer(
            Integer.class,
            new zaltevo.dmv.DeviceTableStatusRenderer() );

        setDefaultRenderer(
            DeviceNode.class,
            new zaltevo.dmv.DeviceTableDeviceNodeRenderer() );

        setShowGrid(false);
        setRowSelectionAllowed(true );
        setAutoResizeMode( AUTO_RESIZE_LAST_COLUMN );
        setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setMinimumSize( new Dimension( 400, 200 ) );

        setRowHeight(18);
        TableColumnModel columnModel = getTableHeader().getColumnModel();
        for( int i = 0; i < modelColumns; i++ )
        {
            columnModel.getColumn( i ).setPreferredWidth( newTableColumns[i] );
        }

        // This also fires for selection changes made in code, such as setRowSelectionInterval or
        // addSelectionInterval, so those changes reach the view too.
        getSelectionModel().addListSelectionListener
        ( new ListSelectionListener()
            {
                public void valueChanged( ListSelectionEvent evt )
                {
                    handleTableSelectionEvent( evt );
                }
            }
        );

    }

    /**
    *  Checks for certain popup trigger events that need
    *  popup menus for that device.
    *
    *  @param e the event that triggered the popup menu
    */
    protected void processMouseEvent(MouseEvent e)
    {
        // Events that land below the last row return before super.processMouseEvent runs, so the
        // default JTable mouse handling never sees them.
        int clickedRow = rowAtPoint( e.getPoint() );
        if( clickedRow == -1 )
        {
            return;
        }


        if( e.isPopupTrigger() )
        {
            requestFocus();

            int[] selectedRows = getSelectedRows();
            DeviceNode[] deviceNode = null;

            // With zero or one row selected, the row under the pointer becomes the only selection
            // and the popup targets it, unless the model has no node for it. With several rows
            // selected, the view gets null nodes and the selection is left as it is.
            if( selectedRows.length == 0 || selectedRows.length == 1 )
            {
                deviceNode = new DeviceNode[1];
                deviceNode[0] = ((DeviceTableModel)getModel()).getDeviceNode( clickedRow );

                if( deviceNode[0] != null )
                {
                    setRowSelectionInterval( clickedRow, clickedRow );
                    m_DeviceView.showPopupMenu( deviceNode, this, e );
                }
            }
            else if( selectedRows.length > 1 )
            {
                m_DeviceView.showPopupMenu( null, this, e );
            }
        }
        else
        {
            // The default handling runs first, so the clicked row is already selected before the
            // double-click branch reads it.
            super.processMouseEvent(e);

            // double click opens the device for management
            if (e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED
            && e.getClickCount() == 2){

                DeviceNode[] deviceNode = null;
                deviceNode = new DeviceNode[1];
                deviceNode[0] = ((DeviceTableModel)getModel()).getDeviceNode( clickedRow );
                m_DeviceView.setSelectedNodes( this, deviceNode );

                // The view's selection is set before this check, whether or not the device turns
                // out to be manageable.
                if (deviceNode[0].getDomainNode().isManageable()){
                    m_ToolsMenu.getMenuHandler().manageDevice();
                }

            }

        }
    }


    /**
    * Called when there has been a table selection event internal
    * to this this table.
    * @param evt the ListSelectionEvent that triggered this method to be called
    */
    void handleTableSelectionEvent( ListSelectionEvent evt )
    {
        int[] selectedRows;
        DeviceNode[] deviceNodes;
        int rowCount;
        DeviceTableModel deviceTableModel;

        // Intermediate events, for example during a drag, are skipped, so only the final selection
        // reaches the view.
        if( evt.getValueIsAdjusting() )
        {
            return;
        }

        selectedRows = getSelectedRows();
        if( (selectedRows == null) || (selectedRows.length <= 0) )
        {
            // the view keeps no nodes the table no longer shows selected
            m_DeviceView.setSelectedNodes( this, new DeviceNode[0] );
            return;
        }

        // These view-order indices are what tableChanged reuses after the model changes.
        setStoredRowSelections( selectedRows );

        rowCount = selectedRows.length;
        deviceTableModel = (DeviceTableModel)getModel();
        deviceNodes = new DeviceNode[rowCount];
        for( int i = 0; i < rowCount; i++ )
        {
            deviceNodes[i] = deviceTableModel.getDeviceNode( selectedRows[i] );
        }

        m_DeviceView.setSelectedNodes( this, deviceNodes );
        // Becoming the view's selected component is what lets tableChanged restore stored rows on
        // later non-delete changes.
        m_DeviceView.setSelectedComponent( this );

        m_DeviceView.displayPopupMenus( false );

    }


    /**
    * Method getStoredRowSelections returns the stored row selections
    * @return int[]
    */
    int[] getStoredRowSelections()
    {
        return m_StoredTableRowSelections;
    }


    /**
    * Sets the stored row selections
    * @param rows The stored row selections to set
    */
    void setStoredRowSelections(int[] rows)
    {
        m_StoredTableRowSelections = rows;
    }


    public void tableChanged( TableModelEvent evt )
    {
        super.tableChanged( evt );

        if( evt.getType() == TableModelEvent.DELETE )
        {
            // after a deletion select the row before the removed one, or fall back to the first row or the tree
            if( (m_StoredTableRowSelections != null) && (m_StoredTableRowSelections.length > 0 ) )
            {
                // Stored {4} selects row 3. Stored {0} gives -1, so row 0 is chosen if any rows
                // remain, otherwise the view reselects its tree path. Several stored rows always
                // fall back to row 0 or the tree. If row 3 no longer exists, the override below
                // ignores it.
                int prevSelection = m_StoredTableRowSelections[0] - 1;

                if( (m_StoredTableRowSelections.length <= 1) && (prevSelection != -1) )
                {
                    setRowSelectionInterval( prevSelection, prevSelection );
                }
                else
                {
                    if( getRowCount() > 0 )
                    {
                        setRowSelectionInterval( 0, 0 );
                    }
                    else
                    {
                        m_DeviceView.reselectTreePath();
                    }
                }
            }
        }
        else
        {
            // The null check matters because the superclass constructor installs the model and
            // reports a change before m_DeviceView is assigned. Each addSelectionInterval fires
            // the listener, which replaces the stored array, but the loop keeps its own reference.
            if( m_DeviceView != null )
            {
                if( m_DeviceView.getSelectedComponent() == this )
                {
                    int[] selectedRows = getStoredRowSelections();

                    for( int i = 0; (selectedRows != null) && (i < (selectedRows.length)); i++ )
                    {
                        getSelectionModel().addSelectionInterval(selectedRows[i], selectedRows[i] );
                    }
                }
            }
        }
    }


    public void setRowSelectionInterval( int index0, int index1 )
    {
        // Indices of -1 or beyond the last row are ignored instead of letting JTable throw. For
        // example, with 3 rows an index of 3 changes nothing.
        if(    (index0 == -1)
            || (index0 >= this.getRowCount())
            || (index1 == -1)
            || (index1 >= this.getRowCount()) )
        {
            return;
        }

        super.setRowSelectionInterval( index0, index1 );

        // With one row selected, index0 names the node. Otherwise the nodes come from
        // getSelectedRows. For example, (2,4) gives three nodes for rows 2, 3 and 4.
        int numRows = getSelectedRowCount();
        int [] selRows;
        DeviceNode[] deviceNodes = null;

        if( numRows == 1 )
        {
            deviceNodes = new DeviceNode[1];
            deviceNodes[0] = m_DeviceTableModel.getDeviceNode( index0 );
            m_DeviceView.setSelectedNodes( this, deviceNodes );
            return;
        }

        deviceNodes = new DeviceNode[numRows];
        selRows = getSelectedRows();

        for( int i = 0; i < numRows; i++ )
        {
            deviceNodes[i] = m_DeviceTableModel.getDeviceNode( selRows[i] );
        }

        m_DeviceView.setSelectedNodes( this, deviceNodes );
    }

}
