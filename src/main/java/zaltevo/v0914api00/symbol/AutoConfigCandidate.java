package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** One automatic configuration the array proposes (or is asked to
 *  apply): its template and summary.
 *
 **************************************************************************/

public class AutoConfigCandidate
   implements XDRType,
              SYMbolAPIConstants
{
   private AutoConfigSummary autoConfigSummary;

   private AutoConfigTemplate autoConfigTemplate;

   /** Default constructor. */

   public AutoConfigCandidate()
   {
   }

   /** @return The summary, or null. */

   public AutoConfigSummary getAutoConfigSummary()
   {
      return autoConfigSummary;
   }

   /** @param autoConfigSummary The summary, or null. */

   public void setAutoConfigSummary(AutoConfigSummary autoConfigSummary)
   {
      this.autoConfigSummary = autoConfigSummary;
   }

   /** @return The template, or null. */

   public AutoConfigTemplate getAutoConfigTemplate()
   {
      return autoConfigTemplate;
   }

   /** @param autoConfigTemplate The template, or null. */

   public void setAutoConfigTemplate(AutoConfigTemplate autoConfigTemplate)
   {
      this.autoConfigTemplate = autoConfigTemplate;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      autoConfigSummary = xdrInputStream.getBoolean() ? decode(new AutoConfigSummary(), xdrInputStream) : null;
      autoConfigTemplate = xdrInputStream.getBoolean() ? decode(new AutoConfigTemplate(), xdrInputStream) : null;
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putBoolean(autoConfigSummary != null);
      if (autoConfigSummary != null)
         autoConfigSummary.xdrEncode(xdrOutputStream);
      xdrOutputStream.putBoolean(autoConfigTemplate != null);
      if (autoConfigTemplate != null)
         autoConfigTemplate.xdrEncode(xdrOutputStream);
   }

   // Decode an optional member that is present.

   private static <T extends XDRType> T decode(T value, XDRInputStream xdrInputStream) throws RPCError
   {
      value.xdrDecode(xdrInputStream);
      return value;
   }
}
