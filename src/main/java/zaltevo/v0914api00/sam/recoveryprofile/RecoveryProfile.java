package zaltevo.v0914api00.sam.recoveryprofile;

import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.VolumeInfo;

/**
 * The recovery profile of an array: one RecoveryProfileVolumeRecord line per volume, as the
 * support data bundle carries it.
 */
public class RecoveryProfile
{
    private RecoveryProfile() {}

    /** The profile of the array's volumes as CSV text. */
    public static String toCSV(StorageArrayInfo saInfo)
    {
        StringBuffer text = new StringBuffer();
        VolumeInfo[] volumes = saInfo.getVolumeInfos();
        for (int i = 0; i < volumes.length; i++)
            text.append(new RecoveryProfileVolumeRecord(volumes[i], saInfo).buildCSVString());
        return text.toString();
    }
}
