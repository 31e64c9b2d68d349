package zaltevo.dmv.internal;

import java.util.EventListener;

/**
 * Notified when the state of an edge or one of its link paths changes.
 */
public interface NodeLinkStateChangeListener extends EventListener {

    void linkStateChanged(NodeLinkStateChangeEvent event);
}
