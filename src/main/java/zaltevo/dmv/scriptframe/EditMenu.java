/*
 * Builds the script frame's Edit menu. The title and mnemonic come from this package's Resource
 * bundle. A ScriptFrameMenuHandler bound to the owning ScriptEngineJFrame is registered. Six items
 * are added in three groups divided by separators: cut, copy and paste; clearing the script and
 * clearing the output; and select all. All six items are wired to that single handler.
 */
package zaltevo.dmv.scriptframe;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import javax.swing.JMenuItem;

//-----------------------------------------------------------------------------
// class EditMenu
//-----------------------------------------------------------------------------
public class EditMenu extends BaseMenu
{

    //-------------------------------------------------------------------------
    
    /**
     * Constructor for this menu
     * @param a_MenuHandler Handler to call for menu items
     * @param a_Parent Parent Frame
     */
    public EditMenu(ActionHandlerRedirector a_MenuHandler, ScriptEngineJFrame a_Parent)
    {
        // Resource.getString yields an empty string and Resource.getChar yields a zero char when
        // the bundle or key is missing. A bad key therefore gives a blank title rather than an
        // exception.
        super(a_MenuHandler, Resource.getString("SE_MENU_EDIT"), Resource.getChar("SE_MENU_EDIT_MNEUMONIC"));
        
        // Assigned before initMenus, so any hook that initMenus runs sees the frame instead of
        // null.
        m_Parent = a_Parent;
        
        initMenus();
    }
    
    //-------------------------------------------------------------------------
    
    protected void initializeMenuHandlers()
    {
        // The handler is built from m_Parent, so the parent must already be stored. It is kept in
        // a field because createMenuItems hands this same instance to every item.
        m_MenuHandler = new ScriptFrameMenuHandler(m_Parent);
        addMenuHandler(m_MenuHandler);
    }
    
    //-------------------------------------------------------------------------
    
    protected void createMenuItems()
    {
        // Items appear in the order of these calls. Each result is kept in a field, and all of
        // them share m_MenuHandler, which is still null if this runs before
        // initializeMenuHandlers.
        m_MenuItemCut =             addMenuItem("SE_MENU_CUT", "", "cut", m_MenuHandler);
        m_MenuItemCopy =            addMenuItem("SE_MENU_COPY", "", "copy", m_MenuHandler);
        m_MenuItemPaste =           addMenuItem("SE_MENU_PASTE", "", "paste", m_MenuHandler);
        addSeparator();
        m_MenuItemClearScript =     addMenuItem("SE_MENU_CLEAR_SCRIPT", "", "clearScript", m_MenuHandler);
        m_MenuItemClearOutput =     addMenuItem("SE_MENU_CLEAR_OUTPUT", "", "clearOutput", m_MenuHandler);
        addSeparator();
        m_MenuItemSelectAll =       addMenuItem("SE_MENU_SELECT_ALL", "", "selectAll", m_MenuHandler);
    }
    
    //-------------------------------------------------------------------------
    
    protected BaseMenu initializePopupMenu()
    {
        // The menu returns itself here, so no separate popup object is created.
        return this;
    }

    //-------------------------------------------------------------------------
    
    protected String getString(String a_Key)
    {
        // Lookups made through this hook use this package's bundle, where a missing key gives an
        // empty string.
        return Resource.getString(a_Key);
    }
    
    //-------------------------------------------------------------------------
    
    protected char getChar(String a_Key)
    {
        // For a value such as "Edit", the mnemonic char is 'E'. An empty or missing value gives 0.
        return Resource.getChar(a_Key);
    }
    
    //-------------------------------------------------------------------------
    
    protected AbstractActionMenuHandler m_MenuHandler;
    
    protected ScriptEngineJFrame m_Parent;
    
    JMenuItem m_MenuItemCut;
    JMenuItem m_MenuItemCopy;
    JMenuItem m_MenuItemPaste;
    JMenuItem m_MenuItemClearScript;
    JMenuItem m_MenuItemClearOutput;
    JMenuItem m_MenuItemSelectAll;
}

//-----------------------------------------------------------------------------
// eof
//-----------------------------------------------------------------------------
