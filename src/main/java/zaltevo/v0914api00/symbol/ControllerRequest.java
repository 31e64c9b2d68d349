package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** An operation on one controller (place online/offline/service mode, data
 *  transfer, mode, preferred loop ID, network configuration, reset,
 *  diagnostics), and a controller's own settings as the array reports them
 *  (operation 0: value = preferred loop ID, mode, network configuration,
 *  NVSRAM version).
 *
 **************************************************************************/

public class ControllerRequest
   implements XDRType,
              SYMbolAPIConstants
{
   /** Place the controller: value = ControllerStatus 1 online, 2 offline, 5 service mode. */

   public static final int OP_PLACE          = 1;

   /** Data transfer: value 1 disables it (quiesce), 0 enables it again. */

   public static final int OP_QUIESCE        = 2;

   /** Change the controller's mode to the one in mode (duplex: active). */

   public static final int OP_SET_MODE       = 3;

   /** Preferred loop ID (value, 0-125). */

   public static final int OP_SET_LOOP_ID    = 4;

   /** IP address, subnet mask and gateway of the management port. */

   public static final int OP_SET_NETWORK    = 5;

   /** Reset (restart) the controller. */

   public static final int OP_RESET          = 6;

   /** Run the controller's diagnostics. */

   public static final int OP_DIAGNOSTICS    = 7;

   /** Run the discrete lines test between the two controllers. */

   public static final int OP_DISCRETE_LINES = 8;

   private ControllerRef controller = new ControllerRef();

   private int operation;

   private int value;

   private ControllerRedundancyMode mode = new ControllerRedundancyMode();

   private String ipAddress = "";

   private String subnetMask = "";

   private String gatewayAddress = "";

   private String nvsramVersion = "";

   /** Default constructor. */

   public ControllerRequest()
   {
   }

   /**
    * @param controller The controller.
    * @param operation  One of the OP_ constants.
    * @param value      Its value.
    */

   public ControllerRequest(ControllerRef controller, int operation, int value)
   {
      this.controller = controller;
      this.operation = operation;
      this.value = value;
   }

   /** @return The controller. */

   public ControllerRef getController()
   {
      return controller;
   }

   /** @return One of the OP_ constants (0 in the settings the array reports). */

   public int getOperation()
   {
      return operation;
   }

   /** @return The value of the operation, or the preferred loop ID. */

   public int getValue()
   {
      return value;
   }

   /** @param value The value of the operation, or the preferred loop ID. */

   public void setValue(int value)
   {
      this.value = value;
   }

   /** @return The redundancy mode. */

   public ControllerRedundancyMode getMode()
   {
      return mode;
   }

   /** @param mode The redundancy mode. */

   public void setMode(ControllerRedundancyMode mode)
   {
      this.mode = mode;
   }

   /** @return The IP address. */

   public String getIpAddress()
   {
      return ipAddress;
   }

   /** @param ipAddress The IP address. */

   public void setIpAddress(String ipAddress)
   {
      this.ipAddress = ipAddress;
   }

   /** @return The subnet mask. */

   public String getSubnetMask()
   {
      return subnetMask;
   }

   /** @param subnetMask The subnet mask. */

   public void setSubnetMask(String subnetMask)
   {
      this.subnetMask = subnetMask;
   }

   /** @return The gateway address. */

   public String getGatewayAddress()
   {
      return gatewayAddress;
   }

   /** @param gatewayAddress The gateway address. */

   public void setGatewayAddress(String gatewayAddress)
   {
      this.gatewayAddress = gatewayAddress;
   }

   /** @return The NVSRAM version. */

   public String getNvsramVersion()
   {
      return nvsramVersion;
   }

   /** @param nvsramVersion The NVSRAM version. */

   public void setNvsramVersion(String nvsramVersion)
   {
      this.nvsramVersion = nvsramVersion;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      controller.xdrDecode(xdrInputStream);
      operation = xdrInputStream.getInt();
      value = xdrInputStream.getInt();
      mode.xdrDecode(xdrInputStream);
      ipAddress = xdrInputStream.getString();
      subnetMask = xdrInputStream.getString();
      gatewayAddress = xdrInputStream.getString();
      nvsramVersion = xdrInputStream.getString();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      controller.xdrEncode(xdrOutputStream);
      xdrOutputStream.putInt(operation);
      xdrOutputStream.putInt(value);
      mode.xdrEncode(xdrOutputStream);
      xdrOutputStream.putString(ipAddress);
      xdrOutputStream.putString(subnetMask);
      xdrOutputStream.putString(gatewayAddress);
      xdrOutputStream.putString(nvsramVersion);
   }
}
