package zaltevo.rvmutility;

import java.util.Vector;

/**
 * This class holds information from the RVMUtil config file which
 * is used to create specified volumesets.
 */
public class RVMUtilParserMgr {

  private String m_LogFileName;
  private Vector m_VolumeSets;

  /**
   * Create an instance of RVMUtilParserMgr
   * @param logFileName file name for local logfile
   * @param volumeSets vector of volume set objects
   */
  public RVMUtilParserMgr(String logFileName, Vector volumeSets){
    m_LogFileName = logFileName;
    // The vector is stored as given, so it is the parser's own list.
    m_VolumeSets = volumeSets;
  }

  /**
   * Return the local logfile name found in config file.
   * @return the local logfile name
   */
  public String getLogFileName(){
    return m_LogFileName;
  }

  /**
   * Return a vector of RVMUtilVolumeSet objects found in config file
   * @return vector of RVMUtilVolumeSet objects
   */
  public Vector getVolumeSetList(){
    return m_VolumeSets;
  }

}
