package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** An audible alarm of the array.
 *
 **************************************************************************/

public class Alarm
   implements XDRType,
              SYMbolAPIConstants
{
   private int alarmId;
   private int state;

   /** Default constructor. */

   public Alarm()
   {
   }

   /** @return The alarm id. */

   public int getAlarmId()
   {
      return alarmId;
   }

   /** @param alarmId The alarm id. */

   public void setAlarmId(int alarmId)
   {
      this.alarmId = alarmId;
   }

   /** @return 0 off, 1 on, 2 muted. */

   public int getState()
   {
      return state;
   }

   /** @param state 0 off, 1 on, 2 muted. */

   public void setState(int state)
   {
      this.state = state;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      alarmId = xdrInputStream.getInt();
      state = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(alarmId);
      xdrOutputStream.putInt(state);
   }
}
