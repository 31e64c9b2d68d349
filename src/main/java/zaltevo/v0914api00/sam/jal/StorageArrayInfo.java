package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.ComponentRef;
import zaltevo.v0914api00.symbol.ControllerRef;
import zaltevo.v0914api00.symbol.Drive;
import zaltevo.v0914api00.symbol.DriveRef;
import zaltevo.v0914api00.symbol.FeatureParams;
import zaltevo.v0914api00.symbol.LUNMapping;
import zaltevo.v0914api00.symbol.PremiumFeature;
import zaltevo.v0914api00.symbol.SAData;
import zaltevo.v0914api00.symbol.SAStatusInfo;
import zaltevo.v0914api00.symbol.StorageArray;
import zaltevo.v0914api00.symbol.Tray;
import zaltevo.v0914api00.symbol.TrayRef;
import zaltevo.v0914api00.symbol.UnicodeTranslator;
import zaltevo.v0914api00.symbol.VolumeGroupRef;
import zaltevo.v0914api00.symbol.VolumeRef;

import java.util.ArrayList;

//*************************************************************************
/** What the management layer knows about a storage array, as read by
 *  StorageArrayFacade.getStorageArrayInfo().
 *
 **************************************************************************/

public class StorageArrayInfo extends StorageArray
{
   private final SAData saData;

   private final SAStatusInfo statusInfo;

   /**
    * Constructor.
    *
    * @param saData     The array summary.
    * @param statusInfo The alarm, staged firmware and locate state.
    */

   public StorageArrayInfo(SAData saData, SAStatusInfo statusInfo)
   {
      this(saData, statusInfo, new StorageArray());
   }

   /**
    * Constructor with the array's configuration (its object graph).
    *
    * @param saData     The array summary.
    * @param statusInfo The alarm, staged firmware and locate state.
    * @param graph      The configuration as read by getStorageArray().
    */

   public StorageArrayInfo(SAData saData, SAStatusInfo statusInfo, StorageArray graph)
   {
      super(graph);
      this.saData = saData;
      this.statusInfo = statusInfo;
      controllerInfos = new ControllerInfo[getControllers().length];
      for (int i = 0; i < controllerInfos.length; i++)
         controllerInfos[i] = new ControllerInfo(getControllers()[i]);
      driveInfos = new DriveInfo[getDrives().length];
      for (int i = 0; i < driveInfos.length; i++)
         driveInfos[i] = new DriveInfo(this, getDrives()[i]);
      trayInfos = new TrayInfo[getTrays().length];
      for (int i = 0; i < trayInfos.length; i++)
         trayInfos[i] = new TrayInfo(getTrays()[i]);
      volumeGroupInfos = new VolumeGroupInfo[getVolumeGroups().length];
      for (int i = 0; i < volumeGroupInfos.length; i++)
         volumeGroupInfos[i] = new VolumeGroupInfo(this, getVolumeGroups()[i]);
      volumeInfos = new VolumeInfo[getVolumes().length];
      for (int i = 0; i < volumeInfos.length; i++)
         volumeInfos[i] = new VolumeInfo(this, getVolumes()[i]);
      snapshotInfos = new SnapshotVolumeInfo[getSnapshots().length];
      for (int i = 0; i < snapshotInfos.length; i++)
         snapshotInfos[i] = new SnapshotVolumeInfo(this, getSnapshots()[i]);
      freeExtentInfos = new FreeExtentInfo[getFreeExtents().length];
      for (int i = 0; i < freeExtentInfos.length; i++)
         freeExtentInfos[i] = new FreeExtentInfo(this, getFreeExtents()[i]);
   }

   // Wrappers of the configuration records, in the order of the records.

   private final ControllerInfo[] controllerInfos;
   private final DriveInfo[] driveInfos;
   private final TrayInfo[] trayInfos;
   private final VolumeGroupInfo[] volumeGroupInfos;
   private final VolumeInfo[] volumeInfos;
   private final SnapshotVolumeInfo[] snapshotInfos;
   private final FreeExtentInfo[] freeExtentInfos;

   public ControllerInfo[] getControllerInfos()
   {
      return controllerInfos;
   }

   public DriveInfo[] getDriveInfos()
   {
      return driveInfos;
   }

   public TrayInfo[] getTrayInfos()
   {
      return trayInfos;
   }

   public VolumeGroupInfo[] getVolumeGroupInfos()
   {
      return volumeGroupInfos;
   }

   public VolumeInfo[] getVolumeInfos()
   {
      return volumeInfos;
   }

   public SnapshotVolumeInfo[] getSnapshotVolumeInfos()
   {
      return snapshotInfos;
   }

