package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Long-running operation in progress on a volume (0: none).
 *
 **************************************************************************/

public class VolumeAction
   implements XDRType,
              SYMbolAPIConstants
{
   private int value;

   /** Default constructor. */

   public VolumeAction()
   {
   }

   /** @param value The coded value. */

   public VolumeAction(int value)
   {
      this.value = value;
   }

   /** @return The coded value. */

   public int getValue()
   {
      return value;
   }

   /** Equal to another VolumeAction with the same value. */

   public boolean equals(Object obj)
   {
      return obj instanceof VolumeAction && (((VolumeAction)obj).value == value);
   }

   /** The value. */

   public int hashCode()
   {
      return value;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      value = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(value);
   }
}
