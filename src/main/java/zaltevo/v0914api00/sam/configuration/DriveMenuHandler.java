package zaltevo.v0914api00.sam.configuration;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.jal.DriveInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.main.Resource;
import zaltevo.v0914api00.sam.util.SelectionEvent;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.PMJFileChooser;
import zaltevo.v0914api00.symbol.DriveRef;
import zaltevo.v0914api00.symbol.DriveRequest;
import zaltevo.v0914api00.symbol.RLSData;
import zaltevo.v0914api00.symbol.RLSResults;
import zaltevo.v0914api00.symbol.VolumeGroup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.TreeMap;

import javax.help.HelpBroker;
import javax.swing.JFrame;

/**
 * Handler of the drive jobs (Drive menu, Advanced menu drive items). Menu items reach its public no-argument job methods by name (ButtonAction);
 * each job reads the selection saved when its item was chosen. A job that changes the array asks
 * for a confirmation or a file, makes the facade call in a background task (busy window, the
 * array's refusal in a message box) and lets the window reload.
 */
public class DriveMenuHandler extends AbstractActionMenuHandler
{
    protected JFrame m_Parent;
    protected StorageArrayFacade m_Facade;
    protected HelpBroker m_HelpBroker;

    /** The drive channel of the Locate > Drive Channel item chosen last. */
    private int m_Channel;

    public DriveMenuHandler(JFrame parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        m_Parent = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
    }

    /** Sets the channel Locate Drive Channel flashes (the channel of the item chosen). */
    public void setChannel(int channel)
    {
        m_Channel = channel;
    }

    /** Drive > Locate > Drive: the selected drives' lights flash until the message is closed. */
    public void locateDrive()
    {
        DriveInfo[] drives = selectedDrives();
        if (drives.length > 0)
            locate(new DriveRequest(refs(drives), DriveRequest.OP_LOCATE, 0), names(drives));
    }

    /** Drive > Locate > Drive Tray: the lights of the selected drive's tray flash until the message is closed. */
    public void locateDriveTray()
    {
        DriveInfo[] drives = selectedDrives();
        if (drives.length > 0)
        {
            int tray = drives[0].getPhysicalLocation().getTrayId();
            locate(new DriveRequest(new DriveRef[0], DriveRequest.OP_LOCATE_TRAY, tray),
                MessageFormat.format(Resource.getString("DRIVE_TRAY"), new Object[] { Integer.toString(tray) }));
        }
    }

    /** Storage Array > Locate > Drive Channel > n: the lights of the drives on channel n flash until the message is closed. */
    public void locateDriveChannel()
    {
        locate(new DriveRequest(new DriveRef[0], DriveRequest.OP_LOCATE_CHANNEL, m_Channel),
            MessageFormat.format(Resource.getString("ASSOC_DRIVE_CHANNEL"), new Object[] { Integer.toString(m_Channel) }));
    }

    /** Drive popup > Hot Spare > Assign: the selected unassigned drives become hot spares. */
    public void assignHotSpare()
    {
        setHotSpare(true);
    }

    /** Drive popup > Hot Spare > Unassign: the selected hot spares become unassigned drives. */
    public void unassignHotSpare()
    {
        setHotSpare(false);
    }

    /**
     * Drive > Hot Spare Coverage: each volume group with whether an optimal hot spare at least as
     * large as its drives covers it, then the hot spares.
     */
    public void showHotSpareCoverage()
    {
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        DriveInfo[] drives = info.getDriveInfos();
        StringBuilder text = new StringBuilder();
        VolumeGroup[] groups = info.getVolumeGroupInfos();
        for (int g = 0; g < groups.length; g++)
        {
            long largest = 0;
            for (int i = 0; i < drives.length; i++)
                if (drives[i].getVolumeGroupInfo() != null && drives[i].getVolumeGroupInfo().equals(groups[g]))
                    largest = Math.max(largest, drives[i].getRawCapacity());
            boolean covered = false;
            for (int i = 0; i < drives.length; i++)
                covered |= drives[i].getHotSpare() && drives[i].getStatus().getValue() == 1 && drives[i].getRawCapacity() >= largest;
            text.append(MessageFormat.format(Resource.getString("DRIVE_COVERAGE_GROUP"), new Object[] {
                groups[g].getLabel(), Integer.toString(groups[g].getRaidLevel().getValue()),
                Resource.getString(groups[g].getRaidLevel().getValue() == 0 ? "DRIVE_COVERAGE_NO_REDUNDANCY"
                    : covered ? "DRIVE_COVERAGE_COVERED" : "DRIVE_COVERAGE_NOT_COVERED") })).append('\n');
        }
        for (int i = 0; i < drives.length; i++)
            if (drives[i].getHotSpare())
                text.append(MessageFormat.format(Resource.getString("DRIVE_COVERAGE_SPARE"), new Object[] {
                    name(drives[i]), Long.toString(drives[i].getRawCapacity() >> 30) })).append('\n');
        JobSupport.showText(m_Parent, Resource.getString("MENU_ITEM_DRIVE_HOT_SPARE_COVERAGE"), "hotSpareCoverage", text.toString());
    }

