package zaltevo.v0842api02.sam.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

//*************************************************************************
/** A controller firmware file read into memory. A firmware file begins
 *  with the line "FIRMWARE &lt;version&gt;", e.g. "FIRMWARE 06.14.01.00".
 *
 **************************************************************************/

public class DownloadablePackageWrapper
{
   /** First word of a firmware file. */

   public static final String FIRMWARE_HEADER = "FIRMWARE ";

   private final byte[] m_Contents;

   /**
    * Constructor: reads the file.
    *
    * @param file The firmware file.
    */

   public DownloadablePackageWrapper(File file) throws IOException
   {
      m_Contents = Files.readAllBytes(file.toPath());
   }

   /** @return The file contents. */

   public InputStream getDownloadableStream()
   {
      return new ByteArrayInputStream(m_Contents);
   }

   /** @return The number of bytes of the file. */

   public int getDownloadableStreamLength()
   {
      return m_Contents.length;
   }

   /** @return The version of the header line, one byte per part; empty without a header. */

   public byte[] getFirmwareVersionAsBytes()
   {
      String header = getHeader(m_Contents);
      if (header == null)
      {
         return new byte[0];
      }
      String[] parts = header.substring(FIRMWARE_HEADER.length()).trim().split("\\.");
      byte[] version = new byte[parts.length];
      for (int i = 0; i < parts.length; i++)
      {
         version[i] = (byte)Integer.parseInt(parts[i].trim());
      }
      return version;
   }

   /**
    * The header line of a firmware file.
    *
    * @param contents The file contents.
    * @return The line "FIRMWARE nn.nn.nn.nn", or null when the file has none.
    */

   static String getHeader(byte[] contents)
   {
      String start = new String(contents, 0, Math.min(contents.length, 64), StandardCharsets.ISO_8859_1);
      int end = start.indexOf('\n');
      String line = (end < 0 ? start : start.substring(0, end)).trim();
      return line.startsWith(FIRMWARE_HEADER) && line.matches("FIRMWARE \\d{1,3}(\\.\\d{1,3})*") ? line : null;
   }
}
