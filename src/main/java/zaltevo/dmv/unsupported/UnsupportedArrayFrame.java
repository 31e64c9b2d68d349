package zaltevo.dmv.unsupported;

import zaltevo.dmv.SalsaResource;
import zaltevo.shared.ManagementApp;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.TextAreaNoFocus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * The window that is displayed when an operation is attempted on a degraded mode array.
 */
public class UnsupportedArrayFrame extends JFrame implements ManagementApp
{
	public static final int ID_OK = 1;
	public static final int ID_CANCEL = 2;

    private boolean m_IsRunning = true;
    
    /**
     * Reference to the StorageArrayFacade object, accessed via reflection
     */
	private Object m_StorageArrayFacade;
	
	/**
	 * Reference to the DownloadMainScreenDialog object
	 */
	private Object m_DownloadMainscreenDialog;

	/**
	 * Reference to the global/shared help broker, may be null
	 */
	private HelpBroker m_HelpBroker;

    /**
     * Package prefix prepended to the reflected class names. 
     */
    private String m_ManagementClassName = null;
    
    private String m_UserAssignedLabel = null;
    
    private static final String m_ReflectionMethodGetStorageArrayInfo = "getStorageArrayInfo";
    private static final String m_ReflectionMethodGetUserAssignedLabel = "getUserAssignedLabel";
    private static final String m_ReflectionMethodGetFwVersionString = "getFwVersionString";
    private static final String m_ReflectionMethodSetVisible = "setVisible";

    private static final String m_ReflectionStorageArrayFacadeClassName = "sam.jal.StorageArrayFacade";
    private static final String m_ReflectionStorageArrayInfoClassName = "sam.jal.StorageArrayInfo";
    private static final String m_ReflectionDownloadMainscreenDialogClassName = "sam.controllerdownload.DownloadMainScreenDialog";
    private static final String m_ReflectionWindowClassName = "java.awt.Window";
    private static final String m_ReflectionHelpBrokerClassName = "javax.help.HelpBroker";

	int m_Response = ID_CANCEL;
	
    GridBagLayout m_IconTextPanelLayout = new GridBagLayout();
    
	Insets m_IconLabelInsets = new Insets(15, 15,  0, 5);
    Insets m_LogoLabelInsets = new Insets(15, 15,  0, 5);
    Insets m_TextAreaInsets  = new Insets(15, 15, 0, 15);
    
    JPanel m_IconTextPanel;
    protected JLabel m_IconLabel;
    protected JLabel m_LogoLabel;
    JTextArea m_Text;
    JPanel     m_ButtonPanel;
    JButton    m_UpgradeButton;
    JButton    m_CancelButton;

	ButtonListener m_ButtonListener = new ButtonListener();
    DialogWindowListener m_DialogWindowListener;
    
    /**
     * Builds a dialog that informs the user of two things. First, the operation
     * they attempted is not allowed on a down-level controller. Second, the choices
     * available to them.
     * 
     * @param storageArrayBase   A StorageArrayFacade reference (sam.jal)
     * @param packageName        The package prefix of the reflected sam classes
     */
    public UnsupportedArrayFrame(Object storageArrayBase, String packageName)
    {
    	m_StorageArrayFacade = storageArrayBase;
    	m_ManagementClassName = packageName;
    	
    	m_HelpBroker = null;

    	String messageText = buildMessage();
    	setupUpgradeRequiredDialog(UnsupportedArrayResource.getString("UPGRADE_REQUIRED_DIALOG_TITLE"));
    	
		m_IconLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
		
		setTextAreaBounds(messageText);
		Icon ic = SalsaResource.getIcon(this.getClass(), "ICON_MINIMIZED_DMV_IMAGE");
		if (null != ic)
			setIconImage (((ImageIcon)ic).getImage());
    }
	
	/**
	 * Sets the location of this frame and makes it visible.
	 * 
	 * @param x  The x location of this frame.
	 * @param y  The y location of this frame.
	 */
	public void start(int x, int y) 
	{
		if (!isVisible()) {
			// set this window's location.
			setLocation(x, y);
			setVisible(true);
		}
	}

