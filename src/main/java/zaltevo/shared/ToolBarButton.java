package zaltevo.shared;

import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.JButton;

public class ToolBarButton extends JButton
{
 private AbstractActionMenuHandler m_Handler;

 public ToolBarButton(ActionHandlerRedirector redirector,
                      AbstractActionMenuHandler handler,String menuItemKey,Icon icon,String alternateText)
  {
   super(alternateText,icon);
   m_Handler = handler;
  
   // The redirector is given this button as the item for menuItemKey, so it must be fully
   // constructed with its handler set before registration.
   redirector.registerMenuItemHandler(this,handler,menuItemKey);
  }//ToolBarButton

 public void selectionEventOccured(EventObject anEvent)
  {
   // The event is handed to the handler before enableDisableButton runs, so an override can base
   // its enabled state on the current selection.
   m_Handler.setCurrentSelectionEvent(anEvent);
   enableDisableButton();
  }//selectionEventOccured

 //this method should be overridden from within a component if you want to 
 //disabled or enable on particular object selection events.
 public void enableDisableButton()
  {
   
  }//enableDisableButton

}//ToolBarButton
