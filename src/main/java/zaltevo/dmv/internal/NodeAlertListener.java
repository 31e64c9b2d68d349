package zaltevo.dmv.internal;

import java.util.EventListener;

/**
 * Notified when a node raises an alert (an array event, or the array becoming reachable or
 * unreachable).
 */
public interface NodeAlertListener extends EventListener {

    void nodeAlerted(NodeAlertEvent event);
}
