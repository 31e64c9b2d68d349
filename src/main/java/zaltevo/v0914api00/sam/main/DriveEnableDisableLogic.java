package zaltevo.v0914api00.sam.main;

import zaltevo.shared.AbstractEnableDisableLogic;
import zaltevo.v0914api00.sam.jal.DriveInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.VolumeInfo;
import zaltevo.v0914api00.symbol.VolumeGroup;

import java.util.BitSet;

/**
 *  A class that captures and determines enable rules for the various menus items found on the
 *  menus associated with drives, being either the "Drive" menu or any of those found on popup
 *  menus.
 *
 */
public class DriveEnableDisableLogic extends AbstractEnableDisableLogic {

    /**
     * Bit positions in the BitSet returned by getBitSet; DriveMenu reads them by these constants.
     */
    public static final int MENU_LOCATE                 =  0;
    public static final int ITEM_LOCATE_DRIVE           =  1;
    public static final int ITEM_LOCATE_DRIVE_TRAY      =  2;
    public static final int ITEM_HOT_SPARE_COVERAGE     =  3;
    public static final int ITEM_DRIVE_PROPERTIES       =  4;
    public static final int ITEM_FAIL_DRIVE             =  5;
    public static final int ITEM_REVIVE_DRIVE           =  6;
    public static final int ITEM_RECONSTRUCT_DRIVE      =  7;
    public static final int ITEM_INITIALIZE_DRIVE       =  8;
    public static final int ITEM_DOWNLOAD_DRIVE_FW      =  9;
    public static final int ITEM_DRIVE_CHANNELS         = 10;
    public static final int ITEM_RUN_DIAGNOSTICS        = 11;
    public static final int ITEM_UNREADABLE_SECTORS     = 12;

    private StorageArrayFacade m_Facade;

    /**
     * Class Constructor.
     *
     * @param facade the Facade object representing the storage array being configured by SAM.
     */
    public DriveEnableDisableLogic(StorageArrayFacade facade) { m_Facade = facade; }

    /**
     * Determines the setting of the bits associated with the provided Drive selection, and
     * returns this BitSet.
     * <br><br>Note that if an (n>1) length array of Drives is passed in (such as with
     * a multi-drive selection), a single set of bits is returned that holds only what is
     * allowed for every drive in the array, and the single-drive items (such as
     * "Drive: Properties") are disabled.
     *
     * @param driveSelection the selection of Drive(s), expected as a DriveInfo[].  For anything
     *                       else, an empty array or an array holding an unusable drive, only the
     *                       always-enabled menu items are enabled.
     * @return the determined (and set from scratch) BitSet based on the state of the selected
     *                       drives and of the volumes in their volume groups.
     */
    public BitSet getBitSet(Object driveSelection) {
        // A selection that is not a DriveInfo[] array, including null, falls to the else branch
        // with only the always-enabled items set.
        if (driveSelection instanceof DriveInfo[]) {
            DriveInfo[] selectedDrives = (DriveInfo[]) driveSelection;

            if (selectedDrives.length == 0) { // If no drives selected
                clear();
                enableAlwaysEnabledMenuItems();

                return m_BitSet;
            }

            // Starts with everything enabled; each selected drive can only clear bits, so the
            // result is what every drive allows.
            setAll();

            // Properties and Fail are single-drive actions; with 2 or more drives they are cleared
            // even though all drives are valid.
            if (selectedDrives.length > 1) {
                m_BitSet.clear(ITEM_DRIVE_PROPERTIES);
                m_BitSet.clear(ITEM_FAIL_DRIVE);
            }

            for (int i = 0; i < selectedDrives.length; i++) {
                // A null entry, invalid drive data or status value 6 on any drive discards what
                // earlier drives built up, and returns only the always-enabled items.
                if (null == selectedDrives[i]) {
                    clear();
                    enableAlwaysEnabledMenuItems();
                    return m_BitSet;
                } else if (selectedDrives[i].getInvalidDriveData() || 
                           selectedDrives[i].getStatus().getValue() == 6) {
                    clear();
                    enableAlwaysEnabledMenuItems();

                    return m_BitSet;
                }
                
                if (selectedDrives[i].getHotSpare()) {
                   m_BitSet.clear(ITEM_INITIALIZE_DRIVE);
                }
                
                if (1 == selectedDrives[i].getStatus().getValue()) {
                   m_BitSet.clear(ITEM_RECONSTRUCT_DRIVE);
                   m_BitSet.clear(ITEM_REVIVE_DRIVE);
                } else if (2 == selectedDrives[i].getStatus().getValue() ||
                           4 == selectedDrives[i].getStatus().getValue()) {
                   m_BitSet.clear(ITEM_FAIL_DRIVE);
                }
                
                if (selectedDrives[i].getOffline()) {
                   m_BitSet.clear(ITEM_LOCATE_DRIVE);
                   m_BitSet.clear(ITEM_RECONSTRUCT_DRIVE);    
                }
                
                if (selectedDrives[i].getAvailable()) {
                   m_BitSet.clear(ITEM_RECONSTRUCT_DRIVE);
                }

                // Initialize stays enabled only for a drive that is offline and whose status value
                // is not 3.
                if ((!selectedDrives[i].getOffline()) ||
                   (selectedDrives[i].getStatus().getValue() == 3)) {
                   m_BitSet.clear(ITEM_INITIALIZE_DRIVE);
                }
                
                VolumeGroup group = selectedDrives[i].getVolumeGroupInfo();
                
                // Reconstruct requires a volume group with no volume whose status value is 3; a
                // drive with no group can never be reconstructed.
                if (null != group) {
                   VolumeInfo[] volumes = m_Facade.getStorageArrayInfo()
                                                    .getVolumeInfosInVolGroup(group.getVolumeGroupRef());
                   if (null != volumes) {
                      // One volume with status value 3 is enough, so the scan stops at the first
                      // one.
                      for (int v = 0; v < volumes.length; v++) {
                         if (volumes[v].getStatus().getValue() == 3) {
                            m_BitSet.clear(ITEM_RECONSTRUCT_DRIVE);
                            break;
                         }
                      }
                   }
                }
                else {
                   m_BitSet.clear(ITEM_RECONSTRUCT_DRIVE);
                }
            }
        }
        else {
            clear();
            enableAlwaysEnabledMenuItems();

            return m_BitSet;
        }

        return m_BitSet;
    }

    /**
     * Enables those drive-related menu items which are enabled regardless of the selected
     * drives.  When "getBitSet" gets no usable drive selection, this method is
     * called to enable that small set of menu items.
     */
    private void enableAlwaysEnabledMenuItems() {
        // Sets bits without clearing first; every caller clears before calling this.
        m_BitSet.set(ITEM_HOT_SPARE_COVERAGE);
        m_BitSet.set(ITEM_DRIVE_CHANNELS);
        m_BitSet.set(ITEM_DOWNLOAD_DRIVE_FW);
        m_BitSet.set(ITEM_UNREADABLE_SECTORS);
        m_BitSet.set(ITEM_RUN_DIAGNOSTICS);

    }

}
