package zaltevo.dmv.internal;

import java.net.InetAddress;

public interface DeviceFactory
{
    void start();
    void stop();
    
    /**
     * Returns the edges found, linking discovered devices into the domain.
     */
    Edge[] startAutoDiscovery(); 
    //Discovers the devices reachable at the given address.
    DomainNode[] discoverDevices(InetAddress _domain) throws NodeProviderException;   
    /**
     * May return several nodes for one refreshed node.
     */
    DomainNode[] refreshNode( DomainNode node) throws NodeProviderException;
}
