package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A group of hosts that share volume mappings.
 *
 **************************************************************************/

public class HostGroup
   implements XDRType,
              SYMbolAPIConstants
{
   private HostGroupRef hostGroupRef = new HostGroupRef();
   private String label = "";

   /** Default constructor. */

   public HostGroup()
   {
   }

   /** @return The group reference. */

   public HostGroupRef getHostGroupRef()
   {
      return hostGroupRef;
   }

   /** @param hostGroupRef The group reference. */

   public void setHostGroupRef(HostGroupRef hostGroupRef)
   {
      this.hostGroupRef = hostGroupRef;
   }

   /** @return The group name. */

   public String getLabel()
   {
      return label;
   }

   /** @param label The group name. */

   public void setLabel(String label)
   {
      this.label = label;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      hostGroupRef = new HostGroupRef();
      hostGroupRef.xdrDecode(xdrInputStream);
      label = xdrInputStream.getString();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      hostGroupRef.xdrEncode(xdrOutputStream);
      xdrOutputStream.putString(label);
   }
}
