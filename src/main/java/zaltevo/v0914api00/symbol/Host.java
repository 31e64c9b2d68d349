package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A host that reaches the array through its ports.
 *
 **************************************************************************/

public class Host
   implements XDRType,
              SYMbolAPIConstants
{
   private HostRef hostRef = new HostRef();
   private String label = "";
   private HostGroupRef hostGroupRef = new HostGroupRef();
   private int hostTypeIndex;

   /** Default constructor. */

   public Host()
   {
   }

   /** @return The host reference. */

   public HostRef getHostRef()
   {
      return hostRef;
   }

   /** @param hostRef The host reference. */

   public void setHostRef(HostRef hostRef)
   {
      this.hostRef = hostRef;
   }

   /** @return The host name. */

   public String getLabel()
   {
      return label;
   }

   /** @param label The host name. */

   public void setLabel(String label)
   {
      this.label = label;
   }

   /** @return The group (empty token when the host is in the default group). */

   public HostGroupRef getHostGroupRef()
   {
      return hostGroupRef;
   }

   /** @param hostGroupRef The group (empty token when the host is in the default group). */

   public void setHostGroupRef(HostGroupRef hostGroupRef)
   {
      this.hostGroupRef = hostGroupRef;
   }

   /** @return The host type. */

   public int getHostTypeIndex()
   {
      return hostTypeIndex;
   }

   /** @param hostTypeIndex The host type. */

   public void setHostTypeIndex(int hostTypeIndex)
   {
      this.hostTypeIndex = hostTypeIndex;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      hostRef = new HostRef();
      hostRef.xdrDecode(xdrInputStream);
      label = xdrInputStream.getString();
      hostGroupRef = new HostGroupRef();
      hostGroupRef.xdrDecode(xdrInputStream);
      hostTypeIndex = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      hostRef.xdrEncode(xdrOutputStream);
      xdrOutputStream.putString(label);
      hostGroupRef.xdrEncode(xdrOutputStream);
      xdrOutputStream.putInt(hostTypeIndex);
   }
}
