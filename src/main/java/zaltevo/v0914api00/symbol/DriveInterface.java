package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** One drive-side channel of a controller.
 *
 **************************************************************************/

public class DriveInterface
   implements XDRType,
              SYMbolAPIConstants
{
   private int channel;
   private IOInterfaceType interfaceType = new IOInterfaceType();

   /** Default constructor. */

   public DriveInterface()
   {
   }

   /** @return The channel number. */

   public int getChannel()
   {
      return channel;
   }

   /** @param channel The channel number. */

   public void setChannel(int channel)
   {
      this.channel = channel;
   }

   /** @return The interface kind. */

   public IOInterfaceType getInterfaceType()
   {
      return interfaceType;
   }

   /** @param interfaceType The interface kind. */

   public void setInterfaceType(IOInterfaceType interfaceType)
   {
      this.interfaceType = interfaceType;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      channel = xdrInputStream.getInt();
      interfaceType = new IOInterfaceType();
      interfaceType.xdrDecode(xdrInputStream);
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(channel);
      interfaceType.xdrEncode(xdrOutputStream);
   }
}
