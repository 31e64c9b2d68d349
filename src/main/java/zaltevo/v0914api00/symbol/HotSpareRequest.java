package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Make a drive a hot spare, or an unassigned drive again.
 *
 **************************************************************************/

public class HotSpareRequest
   implements XDRType,
              SYMbolAPIConstants
{
   private Location drive = new Location();

   private boolean hotSpare;

   /** Default constructor. */

   public HotSpareRequest()
   {
   }

   /** @return The drive. */

   public Location getDrive()
   {
      return drive;
   }

   /** @param drive The drive. */

   public void setDrive(Location drive)
   {
      this.drive = drive;
   }

   /** @return True to make it a hot spare. */

   public boolean getHotSpare()
   {
      return hotSpare;
   }

   /** @param hotSpare True to make it a hot spare. */

   public void setHotSpare(boolean hotSpare)
   {
      this.hotSpare = hotSpare;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      drive.xdrDecode(xdrInputStream);
      hotSpare = xdrInputStream.getBoolean();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      drive.xdrEncode(xdrOutputStream);
      xdrOutputStream.putBoolean(hotSpare);
   }
}
