package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Lines of text the array reports about its drives (drive data, unreadable
 *  sectors).
 *
 **************************************************************************/

public class DriveReport
   implements XDRType,
              SYMbolAPIConstants
{
   private String[] lines = new String[0];

   /** Default constructor. */

   public DriveReport()
   {
   }

   /** @param lines The lines. */

   public DriveReport(String[] lines)
   {
      this.lines = lines;
   }

   /** @return The lines. */

   public String[] getLines()
   {
      return lines;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      lines = new String[xdrInputStream.getInt()];
      for (int i = 0; i < lines.length; i++)
      {
         lines[i] = xdrInputStream.getString();
      }
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(lines.length);
      for (int i = 0; i < lines.length; i++)
      {
         xdrOutputStream.putString(lines[i]);
      }
   }
}
