package zaltevo.dmv;

import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.BackgroundTask;
import zaltevo.v0914api00.shared.BackgroundTaskComplete;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * Class used to send the SNMP test message asynchronously.
 */
class SNMPTestNotifyThread extends BackgroundTask
{

	private DatagramSocket m_TestSocket = null;
	private AlertManager m_TheAlertManager = null;
	private Hashtable m_TestHashTable;
	private String m_TestIPAddrStr;

	SNMPTestNotifyThread(String testIPAddr, Hashtable testHashTable,
	                     BackgroundTaskComplete bkTaskComplete, AlertManager manager)
	{
		super(bkTaskComplete);
		m_TheAlertManager = manager;
		m_TestIPAddrStr = testIPAddr;
		m_TestHashTable = testHashTable;
	}


	public void performOp() throws Exception
	{
		InetAddress destinationAddr;
		SNMPMsgPackager msgPack = new SNMPMsgPackager();
		String buf = null;           //generic buffer for converting strings to bytes
		byte[] strArray = null;      //generic buffer for converting strings to bytes

		try
		{
			// A name the resolver does not know fails the test with code 15 before any socket is
			// opened.
			destinationAddr = InetAddress.getByName(m_TestIPAddrStr);
		}
		catch (UnknownHostException e)
		{
			Trace.println
			(
				79,
				"SNMP host address unknown by getByName in SNMPTestNotifyThread"
			);
			Trace.printStackTrace(79, e);
			throw new TestNotifyException(15);
		}
	

		// The local address comes from shared static state in AlertManager; if it is null, the
		// packager keeps zero bytes.
		msgPack.setLocalHostIP(AlertManager.m_LocalDMVHostIPBuf);

		// The community is required, because the packager reads its length without a null check.
		buf = (String)m_TestHashTable.get("CommunityKey");
		if (buf != null)
			strArray = getASCII(buf);
		if (strArray != null)
			msgPack.setCommunityName(strArray);
		else {
			Trace.println(79, "Encode conversion error: community name");
			throw new TestNotifyException(4);
		}
		
		
		buf = (String)m_TestHashTable.get("NodeNameKey");
        // strArray is reset, so a missing key here fails instead of reusing the previous field's
        // bytes.
        strArray = (buf != null) ? getASCII(buf) : null;
		if (strArray != null)
			msgPack.setNodeName(strArray);   //user-specified node name, restricted to 30 chars by the packager
		else {
			Trace.println(79, "Encode conversion error: node name");
			throw new TestNotifyException(4);	
		}
		
		
			buf = (String)m_TestHashTable.get("DateTimeKey");
		     strArray = (buf != null) ? getASCII(buf) : null;
			if (strArray != null)
				msgPack.setAlertTime(strArray);
			else {
				Trace.println(79, "Encode conversion error: date and time");
				throw new TestNotifyException(4);
			}
		

		
		buf = (String)m_TestHashTable.get("MessageKey");
         strArray = (buf != null) ? getASCII(buf) : null;
		if (strArray != null)
			msgPack.setAlertASCIIMsg(strArray);
		else {
				Trace.println(79, "Encode conversion error: error message");
				throw new TestNotifyException(4);	
			}

		
	

				 // The packager truncates node name and message to their slots; time is copied at
				 // full length.
				 byte []msg = msgPack.buildSNMPTestMsg();

                     // ---- create the socket to send

                    try 
                    {
                        m_TestSocket = new DatagramSocket();                   
                    } catch (SocketException e) {
						Trace.println
						(
							79,
							"SNMP_SOCKET_ERROR in SNMPTestNotifyThread"
						);
						Trace.printStackTrace(79, e);
						throw new TestNotifyException(10);
                  }

                     // ---- create the datagram packet to send

                    DatagramPacket data = new DatagramPacket(msg, msg.length, destinationAddr, 162);
                    
                    try 
                    {
                        m_TestSocket.send(data);                        
                    } catch (IOException e) {
						Trace.println
						(
							79,
							"SNMP_SEND_IOERROR in SNMPTestNotifyThread"
						);
						Trace.printStackTrace(79, e);
						// When a send fails the socket is closed here, because the close below is
						// skipped by the throw.
						m_TestSocket.close();
						throw new TestNotifyException(11);						
                    }

                // ---- need to close the socket and we should return to the AlertManager
                
				if (m_TestSocket != null) {
					m_TestSocket.close();
				}

		
		Trace.println(43, "SNMPTestNotifyThread successful");

	}

	private byte[] getASCII(String strBuf) {
				//---- convert the data strings to bytes
			byte[] strArray = null;            //generic buffer for converting strings to bytes
			
				try
				{
					// ISO-8859-1 maps each char to one byte, so byte length equals string length
					// for slot checks. Unmappable chars are replaced, not reported.
					strArray = strBuf .getBytes("ISO-8859-1");
				}
				catch (UnsupportedEncodingException e)
				{
					Trace.printStackTrace(79, e);
					strArray = null;    //send this way -- so they know something happened
				}

				return strArray;
		
	}

}
