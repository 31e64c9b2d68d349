package zaltevo.v0842api02.sam.jal;

import zaltevo.v0914api00.symbol.ReturnCode;

//*************************************************************************
/** Result code of a management operation on an array of this firmware
 *  level (the values of zaltevo.v0914api00.sam.jal.JALReturnCode).
 *
 **************************************************************************/

public class JALReturnCode extends ReturnCode
{
   /**
    * Constructor.
    *
    * @param value The code.
    */

   public JALReturnCode(int value)
   {
      super(value);
   }
}
