package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** RAID level of a volume group: 0, 1, 3 or 5.
 *
 **************************************************************************/

public class RAIDLevel
   implements XDRType,
              SYMbolAPIConstants
{
   private int value;

   /** Default constructor. */

   public RAIDLevel()
   {
   }

   /**
    * Constructor with a value.
    *
    * @param value The RAID level.
    */

   public RAIDLevel(int value)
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
