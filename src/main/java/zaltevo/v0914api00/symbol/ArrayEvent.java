package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** One entry of the array's event log: what happened, to which component,
 *  and whether it is critical (an alert).
 *
 **************************************************************************/

public class ArrayEvent
   implements XDRType,
              SYMbolAPIConstants
{
   private long sequenceNumber;

   private long timeStamp;

   private int eventCode;

   private boolean critical;

   private String description = "";

   private String componentType = "";

   private String componentLocation = "";

   /** Default constructor. */

   public ArrayEvent()
   {
   }

   /** @return Position of the event in the log, counting from 1. */

   public long getSequenceNumber()
   {
      return sequenceNumber;
   }

   /** @param sequenceNumber Position of the event in the log. */

   public void setSequenceNumber(long sequenceNumber)
   {
      this.sequenceNumber = sequenceNumber;
   }

   /** @return Time of the event in seconds since 1970. */

   public long getTimeStamp()
   {
      return timeStamp;
   }

   /** @param timeStamp Time of the event in seconds since 1970. */

   public void setTimeStamp(long timeStamp)
   {
      this.timeStamp = timeStamp;
   }

   /** @return The event code. */

   public int getEventCode()
   {
      return eventCode;
   }

   /** @param eventCode The event code. */

   public void setEventCode(int eventCode)
   {
      this.eventCode = eventCode;
   }

   /** @return True for an alert (a critical event). */

   public boolean getCritical()
   {
      return critical;
   }

   /** @param critical True for an alert. */

   public void setCritical(boolean critical)
   {
      this.critical = critical;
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

   /** @return Kind of the component concerned. */

   public String getComponentType()
   {
      return componentType;
   }

   /** @param componentType Kind of the component concerned. */

   public void setComponentType(String componentType)
   {
      this.componentType = componentType;
   }

   /** @return Where the component is. */

   public String getComponentLocation()
   {
      return componentLocation;
   }

   /** @param componentLocation Where the component is. */

   public void setComponentLocation(String componentLocation)
   {
      this.componentLocation = componentLocation;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      sequenceNumber = xdrInputStream.getHyper();
      timeStamp = xdrInputStream.getHyper();
      eventCode = xdrInputStream.getInt();
      critical = xdrInputStream.getBoolean();
      description = xdrInputStream.getString();
      componentType = xdrInputStream.getString();
      componentLocation = xdrInputStream.getString();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putHyper(sequenceNumber);
      xdrOutputStream.putHyper(timeStamp);
      xdrOutputStream.putInt(eventCode);
      xdrOutputStream.putBoolean(critical);
      xdrOutputStream.putString(description);
      xdrOutputStream.putString(componentType);
      xdrOutputStream.putString(componentLocation);
   }
}
