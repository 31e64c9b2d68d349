package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.v0914api00.shared.ParentModalDialog;
import zaltevo.v0914api00.shared.TextAreaNoFocus;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class displays the dialog with a list of hosts for setting storage array alerts.
 */
public class TALPSelectHostDialog extends ParentModalDialog
	implements ActionListener, ListSelectionListener
{
    // Use this to a value to initialize spaces inside grids
    private static final int NO_INSET         = 0;
    // Use this as a buffer size around components
    private static final int STANDARD_INSET   = 12;
    private static final int MINIMUM_WIDTH    = 300;
	private static final int MAXIMUM_HEIGHT   = 600;

    /**
     * Help topic for both the F1 key and the Help button; the same topic is used for alerts in
     * TALPSelectArrayDialog.
     */
    private static final String HELPTOPIC     = "talp_set_alertdestn";   // Unique id for help files


    Window m_Parent;							  // The parent of this dialog                         
    private DeviceModel m_DeviceModel;                // The device tree model                             
    EditMenuHandler m_EditMenuHandler;                // Handle editing alert properties
    private ToolsMenuHandler m_ToolsMenuHandler;      // Handle view commands
    private HelpBroker m_HelpBroker;                  // For the help displays
    private JList m_List;                             // The list of hosts                                 
    private Vector m_ListData;                        // The hosts to be added to the list
    DeviceNode m_SelectedNode;                  // The currently selected node
    private JButton m_ViewButton;                     // View selected array                               
    private JButton m_OKButton;                       // Edit selected array alerts                        
    private JButton m_CancelButton;                   // Close button                                      
    private JButton m_HelpButton;                     // Invoke the help


	/**
	 * Constructor
	 * @param parent The parent of this dialog
	 * @param deviceModel The model for the logical hierarchy
	 * @param toolsMenuHandler The handler for storage array commands
	 * @param editMenuHandler The handler for edit commands 
	 * @param helpBroker The broker for the online help
	 */
	public TALPSelectHostDialog(Window parent, DeviceModel deviceModel, 
        ToolsMenuHandler toolsMenuHandler, EditMenuHandler editMenuHandler, HelpBroker helpBroker) {

		super(parent);  // Dialog is modal to its parent
		Container contentPane = getContentPane();

		// Save the parameters
		m_Parent                    = parent;
		m_DeviceModel				= deviceModel;
		m_EditMenuHandler			= editMenuHandler;
		m_ToolsMenuHandler			= toolsMenuHandler;
        m_HelpBroker                = helpBroker;

        // Set the title
        setTitle(SalsaResource.getString("TITLE_SELECT_HOST"));

        // Setup the dialog
        contentPane.setLayout(new BorderLayout());
        // createMainPanel fills m_ListData and m_List, and those are read just below, so it must
        // run before the listener is added and the first row is selected.
        contentPane.add(createMainPanel(), BorderLayout.CENTER);
        contentPane.add(createButtonPanel(), BorderLayout.SOUTH);

        //Register a list selection listener, which determines whether
        // the view/OK button is enabled
        m_List.addListSelectionListener(this);

        // Select the first item in the list; if the list is empty then disable the OK/View button
        if (m_ListData.size() > 0)
            m_List.setSelectionInterval(0, 0);
        else {
            // Without hosts there is nothing to view or edit, so both buttons start disabled.
            m_ViewButton.setEnabled(false);
            m_OKButton.setEnabled(false);
        }

        // The dialog height depends on whether the dialog is larger than the maximum
        // allowed height
        setSize(Math.max(getPreferredSize().width + 40, MINIMUM_WIDTH),
            Math.min(getPreferredSize().height + STANDARD_INSET, MAXIMUM_HEIGHT));

        // Register the help 
        if (m_HelpBroker != null) {
            m_HelpBroker.enableHelpKey(getRootPane(), HELPTOPIC, null);
            m_HelpBroker.enableHelpOnButton(m_HelpButton, HELPTOPIC, null);
        }

	}


    // Implements ActionListener
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == m_CancelButton) {
            // Close the  this dialog
            this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }

        else if (source == m_ViewButton)
            new TALPSelectArrayDialog(this,  TALPSelectArrayDialog.FUNCTION_VIEW, m_DeviceModel,
            m_SelectedNode, m_ToolsMenuHandler, m_EditMenuHandler, m_HelpBroker).setVisible(true);

        else if (source == m_OKButton) {
            // The OK button is enabled only while exactly one host is selected, so m_SelectedNode
            // is not null here.
            m_EditMenuHandler.editDestAlerts(m_SelectedNode.getDomainNode(), m_Parent);
            this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     *  Implement ListSelectionListener; changes the state of the View and OK
     *  buttons based on whether a single host was selected
     */
    public void valueChanged(ListSelectionEvent e)
    {
        JList list = (JList)e.getSource();
        // The selection is read before the adjusting check, but state changes only once adjusting
        // has ended.
        Object selections[] = list.getSelectedValues();

        // Ignore the event while the value is still changing
        if (e.getValueIsAdjusting())
            return;

        // Enable the buttons only if one item is selected
        if (selections.length == 1) {
            // m_SelectedNode tracks the single selection; the double click handler and OK rely on
            // it being null whenever the buttons are disabled.
            m_SelectedNode = (DeviceNode)selections[0];
            m_ViewButton.setEnabled(true);
            m_OKButton.setEnabled(true);
        }
        else {
            m_SelectedNode = null;
            m_ViewButton.setEnabled(false);
            m_OKButton.setEnabled(false);
        }
    } 
	

        /************** Private ***********************/

    /**
     * Create the main panel for the dialog.
     */
    private JPanel createMainPanel()
    {
		// Create the panel border
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(STANDARD_INSET, STANDARD_INSET,
            NO_INSET, STANDARD_INSET));

        // Create the main panel top text area
        JComponent textArea = new TextAreaNoFocus(SalsaResource.getString("TEXT_SELECT_HOST"));
        textArea.setBackground(mainPanel.getBackground());
        textArea.setBorder(BorderFactory.createEmptyBorder(NO_INSET, NO_INSET, STANDARD_INSET, 
            NO_INSET));
        mainPanel.add(textArea, BorderLayout.NORTH);

        // Build the list data
        buildListData();

        // Build the list and the list label
        m_List = new JList(m_ListData);
        m_List.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_List.setCellRenderer(new ServerNodeListCellRenderer(this));

        //Add a mouse listener so that on double click we go ahead and
        // perform the action
        m_List.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                // Get a double click on a selected host
                if (e.getClickCount() == 2 && m_SelectedNode != null) {
                    m_EditMenuHandler.editDestAlerts(m_SelectedNode.getDomainNode(), m_Parent);
                    TALPSelectHostDialog.this.dispatchEvent(new WindowEvent(
                        TALPSelectHostDialog.this, WindowEvent.WINDOW_CLOSING));
                }
            }
        });	
 

        // Place the list in a scroll pane so it looks nice
        JScrollPane listScroller = new JScrollPane(m_List);

        // Build the label for the list
        JLabel listLabel = new JLabel(SalsaResource.getString("HOST"));
        listLabel.setDisplayedMnemonic(SalsaResource.getChar("HOST_MNEMONIC"));
        listLabel.setLabelFor(m_List);

        // Add the list and label to the main panel
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(listLabel, BorderLayout.NORTH);
        topPanel.add(listScroller, BorderLayout.CENTER);
        mainPanel.add(topPanel, BorderLayout.CENTER);

        return mainPanel;
    }


    /**
     *  Walk the device tree from its root and add each host node
     * to the vector used to initialize the main list
     */
    private void buildListData()
    {
        DeviceNode rootNode = (DeviceNode)m_DeviceModel.getDeviceTreeModel().getRoot();
        Enumeration bfs = rootNode.breadthFirstEnumeration();
        m_ListData = new Vector();
        while (bfs.hasMoreElements()) {
            DeviceNode node = (DeviceNode)bfs.nextElement();
            // Only nodes of type 1 are listed; the breadth-first walk lists them in tree level
            // order, starting from the root.
            if (node.getType() == 1)
                m_ListData.add(node);
        }
    }


    /**
     * Create the buttons panel for the dialog.
     */
    private JPanel createButtonPanel()
    {
		// Build the button panel container
        JPanel panel = new JPanel();
        FlowLayout flowLayout = new FlowLayout(FlowLayout.CENTER, 
            STANDARD_INSET, STANDARD_INSET);
        panel.setLayout(flowLayout);

        // View button
        m_ViewButton = new JButton();
        m_ViewButton.setText(SalsaResource.getString("VIEW"));
        m_ViewButton.setMnemonic(SalsaResource.getChar("VIEW_MNEMONIC"));
        m_ViewButton.addActionListener(this);
        panel.add(m_ViewButton);

        // OK and Cancel Buttons
        m_OKButton = new JButton();
        m_OKButton.setText(SalsaResource.getString("BUTTON_OK"));
        m_OKButton.addActionListener(this);
        panel.add(m_OKButton);

        m_CancelButton = new JButton();
        m_CancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
        m_CancelButton.addActionListener(this);
        panel.add(m_CancelButton);

        // Help Button
        m_HelpButton = new JButton();
        m_HelpButton.setText(SalsaResource.getString("BUTTON_HELP"));
        m_HelpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
        panel.add(m_HelpButton);        

        // Default Button
        getRootPane().setDefaultButton(m_OKButton);

		return panel;
	}


    // ******************** PRIVATE CLASSES ******************************

    /**
     * This class constructs a list entry consisting of the host name and 
     * the IP addresses.
     */ 
    private static class ServerNodeListCellRenderer extends DefaultListCellRenderer
    {
        private final TALPSelectHostDialog dialog;

        private ServerNodeListCellRenderer(final TALPSelectHostDialog dialog) {
            super();
            this.dialog = dialog;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, 
            boolean isSelected, boolean cellHasFocus)
        {
            StringBuffer addrStr = new StringBuffer();
            // The superclass call sets colours and selection state first; setText then replaces
            // the text it put in.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            DomainNode node = ((DeviceNode)value).getDomainNode();
            // getNodeInfo is cast to an InetAddress array here; when it is null only the host name
            // is shown.
            InetAddress addrArray[] = (InetAddress[])node.getNodeInfo();
            if (addrArray != null) 
            {
                Object fmtString[] = new Object[2];
                fmtString[0] = node.getName();

                // Addresses are joined with the separator placed between entries only, so a, b, c
                // becomes a, sep, b, sep, c.
                for (int i = 0; i < addrArray.length; i++) {
                    addrStr.append(addrArray[i].getHostAddress());
                    if (i != (addrArray.length - 1))
                        addrStr.append(SalsaResource.getString("INET_ADDRESS_LIST_SEPARATOR"));
                }
                fmtString[1] = addrStr.toString();
                // The format receives argument 0 as the name and argument 1 as the joined address
                // list.
                setText(MessageFormat.format(SalsaResource.getString("INET_ADDRESS_FORMAT"), fmtString));
            }
            else
                setText(node.getName());

            return this;
        }
    }

}
