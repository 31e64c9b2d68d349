package zaltevo.rvmutility;

import java.util.Vector;

/**
 * The purpose of this class is to hold information needed to define a volume set
 * including the name, a list of mirror sets which contain the primary volumes which
 * this volume set will contain.
 */
public class RVMUtilVolumeSet {
  String m_Name;
  /**
   * A timeout of -1 means no timeout attribute was given for this set.
   */
  int    m_Timeout = -1;
  Vector m_MirrorList;

  /**
   * The mirror list is stored as given, not copied. It holds RVMUtilMirrorSet objects whose
   * primaries all share one storage array name, with at most eight entries.
   */
  public RVMUtilVolumeSet(String name, int timeout, Vector mirrorList){
    m_Name = name;
    m_Timeout = timeout;
    m_MirrorList = mirrorList;
  }

  /**
   * This method returns the volume set name
   * @return the volume set name
   */
   public String getVolumeSetName(){
    return m_Name;
  }

  /**
   * This method returns the vector of mirror set information objects that
   * will be included in the defined volume set.
   * @return  vector of mirror set information objects
   */
  public Vector getMirrorList(){
    return m_MirrorList;
  }

  /**
   * This method returns the timeout value for the defined volume set
   * @return  timeout value for the defined volume set
   */
  public int getTimeout(){
    return m_Timeout;
  }
}
