package zaltevo.v0914api00.jrpc;

//*************************************************************************
/** A value that travels in XDR form (RFC 4506) as an RPC argument or result.
 *
 **************************************************************************/

public interface XDRType
{
   /**
    * Write this object through the XDR output stream.
    *
    * @param xdrOutputStream XDR output stream.
    */

   void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError;

   /**
    * Read this object through the XDR input stream.
    *
    * @param xdrInputStream XDR input stream.
    */

   void xdrDecode(XDRInputStream xdrInputStream) throws RPCError;
}
