package zaltevo.v0914api00.sam.configuration;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.v0914api00.sam.jal.FreeExtentInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.VolumeCopyInfo;
import zaltevo.v0914api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0914api00.sam.jal.VolumeInfo;
import zaltevo.v0914api00.sam.main.MainFrame;
import zaltevo.v0914api00.sam.main.Resource;
import zaltevo.v0914api00.sam.util.SelectionEvent;
import zaltevo.v0914api00.sam.volume.VolumeIncreaseCapacityDialog;
import zaltevo.v0914api00.shared.FixedLengthDocument;
import zaltevo.v0914api00.symbol.Location;
import zaltevo.v0914api00.symbol.VolumeCreationRequest;
import zaltevo.v0914api00.symbol.VolumeRequest;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.help.HelpBroker;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Handler of the volume jobs (Volume menu, View > Go To, Advanced menu volume items). Menu items
 * reach its public no-argument job methods by name (ButtonAction); the redirector tells which
 * item was chosen when several share a method.
 */
public class VolumeMenuHandler extends AbstractActionMenuHandler
{
    protected JFrame m_Parent;
    protected StorageArrayFacade m_Facade;
    protected HelpBroker m_HelpBroker;
    protected ActionHandlerRedirector m_Redirector;

    public VolumeMenuHandler(JFrame parent, StorageArrayFacade facade, HelpBroker helpBroker,
                             ActionHandlerRedirector redirector)
    {
        m_Parent = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
        m_Redirector = redirector;
    }

    /**
     * View > Go To > Snapshot / Repository: selects in the logical view the snapshot of the
     * selected repository, or the repository of the selected snapshot.
     */
    public void findVolume()
    {
        ((MainFrame) m_Parent).findVolume();
    }

    /** The selected volume, or null (then the job does nothing). */
    private VolumeInfo volume()
    {
        return VolumeJobs.volume(VolumeJobs.selection(this));
    }

