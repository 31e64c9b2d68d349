package zaltevo.v0914api00.symbol;

//*************************************************************************
/** Opaque token naming a component of the array (a drive, controller or ESM), as in link status results.
 *
 **************************************************************************/

public class ComponentRef
   extends AbstractRef
{
   /** Default constructor. */

   public ComponentRef()
   {
   }

   /** @param refToken The token bytes. */

   public ComponentRef(byte[] refToken)
   {
      super(refToken);
   }
}
