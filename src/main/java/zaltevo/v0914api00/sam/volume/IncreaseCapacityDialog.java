package zaltevo.v0914api00.sam.volume;

import zaltevo.v0914api00.sam.jal.DriveInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;

import javax.swing.JDialog;

/**
 * Base of the dialogs that increase the capacity of a volume. The window's enable rules ask it
 * whether the array has a drive left to add capacity from.
 */
public abstract class IncreaseCapacityDialog extends JDialog
{
    /**
     * @return true when some drive of the array is unassigned (available)
     */
    public static boolean isAnyDriveFree(StorageArrayInfo info)
    {
        DriveInfo[] drives = info.getDriveInfos();
        for (int i = 0; i < drives.length; i++)
        {
            if (drives[i].getAvailable())
                return true;
        }
        return false;
    }
}
