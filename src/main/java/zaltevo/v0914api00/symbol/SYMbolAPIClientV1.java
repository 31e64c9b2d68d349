package zaltevo.v0914api00.symbol;

import java.io.IOException;
import java.net.InetAddress;

import zaltevo.v0914api00.jrpc.RPCClient;
import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRType;
import zaltevo.v0914api00.jrpc.XDRvoid;

//*************************************************************************
/** Client of the SYMbol API served by array controllers and host agents
 *  (ONC-RPC program SYMBOL_PROGRAM, version 1, TCP port 2463).
 *  <p>
 *  A connection is first bound to one controller (bindToController);
 *  the procedures after that act on that controller and its array.
 *  <p>
 *  The procedure numbers below are the only place they are named; the
 *  stand-in array serves the same numbers. To add a procedure: add a
 *  PROC_ constant and a method that calls call(PROC_..., args, result).
 *
 **************************************************************************/

public class SYMbolAPIClientV1
   implements SYMbolAPIConstants
{
   //***********************************************************************
   //*                      Procedure numbers
   //***********************************************************************

   /** The null procedure (also used by the discovery broadcast). */

   public static final int PROC_NULL                 = 0;

   /** DiscoveryResponse discoverControllers(void). */

   public static final int PROC_DISCOVER_CONTROLLERS = 1;

   /** ReturnCode bindToController(ControllerDescriptor). */

   public static final int PROC_BIND_TO_CONTROLLER   = 2;

   /** ReturnCode pingController(void). */

   public static final int PROC_PING_CONTROLLER      = 3;

   /** SAData getSAData(void). */

   public static final int PROC_GET_SA_DATA          = 4;

   //***********************************************************************
   //*                      Private variables
   //***********************************************************************

   // The RPC connection.

   private final RPCClient client;

   //***********************************************************************
   //*                      Public methods
   //***********************************************************************

   /**
    * Connect to a controller or host agent.
    *
    * @param host   Address of the controller or host agent.
    * @param port   TCP port (SYMBOL_PORT).
    * @param verify True to call the null procedure at once, so that a peer
    *               that does not serve the program fails here.
    * @throws IOException if the connection fails.
    * @throws RPCError    if the peer refuses the program.
    */

   public SYMbolAPIClientV1(InetAddress host, int port, boolean verify) throws IOException, RPCError
   {
      client = new RPCClient(host, port, SYMBOL_PROGRAM, SYMBOL_VERSION);
      if (verify)
      {
         try
         {
            call(PROC_NULL, new XDRvoid(), new XDRvoid());
         }
         catch (IOException | RPCError e)
         {
            client.close();
            throw e;
         }
      }
   }

   //***********************************************************************
   /**
    * Get the controllers reachable through this address.
    *
    * @return The discovery response.
    */

   public DiscoveryResponse discoverControllers() throws RPCError, IOException
   {
      return call(PROC_DISCOVER_CONTROLLERS, new XDRvoid(), new DiscoveryResponse());
   }

   //***********************************************************************
   /**
    * Bind this connection to a controller.
    *
    * @param controller The array and controller.
    * @return RETCODE_OK when bound.
    */

   public ReturnCode bindToController(ControllerDescriptor controller) throws IOException, RPCError
   {
      return call(PROC_BIND_TO_CONTROLLER, controller, new ReturnCode());
   }

   //***********************************************************************
   /**
    * Check that the bound controller answers.
    *
    * @return RETCODE_OK when it does.
    */

   public ReturnCode pingController() throws IOException, RPCError
   {
      return call(PROC_PING_CONTROLLER, new XDRvoid(), new ReturnCode());
   }

   //***********************************************************************
   /**
    * Read the summary of the bound controller's array.
    *
    * @return The array data.
    */

   public SAData getSAData() throws IOException, RPCError
   {
      return call(PROC_GET_SA_DATA, new XDRvoid(), new SAData());
   }

   //***********************************************************************
   /** Close the connection. */

   public void close() throws IOException
   {
      client.close();
   }

   //***********************************************************************
   //*                      Protected methods
   //***********************************************************************

   /**
    * Call a procedure.
    *
    * @param procedure One of the PROC_ constants.
    * @param args      Arguments.
    * @param result    Object to decode the results into.
    * @return result.
    */

   protected <T extends XDRType> T call(int procedure, XDRType args, T result) throws IOException, RPCError
   {
      client.call(procedure, args, result);
      return result;
   }
}
