package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A host bus adapter port.
 *
 **************************************************************************/

public class HostPort
   implements XDRType,
              SYMbolAPIConstants
{
   private HostPortRef hostPortRef = new HostPortRef();
   private String label = "";
   private HostRef hostRef = new HostRef();
   private byte[] portName = new byte[0];

   /** Default constructor. */

   public HostPort()
   {
   }

   /** @return The port reference. */

   public HostPortRef getHostPortRef()
   {
      return hostPortRef;
   }

   /** @param hostPortRef The port reference. */

   public void setHostPortRef(HostPortRef hostPortRef)
   {
      this.hostPortRef = hostPortRef;
   }

   /** @return The port name. */

   public String getLabel()
   {
      return label;
   }

   /** @param label The port name. */

   public void setLabel(String label)
   {
      this.label = label;
   }

   /** @return The host of the port. */

   public HostRef getHostRef()
   {
      return hostRef;
   }

   /** @param hostRef The host of the port. */

   public void setHostRef(HostRef hostRef)
   {
      this.hostRef = hostRef;
   }

   /** @return The port world wide name. */

   public byte[] getPortName()
   {
      return portName;
   }

   /** @param portName The port world wide name. */

   public void setPortName(byte[] portName)
   {
      this.portName = portName;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      hostPortRef = new HostPortRef();
      hostPortRef.xdrDecode(xdrInputStream);
      label = xdrInputStream.getString();
      hostRef = new HostRef();
      hostRef.xdrDecode(xdrInputStream);
      portName = xdrInputStream.getOpaque();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      hostPortRef.xdrEncode(xdrOutputStream);
      xdrOutputStream.putString(label);
      hostRef.xdrEncode(xdrOutputStream);
      xdrOutputStream.putOpaque(portName);
   }
}
