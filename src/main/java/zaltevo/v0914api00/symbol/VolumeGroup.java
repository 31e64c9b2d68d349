package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A volume group: drives joined under one RAID level.
 *
 **************************************************************************/

public class VolumeGroup
   implements XDRType,
              SYMbolAPIConstants
{
   private VolumeGroupRef volumeGroupRef = new VolumeGroupRef();
   private String label = "";
   private RAIDLevel raidLevel = new RAIDLevel();
   private boolean offline;
   private int volumeGroupState;
   private byte[] worldWideName = new byte[0];

   /** Default constructor. */

   public VolumeGroup()
   {
   }

   /** Copy constructor: shares the field values of another VolumeGroup. */

   public VolumeGroup(VolumeGroup other)
   {
      volumeGroupRef = other.volumeGroupRef;
      label = other.label;
      raidLevel = other.raidLevel;
      offline = other.offline;
      volumeGroupState = other.volumeGroupState;
      worldWideName = other.worldWideName;
   }

   /** @return The group reference. */

   public VolumeGroupRef getVolumeGroupRef()
   {
      return volumeGroupRef;
   }

   /** @param volumeGroupRef The group reference. */

   public void setVolumeGroupRef(VolumeGroupRef volumeGroupRef)
   {
      this.volumeGroupRef = volumeGroupRef;
   }

   /** @return The group name. */

   public String getLabel()
   {
      return label;
   }

   /** @param label The group name. */

   public void setLabel(String label)
   {
      this.label = label;
   }

   /** @return The RAID level. */

   public RAIDLevel getRaidLevel()
   {
      return raidLevel;
   }

   /** @param raidLevel The RAID level. */

   public void setRaidLevel(RAIDLevel raidLevel)
   {
      this.raidLevel = raidLevel;
   }

   /** @return True when the group is offline. */

   public boolean getOffline()
   {
      return offline;
   }

   /** @param offline True when the group is offline. */

   public void setOffline(boolean offline)
   {
      this.offline = offline;
   }

   /** @return 0 idle, otherwise an operation in progress. */

   public int getVolumeGroupState()
   {
      return volumeGroupState;
   }

   /** @param volumeGroupState 0 idle, otherwise an operation in progress. */

   public void setVolumeGroupState(int volumeGroupState)
   {
      this.volumeGroupState = volumeGroupState;
   }

   /** @return The volume group WWN. */

   public byte[] getWorldWideName()
   {
      return worldWideName;
   }

   /** @param worldWideName The volume group WWN. */

   public void setWorldWideName(byte[] worldWideName)
   {
      this.worldWideName = worldWideName;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      volumeGroupRef = new VolumeGroupRef();
      volumeGroupRef.xdrDecode(xdrInputStream);
      label = xdrInputStream.getString();
      raidLevel = new RAIDLevel();
      raidLevel.xdrDecode(xdrInputStream);
      offline = xdrInputStream.getBoolean();
      volumeGroupState = xdrInputStream.getInt();
      worldWideName = xdrInputStream.getOpaque();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      volumeGroupRef.xdrEncode(xdrOutputStream);
      xdrOutputStream.putString(label);
      raidLevel.xdrEncode(xdrOutputStream);
      xdrOutputStream.putBoolean(offline);
      xdrOutputStream.putInt(volumeGroupState);
      xdrOutputStream.putOpaque(worldWideName);
   }
}
