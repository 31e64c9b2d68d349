package zaltevo.dmv;

import zaltevo.trace.Trace;

/**
 * TableModel implementation for use with the logical topology table panel. Note that by design
 * the column names and values may be different than those provided by the
 * device table.
 */
class TALPStorageArrayTableModel extends DeviceTableModel
{
    
	/**
	 * Visible column indexes; TALP_COLUMN_DEVICE is 4, past the visible count, so it can be mapped
	 * but is never shown.
	 */
	public static final int	TALP_COLUMN_NAME			= 0;
	public static final int	TALP_COLUMN_STATUS			= 1;
	public static final int	TALP_COLUMN_MANAGEMENT_TYPE	= 2;
	public static final int	TALP_COLUMN_COMMENT			= 3;
	public static final int	TALP_COLUMN_DEVICE			= 4;

	/*
	 * Number of visible columns.
	 */
	public static final int			TALP_COLUMN_COUNT			= 4;	


	/**
	 * Constructor. Build this table model using the data from the created DeviceModel.
	 * @param deviceModel The model for the hierarchy of the storage arrays
	 * @param node The hierarchy node whose children are to be mapped to the table.
	 */
	public TALPStorageArrayTableModel(DeviceModel deviceModel, DeviceNode node)
	{
		super(deviceModel, node, deviceModel.getNodeProvider());

        // State changes do not trigger a redraw of the table, and server names are expanded.
        super.redrawTableOnStateChanges(false);
        super.expandServerNames(true);
	}


    /* 
     * Returns the number of visible columns. 
     * This is governed by TALP_COLUMN_COUNT.
     */
    public int getColumnCount()
    {
        return TALP_COLUMN_COUNT;  // 4 columns
    }

    /* 
     * Returns the name/label of a visible column.
     * This needs to translate to the DeviceTableModel columns.
     */
    public String getColumnName(int column)
    {
        return super.getColumnName(toDeviceTableColumn(column));
    }

    /* 
     * Returns the class of the object in a visible column.
     * This needs to translate to the DeviceTableModel columns.
     */
    public Class getColumnClass(int column)
    {
        return super.getColumnClass(toDeviceTableColumn(column));
    }

    /* 
     * Returns the object in a visible column of the object.
     * This needs to translate to the DeviceTableModel column.
     */
    public Object getColumnAt(Object object, int column)
    {
        return super.getColumnAt(object, toDeviceTableColumn(column));
    }

	// Converts a visible column index to a parent (DeviceTableModel) column index
	public int toDeviceTableColumn(int column)
	{
		// Maps visible columns to parent columns: 0 to 0, 1 to 2, 2 to 3, 3 to 4 and 4 to 1, so
		// parent column 1 is reached only through TALP_COLUMN_DEVICE.
		switch (column) {
			case TALP_COLUMN_NAME:
				return 0;
			case TALP_COLUMN_STATUS:
				return 2;
			case TALP_COLUMN_MANAGEMENT_TYPE:
				return 3;
			case TALP_COLUMN_COMMENT:
				return 4;
			case TALP_COLUMN_DEVICE:
				return 1;
			default:
                if (Trace.isTracing(79)) Trace.println(79, "TALPStorageArrayTableModel toDeviceTableColumn received invalid column " + column);
		}
		// An unknown index traces and falls back to parent column 0, the name, instead of
		// throwing.
		return 0;
	}
}
