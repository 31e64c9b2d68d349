package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** State of one premium feature of the array.
 *
 **************************************************************************/

public class PremiumFeature
   implements XDRType,
              SYMbolAPIConstants
{
   private Capability capability = new Capability();
   private boolean isEnabled;
   private boolean isCompliant;
   private boolean isWithinLimits;

   /** Default constructor. */

   public PremiumFeature()
   {
   }

   /** @return The feature code. */

   public Capability getCapability()
   {
      return capability;
   }

   /** @param capability The feature code. */

   public void setCapability(Capability capability)
   {
      this.capability = capability;
   }

   /** @return True when enabled. */

   public boolean getIsEnabled()
   {
      return isEnabled;
   }

   /** @param isEnabled True when enabled. */

   public void setIsEnabled(boolean isEnabled)
   {
      this.isEnabled = isEnabled;
   }

   /** @return True when within its licence. */

   public boolean getIsCompliant()
   {
      return isCompliant;
   }

   /** @param isCompliant True when within its licence. */

   public void setIsCompliant(boolean isCompliant)
   {
      this.isCompliant = isCompliant;
   }

   /** @return True when within its limits. */

   public boolean getIsWithinLimits()
   {
      return isWithinLimits;
   }

   /** @param isWithinLimits True when within its limits. */

   public void setIsWithinLimits(boolean isWithinLimits)
   {
      this.isWithinLimits = isWithinLimits;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      capability = new Capability();
      capability.xdrDecode(xdrInputStream);
      isEnabled = xdrInputStream.getBoolean();
      isCompliant = xdrInputStream.getBoolean();
      isWithinLimits = xdrInputStream.getBoolean();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      capability.xdrEncode(xdrOutputStream);
      xdrOutputStream.putBoolean(isEnabled);
      xdrOutputStream.putBoolean(isCompliant);
      xdrOutputStream.putBoolean(isWithinLimits);
   }
}
