package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Interface data of a drive.
 *
 **************************************************************************/

public class DriveInterfaceType
   implements XDRType,
              SYMbolAPIConstants
{
   private PhysicalDriveType driveType = new PhysicalDriveType();

   /** Default constructor. */

   public DriveInterfaceType()
   {
   }

   /** @return The drive kind. */

   public PhysicalDriveType getDriveType()
   {
      return driveType;
   }

   /** @param driveType The drive kind. */

   public void setDriveType(PhysicalDriveType driveType)
   {
      this.driveType = driveType;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      driveType = new PhysicalDriveType();
      driveType.xdrDecode(xdrInputStream);
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      driveType.xdrEncode(xdrOutputStream);
   }
}
