/*
 * Builds the right-click popup for a host-managed device node with three items, Rescan, Remove and
 * Alert Destinations, split by separators. Rescan is serviced by a ToolsMenuHandler and the other
 * two by an EditMenuHandler, both built from the collaborators handed to the constructor.
 * enableDisableMenuItems refreshes an EMWEnableDisableLogic bit set and enables each item from its
 * own bit.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import java.awt.Window;
import java.util.HashMap;

import javax.help.HelpBroker;
import javax.swing.JMenuItem;

/**
 * Popup menu for host managed device node that shows up when right mouse button is clicked.
 */
public class HostManagedPopupMenu extends BaseMenu {

	/* Menu Items */
	public JMenuItem m_RescanMenuItem;
	public JMenuItem m_RemoveDeviceMenuItem;
	public JMenuItem m_AlertDestinationMenuItem;

	private Window m_Parent;

	private MainView m_MainView;
    private DeviceModel m_DeviceModel;
    private DeviceView m_DeviceView;
    private AlertManager m_AlertManager;
    private DeviceTree m_DeviceTree;
    private MainLogListener m_LogListener;
    private NodeProvider m_NodeProvider;
    private HelpBroker m_HelpBroker;
    private HashMap m_ScriptEngineMap;
    private DeviceTable m_DeviceTable;
    private DmvDataStore m_DataStore;
	
	
    protected ToolsMenuHandler m_ToolsMenuHandler;  // Contains code that services the behavior for this popup
    protected EditMenuHandler m_EditMenuHandler;
    protected EMWEnableDisableLogic m_EnableLogic;
    
    /**
     * True only when the resource value equals "true" ignoring case, so "TRUE" gives true while
     * "yes" or "1" gives false.
     */
    private final boolean ENABLE_LOAD_CONFIGURATION = ((SalsaResource.getString("ENABLE_LOAD_CONFIGURATION")).equalsIgnoreCase("true")) ? true : false;


	public HostManagedPopupMenu(ActionHandlerRedirector actionHandlerRedirector, MainView mainView,
			DeviceModel m_DeviceModel, DeviceView m_DeviceView, AlertManager m_AlertManager,
			DeviceTree m_DeviceTree, MainLogListener m_LogListener, DeviceTable m_DeviceTable,
			NodeProvider m_NodeProvider, HashMap m_ScriptEngineMap, DmvDataStore m_DataStore) {
		// The popup is given a blank title and a blank mnemonic in the base menu.
		super(actionHandlerRedirector, " ", ' ');
		m_Parent = mainView.getContainingWindow();
		this.m_MainView = mainView;
        this.m_HelpBroker = this.m_MainView.getHelpBroker();
        this.m_DeviceModel = m_DeviceModel;
        this.m_DeviceView = m_DeviceView;         
        this.m_AlertManager = m_AlertManager;                  
        this.m_DeviceTree = m_DeviceTree;     
        this.m_LogListener = m_LogListener;   
        this.m_NodeProvider = m_NodeProvider;
        this.m_ScriptEngineMap = m_ScriptEngineMap;  
        this.m_DeviceTable = m_DeviceTable;   
        this.m_DataStore = m_DataStore;    
		// initMenus comes after every field assignment, so handlers built from these fields see
		// them set rather than null.
		initMenus();
	}//end of constructor

	public void createMenuItems()
	{
	    // The command string names the handler method to call, as "showAbout" does in
	    // HelpMenuHandler; this relies on m_ToolsMenuHandler and m_EditMenuHandler already being
	    // set by initializeMenuHandlers, or the items get a null handler.
	    m_RescanMenuItem = addMenuItem("MENU_ITEM_RESCAN", "MENU_ITEM_POPUP_RESCAN_MNEMONIC",
	   		   "rescanDevice", m_ToolsMenuHandler);

		addSeparator();
		
		m_RemoveDeviceMenuItem = addMenuItem("MENU_ITEM_REMOVE", "MENU_ITEM_REMOVE_MNEMONIC",
				"removeDevice", m_EditMenuHandler);
		
		addSeparator();
	    
       m_AlertDestinationMenuItem = addMenuItem("MENU_ITEM_ALERT_DESTINATIONS",
       		"MENU_ITEM_POPUP_ALERT_DESTINATIONS_MNEMONIC", "editDestAlerts",
       		m_EditMenuHandler);

	}
    
	protected void enableDisableMenuItems(){
		// The bits are refreshed first so the three reads below all reflect the same current
		// state.
		m_EnableLogic.getBitSet(null);
        m_RescanMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.RESCAN));
       	m_RemoveDeviceMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.REMOVE_DEVICE));
       	m_AlertDestinationMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.CONFIGURE_DESTINATIONS));                         
	}

	protected void initializeMenuHandlers()
	{
		// The same script engine map instance goes to both handlers, so they share one view of the
		// open script frames.
		m_ToolsMenuHandler = new ToolsMenuHandler(m_MainView, m_DeviceModel, m_ScriptEngineMap);
		//Install in base class
		addMenuHandler(m_ToolsMenuHandler);
		//Create the edit menu handler that services the remove and alert destination items
		m_EditMenuHandler = new EditMenuHandler(m_MainView, m_DeviceModel, m_DeviceView, m_AlertManager, m_DeviceTree,
                                                m_LogListener, m_DeviceTable, m_NodeProvider, m_ScriptEngineMap,
                                                m_DataStore);
		addMenuHandler(m_EditMenuHandler);
		// The main view must be a MainScreen here, otherwise this cast throws ClassCastException.
		m_EnableLogic = new EMWEnableDisableLogic((MainScreen)m_MainView);
	}

	/** Convenience method */
	protected String getString(String key) {
		return SalsaResource.getString(key);
	}

	/** Convenience method */
	protected char getChar(String key) {
		return SalsaResource.getChar(key);
	}

}//end of class
