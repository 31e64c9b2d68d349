package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A user-assigned name in the array's Unicode form (see UnicodeTranslator).
 *
 **************************************************************************/

public class UserLabel
   implements XDRType,
              SYMbolAPIConstants
{
   // The label bytes.

   private byte[] value = new byte[0];

   /** Default constructor. */

   public UserLabel()
   {
   }

   /**
    * Constructor from a string.
    *
    * @param label The name.
    */

   public UserLabel(String label)
   {
      value = UnicodeTranslator.getBytes(label);
   }

   /** @return The label bytes. */

   public byte[] getValue()
   {
      return value;
   }

   /** @param value The label bytes. */

   public void setValue(byte[] value)
   {
      this.value = value;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      value = xdrInputStream.getOpaque();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putOpaque(value);
   }
}
