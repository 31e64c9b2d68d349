/*
 * Builds the script frame's File menu. The label and mnemonic come from this package's Resource
 * bundle. The menu registers a ScriptFrameMenuHandler tied to the parent ScriptEngineJFrame. It
 * adds new, save, save-as and save-output items, then load, then exit, with separators between
 * those groups. Every item routes to the one shared handler.
 */
package zaltevo.dmv.scriptframe;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import javax.swing.JMenuItem;

//-----------------------------------------------------------------------------
// class FileMenu
//-----------------------------------------------------------------------------
public class FileMenu extends BaseMenu
{
    //-------------------------------------------------------------------------
    
    /**
     * Constructor for this menu
     * @param a_MenuHandler Handler to call for menu items
     * @param a_Parent Parent Frame
     */

    public FileMenu(ActionHandlerRedirector a_MenuHandler, ScriptEngineJFrame a_Parent)
    {
        // The mnemonic is the first character of the looked-up value, or a zero char when the
        // bundle or key is absent. A missing label gives an empty title instead of an exception.
        super(a_MenuHandler, Resource.getString("SE_MENU_FILE"), Resource.getChar("SE_MENU_FILE_MNEUMONIC"));
        
        // Stored ahead of initMenus, so that any hook it triggers can use the frame rather than
        // null.
        m_Parent = a_Parent;
        
        initMenus();
    }
    
    //-------------------------------------------------------------------------
    
    protected void initializeMenuHandlers()
    {
        // Ties the handler to m_Parent and keeps it in a field so createMenuItems can pass one
        // shared instance to all six items.
        m_MenuHandler = new ScriptFrameMenuHandler(m_Parent);
        addMenuHandler(m_MenuHandler);
    }
    
    //-------------------------------------------------------------------------
    
    protected void createMenuItems()
    {
        // Call order fixes item order. If initializeMenuHandlers has not yet run, m_MenuHandler is
        // still null when passed here.
        m_MenuItemNewScript =       addMenuItem("SE_MENU_NEW", "", "newScript", m_MenuHandler);
        m_MenuItemSaveScript =      addMenuItem("SE_MENU_SAVE", "", "saveScript", m_MenuHandler);
        m_MenuItemSaveScriptAs =    addMenuItem("SE_MENU_SAVE_SCRIPT_AS", "", "saveScriptAs", m_MenuHandler);
        // The label key is SE_MENU_SAVE_OUTPUT_AS, but the action string passed is saveOutput.
        m_MenuItemSaveOutputAs =    addMenuItem("SE_MENU_SAVE_OUTPUT_AS", "", "saveOutput", m_MenuHandler);
        addSeparator();
        m_MenuItemLoadScript =      addMenuItem("SE_MENU_LOAD_SCRIPT", "",  "loadScript", m_MenuHandler);
        addSeparator();
        m_MenuItemExit =            addMenuItem("SE_MENU_EXIT", "", "exitScriptEngine", m_MenuHandler);
    }
    
    //-------------------------------------------------------------------------
    
    protected BaseMenu initializePopupMenu()
    {
        // Returns the menu itself, so no separate popup is built.
        return this;
    }
    //-------------------------------------------------------------------------
    
    protected String getString(String a_Key)
    {
        // Redirects key lookups to the script frame bundle, which returns an empty string for a
        // missing key.
        return Resource.getString(a_Key);
    }
    
    //-------------------------------------------------------------------------
    
    protected char getChar(String a_Key)
    {
        return Resource.getChar(a_Key);
    }
    
    
    //-------------------------------------------------------------------------

    protected AbstractActionMenuHandler m_MenuHandler;
    
    protected ScriptEngineJFrame m_Parent;
    
    JMenuItem m_MenuItemNewScript;
    JMenuItem m_MenuItemSaveScript;
    JMenuItem m_MenuItemSaveScriptAs;
    JMenuItem m_MenuItemSaveOutputAs;
    JMenuItem m_MenuItemLoadScript;
    JMenuItem m_MenuItemExit;

}
//-----------------------------------------------------------------------------
// eof
//-----------------------------------------------------------------------------
