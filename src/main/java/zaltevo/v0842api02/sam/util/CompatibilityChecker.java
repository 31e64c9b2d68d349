package zaltevo.v0842api02.sam.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import zaltevo.trace.Trace;
import zaltevo.v0842api02.sam.jal.StorageArrayFacade;

//*************************************************************************
/** Tells whether a file can be downloaded to the array as the given kind
 *  of content.
 *
 **************************************************************************/

public class CompatibilityChecker
{
   /** Content kind: controller firmware. */

   public final int FIRMWARE = 1;

   /**
    * Constructor.
    *
    * @param facade The array the file is for (every array of this level takes the same files).
    */

   public CompatibilityChecker(StorageArrayFacade facade)
   {
   }

   /**
    * @param file    The file.
    * @param content The content kind (FIRMWARE).
    * @return True for a controller firmware file (see DownloadablePackageWrapper).
    */

   public boolean isCompatible(File file, int content)
   {
      try
      {
         return content == FIRMWARE && DownloadablePackageWrapper.getHeader(Files.readAllBytes(file.toPath())) != null;
      }
      catch (IOException e)
      {
         Trace.printStackTrace(79, e);
         return false;
      }
   }
}
