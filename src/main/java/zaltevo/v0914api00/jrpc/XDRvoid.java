package zaltevo.v0914api00.jrpc;

//*************************************************************************
/** The XDR void: no bytes on the wire. Argument and result of the NULL
 *  procedure used by the discovery broadcast.
 *
 **************************************************************************/

public class XDRvoid implements XDRType
{
   /** Default constructor. */

   public XDRvoid()
   {
   }

   /** Writes nothing. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
   }

   /** Reads nothing. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
   }
}
