package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

import java.util.Arrays;

//*************************************************************************
/** Opaque token naming one controller of a storage array.
 *
 **************************************************************************/

public class ControllerRef
   implements XDRType,
              SYMbolAPIConstants
{
   // The token.

   private byte[] refToken = new byte[0];

   /** Default constructor. */

   public ControllerRef()
   {
   }

   /**
    * Get the token.
    *
    * @return The token bytes.
    */

   public byte[] getRefToken()
   {
      return refToken;
   }

   /**
    * Set the token.
    *
    * @param refToken The token bytes.
    */

   public void setRefToken(byte[] refToken)
   {
      this.refToken = refToken;
   }

   /** Equal to another reference with the same token bytes. */

   public boolean equals(Object obj)
   {
      return obj instanceof ControllerRef && Arrays.equals(refToken, ((ControllerRef)obj).refToken);
   }

   /** Hash of the token bytes. */

   public int hashCode()
   {
      return Arrays.hashCode(refToken);
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      refToken = xdrInputStream.getOpaque();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putOpaque(refToken);
   }
}
