package zaltevo.v0914api00.sam.configuration;

import static org.junit.jupiter.api.Assertions.*;
import static zaltevo.v0914api00.sam.ManagementWindowFixture.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zaltevo.v0914api00.sam.DecimalSpinBox;
import zaltevo.v0914api00.sam.ManagementWindowFixture;
import zaltevo.v0914api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.main.MainFrame;
import zaltevo.v0914api00.sam.scriptengine.ScriptEngine;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.symbol.SAStatusInfo;
import zaltevo.v0914api00.symbol.StorageArraySettings;

/**
 * The Storage Array menu's jobs on the stand-in array "Accounts", each run through its handler
 * method in the array management window, the facade and the stand-in.
 */
class StorageArrayMenuHandlerTest
{
    private static ManagementWindowFixture fixture;
    private static StorageArrayFacade facade;
    private static MainFrame frame;
    private static StorageArrayMenuHandler handler;

    @BeforeAll
    static void open() throws Exception
    {
        fixture = new ManagementWindowFixture();
        facade = fixture.facade;
        frame = fixture.open(new Hashtable());
        handler = new StorageArrayMenuHandler(frame, facade, null);
    }

    @AfterAll
    static void close()
    {
        fixture.close();
    }

    /** Fills the named form and presses OK. */
    private static void ok(String form, Consumer<Container> fill) throws Exception
    {
        Window w = window(form);
        // Filling and the OK click happen in one event-thread task, so the form is submitted with
        // exactly the values just set.
        edt(() -> { fill.accept(w); ((AbstractButton) find(w, "okButton")).doClick(); });
    }

