/*
 * Holds one network path to a device: its IP address and a mutable link status. The default status
 * is 2 until the constructor replaces it. The fixed serialVersionUID keeps serialized instances
 * readable as long as it is unchanged.
 */
package zaltevo.dmv;

import zaltevo.shared.LinkPath;

import java.io.Serializable;
import java.net.InetAddress;

public class NetworkLinkPath implements LinkPath, Serializable{
    private InetAddress m_ipAddress = null;
    private int m_LinkStatus = 2;
    private int m_Version = 1;
    private static final long serialVersionUID = 8422185802490082724L;
    

    public NetworkLinkPath(InetAddress ip, int linkStatus){
        m_ipAddress = ip;
        m_LinkStatus = linkStatus;
    }

    public InetAddress getIPAddress(){
        return m_ipAddress;
    }

    public int getLinkPathStatus(){
        return m_LinkStatus;
    }

    public void setLinkPathStatus(int status) {
        m_LinkStatus = status;
    }

    /**
     * Equality uses only the IP address, ignoring link status; a null address throws
     * NullPointerException. hashCode is likewise based only on the IP address.
     */
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o instanceof NetworkLinkPath) {
            isEqual = m_ipAddress.equals(((NetworkLinkPath)o).getIPAddress());
        }
        return isEqual;
    }

    public int hashCode() {
        // Returning 0 for a null address keeps hashCode from throwing, unlike equals.
        return m_ipAddress == null ? 0 : m_ipAddress.hashCode();
    }

    public String toString(){
        // Only the address is printed, followed by a newline; the status is left out.
        StringBuffer buffer = new StringBuffer("NetworkLinkPath -- My IP Address: ");
        buffer.append(m_ipAddress + "\n");
        return buffer.toString();
    }



}
