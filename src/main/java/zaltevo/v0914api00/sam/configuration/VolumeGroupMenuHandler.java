package zaltevo.v0914api00.sam.configuration;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.v0914api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0914api00.sam.main.Resource;
import zaltevo.v0914api00.symbol.Drive;
import zaltevo.v0914api00.symbol.DriveRef;
import zaltevo.v0914api00.symbol.DriveRequest;
import zaltevo.v0914api00.symbol.Location;
import zaltevo.v0914api00.symbol.ReturnCode;
import zaltevo.v0914api00.symbol.VolumeRequest;

import java.util.ArrayList;
import java.util.List;

import javax.help.HelpBroker;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Handler of the volume group jobs (Volume Group menu, Advanced menu volume group items). Menu items reach its public no-argument job methods by name (ButtonAction);
 * each job reads the selection saved when its item was chosen.
 */
public class VolumeGroupMenuHandler extends AbstractActionMenuHandler
{
    protected JFrame m_Parent;
    protected StorageArrayFacade m_Facade;
    protected HelpBroker m_HelpBroker;

    public VolumeGroupMenuHandler(JFrame parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        m_Parent = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
    }

    /** The selected group, or null (then the job does nothing). */
    private VolumeGroupInfo group()
    {
        return VolumeJobs.group(VolumeJobs.selection(this));
    }

