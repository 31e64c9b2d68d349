package zaltevo.services.sa;

import zaltevo.shared.DeviceCoupler;

/**
 * Adds loading the coupler of any managed array, registered or not, by array name or by the
 * world wide name in hex.
 */
public interface ServiceBrokerV3 extends ServiceBrokerV2 {

    DeviceCoupler getDeviceCouplerForArrayName(String arrayName) throws ServiceException;

    DeviceCoupler getDeviceCouplerForArrayWwn(String arrayWwn) throws ServiceException;
}
