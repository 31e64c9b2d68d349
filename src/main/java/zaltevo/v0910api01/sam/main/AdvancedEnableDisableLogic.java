/*
 * Builds a BitSet of enabled flags, where each index is one of the constants below. The inherited
 * bits are cleared and five flags are always switched on. READ_LINK_STATUS_DIAGNOSTICS is decided
 * by the drive type values read from the storage array facade.
 */
package zaltevo.v0910api01.sam.main;

import zaltevo.shared.AbstractEnableDisableLogic;
import zaltevo.v0910api01.sam.jal.DriveInfo;
import zaltevo.v0910api01.sam.jal.StorageArrayFacade;

import java.util.BitSet;

public class AdvancedEnableDisableLogic extends AbstractEnableDisableLogic {

    /**
     * Each constant is a bit index passed to set() in getBitSet.
     */
    public static final int DOWNLOAD_ESM_FIRMWARE = 0;

    public static final int PERSISTENT_RESERVATIONS = 1;

    public static final int GATHER_SUPPORT_DATA = 2;

    public static final int CAPTURE_STATE_DATA = 3;

    public static final int READ_LINK_STATUS_DIAGNOSTICS = 4;

    public static final int RESET_CONFIGURATION = 5;

    private StorageArrayFacade m_StorageArrayFacade;

    public AdvancedEnableDisableLogic(
        StorageArrayFacade storageArrayFacade) {

        m_StorageArrayFacade = storageArrayFacade;

    }

    @Override
    public BitSet getBitSet(
        Object t) {

        // Resets the inherited bits first, so flags from an earlier call don't carry over.
        clear();

        //All of these need to be active always
        set(DOWNLOAD_ESM_FIRMWARE, true);
        set(PERSISTENT_RESERVATIONS, true);
        set(GATHER_SUPPORT_DATA, true);
        set(CAPTURE_STATE_DATA, true);
        set(RESET_CONFIGURATION, true);

        //Read Link Status Diagnostics - decided by the first drive whose type value is 2 (enable) or 1 (disable).
        DriveInfo[] driveInfos = m_StorageArrayFacade.getStorageArrayInfo().getDriveInfos();

        if (driveInfos.length > 0) {
            // Example: for drive types 0, 1, 2, the second drive matches 1, so the flag is set
            // false and the loop stops. With no drives, or none typed 1 or 2, the flag stays
            // cleared.
            for (int i = 0; i < driveInfos.length; ++i) {
                int driveTypeInt = driveInfos[i].getInterfaceType().getDriveType().getValue();
                if (driveTypeInt == 2) {
                    set(READ_LINK_STATUS_DIAGNOSTICS, true);
                    break;
                } else if (driveTypeInt == 1) {
                    set(READ_LINK_STATUS_DIAGNOSTICS, false);
                    break;
                }
            }
        }

        return m_BitSet;
    }
}
