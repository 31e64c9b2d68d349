package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.SAData;
import zaltevo.v0914api00.symbol.SAStatusInfo;
import zaltevo.v0914api00.symbol.UnicodeTranslator;

//*************************************************************************
/** What the management layer knows about a storage array, as read by
 *  StorageArrayFacade.getStorageArrayInfo().
 *
 **************************************************************************/

public class StorageArrayInfo
{
   private final SAData saData;

   private final SAStatusInfo statusInfo;

   /**
    * Constructor.
    *
    * @param saData     The array summary.
    * @param statusInfo The alarm, staged firmware and locate state.
    */

   public StorageArrayInfo(SAData saData, SAStatusInfo statusInfo)
   {
      this.saData = saData;
      this.statusInfo = statusInfo;
   }

   /** @return The array summary as the array reported it. */

   public SAData getSaData()
   {
      return saData;
   }

   /** @return The array's name. */

   public String getUserAssignedLabel()
   {
      return UnicodeTranslator.getString(saData.getStorageArrayLabel().getValue());
   }

   /** @return The array's world wide name. */

   public byte[] getWorldWideName()
   {
      return saData.getSaId().getWorldWideName();
   }

   /** @return Controller firmware version, e.g. "06.14.01.00". */

   public String getFwVersionString()
   {
      return toVersionString(saData.getFwVersion());
   }

   /** @return Controller application version, e.g. "06.14.01.00". */

   public String getAppVersionString()
   {
      return toVersionString(saData.getAppVersion());
   }

   /** @return Full name of the device coupler class the array names. */

   public String getManagementClassName()
   {
      return saData.getManagementClassName();
   }

   /** @return True while the array is repairing itself. */

   public boolean isFixing()
   {
      return saData.getFixing();
   }

   /** @return True when the array needs attention. */

   public boolean isNeedsAttention()
   {
      return saData.getNeedsAttention();
   }

   /** @return One of the SAStatusInfo.ALARM_STATUS constants. */

   public int getAlarmStatus()
   {
      return statusInfo.getAlarmStatus();
   }

   /** @return True when downloaded firmware waits to be activated. */

   public boolean isFirmwareStaged()
   {
      return statusInfo.getFirmwareStaged();
   }

   /** @return True while the array's locate lights are on. */

   public boolean isLocateActive()
   {
      return statusInfo.getLocateActive();
   }

   // {6, 14, 1, 0} to "06.14.01.00".

   private static String toVersionString(byte[] version)
   {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < version.length; i++)
      {
         if (i > 0)
         {
            buffer.append('.');
         }
         if (version[i] >= 0 && version[i] < 10)
         {
            buffer.append('0');
         }
         buffer.append(version[i]);
      }
      return buffer.toString();
   }
}
