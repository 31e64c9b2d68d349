package zaltevo.v0914api00.sam.configuration;

import static org.junit.jupiter.api.Assertions.*;
import static zaltevo.v0914api00.sam.ManagementWindowFixture.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ButtonAction;
import zaltevo.v0914api00.sam.DecimalSpinBox;
import zaltevo.v0914api00.sam.ManagementWindowFixture;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.main.MainFrame;
import zaltevo.v0914api00.sam.util.SelectionEvent;
import zaltevo.v0914api00.symbol.Controller;
import zaltevo.v0914api00.symbol.ControllerRequest;
import zaltevo.v0914api00.symbol.Drive;
import zaltevo.v0914api00.symbol.DriveRef;
import zaltevo.v0914api00.symbol.DriveRequest;

/**
 * The controller and drive jobs on the stand-in array "Accounts" (controllers A and B; RAID 5
 * group 1 on drives [0,1]-[0,5], RAID 1 group 2 on [0,6]-[0,7], hot spare [0,14], offline drive
 * [1,7]), each run by its handler method on the selection in the array management window, through
 * the facade and the stand-in. Each test leaves the array as it found it.
 */
class ControllerDriveMenuHandlerTest
{
    private static ManagementWindowFixture fixture;
    private static StorageArrayFacade facade;
    private static MainFrame frame;
    /**
     * Both handlers are built on the same frame and facade, so a job run through either one sees
     * the same array.
     */
    private static ControllerMenuHandler controllers;
    private static DriveMenuHandler drives;
    /** The window's latest selection, as its menus get it. */
    private static final SelectionEvent[] selection = new SelectionEvent[1];

    @BeforeAll
    static void open() throws Exception
    {
        fixture = new ManagementWindowFixture();
        facade = fixture.facade;
        frame = fixture.open(new Hashtable());
        // The listener is added on the event thread, before any test selects a node; run() passes
        // the event it records to the handler.
        SwingUtilities.invokeAndWait(() -> frame.getConfigurationView().addSelectionListener(e -> selection[0] = e));
        controllers = new ControllerMenuHandler(frame, facade, null);
        drives = new DriveMenuHandler(frame, facade, null);
    }

    @AfterAll
    static void close()
    {
        fixture.close();
    }

    // ---------------------------------------------------------------- helpers

