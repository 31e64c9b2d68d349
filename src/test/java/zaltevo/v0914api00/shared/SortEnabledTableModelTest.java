/*
 * Checks SortEnabledTableModel sorting through a two-column Model whose rows are Object arrays
 * read by getColumnAt. Integers sort by value, Strings sort ignoring case, and added rows fall
 * into the current order.
 */
package zaltevo.v0914api00.shared;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SortEnabledTableModelTest
{
    /** Rows are Object[] {name, status}. */
    static class Model extends SortEnabledTableModel
    {
        public int getColumnCount()
        {
            return 2;
        }

        public Object getColumnAt(Object row, int column)
        {
            return ((Object[]) row)[column];
        }
    }

    @Test
    void sortsByColumnAndKeepsOrderOnAdd()
    {
        Model model = new Model();
        model.addRow(new Object[] {"beta", Integer.valueOf(12)});
        model.addRow(new Object[] {"Alpha", Integer.valueOf(2)});
        model.addRow(new Object[] {"gamma", Integer.valueOf(8)});

        model.sortByColumn(1, true);
        assertEquals(Integer.valueOf(2), model.getValueAt(0, 1));
        assertEquals(Integer.valueOf(12), model.getValueAt(2, 1));   // numeric, not text order

        model.sortByColumn(0, false);
        assertEquals("gamma", model.getValueAt(0, 0));
        assertEquals("Alpha", model.getValueAt(2, 0));                // case ignored

        model.addRow(new Object[] {"delta", Integer.valueOf(1)});
        // Under the descending name order gamma, delta, beta, Alpha, the new row lands at index 1.
        assertEquals("delta", model.getValueAt(1, 0));
        model.removeRow(0);
        // Removing gamma at index 0 leaves delta first.
        assertEquals("delta", ((Object[]) model.getObjectAtRow(0))[0]);
    }
}
