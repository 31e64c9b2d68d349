/*
 * Builds the View menu, which has a task assistant item, four exclusive ways to sort the device
 * table, and an item for partially managed devices. The constructor only sets the menu title and
 * mnemonic. init must then be called with the main view, table, node provider and edit handler; it
 * stores them and calls initMenus(). initializeMenuHandlers creates the ViewMenuHandler and the
 * enable logic, createMenuItems binds each item to that handler by action name, and
 * enableDisableMenuItems refreshes the sort and partially managed items from the logic's bits.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;

public class ViewMenu extends BaseMenu
{
  public JMenuItem m_TALPMenuItem;

  public JMenuItem m_ByNameMenuItem;
  public JMenuItem m_ByStatusMenuItem;
  public JMenuItem m_ByServerMenuItem;
  public JMenuItem m_ByCommentMenuItem;
  public JMenuItem m_PartiallyManagedItem;

  private Window                    m_Parent;
  private MainView                  m_MainView;
  private NodeProvider              m_NodeProvider;
  private DeviceTable               m_DeviceTable;
  private EditMenuHandler           m_EditMenuHandler;
  private ViewMenuHandler           m_ViewHandler;
  private EMWEnableDisableLogic		m_EnableLogic;
  
  /**
   * Constructor
   * 
   */
  public ViewMenu(ActionHandlerRedirector redirector)
  {
    super(redirector, SalsaResource.getString( "MENU_VIEW" ), SalsaResource.getChar( "MENU_VIEW_MNEMONIC" ));
  }
  
  
  /**
   * Must be called after the constructor and before the menu is used. Until initializeMenuHandlers
   * has run, getViewMenuHandler returns null.
   */
  public void init(MainView mainView,
                   DeviceTable devTable,
                   NodeProvider nodeProvider,
                   DmvDataStore devDataStore,
                   EditMenuHandler editMenuHandler)
  {
    m_Parent         = mainView.getContainingWindow();
    m_MainView       = mainView;
    m_NodeProvider   = nodeProvider;
    m_DeviceTable    = devTable;
    m_EditMenuHandler = editMenuHandler;
    
    initMenus();
  }
  
  protected ViewMenuHandler getViewMenuHandler()
  {
    return m_ViewHandler;
  }
  
  protected String getString( String key )
  {
    return SalsaResource.getString( key );
  }

  protected char getChar( String key )
  {
     return SalsaResource.getChar( key );
  }

  protected void createMenuItems()
  {
    new ButtonGroup();
    
    // Each action string matches a ViewMenuHandler constant and method name. viewByName sorts
    // model column 0, viewByStatus column 2, viewByManagementType column 3 and viewByComment
    // column 4, and each index is mapped to its view index before sorting.
    m_TALPMenuItem = addMenuItem( "MENU_ITEM_TALP",
                                  "MENU_ITEM_TALP_MNEMONIC",
                                  "taskAssistant",
                                  m_ViewHandler );

    addSeparator();
    
    m_ByNameMenuItem = addMenuItem( "MENU_ITEM_BYNAME", 
                                              "MENU_ITEM_BYNAME_MNEMONIC",
                                              "viewByName",
                                              m_ViewHandler );                              
    m_ByStatusMenuItem = addMenuItem( "MENU_ITEM_BYSTATUS",
                                                "MENU_ITEM_BYSTATUS_MNEMONIC",
                                                "viewByStatus",
                                                m_ViewHandler );
    m_ByServerMenuItem = addMenuItem( "MENU_ITEM_BYSERVER",
                                                "MENU_ITEM_BYSERVER_MNEMONIC",
                                                "viewByManagementType",
                                                m_ViewHandler );
    m_ByCommentMenuItem = addMenuItem( "MENU_ITEM_BYDESCRIPTION",
                                                 "MENU_ITEM_BYDESCRIPTION_MNEMONIC",
                                                 "viewByComment",
                                                 m_ViewHandler );
    addSeparator();

    // Runs partiallyManagedDevice, which opens the incomplete path dialog only when the node
    // provider reports at least one incomplete path. A result of 1 from that dialog calls
    // addDevice on the EditMenuHandler passed to init.
    m_PartiallyManagedItem = 
        addMenuItem( "MENU_ITEM_PARTIALLY_MANAGED",
                     "MENU_ITEM_PARTIALLY_MANAGED_MNEMONIC",
                     "partiallyManagedDevice",
                     m_ViewHandler );
    
    // Only the four sort items join this group, so at most one of them is selected at a time. The
    // task assistant and partially managed items stay outside it.
    ButtonGroup group = new ButtonGroup();
    group.add(m_ByNameMenuItem);
    group.add(m_ByStatusMenuItem);
    group.add(m_ByServerMenuItem);
    group.add(m_ByCommentMenuItem);
  }

  
  
  protected void enableDisableMenuItems()
  {
    // The bit set is requested with null before any bit is read. The task assistant item is not
    // enabled or disabled here.
    m_EnableLogic.getBitSet( null );
    
    
    m_ByNameMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.BY_NAME));
    m_ByStatusMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.BY_STATUS));
    m_ByServerMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.BY_MANAGEMENT_TYPE));
    m_ByCommentMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.BY_COMMENT));
        
    m_PartiallyManagedItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.PARTIALLY_MANAGED));
  }
  

  protected void initializeMenuHandlers()
  {
     // Create the menu handlers
     m_ViewHandler = new ViewMenuHandler( m_MainView, m_DeviceTable, m_NodeProvider, m_EditMenuHandler);
     addMenuHandler( m_ViewHandler );
     
     //Create EnableDisableLogic
     m_EnableLogic = new EMWEnableDisableLogic((MainScreen)m_MainView);
  }
}
