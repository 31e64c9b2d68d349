package zaltevo.dmv;

/**
 * VersionStamp holds an identitying string of the version and the buildtime.
 */
public class VersionStamp
{
   /**
    * Fixed strings returned as they are; nothing computes or checks them at run time.
    */
   private static String m_BuildTime = "Mon Jun 27 11:24:27 CDT 2005";
   private static String m_Version   = "09.15.G5.01";

  /**
   * An identifying constant of this version.
   *
   * @return version string, which has current format: 01.00.00.00
   */
   public static String getVersion()
   {
      // Returned exactly as stored; callers get this fixed string, not a value read at run time.
      return m_Version;
   }

   /**
    * Returns the build time string.
    * @return the build time string.
    */
  public static String getBuildTime( )
  {
    return m_BuildTime;
  }

}
