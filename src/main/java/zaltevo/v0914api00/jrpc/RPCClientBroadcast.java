package zaltevo.v0914api00.jrpc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

//*************************************************************************
/** Calls a procedure by UDP broadcast and hands every reply to a handler
 *  until the timeout has passed.
 *  <p>
 *  The address the call goes to is the system property
 *  {@value #BROADCAST_ADDRESS_PROPERTY} (default {@value #DEFAULT_BROADCAST_ADDRESS},
 *  the limited broadcast); runs and tests set it to the loopback broadcast
 *  127.255.255.255.
 *
 **************************************************************************/

public class RPCClientBroadcast
{
   /** System property naming the broadcast address. */

   public static final String BROADCAST_ADDRESS_PROPERTY = "zaltevo.jrpc.broadcastAddress";

   /** Broadcast address used when the property is not set. */

   public static final String DEFAULT_BROADCAST_ADDRESS  = "255.255.255.255";

   // Largest datagram.

   private static final int MAX_DATAGRAM = 65535;

   private final int program;

   private final int version;

   private final int port;

   private final DatagramSocket socket;

   // How long broadcast() collects replies, in milliseconds.

   private long timeoutMillis = RPCClient.DEFAULT_TIMEOUT * 1000L;

   private int xid = (int)System.nanoTime();

   //***********************************************************************
   /**
    * Constructor: opens the UDP socket.
    *
    * @param program Program number.
    * @param version Program version.
    * @param port    UDP port the servers listen on.
    */

   public RPCClientBroadcast(int program, int version, int port) throws SocketException
   {
      this.program = program;
      this.version = version;
      this.port = port;
      socket = new DatagramSocket();
      socket.setBroadcast(true);
   }

   //***********************************************************************
   /**
    * Set how long each broadcast() collects replies.
    *
    * @param seconds The time in seconds.
    */

   public void setTimeout(int seconds) throws IOException
   {
      if (socket.isClosed())
      {
         throw new SocketException("socket closed");
      }
      timeoutMillis = seconds * 1000L;
   }

   //***********************************************************************
   /**
    * Broadcast a call and pass each reply to handler until the timeout has
    * passed. Replies that are not for this call or do not decode are skipped.
    *
    * @param procedure Procedure number.
    * @param args      Arguments.
    * @param result    Decoded anew for each reply and passed to the handler.
    * @param handler   Receives the replies.
    */

   public void broadcast(int procedure, XDRType args, XDRType result, RPCBroadcastReplyHandler handler)
      throws RPCError, IOException
   {
      int callXid = ++xid;
      byte[] call = RPCMessage.encodeCall(callXid, program, version, procedure, args);
      InetAddress address = InetAddress.getByName(
         System.getProperty(BROADCAST_ADDRESS_PROPERTY, DEFAULT_BROADCAST_ADDRESS));
      socket.send(new DatagramPacket(call, call.length, address, port));

      long deadline = System.currentTimeMillis() + timeoutMillis;
      byte[] buffer = new byte[MAX_DATAGRAM];
      long left;
      while ((left = deadline - System.currentTimeMillis()) > 0)
      {
         DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
         socket.setSoTimeout((int)Math.max(1, Math.min(left, Integer.MAX_VALUE)));
         try
         {
            socket.receive(packet);
         }
         catch (SocketTimeoutException e)
         {
            break;
         }
         byte[] reply = java.util.Arrays.copyOf(packet.getData(), packet.getLength());
         try
         {
            RPCMessage.decodeReply(reply, callXid, result);
         }
         catch (RPCError e)
         {
            continue;
         }
         handler.processReply(packet.getAddress(), result);
      }
   }

   //***********************************************************************
   /** Close the socket. */

   public void close()
   {
      socket.close();
   }
}
