package zaltevo.v0914api00.sam.coupler;

import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.symbol.ArrayEvent;
import zaltevo.v0914api00.symbol.ArrayEventList;

//*************************************************************************
/** Plain-text reports of what the array reports: its profile (in alert
 *  mail and the support bundle) and its event log (support bundle).
 *
 **************************************************************************/

public final class ArrayProfile
{
   private ArrayProfile()
   {
   }

   //***********************************************************************
   /**
    * The profile of the array.
    *
    * @param info What the array reports.
    * @return The text, one item per line.
    */

   public static String toText(StorageArrayInfo info)
   {
      StringBuffer text = new StringBuffer();
      text.append("Storage array name: ").append(info.getUserAssignedLabel()).append('\n');
      text.append("World wide name: ").append(toHex(info.getWorldWideName())).append('\n');
      text.append("Firmware version: ").append(info.getFwVersionString()).append('\n');
      text.append("Application version: ").append(info.getAppVersionString()).append('\n');
      text.append("Management class: ").append(info.getManagementClassName()).append('\n');
      text.append("Status: ").append(info.isFixing() ? "Fixing"
                                     : info.isNeedsAttention() ? "Needs attention" : "Optimal").append('\n');
      text.append("Alarm status: ").append(info.getAlarmStatus()).append('\n');
      text.append("Firmware staged: ").append(info.isFirmwareStaged()).append('\n');
      text.append("Locate active: ").append(info.isLocateActive()).append('\n');
      return text.toString();
   }

   //***********************************************************************
   /**
    * The event log of the array.
    *
    * @param events The events.
    * @return The text, one event per line.
    */

   public static String toText(ArrayEventList events)
   {
      StringBuffer text = new StringBuffer();
      ArrayEvent[] list = events.getEvents();
      for (int i = 0; i < list.length; i++)
      {
         text.append(list[i].getSequenceNumber()).append('\t')
             .append(new java.util.Date(list[i].getTimeStamp() * 1000)).append('\t')
             .append(Integer.toHexString(list[i].getEventCode())).append('\t')
             .append(list[i].getCritical() ? "CRITICAL" : "INFO").append('\t')
             .append(list[i].getDescription()).append('\t')
             .append(list[i].getComponentType()).append('\t')
             .append(list[i].getComponentLocation()).append('\n');
      }
      return text.toString();
   }

   private static String toHex(byte[] bytes)
   {
      StringBuffer hex = new StringBuffer();
      for (int i = 0; i < bytes.length; i++)
      {
         hex.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16)).append(Character.forDigit(bytes[i] & 0xf, 16));
      }
      return hex.toString().toUpperCase();
   }
}
