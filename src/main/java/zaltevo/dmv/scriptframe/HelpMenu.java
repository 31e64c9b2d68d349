/*
 * Builds the script frame's Help menu, with an overview item and a command reference item. Their
 * labels come from this package's Resource bundle. A ScriptFrameMenuHandler is registered with the
 * menu. The two items, however, are built directly as plain JMenuItems and exposed through public
 * fields rather than created through addMenuItem with a handler.
 */
package zaltevo.dmv.scriptframe;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import javax.swing.JMenuItem;

//-----------------------------------------------------------------------------
// class HelpMenu
//-----------------------------------------------------------------------------

public class HelpMenu extends BaseMenu
{
    //-------------------------------------------------------------------------
    
    /**
     * Constructor for this menu
     * @param a_MenuHandler Handler to call for menu items
     */
    
    public HelpMenu(ActionHandlerRedirector a_MenuHandler)
    {
        // A missing title or mnemonic key yields an empty string or a zero char from Resource
        // rather than an exception.
        super(a_MenuHandler, Resource.getString("SE_MENU_HELP"), Resource.getChar("SE_MENU_HELP_MNEUMONIC"));
        
        initMenus();
    }
    //-------------------------------------------------------------------------
    
    protected void initializeMenuHandlers()
    {
        // Built from m_Parent; this constructor takes no frame argument.
        m_MenuHandler = new ScriptFrameMenuHandler(m_Parent);
        addMenuHandler(m_MenuHandler);
    }
    //-------------------------------------------------------------------------
    
    protected void createMenuItems()
    {
        // Unlike the Edit and File menus, each item is created with new JMenuItem and add, and no
        // handler is passed to it here.
        m_MenuItemOverview =            new JMenuItem(Resource.getString("SE_MENU_OVERVIEW"));
        add(m_MenuItemOverview);
        
        m_MenuItemCommandReference =     new JMenuItem(Resource.getString("SE_MENU_COMMAND_REFERENCE"));
        add(m_MenuItemCommandReference);
    }
    
    
    //-------------------------------------------------------------------------
    
    protected BaseMenu initializePopupMenu()
    {
        // Returns the menu itself, so no separate popup object is created.
        return this;
    }
    //-------------------------------------------------------------------------
    
    protected String getString(String a_Key)
    {
        // Key lookups through this hook use this package's bundle, where a missing key gives an
        // empty string.
        return Resource.getString(a_Key);
    }
    
    
    //-------------------------------------------------------------------------
    
    protected char getChar(String a_Key)
    {
        // Returns the first character of the value, or 0 if the value is empty or missing.
        return Resource.getChar(a_Key);
    }
    //-------------------------------------------------------------------------
    
    public JMenuItem m_MenuItemOverview;
    
    public JMenuItem m_MenuItemCommandReference;
    
    
    protected AbstractActionMenuHandler m_MenuHandler;
    
    protected ScriptEngineJFrame m_Parent;

}
//-----------------------------------------------------------------------------
// eof
//-----------------------------------------------------------------------------
