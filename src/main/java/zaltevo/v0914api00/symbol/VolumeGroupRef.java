package zaltevo.v0914api00.symbol;

//*************************************************************************
/** Opaque token naming a volume group.
 *
 **************************************************************************/

public class VolumeGroupRef
   extends AbstractRef
{
   /** Default constructor. */

   public VolumeGroupRef()
   {
   }

   /** @param refToken The token bytes. */

   public VolumeGroupRef(byte[] refToken)
   {
      super(refToken);
   }
}
