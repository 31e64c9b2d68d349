package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A volume to create: on a new volume group of the given drives and
 *  RAID level, or on an existing volume group.
 *
 **************************************************************************/

public class VolumeCreationRequest
   implements XDRType,
              SYMbolAPIConstants
{
   private int volumeGroup;

   private Location[] drives = new Location[0];

   private int raidLevel;

   private String label = "";

   private long capacity;

   private int owner;

   private int segmentSize;

   /** Default constructor. */

   public VolumeCreationRequest()
   {
   }

   /** @return The volume group number, or 0 for a new group of the drives. */

   public int getVolumeGroup()
   {
      return volumeGroup;
   }

   /** @param volumeGroup The volume group number, or 0 for a new group of the drives. */

   public void setVolumeGroup(int volumeGroup)
   {
      this.volumeGroup = volumeGroup;
   }

   /** @return The drives of a new group. */

   public Location[] getDrives()
   {
      return drives;
   }

   /** @param drives The drives of a new group. */

   public void setDrives(Location[] drives)
   {
      this.drives = drives;
   }

   /** @return The RAID level of a new group. */

   public int getRaidLevel()
   {
      return raidLevel;
   }

   /** @param raidLevel The RAID level of a new group. */

   public void setRaidLevel(int raidLevel)
   {
      this.raidLevel = raidLevel;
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

   /** @return The capacity in bytes, 0 for all free capacity. */

   public long getCapacity()
   {
      return capacity;
   }

   /** @param capacity The capacity in bytes, 0 for all free capacity. */

   public void setCapacity(long capacity)
   {
      this.capacity = capacity;
   }

   /** @return The owning controller slot (1 or 2). */

   public int getOwner()
   {
      return owner;
   }

   /** @param owner The owning controller slot (1 or 2). */

   public void setOwner(int owner)
   {
      this.owner = owner;
   }

   /** @return The segment size in bytes (0: the array's default). */

   public int getSegmentSize()
   {
      return segmentSize;
   }

   /** @param segmentSize The segment size in bytes (0: the array's default). */

   public void setSegmentSize(int segmentSize)
   {
      this.segmentSize = segmentSize;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      volumeGroup = xdrInputStream.getInt();
      drives = xdrInputStream.getArray(Location.class, Location::new);
      raidLevel = xdrInputStream.getInt();
      label = xdrInputStream.getString();
      capacity = xdrInputStream.getHyper();
      owner = xdrInputStream.getInt();
      segmentSize = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(volumeGroup);
      xdrOutputStream.putArray(drives);
      xdrOutputStream.putInt(raidLevel);
      xdrOutputStream.putString(label);
      xdrOutputStream.putHyper(capacity);
      xdrOutputStream.putInt(owner);
      xdrOutputStream.putInt(segmentSize);
   }
}
