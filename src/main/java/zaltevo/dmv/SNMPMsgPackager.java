package zaltevo.dmv;

/**
 * Data access object for populating an SNMP message. Then build it on demand.
 */
class SNMPMsgPackager
{

	/**
	 * Used to indicate that a storage array has entered a critical state
	 */
	public static final byte STORAGE_ARRAY_CRITICAL = 1;

	/**
	 * Length of the default community
	 */
	private static final int COMM_LEN = 0x06;
	/**
	 * Total length in SNMP data packet 1
	 */
	private static final int TOTAL_PACKET_LEN_INDEX = 0x03;
	/**
	 * Community length index in SNMP data packet 1
	 */
	private static final int COMMUNITY_LEN_INDEX = COMM_LEN + 2;
	/**
	 * Community name index in SNMP data packet 1
	 */
	private static final int COMMUNITY_NAME_INDEX = COMMUNITY_LEN_INDEX + 1;
	
	
	/**
	 * Local DMV Host IP located in SNMP data packet 2
	 */
	private static final int LOCAL_HOST_INDEX = 18;
	
	/**
	 * Enterprise trap index in SNMP data packet 2.
	 */
	private static final int ENTERPRISE_TRAP_INDEX = 27;

	/**
	 * Failing Host IP located in SNMP data packet 2
	 */
	 private static final int FAILING_HOSTIP_INDEX = 57;
	 
	/**
	 * Failing Host Name located in SNMP data packet 2
	 */
	private static final int FAILING_HOSTNAME_INDEX = 80;

	/**
	 * Node name index located in SNMP data packet 2
	 */
	private static final int NODE_NAME_INDEX = 117;

	/**
	 * Alert error code index located in SNMP data packet 2
	 */
	private static final int ALERT_ERROR_INDEX = 166;

	/**
	 * Alert time index located in SNMP data packet 2
	 */
	private static final int ALERT_TIME_INDEX = 205;

	/**
	 * Alert ASCII index located in SNMP data packet 2
	 */
	private static final int ALERT_MSG_INDEX = 264;

	/**
	 * Component Type index located in SNMP data packet 2
	 */
	private static final int COMPONENT_TYPE_INDEX = 353;

	/**
	 * Component Location index located in SNMP data packet 2
	 */
	private static final int COMPONENT_LOCATION_INDEX = 432;

	/**
	 * Maximum storage array user label size allowed.
	 */
	private static final int MAX_MIB_USER_LABEL_SIZE = 30;

	/**
	 * Maximum host name size allowed.
	 */
	private static final int MAX_MIB_HOST_NAME_SIZE = 18;

	/**
	 * Maximum error description size allowed.
	 */
	private static final int MAX_MIB_ERROR_DESCRIPTION_SIZE = 70;
	
	/**
	 * Maximum failing component type size allowed.
	 */
	private static final int MAX_MIB_COMPONENT_TYPE_SIZE = 60;

	/**
	 * Maximum failing component location size allowed.
	 */
	private static final int MAX_MIB_COMPONENT_LOCATION_SIZE = 40;

	/**
	 * Maximum alert error code size allowed.
	 */
	private static final int MAX_MIB_ERROR_CODE_SIZE = 20;

	/**
	 * Maximum alert time size allowed.
	 */
	private static final int MAX_MIB_ALERT_TIME_SIZE = 40;

	/**
	 * Static data for the first SNMP packet.  All of these characters are fixed
	 * for each alert.  Basically they make up a skeleton for the final packet
	 */
	static final byte[] DATA_PACKET_1 =
	{
		0x30, (byte) 0x82, 0x01, (byte) 0xE3, 
		0x02, 0x01, 0x00, 0x04, 
		COMM_LEN, 0x70, 0x75, 0x62, 0x6C, 0x69, 0x63
		/*	default community "public"; replaced by the actual community name */
	};

