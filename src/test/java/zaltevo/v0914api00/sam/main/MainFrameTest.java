/*
 * Opens the management window through ManagementWindowFixture with one shared preference table, as
 * Manage does, and checks its title, trees, enable rules, views, find, help and exit. Each test
 * begins with manage(), which returns the running window or starts a new one. Because no order is
 * set, the exit test may stop the window before other tests run, and the next manage then opens a
 * fresh one. Work that touches Swing goes through edt, which runs a Callable on the event thread
 * and hands back its result or its exception.
 */
package zaltevo.v0914api00.sam.main;

import static org.junit.jupiter.api.Assertions.*;
import static zaltevo.v0914api00.sam.ManagementWindowFixture.find;

import java.awt.Rectangle;
import java.awt.Window;
import java.util.Hashtable;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import zaltevo.v0914api00.Manager;
import zaltevo.v0914api00.sam.ManagementWindowFixture;
import zaltevo.v0914api00.sam.configuration.ConfigurationView;
import zaltevo.v0914api00.shared.MessageBox;

/**
 * The array management window of the stand-in array "Accounts", opened through its coupler as the
 * enterprise window's Manage does (createManagementApp, then start with the array's preferences).
 */
class MainFrameTest
{
    private static ManagementWindowFixture fixture;
    private static Manager coupler;
    /**
     * Shared by every manage call; on Exit the window stores its bounds here, and later opens read
     * them back.
     */
    private static final Hashtable prefs = new Hashtable();

    @BeforeAll
    static void startStandIn() throws Exception
    {
        fixture = new ManagementWindowFixture();
        coupler = fixture.coupler;
    }

    @AfterAll
    static void stop()
    {
        fixture.close();
    }

