package zaltevo.v0842api02.sam;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import zaltevo.v0914api00.symbol.ReturnCode;

//*************************************************************************
/** Texts of the management classes of this firmware level.
 *
 **************************************************************************/

public class SamResource
{
   private static final String BUNDLE = "zaltevo/v0842api02/sam/SamStrings";

   /**
    * @param key A key of SamStrings.
    * @return Its text, or "" when missing.
    */

   public static String getString(String key)
   {
      try
      {
         return ResourceBundle.getBundle(BUNDLE).getString(key);
      }
      catch (MissingResourceException e)
      {
         return "";
      }
   }

   /**
    * The text of an array return code.
    *
    * @param returnCode The code.
    * @return The text.
    */

   public static String getErrorString(ReturnCode returnCode)
   {
      String text = getString("ERROR_" + returnCode.getValue());
      if (text.length() == 0)
      {
         text = MessageFormat.format(getString("ERROR_UNKNOWN"), new Object[] { Integer.toString(returnCode.getValue()) });
      }
      return text;
   }
}
