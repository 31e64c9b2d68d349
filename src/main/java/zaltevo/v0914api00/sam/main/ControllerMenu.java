package zaltevo.v0914api00.sam.main;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;
import zaltevo.v0914api00.sam.configuration.ControllerMenuHandler;
import zaltevo.v0914api00.sam.jal.ControllerInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.util.SelectionEvent;

import javax.help.HelpBroker;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * This class represents the Controller menu on the SAM Menu Bar.  It also contains methods to create
 * an instance of the Controller menu as a popup menu (as when the primary pointer button is right-
 * clicked).
 *
 */
public class ControllerMenu extends BaseMenu {

    /**
     * Passed to the menu handler and to the enable-disable logic.
     */
    protected StorageArrayFacade m_Facade;
    protected AbstractActionMenuHandler m_MenuHandler;
    protected HelpBroker m_HelpBroker;
    protected JFrame m_Parent;
    /**
     * Shared by reference with the popup copy, so both menus evaluate through one BitSet.
     */
    private ControllerEnableDisableLogic m_EnableLogic;
    /**
     * Package-private and filled in by createMenuItems; null until then, and
     * enableDisableMenuItems relies on it being set.
     */
    JMenu m_MenuControllerChange;
    JMenuItem m_MenuItemControllerLoopID;
    JMenuItem m_MenuItemNetworkConfigCtlr;
    JMenuItem m_MenuItemPropertiesCtrl;
    /**
     * Created only in the popup form; null on the menu-bar instance.
     */
    JMenuItem m_MenuItemAssociatedComponents;
    
    /**
     * Class constructor.
     *
     * @param arh         the ActionHandlerRedirector that does the real work of configuring
     *                     menu items.
     * @param parent       the Frame from whence this menu was created.
     * @param facade       a reference to the Facade representing the system being managed.
     * @param helpBroker   the HelpBroker responsible for turning on or off help on certain
     *                     menu items.
     */
    public ControllerMenu(ActionHandlerRedirector arh, JFrame parent,
                       StorageArrayFacade facade, HelpBroker helpBroker) {

        // Labels come from resources, which must contain the MENU_CONTROLLER keys.
        super(arh, Resource.getString("MENU_CONTROLLER"),
              Resource.getChar("MENU_CONTROLLER_MNEMONIC"));

        m_Facade = facade;
        m_Parent = parent;
        m_HelpBroker = helpBroker;
        // The logic object must exist before initMenus, which may consult it.
        m_EnableLogic = new ControllerEnableDisableLogic(m_Facade);

        initMenus();
    }

    /**
     * Zero-arg constructor intended to be used *only* in the case of constructing the
     * Controller menu in its popup incarnation.  For all practical purposes, this class
     * will have no functionality until initializePopupMenu (which see) sets up this
     * instance.
     */
    public ControllerMenu() { }

    /**
     * Creates the AbstractActionMenuHandler objects that added to this menu and which contain the
     * BaseActions that are executed when menu items are selected (that is, ControllerMenuHandler).
     * Invokes addMenuHandler on each handler object created to register the handler as an interested
     * ActionListener to its owned menu items.
     */
    protected void initializeMenuHandlers() {
        // The popup copy reuses this handler, so it must be built before initializePopupMenu runs.
        m_MenuHandler =  new ControllerMenuHandler(m_Parent, m_Facade, m_HelpBroker);
        addMenuHandler(m_MenuHandler);
    }

    /**
     * Creates the actual JMenuItems which make up this menu, indicating which handler object will
     * respond when they are selected and charging each of them with the corresponding BaseAction object
     * that will do the work of the menu item.  What this boils down to in practice is the invocation of
     * {@link BaseMenu#addMenuItem addMenuItem} on each menu item we create, as well as
     * the traditional work of constructing the JMenuItems themselves and adding them to this menu.
     */
    protected void createMenuItems() {
    	// The Loop ID and Network Configuration items live inside the Change submenu, so disabling
    	// the submenu hides both of them.
    	m_MenuControllerChange = addSubMenu("MENU_CONTROLLER_CHANGE", "MENU_CONTROLLER_CHANGE_MNEMONIC");
    	m_MenuItemControllerLoopID = addSubMenuItem(m_MenuControllerChange,"MENU_CONTROLLER_LOOPID","MENU_CONTROLLER_LOOPID_MNEMONIC", "changeControllerLoopId", m_MenuHandler);
    	m_MenuControllerChange.addSeparator();
    	m_MenuItemNetworkConfigCtlr = addSubMenuItem(m_MenuControllerChange,"MENU_CONTROLLER_NET_CONFIG","MENU_CONTROLLER_NET_CONFIG_MNEMONIC", "changeControllerNetConfig", m_MenuHandler);
        add(new JSeparator());
        // Properties is added after a separator, at the end of the menu.
        m_MenuItemPropertiesCtrl = addMenuItem("MENU_ITEM_PROPERTIES_CTRL",
				"MENU_ITEM_PROPERTIES_CTRL_MNEMONIC",
				"controllerProperties", m_MenuHandler);
	}
    
