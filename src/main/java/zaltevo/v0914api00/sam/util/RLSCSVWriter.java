package zaltevo.v0914api00.sam.util;

import zaltevo.v0914api00.symbol.RLSData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Write the contents of a file showing RLS information in a Comma Separated Value format.
 */

public class RLSCSVWriter
{
	/**
	 * Create a new RLSCSVWriter that will write the information 
	 * from the RLSInfo to the file referenced by the File object.
	 *
	 * @param rlsinfo		- the RLS info object.
	 * @param file			- the file to write to.
	 */	
	
	public RLSCSVWriter(RLSInfo rlsinfo, File file)
	{
		m_File = file;
		m_RLSInfo = rlsinfo;
	}
	/**
	 * Create a new RLSCSVWriter that will write the information 
	 * from the RLSInfo to the file referenced by the String object.
	 *
	 * @param rlsinfo		- the RLS info object.
	 * @param filename	- the file to write to.
	 */	
	public RLSCSVWriter(RLSInfo rlsinfo, String filename)
	{
		try
		{
			m_File = new File(filename);
		}
		catch (NullPointerException ex)	{}
		// A null file name leaves m_File unset.
		m_RLSInfo = rlsinfo;
	}
        
	/**
	 * Writes the RLS information to the file.
	 */
	public void write() throws IOException
	{
		RLSRowData dataRow;
		PrintWriter out;
		StringBuffer buffer = new StringBuffer(200);
		Date date = new Date();
		Object[] objects = new Object[1];
		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
		
		// Opening the file truncates any existing content. An IOException here or while writing
		// propagates to the caller.
		out = new PrintWriter (new FileWriter(m_File));
		// Works on a copy so the title and header rows inserted below do not end up in RLSInfo's
		// own row list.
		Vector rlsData = (Vector) m_RLSInfo.getRLSData().clone();
		
		// Set up the title info.
		String[] titleInfo = new String[RLSInfo.NUM_DATA_COLUMNS];
		long overallTime = m_RLSInfo.getRLSOverallTime();
		// The overall time is in seconds and Date takes milliseconds; for example 1000 s becomes
		// 1000000 ms.
		objects[0] = dateFormat.format(new Date(overallTime*1000));
		titleInfo[0] = MessageFormat.format(Resource.getString("RLS_FILE_TITLE"), objects);
		for (int i=1; i<titleInfo.length; i++)
			titleInfo[i] = "";	
			
		RLSRowData data = new RLSRowData(new RLSData(), RLSRowData.RLS_NO_TYPE);
		data.setDisplayData(titleInfo);
		// Row 0 is the title. Its other columns are empty strings, so every line has the same
		// column count.
		rlsData.insertElementAt(data, 0);
			
		// Set up the header info;
		String[] headerInfo = new String[RLSInfo.NUM_DATA_COLUMNS];
		headerInfo[0] = Resource.getString("RLS_DEVICE");
		headerInfo[1] = Resource.getString("RLS_BASELINE_TIME");
		headerInfo[2] = Resource.getString("RLS_SAMPLING_INTERVAL");
		headerInfo[3] = Resource.getString("RLS_ITW");
		headerInfo[4] = Resource.getString("RLS_LF");
		headerInfo[5] = Resource.getString("RLS_LOS");
		headerInfo[6] = Resource.getString("RLS_LOSG");
		headerInfo[7] = Resource.getString("RLS_PSP");
		headerInfo[8] = Resource.getString("RLS_ICRC");

		data = new RLSRowData(new RLSData(), RLSRowData.RLS_NO_TYPE);
		data.setDisplayData(headerInfo);
		// Row 1 is the column header, placed after the title and before the device rows.
		rlsData.insertElementAt(data, 1);
		
		for (int i=0; i<rlsData.size(); i++)
		{
			buffer.setLength(0);
			dataRow = (RLSRowData)rlsData.elementAt(i);
			String[] dataArray = dataRow.getDisplayData();
			
			for (int j=0; j<dataArray.length; j++)
			{
				// Every value is written inside double quotes, and a comma goes between columns
				// but not after the last one.
				buffer.append(DOUBLE_QUOTE);
				buffer.append(dataArray[j]);
				buffer.append(DOUBLE_QUOTE);
				if (j < dataArray.length-1)
					buffer.append(COMMA);
			}
			out.println(buffer.toString());
			
			// Leave two blank lines after the title.
			if (i == 0)
			{
				out.println();
				out.println();
			}
		}
		// Close the stream
		out.close();
		if (out.checkError())
			throw new IOException("Error writing " + m_File);
	}
	
	/** Double Quote */
	private static final String DOUBLE_QUOTE = "\"";
	/** comma */
	private static final String COMMA = ",";
	/** Number of columns per row. */
	private static final int NUMBER_COLUMNS = 9;
	/** File that the RLS information is written to. */
	private File m_File;
	/** the RLS Info object */
	private RLSInfo m_RLSInfo;
}
