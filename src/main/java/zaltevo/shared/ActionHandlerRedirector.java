package zaltevo.shared;

import zaltevo.trace.Trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.AbstractButton;

/**
 * This class implements ActionListener, but any specific action handling is
 * sent to the method specified in the registerMenuItemHandler method of the
 * action listener specified in the registerMenuItemHandler() method
 */
public class ActionHandlerRedirector implements ActionListener {

    /**
     * A requested capacity outside 100..500 falls back to 100.
     */
    private static int MIN_CAPACITY = 100; // minimum capacity
	private static int MAX_CAPACITY =  500; // maximum capacity
    
    /**
     * Maps each registered button to its ButtonAction; lookup uses the button's identity-based
     * equals.
     */
    private Hashtable m_AbstractButtonActions;

    private AbstractButton m_LastInvokedButton;

    /**
     * Maps each registered button to the key listener added for it at registration.
     */
    private Hashtable m_KeyListeners = new Hashtable();
    
    public ActionHandlerRedirector(int capacity) {
        super();
        if(capacity < MIN_CAPACITY || capacity > MAX_CAPACITY) {
			capacity = MIN_CAPACITY;
		}
        m_AbstractButtonActions = new Hashtable(capacity);
    }
 
    public ActionHandlerRedirector() {
        super();
        m_AbstractButtonActions = new Hashtable(MIN_CAPACITY);
    }

    /**
	* Called when an action occurs. The source is compared against
	* all registered objects and if a match is found, calls
	* the proper method using the reflection API.
	*
	* @param evt an <code>ActionEvent</code>
	*        object describing the event source 
	*/
    public void actionPerformed (ActionEvent evt) {
        ButtonAction currentItem = null;

       	// The cast assumes only AbstractButton sources are registered with this listener.
       	currentItem = getButtonAction((AbstractButton) evt.getSource());
        if (currentItem == null) {
            Trace.println(81, "ActionHandlerRedirector.actionPerformed: no handler registered for object " + evt.getSource());
            return;
        }
        // Recorded only when a handler exists, so unregistered buttons never become the last
        // invoked item.
        m_LastInvokedButton = (AbstractButton) evt.getSource();
		// call the method
		currentItem.callMethod();

	}
    /** 
     * Returns the item that was last invoked.
     * @return AbstractButton representing the last invoked item
     */
    public AbstractButton getLastInvokedItem() {
       return m_LastInvokedButton;
    }
    
    protected void addButtonAction(AbstractButton button, ButtonAction item) {
        m_AbstractButtonActions.put(button, item);
    }

    protected ButtonAction getButtonAction(AbstractButton button) {
        return (ButtonAction) m_AbstractButtonActions.get(button);
    }


    /** 
	 * registers an AbstractButton with the specified handler and a 
	 * method in that handler which should be called when the object fires the 
	 * ActionListener properties.
	 *
	 * @param button abstract button to register
	 * @param handler AbstractActionMenuHandler to handle the event
	 * @param methodName the method name as a string in the handler to handle the event
	 */
	public void registerMenuItemHandler(AbstractButton button,
							 AbstractActionMenuHandler handler, 
															 String methodName) {

	    // create an ButtonAction instance
	    final ButtonAction action = new ButtonAction(handler, methodName);

		// Enter is handled by a separate key listener that calls the action directly, so it does
		// not update the last invoked item.
		button.addActionListener(this);
		KeyAdapter keyListener = new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				if(KeyEvent.VK_ENTER == evt.getKeyCode()) {
						action.callMethod();
				}   
		  }
		};
		button.addKeyListener(keyListener);
		m_KeyListeners.put(button, keyListener);

	    // Registering the same button again replaces its mapping but adds a second action listener
	    // and key listener.
	    addButtonAction(button, action);
    }

	/** 
	 * unregisters an AbstractButton  
	 *
	 * @param button the button to use as key
	 */
	public void unregisterMenuItem(AbstractButton button) {
	    // remove the object from the list
	    ButtonAction item = (ButtonAction) m_AbstractButtonActions.remove(button);
	    if (item != null) {
	        // Remove the action listener and the key listener added at registration.
	        button.removeActionListener(this);
	        KeyAdapter keyListener = (KeyAdapter) m_KeyListeners.remove(button);
	        if (keyListener != null) {
	            button.removeKeyListener(keyListener);
	        }

	    }

	}
}
