package zaltevo.dmv;

import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Called If the user clicks the Yes button when asked if they really want 
 * to continue when a Storage Array has a an incomplete path.
 */
class IncompletePathWindowListener extends WindowAdapter{

  private final SADeviceNode devNode;
  private final ExecuteScript executeScript;

  IncompletePathWindowListener(ExecuteScript executeScript, SADeviceNode devNode)
  {
  	this.executeScript = executeScript;
    this.devNode = devNode;
  }

  public void windowClosed(WindowEvent e)
  {
    // Only Yes launches the engine. Any other answer leaves the frame unopened.
    if (((MessageBox)e.getSource()).getResponse() != MessageBox.YES)
      return;
    else{
      //Call the script engine;
      executeScript.invokeScriptEngineFrame(devNode);
    }
  }//windowClosed
}//end of IncompletePathWindowListener class
