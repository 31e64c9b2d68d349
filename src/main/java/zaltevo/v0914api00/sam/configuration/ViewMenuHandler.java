/*
 * Serves the View menu commands of the storage array manager: switching views, finding objects by
 * name, and showing read-only dialogs that describe the array. Each command either asks the main
 * frame to act, or reads from the facade and turns the result into text lines through the helpers
 * format and line. Those lines are shown with showList, JobSupport.showText or a list dialog of
 * the command's own. Commands that need a fresh read pass a read callback and a show callback to
 * JobSupport.read, so the rendering gets the value the read returned; the rest use the cached
 * StorageArrayInfo. Find and Associated Components rely on the selection events kept by the base
 * class, and currentView picks the view to act on.
 */
package zaltevo.v0914api00.sam.configuration;

import zaltevo.v0914api00.sam.coupler.ArrayProfile;
import zaltevo.v0914api00.symbol.ArrayEventList;
import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.jal.ControllerInfo;
import zaltevo.v0914api00.sam.jal.DriveInfo;
import zaltevo.v0914api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0914api00.sam.jal.VolumeInfo;
import zaltevo.v0914api00.sam.main.MainFrame;
import zaltevo.v0914api00.sam.main.Resource;
import zaltevo.v0914api00.sam.mapping.MappingView;
import zaltevo.v0914api00.sam.util.SelectionEvent;
import zaltevo.v0914api00.sam.jal.TrayInfo;
import zaltevo.v0914api00.symbol.ControllerRef;
import zaltevo.v0914api00.symbol.Drive;
import zaltevo.v0914api00.symbol.DriveRef;
import zaltevo.v0914api00.symbol.Host;
import zaltevo.v0914api00.symbol.RLSData;
import zaltevo.v0914api00.symbol.RLSResults;
import zaltevo.v0914api00.symbol.StorageArraySettings;
import zaltevo.v0914api00.symbol.VolumeGroup;
import zaltevo.v0914api00.sam.jal.Convert;

import java.util.TreeMap;
import java.util.TreeSet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Handler of the View menu jobs: switching between the logical/physical and the mappings view,
 * the associated components of the selected object, and finding objects by name. Menu items
 * reach its public no-argument job methods by name (ButtonAction).
 */
public class ViewMenuHandler extends AbstractActionMenuHandler
{
    /**
     * Owner of every dialog opened here, and the target of view switching and Find Next.
     */
    protected MainFrame m_Parent;
    /**
     * Source of all array data used here: cached info through getStorageArrayInfo, and fresh reads
     * for events, settings and link status.
     */
    protected StorageArrayFacade m_Facade;
    protected HelpBroker m_HelpBroker;

    public ViewMenuHandler(MainFrame parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        m_Parent = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
    }

    /** Advanced > Troubleshooting > View Event Log: the array's event log, one event a line. */
    public void startEventViewer()
    {
        // The read callback fetches the events, and the show callback receives that same list and
        // renders it as one text window named eventLog.
        JobSupport.read(m_Parent, new JobSupport.Read<ArrayEventList>()
        {
            public ArrayEventList read() throws Exception
            {
                return m_Facade.getEvents(1);
            }
        }, new JobSupport.Show<ArrayEventList>()
        {
            public void show(ArrayEventList events)
            {
                JobSupport.showText(m_Parent, Resource.getString("MENU_ITEM_VIEW_LOG"), "eventLog", ArrayProfile.toText(events));
            }
        });
    }

    /** View > Logical/Physical. */
    public void showLogicalPhysicalView()
    {
        m_Parent.showConfigurationView();
    }

    /** View > Mappings. */
    public void showMappingsView()
    {
        m_Parent.showMappingView();
    }

