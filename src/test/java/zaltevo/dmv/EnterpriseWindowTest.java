/*
 * Drives the enterprise window end to end in one JVM. A static set-up points the program at a
 * temporary data directory holding a corrupt store, starts the StandInArray, an SMTP sink and a
 * trap receiver, and opens MainScreen once. The tests then run in @Order value order, not source
 * order. Each test builds on what earlier ones left behind: open dialogs, added arrays, alert
 * destinations and the closed mail sink. Clicks and text entry mostly go through edt and waits
 * through until, and windows and buttons are found by class, title or label by walking the live
 * AWT window and component trees.
 */
package zaltevo.dmv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.SMTPSink;
import standin.TrapReceiver;
import standin.array.StandInArray;
import zaltevo.dmv.internal.NodeAlertEvent;
import zaltevo.dmv.internal.SALinkAlertInfo;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.shared.PreferenceStore;
import zaltevo.trace.Trace;
import zaltevo.trace.TraceConfiguration;
import zaltevo.trace.TraceDialog;
import zaltevo.v0914api00.shared.MessageBoxWithTraceHook;
import zaltevo.v0914api00.shared.SharedResource;
import zaltevo.v0914api00.shared.TALPButtonPanel;

/**
 * The enterprise window's jobs against the stand-in array, in one window started once: start-up
 * over a corrupt data store, add by address, automatic discovery, comment, sort, remove, About with
 * the trace dialog, exit.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EnterpriseWindowTest
{
    /**
     * Static because JUnit Jupiter makes a fresh instance for each test method by default, so
     * state shared across the ordered tests lives in the class. dir is the temporary data
     * directory handed to the program and read back by the exit test.
     */
    static File dir;
    /**
     * Null when start hit a BindException; arrays are then served by an instance started outside
     * the test.
     */
    static StandInArray standIn;
    /**
     * Closed by the order-140 test, so later tests run with nothing listening for mail.
     */
    static SMTPSink sink;
    static TrapReceiver traps;
    /**
     * Replaced by a second MainScreen in the last test.
     */
    static MainScreen screen;
    /**
     * The Task Assistant found in the order-20 test; ensureTaskAssistant reassigns it when the
     * dialog is opened again.
     */
    static TALPEMWDialog talp;

    @BeforeAll
    static void startWindowOverACorruptStore() throws Exception
    {
        // The program's data directory comes from the property set next, before MainScreen is
        // constructed below.
        dir = Files.createTempDirectory("emw").toFile();
        System.setProperty("zaltevo.datadir", dir.getPath());
        System.setProperty("zaltevo.jrpc.broadcastAddress", StandInArray.LOOPBACK_BROADCAST);
        // Eleven bytes that are not a store, so start-up must report corruption (checked at order
        // 10). The order-40 test later waits for the file to grow past 100 bytes as proof that a
        // real store was written.
        Files.write(new File(dir, "emwdata_v03.bin").toPath(), "not a store".getBytes());
        try
        {
            standIn = StandInArray.start(new File(StandInArray.DEFAULT_DATA_FILE));
        }
        catch (java.net.BindException running)
        {
            // a stand-in array started by hand serves the same arrays
        }
        // the program's ports 25 and 162; another run may still hold them for a moment
        for (int attempt = 0; sink == null || traps == null; attempt++)
        {
            // The loop runs until both objects exist; after a partial success it keeps the one
            // already bound and retries only the other.
            try
            {
                sink = sink != null ? sink : new SMTPSink(SMTPSink.DEFAULT_PORT, null);
                traps = traps != null ? traps : new TrapReceiver(TrapReceiver.DEFAULT_PORT, null);
            }
            catch (java.net.BindException inUse)
            {
                // attempt runs from 0 to 60, so with the one-second sleep the ports are retried
                // for about a minute before the BindException is rethrown.
                if (attempt == 60)
                    throw inUse;
                Thread.sleep(1000);
            }
        }
        // Cleared before the window is built, because the exit tests close the window and the same
        // JVM then goes on to the remaining tests and @AfterAll.
        MainScreen.EXIT_VM_ON_CLOSE = false;
        screen = new MainScreen();
        // MainScreen is run as a Runnable on the event thread. The first test still finds the
        // window hidden while the corruption box is up.
        SwingUtilities.invokeAndWait(screen);
    }

    @AfterAll
    static void stop() throws Exception
    {
        // A resource is closed only if this class created it; standIn stays null when an outside
        // instance was used.
        if (standIn != null)
            standIn.stop();
        if (sink != null)
            sink.close();
        if (traps != null)
            traps.close();
    }

    @Test
    @Order(10)
    void corruptStoreIsReportedAndStartUpGoesOnWithTheDefaultStore() throws Exception
    {
        // The corruption box is up while the main window is not yet visible; start-up continues
        // only after OK.
        Window box = waitForTitled(SalsaResource.getString("TITLE_DATASTORE_CORRUPTION_ERROR"));
        assertFalse(screen.isVisible());
        press(box, "OK");
        // A non-null device model after the box closes shows start-up went on with the default
        // store.
        until(() -> screen.isVisible() && screen.getDeviceModel() != null);
    }

    @Test
    @Order(20)
    void taskAssistantWithNoArraysDisablesItsTasksAndOpensAdd() throws Exception
    {
        // With no arrays known, start-up opens both the Task Assistant and its Add Arrays dialog.
        talp = waitForWindow(TALPEMWDialog.class);
        TALPAddArraysDialog add = waitForWindow(TALPAddArraysDialog.class);
        // The three tasks that need an array are disabled.
        assertFalse(talpButton(SalsaResource.getString("NAME_STORAGE_ARRAYS")).isEnabled());
        assertFalse(talpButton(SalsaResource.getString("SETUP_ALERTS")).isEnabled());
        assertFalse(talpButton(SalsaResource.getString("MANAGE_STORAGE_ARRAY")).isEnabled());
        // manual: the Add dialog
        press(add, SalsaResource.getString("MANUAL"));
        // Choosing Manual leads to the add-device window, which is left open for the order-40
        // test.
        press(add, SalsaResource.getString("BUTTON_OK"));
        waitForWindow(AddDeviceUI.class);
    }

    @Test
    @Order(30)
    void startShowsTreeTableAndMenus()
    {
        // Four JMenu components under the menu bar, a tree with a root, and a five-column table.
        assertEquals(4, findAll(screen.getJMenuBar(), javax.swing.JMenu.class).size());
        assertNotNull(screen.getDeviceView().getDeviceTree().getModel().getRoot());
        assertEquals(5, screen.getDeviceView().getDeviceTable().getColumnCount());
    }

    @Test
    @Order(40)
    void addByControllerAddressesWritesTheStoreAndEnablesTheTasks() throws Exception
    {
        // The same AddDeviceUI left open by the order-20 test.
        AddDeviceUI add = waitForWindow(AddDeviceUI.class);
        edt(() -> {
            // Both controller addresses of one array; the StandInArray answers there as the array
            // named Accounts.
            add.m_ControllerAIP.setText("127.0.0.11");
            add.m_ControllerBIP.setText("127.0.0.12");
            buttonIn(add, SalsaResource.getString("ADD_DEVICE_ADD_BUTTON")).doClick();
        });
        // the success box offers to add another device: No
        press(waitForTitled(SalsaResource.getString("ADD_DEVICE_SUCCESS_TITLE")), "No");
        // Three waits in turn: the node appears, the store file grows past the 11 corrupt bytes,
        // and Setup Alerts becomes enabled now that an array exists.
        until(() -> arrayNamed("Accounts") != null);
        until(() -> new File(dir, "emwdata_v03.bin").length() > 100);
        until(() -> talpButton(SalsaResource.getString("SETUP_ALERTS")).isEnabled());
    }

    @Test
    @Order(45)
    void addByHostAgentAndAnUnreachableAddressAsUnidentified() throws Exception
    {
        // A fresh add-device window opened through the Edit menu handler.
        edt(() -> screen.m_EditMenu.getMenuHandler().addDevice());
        AddDeviceUI add = waitForWindow(AddDeviceUI.class);
        edt(() -> {
            // The in-band choice reaches the array through a host-agent address instead of
            // controller addresses.
            buttonIn(add, SalsaResource.getString("ADD_DEVICE_IN_BAND")).doClick();
            add.m_AgentIP.setText("127.0.0.20");
            buttonIn(add, SalsaResource.getString("ADD_DEVICE_ADD_BUTTON")).doClick();
        });
        // Yes answers the offer to add another device, so the add window stays open and the next
        // steps reuse add.
        press(waitForTitled(SalsaResource.getString("ADD_DEVICE_SUCCESS_TITLE")), "Yes");
        until(() -> arrayNamed("Backup") != null);

        // another device: an address where nothing answers becomes an unidentified node
        edt(() -> {
            buttonIn(add, SalsaResource.getString("ADD_DEVICE_OUT_OF_BAND")).doClick();
            add.m_ControllerAIP.setText("127.0.0.99");
            buttonIn(add, SalsaResource.getString("ADD_DEVICE_ADD_BUTTON")).doClick();
        });
        // Yes on the error box keeps the unreachable address as a node; the loop below waits for
        // any node whose type is 3.
        press(waitForTitled(SalsaResource.getString("ADD_DEVICE_ERROR_TITLE")), "Yes");
        until(() -> {
            for (DomainNode n : screen.getDeviceModel().getNodeProvider().getNodes())
                if (n.getNodeType() == 3)
                    return true;
            return false;
        });

        // a name that does not resolve is refused
        edt(() -> {
            // A name under .invalid does not resolve, so the add is refused with an OK-only error
            // box.
            add.m_ControllerAIP.setText("no-such-host.invalid");
            buttonIn(add, SalsaResource.getString("ADD_DEVICE_ADD_BUTTON")).doClick();
        });
        press(waitForTitled(SalsaResource.getString("ADD_DEVICE_ERROR_TITLE")), "OK");
        // The window stays open after the refusal and is disposed here.
        edt(() -> add.dispose());
    }

    @Test
    @Order(47)
    void oneControllerOfTwoIsAddedAsPartiallyManagedAndListed() throws Exception
    {
        edt(() -> screen.m_EditMenu.getMenuHandler().addDevice());
        AddDeviceUI add = waitForWindow(AddDeviceUI.class);
        edt(() -> {
            // Only controller A is given, so the array is found over one path of two.
            add.m_ControllerAIP.setText("127.0.0.13");
            buttonIn(add, SalsaResource.getString("ADD_DEVICE_ADD_BUTTON")).doClick();
        });
        // Yes accepts partial management, after which the usual success box asks about another
        // device.
        press(waitForTitled(SalsaResource.getString("ADD_DEVICE_PARTIALLY_MANAGED_TITLE")), "Yes");
        press(waitForTitled(SalsaResource.getString("ADD_DEVICE_SUCCESS_TITLE")), "No");
        until(() -> arrayNamed("Research") != null && arrayNamed("Research").hasIncompletePath());
        // The View menu lists partially managed arrays; row 0, column 1 of the list must name
        // Research.
        edt(() -> screen.m_ViewMenu.getViewMenuHandler().partiallyManagedDevice());
        IncompletePathDialog list = waitForWindow(IncompletePathDialog.class);
        assertTrue(findAll(list, javax.swing.JTable.class).get(0).getValueAt(0, 1).toString().contains("Research"));
        press(list, SalsaResource.getString("BUTTON_CLOSE"));
    }

    @Test
    @Order(50)
    void doNotShowAtStartUpIsKept() throws Exception
    {
        // Clicks the first check box in the Task Assistant. The preference must then hold TRUE,
        // which the order-995 test relies on.
        edt(() -> findAll(talp, JCheckBox.class).get(0).doClick());
        assertEquals(Boolean.TRUE, PreferenceStore.getInstance().get("zaltevo.dmv.emwTALPCheckBox_KEY"));
    }

    @Test
    @Order(60)
    void automaticDiscoveryFromTheTaskAssistantFindsTheStandInArrays() throws Exception
    {
        // Manual is not pressed this time, so OK in the Add Arrays dialog leads to a confirmation
        // box and then automatic discovery.
        edt(() -> talpButton(SalsaResource.getString("ADD_STORAGE_ARRAYS")).doClick());
        press(waitForWindow(TALPAddArraysDialog.class), SalsaResource.getString("BUTTON_OK"));
        press(waitForTitled(SalsaResource.getString("TITLE_AUTO_DISCOVER_CONFIRM")), "OK");
        // Waits both for the array named Legacy and for getLongRunningOperation to stop returning
        // 1.
        until(() -> arrayNamed("Legacy") != null && screen.getLongRunningOperation() != 1);
    }

    @Test
    @Order(70)
    void commentIsKept() throws Exception
    {
        // select marks Research in the table so the Edit menu acts on it.
        select(arrayNamed("Research"));
        edt(() -> screen.m_EditMenu.getMenuHandler().editDeviceComment());
        EditCommentDialog dialog = waitForWindow(EditCommentDialog.class);
        edt(() -> {
            // findText returns the dialog's first text field, depth-first.
            findText(dialog).setText("rack 4");
            buttonIn(dialog, SalsaResource.getString("BUTTON_OK")).doClick();
        });
        until(() -> "rack 4".equals(arrayNamed("Research").getDescription()));
    }

    @Test
    @Order(80)
    void viewByNameSortsTheTable() throws Exception
    {
        edt(() -> screen.m_ViewMenu.getViewMenuHandler().viewByName());
        DeviceTableModel model = screen.getDeviceModel().getDeviceTableModel();
        // The empty string sorts before any name, so the first row always passes. Each later name
        // must not sort before the one above it, ignoring case.
        String previous = "";
        for (int row = 0; row < model.getRowCount(); row++)
        {
            String name = model.getDeviceNode(row).getDisplayName();
            assertTrue(previous.compareToIgnoreCase(name) <= 0, previous + " before " + name);
            previous = name;
        }
    }

    @Test
    @Order(100)
    void alertDestinationsOfAnArrayAreTestedAndKept() throws Exception
    {
        SADeviceNode research = arrayNamed("Research");
        select(research);
        edt(() -> screen.m_EditMenu.getMenuHandler().editDestAlerts());
        AlertUIDialog dialog = waitForWindow(AlertUIDialog.class);
        edt(() -> {
            // One event-thread pass sets the mail server and sender, adds one e-mail and one SNMP
            // destination, then tests e-mail row 0.
            dialog.m_MailServerTextField.setText("127.0.0.1");
            dialog.m_SenderAddressTextField.setText("emw@example.com");
            dialog.m_EmailTextField.setText("admin@example.com");
            dialog.m_EmailAddButton.doClick();
            dialog.m_SNMPDestinationTextField.setText("127.0.0.1");
            dialog.m_SNMPAddButton.doClick();
            dialog.m_EmailTable.setRowSelectionInterval(0, 0);
            dialog.m_EmailTestButton.doClick();
        });
        // The test mail is the first message of the run, which the later mail indexes count on.
        SMTPSink.Message mail = sink.waitForMessages(1, 20000).get(0);
        assertEquals(java.util.List.of("admin@example.com"), mail.recipients);
        assertTrue(mail.data.contains(SalsaResource.getString("ALERT_TEST_MESSAGE")));
        // The validation box must be closed before the SNMP test.
        closeResult(SalsaResource.getString("ALERT_VALIDATION_OK_SMTP"));

        edt(() -> {
            dialog.m_SNMPTable.setRowSelectionInterval(0, 0);
            dialog.m_SNMPTestButton.doClick();
        });
        // First trap of the run: the community is public and the variables name the array.
        TrapReceiver.Trap trap = traps.waitForTraps(1, 20000).get(0);
        assertEquals("public", trap.community);
        assertTrue(trap.variables.toString().contains("Research"));
        closeResult(SalsaResource.getString("ALERT_VALIDATION_OK_SNMP"));

        // change a destination, then delete it
        edt(() -> {
            // Row 1 is the e-mail destination just added. Replace swaps its address in place, so
            // the table keeps two rows.
            dialog.m_EmailTextField.setText("old@example.com");
            dialog.m_EmailAddButton.doClick();
            dialog.m_EmailTable.setRowSelectionInterval(1, 1);
            dialog.m_EmailTextField.setText("new@example.com");
            buttonIn(dialog, SalsaResource.getString("BUTTON_REPLACE")).doClick();
        });
        // Read on the test thread after edt has returned, so the replace is finished.
        assertEquals("new@example.com", dialog.m_EmailTable.getValueAt(1, 0));
        edt(() -> {
            dialog.m_EmailTable.setRowSelectionInterval(1, 1);
            // Deleting row 1 leaves only the first destination: one row.
            buttonIn(dialog, SalsaResource.getString("BUTTON_DELETE")).doClick();
        });
        assertEquals(1, dialog.m_EmailTable.getRowCount());
        press(dialog, SalsaResource.getString("BUTTON_OK"));
        until(() -> !dialog.isDisplayable());
        // OK stores two settings on the array, the one e-mail and the one SNMP destination.
        assertEquals(2, research.getAlertSettings().length);
        // The mail server is read from the alert manager, not the array; the order-120 test checks
        // that it survives a Cancel.
        assertEquals("127.0.0.1", screen.m_EditMenu.getMenuHandler().getAlertManager().getMailServerName());
    }

    @Test
    @Order(110)
    void anAlertOnTheArraySendsTheMailAndTheTrap() throws Exception
    {
        SADeviceNode research = arrayNamed("Research");
        // the same destinations on the root too: still one e-mail and one trap
        DomainNode root = ((DeviceNode) screen.getDeviceModel().getDeviceTreeModel().getRoot()).getDomainNode();
        // Gives the root domain node the same e-mail and SNMP destinations that Research already
        // has.
        root.setAlertSettings(new zaltevo.dmv.internal.AlertSetting[] {
            new SMTPAlertSetting("admin@example.com"), new SNMPAlertSetting("public", "127.0.0.1") });
        // The StandInArray raises a Drive failed alert on Research.
        standIn.command("alert Research Drive failed");
        // Mail index 1 and trap index 1, because index 0 of each came from the tests at order 100.
        SMTPSink.Message mail = sink.waitForMessages(2, 60000).get(1);
        assertTrue(mail.getHeader("Subject").contains("Research"));
        assertTrue(mail.data.contains("Drive failed"));
        TrapReceiver.Trap trap = traps.waitForTraps(2, 60000).get(1);
        // Generic trap 6 is the SNMPv1 enterprise-specific type.
        assertEquals(6, trap.genericTrap);
        assertTrue(trap.variables.toString().contains("Tray 0, slot 3"));
        assertEquals(java.util.List.of("admin@example.com"), mail.recipients);
        // One more second for any duplicate. The trap count must stay at two, so root and array
        // destinations together yield one trap.
        Thread.sleep(1000);
        assertEquals(2, traps.getTraps().size());
        // Clears the root destinations so later alerts reach only the array's.
        root.setAlertSettings(null);
    }

    @Test
    @Order(125)
    void supportDataIsAttachedToTheMail() throws Exception
    {
        // Runs after the order-120 test although it is written before it.
        SADeviceNode research = arrayNamed("Research");
        zaltevo.dmv.internal.AlertSetting[] kept = research.getAlertSettings();
        // Swaps in one e-mail setting that sends support data on every event; the array's own
        // settings are put back at the end.
        research.setAlertSettings(new zaltevo.dmv.internal.AlertSetting[] { new SMTPAlertSetting(
            "support@example.com", SMTPAlertSetting.EVENT_AND_SUPPORT, SMTPAlertSetting.EVERY_EVENT) });
        // Counts the mails so far, so the wait takes the next one whatever earlier tests sent.
        int mails = sink.getMessages().size();
        standIn.command("alert Research Controller failed");
        SMTPSink.Message mail = sink.waitForMessages(mails + 1, 60000).get(mails);
        // The body must name a SupportBundle.zip attachment; on failure the whole body is shown.
        assertTrue(mail.data.contains("filename=\"SupportBundle.zip\""), mail.data);
        research.setAlertSettings(kept);
    }

    @Test
    @Order(120)
    void anUnknownMailServerIsRefusedAndCancelRestoresTheMailSettings() throws Exception
    {
        // The two-argument overload opens the destinations of the root domain node, not of a
        // selected array.
        edt(() -> screen.m_EditMenu.getMenuHandler().editDestAlerts(
            ((DeviceNode) screen.getDeviceModel().getDeviceTreeModel().getRoot()).getDomainNode(), screen));
        AlertUIDialog dialog = waitForWindow(AlertUIDialog.class);
        edt(() -> dialog.m_MailServerTextField.setText("no-such-host.invalid"));
        press(dialog, SalsaResource.getString("BUTTON_OK"));
        // OK with an unresolvable mail server brings an error box. After it the dialog stays open
        // and must switch to the mail server tab.
        press(waitForTitled(SalsaResource.getString("TITLE_ALERT_ERROR")), "OK");
        until(() -> dialog.m_TabbedPane.getSelectedComponent() == dialog.m_MailServerPanel);
        press(dialog, SalsaResource.getString("BUTTON_CANCEL"));
        // Cancel closes the dialog and keeps the mail server set in the order-100 test.
        until(() -> !dialog.isDisplayable()
            && "127.0.0.1".equals(screen.m_EditMenu.getMenuHandler().getAlertManager().getMailServerName()));
    }

    @Test
    @Order(130)
    void profileMailGoesOncePerFrequencyPeriodThenEventOnly() throws Exception
    {
        SADeviceNode research = arrayNamed("Research");
        zaltevo.dmv.internal.AlertSetting[] kept = research.getAlertSettings();
        // One setting that sends event plus profile mail, with the profile at most once every two
        // hours.
        research.setAlertSettings(new zaltevo.dmv.internal.AlertSetting[] { new SMTPAlertSetting(
            "ops@example.com", SMTPAlertSetting.EVENT_AND_PROFILE, SMTPAlertSetting.EVERY_2_HOURS) });
        int before = sink.getMessages().size();
        // Event times in seconds; the second event is 60 seconds after the first, well inside two
        // hours.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 2; i++)
        {
            // Events go straight into the node provider, not through the StandInArray, and carry
            // PROFILE-TEXT in their last field.
            screen.getDeviceModel().getNodeProvider().fireNodeAlertEvent(new NodeAlertEvent(
                new SALinkAlertInfo("Battery low", "Battery low", now + i * 60, 7, "PROFILE-TEXT"), research));
            // Each pass waits for its own mail before the next event. Mail before therefore
            // belongs to the first event and mail before + 1 to the second.
            sink.waitForMessages(before + i + 1, 20000);
        }
        java.util.List<SMTPSink.Message> mails = sink.getMessages();
        // Only the first mail of the period holds the profile text; the second is event only.
        assertTrue(mails.get(before).data.contains("PROFILE-TEXT"));
        assertFalse(mails.get(before + 1).data.contains("PROFILE-TEXT"));
        research.setAlertSettings(kept);
    }

    @Test
    @Order(140)
    void aTestWithNoMailServerRunningReportsTheError() throws Exception
    {
        // From here on nothing listens on the SMTP port.
        sink.close();
        select(arrayNamed("Research"));
        edt(() -> screen.m_EditMenu.getMenuHandler().editDestAlerts());
        AlertUIDialog dialog = waitForWindow(AlertUIDialog.class);
        edt(() -> {
            dialog.m_EmailTable.setRowSelectionInterval(0, 0);
            dialog.m_EmailTestButton.doClick();
        });
        // The validation box reports the failure; it is disposed rather than answered.
        until(() -> windowTitled(SalsaResource.getString("OPERATION_ALERT_VALIDATION")) != null);
        edt(() -> windowTitled(SalsaResource.getString("OPERATION_ALERT_VALIDATION")).dispose());
        // Cancel leaves the array's destinations as they were.
        press(dialog, SalsaResource.getString("BUTTON_CANCEL"));
    }

    @Test
    @Order(150)
    void taskAssistantAlertsOpenTheDestinationsOfOneArrayOrAll() throws Exception
    {
        // Earlier tasks may have closed the Task Assistant.
        ensureTaskAssistant();
        edt(() -> talpButton(SalsaResource.getString("SETUP_ALERTS")).doClick());
        TALPAlertsDialog alerts = waitForWindow(TALPAlertsDialog.class);
        // The one-array choice leads to a select dialog, then to that array's destinations. The
        // default selection may be any remaining array, hence the pattern on the title.
        press(alerts, SalsaResource.getString("ALERTS_ONE_ARRAY"));
        press(alerts, SalsaResource.getString("BUTTON_OK"));
        TALPSelectArrayDialog select = waitForWindow(TALPSelectArrayDialog.class);
        press(select, SalsaResource.getString("BUTTON_OK"));
        AlertUIDialog dialog = waitForWindow(AlertUIDialog.class);
        assertTrue(dialog.getTitle().matches("(Accounts|Research|Backup) - .*"), dialog.getTitle());
        press(dialog, SalsaResource.getString("BUTTON_CANCEL"));
        until(() -> !dialog.isDisplayable());

        // OK with the default choice opens the destinations of all arrays, titled after the root
        // domain node.
        edt(() -> talpButton(SalsaResource.getString("SETUP_ALERTS")).doClick());
        press(waitForWindow(TALPAlertsDialog.class), SalsaResource.getString("BUTTON_OK"));
        AlertUIDialog all = waitForWindow(AlertUIDialog.class);
        assertTrue(all.getTitle().startsWith(
            ((DeviceNode) screen.getDeviceModel().getDeviceTreeModel().getRoot()).getDomainNode().getName()));
        press(all, SalsaResource.getString("BUTTON_CANCEL"));
        until(() -> !all.isDisplayable());

        edt(() -> talpButton(SalsaResource.getString("SETUP_ALERTS")).doClick());
        TALPAlertsDialog hosts = waitForWindow(TALPAlertsDialog.class);
        // The host choice goes through a host select dialog. The title must start with the
        // host-agent address added in the order-45 test.
        press(hosts, SalsaResource.getString("ALERTS_HOST_ARRAYS"));
        press(hosts, SalsaResource.getString("BUTTON_OK"));
        press(waitForWindow(TALPSelectHostDialog.class), SalsaResource.getString("BUTTON_OK"));
        AlertUIDialog host = waitForWindow(AlertUIDialog.class);
        assertTrue(host.getTitle().startsWith("127.0.0.20"), host.getTitle());
        press(host, SalsaResource.getString("BUTTON_CANCEL"));
        until(() -> !host.isDisplayable());
    }

    @Test
    @Order(155)
    void taskAssistantManageOpensTheArraysManagementWindowOrReportsWhy() throws Exception
    {
        ensureTaskAssistant();
        int before = Window.getWindows().length;
        edt(() -> talpButton(SalsaResource.getString("MANAGE_STORAGE_ARRAY")).doClick());
        // select is the titled dialog only when it is a TALPSelectArrayDialog; otherwise it is
        // null and the assertion fails.
        TALPSelectArrayDialog select = waitForTitled(SalsaResource.getString("TITLE_SELECT")) instanceof TALPSelectArrayDialog
            ? (TALPSelectArrayDialog) windowTitled(SalsaResource.getString("TITLE_SELECT")) : null;
        assertNotNull(select);
        press(select, SalsaResource.getString("BUTTON_OK"));
        // Either outcome passes: a showing ManagementApp window or the start-failed dialog.
        until(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && (w instanceof zaltevo.shared.ManagementApp
                    || w instanceof java.awt.Dialog && SalsaResource.getString("TITLE_START_APP_FAILED").equals(((java.awt.Dialog) w).getTitle())))
                    return true;
            return false;
        });
        // A closing event goes to each showing management window, then the select dialog is
        // disposed.
        edt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof zaltevo.shared.ManagementApp)
                    w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
            select.dispose();
        });
        // Both arrays must report their management app as stopped.
        until(() -> !arrayNamed("Accounts").isManagementAppRunning() && !arrayNamed("Research").isManagementAppRunning());
    }

    @Test
    @Order(160)
    void taskAssistantRefusesAnInvalidArrayName() throws Exception
    {
        ensureTaskAssistant();
        edt(() -> talpButton(SalsaResource.getString("NAME_STORAGE_ARRAYS")).doClick());
        TALPNameArrayDialog name = waitForWindow(TALPNameArrayDialog.class);
        edt(() -> {
            // The name holds a space and '!', which the name check refuses.
            name.m_NameTextField.setText("no spaces!");
            name.m_ApplyButton.setEnabled(true); // as typing does
            name.m_ApplyButton.doClick();
        });
        press(waitForTitled(SharedResource.getString("INVALID_NAME_ERROR")), "OK");
        // The name dialog stays open after the error and is disposed here.
        edt(() -> name.dispose());
    }

    @Test
    @Order(170)
    void taskAssistantRenamesAndLocatesAnArray() throws Exception
    {
        // First waits for the name dialog disposed in the previous test to be gone.
        until(() -> windowTitled(SalsaResource.getString("TITLE_NAME_ARRAY")) == null);
        edt(() -> talpButton(SalsaResource.getString("NAME_STORAGE_ARRAYS")).doClick());
        TALPNameArrayDialog name = waitForWindow(TALPNameArrayDialog.class);
        // The current name, restored on the second pass.
        String old = name.m_NameTextField.getText();
        // The array is renamed to Renamed-1 and back, so later tests still find it by its old
        // name.
        for (String label : new String[] { "Renamed-1", old })
        {
            edt(() -> {
                name.m_NameTextField.setText(label);
                name.m_ApplyButton.setEnabled(true); // as typing does
                name.m_ApplyButton.doClick();
            });
            // The confirmation shares its title with the name dialog, so waitForBox is used;
            // windowTitled alone could return the dialog.
            press(waitForBox(SalsaResource.getString("TITLE_NAME_ARRAY")), "Yes");
            until(() -> arrayNamed(label) != null);
        }
        // Locate shows a box of its own, which is answered and waited away.
        press(name, SalsaResource.getString("BUTTON_LOCATE"));
        press(waitForTitled(SalsaResource.getString("LOCATE_SA_TITLE")), "OK");
        until(() -> windowTitled(SalsaResource.getString("LOCATE_SA_TITLE")) == null);
        edt(() -> name.dispose());
    }

    @Test
    @Order(175)
    void noAtTheLoadConfigurationWarningLeavesExecuteScriptEnabled() throws Exception
    {
        select(arrayNamed("Accounts"));
        edt(() -> screen.m_ToolsMenu.getMenuHandler().loadConfiguration());
        // The warning title is built from the array name. No declines the load and must leave
        // Execute Script enabled.
        press(waitForTitled("Load Configuration - Accounts"), "No");
        until(() -> screen.m_EditMenu.m_EnableLogic.getBitSet(null).get(EMWEnableDisableLogic.EXECUTE_SCRIPT));
    }

    @Test
    @Order(290)
    void rescanOfAHost() throws Exception
    {
        DeviceTreeModel tree = screen.getDeviceModel().getDeviceTreeModel();
        edt(() -> {
            // depthFirstEnumeration visits every node, and each node of type 1 replaces the
            // selection, so the last one visited stays selected when rescan runs.
            java.util.Enumeration e = ((javax.swing.tree.DefaultMutableTreeNode) tree.getRoot()).depthFirstEnumeration();
            while (e.hasMoreElements())
            {
                DeviceNode node = (DeviceNode) e.nextElement();
                if (node.getType() == 1)
                    screen.getDeviceView().getDeviceTree().setSelectionPath(new javax.swing.tree.TreePath(node.getPath()));
            }
            screen.m_ToolsMenu.getMenuHandler().rescanDevice();
        });
        press(waitForTitled(SalsaResource.getString("TITLE_RESCAN_CONFIRM")), "OK");
        // Either progress text ends the wait.
        until(() -> screen.getProgressLabel().getText().equals(SalsaResource.getString("GUI_DISCOVERY_RESCAN_COMPLETED"))
            || screen.getProgressLabel().getText().equals(SalsaResource.getString("GUI_DISCOVERY_NO_NEW_DEVICES_FOUND")));
        // the root again: the table lists every array
        edt(() -> screen.getDeviceView().getDeviceTree().setSelectionRow(0));
    }

    @Test
    @Order(305)
    void removeSeveralNodesAtOnce() throws Exception
    {
        // Order 305 runs after 290, 295 and 300, so Accounts is already gone from the table.
        edt(() -> {
            DeviceTableModel model = screen.getDeviceModel().getDeviceTableModel();
            DeviceTable table = screen.getDeviceView().getDeviceTable();
            table.requestFocus();
            screen.getDeviceView().setSelectedComponent(table); // as the focus does
            table.clearSelection();
            // Each row holding Backup or Legacy is added to the selection, giving two selected
            // rows.
            for (int row = 0; row < model.getRowCount(); row++)
            {
                String name = model.getDeviceNode(row).getDomainNode().getName();
                if ("Backup".equals(name) || "Legacy".equals(name))
                    table.addRowSelectionInterval(row, row);
            }
        });
        // No removes nothing and reports no removal
        edt(() -> screen.m_EditMenu.getMenuHandler().removeDevice());
        press(waitForTitled(SalsaResource.getString("TITLE_REMOVE_CONFIRM")), "No");
        // After the box is gone, half a second for any late progress update before the check.
        until(() -> windowTitled(SalsaResource.getString("TITLE_REMOVE_CONFIRM")) == null);
        Thread.sleep(500);
        edt(() -> assertFalse(SalsaResource.getString("GUI_DISCOVERY_REMOVED_DEVICES").equals(screen.getProgressLabel().getText())));
        assertNotNull(arrayNamed("Backup"));
        edt(() -> screen.m_EditMenu.getMenuHandler().removeDevice());
        press(waitForTitled(SalsaResource.getString("TITLE_REMOVE_CONFIRM")), "Yes");
        // Yes removes both nodes.
        until(() -> arrayNamed("Backup") == null && arrayNamed("Legacy") == null);
    }

    @Test
    @Order(295)
    void removeWithNoRowSelectedInTheTableDoesNothing() throws Exception
    {
        // Order 295 runs before removeAfterConfirmation and removeSeveralNodesAtOnce, while
        // Accounts still exists.
        select(arrayNamed("Accounts"));
        edt(() -> {
            screen.getDeviceView().getDeviceTable().clearSelection(); // as a click in the tree does
            screen.getDeviceView().setSelectedComponent(screen.getDeviceView().getDeviceTable()); // Tab
            // With no table row selected, the enable logic reports Remove as off.
            assertFalse(screen.m_EditMenu.m_EnableLogic.getBitSet(null).get(EMWEnableDisableLogic.REMOVE_DEVICE));
            screen.m_EditMenu.m_RemoveMenuItem.doClick();
        });
        // One second for a confirmation box that must not appear.
        Thread.sleep(1000);
        assertEquals(null, windowTitled(SalsaResource.getString("TITLE_REMOVE_CONFIRM")));
    }

    @Test
    @Order(300)
    void removeAfterConfirmation() throws Exception
    {
        select(arrayNamed("Accounts"));
        edt(() -> screen.m_EditMenu.getMenuHandler().removeDevice());
        press(waitForTitled(SalsaResource.getString("TITLE_REMOVE_CONFIRM")), "Yes");
        until(() -> arrayNamed("Accounts") == null);
    }

    @Test
    @Order(310)
    void helpContentsAndTheAboutBoxWithTheTraceDialog() throws Exception
    {
        // Help contents are shown through the help broker, then hidden again.
        edt(() -> screen.m_HelpMenu.m_HelpContents.doClick());
        until(() -> screen.getHelpBroker().isDisplayed());
        edt(() -> screen.getHelpBroker().setDisplayed(false));
        edt(() -> screen.m_HelpMenu.m_MenuHandler.showAbout());
        MessageBoxWithTraceHook about = waitForWindow(MessageBoxWithTraceHook.class);
        KeyStroke hook = KeyStroke.getKeyStroke("ctrl shift T");
        // The action bound to Ctrl+Shift+T on the About box's root pane. invokeLater instead of
        // edt lets the test thread go on to wait for the TraceDialog instead of waiting for the
        // action to return.
        SwingUtilities.invokeLater(() -> about.getRootPane().getActionForKeyStroke(hook).actionPerformed(null));
        TraceDialog trace = waitForWindow(TraceDialog.class);
        edt(() -> trace.dispose());
        press(about, SalsaResource.getString("BUTTON_OK"));
    }

    @Test
    @Order(320)
    void traceAllOptionTurnsOnEveryComponent() throws Exception
    {
        // parseArgs is private and reached by reflection. The array is cast to Object so it is
        // passed as the single String[] argument instead of being spread as varargs.
        java.lang.reflect.Method parse = MainScreen.class.getDeclaredMethod("parseArgs", String[].class);
        parse.setAccessible(true);
        parse.invoke(screen, (Object) new String[] { "-trace", "All" });
        try
        {
            assertTrue(Trace.isTracing(79) && Trace.isTracing(43));
        }
        finally
        {
            // A fresh TraceConfiguration is set in finally, so later tests never run with all
            // tracing on, pass or fail.
            Trace.getTrace().setTraceConfiguration(new TraceConfiguration());
        }
    }

    @Test
    @Order(990)
    void exitSavesTheStoreAndClosesTheWindow() throws Exception
    {
        // Compared with >= afterwards, since two writes close together can share a timestamp.
        long before = new File(dir, "emwdata_v03.bin").lastModified();
        edt(() -> screen.m_EditMenu.getMenuHandler().exitEMW());
        until(() -> !screen.isDisplayable());
        // Exit must store the window bounds as a preference.
        assertTrue(PreferenceStore.getInstance().get("zaltevo.dmv.MainScreen_Bounds") != null);
        assertTrue(new File(dir, "emwdata_v03.bin").lastModified() >= before);
        // the device list survives a restart
        DomainNode[] kept = new zaltevo.dmv.internal.NodeProvider(new zaltevo.dmv.internal.DmvDataStore(false)).getNodes();
        // Reads the store again from the same data directory through a new NodeProvider. Research
        // keeps the two settings from order 100, as the tests at 125 and 130 put back the ones
        // they replaced.
        DomainNode research = java.util.Arrays.stream(kept).filter(n -> "Research".equals(n.getName())).findFirst().get();
        assertEquals(2, research.getAlertSettings().length);
    }

    @Test
    @Order(995)
    void theNextStartHonoursDoNotShowAndKeepsTheDevices() throws Exception
    {
        // A second MainScreen on the same data directory and preferences.
        screen = new MainScreen();
        SwingUtilities.invokeAndWait(screen);
        until(() -> screen.isVisible() && arrayNamed("Research") != null);
        // One second for a Task Assistant that must not open, because the order-50 test stored the
        // do-not-show choice.
        Thread.sleep(1000);
        assertTrue(showing().indexOf("TALPEMWDialog") < 0, showing());
        edt(() -> screen.m_EditMenu.getMenuHandler().exitEMW());
        until(() -> !screen.isDisplayable());
    }

    // ------------------------------------------------------------------ helpers

    static void closeResult(String text) throws Exception
    {
        // The box is found by its started title and gains its OK button only once the result is
        // in, so the wait requires both.
        until(() -> windowTitled(SalsaResource.getString("ALERT_VALIDATION_STARTED_TITLE")) != null
            && buttonIn(windowTitled(SalsaResource.getString("ALERT_VALIDATION_STARTED_TITLE")), "OK") != null);
        press(windowTitled(SalsaResource.getString("ALERT_VALIDATION_STARTED_TITLE")), "OK");
    }

    /** The message box with this title (a dialog may have the same title). */
    static Window waitForBox(String title)
    {
        // The wait ends only once the last showing dialog with this title is a MessageBox.
        until(() -> windowTitled(title) instanceof zaltevo.v0914api00.shared.MessageBox);
        return windowTitled(title);
    }

    static Window waitForTitled(String title)
    {
        // The wait only proves a match exists; the returned window comes from a second lookup.
        until(() -> windowTitled(title) != null);
        return windowTitled(title);
    }

    /** The newest showing dialog with this title. */
    static Window windowTitled(String title)
    {
        // Keeps the last match in Window.getWindows order; null when none is showing.
        Window found = null;
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof java.awt.Dialog && title.equals(((java.awt.Dialog) w).getTitle()))
                found = w;
        return found;
    }

    /** The Task Assistant, opened again from View > Task Assistant if a task closed it. */
    static void ensureTaskAssistant() throws Exception
    {
        if (talp.isShowing())
            return;
        edt(() -> screen.m_ViewMenu.getViewMenuHandler().taskAssistant());
        until(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof TALPEMWDialog && w.isShowing())
                    talp = (TALPEMWDialog) w;
            return talp.isShowing();
        });
    }

    static AbstractButton talpButton(String title)
    {
        // Buttons are matched by tooltip text through their panels; null when none matches.
        for (TALPButtonPanel panel : findAll(talp, TALPButtonPanel.class))
            if (title.equals(panel.getTALPButton().getToolTipText()))
                return panel.getTALPButton();
        return null;
    }

    static <T extends Component> java.util.List<T> findAll(Container c, Class<T> type)
    {
        // Depth-first over getComponents. c itself is not tested, and a matching container is both
        // added and searched.
        java.util.List<T> found = new java.util.ArrayList<T>();
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(findAll((Container) child, type));
        }
        return found;
    }

    static SADeviceNode arrayNamed(String name)
    {
        DomainNode[] nodes = screen.getDeviceModel().getNodeProvider().getNodes();
        // A null node array counts as no nodes; only SADeviceNode entries are checked, and the
        // first name match wins.
        for (int i = 0; nodes != null && i < nodes.length; i++)
            if (nodes[i] instanceof SADeviceNode && name.equals(nodes[i].getName()))
                return (SADeviceNode) nodes[i];
        return null;
    }

    static void select(DomainNode node) throws Exception
    {
        edt(() -> {
            DeviceTableModel model = screen.getDeviceModel().getDeviceTableModel();
            for (int row = 0; row < model.getRowCount(); row++)
                if (model.getDeviceNode(row).getDomainNode() == node)
                {
                    DeviceTable table = screen.getDeviceView().getDeviceTable();
                    table.requestFocus();
                    screen.getDeviceView().setSelectedComponent(table); // as the focus does
                    table.setRowSelectionInterval(row, row);
                }
        });
    }

    static <T extends Window> T waitForWindow(Class<T> type)
    {
        // A one-element array lets the lambda store its match. The last showing window of the type
        // in getWindows order wins.
        Window[] found = new Window[1];
        until(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    found[0] = w;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    static void press(Container window, String text) throws Exception
    {
        // Search and click both run on the event thread; a missing button fails with the list of
        // showing windows.
        edt(() -> {
            AbstractButton button = buttonIn(window, text);
            assertNotNull(button, text + " in " + showing());
            button.doClick();
        });
    }

    static AbstractButton buttonIn(Container c, String text)
    {
        // Returns the first button, depth-first, whose text equals text exactly, or null.
        for (Component child : c.getComponents())
        {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            if (child instanceof Container)
            {
                AbstractButton b = buttonIn((Container) child, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    static javax.swing.text.JTextComponent findText(Container c)
    {
        // The first JTextField, depth-first, or null.
        for (Component child : c.getComponents())
        {
            if (child instanceof javax.swing.JTextField)
                return (javax.swing.text.JTextComponent) child;
            if (child instanceof Container)
            {
                javax.swing.text.JTextComponent t = findText((Container) child);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    static void edt(ThrowingRunnable r) throws Exception
    {
        // Checked exceptions are carried out through failure and rethrown on the test thread.
        // Errors such as failed assertions escape the Runnable, and invokeAndWait reports them as
        // an InvocationTargetException, which still fails the test.
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                r.run();
            }
            catch (Exception e)
            {
                failure[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
    }

    static void until(BooleanSupplier condition)
    {
        // Polls every 100 ms for up to 90 seconds on the test thread. The condition is checked
        // first, so one that already holds returns at once.
        long end = System.currentTimeMillis() + 90000; // discovery waits for late answers
        while (!condition.getAsBoolean())
        {
            // The message supplier builds the window list only when the deadline has passed.
            assertTrue(System.currentTimeMillis() < end, () -> "timed out; showing: " + showing());
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                // An interrupt becomes a test failure.
                throw new AssertionError(e);
            }
        }
    }

    static String showing()
    {
        // Simple class names of showing windows, each dialog with its title in parentheses, for
        // failure messages.
        StringBuilder b = new StringBuilder();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                b.append(w.getClass().getSimpleName()).append(w instanceof java.awt.Dialog ? "(" + ((java.awt.Dialog) w).getTitle() + ")" : "").append(' ');
        return b.toString();
    }

    /**
     * Lets lambdas passed to edt throw checked exceptions.
     */
    interface ThrowingRunnable
    {
        void run() throws Exception;
    }
}
