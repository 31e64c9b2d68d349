/*
 * Collects failures and either shows them in an error dialog or writes them as a text report. Each
 * call to addException appends to three parallel lists, so index i in each list describes the same
 * failure. initializeReport clears the lists and stamps the report time, so it belongs before the
 * first addException of a new report. showDetailsDialog joins the messages into the dialog text
 * and puts the stack traces behind a Details toggle, while saveReport writes the text built by
 * getReport. The array name, firmware and management class appear in the report only when they are
 * not empty.
 */
package zaltevo.v0914api00.shared;

import zaltevo.trace.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.help.HelpBroker;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

/**
 * Collects exceptions with the message shown to the user and the operation that failed, and
 * either shows them in an error dialog (with the stack traces behind a Details button) or saves
 * them as a text report. The report names the storage array, its firmware and management class
 * when they are set.
 */
public abstract class AbstractExceptionHandler
{
    /**
     * Default for the optional report fields; getReport tests their length, so an empty value
     * leaves its line out.
     */
    public static final String EMPTY_STRING = "";

    /** The report file: exceptionReport.txt in the data directory (zaltevo.datadir). */
    public static final File DEFAULT_FILE =
        new File(System.getProperty("zaltevo.datadir", System.getProperty("user.dir")), "exceptionReport.txt");

    private String m_StorageArrayName = EMPTY_STRING;
    private String m_FirmwareVersion = EMPTY_STRING;
    private String m_ManagementClass = EMPTY_STRING;
    /**
     * Null until initializeReport runs; getReport then falls back to the time the report is built.
     */
    private Date m_ReportTime;
    /**
     * Only addException adds to these three lists, and it adds to each of them once, so the lists
     * stay the same length.
     */
    private final ArrayList m_Exceptions = new ArrayList();
    private final ArrayList m_Messages = new ArrayList();
    private final ArrayList m_Operations = new ArrayList();

    protected AbstractExceptionHandler()
    {
    }

    /**
     * Starts a new report (no exceptions yet).
     */
    public void initializeReport()
    {
        m_ReportTime = new Date();
        m_Exceptions.clear();
        m_Messages.clear();
        m_Operations.clear();
    }

    /**
     * Adds an exception with the message for the user and the operation that failed.
     */
    public void addException(Exception exception, String message, String operation)
    {
        m_Exceptions.add(exception);
        // A null message or operation is stored as empty, so the joined dialog text and the report
        // never show "null" for it.
        m_Messages.add(message == null ? EMPTY_STRING : message);
        m_Operations.add(operation == null ? EMPTY_STRING : operation);
        Trace.println(79, "Exception in " + operation + ": " + message);
        // A null exception makes a message-only entry; stackTrace returns empty text for it.
        if (exception != null)
            Trace.printStackTrace(79, exception);
    }

    public void setStorageArrayName(String name)
    {
        m_StorageArrayName = (name == null) ? EMPTY_STRING : name;
    }

    public void setFirmwareVersion(String version)
    {
        m_FirmwareVersion = (version == null) ? EMPTY_STRING : version;
    }

    public void setManagementClass(String className)
    {
        m_ManagementClass = (className == null) ? EMPTY_STRING : className;
    }

