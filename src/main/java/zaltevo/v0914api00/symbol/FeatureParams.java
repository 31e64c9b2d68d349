package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Limits of the array's configuration.
 *
 **************************************************************************/

public class FeatureParams
   implements XDRType,
              SYMbolAPIConstants
{
   private int maxHotSpares;

   private int maxVolumesPerGroup;

   /** Default constructor. */

   public FeatureParams()
   {
   }

   /** @return Most hot spares the array allows. */

   public int getMaxHotSpares()
   {
      return maxHotSpares;
   }

   /** @param maxHotSpares Most hot spares the array allows. */

   public void setMaxHotSpares(int maxHotSpares)
   {
      this.maxHotSpares = maxHotSpares;
   }

   /** @return Most volumes in one volume group. */

   public int getMaxVolumesPerGroup()
   {
      return maxVolumesPerGroup;
   }

   /** @param maxVolumesPerGroup Most volumes in one volume group. */

   public void setMaxVolumesPerGroup(int maxVolumesPerGroup)
   {
      this.maxVolumesPerGroup = maxVolumesPerGroup;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      maxHotSpares = xdrInputStream.getInt();
      maxVolumesPerGroup = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(maxHotSpares);
      xdrOutputStream.putInt(maxVolumesPerGroup);
   }
}
