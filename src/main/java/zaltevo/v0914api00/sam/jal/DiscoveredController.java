package zaltevo.v0914api00.sam.jal;

import java.net.InetAddress;

/**
 * A controller found by discovery: the address it answered from.
 */
public class DiscoveredController
{
    private final InetAddress m_Address;

    public DiscoveredController(InetAddress address)
    {
        m_Address = address;
    }

    public InetAddress getAddress()
    {
        return m_Address;
    }
}
