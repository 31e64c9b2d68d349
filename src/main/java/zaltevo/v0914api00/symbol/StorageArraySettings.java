package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** The array-wide settings the Storage Array menu changes (Change > Default
 *  Host Type, Tray Order, Cache Settings, Media Scan, Failover Alert Delay,
 *  Controller Tray ID) and the controllers' clock.
 *
 **************************************************************************/

public class StorageArraySettings
   implements XDRType,
              SYMbolAPIConstants
{
   private int defaultHostType;
   private String[] hostTypes = new String[0];
   private int cacheBlockSize;
   private int cacheFlushStart;
   private int cacheFlushStop;
   private int mediaScanDuration;
   private int failoverAlertDelay;
   private int controllerTrayId;
   private int[] trayOrder = new int[0];
   private long controllerClock;

   /** Default constructor. */

   public StorageArraySettings()
   {
   }

   /** @return Index into the host types of the default host type. */

   public int getDefaultHostType()
   {
      return defaultHostType;
   }

   /** @param defaultHostType Index into the host types of the default host type. */

   public void setDefaultHostType(int defaultHostType)
   {
      this.defaultHostType = defaultHostType;
   }

   /** @return The host operating system types the array knows. */

   public String[] getHostTypes()
   {
      return hostTypes;
   }

   /** @param hostTypes The host operating system types the array knows. */

   public void setHostTypes(String[] hostTypes)
   {
      this.hostTypes = hostTypes;
   }

   /** @return Cache block size in KB. */

   public int getCacheBlockSize()
   {
      return cacheBlockSize;
   }

   /** @param cacheBlockSize Cache block size in KB. */

   public void setCacheBlockSize(int cacheBlockSize)
   {
      this.cacheBlockSize = cacheBlockSize;
   }

   /** @return Percentage of unwritten cache at which flushing starts. */

   public int getCacheFlushStart()
   {
      return cacheFlushStart;
   }

   /** @param cacheFlushStart Percentage of unwritten cache at which flushing starts. */

   public void setCacheFlushStart(int cacheFlushStart)
   {
      this.cacheFlushStart = cacheFlushStart;
   }

   /** @return Percentage of unwritten cache at which flushing stops. */

   public int getCacheFlushStop()
   {
      return cacheFlushStop;
   }

   /** @param cacheFlushStop Percentage of unwritten cache at which flushing stops. */

   public void setCacheFlushStop(int cacheFlushStop)
   {
      this.cacheFlushStop = cacheFlushStop;
   }

   /** @return Days one media scan of all volumes takes. */

   public int getMediaScanDuration()
   {
      return mediaScanDuration;
   }

   /** @param mediaScanDuration Days one media scan of all volumes takes. */

   public void setMediaScanDuration(int mediaScanDuration)
   {
      this.mediaScanDuration = mediaScanDuration;
   }

   /** @return Minutes between a volume moving to the other controller and the alert. */

   public int getFailoverAlertDelay()
   {
      return failoverAlertDelay;
   }

   /** @param failoverAlertDelay Minutes between a volume moving to the other controller and the alert. */

   public void setFailoverAlertDelay(int failoverAlertDelay)
   {
      this.failoverAlertDelay = failoverAlertDelay;
   }

   /** @return Tray id of the controller tray. */

   public int getControllerTrayId()
   {
      return controllerTrayId;
   }

   /** @param controllerTrayId Tray id of the controller tray. */

   public void setControllerTrayId(int controllerTrayId)
   {
      this.controllerTrayId = controllerTrayId;
   }

   /** @return Tray ids in the order the window shows them. */

   public int[] getTrayOrder()
   {
      return trayOrder;
   }

   /** @param trayOrder Tray ids in the order the window shows them. */

   public void setTrayOrder(int[] trayOrder)
   {
      this.trayOrder = trayOrder;
   }

   /** @return The controllers' clock, seconds since 1970. */

   public long getControllerClock()
   {
      return controllerClock;
   }

   /** @param controllerClock The controllers' clock, seconds since 1970. */

   public void setControllerClock(long controllerClock)
   {
      this.controllerClock = controllerClock;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      defaultHostType = xdrInputStream.getInt();
      hostTypes = new String[xdrInputStream.getInt()];
      for (int i = 0; i < hostTypes.length; i++)
         hostTypes[i] = xdrInputStream.getString();
      cacheBlockSize = xdrInputStream.getInt();
      cacheFlushStart = xdrInputStream.getInt();
      cacheFlushStop = xdrInputStream.getInt();
      mediaScanDuration = xdrInputStream.getInt();
      failoverAlertDelay = xdrInputStream.getInt();
      controllerTrayId = xdrInputStream.getInt();
      trayOrder = xdrInputStream.getIntArray();
      controllerClock = xdrInputStream.getHyper();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(defaultHostType);
      xdrOutputStream.putInt(hostTypes.length);
      for (int i = 0; i < hostTypes.length; i++)
         xdrOutputStream.putString(hostTypes[i]);
      xdrOutputStream.putInt(cacheBlockSize);
      xdrOutputStream.putInt(cacheFlushStart);
      xdrOutputStream.putInt(cacheFlushStop);
      xdrOutputStream.putInt(mediaScanDuration);
      xdrOutputStream.putInt(failoverAlertDelay);
      xdrOutputStream.putInt(controllerTrayId);
      xdrOutputStream.putIntArray(trayOrder);
      xdrOutputStream.putHyper(controllerClock);
   }
}
