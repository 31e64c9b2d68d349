package zaltevo.v0914api00.symbol;

import java.util.Arrays;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Identifies a storage array by its world wide name. Two identifiers are
 *  equal when their WWN bytes are equal.
 *
 **************************************************************************/

public class SAIdentifier
   implements XDRType,
              SYMbolAPIConstants
{
   // The world wide name.

   private byte[] worldWideName = new byte[0];

   /** Default constructor. */

   public SAIdentifier()
   {
   }

   /**
    * Get the world wide name.
    *
    * @return The WWN bytes.
    */

   public byte[] getWorldWideName()
   {
      return worldWideName;
   }

   /**
    * Set the world wide name.
    *
    * @param worldWideName The WWN bytes.
    */

   public void setWorldWideName(byte[] worldWideName)
   {
      this.worldWideName = worldWideName;
   }

   /** Equal to another SAIdentifier with the same WWN bytes. */

   public boolean equals(Object obj)
   {
      return obj instanceof SAIdentifier
         && Arrays.equals(worldWideName, ((SAIdentifier)obj).worldWideName);
   }

   /** Hash of the WWN bytes. */

   public int hashCode()
   {
      return Arrays.hashCode(worldWideName);
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      worldWideName = xdrInputStream.getOpaque();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putOpaque(worldWideName);
   }
}
