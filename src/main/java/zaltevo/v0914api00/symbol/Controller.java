package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A controller of the storage array.
 *
 **************************************************************************/

public class Controller
   implements XDRType,
              SYMbolAPIConstants
{
   private ControllerRef controllerRef = new ControllerRef();
   private ControllerStatus status = new ControllerStatus();
   private boolean active;
   private boolean quiesced;
   private Location physicalLocation = new Location();
   private HostInterface[] hostInterfaces = new HostInterface[0];
   private DriveInterface[] driveInterfaces = new DriveInterface[0];
   private String serialNumber = "";

   /** Default constructor. */

   public Controller()
   {
   }

   /** @return The controller reference. */

   public ControllerRef getControllerRef()
   {
      return controllerRef;
   }

   /** @param controllerRef The controller reference. */

   public void setControllerRef(ControllerRef controllerRef)
   {
      this.controllerRef = controllerRef;
   }

   /** @return The status. */

   public ControllerStatus getStatus()
   {
      return status;
   }

   /** @param status The status. */

   public void setStatus(ControllerStatus status)
   {
      this.status = status;
   }

   /** @return True when the controller is active (not passive). */

   public boolean getActive()
   {
      return active;
   }

   /** @param active True when the controller is active (not passive). */

   public void setActive(boolean active)
   {
      this.active = active;
   }

   /** @return True when data transfer is disabled. */

   public boolean getQuiesced()
   {
      return quiesced;
   }

   /** @param quiesced True when data transfer is disabled. */

   public void setQuiesced(boolean quiesced)
   {
      this.quiesced = quiesced;
   }

   /** @return Tray and slot. */

   public Location getPhysicalLocation()
   {
      return physicalLocation;
   }

   /** @param physicalLocation Tray and slot. */

   public void setPhysicalLocation(Location physicalLocation)
   {
      this.physicalLocation = physicalLocation;
   }

   /** @return The host-side interfaces. */

   public HostInterface[] getHostInterfaces()
   {
      return hostInterfaces;
   }

   /** @param hostInterfaces The host-side interfaces. */

   public void setHostInterfaces(HostInterface[] hostInterfaces)
   {
      this.hostInterfaces = hostInterfaces;
   }

   /** @return The drive-side channels. */

   public DriveInterface[] getDriveInterfaces()
   {
      return driveInterfaces;
   }

   /** @param driveInterfaces The drive-side channels. */

   public void setDriveInterfaces(DriveInterface[] driveInterfaces)
   {
      this.driveInterfaces = driveInterfaces;
   }

   /** @return The serial number. */

   public String getSerialNumber()
   {
      return serialNumber;
   }

   /** @param serialNumber The serial number. */

   public void setSerialNumber(String serialNumber)
   {
      this.serialNumber = serialNumber;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      controllerRef = new ControllerRef();
      controllerRef.xdrDecode(xdrInputStream);
      status = new ControllerStatus();
      status.xdrDecode(xdrInputStream);
      active = xdrInputStream.getBoolean();
      quiesced = xdrInputStream.getBoolean();
      physicalLocation = new Location();
      physicalLocation.xdrDecode(xdrInputStream);
      hostInterfaces = xdrInputStream.getArray(HostInterface.class, HostInterface::new);
      driveInterfaces = xdrInputStream.getArray(DriveInterface.class, DriveInterface::new);
      serialNumber = xdrInputStream.getString();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      controllerRef.xdrEncode(xdrOutputStream);
      status.xdrEncode(xdrOutputStream);
      xdrOutputStream.putBoolean(active);
      xdrOutputStream.putBoolean(quiesced);
      physicalLocation.xdrEncode(xdrOutputStream);
      xdrOutputStream.putArray(hostInterfaces);
      xdrOutputStream.putArray(driveInterfaces);
      xdrOutputStream.putString(serialNumber);
   }
}
