package zaltevo.v0914api00.jrpc;

//*************************************************************************
/** A 64-bit XDR hyper integer as an RPC argument or result.
 *
 **************************************************************************/

public class XDRlong implements XDRType
{
   private long value;

   /** Default constructor. */

   public XDRlong()
   {
   }

   /**
    * Constructor with an initial value.
    *
    * @param value The value.
    */

   public XDRlong(long value)
   {
      this.value = value;
   }

   /** @return The value. */

   public long getValue()
   {
      return value;
   }

   /** @param value The value. */

   public void setValue(long value)
   {
      this.value = value;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      value = xdrInputStream.getHyper();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putHyper(value);
   }
}
