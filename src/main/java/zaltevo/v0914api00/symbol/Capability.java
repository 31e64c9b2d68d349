package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Code of a premium feature or capability (12 snapshot, 13 remote mirroring, 14 volume copy, 6 create volume on free capacity).
 *
 **************************************************************************/

public class Capability
   implements XDRType,
              SYMbolAPIConstants
{
   private int value;

   /** Default constructor. */

   public Capability()
   {
   }

   /** @param value The coded value. */

   public Capability(int value)
   {
      this.value = value;
   }

   /** @return The coded value. */

   public int getValue()
   {
      return value;
   }

   /** Equal to another Capability with the same value. */

   public boolean equals(Object obj)
   {
      return obj instanceof Capability && (((Capability)obj).value == value);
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
