package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Result of discoverControllers: the controllers reachable through the
 *  address, and whether a host agent (in-band management) answered.
 *
 **************************************************************************/

public class DiscoveryResponse
   implements XDRType,
              SYMbolAPIConstants
{
   private boolean responseFromAgent;

   private byte[] agentId = new byte[0];

   private AccessibleController[] controllers = new AccessibleController[0];

   /** Default constructor. */

   public DiscoveryResponse()
   {
   }

   /** @return True when a host agent answered, false for a controller. */

   public boolean getResponseFromAgent()
   {
      return responseFromAgent;
   }

   /** @param responseFromAgent True when a host agent answers. */

   public void setResponseFromAgent(boolean responseFromAgent)
   {
      this.responseFromAgent = responseFromAgent;
   }

   /** @return The id of the host agent (empty for a controller). */

   public byte[] getAgentId()
   {
      return agentId;
   }

   /** @param agentId The id of the host agent. */

   public void setAgentId(byte[] agentId)
   {
      this.agentId = agentId;
   }

   /** @return The reachable controllers. */

   public AccessibleController[] getControllers()
   {
      return controllers;
   }

   /** @param controllers The reachable controllers. */

   public void setControllers(AccessibleController[] controllers)
   {
      this.controllers = controllers;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      responseFromAgent = xdrInputStream.getBoolean();
      agentId = xdrInputStream.getOpaque();
      controllers = xdrInputStream.getArray(AccessibleController.class, AccessibleController::new);
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putBoolean(responseFromAgent);
      xdrOutputStream.putOpaque(agentId);
      xdrOutputStream.putArray(controllers);
   }
}
