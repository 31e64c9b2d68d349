package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Argument of downloadFirmware: a controller firmware file and its version.
 *
 **************************************************************************/

public class FirmwareImage
   implements XDRType,
              SYMbolAPIConstants
{
   private byte[] version = new byte[0];

   private byte[] data = new byte[0];

   /** Default constructor. */

   public FirmwareImage()
   {
   }

   /** @return The firmware version, one byte per part. */

   public byte[] getVersion()
   {
      return version;
   }

   /** @param version The firmware version, one byte per part. */

   public void setVersion(byte[] version)
   {
      this.version = version;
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
      version = xdrInputStream.getOpaque();
      data = xdrInputStream.getOpaque();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putOpaque(version);
      xdrOutputStream.putOpaque(data);
   }
}
