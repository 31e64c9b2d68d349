package zaltevo.dmv;

import zaltevo.dmv.internal.SAPathInfo;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.text.ChoiceFormat;
import java.text.NumberFormat;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class IncompletePathTableModel extends AbstractTableModel
{

    /** the number of columns that exist in the table */
    public static final int MAX_COLUMNS = 3;

    /** the column number that contains the name of the server, or IP Address * */
    public static final int SERVER_COLUMN = 0;

    /** the column number that contains the name of the storage array * */
    public static final int STORAGE_ARRAY_COLUMN = 1;

    /** the column number that contains the location of the storage array controller * */
    public static final int LOCATION_COLUMN = 2;

    /** the array of storage array and server pairs that are used to fill the table * */
    private SAPathInfo[] m_SaPathInfo;

    static Class class$java$lang$String;

    /**
	 * Create a new model for the storage arrays and servers that have incomplete path
	 * 
	 * @param pathList
	 *            the array with the servers and storage arrays that will be displayed
	 */
    public IncompletePathTableModel(SAPathInfo[] pathList)
    {
        m_SaPathInfo = pathList;
    }

    /**
	 * Get the number of items in this table model.
	 * 
	 * @return The number of rows in this table model
	 */
    public int getRowCount()
    {
        int numrows = 0;
        if (m_SaPathInfo != null)
        {
            numrows = m_SaPathInfo.length;
        }
        return numrows;
    }

    /**
	 * Get the number of columns in the table.
	 * 
	 * @return The number of columns in this table model
	 */
    public int getColumnCount()
    {
        return MAX_COLUMNS;
    }

    /**
	 * Checks if the cell at <code>row</code> and <code>column</code> is editable. The table
	 * model is read-only.
	 * 
	 * @param row
	 *            the row coordinate of the cell
	 * @param column
	 *            the column coordinate of the cell
	 * @return always <code>false</code>
	 */
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    /**
	 * Does nothing, the table model is read-only.
	 * 
	 * @param aValue
	 *            the new value to set
	 * @param row
	 *            the row coordinate of the cell
	 * @param column
	 *            the column coordinate of the cell
	 */
    public void setValueAt(Object aValue, int row, int column)
    {
    }

    /**
	 * Returns the value of the table cell at <code>column</code> and <code>row</code>.
	 * 
	 * @param row
	 *            the row coordinate of the cell
	 * @param column
	 *            the column coordinate of the cell
	 * @return the <code>String</code> value of the cell, or null for an invalid row
	 */
    public Object getValueAt(int row, int column)
    {
        double[] limits = {1.0,2.0};
        String[] choices = {"A","B"};
        String value = null;

        // Null is returned for a null list or an out-of-range row, and also for a null host name
        // in the server column.
        if (m_SaPathInfo != null && row >= 0 && row < m_SaPathInfo.length)
        {
            SAPathInfo saPathInfo = m_SaPathInfo[row];
            InetAddress ipAddress = saPathInfo.getIpAddress();
            switch (column)
            {
            case SERVER_COLUMN:
                // A missing IP address stands in for an unknown server, and the location column
                // shows a placeholder in the same case.
                if (ipAddress == null)
                {
                    value = new String(SalsaResource.getString("LABEL_UNKNOWN_SERVER_NAME"));
                }
                else
                {
                    value = saPathInfo.getHostName();
                }
                break;

            case STORAGE_ARRAY_COLUMN:
                // This throws NullPointerException if getSAName returns null.
                value = new String(saPathInfo.getSAName());
                break;

            case LOCATION_COLUMN:
                if (ipAddress == null)
                {
                    value = new String(SalsaResource.getString("LABEL_UNKNOWN_CONTROLLER_LOCATION"));
                }
                else
                {
                    // ChoiceFormat with limits {1,2} maps slot values below 2, including
                    // negatives, to "A" and values of 2 or more to "B". For example, slot 1 gives
                    // "A" and slot 3 gives "B".
                    NumberFormat nf = new ChoiceFormat(limits, choices);
                    StringBuffer sb = new StringBuffer();
                    sb.append(SalsaResource.getString("LABEL_CONTROLLER_LOCATION_BASE"));
                    sb.append(nf.format(saPathInfo.getSlot()));
                    value = sb.toString();
                }
                break;

            // Only reached for a column index of 3 or more, or a negative one, since
            // getColumnCount is 3.
            default:
                Trace.println(
                        79,
                        "Error in reading value for table cell, default used.");
                value = SalsaResource.getString("LABEL_INVALID_PATH_FIELD");

            }
        }
        return value;
    }

    /**
	 * Override the function to get the name of the column being displayed
	 * 
	 * @param columnIndex
	 *            the integer value of the column position
	 * @return A string that contains the name of the column
	 */
    public String getColumnName(int columnIndex)
    {
        String colName = null;
        switch (columnIndex)
        {
        case SERVER_COLUMN:
            colName = SalsaResource.getString("COLUMN_HEADING_HOST_NAME_IP_ADDRESS");
            break;
        case STORAGE_ARRAY_COLUMN:
            colName = SalsaResource.getString("COLUMN_HEADING_STORAGE_ARRAY");
            break;
        case LOCATION_COLUMN:
            colName = SalsaResource.getString("COLUMN_HEADING_LOCATION");
            break;
        default:
            colName = SalsaResource.getString("COLUMN_HEADING_ERROR");
        }

        return colName;

    }

    /**
	 * The class returned by getValueAt.
	 * 
	 * @param columnIndex
	 *            the column being queried
	 * @return the String.class -- all cell values are strings
	 */
    public Class getColumnClass(int columnIndex)
    {
        // Every column reports String, so the dialog's String renderer draws every cell.
        return class$java$lang$String != null ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String"));
    }

    /**
	 * Add a listener to the list that's notified each time a change to the data model occurs.
	 * 
	 * @param l
	 *            the TableModelListener. All data in this model are static, so nothing is
	 *            done with it
	 */
    public void addTableModelListener(TableModelListener l)
    {
    }

    /**
	 * Remove a listener from the list that's notified each time a change to the data model occurs.
	 * 
	 * @param l
	 *            the TableModelListener. All data in this model are static, so nothing is
	 *            done with it
	 */
    public void removeTableModelListener(TableModelListener l)
    {
    }

    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
