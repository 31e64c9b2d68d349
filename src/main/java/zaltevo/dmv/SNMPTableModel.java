package zaltevo.dmv;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Data access object for the UI display of SNMP alerts.
 */
public class SNMPTableModel extends AbstractTableModel
{
	
	/**
	 * Column indexes 0 and 1 must stay below this count for getValueAt and getColumnName.
	 */
	private static final int MAX_COLUMNS = 2;
	private static final int COMMUNITY_COLUMN = 0;
	private static final int DESTINATION_COLUMN = 1;

	/**
	 * Contains a vector of SNMPDestination items
	 */
	private Vector m_SNMPData = new Vector();


	/**
	 * Construct this class with data given
	 *
	 * @param data containing a vector of alerts
	 */
	public SNMPTableModel(Vector data)
	{
		// Entries are copied with the SNMPDestination copy constructor, so later edits to the
		// caller's vector or its items do not reach the table. Null entries are skipped.
		m_SNMPData.removeAllElements();
		
		for (Enumeration e = data.elements(); e.hasMoreElements(); )
		{
			SNMPDestination dest;
			
			dest = (SNMPDestination)e.nextElement();
			if (dest != null)
			{
				addSNMPAlert(new SNMPDestination(dest));
			}
		}
	}

	/**
	 * Add an SNMP alert item to the data.
	 *
	 * @param addItem the alert item
	 */
	void addSNMPAlert(SNMPDestination addItem)
	{
		// Duplicates, as decided by SNMPDestination.equals, are dropped silently. The change event
		// fires even then.
		if (!m_SNMPData.contains(addItem))
		{
			m_SNMPData.addElement(addItem);
		}
		fireTableDataChanged();
	}

	/**
	 * Replace an SNMP alert item in the data.
	 *
	 * @param replaceItem the alert item
	 * @param rowToModify index of item to replace
	 */
	void replaceSNMPAlert(SNMPDestination replaceItem, int rowToModify)
	{
		// The replacement is ignored if it is out of range or equal to an existing row, including
		// the row being replaced. The update event still fires for that row.
		if ((rowToModify < m_SNMPData.size()) && (!m_SNMPData.contains(replaceItem)))
		{
			m_SNMPData.setElementAt(replaceItem, rowToModify);
		}
		fireTableRowsUpdated(rowToModify, rowToModify);
	}

	/**
	 * remove an SNMP alert item from the data
	 *
	 * @param deleteItem to delete
	 */
	public void deleteSNMPAlert(int deleteItem)
	{
		// An out-of-range index removes nothing, yet a delete event is still fired for it. A
		// negative index is not checked here.
		if (deleteItem < m_SNMPData.size())
		{
			m_SNMPData.removeElementAt(deleteItem);
		}
		fireTableRowsDeleted(deleteItem, deleteItem);

	}
	
	
	/**
	 * Get the number of rows.
	 *
	 * @return number of rows
	 */
	public int getRowCount()
	{
		return m_SNMPData.size();
	}

	/**
	 * Get the number of columns.
	 *
	 * @return number of columns
	 */
	public int getColumnCount()
	{
		return MAX_COLUMNS;
	}

	/**
	 * Cells are not editable.
	 */
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	/**
	 * Cells are not editable, so values are ignored.
	 */
	public void setValueAt(Object value, int row, int col)
	{
	}

	/**
	 * Get the value at a cell in this model.
	 *
	 * @param row identify the row
	 * @param column identify the column
	 *
	 * @return Object in the cell
	 */
	public Object getValueAt(int row, int column)
	{
		Object value = null;

		// Rows past the end give null rather than an exception.
		if (row < m_SNMPData.size())
		{
			SNMPDestination destination = (SNMPDestination)m_SNMPData.elementAt(row);
			
			switch (column)
			{
				case COMMUNITY_COLUMN:
					value = destination.getCommunity();
					break;
				case DESTINATION_COLUMN:
					value = destination.getTrapDestination();
					break;

				default:
					break;
			}
		}
		return value;
	}

	/**
	 * Get the proper string name for the column header.
	 *
	 * @param col identify the column
	 *
	 * @return column heading String
	 */
	public String getColumnName(int col)
	{
		String name = null;
		
		switch (col)
		{
			case (COMMUNITY_COLUMN):
			{
				name = SalsaResource.getString("ALERT_COLUMN_COMMUNITY");
				break;
			}
			case (DESTINATION_COLUMN):
			{
				name = SalsaResource.getString("ALERT_COLUMN_DESTINATION");
				break;
			}
			default:
			{
				name = SalsaResource.getString("COLUMN_HEADING_ERROR");
			}
		}
		return name;
	}

	/**
	 * Provide a type for the JTable
	 * @param columnIndex column
	 * @return Class type
	 */
	public Class getColumnClass(int columnIndex)
	{
		return String.class;
	}

	/**
	 * Get a particular SNMP alert from the data
	 *
	 * @param index row of the alert
	 * @return SNMPDestination
	 */
	public SNMPDestination getAlert(int index)
	{
		if (index < m_SNMPData.size())
		{
			return (SNMPDestination)m_SNMPData.elementAt(index);
		}
		return null;
	}


}
