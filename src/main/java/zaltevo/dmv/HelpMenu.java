package zaltevo.dmv;

import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import java.awt.Window;

import javax.swing.JMenuItem;

/**
 * Help Menu
 */


public class HelpMenu extends BaseMenu {

	/* Menu Items */
	public JMenuItem m_HelpContents;
	public JMenuItem m_HelpAbout;


	protected Window m_Parent;
	
    protected HelpMenuHandler m_MenuHandler;  // Contains code that services the behavior for this menu
	


	public HelpMenu(ActionHandlerRedirector actionHandlerRedirector, MainView mainView) {
		super(actionHandlerRedirector, SalsaResource.getString("MENU_HELP"), SalsaResource.getChar("MENU_HELP_MNEMONIC"));
		// m_Parent must be set before initMenus, because the menu handler is built from it.
		m_Parent = mainView.getContainingWindow();
		initMenus();
	}//end of constructor

	public void createMenuItems()
	{


		// Contents is added without an action command or handler, so this class attaches no
		// behavior to it.
		m_HelpContents = add(new JMenuItem(getString("MENU_ITEM_CONTENTS"), getChar("MENU_ITEM_CONTENTS_MNEMONIC")));
		

		// The handler must already exist here, so the base class must create the handlers before
		// it creates the items.
		m_HelpAbout = addMenuItem("MENU_ITEM_ABOUT", "MENU_ITEM_ABOUT_MNEMONIC", "showAbout",
			m_MenuHandler);
	}

	protected void initializeMenuHandlers()
	{
		m_MenuHandler = new HelpMenuHandler(m_Parent);
		
		//Install in base class
		addMenuHandler(m_MenuHandler);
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
