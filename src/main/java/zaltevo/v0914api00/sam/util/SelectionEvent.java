package zaltevo.v0914api00.sam.util;

import zaltevo.v0914api00.sam.jal.ControllerInfo;
import zaltevo.v0914api00.sam.jal.DriveInfo;
import zaltevo.v0914api00.sam.jal.FreeExtentInfo;
import zaltevo.v0914api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0914api00.sam.jal.MappingInfo;
import zaltevo.v0914api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0914api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0914api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0914api00.sam.jal.VolumeInfo;

/**
 * What is selected in one of the window's views. The view type is 101 for the logical/physical
 * (configuration) view and 100 for the mapping view; the selection type says what kind of object
 * is selected (1 volume, 2 volume group, 3 drives, 4 controller, 5 free capacity, 6 unconfigured
 * capacity, 7 array, 8 mapping root, 9 snapshot, 10 repository, 11 host group, 12 host,
 * 13 default group, 14 host port, 15 mapping, 16 ghost volume, 20 undefined mappings,
 * 24 host ports node, 26 ghost repository, ...). Only the getter of the selected kind is set.
 */
public class SelectionEvent extends java.util.EventObject
{
    public static final int CONFIGURATION_VIEW = 101;
    public static final int MAPPING_VIEW = 100;

    private final int m_ViewType;
    private final int m_SelectionType;

    private VolumeInfo m_Volume;
    private VolumeGroupInfo m_VolumeGroup;
    private DriveInfo[] m_Drives = new DriveInfo[0];
    private ControllerInfo m_Controller;
    private FreeExtentInfo m_FreeExtent;
    private SnapshotVolumeInfo m_Snapshot;
    private GhostVolumeInfo m_GhostVolume;
    private MappingInfo m_Mapping;
    private MirrorProxyVolumeInfo m_MirrorProxyVolume;
    private Object m_Selected;

    /**
     * @param source        the view
     * @param viewType      101 configuration view, 100 mapping view
     * @param selectionType the kind of the selected object
     * @param selected      the selected object (an Info, a DriveInfo[] or another node object)
     */
    public SelectionEvent(Object source, int viewType, int selectionType, Object selected)
    {
        super(source);
        m_ViewType = viewType;
        m_SelectionType = selectionType;
        m_Selected = selected;
        if (selected instanceof VolumeInfo)
            m_Volume = (VolumeInfo) selected;
        else if (selected instanceof VolumeGroupInfo)
            m_VolumeGroup = (VolumeGroupInfo) selected;
        else if (selected instanceof DriveInfo[])
            m_Drives = (DriveInfo[]) selected;
        else if (selected instanceof DriveInfo)
            m_Drives = new DriveInfo[] { (DriveInfo) selected };
        else if (selected instanceof ControllerInfo)
            m_Controller = (ControllerInfo) selected;
        else if (selected instanceof FreeExtentInfo)
            m_FreeExtent = (FreeExtentInfo) selected;
        else if (selected instanceof SnapshotVolumeInfo)
            m_Snapshot = (SnapshotVolumeInfo) selected;
        else if (selected instanceof GhostVolumeInfo)
            m_GhostVolume = (GhostVolumeInfo) selected;
        else if (selected instanceof MappingInfo)
            m_Mapping = (MappingInfo) selected;
        else if (selected instanceof MirrorProxyVolumeInfo)
            m_MirrorProxyVolume = (MirrorProxyVolumeInfo) selected;
    }

    public int getViewType()
    {
        return m_ViewType;
    }

    public int getSelectionType()
    {
        return m_SelectionType;
    }

    /** The selected object itself (whatever its kind). */
    public Object getSelected()
    {
        return m_Selected;
    }

    public VolumeInfo getVolume()
    {
        return m_Volume;
    }

    public VolumeGroupInfo getVolumeGroup()
    {
        return m_VolumeGroup;
    }

    public DriveInfo[] getDrives()
    {
        return m_Drives;
    }

    public ControllerInfo getController()
    {
        return m_Controller;
    }

    public FreeExtentInfo getFreeExtent()
    {
        return m_FreeExtent;
    }

    public SnapshotVolumeInfo getSnapshot()
    {
        return m_Snapshot;
    }

    public GhostVolumeInfo getGhostVolume()
    {
        return m_GhostVolume;
    }

    public MappingInfo getMapping()
    {
        return m_Mapping;
    }

    public MirrorProxyVolumeInfo getMirrorProxyVolumeInfo()
    {
        return m_MirrorProxyVolume;
    }
}
