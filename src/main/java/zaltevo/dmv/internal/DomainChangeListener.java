package zaltevo.dmv.internal;

import java.util.EventListener;

/**
 * Notified by the NodeProvider when nodes are discovered, merged or removed. Events arrive on
 * worker threads; a Swing listener moves its work to the event thread itself.
 */
public interface DomainChangeListener extends EventListener {

    void domainChanged(DomainChangeEvent event);
}
