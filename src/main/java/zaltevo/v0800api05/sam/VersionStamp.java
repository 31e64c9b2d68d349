/*
 * Holds a fixed build-time string and a version string as static fields, handed out through two
 * static getters.
 */
package zaltevo.v0800api05.sam;

/**
 * Static version and build time data.
 */
public class VersionStamp
{
	private static String m_BuildTime = "Tue Oct 26 13:09:48 CDT 2004";
	private static String m_Version = "08.00.G5.04";

    public static String getBuildTime()
    {
        return m_BuildTime;
    }

    public static String getVersion()
    {
        return m_Version;
    }
}
