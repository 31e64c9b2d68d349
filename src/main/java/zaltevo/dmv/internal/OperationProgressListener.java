package zaltevo.dmv.internal;

import java.util.EventListener;

/**
 * Notified of the progress of a long operation (auto-discovery, rescan). Event type 2 ends the
 * operation.
 */
public interface OperationProgressListener extends EventListener {

    void operationProgressed(OperationProgressEvent event);
}
