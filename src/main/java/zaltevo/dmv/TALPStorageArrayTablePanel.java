package zaltevo.dmv;

import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.v0914api00.shared.SortEnabledJTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A UI panel which displays a labelled table of storage arrays.
 *
 */
 
public class TALPStorageArrayTablePanel extends JPanel {

	private static final int NO_INSET = 0;
    private static final int STANDARD_INSET = 12;

    private String m_LabelText;
    private char m_LabelMnemonic;
    private DeviceModel m_DeviceModel;
    private DeviceNode m_BaseNode;
    private SortEnabledJTable m_TALPStorageArrayTable;
    private TALPStorageArrayTableModel m_TALPStorageArrayTableModel;
    Window m_WindowToCloseOnEscape; // The window to close when the escape key is pressed
    
    /**
     * Constructor for TALPStorageArrayTablePanel
     * 
     * @param labelText the text for the table label.
     * @param labelMnemonic the mnemonic for the table label.
     * @param deviceModel the object from which the table is generated.
     * @param baseNode the base node.
     */
    public TALPStorageArrayTablePanel(String labelText, char labelMnemonic,
                                       DeviceModel deviceModel, DeviceNode baseNode)
    {
        m_LabelText = labelText;
        m_LabelMnemonic = labelMnemonic;
        m_DeviceModel = deviceModel;
        m_BaseNode = baseNode;

        setLayout(new BorderLayout());
        // The table must exist before the label is built, because setLabelFor needs it so that the
        // mnemonic moves focus to the table.
        createTALPStorageArrayTable();

        JLabel label = new JLabel(m_LabelText);

        label.setDisplayedMnemonic(m_LabelMnemonic);
        label.setLabelFor(m_TALPStorageArrayTable);
        label.setBorder(BorderFactory.createEmptyBorder(NO_INSET, NO_INSET,
                                                        STANDARD_INSET, NO_INSET));
        add(label, BorderLayout.NORTH);

        JScrollPane utlScrollPane = new JScrollPane(m_TALPStorageArrayTable);
        utlScrollPane.setOpaque(true);
        add(utlScrollPane, BorderLayout.CENTER);
    }

    /**
     * Dispose the table model
     */
    public void dispose()
    {
		// The model is created in the constructor, so this check only guards against dispose being
		// reached before construction finishes.
		if (m_TALPStorageArrayTableModel != null)
            m_TALPStorageArrayTableModel.dispose();
    }
    
	/**
     * Return the SA device node which is selected in the table
     *
     * @return SADeviceNode instance or null
     */
    protected SADeviceNode getSelectedSADeviceNode() {
        Object[] selectedObjects = m_TALPStorageArrayTable.getSelectedObjects();
        // Null is returned both for no selection and for more than one selected row. The table
        // uses single selection, so more than one is not expected.
        if (selectedObjects.length != 1)
            return null;

		// Find the selected device node
        DeviceNode deviceNode =
                (DeviceNode)m_TALPStorageArrayTableModel.getColumnAt(selectedObjects[0], 4);
        // Only nodes whose type is 2 are treated as storage array nodes here. Any other type gives
        // null rather than a failed cast.
        if (deviceNode.getType() != 2)
            return null;
        return (SADeviceNode) deviceNode.getDomainNode();
    }
    
    /**
     * Used to register the table with a list selection listener.
     *
     * @param listener the selection listener.
     */
    protected void addListSelectionListener(ListSelectionListener listener) {
        if (m_TALPStorageArrayTable != null) {
            // watch for selection changes
            m_TALPStorageArrayTable.getSelectionModel().addListSelectionListener(listener);
        }
    }
    
