package zaltevo.v0914api00.jrpc;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//*************************************************************************
/** ONC-RPC version 2 messages (RFC 5531): the call and reply headers with
 *  AUTH_NONE, and the record marking used over TCP. Used by the clients of
 *  this package and by anything that serves calls.
 *
 **************************************************************************/

public final class RPCMessage
{
   /** RPC protocol version. */

   public static final int RPC_VERSION    = 2;

   /** Message type of a call. */

   public static final int CALL           = 0;

   /** Message type of a reply. */

   public static final int REPLY          = 1;

   /** Reply status: accepted. */

   public static final int MSG_ACCEPTED   = 0;

   /** Reply status: denied. */

   public static final int MSG_DENIED     = 1;

   /** Accept status: the procedure ran. */

   public static final int SUCCESS        = 0;

   /** Accept status: program not served. */

   public static final int PROG_UNAVAIL   = 1;

   /** Accept status: version not served (followed by low and high). */

   public static final int PROG_MISMATCH  = 2;

   /** Accept status: unknown procedure. */

   public static final int PROC_UNAVAIL   = 3;

   /** Accept status: arguments could not be decoded. */

   public static final int GARBAGE_ARGS   = 4;

   /** Accept status: the procedure failed. */

   public static final int SYSTEM_ERR     = 5;

   // Largest record accepted from a peer.

   private static final int MAX_RECORD    = 16 * 1024 * 1024;

   // Last fragment bit of the record mark.

   private static final int LAST_FRAGMENT = 0x80000000;

   private RPCMessage()
   {
   }

   //***********************************************************************
   /**
    * Encode a call.
    *
    * @param xid       Transaction id.
    * @param program   Program number.
    * @param version   Program version.
    * @param procedure Procedure number.
    * @param args      Arguments.
    * @return The message bytes.
    */

   public static byte[] encodeCall(int xid, int program, int version, int procedure, XDRType args)
      throws RPCError
   {
      XDROutputStream out = new XDROutputStream();
      out.putInt(xid);
      out.putInt(CALL);
      out.putInt(RPC_VERSION);
      out.putInt(program);
      out.putInt(version);
      out.putInt(procedure);
      putNullAuth(out);
      putNullAuth(out);
      args.xdrEncode(out);
      return out.toByteArray();
   }

   //***********************************************************************
   /**
    * Read the transaction id of a message.
    *
    * @param message The message bytes.
    * @return The xid.
    */

   public static int getXid(byte[] message) throws RPCError
   {
      return new XDRInputStream(message).getInt();
   }

   //***********************************************************************
   /**
    * Decode a reply into result.
    *
    * @param message The reply bytes.
    * @param xid     The xid of the call.
    * @param result  Filled with the results.
    * @throws RPCError if the reply is not for this call, is malformed, or
    *                  reports a failure.
    */

   public static void decodeReply(byte[] message, int xid, XDRType result) throws RPCError
   {
      XDRInputStream in = new XDRInputStream(message);
      if (in.getInt() != xid || in.getInt() != REPLY)
      {
         throw new RPCError(RPCError.BAD_REPLY, "not a reply to call " + xid);
      }
      if (in.getInt() != MSG_ACCEPTED)
      {
         throw new RPCError(RPCError.DENIED, "call denied");
      }
      in.getInt();        // verifier flavour
      in.getOpaque();     // verifier body
      int acceptStat = in.getInt();
      switch (acceptStat)
      {
         case SUCCESS:
            result.xdrDecode(in);
            return;
         case PROG_UNAVAIL:
            throw new RPCError(RPCError.PROG_UNAVAIL, "program unavailable");
         case PROG_MISMATCH:
            throw new RPCError(RPCError.PROG_MISMATCH,
                               "program version mismatch " + in.getInt() + "-" + in.getInt());
         case PROC_UNAVAIL:
            throw new RPCError(RPCError.PROC_UNAVAIL, "procedure unavailable");
         case GARBAGE_ARGS:
            throw new RPCError(RPCError.GARBAGE_ARGS, "garbage arguments");
         default:
            throw new RPCError(RPCError.SYSTEM_ERR, "system error " + acceptStat);
      }
   }

   //***********************************************************************
   /**
    * Encode an accepted reply.
    *
    * @param xid        The xid of the call.
    * @param acceptStat SUCCESS or one of the failure statuses.
    * @param result     Results for SUCCESS, else null.
    * @return The message bytes.
    */

   public static byte[] encodeReply(int xid, int acceptStat, XDRType result) throws RPCError
   {
      XDROutputStream out = new XDROutputStream();
      out.putInt(xid);
      out.putInt(REPLY);
      out.putInt(MSG_ACCEPTED);
      putNullAuth(out);
      out.putInt(acceptStat);
      if (acceptStat == PROG_MISMATCH)
      {
         out.putInt(1);
         out.putInt(1);
      }
      if (acceptStat == SUCCESS && result != null)
      {
         result.xdrEncode(out);
      }
      return out.toByteArray();
   }

   //***********************************************************************
   /**
    * Write one record (a single last fragment) to a stream.
    *
    * @param out     The stream.
    * @param message The message bytes.
    */

   public static void writeRecord(OutputStream out, byte[] message) throws IOException
   {
      int mark = LAST_FRAGMENT | message.length;
      byte[] header = { (byte)(mark >>> 24), (byte)(mark >>> 16), (byte)(mark >>> 8), (byte)mark };
      out.write(header);
      out.write(message);
      out.flush();
   }

   //***********************************************************************
   /**
    * Read one record (all its fragments) from a stream.
    *
    * @param in The stream.
    * @return The message bytes, or null at the end of the stream before a record starts.
    */

   public static byte[] readRecord(InputStream in) throws IOException
   {
      DataInputStream data = new DataInputStream(in);
      byte[] record = new byte[0];
      boolean last = false;
      while (!last)
      {
         int b = data.read();
         if (b < 0)
         {
            if (record.length == 0)
            {
               return null;
            }
            throw new java.io.EOFException("record cut short");
         }
         int mark = (b << 24) | (data.readUnsignedByte() << 16)
                  | (data.readUnsignedByte() << 8) | data.readUnsignedByte();
         last = (mark & LAST_FRAGMENT) != 0;
         int length = mark & ~LAST_FRAGMENT;
         if (length > MAX_RECORD - record.length)
         {
            throw new IOException("record too long");
         }
         byte[] grown = java.util.Arrays.copyOf(record, record.length + length);
         data.readFully(grown, record.length, length);
         record = grown;
      }
      return record;
   }

   //***********************************************************************
   // AUTH_NONE credential or verifier.

   private static void putNullAuth(XDROutputStream out) throws RPCError
   {
      out.putInt(0);
      out.putInt(0);
   }
}
