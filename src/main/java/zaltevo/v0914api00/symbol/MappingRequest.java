package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A change of the array's topology (host groups, hosts, host ports) or of
 *  its volume-to-LUN mappings. Objects are named by their labels; a host
 *  port by its label (its port name in hexadecimal unless renamed); the
 *  default group by "".
 *
 **************************************************************************/

public class MappingRequest
   implements XDRType,
              SYMbolAPIConstants
{
   /** Define host group label. */
   public static final int OP_DEFINE_HOST_GROUP = 1;
   /** Define host label in host group target ("" default group), host type value. */
   public static final int OP_DEFINE_HOST       = 2;
   /** Define host port label for host target. */
   public static final int OP_DEFINE_HOST_PORT  = 3;
   /** Map volume label to host or group target at LUN value. */
   public static final int OP_MAP               = 4;
   /** Change the mapping of volume label: to target at LUN value. */
   public static final int OP_CHANGE_MAPPING    = 5;
   /** Host type of host label (value). */
   public static final int OP_HOST_TYPE         = 6;
   /** Move host label to group target, or host port label to host target. */
   public static final int OP_MOVE              = 7;
   /** Replace host port label by the port named target. */
   public static final int OP_REPLACE_HOST_PORT = 8;
   /** Delete the host group, host, host port or mapping (volume) label; kind in value. */
   public static final int OP_DELETE            = 9;
   /** Rename the host group, host or host port label to target; kind in value. */
   public static final int OP_RENAME            = 10;

   /** Kinds of OP_DELETE and OP_RENAME (value). */
   public static final int KIND_HOST_GROUP = 1, KIND_HOST = 2, KIND_HOST_PORT = 3, KIND_MAPPING = 4;

   private int operation;
   private String label = "";
   private String target = "";
   private int value;

   /** Default constructor. */

   public MappingRequest()
   {
   }

   /**
    * @param operation One of the OP_ constants.
    * @param label     The object's label.
    * @param target    The host group, host or new label it goes to.
    * @param value     The LUN, host type or kind.
    */

   public MappingRequest(int operation, String label, String target, int value)
   {
      this.operation = operation;
      this.label = label;
      this.target = target;
      this.value = value;
   }

   /** @return One of the OP_ constants. */
   public int getOperation() { return operation; }

   /** @return The object's label. */
   public String getLabel() { return label; }

   /** @return The host group, host or new label. */
   public String getTarget() { return target; }

   /** @return The LUN, host type or kind. */
   public int getValue() { return value; }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      operation = xdrInputStream.getInt();
      label = xdrInputStream.getString();
      target = xdrInputStream.getString();
      value = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(operation);
      xdrOutputStream.putString(label);
      xdrOutputStream.putString(target);
      xdrOutputStream.putInt(value);
   }
}
