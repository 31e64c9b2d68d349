/*
 * Holds one volume copy pair and its status in final fields that are set once by the constructor
 * and returned unchanged by the getters.
 */
package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.CopyStatus;
import zaltevo.v0914api00.symbol.VolumeRef;

/**
 * A volume copy pair (source to target) and its status.
 */
public class VolumeCopyInfo
{
    private final VolumeRef m_Source;
    private final VolumeRef m_Target;
    private final CopyStatus m_Status;

    /**
     * Arguments are stored as given, with no null check, so any getter can return null.
     */
    public VolumeCopyInfo(VolumeRef source, VolumeRef target, CopyStatus status)
    {
        m_Source = source;
        m_Target = target;
        m_Status = status;
    }

    public VolumeRef getSource()
    {
        return m_Source;
    }

    public VolumeRef getTarget()
    {
        return m_Target;
    }

    public CopyStatus getStatus()
    {
        return m_Status;
    }
}