	/**
	 * Static data for the second SNMP packet.  All of these characters are fixed
	 * for each alert.  Basically making up a skeleton for the final packet
	 */
	static final byte[] DATA_PACKET_2 =
	{
		(byte) 0xA4, (byte) 0x82, 0x01, (byte) 0xD4, 
		0x06, 0x0A, 0x2B, 0x06, 0x01, 0x04, 0x01, (byte) 0x88, 0x63, 0x04, (byte) 0x82, 0x2C, 
		0x40, 0x04, 0x00, 0x00, 0x00, 0x00, 
		/* local DMV host IPaddr above - 4 bytes */
		0x02, 0x01, 0x06, 
		/* Generic Trap above - enterprise specific (06) */
		0x02, 0x01, 0x01, 
		/* Enterprise Specific Trap above - replaced by the trap type */
		0x43, 0x04, 0x00, 0x00, 0x00, 0x00,
		/* time stamp above - 4 bytes, left zero */

		0x30, (byte) 0x82, 0x01, (byte) 0xB2,
		0x30, 0x15,
		0x06, 0x0D, 0x2B, 0x06, 0x01, 0x04, 0x01, (byte) 0x88, 0x63, 0x04, (byte) 0x82, 0x2C, 0x01, 0x01, 0x01,
		0x40, 0x04,
		0x00, 0x00, 0x00, 0x00,
		// failing DMV host IPaddr here - 4 bytes

		0x30, 0x23,
		0x06, 0x0D, 0x2B, 0x06, 0x01, 0x04, 0x01, (byte) 0x88, 0x63, 0x04, (byte) 0x82, 0x2C, 0x01, 0x01, 0x02,
		0x04, 0x12,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		/* insert failing DMV hostName here - 18 bytes (if shorter pad to end) */

		0x30, 0x2F,
		0x06, 0x0D, 0x2B, 0x06, 0x01, 0x04, 0x01, (byte) 0x88, 0x63, 0x04, (byte) 0x82, 0x2C, 0x01, 0x01, 0x03,
		0x04, 0x1E,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 
		/* insert Node Name here - 30 bytes (if shorter pad to end) */

		0x30, 0x25,
		0x06, 0x0D, 0x2B, 0x06, 0x01, 0x04, 0x01, (byte) 0x88, 0x63, 0x04, (byte) 0x82, 0x2C, 0x01, 0x01, 0x04,
		0x04, 0x14,
		0x20, 0x20, 0x20, 0x20, 0x20, 
		0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20,
		/* error code here - 20 bytes (if shorter pad to end) */

		0x30, 0x39,
		0x06, 0x0D, 0x2B, 0x06, 0x01, 0x04, 0x01, (byte) 0x88, 0x63, 0x04, (byte) 0x82, 0x2C, 0x01, 0x01, 0x05,
		0x04, 0x28,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,  
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		/* insert Time Stamp here - 40 bytes */

		0x30, 0x57,
		0x06, 0x0D, 0x2B, 0x06, 0x01, 0x04, 0x01, (byte) 0x88, 0x63, 0x04, (byte) 0x82, 0x2C, 0x01, 0x01, 0x06,
		0x04, 0x46,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,  
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		/* insert Error explanation here - 70 bytes (if shorter pad to end) */

		0x30, 0x4D,
		0x06, 0x0D, 0x2B, 0x06, 0x01, 0x04, 0x01, (byte) 0x88, 0x63, 0x04, (byte) 0x82, 0x2C, 0x01, 0x01, 0x07,
		0x04, 0x3C,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20,
		/* insert type of failing component here - 60 bytes (if shorter pad to end) */

		0x30, 0x39,
		0x06, 0x0D, 0x2B, 0x06, 0x01, 0x04, 0x01, (byte) 0x88, 0x63, 0x04, (byte) 0x82, 0x2C, 0x01, 0x01, 0x08,
		0x04, 0x28,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
		0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20
		/* insert location of failing component here - 40 bytes (if shorter pad to end) */
	};
	
	/**
	 * Field buffers are held by reference, not copied, so a caller changing an array after a set
	 * call changes the next message built. Only the community name must be set before building;
	 * every other field left null keeps the blank or zero bytes of the skeleton.
	 */
	private byte[] m_CommunityName = null;
	private byte[] m_NodeName = null;
	private byte[] m_LocalHostIP = null;
	private byte[] m_AlertASCIIMsg = null;
	private byte[] m_AlertUNICODEMsg = null;
	private byte[] m_AlertErrCode = null;
	private byte[] m_AlertTime = null;
	private byte[] m_FailingHostIP;
	private byte[] m_FailingHostName;
	private byte[] m_FailingComponentType = null;
	private byte[] m_FailingComponentLocation = null;

