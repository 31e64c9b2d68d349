package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Unused capacity inside a volume group.
 *
 **************************************************************************/

public class FreeExtent
   implements XDRType,
              SYMbolAPIConstants
{
   private VolumeGroupRef volumeGroupRef = new VolumeGroupRef();
   private long rawCapacity;

   /** Default constructor. */

   public FreeExtent()
   {
   }

   /** @return The group. */

   public VolumeGroupRef getVolumeGroupRef()
   {
      return volumeGroupRef;
   }

   /** @param volumeGroupRef The group. */

   public void setVolumeGroupRef(VolumeGroupRef volumeGroupRef)
   {
      this.volumeGroupRef = volumeGroupRef;
   }

   /** @return The capacity in bytes. */

   public long getRawCapacity()
   {
      return rawCapacity;
   }

   /** @param rawCapacity The capacity in bytes. */

   public void setRawCapacity(long rawCapacity)
   {
      this.rawCapacity = rawCapacity;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      volumeGroupRef = new VolumeGroupRef();
      volumeGroupRef.xdrDecode(xdrInputStream);
      rawCapacity = xdrInputStream.getHyper();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      volumeGroupRef.xdrEncode(xdrOutputStream);
      xdrOutputStream.putHyper(rawCapacity);
   }
}