    /** Selects the tree node whose label starts with node, then runs the job as its menu item does. */
    private static void run(AbstractActionMenuHandler handler, String job, String node) throws Exception
    {
        facade.reloadObjectGraph();
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = (JTree) find(frame.getConfigurationView(), "physicalTree");
            // Clearing first keeps a node left selected by an earlier test from standing in when
            // no label matches. In that case selection[0] holds whatever the listener last
            // recorded.
            tree.clearSelection();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
            // Preorder visits parents before children, and the first label with the prefix wins.
            // "Storage Array" therefore picks the highest such node, and "Drive [0,1]" does not
            // match "Drive [0,10]", because the closing bracket differs from the '0'.
            for (java.util.Enumeration e = root.preorderEnumeration(); e.hasMoreElements();)
            {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                if (n.getUserObject().toString().startsWith(node))
                {
                    tree.setSelectionPath(new TreePath(n.getPath()));
                    break;
                }
            }
            // The handler reads its selection from this event, not from the tree, so it has to be
            // set before the job runs.
            handler.setCurrentSelectionEvent(selection[0]);
            new ButtonAction(handler, job).callMethod();
        });
    }

    /** Answers the named box or dialog with its first button (Yes, OK) and returns its text. */
    private static String answer(String name) throws Exception
    {
        // Waits for the window, which for a message box is found by title, e.g. "Error".
        Window w = window(name);
        // The text is read before the click, because clicking the first button closes the box.
        String text = texts(w);
        SwingUtilities.invokeAndWait(() -> firstButton(w).doClick());
        return text;
    }

    /**
     * Collects, depth first in component order, the text of every text component and label, one
     * per line. Three labels "Controller A in tray 0", "Status: Online" and "Mode: Active" become
     * one string that contains them joined by newlines. Containers, including text components, are
     * searched further.
     */
    private static String texts(Container c)
    {
        StringBuilder s = new StringBuilder();
        for (Component k : c.getComponents())
        {
            if (k instanceof JTextComponent)
                s.append(((JTextComponent) k).getText()).append('\n');
            if (k instanceof javax.swing.JLabel)
                s.append(((javax.swing.JLabel) k).getText()).append('\n');
            if (k instanceof Container)
                s.append(texts((Container) k));
        }
        return s.toString();
    }

    /** The text of the named text window, which is then closed. */
    private static String shown(String name) throws Exception
    {
        Window w = window(name);
        String text = texts(w);
        // Text windows are closed by dispose, not by a button.
        SwingUtilities.invokeAndWait(() -> w.dispose());
        return text;
    }

    /**
     * Turns the facade's checked failure into an AssertionError, so the helpers built on it can
     * run inside waitFor's BooleanSupplier lambdas.
     */
    private static void reload()
    {
        try
        {
            facade.reloadObjectGraph();
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * Reloads on every call, so each poll in waitFor sees the array's current state. The tests use
     * slot 1 for controller A and slot 2 for controller B.
     */
    private static Controller controller(int slot)
    {
        reload();
        for (Controller c : facade.getStorageArrayInfo().getControllers())
            if (c.getPhysicalLocation().getSlot() == slot)
                return c;
        // A missing controller fails the test at once, with no null returned.
        throw new AssertionError("no controller " + slot);
    }

    private static ControllerRequest settings(int slot)
    {
        try
        {
            // Settings are fetched by the reference of the freshly reloaded controller in that
            // slot.
            return facade.getControllerSettings(controller(slot).getControllerRef());
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
    }

    private static void place(int slot, int status) throws Exception
    {
        // Places the controller directly, bypassing the window. The tests use this to set up a
        // state (status 2 for offline) and to restore one (status 1 for online).
        facade.controllerOperation(new ControllerRequest(controller(slot).getControllerRef(), ControllerRequest.OP_PLACE, status));
    }

    private static boolean controllerIs(int slot, int status, boolean active, boolean quiesced)
    {
        Controller c = controller(slot);
        // All three fields must match. For example, after quiescing controller A the tests expect
        // controllerIs(1, 1, true, true): status 1, active and quiesced.
        return c.getStatus().getValue() == status && c.getActive() == active && c.getQuiesced() == quiesced;
    }

    private static Drive drive(int tray, int slot)
    {
        reload();
        for (Drive d : facade.getStorageArrayInfo().getDrives())
            if (d.getPhysicalLocation().getTrayId() == tray && d.getPhysicalLocation().getSlot() == slot)
                return d;
        // Drives are matched by both tray and slot; "0,9" and "1,9" are different drives.
        throw new AssertionError("no drive " + tray + "," + slot);
    }

    private static void driveOperation(int tray, int slot, int operation) throws Exception
    {
        // Sends a single-drive request, used to put a drive into a state that a later job must
        // undo.
        facade.driveOperation(new DriveRequest(new DriveRef[] { drive(tray, slot).getDriveRef() }, operation, 0));
    }

    // ---------------------------------------------------------------- controller jobs

    @Test
    void offlineAndRefusedForTheOnlyOnlineController() throws Exception
    {
        // Taking A offline first leaves B as the only online controller, so the same job on B must
        // be refused.
        run(controllers, "setControllerOffline", "Controller A");
        answer("confirmBox");
        waitFor(() -> controllerIs(1, 2, true, false));
        run(controllers, "setControllerOffline", "Controller B");
        answer("confirmBox");
        assertTrue(answer("Error").contains("other controller is not online"));
        // The refusal must leave B online and active; A is then placed back online.
        assertTrue(controllerIs(2, 1, true, false));
        place(1, 1);
    }

    @Test
    void onlineComesBackInTheModeItHad() throws Exception
    {
        // A is placed offline directly, so the job has something to undo. It must return A active,
        // as it was.
        place(1, 2);
        run(controllers, "setControllerOnline", "Controller A");
        waitFor(() -> controllerIs(1, 1, true, false));
    }

    @Test
    void modeToActive() throws Exception
    {
        fixture.standIn.command("passive Accounts A");
        run(controllers, "changeControllerModeToActive", "Controller A");
        waitFor(() -> controllerIs(1, 1, true, false));
    }

    @Test
    void serviceMode() throws Exception
    {
        run(controllers, "setControllerServiceMode", "Controller B");
        answer("confirmBox");
        waitFor(() -> controllerIs(2, 5, true, false));
        place(2, 1);
    }

    @Test
    void disableDataTransfer() throws Exception
    {
        run(controllers, "quiesceController", "Controller A");
        answer("confirmBox");
        waitFor(() -> controllerIs(1, 1, true, true));
        // OP_QUIESCE with 0 ends the quiesce and restores data transfer for the next tests;
        // enableDataTransfer uses 1 to quiesce B before its job.
        facade.controllerOperation(new ControllerRequest(controller(1).getControllerRef(), ControllerRequest.OP_QUIESCE, 0));
    }

    @Test
    void enableDataTransfer() throws Exception
    {
        facade.controllerOperation(new ControllerRequest(controller(2).getControllerRef(), ControllerRequest.OP_QUIESCE, 1));
        run(controllers, "unQuiesceController", "Controller B");
        waitFor(() -> controllerIs(2, 1, true, false));
    }

    @Test
    void preferredLoopId() throws Exception
    {
        run(controllers, "changeControllerLoopId", "Controller A");
        Window form = window("loopIdDialog");
        SwingUtilities.invokeAndWait(() -> {
            ((DecimalSpinBox) find(form, "CTL_LOOP_ID")).setPosition(7);
            ((AbstractButton) find(form, "okButton")).doClick();
        });
        // The loop id shows up in the controller settings' value once the array has applied the
        // dialog's change.
        waitFor(() -> settings(1).getValue() == 7);
    }

    @Test
    void networkConfigurationRefusesANonAddress() throws Exception
    {
        run(controllers, "changeControllerNetConfig", "Controller B");
        Window form = window("networkDialog");
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) find(form, "CTL_NETWORK_GATEWAY")).setText("127.0.0.1");
            ((AbstractButton) find(form, "okButton")).doClick();
        });
        // A valid gateway is accepted first; then an IP field of "host" must bring up an error
        // box.
        waitFor(() -> settings(2).getGatewayAddress().equals("127.0.0.1"));
        run(controllers, "changeControllerNetConfig", "Controller B");
        Window again = window("networkDialog");
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) find(again, "CTL_NETWORK_IP")).setText("host");
            ((AbstractButton) find(again, "okButton")).doClick();
        });
        answer("Error");
        // After the refusal B's IP address must still be its original 127.0.0.12.
        assertEquals("127.0.0.12", settings(2).getIpAddress());
    }

    @Test
    void properties() throws Exception
    {
        run(controllers, "controllerProperties", "Controller A");
        String text = shown("controllerProperties");
        // texts() joins each label with a newline, so this checks three consecutive lines of the
        // properties window.
        assertTrue(text.contains("Controller A in tray 0\nStatus: Online\nMode: Active"), text);
        assertTrue(text.contains("IP address: 127.0.0.11"), text);
    }

    @Test
    void diagnostics() throws Exception
    {
        run(controllers, "controllerDiagnostics", "Controller A");
        answer("confirmBox");
        assertTrue(answer("messageBox").contains("passed its diagnostics"));
    }

    @Test
    void discreteLines() throws Exception
    {
        run(controllers, "runDiscreteLinesTest", "Controller B");
        assertTrue(answer("messageBox").contains("discrete lines"));
    }

    @Test
    void resetRefusedWhileTheOtherControllerIsOffline() throws Exception
    {
        // With B offline, a reset of A must be refused; B is placed back online afterwards.
        place(2, 2);
        run(controllers, "resetController", "Controller A");
        answer("confirmBox");
        assertTrue(answer("Error").contains("other controller is not online"));
        place(2, 1);
    }

    @Test
    void downloadFirmwareStagesIt(@TempDir File dir) throws Exception
    {
        File file = new File(dir, "fw.dlp");
        // The file starts with a FIRMWARE line naming the version, followed by the image. The job
        // stages it, and clearControllerFirmware removes the staged copy afterwards.
        Files.write(file.toPath(), "FIRMWARE 06.15.01.00\nimage".getBytes());
        run(controllers, "downloadFirmware", "Storage Array");
        chooseFile("firmwareChooser", file);
        answer("messageBox");
        waitFor(() -> { reload(); return facade.getStorageArrayInfo().isStagedAreaValid(); });
        facade.clearControllerFirmware();
    }

    @Test
    void downloadNVSRAM(@TempDir File dir) throws Exception
    {
        File file = new File(dir, "nv.dlp");
        Files.write(file.toPath(), "N1415-615001-001\ndata".getBytes());
        run(controllers, "downloadNVSRAM", "Controller A");
        chooseFile("nvsramChooser", file);
        // The job is run on Controller A, but the version is checked in controller B's settings.
        waitFor(() -> settings(2).getNvsramVersion().equals("N1415-615001-001"));
    }

    @Test
    void activateFirmware() throws Exception
    {
        facade.downloadControllerFirmware("FIRMWARE 06.16.00.00\n".getBytes(), new byte[] { 6, 16, 0, 0 });
        run(controllers, "activateFirmware", "Storage Array");
        answer("confirmBox");
        waitFor(() -> { reload(); return facade.getStorageArrayInfo().getFwVersionString().equals("06.16.00.00"); });
    }

    @Test
    void clearFirmware() throws Exception
    {
        // A staged image is needed first, so the job has something to clear.
        facade.downloadControllerFirmware("FIRMWARE 06.17.00.00\n".getBytes(), new byte[] { 6, 17, 0, 0 });
        run(controllers, "clearFirmware", "Storage Array");
        answer("confirmBox");
        waitFor(() -> { reload(); return !facade.getStorageArrayInfo().isStagedAreaValid(); });
    }

    @Test
    void associatedComponents() throws Exception
    {
        run(controllers, "showAssociatedComponents", "Controller A");
        Window w = window("associatedComponentsDialog");
        // The dialog must list at least one component associated with controller A.
        assertTrue(((JList) find(w, "associatedComponents")).getModel().getSize() > 0);
        SwingUtilities.invokeAndWait(() -> w.dispose());
    }

    // ---------------------------------------------------------------- drive jobs

    @Test
    void locateDrive() throws Exception
    {
        run(drives, "locateDrive", "Drive [0,1]");
        assertTrue(answer("locateBox").contains("Drive [0,1] are flashing"));
    }

    @Test
    void locateDriveTray() throws Exception
    {
        run(drives, "locateDriveTray", "Drive [1,2]");
        assertTrue(answer("locateBox").contains("tray 1 are flashing"));
    }

    @Test
    void locateDriveChannel() throws Exception
    {
        // The channel to flash is set on the handler before the job runs, because the selected
        // node is the array, not a channel.
        drives.setChannel(2);
        run(drives, "locateDriveChannel", "Storage Array");
        assertTrue(answer("locateBox").contains("channel 2 are flashing"));
    }

    @Test
    void assignHotSpare() throws Exception
    {
        run(drives, "assignHotSpare", "Drive [0,9]");
        waitFor(() -> drive(0, 9).getHotSpare());
        // Unassigns the hot spare again, so drive [0,9] is left as it was.
        facade.setHotSpare(0, 9, false);
    }

    @Test
    void unassignHotSpare() throws Exception
    {
        // Drive [0,10] is made a hot spare first; after the job it must be available again.
        facade.setHotSpare(0, 10, true);
        run(drives, "unassignHotSpare", "Drive [0,10]");
        waitFor(() -> drive(0, 10).getAvailable());
    }

    @Test
    void hotSpareCoverage() throws Exception
    {
        run(drives, "showHotSpareCoverage", "Storage Array");
        String text = shown("hotSpareCoverage");
        // Group 2 is the RAID 1 group, and the only hot spare is drive [0,14] of 146 GB.
        assertTrue(text.contains("Volume group 2 (RAID 1): protected by a hot spare"), text);
        assertTrue(text.contains("Hot spare Drive [0,14], 146 GB"), text);
    }

    @Test
    void reviveDrive() throws Exception
    {
        // Drive [0,3] of group 1 is failed first, so the revive job has something to bring back;
        // status 1 is what the test waits for afterwards.
        driveOperation(0, 3, DriveRequest.OP_FAIL);
        run(drives, "startReviveDrive", "Drive [0,3]");
        answer("confirmBox");
        waitFor(() -> drive(0, 3).getStatus().getValue() == 1);
    }

    @Test
    void initializeOfflineDrive() throws Exception
    {
        // Checks the precondition that drive [1,7] starts offline before the job initializes it.
        assertTrue(drive(1, 7).getOffline());
        run(drives, "startInitializeDrive", "Drive [1,7]");
        answer("confirmBox");
        waitFor(() -> drive(1, 7).getAvailable());
    }

    @Test
    void driveProperties() throws Exception
    {
        run(drives, "showProperties", "Drive [0,2]");
        String text = shown("driveProperties");
        assertTrue(text.contains("Type: Fibre Channel\nDrive [0,2]: Optimal, volume group 1, 146 GB"), text);
    }

    @Test
    void downloadDriveFirmware(@TempDir File dir) throws Exception
    {
        File file = new File(dir, "drive.fw");
        Files.write(file.toPath(), "FIRMWARE 09.10.00.00\nbits".getBytes());
        run(drives, "downloadDriveFirmware", "Drive [0,5]");
        chooseFile("driveFirmwareChooser", file);
        // The reference is taken once, outside the poll, so each poll reads the drive data without
        // reloading the object graph.
        DriveRef[] ref = { drive(0, 5).getDriveRef() };
        waitFor(() -> {
            try { return facade.getDriveData(ref)[0].contains("firmware 09.10.00.00"); }
            catch (Exception e) { throw new AssertionError(e); }
        });
    }

    @Test
    void collectDriveData(@TempDir File dir) throws Exception
    {
        File file = new File(dir, "drives.txt");
        run(drives, "runDriveDiagnostics", "Storage Array");
        chooseFile("driveDataChooser", file);
        answer("messageBox");
        String data = new String(Files.readAllBytes(file.toPath()));
        // The file must hold one line per drive in the array.
        assertEquals(facade.getStorageArrayInfo().getDrives().length, data.split("\n").length);
        assertTrue(data.contains("Drive [0,14]: Optimal, hot spare, unassigned"), data);
    }

    @Test
    void driveChannels() throws Exception
    {
        run(drives, "showDriveChannelsDialog", "Storage Array");
        // Checks the first two channel lines, each ending in the summary state.
        assertTrue(shown("driveChannels").startsWith("Drive channel 1: 2 controllers, 21 drives, 1 link errors - Degraded\n"
            + "Drive channel 2: 2 controllers, 21 drives, 8 link errors - Degraded"));
    }

    @Test
    void unreadableSectors() throws Exception
    {
        run(drives, "showUnreadableSectors", "Storage Array");
        assertTrue(shown("unreadableSectors").contains("Drive [0,2], logical block 40960"));
    }
}
