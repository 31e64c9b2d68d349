/*
 * Wraps one free extent, giving its raw capacity and, through the owning array info, the volume
 * group the extent lies in.
 */
package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.FreeExtent;

/**
 * Unused capacity inside a volume group.
 */
public class FreeExtentInfo
{
    private final StorageArrayInfo m_Array;
    private final FreeExtent m_Extent;

    public FreeExtentInfo(StorageArrayInfo array, FreeExtent extent)
    {
        m_Array = array;
        m_Extent = extent;
    }

    public long getRawCapacity()
    {
        return m_Extent.getRawCapacity();
    }

    public VolumeGroupInfo getVolumeGroupInfo()
    {
        return m_Array.getVolumeGroupInfoFor(m_Extent.getVolumeGroupRef());
    }
}