	/**
	 * Construct a complete SNMP message, given the trap type and the data that is held
	 * by this object.
	 *
	 * @param trapType of type: STORAGE_ARRAY_CRITICAL.
	 */
	public byte[] buildSNMPMsg(byte trapType)
	{
		byte[] activePacket1 = null;
		byte[] activePacket2 = null;
		byte[] activeSNMPMsg = null;

		// The message is packet 1 followed directly by packet 2; this tracks where packet 2
		// starts.
		int activeMsgIndex = 0; //active working place in the message

		//create the type to concat to the first one
		Integer communityLen = new Integer(m_CommunityName.length);

		// if the community is any length other than the default we have to change the total length of the packet
		//
		Integer totalSNMPPacketLen = new Integer(DATA_PACKET_1[TOTAL_PACKET_LEN_INDEX] - COMM_LEN  + communityLen.intValue());

		//get packet one. If community length is > 6 this will need to be bigger.
		byte[] tempPacket1 = getSNMPPacket1();

		//create a temp packet this should always be the right size
		activePacket1 = new byte[tempPacket1.length - COMM_LEN  + communityLen.intValue()];

		// Only the fixed prefix is copied, leaving out the six default community bytes. The real
		// community is written into the tail afterwards, so with a 10-byte name the array is 15 -
		// 6 + 10 = 19 bytes long.
		System.arraycopy(tempPacket1, 0, activePacket1, 0, tempPacket1.length - COMM_LEN );

		//get packet two
		byte[] tempPacket2 = getSNMPPacket2();

		//create a temp packet
		activePacket2 = new byte[tempPacket2.length];

		// Packet 2 always has the skeleton length, since every field is written in place inside
		// fixed-width slots.
		System.arraycopy(tempPacket2, 0, activePacket2, 0, activePacket2.length);

		//create the message buffer
		activeSNMPMsg = new byte[activePacket1.length + activePacket2.length];

		//fill in total length in the first packet,, not needed if community is 6 chars long
		activePacket1[TOTAL_PACKET_LEN_INDEX] = totalSNMPPacketLen.byteValue();

		//fill in the community length in the first packets
		activePacket1[COMMUNITY_LEN_INDEX] = communityLen.byteValue();

		//fill in the community
		System.arraycopy(m_CommunityName, 0, activePacket1, COMMUNITY_NAME_INDEX, m_CommunityName.length);

		//put the enterprise trap in packet 2
		activePacket2[ENTERPRISE_TRAP_INDEX] = trapType;
		
		//put in the local DMV host ip
		if (m_LocalHostIP != null)
		System.arraycopy(m_LocalHostIP, 0, activePacket2, LOCAL_HOST_INDEX, m_LocalHostIP.length);
		
		//put in the failing DMV host IP
		if (m_FailingHostIP != null)
		System.arraycopy(m_FailingHostIP, 0, activePacket2, FAILING_HOSTIP_INDEX, m_FailingHostIP.length);

		//put in the failing host name, cut to the field length of 18
		if (m_FailingHostName != null)
		{
			// Names longer than the 18-byte slot are cut; shorter ones keep the trailing spaces of
			// the skeleton as padding.
			if (m_FailingHostName.length > MAX_MIB_HOST_NAME_SIZE)
				System.arraycopy(m_FailingHostName, 0, activePacket2, FAILING_HOSTNAME_INDEX, MAX_MIB_HOST_NAME_SIZE);
			else
				System.arraycopy(m_FailingHostName, 0, activePacket2, FAILING_HOSTNAME_INDEX, m_FailingHostName.length);
		}

		//put in the node name
		if (m_NodeName != null)
		{
			// Node name slot is 30 bytes; longer input is truncated so it cannot spill into the
			// next variable binding.
			if (m_NodeName.length > MAX_MIB_USER_LABEL_SIZE)
				System.arraycopy(m_NodeName, 0, activePacket2, NODE_NAME_INDEX, MAX_MIB_USER_LABEL_SIZE);
			else
				System.arraycopy(m_NodeName, 0, activePacket2, NODE_NAME_INDEX, m_NodeName.length);
		}

		//put in the err code
		if (m_AlertErrCode != null)
		System.arraycopy(m_AlertErrCode, 0, activePacket2, ALERT_ERROR_INDEX, Math.min(m_AlertErrCode.length, MAX_MIB_ERROR_CODE_SIZE));

		//put in the time stamp
		if (m_AlertTime != null)
			System.arraycopy(m_AlertTime, 0, activePacket2, ALERT_TIME_INDEX, Math.min(m_AlertTime.length, MAX_MIB_ALERT_TIME_SIZE));

		//put in the ascii MSG
		if (m_AlertASCIIMsg != null)
		{
			// The description slot holds 70 bytes; anything beyond that is dropped.
			if (m_AlertASCIIMsg.length > MAX_MIB_ERROR_DESCRIPTION_SIZE)
				System.arraycopy(m_AlertASCIIMsg, 0, activePacket2, ALERT_MSG_INDEX, MAX_MIB_ERROR_DESCRIPTION_SIZE);
			else
				System.arraycopy(m_AlertASCIIMsg, 0, activePacket2, ALERT_MSG_INDEX, m_AlertASCIIMsg.length);
		}

		//put in the componentType
		if (m_FailingComponentType != null)
		{
			// Component type is limited to its 60-byte slot.
			if (m_FailingComponentType.length > MAX_MIB_COMPONENT_TYPE_SIZE)
				System.arraycopy(m_FailingComponentType, 0, activePacket2, COMPONENT_TYPE_INDEX, MAX_MIB_COMPONENT_TYPE_SIZE);
			else
				System.arraycopy(m_FailingComponentType, 0, activePacket2, COMPONENT_TYPE_INDEX, m_FailingComponentType.length);
		}

		//put in the failing component location
		if (m_FailingComponentLocation != null)
		{
			// Component location is limited to its 40-byte slot, which ends the packet, so an
			// overlong value would otherwise run past the array.
			if (m_FailingComponentLocation.length > MAX_MIB_COMPONENT_LOCATION_SIZE)
				System.arraycopy(m_FailingComponentLocation, 0, activePacket2, COMPONENT_LOCATION_INDEX, MAX_MIB_COMPONENT_LOCATION_SIZE);
			else
				System.arraycopy(m_FailingComponentLocation, 0, activePacket2, COMPONENT_LOCATION_INDEX, m_FailingComponentLocation.length);
		}

		//copy packet 1 into buffer
		System.arraycopy(activePacket1, 0, activeSNMPMsg, activeMsgIndex, activePacket1.length);
		// Packet 2 is appended straight after packet 1's variable-length community, so its start
		// moves with the community length.
		activeMsgIndex += activePacket1.length;

		//copy packet 2 into buffer
		System.arraycopy(activePacket2, 0, activeSNMPMsg, activeMsgIndex, activePacket2.length);

		// The returned array is newly built on each call; the static skeletons are never written
		// to.
		return activeSNMPMsg;
	}

