package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A physical drive.
 *
 **************************************************************************/

public class Drive
   implements XDRType,
              SYMbolAPIConstants
{
   private DriveRef driveRef = new DriveRef();
   private Location physicalLocation = new Location();
   private DriveStatus status = new DriveStatus();
   private boolean available;
   private boolean hotSpare;
   private boolean removed;
   private boolean offline;
   private boolean invalidDriveData;
   private VolumeGroupRef volumeGroupRef = new VolumeGroupRef();
   private DriveInterfaceType interfaceType = new DriveInterfaceType();
   private long rawCapacity;

   /** Default constructor. */

   public Drive()
   {
   }

   /** @return The drive reference. */

   public DriveRef getDriveRef()
   {
      return driveRef;
   }

   /** @param driveRef The drive reference. */

   public void setDriveRef(DriveRef driveRef)
   {
      this.driveRef = driveRef;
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

   /** @return The status. */

   public DriveStatus getStatus()
   {
      return status;
   }

   /** @param status The status. */

   public void setStatus(DriveStatus status)
   {
      this.status = status;
   }

   /** @return True when the drive is unassigned and usable. */

   public boolean getAvailable()
   {
      return available;
   }

   /** @param available True when the drive is unassigned and usable. */

   public void setAvailable(boolean available)
   {
      this.available = available;
   }

   /** @return True when the drive is a hot spare. */

   public boolean getHotSpare()
   {
      return hotSpare;
   }

   /** @param hotSpare True when the drive is a hot spare. */

   public void setHotSpare(boolean hotSpare)
   {
      this.hotSpare = hotSpare;
   }

   /** @return True when the drive is removed. */

   public boolean getRemoved()
   {
      return removed;
   }

   /** @param removed True when the drive is removed. */

   public void setRemoved(boolean removed)
   {
      this.removed = removed;
   }

   /** @return True when the drive is offline. */

   public boolean getOffline()
   {
      return offline;
   }

   /** @param offline True when the drive is offline. */

   public void setOffline(boolean offline)
   {
      this.offline = offline;
   }

   /** @return True when the drive data could not be read. */

   public boolean getInvalidDriveData()
   {
      return invalidDriveData;
   }

   /** @param invalidDriveData True when the drive data could not be read. */

   public void setInvalidDriveData(boolean invalidDriveData)
   {
      this.invalidDriveData = invalidDriveData;
   }

   /** @return The group the drive belongs to (empty token when none). */

   public VolumeGroupRef getVolumeGroupRef()
   {
      return volumeGroupRef;
   }

   /** @param volumeGroupRef The group the drive belongs to (empty token when none). */

   public void setVolumeGroupRef(VolumeGroupRef volumeGroupRef)
   {
      this.volumeGroupRef = volumeGroupRef;
   }

   /** @return The drive interface. */

   public DriveInterfaceType getInterfaceType()
   {
      return interfaceType;
   }

   /** @param interfaceType The drive interface. */

   public void setInterfaceType(DriveInterfaceType interfaceType)
   {
      this.interfaceType = interfaceType;
   }

   /** @return The raw capacity in bytes. */

   public long getRawCapacity()
   {
      return rawCapacity;
   }

   /** @param rawCapacity The raw capacity in bytes. */

   public void setRawCapacity(long rawCapacity)
   {
      this.rawCapacity = rawCapacity;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      driveRef = new DriveRef();
      driveRef.xdrDecode(xdrInputStream);
      physicalLocation = new Location();
      physicalLocation.xdrDecode(xdrInputStream);
      status = new DriveStatus();
      status.xdrDecode(xdrInputStream);
      available = xdrInputStream.getBoolean();
      hotSpare = xdrInputStream.getBoolean();
      removed = xdrInputStream.getBoolean();
      offline = xdrInputStream.getBoolean();
      invalidDriveData = xdrInputStream.getBoolean();
      volumeGroupRef = new VolumeGroupRef();
      volumeGroupRef.xdrDecode(xdrInputStream);
      interfaceType = new DriveInterfaceType();
      interfaceType.xdrDecode(xdrInputStream);
      rawCapacity = xdrInputStream.getHyper();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      driveRef.xdrEncode(xdrOutputStream);
      physicalLocation.xdrEncode(xdrOutputStream);
      status.xdrEncode(xdrOutputStream);
      xdrOutputStream.putBoolean(available);
      xdrOutputStream.putBoolean(hotSpare);
      xdrOutputStream.putBoolean(removed);
      xdrOutputStream.putBoolean(offline);
      xdrOutputStream.putBoolean(invalidDriveData);
      volumeGroupRef.xdrEncode(xdrOutputStream);
      interfaceType.xdrEncode(xdrOutputStream);
      xdrOutputStream.putHyper(rawCapacity);
   }
}
