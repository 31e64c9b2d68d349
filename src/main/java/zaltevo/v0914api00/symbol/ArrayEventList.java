package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Result of getEvents: the events from a sequence number on, and the
 *  sequence number the next event will get.
 *
 **************************************************************************/

public class ArrayEventList
   implements XDRType,
              SYMbolAPIConstants
{
   private long nextSequenceNumber;

   private ArrayEvent[] events = new ArrayEvent[0];

   /** Default constructor. */

   public ArrayEventList()
   {
   }

   /** @return The sequence number of the next event to come. */

   public long getNextSequenceNumber()
   {
      return nextSequenceNumber;
   }

   /** @param nextSequenceNumber The sequence number of the next event to come. */

   public void setNextSequenceNumber(long nextSequenceNumber)
   {
      this.nextSequenceNumber = nextSequenceNumber;
   }

   /** @return The events, oldest first. */

   public ArrayEvent[] getEvents()
   {
      return events;
   }

   /** @param events The events, oldest first. */

   public void setEvents(ArrayEvent[] events)
   {
      this.events = events;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      nextSequenceNumber = xdrInputStream.getHyper();
      events = xdrInputStream.getArray(ArrayEvent.class, ArrayEvent::new);
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putHyper(nextSequenceNumber);
      xdrOutputStream.putArray(events);
   }
}
