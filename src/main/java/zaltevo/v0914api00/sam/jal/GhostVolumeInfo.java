package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.VolumeRef;

/**
 * A volume the array still lists but whose drives are gone (a "missing" volume).
 */
public class GhostVolumeInfo extends AbstractVolumeInfo
{
    private final VolumeRef m_VolumeRef;
    private final String m_Label;

    public GhostVolumeInfo(StorageArrayInfo array, VolumeRef volumeRef, String label)
    {
        super(array);
        m_VolumeRef = volumeRef;
        m_Label = label;
    }

    public VolumeRef getVolumeRef()
    {
        return m_VolumeRef;
    }

    public String getLabel()
    {
        return m_Label;
    }
}
