package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A controller reachable through the address that answered discovery.
 *
 **************************************************************************/

public class AccessibleController
   implements XDRType,
              SYMbolAPIConstants
{
   /** Tray id of the virtual controllers of a storage array complex. */

   public static final int VIRTUAL_CONTROLLER_TRAY_ID = -200;

   private SAIdentifier saId = new SAIdentifier();

   private ControllerRef thisController = new ControllerRef();

   private ControllerRef[] allControllers = new ControllerRef[0];

   private int trayId;

   private int slot;

   /** Default constructor. */

   public AccessibleController()
   {
   }

   /** @return The array the controller belongs to. */

   public SAIdentifier getSaId()
   {
      return saId;
   }

   /** @param saId The array the controller belongs to. */

   public void setSaId(SAIdentifier saId)
   {
      this.saId = saId;
   }

   /** @return This controller. */

   public ControllerRef getThisController()
   {
      return thisController;
   }

   /** @param thisController This controller. */

   public void setThisController(ControllerRef thisController)
   {
      this.thisController = thisController;
   }

   /** @return Every controller of the array. */

   public ControllerRef[] getAllControllers()
   {
      return allControllers;
   }

   /** @param allControllers Every controller of the array. */

   public void setAllControllers(ControllerRef[] allControllers)
   {
      this.allControllers = allControllers;
   }

   /** @return The tray of the controller (VIRTUAL_CONTROLLER_TRAY_ID for a virtual one). */

   public int getTrayId()
   {
      return trayId;
   }

   /** @param trayId The tray of the controller. */

   public void setTrayId(int trayId)
   {
      this.trayId = trayId;
   }

   /** @return The slot of the controller in its tray. */

   public int getSlot()
   {
      return slot;
   }

   /** @param slot The slot of the controller in its tray. */

   public void setSlot(int slot)
   {
      this.slot = slot;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      saId = new SAIdentifier();
      saId.xdrDecode(xdrInputStream);
      thisController = new ControllerRef();
      thisController.xdrDecode(xdrInputStream);
      allControllers = xdrInputStream.getArray(ControllerRef.class, ControllerRef::new);
      trayId = xdrInputStream.getInt();
      slot = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      saId.xdrEncode(xdrOutputStream);
      thisController.xdrEncode(xdrOutputStream);
      xdrOutputStream.putArray(allControllers);
      xdrOutputStream.putInt(trayId);
      xdrOutputStream.putInt(slot);
   }
}
