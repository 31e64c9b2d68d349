package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A tray (enclosure) of drives and controllers.
 *
 **************************************************************************/

public class Tray
   implements XDRType,
              SYMbolAPIConstants
{
   private int trayId;
   private int numDriveSlots;
   private int numControllerSlots;

   /** Default constructor. */

   public Tray()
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

   /** @return The number of drive slots. */

   public int getNumDriveSlots()
   {
      return numDriveSlots;
   }

   /** @param numDriveSlots The number of drive slots. */

   public void setNumDriveSlots(int numDriveSlots)
   {
      this.numDriveSlots = numDriveSlots;
   }

   /** @return The number of controller slots. */

   public int getNumControllerSlots()
   {
      return numControllerSlots;
   }

   /** @param numControllerSlots The number of controller slots. */

   public void setNumControllerSlots(int numControllerSlots)
   {
      this.numControllerSlots = numControllerSlots;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      trayId = xdrInputStream.getInt();
      numDriveSlots = xdrInputStream.getInt();
      numControllerSlots = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(trayId);
      xdrOutputStream.putInt(numDriveSlots);
      xdrOutputStream.putInt(numControllerSlots);
   }
}
