package zaltevo.v0914api00.sam.jal;

//*************************************************************************
/** A management operation on the array failed; the return code says why.
 *
 **************************************************************************/

public class ManagementOperationFailedException extends Exception
{
   private final JALReturnCode returnCode;

   /**
    * Constructor.
    *
    * @param returnCode Why the operation failed.
    * @param message    Text for the trace and the user.
    * @param cause      The underlying failure, or null.
    */

   public ManagementOperationFailedException(JALReturnCode returnCode, String message, Throwable cause)
   {
      super(message, cause);
      this.returnCode = returnCode;
   }

   /**
    * Get the reason.
    *
    * @return The return code.
    */

   public JALReturnCode getJALReturnCode()
   {
      return returnCode;
   }
}
