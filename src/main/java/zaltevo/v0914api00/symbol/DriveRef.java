package zaltevo.v0914api00.symbol;

//*************************************************************************
/** Opaque token naming a drive.
 *
 **************************************************************************/

public class DriveRef
   extends AbstractRef
{
   /** Default constructor. */

   public DriveRef()
   {
   }

   /** @param refToken The token bytes. */

   public DriveRef(byte[] refToken)
   {
      super(refToken);
   }
}
