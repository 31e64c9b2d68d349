package zaltevo.dmv;

import java.io.Serializable;

/**
 * Community and trap host pair; the community is never null after construction, but the trap
 * destination may be null.
 */
class SNMPDestination implements Serializable {
	private String m_Community, m_TrapDest;
	private static final long serialVersionUID = -2494574238070302688L;
    private int m_Version = 1;

	SNMPDestination(String commName, String ipAddrOrHostname) {
		setCommunityName(commName);
		setTrapDestination(ipAddrOrHostname);
	}

	// Copyconstructor

	SNMPDestination(SNMPDestination sd) {
		this(sd.m_Community, sd.m_TrapDest);
	}

	public String getCommunity() {
		return m_Community;
	}

	public String getTrapDestination() {
		return m_TrapDest;
	}

	// Accepts hostname or ipaddr
	public void setTrapDestination(String destName) {
		m_TrapDest = destName;
	}

	// It's ok if this guy is null or empty.
	public void setCommunityName(String commName) {
		// A null community becomes an empty string, so equals can call m_Community.equals without
		// a null check.
		if (commName != null) {
			m_Community = commName;
		} else {
			m_Community = new String("");
		}
	}

	public boolean equals(Object obj) {
		boolean sameDest = false;

		if (obj instanceof SNMPDestination) {
			SNMPDestination snmpAlert = (SNMPDestination) obj;

			// Two destinations are equal only when both community and host match exactly, case
			// included; two null trap destinations match each other.
			sameDest = m_Community.equals(snmpAlert.m_Community)
				&& (m_TrapDest == null ? snmpAlert.m_TrapDest == null
					: m_TrapDest.equals(snmpAlert.m_TrapDest));
		}

		return sameDest;
	}

	public int hashCode() {
		return 31 * m_Community.hashCode() + (m_TrapDest == null ? 0 : m_TrapDest.hashCode());
	}

	public String toString() {
		return new String("SNMPDestination (comm = <" + m_Community + ">" + ", dest = <"
			+ m_TrapDest + ">)");
	}
}
