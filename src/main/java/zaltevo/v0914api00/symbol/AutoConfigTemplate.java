package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Parameters of an automatic configuration: the volume groups to
 *  create from unassigned drives of one type, and their volumes.
 *  RAID level and drive type may be unset (null).
 *
 **************************************************************************/

public class AutoConfigTemplate
   implements XDRType,
              SYMbolAPIConstants
{
   private RAIDLevel raidLevel;

   private PhysicalDriveType phyDriveType;

   private int volumeGroupWidth;

   private int volumesPerGroup;

   private int numberHotSpares;

   private int segmentSize;

   private int readAhead;

   private int numberUnassignedDrives;

   /** Default constructor. */

   public AutoConfigTemplate()
   {
   }

   /** @return The RAID level, or null. */

   public RAIDLevel getRaidLevel()
   {
      return raidLevel;
   }

   /** @param raidLevel The RAID level, or null. */

   public void setRaidLevel(RAIDLevel raidLevel)
   {
      this.raidLevel = raidLevel;
   }

   /** @return The drive type, or null. */

   public PhysicalDriveType getPhyDriveType()
   {
      return phyDriveType;
   }

   /** @param phyDriveType The drive type, or null. */

   public void setPhyDriveType(PhysicalDriveType phyDriveType)
   {
      this.phyDriveType = phyDriveType;
   }

   /** @return Drives per volume group. */

   public int getVolumeGroupWidth()
   {
      return volumeGroupWidth;
   }

   /** @param volumeGroupWidth Drives per volume group. */

   public void setVolumeGroupWidth(int volumeGroupWidth)
   {
      this.volumeGroupWidth = volumeGroupWidth;
   }

   /** @return Equal-sized volumes per group. */

   public int getVolumesPerGroup()
   {
      return volumesPerGroup;
   }

   /** @param volumesPerGroup Equal-sized volumes per group. */

   public void setVolumesPerGroup(int volumesPerGroup)
   {
      this.volumesPerGroup = volumesPerGroup;
   }

   /** @return Hot spares to assign. */

   public int getNumberHotSpares()
   {
      return numberHotSpares;
   }

   /** @param numberHotSpares Hot spares to assign. */

   public void setNumberHotSpares(int numberHotSpares)
   {
      this.numberHotSpares = numberHotSpares;
   }

   /** @return Segment size in bytes. */

   public int getSegmentSize()
   {
      return segmentSize;
   }

   /** @param segmentSize Segment size in bytes. */

   public void setSegmentSize(int segmentSize)
   {
      this.segmentSize = segmentSize;
   }

   /** @return Read-ahead multiplier. */

   public int getReadAhead()
   {
      return readAhead;
   }

   /** @param readAhead Read-ahead multiplier. */

   public void setReadAhead(int readAhead)
   {
      this.readAhead = readAhead;
   }

   /** @return Drives left unassigned. */

   public int getNumberUnassignedDrives()
   {
      return numberUnassignedDrives;
   }

   /** @param numberUnassignedDrives Drives left unassigned. */

   public void setNumberUnassignedDrives(int numberUnassignedDrives)
   {
      this.numberUnassignedDrives = numberUnassignedDrives;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      raidLevel = xdrInputStream.getBoolean() ? decode(new RAIDLevel(), xdrInputStream) : null;
      phyDriveType = xdrInputStream.getBoolean() ? decode(new PhysicalDriveType(), xdrInputStream) : null;
      volumeGroupWidth = xdrInputStream.getInt();
      volumesPerGroup = xdrInputStream.getInt();
      numberHotSpares = xdrInputStream.getInt();
      segmentSize = xdrInputStream.getInt();
      readAhead = xdrInputStream.getInt();
      numberUnassignedDrives = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putBoolean(raidLevel != null);
      if (raidLevel != null)
         raidLevel.xdrEncode(xdrOutputStream);
      xdrOutputStream.putBoolean(phyDriveType != null);
      if (phyDriveType != null)
         phyDriveType.xdrEncode(xdrOutputStream);
      xdrOutputStream.putInt(volumeGroupWidth);
      xdrOutputStream.putInt(volumesPerGroup);
      xdrOutputStream.putInt(numberHotSpares);
      xdrOutputStream.putInt(segmentSize);
      xdrOutputStream.putInt(readAhead);
      xdrOutputStream.putInt(numberUnassignedDrives);
   }

   // Decode an optional member that is present.

   private static <T extends XDRType> T decode(T value, XDRInputStream xdrInputStream) throws RPCError
   {
      value.xdrDecode(xdrInputStream);
      return value;
   }
}
