/*
 * Wraps one drive for display and passes its state reads to the wrapped Drive. It uses the owning
 * StorageArrayInfo to turn the drive's volume-group reference into a VolumeGroupInfo. Equality and
 * hash code follow the DriveRef, so wrappers from different reads of the same drive compare equal.
 */
package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.Drive;
import zaltevo.v0914api00.symbol.DriveInterfaceType;
import zaltevo.v0914api00.symbol.DriveRef;
import zaltevo.v0914api00.symbol.DriveStatus;
import zaltevo.v0914api00.symbol.Location;

/**
 * A drive of the array.
 */
public class DriveInfo
{
    /**
     * The owning array info, used only to resolve the drive's group reference.
     */
    private final StorageArrayInfo m_Array;
    private final Drive m_Drive;

    public DriveInfo(StorageArrayInfo array, Drive drive)
    {
        m_Array = array;
        m_Drive = drive;
    }

    public DriveRef getDriveRef()
    {
        return m_Drive.getDriveRef();
    }

    public Location getPhysicalLocation()
    {
        return m_Drive.getPhysicalLocation();
    }

    public DriveStatus getStatus()
    {
        return m_Drive.getStatus();
    }

    public boolean getAvailable()
    {
        return m_Drive.getAvailable();
    }

    public boolean getHotSpare()
    {
        return m_Drive.getHotSpare();
    }

    public boolean getRemoved()
    {
        return m_Drive.getRemoved();
    }

    public boolean getOffline()
    {
        return m_Drive.getOffline();
    }

    public boolean getInvalidDriveData()
    {
        return m_Drive.getInvalidDriveData();
    }

    public DriveInterfaceType getInterfaceType()
    {
        return m_Drive.getInterfaceType();
    }

    public long getRawCapacity()
    {
        return m_Drive.getRawCapacity();
    }

    /** The group the drive belongs to, or null. */
    public VolumeGroupInfo getVolumeGroupInfo()
    {
        // The group is looked up on each call rather than stored, so the result is whatever the
        // array info holds for that reference.
        return m_Array.getVolumeGroupInfoFor(m_Drive.getVolumeGroupRef());
    }

    public boolean equals(Object obj)
    {
        // Relies on DriveRef's own equals, and hashCode below uses the same key so that the two
        // stay consistent.
        return obj instanceof DriveInfo && getDriveRef().equals(((DriveInfo) obj).getDriveRef());
    }

    public int hashCode()
    {
        return getDriveRef().hashCode();
    }
}
