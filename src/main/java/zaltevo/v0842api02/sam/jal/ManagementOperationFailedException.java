package zaltevo.v0842api02.sam.jal;

//*************************************************************************
/** A management operation on an array of this firmware level failed.
 *
 **************************************************************************/

public class ManagementOperationFailedException extends Exception
{
   private final JALReturnCode returnCode;

   /**
    * Constructor.
    *
    * @param returnCode Why the operation failed.
    * @param message    Text for the trace.
    * @param cause      The underlying failure, or null.
    */

   public ManagementOperationFailedException(JALReturnCode returnCode, String message, Throwable cause)
   {
      super(message, cause);
      this.returnCode = returnCode;
   }

   /** @return Why the operation failed. */

   public JALReturnCode getJALReturnCode()
   {
      return returnCode;
   }
}
