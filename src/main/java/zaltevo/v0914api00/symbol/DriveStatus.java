package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Status of a drive: 1 optimal, 2 replaced, 3 failed, 4 impaired, 5 unresponsive, 6 bypassed.
 *
 **************************************************************************/

public class DriveStatus
   implements XDRType,
              SYMbolAPIConstants
{
   private int value;

   /** Default constructor. */

   public DriveStatus()
   {
   }

   /** @param value The coded value. */

   public DriveStatus(int value)
   {
      this.value = value;
   }

   /** @return The coded value. */

   public int getValue()
   {
      return value;
   }

   /** Equal to another DriveStatus with the same value. */

   public boolean equals(Object obj)
   {
      return obj instanceof DriveStatus && (((DriveStatus)obj).value == value);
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
