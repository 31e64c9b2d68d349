/*
 * Turns the Storage Array menu choices into array calls using the shared pieces in JobSupport.
 * Changes go through JobSupport.change, which runs the call off the event dispatch thread and
 * reloads the facade's object graph afterwards, even when the call failed. Reads go through
 * JobSupport.read, which hands the result to a Show on the event dispatch thread. The settings
 * jobs share editSettings: it reads one settings object, lets a SettingsForm add fields and return
 * a Runnable that copies them back, and on OK runs that Runnable before writing the same object
 * back. The three fields set by the constructor are the only state, and every job shares them.
 */
package zaltevo.v0914api00.sam.configuration;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ManagementApp;
import zaltevo.v0914api00.sam.DecimalSpinBox;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.VolumeInfo;
import zaltevo.v0914api00.sam.main.FeatureListDialog;
import zaltevo.v0914api00.sam.main.Resource;
import zaltevo.v0914api00.sam.recoveryguru.StyledDetailedInfo;
import zaltevo.v0914api00.sam.scriptengine.ScriptEngine;
import zaltevo.v0914api00.sam.util.SamUtilities;
import zaltevo.v0914api00.shared.ExtensionFileFilter;
import zaltevo.v0914api00.shared.FixedLengthDocument;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.PMJFileChooser;
import zaltevo.v0914api00.symbol.Drive;
import zaltevo.v0914api00.symbol.FailureTypeEntry;
import zaltevo.v0914api00.symbol.PerformanceEntry;
import zaltevo.v0914api00.symbol.PerformanceStats;
import zaltevo.v0914api00.symbol.PremiumFeature;
import zaltevo.v0914api00.symbol.StorageArraySettings;
import zaltevo.v0914api00.symbol.VolumeGroup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.help.HelpBroker;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handler of the Storage Array menu jobs. Menu items reach its public no-argument job methods by
 * name (ButtonAction). Each job asks what it needs in a small dialog or confirmation, makes the
 * facade call in a background task (busy window, the array's error in a message box) and lets the
 * window reload from the array. Remote mirroring is a premium feature the stand-in array does not
 * enable: its items stay disabled by the enable rules.
 */
public class StorageArrayMenuHandler extends AbstractActionMenuHandler
{
    /**
     * Owner of every form, chooser, busy window and message box. exitAMW casts it to
     * ManagementApp, so a frame of any other type makes Exit throw ClassCastException.
     */
    protected JFrame m_Parent;
    /**
     * Every read and change goes through this facade. Because change reloads its object graph
     * after each call, later calls to getStorageArrayInfo on the event dispatch thread see the
     * last change.
     */
    protected StorageArrayFacade m_Facade;
    /**
     * Used only to build the premium feature list dialog.
     */
    protected HelpBroker m_HelpBroker;

    /**
     * Nothing is checked here, so a null facade shows up only when a job first uses it.
     */
    public StorageArrayMenuHandler(JFrame parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        m_Parent = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
    }

    /** Storage Array > Locate > Storage Array: the array's indicator lights flash until Stop All Indications. */
    public void locateStorageArray()
    {
        // The locate call runs in the background with no follow-up step, and the object graph is
        // reloaded afterwards like any other change.
        JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
        {
            public void run() throws Exception
            {
                m_Facade.startLocateStorageArray();
            }
        }, null);
    }

    /** Storage Array > Locate > Stop All Indications. */
    public void stopAllIndications()
    {
        JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
        {
            public void run() throws Exception
            {
                m_Facade.stopLocateStorageArray();
            }
        }, null);
    }

    /**
     * Storage Array > Configuration > Automatic: RAID level, volume group width and count, volumes
     * per group and hot spares, run as the script engine's autoConfigure statement (the AutoConfig
     * rules); a rule the values break is shown and nothing changes.
     */
    public void automaticConfiguration()
    {
        // The combo box preselects its first entry, so RAID 5 is offered by default. The selected
        // Integer is concatenated into the statement as it stands, for example RAIDLevel=5.
        final JComboBox raid = new JComboBox(new Integer[] { 5, 3, 1, 0 });
        // A holder array lets the OK Runnable, built before the fields exist, reach the spin boxes
        // that are filled in after the Form is constructed. All four are set before open, so OK
        // never sees a null.
        final DecimalSpinBox[] spins = new DecimalSpinBox[4];
        JobSupport.Form form = new JobSupport.Form(m_Parent, Resource.getString("SA_AUTO_CONFIG_TITLE"), "autoConfigDialog", new Runnable()
        {
            public void run()
            {
                // With the defaults the statement reads: autoConfigure storagesubsystem
                // RAIDLevel=5 arrayWidth=3 arrayCount=1 logicalDrivesPerGroupCount=1
                // hotSpareCount=0; and each spin box value is rounded to a whole number by
                // JobSupport.value.
                final String statement = "autoConfigure storagesubsystem RAIDLevel=" + raid.getSelectedItem()
                    + " arrayWidth=" + JobSupport.value(spins[0]) + " arrayCount=" + JobSupport.value(spins[1])
                    + " logicalDrivesPerGroupCount=" + JobSupport.value(spins[2])
                    + " hotSpareCount=" + JobSupport.value(spins[3]) + ";";
                // Collects whatever the engine writes while it runs. It is read only in the done
                // step, which change runs only after the statement succeeded.
                final StringWriter out = new StringWriter();
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        // The engine parses the single statement from the string and runs it
                        // against the facade. A ScriptException it throws reaches change's error
                        // handling, which shows the message in a message box, so the done step
                        // never runs.
                        new ScriptEngine(m_Facade, new StringReader(statement), out).execute(false);
                    }
                }, new Runnable()
                {
                    public void run()
                    {
                        // Output is shown only when it is not blank after trimming, so a run that
                        // printed nothing closes silently.
                        if (out.toString().trim().length() > 0)
                            new MessageBox(m_Parent, Resource.getString("SA_AUTO_CONFIG_TITLE"), out.toString().trim(), 18, 4, 10).setVisible(true);
                    }
                });
            }
        });
        form.add("SA_AUTO_CONFIG_RAID", raid);
        // Group width and group count each run from 1 to 30, volumes per group from 1 to 256, and
        // hot spares from 0 to 15.
        spins[0] = form.add("SA_AUTO_CONFIG_WIDTH", JobSupport.spin(1, 30, 3));
        spins[1] = form.add("SA_AUTO_CONFIG_COUNT", JobSupport.spin(1, 30, 1));
        spins[2] = form.add("SA_AUTO_CONFIG_VOLUMES", JobSupport.spin(1, 256, 1));
        spins[3] = form.add("SA_AUTO_CONFIG_HOT_SPARES", JobSupport.spin(0, 15, 0));
        form.open();
    }

    /**
     * Storage Array > Configuration > Save: writes the configuration as a script (name, volumes on
     * their drives, hot spares) that Load Configuration runs back.
     */
    public void saveConfiguration()
    {
        // Save mode, limited to files ending in cfg.
        final PMJFileChooser chooser = new PMJFileChooser(m_Parent, new ExtensionFileFilter("cfg", Resource.getString("SA_SAVE_CONFIG_FILES")), null, PMJFileChooser.SAVE);
        chooser.setName("saveConfigurationChooser");
        // The choice is read when the chooser window closes, so nothing is written until then.
        chooser.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                final File file = chooser.getFile();
                // Any response other than YES, or a missing file, ends the job without writing
                // anything.
                if (chooser.getResponse() != MessageBox.YES || file == null)
                    return;
                // The script is built on the event dispatch thread from the facade's current copy,
                // before the background task starts, so it reflects the state as of the last
                // reload.
                final String script = configurationScript(m_Facade.getStorageArrayInfo());
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        // The writer is closed even when write fails. An IOException from opening
                        // or writing the file goes to change's error handling and appears in a
                        // message box; the object graph is reloaded anyway.
                        try (Writer writer = new FileWriter(file))
                        {
                            writer.write(script);
                        }
                    }
                }, null);
            }
        });
        chooser.setVisible(true);
    }

    /** The configuration script of an array: its name, each volume group with its volumes, the hot spares. */
    static String configurationScript(StorageArrayInfo info)
    {
        // Builds the script in order: the label line first, then the volume lines group by group,
        // then the hot spare lines.
        StringBuffer script = new StringBuffer();
        // The label is inserted between quotes exactly as stored; a label Sales gives set
        // storagesubsystem userLabel="Sales";
        script.append("set storagesubsystem userLabel=\"").append(info.getUserLabel()).append("\";\n");
        VolumeGroup[] groups = info.getVolumeGroups();
        for (int g = 0; g < groups.length; g++)
        {
            StringBuffer drives = new StringBuffer();
            // Collects the drives whose volume group reference equals this group's as tray,slot
            // pairs separated by spaces; slots 1 and 2 of tray 0 give 0,1 0,2.
            for (Drive drive : info.getDrives())
                if (groups[g].getVolumeGroupRef().equals(drive.getVolumeGroupRef()))
                    drives.append(drives.length() > 0 ? " " : "").append(drive.getPhysicalLocation().getTrayId())
                          .append(',').append(drive.getPhysicalLocation().getSlot());
            // A group with no volumes writes no lines at all, so its drives do not appear in the
            // script.
            VolumeInfo[] volumes = info.getVolumeInfosInVolGroup(groups[g].getVolumeGroupRef());
            for (int v = 0; v < volumes.length; v++)
            {
                script.append("create logicalDrive ");
                // The first volume of a group creates the group from its drives and RAID level.
                // Later volumes name the group by its label, so each group needs a label the
                // script can refer to. Example: create logicalDrive drives=(0,1 0,2) RAIDLevel=5
                // userLabel="Data" capacity=... owner=a;
                if (v == 0)
                    script.append("drives=(").append(drives).append(") RAIDLevel=").append(groups[g].getRaidLevel().getValue());
                else
                    script.append("array=").append(groups[g].getLabel());
                // When a volume has no current manager info, controller A is used. The slot name
                // is lowercased, so B becomes owner=b.
                String owner = volumes[v].getCurrentManagerInfo() != null ? volumes[v].getCurrentManagerInfo().getControllerSlotName() : "A";
                script.append(" userLabel=\"").append(volumes[v].getLabel()).append("\" capacity=").append(volumes[v].getCapacity())
                      .append(" owner=").append(owner.toLowerCase()).append(";\n");
            }
        }
        // Hot spare lines follow all the groups and cover any drive flagged as a hot spare,
        // whether or not it belongs to a group.
        for (Drive drive : info.getDrives())
            if (drive.getHotSpare())
                script.append("set drive [").append(drive.getPhysicalLocation().getTrayId()).append(',')
                      .append(drive.getPhysicalLocation().getSlot()).append("] hotspare=true;\n");
        return script.toString();
    }

    /** Storage Array > Premium Features > Enable: sends a feature key file to the array. */
    public void enablePremiumFeatures()
    {
        // Open mode, limited to files ending in key.
        final PMJFileChooser chooser = new PMJFileChooser(m_Parent, new ExtensionFileFilter("key", Resource.getString("SA_FEATURE_KEY_FILES")), null, PMJFileChooser.OPEN);
        chooser.setName("featureKeyChooser");
        chooser.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                final File file = chooser.getFile();
                if (chooser.getResponse() == MessageBox.YES && file != null)
                    JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                    {
                        public void run() throws Exception
                        {
                            // The whole key file is read into memory in the background and passed
                            // as bytes. A file that cannot be read raises an IOException, which is
                            // shown in a message box.
                            m_Facade.enablePremiumFeature(Files.readAllBytes(file.toPath()));
                        }
                    }, null);
            }
        });
        chooser.setVisible(true);
    }

    /** Storage Array > Premium Features > Disable: disables one enabled feature. */
    public void disablePremiumFeatures()
    {
        List features = new ArrayList();
        PremiumFeature[] all = m_Facade.getStorageArrayInfo().getPremiumFeatures();
        // The list offers features that are enabled and also any feature that is not compliant,
        // even when it is not enabled.
        for (int i = 0; i < all.length; i++)
            if (all[i].getIsEnabled() || !all[i].getIsCompliant())
                features.add(new Feature(all[i].getCapability().getValue()));
        // When no feature qualifies the combo box is empty, its selected item is null, and OK just
        // closes the form.
        final JComboBox choice = new JComboBox(features.toArray());
        JobSupport.Form form = new JobSupport.Form(m_Parent, Resource.getString("SA_DISABLE_FEATURE_TITLE"), "disableFeatureDialog", new Runnable()
        {
            public void run()
            {
                final Feature feature = (Feature) choice.getSelectedItem();
                if (feature != null)
                    JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                    {
                        public void run() throws Exception
                        {
                            m_Facade.disablePremiumFeature(feature.m_Capability);
                        }
                    }, null);
            }
        });
        form.add("SA_DISABLE_FEATURE", choice);
        form.open();
    }

    /** A feature in the Disable list. */
    private static class Feature
    {
        /**
         * The capability value sent to disablePremiumFeature.
         */
        final int m_Capability;

        Feature(int capability)
        {
            m_Capability = capability;
        }

        /**
         * Supplies the text the combo box shows for this entry.
         */
        public String toString()
        {
            return SamUtilities.getCapabilityDisplayString(m_Capability);
        }
    }

    /** Storage Array > Premium Features > List. */
    public void listPremiumFeatures()
    {
        // The dialog gets the facade and help broker and does its own reading.
        FeatureListDialog dialog = new FeatureListDialog(m_Parent, m_Facade, m_HelpBroker);
        dialog.setName("featureListDialog");
        dialog.setLocationRelativeTo(m_Parent);
        dialog.setVisible(true);
    }

    /**
     * Storage Array > Recovery Guru: the failures the array reports; the details of the selected
     * one (StyledDetailedInfo) beside them.
     */
    public void startRecoveryGuru()
    {
        // The failures are fetched in the background; the dialog is built only after they arrive,
        // on the event dispatch thread.
        JobSupport.read(m_Parent, new JobSupport.Read<FailureTypeEntry[]>()
        {
            public FailureTypeEntry[] read() throws Exception
            {
                return m_Facade.getFailures();
            }
        }, new JobSupport.Show<FailureTypeEntry[]>()
        {
            public void show(final FailureTypeEntry[] failures)
            {
                final JDialog dialog = new JDialog(m_Parent, Resource.getString("SA_RECOVERY_GURU_TITLE"));
                dialog.setName("recoveryGuruDialog");
                // The text pane shows this object's style document, so each buildInfo call changes
                // what the pane displays.
                final StyledDetailedInfo details = new StyledDetailedInfo();
                JTextPane text = new JTextPane(details.getStyleDocument());
                text.setName("details");
                text.setEditable(false);
                DefaultListModel model = new DefaultListModel();
                for (int i = 0; i < failures.length; i++)
                    model.addElement(failures[i].getDescription());
                // With no failures, the list holds one placeholder line, which has no matching
                // failure entry.
                if (failures.length == 0)
                    model.addElement(Resource.getString("SA_RECOVERY_GURU_NO_FAILURES"));
                final JList list = new JList(model);
                list.setName("failures");
                list.addListSelectionListener(new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent e)
                    {
                        int i = list.getSelectedIndex();
                        // The range check skips the placeholder row: with no failures the length
                        // is 0, so selecting index 0 builds nothing. It also skips a cleared
                        // selection, where the index is -1.
                        if (i >= 0 && i < failures.length)
                            details.buildInfo(failures[i], m_Facade);
                    }
                });
                dialog.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(list), new JScrollPane(text)));
                // The selection is set after the listener is added, so the first failure's details
                // are already shown when the dialog opens.
                if (failures.length > 0)
                    list.setSelectedIndex(0);
                dialog.setSize(600, 300);
                dialog.setLocationRelativeTo(m_Parent);
                dialog.setVisible(true);
            }
        });
    }

    /** Storage Array > Monitor Performance: the figures the array reports; Update reads them again. */
    public void startPerformanceMonitor()
    {
        // The column order must match the six values each row is built from in show.
        final String[] columns = { Resource.getString("SA_PERF_DEVICE"), Resource.getString("SA_PERF_TOTAL_IOS"),
            Resource.getString("SA_PERF_READ_PERCENT"), Resource.getString("SA_PERF_CACHE_HIT"),
            Resource.getString("SA_PERF_CURRENT_KBPS"), Resource.getString("SA_PERF_MAX_KBPS") };
        final JDialog dialog = new JDialog(m_Parent, Resource.getString("SA_PERF_TITLE"));
        dialog.setName("performanceMonitorDialog");
        // The table and the time label are created once and reused by every update.
        final JTable table = new JTable();
        table.setName("figures");
        final JLabel time = new JLabel(" ");
        // Shared by the first read at the end of this method and by the Update button. Each run
        // starts a fresh background read.
        final Runnable update = new Runnable()
        {
            public void run()
            {
                JobSupport.read(m_Parent, new JobSupport.Read<PerformanceStats>()
                {
                    public PerformanceStats read() throws Exception
                    {
                        return m_Facade.getPerformanceStats();
                    }
                }, new JobSupport.Show<PerformanceStats>()
                {
                    public void show(PerformanceStats stats)
                    {
                        PerformanceEntry[] entries = stats.getEntries();
                        Object[][] rows = new Object[entries.length][];
                        for (int i = 0; i < entries.length; i++)
                            rows[i] = new Object[] { entries[i].getDevice(), entries[i].getTotalIOs(), entries[i].getReadPercentage(),
                                entries[i].getCacheHitPercentage(), entries[i].getCurrentKBps(), entries[i].getMaximumKBps() };
                        // Each read replaces the whole table model, so rows of devices that are no
                        // longer reported disappear.
                        table.setModel(new javax.swing.table.DefaultTableModel(rows, columns));
                        // The poll time is taken as seconds and multiplied by 1000 to get the
                        // milliseconds Date expects; a poll time of 60 gives 60000 ms, one minute
                        // after the epoch.
                        time.setText(DateFormat.getDateTimeInstance().format(new Date(stats.getPollTime() * 1000)));
                        // Only the first successful read packs, places and shows the dialog; later
                        // updates refresh it in place. If the first read fails, the dialog is
                        // never shown.
                        if (!dialog.isVisible())
                        {
                            dialog.pack();
                            dialog.setLocationRelativeTo(m_Parent);
                            dialog.setVisible(true);
                        }
                    }
                });
            }
        };
        JButton updateButton = new JButton(Resource.getString("SA_PERF_UPDATE"));
        updateButton.setName("update");
        updateButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                update.run();
            }
        });
        JPanel south = new JPanel(new FlowLayout(FlowLayout.LEFT));
        south.add(updateButton);
        south.add(time);
        dialog.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        dialog.getContentPane().add(south, BorderLayout.SOUTH);
        // Starts the first read. The dialog appears only when that read succeeds.
        update.run();
    }

    /** Storage Array > Change > Password: the array refuses a wrong current password. */
    public void changePassword()
    {
        final JPasswordField current = new JPasswordField(16);
        final JPasswordField next = new JPasswordField(16);
        final JPasswordField confirm = new JPasswordField(16);
        // An Ok rather than a Runnable, so a mismatch can keep the form open.
        JobSupport.Form form = new JobSupport.Form(m_Parent, Resource.getString("SA_PASSWORD_TITLE"), "passwordDialog", new JobSupport.Ok()
        {
            public boolean ok()
            {
                final String newPassword = new String(next.getPassword());
                // Only the new password and its confirmation are compared here; the current
                // password is checked by the array.
                if (!newPassword.equals(new String(confirm.getPassword())))
                {
                    // After a mismatch the form stays open with what was typed, and nothing is
                    // sent.
                    new MessageBox(m_Parent, Resource.getString("SA_PASSWORD_TITLE"), Resource.getString("SA_PASSWORD_MISMATCH"), 18, 4, 10).setVisible(true);
                    return false;
                }
                final String currentPassword = new String(current.getPassword());
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        m_Facade.setPassword(currentPassword, newPassword);
                    }
                }, null);
                // The form closes as soon as the change has started, before the array answers. A
                // refusal of the current password is reported by change's error handling, not by
                // this form.
                return true;
            }
        });
        form.add("SA_PASSWORD_CURRENT", current);
        form.add("SA_PASSWORD_NEW", next);
        form.add("SA_PASSWORD_CONFIRM", confirm);
        form.open();
    }

    /** A settings change: the dialog's fields are put into the settings read from the array. */
    private interface SettingsForm
    {
        /**
         * Adds the job's fields to the form, set from the settings, and returns a Runnable that
         * copies the field values back into the same settings object. It is called once, before
         * the form opens.
         */
        Runnable fill(JobSupport.Form form, StorageArraySettings settings);
    }

    /** Reads the array's settings, shows the form, and on OK writes the changed settings. */
    private void editSettings(final String titleKey, final String name, final SettingsForm fields)
    {
        JobSupport.read(m_Parent, new JobSupport.Read<StorageArraySettings>()
        {
            public StorageArraySettings read() throws Exception
            {
                return m_Facade.getSASettings();
            }
        }, new JobSupport.Show<StorageArraySettings>()
        {
            public void show(final StorageArraySettings settings)
            {
                // A holder array, because the OK Runnable is built before fill returns the
                // Runnable it needs to call.
                final Runnable[] apply = new Runnable[1];
                JobSupport.Form form = new JobSupport.Form(m_Parent, Resource.getString(titleKey), name, new Runnable()
                {
                    public void run()
                    {
                        // The field values are copied first, then the whole settings object is
                        // written in the background. Fields this form does not show are written
                        // back with the values that were read.
                        apply[0].run();
                        JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                        {
                            public void run() throws Exception
                            {
                                m_Facade.setSASettings(settings);
                            }
                        }, null);
                    }
                });
                apply[0] = fields.fill(form, settings);
                form.open();
            }
        });
    }

    /** Storage Array > Change > Default Host Type. */
    public void setDefaultHostOSType()
    {
        editSettings("SA_HOST_TYPE_TITLE", "hostTypeDialog", new SettingsForm()
        {
            public Runnable fill(JobSupport.Form form, final StorageArraySettings s)
            {
                final JComboBox types = form.add("SA_HOST_TYPE", new JComboBox(s.getHostTypes()));
                // The default host type is stored as an index into the host type list, so the list
                // order must match the index.
                types.setSelectedIndex(s.getDefaultHostType());
                return new Runnable()
                {
                    public void run()
                    {
                        s.setDefaultHostType(types.getSelectedIndex());
                    }
                };
            }
        });
    }

    /** Storage Array > Change > Tray Order: Up moves the selected tray one place up. */
    public void setTrayOrder()
    {
        editSettings("SA_TRAY_ORDER_TITLE", "trayOrderDialog", new SettingsForm()
        {
            public Runnable fill(JobSupport.Form form, final StorageArraySettings s)
            {
                final DefaultListModel model = new DefaultListModel();
                for (int i = 0; i < s.getTrayOrder().length; i++)
                    model.addElement(s.getTrayOrder()[i]);
                final JList list = form.add("SA_TRAY_ORDER", new JList(model));
                // The Up button sits in a form row of its own, under its own label.
                JButton up = form.add("SA_TRAY_ORDER_UP", new JButton(Resource.getString("SA_TRAY_ORDER_UP")));
                up.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        int i = list.getSelectedIndex();
                        // Skips the top row, and skips a cleared selection, where the index is -1.
                        if (i > 0)
                        {
                            // Removes the selected entry and inserts it one place higher. With 10,
                            // 20, 30 and index 2 selected, the order becomes 10, 30, 20, and the
                            // selection follows the entry to index 1.
                            model.add(i - 1, model.remove(i));
                            list.setSelectedIndex(i - 1);
                        }
                    }
                });
                return new Runnable()
                {
                    public void run()
                    {
                        int[] order = new int[model.size()];
                        for (int i = 0; i < order.length; i++)
                            order[i] = ((Integer) model.get(i)).intValue();
                        s.setTrayOrder(order);
                    }
                };
            }
        });
    }

    /** Storage Array > Change > Cache Settings: cache block size, start and stop flushing. */
    public void changeCacheSettings()
    {
        editSettings("SA_CACHE_TITLE", "cacheSettingsDialog", new SettingsForm()
        {
            public Runnable fill(JobSupport.Form form, final StorageArraySettings s)
            {
                // Only 4 and 16 are offered. Under Swing's rules, setSelectedItem on a combo box
                // that is not editable ignores a value not in the list, so any other stored size
                // shows as 4, and OK writes 4.
                final JComboBox block = form.add("SA_CACHE_BLOCK_SIZE", new JComboBox(new Integer[] { 4, 16 }));
                block.setSelectedItem(s.getCacheBlockSize());
                // Flush start and stop each run from 0 to 100; nothing checks how they relate to
                // each other.
                final DecimalSpinBox start = form.add("SA_CACHE_FLUSH_START", JobSupport.spin(0, 100, s.getCacheFlushStart()));
                final DecimalSpinBox stop = form.add("SA_CACHE_FLUSH_STOP", JobSupport.spin(0, 100, s.getCacheFlushStop()));
                return new Runnable()
                {
                    public void run()
                    {
                        s.setCacheBlockSize(((Integer) block.getSelectedItem()).intValue());
                        s.setCacheFlushStart(JobSupport.value(start));
                        s.setCacheFlushStop(JobSupport.value(stop));
                    }
                };
            }
        });
    }

    /** Storage Array > Change > Media Scan: the days one scan of all volumes takes. */
    public void changeMediaScanSettings()
    {
        editSettings("SA_MEDIA_SCAN_TITLE", "mediaScanDialog", new SettingsForm()
        {
            public Runnable fill(JobSupport.Form form, final StorageArraySettings s)
            {
                // The scan duration runs from 1 to 30 days.
                final DecimalSpinBox days = form.add("SA_MEDIA_SCAN_DURATION", JobSupport.spin(1, 30, s.getMediaScanDuration()));
                return new Runnable()
                {
                    public void run()
                    {
                        s.setMediaScanDuration(JobSupport.value(days));
                    }
                };
            }
        });
    }

    /** Storage Array > Change > Failover Alert Delay, in minutes. */
    public void changeFailoverAlertDelay()
    {
        editSettings("SA_FAILOVER_TITLE", "failoverAlertDelayDialog", new SettingsForm()
        {
            public Runnable fill(JobSupport.Form form, final StorageArraySettings s)
            {
                // The delay runs from 0 to 60 minutes.
                final DecimalSpinBox minutes = form.add("SA_FAILOVER_DELAY", JobSupport.spin(0, 60, s.getFailoverAlertDelay()));
                return new Runnable()
                {
                    public void run()
                    {
                        s.setFailoverAlertDelay(JobSupport.value(minutes));
                    }
                };
            }
        });
    }

    /** Storage Array > Change > Controller Tray ID. */
    public void changeControllerTrayId()
    {
        editSettings("SA_TRAY_ID_TITLE", "controllerTrayIdDialog", new SettingsForm()
        {
            public Runnable fill(JobSupport.Form form, final StorageArraySettings s)
            {
                // The tray ID runs from 0 to 99.
                final DecimalSpinBox id = form.add("SA_TRAY_ID", JobSupport.spin(0, 99, s.getControllerTrayId()));
                return new Runnable()
                {
                    public void run()
                    {
                        s.setControllerTrayId(JobSupport.value(id));
                    }
                };
            }
        });
    }

    /** Storage Array > Manage Alarm: shows whether the alarm sounds; Silence mutes it. */
    public void manageAlarm()
    {
        JobSupport.read(m_Parent, new JobSupport.Read<StorageArrayInfo>()
        {
            public StorageArrayInfo read() throws Exception
            {
                // Reloads first, so the alarm state shown is current and not the state as of the
                // last change.
                m_Facade.reloadObjectGraph();
                return m_Facade.getStorageArrayInfo();
            }
        }, new JobSupport.Show<StorageArrayInfo>()
        {
            public void show(StorageArrayInfo info)
            {
                // Only the first alarm's state is shown; with no alarms the state is 0.
                int state = info.getAlarms().length > 0 ? info.getAlarms()[0].getState() : 0;
                // OK silences the alarm in the background; Cancel closes the form without calling
                // the array.
                JobSupport.Form form = new JobSupport.Form(m_Parent, Resource.getString("SA_ALARM_TITLE"), "manageAlarmDialog", new Runnable()
                {
                    public void run()
                    {
                        JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                        {
                            public void run() throws Exception
                            {
                                m_Facade.silenceAlarm();
                            }
                        }, null);
                    }
                });
                // The label's resource key is built from the state, so state 1 reads
                // SA_ALARM_STATE_1.
                form.add("SA_ALARM_STATE", new JLabel(Resource.getString("SA_ALARM_STATE_" + state)));
                form.open();
            }
        });
    }

    /** Storage Array > Rename: the array's name (up to 30 characters), seen in the enterprise window too. */
    public void renameStorageArray()
    {
        // The field starts with the name from the facade's current copy, and its
        // FixedLengthDocument(30) limits what can be typed.
        final JTextField name = new JTextField(new FixedLengthDocument(30), m_Facade.getStorageArrayInfo().getUserLabel(), 20);
        JobSupport.Form form = new JobSupport.Form(m_Parent, Resource.getString("SA_RENAME_TITLE"), "renameDialog", new Runnable()
        {
            public void run()
            {
                // Leading and trailing spaces are dropped, so a blank field sends an empty label.
                final String label = name.getText().trim();
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        m_Facade.setStorageArrayUserLabel(label);
                    }
                }, null);
            }
        });
        form.add("SA_RENAME_NAME", name);
        form.open();
    }

    /**
     * Storage Array > Exit: closes the window as its close box does (the bounds are saved in the
     * array's preferences and the window stops running).
     */
    public void exitAMW()
    {
        ((ManagementApp) m_Parent).stop();
    }
}
