package zaltevo.v0910api01.sam.main;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;
import zaltevo.v0910api01.sam.configuration.DriveMenuHandler;
import zaltevo.v0910api01.sam.configuration.ViewMenuHandler;
import zaltevo.v0910api01.sam.configuration.VolumeMenuHandler;
import zaltevo.v0910api01.sam.jal.StorageArrayFacade;
import zaltevo.v0910api01.sam.util.SelectionEvent;

import java.util.BitSet;

import javax.help.HelpBroker;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * This Drive menu is uniquely shared by the MainFrame menu bar and the 
 * SymbolPanel popup menu. The menu will initialize either its upper menu
 * item handler or establish the popup menu objects to create a non-menu
 * bar menu which is added to the SymbolPanel on demand.
 */
public class DriveMenu extends BaseMenu {
	/**
	 * Hands its handlers and logic objects to popup copies made in initializePopupMenu.
	 */
	private JFrame			m_Parent;
	private StorageArrayFacade	m_Facade;
	private HelpBroker		m_HelpBroker;

	private AbstractActionMenuHandler	m_DriveHandler;
	private AbstractActionMenuHandler	m_VolumeHandler;
	private AbstractActionMenuHandler	m_ViewHandler;
	private DriveEnableDisableLogic	m_DriveLogic;
	private ViewEnableDisableLogic	m_ViewLogic;
	private VolumeEnableDisableLogic	m_VolumeLogic;

	// Objects for menu controls
	private JMenu m_MenuDriveLocate;
	private JMenuItem m_MenuItemLocateDrive;
	private JMenuItem m_MenuItemLocateDriveTray;

	private JMenuItem	m_MenuItemDriveHotSpareCoverage;

	private JMenuItem m_MenuItemPropertiesDrive;

	// Popup menu only items.
	private JMenuItem m_MenuItemAssociatedComponents;
    private JMenuItem m_MenuItemCreateVolume;

	/**
	 * Constructor.
	 * @param parent the frame
	 * @param facade StorageArrayFacade object for the current storage array being administered.
	 */
	public DriveMenu(ActionHandlerRedirector actionHandlerRedirector, JFrame parent, StorageArrayFacade facade, HelpBroker helpBroker) {
		super(actionHandlerRedirector, Resource.getString("MENU_DRIVE"), Resource.getChar("MENU_DRIVE_MNEMONIC"));
		m_Facade = facade;
		m_Parent = parent;
		m_HelpBroker = helpBroker;
		initMenus();
	}

	/**
	 * Constructor.
	 */
	public DriveMenu() {
		super();
	}

	/**
	 * Creates the drive, volume and view handlers, adds them to the menu's
	 * list of handlers and creates the enable/disable logic objects.
	 */
	protected void initializeMenuHandlers() {
		m_DriveHandler = new DriveMenuHandler(m_Parent, m_Facade, m_HelpBroker);
		m_VolumeHandler = new VolumeMenuHandler(m_Parent, m_Facade, m_HelpBroker, getActionHandlerRedirector());
		// Assumes the parent frame is a MainFrame; any other JFrame throws ClassCastException
		// here.
		m_ViewHandler = new ViewMenuHandler((MainFrame)m_Parent, m_Facade, m_HelpBroker);

		addMenuHandler(m_DriveHandler);
		addMenuHandler(m_VolumeHandler);
		addMenuHandler(m_ViewHandler);

		m_DriveLogic = new DriveEnableDisableLogic(m_Facade);
		m_ViewLogic	= new ViewEnableDisableLogic(m_Facade, (ViewMenuHandler)m_ViewHandler, (MainFrame)m_Parent);
		m_VolumeLogic = new VolumeEnableDisableLogic(m_Facade);
	}