    /** Advanced > Recovery > Fail Drive, after a confirmation; the array refuses the last copy of a group's data. */
    public void startFailDrive()
    {
        confirmOperation("MENU_ITEM_FAIL_DRIVE", "DRIVE_FAIL_CONFIRM", DriveRequest.OP_FAIL);
    }

    /** Advanced > Recovery > Revive > Drive, after a confirmation. */
    public void startReviveDrive()
    {
        confirmOperation("MENU_ITEM_REVIVE_DRIVE", "DRIVE_REVIVE_CONFIRM", DriveRequest.OP_REVIVE);
    }

    /** Advanced > Recovery > Reconstruct Drive, after a confirmation. */
    public void startReconstructDrive()
    {
        confirmOperation("MENU_ITEM_RECONSTRUCT_DRIVE", "DRIVE_RECONSTRUCT_CONFIRM", DriveRequest.OP_RECONSTRUCT);
    }

    /** Advanced > Recovery > Initialize > Drive, after a confirmation: an offline drive becomes unassigned. */
    public void startInitializeDrive()
    {
        confirmOperation("MENU_ITEM_INIT_DRIVE", "DRIVE_INITIALIZE_CONFIRM", DriveRequest.OP_INITIALIZE);
    }

    /** Drive > Properties: location, type and what the array reports of the drive. */
    public void showProperties()
    {
        final DriveInfo[] drives = selectedDrives();
        if (drives.length == 0)
            return;
        JobSupport.read(m_Parent, new JobSupport.Read<String[]>()
        {
            public String[] read() throws Exception
            {
                return m_Facade.getDriveData(refs(drives));
            }
        }, new JobSupport.Show<String[]>()
        {
            public void show(String[] lines)
            {
                StringBuilder text = new StringBuilder(MessageFormat.format(Resource.getString("DRIVE_PROPERTIES_TEXT"), new Object[] {
                    name(drives[0]), Resource.getString("DRIVE_TYPE_" + drives[0].getInterfaceType().getDriveType().getValue()) }));
                for (int i = 0; i < lines.length; i++)
                    text.append('\n').append(lines[i]);
                JobSupport.showText(m_Parent, Resource.getString("MENU_ITEM_PROPERTIES_DRIVE"), "driveProperties", text.toString());
            }
        });
    }

