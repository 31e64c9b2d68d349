package zaltevo.dmv.internal;

import zaltevo.shared.AlertInfo;

// This is the basic implementation of zaltevo.shared.AlertInfo.
public class SALinkAlertInfo implements AlertInfo{

	protected String m_AsciiDes = null;

	protected String m_UnicodeDes = null;

	protected String m_Profile;

	/**
	 * MIN_VALUE defaults mark unset values, though the constructor always overwrites them.
	 */
	protected long m_TimeStamp = Long.MIN_VALUE;

	protected int m_ErrorCode = Integer.MIN_VALUE;

	/*
	* Constructor
	*/
 	public SALinkAlertInfo(String ascii, String unicod,
						long timeStamp, int error, String profile)
	{
		m_AsciiDes = ascii;
		m_UnicodeDes = unicod;
		m_TimeStamp = timeStamp;
		m_ErrorCode = error;
		m_Profile = profile;
	}

	public String getASCIIDescription()
	{
		return m_AsciiDes;
	}

	/*
	 * get the Unicode description.
	 *
	 * @return The description.
	 */
	public String getUnicodeDescription()
	{
		return m_UnicodeDes;
	}

	/*
	 * get the time stamp the alert is issued.
	 *
	 * @return The time stamp.
	 */
	public long getTimeStamp()
	{
		return m_TimeStamp;
	}

	/*
	 * get the error code.
	 * @return The error code.
	 */
	public int getErrorCode()
	{
		return m_ErrorCode;
	}

	/*
	 * Return the name of the message profile this AlertInfo conforms to.
	 * @return the profile.
	 */
	public String getProfile()
	{
		return m_Profile;
	}
}
