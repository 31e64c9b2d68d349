package zaltevo.dmv;

import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.dmv.util.ExceptionHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.DefaultHelpBrokerExtension;
import zaltevo.shared.PreferenceStore;
import zaltevo.shared.ToolBarButton;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.AbstractExceptionHandler;
import zaltevo.v0914api00.shared.BackgroundTask;
import zaltevo.v0914api00.shared.BackgroundTaskComplete;
import zaltevo.v0914api00.shared.BusyWindow;
import zaltevo.v0914api00.shared.DataStoreException;
import zaltevo.v0914api00.shared.FocusHighlightBorder;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.SharedResource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Properties;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class MainScreen
    extends JFrame
    implements Runnable, MainView
{
    /*
    /////////////////////////////////////////////////////////////////////////////////////////////
    Data Members
    /////////////////////////////////////////////////////////////////////////////////////////////
    */
	protected JFrame m_MainFrame = null;
	protected static boolean EXIT_VM_ON_CLOSE = true;
	protected SplashScreen m_SplashScreen; 

	// command line switches and values
	private static final String TRACE_ENABLE_OPTION = "-trace";
	private static final String TRACEALL = "All";
	private static final String FORCE_ENABLE_OPTION = "-Force";

	// override default swing look and feel
	private static final String METAL_LAF_CLASS_NAME = "javax.swing.plaf.metal.MetalLookAndFeel";
	private static final String MOTIF_LAF_CLASS_NAME = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";

	/* Default Garbage Collection Time. Memory usage is traced every
	TRACE_MEMORY_USAGE_DELAY_MULTIPLIER cycles if tracing is turned on. */
	final static int GARBAGE_COLLECTOR_DELAY = 10000;
	final static int TRACE_MEMORY_USAGE_DELAY_MULTIPLIER = 6;
	
	// company logo left-right offset and top offset...
	final static int LOGO_TOP_OFFSET = 1;
	final static int LOGO_RIGHT_OFFSET = 3;
	final static int LOGO_LEFT_OFFSET = 3;

	/* Main Help Broker */
	private DefaultHelpBrokerExtension m_MainHelpBroker = null;

	/* Node Provider */
	private NodeProvider m_NodeProvider = null;
    
	/* keeps track of child dialog disabling and enabling ownerDlg */
    private int m_ChildDialogCount = 0;
    
    /*
     * ultimately, we want to block mouse input
     * <p>
     * we have to handle both JOptionPane modal dialogs and
     * MessageBox window modal dialogs. If they are called
     * "recursively" for example a MessageBox modal dialog
     * is displayed on top of a JOptionPane modal dialog.
     * <p>
     * So MainScreen keeps a count on each call to setEnabled(true)
     * and setEnabled(false) and only actually enables or disables
     * the MainScreen if the count is at the baseline value.
     */
     
    /**
     * the focus border (used for tool bar buttons)
     */
    private Border m_FocusBorder;

/*
/////////////////////////////////////////////////////////////////////////////////////////////
Constructors
/////////////////////////////////////////////////////////////////////////////////////////////
*/
	public MainScreen()
	{
		super(SalsaResource.getString("DMV_MAIN_SCREEN_TITLE"));
		m_MainFrame = this;

		/* workaround because calling addNotify to enable help
		   causes an event queue check.
		 */
		getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);

		// get the most minimum amount of work done as possible before showing the Splash Screen
		showSplashScreen();

		// do this here so that we get an icon when we navigate the taskbar
		// show this icon before the MessageBox instead of after.
		Icon dmvIcon = SalsaResource.getIcon(this.getClass(), "ICON_MINIMIZED_DMV_IMAGE");
		if (null != dmvIcon)
		{
			ImageIcon imageIcon = (ImageIcon)dmvIcon;
			Image renderedImage = imageIcon.getImage();
			setIconImage(renderedImage);
		}

		// install a WindowListener...
		addWindowListener(new ExitOnMainWindowClosing(this));

		//  set the look and feel now during 'new'
		setLookAndFeel();

		// add menus row
		m_MainMenuBar = new JMenuBar();

	}

	/**
	 * for connectCompanyLogo
	 */
	JLabel m_LogoLabel = null;
	int m_LogoWidth;
	int m_LogoHeight;
	/**
	 * connect the company logo -- called from run
	 */
	void connectCompanyLogo()
	{
		Icon icon = SalsaResource.getIcon(this.getClass(), "ICON_LOGO_EMW_AMW"); 
		if (icon == null)
			return;	// no logo this time...

		m_LogoLabel = new MainScreenWorkaroundJLabel(this, icon);
		m_LogoLabel.setBackground(m_MainMenuBar.getBackground());
		m_LogoLabel.setOpaque(true);
		m_LogoLabel.setBorder(new MatteBorder(LOGO_TOP_OFFSET, LOGO_LEFT_OFFSET, 0, LOGO_RIGHT_OFFSET, m_MainMenuBar.getBackground()));

		// The size includes the border insets, e.g. a 100x20 icon label gives 106x21.
		m_LogoWidth = m_LogoLabel.getPreferredSize().width;
		m_LogoHeight = m_LogoLabel.getPreferredSize().height;
		m_LogoLabel.setSize(m_LogoWidth, m_LogoHeight);
		
		// One layer above the default layer, so the logo is painted over the menu bar.
		getLayeredPane().add(m_LogoLabel, new Integer(getLayeredPane().DEFAULT_LAYER.intValue() + 1));

		// keep the logo in place when the layered pane is resized
		getLayeredPane().addComponentListener(new LogoRepositionListener(this));
	}

	// main toolbar
	JToolBar m_MainToolBar;

	// main menu bar
	JMenuBar m_MainMenuBar;

	// main split pane
	JSplitPane m_MainSplitPane;

	// scroll panes for AMWTree and AMWTable 
	JScrollPane m_NodeTreePane;
	JScrollPane m_DeviceTablePane;

	// main screen components m_DeviceTree, m_DeviceTable
	private DeviceView m_DeviceView;
	private DeviceModel m_DeviceModel;
	private DeviceTree m_DeviceTree;
	private DeviceTable m_DeviceTable;

	/**
	 * Overall System Health display... 
	 */
	private OverallHealthStatusPanel m_OverallHealthStatusPanel;

	// progress bar is a label that shows a message
	// and a progress bar that shows progress if there is actually progress to be shown.

	/**
	 * Progress label
	 */
	private DMVProgressLabel m_ProgressLabel = new DMVProgressLabel();
	/**
	 * Progress bar.
	 */
	private DMVProgressBar m_ProgressBar;

	/**
	 * Assorted notification messages to be logged
	 */
	private MainLogListener m_LogListener = null;

	/**
	 * Busy window
	 */
	private BusyWindow m_BusyWindow;

	/**
	 * Main Data Store -- initialize this first
	 */
	private DmvDataStore m_DataStore;

	/* Alert manager */
	private AlertManager m_AlertManager = null;

	/* Preference store */
	private PreferenceStore m_Preferences = null;

	/**
	 * operation in progress
	 */
	private int m_LongRunningOperation;

	/**
	 * false if we want the garbage collector thread to run
	 */
	volatile boolean m_Stop = false;

	// Connect ActionListener to Implementor class
	ActionHandlerRedirector m_ActionHandlerRedirector = new ActionHandlerRedirector();
	
	/**
	 * Edit menu
	 */
	EditMenu m_EditMenu;

	/** Tools menu
	 */
	ToolsMenu m_ToolsMenu;

	/** View menu
	 */
	ViewMenu m_ViewMenu;

	/** Help menu
	 */
	HelpMenu m_HelpMenu;

	/**
	 * Storage array popup menu
	 */
	StorageArrayPopupMenu m_StorageArrayPopup;

	/**
	 * Root node popup menu
	 */
	RootNodePopupMenu m_RootNodePoup;

	/**
	 * Host/Managed Popup menu....
	 */
	HostManagedPopupMenu m_HostManagedPopup;

	/**
	 *  The six main toolbar buttons, 3 "actions" and 3 "devices"
	 */
	ToolBarButton m_AutoDiscoverButton;
	ToolBarButton m_RescanButton;
	ToolBarButton m_TALPButton;   // Task Assistant Button
	ToolBarButton m_AddButton;
	ToolBarButton m_RemoveButton;
	ToolBarButton m_ManageButton;

	/**
	 * set when the data store was found corrupted and the default one should be used
	 */
	boolean m_UseDefaultDataStore = false;

	/**
	 * class object of MainScreen, looked up on first use
	 */
	static Class mainScreenClass;

	/**
	 * main method to start the GUI
	 */
	public static void main(String[] args)
	{
		// if there are any command line args, parse
		// the legal values are: -Force and -trace All
		MainScreen mainScreen = new MainScreen();

		// Arguments are parsed after construction, since parseArgs may call finalExitDMV, which
		// uses the frame.
		if (args.length > 0)
			mainScreen.parseArgs(args);

		// Now run using the event dispatching thread
		SwingUtilities.invokeLater(mainScreen);
	}

	/**
	 * parse the command line for arbitrary args
	 */
	private void parseArgs(String[] args)
	{
		Object[] printlnMessageArg = new Object[2];
		String message = null; 

		// Every argument must be -Force or -trace All, matched without regard to case; anything
		// else prints usage and exits with -1.
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equalsIgnoreCase(FORCE_ENABLE_OPTION))
				{
					Properties p = System.getProperties();
					// we don't care about the value, just the existance of this value in the list ...
					p.put( SalsaResource.getString("FORCE_PROPERTY"), "We don't care about this value." );
					// Only the presence of the property counts, so its value is a placeholder
					// text.
					System.setProperties( p );
				}else if (args[i].equalsIgnoreCase(TRACE_ENABLE_OPTION))
				{
					// good point in execution to increment
					// i here, since we already know we have some
					// parameters
					++i;
					try
					{
						if (args[i].equalsIgnoreCase(TRACEALL))
						{
							// An empty component list with a null file name is what this call
							// receives for the All option.
							int[] empty = {};
							String allFileName = null;
							try
							{
								Trace.getTrace().enableComponents(empty, allFileName);
							} catch (IOException e)
							{
								printlnMessageArg[0] = args[i];
								message = MessageFormat.format(
										SalsaResource.getString("ERROR_TRACE_ON_COMPONENT"),
										printlnMessageArg
										);
								System.out.println( message );
								System.out.println(SalsaResource.getString("USAGE_MESSAGE"));
								finalExitDMV(-1);
							}
						}
						else
						{
							printlnMessageArg[0] = args[i];
							message = MessageFormat.format(
									SalsaResource.getString("UNRECOGNIZED_TRACE_COMPONENT"),
									printlnMessageArg
									);
							// that's a strange value
							System.out.println( message );
							System.out.println(SalsaResource.getString("USAGE_MESSAGE"));
							finalExitDMV(-1);
						}
					}catch (ArrayIndexOutOfBoundsException e)
					{
						System.out.println(SalsaResource.getString("USAGE_MESSAGE"));
						finalExitDMV( -1 );
					}
				}else
			{
				System.out.println(SalsaResource.getString("USAGE_MESSAGE"));
				finalExitDMV( -1 );
			} // end if is force
		}
	} // end parseArgs


	//////////////////////////////////////////////////
	// run method
	//////////////////////////////////////////////////

	/**
	 * Method used to populate MainScreen frame with Components
	 */
	public void run()
	{
		// Load the help set and create a broker
		HelpSet mainHS;
		URL hsURL;
		try
		{
			ClassLoader cl = null;
			if ( mainScreenClass == null )
			{
				// The class object is looked up once and cached in a static field; its class
				// loader is used to find the help set.
				mainScreenClass = classForName( "zaltevo.dmv.MainScreen" );
			}

			cl = mainScreenClass.getClassLoader();

			// get at the URL that describes the help set
			hsURL = HelpSet.findHelpSet(cl, "zaltevo/dmv/help/dmv");
			Trace.println(42, "Mainscreen - URL for help set = "+hsURL);
			
			// if there was a failure getting the APP help, then give up
			if (hsURL == null)
				throw new HelpSetException("Help files corrupt or missing." );

			// get the HelpSet
			mainHS = new HelpSet(cl, hsURL);
			// All features will be enabled
			mainHS.setKeyData(HelpSet.implRegistry,"helpBroker/class","zaltevo.shared.DefaultHelpBrokerExtension");
			
			// create the main help broker
			m_MainHelpBroker = (DefaultHelpBrokerExtension)mainHS.createHelpBroker();
			m_MainHelpBroker.setApplicationIcon(SalsaResource.getIcon(this.getClass(), "ICON_MINIMIZED_DMV_HELP_IMAGE"));
			// get the component hierarchy set up
			m_MainHelpBroker.initPresentation();
		}
		catch( HelpSetException ee)
		{                
			Trace.println( 79, "MainScreen - caught HelpSetException getting help set" );                
			Trace.printStackTrace( 79, ee );

			// hide the splash screen
			hideSplashScreen();

			// OK, we're telling them we can't find the help, but we'll let them keep trying...
			MessageBox mb = new MessageBox(JOptionPane.getFrameForComponent(this),
					SalsaResource.getString("TITLE_HELPSET_EXCEPTION"),
					SalsaResource.getString("MESSAGE_HELPSET_EXCEPTION"),
					JOptionPane.WARNING_MESSAGE, 4, 10);
			mb.setVisible(true);
		}

		// initialize the data store:
		// After this method is called, we should have a usable value in m_DataStore...
		// (a run resumed after the corrupt-store box already has its default store)
		if (m_DataStore == null)
			initializeDataStore();

		// check to see if the data store was fully initialized
		if ( m_DataStore == null )
		{
			return; // not much to do...
		}

		// Load the NodeProvider
		loadNodeProvider(m_DataStore);
		// loadNodeProvider leaves the field null after reporting an error; change detection and
		// the rest need a provider.
		if (m_NodeProvider == null) // an error occurred during initialization
			return;
		// start change detection
		m_DataStore.startChangeDetection();

		m_Preferences = PreferenceStore.getInstance(m_DataStore.getDataStore());

		// Set preferences for main frame...
		if (null != m_Preferences)
			{
				try
				{
					// A stored value of another type throws ClassCastException, which falls back
					// to the default bounds below.
					Rectangle savedPreferences = (Rectangle)m_Preferences.get("zaltevo.dmv.MainScreen_Bounds");
					if (null != savedPreferences)
					{
						m_MainFrame.setBounds(savedPreferences);
					}
					else
					{
						// if this is the first we've seen this menu, resize to the default values
						m_MainFrame.setBounds(Integer.decode(SalsaResource.getString("DEFAULT_MAIN_X")).intValue(), Integer.decode(SalsaResource.getString("DEFAULT_MAIN_Y")).intValue(), Integer.decode(SalsaResource.getString("DEFAULT_MAIN_WIDTH")).intValue(), Integer.decode(SalsaResource.getString("DEFAULT_MAIN_HEIGHT")).intValue());
					}
				}
				catch (ClassCastException e)
				{				
					Trace.println( 79, "MainScreen - caught ClassCastException reading the main frame's preferences" );
					Trace.printStackTrace( 79, e );
					// if there's a problem just set the bounds and continue on	
					m_MainFrame.setBounds(Integer.decode(SalsaResource.getString("DEFAULT_MAIN_X")).intValue(), Integer.decode(SalsaResource.getString("DEFAULT_MAIN_Y")).intValue(), Integer.decode(SalsaResource.getString("DEFAULT_MAIN_WIDTH")).intValue(), Integer.decode(SalsaResource.getString("DEFAULT_MAIN_HEIGHT")).intValue());
				}
			}
		
		// get the MainScreen's content pane
		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());

		getGlassPane().addMouseListener(new ClearProgressLabelHandler(this));
		cp.addMouseListener(new ClearProgressLabelHandler(this));

		// set up the Device
		m_DeviceModel = new DeviceModel(m_NodeProvider);
		

		m_AlertManager = new AlertManager(m_DataStore, m_NodeProvider );

