package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** An operation on one volume or one volume group, and a volume's own
 *  settings as the array reports them (operation 0: modification priority,
 *  read and write cache, media scan).
 *
 **************************************************************************/

public class VolumeRequest
   implements XDRType,
              SYMbolAPIConstants
{
   /** Delete the volume. */
   public static final int OP_DELETE              = 1;
   /** Rename the volume (label). */
   public static final int OP_RENAME              = 2;
   /** Modification priority (value 0 lowest - 4 highest). */
   public static final int OP_PRIORITY            = 3;
   /** Cache settings (readCache, writeCache). */
   public static final int OP_CACHE               = 4;
   /** Media scan (mediaScan). */
   public static final int OP_MEDIA_SCAN          = 5;
   /** Owner: value = controller slot 1 (A) or 2 (B). */
   public static final int OP_OWNER               = 6;
   /** Segment size (value, bytes): one step smaller or larger. */
   public static final int OP_SEGMENT_SIZE        = 7;
   /** Increase capacity by value bytes, after adding the drives to its group. */
   public static final int OP_INCREASE_CAPACITY   = 8;
   /** Initialize (format) the volume. */
   public static final int OP_INITIALIZE          = 9;
   /** Move every volume back to its preferred owner (no volume). */
   public static final int OP_REDISTRIBUTE        = 10;
   /** Delete the volume group and its volumes. */
   public static final int OP_GROUP_DELETE        = 20;
   /** RAID level of the group (value). */
   public static final int OP_GROUP_RAID          = 21;
   /** Owner of every volume of the group: value = controller slot. */
   public static final int OP_GROUP_OWNER         = 22;
   /** Add the drives to the group. */
   public static final int OP_GROUP_ADD_DRIVES    = 23;
   /** Defragment the group's free capacity. */
   public static final int OP_GROUP_DEFRAGMENT    = 24;
   /** Place the group online (value 1) or offline (value 0). */
   public static final int OP_GROUP_PLACE         = 25;
   /** Initialize the group. */
   public static final int OP_GROUP_INITIALIZE    = 26;
   /** Revive the group. */
   public static final int OP_GROUP_REVIVE        = 27;
   /** Check the group's redundancy. */
   public static final int OP_GROUP_CHECK         = 28;
   /** Create a snapshot of the volume (snapshot premium feature). */
   public static final int OP_SNAPSHOT_CREATE     = 40;
   /** Disable the snapshot (snapshot premium feature). */
   public static final int OP_SNAPSHOT_DISABLE    = 41;
   /** Create a remote mirror of the volume (remote mirror premium feature). */
   public static final int OP_MIRROR_CREATE       = 42;
   /** Mirror role: value 0 primary, 1 secondary (remote mirror premium feature). */
   public static final int OP_MIRROR_ROLE         = 43;
   /** Mirror synchronization priority (value; remote mirror premium feature). */
   public static final int OP_MIRROR_PRIORITY     = 44;
   /** Remove the mirror relationship (remote mirror premium feature). */
   public static final int OP_MIRROR_REMOVE       = 45;
   /** Copy the volume to the volume named label (volume copy premium feature). */
   public static final int OP_COPY                = 46;

   private int operation;
   private VolumeRef volume = new VolumeRef();
   private VolumeGroupRef volumeGroup = new VolumeGroupRef();
   private long value;
   private String label = "";
   private Location[] drives = new Location[0];
   private int priority;
   private boolean readCache;
   private boolean writeCache;
   private boolean mediaScan;

   /** Default constructor. */

   public VolumeRequest()
   {
   }

   /**
    * @param operation One of the OP_ constants.
    * @param volume    The volume (null for a group operation).
    * @param group     The volume group (null for a volume operation).
    * @param value     The value of the operation.
    */

   public VolumeRequest(int operation, VolumeRef volume, VolumeGroupRef group, long value)
   {
      this.operation = operation;
      if (volume != null)
         this.volume = volume;
      if (group != null)
         this.volumeGroup = group;
      this.value = value;
   }

   /** @return One of the OP_ constants (0 in the settings the array reports). */
   public int getOperation() { return operation; }

   /** @return The volume. */
   public VolumeRef getVolume() { return volume; }

   /** @return The volume group. */
   public VolumeGroupRef getVolumeGroup() { return volumeGroup; }

   /** @return The value of the operation. */
   public long getValue() { return value; }

   /** @return The new name, or the target volume of a copy. */
   public String getLabel() { return label; }

   /** @param label The new name, or the target volume of a copy. */
   public void setLabel(String label) { this.label = label; }

   /** @return The drives to add. */
   public Location[] getDrives() { return drives; }

   /** @param drives The drives to add. */
   public void setDrives(Location[] drives) { this.drives = drives; }

   /** @return The modification priority, 0 lowest - 4 highest. */
   public int getPriority() { return priority; }

   /** @param priority The modification priority, 0 lowest - 4 highest. */
   public void setPriority(int priority) { this.priority = priority; }

   /** @return True when read caching is on. */
   public boolean getReadCache() { return readCache; }

   /** @param readCache True when read caching is on. */
   public void setReadCache(boolean readCache) { this.readCache = readCache; }

   /** @return True when write caching is on. */
   public boolean getWriteCache() { return writeCache; }

   /** @param writeCache True when write caching is on. */
   public void setWriteCache(boolean writeCache) { this.writeCache = writeCache; }

   /** @return True when media scan is on. */
   public boolean getMediaScan() { return mediaScan; }

   /** @param mediaScan True when media scan is on. */
   public void setMediaScan(boolean mediaScan) { this.mediaScan = mediaScan; }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      operation = xdrInputStream.getInt();
      volume.xdrDecode(xdrInputStream);
      volumeGroup.xdrDecode(xdrInputStream);
      value = xdrInputStream.getHyper();
      label = xdrInputStream.getString();
      drives = xdrInputStream.getArray(Location.class, Location::new);
      priority = xdrInputStream.getInt();
      readCache = xdrInputStream.getBoolean();
      writeCache = xdrInputStream.getBoolean();
      mediaScan = xdrInputStream.getBoolean();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(operation);
      volume.xdrEncode(xdrOutputStream);
      volumeGroup.xdrEncode(xdrOutputStream);
      xdrOutputStream.putHyper(value);
      xdrOutputStream.putString(label);
      xdrOutputStream.putArray(drives);
      xdrOutputStream.putInt(priority);
      xdrOutputStream.putBoolean(readCache);
      xdrOutputStream.putBoolean(writeCache);
      xdrOutputStream.putBoolean(mediaScan);
   }
}
