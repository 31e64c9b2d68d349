package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A volume (logical drive).
 *
 **************************************************************************/

public class Volume
   implements XDRType,
              SYMbolAPIConstants
{
   private VolumeRef volumeRef = new VolumeRef();
   private String label = "";
   private VolumeGroupRef volumeGroupRef = new VolumeGroupRef();
   private long capacity;
   private VolumeStatus status = new VolumeStatus();
   private boolean offline;
   private int segmentSize;
   private ControllerRef currentManager = new ControllerRef();
   private ControllerRef preferredManager = new ControllerRef();
   private int volumeType;
   private VolumePerms perms = new VolumePerms();
   private byte[] worldWideName = new byte[0];
   private int blkSize;
   private long sectorOffset;
   private VolumeAction action = new VolumeAction();

   /** Default constructor. */

   public Volume()
   {
   }

   /** @return The volume reference. */

   public VolumeRef getVolumeRef()
   {
      return volumeRef;
   }

   /** @param volumeRef The volume reference. */

   public void setVolumeRef(VolumeRef volumeRef)
   {
      this.volumeRef = volumeRef;
   }

   /** @return The volume name. */

   public String getLabel()
   {
      return label;
   }

   /** @param label The volume name. */

   public void setLabel(String label)
   {
      this.label = label;
   }

   /** @return The group holding the volume. */

   public VolumeGroupRef getVolumeGroupRef()
   {
      return volumeGroupRef;
   }

   /** @param volumeGroupRef The group holding the volume. */

   public void setVolumeGroupRef(VolumeGroupRef volumeGroupRef)
   {
      this.volumeGroupRef = volumeGroupRef;
   }

   /** @return The capacity in bytes. */

   public long getCapacity()
   {
      return capacity;
   }

   /** @param capacity The capacity in bytes. */

   public void setCapacity(long capacity)
   {
      this.capacity = capacity;
   }

   /** @return The status. */

   public VolumeStatus getStatus()
   {
      return status;
   }

   /** @param status The status. */

   public void setStatus(VolumeStatus status)
   {
      this.status = status;
   }

   /** @return True when the volume is offline. */

   public boolean getOffline()
   {
      return offline;
   }

   /** @param offline True when the volume is offline. */

   public void setOffline(boolean offline)
   {
      this.offline = offline;
   }

   /** @return The segment size in bytes. */

   public int getSegmentSize()
   {
      return segmentSize;
   }

   /** @param segmentSize The segment size in bytes. */

   public void setSegmentSize(int segmentSize)
   {
      this.segmentSize = segmentSize;
   }

   /** @return The owning controller. */

   public ControllerRef getCurrentManager()
   {
      return currentManager;
   }

   /** @param currentManager The owning controller. */

   public void setCurrentManager(ControllerRef currentManager)
   {
      this.currentManager = currentManager;
   }

   /** @return The preferred owner. */

   public ControllerRef getPreferredManager()
   {
      return preferredManager;
   }

   /** @param preferredManager The preferred owner. */

   public void setPreferredManager(ControllerRef preferredManager)
   {
      this.preferredManager = preferredManager;
   }

   /** @return 0 standard, 3 snapshot repository, 4/5 mirror, 6 mirror repository. */

   public int getVolumeType()
   {
      return volumeType;
   }

   /** @param volumeType 0 standard, 3 snapshot repository, 4/5 mirror, 6 mirror repository. */

   public void setVolumeType(int volumeType)
   {
      this.volumeType = volumeType;
   }

   /** @return What may be done with the volume. */

   public VolumePerms getPerms()
   {
      return perms;
   }

   /** @param perms What may be done with the volume. */

   public void setPerms(VolumePerms perms)
   {
      this.perms = perms;
   }

   /** @return The volume WWN. */

   public byte[] getWorldWideName()
   {
      return worldWideName;
   }

   /** @param worldWideName The volume WWN. */

   public void setWorldWideName(byte[] worldWideName)
   {
      this.worldWideName = worldWideName;
   }

   /** @return The block size in bytes. */

   public int getBlkSize()
   {
      return blkSize;
   }

   /** @param blkSize The block size in bytes. */

   public void setBlkSize(int blkSize)
   {
      this.blkSize = blkSize;
   }

   /** @return The first block of the volume on its group's drives. */

   public long getSectorOffset()
   {
      return sectorOffset;
   }

   /** @param sectorOffset The first block of the volume on its group's drives. */

   public void setSectorOffset(long sectorOffset)
   {
      this.sectorOffset = sectorOffset;
   }

   /** @return The long-running operation in progress on the volume. */

   public VolumeAction getAction()
   {
      return action;
   }

   /** @param action The long-running operation in progress on the volume. */

   public void setAction(VolumeAction action)
   {
      this.action = action;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      volumeRef = new VolumeRef();
      volumeRef.xdrDecode(xdrInputStream);
      label = xdrInputStream.getString();
      volumeGroupRef = new VolumeGroupRef();
      volumeGroupRef.xdrDecode(xdrInputStream);
      capacity = xdrInputStream.getHyper();
      status = new VolumeStatus();
      status.xdrDecode(xdrInputStream);
      offline = xdrInputStream.getBoolean();
      segmentSize = xdrInputStream.getInt();
      currentManager = new ControllerRef();
      currentManager.xdrDecode(xdrInputStream);
      preferredManager = new ControllerRef();
      preferredManager.xdrDecode(xdrInputStream);
      volumeType = xdrInputStream.getInt();
      perms = new VolumePerms();
      perms.xdrDecode(xdrInputStream);
      worldWideName = xdrInputStream.getOpaque();
      blkSize = xdrInputStream.getInt();
      sectorOffset = xdrInputStream.getHyper();
      action = new VolumeAction();
      action.xdrDecode(xdrInputStream);
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      volumeRef.xdrEncode(xdrOutputStream);
      xdrOutputStream.putString(label);
      volumeGroupRef.xdrEncode(xdrOutputStream);
      xdrOutputStream.putHyper(capacity);
      status.xdrEncode(xdrOutputStream);
      xdrOutputStream.putBoolean(offline);
      xdrOutputStream.putInt(segmentSize);
      currentManager.xdrEncode(xdrOutputStream);
      preferredManager.xdrEncode(xdrOutputStream);
      xdrOutputStream.putInt(volumeType);
      perms.xdrEncode(xdrOutputStream);
      xdrOutputStream.putOpaque(worldWideName);
      xdrOutputStream.putInt(blkSize);
      xdrOutputStream.putHyper(sectorOffset);
      action.xdrEncode(xdrOutputStream);
   }
}
