package zaltevo.v0842api02.sam.jal;

//*************************************************************************
/** What an array of this firmware level reports, as far as the
 *  unsupported-array path shows it.
 *
 **************************************************************************/

public class StorageArrayInfo
{
   private final zaltevo.v0914api00.sam.jal.StorageArrayInfo m_Info;

   /**
    * Constructor.
    *
    * @param info What the array reported.
    */

   public StorageArrayInfo(zaltevo.v0914api00.sam.jal.StorageArrayInfo info)
   {
      m_Info = info;
   }

   /** @return The array's name. */

   public String getUserAssignedLabel()
   {
      return m_Info.getUserAssignedLabel();
   }

   /** @return Controller firmware version, e.g. "05.30.09.00". */

   public String getFwVersionString()
   {
      return m_Info.getFwVersionString();
   }
}
