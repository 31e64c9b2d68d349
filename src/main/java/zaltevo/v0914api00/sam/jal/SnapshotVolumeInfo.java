package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.AbstractVolRef;
import zaltevo.v0914api00.symbol.SnapshotVolume;
import zaltevo.v0914api00.symbol.VolumePerms;
import zaltevo.v0914api00.symbol.VolumeRef;
import zaltevo.v0914api00.symbol.VolumeStatus;

/**
 * A snapshot volume with its base volume and repository.
 */
public class SnapshotVolumeInfo
{
    private final StorageArrayInfo m_Array;
    private final SnapshotVolume m_Snapshot;

    public SnapshotVolumeInfo(StorageArrayInfo array, SnapshotVolume snapshot)
    {
        m_Array = array;
        m_Snapshot = snapshot;
    }

    public VolumeRef getSnapshotRef()
    {
        return m_Snapshot.getSnapshotRef();
    }

    public String getLabel()
    {
        return m_Snapshot.getLabel();
    }

    public VolumeStatus getStatus()
    {
        return m_Snapshot.getStatus();
    }

    public VolumePerms getPerms()
    {
        return m_Snapshot.getPerms();
    }

    public AbstractVolRef getRepositoryVolume()
    {
        return m_Snapshot.getRepositoryVolume();
    }

    /** The base volume: a VolumeInfo, or a GhostVolumeInfo when it is missing. */
    public AbstractVolumeInfo getBaseVolumeInfo()
    {
        VolumeInfo base = m_Array.getVolumeInfoFor(m_Snapshot.getBaseVolume());
        if (base != null)
            return base;
        return new GhostVolumeInfo(m_Array, m_Snapshot.getBaseVolume(), "");
    }

    /** Roles in volume copies: 1 any copy, 2 source of a copy, 3 target of a copy. */
    public boolean hasVolumeRole(int role)
    {
        return VolumeInfo.hasCopyRole(m_Array, getSnapshotRef(), role);
    }

    /** The repository: a VolumeInfo, or a GhostVolumeInfo when it is missing. */
    public AbstractVolumeInfo getRepositoryVolumeInfo()
    {
        VolumeInfo repository = m_Array.getVolumeInfoFor(m_Snapshot.getRepositoryVolume());
        if (repository != null)
            return repository;
        return new GhostVolumeInfo(m_Array, m_Snapshot.getRepositoryVolume(), "");
    }

    public String toString()
    {
        return getLabel();
    }
}
