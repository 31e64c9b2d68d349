/*
 * Builds the script engine's Tools menu with three items (verify syntax, verify and execute,
 * execute only), each tagged with an action string and routed to a single ScriptFrameMenuHandler
 * bound to the parent ScriptEngineJFrame. The handler created in initializeMenuHandlers is passed
 * to every addMenuItem call in createMenuItems, so it must exist before the items are added.
 */
package zaltevo.dmv.scriptframe;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import javax.swing.JMenuItem;

public class ToolsMenu extends BaseMenu
{
    protected AbstractActionMenuHandler m_MenuHandler;
    protected ScriptEngineJFrame            m_Parent;
    
    JMenuItem m_MenuItemVerifySyntax;
    JMenuItem m_MenuItemVerifyAndExecute;
    JMenuItem m_MenuItemExecuteOnly;
    
    public ToolsMenu(ActionHandlerRedirector redirector, ScriptEngineJFrame parent)
    {
        super(redirector, Resource.getString("SE_MENU_TOOLS"), Resource.getChar("SE_MENU_TOOLS_MNEUMONIC"));

        // This must be set before initializeMenuHandlers runs, because the handler is constructed
        // from this frame.
        m_Parent = parent;
        
        initMenus();
    }
    
    protected void initializeMenuHandlers()
    {
        m_MenuHandler = new ScriptFrameMenuHandler(m_Parent);

        addMenuHandler(m_MenuHandler);

    }
    
    /**
     * Creates the verify and execute menu items.
     */
    protected void createMenuItems()
    {
        // Each action string matches a handler method name: verify, execute and executeOnly. The
        // last of these turns on the skip-syntax-check flag before executing.
        m_MenuItemVerifySyntax = addMenuItem("SE_MENU_VERIFY", "", ScriptFrameMenuHandler.VERIFY_SYNTAX, m_MenuHandler);
        m_MenuItemVerifyAndExecute = addMenuItem("SE_MENU_EXECUTE", "", ScriptFrameMenuHandler.VERIFY_AND_EXECUTE, m_MenuHandler);
        m_MenuItemExecuteOnly = addMenuItem("SE_MENU_EXECUTE_ONLY", "", ScriptFrameMenuHandler.EXECUTE_ONLY, m_MenuHandler);
    }

    /**
     * Uses this menu as its own popup menu.
     */
    protected BaseMenu initializePopupMenu()
    {
        return this;
    }

    protected String getString(String name)
    {
        return Resource.getString(name);
    }
   
    protected char getChar(String name)
    {
        return Resource.getChar(name);
    }

}
