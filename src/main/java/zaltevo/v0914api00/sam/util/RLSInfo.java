package zaltevo.v0914api00.sam.util;

import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.jal.ComponentInfo;
import zaltevo.v0914api00.sam.jal.ControllerInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.main.Profile;
import zaltevo.v0914api00.symbol.ComponentRef;
import zaltevo.v0914api00.symbol.ControllerRef;
import zaltevo.v0914api00.symbol.Drive;
import zaltevo.v0914api00.symbol.DriveRef;
import zaltevo.v0914api00.symbol.RLSData;
import zaltevo.v0914api00.symbol.RLSResults;
import zaltevo.v0914api00.symbol.Tray;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Wrapper to hold RLSData structures sorted in order.
 */
public class RLSInfo
{
	/**
	 * Create a new RLSInfo object.
	 * 
	 * @param rlsResults one RLSResults object.
	 */
	public RLSInfo(RLSResults rlsResults, StorageArrayInfo storageArrayInfo)
	{

		int i, index;
		
		m_StorageArrayInfo = storageArrayInfo;
		m_RLSResults = rlsResults;
		m_RLSOverallTime = rlsResults.getOverallRLSTime();
		m_DateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
		m_NumFormat = new DecimalFormat();
		m_NumFormat.setMinimumIntegerDigits(2);
		
		// One slot per controller, drive and ESM result. They are filled in that order, so
		// unsorted rows are grouped by type.
		m_RLSRowData = new RLSRowData[rlsResults.getControllers().length + rlsResults.getDrives().length + rlsResults.getEsms().length];
		index = 0;

		// Add controllers into array.
		RLSData[] rlsData = rlsResults.getControllers();
		for (i=0; i<rlsData.length; i++, index++)
			m_RLSRowData[index] = new RLSRowData(rlsData[i], RLSRowData.RLS_CONTROLLER);
		
		// Add drives into array.
		rlsData = rlsResults.getDrives();
		for (i=0; i<rlsData.length; i++, index++)
			m_RLSRowData[index] = new RLSRowData(rlsData[i], RLSRowData.RLS_DRIVE);
		
		// Add esms into array.
		rlsData = rlsResults.getEsms();
		for (i=0; i<rlsData.length; i++, index++)
			m_RLSRowData[index] = new RLSRowData(rlsData[i], RLSRowData.RLS_ESM);
		
		// Must run before fillVectorData, which inserts a channel header only when the channel
		// rises and so needs rows in channel order.
		sort();
		
		fillVectorData();
		
	}
	
	/**
	 * Formats data from RLSResults into a form to be displayed or saved. 
	 */
	private void fillVectorData()
	{
		String[] str = null;
		Object[] objects = new Object[1];
		int curChannel = 0;

		m_RLSData = new Vector();

		for (int i=0; i<m_RLSRowData.length; i++)
		{
			str = new String[NUM_DATA_COLUMNS];
			// If we have changed channels insert a new header.
			if (m_RLSRowData[i].getChannel() > curChannel)
			{
				curChannel = m_RLSRowData[i].getChannel();
				objects[0] = new Integer(curChannel);
				str[0] = MessageFormat.format(Resource.getString("DRIVE_CHANNEL"), objects);
				for (int j=1; j<str.length; j++)
					str[j] = "";
				RLSRowData brtable = new RLSRowData(new RLSData(), RLSRowData.RLS_NO_TYPE);
				brtable.setDisplayData(str);
				m_RLSData.addElement(brtable);
				// A fresh array is used so the header row keeps its own strings.
				str = new String[NUM_DATA_COLUMNS];
			}
			// Set displayable data.
			str[0] = resolveDeviceName(i);
			// Don't add if there isn't a name for the device.
			if (str[0].compareTo("") != 0)
			{
				str[1] = getBaseLineTime(i);
				str[2] = getSamplingInterval(i);
				str[3] = Integer.toString(m_RLSRowData[i].getRlsCount().getInvalidXmitWord());
				str[4] = Integer.toString(m_RLSRowData[i].getRlsCount().getLinkFailureCount());
				str[5] = Integer.toString(m_RLSRowData[i].getRlsCount().getLossOfSyncCount());
				str[6] = Integer.toString(m_RLSRowData[i].getRlsCount().getLossOfSignalCount());
				str[7] = Integer.toString(m_RLSRowData[i].getRlsCount().getPrimSeqProtocolErr());
				str[8] = Integer.toString(m_RLSRowData[i].getRlsCount().getInvalidCRCCount());
				m_RLSRowData[i].setDisplayData(str);
				m_RLSData.addElement(m_RLSRowData[i]);
			}
		}
	}
	