   public FreeExtentInfo[] getFreeExtentInfos()
   {
      return freeExtentInfos;
   }

   /** The array has no volume copies unless the volume copy feature is enabled, and none is. */

   public VolumeCopyInfo[] getVolumeCopyInfos()
   {
      return new VolumeCopyInfo[0];
   }

   /** @return The copies whose source or target is the volume. */

   public VolumeCopyInfo[] getVolumeCopyInfosFor(VolumeRef volume)
   {
      ArrayList<VolumeCopyInfo> found = new ArrayList<VolumeCopyInfo>();
      VolumeCopyInfo[] copies = getVolumeCopyInfos();
      for (int i = 0; i < copies.length; i++)
         if (volume.equals(copies[i].getSource()) || volume.equals(copies[i].getTarget()))
            found.add(copies[i]);
      return found.toArray(new VolumeCopyInfo[0]);
   }

   /** @return The controller with the reference, or null. */

   public ControllerInfo getControllerInfoFor(ControllerRef ref)
   {
      for (int i = 0; i < controllerInfos.length; i++)
         if (controllerInfos[i].getControllerRef().equals(ref))
            return controllerInfos[i];
      return null;
   }

   /** @return The drive with the reference, or null. */

   public Drive getDriveInfoFor(DriveRef ref)
   {
      for (int i = 0; i < getDrives().length; i++)
         if (getDrives()[i].getDriveRef().equals(ref))
            return getDrives()[i];
      return null;
   }

   /** @return The tray with the reference, or null. */

   public Tray getTrayInfoFor(TrayRef ref)
   {
      for (int i = 0; i < getTrays().length; i++)
         if (getTrays()[i].getTrayId() == ref.getTrayId())
            return getTrays()[i];
      return null;
   }

   /**
    * @return The tray component with the reference, or null; the array's configuration lists no
    *         tray components (ESMs), so there is none.
    */

   public ComponentInfo getComponentInfoFor(ComponentRef ref)
   {
      return null;
   }

   /** @return The volume group with the reference, or null. */

   public VolumeGroupInfo getVolumeGroupInfoFor(VolumeGroupRef ref)
   {
      for (int i = 0; i < volumeGroupInfos.length; i++)
         if (volumeGroupInfos[i].getVolumeGroupRef().equals(ref))
            return volumeGroupInfos[i];
      return null;
   }

   /** @return The volume with the reference, or null. */

   public VolumeInfo getVolumeInfoFor(VolumeRef ref)
   {
      for (int i = 0; i < volumeInfos.length; i++)
         if (volumeInfos[i].getVolumeRef().equals(ref))
            return volumeInfos[i];
      return null;
   }

   /** @return The volumes of the group. */

   public VolumeInfo[] getVolumeInfosInVolGroup(VolumeGroupRef ref)
   {
      ArrayList<VolumeInfo> found = new ArrayList<VolumeInfo>();
      for (int i = 0; i < volumeInfos.length; i++)
         if (volumeInfos[i].getVolume().getVolumeGroupRef().equals(ref))
            found.add(volumeInfos[i]);
      return found.toArray(new VolumeInfo[0]);
   }

   /** @return The free extents of the group. */

   public FreeExtentInfo[] getFreeExtentInfosInVolGroup(VolumeGroupRef ref)
   {
      ArrayList<FreeExtentInfo> found = new ArrayList<FreeExtentInfo>();
      for (int i = 0; i < freeExtentInfos.length; i++)
         if (getFreeExtents()[i].getVolumeGroupRef().equals(ref))
            found.add(freeExtentInfos[i]);
      return found.toArray(new FreeExtentInfo[0]);
   }

   /** @return The snapshot whose repository is the volume, or null. */

   public SnapshotVolumeInfo getSnapshotVolumeInfoFor(VolumeRef repository)
   {
      for (int i = 0; i < snapshotInfos.length; i++)
         if (getSnapshots()[i].getRepositoryVolume().equals(repository))
            return snapshotInfos[i];
      return null;
   }

   /** @return The snapshots of the base volume. */

   public SnapshotVolumeInfo[] getSnapshotVolumeInfosInVolume(VolumeRef base)
   {
      ArrayList<SnapshotVolumeInfo> found = new ArrayList<SnapshotVolumeInfo>();
      for (int i = 0; i < snapshotInfos.length; i++)
         if (getSnapshots()[i].getBaseVolume().equals(base))
            found.add(snapshotInfos[i]);
      return found.toArray(new SnapshotVolumeInfo[0]);
   }

   /** @return The mappings of the array. */

   public MappingInfo[] getMappingInfos()
   {
      LUNMapping[] mappings = getMappings();
      MappingInfo[] infos = new MappingInfo[mappings.length];
      for (int i = 0; i < mappings.length; i++)
         infos[i] = new MappingInfo(this, mappings[i]);
      return infos;
   }

