/*
 * Base for Swing menus whose items get labels and mnemonics from keyed strings and are wired to
 * handler methods through a shared ActionHandlerRedirector. Subclasses override
 * initializeMenuHandlers and createMenuItems, which initMenus calls in that order, and getString
 * and getChar, which by default return an empty string and a space. Selection events reach the
 * registered handlers through selectionEventOccured, and enableDisableMenuItems is called whenever
 * this menu's popup is about to show. A second BaseMenu can be created lazily to serve as a popup
 * menu.
 */
package zaltevo.shared;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Base support for managing menus
 * @see zaltevo.shared.AbstractActionMenuHandler
 * 
 */
public class BaseMenu extends JMenu implements PopupMenuListener {

    /**
     * Must be set before any add or insert method that registers a handler is called. The
     * no-argument constructor leaves it null, so setActionHandlerRedirector has to be called first
     * in that case.
     */
    private ActionHandlerRedirector m_ActionHandlerRedirector;
    /**
     * Handlers that receive selection events and are disposed along with the menu; addMenuHandler
     * appends to it and keeps duplicates.
     */
    private ArrayList m_Handlers = new ArrayList();
    /**
     * Separate menu created lazily by getMyPopupMenu, not this menu itself.
     */
    private BaseMenu m_PopupMenu = null;
    private boolean m_IsPopup = false;

    public BaseMenu(ActionHandlerRedirector actionHandlerRedirector, String text, char mnemonic) {
        super(text);
        setMnemonic(mnemonic);
        // Listens to its own popup, so the items are enabled or disabled each time the menu opens.
        this.getPopupMenu().addPopupMenuListener(this);
        m_ActionHandlerRedirector = actionHandlerRedirector;
    }

    public BaseMenu(ActionHandlerRedirector actionHandlerRedirector) {
        super();
        m_ActionHandlerRedirector = actionHandlerRedirector;
        this.getPopupMenu().addPopupMenuListener(this);
    }

    public BaseMenu() {
        super();
        this.getPopupMenu().addPopupMenuListener(this);
    }

    /**
     * Handlers are created first so that createMenuItems can pass them to the add methods.
     */
    protected void initMenus(){
        initializeMenuHandlers();
        createMenuItems();
    }

    protected String getString(String key) {
        return "";
    }

    protected char getChar(String key) {
        return ' ';
    }

    protected void addMenuHandler(AbstractActionMenuHandler handler) {
        m_Handlers.add(handler);
    }

    /**
     * Add MenuItem method
     * 
     */
    protected JMenuItem addMenuItem(String nameKey, String mnemonicKey, String methodName, AbstractActionMenuHandler handler) {
        JMenuItem menuItem;
        String nameString = getString(nameKey);
        char mnemonic = getChar(mnemonicKey);
        // The mnemonic goes to the JMenuItem constructor here, while the radio variants set it
        // afterwards, since the JRadioButtonMenuItem String constructor takes no mnemonic.
        menuItem = new JMenuItem(nameString, mnemonic);
        add(menuItem);
        m_ActionHandlerRedirector.registerMenuItemHandler(menuItem, handler, methodName);
        return menuItem;
    }

    /**
     * Add a radio MenuItem method
     * 
     */
    protected JRadioButtonMenuItem addRadioMenuItem(String nameKey, String mnemonicKey, String methodName, AbstractActionMenuHandler handler) {
        JRadioButtonMenuItem menuItem;
        String nameString = getString(nameKey);
        char mnemonic = getChar(mnemonicKey);
        menuItem = new JRadioButtonMenuItem(nameString);
        menuItem.setMnemonic(mnemonic);
        add(menuItem);
        m_ActionHandlerRedirector.registerMenuItemHandler(menuItem, handler, methodName);
        return menuItem;
    }

