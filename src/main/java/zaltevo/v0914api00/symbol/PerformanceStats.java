package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** The performance figures the array reports.
 *
 **************************************************************************/

public class PerformanceStats
   implements XDRType,
              SYMbolAPIConstants
{
   private long pollTime;
   private PerformanceEntry[] entries = new PerformanceEntry[0];

   /** Default constructor. */

   public PerformanceStats()
   {
   }

   /** @return When the figures were taken, seconds since 1970. */

   public long getPollTime()
   {
      return pollTime;
   }

   /** @param pollTime When the figures were taken, seconds since 1970. */

   public void setPollTime(long pollTime)
   {
      this.pollTime = pollTime;
   }

   /** @return One entry for the array, each controller and each volume. */

   public PerformanceEntry[] getEntries()
   {
      return entries;
   }

   /** @param entries One entry for the array, each controller and each volume. */

   public void setEntries(PerformanceEntry[] entries)
   {
      this.entries = entries;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      pollTime = xdrInputStream.getHyper();
      entries = xdrInputStream.getArray(PerformanceEntry.class, PerformanceEntry::new);
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putHyper(pollTime);
      xdrOutputStream.putArray(entries);
   }
}
