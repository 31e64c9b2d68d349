package zaltevo.dmv;

import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.util.ExceptionHandler;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.BusyWindow;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Performs the operations the Task Assistant and the Edit and Tools menus run on one storage
 * array: set its name (user label) and start or stop its locate indication.
 * <p>
 * The operations go through the array's coupler: the coupler that the node loaded for its
 * management class hands out the array's StorageArrayFacade (coupler method
 * <code>getStorageArrayFacade()</code>, as SADeviceNode uses it for support data), and the
 * facade carries out the operation on the array. Both are reached by reflection, since the
 * facade class belongs to the array's versioned management package.
 */
public class TALPArrayManager
{
    /* Coupler method that hands out the array's facade */
    private static final String METHOD_GET_STORAGE_ARRAY_FACADE = "getStorageArrayFacade";

    /* Facade method that sets the array's user label: (String) */
    static final String METHOD_SET_USER_LABEL = "setStorageArrayUserLabel";

    /* Facade method that turns the array's locate indication on: () */
    static final String METHOD_START_LOCATE = "startLocateStorageArray";

    /* Facade method that turns the array's locate indication off: () */
    static final String METHOD_STOP_LOCATE = "stopLocateStorageArray";

    /** The array the operations act on */
    private final SADeviceNode m_SADeviceNode;

    /** The facade, obtained on first use and dropped by releaseStorageArrayFacade */
    private Object m_Facade;

    /** The busy window shown over the parent while an operation runs */
    private BusyWindow m_BusyWindow;

    /**
     * @param saDeviceNode the array to act on
     */
    public TALPArrayManager(SADeviceNode saDeviceNode)
    {
        m_SADeviceNode = saDeviceNode;
    }

    /**
     * Show or hide a busy window over the given window.
     * @param display true to show it, false to close it
     * @param parent the window to cover
     */
    public void displayBusyWindow(boolean display, Window parent)
    {
        if (display)
        {
            if (m_BusyWindow == null || m_BusyWindow.isDisposed())
            {
                m_BusyWindow = new BusyWindow(parent);
            }
            m_BusyWindow.setVisible(true);
        }
        else if (m_BusyWindow != null)
        {
            // BusyWindow disposes itself on WINDOW_CLOSING
            m_BusyWindow.setVisible(false);
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            m_BusyWindow = null;
        }
    }

    /**
     * Set the array's name.
     * @param name the new user label (already checked by the caller)
     * @throws Exception if the array cannot be reached or refuses the label
     */
    public void nameStorageArray(String name) throws Exception
    {
        Trace.println(36, "TALPArrayManager - naming array " + m_SADeviceNode.getName() + " to " + name);
        invokeFacade(METHOD_SET_USER_LABEL, new Class[] { String.class }, new Object[] { name });
        // An array with no array monitor (old firmware) is not read again by itself: read it now,
        // so the node takes the new name.
        m_SADeviceNode.queryCurrentStatus();
    }

    /**
     * Turn the array's locate indication on.
     * @throws Exception if the array cannot be reached or refuses
     */
    public void startLocateStorageArray() throws Exception
    {
        Trace.println(36, "TALPArrayManager - start locate on " + m_SADeviceNode.getName());
        invokeFacade(METHOD_START_LOCATE, new Class[0], new Object[0]);
    }

    /**
     * Turn the array's locate indication off.
     * @throws Exception if the array cannot be reached or refuses
     */
    public void stopLocateStorageArray() throws Exception
    {
        Trace.println(36, "TALPArrayManager - stop locate on " + m_SADeviceNode.getName());
        invokeFacade(METHOD_STOP_LOCATE, new Class[0], new Object[0]);
    }

    /**
     * Drop the facade; the next operation asks the coupler again.
     */
    public void releaseStorageArrayFacade()
    {
        m_Facade = null;
    }

    /**
     * Report a failed operation in the error dialog, with the array's details.
     * @param e the failure
     * @param parent the window the dialog belongs to
     * @param operation the operation's name, shown as the title
     */
    public void displayException(Exception e, Window parent, String operation)
    {
        String message = e.getLocalizedMessage();
        if (message == null || message.length() == 0)
        {
            message = e.toString();
        }
        ExceptionHandler.showDialog(parent, e, message, operation, m_SADeviceNode);
    }

    /**
     * Get the facade from the array's coupler (loading the coupler if the node has none yet).
     */
    private Object getStorageArrayFacade() throws Exception
    {
        if (m_Facade == null)
        {
            DeviceCoupler coupler = m_SADeviceNode.loadDeviceCoupler(false, false, true);
            Method getFacade = coupler.getClass().getMethod(METHOD_GET_STORAGE_ARRAY_FACADE);
            m_Facade = getFacade.invoke(coupler);
            if (m_Facade == null)
            {
                throw new IllegalStateException(METHOD_GET_STORAGE_ARRAY_FACADE + " returned no facade");
            }
        }
        return m_Facade;
    }

    /**
     * Call one facade method; an exception the method throws is passed on unwrapped.
     */
    private Object invokeFacade(String methodName, Class[] parameterTypes, Object[] arguments) throws Exception
    {
        Object facade = getStorageArrayFacade();
        Method method = facade.getClass().getMethod(methodName, parameterTypes);
        try
        {
            return method.invoke(facade, arguments);
        }
        catch (InvocationTargetException ite)
        {
            Throwable cause = ite.getTargetException();
            Trace.printStackTrace(36, cause);
            if (cause instanceof Exception)
            {
                throw (Exception) cause;
            }
            throw ite;
        }
    }
}
