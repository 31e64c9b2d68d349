package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A snapshot of a base volume with its repository.
 *
 **************************************************************************/

public class SnapshotVolume
   implements XDRType,
              SYMbolAPIConstants
{
   private VolumeRef snapshotRef = new VolumeRef();
   private String label = "";
   private VolumeRef baseVolume = new VolumeRef();
   private VolumeRef repositoryVolume = new VolumeRef();
   private VolumeStatus status = new VolumeStatus();
   private VolumePerms perms = new VolumePerms();

   /** Default constructor. */

   public SnapshotVolume()
   {
   }

   /** @return The snapshot reference. */

   public VolumeRef getSnapshotRef()
   {
      return snapshotRef;
   }

   /** @param snapshotRef The snapshot reference. */

   public void setSnapshotRef(VolumeRef snapshotRef)
   {
      this.snapshotRef = snapshotRef;
   }

   /** @return The snapshot name. */

   public String getLabel()
   {
      return label;
   }

   /** @param label The snapshot name. */

   public void setLabel(String label)
   {
      this.label = label;
   }

   /** @return The base volume. */

   public VolumeRef getBaseVolume()
   {
      return baseVolume;
   }

   /** @param baseVolume The base volume. */

   public void setBaseVolume(VolumeRef baseVolume)
   {
      this.baseVolume = baseVolume;
   }

   /** @return The repository volume. */

   public VolumeRef getRepositoryVolume()
   {
      return repositoryVolume;
   }

   /** @param repositoryVolume The repository volume. */

   public void setRepositoryVolume(VolumeRef repositoryVolume)
   {
      this.repositoryVolume = repositoryVolume;
   }

   /** @return The status. */

   public VolumeStatus getStatus()
   {
      return status;
   }

   /** @param status The status. */

   public void setStatus(VolumeStatus status)
   {
      this.status = status;
   }

   /** @return What may be done with the snapshot. */

   public VolumePerms getPerms()
   {
      return perms;
   }

   /** @param perms What may be done with the snapshot. */

   public void setPerms(VolumePerms perms)
   {
      this.perms = perms;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      snapshotRef = new VolumeRef();
      snapshotRef.xdrDecode(xdrInputStream);
      label = xdrInputStream.getString();
      baseVolume = new VolumeRef();
      baseVolume.xdrDecode(xdrInputStream);
      repositoryVolume = new VolumeRef();
      repositoryVolume.xdrDecode(xdrInputStream);
      status = new VolumeStatus();
      status.xdrDecode(xdrInputStream);
      perms = new VolumePerms();
      perms.xdrDecode(xdrInputStream);
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      snapshotRef.xdrEncode(xdrOutputStream);
      xdrOutputStream.putString(label);
      baseVolume.xdrEncode(xdrOutputStream);
      repositoryVolume.xdrEncode(xdrOutputStream);
      status.xdrEncode(xdrOutputStream);
      perms.xdrEncode(xdrOutputStream);
   }
}
