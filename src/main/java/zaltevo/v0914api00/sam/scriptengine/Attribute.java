/*
 * Defines integer codes for the list item attributes that script functions reference or return,
 * plus a mutable holder for one such code. Codes 0 to 37 run without gaps, and the
 * auto-configuration codes begin at 102. A holder built with no argument carries
 * INVALID_ATTRIBUTE. The convenience constructor and the setter store any int without checking it
 * against these codes.
 */
package zaltevo.v0914api00.sam.scriptengine;

/**
	Enumeration of list item attributes referenced/returned by JAL functions.
 */
public class Attribute
{
	/**
	 * Sentinel meaning no attribute; the no-argument constructor assigns it, so a fresh holder
	 * reads -1.
	 */
	public static final int INVALID_ATTRIBUTE = -1;
	
	public static final int AVAILABILITY = 0;
	public static final int BATTERY_INSTALL_DATE = 1;
	public static final int BLOCK_SIZE = 2;
	public static final int CACHE_BLOCK_SIZE = 3;
	
	public static final int CACHE_FLUSH_MODIFIER = 4;
	public static final int CACHE_WO_BATTERY_ENABLED = 5;
	public static final int NVSRAM_BYTE = 6;
	public static final int MODE = 7;
	
	public static final int PROFILE = 8;
	public static final int HEALTH_STATUS = 9;
	public static final int TIME_OF_DAY = 10;
	public static final int HOT_SPARE = 11;
	
	public static final int OWNER = 12;
	public static final int USER_LABEL = 13;
	public static final int SEGMENT_SIZE = 14;
	public static final int RECONSTRUCTION_PRIORITY = 15;
	
	public static final int READ_CACHE_ENABLED = 16;
	public static final int REDUNDANCY_CHECK_ENABLED = 17;
	public static final int MEDIA_SCAN_ENABLED = 18;
	public static final int ENTERPRISE_CACHE_DUMP_ENABLED = 19;
	
	public static final int CAPACITY = 20;
	public static final int MEDIA_SCAN_RATE = 21;
    public static final int DEMAND_FLUSH_AMOUNT = 22;
    public static final int RESET_CONFIG = 23;

	public static final int DEMAND_FLUSH_THRESHOLD = 24;
	public static final int CACHE_MIRROR_ENABLED = 25;
	public static final int RAID_LEVEL = 26;
	public static final int READ_AHEAD_MULTIPLIER = 27;
	
    public static final int WRITE_CACHE_ENABLED = 28;
    public static final int USAGE_HINT = 29;
    public static final int PASSWORD = 30;
    public static final int CLEAR_EVENT_LOG = 31;

	public static final int MAPPING = 32;
	public static final int HOST_NVSRAM_BYTE = 33;
	public static final int GLOBAL_NVSRAM_BYTE = 34;
	public static final int HOST_TYPE_TABLE = 35;

	public static final int RLS_COUNTS = 36;

	public static final int STATEDUMP = 37;

	/**
	 * Auto-configuration codes; the numbers are the ones AutoConfig switches on.
	 */
	public static final int DRIVE_TYPE = 102;
	/**
	 * From DRIVE_TYPE at 102 the auto-configuration codes run 102 through 106, then skip to 120.
	 */
	public static final int VOLUME_GROUP_WIDTH = 103;
	public static final int VOLUME_GROUP_COUNT = 104;
	public static final int UNIFORM_VOLUME_COUNT = 105;
	public static final int HOT_SPARE_COUNT = 106;
	/**
	 * 107 through 119 are unused here, so code that handles these values must not assume a
	 * contiguous range.
	 */
	public static final int VOLUMES_PER_GROUP_COUNT = 120;
	
	
	//----------//
	
	private int m_AttributeType = -1;
	
	//----------//
	
	/**
		Constructor.
	 */
	public Attribute()
	{
		// Matches the field initializer's -1, stated through the named constant so the empty state
		// is explicit.
		m_AttributeType = INVALID_ATTRIBUTE;
	}
	/**
		Convenience constructor.
		
		@param attributetype attributetype
	 */
	public Attribute(int attributetype)
	{
		// No range check: a value such as 50, which matches no declared code, is stored as given.
		m_AttributeType = attributetype;
	}
	
	/**
		Properties
	 */
	public int getAttributeType()
	{
		return m_AttributeType;
	}
	public void setAttributeType(int attributetype)
	{
		// Overwrites the code without validation; passing INVALID_ATTRIBUTE marks the holder empty
		// again.
		m_AttributeType = attributetype;
	}
}
