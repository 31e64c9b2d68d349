package zaltevo.dmv;

import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.v0914api00.shared.MessageBox;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Launches the scripting engine frame for the selected Storage Array.
 */
class ExecuteScript {

  protected String m_InvokeFailTitle;
  protected String m_InvokeFailMessage;
  protected String m_PartiallyManagedMessage;
  protected String m_UnresponsiveMessage;

  MainView m_MainView;
  Window m_MainFrame;
  DeviceModel m_DeviceModel;
  HashMap m_ScriptEngineForStorageArrayMap;
  ScriptEngineJFrame m_ScriptFrame;

  public ExecuteScript(MainView mainView, DeviceModel deviceModel, HashMap scriptEngineForStorageArrayMap)
  {
  	m_MainView = mainView;
    m_MainFrame = m_MainView.getContainingWindow();
    m_DeviceModel = deviceModel;
    m_ScriptEngineForStorageArrayMap = scriptEngineForStorageArrayMap;
    initMessages();
  }//end of constructor

  public void startFrame(){
      boolean okToLaunchNow = true;
	
      // Get the Device selected
      SADeviceNode devNode = (SADeviceNode)m_MainView.getDeviceView().getSelectedNodes()[0].getDomainNode();
      // Nodes of any type other than 2 are ignored without any message.
      if (devNode == null || devNode.getNodeType() != 2) {
    	  return;
      }
      
      // if device is non-manageable, invoke the message dialog and return.
      if (!devNode.isManageable()) {
          Object[] formatArgument = new Object[1];
          formatArgument[0] = devNode.getName();
          MessageBox errorMsgBox = new MessageBox(m_MainView.getContainingWindow(), 
                  m_InvokeFailTitle, MessageFormat.format(m_InvokeFailMessage, formatArgument), 
                  2, 4, 10);
          errorMsgBox.setVisible(true);
          return;
      }
      
      // Get the currently opened frame.
      m_ScriptFrame = (ScriptEngineJFrame)m_ScriptEngineForStorageArrayMap.get(devNode);
    
      // If the frame exists, and invoked, bring it to front.
      if( (m_ScriptFrame != null) && (m_ScriptFrame.isVisible()) ){
          m_ScriptFrame.toFront();
          m_ScriptFrame.requestFocus();
      }
      // if the frame is not intialized, go through the sequence of launching the script engine act.
      // for incomplete path and unresponsive.
      else {
          // Set up the incomplete path message.
          if (devNode.hasIncompletePath()) {
              okToLaunchNow = false;
              MessageBox incompleteMessage = new MessageBox(m_MainView.getContainingWindow(), 
                                              SalsaResource.getString("TITLE_PARTIALLY_MANAGED_NOTICE"),
                                              m_PartiallyManagedMessage, 3, 
                                              23, 10);
              // add a helpID for this message.
              incompleteMessage.setHelpID(m_MainView.getHelpBroker(), "incomplete_path");
              incompleteMessage.setVisible(true);
              // The listener is added after setVisible returns. If the dialog is modal and already
              // closed by then, the close event is not delivered to it.
              incompleteMessage.addWindowListener(new IncompletePathWindowListener(this, devNode));
          }

          // Set up the unresponsive message.
          if (devNode.getStatus() == 4) {
              okToLaunchNow = false;
              MessageBox errMessage = new MessageBox(m_MainView.getContainingWindow(), 
                                         SalsaResource.getString("TITLE_UNRESPONSIVE_STORAGE_ARRAY"),
                                         m_UnresponsiveMessage, 3,
                                         23, 10);
              // add a help id for this message.
              errMessage.setHelpID(m_MainView.getHelpBroker(), "recover_unresp_SA");
              errMessage.setVisible(true);
              errMessage.addWindowListener(new UnresponsiveWindowListener(this, devNode));
          }
    
          // The frame is launched at once only when no notice was shown. Otherwise a listener
          // launches it after the user answers yes.
          if (okToLaunchNow == true)
            invokeScriptEngineFrame(devNode);
      } // else
  }//end of startFrame

  // Invokes a new instance of a scripting engine frame.
  // This is called when the user clicks on the yes button for an unresponsive message
  // Which happens because (one of) the storage array(s) are unresponsive.
  //
  // This is also called when the user clicks on the yes button for an incomplete path
  // alert.
  //
  // If neither of the above 2 conditions are true, the scripting engine is just brought
  // up.
  final void invokeScriptEngineFrame(SADeviceNode devNode)
  {
    // The main window must be a Frame, or this cast throws.
    m_ScriptFrame = new ScriptEngineJFrame(devNode, (Frame)m_MainFrame, m_DeviceModel.getNodeProvider(), m_MainView.getHelpBroker());
    // The map key is the frame's own device node, so ScriptActionWindowListener removes that same
    // key when the frame closes.
    m_ScriptEngineForStorageArrayMap.put(m_ScriptFrame.getDeviceNode(), m_ScriptFrame);
    m_ScriptFrame.addWindowListener(new ScriptActionWindowListener(this));
    launchEngine(m_ScriptFrame);
  }

  /** Loads each localized message string. */
  protected void initMessages() {
    m_InvokeFailTitle = SalsaResource.getString("TITLE_INVOKE_SCRIPT_FAILED");
    m_InvokeFailMessage = SalsaResource.getString("MESSAGE_INVOKE_SCRIPT_FAILED");
    m_PartiallyManagedMessage = SalsaResource.getString("LABEL_SENGINE_PARTIALLY_MANAGED_NOTICE");
    m_UnresponsiveMessage = SalsaResource.getString("LABEL_SENGINE_UNRESPONSIVE_STORAGE_ARRAY");
  }

  /** Makes the given scripting engine frame visible.
   *  <br><b>Note:</b> The frame should exist before this method is called.
   *  @param engine  the scripting engine that will be made visible. */
  protected void launchEngine(ScriptEngineJFrame engine) {
    engine.setVisible(true);
  }//end of launchEngine

  static class ScriptActionWindowListener extends WindowAdapter {

    private final ExecuteScript executeScript;
    
    ScriptActionWindowListener (ExecuteScript executeScript) {
    	this.executeScript = executeScript;
    }

    /**
     * Removing the map entry on close lets startFrame create a new frame next time.
     */
    public void windowClosed(WindowEvent e)
    {
      ScriptEngineJFrame closedFrame = (ScriptEngineJFrame)e.getWindow();
      executeScript.m_ScriptEngineForStorageArrayMap.remove(closedFrame.getDeviceNode());
      
      //If this is also the Storage Array selected in the main window
      if (closedFrame.getDeviceNode().equals(executeScript.m_MainView.getDeviceView().getSelectedNodes()[0].getDomainNode()))
      {
    	((MainScreen) executeScript.m_MainView).m_EditMenu.enableKeyboardCommands();
      }
    }

  } //end of inner class

} //end of class