    /** Runs a group operation on the array (after the Yes of a confirmation when textKey is not null). */
    private void run(final int operation, final long value, String textKey, final Runnable done)
    {
        final VolumeGroupInfo group = group();
        if (group == null)
            return;
        Runnable job = new Runnable()
        {
            public void run()
            {
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        m_Facade.volumeOperation(operation, null, group.getVolumeGroupRef(), value);
                    }
                }, done);
            }
        };
        if (textKey == null)
            job.run();
        else
            VolumeJobs.confirm(m_Parent, "VG_CONFIRM_TITLE", textKey, new Object[] { group.getLabel(), String.valueOf(value) }, job);
    }

    /** Volume Group > Locate: the indicator lights of the group's drives flash (Stop All Indications ends it). */
    public void locateVolumeGroup()
    {
        final VolumeGroupInfo group = group();
        if (group == null)
            return;
        List drives = new ArrayList();
        Drive[] all = m_Facade.getStorageArrayInfo().getDrives();
        for (int i = 0; i < all.length; i++)
            if (group.getVolumeGroupRef().equals(all[i].getVolumeGroupRef()))
                drives.add(all[i].getDriveRef());
        final DriveRef[] refs = (DriveRef[]) drives.toArray(new DriveRef[0]);
        JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
        {
            public void run() throws Exception
            {
                m_Facade.driveOperation(new DriveRequest(refs, DriveRequest.OP_LOCATE, 0));
            }
        }, null);
    }

    /** Volume Group > Change > Ownership > Controller A: every volume of the group moves to A. */
    public void changeOwnershipToControllerA()
    {
        run(VolumeRequest.OP_GROUP_OWNER, 1, "VG_CONFIRM_OWNER_A", null);
    }

    /** Volume Group > Change > Ownership > Controller B. */
    public void changeOwnershipToControllerB()
    {
        run(VolumeRequest.OP_GROUP_OWNER, 2, "VG_CONFIRM_OWNER_B", null);
    }

    /** Volume Group > Change > RAID Level > 0 (the array refuses a level its drives do not allow). */
    public void changeRaidLevel0()
    {
        run(VolumeRequest.OP_GROUP_RAID, 0, "VG_CONFIRM_RAID", null);
    }

    /** Volume Group > Change > RAID Level > 1. */
    public void changeRaidLevel1()
    {
        run(VolumeRequest.OP_GROUP_RAID, 1, "VG_CONFIRM_RAID", null);
    }

    /** Volume Group > Change > RAID Level > 3. */
    public void changeRaidLevel3()
    {
        run(VolumeRequest.OP_GROUP_RAID, 3, "VG_CONFIRM_RAID", null);
    }

    /** Volume Group > Change > RAID Level > 5. */
    public void changeRaidLevel5()
    {
        run(VolumeRequest.OP_GROUP_RAID, 5, "VG_CONFIRM_RAID", null);
    }

    /** Volume Group > Add Free Capacity (Drives): one or two unassigned drives join the group. */
    public void addFreeCapacity()
    {
        final VolumeGroupInfo group = group();
        if (group == null)
            return;
        final JList drives = VolumeJobs.unassignedDrives(m_Facade.getStorageArrayInfo());
        JobSupport.Form form = new JobSupport.Form(m_Parent, Resource.getString("VG_ADD_CAPACITY_TITLE"), "addFreeCapacityDialog", new Runnable()
        {
            public void run()
            {
                final Location[] chosen = VolumeJobs.chosen(drives);
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        VolumeRequest request = new VolumeRequest(VolumeRequest.OP_GROUP_ADD_DRIVES, null, group.getVolumeGroupRef(), 0);
                        request.setDrives(chosen);
                        m_Facade.volumeOperation(request);
                    }
                }, null);
            }
        });
        form.add("VG_ADD_CAPACITY_DRIVES", new JScrollPane(drives));
        drives.setName("drives");
        form.open();
    }

    /** Volume Group > Defragment: gathers the group's free capacity into one extent. */
    public void startDefragment()
    {
        run(VolumeRequest.OP_GROUP_DEFRAGMENT, 0, "VG_CONFIRM_DEFRAGMENT", null);
    }

    /** Place Volume Group > Online. */
    public void placeVolumeGroupOnline()
    {
        run(VolumeRequest.OP_GROUP_PLACE, 1, null, null);
    }

    /** Place Volume Group > Offline: its volumes are no longer reachable from the hosts. */
    public void startPlaceVolumeGroupOffline()
    {
        run(VolumeRequest.OP_GROUP_PLACE, 0, "VG_CONFIRM_OFFLINE", null);
    }

    /** Initialize > Volume Group: the data of its volumes is lost. */
    public void startInitVolumeGroup()
    {
        run(VolumeRequest.OP_GROUP_INITIALIZE, 0, "VG_CONFIRM_INITIALIZE", null);
    }

    /** Revive > Volume Group: its failed drives are brought back. */
    public void startReviveVolumeGroup()
    {
        run(VolumeRequest.OP_GROUP_REVIVE, 0, "VG_CONFIRM_REVIVE", null);
    }

    /**
     * Check Redundancy: the array checks the group's parity or mirror data, then the window shows
     * what it answered (RETCODE_ERROR: it found inconsistencies).
     */
    public void redundancyCheck()
    {
        final VolumeGroupInfo group = group();
        if (group == null)
            return;
        final int[] found = new int[1];   // 1 when the array found inconsistencies
        VolumeJobs.confirm(m_Parent, "VG_CONFIRM_TITLE", "VG_CONFIRM_REDUNDANCY", new Object[] { group.getLabel(), "0" }, new Runnable()
        {
            public void run()
            {
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        try
                        {
                            m_Facade.volumeOperation(VolumeRequest.OP_GROUP_CHECK, null, group.getVolumeGroupRef(), 0);
                        }
                        catch (ManagementOperationFailedException e)
                        {
                            if (e.getJALReturnCode().getValue() != ReturnCode.RETCODE_ERROR)
                                throw e;
                            found[0] = 1;
                        }
                    }
                }, new Runnable()
                {
                    public void run()
                    {
                        VolumeJobs.message(m_Parent, "VG_REDUNDANCY_TITLE", "VG_REDUNDANCY_DONE", new Object[] { group.getLabel(), Integer.valueOf(found[0]) });
                    }
                });
            }
        });
    }

    /** Volume Group > Delete: the group and all its volumes. */
    public void deleteVolumeGroup()
    {
        run(VolumeRequest.OP_GROUP_DELETE, 0, "VG_CONFIRM_DELETE", null);
    }
}
