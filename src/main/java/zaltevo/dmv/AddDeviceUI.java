/*
 * Runs a modal dialog that adds a device by address, either as one or two storage controllers
 * (out-of-band) or as one host agent (in-band). actionPerformed reads the enabled fields and asks
 * an AddDevice instance to discover each address. AddDevice reports back through updateStatus,
 * which turns each result code and node type into a state on that device's StatusLabel.
 * checkStatus then reads the labels together and shows an error, offers a fallback dialog, starts
 * a merge or reports success. The order is discovery, then FOUND, then MERGING via
 * mergeDiscoveredNodes, then MERGED, then successAndReset.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.ParentModalDialog;
import zaltevo.v0914api00.shared.QuickHelpButton;
import zaltevo.v0914api00.shared.TextAreaNoFocus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The dialog is its own listener for every button and text field, and the callback target of the
 * AddDevice it creates. As a result, all UI events arrive in actionPerformed and all discovery and
 * merge results arrive in updateStatus.
 */
public class AddDeviceUI extends ParentModalDialog implements ActionListener, AddDevice.UpdateInterface
{
	/**
	 * These device ids are passed to discoverDevice and mergeDiscoveredNodes and come back as
	 * whichController in updateStatus. Each id picks the matching text field and StatusLabel, so
	 * the three values must stay in step with the switches in updateStatus and checkStatus.
	 */
	private static final int CONTROLLER_A = 0;
	private static final int CONTROLLER_B = 1;
	private static final int AGENT = 2;
	
    /**
     * The selection state of this button is the single test for out-of-band versus in-band in
     * actionPerformed, setButtonsEnabled and successAndReset. It is selected by default.
     */
    JRadioButton      m_OutButton         = new JRadioButton();
    private JRadioButton      m_InButton          = new JRadioButton();
    private JLabel            m_ControllerALabel  = new JLabel();
    JTextField        m_ControllerAIP     = new JTextField(20);
    JLabel            m_ControllerBLabel  = new JLabel();
    JTextField        m_ControllerBIP     = new JTextField(20);
    JTextField        m_AgentIP           = new JTextField(20);
    private JButton           m_AddButton         = new JButton();
    private JButton           m_CancelButton      = new JButton();
    private JLabel            m_AgentLabel        = new JLabel();
    /**
     * Each label gets its device id so that trace output and toString can tell the three labels
     * apart.
     */
    StatusLabel       m_ControllerAStatus = new StatusLabel(this, CONTROLLER_A);
    StatusLabel       m_ControllerBStatus = new StatusLabel(this, CONTROLLER_B);
    StatusLabel       m_AgentStatus       = new StatusLabel(this, AGENT);
    /**
     * Recomputed on every Add from whether the controller B field holds text. checkStatus uses it
     * to decide whether A's result alone finishes the add or must wait for B.
     */
    private boolean           m_DualControllerAdd = false;
    /**
     * Once true, updateStatus drops every later discovery or merge report. This class never clears
     * it again.
     */
    boolean     	  m_Cancelled 		  = false;
    /**
     * This class only reads this flag, in checkStatus. There, a single MERGED controller counts as
     * a finished dual add.
     */
    boolean 		  m_AddPartiallyManaged = false;
    /**
     * Created in the constructor with this dialog as its UpdateInterface, so its results flow into
     * updateStatus.
     */
    AddDevice         m_AddDevice;
    
    private HelpBroker        m_HelpBroker;  

