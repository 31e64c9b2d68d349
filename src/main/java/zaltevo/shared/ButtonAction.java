package zaltevo.shared;

import zaltevo.trace.Trace;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Binds a button to a handler and a method of that handler
 *
 *
 * @see ActionHandlerRedirector 
 */
public class ButtonAction {
	private Method m_HandlerMethod;
	private AbstractActionMenuHandler m_Handler;

	/**
	* Construct a ButtonAction with the AbstractActionMenuHandler, and
	* name of the method.
	*   
	* @param handler the handler to invoke the method on
	* @param name the name of the method
	*
	*/
	public ButtonAction(AbstractActionMenuHandler handler, String name) {
	    Method localHandlerMethod = null;
	    try {
	        // Only public methods are found, including inherited ones; a non-public or
	        // parameterised handler method is not found.
	        localHandlerMethod = handler.getClass().getMethod(name, null);
		} catch(NoSuchMethodException noMethodException) {
	        Trace.println(81, "ButtonAction: " + "No such method exception, name=" + name );
		} catch(SecurityException securityException) {
	        Trace.println(81, "ButtonAction.ctor(): "
					      + "security violation for method, name=" + name);
		}
		m_HandlerMethod = localHandlerMethod;
		m_Handler = handler;
	}

	/**
	* Method accssor  
	*/
	public AbstractActionMenuHandler getHandler() {
      return m_Handler;
	} 

	/**
	* Method accssor  
	*/
	public Method getHandlerMethod() {
      return m_HandlerMethod;
	} 

	/**
	* Method mutator  
	*/
	public void setHandler(AbstractActionMenuHandler handler) {
      m_Handler = handler;
	}

	/**
	* Method mutator  
	*/
	public void setHandlerMethod(Method handlerMethod) {
      m_HandlerMethod = handlerMethod;
	} 

	public void  callMethod() {
 
		if ((m_Handler != null) && (m_HandlerMethod != null)) {
			try {
                                // The selection is saved first, so the invoked method reads the
                                // saved event rather than one that may change while it runs.
                                m_Handler.saveSelectionEvent();
				m_HandlerMethod.invoke(m_Handler, null);
			} catch (IllegalAccessException accessException) {
                Trace.println(81, "ButtonAction.callMethod: " + "IllegalAccessException " + accessException );
			} catch (IllegalArgumentException argException) {
                Trace.println(81, "ButtonAction.callMethod: " + "IllegalArgumentException " + argException );
			} catch (InvocationTargetException targetException) {
                // Exceptions thrown by the handler method arrive wrapped here and are only traced,
                // not rethrown to the event thread.
                Trace.println(81, "ButtonAction.callMethod: " + "InvocationTargetException " + targetException );
			}
		} else {
            Trace.println(81, "ButtonAction.callMethod: " + "Handler or HandlerMethod are null" );
        }
	} 

}
