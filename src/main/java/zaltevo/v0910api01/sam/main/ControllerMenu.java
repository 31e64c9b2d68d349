package zaltevo.v0910api01.sam.main;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;
import zaltevo.v0910api01.sam.configuration.ControllerMenuHandler;
import zaltevo.v0910api01.sam.jal.ControllerInfo;
import zaltevo.v0910api01.sam.jal.StorageArrayFacade;
import zaltevo.v0910api01.sam.util.SelectionEvent;

import javax.help.HelpBroker;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Controller menu for the Main Frame's Menu Bar
 */
public class ControllerMenu extends BaseMenu {
	/**
	 * Shared with popup copies made by initializePopupMenu, which reuse this handler and enable
	 * logic.
	 */
	protected StorageArrayFacade	m_Facade; 
	protected AbstractActionMenuHandler	m_MenuHandler = null;
	protected HelpBroker			m_HelpBroker;
	protected JFrame				m_Parent;

	private ControllerEnableDisableLogic m_EnableLogic;

	// Objects for menu controls
	JMenu m_MenuControllerChange;
	JMenuItem m_MenuItemControllerLoopID;
	JMenuItem m_MenuItemNetworkConfigCtlr;

	// standalone menu item
	JMenuItem m_MenuItemPropertiesCtrl;

	// popup menu only item
	JMenuItem m_MenuItemAssociatedComponents;

	/**
	 * Constructor creates a MenuBar dependent menu object.
	 * @param parent the frame element for the menu.
	 * @param facade StorageArrayFacade object representing management connection
	 * for a storage array.
	 */
	public ControllerMenu(ActionHandlerRedirector actionHandlerRedirector, JFrame parent, StorageArrayFacade facade, HelpBroker helpBroker) {
		super(actionHandlerRedirector, Resource.getString("MENU_CONTROLLER"), Resource.getChar("MENU_CONTROLLER_MNEMONIC"));
		m_Facade = facade; 
		m_Parent = parent;
		m_HelpBroker = helpBroker;
		m_EnableLogic = new ControllerEnableDisableLogic(m_Facade);
		initMenus();
	}

	/**
	 * Constructs a BaseMenu object for popup menus.
	 * 
	 */
	public ControllerMenu() {
		super();
	}

	/**
	 * Creates handlers and adds them to the menu element's list of handlers.
	 */
	protected void initializeMenuHandlers() {
		m_MenuHandler = new ControllerMenuHandler(m_Parent, m_Facade, m_HelpBroker);
		addMenuHandler(m_MenuHandler);
	}

	/**
	 * Creates menu items to be added to the menu bar menu.
	 */
	protected void createMenuItems() {
		m_MenuControllerChange = addSubMenu("MENU_CONTROLLER_CHANGE", "MENU_CONTROLLER_CHANGE_MNEMONIC");
		m_MenuItemControllerLoopID = addSubMenuItem(m_MenuControllerChange, "MENU_CONTROLLER_LOOPID", "MENU_CONTROLLER_LOOPID_MNEMONIC", "changeControllerLoopId", m_MenuHandler);
		m_MenuControllerChange.addSeparator();
		m_MenuItemNetworkConfigCtlr = addSubMenuItem(m_MenuControllerChange, "MENU_CONTROLLER_NET_CONFIG", "MENU_CONTROLLER_NET_CONFIG_MNEMONIC", "changeControllerNetConfig", m_MenuHandler);

		add(new JSeparator());
		m_MenuItemPropertiesCtrl = addMenuItem("MENU_ITEM_PROPERTIES_CTRL", "MENU_ITEM_PROPERTIES_CTRL_MNEMONIC", "controllerProperties", m_MenuHandler);
	}

	/**
	 * Method is called by showPopupMenu to give subclass a menu object to
	 * work with.
	 * @return popup menu object with menu items including action handlers in place.
	 */
	protected BaseMenu initializePopupMenu() {
		// The popup reuses the menu bar's handler and enable logic, so both menus reflect the same
		// selection state.
		ControllerMenu m = new ControllerMenu();
		m.setActionHandlerRedirector(getActionHandlerRedirector());
		m.m_MenuHandler = m_MenuHandler;
		m.m_EnableLogic = m_EnableLogic;
		m.createMenuItems();

                // add popup-only menu items at top of popup menu.
                m.m_MenuItemAssociatedComponents = m.insertMenuItem("MENU_CONTROLLER_VIEW_ASSOCIATED_COMPONENTS", "MENU_CONTROLLER_VIEW_ASSOCIATED_COMPONENTS_MNEMONIC", m_MenuHandler, "showAssociatedComponents", 0);
                // Index 1 puts the separator straight after the popup-only item inserted at index
                // 0, ahead of the shared items.
                m.add(new JSeparator(), 1);

		return m;

	}

	/**
	 * Method is defined so subclasses can obtain the string from the
	 * Resources (localization) without accessing the Resource class
	 * which is a Main package class.
	 * @param key String for the desired Resource.
	 * @return String the resource String.
	 */
	protected String getString(String key) {
		return Resource.getString(key);
	}

	/**
	 * Method is defined so subclasses can obtain the character from the
	 * Resources (localization) without accessing the Resource class
	 * which is a Main package class.
	 * @param key which allocates the appropriate char from the resources.
	 * @return char the resource character.
	 */
	protected char getChar(String key) {
		return Resource.getChar(key);
	}

	/**
	 * Menu item(s) enabled/disabled from the controller enable/disable logic.
	 */
	protected void enableDisableMenuItems() {
		ControllerEnableDisableLogic logic = m_EnableLogic;
		// A missing event or controller passes null to the logic, which then leaves the
		// controller-specific items disabled.
		SelectionEvent event = (SelectionEvent)(m_MenuHandler.getCurrentSelectionEvent());
		ControllerInfo controller = null;
		if (event != null && event.getController() != null) {
			controller = event.getController();
		}
		// The return value is ignored; getBit reads the same set the logic just refilled.
		logic.getBitSet(controller);
		m_MenuControllerChange.setEnabled(logic.getBit(ControllerEnableDisableLogic.MENU_CTL_CHANGE));
		m_MenuItemControllerLoopID.setEnabled(logic.getBit(ControllerEnableDisableLogic.CHANGE_LOOP_ID));
		m_MenuItemNetworkConfigCtlr.setEnabled(logic.getBit(ControllerEnableDisableLogic.CTL_CHANGE_NET_CFG));
		m_MenuItemPropertiesCtrl.setEnabled(logic.getBit(ControllerEnableDisableLogic.CTL_PROPERTIES));
    
		// The associated components item exists only in popup copies, so the menu bar instance
		// must not touch it.
		if (isPopupMenu()) 
			m_MenuItemAssociatedComponents.setEnabled(logic.getBit(ControllerEnableDisableLogic.ASSOCIATED_COMPONENTS));
	}
}
