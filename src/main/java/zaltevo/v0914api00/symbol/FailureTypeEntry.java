package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A failure the array reports (Recovery Guru): its type code, the failed
 *  component and a description.
 *
 **************************************************************************/

public class FailureTypeEntry
   implements XDRType,
              SYMbolAPIConstants
{
   private int failureType;
   private String componentType = "";
   private String componentLocation = "";
   private String description = "";

   /** Default constructor. */

   public FailureTypeEntry()
   {
   }

   /** @return The failure type code. */

   public int getFailureType()
   {
      return failureType;
   }

   /** @param failureType The failure type code. */

   public void setFailureType(int failureType)
   {
      this.failureType = failureType;
   }

   /** @return The kind of component that failed, e.g. "Drive". */

   public String getComponentType()
   {
      return componentType;
   }

   /** @param componentType The kind of component that failed, e.g. "Drive". */

   public void setComponentType(String componentType)
   {
      this.componentType = componentType;
   }

   /** @return Where it is, e.g. "Tray 0, slot 3". */

   public String getComponentLocation()
   {
      return componentLocation;
   }

   /** @param componentLocation Where it is, e.g. "Tray 0, slot 3". */

   public void setComponentLocation(String componentLocation)
   {
      this.componentLocation = componentLocation;
   }

   /** @return What happened. */

   public String getDescription()
   {
      return description;
   }

   /** @param description What happened. */

   public void setDescription(String description)
   {
      this.description = description;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      failureType = xdrInputStream.getInt();
      componentType = xdrInputStream.getString();
      componentLocation = xdrInputStream.getString();
      description = xdrInputStream.getString();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(failureType);
      xdrOutputStream.putString(componentType);
      xdrOutputStream.putString(componentLocation);
      xdrOutputStream.putString(description);
   }
}
