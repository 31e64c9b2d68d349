package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** What an automatic configuration gives: volume groups, hot spares
 *  and the drives left unassigned.
 *
 **************************************************************************/

public class AutoConfigSummary
   implements XDRType,
              SYMbolAPIConstants
{
   private int totalVolumeGroups;

   private int hotSpareCount;

   private int unassignedCount;

   /** Default constructor. */

   public AutoConfigSummary()
   {
   }

   /** @return Volume groups created. */

   public int getTotalVolumeGroups()
   {
      return totalVolumeGroups;
   }

   /** @param totalVolumeGroups Volume groups created. */

   public void setTotalVolumeGroups(int totalVolumeGroups)
   {
      this.totalVolumeGroups = totalVolumeGroups;
   }

   /** @return Hot spares assigned. */

   public int getHotSpareCount()
   {
      return hotSpareCount;
   }

   /** @param hotSpareCount Hot spares assigned. */

   public void setHotSpareCount(int hotSpareCount)
   {
      this.hotSpareCount = hotSpareCount;
   }

   /** @return Drives left unassigned. */

   public int getUnassignedCount()
   {
      return unassignedCount;
   }

   /** @param unassignedCount Drives left unassigned. */

   public void setUnassignedCount(int unassignedCount)
   {
      this.unassignedCount = unassignedCount;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      totalVolumeGroups = xdrInputStream.getInt();
      hotSpareCount = xdrInputStream.getInt();
      unassignedCount = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(totalVolumeGroups);
      xdrOutputStream.putInt(hotSpareCount);
      xdrOutputStream.putInt(unassignedCount);
   }
}