    /**
     * Constructs and returns an instance of this Controller menu suitable for
     * displaying when a popup menu is desired.  The major additional functionality of this menu
     * when in "popup" form is that it contains the menu item which shows the components
     * associated with the selected Controller.  This
     * menu item is not present on the regular Controller menu on the Menu Bar.
     *
     * @return the Controller menu in popup form.
     */
    protected BaseMenu initializePopupMenu() {
        // Built through the no-argument constructor, so the fields needed by createMenuItems and
        // enableDisableMenuItems must be copied in by hand before use.
        ControllerMenu popupMenu = new ControllerMenu();

        // All of the fields that are initialized in the regular sequence of
        // initializations that called this method must be referenced by the
        // popup incarnation of this menu.
        popupMenu.setActionHandlerRedirector(getActionHandlerRedirector());
        // The handler must be copied before createMenuItems, which wires each item to it.
        popupMenu.m_MenuHandler = this.m_MenuHandler;
        // Without this, enableDisableMenuItems on the popup would dereference a null logic object.
        popupMenu.m_EnableLogic = this.m_EnableLogic;
        
        // create the common items in the "Controller" menu
        popupMenu.createMenuItems();
        
        // need to add (at index 0, before Change menu) a menu item to view associated components
        popupMenu.m_MenuItemAssociatedComponents =  popupMenu.insertMenuItem("MENU_CONTROLLER_VIEW_ASSOCIATED_COMPONENTS", "MENU_CONTROLLER_VIEW_ASSOCIATED_COMPONENTS_MNEMONIC", m_MenuHandler, "showAssociatedComponents", 0);
        // Position 1 places the separator right after the inserted item at 0 and before the Change
        // submenu.
        popupMenu.add(new JSeparator(),1); //add the separator bar
                
        return popupMenu;
    }

    /**
     * Retrieves a String (indexed by a String key) from the resources, to be used as a
     * label for a menu item, menu, or dialog.
     *
     * @param requestedString the lookup key of the String to retrieve.
     * @return the string associated with the key passed in.
     */
    protected String getString(String requestedString) {
        return Resource.getString(requestedString);
    }

    /**
     * Retrieves a character (indexed by a String key) from the resources to be used as
     * a mnemonic for a menu item, menu, or dialog.
     *
     * @param requestedChar the lookup key of the character to be retrieved
     * @return the character associated with the passed-in key
     */
    protected char getChar(String requestedChar) {
        return Resource.getChar(requestedChar);
    }

    /**
     * Invoked just before the menu is displayed (that is, when it is selected on the menu bar),
     * for the purpose of enabling or disabling the enabled state of all menu items that may
     * require disablement.
     */
    protected void enableDisableMenuItems() {

        // Stays null when there is no selection event or it holds no controller, which gives the
        // no-selection bits.
        ControllerInfo selectedController = null;
        // The enable bits are read back from this object after the recompute, not from the
        // returned set.
        ControllerEnableDisableLogic enableLogic = m_EnableLogic;
        SelectionEvent selectionEvent = (SelectionEvent)
            m_MenuHandler.getCurrentSelectionEvent();

        // A null event is tolerated here, unlike in DriveMenu, which returns early in that case.
        if (selectionEvent != null) {
            if (selectionEvent.getController() != null) {
                selectedController = selectionEvent.getController();
            }
        }

        // Recompute the bits held by the logic object for the current selection.
        enableLogic.getBitSet(selectedController);
        
        // Only these four items, plus Associated Components in the popup, are driven here; the
        // other bits have no item on this menu.
        m_MenuControllerChange.setEnabled(enableLogic.getBit(ControllerEnableDisableLogic.MENU_CTL_CHANGE));
        m_MenuItemControllerLoopID.setEnabled(enableLogic.getBit(ControllerEnableDisableLogic.CHANGE_LOOP_ID));
        m_MenuItemNetworkConfigCtlr.setEnabled(enableLogic.getBit(ControllerEnableDisableLogic.CTL_CHANGE_NET_CFG));
        m_MenuItemPropertiesCtrl.setEnabled(enableLogic.getBit(ControllerEnableDisableLogic.CTL_PROPERTIES));
        
        // The Associated Components item exists only in the popup, so touching it on the menu-bar
        // instance would fail.
        if (isPopupMenu()) {
            m_MenuItemAssociatedComponents.setEnabled(enableLogic.getBit(ControllerEnableDisableLogic.ASSOCIATED_COMPONENTS));
    	}
    }
}
