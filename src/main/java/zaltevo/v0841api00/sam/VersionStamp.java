/*
 * Exposes fixed build time and version strings through static getters.
 */
package zaltevo.v0841api00.sam;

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
    
    /**
     * Set only here; no code shown changes them.
     */
    private static String m_BuildTime = "Wed Nov 03 10:58:52 CST 2004";
    private static String m_Version = "08.41.G5.07";
}
