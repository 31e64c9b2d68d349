/*
 * Edits the alert destinations of one node in a dialog with a mail server tab, an e-mail
 * destinations tab and an SNMP trap tab, and can send a test e-mail or test trap from either
 * destination tab. The constructor reads the current mail settings from the alert manager and
 * splits the node's alert settings into two table models. Every button, Enter in an entry field
 * and row selection goes through actionPerformed or valueChanged, which call the entry, replace,
 * delete, test, OK and Cancel helpers and then refresh the button states. Tests and OK first pass
 * the entered mail settings to the alert manager through applyMailSettings, which sets
 * m_MailSettingsApplied. OK clears that flag once the node is saved, and while it stays set a
 * window listener writes back the mail settings found at open on any other close.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.InternalUtilities;
import zaltevo.dmv.util.ExceptionHandler;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.DataStoreException;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.ParentModalDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The Alert Destinations dialog of one node (the root, a host or a storage array).
 * <p>
 * Three tabs: the mail server (server name, sender address and sender contact, which are
 * global to all nodes), the e-mail destinations of the node (address, information to include
 * and notification frequency) and its SNMP trap destinations (community and trap host). Each
 * destination tab can send a test e-mail or a test trap. OK keeps the mail settings in the data
 * store and sets the node's alert settings; Cancel puts back the mail settings the dialog found.
 * The dialog is disposed when it closes, so its window listeners get windowClosed.
 */
