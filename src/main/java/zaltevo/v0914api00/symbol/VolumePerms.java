package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** What may be done with a volume.
 *
 **************************************************************************/

public class VolumePerms
   implements XDRType,
              SYMbolAPIConstants
{
   private boolean snapShot;
   private boolean format;
   private boolean writable;
   private boolean mappable;

   /** Default constructor. */

   public VolumePerms()
   {
   }

   /** @return A snapshot may be created. */

   public boolean getSnapShot()
   {
      return snapShot;
   }

   /** @param snapShot A snapshot may be created. */

   public void setSnapShot(boolean snapShot)
   {
      this.snapShot = snapShot;
   }

   /** @return The volume may be initialized. */

   public boolean getFormat()
   {
      return format;
   }

   /** @param format The volume may be initialized. */

   public void setFormat(boolean format)
   {
      this.format = format;
   }

   /** @return The volume accepts writes. */

   public boolean getWritable()
   {
      return writable;
   }

   /** @param writable The volume accepts writes. */

   public void setWritable(boolean writable)
   {
      this.writable = writable;
   }

   /** @return The volume may be mapped. */

   public boolean getMappable()
   {
      return mappable;
   }

   /** @param mappable The volume may be mapped. */

   public void setMappable(boolean mappable)
   {
      this.mappable = mappable;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      snapShot = xdrInputStream.getBoolean();
      format = xdrInputStream.getBoolean();
      writable = xdrInputStream.getBoolean();
      mappable = xdrInputStream.getBoolean();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putBoolean(snapShot);
      xdrOutputStream.putBoolean(format);
      xdrOutputStream.putBoolean(writable);
      xdrOutputStream.putBoolean(mappable);
   }
}
