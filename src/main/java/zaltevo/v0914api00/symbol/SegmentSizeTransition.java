package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Which segment size changes a volume allows from one size: 0 none, 1 to a smaller size, 2 to a larger size, 3 both.
 *
 **************************************************************************/

public class SegmentSizeTransition
   implements XDRType,
              SYMbolAPIConstants
{
   private int value;

   /** Default constructor. */

   public SegmentSizeTransition()
   {
   }

   /** @param value The coded value. */

   public SegmentSizeTransition(int value)
   {
      this.value = value;
   }

   /** @return The coded value. */

   public int getValue()
   {
      return value;
   }

   /** Equal to another SegmentSizeTransition with the same value. */

   public boolean equals(Object obj)
   {
      return obj instanceof SegmentSizeTransition && (((SegmentSizeTransition)obj).value == value);
   }

   /** The value. */

   public int hashCode()
   {
      return value;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      value = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(value);
   }
}
