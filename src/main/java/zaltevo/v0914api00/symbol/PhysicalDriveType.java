package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Interface type of a drive: 2 fibre, 3 SATA, 4 PATA.
 *
 **************************************************************************/

public class PhysicalDriveType
   implements XDRType,
              SYMbolAPIConstants
{
   private int value;

   /** Default constructor. */

   public PhysicalDriveType()
   {
   }

   /**
    * Constructor with a value.
    *
    * @param value The drive type.
    */

   public PhysicalDriveType(int value)
   {
      this.value = value;
   }

   /** @return The value. */

   public int getValue()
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
