package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.LUNMapping;

/**
 * A volume-to-LUN mapping; the mapping type is 0 for a snapshot or standard volume seen by the
 * default group, 1 host group, 2 host.
 */
public class MappingInfo
{
    private final StorageArrayInfo m_Array;
    private final LUNMapping m_Mapping;

    public MappingInfo(StorageArrayInfo array, LUNMapping mapping)
    {
        m_Array = array;
        m_Mapping = mapping;
    }

    public int getMappingType()
    {
        return m_Mapping.getMapType();
    }

    public int getLun()
    {
        return m_Mapping.getLun();
    }

    public VolumeInfo getVolumeInfo()
    {
        return m_Array.getVolumeInfoFor(m_Mapping.getVolumeRef());
    }

    public LUNMapping getMapping()
    {
        return m_Mapping;
    }
}
