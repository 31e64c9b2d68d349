package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.VolumeRef;

/**
 * What a present volume and a ghost (missing) volume have in common: the array's reference to it.
 */
public abstract class AbstractVolumeInfo
{
    protected final StorageArrayInfo m_Array;

    protected AbstractVolumeInfo(StorageArrayInfo array)
    {
        m_Array = array;
    }

    public abstract VolumeRef getVolumeRef();

    public abstract String getLabel();
}
