package zaltevo.dmv.internal;

import zaltevo.shared.AlertInfo;

import java.util.EventObject;

/**
 * An alert raised by a node; the source is the node and the alert info describes the event.
 */
public class NodeAlertEvent extends EventObject {

    private AlertInfo m_AlertInfo;

    public NodeAlertEvent(AlertInfo alertInfo, DomainNode source) {
        super(source);
        m_AlertInfo = alertInfo;
    }

    public AlertInfo getAlertInfo() {
        return m_AlertInfo;
    }

    public String toString() {
        return "NodeAlertEvent from " + ((DomainNode) source).getName() + ": " + m_AlertInfo;
    }
}
