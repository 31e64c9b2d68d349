package zaltevo.services.sa;

import zaltevo.shared.DeviceCoupler;

/**
 * Adds the look-up of a registered device coupler by device name or world wide name.
 */
@SuppressWarnings("deprecation")
public interface ServiceBrokerV2 extends ServiceBroker {

    /** The registered coupler whose device has this name (ignoring case), or null. */
    DeviceCoupler getDeviceWithName(String deviceName);

    /** The registered coupler whose device has this world wide name, or null. */
    DeviceCoupler getDeviceWithWWN(byte[] wwn);
}
