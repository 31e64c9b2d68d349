package zaltevo.dmv;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the text cells of the Partially Managed Devices table (host, array and
 * controller) as plain labels.
 */
public class IncompletePathTableCellRenderer extends DefaultTableCellRenderer
{
    public IncompletePathTableCellRenderer()
    {
        super();
    }
}
