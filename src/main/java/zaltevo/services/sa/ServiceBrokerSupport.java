package zaltevo.services.sa;

/**
 * Implemented by a device coupler that takes part in the service broker. When the coupler is
 * connected, the broker calls initializeServices with itself and the coupler defines its
 * services through ServiceBroker.defineService.
 */
@SuppressWarnings("deprecation")
public interface ServiceBrokerSupport {

    /** The world wide name of the device. */
    byte[] getDeviceID();

    /** The user label of the device. */
    String getDeviceName();

    void initializeServices(ServiceBroker broker);
}