public class AlertUIDialog
    extends ParentModalDialog
    implements ActionListener, ListSelectionListener
{
    /* The help topic of the dialog */
    private static final String HELPTOPIC = "talp_set_alertdestn";

    /* Gap between the components */
    private static final int STANDARD_INSET = 8;

    /* Longest date and time text the test trap carries */
    private static final int MAX_TRAP_TIME_LENGTH = 40;

    /* The information-to-include values in the order of the combo box */
    private static final int[] INCLUDE_VALUES = {
        SMTPAlertSetting.EVENT_ONLY,
        SMTPAlertSetting.EVENT_AND_PROFILE,
        SMTPAlertSetting.EVENT_AND_SUPPORT };

    /* The frequency values in the order of the combo box */
    private static final int[] FREQUENCY_VALUES = {
        SMTPAlertSetting.EVERY_EVENT,
        SMTPAlertSetting.EVERY_2_HOURS,
        SMTPAlertSetting.EVERY_4_HOURS,
        SMTPAlertSetting.EVERY_8_HOURS,
        SMTPAlertSetting.EVERY_12_HOURS,
        SMTPAlertSetting.EVERY_24_HOURS };

    /** The node whose destinations are edited */
    private DomainNode m_DomainNode;

    /** The alert manager holding the mail settings */
    private AlertManager m_AlertManager;

    /** Tabs: mail server, e-mail, SNMP */
    JTabbedPane m_TabbedPane;

    /** The mail server tab */
    JComponent m_MailServerPanel;

    /** Mail server name or address */
    JTextField m_MailServerTextField;

    /** Sender e-mail address */
    JTextField m_SenderAddressTextField;

    /** Sender contact information */
    JTextArea m_SenderContactTextArea;

    /** E-mail address entry */
    JTextField m_EmailTextField;

    /** SNMP community entry */
    JTextField m_SNMPCommunityTextField;

    /** SNMP trap destination entry */
    JTextField m_SNMPDestinationTextField;

    /** The mail settings found when the dialog opened; Cancel writes them back */
    String m_OriginalMailServerName;
    String m_OriginalMailSenderAddress;
    String m_OriginalMailSenderContact;

    /** True once the dialog has handed the entered mail settings to the alert manager */
    private boolean m_MailSettingsApplied = false;

    /** True while a test's "started" box may be closed by the user (a cancel) */
    private boolean m_CancelledByUser = true;

    /**
     * Both combo boxes list their choices in the order of INCLUDE_VALUES and FREQUENCY_VALUES, so
     * a selected index is turned into a setting value by indexing those arrays.
     */
    private JComboBox m_IncludeComboBox;
    private JComboBox m_FrequencyComboBox;
    private EmailTableModel m_EmailTableModel;
    JTable m_EmailTable;
    private SNMPTableModel m_SNMPTableModel;
    JTable m_SNMPTable;

    JButton m_EmailAddButton;
    private JButton m_EmailReplaceButton;
    private JButton m_EmailDeleteButton;
    JButton m_EmailTestButton;
    JButton m_SNMPAddButton;
    private JButton m_SNMPReplaceButton;
    private JButton m_SNMPDeleteButton;
    JButton m_SNMPTestButton;
    private JButton m_OKButton;
    private JButton m_CancelButton;
    private JButton m_HelpButton;

    /**
     * @param helpBroker the help broker, or null
     * @param parent the window this dialog is modal to
     * @param domainNode the node whose destinations are edited
     * @param alertManager the alert manager
     */
    public AlertUIDialog(HelpBroker helpBroker, Window parent, DomainNode domainNode, AlertManager alertManager)
    {
        super(parent);
        m_DomainNode = domainNode;
        m_AlertManager = alertManager;

        // These are read before the panels are built, because createMailServerPanel fills its
        // fields from them and the close listener writes them back.
        m_OriginalMailServerName = alertManager.getMailServerName();
        m_OriginalMailSenderAddress = alertManager.getMailSenderAddr();
        m_OriginalMailSenderContact = alertManager.getMailSenderContact();

        Object[] args = { domainNode.getName() };
        // The node name is the only argument, so the title pattern's {0} becomes that name.
        setTitle(MessageFormat.format(SalsaResource.getString("TITLE_ALERT_DESTINATIONS"), args));

        // split the node's settings into the two tables
        Vector emailSettings = new Vector();
        Vector snmpDestinations = new Vector();
        // A null array leaves both tables empty, because the loop condition checks for null before
        // reading the length.
        AlertSetting[] settings = domainNode.getAlertSettings();
        for (int i = 0; settings != null && i < settings.length; i++)
        {
            if (settings[i] instanceof SMTPAlertSetting)
            {
                SMTPAlertSetting s = (SMTPAlertSetting) settings[i];
                // The table works on new setting objects in a new Vector, so adding, replacing or
                // deleting rows changes nothing the node holds until OK sets the node's settings.
                emailSettings.addElement(new SMTPAlertSetting((String) s.getDestination(),
                        s.getInformationToInclude(), s.getNotificationFrequency()));
            }
            else if (settings[i] instanceof SNMPAlertSetting)
            {
                // Only the destination of an SNMP setting goes into the table; OK wraps each row
                // in a new SNMPAlertSetting again.
                snmpDestinations.addElement(settings[i].getDestination());
            }
        }
        // The models must exist before the panels are created, because createEmailPanel and
        // createSNMPPanel build their tables on them.
        m_EmailTableModel = new EmailTableModel(emailSettings);
        m_SNMPTableModel = new SNMPTableModel(snmpDestinations);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(createTargetLabel(), BorderLayout.NORTH);
        m_TabbedPane = new JTabbedPane();
        m_MailServerPanel = createMailServerPanel();
        m_TabbedPane.addTab(SalsaResource.getString("TAB_MAIL_SERVER"), m_MailServerPanel);
        m_TabbedPane.addTab(SalsaResource.getString("TAB_EMAIL"), createEmailPanel());
        m_TabbedPane.addTab(SalsaResource.getString("TAB_SNMP"), createSNMPPanel());
        getContentPane().add(m_TabbedPane, BorderLayout.CENTER);
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

        // Added once, this listener sees both the close box and the closing event that OK and
        // Cancel dispatch.
        addWindowListener(new RestoreMailSettingsOnClose());

        // e-mail destinations are what most users come for
        m_TabbedPane.setSelectedIndex(1);
        setInitialFocusTo(m_EmailTextField);
        // Nothing is selected yet, so this disables Replace and Delete on both tabs.
        enableButtons();

        pack();
        // The packed size is enlarged by 4 * 8 = 32 pixels in width and 8 pixels in height; a
        // preferred size of 500 by 400 becomes 532 by 408.
        setSize(getPreferredSize().width + 4 * STANDARD_INSET, getPreferredSize().height + STANDARD_INSET);

        // With no help broker the Help button has no action and F1 does nothing.
        if (helpBroker != null)
        {
            helpBroker.enableHelpOnButton(m_HelpButton, HELPTOPIC, null);
            helpBroker.enableHelpKey(getRootPane(), HELPTOPIC, null);
        }
    }

    /**
     * Called by the test completion classes before they close the "started" box, so that the
     * close is not taken as the user's cancel.
     */
    void setCancelledByUser(boolean cancelled)
    {
        m_CancelledByUser = cancelled;
    }

    //-------------------------------------------------------------------------
    // Listeners
    //-------------------------------------------------------------------------

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        // The e-mail text field has this dialog as its action listener, so Enter in it adds the
        // entry just as the Add button does.
        if (source == m_EmailAddButton || source == m_EmailTextField)
        {
            addEmail();
        }
        else if (source == m_EmailReplaceButton)
        {
            replaceEmail();
        }
        else if (source == m_EmailDeleteButton)
        {
            // Delete with no selected row does nothing; enableButtons below then disables Replace
            // and Delete if the deletion left no row selected.
            int row = m_EmailTable.getSelectedRow();
            if (row >= 0)
            {
                m_EmailTableModel.delete(row);
            }
        }
        else if (source == m_EmailTestButton)
        {
            testEmail();
        }
        else if (source == m_SNMPAddButton || source == m_SNMPDestinationTextField)
        {
            // A null result means the entry was refused and its error box is already showing; on
            // success only the destination field is cleared, and the community stays for the next
            // entry.
            SNMPDestination dest = readSNMPDestination();
            if (dest != null)
            {
                m_SNMPTableModel.addSNMPAlert(dest);
                m_SNMPDestinationTextField.setText("");
            }
        }
        else if (source == m_SNMPReplaceButton)
        {
            int row = m_SNMPTable.getSelectedRow();
            // The entry is read before the row is checked, so an invalid entry shows its error box
            // even when no row is selected.
            SNMPDestination dest = readSNMPDestination();
            if (row >= 0 && dest != null)
            {
                m_SNMPTableModel.replaceSNMPAlert(dest, row);
            }
        }
        else if (source == m_SNMPDeleteButton)
        {
            int row = m_SNMPTable.getSelectedRow();
            if (row >= 0)
            {
                m_SNMPTableModel.deleteSNMPAlert(row);
            }
        }
        else if (source == m_SNMPTestButton)
        {
            testSNMP();
        }
        else if (source == m_OKButton)
        {
            performOK();
        }
        else if (source == m_CancelButton)
        {
            performCancel();
        }
        // Runs after every action, because adding, deleting or replacing rows can change whether a
        // row is selected.
        enableButtons();
    }

    /**
     * A selected row fills the entry fields, so that it can be changed and replaced.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        // Only the final selection is handled, not each step of a mouse drag.
        if (e.getValueIsAdjusting())
            return;
        int row = m_EmailTable.getSelectedRow();
        // Both tables' selection models share this listener, so the event source decides which
        // table's row fills the entry fields.
        if (e.getSource() == m_EmailTable.getSelectionModel() && row >= 0)
        {
            SMTPAlertSetting s = m_EmailTableModel.getSetting(row);
            m_EmailTextField.setText((String) s.getDestination());
            // indexOf returns 0 for a value missing from the array, so a stored value that the
            // combo box does not list shows as its first choice.
            m_IncludeComboBox.setSelectedIndex(indexOf(INCLUDE_VALUES, s.getInformationToInclude()));
            m_FrequencyComboBox.setSelectedIndex(indexOf(FREQUENCY_VALUES, s.getNotificationFrequency()));
        }
        // The row is read again for the SNMP table, since the e-mail check above used the e-mail
        // table's selection.
        row = m_SNMPTable.getSelectedRow();
        if (e.getSource() == m_SNMPTable.getSelectionModel() && row >= 0)
        {
            SNMPDestination d = m_SNMPTableModel.getAlert(row);
            m_SNMPCommunityTextField.setText(d.getCommunity());
            m_SNMPDestinationTextField.setText(d.getTrapDestination());
        }
        enableButtons();
    }

    //-------------------------------------------------------------------------
    // OK and Cancel
    //-------------------------------------------------------------------------

    /**
     * Keep the mail settings and the node's destinations, then close.
     */
    private void performOK()
    {
        // A refused mail server keeps the dialog open with nothing saved; m_MailSettingsApplied
        // stays true, so a later close without OK still writes back the found mail settings.
        if (!applyMailSettings())
            return;
        // A DataStoreException from any step in this block shows an error box and leaves the
        // dialog open.
        try
        {
            m_AlertManager.setAlertGlobals();

            Vector emails = m_EmailTableModel.getSettings();
            // E-mail rows come first and SNMP rows after them; two e-mail rows and one trap row
            // give an array of three, e-mail at indexes 0 and 1 and the trap at index 2.
            AlertSetting[] settings = new AlertSetting[emails.size() + m_SNMPTableModel.getRowCount()];
            int n = 0;
            for (int i = 0; i < emails.size(); i++)
            {
                settings[n++] = (AlertSetting) emails.elementAt(i);
            }
            for (int i = 0; i < m_SNMPTableModel.getRowCount(); i++)
            {
                settings[n++] = new SNMPAlertSetting(m_SNMPTableModel.getAlert(i));
            }
            // The node gets every row of both tables, so a deleted row leaves the node's settings
            // with OK.
            m_DomainNode.setAlertSettings(settings);
            AlertManager.m_NodeProvider.flush();
            // kept: the closing must not put back the old mail settings
            m_MailSettingsApplied = false;
        }
        catch (DataStoreException dse)
        {
            Trace.printStackTrace(79, dse);
            ExceptionHandler.showDialog(this, dse, SalsaResource.getString("MESSAGE_ALERT_SAVE_ERROR"),
                    SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR"));
            return;
        }
        // Dispatching a closing event takes the same path as the close box, so the window
        // listeners run the same way for OK, Cancel and the close box.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Close; the closing puts back the mail settings the dialog found.
     */
    private void performCancel()
    {
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Closing without OK (Cancel or the close box) writes back the mail settings the dialog
     * found, if it handed others to the alert manager for a test.
     */
    private class RestoreMailSettingsOnClose extends WindowAdapter
    {
        public void windowClosing(WindowEvent e)
        {
            // The flag is cleared before the task starts, so a second closing event starts no
            // second restore.
            if (m_MailSettingsApplied)
            {
                m_MailSettingsApplied = false;
                // The restore runs as a separate task started here, so this handler returns
                // without waiting for it.
                new RestoreMailSettingsTask(AlertUIDialog.this, null).start();
            }
        }
    }

    /**
     * Hand the entered mail server, sender and contact to the alert manager. An unknown mail
     * server name is refused: a box says so and, once closed, leads back to the server field.
     * @return false if the mail server name is unknown
     */
    private boolean applyMailSettings()
    {
        // Blank entries are trimmed to empty strings and passed on as null.
        String server = m_MailServerTextField.getText().trim();
        String sender = m_SenderAddressTextField.getText().trim();
        // Set before the server is checked, so closing without OK writes back the found mail
        // settings even after a refused server name.
        m_MailSettingsApplied = true;
        try
        {
            // The server name is set first; an unknown host returns before the sender address and
            // contact are set.
            AlertManager.setMailServerName(server.length() == 0 ? null : server, true);
        }
        catch (UnknownHostException uhe)
        {
            Object[] args = { server };
            MessageBox box = new MessageBox(this, SalsaResource.getString("TITLE_ALERT_ERROR"),
                    MessageFormat.format(SalsaResource.getString("MESSAGE_MAIL_SERVER_UNKNOWN"), args),
                    2, 4, 10);
            box.setVisible(true);
            // The listener puts focus back in the mail server field once this box closes.
            box.addWindowListener(new FocusMailServerOnClose(this));
            return false;
        }
        AlertManager.setMailSenderAddr(sender.length() == 0 ? null : sender, true);
        // With a user data file the contact area is disabled, and the contact is left as it is
        // instead of being set from the area.
        if (!InternalUtilities.getUserDataTextFile().exists())
        {
            AlertManager.setMailSenderContact(m_SenderContactTextArea.getText(), true);
        }
        return true;
    }

    //-------------------------------------------------------------------------
    // E-mail and SNMP entries
    //-------------------------------------------------------------------------

    private SMTPAlertSetting readEmailSetting()
    {
        String addr = m_EmailTextField.getText().trim();
        // A refused address returns null after checkEmailAddress has shown its error box, so
        // callers only check for null.
        if (!checkEmailAddress(addr))
            return null;
        // The combo indexes map to values through the arrays, for example frequency index 2 gives
        // EVERY_4_HOURS.
        return new SMTPAlertSetting(addr,
                INCLUDE_VALUES[m_IncludeComboBox.getSelectedIndex()],
                FREQUENCY_VALUES[m_FrequencyComboBox.getSelectedIndex()]);
    }

    // An address needs a local part and a domain, and no blanks; false (after saying so) when not.
    private boolean checkEmailAddress(String addr)
    {
        int at = addr.indexOf('@');
        // Only the first '@' is checked: "" and "x.y" give -1, "@x.y" gives 0 and "a@" puts it at
        // the last index, so all four are refused; "a@b" passes, and any blank refuses an address.
        if (at < 1 || at == addr.length() - 1 || addr.indexOf(' ') >= 0)
        {
            showEntryError(SalsaResource.getString("MESSAGE_INVALID_EMAIL_ADDRESS"), m_EmailTextField);
            return false;
        }
        return true;
    }

    private void addEmail()
    {
        SMTPAlertSetting setting = readEmailSetting();
        if (setting != null)
        {
            int row = m_EmailTableModel.find((String) setting.getDestination());
            if (row >= 0)
                m_EmailTableModel.replace(setting, row);
            else
                m_EmailTableModel.add(setting);
            m_EmailTextField.setText("");
        }
    }

    private void replaceEmail()
    {
        int row = m_EmailTable.getSelectedRow();
        SMTPAlertSetting setting = readEmailSetting();
        if (row >= 0 && setting != null)
        {
            // If the entered address is already on another row, that row is deleted first so the
            // address is not listed twice.
            int other = m_EmailTableModel.find((String) setting.getDestination());
            if (other >= 0 && other != row)
                m_EmailTableModel.delete(other);
            // Deleting a row above the selected one moves the selected row up by one; with rows a,
            // b, c, row 2 selected and the entry matching a at row 0, row 0 goes and the entry
            // replaces the row now at index 1.
            m_EmailTableModel.replace(setting, other >= 0 && other < row ? row - 1 : row);
        }
    }

    private SNMPDestination readSNMPDestination()
    {
        String community = m_SNMPCommunityTextField.getText().trim();
        String host = m_SNMPDestinationTextField.getText().trim();
        // An empty community, an empty host or a host with a blank is refused, and the message
        // shows the entered host text.
        if (community.length() == 0 || host.length() == 0 || host.indexOf(' ') >= 0)
        {
            Object[] args = { host };
            showEntryError(MessageFormat.format(SalsaResource.getString("MESSAGE_INVALID_TRAP_DESTINATION"), args),
                    m_SNMPDestinationTextField);
            return null;
        }
        return new SNMPDestination(community, host);
    }

    private void showEntryError(String text, JTextField field)
    {
        MessageBox box = new MessageBox(this, SalsaResource.getString("TITLE_ALERT_ERROR"), text, 2, 4, 10);
        box.setVisible(true);
        // Only the trap destination field gets a listener that returns focus to it when the box
        // closes.
        if (field == m_SNMPDestinationTextField)
            box.addWindowListener(new FocusSNMPDestinationOnClose(this));
    }

    //-------------------------------------------------------------------------
    // Tests
    //-------------------------------------------------------------------------

    /**
     * Send a test e-mail to the selected (or entered) address through the entered mail server.
     */
    private void testEmail()
    {
        int row = m_EmailTable.getSelectedRow();
        // A selected row is tested in preference to the text in the entry field.
        String addr = row >= 0 ? (String) m_EmailTableModel.getSetting(row).getDestination()
                : m_EmailTextField.getText().trim();
        if (!checkEmailAddress(addr))
            return;
        // The test sends through the entered mail server, so the entered settings are passed to
        // the alert manager first; a refused server stops the test.
        if (!applyMailSettings())
            return;

        // A test goes to one event-only recipient
        Vector recipients = new Vector();
        recipients.addElement(new SMTPAlertSetting(addr));
        SMTPMsgPackager packager = new SMTPMsgPackager();
        // With no sender the packager keeps no from address, and the test reports it
        String sender = m_SenderAddressTextField.getText().trim();
        if (sender.length() > 0)
            packager.setFromAddressString(sender);
        packager.setNodeName(m_DomainNode.getName());
        // The time stamp comes from the alert manager instead of the clock.
        packager.setEmailTimeStamp(m_AlertManager.getAlertSentTime());
        packager.setAlertMessage(SalsaResource.getString("ALERT_TEST_MESSAGE"));
        packager.setAlertSettings(recipients);

        MessageBox started = showStartedBox(SalsaResource.getString("ALERT_VALIDATION_STARTED_SMTP"));
        // The thread also gets the entered server text and reports to a completion object that
        // holds the "started" box.
        new SMTPTestNotifyThread(packager, new SMTPTestNotifyComplete(this, started), m_AlertManager,
                m_MailServerTextField.getText().trim()).start();
    }

    /**
     * Send a test trap to the selected (or entered) destination.
     */
    private void testSNMP()
    {
        int row = m_SNMPTable.getSelectedRow();
        // With no row selected the entry fields are read, and a refused entry stops the test after
        // its error box.
        SNMPDestination dest = row >= 0 ? m_SNMPTableModel.getAlert(row) : readSNMPDestination();
        if (dest == null)
            return;

        String time = DateFormat.getDateTimeInstance().format(new Date());
        // The formatted date and time is cut to its first 40 characters; a 45-character text keeps
        // indexes 0 through 39.
        if (time.length() > MAX_TRAP_TIME_LENGTH)
            time = time.substring(0, MAX_TRAP_TIME_LENGTH);
        // The trap fields travel under the alert manager's test keys, while the destination host
        // is passed to the thread separately.
        Hashtable fields = new Hashtable();
        fields.put(AlertManager.TEST_COMMUNITY_KEY, dest.getCommunity());
        fields.put(AlertManager.TEST_NODENAME_KEY, m_DomainNode.getName());
        fields.put(AlertManager.TEST_DATETIME_KEY, time);
        fields.put(AlertManager.TEST_MESSAGE_KEY, SalsaResource.getString("ALERT_TEST_MESSAGE"));

        MessageBox started = showStartedBox(SalsaResource.getString("ALERT_VALIDATION_STARTED_SNMP"));
        new SNMPTestNotifyThread(dest.getTrapDestination(), fields, new SNMPTestNotifyComplete(this, started),
                m_AlertManager).start();
    }

    /**
     * The box shown while a test runs; the test's completion closes it. If the user closes it
     * first, the result still comes when the test ends.
     */
    private MessageBox showStartedBox(String text)
    {
        // Reset for each test, so the flag left by an earlier test does not carry over.
        m_CancelledByUser = true;
        MessageBox started = new MessageBox(this, SalsaResource.getString("ALERT_VALIDATION_STARTED_TITLE"),
                text, 3, 20, 10);
        started.setVisible(true);
        started.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                // Still true when the box closes means nothing called setCancelledByUser(false)
                // first, so the close is only traced and the test goes on.
                if (m_CancelledByUser)
                    Trace.println(43, "AlertUIDialog - the user closed the test box before the test ended");
            }
        });
        return started;
    }

    //-------------------------------------------------------------------------
    // Layout
    //-------------------------------------------------------------------------

    private JComponent createTargetLabel()
    {
        String text;
        Object[] args = { m_DomainNode.getName() };
        // Type 0 gets the root label without arguments; types 1, 5, 6 and 9 get the host label;
        // any other type gets the array label with the node name.
        switch (m_DomainNode.getNodeType())
        {
        case 0:
            text = SalsaResource.getString("LABEL_ALERT_TARGET_ROOT");
            break;
        case 1:
        case 5:
        case 6:
        case 9:
            text = MessageFormat.format(SalsaResource.getString("LABEL_ALERT_TARGET_HOST"), args);
            break;
        default:
            text = MessageFormat.format(SalsaResource.getString("LABEL_ALERT_TARGET_ARRAY"), args);
            break;
        }
        JLabel label = new JLabel(text);
        label.setBorder(BorderFactory.createEmptyBorder(STANDARD_INSET, STANDARD_INSET, STANDARD_INSET, STANDARD_INSET));
        return label;
    }

    private JComponent createMailServerPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(STANDARD_INSET, STANDARD_INSET, STANDARD_INSET, STANDARD_INSET));
        // Null settings from the alert manager show as empty fields.
        m_MailServerTextField = new JTextField(nullToEmpty(m_OriginalMailServerName), 30);
        m_SenderAddressTextField = new JTextField(nullToEmpty(m_OriginalMailSenderAddress), 30);
        m_SenderContactTextArea = new JTextArea(nullToEmpty(m_OriginalMailSenderContact), 4, 30);
        m_SenderContactTextArea.setLineWrap(true);
        addRow(panel, 0, "LABEL_MAIL_SERVER", m_MailServerTextField);
        addRow(panel, 1, "LABEL_SENDER_ADDRESS", m_SenderAddressTextField);
        addRow(panel, 2, "LABEL_SENDER_CONTACT", new JScrollPane(m_SenderContactTextArea));
        // a user data file replaces the contact in every mail
        if (InternalUtilities.getUserDataTextFile().exists())
        {
            m_SenderContactTextArea.setEnabled(false);
            addRow(panel, 3, null, new JLabel(SalsaResource.getString("LABEL_SENDER_CONTACT_USERDATA")));
        }
        return panel;
    }

    private JComponent createEmailPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(STANDARD_INSET, STANDARD_INSET, STANDARD_INSET, STANDARD_INSET));
        m_EmailTextField = new JTextField(30);
        // Enter in the address field adds the entry, because actionPerformed treats this field
        // like the Add button.
        m_EmailTextField.addActionListener(this);
        // The combo boxes get their text from the value arrays in order, which keeps each index
        // matched to the value of the same index.
        String[] includes = new String[INCLUDE_VALUES.length];
        for (int i = 0; i < includes.length; i++)
            includes[i] = SMTPAlertSetting.getInformationToIncludeStringFor(INCLUDE_VALUES[i]);
        m_IncludeComboBox = new JComboBox(includes);
        String[] frequencies = new String[FREQUENCY_VALUES.length];
        for (int i = 0; i < frequencies.length; i++)
            frequencies[i] = SMTPAlertSetting.getNotificationFrequencyStringFor(FREQUENCY_VALUES[i]);
        m_FrequencyComboBox = new JComboBox(frequencies);
        addRow(panel, 0, "LABEL_EMAIL_ADDRESS", m_EmailTextField);
        addRow(panel, 1, "LABEL_INFORMATION_TO_INCLUDE", m_IncludeComboBox);
        addRow(panel, 2, "LABEL_FREQUENCY", m_FrequencyComboBox);

        m_EmailTable = new NonFocusManagingTable(this, m_EmailTableModel);
        m_EmailTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_EmailTable.getSelectionModel().addListSelectionListener(this);
        m_EmailAddButton = createButton("BUTTON_ADD");
        m_EmailReplaceButton = createButton("BUTTON_REPLACE");
        m_EmailDeleteButton = createButton("BUTTON_DELETE");
        m_EmailTestButton = createButton("BUTTON_TEST");
        // Rows 0 to 2 hold the entry fields, so the table goes in row 3 and its buttons in row 4.
        addTable(panel, 3, m_EmailTable, new JButton[] { m_EmailAddButton, m_EmailReplaceButton, m_EmailDeleteButton, m_EmailTestButton });
        return panel;
    }

    private JComponent createSNMPPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(STANDARD_INSET, STANDARD_INSET, STANDARD_INSET, STANDARD_INSET));
        m_SNMPCommunityTextField = new JTextField(SalsaResource.getString("DEFAULT_COMMUNITY"), 30);
        m_SNMPDestinationTextField = new JTextField(30);
        m_SNMPDestinationTextField.addActionListener(this);
        addRow(panel, 0, "LABEL_COMMUNITY", m_SNMPCommunityTextField);
        addRow(panel, 1, "LABEL_TRAP_DESTINATION", m_SNMPDestinationTextField);

        m_SNMPTable = new NonFocusManagingTable(this, m_SNMPTableModel);
        m_SNMPTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_SNMPTable.getSelectionModel().addListSelectionListener(this);
        m_SNMPAddButton = createButton("BUTTON_ADD");
        m_SNMPReplaceButton = createButton("BUTTON_REPLACE");
        m_SNMPDeleteButton = createButton("BUTTON_DELETE");
        m_SNMPTestButton = createButton("BUTTON_TEST");
        // The SNMP tab has two entry rows, so its table takes row 2 and its buttons row 3.
        addTable(panel, 2, m_SNMPTable, new JButton[] { m_SNMPAddButton, m_SNMPReplaceButton, m_SNMPDeleteButton, m_SNMPTestButton });
        return panel;
    }

    private JComponent createButtonPanel()
    {
        // OK, Cancel and Help are centered with 8-pixel gaps; Help only gets its action from the
        // help broker in the constructor.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, STANDARD_INSET, STANDARD_INSET));
        m_OKButton = new JButton(SalsaResource.getString("BUTTON_OK"));
        m_OKButton.addActionListener(this);
        m_CancelButton = new JButton(SalsaResource.getString("BUTTON_CANCEL"));
        m_CancelButton.addActionListener(this);
        m_HelpButton = new JButton(SalsaResource.getString("BUTTON_HELP"));
        m_HelpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
        panel.add(m_OKButton);
        panel.add(m_CancelButton);
        panel.add(m_HelpButton);
        return panel;
    }

    private JButton createButton(String key)
    {
        JButton button = new JButton(SalsaResource.getString(key));
        // The mnemonic comes from the key plus "_MNEMONIC", so "BUTTON_ADD" reads
        // "BUTTON_ADD_MNEMONIC".
        button.setMnemonic(SalsaResource.getChar(key + "_MNEMONIC"));
        button.addActionListener(this);
        return button;
    }

    /**
     * A label (with the mnemonic of key_MNEMONIC) and its field on one grid row.
     */
    private void addRow(JPanel panel, int row, String key, JComponent field)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.NORTHWEST;
        // A null key leaves column 0 empty, as with the user data note.
        if (key != null)
        {
            JLabel label = new JLabel(SalsaResource.getString(key));
            label.setDisplayedMnemonic(SalsaResource.getChar(key + "_MNEMONIC"));
            // For a scroll pane the label points at the view inside it, so the mnemonic focuses
            // the text area and not its scroll pane.
            label.setLabelFor(field instanceof JScrollPane ? ((JScrollPane) field).getViewport().getView() : field);
            c.gridx = 0;
            panel.add(label, c);
        }
        c.gridx = 1;
        // Only the field column takes extra width; labels stay at their preferred width.
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(field, c);
    }

    private void addTable(JPanel panel, int row, JTable table, JButton[] buttons)
    {
        JScrollPane scroll = new JScrollPane(table);
        // The scroll pane gets a fixed preferred size of 420 by 110 pixels, which sets the table's
        // part of the packed dialog size.
        scroll.setPreferredSize(new java.awt.Dimension(420, 110));
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row;
        c.gridwidth = 2;
        c.weightx = 1.0;
        c.weighty = 1.0;
        // The table spans both grid columns and is the only component here given vertical weight,
        // so it takes the extra height of its tab.
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(STANDARD_INSET, 2, 2, 2);
        panel.add(scroll, c);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        for (int i = 0; i < buttons.length; i++)
            buttonPanel.add(buttons[i]);
        // The buttons go on the row below the table, right-aligned, and do not grow vertically.
        c.gridy = row + 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(buttonPanel, c);
    }

    private void enableButtons()
    {
        // Replace and Delete work on the selected row, so they are enabled only with a selection;
        // Add and Test stay enabled because they can use the entry fields.
        boolean emailRow = m_EmailTable.getSelectedRow() >= 0;
        m_EmailReplaceButton.setEnabled(emailRow);
        m_EmailDeleteButton.setEnabled(emailRow);
        boolean snmpRow = m_SNMPTable.getSelectedRow() >= 0;
        m_SNMPReplaceButton.setEnabled(snmpRow);
        m_SNMPDeleteButton.setEnabled(snmpRow);
    }

    private static int indexOf(int[] values, int value)
    {
        for (int i = 0; i < values.length; i++)
            if (values[i] == value)
                return i;
        // An unknown value maps to index 0 rather than -1, so setSelectedIndex always gets a valid
        // index.
        return 0;
    }

    private static String nullToEmpty(String s)
    {
        return s == null ? "" : s;
    }

    /**
     * The e-mail destinations: address, information to include, frequency.
     */
    private static class EmailTableModel extends AbstractTableModel
    {
        private final Vector m_Settings;

        EmailTableModel(Vector settings)
        {
            // The model keeps the Vector it is given and changes it in place.
            m_Settings = settings;
        }

        Vector getSettings()
        {
            // This returns the live Vector, so performOK reads exactly the rows the table shows.
            return m_Settings;
        }

        SMTPAlertSetting getSetting(int row)
        {
            return (SMTPAlertSetting) m_Settings.elementAt(row);
        }

        int find(String addr)
        {
            // Returns the first row whose address matches ignoring case, or -1 when none does.
            for (int i = 0; i < m_Settings.size(); i++)
                if (addr.equalsIgnoreCase((String) getSetting(i).getDestination()))
                    return i;
            return -1;
        }

        void add(SMTPAlertSetting setting)
        {
            m_Settings.addElement(setting);
            // Each change fires the matching table event so that the JTable redraws and updates
            // its selection.
            fireTableRowsInserted(m_Settings.size() - 1, m_Settings.size() - 1);
        }

        void replace(SMTPAlertSetting setting, int row)
        {
            m_Settings.setElementAt(setting, row);
            fireTableRowsUpdated(row, row);
        }

        void delete(int row)
        {
            m_Settings.removeElementAt(row);
            fireTableRowsDeleted(row, row);
        }

        public int getRowCount()
        {
            return m_Settings.size();
        }

        public int getColumnCount()
        {
            return 3;
        }

        public String getColumnName(int col)
        {
            switch (col)
            {
            case 0: return SalsaResource.getString("ALERT_COLUMN_EMAIL");
            case 1: return SalsaResource.getString("ALERT_COLUMN_INFORMATION");
            case 2: return SalsaResource.getString("ALERT_COLUMN_FREQUENCY");
            // Only columns 0 to 2 exist, so any other index gets the error heading.
            default: return SalsaResource.getString("COLUMN_HEADING_ERROR");
            }
        }

        public Object getValueAt(int row, int col)
        {
            SMTPAlertSetting s = getSetting(row);
            switch (col)
            {
            case 0: return s.getDestination();
            case 1: return SMTPAlertSetting.getInformationToIncludeStringFor(s.getInformationToInclude());
            // Columns 2 and above fall to the frequency text, since getColumnCount limits the
            // table to three columns.
            default: return SMTPAlertSetting.getNotificationFrequencyStringFor(s.getNotificationFrequency());
            }
        }
    }
}