    /**
     * Creates a new AddDeviceUI.
     */
    public AddDeviceUI( Window parent, HelpBroker hb, NodeProvider provider )
    {
        super(parent);

        
        JPanel              panel = new JPanel();
        TextAreaNoFocus        mDescriptionIndication = new TextAreaNoFocus();
        TextAreaNoFocus        mNoteIndication = new TextAreaNoFocus();
        ButtonGroup         g = new ButtonGroup();
        
        JPanel				ButtonPanel = new JPanel();
        JButton             HelpButton = new JButton();
        
        QuickHelpButton     mQuickHelpButton;
        QuickHelpButton     mQuickHelpButton2;
        
        
        this.setTitle(SalsaResource.getString("TITLE_ADD_DEVICE_DIALOG"));
        
        // AddDevice receives the dialog before the widgets are built. Only the discovery and merge
        // calls made later from actionPerformed and checkStatus use it.
        m_AddDevice = new AddDevice( this, provider );
        
        // Setup the button group for the two radio buttons to make them mutually exclusive for selection.
        g.add( m_OutButton );
        g.add( m_InButton );
        // Out-of-band is the starting mode. This matches the agent field being disabled at the end
        // of the constructor.
        m_OutButton.setSelected( true);
        
        m_OutButton.addActionListener( this );
        m_InButton.addActionListener( this );
        m_AddButton.addActionListener( this );
        m_CancelButton.addActionListener( this );
        // The text fields share this listener, so pressing Enter in any of them reaches the
        // JTextField branch of actionPerformed and starts an add just like the Add button.
        m_ControllerAIP.addActionListener( this );
        m_ControllerBIP.addActionListener( this );
        m_AgentIP.addActionListener( this );
        m_HelpBroker = hb;
        
                
        // ***** Description at top of panel
        mDescriptionIndication.setText( SalsaResource.getString("ADD_DEVICE_DESCRIPTION") );
        // The description area is painted with the panel's background so it reads as plain text
        // rather than an input box.
        mDescriptionIndication.setBackground( panel.getBackground() );
        
        // Set the note text 
        mNoteIndication.setText( SalsaResource.getString( "ADD_DEVICE_NOTE" ) );
        mNoteIndication.setBackground( panel.getBackground() );

        // ***** Controller and Agent fields

        
        // Set the help and label for the Controller fields
        mQuickHelpButton = new QuickHelpButton( SalsaResource.getString("ADD_DEVICE_MANAGEMENT_TYPE_HELP"), "fa_mgmtconnections", m_HelpBroker );
        // The quick help button gets both the inline help text and a help topic id, which it can
        // open through the broker.
        mQuickHelpButton.setHorizontalAlignment( SwingConstants.LEFT );
        
        
        m_OutButton.setText( SalsaResource.getString("ADD_DEVICE_OUT_OF_BAND") );
        m_OutButton.setMnemonic( SalsaResource.getChar( "ADD_DEVICE_OUT_OF_BAND_MNEMONIC") );
        
        m_InButton.setText( SalsaResource.getString("ADD_DEVICE_IN_BAND") );
        m_InButton.setMnemonic( SalsaResource.getChar( "ADD_DEVICE_IN_BAND_MNEMONIC") );
        
        mQuickHelpButton2 = new QuickHelpButton( SalsaResource.getString("ADD_DEVICE_ETHERNET_HELP"), "fa_addctrl_multpl_ethport", m_HelpBroker );
        mQuickHelpButton2.setHorizontalAlignment( SwingConstants.LEFT );

        
        m_ControllerALabel.setText( SalsaResource.getString("ADD_DEVICE_CONTROLLER_A_LABEL") );
        m_ControllerALabel.setDisplayedMnemonic( SalsaResource.getChar( "ADD_DEVICE_CONTROLLER_A_MNEMONIC") );
        // setLabelFor makes the label's mnemonic move keyboard focus into the controller A field.
        // The B and agent labels do the same for their fields.
        m_ControllerALabel.setLabelFor( m_ControllerAIP );
        m_ControllerAStatus.setHorizontalAlignment( SwingConstants.LEFT );
        
        m_ControllerBLabel.setText( SalsaResource.getString("ADD_DEVICE_CONTROLLER_B_LABEL") );
        m_ControllerBLabel.setDisplayedMnemonic( SalsaResource.getChar( "ADD_DEVICE_CONTROLLER_B_MNEMONIC") );
        m_ControllerBLabel.setLabelFor( m_ControllerBIP );
        m_ControllerBStatus.setHorizontalAlignment( SwingConstants.LEFT );
        
        m_AgentLabel.setText( SalsaResource.getString("ADD_DEVICE_AGENT_LABEL") );
        m_AgentLabel.setDisplayedMnemonic( SalsaResource.getChar( "ADD_DEVICE_AGENT_MNEMONIC") );
        m_AgentLabel.setLabelFor( m_AgentIP );
        m_AgentStatus.setHorizontalAlignment( SwingConstants.LEFT );
        
        // Set the add button and its mnemonic
        m_AddButton.setText( SalsaResource.getString("ADD_DEVICE_ADD_BUTTON") );
        m_AddButton.setMnemonic( SalsaResource.getChar( "ADD_DEVICE_ADD_BUTTON_MNEMONIC") );
        m_CancelButton.setText( SalsaResource.getString("ADD_DEVICE_CANCEL_BUTTON") );
        
        // Set the help button and its mnemonic
        HelpButton.setText( SalsaResource.getString("ADD_DEVICE_HELP_BUTTON") );
        HelpButton.setMnemonic( SalsaResource.getChar( "ADD_DEVICE_HELP_BUTTON_MNEMONIC") );
        
        // A vertical BoxLayout places children by their alignmentX. Every child is set to
        // LEFT_ALIGNMENT below, which keeps the rows flush left; a child with a different value
        // would shift the others.
        panel.setLayout( new BoxLayout(panel, BoxLayout.Y_AXIS) );
        
        // ALIGN everything to the left
        mDescriptionIndication.setAlignmentX(JComponent.LEFT_ALIGNMENT );
        mNoteIndication.setAlignmentX(JComponent.LEFT_ALIGNMENT  );
        mQuickHelpButton.setAlignmentX(JComponent.LEFT_ALIGNMENT  );
        
        m_OutButton.setAlignmentX(JComponent.LEFT_ALIGNMENT  );
        mQuickHelpButton2.setAlignmentX(JComponent.LEFT_ALIGNMENT  );
        m_ControllerALabel.setAlignmentX(JComponent.LEFT_ALIGNMENT  );
        m_ControllerAIP.setAlignmentX(JComponent.LEFT_ALIGNMENT  );
        m_ControllerAStatus.setAlignmentX(JComponent.LEFT_ALIGNMENT  );
        m_ControllerBLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT  );
        m_ControllerBIP.setAlignmentX(JComponent.LEFT_ALIGNMENT   );
        m_ControllerBStatus.setAlignmentX( JComponent.LEFT_ALIGNMENT );
        
