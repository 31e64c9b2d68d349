package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** The failures the array reports now.
 *
 **************************************************************************/

public class FailureList
   implements XDRType,
              SYMbolAPIConstants
{
   private FailureTypeEntry[] failures = new FailureTypeEntry[0];

   /** Default constructor. */

   public FailureList()
   {
   }

   /** @return The failures; empty when the array is optimal. */

   public FailureTypeEntry[] getFailures()
   {
      return failures;
   }

   /** @param failures The failures; empty when the array is optimal. */

   public void setFailures(FailureTypeEntry[] failures)
   {
      this.failures = failures;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      failures = xdrInputStream.getArray(FailureTypeEntry.class, FailureTypeEntry::new);
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putArray(failures);
   }
}
