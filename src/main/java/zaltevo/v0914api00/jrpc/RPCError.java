package zaltevo.v0914api00.jrpc;

//*************************************************************************
/** An ONC-RPC failure: a call the peer rejected (program, version or
 *  procedure unavailable, garbage arguments, system error, denied) or a
 *  reply that cannot be decoded.
 *
 **************************************************************************/

public class RPCError extends Exception
{
   /** The reply could not be decoded (too short, wrong message). */

   public static final int BAD_REPLY      = 1;

   /** The peer does not serve the program. */

   public static final int PROG_UNAVAIL   = 2;

   /** The peer does not serve the program version. */

   public static final int PROG_MISMATCH  = 3;

   /** The peer does not know the procedure. */

   public static final int PROC_UNAVAIL   = 4;

   /** The peer could not decode the arguments. */

   public static final int GARBAGE_ARGS   = 5;

   /** The peer failed while running the procedure. */

   public static final int SYSTEM_ERR     = 6;

   /** The peer denied the call (RPC version or authentication). */

   public static final int DENIED         = 7;

   // The error kind, one of the constants above.

   private final int errorCode;

   //***********************************************************************
   /**
    * Constructor.
    *
    * @param errorCode One of the constants of this class.
    * @param message   Text for the trace.
    */

   public RPCError(int errorCode, String message)
   {
      super(message);
      this.errorCode = errorCode;
   }

   //***********************************************************************
   /**
    * Get the error kind.
    *
    * @return One of the constants of this class.
    */

   public int getErrorCode()
   {
      return errorCode;
   }
}
