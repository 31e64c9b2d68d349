package zaltevo.dmv.internal;

import java.util.EventListener;

/**
 * Notified when a node's name, status or staged-firmware state changes.
 */
public interface NodeStateChangeListener extends EventListener {

    void nodeStateChanged(NodeStateChangeEvent event);
}