    /** The error box of a task the array refused, closed. */
    private static void refused() throws Exception
    {
        // Matches only a showing MessageBox titled "Error", so another open window cannot satisfy
        // the wait. The box is disposed without a button, so the next test starts with no box
        // open.
        MessageBox[] box = new MessageBox[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof MessageBox && "Error".equals(((MessageBox) w).getTitle()))
                    box[0] = (MessageBox) w;
            return box[0] != null;
        });
        edt(() -> box[0].dispose());
    }

    /**
     * Depth first in component order: the first text field found, searching nested containers
     * before later siblings.
     */
    private static JTextField firstTextField(Container c)
    {
        for (Component k : c.getComponents())
        {
            if (k instanceof JTextField)
                return (JTextField) k;
            if (k instanceof Container && firstTextField((Container) k) != null)
                return firstTextField((Container) k);
        }
        return null;
    }

    private static String text(Window w, String name)
    {
        // Fails with a ClassCastException or a NullPointerException if the named component is
        // missing or is not a text component.
        return ((JTextComponent) find(w, name)).getText();
    }

    private static StorageArraySettings settings() throws Exception
    {
        return facade.getSASettings();
    }

    @Test
    void locateAndStopAllIndications() throws Exception
    {
        edt(() -> handler.locateStorageArray());
        // Locating the array must set the status flag, and stopping all indications must clear it
        // again.
        waitFor(() -> status().getLocateActive());
        edt(() -> handler.stopAllIndications());
        waitFor(() -> !status().getLocateActive());
    }

    private static SAStatusInfo status()
    {
        // Wraps the facade's checked failure, so status() can be polled inside waitFor.
        try
        {
            return facade.getStatusInfo();
        }
        catch (ManagementOperationFailedException e)
        {
            throw new AssertionError(e);
        }
    }

    @Test
    void automaticConfigurationMakesTheGroupsAsked() throws Exception
    {
        // The count is taken before the job, so the check holds whatever groups earlier tests
        // made. With the spin box at 2, the count must rise by exactly 2.
        int groups = facade.getStorageArrayInfo().getVolumeGroups().length;
        edt(() -> handler.automaticConfiguration());
        ok("autoConfigDialog", w -> ((DecimalSpinBox) find(w, "SA_AUTO_CONFIG_COUNT")).setPosition(2));
        waitFor(() -> facade.getStorageArrayInfo().getVolumeGroups().length == groups + 2);
    }

    @Test
    void automaticConfigurationTheRulesRefuseIsShown() throws Exception
    {
        edt(() -> handler.automaticConfiguration());
        // The array must refuse the choice, and its error box is closed.
        ok("autoConfigDialog", w -> ((JComboBox) find(w, "SA_AUTO_CONFIG_RAID")).setSelectedItem(1));   // RAID 1 of 3 drives
        refused();
    }

    @Test
    void saveConfigurationWritesAScriptTheEngineReads(@TempDir File dir) throws Exception
    {
        File file = new File(dir, "accounts.cfg");
        edt(() -> handler.saveConfiguration());
        chooseFile("saveConfigurationChooser", file);
        waitFor(() -> file.length() > 0);
        String script = Files.readString(file.toPath());
        assertTrue(script.contains("create logicalDrive drives=(0,1 0,2 0,3 0,4 0,5) RAIDLevel=5 userLabel=\"Payroll\""), script);
        assertTrue(script.contains("set drive [0,14] hotspare=true;"), script);
        // The saved script must hold the group and hot spare commands, and the script engine must
        // run it against the same facade with a result of 0.
        assertEquals(0, new ScriptEngine(facade, new StringReader(script), new StringWriter()).execute(true));
    }

    @Test
    void premiumFeaturesListShowsTheIdentifierAndTheArrayRefusesAKey(@TempDir File dir) throws Exception
    {
        edt(() -> handler.listPremiumFeatures());
        Window list = window("featureListDialog");
        // The first text field of the feature list shows the array's feature identifier.
        assertEquals("600A0B800011223300000000464C0001", firstTextField(list).getText());
        edt(() -> list.dispose());
        File key = new File(dir, "snapshot.key");
        Files.writeString(key.toPath(), "KEY 12");
        edt(() -> handler.enablePremiumFeatures());
        chooseFile("featureKeyChooser", key);
        // The key file is refused, and feature 12 must stay disabled.
        refused();
        assertFalse(facade.getStorageArrayInfo().isPremiumFeatureEnabled(12));
    }

    @Test
    void disablingAFeatureTheArrayKeepsIsRefused() throws Exception
    {
        edt(() -> handler.disablePremiumFeatures());
        // OK is pressed with the dialog's defaults; the array must refuse, and capability 6 must
        // stay enabled.
        ok("disableFeatureDialog", w -> { });
        refused();
        assertTrue(facade.getStorageArrayInfo().isCapabilityEnabled(6));
    }

    @Test
    void recoveryGuruShowsTheArraysFailure() throws Exception
    {
        fixture.standIn.command("alert Accounts Drive failed");
        try
        {
            edt(() -> handler.startRecoveryGuru());
            Window guru = window("recoveryGuruDialog");
            // Waits until the details name the failed drive's location, then checks that they
            // begin with the failure itself.
            waitFor(() -> text(guru, "details").contains("Tray 0, slot 3"));
            assertTrue(text(guru, "details").startsWith("Drive failed"));
            edt(() -> guru.dispose());
        }
        finally
        {
            fixture.standIn.command("status Accounts optimal");
        }
    }

    @Test
    void performanceMonitorShowsTheArrayControllersAndVolumes() throws Exception
    {
        edt(() -> handler.startPerformanceMonitor());
        Window monitor = window("performanceMonitorDialog");
        JTable table = find(monitor, "figures");
        assertEquals("Storage array Accounts", table.getValueAt(0, 0));
        // Row 0 is the array; with the two controllers that makes three fixed rows, plus one row
        // per volume.
        assertEquals(3 + facade.getStorageArrayInfo().getVolumes().length, table.getRowCount());
        edt(() -> monitor.dispose());
    }

    @Test
    void changePasswordNeedsTheCurrentOne() throws Exception
    {
        edt(() -> handler.changePassword());
        ok("passwordDialog", w -> {
            ((JTextField) find(w, "SA_PASSWORD_NEW")).setText("secret");
            ((JTextField) find(w, "SA_PASSWORD_CONFIRM")).setText("secret");
        });
        // The new password takes effect once a change that gives "secret" as the current password
        // succeeds. A wrong current password must then be rejected, and the last call puts the
        // password back.
        waitFor(() -> {
            try { facade.setPassword("secret", "secret"); return true; }
            catch (ManagementOperationFailedException e) { return false; }
        });
        assertThrows(ManagementOperationFailedException.class, () -> facade.setPassword("wrong", ""));
        facade.setPassword("secret", "");
    }

    @Test
    void defaultHostType() throws Exception
    {
        edt(() -> handler.setDefaultHostOSType());
        ok("hostTypeDialog", w -> ((JComboBox) find(w, "SA_HOST_TYPE")).setSelectedItem("Linux"));
        // Choosing "Linux" must make the default host type read 5.
        waitFor(() -> value(() -> settings().getDefaultHostType()) == 5);
    }

    @Test
    void trayOrder() throws Exception
    {
        edt(() -> handler.setTrayOrder());
        // Selecting the second tray and moving it up must put tray 1 first in the order.
        ok("trayOrderDialog", w -> {
            ((JList) find(w, "SA_TRAY_ORDER")).setSelectedIndex(1);
            ((AbstractButton) find(w, "SA_TRAY_ORDER_UP")).doClick();
        });
        waitFor(() -> value(() -> settings().getTrayOrder()[0]) == 1);
    }

    @Test
    void cacheSettings() throws Exception
    {
        edt(() -> handler.changeCacheSettings());
        ok("cacheSettingsDialog", w -> {
            ((JComboBox) find(w, "SA_CACHE_BLOCK_SIZE")).setSelectedItem(16);
            ((DecimalSpinBox) find(w, "SA_CACHE_FLUSH_STOP")).setPosition(60);
        });
        // Both settings are checked in one number: block size 16 and flush stop 60 give 16 * 100 +
        // 60 = 1660. This works only while the flush stop stays below 100.
        waitFor(() -> value(() -> settings().getCacheBlockSize() * 100 + settings().getCacheFlushStop()) == 1660);
    }

    @Test
    void mediaScanFailoverAlertDelayAndControllerTrayId() throws Exception
    {
        edt(() -> handler.changeMediaScanSettings());
        ok("mediaScanDialog", w -> ((DecimalSpinBox) find(w, "SA_MEDIA_SCAN_DURATION")).setPosition(10));
        waitFor(() -> value(() -> settings().getMediaScanDuration()) == 10);
        edt(() -> handler.changeFailoverAlertDelay());
        ok("failoverAlertDelayDialog", w -> ((DecimalSpinBox) find(w, "SA_FAILOVER_DELAY")).setPosition(15));
        waitFor(() -> value(() -> settings().getFailoverAlertDelay()) == 15);
        edt(() -> handler.changeControllerTrayId());
        ok("controllerTrayIdDialog", w -> ((DecimalSpinBox) find(w, "SA_TRAY_ID")).setPosition(7));
        waitFor(() -> value(() -> settings().getControllerTrayId()) == 7);
    }

    @Test
    void setControllerClocksToTheHostsTime() throws Exception
    {
        // Zeroing the clocks first means a match afterwards can come only from the job.
        facade.setControllerClocks(0);
        edt(() -> new ControllerMenuHandler(frame, facade, null).setControllerClocks());
        MessageBox box = (MessageBox) window("setClocksBox");
        // The confirm box is answered with its default button.
        edt(() -> box.getRootPane().getDefaultButton().doClick());
        // The controller clock is in seconds, so the host's milliseconds are divided by 1000; a
        // difference under 5 seconds counts as set.
        waitFor(() -> Math.abs(value(() -> (int) (settings().getControllerClock() - System.currentTimeMillis() / 1000))) < 5);
    }

    @Test
    void manageAlarmSilencesIt() throws Exception
    {
        fixture.standIn.command("alarm Accounts sounding");
        edt(() -> handler.manageAlarm());
        ok("manageAlarmDialog", w -> { });
        waitFor(() -> status().getAlarmStatus() == SAStatusInfo.ALARM_STATUS_MUTED);
    }

    @Test
    void renameStorageArray() throws Exception
    {
        edt(() -> handler.renameStorageArray());
        ok("renameDialog", w -> ((JTextField) find(w, "SA_RENAME_NAME")).setText("Accounts3"));
        try
        {
            // The frame's title must show the new name; the finally block renames the array back
            // to "Accounts" even if the wait fails.
            waitFor(() -> frame.getTitle().contains("Accounts3"));
        }
        finally
        {
            facade.setStorageArrayUserLabel("Accounts");
        }
    }

    @Test
    void viewProfileTrayComponentsAndConnections() throws Exception
    {
        // The View menu's handler shares the frame and facade. Each of its windows is closed in
        // the same event-thread task that opens the next one.
        ViewMenuHandler view = new ViewMenuHandler(frame, facade, null);
        edt(() -> view.viewProfile());
        Window profile = window("profileDialog");
        assertTrue(text(profile, "text").contains("Volume Payroll: 204800 MB, volume group 1"), text(profile, "text"));
        edt(() -> { profile.dispose(); view.viewComboTray(); });
        Window combo = window("trayComponentsDialog");
        assertEquals("Controller B: Online", ((JList) find(combo, "items")).getModel().getElementAt(2));
        edt(() -> { combo.dispose(); view.viewConnections(); });
        Window connections = window("connectionsDialog");
        assertEquals("Drive channel 1: controllers [A, B], trays [0, 1]", ((JList) find(connections, "items")).getModel().getElementAt(0));
        edt(() -> connections.dispose());
    }

    /**
     * Lets a settings read throw checked exceptions inside a lambda; value() turns any failure
     * into an AssertionError, so the read can be polled by waitFor.
     */
    private interface IntRead
    {
        int read() throws Exception;
    }

    private static int value(IntRead read)
    {
        try
        {
            return read.read();
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
    }
}
