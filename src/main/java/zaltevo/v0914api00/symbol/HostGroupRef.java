package zaltevo.v0914api00.symbol;

//*************************************************************************
/** Opaque token naming a host group.
 *
 **************************************************************************/

public class HostGroupRef
   extends AbstractRef
{
   /** Default constructor. */

   public HostGroupRef()
   {
   }

   /** @param refToken The token bytes. */

   public HostGroupRef(byte[] refToken)
   {
      super(refToken);
   }
}
