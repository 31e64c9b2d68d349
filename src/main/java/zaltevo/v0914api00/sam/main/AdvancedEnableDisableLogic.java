/*
 * Builds a BitSet of enable flags for advanced storage-array actions. Five flags are set on every
 * call; the read-link-status flag depends on the drives' interface drive type, read through the
 * facade each time getBitSet runs.
 */
package zaltevo.v0914api00.sam.main;

import zaltevo.shared.AbstractEnableDisableLogic;
import zaltevo.v0914api00.sam.jal.DriveInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;

import java.util.BitSet;

public class AdvancedEnableDisableLogic extends AbstractEnableDisableLogic
{
    /**
     * Bit positions passed to set and used to index the returned BitSet.
     */
    public static final int DOWNLOAD_ESM_FIRMWARE = 0;
    public static final int PERSISTENT_RESERVATIONS = 1;
    public static final int GATHER_SUPPORT_DATA = 2;
    public static final int CAPTURE_STATE_DATA = 3;
    public static final int READ_LINK_STATUS_DIAGNOSTICS = 4;
    public static final int RESET_CONFIGURATION = 5;
    
    private StorageArrayFacade m_StorageArrayFacade;
    
    public AdvancedEnableDisableLogic(StorageArrayFacade storageArrayFacade)
    {
        m_StorageArrayFacade = storageArrayFacade;
    }

    /**
     * The selection argument is not read, so the result depends only on the array's drive list.
     */
    public BitSet getBitSet(Object selection)
    {
        clear();

        // Enable the following:
        set(DOWNLOAD_ESM_FIRMWARE, true);
        set(PERSISTENT_RESERVATIONS, true);
        set(GATHER_SUPPORT_DATA, true);
        set(CAPTURE_STATE_DATA, true);
        set(RESET_CONFIGURATION, true);
        
        // READ_LINK_STATUS_DIAGNOSTICS follows the first drive whose drive type value is 2 (enabled) or 1 (disabled)
        DriveInfo[] driveInfos = m_StorageArrayFacade.getStorageArrayInfo().getDriveInfos();
        if(driveInfos.length > 0)
        {
            for(int i=0; i < driveInfos.length; i++)
            {
                // Drives whose value is neither 1 nor 2 are skipped, and if none match, the flag
                // stays as clear() left it. For example, values 0, 1, 2 give false, decided by the
                // second drive.
                int driveIntType = driveInfos[i].getInterfaceType().getDriveType().getValue();
                if(driveIntType == 2)
                {
                    set(READ_LINK_STATUS_DIAGNOSTICS, true);
                    break;
                }
                else if(driveIntType == 1)
                {
                    set(READ_LINK_STATUS_DIAGNOSTICS, false);
                    break;
                }
            }
        }
        return m_BitSet;
    }
}
