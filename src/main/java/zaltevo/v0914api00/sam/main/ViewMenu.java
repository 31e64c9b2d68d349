/*
 * Builds the main window's View menu and keeps its items enabled to match the current selection.
 * The constructor stores the parent frame, facade and help broker, then calls initMenus().
 * initializeMenuHandlers creates a view handler and a volume handler, registers them, and builds
 * two enable/disable logic objects from them. createMenuItems binds each item to an action name on
 * one of those handlers, and enableDisableMenuItems later reads selection-derived bits to switch
 * items on or off.
 */
package zaltevo.v0914api00.sam.main;

import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;
import zaltevo.v0914api00.sam.configuration.ControllerMenuHandler;
import zaltevo.v0914api00.sam.configuration.StorageArrayMenuHandler;
import zaltevo.v0914api00.sam.configuration.ViewMenuHandler;
import zaltevo.v0914api00.sam.configuration.VolumeMenuHandler;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.util.SelectionEvent;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.help.HelpBroker;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * ViewMenu is the View menu of the main window.
 * It contains standard views of the storage array entities as well as find and find next features.
 */
public class ViewMenu extends BaseMenu
{

    // Handlers used for processing actions.
    protected StorageArrayMenuHandler m_StorageArrayMenuHandler;
    protected ControllerMenuHandler m_ControllerMenuHandler;
    protected ViewMenuHandler m_ViewMenuHandler;
    protected VolumeMenuHandler m_VolumeMenuHandler;

    // Logic classes used to enable and disable the menu items and buttons.
    protected VolumeEnableDisableLogic m_VolumeLogic;
    protected ViewEnableDisableLogic m_ViewLogic;

    protected StorageArrayFacade m_Facade;
    protected HelpBroker        m_HelpBroker;
    protected MainFrame         m_Parent;

    /*
    * Submenu Items
    */
    JMenuItem m_AMWTALP;
    JMenuItem m_MenuItemLogicalPhysical;
    JMenuItem m_MenuItemMappings;
    JMenuItem m_MenuItemAssociatedComponents;
    JMenuItem m_MenuItemFind;
    JMenuItem m_MenuItemFindNext;
    /*
    * Submenus
    */
    BaseMenu m_MenuGoto;
    /*
    * Submenu Items
    */
    JMenuItem m_MenuItemGotoSnapshot;
    JMenuItem m_MenuItemGotoRepository;
    JMenuItem m_MenuItemGotoSource;
    JMenuItem m_MenuItemGotoTarget;

    /**
     * Constructor.
     * @param redirector The ActionHandlerRedirector that will handle triggered actions.
     */
    public ViewMenu( ActionHandlerRedirector redirector, MainFrame parent, StorageArrayFacade facade, HelpBroker helpBroker )
    {
        super( redirector, Resource.getString("MENU_VIEW"), Resource.getChar("MENU_VIEW_MNEMONIC") );
        m_Facade = facade;
        m_Parent = parent;
        m_HelpBroker = helpBroker;
        // The three fields are assigned before initMenus() so that initializeMenuHandlers, which
        // reads all of them, finds them set if it is reached from there.
        initMenus();

    }


    /**
     * Initialize member data helper classes.
     */
    protected void initializeMenuHandlers()
    {
        m_ViewMenuHandler = new ViewMenuHandler(m_Parent, m_Facade, m_HelpBroker );
        m_VolumeMenuHandler = new VolumeMenuHandler(m_Parent, m_Facade, m_HelpBroker, getActionHandlerRedirector() );
        // Each handler is registered with the base menu so the action names given to addMenuItem
        // can be dispatched to it.
        addMenuHandler( m_ViewMenuHandler );
        addMenuHandler( m_VolumeMenuHandler );

        // The view logic is given the view handler it works with, so that handler must exist
        // before this line; createMenuItems likewise passes both handlers to addMenuItem.
        m_ViewLogic  = new ViewEnableDisableLogic( m_Facade, m_ViewMenuHandler, m_Parent );
        m_VolumeLogic  = new VolumeEnableDisableLogic( m_Facade );
    }

