package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Performance figures of one device (the array, a controller or a volume)
 *  since monitoring started.
 *
 **************************************************************************/

public class PerformanceEntry
   implements XDRType,
              SYMbolAPIConstants
{
   private String device = "";
   private long totalIOs;
   private int readPercentage;
   private int cacheHitPercentage;
   private int currentKBps;
   private int maximumKBps;

   /** Default constructor. */

   public PerformanceEntry()
   {
   }

   /** @return The device name. */

   public String getDevice()
   {
      return device;
   }

   /** @param device The device name. */

   public void setDevice(String device)
   {
      this.device = device;
   }

   /** @return Reads and writes. */

   public long getTotalIOs()
   {
      return totalIOs;
   }

   /** @param totalIOs Reads and writes. */

   public void setTotalIOs(long totalIOs)
   {
      this.totalIOs = totalIOs;
   }

   /** @return Share of reads in percent. */

   public int getReadPercentage()
   {
      return readPercentage;
   }

   /** @param readPercentage Share of reads in percent. */

   public void setReadPercentage(int readPercentage)
   {
      this.readPercentage = readPercentage;
   }

   /** @return Share of reads served from cache in percent. */

   public int getCacheHitPercentage()
   {
      return cacheHitPercentage;
   }

   /** @param cacheHitPercentage Share of reads served from cache in percent. */

   public void setCacheHitPercentage(int cacheHitPercentage)
   {
      this.cacheHitPercentage = cacheHitPercentage;
   }

   /** @return KB per second in the last interval. */

   public int getCurrentKBps()
   {
      return currentKBps;
   }

   /** @param currentKBps KB per second in the last interval. */

   public void setCurrentKBps(int currentKBps)
   {
      this.currentKBps = currentKBps;
   }

   /** @return Largest KB per second seen. */

   public int getMaximumKBps()
   {
      return maximumKBps;
   }

   /** @param maximumKBps Largest KB per second seen. */

   public void setMaximumKBps(int maximumKBps)
   {
      this.maximumKBps = maximumKBps;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      device = xdrInputStream.getString();
      totalIOs = xdrInputStream.getHyper();
      readPercentage = xdrInputStream.getInt();
      cacheHitPercentage = xdrInputStream.getInt();
      currentKBps = xdrInputStream.getInt();
      maximumKBps = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putString(device);
      xdrOutputStream.putHyper(totalIOs);
      xdrOutputStream.putInt(readPercentage);
      xdrOutputStream.putInt(cacheHitPercentage);
      xdrOutputStream.putInt(currentKBps);
      xdrOutputStream.putInt(maximumKBps);
   }
}
