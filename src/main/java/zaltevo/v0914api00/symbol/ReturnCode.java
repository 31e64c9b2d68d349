package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Result code of a SYMbol procedure.
 *
 **************************************************************************/

public class ReturnCode
   implements XDRType,
              SYMbolAPIConstants
{
   /** The operation succeeded. */

   public static final int RETCODE_OK                 = 1;

   /** The operation failed. */

   public static final int RETCODE_ERROR              = 2;

   /** A parameter is not valid. */

   public static final int RETCODE_ILLEGAL_PARAM      = 3;

   /** The connection is not bound to a controller. */

   public static final int RETCODE_NOT_BOUND          = 4;

   /** The controller is not known or not reachable here. */

   public static final int RETCODE_UNKNOWN_CONTROLLER = 5;

   /** The premium feature is not enabled, or the feature key is refused. */

   public static final int RETCODE_FEATURE_DISABLED   = 6;

   /** The other controller is not online, so this one must stay online and transferring data. */

   public static final int RETCODE_ALTERNATE_NOT_ONLINE = 150;

   /** The drive's volume group has no redundancy left to lose: failing the drive would lose its data. */

   public static final int RETCODE_NO_REDUNDANCY      = 151;

   // The value.

   private int value;

   /** Default constructor. */

   public ReturnCode()
   {
   }

   /**
    * Constructor with an initial value.
    *
    * @param value One of the RETCODE constants.
    */

   public ReturnCode(int value)
   {
      this.value = value;
   }

   /**
    * Get the value.
    *
    * @return The value; RETCODE_OK (1) is success.
    */

   public int getValue()
   {
      return value;
   }

   /**
    * Set the value.
    *
    * @param value New value.
    */

   public void setValue(int value)
   {
      this.value = value;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      value = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(value);
   }
}