	/**
	 * Closes and disposes this frame.
	 * @see ManagementApp#stop()
	 */
	public void stop()
	{
		// fire-off a Window_CLOSING event.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		dispose();
	}

	/**
	 * Releases the listeners and references held by this frame, then disposes it.
	 */
	public void dispose()
	{
		this.removeWindowListener(m_DialogWindowListener);
		m_DialogWindowListener = null;
		
		if (m_UpgradeButton != null) {
			m_UpgradeButton.removeActionListener(m_ButtonListener);
			m_UpgradeButton = null;
		}
		
		if (m_CancelButton != null) {
			m_CancelButton.removeActionListener(m_ButtonListener);
			m_CancelButton = null;
		}
		
		m_ButtonListener = null;
		
		m_StorageArrayFacade = null;
		m_ManagementClassName = null;
		m_HelpBroker = null;
		m_IsRunning = false;

    	super.dispose();
	}
	
	/**
	 * @see ManagementApp#isRunning()
	 */
	public boolean isRunning() 
	{
		return m_IsRunning;
	}

    /**
     * Uses reflectoin to get the array name & fw version and formats the dialog's explanation message.
     * 
     * @return The text that is to be displayed in the message window.
     */
    private String buildMessage()
    {
    	Class sai = null;
    	Method m = null;
    	Object obj = null;

    	Object[] messageInfo = new Object[3];
    	
    	try
    	{
    		Class sa = Class.forName(m_ManagementClassName + m_ReflectionStorageArrayFacadeClassName);

    		m = sa.getDeclaredMethod(m_ReflectionMethodGetStorageArrayInfo, null);
    		obj = m.invoke(m_StorageArrayFacade, null);
    		
	        // The storage array info object
    		sai = Class.forName(m_ManagementClassName + m_ReflectionStorageArrayInfoClassName);
    		m = sai.getDeclaredMethod(m_ReflectionMethodGetUserAssignedLabel, null);
    		messageInfo[0] = (String) m.invoke(obj, null);
    		m_UserAssignedLabel = new String((String)messageInfo[0]);
    		
    		m = sai.getDeclaredMethod(m_ReflectionMethodGetFwVersionString, null);
    		messageInfo[1] = m.invoke(obj, null);
    	}
    	catch ( Exception iie )
    	{
    		// We didn't get back what we wanted so switch to defaults
   			messageInfo[0] = UnsupportedArrayResource.getString("UNKNOWN_ARRAY_NAME");
   			messageInfo[1] = UnsupportedArrayResource.getString("UNKNOWN_FIRMWARE_LEVEL");
   			m_UserAssignedLabel = (String) messageInfo[0];
   			
    		Trace.println(79, UnsupportedArrayResource.getString("REFLECTION ERROR"));
    		Trace.printStackTrace(79, iie);
    	}
    	
    	// Minimum supported fw level
		messageInfo[2] = UnsupportedArrayResource.getString("SUPPORTED_ARRAY_MINIMUM_FIRMWARE_LEVEL");
    	
    	return MessageFormat.format(UnsupportedArrayResource.getString("MESSAGE_UNSUPPORTED_ARRAY_UPGRADE_REQUIRED"), messageInfo);
    }
  
