package zaltevo.v0914api00.symbol;

//*************************************************************************
/** Opaque token naming one controller of a storage array.
 *
 **************************************************************************/

public class ControllerRef
   extends AbstractRef
{
   /** Default constructor. */

   public ControllerRef()
   {
   }

   /** @param refToken The token bytes. */

   public ControllerRef(byte[] refToken)
   {
      super(refToken);
   }
}
