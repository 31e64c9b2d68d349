/*
 * Adapts one SNMPDestination, a community plus a trap target, to the serializable AlertSetting of
 * type 1; the accessors return null and the setters do nothing while no destination is held.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;

import java.io.Serializable;

public class SNMPAlertSetting implements Serializable, AlertSetting {
	SNMPDestination m_SNMPDest = null;
	private static final long serialVersionUID = -2742814969210017301L;
    private int m_Version = 1;

	public SNMPAlertSetting(String cmnty, String dest) {
		super();
		m_SNMPDest = new SNMPDestination(cmnty, dest);
	}

	/**
	 * Keeps the caller's destination object itself, so later changes made through either reference
	 * are seen by both.
	 */
	public SNMPAlertSetting(SNMPDestination dest) {
		m_SNMPDest = dest;
	}

	public int getType() {
		return 1;
	}

	public Object getDestination() {
		return m_SNMPDest;
	}

	/**
	 * The cast throws ClassCastException for any non-null argument that is not an SNMPDestination.
	 */
	public void setDestination(Object dest) {
		m_SNMPDest = (SNMPDestination) dest;
	}

	public String getCommunity() {
		return (m_SNMPDest == null) ? null : m_SNMPDest.getCommunity();
	}

	public String getTrapDestination() {
		return (m_SNMPDest == null) ? null : m_SNMPDest.getTrapDestination();
	}

	public void setTrapDestination(String destName) {
		if (m_SNMPDest != null) {
			m_SNMPDest.setTrapDestination(destName);
		}
	}

	public void setCommunityName(String commName) {
		if (m_SNMPDest != null) {
			m_SNMPDest.setCommunityName(commName);
		}
	}

	public String toString() {
		return (m_SNMPDest != null) ? "SNMPAlertSetting: " + m_SNMPDest
			: "SNMPAlertSetting: null";
	}

	/**
	 * A community of "public" with destination "hostA" displays as "public,hostA".
	 */
	public String getDestinationDisplay() {
		return (m_SNMPDest != null) ? m_SNMPDest.getCommunity() + 
			"," + m_SNMPDest.getTrapDestination() : "null";
	}
}