    /**
     * Initializes and renders the dialog sub-components.
     * 
     * @param title The label to be added to the dialog's title bar
     */
    private void setupUpgradeRequiredDialog(String title)
    {

		BorderLayout mainframeBorderLayout = new BorderLayout(0, 0);
		
		getContentPane().setLayout(mainframeBorderLayout);
		
		setResizable(true);
		setSize(400, 200);

		// BEGIN: Construct the icon/text panel
		m_IconTextPanel = new JPanel();
        m_IconTextPanel.setLayout(m_IconTextPanelLayout);
		
        m_IconLabel = new JLabel();
        m_IconLabel.setText("");
		
        GridBagConstraints c = new GridBagConstraints();
  		
        c.gridx = 0;
		c.gridy = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor  = GridBagConstraints.SOUTH;
		c.insets = m_IconLabelInsets;
  		
        m_IconTextPanelLayout.setConstraints(m_IconLabel, c );
        m_IconTextPanel.add(m_IconLabel);	
		
        m_LogoLabel = new JLabel();
        m_LogoLabel.setText("");

        c = new GridBagConstraints();
        c.gridx = 0;
		c.gridy = 1;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor  = GridBagConstraints.NORTH;
		c.insets = m_LogoLabelInsets;
  		
        m_IconTextPanelLayout.setConstraints(m_LogoLabel, c );
        m_IconTextPanel.add(m_LogoLabel);	
	
		m_Text = new TextAreaNoFocus();
		m_Text.setBorder(null);
		m_Text.setMargin(new Insets(0, 0, 0, 0));
		
        c = new GridBagConstraints();
        c.gridx = 1;
		c.gridy = 0;
		c.gridheight = 2;
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = m_TextAreaInsets;
  		
        m_IconTextPanelLayout.setConstraints(m_Text, c );
        m_IconTextPanel.add(m_Text);	
		
		// END: Construct the icon/text panel
	
		// BEGIN: Construct the button panel
		m_ButtonPanel = new JPanel();
		m_ButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
		// END: Construct the button panel

		getContentPane().add("North", m_IconTextPanel);
		getContentPane().add("South", m_ButtonPanel);

		this.setTitle(m_UserAssignedLabel + " - " + title);

		// do this last because it connects behaviors to components created
		// previously in this method
		setButtons();
		
		m_DialogWindowListener = new DialogWindowListener(this);
		this.addWindowListener(m_DialogWindowListener);
    }

    /**
     * Creates and renders the dialog buttons.
     */
    private void setButtons()
    {
    	m_UpgradeButton = new JButton();
        m_UpgradeButton.setText(UnsupportedArrayResource.getString("BUTTON_UPGRADE"));
        m_UpgradeButton.setMnemonic(UnsupportedArrayResource.getChar("UPGRADE_MNEMONIC"));
        m_ButtonPanel.add(m_UpgradeButton);
        
        m_CancelButton = new JButton();
        m_CancelButton.setText(UnsupportedArrayResource.getString("BUTTON_CANCEL"));
        m_ButtonPanel.add(m_CancelButton);

        m_UpgradeButton.addActionListener(m_ButtonListener);
        m_CancelButton.addActionListener(m_ButtonListener);

    	m_Response = ID_CANCEL;
    }
 
    /**
     * 
     * Sets the bounds of the text area based on the passed in text and size of 
     * this component. This dialog & the text area have already been
     * constructed and laid-out; so we need to ensure that our changes here
     * don't put the other components in the dialog off-screen or render them
     * overlapping.
     * 
     * @param text The message text to be displayed in the text area.
     */
    private void setTextAreaBounds(String text)
    {
    	Rectangle r = null;
    	
    	//
    	// Bound the area
    	//
    	Dimension frameSize = this.getSize();

    	int horizAddSpace = 0;
    	int vertAddSpace = 0;
    	
    	// Just make sure the upper label is in view
    	horizAddSpace += m_IconLabel.getPreferredSize().width;
    	horizAddSpace += m_IconLabelInsets.left + m_IconLabelInsets.right;
        
    	horizAddSpace += m_TextAreaInsets.left + m_TextAreaInsets.right;

    	r = m_Text.getBounds();
    	
    	vertAddSpace += m_ButtonPanel.getPreferredSize().height;
    	vertAddSpace += m_TextAreaInsets.top + m_TextAreaInsets.bottom;
    	r.height = frameSize.height-vertAddSpace;
    	r.width = frameSize.width - horizAddSpace;
    	
    	m_Text.setBounds(r);
    	
    	m_Text.setText(text);
		
    	// if the dimension needed by this text area is less than ok, just set the dialog to 
    	// a bare minimum.
		if (this.getPreferredSize().height < 100)
            this.setSize(this.getPreferredSize().width + 40, 120);
		else	
			this.setSize(this.getPreferredSize().width + 40, this.getPreferredSize().height + 20);
    }

