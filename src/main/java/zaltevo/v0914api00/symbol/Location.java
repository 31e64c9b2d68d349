package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Physical place of a component: tray id and slot (for controllers 1 = A, 2 = B).
 *
 **************************************************************************/

public class Location
   implements XDRType,
              SYMbolAPIConstants
{
   private int trayId;
   private int slot;

   /** Default constructor. */

   public Location()
   {
   }

   /** @return The tray id. */

   public int getTrayId()
   {
      return trayId;
   }

   /** @param trayId The tray id. */

   public void setTrayId(int trayId)
   {
      this.trayId = trayId;
   }

   /** @return The slot, counted from 1. */

   public int getSlot()
   {
      return slot;
   }

   /** @param slot The slot, counted from 1. */

   public void setSlot(int slot)
   {
      this.slot = slot;
   }

   /** @return The tray, as a reference. */

   public TrayRef getTrayRef()
   {
      return new TrayRef(trayId);
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      trayId = xdrInputStream.getInt();
      slot = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(trayId);
      xdrOutputStream.putInt(slot);
   }
}
