package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** One host-side interface of a controller.
 *
 **************************************************************************/

public class HostInterface
   implements XDRType,
              SYMbolAPIConstants
{
   private IOInterfaceType interfaceType = new IOInterfaceType();
   private int channel;

   /** Default constructor. */

   public HostInterface()
   {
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

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      interfaceType = new IOInterfaceType();
      interfaceType.xdrDecode(xdrInputStream);
      channel = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      interfaceType.xdrEncode(xdrOutputStream);
      xdrOutputStream.putInt(channel);
   }
}