   /** @return The limits of the array. */

   public FeatureParams getFeatureParameters()
   {
      return getFeatureParams();
   }

   /** @return The array summary; getNeedsAttention() tells whether the Recovery Guru has work. */

   public SAData getSaInfo()
   {
      return saData;
   }

   /** @return True when the feature (12 snapshot, 13 remote mirroring, 14 volume copy) is enabled. */

   public boolean isPremiumFeatureEnabled(int capability)
   {
      PremiumFeature[] features = getPremiumFeatures();
      for (int i = 0; i < features.length; i++)
         if (features[i].getCapability().getValue() == capability)
            return features[i].getIsEnabled();
      return false;
   }

   /** @return True when the capability (e.g. 6, create volume on free capacity) is enabled. */

   public boolean isCapabilityEnabled(int capability)
   {
      return isPremiumFeatureEnabled(capability);
   }

   /** @return True when any premium feature is enabled (capability 6 is no premium feature). */

   public boolean areAnyPremiumFeaturesEnabled()
   {
      PremiumFeature[] features = getPremiumFeatures();
      for (int i = 0; i < features.length; i++)
         if (features[i].getIsEnabled() && features[i].getCapability().getValue() != 6)
            return true;
      return false;
   }

   /** @return True when storage partitions are allowed (a partition count above zero). */

   public boolean isAnyPartitionsFeatureEnabled()
   {
      return getFeatureParams().getMaxPartitionCount() > 0;
   }

   /** @return The number of hosts and host groups that have mappings of their own. */

   public int getDefinedPartitionCount()
   {
      ArrayList<String> owners = new ArrayList<String>();
      LUNMapping[] mappings = getMappings();
      for (int i = 0; i < mappings.length; i++)
      {
         String owner = java.util.Arrays.toString(mappings[i].getMapRef());
         if (mappings[i].getMapType() != 0 && !owners.contains(owner))
            owners.add(owner);
      }
      return owners.size();
   }

   /** @return True when some volume group has free capacity or some drive is unassigned. */

   public boolean containsFreeSpace()
   {
      if (freeExtentInfos.length > 0)
         return true;
      for (int i = 0; i < driveInfos.length; i++)
         if (driveInfos[i].getAvailable())
            return true;
      return false;
   }

   /** @return True when the management data transfer of the array is optimal. */

   public boolean isMDTOptimal()
   {
      return getMdtOptimal();
   }

   /** @return True when staged firmware may be activated or cleared. */

   public boolean isStagedAreaValid()
   {
      return statusInfo.getFirmwareStaged() || getStagedAreaValid();
   }

   /** @return The array summary as the array reported it. */

   public SAData getSaData()
   {
      return saData;
   }

   /** @return The array's name. */

   public String getUserAssignedLabel()
   {
      return UnicodeTranslator.getString(saData.getStorageArrayLabel().getValue());
   }

   /** @return The array's world wide name. */

   public byte[] getWorldWideName()
   {
      return saData.getSaId().getWorldWideName();
   }

   /** @return Controller firmware version, e.g. "06.14.01.00". */

   public String getFwVersionString()
   {
      return toVersionString(saData.getFwVersion());
   }

   /** @return Controller application version, e.g. "06.14.01.00". */

   public String getAppVersionString()
   {
      return toVersionString(saData.getAppVersion());
   }

   /** @return Full name of the device coupler class the array names. */

   public String getManagementClassName()
   {
      return saData.getManagementClassName();
   }

   /** @return True while the array is repairing itself. */

   public boolean isFixing()
   {
      return saData.getFixing();
   }

   /** @return True when the array needs attention. */

   public boolean isNeedsAttention()
   {
      return saData.getNeedsAttention();
   }

   /** @return One of the SAStatusInfo.ALARM_STATUS constants. */

   public int getAlarmStatus()
   {
      return statusInfo.getAlarmStatus();
   }

   /** @return True when downloaded firmware waits to be activated. */

   public boolean isFirmwareStaged()
   {
      return statusInfo.getFirmwareStaged();
   }

   /** @return True while the array's locate lights are on. */

   public boolean isLocateActive()
   {
      return statusInfo.getLocateActive();
   }

   // {6, 14, 1, 0} to "06.14.01.00".

   private static String toVersionString(byte[] version)
   {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < version.length; i++)
      {
         if (i > 0)
         {
            buffer.append('.');
         }
         if (version[i] >= 0 && version[i] < 10)
         {
            buffer.append('0');
         }
         buffer.append(version[i]);
      }
      return buffer.toString();
   }
}
