package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.Volume;
import zaltevo.v0914api00.symbol.VolumeAction;
import zaltevo.v0914api00.symbol.VolumeGroupRef;
import zaltevo.v0914api00.symbol.VolumePerms;
import zaltevo.v0914api00.symbol.VolumeRef;
import zaltevo.v0914api00.symbol.VolumeStatus;

/**
 * A volume of the array; owner and group are looked up in the array it was read with.
 */
public class VolumeInfo extends AbstractVolumeInfo
{
    private final Volume m_Volume;

    public VolumeInfo(StorageArrayInfo array, Volume volume)
    {
        super(array);
        m_Volume = volume;
    }

    public Volume getVolume()
    {
        return m_Volume;
    }

    public VolumeRef getVolumeRef()
    {
        return m_Volume.getVolumeRef();
    }

    public String getLabel()
    {
        return m_Volume.getLabel();
    }

    /** The name the user gave the volume (its label). */
    public String getUserAssignedLabel()
    {
        return getLabel();
    }

    public long getCapacity()
    {
        return m_Volume.getCapacity();
    }

    public VolumeStatus getStatus()
    {
        return m_Volume.getStatus();
    }

    public boolean getOffline()
    {
        return m_Volume.getOffline();
    }

    /** Segment size in bytes. */
    public int getSegmentSize()
    {
        return m_Volume.getSegmentSize();
    }

    public byte[] getWorldWideName()
    {
        return m_Volume.getWorldWideName();
    }

    public VolumeGroupRef getVolumeGroupRef()
    {
        return m_Volume.getVolumeGroupRef();
    }

    /** Block size in bytes. */
    public int getBlkSize()
    {
        return m_Volume.getBlkSize();
    }

    /** First block of the volume on its group's drives. */
    public long getSectorOffset()
    {
        return m_Volume.getSectorOffset();
    }

    public VolumeAction getAction()
    {
        return m_Volume.getAction();
    }

    public VolumePerms getPerms()
    {
        return m_Volume.getPerms();
    }

    /** 0 standard, 3 snapshot repository, 4/5 mirror primary/secondary, 6 mirror repository. */
    public int getVolumeType()
    {
        return m_Volume.getVolumeType();
    }

    public boolean isRepository()
    {
        return m_Volume.getVolumeType() == 3;
    }

    /** True when the volume has snapshots. */
    public boolean isBaseVolume()
    {
        return m_Array.getSnapshotVolumeInfosInVolume(getVolumeRef()).length > 0;
    }

    /** Roles in volume copies: 1 any copy, 2 source of a copy, 3 target of a copy. */
    public boolean hasVolumeRole(int role)
    {
        return hasCopyRole(m_Array, getVolumeRef(), role);
    }

    static boolean hasCopyRole(StorageArrayInfo array, VolumeRef ref, int role)
    {
        VolumeCopyInfo[] copies = array.getVolumeCopyInfosFor(ref);
        for (int i = 0; i < copies.length; i++)
        {
            if (role == 1
                || (role == 2 && ref.equals(copies[i].getSource()))
                || (role == 3 && ref.equals(copies[i].getTarget())))
                return true;
        }
        return false;
    }

    public ControllerInfo getCurrentManagerInfo()
    {
        return m_Array.getControllerInfoFor(m_Volume.getCurrentManager());
    }

    public ControllerInfo getPreferredManagerInfo()
    {
        return m_Array.getControllerInfoFor(m_Volume.getPreferredManager());
    }

    public VolumeGroupInfo getVolumeGroupInfo()
    {
        return m_Array.getVolumeGroupInfoFor(m_Volume.getVolumeGroupRef());
    }

    public boolean equals(Object obj)
    {
        return obj instanceof VolumeInfo && getVolumeRef().equals(((VolumeInfo) obj).getVolumeRef());
    }

    public int hashCode()
    {
        return getVolumeRef().hashCode();
    }

    public String toString()
    {
        return getLabel();
    }
}