	/**
	 * Construct a Test SNMP message.
	 *
	 * @return byte[]
	 */
	public byte[] buildSNMPTestMsg()
	{
		// Builds the same layout as buildSNMPMsg but fills only local host IP, node name, time and
		// message. The enterprise trap byte keeps the skeleton value and the other slots stay
		// blank.
		byte[] activePacket1 = null;
		byte[] activePacket2 = null;
		byte[] activeSNMPMsg = null;
		Integer communityLen = null;      //"size" of community length

		int activeMsgIndex = 0; //active working place in the message

		//create the type to concat to the first one
		communityLen = new Integer(m_CommunityName.length);

		// if the community is any length other than the default we have to change the total length of the packet
		// used to calculate total SNMP packet length byte[3]
		Integer totalSNMPPacketLen = new Integer(DATA_PACKET_1[TOTAL_PACKET_LEN_INDEX] - COMM_LEN  + communityLen.intValue());

		//get packet one. If community length is > 6 this will need to be bigger.
		byte[] tempPacket1 = getSNMPPacket1();

		//create a temp packet this should always be the right size
		activePacket1 = new byte[tempPacket1.length - COMM_LEN  + communityLen.intValue()];

		// Same community splice as buildSNMPMsg: copy the prefix without the six default bytes,
		// then write the real name at COMMUNITY_NAME_INDEX.
		System.arraycopy(tempPacket1, 0, activePacket1, 0, tempPacket1.length - COMM_LEN );

		//get packet two
		byte[] tempPacket2 = getSNMPPacket2();

		//create a temp packet
		activePacket2 = new byte[tempPacket2.length];

		System.arraycopy(tempPacket2, 0, activePacket2, 0, activePacket2.length);

		//create the message buffer
		activeSNMPMsg = new byte[activePacket1.length + activePacket2.length];

		//fill in total length in the first packet,, not needed if community is 6 chars long
		activePacket1[TOTAL_PACKET_LEN_INDEX] = totalSNMPPacketLen.byteValue();

		//fill in the community length in the first packet
		activePacket1[COMMUNITY_LEN_INDEX] = communityLen.byteValue();

		//fill in the community
		System.arraycopy(m_CommunityName, 0, activePacket1, COMMUNITY_NAME_INDEX, m_CommunityName.length);

		//put in the local DMV host ip
		if (m_LocalHostIP != null)
			System.arraycopy(m_LocalHostIP, 0, activePacket2, LOCAL_HOST_INDEX, m_LocalHostIP.length);

		//put in the node name
		if (m_NodeName != null)
		{
			// Truncated to the 30-byte node name slot; shorter names keep space padding.
			if (m_NodeName.length > MAX_MIB_USER_LABEL_SIZE)
				System.arraycopy(m_NodeName, 0, activePacket2, NODE_NAME_INDEX, MAX_MIB_USER_LABEL_SIZE);
			else
				System.arraycopy(m_NodeName, 0, activePacket2, NODE_NAME_INDEX, m_NodeName.length);
		}

		//put in the time stamp
		if (m_AlertTime != null)
			System.arraycopy(m_AlertTime, 0, activePacket2, ALERT_TIME_INDEX, Math.min(m_AlertTime.length, MAX_MIB_ALERT_TIME_SIZE));

		//put in the ascii MSG
		if (m_AlertASCIIMsg != null)
		{
			// Truncated to the 70-byte description slot.
			if (m_AlertASCIIMsg.length > MAX_MIB_ERROR_DESCRIPTION_SIZE)
				System.arraycopy(m_AlertASCIIMsg, 0, activePacket2, ALERT_MSG_INDEX, MAX_MIB_ERROR_DESCRIPTION_SIZE);
			else
				System.arraycopy(m_AlertASCIIMsg, 0, activePacket2, ALERT_MSG_INDEX, m_AlertASCIIMsg.length);
		}

		//copy packet 1 into buffer
		System.arraycopy(activePacket1, 0, activeSNMPMsg, activeMsgIndex, activePacket1.length);
		activeMsgIndex += activePacket1.length;

		//copy packet 2 into buffer
		System.arraycopy(activePacket2, 0, activeSNMPMsg, activeMsgIndex, activePacket2.length);

		return activeSNMPMsg;
	}