    /**
     * Writes the report to the file (replacing it).
     */
    public void saveReport(File file)
    {
        FileWriter writer = null;
        try
        {
            // FileWriter replaces any existing file, and a failure to write is only traced, so the
            // caller is not told about it.
            writer = new FileWriter(file);
            writer.write(getReport());
        }
        catch (IOException e)
        {
            Trace.println(79, "Cannot write the exception report " + file + ": " + e);
        }
        finally
        {
            // The writer is still null when the FileWriter constructor threw, so there is nothing
            // to close.
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    Trace.printStackTrace(79, e);
                }
            }
        }
    }

    public void showDetailsDialog(Window parent)
    {
        showDetailsDialog(parent, null, null, null);
    }

    /**
     * Shows the dialog; the listener gets its window events (windowClosed when it is closed).
     */
    public void showDetailsDialog(Window parent, WindowListener listener)
    {
        showDetailsDialog(parent, listener, null, null);
    }

    public void showDetailsDialog(Window parent, String helpID, HelpBroker helpBroker)
    {
        showDetailsDialog(parent, null, helpID, helpBroker);
    }

    private void showDetailsDialog(Window parent, WindowListener listener, String helpID, HelpBroker helpBroker)
    {
        // The first operation recorded names the dialog; for example, entries added for "Create"
        // and then "Delete" give the title "Create". With no entries the generic error title is
        // used.
        String title = m_Operations.isEmpty() ? SharedResource.getString("TITLE_ERROR") : (String) m_Operations.get(0);
        StringBuffer text = new StringBuffer();
        // Messages are separated by newlines, one per recorded failure, in the order they were
        // added.
        for (int i = 0; i < m_Messages.size(); i++)
        {
            if (i > 0)
                text.append('\n');
            text.append(m_Messages.get(i));
        }
        // The Help option is offered only when both a help ID and a broker are given; the
        // overloads without help pass nulls for both.
        MessageBox box = new DetailsBox(parent, title, text.toString(), helpID != null && helpBroker != null,
                                        stackTraces());
        box.setHelpID(helpBroker, helpID);
        box.setVisible(true);
        if (listener != null)
            box.addWindowListener(listener);
    }

    /**
     * The report text.
     */
    String getReport()
    {
        StringBuffer report = new StringBuffer();
        report.append(SharedResource.getString("REPORT_HEADER")).append('\n');
        report.append("Date: ").append(m_ReportTime == null ? new Date() : m_ReportTime).append('\n');
        report.append("Java: ").append(System.getProperty("java.version")).append(", ")
              .append(System.getProperty("os.name")).append(' ').append(System.getProperty("os.version")).append('\n');
        if (m_StorageArrayName.length() > 0)
            report.append("Storage array: ").append(m_StorageArrayName).append('\n');
        if (m_FirmwareVersion.length() > 0)
            report.append("Firmware: ").append(m_FirmwareVersion).append('\n');
        if (m_ManagementClass.length() > 0)
            report.append("Management class: ").append(m_ManagementClass).append('\n');
        // Each failure adds a block: a blank line, the operation filled into the LABEL_OPERATION
        // pattern, the message, then its stack trace.
        for (int i = 0; i < m_Exceptions.size(); i++)
        {
            report.append('\n');
            report.append(MessageFormat.format(SharedResource.getString("LABEL_OPERATION"),
                                               new Object[] {m_Operations.get(i)})).append('\n');
            report.append(m_Messages.get(i)).append('\n');
            report.append(stackTrace((Exception) m_Exceptions.get(i)));
        }
        return report.toString();
    }

    private String stackTraces()
    {
        StringBuffer traces = new StringBuffer();
        for (int i = 0; i < m_Exceptions.size(); i++)
            traces.append(stackTrace((Exception) m_Exceptions.get(i)));
        return traces.toString();
    }

    /**
     * Renders the trace through a StringWriter, so the same text can go into both the report and
     * the Details area.
     */
    private static String stackTrace(Exception exception)
    {
        if (exception == null)
            return EMPTY_STRING;
        StringWriter out = new StringWriter();
        exception.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /**
     * The error box: OK (and Help), plus a Details button that shows the stack traces.
     */
    private static class DetailsBox extends MessageBox
    {
        DetailsBox(Window parent, String title, String message, boolean help, String details)
        {
            // Whether help is offered changes only the button argument passed to MessageBox, 5
            // with help and 4 without.
            super(parent, title, message, 18, help ? 5 : 4, 10);

            JTextArea detailsText = new JTextArea(details);
            detailsText.setEditable(false);
            detailsText.setCaretPosition(0);
            final JScrollPane scroll = new JScrollPane(detailsText);
            scroll.setPreferredSize(new Dimension(480, 200));
            // The trace area starts hidden and appears only while the Details toggle is pressed.
            scroll.setVisible(false);

            final JToggleButton detailsButton = new JToggleButton(SharedResource.getString("BUTTON_DETAILS"));
            detailsButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The toggle's selected state drives the visibility, and pack resizes the
                    // window to grow or shrink around the trace area.
                    scroll.setVisible(detailsButton.isSelected());
                    pack();
                }
            });
            // m_ButtonPanel comes from MessageBox, so the Details toggle sits beside the standard
            // buttons.
            m_ButtonPanel.add(detailsButton);

            // The button panel moves into a new south panel, which keeps the buttons above the
            // trace area.
            getContentPane().remove(m_ButtonPanel);
            JPanel south = new JPanel(new BorderLayout());
            south.add(m_ButtonPanel, BorderLayout.NORTH);
            south.add(scroll, BorderLayout.CENTER);
            getContentPane().add(south, BorderLayout.SOUTH);
            // Resizing lets the user enlarge the trace area beyond its preferred 480 by 200 size.
            setResizable(true);
            pack();
        }
    }
}