    /**
     * Add a sub menu
     * 
     */
    public JMenu addSubMenu(String nameKey, String mnemonicKey) {
        JMenu subMenu;
        String nameString = getString(nameKey);
        char mnemonic = getChar(mnemonicKey);
        // A plain JMenu with no redirector of its own; items are added to it through
        // addSubMenuItem or addRadioSubMenuItem, which register them with this menu's redirector.
        subMenu = new JMenu();
        subMenu.setLabel(nameString);
        subMenu.setMnemonic(mnemonic);
        add(subMenu);
        return subMenu;
    }

    /**
     * Add a sub menu, taking its label and mnemonic from the given menu
     * 
     */
    public BaseMenu addBaseSubMenu(String nameKey, String mnemonicKey, BaseMenu baseMenu) {
        BaseMenu subMenu;
        // Label and mnemonic come from the given menu's getString and getChar rather than this
        // menu's, so the submenu can use that menu's strings.
        String nameString = baseMenu.getString(nameKey);
        char mnemonic = baseMenu.getChar(mnemonicKey);
        // Built with the no-argument constructor, so the new submenu has no redirector until one
        // is set, though it still listens to its own popup.
        subMenu = new BaseMenu();
        subMenu.setLabel(nameString);
        subMenu.setMnemonic(mnemonic);
        this.add(subMenu);
        return subMenu;
    }

    /**
     * Add a menu item to a sub menu
     */
    protected JMenuItem addSubMenuItem(JMenu subMenu, String nameKey, String mnemonicKey, String methodName, AbstractActionMenuHandler handler) {
        JMenuItem menuItem;
        String nameString = getString(nameKey);
        char mnemonic = getChar(mnemonicKey);
        menuItem = new JMenuItem(nameString, mnemonic);
        subMenu.add(menuItem);
        m_ActionHandlerRedirector.registerMenuItemHandler(menuItem, handler, methodName);
        return menuItem;
    }

    /**
     * Add a radio menu item to a sub menu
     * 
     */
    protected JRadioButtonMenuItem addRadioSubMenuItem(JMenu subMenu, String nameKey, String mnemonicKey, String methodName, AbstractActionMenuHandler handler) {
        JRadioButtonMenuItem menuItem;
        String nameString = getString(nameKey);
        char mnemonic = getChar(mnemonicKey);
        menuItem = new JRadioButtonMenuItem(nameString);
        menuItem.setMnemonic(mnemonic);
        subMenu.add(menuItem);
        m_ActionHandlerRedirector.registerMenuItemHandler(menuItem, handler, methodName);
        return menuItem;
    }

    /**
     * Subclasses should override to add menu items
     */
    protected void createMenuItems() {}

    /**
     * Calls enableDisableMenuItems
     * 
     */
    protected void enableDisableMenu() {
        // Runs just before the popup shows; a subclass can override it to do more than refresh
        // item states.
        enableDisableMenuItems();
    }

    /**
     * Subclasses override to enable or disable their menu items
     * 
     */
    protected void enableDisableMenuItems() {}

    /**
     * 
     * @return ActionHandlerRedirector
     * @see ActionHandlerRedirector
     */
    public ActionHandlerRedirector getActionHandlerRedirector() { return m_ActionHandlerRedirector; }

    /**
     * Returns a new array each time, so changing it does not change the handler list.
     */
    protected AbstractActionMenuHandler[] getHandlers() {return (AbstractActionMenuHandler[])m_Handlers.toArray(new AbstractActionMenuHandler[0]);}


    public JPopupMenu getMyPopupMenu() {
        if (m_PopupMenu == null) {
            // setPopupMenu stores the new menu in m_PopupMenu, which is then flagged as a popup;
            // later calls reuse it and return its JPopupMenu.
            setPopupMenu(initializePopupMenu());
            m_PopupMenu.setIsPopup();
        }
        return m_PopupMenu.getPopupMenu();
    }


    public void setIsPopup() {
        m_IsPopup = true;
    }

    public boolean isPopupMenu() {
        return m_IsPopup;
    }


    protected void initializeMenuHandlers(){}

