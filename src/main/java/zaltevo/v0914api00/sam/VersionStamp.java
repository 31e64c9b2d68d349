package zaltevo.v0914api00.sam;

/**
 * Returns the fixed build time and version strings of the array management window.
 */
public class VersionStamp
{
    public static String getBuildTime()
    {
        return m_BuildTime;
    }
    public static String getVersion()
    {
        return m_Version;
    }

    private static String m_BuildTime = "Fri Dec 18 12:00:00 UTC 2026";
    private static String m_Version = "09.14.G5.00";
}
