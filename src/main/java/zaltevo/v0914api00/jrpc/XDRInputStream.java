package zaltevo.v0914api00.jrpc;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

//*************************************************************************
/** Reads XDR data (RFC 4506) from a byte array. Reading past the end, or
 *  a length larger than what is left, throws RPCError.
 *
 **************************************************************************/

public class XDRInputStream
{
   private final byte[] buffer;

   private int position;

   private final int end;

   //***********************************************************************
   /**
    * Constructor over a whole array.
    *
    * @param buffer The encoded bytes.
    */

   public XDRInputStream(byte[] buffer)
   {
      this(buffer, 0, buffer.length);
   }

   //***********************************************************************
   /**
    * Constructor over part of an array.
    *
    * @param buffer The encoded bytes.
    * @param offset First byte to read.
    * @param length Number of bytes to read.
    */

   public XDRInputStream(byte[] buffer, int offset, int length)
   {
      this.buffer = buffer;
      this.position = offset;
      this.end = offset + length;
   }

   //***********************************************************************
   /**
    * Read a 32-bit integer.
    *
    * @return The value.
    */

   public int getInt() throws RPCError
   {
      need(4);
      int value = ((buffer[position] & 0xff) << 24)
                | ((buffer[position + 1] & 0xff) << 16)
                | ((buffer[position + 2] & 0xff) << 8)
                |  (buffer[position + 3] & 0xff);
      position += 4;
      return value;
   }

   //***********************************************************************
   /**
    * Read a 64-bit hyper integer.
    *
    * @return The value.
    */

   public long getHyper() throws RPCError
   {
      long high = getInt();
      return (high << 32) | (getInt() & 0xffffffffL);
   }

   //***********************************************************************
   /**
    * Read a boolean.
    *
    * @return True for any value but 0.
    */

   public boolean getBoolean() throws RPCError
   {
      return getInt() != 0;
   }

   //***********************************************************************
   /**
    * Read fixed-length opaque data and skip its padding.
    *
    * @param length Number of bytes.
    * @return The bytes.
    */

   public byte[] getFixedOpaque(int length) throws RPCError
   {
      if (length < 0)
      {
         throw new RPCError(RPCError.BAD_REPLY, "XDR negative length " + length);
      }
      long padded = (length + 3L) & ~3L;
      if (padded > available())
      {
         throw new RPCError(RPCError.BAD_REPLY, "XDR data too short");
      }
      byte[] value = new byte[length];
      System.arraycopy(buffer, position, value, 0, length);
      position += (int)padded;
      return value;
   }

   //***********************************************************************
   /**
    * Read variable-length opaque data.
    *
    * @return The bytes.
    */

   public byte[] getOpaque() throws RPCError
   {
      return getFixedOpaque(getInt());
   }

   //***********************************************************************
   /**
    * Read a string written by XDROutputStream.putString.
    *
    * @return The string.
    */

   public String getString() throws RPCError
   {
      return new String(getOpaque(), StandardCharsets.UTF_8);
   }

   //***********************************************************************
   /**
    * Read a variable-length array of ints.
    *
    * @return The values.
    */

   public int[] getIntArray() throws RPCError
   {
      int length = getLength();
      int[] values = new int[length];
      for (int i = 0; i < length; i++)
      {
         values[i] = getInt();
      }
      return values;
   }

   //***********************************************************************
   /**
    * Read a variable-length array of XDR objects.
    *
    * @param elementClass Class of the elements.
    * @param factory      Makes an empty element to decode into.
    * @return The objects.
    */

   @SuppressWarnings("unchecked")
   public <T extends XDRType> T[] getArray(Class<T> elementClass, Supplier<T> factory) throws RPCError
   {
      int length = getLength();
      T[] values = (T[])Array.newInstance(elementClass, length);
      for (int i = 0; i < length; i++)
      {
         values[i] = factory.get();
         values[i].xdrDecode(this);
      }
      return values;
   }

   //***********************************************************************
   /**
    * Get the number of bytes not read yet.
    *
    * @return The count.
    */

   public int available()
   {
      return end - position;
   }

   //***********************************************************************
   // Read an array length; every element takes at least four bytes.

   private int getLength() throws RPCError
   {
      int length = getInt();
      if (length < 0 || length > available() / 4)
      {
         throw new RPCError(RPCError.BAD_REPLY, "XDR bad array length " + length);
      }
      return length;
   }

   //***********************************************************************
   // Check that count more bytes are there.

   private void need(int count) throws RPCError
   {
      if (count > end - position)
      {
         throw new RPCError(RPCError.BAD_REPLY, "XDR data too short");
      }
   }
}
