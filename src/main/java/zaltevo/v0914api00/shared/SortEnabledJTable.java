package zaltevo.v0914api00.shared;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A JTable over a SortEnabledTableModel: a click on a column header sorts by that column, a
 * second click on the same header reverses the order. The selected row objects stay selected.
 */
public class SortEnabledJTable extends JTable
{
    public SortEnabledJTable()
    {
        super();
        installSorting();
    }

    public SortEnabledJTable(SortEnabledTableModel model)
    {
        super(model);
        installSorting();
    }

    /**
     * The row objects of the selected rows.
     */
    public Object[] getSelectedObjects()
    {
        int[] rows = getSelectedRows();
        TableModel model = getModel();
        if (!(model instanceof SortEnabledTableModel))
            return new Object[0];
        SortEnabledTableModel sortModel = (SortEnabledTableModel) model;
        Object[] objects = new Object[rows.length];
        for (int i = 0; i < rows.length; i++)
            objects[i] = sortModel.getObjectAtRow(convertRowIndexToModel(rows[i]));
        return objects;
    }

    private void installSorting()
    {
        getTableHeader().addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                int viewColumn = getTableHeader().columnAtPoint(e.getPoint());
                if (viewColumn < 0 || !(getModel() instanceof SortEnabledTableModel))
                    return;
                SortEnabledTableModel model = (SortEnabledTableModel) getModel();
                int column = convertColumnIndexToModel(viewColumn);
                setSortOnColumn(viewColumn, (model.getSortColumn() != column) || !model.isAscending());
            }
        });
    }

    /**
     * Sort the rows by a column (as the View menu's sort items do); the selected row objects
     * stay selected.
     * @param viewColumn the column's index in the view
     * @param ascending true for ascending order
     */
    public void setSortOnColumn(int viewColumn, boolean ascending)
    {
        if (viewColumn < 0 || !(getModel() instanceof SortEnabledTableModel))
            return;
        int column = convertColumnIndexToModel(viewColumn);
        SortEnabledTableModel model = (SortEnabledTableModel) getModel();

        Object[] selected = getSelectedObjects();
        model.sortByColumn(column, ascending);
        clearSelection();
        for (int i = 0; i < model.getRowCount(); i++)
        {
            for (int j = 0; j < selected.length; j++)
            {
                if (model.getObjectAtRow(i) == selected[j])
                {
                    int row = convertRowIndexToView(i);
                    addRowSelectionInterval(row, row);
                }
            }
        }
    }
}
