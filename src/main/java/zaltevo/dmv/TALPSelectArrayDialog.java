package zaltevo.dmv;

import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.ParentModalDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class displays a dialog with a list of storage arrays and hosts. The particular use of this
 * dialog varies by the value passed in m_Function.
 */
public class TALPSelectArrayDialog extends ParentModalDialog
	implements ActionListener, ListSelectionListener
{
	/**
	 * These values select the title, label, buttons, help topic and the action taken on OK; any
	 * other value builds a dialog with empty label text and no help.
	 */
	public static final int FUNCTION_MANAGE			= 1;
	public static final int FUNCTION_ALERTS			= 2;
	public static final int FUNCTION_VIEW			= 3;

    // Use this to a value to initialize spaces inside grids
    private static final int NO_INSET = 0;
    // Use this as a buffer size around components
    private static final int STANDARD_INSET = 12;
	/**
	 * Caps the dialog height in pixels; a long list scrolls instead of growing the dialog past
	 * this.
	 */
	private static final int MAXIMUM_HEIGHT = 600;	

	
	private int m_Function;          // Indicates the function to be run (manage, alerts or view)
	private TALPStorageArrayTablePanel m_StorageArrayPanel;	// A table containing the storage arrays or hosts				
	private Window m_Parent;                                // Parent dialog
	private DeviceModel m_DeviceModel;						// Reference to the DeviceModel tree object
	private DeviceNode m_DeviceNode;						// The logical node under which the arrays are added
	private EditMenuHandler m_EditMenuHandler;	
	private ToolsMenuHandler m_ToolsMenuHandler;
	private JButton m_LocateButton;							// Button
	private JButton m_OKButton      = null;                 // Buttons
	private JButton m_CancelButton  = null;
	private JButton m_CloseButton   = null;	
	private JButton m_HelpButton;							// Button to get help


	/**
	 * Constructor
	 * @param parent The parent of this dialog
	 * @param function The function to be run: FUNCTION_MANAGE, FUNCTION_ALERTS or FUNCTION_VIEW
	 * @param deviceModel The model for the logical hierarchy
	 * @param deviceNode The node for the storage array
	 * @param toolsMenuHandler The handler for storage array commands
	 * @param editMenuHandler The handler for edit commands 
	 * @param helpBroker The broker for the online help
	 */
	public TALPSelectArrayDialog(Window parent, int function, DeviceModel deviceModel, DeviceNode deviceNode,
		ToolsMenuHandler toolsMenuHandler, EditMenuHandler editMenuHandler, HelpBroker helpBroker) {

		// createMainPanel and createButtonPanel below read m_Function, m_DeviceModel and
		// m_DeviceNode, so the fields must be assigned before either panel is built.
		super(parent);  // Dialog is modal to its parent
		Container contentPane = getContentPane();

		// Save the parameters
		m_Parent					= parent;
		m_Function					= function;
		m_DeviceModel				= deviceModel;
		m_DeviceNode				= deviceNode;
		m_EditMenuHandler			= editMenuHandler;
		m_ToolsMenuHandler			= toolsMenuHandler;

        // The main panel must be built before anything touches m_StorageArrayPanel, since
        // createMainPanel is what assigns it.
        contentPane.setLayout(new BorderLayout());
        contentPane.add(createMainPanel(), BorderLayout.CENTER);
        contentPane.add(createButtonPanel(), BorderLayout.SOUTH);

        // Register for selection changes
        m_StorageArrayPanel.addListSelectionListener(this);

        // Select the first item in the list; if the list is empty then disable the OK and Locate buttons
        if (m_StorageArrayPanel.getRowCount() > 0)
            m_StorageArrayPanel.selectRow(0);
        else {
            // m_OKButton exists only for the manage and alerts functions, so it is null in view
            // mode and every use must be guarded; m_LocateButton is always created.
            if (m_OKButton != null)
                m_OKButton.setEnabled(false);
            m_LocateButton.setEnabled(false);
        }

        // The dialog height depends on whether the dialog is larger than the maximum
        // allowed height
        setSize(getPreferredSize().width, Math.min(getPreferredSize().height, MAXIMUM_HEIGHT));

        // Register help actions.
        // Each help topic is hardcoded based on the value of the m_Function parameter.
        String helpTopic;
        // Only manage and alerts have a help topic; view mode leaves helpTopic null and registers
        // no help, which matches the Help button being created only outside view mode.
        switch (m_Function) {
            case FUNCTION_MANAGE:
                helpTopic = "launch_SAM";
                break;
            case FUNCTION_ALERTS:
                helpTopic = "talp_set_alertdestn";
                break;
            default:
                helpTopic = null;
                break;

        }
        // m_HelpButton is null in view mode, so a help topic must never be added for FUNCTION_VIEW
        // unless a Help button is created for it too.
        if (helpBroker != null && helpTopic != null) {
            helpBroker.enableHelpKey(getRootPane(), helpTopic, null);
            helpBroker.enableHelpOnButton(m_HelpButton, helpTopic, null);
        }

	}

	/**
	 * Performs cleanup before disposing this object
	 */
	public void dispose()
	{
		// Dispose the storage array table panel
		if (m_StorageArrayPanel != null) {
			// The table panel is released first, before the window itself is disposed.
			m_StorageArrayPanel.dispose();
		}
		super.dispose();
	}

    // Implements ActionListener
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        // In view mode m_CancelButton is null and in other modes m_CloseButton is null, so one of
        // these comparisons is always against null and simply fails.
        if (source == m_CloseButton || source == m_CancelButton) {
            // Close the dialog
            this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
        else if (source == m_LocateButton) {
            // Send the selected device node to the tool menu handler to be located
            SADeviceNode saNode = m_StorageArrayPanel.getSelectedSADeviceNode();
            // A null node means nothing usable is selected, and the click is ignored.
            if (saNode != null)
                m_ToolsMenuHandler.locateDevice(saNode, this);
        }
        else if (source == m_OKButton){
            performOK();
        }
    }

    /**
     *  Implement ListSelectionListener; changes the state of the OK and Locate
     *  buttons based on whether a single row is selected
     */
    public void valueChanged(ListSelectionEvent e)
    {
        // Ignore the event while the value is still changing
        if (e.getValueIsAdjusting())
            return;

        // Zero or several selected rows disable both buttons, because locate and OK each act on
        // one device node.
        if (m_StorageArrayPanel.getSelectedRowCount() == 1) {
            if (m_OKButton != null)
                m_OKButton.setEnabled(true);
            m_LocateButton.setEnabled(true);
        }
        else {
            if (m_OKButton != null)
                m_OKButton.setEnabled(false);
            m_LocateButton.setEnabled(false);
        }

    }
	

        /************** Private ***********************/

    /**
     * Create the main panel for the dialog.
     */
    private JPanel createMainPanel()
    {
		String panelLabel = "";
		char mnemonic = '\u0020';

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(STANDARD_INSET, STANDARD_INSET, NO_INSET, STANDARD_INSET));

		// Build the panel label according to m_Function and set the title according to the function
		switch (m_Function) {

			case FUNCTION_MANAGE:
				// Select a storage array to Manage
				setTitle(SalsaResource.getString("TITLE_SELECT"));
				panelLabel = SalsaResource.getString("LABEL_MANAGE");
				mnemonic = SalsaResource.getChar("LABEL_MANAGE_MNEMONIC");
				break;
			case FUNCTION_ALERTS:
				// Select a storage array to set alerts
				setTitle(SalsaResource.getString("TITLE_SELECT"));
				panelLabel = SalsaResource.getString("LABEL_ALERTS");
				mnemonic = SalsaResource.getChar("LABEL_ALERTS_MNEMONIC");
				break;
			case FUNCTION_VIEW:
                // Select a storage array to view
                setTitle(SalsaResource.getString("TITLE_VIEW"));
				panelLabel = SalsaResource.getString("LABEL_SELECT");
				mnemonic = SalsaResource.getChar("LABEL_SELECT_MNEMONIC");
				break;
			default:
                // An unknown function only traces; the panel is still built, with an empty label
                // and a space mnemonic.
                if (Trace.isTracing(79)) Trace.println(79, "TALPSelectArrayDialog - invalid function " + m_Function);
		}
				
		// The panel label and mnemonic come from the function switch above, so the switch must run
		// first.
		m_StorageArrayPanel = new TALPStorageArrayTablePanel(panelLabel, mnemonic, m_DeviceModel, m_DeviceNode);
		
		// Add listener for escape key 
		m_StorageArrayPanel.addEscapeListener(this);


        //Add a mouse listener so that on double click we go ahead and
        // perform the manage
        m_StorageArrayPanel.addTableMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                // A double click acts like OK even in view mode, where no OK button exists.
                if (e.getClickCount() == 2) { //Get a double click
                    performOK();
                }
            }
        });	

        panel.add(m_StorageArrayPanel, BorderLayout.CENTER);
		
        return panel;
    }
	
    /**
     * Create the buttons panel for the dialog.
     */
    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel();
        FlowLayout flowLayout = new FlowLayout(FlowLayout.CENTER, 12, 12);
        panel.setLayout(flowLayout);

        // Locate button
        m_LocateButton = new JButton();
        m_LocateButton.setText(SalsaResource.getString("BUTTON_LOCATE"));
        m_LocateButton.setMnemonic(SalsaResource.getChar("BUTTON_LOCATE_MNEMONIC"));
        m_LocateButton.addActionListener(this);
        panel.add(m_LocateButton);

        // View mode shows Locate and Close only; other modes show Locate, OK, Cancel and Help.
        if (m_Function == FUNCTION_VIEW) {
            // only want a close button
            m_CloseButton = new JButton();
            m_CloseButton.setText(SalsaResource.getString("BUTTON_CLOSE"));
            m_CloseButton.setMnemonic(SalsaResource.getChar("BUTTON_CLOSE_MNEMONIC"));
            m_CloseButton.addActionListener(this);
            panel.add(m_CloseButton);
        }
        else {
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
        }

		return panel;
	}	


    // Perform the command for the selected array.  This is used by the OK button and also when the 
    // user double clicks on the table.
    final void performOK()
    {
        // Send the selected device node to the edit or tool menu handler
        SADeviceNode saNode = m_StorageArrayPanel.getSelectedSADeviceNode();
        if (saNode != null) {
            // Alerts go to the edit handler with the outer parent as owner; every other function,
            // view included, goes to manage with this dialog passed along.
            if (m_Function == FUNCTION_ALERTS) {
                m_EditMenuHandler.editDestAlerts(saNode, m_Parent);

            }
            else {
                m_ToolsMenuHandler.manageDevice(saNode, this, m_Parent);
            }
        }
    }
}
