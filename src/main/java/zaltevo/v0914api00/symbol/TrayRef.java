package zaltevo.v0914api00.symbol;

//*************************************************************************
/** Names a tray of the array; the array identifies its trays by tray id.
 *
 **************************************************************************/

public class TrayRef
{
   private final int trayId;

   /** @param trayId The tray id. */

   public TrayRef(int trayId)
   {
      this.trayId = trayId;
   }

   /** @return The tray id. */

   public int getTrayId()
   {
      return trayId;
   }
}
