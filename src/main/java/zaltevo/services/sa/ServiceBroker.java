package zaltevo.services.sa;

import zaltevo.shared.DeviceCoupler;

/**
 * Lets the device couplers of the managed storage arrays offer services to each other and to the
 * enterprise window. A coupler that implements ServiceBrokerSupport is handed the broker and
 * defines its services by an ID string.
 *
 * @deprecated use ServiceBrokerV3, which can also find a device by name or WWN and load its
 *             coupler.
 */
@Deprecated
public interface ServiceBroker {

    /** Registers a service of a device coupler under a service ID. */
    void defineService(String serviceID, DeviceCoupler deviceCoupler, Object service);

    /** The service with this ID of the device, or null. */
    Object getServiceForDevice(String serviceID, DeviceCoupler deviceCoupler);

    /** Every registered device coupler that offers the service. */
    DeviceCoupler[] devicesSupportingService(String serviceID);

    /** The device's name, or null if its coupler does not support the broker. */
    String getDeviceName(DeviceCoupler deviceCoupler);

    /** The device's world wide name, or null if its coupler does not support the broker. */
    byte[] getDeviceIdentifier(DeviceCoupler deviceCoupler);
}