    /**
     * Initialize a menu to be used as a popup menu
     * @return BaseMenu
     */
    protected BaseMenu initializePopupMenu() {return new BaseMenu();}

    /**
     * Like addMenuItem but places the item at index pos; note that in this signature the handler
     * comes before the method name.
     */
    protected JMenuItem insertMenuItem(String nameKey, String mnemonicKey, AbstractActionMenuHandler handler, String methodName, int pos) {
        JMenuItem menuItem;
        menuItem = new JMenuItem(getString(nameKey));
        menuItem.setMnemonic(getChar(mnemonicKey));
        add(menuItem, pos);
        m_ActionHandlerRedirector.registerMenuItemHandler(menuItem, handler, methodName);
        return menuItem;
    }

    protected JMenu insertSubMenu(String nameKey, String mnemonicKey, int pos) {
        JMenu subMenu;
        subMenu = new JMenu();
        subMenu.setLabel(getString(nameKey));
        subMenu.setMnemonic(getChar(mnemonicKey));
        add(subMenu, pos);
        return subMenu;
    }

    public void removeMenuItems(JComponent comp1) {
        JComponent[] comps = new JComponent[] {comp1};
        removeMenuItems(comps);
    }

    public void removeMenuItems(JComponent comp1, JComponent comp2) {
        JComponent[] comps = new JComponent[] {comp1, comp2};
        removeMenuItems(comps);
    }

    public void removeMenuItems(JComponent comp1, JComponent comp2, JComponent comp3) {
        JComponent[] comps = new JComponent[] {comp1, comp2, comp3};
        removeMenuItems(comps);
    }

    public void removeMenuItems(JComponent comp1, JComponent comp2, JComponent comp3, JComponent comp4) {
        JComponent[] comps = new JComponent[] {comp1, comp2, comp3, comp4};
        removeMenuItems(comps);
    }

    /**
     * Removes each component from this menu only; its registration with the redirector is left
     * unchanged.
     */
    public void removeMenuItems(JComponent[] components) {
        for (int i=0; i<components.length; i++) {
            this.remove(components[i]);
        }
    }

    public JSeparator addMenuSeparator() {
        JSeparator separator = new JSeparator();
        this.add(separator);
        return separator;
    }

    /**
     * Returning false keeps the menu out of keyboard focus traversal.
     */
    public boolean isFocusTraversable () {
        return false;
    }

    /*
     * Receives selection event notifications
     */
    public void selectionEventOccured(java.util.EventObject evt) {

        // Pass EventObject to handlers
        Iterator iter = m_Handlers.iterator();
        // Only each handler's current selection is replaced; its saved selection stays until
        // ButtonAction saves a new one when an action fires.
        while(iter.hasNext()) {
           ((AbstractActionMenuHandler)iter.next()).setCurrentSelectionEvent(evt);
        }

	if (this.isVisible()) // don't enable/disable if the menu is not showing
	    enableDisableMenuItems();
    }

    protected void setActionHandlerRedirector(ActionHandlerRedirector actionHandlerRedirector){ m_ActionHandlerRedirector = actionHandlerRedirector;}

    /**
     * Does nothing; handlers are added only through addMenuHandler.
     */
    protected void setHandlers(AbstractActionMenuHandler[] handlers) {}

    protected void setPopupMenu(BaseMenu popupMenu) { m_PopupMenu = popupMenu;}

    /**
     * Disposes each registered handler; the items and their redirector registrations are left in
     * place.
     */
    public void dispose() {
      Iterator iter = m_Handlers.iterator();
      while(iter.hasNext()) {
         ((AbstractActionMenuHandler)iter.next()).dispose();
      }
    }

    /**
     * @see PopupMenuListener
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // update the enabled state of the items before the popup is shown
        enableDisableMenu();
    }

    /**
     * @see PopupMenuListener
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}

    /**
     * @see PopupMenuListener
     */
    public void popupMenuCanceled(PopupMenuEvent e) {}

}
