package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A controller of a given storage array: the argument of bindToController.
 *
 **************************************************************************/

public class ControllerDescriptor
   implements XDRType,
              SYMbolAPIConstants
{
   private SAIdentifier saId = new SAIdentifier();

   private ControllerRef controllerRef = new ControllerRef();

   /** Default constructor. */

   public ControllerDescriptor()
   {
   }

   /**
    * Get the array.
    *
    * @return The array identifier.
    */

   public SAIdentifier getSaId()
   {
      return saId;
   }

   /**
    * Set the array.
    *
    * @param saId The array identifier.
    */

   public void setSaId(SAIdentifier saId)
   {
      this.saId = saId;
   }

   /**
    * Get the controller.
    *
    * @return The controller reference.
    */

   public ControllerRef getControllerRef()
   {
      return controllerRef;
   }

   /**
    * Set the controller.
    *
    * @param controllerRef The controller reference.
    */

   public void setControllerRef(ControllerRef controllerRef)
   {
      this.controllerRef = controllerRef;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      saId = new SAIdentifier();
      saId.xdrDecode(xdrInputStream);
      controllerRef = new ControllerRef();
      controllerRef.xdrDecode(xdrInputStream);
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      saId.xdrEncode(xdrOutputStream);
      controllerRef.xdrEncode(xdrOutputStream);
   }
}
