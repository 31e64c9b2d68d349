package zaltevo.v0914api00.symbol;

import java.nio.charset.StandardCharsets;

//*************************************************************************
/** Converts between strings and the array's Unicode label bytes
 *  (UTF-16, big-endian, no byte order mark).
 *
 **************************************************************************/

public class UnicodeTranslator
{
   private UnicodeTranslator()
   {
   }

   /**
    * Label bytes to a string.
    *
    * @param value The label bytes; null gives "".
    * @return The string.
    */

   public static String getString(byte[] value)
   {
      return value == null ? "" : new String(value, StandardCharsets.UTF_16BE);
   }

   /**
    * A string to label bytes.
    *
    * @param value The string; null gives no bytes.
    * @return The label bytes.
    */

   public static byte[] getBytes(String value)
   {
      return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_16BE);
   }
}
