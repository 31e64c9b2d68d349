package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** An operation on drives (locate, fail, revive, reconstruct, initialize,
 *  firmware download), or the drives whose data is wanted.
 *
 **************************************************************************/

public class DriveRequest
   implements XDRType,
              SYMbolAPIConstants
{
   /** Flash the drives' indicator lights. */

   public static final int OP_LOCATE            = 1;

   /** Flash the lights of drive tray value. */

   public static final int OP_LOCATE_TRAY       = 2;

   /** Flash the lights of the drives on drive channel value. */

   public static final int OP_LOCATE_CHANNEL    = 3;

   /** Stop the lights a locate started. */

   public static final int OP_STOP_LOCATE       = 4;

   /** Fail the drive. */

   public static final int OP_FAIL              = 5;

   /** Revive the drive (optimal again, its data as it is). */

   public static final int OP_REVIVE            = 6;

   /** Reconstruct the drive's data from the rest of its volume group. */

   public static final int OP_RECONSTRUCT       = 7;

   /** Initialize an offline drive: it becomes an unassigned drive. */

   public static final int OP_INITIALIZE        = 8;

   /** Download the firmware in data to the drives. */

   public static final int OP_DOWNLOAD_FIRMWARE = 9;

   private DriveRef[] drives = new DriveRef[0];

   private int operation;

   private int value;

   private byte[] data = new byte[0];

   /** Default constructor. */

   public DriveRequest()
   {
   }

   /**
    * @param drives    The drives.
    * @param operation One of the OP_ constants.
    * @param value     Its value (tray or channel).
    */

   public DriveRequest(DriveRef[] drives, int operation, int value)
   {
      this.drives = drives;
      this.operation = operation;
      this.value = value;
   }

   /** @return The drives. */

   public DriveRef[] getDrives()
   {
      return drives;
   }

   /** @return One of the OP_ constants. */

   public int getOperation()
   {
      return operation;
   }

   /** @return The tray or channel. */

   public int getValue()
   {
      return value;
   }

   /** @return The firmware file contents. */

   public byte[] getData()
   {
      return data;
   }

   /** @param data The firmware file contents. */

   public void setData(byte[] data)
   {
      this.data = data;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      drives = xdrInputStream.getArray(DriveRef.class, DriveRef::new);
      operation = xdrInputStream.getInt();
      value = xdrInputStream.getInt();
      data = xdrInputStream.getOpaque();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putArray(drives);
      xdrOutputStream.putInt(operation);
      xdrOutputStream.putInt(value);
      xdrOutputStream.putOpaque(data);
   }
}