//==============================ADD MENUS==========================================

		// edit menu
		m_EditMenu = new EditMenu(m_ActionHandlerRedirector);  // don't init until we have the tree/table/nodeProvider
		// The menus are only constructed here; their init calls wait until the tree, table and log
		// listener exist.
		m_MainMenuBar.add(m_EditMenu);
  
		// view menu
		m_ViewMenu = new ViewMenu(m_ActionHandlerRedirector);  // don't init until we have the tree/table/nodeProvider
		m_MainMenuBar.add(m_ViewMenu);

		// tools menu
		m_ToolsMenu = new ToolsMenu(m_ActionHandlerRedirector);  // don't init until we have the tree/
		// (well, we do know the NodeProvider, but we don't have the tree and table yet...
		m_MainMenuBar.add(m_ToolsMenu);

		// bind the main help id to the help key
		if (m_MainHelpBroker != null)
			m_MainHelpBroker.enableHelpKey(getRootPane(), "dmv_main_screen", null);

		// help menu
		m_HelpMenu = new HelpMenu(m_ActionHandlerRedirector, this);    // depends on m_MainHelpBroker...
		m_MainMenuBar.add(m_HelpMenu);
	
// =========================ADD TOOLBARS============================================

		// create the toolbar
		m_MainToolBar = new JToolBar();

		// the buttons are immediately inside the toolbar...  (our border is sort of like a margin)
		m_MainToolBar.setBorder(new EmptyBorder(4, 1, 4, 1));
    
		// the toolbar cannot be "grabbed" and pulled off...
		m_MainToolBar.setFloatable(false);

		// help for the help contents menu item
		if (m_MainHelpBroker != null)
			((DefaultHelpBroker)m_MainHelpBroker).enableHelpOnButton(m_HelpMenu.m_HelpContents, "use_help_DMV", null);
		

		// the away the toolbars are added and the order they are added is important
		// 1. add Auto Discover/Rescan/TALP
		// 2. add separator, Add/Remove
		// 3. add separator, Manage

		// right justify later by adding a horizontal glue

		// connect the logo to the menu bar
		connectCompanyLogo();

		// adding space to the menu bar to accomodate the logo
		m_MainMenuBar.add(Box.createHorizontalStrut(m_LogoWidth));
		


		//=============================CREATE VIEW OBJECTS=============================

		// just a sanity check
		if (m_DeviceModel.getDeviceTreeModel() == null)
		{
			finalExitDMV(0);
		}
		else
		{
			// Create the tree and table from the device model
			m_DeviceView = new DeviceView(this, m_DeviceModel, m_ToolsMenu);
			
			m_DeviceTree = m_DeviceView.getDeviceTree();
			// Make the tree fill the whole upper left region
			m_NodeTreePane = new JScrollPane(m_DeviceTree);
			m_NodeTreePane.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
			m_NodeTreePane.setBackground(UIManager.getColor("window"));

			m_DeviceTable = m_DeviceView.getDeviceTable();
			// Make table viewport background match the table's background
			m_DeviceTablePane = new JScrollPane(m_DeviceTable);
			m_DeviceTablePane.getViewport().setBackground(UIManager.getColor("window"));
			// Only allow table to shrink so big
			m_DeviceTablePane.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));

			// Create the log listener
			m_LogListener = new MainLogListener(m_MainFrame, m_NodeProvider, m_AlertManager, m_MainHelpBroker);

			// Edit must be initialized before View, since View takes the edit menu's handler.
			m_EditMenu.init(this, m_DeviceModel, m_DeviceView, m_AlertManager, m_DeviceTree, m_LogListener, m_DeviceTable, m_NodeProvider, m_DeviceModel.getOpenScriptEngineMap(), m_DataStore);

			// we now have enough to initialize the view menu...
			m_ViewMenu.init(this, m_DeviceTable, m_NodeProvider, m_DataStore, m_EditMenu.m_MenuHandler);

			m_ToolsMenu.init(this, m_DeviceModel, m_DeviceModel.getOpenScriptEngineMap());

			// now that we have the menu handler
			// who has a table and a tree, connect them...

			m_DeviceView.initMenus(m_EditMenu.getMenuHandler(), m_ToolsMenu.getMenuHandler());
			// Auto Discover
			m_AutoDiscoverButton = 
				new ToolBarButton( m_ActionHandlerRedirector,
													 m_ToolsMenu.getMenuHandler(),
													 "autoDiscover",
													 SalsaResource.getIcon(this.getClass(), "ICON_TOOLBAR_AUTO_DISCOVER"),
													 SalsaResource.getString("MENU_ITEM_AUTO_DISCOVER") );

			// Rescan Button
			m_RescanButton = 
				new ToolBarButton( m_ActionHandlerRedirector,
													 m_ToolsMenu.getMenuHandler(),
													 "rescanDevice",
													 SalsaResource.getIcon(this.getClass(), "ICON_TOOLBAR_RESCAN"),
													 SalsaResource.getString("MENU_ITEM_RESCAN") );

			// TALP Button
			m_TALPButton = 
				new ToolBarButton( m_ActionHandlerRedirector,
													 m_ViewMenu.getViewMenuHandler(),
													 "taskAssistant",
													 SharedResource.getIcon("ICON_TOOLBAR_TALP"),
													 SalsaResource.getString("MENU_ITEM_TALP") );

			// Add Button
			m_AddButton = 
				new ToolBarButton( m_ActionHandlerRedirector,
													 m_EditMenu.getMenuHandler(),
													 "addDevice",
													 SalsaResource.getIcon(this.getClass(), "ICON_TOOLBAR_ADD"),
													 SalsaResource.getString("MENU_ITEM_ADD") );

			// Remove Button
			m_RemoveButton = 
				new ToolBarButton( m_ActionHandlerRedirector,
													 m_EditMenu.getMenuHandler(),
													 "removeDevice",
													 SalsaResource.getIcon(this.getClass(), "ICON_TOOLBAR_REMOVE"),
													 SalsaResource.getString("MENU_ITEM_REMOVE") );

			// Manage Button
			m_ManageButton = 
				new ToolBarButton( m_ActionHandlerRedirector,
													 m_ToolsMenu.getMenuHandler(),
													 "manageDevice",
													 SalsaResource.getIcon(this.getClass(), "ICON_TOOLBAR_MANAGE"),
													 SalsaResource.getString("MENU_ITEM_MANAGE") );

			// put the buttons in the toolbar in the correct order
			m_MainToolBar.add(m_AutoDiscoverButton);
			m_MainToolBar.add(m_RescanButton);
			m_MainToolBar.add(m_TALPButton);
			m_MainToolBar.addSeparator();
			m_MainToolBar.add(m_AddButton);
			m_MainToolBar.add(m_RemoveButton);
			m_MainToolBar.addSeparator();
			m_MainToolBar.add(m_ManageButton);

			// initializeButton runs after the look and feel is installed, because the focus border
			// takes its color from UIManager.
			initializeButton( m_AutoDiscoverButton, SalsaResource.getString("TOOL_TIP_AUTO_DISCOVER"));
			initializeButton( m_RescanButton, SalsaResource.getString("TOOL_TIP_RESCAN"));
			initializeButton( m_TALPButton, SalsaResource.getString("TOOL_TIP_TALP"));
			initializeButton( m_AddButton, SalsaResource.getString("TOOL_TIP_ADD"));
			initializeButton( m_RemoveButton, SalsaResource.getString("TOOL_TIP_REMOVE"));
			initializeButton( m_ManageButton, SalsaResource.getString("TOOL_TIP_MANAGE"));

			// add the horizontal glue at the end of the toolbar
			m_MainToolBar.add(Box.createHorizontalGlue());
    
    
