/*
 * Builds a popup menu with one item, which removes a device, and enables that item from the shared
 * enable/disable logic. The constructor collects the main view, device model and views, tree,
 * table, alert manager, log listener, node provider, script engine map and data store, then calls
 * initMenus(). initializeMenuHandlers builds one EditMenuHandler from those collaborators,
 * registers it, and creates the enable logic from the main view. createMenuItems binds the remove
 * item to that handler under the action name removeDevice, and labels and mnemonics are looked up
 * in SalsaResource.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.BaseMenu;

import java.awt.Window;
import java.util.HashMap;

import javax.help.HelpBroker;
import javax.swing.JMenuItem;

public class UnidentifiedPopupMenu extends BaseMenu
{
  public JMenuItem m_RemoveDeviceMenuItem;
  
  private Window                    m_Parent;
  private MainView                  m_MainView;
  private DeviceModel               m_DeviceModel;
  private DeviceView                m_DeviceView;
  private AlertManager              m_AlertManager;
  private DeviceTree                m_DeviceTree;
  private MainLogListener           m_LogListener;
  private NodeProvider              m_NodeProvider;
  private HelpBroker                m_HelpBroker;
  private HashMap                   m_ScriptEngineMap;
  private DeviceTable               m_DeviceTable;
  private DmvDataStore              m_DataStore;
  
  // Menu Item Handlers
  protected EditMenuHandler m_EditMenuHandler;
  protected EMWEnableDisableLogic m_EnableLogic;
  
  
  /**
   * Constructor
   * 
   */
  public UnidentifiedPopupMenu(ActionHandlerRedirector redirector,
                               MainView mainView,
                               DeviceModel devModel,
                               DeviceView devView,
                               AlertManager alertMgr,
                               DeviceTree devTree,
                               MainLogListener logListener,
                               DeviceTable devTable,
                               NodeProvider nodeProvider,
                               HashMap      scriptEngMap,
                               DmvDataStore dataStore)
  {
    super(redirector);
    
    // The containing window and help broker both come from mainView, so a null mainView fails here
    // with a NullPointerException.
    m_Parent          = mainView.getContainingWindow();
    m_MainView        = mainView;
    m_HelpBroker      = m_MainView.getHelpBroker();
    m_DeviceModel     = devModel;
    m_DeviceView      = devView;
    m_AlertManager    = alertMgr;
    m_DeviceTree      = devTree;
    m_LogListener     = logListener;
    m_NodeProvider    = nodeProvider;
    m_ScriptEngineMap = scriptEngMap;
    m_DeviceTable     = devTable;
    m_DataStore = dataStore;
    
    // Every field is assigned before this call. initializeMenuHandlers reads all of them to build
    // the EditMenuHandler, and createMenuItems passes that handler to the item, so the handler
    // must exist before the item is created.
    initMenus();
  }
  
  
  
  public void createMenuItems()
  {
     m_RemoveDeviceMenuItem = addMenuItem( "MENU_ITEM_REMOVE", 
                                                     "MENU_ITEM_REMOVE_MNEMONIC",
                                                     "removeDevice",
                                                     m_EditMenuHandler );       
  }
  
  
  
  protected void enableDisableMenuItems() 
  {
    // getBitSet is called with null before the bit is read, and its return value is not kept. The
    // remove item's enabled state then follows the REMOVE_DEVICE bit.
    m_EnableLogic.getBitSet( null );
    m_RemoveDeviceMenuItem.setEnabled(m_EnableLogic.getBit(EMWEnableDisableLogic.REMOVE_DEVICE));
  }


  protected void initializeMenuHandlers()
  {
     // Create the menu handlers
     m_EditMenuHandler = new EditMenuHandler( m_MainView, 
                                              m_DeviceModel, 
                                              m_DeviceView, 
                                              m_AlertManager, 
                                              m_DeviceTree, 
                                              m_LogListener, 
                                              m_DeviceTable,
                                              m_NodeProvider,
                                              m_ScriptEngineMap,
                                              m_DataStore);
     addMenuHandler( m_EditMenuHandler );
     
     // Create EnableDisable Logic
     m_EnableLogic = new EMWEnableDisableLogic((MainScreen)m_MainView);
  }

  protected String getString( String key )
  {
    return SalsaResource.getString( key );
  }

  protected char getChar( String key )
  {
     return SalsaResource.getChar( key );
  }
}
