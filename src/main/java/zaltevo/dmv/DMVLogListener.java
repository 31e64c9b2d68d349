package zaltevo.dmv;

import java.util.EventListener;

/**
 * Receives the DMV log events that the node provider and the alert manager fire
 * (see {@link DMVLogEvent} for the error codes). Implemented by the window's
 * MainLogListener and by the monitor's PMLogListener.
 */
public interface DMVLogListener extends EventListener
{
    /**
     * Called once for every event fired to this listener, on the firing thread.
     * @param event the logged event
     */
    void doDMVLog(DMVLogEvent event);
}
