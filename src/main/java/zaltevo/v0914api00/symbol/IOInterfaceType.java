package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Kind of a host or drive interface: 1 SCSI, 2 Fibre Channel, 3 SATA.
 *
 **************************************************************************/

public class IOInterfaceType
   implements XDRType,
              SYMbolAPIConstants
{
   private int value;

   /** Default constructor. */

   public IOInterfaceType()
   {
   }

   /** @param value The coded value. */

   public IOInterfaceType(int value)
   {
      this.value = value;
   }

   /** @return The coded value. */

   public int getValue()
   {
      return value;
   }

   /** Equal to another IOInterfaceType with the same value. */

   public boolean equals(Object obj)
   {
      return obj instanceof IOInterfaceType && (((IOInterfaceType)obj).value == value);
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
