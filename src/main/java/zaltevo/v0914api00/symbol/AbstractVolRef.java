package zaltevo.v0914api00.symbol;

//*************************************************************************
/** Opaque token naming a volume, snapshot or repository of a storage array.
 *
 **************************************************************************/

public class AbstractVolRef
   extends AbstractRef
{
   /** Default constructor. */

   public AbstractVolRef()
   {
   }

   /** @param refToken The token bytes. */

   public AbstractVolRef(byte[] refToken)
   {
      super(refToken);
   }
}
