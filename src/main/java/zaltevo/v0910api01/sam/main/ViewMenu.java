/*
 * Builds the main frame's View menu and keeps its items enabled to match the current selection.
 * The constructor stores the facade, parent frame and help broker, then calls initMenus. The
 * handlers and enable/disable logic created in initializeMenuHandlers must exist before
 * createMenuItems runs, because every item is bound to one of those handlers by a method-name
 * string such as "showMappingsView". enableDisableMenuItems takes the view handler's current
 * selection, has both logic objects compute bit sets from it, and maps fixed bit positions onto
 * the items.
 */
package zaltevo.v0910api01.sam.main;

import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;
import zaltevo.v0910api01.sam.configuration.ControllerMenuHandler;
import zaltevo.v0910api01.sam.configuration.StorageArrayMenuHandler;
import zaltevo.v0910api01.sam.configuration.ViewMenuHandler;
import zaltevo.v0910api01.sam.configuration.VolumeMenuHandler;
import zaltevo.v0910api01.sam.jal.StorageArrayFacade;
import zaltevo.v0910api01.sam.util.SelectionEvent;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.help.HelpBroker;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * The View menu of the main frame.
 */
public class ViewMenu extends BaseMenu
{
	//
	// Instance variables
	//
	protected StorageArrayMenuHandler m_StorageArrayMenuHandler;
	protected ControllerMenuHandler m_ControllerMenuHandler;
	protected ViewMenuHandler m_ViewMenuHandler;
	protected VolumeMenuHandler m_VolumeMenuHandler;
	protected VolumeEnableDisableLogic m_VolumeLogic;
	protected ViewEnableDisableLogic m_ViewLogic;
	protected StorageArrayFacade m_Facade;
	protected HelpBroker m_HelpBroker;
	protected MainFrame m_Parent;

	//
	// Instance variables associated with AWT objects
	//
	JMenuItem m_MenuItemLogicalPhysical;
	JMenuItem m_MenuItemMappings;
	JMenuItem m_MenuItemAssociatedComponents;
	JMenuItem m_MenuItemFind;
	JMenuItem m_MenuItemFindNext;
	BaseMenu  m_MenuGoto;
	JMenuItem m_MenuItemGotoSnapshot;
	JMenuItem m_MenuItemGotoRepository;
	JMenuItem m_MenuItemGotoSource;
	JMenuItem m_MenuItemGotoTarget;
	
	//
	// Initialization code
	//

	public ViewMenu(ActionHandlerRedirector _actionHandlerRedirector,
		MainFrame _parent,
		StorageArrayFacade _facade,
		HelpBroker _helpBroker)
	{
		// The menu title and its mnemonic come from this package's Resource bundle, not the shared
		// one.
		super(_actionHandlerRedirector,
			Resource.getString("MENU_VIEW"),
			Resource.getChar("MENU_VIEW_MNEMONIC"));

		m_Facade = _facade;
		m_Parent = _parent;
		m_HelpBroker = _helpBroker;
		
		// Runs after the three assignments above because the handler and logic construction it
		// leads to reads m_Parent, m_Facade and m_HelpBroker.
		initMenus();
	}
	
	@Override
	protected void initializeMenuHandlers()
	{
		m_ViewMenuHandler = new ViewMenuHandler(m_Parent, m_Facade,
			m_HelpBroker);
		m_VolumeMenuHandler = new VolumeMenuHandler(m_Parent, m_Facade,
			m_HelpBroker, getActionHandlerRedirector());
		// Registering with the base menu is separate from building the handlers; both handlers are
		// also passed directly to the items below.
		addMenuHandler(m_ViewMenuHandler);
		addMenuHandler(m_VolumeMenuHandler);
			
		// The view logic needs the view handler and parent frame as well, while the volume logic
		// works from the facade alone.
		m_ViewLogic = new ViewEnableDisableLogic(m_Facade, m_ViewMenuHandler, m_Parent); 
		m_VolumeLogic = new VolumeEnableDisableLogic(m_Facade);

	}