//============================LAYOUT THE MAINFRAME=================================
			//      cp-> 
			//toolbar-----
			//---split pane---
			//----------------

			// Install a menu bar onto this frame
			setJMenuBar(m_MainMenuBar);
    
			// Put Toolbar at NORTH position of main window
			cp.add(m_MainToolBar, BorderLayout.NORTH);

			// Create a split pane for the tree and table
			m_MainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			// Make divider redraw as it's moved
			m_MainSplitPane.setContinuousLayout(true);
			m_MainSplitPane.setAlignmentX(LEFT_ALIGNMENT);
			// Add tree on left and table on right
			m_MainSplitPane.add(m_NodeTreePane);
			m_MainSplitPane.add(m_DeviceTablePane);

			// Allow split pane to get very small
			m_MainSplitPane.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
			// Minimum is set to Short.MIN_VALUE so the layout never holds the split pane larger.
			m_MainSplitPane.setMinimumSize(new Dimension(Short.MIN_VALUE, Short.MIN_VALUE));

			m_MainSplitPane.setDividerLocation(290);
	
			m_MainSplitPane.setBackground(UIManager.getColor("window"));

			// Put the tree on the left and table on the right
			m_MainSplitPane.setResizeWeight(0.50);

			// allocates space for both the JSplitPane and the progress display
			Container progressContainer = new JPanel(new BorderLayout());

			progressContainer.add(m_MainSplitPane, BorderLayout.CENTER);

			// Put the tree and table in the content pane
			cp.add(progressContainer, BorderLayout.CENTER);


			JPanel healthPanel = new JPanel();
			healthPanel.setAlignmentX(LEFT_ALIGNMENT);
			healthPanel.setLayout(new BorderLayout(4, 8));
			// Fixed size so the health panel and the progress bar share the same bounds.
			healthPanel.setMaximumSize(new Dimension(1600, 20)); // This is fixed; we want the health panel and the progress bar to have the same size...
			// Create and add the overall health/status display panel...
			m_OverallHealthStatusPanel = new OverallHealthStatusPanel(m_MainFrame, null);
			healthPanel.add(m_OverallHealthStatusPanel, BorderLayout.WEST);

			JPanel progressStatusPanel = new JPanel();
			progressStatusPanel.setAlignmentX(LEFT_ALIGNMENT);
			progressStatusPanel.setLayout(new BorderLayout(4, 8));

			// check for an active Monitor
			if (isMonitorReachable())
			{
				JPanel thePanel = new JPanel();
				thePanel.setLayout(new BorderLayout(2, 8));
				thePanel.add(Box.createRigidArea(new Dimension(2, 0)), BorderLayout.WEST);
				thePanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
				// add an image to the Panel
				JComponent imageComponent = new JLabel(SalsaResource.getIcon(this.getClass(), "ICON_MONITOR_CAPABLE"));
				imageComponent.setToolTipText(SalsaResource.getString("TOOL_TIP_MONITOR_CAPABLE"));
				thePanel.add(imageComponent, BorderLayout.CENTER);
				thePanel.add(Box.createRigidArea(new Dimension(2, 0)), BorderLayout.EAST);

				progressStatusPanel.add(thePanel, BorderLayout.WEST);
			}

			// push a 3d border onto the label
			m_ProgressLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));

			progressStatusPanel.add(m_ProgressLabel, BorderLayout.CENTER);

			healthPanel.add(progressStatusPanel, BorderLayout.CENTER);

			// Create the progress bar
			m_ProgressBar = new DMVProgressBar(new Dimension(120, 15)); // hardcoded size

			// push a 3d border onto the progress bar...
			m_ProgressBar.setBorder(new BevelBorder(BevelBorder.LOWERED));
			healthPanel.add(m_ProgressBar, BorderLayout.EAST);

			// add healthPanel to bottom of content pane (so that the progress label doesn't extend all the way to the bottom)
			cp.add(healthPanel, BorderLayout.SOUTH);

			// do this again to get rid of flashing enabled/disabled keyboard commands
			m_EditMenu.enableKeyboardCommands();
			m_ToolsMenu.enableKeyboardCommands();

			m_OverallHealthStatusPanel.showInitializationLabel(true);

			if (m_DataStore != null)
			{
				if (m_MainHelpBroker != null)
					{
						// hand off the preference store...
						m_MainHelpBroker.setPreferenceStore( m_Preferences );
						// init the help dialogs...
						m_MainHelpBroker.restorePreferences();
					}
	    
				// The frame is shown before the splash is hidden, so the screen is never left
				// empty between them.
				m_MainFrame.setVisible(true);

				// hide the splash screen
				hideSplashScreen();

				// Install AMW conduit couplers
				SYMbolDeviceFactory factory =
						new SYMbolDeviceFactory(m_NodeProvider);
				m_NodeProvider.addDeviceFactory(factory);

				// New SYMbol-likeness
				new MainCouplerShutdownListener(m_MainFrame, m_NodeProvider);

				// The model gets its tree only once the frame is visible.
				m_DeviceModel.getDeviceTreeModel().setTree(m_DeviceTree);
			
				m_OverallHealthStatusPanel.refreshOverallHealth(m_NodeProvider);
		
				// give the tree the focus
				m_DeviceTree.requestFocus();

				// Set the tab order on mainScreen
				m_DeviceTree.setNextFocusableComponent(m_DeviceTable);
				m_DeviceTable.setNextFocusableComponent(m_AutoDiscoverButton);
				m_AutoDiscoverButton.setNextFocusableComponent(m_RescanButton);
				m_RescanButton.setNextFocusableComponent(m_TALPButton);
				m_TALPButton.setNextFocusableComponent(m_AddButton);
				m_AddButton.setNextFocusableComponent(m_RemoveButton);
				m_RemoveButton.setNextFocusableComponent(m_ManageButton);
				m_ManageButton.setNextFocusableComponent(m_DeviceTree);
    	
				// start the kicker for background task 
				StartNodeProviderTaskComplete startComplete =
					new StartNodeProviderTaskComplete();
				StartNodeProviderTask startNodeProviderTask = new StartNodeProviderTask(this, startComplete);
				// The node provider is started off the event thread; the completion callback swaps
				// the initialization label for the health status.
				startNodeProviderTask.start();


				// A missing preference, as after a fresh install, counts as false and opens the
				// task assistant dialog; true runs the auto-discovery check instead.
				Boolean checkForTALP = (Boolean) PreferenceStore.getInstance().get("zaltevo.dmv.emwTALPCheckBox_KEY");
				//check to see if the checkForTALP is null (this is currently for when DMV
				//is freshly installed, if this is the case, then the default value is false
				if (checkForTALP != null && checkForTALP.booleanValue())
					{
						checkForAutoDiscovery(m_NodeProvider);
					}
				else
					{
						startTALP();
					}
		
			}
		}

		// start the garbage collection
		(new GarbageCollectorThread(this)).start();
	}

	public void enableDisableButtons()
	{
		EMWEnableDisableLogic enableLogic = m_EditMenu.m_EnableLogic;
		// After refreshing the bit set, bits 0, 1, 9, 10 and 11 drive Add, Remove, Auto Discover,
		// Rescan and Manage; the task assistant button is never changed here.
		enableLogic.getBitSet(null);

		//add
		m_AddButton.setEnabled(enableLogic.getBit(EMWEnableDisableLogic.ADD_DEVICE));
    
		//auto discover
		m_AutoDiscoverButton.setEnabled(enableLogic.getBit(EMWEnableDisableLogic.AUTO_DISCOVER));
    
		//rescan
		m_RescanButton.setEnabled(enableLogic.getBit(EMWEnableDisableLogic.RESCAN));
    
		//remove
		m_RemoveButton.setEnabled(enableLogic.getBit(EMWEnableDisableLogic.REMOVE_DEVICE));
    
		//manage
		m_ManageButton.setEnabled(enableLogic.getBit(EMWEnableDisableLogic.MANAGE_DEVICE));

		m_EditMenu.enableKeyboardCommands();
		m_ToolsMenu.enableKeyboardCommands();
	}

	// use this to set long running operation before and after major
	// operations... 
	public void setLongRunningOperation(int op)
	{
		m_LongRunningOperation = op;

		// Buttons are recomputed on every change, so a long operation can disable them and they
		// are enabled again when it ends.
		enableDisableButtons();  //disable buttons according to whether op is in progress
	}

	// see if there's a long running operation now... this should be
	// called during the dispatchOperation routines

	public int getLongRunningOperation()
	{
		return m_LongRunningOperation;
	}

