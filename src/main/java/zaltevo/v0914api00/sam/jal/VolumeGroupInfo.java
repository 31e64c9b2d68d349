package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.VolumeGroup;

/**
 * A volume group of the array: the array's record plus what the window derives from the rest of
 * the configuration.
 */
public class VolumeGroupInfo extends VolumeGroup
{
    private final StorageArrayInfo m_Array;

    public VolumeGroupInfo(StorageArrayInfo array, VolumeGroup group)
    {
        super(group);
        m_Array = array;
    }

    /** True when some capacity of the group is unused. */
    public boolean getContainsFreeExtents()
    {
        return m_Array.getFreeExtentInfosInVolGroup(getVolumeGroupRef()).length > 0;
    }

    public boolean equals(Object obj)
    {
        return obj instanceof VolumeGroupInfo
            && getVolumeGroupRef().equals(((VolumeGroupInfo) obj).getVolumeGroupRef());
    }

    public int hashCode()
    {
        return getVolumeGroupRef().hashCode();
    }

    public String toString()
    {
        return getLabel();
    }
}
