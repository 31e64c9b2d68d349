package zaltevo.v0914api00.sam.coupler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import zaltevo.services.sa.SupportBundleCollectionService;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.recoveryprofile.RecoveryProfile;

//*************************************************************************
/** The support bundle service of the coupler: a zip file with the array's
 *  profile, event log and recovery profile as the array reports them.
 *
 **************************************************************************/

public class SupportBundleCollector implements SupportBundleCollectionService
{
   /** Zip entry of the array profile. */

   public static final String PROFILE_ENTRY = "storageArrayProfile.txt";

   /** Zip entry of the event log. */

   public static final String EVENT_LOG_ENTRY = "majorEventLog.txt";

   /** Zip entry of the recovery profile. */

   public static final String RECOVERY_PROFILE_ENTRY = "recoveryProfile.csv";

   private final SADeviceCoupler m_Coupler;

   private StorageArrayFacade m_Facade;

   /**
    * Constructor.
    *
    * @param coupler The coupler whose array is collected.
    */

   public SupportBundleCollector(SADeviceCoupler coupler)
   {
      m_Coupler = coupler;
   }

   /**
    * Constructor for the array management window's Gather Support Data.
    *
    * @param facade The array to collect.
    */

   public SupportBundleCollector(StorageArrayFacade facade)
   {
      m_Coupler = null;
      m_Facade = facade;
   }

   /**
    * Write the bundle.
    *
    * @param supportBundleFile The zip file to write.
    * @return RETURN_CODE_OK, or the error code.
    */

   public int createSupportBundle(File supportBundleFile)
   {
      StorageArrayFacade facade = m_Coupler != null ? m_Coupler.getStorageArrayFacade() : m_Facade;
      String profile;
      String events;
      String recoveryProfile;
      try
      {
         facade.reloadObjectGraph();
         profile = ArrayProfile.toText(facade.getStorageArrayInfo());
         events = ArrayProfile.toText(facade.getEvents(1));
         recoveryProfile = RecoveryProfile.toCSV(facade.getStorageArrayInfo());
      }
      catch (ManagementOperationFailedException e)
      {
         Trace.printStackTrace(79, e);
         return RETURN_CODE_UNKNOWN_ERROR;
      }
      FileOutputStream out;
      try
      {
         out = new FileOutputStream(supportBundleFile);
      }
      catch (FileNotFoundException e)
      {
         Trace.printStackTrace(79, e);
         return RETURN_CODE_FILE_OPEN_ERROR;
      }
      try (ZipOutputStream zip = new ZipOutputStream(out))
      {
         zip.putNextEntry(new ZipEntry(PROFILE_ENTRY));
         zip.write(profile.getBytes(StandardCharsets.UTF_8));
         zip.closeEntry();
         zip.putNextEntry(new ZipEntry(EVENT_LOG_ENTRY));
         zip.write(events.getBytes(StandardCharsets.UTF_8));
         zip.closeEntry();
         zip.putNextEntry(new ZipEntry(RECOVERY_PROFILE_ENTRY));
         zip.write(recoveryProfile.getBytes(StandardCharsets.UTF_8));
         zip.closeEntry();
      }
      catch (IOException e)
      {
         Trace.printStackTrace(79, e);
         return RETURN_CODE_ZIP_FILE_ERROR;
      }
      return RETURN_CODE_OK;
   }
}
