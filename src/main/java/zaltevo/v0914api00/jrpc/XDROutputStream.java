package zaltevo.v0914api00.jrpc;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

//*************************************************************************
/** Writes XDR data (RFC 4506: big-endian, every item padded to a multiple
 *  of four bytes) into a growing buffer.
 *
 **************************************************************************/

public class XDROutputStream
{
   // The encoded bytes; only the first count are used.

   private byte[] buffer = new byte[256];

   private int count;

   //***********************************************************************
   /** Default constructor: an empty stream. */

   public XDROutputStream()
   {
   }

   //***********************************************************************
   /**
    * Write a 32-bit signed or unsigned integer.
    *
    * @param value The value.
    */

   public void putInt(int value) throws RPCError
   {
      ensure(4);
      buffer[count++] = (byte)(value >>> 24);
      buffer[count++] = (byte)(value >>> 16);
      buffer[count++] = (byte)(value >>> 8);
      buffer[count++] = (byte)value;
   }

   //***********************************************************************
   /**
    * Write a 64-bit hyper integer.
    *
    * @param value The value.
    */

   public void putHyper(long value) throws RPCError
   {
      putInt((int)(value >>> 32));
      putInt((int)value);
   }

   //***********************************************************************
   /**
    * Write a boolean (an int, 1 or 0).
    *
    * @param value The value.
    */

   public void putBoolean(boolean value) throws RPCError
   {
      putInt(value ? 1 : 0);
   }

   //***********************************************************************
   /**
    * Write fixed-length opaque data (no length word), padded.
    *
    * @param value The bytes.
    */

   public void putFixedOpaque(byte[] value) throws RPCError
   {
      int padded = (value.length + 3) & ~3;
      ensure(padded);
      System.arraycopy(value, 0, buffer, count, value.length);
      Arrays.fill(buffer, count + value.length, count + padded, (byte)0);
      count += padded;
   }

   //***********************************************************************
   /**
    * Write variable-length opaque data: the length, then the padded bytes.
    * A null array is written as an empty one.
    *
    * @param value The bytes.
    */

   public void putOpaque(byte[] value) throws RPCError
   {
      if (value == null)
      {
         value = new byte[0];
      }
      putInt(value.length);
      putFixedOpaque(value);
   }

   //***********************************************************************
   /**
    * Write a string as variable-length opaque UTF-8 bytes. A null string is
    * written as an empty one.
    *
    * @param value The string.
    */

   public void putString(String value) throws RPCError
   {
      putOpaque(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
   }

   //***********************************************************************
   /**
    * Write a variable-length array of ints. A null array is written as an
    * empty one.
    *
    * @param values The values.
    */

   public void putIntArray(int[] values) throws RPCError
   {
      int length = values == null ? 0 : values.length;
      putInt(length);
      for (int i = 0; i < length; i++)
      {
         putInt(values[i]);
      }
   }

   //***********************************************************************
   /**
    * Write a variable-length array of XDR objects. A null array is written
    * as an empty one.
    *
    * @param values The objects.
    */

   public void putArray(XDRType[] values) throws RPCError
   {
      int length = values == null ? 0 : values.length;
      putInt(length);
      for (int i = 0; i < length; i++)
      {
         values[i].xdrEncode(this);
      }
   }

   //***********************************************************************
   /**
    * Get the number of bytes written.
    *
    * @return The count.
    */

   public int size()
   {
      return count;
   }

   //***********************************************************************
   /**
    * Get a copy of the bytes written.
    *
    * @return The encoded bytes.
    */

   public byte[] toByteArray()
   {
      return Arrays.copyOf(buffer, count);
   }

   //***********************************************************************
   /** Forget everything written. */

   public void reset()
   {
      count = 0;
   }

   //***********************************************************************
   // Grow the buffer so that extra more bytes fit.

   private void ensure(int extra)
   {
      if (count + extra > buffer.length)
      {
         buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, count + extra));
      }
   }
}