    /**
     * Register key listeners.
     *      ESCAPE - close the specified window
     */
    protected void addEscapeListener(Window windowToClose) {
        String escapeActionKey  = "escapeActionKey";
        m_WindowToCloseOnEscape = windowToClose;

        m_TALPStorageArrayTable.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), escapeActionKey);
        m_TALPStorageArrayTable.getActionMap().put(escapeActionKey, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    // A WINDOW_CLOSING event is dispatched rather than calling dispose, so the
                    // window's own closing listeners still run.
                    m_WindowToCloseOnEscape.dispatchEvent(new WindowEvent(m_WindowToCloseOnEscape, WindowEvent.WINDOW_CLOSING));
                }
        });
    }
    
    /**
     * Used to register the table with a mouse listener.
     *
     * @param listener the mouse listener.
     */
    protected void addTableMouseListener(MouseListener listener) {
        if (m_TALPStorageArrayTable != null) {
            // watch for mouse events
            m_TALPStorageArrayTable.addMouseListener(listener);
        }
    }
    
    /**
     * Return the count of rows in the table
     * 
     * @return the row count
     */
    protected int getRowCount() {
        return m_TALPStorageArrayTable.getRowCount();
    }

    /**
     * Return the count of selected rows in the table
     * 
     * @return the row count
     */
    protected int getSelectedRowCount() {
        return m_TALPStorageArrayTable.getSelectedObjects().length;
    }

    /**
     * Select the specified row in the table
     */
    protected void selectRow(int row) {
        // A row index at or beyond the row count is ignored, and no exception is thrown. A
        // negative index is not filtered here.
        if (getRowCount() > row)
            m_TALPStorageArrayTable.getSelectionModel().setSelectionInterval(row, row);
    }
    
	// Allow the table to be the focus traversable, therefore
    // being able to get into and out of the table using the
    // TAB and arrows keys.

    private void createTALPStorageArrayTable() {
        // Minimum preferred width for each column
        int[] maxStringTable = {
                125,
                150,
                325,
                100,
        };

        // The anonymous subclass makes the table focus traversable, so the user can move into and
        // out of it with the Tab and arrow keys.
        m_TALPStorageArrayTable =
                new SortEnabledJTable()
                {
                    public boolean isFocusTraversable()
                    {
                        return true;
                    }
                };

        // Register and change the default makeup for each column
        m_TALPStorageArrayTable.setDefaultRenderer(Integer.class, new DeviceTableStatusRenderer());
        m_TALPStorageArrayTable.setDefaultRenderer(DeviceNode.class, new DeviceTableDeviceNodeRenderer());
        m_TALPStorageArrayTable.setShowGrid(false);

        // Only the last column is resized when the table size changes
        m_TALPStorageArrayTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // We do not want any tool tips for the table
        m_TALPStorageArrayTable.setToolTipText(null);

        // Allow row selection of any of the columns, but only
        // one row can be selected at a time
        m_TALPStorageArrayTable.setRowSelectionAllowed(true);
        m_TALPStorageArrayTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Create the model for the table and set it
        m_TALPStorageArrayTableModel =
                        new TALPStorageArrayTableModel(m_DeviceModel, m_BaseNode);
        m_TALPStorageArrayTable.setModel(m_TALPStorageArrayTableModel);

        // Set the width for each column.  Use the preferred width so
        // once the table is displayed then the header contents can
        // be displayed as well.

        // First get the column model of the table header
        TableColumnModel cm =
                m_TALPStorageArrayTable.getTableHeader().getColumnModel();

        // Get the table's render for an object so we can get the
        // preferred width for each of the column headers
        TableCellRenderer headerRenderer =
                m_TALPStorageArrayTable.getDefaultRenderer(Object.class);

        // Now for each column, get the header width from renderer
        // and set the column's preferred width
        for (int i = 0; i < m_TALPStorageArrayTableModel.getColumnCount(); i++) {
            // The minimum-width array has four entries, so a model with more than four columns
            // would index past its end here.
            TableColumn column = cm.getColumn(i);
            Component c =
                    headerRenderer.getTableCellRendererComponent(
                            m_TALPStorageArrayTable,
                            column.getHeaderValue(),
                            false,
                            false,
                            0,
                            0
                        );
            int width = c.getPreferredSize().width;

            // If the header is narrower than the default width
            // then use the default width.
            width = ( width < maxStringTable[i] ? maxStringTable[i] : width );
            column.setPreferredWidth(width);
        }

        // Set the minimum preferred scrollable size
        m_TALPStorageArrayTable.setPreferredScrollableViewportSize(
                new Dimension(
                        m_TALPStorageArrayTable.getPreferredSize().width,
                        m_TALPStorageArrayTable.getPreferredSize().height + 48));
    }
}
