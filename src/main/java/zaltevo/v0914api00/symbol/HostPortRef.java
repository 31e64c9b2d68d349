package zaltevo.v0914api00.symbol;

//*************************************************************************
/** Opaque token naming a host port.
 *
 **************************************************************************/

public class HostPortRef
   extends AbstractRef
{
   /** Default constructor. */

   public HostPortRef()
   {
   }

   /** @param refToken The token bytes. */

   public HostPortRef(byte[] refToken)
   {
      super(refToken);
   }
}
