/*
 * Drives the Advanced menu's jobs in one management window, opened once through
 * ManagementWindowFixture and kept in static fields, so every test works on the same array and
 * sees what earlier tests changed. Each job starts through choose, which checks the item's enable
 * rule with the menu popup shown and then clicks it. File choosers and result boxes are answered
 * or closed by window name or resource title. Results are read back from the event log text,
 * written files, a zip bundle or the facade. OrderAnnotation puts the reset test last because it
 * removes the volume groups, volumes and hosts that the other tests depend on.
 */
package zaltevo.v0914api00.sam.main;

import static org.junit.jupiter.api.Assertions.*;
import static zaltevo.v0914api00.sam.ManagementWindowFixture.*;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import zaltevo.v0914api00.sam.ManagementWindowFixture;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;

/**
 * The Advanced menu's own jobs (AdvancedMenuHandler, View Event Log), each chosen from the menu
 * of the array management window on the stand-in array "Accounts". Reset Configuration runs last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AdvancedMenuJobsTest
{
    private static ManagementWindowFixture fixture;
    private static StorageArrayFacade facade;
    private static MainFrame frame;

    @BeforeAll
    static void open() throws Exception
    {
        fixture = new ManagementWindowFixture();
        facade = fixture.facade;
        // An empty preference table, so the window opens with no saved settings.
        frame = fixture.open(new Hashtable());
    }

    @AfterAll
    static void close()
    {
        fixture.close();
    }

    /** Chooses the Advanced menu item, with the menu's enable rules applied. */
    private static void choose(JMenuItem item) throws Exception
    {
        // invokeAndWait blocks until the block has run on the event thread, and wraps anything it
        // throws, a failed assertTrue included, in an InvocationTargetException that fails the
        // test.
        SwingUtilities.invokeAndWait(() -> {
            // The popup is shown first so the menu's rules set the item's state before it is
            // checked. The popup is hidden again before the click.
            frame.m_MenuAdvanced.setPopupMenuVisible(true);
            assertTrue(item.isEnabled());
            frame.m_MenuAdvanced.setPopupMenuVisible(false);
            item.doClick();
        });
    }

    private static void closeBox(String titleKey) throws Exception
    {
        // Finds the showing window whose title is the localized text for titleKey, and disposes it
        // on the event thread.
        Window box = window(Resource.getString(titleKey));
        SwingUtilities.invokeAndWait(() -> box.dispose());
    }

    private static String text(String windowName) throws Exception
    {
        // Reads the component named "text" and then disposes the window, so a later lookup by the
        // same name cannot pick up this one.
        Window w = window(windowName);
        String text = ((JTextComponent) find(w, "text")).getText();
        SwingUtilities.invokeAndWait(() -> w.dispose());
        return text;
    }

    @Test
    void esmFirmwareDownloadShowsInTheEventLog(@TempDir File dir) throws Exception
    {
        File firmware = new File(dir, "esm.dlp");
        // copyOf pads the 21-byte header with zeros to 1234 bytes, so the "1234 bytes" in the log
        // entry comes from the file's length and not from its text.
        Files.write(firmware.toPath(), java.util.Arrays.copyOf("FIRMWARE 01.02.03.04\n".getBytes(), 1234));
        choose(frame.m_MenuAdvanced.m_MenuItemDownloadESMFirmware);
        chooseFile("esmFirmwareChooser", firmware);
        closeBox("MENU_ITEM_DOWNLOAD_ESMS");
        choose(frame.m_MenuAdvanced.m_MenuItemViewEventLog);
        assertTrue(text("eventLog").contains("ESM firmware downloaded (1234 bytes)"));
    }

    @Test
    void persistentReservationsListTheHostsPort() throws Exception
    {
        choose(frame.m_MenuAdvanced.m_MenuItemPersistentReservations);
        assertEquals("Volume Payroll (LUN 0): reserved by host port 2100000E1E0A0001 of host finance01",
                     text("persistentReservations"));
    }

    @Test
    void supportDataCarriesTheRecoveryProfile(@TempDir File dir) throws Exception
    {
        File bundle = new File(dir, "support.zip");
        choose(frame.m_MenuAdvanced.m_MenuItemGatherSupportData);
        chooseFile("supportDataChooser", bundle);
        closeBox("MENU_ITEM_GATHER_SUPPORT_DATA");
        try (ZipFile zip = new ZipFile(bundle))
        {
            assertNotNull(zip.getEntry("storageArrayProfile.txt"));
            // The recovery profile is decoded as UTF-8 and split on newline characters only.
            String profile = new String(zip.getInputStream(zip.getEntry("recoveryProfile.csv")).readAllBytes(), StandardCharsets.UTF_8);
            String[] lines = profile.split("\n");
            // The whole profile is the failure message, so a wrong line count shows what was
            // written.
            assertEquals(3, lines.length, profile);
            // Ledger follows Payroll (200 GB) on volume group 1: its first block is 200 GB / 512.
            assertTrue(lines[1].matches("Volume,[0-9A-F]{48},Ledger,[0-9A-F]{48},512,107374182400,419430400,65536,1,0"), lines[1]);
        }
    }

    @Test
    void stateCaptureWritesTheControllersState(@TempDir File dir) throws Exception
    {
        File file = new File(dir, "state.txt");
        choose(frame.m_MenuAdvanced.m_MenuItemCaptureStateInformation);
        chooseFile("stateCaptureChooser", file);
        closeBox("MENU_ITEM_STATE_CAPTURE");
        // Reads the whole state file and looks for the second controller's line.
        assertTrue(Files.readString(file.toPath()).contains("Controller 2: status 1, active, loop ID 125"));
    }

    @Test
    void readLinkStatusSetsTheBaselineAndSavesCSV(@TempDir File dir) throws Exception
    {
        choose(frame.m_MenuAdvanced.m_MenuItemDiagnosticsReadLinkStatus);
        Window dialog = window("readLinkStatusDialog");
        JTable table = find(dialog, "rlsTable");
        // Row 1 of the link status table, first column, names controller A.
        assertEquals("Controller in slot A", table.getValueAt(1, 0));
        long before = facade.getRLSResults().getControllers()[0].getBaselineTime();
        // Waits just over a second before taking a new baseline, so its time can be greater than
        // the one read above.
        Thread.sleep(1100);
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(dialog, "baselineButton")).doClick());
        Window confirm = window("confirmBox");
        // The confirm box's first button accepts the new baseline.
        SwingUtilities.invokeAndWait(() -> firstButton(confirm).doClick());
        // The baseline is set in the background, so this polls until the facade reports a later
        // time.
        waitFor(() -> baseline() > before);
        File csv = new File(dir, "rls.csv");
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(dialog, "saveButton")).doClick());
        chooseFile("rlsChooser", csv);
        closeBox("ADV_RLS_SAVE");
        assertTrue(Files.readString(csv.toPath()).contains("\"Controller in slot A\""));
        SwingUtilities.invokeAndWait(() -> dialog.dispose());
    }

    /**
     * Reads controller 0's baseline time, turning any facade exception into an AssertionError so
     * the waitFor lambda stays a plain expression.
     */
    private static long baseline()
    {
        try
        {
            return facade.getRLSResults().getControllers()[0].getBaselineTime();
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
    }

    @Test
    void premiumFeaturesDisableStaysOffWithNoneEnabled() throws Exception
    {
        // Shows the Storage Array popup so its enable rules run, then checks that Disable Premium
        // Features stays off.
        SwingUtilities.invokeAndWait(() -> {
            frame.m_MenuStorageArray.setPopupMenuVisible(true);
            assertFalse(frame.m_MenuStorageArray.m_MenuItemDisablePremFeatures.isEnabled());
            frame.m_MenuStorageArray.setPopupMenuVisible(false);
        });
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void resetConfigurationEmptiesTheArrayAfterConfirmation() throws Exception
    {
        choose(frame.m_MenuAdvanced.m_MenuItemResetConfiguration);
        Window confirm = window("confirmBox");
        SwingUtilities.invokeAndWait(() -> firstButton(confirm).doClick());
        // Waits until volume groups, volumes and hosts are all empty, reading the facade afresh
        // for each of the three counts.
        waitFor(() -> facade.getStorageArrayInfo().getVolumeGroups().length == 0 && facade.getStorageArrayInfo().getVolumes().length == 0
                      && facade.getStorageArrayInfo().getHosts().length == 0);
    }
}
