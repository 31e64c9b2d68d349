/*
 * Pairs one network interface's address and host name with the tray and slot where it sits. All
 * four values are set once by the constructor and are only read afterwards through the getters.
 */
package zaltevo.dmv.internal;

import java.net.InetAddress;

public class SANicAndLocationInfo {
    private InetAddress m_InetAddress = null;
    private String m_HostName = null;
    private int m_TrayId;
    private int m_Slot;

    public SANicAndLocationInfo(InetAddress ipAddress, String hostName, int trayId, int slot) {
    	m_InetAddress = ipAddress;
    	m_HostName = hostName;
    	m_TrayId = trayId;
    	m_Slot = slot;
    }

    public InetAddress getNicIp() {
        return m_InetAddress;
    }

    public String getHostName() {
        return m_HostName;
    }
    
    public int getTrayId() {
        return m_TrayId;
    }

    public int getSlot() {
        return m_Slot;
    }
    
    /**
     * Writes the dotted address, tray and slot, one field group per line, but leaves the host name
     * out of the text.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("SANicAndLocationInfo:\n");
        buf.append("IP address :" + m_InetAddress.getHostAddress() + "\n");
        buf.append(" Trap Id :" + m_TrayId + "   Slot: " + m_Slot + "\n");
       
        return buf.toString();        
    }
}
