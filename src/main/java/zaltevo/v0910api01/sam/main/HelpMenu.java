package zaltevo.v0910api01.sam.main;

import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import javax.help.HelpBroker;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

/**
 * The Help menu should be displayed in the upper right corner of
 * the MainFrame menu bar.
 */
public class HelpMenu extends BaseMenu {
	// data
	private JFrame 			m_Parent;
	/**
	 * May be null; help-on-button wiring is then skipped and those items do nothing.
	 */
	private HelpBroker		m_HelpBroker ;

	private HelpMenuHandler 	m_HelpHandler;

	// menu items
	private JMenuItem	m_MenuItemContents;
	private JMenuItem m_MenuItemRecoveryProcedures;
	private JMenuItem	m_MenuItemAbout;

	/**
	 * Allocate the sub-menu with its sub-items.
	 * @param parent the frame.
	 */
	public HelpMenu(ActionHandlerRedirector actionHandlerRedirector, JFrame parent, HelpBroker helpBroker) {
		super(actionHandlerRedirector, Resource.getString("MENU_HELP"), Resource.getChar("MENU_HELP_MNEMONIC"));
		m_Parent = parent;
		m_HelpBroker = helpBroker;
		initMenus();
	}

	protected void createMenuItems() {
		// Contents and recovery procedures are plain items wired directly to help topics instead
		// of going through the menu handler.
		m_MenuItemContents = new JMenuItem(Resource.getString("MENU_ITEM_CONTENTS"));
		m_MenuItemContents.setMnemonic(Resource.getChar("MENU_ITEM_CONTENTS_MNEMONIC"));
		add(m_MenuItemContents);
		addSeparator();
		// m_HelpHandler must already exist here, which holds only if initMenus creates the
		// handlers before the items.
		m_MenuItemAbout = addMenuItem("MENU_ITEM_ABOUT", "MENU_ITEM_ABOUT_MNEMONIC", "showAboutBox", m_HelpHandler);
		addSeparator();
		m_MenuItemRecoveryProcedures = new JMenuItem(Resource.getString("MENU_ITEM_REC_PROCS"));
		m_MenuItemRecoveryProcedures.setMnemonic(Resource.getChar("MENU_ITEM_REC_PROCS_MNEMONIC"));
		add(m_MenuItemRecoveryProcedures);
		// Without a help broker both help items still appear but have no action attached.
		if (null != m_HelpBroker) {
			m_HelpBroker.enableHelpOnButton(m_MenuItemRecoveryProcedures, "rec_procedures", null);
			m_HelpBroker.enableHelpOnButton(m_MenuItemContents, "use_help_SAM", null);
		}
	}

	protected void initializeMenuHandlers() {
		m_HelpHandler = new HelpMenuHandler(m_Parent);
		addMenuHandler(m_HelpHandler);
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
}