    /** Runs an operation on the selected volume (after a Yes when textKey is not null). */
    private void run(final VolumeRequest request, String textKey, final Runnable done)
    {
        Runnable job = new Runnable()
        {
            public void run()
            {
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        m_Facade.volumeOperation(request);
                    }
                }, done);
            }
        };
        if (textKey == null)
            job.run();
        else
            VolumeJobs.confirm(m_Parent, "VOL_CONFIRM_TITLE", textKey, new Object[] { volume().getLabel() }, job);
    }

    private void run(int operation, long value, String textKey)
    {
        VolumeInfo volume = volume();
        if (volume != null)
            run(new VolumeRequest(operation, volume.getVolumeRef(), null, value), textKey, null);
    }

    /** True (after a message) when the name is empty or another volume of the array has it. */
    private boolean nameRefused(String name)
    {
        if (name.length() == 0)
        {
            VolumeJobs.message(m_Parent, "VOL_CONFIRM_TITLE", "VOL_NAME_EMPTY", new Object[0]);
            return true;
        }
        VolumeInfo[] volumes = m_Facade.getStorageArrayInfo().getVolumeInfos();
        for (int i = 0; i < volumes.length; i++)
            if (volumes[i].getLabel().equals(name))
            {
                VolumeJobs.message(m_Parent, "VOL_CONFIRM_TITLE", "VOL_NAME_TAKEN", new Object[] { name });
                return true;
            }
        return false;
    }

    /**
     * Create Volume: on the selected free capacity or volume group, or on a new volume group of
     * the chosen unassigned drives (unconfigured capacity, drives, the array) with a RAID level.
     * Name, capacity (GB; empty = all), segment size and owner. An empty name, a name in use or a
     * capacity beyond the free capacity is refused with a message, and the form stays open.
     */
    public void createVolume()
    {
        final StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        SelectionEvent event = VolumeJobs.selection(this);
        final VolumeGroupInfo group = event != null && (event.getFreeExtent() != null || event.getVolumeGroup() != null)
            ? VolumeJobs.group(event) : null;
        final JTextField name = new JTextField(new FixedLengthDocument(30), "", 20);
        final JTextField capacity = new JTextField(8);
        final JComboBox raid = new JComboBox(new Integer[] { 5, 3, 1, 0 });
        final JList drives = VolumeJobs.unassignedDrives(info);
        if (event != null)
            for (int i = 0; i < event.getDrives().length; i++)
            {
                Location l = event.getDrives()[i].getPhysicalLocation();
                for (int k = 0; k < drives.getModel().getSize(); k++)
                    if (drives.getModel().getElementAt(k).equals(l.getTrayId() + "," + l.getSlot()))
                        drives.addSelectionInterval(k, k);
            }
        int[] sizes = info.getFeatureParameters().getSupportedSegSizes();
        Integer[] kb = new Integer[sizes.length];
        for (int i = 0; i < sizes.length; i++)
            kb[i] = sizes[i] / 1024;
        final JComboBox segment = new JComboBox(kb);
        segment.setSelectedItem(64);
        final JComboBox owner = new JComboBox(new String[] { "A", "B" });
        JobSupport.Form form = new JobSupport.Form(m_Parent, Resource.getString("VOL_CREATE_TITLE"), "createVolumeDialog", new JobSupport.Ok()
        {
            public boolean ok()
            {
                final String label = name.getText().trim();
                if (nameRefused(label))
                    return false;
                final VolumeCreationRequest request = new VolumeCreationRequest();
                long free;
                if (group != null)
                {
                    request.setVolumeGroup(Integer.parseInt(group.getLabel()));
                    free = 0;
                    FreeExtentInfo[] extents = info.getFreeExtentInfosInVolGroup(group.getVolumeGroupRef());
                    for (int i = 0; i < extents.length; i++)
                        free += extents[i].getRawCapacity();
                }
                else
                {
                    Location[] chosen = VolumeJobs.chosen(drives);
                    int level = ((Integer) raid.getSelectedItem()).intValue();
                    request.setDrives(chosen);
                    request.setRaidLevel(level);
                    int n = chosen.length;
                    int data = level == 1 ? n / 2 : (level == 3 || level == 5) ? n - 1 : n;
                    free = Math.max(0, data) * driveCapacity(info, chosen);
                }
                long bytes;
                try
                {
                    bytes = capacity.getText().trim().length() == 0 ? 0
                        : Math.round(Double.parseDouble(capacity.getText().trim()) * (1L << 30));
                }
                catch (NumberFormatException e)
                {
                    bytes = -1;
                }
                if (bytes < 0 || bytes > free)
                {
                    VolumeJobs.message(m_Parent, "VOL_CREATE_TITLE", "VOL_CAPACITY_TOO_LARGE",
                        new Object[] { capacity.getText(), VolumeJobs.gb(free) });
                    return false;
                }
                request.setLabel(label);
                request.setCapacity(bytes);
                request.setOwner(owner.getSelectedIndex() + 1);
                request.setSegmentSize(((Integer) segment.getSelectedItem()).intValue() * 1024);
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        m_Facade.createVolume(request);
                    }
                }, null);
                return true;
            }
        });
        form.add("VOL_CREATE_NAME", name);
        form.add("VOL_CREATE_CAPACITY", capacity);
        if (group == null)
        {
            form.add("VOL_CREATE_RAID", raid);
            form.add("VOL_CREATE_DRIVES", new JScrollPane(drives));
            drives.setName("drives");
        }
        form.add("VOL_CREATE_SEGMENT", segment);
        form.add("VOL_CREATE_OWNER", owner);
        form.open();
    }

    /** The raw capacity of the first chosen drive (the array's drives are alike). */
    private static long driveCapacity(StorageArrayInfo info, Location[] chosen)
    {
        for (int i = 0; chosen.length > 0 && i < info.getDriveInfos().length; i++)
            if (info.getDriveInfos()[i].getPhysicalLocation().getTrayId() == chosen[0].getTrayId()
                && info.getDriveInfos()[i].getPhysicalLocation().getSlot() == chosen[0].getSlot())
                return info.getDriveInfos()[i].getRawCapacity();
        return 0;
    }

    /** Volume > Delete: the volume and its mappings. */
    public void deleteVolume()
    {
        run(VolumeRequest.OP_DELETE, 0, "VOL_CONFIRM_DELETE");
    }

    /** Volume > Rename (an empty name or a name in use is refused with a message, and the form stays open). */
    public void renameVolume()
    {
        final VolumeInfo volume = volume();
        if (volume == null)
            return;
        final JTextField name = new JTextField(new FixedLengthDocument(30), volume.getLabel(), 20);
        JobSupport.Form form = new JobSupport.Form(m_Parent, Resource.getString("VOL_RENAME_TITLE"), "renameVolumeDialog", new JobSupport.Ok()
        {
            public boolean ok()
            {
                String label = name.getText().trim();
                if (label.equals(volume.getLabel()))
                    return true;
                if (nameRefused(label))
                    return false;
                VolumeRequest request = new VolumeRequest(VolumeRequest.OP_RENAME, volume.getVolumeRef(), null, 0);
                request.setLabel(label);
                run(request, null, null);
                return true;
            }
        });
        form.add("VOL_CREATE_NAME", name);
        form.open();
    }

    /** Volume > Properties: what the array reports of the volume. */
    public void showProperties()
    {
        final VolumeInfo volume = volume();
        if (volume == null)
            return;
        JobSupport.read(m_Parent, new JobSupport.Read<VolumeRequest>()
        {
            public VolumeRequest read() throws Exception
            {
                return m_Facade.getVolumeSettings(volume.getVolumeRef());
            }
        }, new JobSupport.Show<VolumeRequest>()
        {
            public void show(VolumeRequest s)
            {
                JobSupport.showText(m_Parent, Resource.getString("VOL_PROPERTIES_TITLE"), "volumePropertiesDialog",
                    MessageFormat.format(Resource.getString("VOL_PROPERTIES_TEXT"), new Object[] {
                        volume.getLabel(), volume.getVolumeGroupInfo() != null ? volume.getVolumeGroupInfo().getLabel() : "",
                        volume.getVolumeGroupInfo() != null ? String.valueOf(volume.getVolumeGroupInfo().getRaidLevel().getValue()) : "",
                        VolumeJobs.gb(volume.getCapacity()), String.valueOf(volume.getSegmentSize() / 1024),
                        volume.getCurrentManagerInfo() != null ? volume.getCurrentManagerInfo().getControllerSlotName() : "",
                        volume.getPreferredManagerInfo() != null ? volume.getPreferredManagerInfo().getControllerSlotName() : "",
                        Resource.getString("VOL_PRIORITY_" + s.getPriority()), String.valueOf(s.getReadCache()),
                        String.valueOf(s.getWriteCache()), String.valueOf(s.getMediaScan()),
                        JobSupport.status("VOL_STATUS_", volume.getStatus().getValue()) }));
            }
        });
    }

    /** Reads the selected volume's settings, shows a form and, on OK, runs the operation it builds. */
    private interface SettingsForm
    {
        Supplier<VolumeRequest> fill(JobSupport.Form form, VolumeRequest settings, VolumeInfo volume);
    }

    private void editSettings(String titleKey, final String name, final SettingsForm fields)
    {
        final VolumeInfo volume = volume();
        if (volume == null)
            return;
        final String title = Resource.getString(titleKey);
        JobSupport.read(m_Parent, new JobSupport.Read<VolumeRequest>()
        {
            public VolumeRequest read() throws Exception
            {
                return m_Facade.getVolumeSettings(volume.getVolumeRef());
            }
        }, new JobSupport.Show<VolumeRequest>()
        {
            public void show(VolumeRequest s)
            {
                final List<Supplier<VolumeRequest>> request = new ArrayList<>();
                JobSupport.Form form = new JobSupport.Form(m_Parent, title, name, new Runnable()
                {
                    public void run()
                    {
                        VolumeMenuHandler.this.run(request.get(0).get(), null, null);
                    }
                });
                request.add(fields.fill(form, s, volume));
                form.open();
            }
        });
    }

    /** Volume > Change > Modification Priority: lowest to highest. */
    public void changeModificationPriority()
    {
        editSettings("VOL_PRIORITY_TITLE", "modificationPriorityDialog", new SettingsForm()
        {
            public Supplier<VolumeRequest> fill(JobSupport.Form form, VolumeRequest s, final VolumeInfo volume)
            {
                String[] names = new String[5];
                for (int i = 0; i < names.length; i++)
                    names[i] = Resource.getString("VOL_PRIORITY_" + i);
                final JComboBox priority = form.add("VOL_PRIORITY", new JComboBox(names));
                priority.setSelectedIndex(s.getPriority());
                return new Supplier<VolumeRequest>()
                {
                    public VolumeRequest get()
                    {
                        return new VolumeRequest(VolumeRequest.OP_PRIORITY, volume.getVolumeRef(), null, priority.getSelectedIndex());
                    }
                };
            }
        });
    }

    /** Volume > Change > Cache Settings: read and write caching. */
    public void changeCacheSettings()
    {
        editSettings("VOL_CACHE_TITLE", "volumeCacheDialog", new SettingsForm()
        {
            public Supplier<VolumeRequest> fill(JobSupport.Form form, VolumeRequest s, final VolumeInfo volume)
            {
                final JCheckBox read = form.add("VOL_CACHE_READ", new JCheckBox("", s.getReadCache()));
                final JCheckBox write = form.add("VOL_CACHE_WRITE", new JCheckBox("", s.getWriteCache()));
                return new Supplier<VolumeRequest>()
                {
                    public VolumeRequest get()
                    {
                        VolumeRequest request = new VolumeRequest(VolumeRequest.OP_CACHE, volume.getVolumeRef(), null, 0);
                        request.setReadCache(read.isSelected());
                        request.setWriteCache(write.isSelected());
                        return request;
                    }
                };
            }
        });
    }

    /** Volume > Change > Media Scan Settings: whether the background media scan covers the volume. */
    public void changeMediaScanSettings()
    {
        editSettings("VOL_MEDIA_SCAN_TITLE", "volumeMediaScanDialog", new SettingsForm()
        {
            public Supplier<VolumeRequest> fill(JobSupport.Form form, VolumeRequest s, final VolumeInfo volume)
            {
                final JCheckBox scan = form.add("VOL_MEDIA_SCAN", new JCheckBox("", s.getMediaScan()));
                return new Supplier<VolumeRequest>()
                {
                    public VolumeRequest get()
                    {
                        VolumeRequest request = new VolumeRequest(VolumeRequest.OP_MEDIA_SCAN, volume.getVolumeRef(), null, 0);
                        request.setMediaScan(scan.isSelected());
                        return request;
                    }
                };
            }
        });
    }

    /** Volume > Change > Ownership > Controller A. */
    public void changeOwnershipToControllerA()
    {
        run(VolumeRequest.OP_OWNER, 1, "VOL_CONFIRM_OWNER_A");
    }

    /** Volume > Change > Ownership > Controller B. */
    public void changeOwnershipToControllerB()
    {
        run(VolumeRequest.OP_OWNER, 2, "VOL_CONFIRM_OWNER_B");
    }

    /**
     * Volume > Change > Segment Size > n KB: the size (bytes) of the chosen item is the current
     * task (set by the window's listener); only the neighbours of the current size are enabled.
     */
    public void changeSegmentSize()
    {
        if (getCurrentTask() > 0)
            run(VolumeRequest.OP_SEGMENT_SIZE, getCurrentTask(), "VOL_CONFIRM_SEGMENT");
    }

    /** Volume > Increase Capacity: VolumeIncreaseCapacityDialog (free capacity of its group, or added drives). */
    public void increaseCapacity()
    {
        VolumeInfo volume = volume();
        if (volume == null)
            return;
        VolumeIncreaseCapacityDialog dialog = new VolumeIncreaseCapacityDialog(m_Parent, m_Facade, volume, m_HelpBroker);
        dialog.setName("increaseCapacityDialog");
        dialog.setVisible(true);
    }

    /** Initialize > Volume: the volume's data is lost. */
    public void startFormatVolume()
    {
        run(VolumeRequest.OP_INITIALIZE, 0, "VOL_CONFIRM_INITIALIZE");
    }

    /** Redistribute Volumes: every volume goes back to its preferred controller. */
    public void startRedistributeVolumes()
    {
        VolumeJobs.confirm(m_Parent, "VOL_CONFIRM_TITLE", "VOL_CONFIRM_REDISTRIBUTE", new Object[0], new Runnable()
        {
            public void run()
            {
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        m_Facade.volumeOperation(VolumeRequest.OP_REDISTRIBUTE, null, null, 0);
                    }
                }, null);
            }
        });
    }

    /** Snapshot > Create (snapshot premium feature: the array refuses it unless enabled). */
    public void createSnapshot()
    {
        run(VolumeRequest.OP_SNAPSHOT_CREATE, 0, null);
    }

    /** Snapshot > Disable (snapshot premium feature). */
    public void disableSnapshot()
    {
        run(VolumeRequest.OP_SNAPSHOT_DISABLE, 0, null);
    }

    /** Snapshot > Re-create (snapshot premium feature). */
    public void recreateSnapshot()
    {
        final VolumeInfo volume = volume();
        if (volume != null)
            JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
            {
                public void run() throws Exception
                {
                    m_Facade.recreateSnapshot(volume.getLabel());
                }
            }, null);
    }

    /** Remote Mirroring > Create (remote mirror premium feature). */
    public void createMirror()
    {
        run(VolumeRequest.OP_MIRROR_CREATE, 0, null);
    }

    /** Remote Mirroring > Change > Role to Primary (remote mirror premium feature). */
    public void changeMirrorRoleToPrimary()
    {
        run(VolumeRequest.OP_MIRROR_ROLE, 0, null);
    }

    /** Remote Mirroring > Change > Role to Secondary (remote mirror premium feature). */
    public void changeMirrorRoleToSecondary()
    {
        run(VolumeRequest.OP_MIRROR_ROLE, 1, null);
    }

    /** Remote Mirroring > Change > Synchronization Priority (remote mirror premium feature). */
    public void changeSyncPriority()
    {
        run(VolumeRequest.OP_MIRROR_PRIORITY, 2, null);
    }

    /** Remote Mirroring > Remove Mirror Relationship (remote mirror premium feature). */
    public void removeMirrorRelationship()
    {
        run(VolumeRequest.OP_MIRROR_REMOVE, 0, null);
    }

    /** View > Go To > Source Volume: the source of the selected volume's copy. */
    public void findSourceVolume()
    {
        findCopy(true);
    }

    /** View > Go To > Target Volume: the target of the selected volume's copy. */
    public void findTargetVolume()
    {
        findCopy(false);
    }

    private void findCopy(boolean source)
    {
        VolumeInfo volume = volume();
        VolumeCopyInfo[] copies = volume == null ? new VolumeCopyInfo[0]
            : m_Facade.getStorageArrayInfo().getVolumeCopyInfosFor(volume.getVolumeRef());
        if (copies.length > 0)
            ((MainFrame) m_Parent).getConfigurationView().findVolume(source ? copies[0].getSource() : copies[0].getTarget());
    }

    /**
     * Copy Manager (volume copy premium feature): a copy of the selected volume to another volume
     * of the array, which the array refuses unless the feature is enabled.
     */
    public void startCopyManagerFrame()
    {
        final VolumeInfo volume = volume();
        if (volume == null)
            return;
        VolumeInfo[] all = m_Facade.getStorageArrayInfo().getVolumeInfos();
        final JComboBox target = new JComboBox();
        for (int i = 0; i < all.length; i++)
            if (!all[i].equals(volume))
                target.addItem(all[i].getLabel());
        JobSupport.Form form = new JobSupport.Form(m_Parent, Resource.getString("VOL_COPY_TITLE"), "copyManagerDialog", new Runnable()
        {
            public void run()
            {
                VolumeRequest request = new VolumeRequest(VolumeRequest.OP_COPY, volume.getVolumeRef(), null, 0);
                request.setLabel(String.valueOf(target.getSelectedItem()));
                VolumeMenuHandler.this.run(request, null, null);
            }
        });
        form.add("VOL_COPY_TARGET", target);
        form.open();
    }
}
