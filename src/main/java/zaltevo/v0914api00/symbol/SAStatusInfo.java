package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Result of getStatusInfo: the array's audible alarm, staged firmware and
 *  locate indication.
 *
 **************************************************************************/

public class SAStatusInfo
   implements XDRType,
              SYMbolAPIConstants
{
   /** The array has no audible alarm. */

   public static final int ALARM_STATUS_NONE     = 0;

   /** The alarm is quiet. */

   public static final int ALARM_STATUS_OFF      = 1;

   /** The alarm was muted. */

   public static final int ALARM_STATUS_MUTED    = 2;

   /** The alarm is sounding. */

   public static final int ALARM_STATUS_SOUNDING = 3;

   private int alarmStatus;

   private boolean firmwareStaged;

   private boolean locateActive;

   /** Default constructor. */

   public SAStatusInfo()
   {
   }

   /** @return One of the ALARM_STATUS constants. */

   public int getAlarmStatus()
   {
      return alarmStatus;
   }

   /** @param alarmStatus One of the ALARM_STATUS constants. */

   public void setAlarmStatus(int alarmStatus)
   {
      this.alarmStatus = alarmStatus;
   }

   /** @return True when downloaded firmware waits to be activated. */

   public boolean getFirmwareStaged()
   {
      return firmwareStaged;
   }

   /** @param firmwareStaged True when downloaded firmware waits to be activated. */

   public void setFirmwareStaged(boolean firmwareStaged)
   {
      this.firmwareStaged = firmwareStaged;
   }

   /** @return True while the array's locate lights are on. */

   public boolean getLocateActive()
   {
      return locateActive;
   }

   /** @param locateActive True while the array's locate lights are on. */

   public void setLocateActive(boolean locateActive)
   {
      this.locateActive = locateActive;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      alarmStatus = xdrInputStream.getInt();
      firmwareStaged = xdrInputStream.getBoolean();
      locateActive = xdrInputStream.getBoolean();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(alarmStatus);
      xdrOutputStream.putBoolean(firmwareStaged);
      xdrOutputStream.putBoolean(locateActive);
   }
}
