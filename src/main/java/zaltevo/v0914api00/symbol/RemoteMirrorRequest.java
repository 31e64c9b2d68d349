package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Arguments of a remote-mirror operation: the local volumes (primaries)
 *  it acts on and its option (synchronous write mode, or write
 *  consistency for suspend and resume).
 *
 **************************************************************************/

public class RemoteMirrorRequest
   implements XDRType,
              SYMbolAPIConstants
{
   private UserLabel[] volumes = new UserLabel[0];

   private boolean option;

   /** Default constructor. */

   public RemoteMirrorRequest()
   {
   }

   /**
    * Constructor.
    *
    * @param volumes The volume names.
    * @param option  The option of the operation.
    */

   public RemoteMirrorRequest(String[] volumes, boolean option)
   {
      this.volumes = new UserLabel[volumes.length];
      for (int i = 0; i < volumes.length; i++)
      {
         this.volumes[i] = new UserLabel(volumes[i]);
      }
      this.option = option;
   }

   /** @return The volume names. */

   public UserLabel[] getVolumes()
   {
      return volumes;
   }

   /** @return The option of the operation. */

   public boolean getOption()
   {
      return option;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      volumes = xdrInputStream.getArray(UserLabel.class, UserLabel::new);
      option = xdrInputStream.getBoolean();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putArray(volumes);
      xdrOutputStream.putBoolean(option);
   }
}
