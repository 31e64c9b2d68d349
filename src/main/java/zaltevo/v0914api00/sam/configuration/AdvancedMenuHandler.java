/*
 * Runs the array-wide maintenance and troubleshooting jobs of the Advanced menu. Each job is built
 * from the same pieces: a file chooser or a confirmation first, then a JobSupport read or change
 * that makes the facade call, then a message box or window showing the outcome. File prompts go
 * through saveFile here or through ControllerMenuHandler.chooseFile, and the work carries on
 * inside the callback the chooser invokes. The read link status window keeps its latest result in
 * a one-element holder shared by its Run, Set Baseline and Save As buttons, so Save As writes the
 * rows last put into the table.
 */
package zaltevo.v0914api00.sam.configuration;

import zaltevo.services.sa.SupportBundleCollectionService;
import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.v0914api00.sam.SamResource;
import zaltevo.v0914api00.sam.coupler.SupportBundleCollector;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.main.Resource;
import zaltevo.v0914api00.sam.util.RLSCSVWriter;
import zaltevo.v0914api00.sam.util.RLSInfo;
import zaltevo.v0914api00.sam.util.RLSRowData;
import zaltevo.v0914api00.shared.ExtensionFileFilter;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.PMJFileChooser;
import zaltevo.v0914api00.symbol.RLSResults;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Handler of the Advanced menu jobs that belong to no single object (ESM firmware, persistent
 * reservations, support data, state capture, read link status, reset configuration). Menu items
 * reach its public no-argument job methods by name (ButtonAction); each job asks for what it needs
 * (a file or a confirmation), makes the facade call in a background task (busy window, the
 * array's refusal in a message box) and shows the result.
 */
public class AdvancedMenuHandler extends AbstractActionMenuHandler
{
    /**
     * Owner window of every chooser, message box and dialog these jobs open; the read link status
     * window passes its own dialog instead for the jobs started from its buttons.
     */
    protected JFrame m_Parent;
    protected StorageArrayFacade m_Facade;
    protected HelpBroker m_HelpBroker;

    public AdvancedMenuHandler(JFrame parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        m_Parent = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
    }

    /** Advanced > Maintenance > Download > ESM Firmware: a firmware file goes to the ESMs of the drive trays. */
    public void downloadESMFirmware()
    {
        // The FileJob receives both the chosen file and its bytes. data is final so that the Op
        // below can capture it and send those bytes to the ESMs.
        ControllerMenuHandler.chooseFile(m_Parent, "esmFirmwareChooser", new ControllerMenuHandler.FileJob()
        {
            public void run(File file, final byte[] data)
            {
                // The Op holds the facade call. The Runnable after it shows the confirmation text,
                // so the user is told the firmware was sent only once downloadESMFirmware has
                // returned.
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        m_Facade.downloadESMFirmware(data);
                    }
                }, new Runnable()
                {
                    public void run()
                    {
                        message("MENU_ITEM_DOWNLOAD_ESMS", Resource.getString("ADV_ESM_FIRMWARE_SENT"));
                    }
                });
            }
        });
    }

    /** Advanced > Maintenance > Persistent Reservations: the reservations hosts hold on volumes. */
    public void getPersistentReservations()
    {
        // Read and Show split the work: read makes the facade call and returns its value, and show
        // gets that value to display.
        JobSupport.read(m_Parent, new JobSupport.Read<String[]>()
        {
            public String[] read() throws Exception
            {
                return m_Facade.getPersistentReservations();
            }
        }, new JobSupport.Show<String[]>()
        {
            public void show(String[] lines)
            {
                // An empty array of reservations shows the ADV_NO_RESERVATIONS text instead of a
                // blank window. Otherwise there is one reservation per line, for example {"a",
                // "b"} becomes "a\nb".
                JobSupport.showText(m_Parent, Resource.getString("MENU_ITEM_PERSISTENT_RESERVATIONS"), "persistentReservations",
                    lines.length == 0 ? Resource.getString("ADV_NO_RESERVATIONS") : String.join("\n", lines));
            }
        });
    }

    /**
     * Advanced > Troubleshooting > Gather Support Data: the support bundle of the alert e-mail
     * (profile, event log, recovery profile) into a zip file the user names.
     */
    public void gatherSupportData()
    {
        // The chooser filters on "zip" files; the job runs only when the user confirms the chooser
        // with a file chosen.
        saveFile("supportDataChooser", "zip", "ADV_ZIP_FILES", new SaveJob()
        {
            public void run(final File file)
            {
                JobSupport.read(m_Parent, new JobSupport.Read<Integer>()
                {
                    public Integer read() throws Exception
                    {
                        // The collector writes the bundle into the chosen file and returns a
                        // status code, which is boxed to an Integer for show.
                        return new SupportBundleCollector(m_Facade).createSupportBundle(file);
                    }
                }, new JobSupport.Show<Integer>()
                {
                    public void show(Integer code)
                    {
                        // Only RETURN_CODE_OK counts as success. Any other code gives an error box
                        // naming the path, so a partly written file is reported as not saved.
                        if (code.intValue() == SupportBundleCollectionService.RETURN_CODE_OK)
                            message("MENU_ITEM_GATHER_SUPPORT_DATA", MessageFormat.format(Resource.getString("ADV_SAVED"), new Object[] { file.getPath() }));
                        else
                            new MessageBox(m_Parent, SamResource.getGlobalString("ERROR"), MessageFormat.format(Resource.getString("ADV_NOT_SAVED"),
                                new Object[] { file.getPath() }), 18, 4, 10).setVisible(true);
                    }
                });
            }
        });
    }

    /** Advanced > Troubleshooting > Capture State: the controllers' state information into a text file. */
    public void stateCapture()
    {
        saveFile("stateCaptureChooser", "txt", "ADV_TEXT_FILES", new SaveJob()
        {
            public void run(final File file)
            {
                JobSupport.read(m_Parent, new JobSupport.Read<File>()
                {
                    public File read() throws Exception
                    {
                        // The state is fetched before the file is opened, so a failing
                        // captureState leaves the target file untouched.
                        String[] lines = m_Facade.captureState();
                        // try-with-resources closes the writer even when write throws, and the
                        // exception then goes on to JobSupport.
                        try (Writer writer = new FileWriter(file))
                        {
                            // Lines are joined with "\n" and one more is appended, so the file
                            // ends with a newline; an empty capture writes a single newline.
                            writer.write(String.join("\n", lines) + "\n");
                        }
                        // The file is returned so that show can name the saved path.
                        return file;
                    }
                }, new JobSupport.Show<File>()
                {
                    public void show(File saved)
                    {
                        message("MENU_ITEM_STATE_CAPTURE",
                            MessageFormat.format(Resource.getString("ADV_SAVED"), new Object[] { saved.getPath() }));
                    }
                });
            }
        });
    }

    /**
     * Advanced > Troubleshooting > Run Diagnostics > Read Link Status: the error counts of each
     * device on the drive channels since its baseline; Set Baseline starts them again from now,
     * Run reads them again and Save As writes them to a CSV file.
     */
    public void readLinkStatusDiagnostics()
    {
        // The first reading happens before the dialog exists. The window is built only in show, so
        // a failed read opens no window.
        JobSupport.read(m_Parent, new JobSupport.Read<RLSInfo>()
        {
            public RLSInfo read() throws Exception
            {
                return readLinkStatus();
            }
        }, new JobSupport.Show<RLSInfo>()
        {
            public void show(RLSInfo info)
            {
                // The dialog is named and owned by m_Parent. Its Run, Baseline and Save As jobs
                // use the dialog as owner, so their prompts appear over it.
                final JDialog dialog = new JDialog(m_Parent, Resource.getString("MENU_ITEM_RUN_READ_LINK_STATUS"));
                dialog.setName("readLinkStatusDialog");
                final JTable table = new JTable();
                table.setName("rlsTable");
                // A one-element array serves as a mutable holder the anonymous listeners can
                // capture. rerun replaces shown[0], and Save As reads shown[0], so the CSV file
                // matches the last filled table rather than the first reading.
                final RLSInfo[] shown = { info };
                fill(table, info);
                JButton baseline = button("baselineButton", "ADV_RLS_BASELINE");
                baseline.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // Resetting the baseline needs a confirmation first. After setRLSBaseline
                        // returns, rerun reads the counts again, so the table shows counts from
                        // the new baseline.
                        ControllerMenuHandler.confirm(dialog, Resource.getString("ADV_RLS_BASELINE"),
                            Resource.getString("ADV_RLS_BASELINE_CONFIRM"), new Runnable()
                        {
                            public void run()
                            {
                                JobSupport.change(dialog, m_Facade, new JobSupport.Op()
                                {
                                    public void run() throws Exception
                                    {
                                        m_Facade.setRLSBaseline();
                                    }
                                }, new Runnable()
                                {
                                    public void run()
                                    {
                                        rerun(dialog, table, shown);
                                    }
                                });
                            }
                        });
                    }
                });
                // Run only reads again, with no baseline change.
                JButton run = button("runButton", "ADV_RLS_RUN");
                run.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        rerun(dialog, table, shown);
                    }
                });
                JButton save = button("saveButton", "ADV_RLS_SAVE");
                save.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // The CSV chooser belongs to m_Parent, while the write job below is owned
                        // by the dialog.
                        saveFile("rlsChooser", "csv", "ADV_CSV_FILES", new SaveJob()
                        {
                            public void run(final File file)
                            {
                                JobSupport.read(dialog, new JobSupport.Read<File>()
                                {
                                    public File read() throws Exception
                                    {
                                        // Writes shown[0], which at this moment holds the reading
                                        // last shown in the table.
                                        new RLSCSVWriter(shown[0], file).write();
                                        return file;
                                    }
                                }, new JobSupport.Show<File>()
                                {
                                    public void show(File saved)
                                    {
                                        message("ADV_RLS_SAVE",
                                            MessageFormat.format(Resource.getString("ADV_SAVED"), new Object[] { saved.getPath() }));
                                    }
                                });
                            }
                        });
                    }
                });
                // Close only disposes the dialog; the baseline and the readings stay as they are
                // on the array.
                JButton close = button("closeButton", "CLOSE");
                close.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        dialog.dispose();
                    }
                });
                // Buttons are centred, with a 12-pixel horizontal and 8-pixel vertical gap.
                JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 8));
                buttons.add(baseline);
                buttons.add(run);
                buttons.add(save);
                buttons.add(close);
                // The table is scrolled in the centre and the button row sits below it.
                dialog.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
                dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
                // pack sizes the dialog to its contents before it is placed over the parent
                // window.
                dialog.pack();
                dialog.setLocationRelativeTo(m_Parent);
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Advanced > Recovery > Reset > Configuration: after a confirmation the array deletes every
     * volume group, volume, hot spare, host and mapping.
     */
    public void clearConfig()
    {
        // The confirmation names the array by its user-assigned label, read when the menu item is
        // chosen.
        ControllerMenuHandler.confirm(m_Parent, Resource.getString("MENU_ITEM_RESET_CONFIGURATION"),
            MessageFormat.format(Resource.getString("ADV_RESET_CONFIG_CONFIRM"), new Object[] { m_Facade.getStorageArrayInfo().getUserAssignedLabel() }),
            new Runnable()
        {
            public void run()
            {
                // No after-step is given (null), so no extra success message follows the reset.
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        m_Facade.resetConfiguration();
                    }
                }, null);
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    private RLSInfo readLinkStatus() throws Exception
    {
        // Results are read first and the object graph is reloaded after that, so the RLSInfo pairs
        // these counts with array info that is at least as new as the counts.
        RLSResults results = m_Facade.getRLSResults();
        m_Facade.reloadObjectGraph();
        return new RLSInfo(results, m_Facade.getStorageArrayInfo());
    }

    /**
     * Reads the status again (through JobSupport, with the dialog as owner) and then updates both
     * the shared holder and the table, in that order, inside show.
     */
    private void rerun(JDialog dialog, final JTable table, final RLSInfo[] shown)
    {
        JobSupport.read(dialog, new JobSupport.Read<RLSInfo>()
        {
            public RLSInfo read() throws Exception
            {
                return readLinkStatus();
            }
        }, new JobSupport.Show<RLSInfo>()
        {
            public void show(RLSInfo info)
            {
                shown[0] = info;
                fill(table, info);
            }
        });
    }

    /** The rows of the read link status, under the column names of its CSV file. */
    private static void fill(JTable table, RLSInfo info)
    {
        // Nine columns. These keys are translated through the util package's Resource, not the
        // main Resource used elsewhere in this class.
        String[] columns = { "RLS_DEVICE", "RLS_BASELINE_TIME", "RLS_SAMPLING_INTERVAL", "RLS_ITW", "RLS_LF",
                             "RLS_LOS", "RLS_LOSG", "RLS_PSP", "RLS_ICRC" };
        for (int i = 0; i < columns.length; i++)
            columns[i] = zaltevo.v0914api00.sam.util.Resource.getString(columns[i]);
        // Each RLSRowData supplies one display row. An empty vector gives a table with headers and
        // no rows.
        Vector rows = info.getRLSData();
        Object[][] data = new Object[rows.size()][];
        for (int i = 0; i < data.length; i++)
            data[i] = ((RLSRowData) rows.elementAt(i)).getDisplayData();
        // Replacing the whole model on each fill discards the previous rows. Overriding
        // isCellEditable keeps every cell read-only.
        table.setModel(new DefaultTableModel(data, columns)
        {
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        });
    }

    /**
     * Button text comes from the main Resource, and the component name lets the button be found by
     * name.
     */
    private static JButton button(String name, String key)
    {
        JButton button = new JButton(Resource.getString(key));
        button.setName(name);
        return button;
    }

    /** Takes the file a save chooser returned. */
    interface SaveJob
    {
        /**
         * Called only with a non-null file that the user confirmed.
         */
        void run(File file);
    }

    /** A save-file chooser (named name) for files with the extension. */
    private void saveFile(String name, String extension, String descriptionKey, final SaveJob job)
    {
        // A save-mode chooser showing only files with the given extension, described by the
        // translated text of descriptionKey.
        final PMJFileChooser chooser = new PMJFileChooser(m_Parent, new ExtensionFileFilter(extension, Resource.getString(descriptionKey)),
                                                          null, PMJFileChooser.SAVE);
        chooser.setName(name);
        // The choice is read when the chooser window has closed. Cancelling, or closing the
        // chooser without a file, runs nothing.
        chooser.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                File file = chooser.getFile();
                if (chooser.getResponse() == MessageBox.YES && file != null)
                    job.run(file);
            }
        });
        chooser.setVisible(true);
    }

    private void message(String titleKey, String text)
    {
        // Informational box titled by the translated key. The same box class with other arguments
        // is used for the support data error.
        new MessageBox(m_Parent, Resource.getString(titleKey), text, 1, 4, 10).setVisible(true);
    }
}
