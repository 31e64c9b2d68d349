/*
 * Sends one prebuilt SNMP trap byte array as a single UDP datagram to port 162 of the given
 * address on its own thread. A failure to create the socket or to send is traced and reported to
 * the AlertManager as a DMVLogEvent; the socket is then closed.
 */
package zaltevo.dmv;

import zaltevo.trace.Trace;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Class used to send the SNMP message asynchronously.
 */
class SNMPNotifyThread extends Thread
{
	private AlertManager m_TheAlertManager = null;
	private DatagramSocket m_TrapSocket = null;
	private InetAddress m_DestIPAddr;
	/**
	 * Sent unchanged, and its whole length becomes the datagram length.
	 */
	private byte[] m_TrapPackage;


	SNMPNotifyThread(InetAddress destIP, byte[] trapPackage, AlertManager manager)
	{
		m_TheAlertManager = manager;
		m_TrapPackage = trapPackage;
		m_DestIPAddr = destIP;
	}

	public void run()
	{
		DMVLogEvent error = null;
		DatagramPacket data = null;
		String text = null;

		// create the data msg socket to send
		try
		{
			m_TrapSocket = new DatagramSocket();
		}
		catch (SocketException e)
		{
			Trace.println
			(
				79,
				"SNMP DatagramSocket creation error in SNMPNotifyThread"
			);
			Trace.printStackTrace(79, e);

			text = SalsaResource.getString("SNMP_SOCKET_ERROR");
			error = new DMVLogEvent(this, text, 4);
			m_TheAlertManager.fireDMVLogEvent(error);
			// The socket is still null here, so close() does nothing; the return skips the send.
			close();
			return;	
		}
	
		// create the datagram packet to send
		data = new DatagramPacket
		(
			m_TrapPackage,
			m_TrapPackage.length,
			m_DestIPAddr,
			162
		);

		try
		{
			m_TrapSocket.send(data);
		}
		catch (IOException e)
		{
			Trace.println
			(
				79,
				"SNMP send error in SNMPNotifyThread"
			);
			Trace.printStackTrace(79, e);

			text = SalsaResource.getString("SNMP_SEND_IOERROR");
			error = new DMVLogEvent(this, text, 5);
			m_TheAlertManager.fireDMVLogEvent(error);
		}
		// Reached after a successful send or a caught send error, so the socket is released in
		// both cases.
		close();
	}
	
	private void close()
	{
		// Null when socket creation failed.
		if (m_TrapSocket != null)
		{
			m_TrapSocket.close();
		}		
	}

}