    /**
     * View > Find: asks for a name (or part of one) and selects the next object of the current
     * view whose name contains it; Find Next repeats the search.
     */
    public void startFindDialog()
    {
        // The view is fixed when the dialog opens, so every search from this dialog acts on that
        // view even if the user switches views while it is open.
        final Object view = currentView();
        // Non-modal (false), so the main window stays usable while the dialog is open.
        final JDialog dialog = new JDialog(m_Parent, Resource.getString("FIND_DIALOG_TITLE"), false);
        dialog.setName("findDialog");
        final JTextField text = new JTextField(20);
        text.setName("findText");
        // Holds a single space rather than empty text whenever there is no message.
        final JLabel result = new JLabel(" ");
        JButton find = new JButton(Resource.getString("FIND_BUTTON"));
        find.setName("findButton");
        JButton close = new JButton(Resource.getString("CLOSE"));
        // One listener serves both the Find button and Enter in the text field. Each run stores
        // the current text as the view's criteria before searching, so text edited between runs is
        // searched for straight away.
        ActionListener doFind = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                boolean found;
                if (view instanceof MappingView)
                {
                    ((MappingView) view).setFindCriteria(text.getText());
                    found = ((MappingView) view).find();
                }
                else
                {
                    ((ConfigurationView) view).setFindCriteria(text.getText());
                    found = ((ConfigurationView) view).find();
                }
                // A successful search shows no message; a failed one shows the not-found text,
                // which the next successful search clears.
                result.setText(found ? " " : Resource.getString("FIND_NOT_FOUND"));
            }
        };
        find.addActionListener(doFind);
        text.addActionListener(doFind);
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
            }
        });
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.add(new JLabel(Resource.getString("FIND_LABEL")));
        row.add(text);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(find);
        buttons.add(close);
        dialog.getContentPane().add(row, BorderLayout.NORTH);
        dialog.getContentPane().add(result, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(find);
        dialog.pack();
        dialog.setLocationRelativeTo(m_Parent);
        dialog.setVisible(true);
    }

    /** View > Find Next: repeats the last search in the current view. */
    public void findNext()
    {
        m_Parent.findNext();
    }

    /** @return true when the current view has a search to repeat (enables Find Next) */
    public boolean getFindExercised()
    {
        // Find Next is enabled only when the current view holds criteria, which happens once a
        // Find has run there; a view of neither kind gives false.
        Object view = currentView();
        if (view instanceof MappingView)
            return ((MappingView) view).getFindCriteria() != null;
        return view instanceof ConfigurationView && ((ConfigurationView) view).getFindCriteria() != null;
    }

    /**
     * View > Associated Components: lists the objects that belong to the selected volume, drive,
     * controller or snapshot (its volume group, drives, owner, volumes ...).
     */
    public void showAssociatedComponentsDialog()
    {
        // Uses the saved selection, not the current one; with no saved selection, nothing is
        // shown.
        SelectionEvent event = (SelectionEvent) getSavedSelectionEvent();
        if (event == null)
            return;
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        List lines = new ArrayList();
        String title = "";
        // The selection type decides which getter on the event holds the object, and the cases are
        // grouped by that getter.
        switch (event.getSelectionType())
        {
            // Volume selections list the volume group and that group's drives, then the current
            // owner if there is one, then each snapshot the array info reports for this volume.
            case 1:
            case 10:
            {
                VolumeInfo volume = event.getVolume();
                title = volume.getLabel();
                addGroup(lines, info, volume.getVolumeGroupInfo());
                if (volume.getCurrentManagerInfo() != null)
                    lines.add(format("ASSOC_OWNER", volume.getCurrentManagerInfo().getLabel(), ""));
                SnapshotVolumeInfo[] snapshots = info.getSnapshotVolumeInfosInVolume(volume.getVolumeRef());
                for (int i = 0; i < snapshots.length; i++)
                    lines.add(format("ASSOC_SNAPSHOT", snapshots[i].getLabel(), ""));
                break;
            }
            // Snapshot selections list the base volume when present, then the repository volume;
            // both use the ASSOC_VOLUME pattern.
            case 9:
            case 27:
            {
                SnapshotVolumeInfo snapshot = event.getSnapshot();
                title = snapshot.getLabel();
                if (snapshot.getBaseVolumeInfo() != null)
                    lines.add(format("ASSOC_VOLUME", snapshot.getBaseVolumeInfo().getLabel(), ""));
                lines.add(format("ASSOC_VOLUME", snapshot.getRepositoryVolumeInfo().getLabel(), ""));
                break;
            }
            // Only the first selected drive is described, and it is titled by tray and slot: tray
            // 1, slot 5 fills {0} with 1 and {1} with 5. A drive with no volume group gets an
            // empty list.
            case 3:
            {
                DriveInfo drive = event.getDrives()[0];
                title = format("ASSOC_DRIVE", String.valueOf(drive.getPhysicalLocation().getTrayId()),
                               String.valueOf(drive.getPhysicalLocation().getSlot()));
                if (drive.getVolumeGroupInfo() != null)
                {
                    lines.add(format("ASSOC_VOLUME_GROUP", drive.getVolumeGroupInfo().getLabel(), ""));
                    VolumeInfo[] volumes = info.getVolumeInfosInVolGroup(drive.getVolumeGroupInfo().getVolumeGroupRef());
                    for (int i = 0; i < volumes.length; i++)
                        lines.add(format("ASSOC_VOLUME", volumes[i].getLabel(), ""));
                }
                break;
            }
            // Lists each volume whose current manager equals this controller; calling equals on
            // the controller tolerates volumes that have no manager. One line per drive interface
            // channel follows.
            case 4:
            {
                ControllerInfo controller = event.getController();
                title = format("ASSOC_CONTROLLER", controller.getLabel(), "");
                VolumeInfo[] volumes = info.getVolumeInfos();
                for (int i = 0; i < volumes.length; i++)
                    if (controller.equals(volumes[i].getCurrentManagerInfo()))
                        lines.add(format("ASSOC_VOLUME", volumes[i].getLabel(), ""));
                for (int i = 0; i < controller.getDriveInterfaces().length; i++)
                    lines.add(format("ASSOC_DRIVE_CHANNEL", String.valueOf(controller.getDriveInterfaces()[i].getChannel()), ""));
                break;
            }
            // Any other selection type is logged at trace level 8 and opens no dialog.
            default:
                Trace.println(8, "ViewMenuHandler - no associated components for selection " + event.getSelectionType());
                return;
        }
        // The title comes from the case above, and the dialog is non-modal.
        JDialog dialog = new JDialog(m_Parent,
            MessageFormat.format(Resource.getString("ASSOC_DIALOG_TITLE"), new Object[] { title }), false);
        dialog.setName("associatedComponentsDialog");
        JList list = new JList(lines.toArray());
        list.setName("associatedComponents");
        dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(m_Parent);
        dialog.setVisible(true);
    }

    /**
     * Storage Array > View > Profile: the whole array as text (summary, settings, controllers,
     * trays, drives, volume groups, volumes and hosts with their host types).
     */
    public void viewProfile()
    {
        // Only the settings are read fresh; the rest of the profile comes from the cached array
        // info, fetched inside the show callback.
        JobSupport.read(m_Parent, new JobSupport.Read<StorageArraySettings>()
        {
            public StorageArraySettings read() throws Exception
            {
                return m_Facade.getSASettings();
            }
        }, new JobSupport.Show<StorageArraySettings>()
        {
            public void show(StorageArraySettings settings)
            {
                StorageArrayInfo info = m_Facade.getStorageArrayInfo();
                StringBuffer text = new StringBuffer();
                // Shows the array name, the world-wide name as uppercase hex with no spaces, and a
                // status from JobSupport.status with prefix PROFILE_STATUS_. The status value is 2
                // when the array needs attention and 1 otherwise.
                line(text, "PROFILE_ARRAY", info.getUserLabel(), Convert.toHexNoSpaces(info.getWorldWideName()).toUpperCase(), JobSupport.status("PROFILE_STATUS_", info.isNeedsAttention() ? 2 : 1));
                line(text, "PROFILE_FIRMWARE", info.getFwVersionString(), info.getAppVersionString(), "");
                // Host type names are indexed here by the default host type, and later by each
                // host's index, so those indices must lie within getHostTypes().
                line(text, "PROFILE_HOST_TYPE", settings.getHostTypes()[settings.getDefaultHostType()], "", "");
                line(text, "PROFILE_CACHE", String.valueOf(settings.getCacheBlockSize()), String.valueOf(settings.getCacheFlushStart()), String.valueOf(settings.getCacheFlushStop()));
                line(text, "PROFILE_MEDIA_SCAN", String.valueOf(settings.getMediaScanDuration()), String.valueOf(settings.getFailoverAlertDelay()), "");
                line(text, "PROFILE_CONTROLLER_TRAY", String.valueOf(settings.getControllerTrayId()), "", "");
                ControllerInfo[] controllers = info.getControllerInfos();
                for (int i = 0; i < controllers.length; i++)
                    line(text, "PROFILE_CONTROLLER", controllers[i].getControllerSlotName(), JobSupport.status("CTL_STATUS_", controllers[i].getStatus().getValue()), controllers[i].getController().getSerialNumber());
                // Trays are listed in the settings' tray order: for each id there, all trays are
                // scanned. A tray whose id is absent from that order is left out, and a repeated
                // id prints twice.
                for (int i = 0; i < settings.getTrayOrder().length; i++)
                    for (TrayInfo tray : info.getTrayInfos())
                        if (tray.getTrayId() == settings.getTrayOrder()[i])
                            line(text, "PROFILE_TRAY", String.valueOf(tray.getTrayId()), String.valueOf(tray.getNumControllerSlots()), String.valueOf(tray.getNumDriveSlots()));
                DriveInfo[] drives = info.getDriveInfos();
                // Each drive shows its location as tray,slot (for example 0,3) and its status. Its
                // role is hot spare if it is one, otherwise unassigned when available, otherwise
                // assigned.
                for (int i = 0; i < drives.length; i++)
                    line(text, "PROFILE_DRIVE", drives[i].getPhysicalLocation().getTrayId() + "," + drives[i].getPhysicalLocation().getSlot(),
                         JobSupport.status("DRIVE_STATUS_", drives[i].getStatus().getValue()), Resource.getString(drives[i].getHotSpare() ? "PROFILE_HOT_SPARE"
                             : drives[i].getAvailable() ? "PROFILE_UNASSIGNED" : "PROFILE_ASSIGNED"));
                VolumeGroup[] groups = info.getVolumeGroups();
                for (int i = 0; i < groups.length; i++)
                    line(text, "PROFILE_VOLUME_GROUP", groups[i].getLabel(), String.valueOf(groups[i].getRaidLevel().getValue()), "");
                VolumeInfo[] volumes = info.getVolumeInfos();
                // Capacity is shifted right by 20 bits, which divides by 1,048,576 and drops the
                // remainder: 3,221,225,472 gives 3072 MB. A volume without a group shows an empty
                // group name.
                for (int i = 0; i < volumes.length; i++)
                    line(text, "PROFILE_VOLUME", volumes[i].getLabel(), (volumes[i].getCapacity() >> 20) + " MB",
                         volumes[i].getVolumeGroupInfo() != null ? volumes[i].getVolumeGroupInfo().getLabel() : "");
                Host[] hosts = info.getHosts();
                for (int i = 0; i < hosts.length; i++)
                    line(text, "PROFILE_HOST", hosts[i].getLabel(), settings.getHostTypes()[hosts[i].getHostTypeIndex()], "");
                JobSupport.showText(m_Parent, MessageFormat.format(Resource.getString("PROFILE_TITLE"), new Object[] { info.getUserLabel() }),
                                    "profileDialog", text.toString());
            }
        });
    }

    /**
     * Appends one formatted line; the three values fill {0}, {1} and {2} of the resource pattern,
     * and callers pass empty strings for unused ones.
     */
    private static void line(StringBuffer text, String key, String a, String b, String c)
    {
        text.append(MessageFormat.format(Resource.getString(key), new Object[] { a, b, c })).append('\n');
    }

    /** Storage Array > View > Tray Components > Controller: trays with controllers only. */
    public void viewControllerTray()
    {
        showTrayComponents(true, false);
    }

    /** Storage Array > View > Tray Components > Combo: trays with controllers and drives. */
    public void viewComboTray()
    {
        showTrayComponents(true, true);
    }

    /** Storage Array > View > Tray Components > Drive: trays with drives only. */
    public void viewDriveTray()
    {
        showTrayComponents(false, true);
    }

    // Lists the trays of one kind with their controllers and drives.
    private void showTrayComponents(boolean controllers, boolean drives)
    {
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        List lines = new ArrayList();
        TrayInfo[] trays = info.getTrayInfos();
        for (int t = 0; t < trays.length; t++)
        {
            // A tray is kept only when "has controller slots" equals controllers and "has drive
            // slots" equals drives. With (true, false), a tray with 2 controller slots and 0 drive
            // slots is kept, while one with 2 and 12 is left for the combo list.
            if ((trays[t].getNumControllerSlots() > 0) != controllers || (trays[t].getNumDriveSlots() > 0) != drives)
                continue;
            // Each kept tray heads its group, followed by the controllers and then the drives
            // whose location carries that tray id.
            lines.add(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_TRAY"), new Object[] { String.valueOf(trays[t].getTrayId()) }));
            ControllerInfo[] all = info.getControllerInfos();
            for (int i = 0; i < all.length; i++)
                if (all[i].getPhysicalLocation().getTrayId() == trays[t].getTrayId())
                    lines.add(format("TRAY_COMPONENTS_CONTROLLER", all[i].getControllerSlotName(), JobSupport.status("CTL_STATUS_", all[i].getStatus().getValue())));
            DriveInfo[] driveInfos = info.getDriveInfos();
            for (int i = 0; i < driveInfos.length; i++)
                if (driveInfos[i].getPhysicalLocation().getTrayId() == trays[t].getTrayId())
                    lines.add(format("TRAY_COMPONENTS_DRIVE", String.valueOf(driveInfos[i].getPhysicalLocation().getSlot()),
                                     JobSupport.status("DRIVE_STATUS_", driveInfos[i].getStatus().getValue())));
        }
        showList(Resource.getString("TRAY_COMPONENTS_TITLE"), "trayComponentsDialog", lines);
    }

    /**
     * Storage Array > View > Connections: for each drive channel, the controllers and the trays
     * whose drives the array reports on it (its link status report).
     */
    public void viewConnections()
    {
        // Link status results are read fresh, then matched to the cached array info by ref token.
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
                StorageArrayInfo info = m_Facade.getStorageArrayInfo();
                // Both maps are keyed by Integer channel, so TreeMap yields channels in ascending
                // order; their TreeSet values sort entries and drop duplicates.
                TreeMap channels = new TreeMap();
                TreeMap controllerNames = new TreeMap();
                RLSData[] controllers = results.getControllers();
                for (int i = 0; i < controllers.length; i++)
                {
                    // A ControllerRef is built from the device's ref token to look up the cached
                    // info. The channel is registered even when no controller matches, so it still
                    // gets a line.
                    ControllerRef ref = new ControllerRef();
                    ref.setRefToken(controllers[i].getDevice().getRefToken());
                    ControllerInfo controller = info.getControllerInfoFor(ref);
                    channel(channels, controllers[i].getChannel());
                    if (controller != null)
                        channel(controllerNames, controllers[i].getChannel()).add(controller.getControllerSlotName());
                }
                RLSData[] drives = results.getDrives();
                for (int i = 0; i < drives.length; i++)
                {
                    DriveRef ref = new DriveRef();
                    // Only drives found in the cached info add their tray id, and several drives
                    // of one tray on a channel give that tray once. A channel reached only through
                    // drives still appears, with no controller names.
                    ref.setRefToken(drives[i].getDevice().getRefToken());
                    Drive drive = info.getDriveInfoFor(ref);
                    if (drive != null)
                        channel(channels, drives[i].getChannel()).add(Integer.valueOf(drive.getPhysicalLocation().getTrayId()));
                }
                List lines = new ArrayList();
                for (java.util.Iterator it = channels.keySet().iterator(); it.hasNext();)
                {
                    Object channel = it.next();
                    // A channel with no known controller prints an empty set. For example,
                    // controller slot A plus drives in trays 0 and 1 on channel 2 give the values
                    // 2, [A] and [0, 1].
                    Object names = controllerNames.containsKey(channel) ? controllerNames.get(channel) : new TreeSet();
                    lines.add(MessageFormat.format(Resource.getString("CONNECTIONS_CHANNEL"),
                        new Object[] { channel.toString(), names.toString(), channels.get(channel).toString() }));
                }
                showList(Resource.getString("CONNECTIONS_TITLE"), "connectionsDialog", lines);
            }
        });
    }

    /**
     * Returns the set for a channel, creating and storing an empty one on first use, so callers
     * can add to it directly.
     */
    private static TreeSet channel(TreeMap channels, int channel)
    {
        Integer key = Integer.valueOf(channel);
        if (!channels.containsKey(key))
            channels.put(key, new TreeSet());
        return (TreeSet) channels.get(key);
    }

    // A window (named name) with a list (named "items") of lines.
    private void showList(String title, String name, List lines)
    {
        JDialog dialog = new JDialog(m_Parent, title, false);
        dialog.setName(name);
        JList list = new JList(lines.toArray());
        list.setName("items");
        dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(m_Parent);
        dialog.setVisible(true);
    }

    /**
     * Adds the group line, then one line per drive whose volume group equals this group, given as
     * tray and slot; a null group adds nothing.
     */
    private static void addGroup(List lines, StorageArrayInfo info, VolumeGroupInfo group)
    {
        if (group == null)
            return;
        lines.add(format("ASSOC_VOLUME_GROUP", group.getLabel(), ""));
        DriveInfo[] drives = info.getDriveInfos();
        for (int i = 0; i < drives.length; i++)
            if (group.equals(drives[i].getVolumeGroupInfo()))
                lines.add(format("ASSOC_DRIVE", String.valueOf(drives[i].getPhysicalLocation().getTrayId()),
                                 String.valueOf(drives[i].getPhysicalLocation().getSlot())));
    }

    /**
     * Two-value counterpart of line that returns the text without a newline; callers pass an empty
     * string when the pattern uses only {0}.
     */
    private static String format(String key, String a, String b)
    {
        return MessageFormat.format(Resource.getString(key), new Object[] { a, b });
    }

    // The view the current selection came from; the logical/physical view before any selection.
    private Object currentView()
    {
        // A selection from the mapping view yields the frame's mapping view, and one raised by a
        // ConfigurationView yields that view. Otherwise, including before any selection, the
        // frame's configuration view is used.
        SelectionEvent event = (SelectionEvent) getCurrentSelectionEvent();
        if (event != null && event.getViewType() == SelectionEvent.MAPPING_VIEW)
            return m_Parent.m_MappingView;
        if (event != null && event.getSource() instanceof ConfigurationView)
            return event.getSource();
        return m_Parent.getConfigurationView();
    }
}