	protected void createMenuItems() {
		m_MenuDriveLocate = addSubMenu("LOCATE", "LOCATE_MNEMONIC");
		m_MenuItemLocateDrive = addSubMenuItem(m_MenuDriveLocate, "MENU_ITEM_LOCATE_DRIVE", "MENU_ITEM_LOCATE_DRIVE_MNEMONIC", "locateDrive", m_DriveHandler);
		m_MenuItemLocateDriveTray = addSubMenuItem(m_MenuDriveLocate, "MENU_ITEM_LOCATE_DRIVE_TRAY", "MENU_ITEM_LOCATE_DRIVE_TRAY_MNEMONIC", "locateDriveTray", m_DriveHandler);

		addSeparator();

		m_MenuItemDriveHotSpareCoverage = addMenuItem("MENU_ITEM_DRIVE_HOT_SPARE_COVERAGE", "MENU_ITEM_DRIVE_HOT_SPARE_COVERAGE_MNEMONIC", "showHotSpareCoverage", m_DriveHandler);
		addSeparator();
		m_MenuItemPropertiesDrive = addMenuItem("MENU_ITEM_PROPERTIES_DRIVE", "MENU_ITEM_PROPERTIES_DRIVE_MNEMONIC", "showProperties", m_DriveHandler);
	}

	/**
	 * Override this abstract method from the base class BaseMenu to create
	 * a popup menu which is separate from the menu bar menu
	 */
	protected BaseMenu initializePopupMenu() {
		// The popup reuses this menu's handlers and logic objects, so both share the same
		// selection state.
		DriveMenu menu = new DriveMenu();
		menu.setActionHandlerRedirector(getActionHandlerRedirector());
		menu.m_DriveHandler = this.m_DriveHandler;
		menu.m_ViewHandler = this.m_ViewHandler;
		menu.m_VolumeHandler = this.m_VolumeHandler;
		menu.m_DriveLogic = this.m_DriveLogic;
		menu.m_ViewLogic = this.m_ViewLogic;
		menu.m_VolumeLogic = this.m_VolumeLogic;
		menu.createMenuItems();
                // add popup-only menu items at top of popup menu.
                menu.m_MenuItemAssociatedComponents = menu.insertMenuItem("MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS", "MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS", m_ViewHandler, "showAssociatedComponentsDialog", 0);
                // Popup layout after insertion: associated components, separator, create volume,
                // separator, then the shared drive items.
                menu.insertSeparator(1);
                // add new create volume menu item
        	menu.m_MenuItemCreateVolume = menu.insertMenuItem("MENU_ITEM_CREATE_VOLUME", "MENU_ITEM_CREATE_VOLUME_MNEMONIC", m_VolumeHandler, "createVolume", 2);
                menu.insertSeparator(3);
		return menu;
	}

	/**
	 * Invoked by BaseMenu each time a menu is about to be opened or popup opened.
	 * This method will be called when the the Drive Menu is about to be opened,
	 * each time a Drive-related popup is about to be opened and each time the Drive
	 * Menu of Interest is about to be opened.
	 */
	protected void enableDisableMenuItems() {
		SelectionEvent event = (SelectionEvent) m_DriveHandler.getCurrentSelectionEvent();
		// With no selection event the items keep whatever enabled state they had when last opened.
		if (event == null) {
			return;
		}
		BitSet dBitSet = m_DriveLogic.getBitSet(event.getDrives());
		m_MenuDriveLocate.setEnabled(dBitSet.get(DriveEnableDisableLogic.MENU_LOCATE));
		m_MenuItemLocateDrive.setEnabled(dBitSet.get(DriveEnableDisableLogic.ITEM_LOCATE_DRIVE));
		m_MenuItemLocateDriveTray.setEnabled(dBitSet.get(DriveEnableDisableLogic.ITEM_LOCATE_DRIVE_TRAY));
		m_MenuItemDriveHotSpareCoverage.setEnabled(dBitSet.get(DriveEnableDisableLogic.ITEM_HOT_SPARE_COVERAGE));
		m_MenuItemPropertiesDrive.setEnabled(dBitSet.get(DriveEnableDisableLogic.ITEM_DRIVE_PROPERTIES));

		if (isPopupMenu()) {
			//View logic
			BitSet viewBitSet = m_ViewLogic.getBitSet(event);
			BitSet volumeBitSet = m_VolumeLogic.getBitSet(event);

			// Bit 2 of the view logic and bit 0 of the volume logic are positions defined in those
			// classes; they must change if those constants move.
			m_MenuItemAssociatedComponents.setEnabled(viewBitSet.get(2));
			m_MenuItemCreateVolume.setEnabled(volumeBitSet.get(0));

		}

	}

	protected String getString(String key) {
		return Resource.getString(key);
	}

	protected char getChar(String key) {
		return Resource.getChar(key);
	}
}
