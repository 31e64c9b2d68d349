/*
 * Static holder that returns a fixed version string and a fixed build-time string.
 */
package zaltevo.v0710api08.sam;

public class VersionStamp
{

    private static String m_BuildTime = "Tue Oct 26 12:09:55 CDT 2004";
	private static String m_Version = "07.10.G5.16";

	public static String getVersion()
	{
		return m_Version;
	}

	public static String getBuildTime()
	{
		return m_BuildTime;
	}

}