    /**
     * Launches the upgrade wizard
     * 
     * @throws Exception the exception may contain a root exception which is the cause of this
     * invocation failure.
     */
    private void openMainscreenDownloadWindow() throws Exception
    {
    	Class[] parameterTypes = null;
    	Class c = null;
    	Constructor cons = null;
    	
    	Method m = null;
    	Object[] args = null;
    	
    	setVisible(false);

		Icon ic = SalsaResource.getIcon(this.getClass(), "ICON_STORAGE_ARRAY_BASE");
		if (null != ic)
			setIconImage (((ImageIcon)ic).getImage());

		/*
		 * DownloadMainScreenDialog( Window parent,
		 *                           <storage array facade class> facade, 
		 *                           int firstCtrlNum,
		 *                           javax.help.HelpBroker helpBroker )
		 */
		c = Class.forName(m_ManagementClassName + m_ReflectionDownloadMainscreenDialogClassName);
		
		parameterTypes = new Class[4];
		parameterTypes[0] = Class.forName(m_ReflectionWindowClassName);
		parameterTypes[1] = m_StorageArrayFacade.getClass();
		parameterTypes[2] = Integer.TYPE;
		parameterTypes[3] = Class.forName(m_ReflectionHelpBrokerClassName);
		
		cons = c.getDeclaredConstructor(parameterTypes);

		// need to have to match the types list args to match the param types
		// in order to call the constructor.
		args = new Object[4];
		args[0] = this;
		args[1] = m_StorageArrayFacade;
		args[2] = new Integer(1);
		args[3] = m_HelpBroker;
		
		m_DownloadMainscreenDialog = cons.newInstance(args);
		
		parameterTypes = new Class[1];
		parameterTypes[0] = Boolean.TYPE;
		args = new Object[1];
		args[0] = new Boolean(true);
		
		m = c.getDeclaredMethod(m_ReflectionMethodSetVisible, parameterTypes);
		
		try
		{
			m.invoke(m_DownloadMainscreenDialog, args);
			
			MessageBox mb = new MessageBox( (Window)m_DownloadMainscreenDialog,
			                                m_UserAssignedLabel + " - " + UnsupportedArrayResource.getString("TITLE_NVSRAM_UPGRADE_REMINDER"),
			                                UnsupportedArrayResource.getString("MESSAGE_NVSRAM_UPGRADE_REMINDER"),
			                                3,
			                                4,
			                                10 );
			
			mb.setVisible(true);//show the dialog
		}
		finally
		{
			setVisible(false);
		}
    }
    
    static class DialogWindowListener extends WindowAdapter
    {
    	private final UnsupportedArrayFrame frame;
    	
    	DialogWindowListener(UnsupportedArrayFrame f)
    	{
    		this.frame = f;
    	}
    	
		/**
		 * Post-renders (background) then sets focus to the command button (not cancel)
		 */
    	public void windowOpened(WindowEvent windowEvent)
	    {
    		frame.getContentPane().setBackground(frame.m_IconTextPanel.getBackground());
    		frame.m_Text.setBackground(frame.m_IconTextPanel.getBackground());
    		frame.m_UpgradeButton.requestFocus();
	    }
    }

    /**
     * Handles the button events
     */
    private class ButtonListener implements ActionListener
    {
        public ButtonListener()
        {
        }

        public void actionPerformed(ActionEvent e)
        {
        	if (e.getSource() == m_UpgradeButton) {
        		try {
	        		openMainscreenDownloadWindow();
        		}
        		catch (Exception ex)
        		{
		    		Trace.println(79, UnsupportedArrayResource.getString("REFLECTION ERROR"));
		    		Trace.printStackTrace(79, ex);
		    		UnsupportedArrayFrame.this.setVisible(false);
        		}
        	} else {
        		dispose();
        	}
        }
    }
    
}
