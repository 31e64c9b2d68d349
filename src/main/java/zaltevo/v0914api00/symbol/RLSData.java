package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Read link status of one device: where it is on the drive channels,
 *  when its counts were reset (baseline) and the counts since.
 *
 **************************************************************************/

public class RLSData
   implements XDRType,
              SYMbolAPIConstants
{
   private ComponentRef device = new ComponentRef();

   private int channel;

   private int loopMapIndex;

   private long baselineTime;

   private RLSCount rlsCount = new RLSCount();

   /** Default constructor. */

   public RLSData()
   {
   }

   /**
    * Copy constructor.
    *
    * @param other The data to copy.
    */

   public RLSData(RLSData other)
   {
      device = other.device;
      channel = other.channel;
      loopMapIndex = other.loopMapIndex;
      baselineTime = other.baselineTime;
      rlsCount = other.rlsCount;
   }

   /** @return The device. */

   public ComponentRef getDevice()
   {
      return device;
   }

   /** @param device The device. */

   public void setDevice(ComponentRef device)
   {
      this.device = device;
   }

   /** @return The drive channel. */

   public int getChannel()
   {
      return channel;
   }

   /** @param channel The drive channel. */

   public void setChannel(int channel)
   {
      this.channel = channel;
   }

   /** @return Position on the channel's loop. */

   public int getLoopMapIndex()
   {
      return loopMapIndex;
   }

   /** @param loopMapIndex Position on the channel's loop. */

   public void setLoopMapIndex(int loopMapIndex)
   {
      this.loopMapIndex = loopMapIndex;
   }

   /** @return Baseline time, seconds since 1970. */

   public long getBaselineTime()
   {
      return baselineTime;
   }

   /** @param baselineTime Baseline time, seconds since 1970. */

   public void setBaselineTime(long baselineTime)
   {
      this.baselineTime = baselineTime;
   }

   /** @return The counts. */

   public RLSCount getRlsCount()
   {
      return rlsCount;
   }

   /** @param rlsCount The counts. */

   public void setRlsCount(RLSCount rlsCount)
   {
      this.rlsCount = rlsCount;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      device.xdrDecode(xdrInputStream);
      channel = xdrInputStream.getInt();
      loopMapIndex = xdrInputStream.getInt();
      baselineTime = xdrInputStream.getHyper();
      rlsCount.xdrDecode(xdrInputStream);
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      device.xdrEncode(xdrOutputStream);
      xdrOutputStream.putInt(channel);
      xdrOutputStream.putInt(loopMapIndex);
      xdrOutputStream.putHyper(baselineTime);
      rlsCount.xdrEncode(xdrOutputStream);
   }
}
