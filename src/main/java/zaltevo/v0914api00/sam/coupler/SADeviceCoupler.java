package zaltevo.v0914api00.sam.coupler;

import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.DeviceCouplerCreationException;
import zaltevo.shared.SALinkPath;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;

//*************************************************************************
/** Base of the device coupler of this management package: opens the
 *  array through its controller paths and hands out its StorageArrayFacade
 *  (the enterprise window reaches getStorageArrayFacade() by reflection).
 *
 **************************************************************************/

public abstract class SADeviceCoupler implements DeviceCoupler
{
   /** The controller paths of the array. */

   protected SALinkPath[] m_LinkPaths = new SALinkPath[0];

   /** The array's management operations. */

   protected StorageArrayFacade m_StorageArrayFacade;

   //***********************************************************************
   /**
    * Open the array through its controller paths.
    *
    * @throws DeviceCouplerCreationException when no controller answers.
    */

   public void initialization(SALinkPath[] linkPaths) throws DeviceCouplerCreationException
   {
      Trace.println(8, "SADeviceCoupler.initialization: " + linkPaths.length + " paths");
      m_LinkPaths = linkPaths.clone();
      try
      {
         m_StorageArrayFacade = new StorageArrayFacade(linkPaths);
      }
      catch (ManagementOperationFailedException e)
      {
         Trace.printStackTrace(79, e);
         throw new DeviceCouplerCreationException(e.getMessage(), e);
      }
   }

   //***********************************************************************
   /** Add controller paths of the array. */

   public void addLinkPathList(SALinkPath[] linkPaths)
   {
      java.util.List<SALinkPath> all = new java.util.ArrayList<SALinkPath>(java.util.Arrays.asList(m_LinkPaths));
      for (int i = 0; i < linkPaths.length; i++)
      {
         if (!all.contains(linkPaths[i]))
         {
            all.add(linkPaths[i]);
         }
      }
      m_LinkPaths = all.toArray(new SALinkPath[all.size()]);
      if (m_StorageArrayFacade != null)
      {
         m_StorageArrayFacade.addLinkPaths(linkPaths);
      }
   }

   //***********************************************************************
   /**
    * Get the array's management operations.
    *
    * @return The facade, or null before initialization.
    */

   public StorageArrayFacade getStorageArrayFacade()
   {
      return m_StorageArrayFacade;
   }

   //***********************************************************************
   /** Close the connection to the array. */

   public void shutdown()
   {
      if (m_StorageArrayFacade != null)
      {
         m_StorageArrayFacade.close();
      }
   }
}
