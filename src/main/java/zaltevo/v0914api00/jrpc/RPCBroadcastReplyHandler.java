package zaltevo.v0914api00.jrpc;

import java.net.InetAddress;

//*************************************************************************
/** Receives each reply to a broadcast call of RPCClientBroadcast.
 *
 **************************************************************************/

public interface RPCBroadcastReplyHandler
{
   /**
    * Called once per reply, on the thread that runs broadcast().
    *
    * @param fromAddress Address the reply came from.
    * @param reply       The decoded result.
    */

   void processReply(InetAddress fromAddress, XDRType reply);
}
