package zaltevo.v0914api00.sam.util;

import zaltevo.v0914api00.symbol.RLSData;

/**
 * Wrapper to hold RLSData structures which have additional information for a single 
 * device.
 */
public class RLSRowData extends RLSData
{
	/**
	 * Create a RLSRowData object.
	 * 
	 * @param rlsData one RLSData object.
	 * @param type the type of RLS object.
	 */

	RLSRowData(RLSData rlsData, int type)
	{
		// Copies from the given RLSData. Title, header and channel rows pass an empty RLSData with
		// RLS_NO_TYPE.
		super(rlsData);
		m_Type = type;
	}
    
	/**
	 * Return the display data of the row.
	 * 
	 * @return m_RowData the String info for the device.
	 */
	public String[] getDisplayData()
	{
		// Null until setDisplayData is called; RLSInfo sets it only for rows it keeps for display.
		return m_RowData;
	}
    
	/**
	 * Return the type of RLS object this is (drive, controller, esm).
	 *
	 * @return m_Type the type of RLS object.
	 */
	public int getType()
	{
		return m_Type;
	}
	/**
	 * Set the display data for the row.
	 * 
	 * @param rowData String[] of info for this row.
	 */
	 public void setDisplayData(String[] rowData)
	 {
	 	// Stores the array passed in, so later changes to that array show up in this row.
	 	m_RowData = rowData;
	 }

	//----------//
	
	/** Type indicator not set. */
	public final static int RLS_NO_TYPE = -1;
	/** Drive Type */
	public final static int RLS_DRIVE = 0;
	/** ESM type */
	public final static int RLS_ESM = 1;
	/** Controller Type */
	public final static int RLS_CONTROLLER  = 2;
	
	//----------//
	
	/** Type of RLS object that is stored. */
	private int m_Type;
	/** String required to display information for this row. */
	private String[] m_RowData;
}
