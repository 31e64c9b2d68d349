package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A premium feature key file, as the array receives it.
 *
 **************************************************************************/

public class FeatureKey
   implements XDRType,
              SYMbolAPIConstants
{
   private byte[] keyData = new byte[0];

   /** Default constructor. */

   public FeatureKey()
   {
   }

   /** @return The bytes of the key file. */

   public byte[] getKeyData()
   {
      return keyData;
   }

   /** @param keyData The bytes of the key file. */

   public void setKeyData(byte[] keyData)
   {
      this.keyData = keyData;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      keyData = xdrInputStream.getOpaque();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putOpaque(keyData);
   }
}
