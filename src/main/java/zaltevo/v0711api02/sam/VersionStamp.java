package zaltevo.v0711api02.sam;

/**
 * Holds the build stamp and version strings; both getters return them unchanged.
 */
public class VersionStamp
{

  //  Date stamps of the build
  private static String m_BuildTime = "Tue Oct 26 12:37:08 CDT 2004";
  
  //  Build version string
  private static String m_Version   = "07.11.G5.04";
  
  
  //  public static method to get either the stamp or version
  
  public static String getVersion()
  {
    return m_Version;
  }
  
  public static String getBuildTime()
  {
    return m_BuildTime;
  }
  
}