    /**
     * A lambda cannot assign the caller's locals, so the result and any exception travel back in
     * one-element arrays. A checked exception is rethrown on the test thread. Errors such as
     * AssertionError are not caught here and reach invokeAndWait wrapped.
     */
    private static <T> T edt(Callable<T> c) throws Exception
    {
        Object[] r = new Object[1];
        Exception[] e = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try { r[0] = c.call(); } catch (Exception x) { e[0] = x; }
        });
        if (e[0] != null)
            throw e[0];
        // Unchecked cast to whatever type the caller expects.
        return (T) r[0];
    }

    /** Manage: the running window or a new one, started with the array's preferences. */
    private static MainFrame manage() throws Exception
    {
        return fixture.open(prefs);
    }

    private static JMenuItem item(JMenu menu, String key)
    {
        // getItem returns null for separators and other non-item entries, hence the null check.
        // Items are matched by their localized text, not by field.
        for (int i = 0; i < menu.getItemCount(); i++)
            if (menu.getItem(i) != null && Resource.getString(key).equals(menu.getItem(i).getText()))
                return menu.getItem(i);
        // An AssertionError names the missing key.
        throw new AssertionError("no item " + key);
    }

    /** Selects the first node whose label starts with text; returns false when there is none. */
    private static boolean select(JTree tree, String text)
    {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // Preorder walk, so a parent is tried before its children and the first match in tree
        // order wins.
        for (java.util.Enumeration e = root.preorderEnumeration(); e.hasMoreElements();)
        {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            // Prefix match, so "Payroll" also finds a label that continues with a status or size.
            if (n.getUserObject().toString().startsWith(text))
            {
                tree.setSelectionPath(new TreePath(n.getPath()));
                return true;
            }
        }
        return false;
    }

    private static JTree tree(MainFrame f, String name)
    {
        return find(f.getConfigurationView(), name);
    }

    private static Window window(String name)
    {
        // Only showing windows count; null when none has that name.
        for (Window w : Window.getWindows())
            if (w.isShowing() && name.equals(w.getName()))
                return w;
        return null;
    }

    @Test
    void opensWithNameStatusAndObjectsAndASecondManageReusesIt() throws Exception
    {
        MainFrame frame = manage();
        assertTrue(frame.getTitle().contains("Accounts"));
        // The tree model is read on the event thread; its root label carries the array name and
        // status.
        String root = edt(() -> tree(frame, "logicalTree").getModel().getRoot().toString());
        assertEquals("Storage Array Accounts (Optimal)", root);
        // && stops at the first label not found, and each later select replaces the selection made
        // before it.
        assertTrue(edt(() -> select(tree(frame, "logicalTree"), "Payroll")
                          && select(tree(frame, "logicalTree"), "Free Capacity")
                          && select(tree(frame, "physicalTree"), "Controller B")
                          && select(tree(frame, "physicalTree"), "Drive [1,6]")));
        // A second Manage must give back the same running frame, not a new one.
        assertSame(frame, manage());
        assertTrue(coupler.isManagementAppRunning());
    }

    @Test
    void followsARenameOfTheArray() throws Exception
    {
        MainFrame frame = manage();
        // The rename goes through the facade only; the window must notice it on its own.
        coupler.getStorageArrayFacade().setStorageArrayUserLabel("Accounts2");
        try
        {
            // Polls every 200 ms for up to 15 seconds for the new name to appear in the title.
            long end = System.currentTimeMillis() + 15000;
            while (!frame.getTitle().contains("Accounts2") && System.currentTimeMillis() < end)
                Thread.sleep(200);
            assertTrue(frame.getTitle().contains("Accounts2"));
        }
        finally
        {
            // Restored in finally so the other tests still find "Accounts".
            coupler.getStorageArrayFacade().setStorageArrayUserLabel("Accounts");
        }
    }

    @Test
    void selectionEnablesItemsByTheRules() throws Exception
    {
        MainFrame frame = manage();
        // A single drive has associated components; a volume without snapshots has none.
        boolean[] enabled = edt(() -> {
            select(tree(frame, "physicalTree"), "Drive [0,1]");
            frame.m_MenuView.setPopupMenuVisible(true);
            boolean drive = frame.m_MenuView.m_MenuItemAssociatedComponents.isEnabled();
            select(tree(frame, "logicalTree"), "Payroll");
            boolean volume = frame.m_MenuView.m_MenuItemAssociatedComponents.isEnabled();
            frame.m_MenuView.setPopupMenuVisible(false);
            // Properties are for one drive: two drives selected together disable them.
            JTree physical = tree(frame, "physicalTree");
            select(physical, "Drive [0,2]");
            frame.m_MenuDrive.setPopupMenuVisible(true);
            boolean oneDrive = item(frame.m_MenuDrive, "MENU_ITEM_PROPERTIES_DRIVE").isEnabled();
            // Adds the row just above the lead row, making a two-node selection that the one-drive
            // rule must reject.
            physical.addSelectionRow(physical.getLeadSelectionRow() - 1);
            boolean twoDrives = item(frame.m_MenuDrive, "MENU_ITEM_PROPERTIES_DRIVE").isEnabled();
            frame.m_MenuDrive.setPopupMenuVisible(false);
            // Controller A with an optimal alternate: Run Diagnostics > Discrete Lines (bit 21).
            select(tree(frame, "physicalTree"), "Controller A");
            frame.m_MenuAdvanced.setPopupMenuVisible(true);
            boolean discreteLines = frame.m_MenuAdvanced.m_MenuItemDiagnosticsDiscreteLines.isEnabled();
            frame.m_MenuAdvanced.setPopupMenuVisible(false);
            // Volume group 1 (RAID 5, all volumes optimal) may be defragmented.
            select(tree(frame, "logicalTree"), "Volume Group 1");
            // Volume Group 1 is left selected so getCurrentSelection below returns it.
            return new boolean[] { drive, volume, discreteLines, oneDrive, twoDrives };
        });
        assertTrue(enabled[0]);
        assertFalse(enabled[1]);
        assertTrue(enabled[2]);
        assertTrue(enabled[3]);
        assertFalse(enabled[4]);
        // Computes the group's enable bits directly from the current facade, not through a menu.
        boolean defrag = new VolumeGroupEnableDisableLogic(frame.m_StorageArrayFacade)
            .getBitSet(frame.getCurrentSelection().getVolumeGroup()).get(VolumeGroupEnableDisableLogic.DEFRAGMENT);
        assertTrue(defrag);
    }

    @Test
    void viewItemsSwitchFindAndListComponents() throws Exception
    {
        MainFrame frame = manage();
        // edt needs a Callable, so each click block returns null.
        edt(() -> { frame.m_MenuView.m_MenuItemMappings.doClick(); return null; });
        assertEquals("Mapping View", frame.m_CurrentView);
        edt(() -> { frame.m_MenuView.m_MenuItemLogicalPhysical.doClick(); return null; });
        assertEquals("Configuration View", frame.m_CurrentView);

        edt(() -> { frame.m_MenuView.m_MenuItemFind.doClick(); return null; });
        JDialog find = (JDialog) window("findDialog");
        edt(() -> {
            ((JTextField) find(find.getContentPane(), "findText")).setText("drive [1,");
            ((javax.swing.JButton) find(find.getContentPane(), "findButton")).doClick();
            return null;
        });
        assertEquals(3, frame.getCurrentSelection().getSelectionType());
        assertEquals(1, frame.getCurrentSelection().getDrives()[0].getPhysicalLocation().getSlot());
        // The find dialog is closed before Find Next, which moves on to slot 2.
        edt(() -> { find.dispose(); frame.m_MenuView.m_MenuItemFindNext.doClick(); return null; });
        assertEquals(2, frame.getCurrentSelection().getDrives()[0].getPhysicalLocation().getSlot());

        edt(() -> { select(tree(frame, "physicalTree"), "Drive [0,6]");
                    frame.m_MenuView.m_MenuItemAssociatedComponents.doClick(); return null; });
        Window dialog = window("associatedComponentsDialog");
        JList list = (JList) find((java.awt.Container) dialog, "associatedComponents");
        // The list gives the drive's group first, then its volume.
        assertEquals("Volume Group 2", list.getModel().getElementAt(0));
        assertEquals("Volume Mail", list.getModel().getElementAt(1));
        edt(() -> { dialog.dispose(); return null; });
        // No snapshots (the feature is not enabled), so Go To has nothing to go to.
        edt(() -> { select(tree(frame, "logicalTree"), "Payroll"); frame.m_MenuView.setPopupMenuVisible(true); return null; });
        // Read after the popup was shown on the event thread, so the rule for a volume without
        // snapshots has run.
        assertFalse(frame.m_MenuView.m_MenuItemGotoSnapshot.isEnabled());
        edt(() -> { frame.m_MenuView.setPopupMenuVisible(false); return null; });
    }

    @Test
    void helpAboutShowsTheVersion() throws Exception
    {
        MainFrame frame = manage();
        edt(() -> { item(frame.m_MenuHelp, "MENU_ITEM_ABOUT").doClick(); return null; });
        MessageBox about = (MessageBox) window("aboutBox");
        assertNotNull(about);
        edt(() -> { about.dispose(); return null; });
        assertNotNull(frame.m_MainHelpBroker, "the help set loads, so Contents and Recovery Procedures open it");
        // The help set's combined map must know the ID "rec_procedures".
        assertTrue(frame.m_MainHelpBroker.getHelpSet().getCombinedMap().isValidID("rec_procedures", frame.m_MainHelpBroker.getHelpSet()));
    }

    @Test
    void exitSavesTheBoundsAndTheWindowStops() throws Exception
    {
        MainFrame frame = manage();
        Rectangle bounds = new Rectangle(40, 30, 700, 450);
        // Bounds are set and Exit is clicked in one event-thread call, so Exit saves exactly these
        // bounds.
        edt(() -> { frame.setBounds(bounds); frame.m_MenuStorageArray.m_MenuItemExit.doClick(); return null; });
        // The preference key is the frame's class name followed by "_BOUNDS".
        assertEquals(bounds, prefs.get("zaltevo.v0914api00.sam.main.MainFrame_BOUNDS"));
        assertFalse(coupler.isManagementAppRunning());
        // After Exit, manage has to build a new frame.
        assertNotSame(frame, manage());
        // createManagementApp is called twice and the bounds of the second result are compared;
        // any result that is not a MainFrame compares against null and fails.
        assertEquals(bounds, coupler.createManagementApp() instanceof MainFrame
                             ? ((MainFrame) coupler.createManagementApp()).getBounds() : null);
    }
}
