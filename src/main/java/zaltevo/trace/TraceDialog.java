package zaltevo.trace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TraceDialog extends JDialog
{
	Trace m_Trace = Trace.getTrace();
	TraceConfiguration m_TraceConfig = null;

	// <startGUIFieldDeclarations>
	JRadioButton m_RadioButtonOn = null;
	JRadioButton m_RadioButtonOff = null;
	JRadioButton m_RadioButtonConsole = null;
	JRadioButton m_RadioButtonFile = null;
	JScrollPane m_ScrollPane = null;
	JList m_ComponentList = null;
	JTextField m_TextFieldFileName = null;
	JButton m_ButtonBrowse = null;
	JButton m_ButtonOK = null;
	JButton m_ButtonCancel = null;
	// </startGUIFieldDeclarations>

	TraceComponent m_SortedComponents[] = null;
	boolean m_ComponentsAdjusted = false;
	SymItem m_SymItem;
	SymAction m_SymAction;

	//to display current free memory in the VM.
	JLabel m_FreeVMMemory     = new JLabel();
	JLabel m_TotalSystemMemoryUsed = new JLabel();

	UpdateLabels m_UpdateThread = new UpdateLabels(this);
	
	public TraceDialog(Window window)
	{
		super(window);
		SymWindow aSymWindow = new SymWindow( this );
		
		// Modal, so setVisible(true) blocks the caller until the dialog closes.
		super.setModal(true);
		
		//register a window listener for this component
		this.addWindowListener(aSymWindow);
		
		//allocate a new item listener.
		m_SymItem = new SymItem();
		m_SymAction = new SymAction();

		//register the escape key stroke .. so the user can quickly close the component.
		this.getRootPane().registerKeyboardAction(
		                     new EscapeListener(), 
		                     KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false),
			                    JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		// The dialog edits this configuration object directly; the On/Off listener and the Enter
		// action on the file field change it before OK is pressed, and Cancel does not undo those
		// changes.
		m_TraceConfig = m_Trace.getCurrentSettings();
		
		// Set the content area layout. Use Border layout here.
		getContentPane().setLayout(new BorderLayout());
		setVisible(false);
		setResizable(true);
		setTitle("Trace Facility");

		buildUpperPanel();
		buildOutputPanel();
		buildButtonPanel();
		
		// Sized to the content pane's preferred size; addNotify later grows it by the frame
		// insets.
		setSize(getContentPane().getPreferredSize());

		// Runs after all three panels exist, because it enables or disables controls created in
		// them.
		this.setTracingEnabled(m_TraceConfig.getGlobalTracing());
		// The polling thread starts here and is stopped only by dispose; a dialog that is never
		// disposed leaves it running.
		m_UpdateThread.start();
	}

	// This constructor allows the calling class to set the title of the trace dialog.
	public TraceDialog(Window window, String name, boolean modal)
	{
		this(window);
		this.setTitle(name);
		this.setModal(modal);
	}
	
	// Override dispose to end the update thread
	public void dispose()
	{
		JComponent c = this.getRootPane();
		if ( c != null )
		{
			// unregister the keyboard action
			c.unregisterKeyboardAction( 
							KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false ) );
		}
		
		// Interrupting wakes the sleep in UpdateLabels.run, which ends the loop; a refresh already
		// queued on the event thread may still run once after this.
		// An owned dialog is disposed again with its owner, after the thread has ended.
		if (m_UpdateThread != null)
		{
			m_UpdateThread.interrupt();
			m_UpdateThread = null;
		}
		
		super.dispose();
	}
	
	private void buildUpperPanel()
	{
		// Create a layout for the upper panel and add it to the north of the main
		// dialog panel
		GridBagConstraints constraints = null;
		GridBagLayout gridBagLayout = new GridBagLayout();
		JPanel upperPanel = new JPanel( gridBagLayout );
		this.getContentPane().add( "North", upperPanel );
		
		// Add a trace button group with a title in the upper left corner
		
		JPanel buttonPanel = new JPanel( new GridLayout(2, 1) );
		buttonPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Tracing"));
		buttonPanel.setPreferredSize( new Dimension( 144, 84 ) );
		upperPanel.add( buttonPanel );
		
		// Set the constraints on the button group in the upper left corner and
		// don't let it resize.
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets( 12, 12, 5, 12 );
		gridBagLayout.setConstraints( buttonPanel, constraints );
		
		// Add the on button to the button group in the upper left corner
		
		m_RadioButtonOn = new JRadioButton( "On", m_TraceConfig.getGlobalTracing() );
		m_RadioButtonOn.setBounds(8, 24, 48, 24);
		m_RadioButtonOn.addItemListener( m_SymItem );
		buttonPanel.add( m_RadioButtonOn );

		// Add the off button to the button group in the upper left corner
		
		m_RadioButtonOff = new JRadioButton( "Off", !(m_TraceConfig.getGlobalTracing()) );
		m_RadioButtonOff.setBounds(8, 48, 48, 24);
		buttonPanel.add( m_RadioButtonOff );
		
		// Add the on and off button to both the button group and the button panel so
		// that on and off are treated as an exclusive pair
		
		ButtonGroup buttons = new ButtonGroup();
		buttons.add( m_RadioButtonOn );
		buttons.add( m_RadioButtonOff );
		
		// Fills the labels once so they show values before the first two-second refresh.
		setMemoryLabelContents();

		//add the memory constraints
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridheight = 1;
		constraints.insets = new Insets(10,12,5,9);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		
		upperPanel.add(m_FreeVMMemory,constraints);
		//set the memory chunks only with a single inset top of 1
		constraints.insets = new Insets(1,12,5,9);
		upperPanel.add(m_TotalSystemMemoryUsed,constraints);

		// Add a titled scroll pane containing all of the trace components in the upper
		// right corner.
		// Sort the components so that they will show up in the list in order
		m_SortedComponents = this.sortComponents( TraceConstants.TRACE_COMPONENTS );
		m_ComponentList = new JList<>( m_SortedComponents );
		m_ComponentList.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		m_ScrollPane = new JScrollPane( m_ComponentList );
		m_ScrollPane.setPreferredSize( new Dimension( 268, 268 ) );
		m_ScrollPane.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Components"));
		m_ScrollPane.setViewportBorder(new EtchedBorder(EtchedBorder.LOWERED));
		upperPanel.add( m_ScrollPane );
		
		// Set the constraints for the scroll pane
		
		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		// Spans three rows so the list sits beside the button panel and both memory labels.
		constraints.gridheight = 3;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 0;
		constraints.insets = new Insets( 12, 0, 5, 12 );
		gridBagLayout.setConstraints( m_ScrollPane, constraints );
		
		// Iterate over the components and select all of which are set to tracing
		
		int nNumOfSelected = 0;
		boolean[] bComponentsEnabled = m_TraceConfig.getComponentTracing();
		for ( int nIndex = 0; nIndex < bComponentsEnabled.length; nIndex++ )
		{
			if ( bComponentsEnabled[ nIndex ] )
			{
				nNumOfSelected++;
			}
		}
		
		// The count above sizes this array; it assumes every enabled flag belongs to a listed
		// component, or the writes below fall short of or overrun it.
		int nIntSelectedIndex[] = new int[ nNumOfSelected ];
		int nWriteIndex = 0;
		for ( int nReadIndex = 0; nReadIndex < m_SortedComponents.length; nReadIndex++ )
		{
			// getComponentTracing is indexed by component ID, not by list position, so the sorted
			// position is mapped back through getComponentID. Example: if the component with ID 3
			// sorts first and is enabled, index 0 is selected.
			if ( bComponentsEnabled[ m_SortedComponents[ nReadIndex ].getComponentID() ] )
			{
				nIntSelectedIndex[ nWriteIndex++ ] = nReadIndex;
			}
		}
		
		m_ComponentList.setSelectedIndices( nIntSelectedIndex );
	}

	private void buildOutputPanel()
	{
		GridBagConstraints constraints = null;
		
		// Create a layout for the output panel and add it to the center of the main
		// dialog panel
		FlowLayout layout = new FlowLayout( FlowLayout.LEFT, 12, 0 );
		JPanel outputPanel = new JPanel( layout );
		this.getContentPane().add( "Center", outputPanel );
		
		// Add a layout for for the area within the output panel
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		JPanel panel = new JPanel( gridBagLayout );
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Output"));
		outputPanel.add( panel );

		String fileName = m_TraceConfig.getTraceFile();
		// An empty file name means output goes to the console, so File starts selected only when a
		// name is stored.
		boolean selected = ("".equals(fileName)) ? false: true;
		
		// Add the console button and set it selected if there is no file name
		// specified
		
		m_RadioButtonConsole = new JRadioButton( "Console", !(selected) );
		panel.add( m_RadioButtonConsole );

		// Set the constraints for the console button in the left top corner
		
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets( 0, 0, 0, 0 );
		gridBagLayout.setConstraints( m_RadioButtonConsole, constraints );
		
		// Add a file button which says that all output should go to file. Add a 
		// text field path and file in which to insert the trace output.
		
		m_RadioButtonFile = new JRadioButton( "File", selected );
		m_RadioButtonFile.addItemListener( m_SymItem );
		panel.add( m_RadioButtonFile );

		// Set the constraints for the file button
		
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets( 0, 0, 0, 0 );
		gridBagLayout.setConstraints( m_RadioButtonFile, constraints );
		
		// Add the file and console button to the same output group
		
		ButtonGroup outputButtons = new ButtonGroup();
		outputButtons.add( m_RadioButtonConsole );
		outputButtons.add( m_RadioButtonFile );
		
		m_TextFieldFileName = new JTextField();
		m_TextFieldFileName.setEnabled( selected );
		m_TextFieldFileName.setText( fileName );
		m_TextFieldFileName.addActionListener( m_SymAction );
		m_TextFieldFileName.setPreferredSize( new Dimension( 408, 24 ) );
		panel.add( m_TextFieldFileName );

		// Set the constraints for the file path and name text field
		
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 100;
		constraints.weighty = 0;
		constraints.insets = new Insets( 0, 12, 0, 12 );
		gridBagLayout.setConstraints( m_TextFieldFileName, constraints );
		
		// Add a panel in which to right-align the browse button which will pop up the
		// choice of file name and path
		
		layout = new FlowLayout( FlowLayout.RIGHT, 20, 20 );
		JPanel trailPanel = new JPanel( layout );
		panel.add( trailPanel );
		
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets( 0, 0, 0, 0 );
		gridBagLayout.setConstraints( trailPanel, constraints );
		
		m_ButtonBrowse = new JButton();
		m_ButtonBrowse.setText( "Browse" );
		m_ButtonBrowse.setEnabled( selected );
		m_ButtonBrowse.addActionListener( m_SymAction );
		trailPanel.add( m_ButtonBrowse );
	}

   // This method sets the contents of the labels

   final void setMemoryLabelContents()
	{
	   Runtime r = Runtime.getRuntime();

      m_FreeVMMemory.setText("VM free memory: " + 
                             NumberFormat.getInstance().format(r.freeMemory()));

      m_TotalSystemMemoryUsed.setText("Total VM memory allocated from OS: " +
                                       NumberFormat.getInstance().format(r.totalMemory()));
	}
   private void buildButtonPanel()
	{
		FlowLayout layout = new FlowLayout( FlowLayout.CENTER, 20, 12 );
		JPanel buttonPanel = new JPanel( layout );
		this.getContentPane().add( "South", buttonPanel );

		m_ButtonOK = new JButton();
		m_ButtonOK.setText( "OK" );
		m_ButtonOK.addActionListener( m_SymAction );
		buttonPanel.add( m_ButtonOK );

		m_ButtonCancel = new JButton();
		m_ButtonCancel.setText( "Cancel" );
		m_ButtonCancel.addActionListener( m_SymAction );
		buttonPanel.add( m_ButtonCancel );
	}
	
	public void addNotify()
	{
		// Record the size of the window prior to calling parent's addNotify.
		Dimension size = getSize();
		
		super.addNotify();
		
		if ( m_ComponentsAdjusted )
			return;
		
		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height);
		Component components[] = getContentPane().getComponents();
		// Each child is shifted by the top-left insets; for example, with left 4 and top 23, a
		// child at (0,0) moves to (4,23).
		for ( int nIndex = 0; nIndex < components.length; nIndex++ )
		{
			Point p = components[ nIndex ].getLocation();
			p.translate( getInsets().left, getInsets().top );
			components[ nIndex ].setLocation( p );
		}
		
		m_ComponentsAdjusted = true;
	}
	
	void setTracingEnabled( boolean bEnabled )
	{
		m_ScrollPane.setEnabled( bEnabled );
		m_ComponentList.setEnabled( bEnabled );
		m_RadioButtonConsole.setEnabled( bEnabled );
		m_RadioButtonFile.setEnabled( bEnabled );
		
		// The file field and Browse are enabled only when tracing is on and File is selected.
		if ( bEnabled && m_RadioButtonFile.isSelected() )
		{
			m_TextFieldFileName.setEnabled( true );
			m_ButtonBrowse.setEnabled( true );
		}
		
		else
		{
			m_TextFieldFileName.setEnabled( false );
			m_ButtonBrowse.setEnabled( false );
		}
	}
	
	TraceComponent[] sortComponents( TraceComponent []unsortedComponents )
	{
		TraceComponent componentClone[] = null;
		
		componentClone = (TraceComponent[])unsortedComponents.clone();
		
		int nArrayLength = componentClone.length;
		// Bubble sort on a clone, so TraceConstants.TRACE_COMPONENTS keeps its original order; n-1
		// passes over n items always finish sorted, using compareTo order.
		for ( int nPass = 1; nPass < nArrayLength; nPass++ )
		{
			for ( int nIndex = 0; nIndex < nArrayLength - 1; nIndex++ )
			{
				if ( componentClone[ nIndex ].compareTo( componentClone[ nIndex + 1 ] ) > 0 )
				{
					// Interchange the two components since they were found to be out of order
					TraceComponent swappedComponent = componentClone[ nIndex ]; 
					componentClone[ nIndex ] = componentClone[ nIndex + 1 ]; 
					componentClone[ nIndex + 1 ] = swappedComponent; 
				}
			}
		}
		
		return componentClone;
	}
	
	void setConfiguration()
	{
		int nIndex;
		int nNumOfSelected = 0;
		
		for ( nIndex = 0; nIndex < m_SortedComponents.length; nIndex++ )
		{
			boolean bSet = m_ComponentList.isSelectedIndex( nIndex );
			
			// Component flags are written before validation; on an error return they are already
			// changed in m_TraceConfig but not applied.
			m_TraceConfig.setComponentTracing( m_SortedComponents[ nIndex ].getComponentID(), bSet );
			if ( bSet )
			{
				nNumOfSelected++;
			}
		}

		// Validation and the file name apply only while global tracing is on; with tracing off,
		// the configuration is applied without checks.
		if ( m_TraceConfig.getGlobalTracing() )
		{
			// The empty name selects console output.
			String fileName = "";

			if ( nNumOfSelected == 0 )
			{
				new TraceMessageBox( this, "Error", "At least one component must have tracing selected." ).setVisible( true );
				// Returns without closing the dialog so the user can correct the selection.
				return;
			}
			
			if ( m_RadioButtonFile.isSelected() )
			{
				fileName = m_TextFieldFileName.getText();
				if ( fileName.equals( "" ) )
				{
					new TraceMessageBox( this, "Error", "Filename is not specified." ).setVisible( true );
					return;
				}
			}
			
			m_TraceConfig.setTraceFile( fileName );
		}
		
		try
		{
			m_Trace.setTraceConfiguration( m_TraceConfig );
		}
		
		catch ( IOException ioException )
		{
			new TraceMessageBox( this, "Error", "I/O Error occurred: " + ioException.toString() ).setVisible( true );
		}
		
		// Closes through the same WINDOW_CLOSING path as Cancel, so SymWindow hides and disposes
		// the dialog; this also runs after an I/O error.
		dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
	}

	// This thread reports the current free memory in the VM.
	static class UpdateLabels extends Thread
	{  
	   final TraceDialog owner;
	   UpdateLabels(TraceDialog o)
	   {
	      super();
			owner = o;
	   }//UpdateLabels
	
	   public void run()
	   {
	      while(true)
	      {
	         try
	         {
	            //pause for two seconds
	            Thread.sleep(2000);
	         } 
	         catch (InterruptedException e)
	         { 
				   // The most probable cause of the interrupt was a dispose
					break;
	         }//catch
			
				// Set the contents of the memory usage labels safely in the E.D.T.
	         SwingUtilities.invokeLater(new MemoryLabelRefresher(this));
	      }//while
	   }//run
	}//UpdateLabels

	class SymItem implements ItemListener
	{
		public void itemStateChanged( ItemEvent e )
		{
			ItemSelectable itemSelectable = e.getItemSelectable();
			// Both selection and deselection events arrive, so Off takes effect when On is
			// deselected; Off itself has no listener.
			boolean bSelected = ( e.getStateChange() == ItemEvent.SELECTED ) ? true : false;

			if ( itemSelectable == m_RadioButtonOn )
			{
				m_TraceConfig.setGlobalTracing( bSelected );
				TraceDialog.this.setTracingEnabled( bSelected );
			}
		
			else if ( itemSelectable == m_RadioButtonFile )
			{
				// Disable the following controls if the file button is deselected
				
				m_ButtonBrowse.setEnabled( bSelected );
				m_TextFieldFileName.setEnabled( bSelected );
			}
		}
	}
	
	class SymAction implements ActionListener
	{
		public void actionPerformed( ActionEvent actionEvent )
		{
			Object object = actionEvent.getSource();

			if ( object == m_ButtonCancel )
			{
				TraceDialog.this.dispatchEvent( new WindowEvent( TraceDialog.this, WindowEvent.WINDOW_CLOSING ) );
			}
			
			else if ( object == m_TextFieldFileName )
			{
				// Enter stores the name immediately; OK reads the field again, so Browse results
				// need no separate store.
				m_TraceConfig.setTraceFile( m_TextFieldFileName.getText() );
				m_ButtonOK.requestFocus();
			}
			
			else if ( object == m_ButtonBrowse )
			{
				JFileChooser fileChooser = new JFileChooser();
				if ( fileChooser.showDialog( TraceDialog.this, "OK" ) == JFileChooser.APPROVE_OPTION )
				{
					File file = fileChooser.getSelectedFile();
					String fileName = file.getAbsolutePath();
					m_TextFieldFileName.setText( fileName );
					m_ButtonOK.requestFocus();
				}
			}
			
			else if ( object == m_ButtonOK )
			{
				TraceDialog.this.setConfiguration();
			}
		}
	}

	class EscapeListener implements ActionListener
	{
		public void actionPerformed( ActionEvent event )
		{
			TraceDialog.this.dispatchEvent( new WindowEvent( TraceDialog.this, WindowEvent.WINDOW_CLOSING ) );
		}
	}

	// Method called when the window closes.
	static class SymWindow extends WindowAdapter
	{
		private final TraceDialog owner;

		SymWindow(TraceDialog o)
		{
			owner = o;
		}

		public void windowClosing(WindowEvent event) 
		{
			// Only this dialog's own closing events are acted on.
			if ( event.getSource() == owner )
			{
				owner.setVisible( false );
				owner.dispose();
			}
		}
	}
}
