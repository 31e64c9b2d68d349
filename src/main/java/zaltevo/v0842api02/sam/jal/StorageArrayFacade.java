package zaltevo.v0842api02.sam.jal;

import java.io.IOException;
import java.io.InputStream;

import zaltevo.shared.SALinkPath;
import zaltevo.trace.Trace;

//*************************************************************************
/** The management operations on an array of this (older) firmware level
 *  that the enterprise window's unsupported-array path uses (by reflection):
 *  read the array, download new controller firmware, and set its label and
 *  locate indication (TALPArrayManager). The array speaks
 *  the SYMbol API of zaltevo.v0914api00, so the operations go through that
 *  package's facade.
 *
 **************************************************************************/

public class StorageArrayFacade
{
   private final zaltevo.v0914api00.sam.jal.StorageArrayFacade m_Facade;

   // The array password given by the script (arrays of this level check it on changes).

   private String m_Password;

   //***********************************************************************
   /**
    * Constructor: connects to the first controller path that answers.
    *
    * @param linkPaths The controller paths of the array.
    */

   public StorageArrayFacade(SALinkPath[] linkPaths) throws ManagementOperationFailedException
   {
      try
      {
         m_Facade = new zaltevo.v0914api00.sam.jal.StorageArrayFacade(linkPaths);
      }
      catch (zaltevo.v0914api00.sam.jal.ManagementOperationFailedException e)
      {
         throw convert(e);
      }
   }

   //***********************************************************************
   /** @return What the array reports now. */

   public StorageArrayInfo getStorageArrayInfo() throws ManagementOperationFailedException
   {
      try
      {
         m_Facade.reloadObjectGraph();
         return new StorageArrayInfo(m_Facade.getStorageArrayInfo());
      }
      catch (zaltevo.v0914api00.sam.jal.ManagementOperationFailedException e)
      {
         throw convert(e);
      }
   }

   //***********************************************************************
   /** @param password The array password for the following operations. */

   public void specifyPassword(String password)
   {
      m_Password = password;
   }

   //***********************************************************************
   /**
    * Send controller firmware to the array, where it is staged.
    *
    * @param stream   The firmware file contents.
    * @param length   Number of bytes in stream.
    * @param version  The firmware version, one byte per part.
    * @param listener Told of the progress, or null.
    * @return True when new management classes are needed at once (never:
    *         the firmware stays staged until the array activates it).
    */

   public boolean loadControllerFirmware(InputStream stream, int length, byte[] version,
                                         DownloadEventListener listener)
      throws ManagementOperationFailedException, IOException
   {
      byte[] data = stream.readNBytes(length);
      if (data.length != length)
      {
         throw new IOException("firmware file shorter than " + length + " bytes");
      }
      Trace.println(8, "StorageArrayFacade(v0842api02): download " + length + " bytes, password given: "
                    + (m_Password != null && m_Password.length() > 0));
      try
      {
         m_Facade.downloadControllerFirmware(data, version);
      }
      catch (zaltevo.v0914api00.sam.jal.ManagementOperationFailedException e)
      {
         throw convert(e);
      }
      if (listener != null)
      {
         listener.downloadProgressed(100);
      }
      return false;
   }

   //***********************************************************************
   /** The label and locate calls of TALPArrayManager, as the array's own facade makes them. */

   public void setStorageArrayUserLabel(String label) throws zaltevo.v0914api00.sam.jal.ManagementOperationFailedException
   {
      m_Facade.setStorageArrayUserLabel(label);
   }

   public void startLocateStorageArray() throws zaltevo.v0914api00.sam.jal.ManagementOperationFailedException
   {
      m_Facade.startLocateStorageArray();
   }

   public void stopLocateStorageArray() throws zaltevo.v0914api00.sam.jal.ManagementOperationFailedException
   {
      m_Facade.stopLocateStorageArray();
   }

   //***********************************************************************
   /** Close the connection. */

   public void close()
   {
      m_Facade.close();
   }

   private static ManagementOperationFailedException convert(
      zaltevo.v0914api00.sam.jal.ManagementOperationFailedException e)
   {
      return new ManagementOperationFailedException(
         new JALReturnCode(e.getJALReturnCode().getValue()), e.getMessage(), e);
   }
}