    /** Advanced > Maintenance > Download > Drive Firmware: the file goes to the selected drives, or to every drive. */
    public void downloadDriveFirmware()
    {
        final DriveInfo[] drives = selectedDrives();
        ControllerMenuHandler.chooseFile(m_Parent, "driveFirmwareChooser", new ControllerMenuHandler.FileJob()
        {
            public void run(File file, byte[] data)
            {
                final DriveRequest request = new DriveRequest(refs(drives), DriveRequest.OP_DOWNLOAD_FIRMWARE, 0);
                request.setData(data);
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        m_Facade.driveOperation(request);
                    }
                }, null);
            }
        });
    }

    /** Advanced > Troubleshooting > Collect Drive Data: the array's data of the selected drives (or all) saved to a file. */
    public void runDriveDiagnostics()
    {
        final DriveInfo[] drives = selectedDrives();
        final PMJFileChooser chooser = new PMJFileChooser(m_Parent, null, null, PMJFileChooser.SAVE);
        chooser.setName("driveDataChooser");
        chooser.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                final File file = chooser.getFile();
                if (chooser.getResponse() != MessageBox.YES || file == null)
                    return;
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        String[] lines = m_Facade.getDriveData(refs(drives));
                        try (Writer writer = new FileWriter(file))
                        {
                            for (int i = 0; i < lines.length; i++)
                                writer.write(lines[i] + System.getProperty("line.separator"));
                        }
                    }
                }, new Runnable()
                {
                    public void run()
                    {
                        MessageBox box = new MessageBox(m_Parent, Resource.getString("MENU_ITEM_COLLECT_DRIVE_DATA"), MessageFormat.format(
                            Resource.getString("DRIVE_DATA_SAVED"), new Object[] { file.getPath() }), 1, 4, 10);
                        box.setName("messageBox");
                        box.setVisible(true);
                    }
                });
            }
        });
        chooser.setVisible(true);
    }

    /** Advanced > Troubleshooting > Drive Channels: each drive channel with its devices and link errors (read link status). */
    public void showDriveChannelsDialog()
    {
        JobSupport.read(m_Parent, new JobSupport.Read<RLSResults>()
        {
            public RLSResults read() throws Exception
            {
                return m_Facade.getRLSResults();
            }
        }, new JobSupport.Show<RLSResults>()
        {
            public void show(RLSResults results)
            {
                TreeMap<Integer, int[]> channels = new TreeMap<Integer, int[]>();   // channel -> {controllers, drives, errors}
                count(channels, results.getControllers(), 0);
                count(channels, results.getDrives(), 1);
                StringBuilder text = new StringBuilder();
                for (Integer channel : channels.keySet())
                {
                    int[] c = channels.get(channel);
                    text.append(MessageFormat.format(Resource.getString("DRIVE_CHANNEL_LINE"), new Object[] {
                        channel.toString(), Integer.toString(c[0]), Integer.toString(c[1]), Integer.toString(c[2]),
                        Resource.getString(c[2] == 0 ? "DRIVE_CHANNEL_OPTIMAL" : "DRIVE_CHANNEL_DEGRADED") })).append('\n');
                }
                JobSupport.showText(m_Parent, Resource.getString("MENU_DRIVE_CHANNELS"), "driveChannels", text.toString());
            }
        });
    }

    /** Advanced > Recovery > Unreadable Sectors: the sectors the array has recorded. */
    public void showUnreadableSectors()
    {
        JobSupport.read(m_Parent, new JobSupport.Read<String[]>()
        {
            public String[] read() throws Exception
            {
                return m_Facade.getUnreadableSectors();
            }
        }, new JobSupport.Show<String[]>()
        {
            public void show(String[] lines)
            {
                String text = lines.length == 0 ? Resource.getString("DRIVE_NO_UNREADABLE_SECTORS") : String.join("\n", lines);
                JobSupport.showText(m_Parent, Resource.getString("MENU_ITEM_UNREADABLE_SECTOR"), "unreadableSectors", text);
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    /** The drives of the saved selection (none when no drive is selected). */
    private DriveInfo[] selectedDrives()
    {
        SelectionEvent event = (SelectionEvent) getSavedSelectionEvent();
        DriveInfo[] drives = event == null ? null : event.getDrives();
        if (drives == null)
        {
            Trace.println(8, "DriveMenuHandler: no drive selected");
            return new DriveInfo[0];
        }
        return drives;
    }

    private static DriveRef[] refs(DriveInfo[] drives)
    {
        DriveRef[] refs = new DriveRef[drives.length];
        for (int i = 0; i < drives.length; i++)
            refs[i] = drives[i].getDriveRef();
        return refs;
    }

    private static String name(DriveInfo drive)
    {
        return MessageFormat.format(Resource.getString("ASSOC_DRIVE"), new Object[] {
            Integer.toString(drive.getPhysicalLocation().getTrayId()), Integer.toString(drive.getPhysicalLocation().getSlot()) });
    }

    private static String names(DriveInfo[] drives)
    {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < drives.length; i++)
            names.append(i > 0 ? ", " : "").append(name(drives[i]));
        return names.toString();
    }

    /** Starts a locate; its message (named "locateBox") stops it when closed. */
    private void locate(DriveRequest request, final String what)
    {
        JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
        {
            public void run() throws Exception
            {
                m_Facade.driveOperation(request);
            }
        }, new Runnable()
        {
            public void run()
            {
                final MessageBox box = new MessageBox(m_Parent, Resource.getString("LOCATE"),
                    MessageFormat.format(Resource.getString("DRIVE_LOCATE_TEXT"), new Object[] { what }), 1, 4, 10);
                box.setName("locateBox");
                box.addWindowListener(new WindowAdapter()
                {
                    public void windowClosed(WindowEvent e)
                    {
                        JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                        {
                            public void run() throws Exception
                            {
                                m_Facade.driveOperation(new DriveRequest(new DriveRef[0], DriveRequest.OP_STOP_LOCATE, 0));
                            }
                        }, null);
                    }
                });
                box.setVisible(true);
            }
        });
    }

    private void setHotSpare(final boolean hotSpare)
    {
        final DriveInfo[] drives = selectedDrives();
        if (drives.length > 0)
            JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
            {
                public void run() throws Exception
                {
                    for (int i = 0; i < drives.length; i++)
                        m_Facade.setHotSpare(drives[i].getPhysicalLocation().getTrayId(), drives[i].getPhysicalLocation().getSlot(), hotSpare);
                }
            }, null);
    }

    /** The operation on the selected drives after Yes to the question textKey names (its {0} names the drives). */
    private void confirmOperation(String titleKey, String textKey, final int operation)
    {
        final DriveInfo[] drives = selectedDrives();
        if (drives.length == 0)
            return;
        ControllerMenuHandler.confirm(m_Parent, Resource.getString(titleKey),
            MessageFormat.format(Resource.getString(textKey), new Object[] { names(drives) }),
            new Runnable()
            {
                public void run()
                {
                    JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                    {
                        public void run() throws Exception
                        {
                            m_Facade.driveOperation(new DriveRequest(refs(drives), operation, 0));
                        }
                    }, null);
                }
            });
    }

    /** Adds each device's channel, kind (0 controller, 1 drive) and link errors to the channel table. */
    private static void count(TreeMap<Integer, int[]> channels, RLSData[] devices, int kind)
    {
        for (int i = 0; devices != null && i < devices.length; i++)
        {
            int[] c = channels.get(devices[i].getChannel());
            if (c == null)
                channels.put(devices[i].getChannel(), c = new int[3]);
            c[kind]++;
            c[2] += devices[i].getRlsCount().getLinkFailureCount() + devices[i].getRlsCount().getLossOfSyncCount()
                + devices[i].getRlsCount().getLossOfSignalCount() + devices[i].getRlsCount().getInvalidCRCCount();
        }
    }
}
