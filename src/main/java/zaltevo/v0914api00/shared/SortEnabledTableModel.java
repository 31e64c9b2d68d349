package zaltevo.v0914api00.shared;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

/**
 * A table model over a list of row objects that can be sorted by any column. Subclasses say how
 * a row object shows in a column ({@link #getColumnAt}); once sorted, added rows go to their
 * place in the order. Values of one Comparable class compare naturally, anything else by its
 * text, ignoring case; null values come first.
 */
public abstract class SortEnabledTableModel extends AbstractTableModel
{
    private final ArrayList m_Rows = new ArrayList();
    private int m_SortColumn = -1;
    private boolean m_Ascending = true;

    /**
     * The value the row object shows in the column.
     */
    public abstract Object getColumnAt(Object row, int column);

    public synchronized int getRowCount()
    {
        return m_Rows.size();
    }

    public synchronized Object getValueAt(int row, int column)
    {
        return getColumnAt(m_Rows.get(row), column);
    }

    /**
     * The row object shown in the row.
     */
    public synchronized Object getObjectAtRow(int row)
    {
        return m_Rows.get(row);
    }

    public synchronized void addRow(Object rowObject)
    {
        int index = m_Rows.size();
        if (m_SortColumn >= 0)
        {
            Comparator comparator = rowComparator();
            index = 0;
            while (index < m_Rows.size() && comparator.compare(m_Rows.get(index), rowObject) <= 0)
                index++;
        }
        m_Rows.add(index, rowObject);
        fireTableRowsInserted(index, index);
    }

    public synchronized void removeRow(int row)
    {
        m_Rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public synchronized void clear()
    {
        m_Rows.clear();
        fireTableDataChanged();
    }

    /**
     * Sorts the rows by the column (stable: rows with equal values keep their order).
     */
    public synchronized void sortByColumn(int column, boolean ascending)
    {
        m_SortColumn = column;
        m_Ascending = ascending;
        Collections.sort(m_Rows, rowComparator());
        fireTableDataChanged();
    }

    /** The column sorted by, or -1. */
    public int getSortColumn()
    {
        return m_SortColumn;
    }

    public boolean isAscending()
    {
        return m_Ascending;
    }

    private Comparator rowComparator()
    {
        final int column = m_SortColumn;
        final int sign = m_Ascending ? 1 : -1;
        return new Comparator()
        {
            public int compare(Object a, Object b)
            {
                return sign * compareValues(getColumnAt(a, column), getColumnAt(b, column));
            }
        };
    }

    static int compareValues(Object a, Object b)
    {
        if (a == null || b == null)
            return (a == null ? 0 : 1) - (b == null ? 0 : 1);
        if (a instanceof Comparable && a.getClass() == b.getClass())
            return ((Comparable) a).compareTo(b);
        return a.toString().compareToIgnoreCase(b.toString());
    }
}