	@Override
	protected void createMenuItems()
	{
		m_MenuItemLogicalPhysical = addMenuItem("MENU_ITEM_VIEW_LOGICAL", //$NON-NLS-1$
			"MENU_ITEM_VIEW_LOGICAL_MNEMONIC", //$NON-NLS-1$
			"showLogicalPhysicalView", //$NON-NLS-1$
			m_ViewMenuHandler);

		m_MenuItemMappings = addMenuItem("MENU_ITEM_VIEW_MAPPINGS", //$NON-NLS-1$
			"MENU_ITEM_VIEW_MAPPINGS_MNEMONIC", //$NON-NLS-1$
			"showMappingsView", //$NON-NLS-1$
			m_ViewMenuHandler);

		addSeparator();

		m_MenuItemAssociatedComponents = addMenuItem("MENU_ITEM_ASSOCIATED_COMPONENTS", //$NON-NLS-1$
			"MENU_ITEM_ASSOCIATED_COMPONENTS_MNEMONIC", //$NON-NLS-1$
			"showAssociatedComponentsDialog", //$NON-NLS-1$
			m_ViewMenuHandler);

		addSeparator();

		m_MenuItemFind = addMenuItem("MENU_ITEM_FIND", //$NON-NLS-1$
			"MENU_ITEM_FIND_MNEMONIC", //$NON-NLS-1$
			"startFindDialog", //$NON-NLS-1$
			m_ViewMenuHandler);
		// Ctrl+F; the false argument makes the shortcut fire on key press rather than on release.
		m_MenuItemFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
				InputEvent.CTRL_MASK, false));

		m_MenuItemFindNext = addMenuItem("MENU_ITEM_FIND_NEXT", //$NON-NLS-1$
			"MENU_ITEM_FIND_NEXT_MNEMONIC", //$NON-NLS-1$
			"findNext", //$NON-NLS-1$
			m_ViewMenuHandler);
		// F3 with no modifier keys, so it repeats the last search without opening the find dialog.
		m_MenuItemFindNext.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,
				0, false));

		addSeparator();

		// Sub-items below are added to this Goto submenu rather than to the View menu itself.
		m_MenuGoto = addBaseSubMenu("MENU_VIEW_GOTO",
			"MENU_VIEW_GOTO_MNEMONIC", 
			this); //$NON-NLS-1$

		// The snapshot and repository items both dispatch "findVolume", so the volume handler
		// receives the same method name from either one.
		m_MenuItemGotoSnapshot = addSubMenuItem(m_MenuGoto, "MENU_ITEM_VIEW_GOTO_SNAPSHOT_VOLUME",
			"MENU_ITEM_VIEW_GOTO_SNAPSHOT_VOLUME_MNEMONIC",
			"findVolume",
			m_VolumeMenuHandler);

		m_MenuItemGotoRepository = addSubMenuItem(m_MenuGoto, "MENU_ITEM_VIEW_GOTO_REPOSITORY_VOLUME",
			"MENU_ITEM_VIEW_GOTO_REPOSITORY_VOLUME_MNEMONIC",
			"findVolume",
			m_VolumeMenuHandler);

		m_MenuItemGotoSource = addSubMenuItem(m_MenuGoto, "MENU_ITEM_VIEW_GOTO_SOURCE_VOLUME",
			"MENU_ITEM_VIEW_GOTO_SOURCE_VOLUME_MNEMONIC",
			"findSourceVolume",
			m_VolumeMenuHandler);
		
		m_MenuItemGotoTarget = addSubMenuItem(m_MenuGoto, "MENU_ITEM_VIEW_GOTO_TARGET_VOLUME",
			"MENU_ITEM_VIEW_GOTO_TARGET_VOLUME_MNEMONIC",
			"findTargetVolume",
			m_VolumeMenuHandler);
	}

	@Override
	protected BaseMenu initializePopupMenu()
	{
		// The View menu doubles as its own popup menu instead of building a separate one.
		return this;
	}

	@Override
	protected String getString(String key)
	{
		// getString and getChar redirect the base class's lookups to this package's Resource.
		return Resource.getString(key);
	}

	@Override
	protected char getChar(String key)
	{
		return Resource.getChar(key);
	}


	protected void enableDisableMenuItems()
	{
		// With no current selection the method returns early, leaving every item in whatever
		// enabled state it had before.
		SelectionEvent selectionEvent = (SelectionEvent) m_ViewMenuHandler.getCurrentSelectionEvent();
		if (selectionEvent == null)
			return;
		
		// Both bit sets must be recomputed from the same selection before any getBit call below
		// reads them.
		m_ViewLogic.getBitSet(selectionEvent);
		m_VolumeLogic.getBitSet(selectionEvent);

		// Bit positions are defined by the view and volume enable/disable logic
		m_MenuItemLogicalPhysical.setEnabled(m_ViewLogic.getBit(0));
		m_MenuItemMappings.setEnabled(m_ViewLogic.getBit(1));
		m_MenuItemAssociatedComponents.setEnabled(m_ViewLogic.getBit(2));
		m_MenuItemFind.setEnabled(m_ViewLogic.getBit(3));
		m_MenuItemFindNext.setEnabled(m_ViewLogic.getBit(4));
		// Goto items read bits 41 to 44 from the volume logic, while the earlier items read bits 0
		// to 4 from the view logic; these positions must match what each logic object sets.
		m_MenuItemGotoSnapshot.setEnabled(m_VolumeLogic.getBit(41));
		m_MenuItemGotoRepository.setEnabled(m_VolumeLogic.getBit(42));
		m_MenuItemGotoSource.setEnabled(m_VolumeLogic.getBit(43));
		m_MenuItemGotoTarget.setEnabled(m_VolumeLogic.getBit(44));
	}
}
