package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** The whole configuration of a storage array, as read in one call.
 *
 **************************************************************************/

public class StorageArray
   implements XDRType,
              SYMbolAPIConstants
{
   private SAIdentifier safeId = new SAIdentifier();
   private String userLabel = "";
   private boolean needsAttention;
   private long configGeneration;
   private boolean mdtOptimal;
   private boolean stagedAreaValid;
   private boolean remoteMirroringActive;
   private Controller[] controllers = new Controller[0];
   private Drive[] drives = new Drive[0];
   private Tray[] trays = new Tray[0];
   private VolumeGroup[] volumeGroups = new VolumeGroup[0];
   private Volume[] volumes = new Volume[0];
   private SnapshotVolume[] snapshots = new SnapshotVolume[0];
   private FreeExtent[] freeExtents = new FreeExtent[0];
   private PremiumFeature[] premiumFeatures = new PremiumFeature[0];
   private FeatureParams featureParams = new FeatureParams();
   private Alarm[] alarms = new Alarm[0];
   private HostGroup[] hostGroups = new HostGroup[0];
   private Host[] hosts = new Host[0];
   private HostPort[] hostPorts = new HostPort[0];
   private LUNMapping[] mappings = new LUNMapping[0];

   /** Default constructor. */

   public StorageArray()
   {
   }

   /** Copy constructor: shares the field values of another StorageArray. */

   public StorageArray(StorageArray other)
   {
      safeId = other.safeId;
      userLabel = other.userLabel;
      needsAttention = other.needsAttention;
      configGeneration = other.configGeneration;
      mdtOptimal = other.mdtOptimal;
      stagedAreaValid = other.stagedAreaValid;
      remoteMirroringActive = other.remoteMirroringActive;
      controllers = other.controllers;
      drives = other.drives;
      trays = other.trays;
      volumeGroups = other.volumeGroups;
      volumes = other.volumes;
      snapshots = other.snapshots;
      freeExtents = other.freeExtents;
      premiumFeatures = other.premiumFeatures;
      featureParams = other.featureParams;
      alarms = other.alarms;
      hostGroups = other.hostGroups;
      hosts = other.hosts;
      hostPorts = other.hostPorts;
      mappings = other.mappings;
   }

   /** @return The array identifier. */

   public SAIdentifier getSafeId()
   {
      return safeId;
   }

   /** @param safeId The array identifier. */

   public void setSafeId(SAIdentifier safeId)
   {
      this.safeId = safeId;
   }

   /** @return The array name. */

   public String getUserLabel()
   {
      return userLabel;
   }

   /** @param userLabel The array name. */

   public void setUserLabel(String userLabel)
   {
      this.userLabel = userLabel;
   }

   /** @return True when the array needs attention. */

   public boolean getNeedsAttention()
   {
      return needsAttention;
   }

   /** @param needsAttention True when the array needs attention. */

   public void setNeedsAttention(boolean needsAttention)
   {
      this.needsAttention = needsAttention;
   }

   /** @return Counts configuration changes. */

   public long getConfigGeneration()
   {
      return configGeneration;
   }

   /** @param configGeneration Counts configuration changes. */

   public void setConfigGeneration(long configGeneration)
   {
      this.configGeneration = configGeneration;
   }

   /** @return True when the management data transfer is optimal. */

   public boolean getMdtOptimal()
   {
      return mdtOptimal;
   }

   /** @param mdtOptimal True when the management data transfer is optimal. */

   public void setMdtOptimal(boolean mdtOptimal)
   {
      this.mdtOptimal = mdtOptimal;
   }

   /** @return True when staged firmware may be activated. */

   public boolean getStagedAreaValid()
   {
      return stagedAreaValid;
   }

   /** @param stagedAreaValid True when staged firmware may be activated. */

   public void setStagedAreaValid(boolean stagedAreaValid)
   {
      this.stagedAreaValid = stagedAreaValid;
   }

   /** @return True when remote mirroring is activated. */

   public boolean getRemoteMirroringActive()
   {
      return remoteMirroringActive;
   }

   /** @param remoteMirroringActive True when remote mirroring is activated. */

   public void setRemoteMirroringActive(boolean remoteMirroringActive)
   {
      this.remoteMirroringActive = remoteMirroringActive;
   }

   /** @return The controllers. */

   public Controller[] getControllers()
   {
      return controllers;
   }

   /** @param controllers The controllers. */

   public void setControllers(Controller[] controllers)
   {
      this.controllers = controllers;
   }

   /** @return The drives. */

   public Drive[] getDrives()
   {
      return drives;
   }

   /** @param drives The drives. */

   public void setDrives(Drive[] drives)
   {
      this.drives = drives;
   }

   /** @return The trays. */

   public Tray[] getTrays()
   {
      return trays;
   }

   /** @param trays The trays. */

   public void setTrays(Tray[] trays)
   {
      this.trays = trays;
   }

   /** @return The volume groups. */

   public VolumeGroup[] getVolumeGroups()
   {
      return volumeGroups;
   }

   /** @param volumeGroups The volume groups. */

   public void setVolumeGroups(VolumeGroup[] volumeGroups)
   {
      this.volumeGroups = volumeGroups;
   }

   /** @return The volumes. */

   public Volume[] getVolumes()
   {
      return volumes;
   }

   /** @param volumes The volumes. */

   public void setVolumes(Volume[] volumes)
   {
      this.volumes = volumes;
   }

   /** @return The snapshots. */

   public SnapshotVolume[] getSnapshots()
   {
      return snapshots;
   }

   /** @param snapshots The snapshots. */

   public void setSnapshots(SnapshotVolume[] snapshots)
   {
      this.snapshots = snapshots;
   }

   /** @return The free extents. */

   public FreeExtent[] getFreeExtents()
   {
      return freeExtents;
   }

   /** @param freeExtents The free extents. */

   public void setFreeExtents(FreeExtent[] freeExtents)
   {
      this.freeExtents = freeExtents;
   }

   /** @return The premium features. */

   public PremiumFeature[] getPremiumFeatures()
   {
      return premiumFeatures;
   }

   /** @param premiumFeatures The premium features. */

   public void setPremiumFeatures(PremiumFeature[] premiumFeatures)
   {
      this.premiumFeatures = premiumFeatures;
   }

   /** @return The limits. */

   public FeatureParams getFeatureParams()
   {
      return featureParams;
   }

   /** @param featureParams The limits. */

   public void setFeatureParams(FeatureParams featureParams)
   {
      this.featureParams = featureParams;
   }

   /** @return The audible alarms. */

   public Alarm[] getAlarms()
   {
      return alarms;
   }

   /** @param alarms The audible alarms. */

   public void setAlarms(Alarm[] alarms)
   {
      this.alarms = alarms;
   }

   /** @return The host groups. */

   public HostGroup[] getHostGroups()
   {
      return hostGroups;
   }

   /** @param hostGroups The host groups. */

   public void setHostGroups(HostGroup[] hostGroups)
   {
      this.hostGroups = hostGroups;
   }

   /** @return The hosts. */

   public Host[] getHosts()
   {
      return hosts;
   }

   /** @param hosts The hosts. */

   public void setHosts(Host[] hosts)
   {
      this.hosts = hosts;
   }

   /** @return The host ports. */

   public HostPort[] getHostPorts()
   {
      return hostPorts;
   }

   /** @param hostPorts The host ports. */

   public void setHostPorts(HostPort[] hostPorts)
   {
      this.hostPorts = hostPorts;
   }

   /** @return The volume mappings. */

   public LUNMapping[] getMappings()
   {
      return mappings;
   }

   /** @param mappings The volume mappings. */

   public void setMappings(LUNMapping[] mappings)
   {
      this.mappings = mappings;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      safeId = new SAIdentifier();
      safeId.xdrDecode(xdrInputStream);
      userLabel = xdrInputStream.getString();
      needsAttention = xdrInputStream.getBoolean();
      configGeneration = xdrInputStream.getHyper();
      mdtOptimal = xdrInputStream.getBoolean();
      stagedAreaValid = xdrInputStream.getBoolean();
      remoteMirroringActive = xdrInputStream.getBoolean();
      controllers = xdrInputStream.getArray(Controller.class, Controller::new);
      drives = xdrInputStream.getArray(Drive.class, Drive::new);
      trays = xdrInputStream.getArray(Tray.class, Tray::new);
      volumeGroups = xdrInputStream.getArray(VolumeGroup.class, VolumeGroup::new);
      volumes = xdrInputStream.getArray(Volume.class, Volume::new);
      snapshots = xdrInputStream.getArray(SnapshotVolume.class, SnapshotVolume::new);
      freeExtents = xdrInputStream.getArray(FreeExtent.class, FreeExtent::new);
      premiumFeatures = xdrInputStream.getArray(PremiumFeature.class, PremiumFeature::new);
      featureParams = new FeatureParams();
      featureParams.xdrDecode(xdrInputStream);
      alarms = xdrInputStream.getArray(Alarm.class, Alarm::new);
      hostGroups = xdrInputStream.getArray(HostGroup.class, HostGroup::new);
      hosts = xdrInputStream.getArray(Host.class, Host::new);
      hostPorts = xdrInputStream.getArray(HostPort.class, HostPort::new);
      mappings = xdrInputStream.getArray(LUNMapping.class, LUNMapping::new);
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      safeId.xdrEncode(xdrOutputStream);
      xdrOutputStream.putString(userLabel);
      xdrOutputStream.putBoolean(needsAttention);
      xdrOutputStream.putHyper(configGeneration);
      xdrOutputStream.putBoolean(mdtOptimal);
      xdrOutputStream.putBoolean(stagedAreaValid);
      xdrOutputStream.putBoolean(remoteMirroringActive);
      xdrOutputStream.putArray(controllers);
      xdrOutputStream.putArray(drives);
      xdrOutputStream.putArray(trays);
      xdrOutputStream.putArray(volumeGroups);
      xdrOutputStream.putArray(volumes);
      xdrOutputStream.putArray(snapshots);
      xdrOutputStream.putArray(freeExtents);
      xdrOutputStream.putArray(premiumFeatures);
      featureParams.xdrEncode(xdrOutputStream);
      xdrOutputStream.putArray(alarms);
      xdrOutputStream.putArray(hostGroups);
      xdrOutputStream.putArray(hosts);
      xdrOutputStream.putArray(hostPorts);
      xdrOutputStream.putArray(mappings);
   }
}
