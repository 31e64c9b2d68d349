package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.ReturnCode;

//*************************************************************************
/** Result code of a management operation: the array's ReturnCode values,
 *  plus the failures of the management layer itself.
 *
 **************************************************************************/

public class JALReturnCode extends ReturnCode
{
   /** No controller of the array could be reached. */

   public static final int RETCODE_COMMUNICATION_ERROR = 100;

   /** The array rejected or could not decode a request. */

   public static final int RETCODE_PROTOCOL_ERROR      = 101;

   /**
    * Constructor.
    *
    * @param value A RETCODE constant of this class or of ReturnCode.
    */

   public JALReturnCode(int value)
   {
      super(value);
   }
}