	// Baseline time is in seconds; Date expects milliseconds.
	private String getBaseLineTime(int index)
	{
		long baseLineTime = m_RLSRowData[index].getBaselineTime();
		// Seconds to milliseconds, e.g. 5 becomes 5000.
		baseLineTime *= 1000;
		return m_DateFormat.format(new Date(baseLineTime));	
	}

	/**
	 * Returns a Vector of RLSRowData objects holding the display rows.
	 *
	 * @return rlsData the Vector of rows.
	 */
	public Vector getRLSData()
	{
		return m_RLSData;
	}
	
	/**
	 * Returns the overall time that the RLS was run.  This value is in seconds.
	 * 
	 * @return the overall time.
	 */
	public long getRLSOverallTime()
	{
		return m_RLSOverallTime;
	}
	/**
	 * Gets the time difference from the baseline time until the overall RLS time.
	 * 
	 * @return String that holds the formatted interval data.
	 */
	private String getSamplingInterval(int index)
	{
		long baseline = m_RLSRowData[index].getBaselineTime();
		// The absolute value keeps the interval positive whichever time is later. For example,
		// 3725 seconds splits into 1 hour, 2 minutes and 5 seconds, and is formatted as "01",
		// "02", "05".
		baseline = Math.abs(m_RLSResults.getOverallRLSTime() - baseline);
		Object[] objects = new Object[3];
		
		long hours = baseline / SECONDS_PER_HOUR;
		baseline = baseline % SECONDS_PER_HOUR;
		// MINUTES_PER_HOUR is 60, so it also serves as the number of seconds per minute here.
		long minutes = baseline / MINUTES_PER_HOUR;
		baseline = baseline % MINUTES_PER_HOUR;
		long seconds = baseline;

		objects[0] = m_NumFormat.format(hours);
		objects[1] = m_NumFormat.format(minutes);
		objects[2] = m_NumFormat.format(seconds);
		
		return MessageFormat.format(Resource.getString("TIME_FORMAT"), objects);
	}
	/**
	 * Determine the name of the device that the index refers to.
	 *
	 * @param index the index into the array
	 * @return String that holds the device name with the location.
	 */
	private String resolveDeviceName(int index)
	{
		DriveRef driveRef;
		ControllerRef controllerRef;
		ComponentRef componentRef;
		
		Drive driveInfo = null;
		ControllerInfo controllerInfo = null;
		Tray trayInfo = null;
		ComponentInfo compInfo = null;
		
		Vector esmInfo;
		
		String deviceName = "";
		
		Object[] objectsOne = new Object[1];
		Object[] objectsTwo = new Object[2];
		
		// Any other type, including RLS_NO_TYPE, leaves the name empty.
		switch (m_RLSRowData[index].getType())
		{
			case RLSRowData.RLS_DRIVE:
				
				// First get driveOID and make a driveInfo object from that.
				driveRef = new DriveRef();
				driveRef.setRefToken(m_RLSRowData[index].getDevice().getRefToken());
				
				Trace.println(61, 
					"driveRef is "+Trace.bytesToString(driveRef.getRefToken()));
		
				driveInfo = m_StorageArrayInfo.getDriveInfoFor(driveRef);
				
				if (driveInfo != null)
				{
					trayInfo = 
						m_StorageArrayInfo.getTrayInfoFor(
							driveInfo.getPhysicalLocation().getTrayRef());
				}
				else
					Trace.println(61, "driveInfo is null");
				
				if (trayInfo == null)
					Trace.println(61, "trayInfo is null");
				
				// Both the drive and its tray must be found for the drive to get a name.
				if ((trayInfo != null) && (driveInfo != null))
				{
					objectsTwo[0] = Integer.toString(trayInfo.getTrayId());
					objectsTwo[1] = Integer.toString(driveInfo.getPhysicalLocation().getSlot());
					Trace.println(61, " -- Location is "+objectsTwo[0]+" "+objectsTwo[1]);
					deviceName = MessageFormat.format(Resource.getString("DRIVE"), objectsTwo);
				}
				
				break;
				
			case RLSRowData.RLS_ESM:
				
				// First get compOID and make a compInfo object from that.
				componentRef = new ComponentRef();
				componentRef.setRefToken((m_RLSRowData[index].getDevice()).getRefToken());
				Trace.println(61, 
					"componentRef is "+Trace.bytesToString(componentRef.getRefToken()) );
		
				compInfo = m_StorageArrayInfo.getComponentInfoFor(componentRef);
				
				
				if (compInfo != null)
				{
					compInfo.getComponentData().getEsm();
					
					esmInfo = Profile.getESMProperties(compInfo, m_StorageArrayInfo);
					
					trayInfo = 
					m_StorageArrayInfo.getTrayInfoFor(
							compInfo.getPhysicalLocation().getTrayRef());

					if (trayInfo != null)
					{
						objectsTwo[0] = Integer.toString(trayInfo.getTrayId());
						// The third element of the ESM property list is used as the label shown with
						// the tray ID.
						objectsTwo[1] = esmInfo.elementAt(2);
						deviceName = MessageFormat.format(Resource.getString("DRIVE_TRAY"), objectsTwo);
					}
					else
						Trace.println(61, "trayInfo is null");
				}
				else {
					Trace.println(61, "compInfo is null");
				} 
				
				break;
				
			case RLSRowData.RLS_CONTROLLER:
				
				// First get the contOID and make a controllerInfo object from that.
				controllerRef = new ControllerRef();
				controllerRef.setRefToken(m_RLSRowData[index].getDevice().getRefToken());
				
				Trace.println(61, 
					"controllerRef is "+Trace.bytesToString(controllerRef.getRefToken()) );
		
				controllerInfo = m_StorageArrayInfo.getControllerInfoFor(controllerRef);
				
				if (controllerInfo != null)
				{
					objectsOne[0] = controllerInfo.getControllerSlotName();

					deviceName = MessageFormat.format(Resource.getString("CONTROLLER_IN_SLOT"), objectsOne);
				}
				else 
					Trace.println(61, "controllerInfo is null");
				
				break;
		}
		
		return deviceName;
	}
	/**
	 * Sort the array of RLS data.
	 */	
	private void sort()
	{
		// Bubble sort that swaps only when the left row is strictly greater, so rows with the same
		// channel and loop map keep their insertion order.
		try
		{		
			RLSCompare comparitor = new RLSCompare();
		
			boolean swapped = true;
			while (swapped)
			{	
				swapped = false;
				for (int nextInd=0; nextInd < (m_RLSRowData.length -1); nextInd++)
				{
					// Passes repeat until one makes no swap. An empty or one-element array needs
					// no swap.
					if (comparitor.compare(m_RLSRowData[nextInd], m_RLSRowData[nextInd + 1]) == 1)
					{
						RLSRowData temp = m_RLSRowData[nextInd];
						m_RLSRowData[nextInd] = m_RLSRowData[nextInd + 1];
						m_RLSRowData[nextInd + 1] = temp;
						swapped = true;
					}
				}
			}
		}
		catch (ClassCastException e)
		{}
	}
	//----------//
	/**  The rows to display. */
	private  Vector m_RLSData;
	/** Overall time of the RLS */	
	private long m_RLSOverallTime;
	/** The RLS results. */
	private RLSResults m_RLSResults;
	/** RLSData objects. */
	private RLSRowData[] m_RLSRowData;
	/** Our StorageArrayInfo object. */
	private StorageArrayInfo m_StorageArrayInfo;
	/** Format of the baseline time. */
	private DateFormat m_DateFormat;
	/** Format of the sampling interval numbers. */
	private DecimalFormat m_NumFormat;
	
	//----------//
	
	/** Number of columns per row */
	public final static int NUM_DATA_COLUMNS = 9;
	/** Number of milliseconds in a second. */
	private static final int MILLISECONDS = 1000;
	/** Number of seconds in an hour */
	private static final long SECONDS_PER_HOUR = 60*60;
	/** Number of minutes in an hour */
	private static final long MINUTES_PER_HOUR = 60;

}
