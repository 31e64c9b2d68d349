package zaltevo.rvmutility;

/**
 * This class is intended to hold information about a volume component such
 * as a volume type, a volume name or a storage array name.
 */
public class RVMUtilVolumeComponent {
  /**
   * These type codes are what mirrorSpec uses to fill the primary, secondary and copy slots. The
   * values must stay distinct.
   */
  public static final int TYPE_PRIMARY = 0;
  public static final int TYPE_SECONDARY = 1;
  public static final int TYPE_COPY = 2;

  private int     m_VolumeType;
  private String  m_VolumeName;
  private String  m_SAName;

  /**
   * The argument order is volume name, then array name, which is the reverse of the order they
   * appear in the config file.
   */
  RVMUtilVolumeComponent(int volumeType, String volumeName, String saName){
    m_VolumeType = volumeType;
    m_VolumeName = volumeName;
    m_SAName = saName;
  }

  /**
   * Return the volume type
   * @return the volume type
   */
   public int getVolumeType(){
    return m_VolumeType;
  }

  /**
   * Return the volume name
   * @return the volume name
   */
  public String getVolumeName(){
    return m_VolumeName;
  }

  /**
   * Return the storage array name
   * @return the storage array name
   */
  public String getSAName(){
    return m_SAName;
  }
}
