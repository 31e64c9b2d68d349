package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A volume made visible to a host or host group as a logical unit number.
 *
 **************************************************************************/

public class LUNMapping
   implements XDRType,
              SYMbolAPIConstants
{
   private int lun;
   private VolumeRef volumeRef = new VolumeRef();
   private int mapType;
   private byte[] mapRef = new byte[0];

   /** Default constructor. */

   public LUNMapping()
   {
   }

   /** @return The logical unit number. */

   public int getLun()
   {
      return lun;
   }

   /** @param lun The logical unit number. */

   public void setLun(int lun)
   {
      this.lun = lun;
   }

   /** @return The volume. */

   public VolumeRef getVolumeRef()
   {
      return volumeRef;
   }

   /** @param volumeRef The volume. */

   public void setVolumeRef(VolumeRef volumeRef)
   {
      this.volumeRef = volumeRef;
   }

   /** @return 0 default group, 1 host group, 2 host. */

   public int getMapType()
   {
      return mapType;
   }

   /** @param mapType 0 default group, 1 host group, 2 host. */

   public void setMapType(int mapType)
   {
      this.mapType = mapType;
   }

   /** @return Token of the host group or host. */

   public byte[] getMapRef()
   {
      return mapRef;
   }

   /** @param mapRef Token of the host group or host. */

   public void setMapRef(byte[] mapRef)
   {
      this.mapRef = mapRef;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      lun = xdrInputStream.getInt();
      volumeRef = new VolumeRef();
      volumeRef.xdrDecode(xdrInputStream);
      mapType = xdrInputStream.getInt();
      mapRef = xdrInputStream.getOpaque();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(lun);
      volumeRef.xdrEncode(xdrOutputStream);
      xdrOutputStream.putInt(mapType);
      xdrOutputStream.putOpaque(mapRef);
   }
}
