package zaltevo.v0914api00.sam.main;

import zaltevo.shared.AbstractEnableDisableLogic;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0914api00.sam.jal.VolumeInfo;

import java.util.BitSet;

/********************************************************************************
 * Contains the logic used to determine the enable/disable state of the volume
 * group items (Advanced menu: Place, Initialize, Revive, Defragment, Check
 * Redundancy). The rules are those of the window's own Volume Group menu.
 ********************************************************************************/
public class VolumeGroupEnableDisableLogic extends AbstractEnableDisableLogic
{
    public static final int DEFRAGMENT                     = 10;
    public static final int PLACE_VOLUME_GROUP             = 11;
    public static final int PLACE_ONLINE                   = 12;
    public static final int PLACE_OFFLINE                  = 13;
    public static final int INITIALIZE                     = 14;
    public static final int REVIVE                         = 15;
    public static final int CHECK_REDUNDANCY               = 16;
    public static final int ONLINE_SELECTED                = 18;
    public static final int OFFLINE_SELECTED               = 19;

    private StorageArrayFacade m_StorageArrayFacade;

    public VolumeGroupEnableDisableLogic(StorageArrayFacade storageArrayFacade)
    {
        m_StorageArrayFacade = storageArrayFacade;
    }

    /**
     * Computes the bits for the selected object; everything stays off unless it is a volume group.
     */
    public BitSet getBitSet(Object selection)
    {
        clear();
        if (!(selection instanceof VolumeGroupInfo))
            return m_BitSet;

        VolumeGroupInfo group = (VolumeGroupInfo) selection;
        VolumeInfo[] volumes =
            m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup(group.getVolumeGroupRef());

        boolean allOptimal = true;
        boolean anyOptimal = false;
        boolean anyFailed = false;
        boolean canInitialize = true;
        for (int i = 0; i < volumes.length; i++)
        {
            int status = volumes[i].getStatus().getValue();
            allOptimal &= (status == 1);
            anyOptimal |= (status == 1);
            anyFailed |= (status == 3);
            // Repositories, mirrors and base volumes of snapshots block initialization.
            int type = volumes[i].getVolumeType();
            if (volumes[i].isRepository() || type == 3 || type == 4 || type == 5 || volumes[i].isBaseVolume())
                canInitialize = false;
        }

        set(PLACE_VOLUME_GROUP, true);
        if (group.getOffline())
        {
            set(PLACE_ONLINE, true);
            set(OFFLINE_SELECTED, true);
            return m_BitSet;
        }
        set(PLACE_OFFLINE, true);
        set(ONLINE_SELECTED, true);
        set(DEFRAGMENT, allOptimal);
        set(INITIALIZE, canInitialize);
        set(REVIVE, anyFailed);
        // RAID 0 has no redundancy to check.
        set(CHECK_REDUNDANCY, anyOptimal && group.getRaidLevel().getValue() != 0);
        return m_BitSet;
    }
}
