package zaltevo.dmv.internal;

import java.io.Serializable;

/**
 * One alert destination of a node: an e-mail address (type 0, SMTPAlertSetting) or an SNMP trap
 * destination (type 1, SNMPAlertSetting). Settings are saved with the node in the data store.
 */
public interface AlertSetting extends Serializable {

    /** 0 for an e-mail destination, 1 for an SNMP trap destination. */
    int getType();

    Object getDestination();

    void setDestination(Object destination);

    String getDestinationDisplay();
}
