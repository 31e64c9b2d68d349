package zaltevo.v0914api00.jrpc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

//*************************************************************************
/** ONC-RPC client over TCP with record marking. One call at a time;
 *  calls from several threads are serialised.
 *
 **************************************************************************/

public class RPCClient
{
   /** Default time to wait for a connection or a reply, in seconds. */

   public static final int DEFAULT_TIMEOUT = 30;

   private final int program;

   private final int version;

   private final Socket socket;

   private final InputStream in;

   private final OutputStream out;

   // Transaction id of the next call.

   private int xid = (int)System.nanoTime();

   //***********************************************************************
   /**
    * Connect to a server.
    *
    * @param host    Server address.
    * @param port    Server TCP port.
    * @param program Program number.
    * @param version Program version.
    */

   public RPCClient(InetAddress host, int port, int program, int version) throws IOException
   {
      this.program = program;
      this.version = version;
      socket = new Socket();
      try
      {
         socket.connect(new InetSocketAddress(host, port), DEFAULT_TIMEOUT * 1000);
         socket.setSoTimeout(DEFAULT_TIMEOUT * 1000);
         socket.setTcpNoDelay(true);
         in = new BufferedInputStream(socket.getInputStream());
         out = new BufferedOutputStream(socket.getOutputStream());
      }
      catch (IOException e)
      {
         socket.close();
         throw e;
      }
   }

   //***********************************************************************
   /**
    * Set the time to wait for each reply.
    *
    * @param seconds The timeout; 0 waits for ever.
    */

   public void setTimeout(int seconds) throws IOException
   {
      socket.setSoTimeout(seconds * 1000);
   }

   //***********************************************************************
   /**
    * Call a procedure and wait for its results.
    *
    * @param procedure Procedure number.
    * @param args      Arguments.
    * @param result    Filled with the results.
    */

   public synchronized void call(int procedure, XDRType args, XDRType result) throws RPCError, IOException
   {
      int callXid = ++xid;
      RPCMessage.writeRecord(out, RPCMessage.encodeCall(callXid, program, version, procedure, args));
      while (true)
      {
         byte[] reply = RPCMessage.readRecord(in);
         if (reply == null)
         {
            throw new java.io.EOFException("connection closed by the server");
         }
         // A late reply to an earlier call that timed out is skipped.
         if (RPCMessage.getXid(reply) == callXid)
         {
            RPCMessage.decodeReply(reply, callXid, result);
            return;
         }
      }
   }

   //***********************************************************************
   /** Close the connection. */

   public void close() throws IOException
   {
      socket.close();
   }
}