/**
 * Begin TALP and EMW initializations
 */

	protected void startTALP()
	{
		TALPEMWDialog theTALPDialog = new TALPEMWDialog(m_MainFrame, m_DeviceModel, m_ToolsMenu.getMenuHandler(), m_EditMenu.getMenuHandler(), m_MainHelpBroker);
		theTALPDialog.setVisible(true);
	}
    
	/**
	 * initialize the Data Store from disk...
	 */
	private void initializeDataStore()
	{
    
		ExitAfterSecurityError callback = new ExitAfterSecurityError(this);
    
		try
		{
			loadDataStore();

		} catch (DataStoreException dse)
		{
			handleDataStoreException(dse);
		} catch (SecurityException se)
		{
			// this happens if nothing can be opened from the install directory.
			Trace.println(79, "Security Exception occurred while initialize the DataStore");
			Trace.printStackTrace(79, se);
			// hide the splash screen
			hideSplashScreen();

			ExceptionHandler.showDialog(m_MainFrame, se, SalsaResource.getString("MESSAGE_EMW_INIT_SECURITY_ERROR"), SalsaResource.getString("OPERATION_INITIALIZE_DATA_STORE"), callback);
		}
	}

	private void initializeButton(JButton theButton, String theToolTipText)
	{
		// Created lazily once and shared by all toolbar buttons.
		if (m_FocusBorder == null)
		{
			// create the focus indicator border -- this has to occur
			// AFTER We have our UI set (this occurs in setLookAndFeel)
			m_FocusBorder = new FocusHighlightBorder(UIManager.getColor("CheckBox.focus"), null);
		}

		theButton.setToolTipText(theToolTipText);
		// we might be doing images, but if we don't have an image, we default to the button text
		theButton.setText(null);

		// the order of this compound border is very important
		theButton.setBorder(BorderFactory.createCompoundBorder( m_FocusBorder,
				BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(1, 1, 1, 1),
						BorderFactory.createBevelBorder(BevelBorder.RAISED)
						)
				));
	}
    
	public void displayBusyWindow(boolean display)
	{
		if (display)
		{
			// A live window is reused; one already disposed is replaced by a new one.
			if (null != m_BusyWindow && false == m_BusyWindow.isDisposed())
			{
				// showing twice clears the re-size area
				m_BusyWindow.setVisible(true);
			}
			else
			{
				m_BusyWindow = new BusyWindow(this);
				m_BusyWindow.setVisible(true);
			}
		}
		else
		{
			if (null != m_BusyWindow && m_BusyWindow.isVisible())
			{
				m_BusyWindow.setVisible(false);
				// The busy window is hidden and then sent WINDOW_CLOSING, so its own close
				// handling runs.
				m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
			}
		}
	}

	/**
	 * Calls the SplashScreen method display()
	 */
	void showSplashScreen()
	{
		m_SplashScreen = new SplashScreen(m_MainFrame);

		m_SplashScreen.display();
	}

	/**
	 * Hides the SplashScreen
	 */
	void hideSplashScreen()
	{
		if (m_SplashScreen != null && m_SplashScreen.isVisible() == true)
		{
			m_SplashScreen.setVisible( false );
			m_SplashScreen.dispose();
		}
		// Cleared even when the splash was not visible, so a later hide call does nothing.
		m_SplashScreen = null;
	}

	private void checkForAutoDiscovery(NodeProvider theProvider)
	{
		DomainNode[] nodes = theProvider.getNodes();
		// A null node list is treated like a list with no storage arrays, so the prompt is still
		// shown.
		if (nodes != null)
		{
			for (int i=0; i<nodes.length; i++)
			{
				// One storage array node is enough to skip the prompt.
				if (nodes[i] instanceof SADeviceNode)
				{
					return;
				}
			}

			// If we get here, there are no storage array nodes.
			// So prompt the user to run Auto Discover
		}
		showInitAutoDiscoveryDialog();
	}

	private void showInitAutoDiscoveryDialog()
	{
		// Disable and enable are paired around the box; both pass through the counting setEnabled
		// override, so nested dialogs stay balanced.
		this.setEnabled(false);  // disable main screen (just block DMV)
		MessageBox autoDiscConfirmMB = new MessageBox(m_MainFrame,
				SalsaResource.getString("TITLE_INIT_AUTO_DISCOV"),
				SalsaResource.getString("MESSAGE_INIT_AUTO_DISCOV"),
				SalsaResource.getIcon(this.getClass(), "ICON_AUTO_DISCOVER_CONFIRM"),
				23,
				10);
		autoDiscConfirmMB.setHelpID( m_MainHelpBroker, "initial_auto_discovery" );
		autoDiscConfirmMB.setVisible(true);
		// The listener is attached after setVisible returns, so the follow-up action runs when the
		// box later closes, not while it is open.
		autoDiscConfirmMB.addWindowListener(new StartAutoDiscoveryOnConfirm(this));
		// This re-enable balances the disable above; removing either one leaves the count off by
		// one for the life of the frame.
		this.setEnabled(true);  // enable main screen (just block DMV)
	}

	final void startAutoDiscoveryThread()
	{
		m_ToolsMenu.getMenuHandler().initiateAutoDiscovery();
    
	}

	/**
	 * Load the data store
	 */
	private void loadDataStore() throws DataStoreException
	{
    
    
		String message = "";
		String messageTitle = null;
		boolean cshelp = true;

		try
		{
			m_DataStore = new DmvDataStore(true);
		} catch (DataStoreException e)
		{
			if (Trace.isTracing(79))
			{
				Trace.println(79, "loadDataStore got DSE attempting to initialize DataStoreResynchProxy, err=" + e);
			}

			Trace.printStackTrace(79, e);    

			Object[] bindArguments = new Object[2];
			bindArguments[0] = DmvDataStore.getFileName();
			bindArguments[1] = DmvDataStore.getBackupFileName();
        
			// Codes 1, 4, 10, 14 and 15 are rethrown to initializeDataStore and its
			// handleDataStoreException dialog; 6 through 9 mark the store as corrupted and set
			// m_UseDefaultDataStore; any other code gets the generic message.
			switch (e.getErrorCode())
			{
			case 1:
			case 4:
			case 10:
			case 14:
			case 15:
				throw e;
			case 6:
			case 7:
			case 8:
			case 9:
				messageTitle = SalsaResource.getString("TITLE_DATASTORE_CORRUPTION_ERROR");
				message = MessageFormat.format(SalsaResource.getString("MESSAGE_DATASTORE_CORRUPTED"),
						bindArguments);
				cshelp = true;
				m_UseDefaultDataStore = true;  // set flag to use the default data store
				break;
			default:
				messageTitle = SalsaResource.getString("TITLE_DATASTORE_ERROR");
				message = SalsaResource.getString("MESSAGE_DATASTORE_MISC_ERROR");
				cshelp = true;
				break;
			}

			// show the initial message box...
			MessageBox emwDSMessageBox;
        
			// cshelp is true on every path that reaches here, so the box with the help id is
			// always the one built.
			if (cshelp)
			{
				emwDSMessageBox = new MessageBox(m_MainFrame, messageTitle, message,
						18, 5, 10);
				emwDSMessageBox.setHelpID( m_MainHelpBroker, "config_file_corrupted");
			}else
			{
				emwDSMessageBox = new MessageBox(m_MainFrame, messageTitle, message,
						18, 4, 10);
			}
        
			// show the message, and install the callback
			emwDSMessageBox.setVisible(true);
			emwDSMessageBox.addWindowListener(new LoadDefaultDataStoreOnConfirm(this));
			// Returning without a store leaves m_DataStore null, so run stops early; the window
			// listener installed above carries the flow on once the box closes.
			return;  // execution will occur in GUI thread after the OK button is hit..
		}

	} // end loadDataStore


	/**
	 * method called if the user asks us to default the config files
	 */
	final void loadDefaultDataStore(boolean default_okay)
	{
		if (default_okay)
		{
			try
			{
				// A failure here shows a generic error, and the listener created below takes over
				// when the box closes.
				m_DataStore = new DmvDataStore(true);
			} catch (DataStoreException ee)
			{
				Trace.printStackTrace(79, ee);
				// Held in a final local so it can be passed to the listener built below.
				final DataStoreException theException = ee;
				// tell the user the default data store could not be created
				MessageBox doesNotEnoughPermissionMessage = new MessageBox(m_MainFrame,
						SalsaResource.getString("TITLE_DATASTORE_ERROR"),
						SalsaResource.getString("MESSAGE_DATASTORE_MISC_ERROR"),
						18,
						4,
						10);
				doesNotEnoughPermissionMessage.setVisible(true);
				doesNotEnoughPermissionMessage.addWindowListener(new HandleDataStoreExceptionOnClose(this,theException));
			}
			// the start-up stopped at the corrupt-store box; resume it with the new store
			if (m_DataStore != null)
				run();
		}
		else
			finalExitDMV(0);
		return;
	}

	final void handleDataStoreException(DataStoreException dse)
	{
		ExitAfterDataStoreError callback = new ExitAfterDataStoreError(this);
		String messageTitle = null;
		String message = null;
		Object[] bindArguments = null;

		Trace.println( 79, "Exception occurred while starting DMV" );
		Trace.printStackTrace( 79, dse );

		// Code 15 concerns the data directory: the message names zaltevo.datadir when it is set and
		// non-empty, or uses a fixed text when it is missing or empty.
		if (dse.getErrorCode() == 15)
		{
			bindArguments = new Object[1];
			String userConfigDir = System.getProperty( "zaltevo.datadir" );

			if ( Trace.isTracing( 79 ) )
			{
				Trace.println(79, "setUserHome -- userConfigDir: " + userConfigDir);
			}

			//config directory
			if ( userConfigDir == null || userConfigDir.length() == 0 )
			{
				message = SalsaResource.getString("MESSAGE_NO_DATASTORE_DIR");
			} 
			else
			{
				bindArguments[0] = userConfigDir;
				message = MessageFormat.format(SalsaResource.getString("MESSAGE_BAD_DATASTORE_DIR"),
						bindArguments);
        	}

		}
		else
		{
			// Every other code is reported as a permission problem on the data file and its
			// backup.
			bindArguments = new Object[2];
			bindArguments[0] = DmvDataStore.getFileName();
			bindArguments[1] = DmvDataStore.getBackupFileName();

			message = MessageFormat.format(SalsaResource.getString("MESSAGE_DATASTORE_PERMISSION_ERROR"),
					bindArguments);
		}

		// hide the splash screen
		hideSplashScreen();

		messageTitle = SalsaResource.getString("OPERATION_INITIALIZE_DATA_STORE");
        
		ExceptionHandler.showDialog(m_MainFrame, dse, message, messageTitle, callback);
        
	}
    
	/**
	 * check to see if the monitor is reachable
	 */
	private boolean isMonitorReachable()
	{
		boolean isConfig = true;

		// get the .properties file
		String pmConfigFile=null;
		String userConfigDir=null;

		userConfigDir = System.getProperty( "zaltevo.datadir" );

		// Only a set directory that contains PMServer.properties counts as reachable; the file is
		// not read.
		if (userConfigDir == null)
		{
			isConfig = false;
		}
		else
		{
			pmConfigFile = userConfigDir +
					System.getProperty("file.separator")
					+ "PMServer.properties";
			// see if the file exists, really a quick check...
			java.io.File f = new java.io.File(pmConfigFile);

			if (f.exists() == false)
			{
				isConfig = false;
			}
		}
		return isConfig;
	}

	//---------------

	/**
	 * Set whether this dialog can respond to user input
	 */
	public void setEnabled(boolean enabled)
	{
		// basic logic...
		if (isVisible() == false)
			return;
    
		if (enabled == false)  // the dialog is now disabled
		{
			m_ChildDialogCount++;   
			// Only the first nested disable reaches the frame; e.g. a MessageBox opened over a
			// JOptionPane brings the count to 2 and the frame stays disabled until both re-enable.
			if(m_ChildDialogCount == 1)
			{
				// we are disabling the dialog
				super.setEnabled(enabled);	    	
			}
		} else  // the dialog is now enabled
		{
			m_ChildDialogCount--;      
			// An unmatched setEnabled(true) would drive the count negative and desynchronize every
			// later pair, so it is clamped to 0 and traced.
			if (m_ChildDialogCount < 0)
			{
				m_ChildDialogCount = 0;
				Trace.println(79, "setEnabled(true) is being called before setEnabled(false)!");
			}
			// The frame is re-enabled only when the last outstanding disable has been balanced.
			if (m_ChildDialogCount == 0)
			{
				// we are enabling the dialog.
				super.setEnabled(enabled); 
			}
		}
	}

	/**
	 * Load the node provider
	 */
	void loadNodeProvider( DmvDataStore dmvDataStore )
	{
		String messageTitle = SalsaResource.getString("OPERATION_LOAD_NODE_PROVIDER");
		// The message starts empty and keeps that value only when no exception is caught, in which
		// case nothing is shown.
		String message = AbstractExceptionHandler.EMPTY_STRING;
		Exception exception = null;
		boolean useDefaultDataStore = false;

		try
		{
			m_NodeProvider = new NodeProvider(dmvDataStore);
		}
		catch ( NodeProviderException npe )
		{
			exception = npe;
			switch (npe.getErrorCode())
			{
			// Codes 1 through 4 share the network error text; 7 has its own unknown-host text; any
			// other code is traced with its message and stack.
			case 1:
			case 2:
			case 3:
			case 4:
				message = SalsaResource.getString("MESSAGE_NODE_PROVIDER_NET_ERROR");
				break;
			case 7:
				message = SalsaResource.getString( "UNKNOWN_HOST" );
				break;
				
			default:
				message = SalsaResource.getString("MESSAGE_NODE_PROVIDER_INIT_ERROR" );
				if( Trace.isTracing( 79 ) )
				{
					Trace.println( 79,  "MainScreen: Can't get a NodeProvider instance." );
					Trace.printf( 79, "MainScreen: Error message is %s\n", npe.getMessage() );
				}

				Trace.printStackTrace( 79, npe );
				break;
			}
		} 
		catch ( DataStoreException dse )
		{
			exception = dse;
			Trace.printStackTrace( 79, dse );
			switch (dse.getErrorCode())
			{
			case 1:
			        message = SalsaResource.getString("MESSAGE_NO_DATASTORE_READ_PERMISSION");
			        break;
			case 2: 
				useDefaultDataStore = true;
				MessageBox datastoreErrorMessageBox = 
					new MessageBox(m_MainFrame,
							SalsaResource.getString("TITLE_DATASTORE_ERROR"),
							SalsaResource.getString("MESSAGE_DATASTORE_BACKUP_USED"),
							JOptionPane.WARNING_MESSAGE,
							4,
							10);
				datastoreErrorMessageBox.setVisible(true);
				datastoreErrorMessageBox.addWindowListener(new HandleFatalNodeProviderOnClose(this));
				break;
			case 3:
			        message = SalsaResource.getString("MESSAGE_DATASTORE_GRAPH_ERROR");
			        break;
			default:
			        message = SalsaResource.getString("MESSAGE_UNKNOWN_DATASTORE_ERROR");
			        break;
			}
		}
		catch ( Exception e )
		{
			// For an exception type not caught above, its own toString becomes the user message.
			message = e.toString();
			exception = e;
		}

		// A code 2 data-store error has already shown its own backup warning and leaves its
		// follow-up to that box's listener, so the fatal path is skipped for it.
		if ( !useDefaultDataStore && exception != null )
		{
			ExceptionHandler.showDialog(m_MainFrame, exception, message, messageTitle);
			handleFatalNodeProviderException ();
		}
	} // end loadNodeProvider

	final void handleFatalNodeProviderException()
	{
		// hide the splash screen
		hideSplashScreen();
		MessageBox unknownHostMessageBox = new MessageBox(m_MainFrame,
				SalsaResource.getString("TITLE_EMW_FATAL_ERROR"),
				SalsaResource.getString("MESSAGE_NO_NODE_PROVIDER"),
				18, 4,
				10);
		unknownHostMessageBox.setVisible(true);
		unknownHostMessageBox.addWindowListener(new ExitAfterNodeProviderError(this));
		// The frame is left unbuilt here; the listener on this box takes over once the user closes
		// it.
		return;  // execution will occur in GUI thread after the OK button is hit..
	}
    
	/**
	 * Override default swing metal look and feel to use motif.
	 */
	void setLookAndFeel()
	{
		try
		{
			String lafClassName;
			lafClassName = UIManager.getSystemLookAndFeelClassName();

			// Any system look and feel except Metal is kept; when the system default is Metal,
			// Motif is forced instead.
			if (lafClassName.compareTo(METAL_LAF_CLASS_NAME) != 0 )
				{
			UIManager.setLookAndFeel(lafClassName);
			// if this is the motif laf, override the "Tree.changeSelectionWithFocus" -- we don't want the tree selection to revert...
			if( lafClassName.compareTo(MOTIF_LAF_CLASS_NAME ) ==0 )
				{
					// Under Motif this key is set so the tree selection does not revert when focus
					// changes.
					UIManager.put( "Tree.changeSelectionWithFocus", Boolean.TRUE );
				}
				}
			else
				  {
				UIManager.setLookAndFeel(MOTIF_LAF_CLASS_NAME);
				UIManager.put( "Tree.changeSelectionWithFocus", Boolean.TRUE );
				  }
        
		} catch (UnsupportedLookAndFeelException e)
		  {
				if (Trace.isTracing(79)){
		
				  Trace.printf(79, "L&F not allowed on this platform: %s\n", e.toString());
				}
		  } catch (ClassNotFoundException e)
		  {
				if (Trace.isTracing(79)){
        
				  Trace.printf(79, "L&F class not found: %s\n", e.toString());
				}
		  } catch (InstantiationException e)
		  {
				if (Trace.isTracing(79)){
        
				  Trace.printf(79, "Unable to instantiate L&F class: %s\n", e.toString());
				}
		  } catch (IllegalAccessException e)
		  {
				if (Trace.isTracing(79)){
        
				  Trace.printf(79, "L&F class not accessible: %s\n", e.toString());
				}
		  } catch (Exception e)
		  {
				if (Trace.isTracing(79)){
        
				  Trace.printf(79,
											 "Unidentified error loading L&F: %s\n", e.toString());
				}
		  }

		}

	/**
	 * Take care of any work that must be done prior to the the VM exit.
	 * @param theCode The exit status.
	 */
	public void finalExitDMV( int theCode )
	{
		// hide the splash screen
		if (m_SplashScreen != null && m_SplashScreen.isVisible() == true)
			{
				m_SplashScreen.setVisible( false );
				m_SplashScreen.dispose();
				m_SplashScreen = null;
			}
 
		if ( m_DeviceModel != null
         && m_DeviceModel.getOpenScriptEngineMap() != null )
			{
				// The values are copied to an array first, so a close handler that removes its
				// engine from the map does not disturb this loop.
				Object[] scriptEngines = m_DeviceModel.getOpenScriptEngineMap().values().toArray();
				for (int i=0; i<scriptEngines.length; i++)
					{
						((ScriptEngineJFrame)scriptEngines[i]).dispatchEvent(new WindowEvent(((ScriptEngineJFrame)scriptEngines[i]), WindowEvent.WINDOW_CLOSING));
					}
			}

		if (m_MainHelpBroker != null)
			{
				//kill main help broker...
				m_MainHelpBroker.setDisplayed(false);
				m_MainHelpBroker.dispose();
				m_MainHelpBroker = null;
			}

		// save the preferences for main frame before we quit
		Rectangle bounds = m_MainFrame.getBounds();
		// Flush the main frame's preferences...

		try
		{
			if (m_Preferences != null)
				{
					// Bounds are stored under the same key run reads, so the next start restores
					// this size and position.
					m_Preferences.put("zaltevo.dmv.MainScreen_Bounds", bounds);
				}
			if ( m_DataStore != null )
			{
				// Preferences are put before the flush so the saved bounds reach the store.
				m_DataStore.flush();
			}
		} catch (DataStoreException e)
		{
			Trace.println( 79, "DataStore exception while shutting down GUI" );
			Trace.printStackTrace( 79, e );
		}

		if (m_DeviceTree != null)
			m_DeviceTree.dispose();

		// hide and dispose the main frame
		if (m_MainFrame != null)
			{
				m_MainFrame.setVisible(false);
				m_MainFrame.dispose();
				m_MainFrame = null;

			}

		// EXIT_VM_ON_CLOSE lets the same shutdown run without ending the VM when it is false.
		if (EXIT_VM_ON_CLOSE)
			System.exit(theCode);
	}

	public Window getContainingWindow()
	{
		return this;
	}

	public HelpBroker getHelpBroker()
	{
		return m_MainHelpBroker;
	}

	public DeviceView getDeviceView()
	{
		return m_DeviceView;
	}

	public DeviceModel getDeviceModel()
	{
		return m_DeviceModel;
	}

	public DMVProgressBar getProgressBar()
	{
		return m_ProgressBar;
	}

	public DMVProgressLabel getProgressLabel()
	{
		return m_ProgressLabel;
	}

	public void setGarbageCollectorStop()
	{
		m_Stop = true;
	}

	static Class classForName( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch( ClassNotFoundException e )
		{
			// A missing class is rethrown as an Error, so callers need not catch a checked
			// exception.
			NoClassDefFoundError error = new NoClassDefFoundError( e.getMessage() );
			throw error;
		}
	}


	/**
	 * Garbage collector thread
	 */
	static class GarbageCollectorThread
		extends Thread
	{
		private final MainScreen				mainScreen;

		GarbageCollectorThread(MainScreen mainScreen)
		{
			this.mainScreen = mainScreen;
		}

		public void run()
		{
			final Runtime rt = Runtime.getRuntime();
			final NumberFormat nf = NumberFormat.getInstance();
			// output memory usage to logs
			int count = TRACE_MEMORY_USAGE_DELAY_MULTIPLIER;

			// use our runtime data to peform a garbage collection every n seconds...
			setName( "DMVGarbageCollectorThread" );

			// m_Stop is read on every pass and set through setGarbageCollectorStop; once it is
			// true the loop ends after its current sleep.
			while ( mainScreen.m_Stop == false )
			{
				if ( Trace.isTracing( 80 ) == true )
				{
					// print memory stats
					if ( ++count >= TRACE_MEMORY_USAGE_DELAY_MULTIPLIER )
					{
						count = 0;
						Trace.println( 80, nf.format( rt.freeMemory() ) + " out of " + nf.format( rt.totalMemory() ) + " bytes free" );
					}
				}

				try
				{
					System.gc();
					System.runFinalization();
					sleep( MainScreen.GARBAGE_COLLECTOR_DELAY );
				}
				catch ( Exception e )
				{
					Trace.println( 79, "Exception occurred in GarbageCollectorThread" );
					Trace.printStackTrace( 79, e );
				}
			}
		}
	}

	private static class ClearProgressLabelHandler
		extends MouseAdapter
		implements ActionListener
	{
		private final MainScreen				mainScreen;

		private ClearProgressLabelHandler(MainScreen mainScreen)
		{
			this.mainScreen = mainScreen;
		}

		public void mouseClicked(MouseEvent e)
		{
			clear();
		}

		public void actionPerformed(ActionEvent event)
		{
			clear();
		}

		/**
		 * The null check covers a click that arrives before the label is set.
		 */
		private void clear()
		{
			if (mainScreen.m_ProgressLabel != null)
				mainScreen.m_ProgressLabel.clearLabel();
		}
	}

	/**
	 * Both callbacks do the same thing: the health display replaces the initialization label
	 * whether startup succeeded or failed.
	 */
	private class StartNodeProviderTaskComplete
		implements BackgroundTaskComplete
	{
		// implement BackgroundTaskComplete
		public void handleException(Exception e)
		{
			// hide the initialization label
			m_OverallHealthStatusPanel.showInitializationLabel(false);

			// and show health status
			// perform the first update
			m_OverallHealthStatusPanel.updateOverallHealthStatusDisplay();
			// invalidate and validate to draw...
			m_OverallHealthStatusPanel.invalidate();
			m_OverallHealthStatusPanel.validate();
		}

		// implement BackgroundTaskComplete
		public void done()
		{
			// hide the initialization label
			m_OverallHealthStatusPanel.showInitializationLabel(false);

			// and show health status
			// perform the first update
			m_OverallHealthStatusPanel.updateOverallHealthStatusDisplay();
			// invalidate and validate to draw...
			m_OverallHealthStatusPanel.invalidate();
			m_OverallHealthStatusPanel.validate();
		}
	}

	private static class StartNodeProviderTask
		extends BackgroundTask
	{
		private final MainScreen				mainScreen;

		public StartNodeProviderTask(MainScreen mainScreen, StartNodeProviderTaskComplete taskComplete)
		{
			super(taskComplete);
			this.mainScreen = mainScreen;
		}

		/**
		 * Runs as a background task so starting the node provider does not hold the event dispatch
		 * thread.
		 */
		public void performOp()
		{
			// start the node provider...
			mainScreen.m_NodeProvider.start();
		}
	}

} // end class MainScreen
