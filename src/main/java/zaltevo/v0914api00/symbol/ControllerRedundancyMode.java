package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Determines if the controller works as duplex or simplex.
 *
 **************************************************************************/

public class ControllerRedundancyMode
   implements XDRType,
              SYMbolAPIConstants
{   
   //***********************************************************************
   //*                      Constants
   //***********************************************************************
   
   /** Value describing an unknown redundancy mode. */

   public static final int CTRL_REDUNDANCY_MODE_UNKNOWN = 0;
   
   /** Value describing Duplex redundancy mode. */

   public static final int CTRL_REDUNDANCY_MODE_DUPLEX  = 1;
   
   /** Value describing Simplex redundancy mode. */

   public static final int CTRL_REDUNDANCY_MODE_SIMPLEX = 2;
   
   //***********************************************************************
   //*                      Private variables
   //***********************************************************************
   
   //The value.
   
   private int value; 
   
   //***********************************************************************
   //*                      Public methods
   //***********************************************************************
      
   /** 
    * Default constructor.
    */
   
   public ControllerRedundancyMode()
   {
   }
   
   //***********************************************************************
   /**
    * Constructor with an initial value.
    */
   
   public ControllerRedundancyMode(int value)
   {      
      // The value is not checked against the defined mode constants. Without a value, the default
      // constructor leaves it at 0, which is CTRL_REDUNDANCY_MODE_UNKNOWN.
      this.value = value;
   }
   
   //***********************************************************************
   /**
    * Copy constructor.
    */
   
   public ControllerRedundancyMode(ControllerRedundancyMode controllerRedundancyMode)
   {      
      // Throws NullPointerException if the source is null.
      this.value = controllerRedundancyMode.value;
   }
   
   //***********************************************************************
   /** 
    * Get the value.
    *
    * @return The value.
    */
   
   public int getValue()
   {
      return value;
   }
   
   //***********************************************************************
   /**
    * Set the value. 
    *
    * @param value New value. 
    */
   
   public void setValue(int value)
   {
      // Any int is accepted, including values outside the defined modes.
      this.value = value;
   }

   //***********************************************************************
   //*                        XDR methods
   //***********************************************************************

   //***********************************************************************
   /**
    * Read this object through the XDR input stream.
    *
    * @param xdrInputStream XDR input stream.
    */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      // The whole object on the wire is one XDR int, and it is stored exactly as read.
      value = xdrInputStream.getInt();
   }

   //***********************************************************************
   /**
    * Write this object through the XDR output stream.
    *
    * @param xdrOutputStream XDR output stream.
    */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      // Writes the single int that xdrDecode reads, so the two stay symmetric.
      xdrOutputStream.putInt(value);
   }
}
