package zaltevo.v0914api00.symbol;

//*************************************************************************
/** Opaque token naming a host.
 *
 **************************************************************************/

public class HostRef
   extends AbstractRef
{
   /** Default constructor. */

   public HostRef()
   {
   }

   /** @param refToken The token bytes. */

   public HostRef(byte[] refToken)
   {
      super(refToken);
   }
}
