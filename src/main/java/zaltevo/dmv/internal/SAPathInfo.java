/*
 * Describes one path to a storage array: the array name, an interface address and host name, and a
 * tray and slot. All five values are set once by the constructor, and the class offers no way to
 * change them afterwards.
 */
package zaltevo.dmv.internal;

import java.net.InetAddress;

public class SAPathInfo {
    /**
     * A tray or slot of -1 means its location is unknown; toString checks for these markers and
     * prints Not Available instead of the number.
     */
    public static final int TRAYID_UNKNOWN = -1;
    public static final int SLOT_UNKNOWN = -1;
	private String m_StorageArrayName;
	private InetAddress m_IpAddress;
	private int m_Tray;
	private int m_Slot;
	private String m_HostName;
	
	public SAPathInfo(String arrayName, InetAddress ipAddress, String hostName, int tray, int slot) {
		m_StorageArrayName = arrayName;
		m_IpAddress = ipAddress;
		m_HostName = hostName;
		m_Tray = tray;
		m_Slot = slot;
	}
	
	public String getSAName() {
		return m_StorageArrayName;
	}

	public InetAddress getIpAddress() {
		return m_IpAddress;
	}
	
	public String getHostName() {
		return m_HostName;
	}
	
	public int getTray() {
		return m_Tray;
	}

	public int getSlot() {
		return m_Slot;
	}

	
	public String toString() {
		StringBuffer buf = new StringBuffer("SAPathInfo:\n");
		buf.append("Array Name: ");
		buf.append(m_StorageArrayName);
		buf.append("\n");
		buf.append("IP address:");
		// The address may be null, so it is checked before getHostAddress is called.
		if (m_IpAddress == null) {
			buf.append("Not Available\n");
		} else {
			buf.append(m_IpAddress.getHostAddress());
			buf.append("\n");
		}
		
		buf.append("Tray ID :");
		if (m_Tray == TRAYID_UNKNOWN) {
			buf.append("Not Available\n");
		} else {
			buf.append(m_Tray);
			buf.append("\n");
		}
		
		buf.append("Slot :");
		if (m_Slot == SLOT_UNKNOWN) {
			buf.append("Not Available\n");
		} else {
			buf.append(m_Slot);
			buf.append("\n");
		}
		
    return buf.toString();        
	}
}