    /**
     * Create all the menu items.
     */
    protected void createMenuItems()
    {
        // m_AMWTALP is not set in enableDisableMenuItems, so selection changes never switch it on
        // or off.
        m_AMWTALP = addMenuItem( "MENU_ITEM_VIEW_AMWTALP",
                "MENU_ITEM_VIEW_AMWTALP_MNEMONIC",
                "launchAMWTALP",
                m_ViewMenuHandler );
        // Add menu items
        m_MenuItemLogicalPhysical = addMenuItem( "MENU_ITEM_VIEW_LOGICAL",
                "MENU_ITEM_VIEW_LOGICAL_MNEMONIC",
                "showLogicalPhysicalView",
                m_ViewMenuHandler );
        m_MenuItemMappings = addMenuItem( "MENU_ITEM_VIEW_MAPPINGS",
                "MENU_ITEM_VIEW_MAPPINGS_MNEMONIC",
                "showMappingsView",
                m_ViewMenuHandler );

        addSeparator();

        // Add associated components menu item
        m_MenuItemAssociatedComponents = addMenuItem( "MENU_ITEM_ASSOCIATED_COMPONENTS",
                "MENU_ITEM_ASSOCIATED_COMPONENTS_MNEMONIC",
                "showAssociatedComponentsDialog",
                m_ViewMenuHandler );

        addSeparator();

        // Add menu items
        m_MenuItemFind = addMenuItem( "MENU_ITEM_FIND",
                "MENU_ITEM_FIND_MNEMONIC",
                "startFindDialog",
                m_ViewMenuHandler );
        // Ctrl+F fires on key press, since the last argument false means not on release.
        m_MenuItemFind.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F, InputEvent.CTRL_MASK, false ) );

        m_MenuItemFindNext = addMenuItem( "MENU_ITEM_FIND_NEXT",
                "MENU_ITEM_FIND_NEXT_MNEMONIC",
                "findNext",
                m_ViewMenuHandler );
        // Find Next is bound to F3 with no modifier keys, also firing on press.
        m_MenuItemFindNext.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F3, 0, false ) );

        addSeparator();

        // ---------------------- Goto Menu ----------------------------------

        m_MenuGoto = addBaseSubMenu(
                "MENU_VIEW_GOTO",
                "MENU_VIEW_GOTO_MNEMONIC",
                this );

        // Both the snapshot and the repository items name the same findVolume action on the volume
        // handler; only their labels and their enable bits differ.
        m_MenuItemGotoSnapshot = addSubMenuItem( m_MenuGoto,
                "MENU_ITEM_VIEW_GOTO_SNAPSHOT_VOLUME",
                "MENU_ITEM_VIEW_GOTO_SNAPSHOT_VOLUME_MNEMONIC",
                "findVolume",
                m_VolumeMenuHandler );
                  // Add menu items
        m_MenuItemGotoRepository = addSubMenuItem( m_MenuGoto,
                "MENU_ITEM_VIEW_GOTO_REPOSITORY_VOLUME",
                "MENU_ITEM_VIEW_GOTO_REPOSITORY_VOLUME_MNEMONIC",
                "findVolume",
                m_VolumeMenuHandler );

        m_MenuItemGotoSource = addSubMenuItem( m_MenuGoto,
                "MENU_ITEM_VIEW_GOTO_SOURCE_VOLUME",
                "MENU_ITEM_VIEW_GOTO_SOURCE_VOLUME_MNEMONIC",
                "findSourceVolume",
                m_VolumeMenuHandler );

        m_MenuItemGotoTarget = addSubMenuItem( m_MenuGoto,
                "MENU_ITEM_VIEW_GOTO_TARGET_VOLUME",
                "MENU_ITEM_VIEW_GOTO_TARGET_VOLUME_MNEMONIC",
                "findTargetVolume",
                m_VolumeMenuHandler );
    }

    /**
     * Returns this menu itself rather than building a separate popup menu.
     */
    protected BaseMenu initializePopupMenu()
    {
        // Do nothing.
        return this;
    }

    /**
     * Resource keys passed to the menu helpers are looked up through Resource, the same class the
     * constructor uses for the menu title and mnemonic.
     */
    protected String getString( String key )
    {
        return Resource.getString( key );
    }

    protected char getChar( String key )
    {
        return Resource.getChar( key );
    }


    /**
     * Enable or disable the menu items according to the current selection.
     */
    protected void enableDisableMenuItems()
    {
        // A null event means no selection has been reported yet, and every item then keeps
        // whatever enabled state it already had.
        SelectionEvent event = (SelectionEvent) m_ViewMenuHandler.getCurrentSelectionEvent();
        if( event == null )
            return;

        // The return values are discarded; each logic object is then queried through getBit, so
        // these calls must run before any getBit below.
        m_ViewLogic.getBitSet(event);
        m_VolumeLogic.getBitSet(event);

        // View bits 0 to 4 map in order to Logical/Physical, Mappings, Associated Components, Find
        // and Find Next.
        m_MenuItemLogicalPhysical.setEnabled( m_ViewLogic.getBit( 0 ) );
        m_MenuItemMappings.setEnabled( m_ViewLogic.getBit( 1 ) );
        m_MenuItemAssociatedComponents.setEnabled( m_ViewLogic.getBit( 2 ) );
        m_MenuItemFind.setEnabled( m_ViewLogic.getBit( 3 ) );
        m_MenuItemFindNext.setEnabled( m_ViewLogic.getBit( 4 ) );
        m_MenuItemGotoSnapshot.setEnabled( m_VolumeLogic.getBit(VolumeEnableDisableLogic.ITEM_GO_TO_SNAPSHOT) );
        m_MenuItemGotoRepository.setEnabled( m_VolumeLogic.getBit(VolumeEnableDisableLogic.ITEM_GO_TO_SNAPSHOT_REPOSITORY) );
        // The source and target Goto items read positions 43 and 44 of the volume logic directly,
        // while the two items above use named constants.
        m_MenuItemGotoSource.setEnabled( m_VolumeLogic.getBit ( 43 ) );
        m_MenuItemGotoTarget.setEnabled( m_VolumeLogic.getBit ( 44 ) );
    }
}
