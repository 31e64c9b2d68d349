/*
 * Holds the local side of a remote mirror as three values fixed at construction: the base volume,
 * the local role and the synchronisation status.
 */
package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.MirrorRole;
import zaltevo.v0914api00.symbol.MirrorStatus;

/**
 * The local side of a remote mirror: its base volume, its role and its synchronisation status.
 */
public class MirrorProxyVolumeInfo
{
    /**
     * Typed as AbstractVolumeInfo so that a missing base volume can be held as a GhostVolumeInfo.
     */
    private final AbstractVolumeInfo m_Base;
    private final MirrorRole m_LocalRole;
    private final MirrorStatus m_LocalMirrorStatus;

    public MirrorProxyVolumeInfo(AbstractVolumeInfo base, MirrorRole localRole, MirrorStatus localMirrorStatus)
    {
        m_Base = base;
        m_LocalRole = localRole;
        m_LocalMirrorStatus = localMirrorStatus;
    }

    public AbstractVolumeInfo getBaseVolumeInfo()
    {
        return m_Base;
    }

    public MirrorRole getLocalRole()
    {
        return m_LocalRole;
    }

    public MirrorStatus getLocalMirrorStatus()
    {
        return m_LocalMirrorStatus;
    }
}
