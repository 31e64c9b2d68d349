package zaltevo.v0914api00.symbol;


//*************************************************************************
/** Reference to a volume.
 *
 **************************************************************************/

public class VolumeRef
   extends AbstractVolRef
{
   /** Default constructor. */

   public VolumeRef()
   {
   }

   /** @param refToken The token bytes. */

   public VolumeRef(byte[] refToken)
   {
      super(refToken);
   }
}
