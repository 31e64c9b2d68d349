package zaltevo.dmv.internal;

import java.util.EventListener;

/**
 * Notified when a storage array node drops its device coupler, e.g. because the array now
 * reports another management class.
 */
public interface DeviceCouplerShutdownListener extends EventListener {

    void deviceCouplerShutdown(DeviceCouplerShutdownEvent event);
}
