/*
 * Keeps a registry of device couplers, each mapped to its own table of service objects keyed by
 * service ID, and answers lookups over that registry. A coupler is registered by
 * connectCouplerServices, or implicitly by defineService, and only when its class implements
 * ServiceBrokerSupport; disconnectCouplerServices removes it. Lookups by name or world wide name
 * first search the registered couplers. If that fails, they scan the provider's nodes for a
 * matching SA device node, load its coupler, and turn provider errors into ServiceException codes.
 */
package zaltevo.dmv.internal;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.services.sa.ServiceBrokerSupport;
import zaltevo.services.sa.ServiceBrokerV2;
import zaltevo.services.sa.ServiceBrokerV3;
import zaltevo.services.sa.ServiceException;
import zaltevo.shared.DeviceCoupler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class EMWServiceBroker implements ServiceBroker, ServiceBrokerV2, ServiceBrokerV3 {

    /**
     * Source of the full node list that is searched when a requested array is not yet among the
     * registered couplers.
     */
    private NodeProvider m_NodeProvider;
    /**
     * Maps each registered DeviceCoupler to a Hashtable from service ID to service object;
     * Hashtable rejects null keys and values, so storing a null coupler, service ID or service
     * throws NullPointerException.
     */
    private Hashtable m_ServiceDictionary;

    public EMWServiceBroker(NodeProvider nodeProvider) {
        m_NodeProvider = nodeProvider;
        m_ServiceDictionary = new Hashtable();
    }

    /**
     * Scans every registered coupler and keeps those whose table has an entry under serviceID. The
     * order follows Hashtable enumeration, and a service that no coupler offers yields an empty
     * array.
     */
    public DeviceCoupler[] devicesSupportingService(String serviceID) {
        Vector results = new Vector();
        Enumeration theKeys = null;
        DeviceCoupler deviceCoupler = null;
        Object objectKey = null;
        Hashtable deviceServices = null;


        theKeys = m_ServiceDictionary.keys();
        while (theKeys.hasMoreElements()) {
            objectKey = theKeys.nextElement();
            if (objectKey instanceof DeviceCoupler) {
                deviceCoupler = (DeviceCoupler) objectKey;
                deviceServices = (Hashtable) m_ServiceDictionary.get(deviceCoupler);
                if ((deviceServices != null) && deviceServices.containsKey(serviceID)) {
                    results.add(deviceCoupler);
                }
            }
        }

        DeviceCoupler[] returnEmpty = new DeviceCoupler[results.size()];
        results.toArray(returnEmpty);
        return returnEmpty;
    }

    /**
     * Returns the first registered coupler, in enumeration order, whose device ID matches wwn byte
     * for byte, or null if none matches. Keys only enter the registry after isCouplerSupported
     * passes, so the cast to ServiceBrokerSupport holds.
     */
    public DeviceCoupler getDeviceWithWWN(byte[] wwn) {

        ServiceBrokerSupport deviceCoupler = null;
        Enumeration theKeys = null;
        Object objectKey = null;

        theKeys = m_ServiceDictionary.keys();
        while (theKeys.hasMoreElements()) {
            objectKey = theKeys.nextElement();
            if (objectKey instanceof DeviceCoupler) {
                deviceCoupler = (ServiceBrokerSupport) objectKey;
                if (InternalUtilities.areByteArraysEqual(wwn, deviceCoupler.getDeviceID())) {
                    return (DeviceCoupler) deviceCoupler;
                }
            }
        }
        return null;
    }

    /**
     * The name match ignores case, so "Array1" finds "ARRAY1". A coupler whose name is null never
     * matches, and when two couplers share a name, the one met first in Hashtable order wins.
     */
    public DeviceCoupler getDeviceWithName(String deviceName) {

        DeviceCoupler deviceCoupler = null;
        Enumeration theKeys = null;
        Object objectKey = null;


        theKeys = m_ServiceDictionary.keys();
        while (theKeys.hasMoreElements()) {
            objectKey = theKeys.nextElement();
            if (objectKey instanceof DeviceCoupler) {
                deviceCoupler = (DeviceCoupler) objectKey;
                if (deviceName.equalsIgnoreCase(getDeviceName(deviceCoupler))) {
                    return deviceCoupler;
                }
            }
        }
        return null;
    }

    /**
     * Returns null both when the coupler is unregistered and when it has no service under
     * serviceID, so the caller cannot tell these two cases apart.
     */
    public Object getServiceForDevice(String serviceID, DeviceCoupler DeviceCoupler) {
        Hashtable deviceServices = null;

        deviceServices = (Hashtable) m_ServiceDictionary.get(DeviceCoupler);
        if (deviceServices != null) {
            return deviceServices.get(serviceID);
        } else {
            return null;
        }
    }

    /**
     * This method and getDeviceIdentifier return null for couplers that do not implement
     * ServiceBrokerSupport instead of attempting the cast.
     */
    public String getDeviceName(DeviceCoupler deviceCoupler) {
        if (isCouplerSupported(deviceCoupler)) {
            return ((ServiceBrokerSupport) deviceCoupler).getDeviceName();
        } else {
            return null;
        }
    }

    public byte[] getDeviceIdentifier(DeviceCoupler deviceCoupler) {
        if (isCouplerSupported(deviceCoupler)) {
            return ((ServiceBrokerSupport) deviceCoupler).getDeviceID();
        } else {
            return null;
        }
    }

    /**
     * Any existing table for the coupler is replaced by an empty one, which discards its services.
     * The table is stored before initializeServices runs, so a defineService call made back on
     * this broker during initialization finds the table instead of connecting again. Unsupported
     * couplers are ignored.
     */
    public void connectCouplerServices(DeviceCoupler deviceCoupler) {
        if (isCouplerSupported(deviceCoupler)) {
            // make empty hashtable for services

            m_ServiceDictionary.put(deviceCoupler, new Hashtable());

            // tell device coupler to initialize services
            ServiceBrokerSupport serviceSupportedCoupler = (ServiceBrokerSupport) deviceCoupler;
            serviceSupportedCoupler.initializeServices(this);
        }
    }

    /**
     * Loaded by name on the first isCouplerSupported call and reused afterwards.
     */
    static Class serviceBrokerSupportClass;

    public boolean isCouplerSupported(DeviceCoupler deviceCoupler) {
        if (serviceBrokerSupportClass == null) {
            serviceBrokerSupportClass = classForName("zaltevo.services.sa.ServiceBrokerSupport");
        }

        // isAssignableFrom tests the runtime class, so any class implementing
        // ServiceBrokerSupport, directly or through a superclass, counts as supported.
        if (serviceBrokerSupportClass.isAssignableFrom(deviceCoupler.getClass())) {
            return true;
        }
        return false;
    }

    /**
     * Registers the coupler on first use, then stores the service, and a second define under the
     * same ID replaces the first. For an unsupported coupler no table is created and the service
     * is dropped without notice.
     */
    public void defineService(String serviceID, DeviceCoupler deviceCoupler, Object service) {
        Hashtable deviceServices = null;

        deviceServices = (Hashtable) m_ServiceDictionary.get(deviceCoupler);
        if (deviceServices == null) {
            connectCouplerServices(deviceCoupler);
            deviceServices = (Hashtable) m_ServiceDictionary.get(deviceCoupler);
        }

        if (deviceServices != null) {
            deviceServices.put(serviceID, service);
        }

    }

    /**
     * Clears the coupler's service table and removes its entry; an unregistered coupler is
     * ignored.
     */
    public void disconnectCouplerServices(DeviceCoupler deviceCoupler) {
        Hashtable deviceServices = null;

        deviceServices = (Hashtable) m_ServiceDictionary.get(deviceCoupler);
        if (deviceServices != null) {
            deviceServices.clear();
            m_ServiceDictionary.remove(deviceCoupler);
        }
    }

    /**
     * Registered couplers are checked first; otherwise the provider's nodes are scanned for SA
     * device nodes whose name equals arrayName, ignoring case. A second match throws code 1 and no
     * match throws code 2, both before any coupler is loaded.
     */
    public DeviceCoupler getDeviceCouplerForArrayName(String arrayName)
    throws ServiceException {
        DeviceCoupler returnCoupler = null;
        int status = 0;
        boolean discoverOk = false;
        SADeviceNode deviceNode = null;
        boolean duplicateDeviceNamesExist = false;
        DomainNode[] allDeviceNodes = null;

        returnCoupler = getDeviceWithName(arrayName);
        if (returnCoupler != null)
            return returnCoupler;
        
        allDeviceNodes = m_NodeProvider.getNodes();

        // search allDeviceNodes array to find the deviceNode with
        // the deviceName == arrayName
        for (int i = 0; i < allDeviceNodes.length; i++) {
            if (allDeviceNodes[i] instanceof SADeviceNode) {
                if (arrayName.equalsIgnoreCase(allDeviceNodes[i].getName())) {
                    // discoverOk records that one match was already seen, so reaching this branch
                    // again means the name belongs to more than one node.
                    if (discoverOk != false) {
                        duplicateDeviceNamesExist = true;
                        break;
                    } else {
                        discoverOk = true;
                        deviceNode = (SADeviceNode) allDeviceNodes[i];
                    }
                }
            }
        }
        if (duplicateDeviceNamesExist == true) {
            throw new ServiceException(1, arrayName);
        }
        if (discoverOk == false) {
            throw new ServiceException(2, arrayName);
        }

        try {
            returnCoupler = deviceNode.loadDeviceCoupler(false, false, true);
        } catch (NodeProviderException e) {

            // Provider error codes are translated: 5 becomes status 4, 10 becomes status 3, and
            // anything else becomes 0. For example, a failure with code 10 surfaces as
            // ServiceException(3, arrayName).
            switch (e.getErrorCode()) {

            case 5:
                status = 4;
                break;

            case 10:
                status = 3;
                break;

            default:
                status = 0;
            }

            throw new ServiceException(status, arrayName);
        }

        return returnCoupler;
    }

    /**
     * Follows the same flow as the name lookup, but first parses the hex string to bytes; any
     * parse failure becomes code 8. The node scan compares the original string with each node's
     * world wide name, ignoring case, and takes the first match without checking for duplicates,
     * throwing code 5 when nothing matches.
     */
    public DeviceCoupler getDeviceCouplerForArrayWwn(String arrayWwn)
    throws ServiceException {
        int status = 0;
        DeviceCoupler returnCoupler = null;
        boolean discoverOk = false;
        byte[] wwn = null;
        SADeviceNode deviceNode = null;
        DomainNode[] allDeviceNodes = null;

        try {
            wwn = BytesToHexString.getByteArray(arrayWwn);
        } catch (Exception e) {
            throw new ServiceException(8, arrayWwn);
        }


        returnCoupler = getDeviceWithWWN(wwn);
        if (returnCoupler != null) 
            return returnCoupler;
        
        allDeviceNodes = m_NodeProvider.getNodes();
        // search allDeviceNodes array to find the deviceNode with
        // the world wide name == arrayWwn
        for (int i = 0; i < allDeviceNodes.length; i++) {
            if (allDeviceNodes[i] instanceof SADeviceNode)
                if (arrayWwn.equalsIgnoreCase(allDeviceNodes[i].getWorldWideName())) {
                    discoverOk = true;
                    deviceNode = (SADeviceNode) allDeviceNodes[i];
                    break;
                }               
        }

        if (discoverOk == false) {
            throw new ServiceException(5, arrayWwn);
        }

        try {
            returnCoupler = deviceNode.loadDeviceCoupler(false, false, true);
        } catch (NodeProviderException e) {

            // The translation here differs from the name lookup: 5 becomes 7, 10 becomes 6, and
            // anything else becomes 0.
            switch (e.getErrorCode()) {

            case 5:
                status = 7;
                break;

            case 10:
                status = 6;
                break;

            default:
                status = 0;
            }

            throw new ServiceException(status, arrayWwn);
        }

        return returnCoupler;
    }

    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so
     * callers need no throws clause and a missing class still stops the call.
     */
    static Class classForName(String aName) {
        try {
            return Class.forName(aName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
