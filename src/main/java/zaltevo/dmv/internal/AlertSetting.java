package zaltevo.dmv.internal;

import java.io.Serializable;

/**
 * One alert destination of a node: an e-mail address (type 0, SMTPAlertSetting) or an SNMP trap
 * destination (type 1, SNMPAlertSetting). Settings are saved with the node in the data store.
 */
public interface AlertSetting extends Serializable {

    int SMTP_ALERT_TYPE = 0;
    int SNMP_ALERT_TYPE = 1;

    int getType();

    Object getDestination();

    void setDestination(Object destination);

    String getDestinationDisplay();
}