        m_InButton.setAlignmentX( JComponent.LEFT_ALIGNMENT );
        m_AgentLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT  );
        m_AgentIP.setAlignmentX(JComponent.LEFT_ALIGNMENT  );
        m_AgentStatus.setAlignmentX(JComponent.LEFT_ALIGNMENT  );
        
        ButtonPanel.setAlignmentX( JComponent.LEFT_ALIGNMENT );
        
        
        panel.add(mDescriptionIndication);
        // Six-pixel vertical struts separate the rows.
        panel.add( Box.createVerticalStrut(6) );
        
        panel.add(mQuickHelpButton);
        panel.add( Box.createVerticalStrut(6) );
        
        panel.add(m_OutButton);
        // The note and the second help button sit under the out-of-band radio button, indented 20
        // pixels by createIndentedPanel.
        panel.add( createIndentedPanel( mNoteIndication ));
        panel.add( createIndentedPanel( mQuickHelpButton2 ));
        panel.add( Box.createVerticalStrut(6) );
        
        panel.add( createIndentedPanel( m_ControllerALabel ) );
        panel.add( Box.createVerticalStrut(6) );
        
        // Each address field is paired with its status label on one row, so a result appears next
        // to the address it belongs to.
        panel.add( createStatusPanel( m_ControllerAIP, m_ControllerAStatus ) );
        panel.add( Box.createVerticalStrut(6) );
        
        panel.add( createIndentedPanel( m_ControllerBLabel ) );
        panel.add( Box.createVerticalStrut(6) );
        
        panel.add( createStatusPanel( m_ControllerBIP, m_ControllerBStatus ) );
        panel.add( Box.createVerticalStrut(6) );
        
        
        panel.add( m_InButton );
        panel.add( createIndentedPanel( m_AgentLabel ) );
        panel.add( Box.createVerticalStrut(6) );
        
        panel.add( createStatusPanel( m_AgentIP, m_AgentStatus ) );
        // The glue absorbs any extra height so the rows stay packed at the top.
        panel.add( Box.createVerticalGlue() );
        
        
        //add an empty border all around
        panel.setBorder( BorderFactory.createEmptyBorder(12,12,12,12) );
        
        // add the panel
        getContentPane().add(panel, BorderLayout.NORTH );
        
        // add the buttons
        ButtonPanel.add( m_AddButton );
        ButtonPanel.add( m_CancelButton );
        ButtonPanel.add( HelpButton );
        ButtonPanel.setBorder( BorderFactory.createEmptyBorder(12,12,12,12) );
        getContentPane().add( ButtonPanel, BorderLayout.SOUTH );

        // Register the dialog help on the help button and the root pane
        if( m_HelpBroker != null )
        {
        	// Help is only wired when a broker was supplied. With a null broker the Help button
        	// has no handler from this class.
        	m_HelpBroker.enableHelpOnButton(HelpButton, "add_device", null);
            m_HelpBroker.enableHelpKey(getRootPane(), "add_device", null);            
        }	
        
        //Default size for window.
        mDescriptionIndication.setSize(350, 85);
        mNoteIndication.setSize(275, 70);
        setSize( getPreferredSize() );

        // setInitialFocusTo is given the controller A field, which matches out-of-band being the
        // default mode.
        setInitialFocusTo (m_ControllerAIP);

        // Defaultly In Band is grayed out
        m_AgentLabel.setEnabled( false );
        m_AgentIP.setEnabled( false );
        
        // Defaultly the second controller is grayed out
        m_ControllerBLabel.setEnabled( false );        
        // Controller B starts disabled. setButtonsEnabled only enables it again while field A has
        // text.
        m_ControllerBIP.setEnabled( false );       
        
        // add the key listener
        m_ControllerAIP.addKeyListener( new ControllerBEnabler( this ) ); 
    }
    
    
    /**
     * Creates a JComponent for this panel.  This method can be modified for customization of the data panel.
     *
     * @param   component is a JComponent that will now hold the data.
     */
    private JComponent createIndentedPanel( final JComponent component )
    {
        // Builds a horizontal box of a 20-pixel strut, the component, then glue. The component is
        // indented and held at the left, and any extra width goes to the glue.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS) );
        panel.add( Box.createHorizontalStrut( 20 ) );
        panel.add( component );
        // The wrapper itself must be left-aligned because the outer vertical BoxLayout aligns this
        // panel, not the component inside it.
        panel.setAlignmentX( JComponent.LEFT_ALIGNMENT );
        panel.add( Box.createHorizontalGlue() );
        
        return panel;
    }
    
    
    
    /**
     * Creates a JComponent for this panel.  This method can be modified for customization of the data panel.
     *
     * @param   component is a JComponent that will now hold the data.
     */
    private JComponent createStatusPanel( final JComponent component, final JComponent compon2 )
    {
        // Same layout as createIndentedPanel, with the status label placed after the field.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS) );
        panel.add( Box.createHorizontalStrut( 20 ) );
        panel.add( component );
        
        // The 12-pixel gap is set as a border on the passed status label itself, not on the
        // wrapper. The label keeps this border wherever it is shown.
        compon2.setBorder( BorderFactory.createEmptyBorder(0,12,0,0) );
        panel.add( compon2 );
        panel.setAlignmentX( JComponent.LEFT_ALIGNMENT );
        panel.add( Box.createHorizontalGlue() );
        
        return panel;
    }

    
    /*************************************** actionPerformed ***************************************/
    public void actionPerformed( ActionEvent e )
    {
        // The event source decides the branch. Any JTextField counts as an Add request.
        Object          o = e.getSource();
        
        // All three labels are cleared before anything else, even for Cancel. Results from an
        // earlier attempt therefore disappear before new discovery sets CONNECTING.
        m_ControllerAStatus.setStatus(StatusLabel.NO_STATUS, null);
        m_ControllerBStatus.setStatus(StatusLabel.NO_STATUS, null);
        m_AgentStatus.setStatus(StatusLabel.NO_STATUS, null);
        
        // When the out of band button has been pressed
        if( o == m_OutButton )
        {
            m_AgentIP.setEnabled( false );
            // Clearing the agent text means nothing typed in in-band mode carries over if the user
            // switches back.
            m_AgentIP.setText( "" );
            m_AgentLabel.setEnabled( false );
            m_AgentStatus.setStatus(StatusLabel.NO_STATUS, null);
            
            m_ControllerALabel.setEnabled( true );
            m_ControllerAIP.setEnabled( true );
            // Just in case the user change the selection after the first add was rejected.
            m_ControllerBLabel.setEnabled( false );        
            m_ControllerBIP.setEnabled( false );
            // Focus moves to the first field of the newly selected mode.
            m_ControllerAIP.requestFocus();
        }
        
        // When the in band button has been selected
        else if( o == m_InButton )
        {
            m_ControllerALabel.setEnabled( false );
            m_ControllerAStatus.setStatus(StatusLabel.NO_STATUS, null);
            m_ControllerAIP.setEnabled( false );
            // Both controller fields are emptied. Switching back to out-of-band therefore starts
            // as a single-controller add until B is typed again.
            m_ControllerAIP.setText( "" );
            
            m_ControllerBLabel.setEnabled( false );
            m_ControllerBStatus.setStatus(StatusLabel.NO_STATUS, null);
            m_ControllerBIP.setEnabled( false );
            m_ControllerBIP.setText( "" );
            
            m_AgentIP.setEnabled( true );
            m_AgentLabel.setEnabled( true );            
            m_AgentIP.requestFocus();
            
        }
        
        // When the add button is pressed from actually pressing the button or hitting
        // enter after one of the text fields.
        else if ( (o == m_AddButton) || (o instanceof JTextField) )
        {
        	// The radio buttons, fields and Add button are disabled while discovery runs. Since
        	// the mode cannot change, successAndReset later reads the same radio selection.
        	// Nothing in this method re-enables them.
        	setButtonsEnabled( false );
       		
       		// Out of band add
       		if( m_OutButton.isSelected() )
       		{	
	            // Get the IP text and pass it off to be checked
	            m_ControllerAStatus.setStatus(StatusLabel.CONNECTING, null);
	            String IP = m_ControllerAIP.getText();
	            // Discovery for A starts even when field A is empty. updateStatus turns a
	            // connection failure on an empty field into ERROR_UNKNOWN_HOST rather than
	            // ERROR_CONNECTING.
	            m_AddDevice.discoverDevice(CONTROLLER_A, IP);
	
	            // If both of the fields contain IP addresses
	            if( m_ControllerBIP.getText().length() > 0 )
	            {
	                // Set it to be a dual controller add
	                m_DualControllerAdd = true;
	                m_ControllerBStatus.setStatus(StatusLabel.CONNECTING, null);
	                IP = m_ControllerBIP.getText();
	                m_AddDevice.discoverDevice(CONTROLLER_B, IP);
	            }
	            
	            // otherwise it is single controller add
	            else
	            {
	                m_DualControllerAdd = false;
	            }
       		}
       		
       		// In band
            else
            {
            	m_AgentStatus.setStatus(StatusLabel.CONNECTING, null);
            	String IP = m_AgentIP.getText();
            	// In-band mode discovers only the agent address, under the AGENT id.
            	m_AddDevice.discoverDevice(AGENT, IP);	
           	}
        }
        
        else if( o == m_CancelButton )
        {
            // The flag is set before the close event so that any results still arriving are
            // dropped by updateStatus.
            m_Cancelled = true;
            // Dispatching WINDOW_CLOSING closes the dialog the same way the window's close button
            // does, so any window listeners still run.
            dispatchEvent( new WindowEvent(this, WindowEvent.WINDOW_CLOSING) );
        }
    }
    
    
    /*************************************** updateStatus ***************************************/
    /**
    	Implementation of AddDevice.UpdateInterface
     */
    public void updateStatus(int whichController, int updateStatus, DomainNode[] nodes)
    {
    	// nodeType stays -1 when no first node is reported. A code-1 result with no nodes
    	// therefore fails the node-type tests and shows the not-a-controller or not-an-agent
    	// error.
    	int nodeType = -1;
    	// Reports that arrive after Cancel are ignored entirely, with no label change and no
    	// dialogs.
    	if( m_Cancelled )
    		return;
    	
    	// Only the first node's type is examined. Any further nodes are just stored on the label.
    	if (nodes != null && nodes.length > 0 && nodes[0] != null)
    		nodeType = nodes[0].getNodeType();
    	
    	StatusLabel statusLabel;
    	JTextField field;
    	
    	// Get the correct controller status and update the UI.
    	switch( whichController )
    	{
    		// The device id selects both the label to update and the field whose text goes into
    		// error messages.
    		case CONTROLLER_A:
    		   	statusLabel = m_ControllerAStatus;
    		    field = m_ControllerAIP;
    		    break;
			case CONTROLLER_B:
				statusLabel = m_ControllerBStatus;
			    field = m_ControllerBIP;
			    break;
    		case AGENT:
    		    statusLabel = m_AgentStatus;
    		    field = m_AgentIP;
    		    break;   
    		default:
    		    statusLabel = null;
    		    field = null;
    		    Trace.println(79, "updateStatus called with an invalid device id number.");
    	}	
    	switch( updateStatus )
    	{
    		// Code 0 only marks the label as CONNECTING, then falls through to checkStatus like
    		// the other codes.
    		case 0:
    		    statusLabel.setStatus(StatusLabel.CONNECTING, null);
    			break;
			case 1:
		        // Code 1 means a node came back, and its type decides FOUND or an error. Example:
		        // a CONTROLLER_A report with node type 7 becomes FOUND, while an AGENT report with
		        // type 2 becomes ERROR_NOT_SERVER.
		        if( (whichController == CONTROLLER_A) || (whichController == CONTROLLER_B) )
		        {
					// storage array node types
					if( (nodeType == 2) ||
					    (nodeType == 7) )
	       			 {
		        		// success
	       				statusLabel.setStatus(StatusLabel.FOUND, nodes);
	       			 }
	       			 else
	       			 {
	       			 	// error: not a controller
	       			 	statusLabel.setStatus(StatusLabel.ERROR_NOT_CONTROLLER, nodes);
	 		            // Returning skips checkStatus, so the wrong-type result starts no merge
	 		            // and no further dialog.
	 		            launchErrorBox( "ADD_DEVICE_ERROR_NOT_AN_ARRAY", field );
	 		            return;
	       			 } 
				}
		        else
		        {
       				// host agent node types
       				if ( (nodeType == 1) || 
       			         (nodeType == 9) )
		        	{
		        		statusLabel.setStatus(StatusLabel.FOUND, nodes);
		        	}
		        	else 
		        	{
			 		    // error: not an agent
			 		    statusLabel.setStatus(StatusLabel.ERROR_NOT_SERVER, nodes);
			            launchErrorBox( "ADD_DEVICE_ERROR_NOT_AN_AGENT", field );
			            return;
		        	}
		        }
				break;
    		case 2:
    			// Code 2 always becomes ERROR_UNKNOWN_HOST.
    			statusLabel.setStatus(StatusLabel.ERROR_UNKNOWN_HOST, nodes);
    			break;
    		case 3:
    			if (field.getText().length() > 0)
    				statusLabel.setStatus(StatusLabel.ERROR_CONNECTING, nodes);
    			else
    				statusLabel.setStatus(StatusLabel.ERROR_UNKNOWN_HOST, nodes);
    			break;
    		case 4:
    			// Cancel was disabled when the merge started in checkStatus. Codes 4, 5 and 6 each
    			// re-enable it because the merge is over.
    			setCancelEnabled(true);
    			statusLabel.setStatus(StatusLabel.MERGED, nodes);
    			break;
    		case 5:
    			setCancelEnabled(true);
    			// A merge failure returns without checkStatus, so the label change is the only
    			// feedback from this method.
    			statusLabel.setStatus(StatusLabel.ERROR_MERGING, null);
    			return;
    		case 6:
    			setCancelEnabled(true);
    			// Code 6 also marks MERGED but clears the nodes. checkStatus only calls
    			// successAndReset for MERGED, and that method does not read them.
    			statusLabel.setStatus(StatusLabel.MERGED, null);
    			break;
    		default:
                Trace.println(79, "updateStatus called with an invalid status number.");
    	}
    	// checkStatus reads the labels just updated. For a dual add, the other controller's label
    	// decides whether anything happens yet.
    	checkStatus(whichController);
    }
    
    
    /*************************************** setButtonsEnabled ***************************************/
    /**
     * enable/disable the various UI controls based on the in/out button state
     */
    final void setButtonsEnabled( boolean enable )
    {
        // The radio buttons follow the flag in both modes, so the mode cannot change while the
        // flag is false.
        m_OutButton.setEnabled( enable );
        m_InButton.setEnabled( enable );
        
    	// in band
        if( m_InButton.isSelected() )
        {
            // In-band mode keeps both controller rows disabled regardless of the flag. Only Add
            // and the agent row follow it.
            m_AddButton.setEnabled( enable );
            m_ControllerALabel.setEnabled(false);
            m_ControllerBLabel.setEnabled(false);
            m_AgentLabel.setEnabled(enable);
            m_ControllerAIP.setEnabled(false);
            m_ControllerBIP.setEnabled(false);
            m_AgentIP.setEnabled(enable);
        }
        // out of band
        else
        {
            m_AddButton.setEnabled( enable );
            m_ControllerALabel.setEnabled( enable );
            m_ControllerAIP.setEnabled( enable );
            // m_ControllerBLabel and m_ControllerBIP follow the other controls only
            //  once text has been entered for controller A.
            if (m_ControllerAIP.getText() != null && m_ControllerAIP.getText().length() > 0)
            {
                m_ControllerBLabel.setEnabled( enable );
                m_ControllerBIP.setEnabled( enable );
            }
            else
            {
                // Example: with field A empty and enable true, B still stays disabled, so B can
                // never be enabled ahead of A.
                m_ControllerBLabel.setEnabled( false );
                m_ControllerBIP.setEnabled( false );
            }

            // Out-of-band mode always keeps the agent row disabled.
            m_AgentLabel.setEnabled(false);
            m_AgentIP.setEnabled(false);
        }
    }
    
    
    /*************************************** setCancelEnabled ***************************************/
    /**
     * enable or disable the cancel button on the event dispatch thread.
     */
    final void setCancelEnabled( final boolean enable )
    {
    	// Swing components should only be changed on the event dispatch thread. From any other
    	// thread the change is queued and may happen after this method returns.
    	if (SwingUtilities.isEventDispatchThread())
            m_CancelButton.setEnabled(enable);	        	
        else
        {
            SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    m_CancelButton.setEnabled( enable );
                }
            } );
        }
    	    
    }
    
     
    
    /*************************************** checkControllers ***************************************/
    private boolean checkControllers()
    {
    	// check to see if these are controllers in the same array
        DomainNode controller1 = m_ControllerAStatus.mi_Nodes[0];
        // Called only when both labels are FOUND, so each holds the nodes from its code-1 report.
        // Only the first node of each is compared, and the cast to SADeviceNode below relies on
        // that node's type.
        DomainNode controller2 = m_ControllerBStatus.mi_Nodes[0];
        // Unequal nodes mean the two addresses reached different arrays. B is flagged, because A
        // is taken as the reference.
        if( !controller1.equals( controller2 ) )
        {
            m_ControllerBStatus.setStatus(StatusLabel.ERROR_DOES_NOT_MATCH, m_ControllerBStatus.mi_Nodes);
            launchErrorBox( "ADD_DEVICE_ERROR_NOT_SAME_ARRAY", m_ControllerBIP );
            return false;
        }
        
        // check to see if they specified two different controllers
        else if( ((SADeviceNode)controller1).getControllers()[0].equals( 
        		 ((SADeviceNode)controller2).getControllers()[0] ) )
        {
            // The first entry of each node's getControllers() matching means both addresses
            // reached the same controller, so a dual add would not cover two controllers.
            m_ControllerBStatus.setStatus(StatusLabel.ERROR_SAME_CONTROLLER, m_ControllerBStatus.mi_Nodes);
            launchErrorBox( "ADD_DEVICE_ERROR_SAME_CONTROLLER", m_ControllerBIP );                    
            return false;
        }
        return true;
    }
    
    
    /*************************************** checkSingleController ***************************************/
    private boolean checkSingleController()
    {
    	// check to see if there are two controllers in the array
        if( ((SADeviceNode)m_ControllerAStatus.mi_Nodes[0]).getControllers().length > 1 )
        {
            // The array reports more than one controller but only A was entered. B's label shows
            // the problem, and the user is offered the partial add for controller A, passed as
            // mi_Device with A's nodes.
            m_ControllerBStatus.setStatus(StatusLabel.ERROR_TWO_CONTROLLERS, null);
            launchAddAsPartiallyManaged( "ADD_DEVICE_ERROR_NEED_ALT_CONTROLLER", m_ControllerAStatus.mi_Device, m_ControllerAStatus.mi_Nodes );
            // Returning false stops checkStatus from merging. What follows is up to the
            // partial-add dialog.
            return false;
        }
        return true;
    }
    
    
    /*************************************** checkStatus ***************************************/
    private void checkStatus( int whichController )
    {	
    	switch( whichController )
    	{
	    	case CONTROLLER_A:
	    		// single controller add
	            if( !m_DualControllerAdd )
	            {
	            	// Single-controller path: at most one branch runs for A's latest state. Other
	            	// states such as CONNECTING or MERGING need no action.
	            	if( m_ControllerAStatus.getStatus() == StatusLabel.ERROR_CONNECTING)
	            	    launchAddAsUnidentifiedBox( "ADD_DEVICE_ERROR_CONNECTING" );
	            	else if( m_ControllerAStatus.getStatus() == StatusLabel.ERROR_UNKNOWN_HOST)
	            	    launchErrorBox( "ADD_DEVICE_ERROR_UNKNOWN_HOST", m_ControllerAIP );	            	
	            	else if( m_ControllerAStatus.getStatus() == StatusLabel.FOUND )
	            	{	
		                // A merge starts only when the array has one controller. The merge result
		                // returns through updateStatus codes 4 to 6 and re-enters checkStatus.
		                if( checkSingleController() )
		                {
		                	setCancelEnabled(false);
		                    // The label is set to MERGING before the merge call, so a quick MERGED
		                    // report cannot be overwritten by MERGING afterwards.
		                    m_ControllerAStatus.setStatus(StatusLabel.MERGING, m_ControllerAStatus.mi_Nodes);
		                    m_AddDevice.mergeDiscoveredNodes( CONTROLLER_A, m_ControllerAStatus.mi_Nodes );
		                }
		                // Returning here avoids the break and keeps the FOUND case from falling
		                // into the CONTROLLER_B checks.
		                return;
	            	}
	            	else if( m_ControllerAStatus.getStatus() == StatusLabel.MERGED )
	            	    successAndReset();
	            	// This break only runs for single-controller adds. In a dual add there is none
	            	// before the next case, so A's report is judged by the same combined chain as
	            	// B's.
	            	break;
	            }
	            // dual controller add: evaluated together with controller B
	    	case CONTROLLER_B:	    		
	            // Reached on every report in a dual add, so it acts only on combinations. Example:
	            // A is FOUND while B is still CONNECTING, and no branch matches, so the trace-only
	            // else runs until B's own report arrives.
	            if( (m_ControllerAStatus.getStatus() == StatusLabel.FOUND) &&
	            	(m_ControllerBStatus.getStatus() == StatusLabel.ERROR_CONNECTING) )
	            {
	                // One controller answered and the other could not be reached. The user may add
	                // the array through the controller that answered, with its id and nodes.
	                launchAddAsPartiallyManaged( "ADD_DEVICE_PARTIALLY_MANAGED_TEXT", CONTROLLER_A, m_ControllerAStatus.mi_Nodes );
	            }
	            else if( (m_ControllerBStatus.getStatus() == StatusLabel.FOUND) &&
	            		 (m_ControllerAStatus.getStatus() == StatusLabel.ERROR_CONNECTING) )
	            {
	            	launchAddAsPartiallyManaged( "ADD_DEVICE_PARTIALLY_MANAGED_TEXT", CONTROLLER_B, m_ControllerBStatus.mi_Nodes );
	            }
	            else if( (m_ControllerAStatus.getStatus() == StatusLabel.ERROR_CONNECTING) &&
	            	(m_ControllerBStatus.getStatus() == StatusLabel.ERROR_CONNECTING) )
	            {
	                // Both could not be reached, so the only offer is to add an unidentified
	                // device.
	                launchAddAsUnidentifiedBox( "ADD_DEVICE_ERROR_CONNECTING" );
	            }
	            else if( m_ControllerAStatus.getStatus() == StatusLabel.ERROR_UNKNOWN_HOST )
	            {
	                // A's unknown host is tested before B's, so when both are unknown only A's
	                // address appears in the warning.
	                launchErrorBox( "ADD_DEVICE_ERROR_UNKNOWN_HOST", m_ControllerAIP );
	            }
	            else if( m_ControllerBStatus.getStatus() == StatusLabel.ERROR_UNKNOWN_HOST )
	            {
	                launchErrorBox( "ADD_DEVICE_ERROR_UNKNOWN_HOST", m_ControllerBIP );
	            }
	            else if( (m_ControllerAStatus.getStatus() == StatusLabel.FOUND) &&
	            	(m_ControllerBStatus.getStatus() == StatusLabel.FOUND) )
	            {
	                // Both found: checkControllers must confirm one array with two different
	                // controllers before either merge starts.
	                if( checkControllers() )
	                {
	                	setCancelEnabled(false);
	                    m_ControllerAStatus.setStatus( StatusLabel.MERGING, m_ControllerAStatus.mi_Nodes );
	                    m_AddDevice.mergeDiscoveredNodes( CONTROLLER_A, m_ControllerAStatus.mi_Nodes );
	                    m_ControllerBStatus.setStatus( StatusLabel.MERGING, m_ControllerBStatus.mi_Nodes );
	                    // Each controller is merged separately and reports separately. The first
	                    // MERGED report, with the other label still MERGING, matches no branch.
	                    m_AddDevice.mergeDiscoveredNodes( CONTROLLER_B, m_ControllerBStatus.mi_Nodes );
	                }
	                return;
	            }
	            else if( (m_ControllerAStatus.getStatus() == StatusLabel.MERGED) &&
	            		 (m_ControllerBStatus.getStatus() == StatusLabel.MERGED) )
	            {
	                /**
	                 * The controllers check out, tell the user the add was successful.
	            	 */
	                successAndReset();
	            }
	            else if( m_AddPartiallyManaged && (m_ControllerAStatus.getStatus() == StatusLabel.MERGED ||
	            								   m_ControllerBStatus.getStatus() == StatusLabel.MERGED ) )
	            {
	                // With the partial flag set, one merged controller is enough, because the
	                // other was never going to merge.
	                successAndReset();
	            }
	            else
	            {
	                // The dump relies on StatusLabel.toString to show each label's device id and
	                // status.
	                if (Trace.isTracing(79))
	                {
	                    Trace.println(79, "Shouldn't reach this state!");
	                    Trace.println(79, "AddDeviceUI.checkStatus() called with device id: " + whichController);
	                    Trace.println(79, "m_AddPartiallyManaged=" + m_AddPartiallyManaged + ", " +
	                    							   "m_ControllerAStatus=" + m_ControllerAStatus + ", " +
	                    							   "m_ControllerBStatus=" + m_ControllerBStatus + ", " +
	                    							   "m_AgentStatus="       + m_AgentStatus);
	                }
	            }
	    		break;
	    	case AGENT:
	            // Agent was correct
	            if( m_AgentStatus.getStatus() == StatusLabel.FOUND )
	            {
                	// Cancel is disabled while the agent merge runs. The merge report re-enables
                	// it.
                	setCancelEnabled(false);
	                m_AgentStatus.setStatus(StatusLabel.MERGING, m_AgentStatus.mi_Nodes);
	                m_AddDevice.mergeDiscoveredNodes( AGENT, m_AgentStatus.mi_Nodes );
	            }
	            else if( m_AgentStatus.getStatus() == StatusLabel.ERROR_CONNECTING )
	                launchAddAsUnidentifiedBox( "ADD_DEVICE_ERROR_CONNECTING" );
	            else if( m_AgentStatus.getStatus() == StatusLabel.ERROR_UNKNOWN_HOST )
	                launchErrorBox( "ADD_DEVICE_ERROR_UNKNOWN_HOST", m_AgentIP );
	            else if( m_AgentStatus.getStatus() == StatusLabel.MERGED )
	            	successAndReset();
	    		break;
			default:
                // Any other device id only produces a trace line.
                Trace.println(79, "updateStatus called with an invalid device id number.");
	    }
    }
        
    
    /*************************************** launchErrorBox ***************************************/
    /**
     * This is the default error message.  Pass the proper error text, and the text of
     * the given field will be placed in the message.
     *
     * @param errorText is the type of error that occurred.
     */
    private void launchErrorBox( String errorText, final JTextField field )
    {
        // The key is looked up, then formatted with the field's current text as argument {0}.
        // Example: a pattern containing {0} shows the typed address such as 10.0.0.9.
        errorText = SalsaResource.getString( errorText ) ;
        String getText[] = new String[1];
        getText[0] = field.getText();
        
        // MessageFormat treats single quotes as escapes, so the resource text needs doubled
        // apostrophes to show one.
        errorText = MessageFormat.format( errorText, getText );
        
        MessageBox box = new MessageBox( this, SalsaResource.getString( "ADD_DEVICE_ERROR_TITLE" ), errorText, JOptionPane.WARNING_MESSAGE, 4, MessageBox.OK );                   
        
        // This listener receives the same field that was quoted in the message.
        box.addWindowListener( new RefocusFieldOnErrorClose( this, field ) );      
        
        box.setVisible( true );
    }
    
    
    
    /*************************************** launchAddAsUnidentifiedBox ***************************************/
    /**
     * The add was unsuccessful, but the user has the option of adding the device as an unidentified node.
     *
     * @param errorText is the type of error that occurred.
     */
    private void launchAddAsUnidentifiedBox( String errorText )
    {   
        // The text is shown as looked up, without MessageFormat, so no address is put into it.
        errorText = SalsaResource.getString( errorText );
        MessageBox box = new MessageBox( this, SalsaResource.getString( "ADD_DEVICE_ERROR_TITLE" ), errorText, JOptionPane.WARNING_MESSAGE, 8, MessageBox.YES );
        
        box.addWindowListener( new AddAsUnidentifiedOnClose( this, box ) );
        
        box.setVisible( true );
    }
    
    
    /*************************************** launchAddAsPartiallyManaged ***************************************/
    /**
     * the add was unsuccessful, but the user has the option of adding the device.
     *
     * @param errorText is the type of error that occurred.
     */
    private void launchAddAsPartiallyManaged( String errorText, final int whichController, final DomainNode nodes[] )
    {  
        errorText = SalsaResource.getString( errorText );
        // A help topic is attached to this box, unlike the plain error boxes.
        MessageBox box = new MessageBox( this, SalsaResource.getString( "ADD_DEVICE_PARTIALLY_MANAGED_TITLE" ), errorText, JOptionPane.WARNING_MESSAGE, 23, MessageBox.YES );
        box.setHelpID( m_HelpBroker, "add_device" );
        
        // The controller id and nodes are passed on to the close listener only. This method itself
        // does nothing more with them.
        box.addWindowListener( new MergePartiallyManagedOnClose( this, box, whichController, nodes ) );
        box.setVisible( true );
    }
    
    
    
    /*************************************** successAndReset ***************************************/
    /**
     * the add can be seen as successful.  Launch a message box and notify the user of the success.
     * On the window's closing event, reset the UserInterface.
     */
    private void successAndReset()
    {
    	// The two entries fill arguments {0} and {1} of the success text.
    	Object []path = new Object[2];
    	
    	// Out of band, set the success message accordingly.
    	if( m_OutButton.isSelected() )
    	{
	        path[0] = SalsaResource.getString( "ADD_DEVICE_STORAGE_ARRAY" );
	        path[1] = SalsaResource.getString( "ADD_DEVICE_SPECIFIC_STORAGE_ARRAY" );
    	}

    	// In band
    	else
    	{
	        path[0] = SalsaResource.getString( "ADD_DEVICE_HOST_AGENT" );
	        path[1] = SalsaResource.getString( "ADD_DEVICE_SPECIFIC_HOST_AGENT" );
    	}
    	
        String outputString = MessageFormat.format( SalsaResource.getString( "ADD_DEVICE_SUCCESS_TEXT" ), path );        
        MessageBox box = new MessageBox( this, SalsaResource.getString( "ADD_DEVICE_SUCCESS_TITLE" ), outputString, 3, 8, MessageBox.YES );
        
        // The dialog is reset from this box's close listener, not here.
        box.addWindowListener( new ResetAfterSuccessOnClose( this, box ) );
        
        box.setVisible( true );
    }
    
    
    /**************************************** StatusLabel ****************************************/
    /**
     Label which shows the status of one device in the AddDevice window.
     */
    static class StatusLabel extends JLabel
    {
    	/**
    	 * These are label states, separate from the raw result codes that updateStatus receives
    	 * and translates into them.
    	 */
    	static final int NO_STATUS        			= 0;
    	static final int CONNECTING       			= 1;
    	static final int FOUND			  			= 2;
    	static final int MERGING          			= 3;
    	static final int MERGED            			= 4;
    	static final int ERROR_CONNECTING 			= 5;
    	static final int ERROR_NOT_CONTROLLER		= 6;
    	static final int ERROR_NOT_SERVER         	= 7;
    	static final int ERROR_DOES_NOT_MATCH     	= 8;
    	static final int ERROR_SAME_CONTROLLER    	= 9;
    	static final int ERROR_TWO_CONTROLLERS		=10;
    	static final int ERROR_MERGING		        =11;
    	static final int ERROR_UNKNOWN_HOST         =12;
    	
    	
    	/**
    	 * Read through the synchronized getStatus, so a status written by setStatus from another
    	 * thread is visible at once, even before the label's text changes.
    	 */
    	int mi_Status;
    	private final AddDeviceUI owner;
    	/**
    	 * The same 150-pixel width and zero height are both minimum and preferred size, so the
    	 * label's requested size does not follow its text.
    	 */
    	private final Dimension mi_MinWidth;
    	public int mi_Device;
    	/**
    	 * Holds the nodes from the latest setStatus call, or null. checkControllers and
    	 * checkSingleController read element 0 only while the status is FOUND.
    	 */
    	public DomainNode[] mi_Nodes;

    	public StatusLabel(AddDeviceUI parentUI, int device)
    	{
    		super();
    		owner = parentUI;
    		mi_Status = NO_STATUS;
    		mi_MinWidth = new Dimension(150, 0);
    		mi_Nodes = null;
    		mi_Device = device;
    		setMinimumSize( mi_MinWidth );
    		setPreferredSize( mi_MinWidth );
    	}

    	/**
    	 * The status and nodes are stored together under the lock. The visible text is refreshed
    	 * later on the event dispatch thread, so this can be called from any thread.
    	 */
    	synchronized void setStatus( int status, DomainNode[] nodes )
    	{
    		mi_Status = status;
    		// Holds the array passed in, so passing null also drops nodes stored earlier.
    		mi_Nodes = nodes;
    		 
    		if( Trace.isTracing(35) )
	    		Trace.println(35, "StatusLabel.setStatus on Device: " + mi_Device + ", status: " + mi_Status + ", nodes: " + mi_Nodes );
    		
    		// Each call queues its own StatusLabelUpdater. Several quick calls queue several
    		// updates, in order.
    		SwingUtilities.invokeLater( new StatusLabelUpdater( this ) );
    	}
    	
    	/*************************************** getStatus ***************************************/
    	synchronized int getStatus()
    	{
    		return mi_Status;
    	}
    	
    	public String toString()
    	{
    		StringBuffer buf = new StringBuffer();
    		// Goes through getStatus so the status is read under the same lock as setStatus.
    		buf.append("StatusLabel::DeviceID: " + mi_Device + ", Status: " + getStatus() );
    		buf.append(", Nodes:");
    		buf.append(mi_Nodes);
    		return buf.toString();
    	}
    }
}
