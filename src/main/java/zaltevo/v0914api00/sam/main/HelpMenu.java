package zaltevo.v0914api00.sam.main;

import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import javax.help.HelpBroker;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

/**
 * Encapsulates the mechanics of creating the Help menu.
 *
 */
public class HelpMenu extends BaseMenu {

    private JFrame m_Parent;
    private HelpBroker m_HelpBroker;
    private HelpMenuHandler m_HelpHandler;
    private JMenuItem m_MenuItemContents;
    private JMenuItem m_MenuItemRecoveryProcedures;
    private JMenuItem m_MenuItemAbout;

/**
 * Class constructor.
 *
 * @param arh         the ActionHandlerRedirector that does the real work of configuring
 *                     menu items.
 * @param parent       the Frame from whence this menu was created.
 * @param helpBroker   the HelpBroker responsible for turning on or off help on certain
 *                     menu items.
 */
    public HelpMenu(ActionHandlerRedirector arh, JFrame parent,
                       HelpBroker helpBroker) {

        // Requires the MENU_HELP and MENU_HELP_MNEMONIC keys in the resource bundle.
        super(arh, Resource.getString("MENU_HELP"),
              Resource.getChar("MENU_HELP_MNEMONIC"));

        m_Parent = parent;
        m_HelpBroker = helpBroker;

        initMenus();
    }

    /**
     * Creates the actual JMenuItems which make up this menu, indicating which handler object will
     * respond when they are selected and charging each of them with the corresponding BaseAction object
     * that will do the work of the menu item.  What this boils down to in practice is the invocation of
     * {@link BaseMenu#addMenuItem addMenuItem} on each menu item we create, as well as
     * the traditional work of constructing the JMenuItems themselves and adding them to this menu.
     */
    protected void createMenuItems() {

        // Contents and Recovery Procedures are plain items with no action handler; they do
        // anything only when a HelpBroker is present to wire them up.
        m_MenuItemContents = new JMenuItem(Resource.getString("MENU_ITEM_CONTENTS"));
		m_MenuItemContents.setMnemonic(Resource.getChar("MENU_ITEM_CONTENTS_MNEMONIC"));
		this.add(m_MenuItemContents);

        addSeparator();

        // m_HelpHandler must already exist here, so initMenus has to call initializeMenuHandlers
        // first.
        m_MenuItemAbout = addMenuItem("MENU_ITEM_ABOUT",
                                     "MENU_ITEM_ABOUT_MNEMONIC",
                                     "showAboutBox", m_HelpHandler);

        addSeparator();

        m_MenuItemRecoveryProcedures = new JMenuItem(Resource.getString("MENU_ITEM_REC_PROCS"));
		m_MenuItemRecoveryProcedures.setMnemonic(Resource.getChar("MENU_ITEM_REC_PROCS_MNEMONIC"));
		this.add(m_MenuItemRecoveryProcedures);

        //Add Help Links
        if(null!=m_HelpBroker)
        {
            // With a null broker, both help items stay in the menu but do nothing when chosen.
            m_HelpBroker.enableHelpOnButton(m_MenuItemRecoveryProcedures, "rec_procedures", null);
            m_HelpBroker.enableHelpOnButton(m_MenuItemContents, "use_help_SAM", null);
        }
	}

    /**
     * Creates the HelpMenuHandler object that contains the BaseActions that are executed when
     * menu items are selected on this menu.  Invokes <code>addMenuHandler</code> on each such
     * handler that is created.
     */
    protected void initializeMenuHandlers() {
        // The help handler needs only the parent frame, unlike the other menus' handlers, which
        // also take the facade and broker.
        m_HelpHandler =  new HelpMenuHandler(m_Parent);
        addMenuHandler(m_HelpHandler);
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

}
