package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

import java.util.Arrays;

//*************************************************************************
/** Opaque token naming an object of the array (controller, drive, volume, ...):
 *  the common part of the reference types. Two references are equal when one is
 *  of the other's class and their token bytes are the same.
 *
 **************************************************************************/

public abstract class AbstractRef
   implements XDRType,
              SYMbolAPIConstants
{
   // The token.

   private byte[] refToken = new byte[0];

   /** Default constructor. */

   protected AbstractRef()
   {
   }

   /** @param refToken The token bytes. */

   protected AbstractRef(byte[] refToken)
   {
      this.refToken = refToken;
   }

   /** @return The token bytes. */

   public byte[] getRefToken()
   {
      return refToken;
   }

   /** @param refToken The token bytes. */

   public void setRefToken(byte[] refToken)
   {
      this.refToken = refToken;
   }

   /** Equal to a reference of this class (or of a class of the other's) with the same token bytes. */

   public boolean equals(Object obj)
   {
      return obj instanceof AbstractRef
             && (getClass().isInstance(obj) || obj.getClass().isInstance(this))
             && Arrays.equals(refToken, ((AbstractRef)obj).refToken);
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
