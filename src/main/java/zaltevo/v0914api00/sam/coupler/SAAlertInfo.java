package zaltevo.v0914api00.sam.coupler;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import zaltevo.shared.AlertInfo;
import zaltevo.v0914api00.symbol.ArrayEvent;

//*************************************************************************
/** An alert of the array, from a critical entry of its event log. The
 *  description reads "<what> <type label> <type> <location label> <location>",
 *  with the labels the enterprise window's alert notification splits it on
 *  (DmvStrings COMPONENT_TYPE and COMPONENT_LOCATION).
 *
 **************************************************************************/

public class SAAlertInfo implements AlertInfo
{
   private final String description;

   private final long timeStamp;

   private final int errorCode;

   private final String profile;

   //***********************************************************************
   /**
    * Constructor.
    *
    * @param event   The critical event.
    * @param profile The array profile text, or null.
    */

   public SAAlertInfo(ArrayEvent event, String profile)
   {
      description = event.getDescription()
         + " " + label("COMPONENT_TYPE", "Component type:") + " " + event.getComponentType()
         + " " + label("COMPONENT_LOCATION", "Component location:") + " " + event.getComponentLocation();
      timeStamp = event.getTimeStamp();
      errorCode = event.getEventCode();
      this.profile = profile;
   }

   public String getASCIIDescription()
   {
      return description;
   }

   public String getUnicodeDescription()
   {
      return description;
   }

   /** @return Time of the alert in seconds since 1970. */

   public long getTimeStamp()
   {
      return timeStamp;
   }

   public int getErrorCode()
   {
      return errorCode;
   }

   public String getProfile()
   {
      return profile;
   }

   // The label the notification looks for, from the enterprise window's bundle.

   private static String label(String key, String fallback)
   {
      try
      {
         return ResourceBundle.getBundle("zaltevo/dmv/DmvStrings").getString(key);
      }
      catch (MissingResourceException e)
      {
         return fallback;
      }
   }
}