	/**
	 * Returns a byte[] with a active copy of PACKET ONE
	 * Section : Community name (byte 9 - XX)
	 *
	 * @return byte[]
	 */
	private byte[] getSNMPPacket1()
	{
		// A fresh copy each time, so per-message edits never change the shared static template.
		byte[] packet = new byte[DATA_PACKET_1.length];
		System.arraycopy(DATA_PACKET_1, 0, packet, 0, packet.length);
		return packet;
	}

	/**
	 * Returns a byte[] with a active copy of PACKET TWO
	 * Section : remainder
	 *
	 * @return byte[]
	 */
	private byte[] getSNMPPacket2()
	{
		// Per-message copy of the packet 2 skeleton; fields are then overwritten in place at the
		// fixed indexes.
		byte[] packet = new byte[DATA_PACKET_2.length];
		System.arraycopy(DATA_PACKET_2, 0, packet, 0, packet.length);
		return packet;
	}

	public void setCommunityName(byte[] commName)
	{
		m_CommunityName = commName;
	}

	public void setLocalHostIP(byte[] hostIP)
	{
		m_LocalHostIP = hostIP;
	}

	public void setFailingHostIP(byte[] hostIP)
	{
		m_FailingHostIP = hostIP;
	}

	public void setFailingHostName(byte[] hostName)
	{
		m_FailingHostName = hostName;
	}

	public void setNodeName(byte[] nodeName)
	{
		m_NodeName = nodeName;
	}
	
	public void setAlertErrCode(byte[] errCode)
	{
		m_AlertErrCode = errCode;
	}
	
	public void setAlertTime(byte[] time)
	{
		m_AlertTime = time;
	}

	public void setAlertASCIIMsg(byte[] msg)
	{
		m_AlertASCIIMsg = msg;
	}
	
	public void setAlertUNICODEMsg(byte[] msg)
	{
		m_AlertUNICODEMsg = msg;
	}
	
	public void setFailingComponentType(byte[] type)
	{
		m_FailingComponentType = type;
	}
	
	public void setFailingComponentLocation(byte[] location)
	{
		m_FailingComponentLocation = location;
	}
}
