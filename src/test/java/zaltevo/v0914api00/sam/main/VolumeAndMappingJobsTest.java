/*
 * Exercises the volume group, volume and mappings jobs as a user would: select a node in the
 * logical, physical or topology tree, click a MainFrame menu field looked up by name through
 * reflection, answer the dialog by window name and button text, then poll the facade until the
 * array shows the change. One window and facade are opened for the whole class and shared by all
 * tests, with no order set. Every read goes through array(), which reloads the object graph first,
 * so lookups by label always see the array's current state. Tests that need a volume of their own
 * create it with newVolume on free tray-0 slots under a new name.
 */
package zaltevo.v0914api00.sam.main;

import static org.junit.jupiter.api.Assertions.*;
import static zaltevo.v0914api00.sam.ManagementWindowFixture.edt;
import static zaltevo.v0914api00.sam.ManagementWindowFixture.waitFor;
import static zaltevo.v0914api00.sam.ManagementWindowFixture.window;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import zaltevo.v0914api00.sam.ManagementWindowFixture;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.VolumeInfo;
import zaltevo.v0914api00.sam.configuration.VolumeMenuHandler;
import zaltevo.v0914api00.sam.mapping.MappingExecutor;
import zaltevo.v0914api00.sam.util.SelectionEvent;
import zaltevo.v0914api00.sam.volume.CapacityConverter;
import zaltevo.v0914api00.sam.volume.CapacityUnitsComboBox;
import zaltevo.v0914api00.symbol.ControllerRef;
import zaltevo.v0914api00.symbol.ControllerRequest;
import zaltevo.v0914api00.symbol.Host;
import zaltevo.v0914api00.symbol.LUNMapping;
import zaltevo.v0914api00.symbol.Location;
import zaltevo.v0914api00.symbol.VolumeCreationRequest;
import zaltevo.v0914api00.symbol.VolumeGroup;

/**
 * The Volume Group, Volume and Mappings jobs on the stand-in array "Accounts" (volume groups 1,
 * RAID 5, and 2, RAID 1; volumes Payroll, Ledger, Mail in the default group), each chosen from
 * the window's menu on a selected tree node as a user does: handler, facade, stand-in.
 */
class VolumeAndMappingJobsTest
{
    private static ManagementWindowFixture fixture;
    private static StorageArrayFacade facade;
    private static MainFrame frame;

    @BeforeAll
    static void open() throws Exception
    {
        fixture = new ManagementWindowFixture();
        facade = fixture.facade;
        frame = fixture.open(new Hashtable());
    }

    @AfterAll
    static void close()
    {
        fixture.close();
    }

    // ------------------------------------------------------------------ helpers

    /** The array as it is now. */
    private static StorageArrayInfo array()
    {
        try
        {
            // Reloads before each read; a failed reload becomes an AssertionError so the lookups
            // work inside waitFor lambdas.
            facade.reloadObjectGraph();
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
        return facade.getStorageArrayInfo();
    }

    private static VolumeInfo volume(String name)
    {
        // Exact label match; null when no volume has that label, which the delete tests wait for.
        return Arrays.stream(array().getVolumeInfos()).filter(v -> v.getLabel().equals(name)).findFirst().orElse(null);
    }

    private static VolumeGroup group(String name)
    {
        return Arrays.stream(array().getVolumeGroups()).filter(g -> g.getLabel().equals(name)).findFirst().orElse(null);
    }

    private static Host host(String name)
    {
        return Arrays.stream(array().getHosts()).filter(h -> h.getLabel().equals(name)).findFirst().orElse(null);
    }

    private static LUNMapping mapping(String volume)
    {
        // volume(volume) is looked up, and the graph reloaded, for each mapping tested; a volume
        // that is gone yields no mapping.
        return Arrays.stream(array().getMappings()).filter(m -> volume(volume) != null
            && m.getVolumeRef().equals(volume(volume).getVolumeRef())).findFirst().orElse(null);
    }

    /** In the logical tree: selects the node whose label starts with text, then clicks the item. */
    private static void click(String text, String item) throws Exception
    {
        click(false, text, item);
    }

    /** The same in the mappings view's topology tree. */
    private static void clickMap(String text, String item) throws Exception
    {
        click(true, text, item);
    }

    private static void click(boolean mappings, String text, String item) throws Exception
    {
        // mappings picks the topology tree in the mappings view, otherwise the logical tree.
        select(mappings ? "topologyTree" : "logicalTree", text);
        edt(() -> clickItem(item));
    }

    /** In the physical tree: selects the drive, then chooses the Advanced > Recovery item once its rules enable it, and confirms. */
    private static void recover(String drive, JMenuItem item) throws Exception
    {
        select("physicalTree", drive);
        // The item's enable rule may change only after the selection is processed, so this polls
        // until it is enabled.
        waitFor(item::isEnabled);
        edt(item::doClick);
        // Recovery jobs confirm in the window named "confirmBox", unlike yes(), which uses
        // "confirm".
        press("confirmBox", "Yes");
    }

    /** Selects the node whose label starts with text in the named tree, showing its view. */
    private static void select(String treeName, String text) throws Exception
    {
        // Reloads the array graph before the view is switched and its tree searched.
        array();
        edt(() -> { if (treeName.equals("topologyTree")) frame.showMappingView(); else frame.showConfigurationView(); });
        // Gives the switched view time to settle before its tree is searched.
        Thread.sleep(300);
        edt(() -> {
            // If no node label starts with text, nothing is selected and the earlier selection
            // stays.
            JTree tree = find(frame, treeName);
            for (Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration(); e.hasMoreElements();)
            {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                if (n.getUserObject().toString().startsWith(text))
                {
                    tree.setSelectionPath(new TreePath(n.getPath()));
                    break;
                }
            }
        });
    }

    private static void clickItem(String item)
    {
        try
        {
            // item is the name of a field declared in MainFrame itself; a wrong name throws
            // NoSuchFieldException, which becomes an AssertionError below.
            AbstractButton button = (AbstractButton) MainFrame.class.getDeclaredField(item).get(frame);
            // The message names the item, so a disabled job shows which one.
            assertTrue(button.isEnabled(), item + " enabled");
            button.doClick();
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Selects the mapping of a volume in the mappings view's table, then clicks the item. */
    private static void clickMapping(String volume, String item) throws Exception
    {
        // Opens the mappings view with the Storage Array node selected, then closes the host ports
        // box that this item shows, so the mapping table can be used.
        clickMap("Storage Array", "m_MenuItemShowHostPort");
        window("hostPortsDialog").dispose();
        edt(() -> {
            JTable table = find(frame, "mappingTable");
            // Every row whose second column equals the volume name is selected in turn, so the
            // last match stays selected.
            for (int r = 0; r < table.getRowCount(); r++)
                if (volume.equals(table.getValueAt(r, 1)))
                    table.setRowSelectionInterval(r, r);
        });
        edt(() -> clickItem(item));
    }

    private static <T extends Component> T find(Container c, String name)
    {
        for (Component k : c.getComponents())
        {
            // A component matches by name, and a button also by its text; the search is
            // depth-first and returns the first match. The unchecked cast gives the caller's type.
            T found = name.equals(k.getName()) || (k instanceof AbstractButton && name.equals(((AbstractButton) k).getText()))
                ? (T) k : k instanceof Container ? find((Container) k, name) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** The texts of the labels in c. */
    private static java.util.List<String> labels(Container c)
    {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // A JLabel is tested before Container, so its text is collected and its own children are
        // not searched.
        for (Component k : c.getComponents())
            if (k instanceof JLabel)
                texts.add(((JLabel) k).getText());
            else if (k instanceof Container)
                texts.addAll(labels((Container) k));
        return texts;
    }

    /** Presses the button with the text in the named window. */
    private static void press(String window, String text) throws Exception
    {
        Window w = window(window);
        edt(() -> ((AbstractButton) find(w, text)).doClick());
    }

    private static void yes() throws Exception
    {
        press("confirm", "Yes");
    }

    /** Fills the named form and presses OK. */
    private static void ok(String form, Consumer<Container> fill) throws Exception
    {
        Window w = window(form);
        // Fields are filled and OK is pressed in one event-thread call.
        edt(() -> { fill.accept(w); ((AbstractButton) find(w, "okButton")).doClick(); });
    }

    private static void text(Container c, String field, String value)
    {
        ((JTextComponent) find(c, field)).setText(value);
    }

    private static void choose(Container c, String combo, Object value)
    {
        ((JComboBox) find(c, combo)).setSelectedItem(value);
    }

    private static void drives(Container c, String... locations)
    {
        // List entries are matched by their full text, such as "1,1"; locations not in the list
        // are skipped without error.
        JList list = find(c, "drives");
        for (String l : locations)
            for (int i = 0; i < list.getModel().getSize(); i++)
                if (l.equals(list.getModel().getElementAt(i)))
                    list.addSelectionInterval(i, i);
    }

    /** The box of a refusal (by its title), closed. */
    private static void refused(String title) throws Exception
    {
        // Disposes the box found by that title; a missing box fails in window().
        window(title).dispose();
    }

    /** A volume of 1 GB on a new group of tray 0's drives (RAID 5 for several, else 0). */
    private static void newVolume(String name, int... slots) throws Exception
    {
        VolumeCreationRequest r = new VolumeCreationRequest();
        Location[] drives = new Location[slots.length];
        for (int i = 0; i < slots.length; i++)
        {
            drives[i] = new Location();
            // Only the slot is set; the location's other fields keep their defaults.
            drives[i].setSlot(slots[i]);
        }
        r.setDrives(drives);
        // More than one slot gives RAID 5, a single slot RAID 0.
        r.setRaidLevel(slots.length > 1 ? 5 : 0);
        r.setLabel(name);
        // 1L << 30 is 1,073,741,824 bytes, the 1 GB of the doc comment.
        r.setCapacity(1L << 30);
        facade.createVolume(r);
    }

    // ------------------------------------------------------------------ volume group

    @Test
    void volumeGroupOwnershipRaidLevelAndAddFreeCapacity() throws Exception
    {
        click("Volume Group 2", "m_MenuItemSlotB");
        yes();
        waitFor(() -> volume("Mail").getCurrentManagerInfo().getControllerSlotName().equals("B"));
        click("Volume Group 2", "m_MenuItemRaid5");
        yes();
        // RAID 5 on group 2 as it stands is refused with an Error box.
        refused("Error");
        click("Volume Group 2", "m_MenuItemAddFreeCap");
        ok("addFreeCapacityDialog", w -> drives(w, "1,1", "1,2"));
        // Group 2 had two drives; adding "1,1" and "1,2" makes 2 + 2 = 4, which is what this waits
        // for.
        waitFor(() -> Arrays.stream(array().getDrives()).filter(d -> d.getVolumeGroupRef().equals(group("2").getVolumeGroupRef())).count() == 4);
        click("Volume Group 2", "m_MenuItemRaid0");
        yes();
        waitFor(() -> group("2").getRaidLevel().getValue() == 0);
    }

    @Test
    void volumeGroupOfflineOnlineDefragmentInitializeCheckRedundancy() throws Exception
    {
        click("Volume Group 1", "m_MenuItemOfflineVG");
        yes();
        waitFor(() -> group("1").getOffline());
        // Placing the group online takes no confirmation.
        click("Volume Group 1", "m_MenuItemOnlineVG");
        waitFor(() -> !group("1").getOffline());
        // Each of the three jobs is confirmed in turn; the last leaves a Check Redundancy box,
        // closed below.
        for (String item : new String[] { "m_MenuItemDefragment", "m_MenuItemInitVG", "m_MenuItemRedundancyVG" })
        {
            click("Volume Group 1", item);
            yes();
        }
        refused("Check Redundancy");
    }

    @Test
    void reconstructBringsBackTheFailedDriveOfADegradedGroup() throws Exception
    {
        // One failed drive is what RAID 5 survives: group 1's volumes are degraded (status 2).
        recover("Drive [0,3]", frame.m_MenuAdvanced.m_MenuItemFailDrive);
        waitFor(() -> volume("Payroll").getStatus().getValue() == 2 && array().isNeedsAttention());
        recover("Drive [0,3]", frame.m_MenuAdvanced.m_MenuItemReconstructDrive);
        waitFor(() -> volume("Payroll").getStatus().getValue() == 1 && !array().isNeedsAttention());
    }

    @Test
    void volumeGroupRevive() throws Exception
    {
        // A second failed drive is more than RAID 5 survives: group 1's volumes fail (status 3), and Revive brings them back.
        recover("Drive [0,3]", frame.m_MenuAdvanced.m_MenuItemFailDrive);
        recover("Drive [0,4]", frame.m_MenuAdvanced.m_MenuItemFailDrive);
        waitFor(() -> volume("Payroll").getStatus().getValue() == 3);
        click("Volume Group 1", "m_MenuItemReviveVG");
        yes();
        waitFor(() -> volume("Payroll").getStatus().getValue() == 1 && !array().isNeedsAttention());
    }

    @Test
    void volumeGroupDelete() throws Exception
    {
        newVolume("Doomed", 10, 11, 12);
        // The new group's label is its number, used to find the "Volume Group N" node.
        String number = volume("Doomed").getVolumeGroupInfo().getLabel();
        click("Volume Group " + number, "m_MenuItemDeleteVG");
        yes();
        waitFor(() -> group(number) == null && volume("Doomed") == null);
    }

    // ------------------------------------------------------------------ volume

    @Test
    void createVolumeOnFreeCapacityAndOnNewDrives() throws Exception
    {
        click("Free Capacity", "m_MenuItemCreateVol");
        // A capacity of "10" gives 10L << 30 = 10,737,418,240 bytes, and the segment choice 32
        // gives 32 × 1024 = 32768 bytes, as asserted below.
        ok("createVolumeDialog", w -> { text(w, "VOL_CREATE_NAME", "Scratch"); text(w, "VOL_CREATE_CAPACITY", "10"); choose(w, "VOL_CREATE_SEGMENT", 32); });
        waitFor(() -> volume("Scratch") != null);
        assertEquals(10L << 30, volume("Scratch").getCapacity());
        assertEquals(32768, volume("Scratch").getSegmentSize());
        click("Unconfigured Capacity", "m_MenuItemCreateVol");
        // RAID 1 on the two drives in tray 1, slots 5 and 6.
        ok("createVolumeDialog", w -> { text(w, "VOL_CREATE_NAME", "Archive"); choose(w, "VOL_CREATE_RAID", 1); drives(w, "1,5", "1,6"); });
        waitFor(() -> volume("Archive") != null);
        assertEquals(1, volume("Archive").getVolumeGroupInfo().getRaidLevel().getValue());
    }

    @Test
    void createVolumeRefusesAnEmptyNameANameInUseAndTooMuchCapacityInTheFormKeptOpen() throws Exception
    {
        click("Free Capacity", "m_MenuItemCreateVol");
        // The name is still empty, so this first OK is refused and the form stays open for the
        // next attempts.
        ok("createVolumeDialog", w -> text(w, "VOL_CREATE_CAPACITY", "5000"));
        refused("Volume");
        ok("createVolumeDialog", w -> text(w, "VOL_CREATE_NAME", "Payroll"));
        refused("Volume");
        ok("createVolumeDialog", w -> text(w, "VOL_CREATE_NAME", "Huge"));   // the capacity typed first is kept
        refused("Create Volume");
        window("createVolumeDialog").dispose();
        // None of the refused attempts created the volume.
        assertNull(volume("Huge"));
    }

    @Test
    void deleteAndRenameVolume() throws Exception
    {
        newVolume("Old", 9);
        click("Old", "m_MenuItemRenameVol");
        // The rename dialog's name field has the same component name as the create form's.
        ok("renameVolumeDialog", w -> text(w, "VOL_CREATE_NAME", "Fresh"));
        waitFor(() -> volume("Fresh") != null);
        click("Fresh", "m_MenuItemDeleteVol");
        yes();
        waitFor(() -> volume("Fresh") == null);
    }

    @Test
    void propertiesPriorityCacheAndMediaScan() throws Exception
    {
        click("Ledger", "m_MenuItemPropertiesVol");
        assertTrue(((JTextComponent) find(window("volumePropertiesDialog"), "text")).getText().contains("Ledger"));
        click("Ledger", "m_MenuItemVolChangeModifyPriority");
        // Index 4 of the priority list; the settings check below expects priority 4.
        ok("modificationPriorityDialog", w -> ((JComboBox) find(w, "VOL_PRIORITY")).setSelectedIndex(4));
        click("Ledger", "m_MenuItemVolChangeCacheSettings");
        ok("volumeCacheDialog", w -> ((JCheckBox) find(w, "VOL_CACHE_WRITE")).setSelected(false));
        click("Ledger", "m_MenuItemVolChangeMediaScan");
        ok("volumeMediaScanDialog", w -> ((JCheckBox) find(w, "VOL_MEDIA_SCAN")).setSelected(false));
        // Read cache is never touched, so it must still be on while write cache and media scan are
        // off. A facade error counts as not yet done.
        waitFor(() -> {
            try
            {
                var s = facade.getVolumeSettings(volume("Ledger").getVolumeRef());
                return s.getPriority() == 4 && !s.getWriteCache() && s.getReadCache() && !s.getMediaScan();
            }
            catch (Exception e)
            {
                return false;
            }
        });
    }

    @Test
    void ownershipAndSegmentSize() throws Exception
    {
        click("Payroll", "m_MenuVolItemSlotB");
        yes();
        waitFor(() -> volume("Payroll").getCurrentManagerInfo().getControllerSlotName().equals("B"));
        click("Payroll", "m_MenuItemFormatVol");   // the selection fills the segment size items
        yes();
        // Picks the 131072-byte (128 × 1024) entry that the selection put into the segment size
        // menu.
        edt(() -> {
            for (Component item : frame.m_MenuSegmentSize.getMenuComponents())
                if (((MainFrame.SegmentSizeMenuItem) item).getSegmentSize() == 131072)
                    ((AbstractButton) item).doClick();
        });
        yes();
        waitFor(() -> volume("Payroll").getSegmentSize() == 131072);
    }

    @Test
    void increaseCapacity() throws Exception
    {
        long before = volume("Ledger").getCapacity();
        // The group's free space before the increase: the sum of the raw capacities of its free
        // extents.
        long free = Arrays.stream(array().getFreeExtentInfosInVolGroup(volume("Ledger").getVolumeGroupInfo().getVolumeGroupRef()))
            .mapToLong(f -> f.getRawCapacity()).sum();
        click("Ledger", "m_MenuItemIncreaseCapVol");
        Window dialog = window("increaseCapacityDialog");
        ok("increaseCapacityDialog", w -> text(w, "increase", "10"));
        yes();
        // the dialog then shows what the group has left free, in its unit
        String left = CapacityConverter.convertToString(free - (10L << 30), 1) + " " + new CapacityUnitsComboBox().getCapacityUnitsAsString();
        // Waits for the result box before reading the dialog's labels.
        window("Capacity Increased");
        // The labels are collected on the event thread, and all of them appear in the message if
        // the text is missing.
        edt(() -> assertTrue(labels(dialog).contains(left), labels(dialog) + " holds " + left));
        press("Capacity Increased", "Close");
        // The volume grows by exactly 10L << 30 bytes.
        waitFor(() -> volume("Ledger").getCapacity() == before + (10L << 30));
    }

    @Test
    void redistributeVolumesAndSnapshotRefused() throws Exception
    {
        // Controller B offline: its volume Ledger moves to A; B online again, Advanced > Recovery >
        // Redistribute Volumes moves it back.
        ControllerRef b = array().getControllers()[1].getControllerRef();
        facade.controllerOperation(new ControllerRequest(b, ControllerRequest.OP_PLACE, 2));
        assertEquals("A", volume("Ledger").getCurrentManagerInfo().getControllerSlotName());
        facade.controllerOperation(new ControllerRequest(b, ControllerRequest.OP_PLACE, 1));
        // Reloads so the Advanced menu's rules see both controllers back before the check.
        array();
        edt(() -> {
            frame.m_MenuAdvanced.setPopupMenuVisible(true);
            assertTrue(frame.m_MenuAdvanced.m_MenuItemRedistributeVolumes.isEnabled());
            frame.m_MenuAdvanced.setPopupMenuVisible(false);
            frame.m_MenuAdvanced.m_MenuItemRedistributeVolumes.doClick();
        });
        yes();
        waitFor(() -> volume("Ledger").getCurrentManagerInfo().getControllerSlotName().equals("B"));
        // Snapshot is a premium feature: its item stays disabled, and the array refuses the job.
        click("Mail", "m_MenuItemRenameVol");
        window("renameVolumeDialog").dispose();
        assertFalse(frame.m_MenuItemCreateSnapshot.isEnabled());
        // The handler is built directly because the menu item is disabled, with null for the last
        // two arguments, and its job runs on the event thread.
        VolumeMenuHandler handler = new VolumeMenuHandler(frame, facade, null, null);
        handler.setCurrentSelectionEvent(new SelectionEvent(frame, SelectionEvent.CONFIGURATION_VIEW, 1, volume("Mail")));
        edt(() -> handler.createSnapshot());
        refused("Error");
    }

    // ------------------------------------------------------------------ mappings

    @Test
    void defineHostGroupHostAndHostPort() throws Exception
    {
        clickMap("Storage Array", "m_MenuItemHostGroup");
        ok("defineHostGroupDialog", w -> text(w, "MAP_NAME", "Lab"));
        waitFor(() -> Arrays.stream(array().getHostGroups()).anyMatch(g -> g.getLabel().equals("Lab")));
        clickMap("Host Group Lab", "m_MenuItemHost");
        ok("defineHostDialog", w -> text(w, "MAP_NAME", "lab01"));
        // A non-empty group reference token means the new host belongs to a host group.
        waitFor(() -> host("lab01") != null && host("lab01").getHostGroupRef().getRefToken().length > 0);
        clickMap("Host lab01", "m_MenuItemHostPort");
        ok("defineHostPortDialog", w -> text(w, "MAP_PORT_ID", "2100000E1E0A0009"));
        // Done once any host port refers to lab01.
        waitFor(() -> Arrays.stream(array().getHostPorts()).anyMatch(p -> p.getHostRef().equals(host("lab01").getHostRef())));
    }

    @Test
    void additionalMappingChangeAndRemove() throws Exception
    {
        newVolume("Web", 8);
        clickMap("Default Group", "m_MenuItemAdditionalMapping");
        ok("additionalMappingDialog", w -> { choose(w, "MAP_VOLUME", "Web"); text(w, "MAP_LUN", "7"); });
        // The new mapping of Web must carry LUN 7.
        waitFor(() -> mapping("Web") != null && mapping("Web").getLun() == 7);
        // Change Mapping is for a host's or host group's mapping (a storage partition); its job moves a LUN.
        MappingExecutor executor = frame.m_MappingView.getMappingExecutor();
        executor.setCurrentSelectionEvent(new SelectionEvent(frame, SelectionEvent.MAPPING_VIEW, 15, array().getMappingInfos()[0]));
        // The selection is saved before changeMapping runs, which works on the first mapping info.
        executor.saveSelectionEvent();
        edt(() -> executor.changeMapping());
        ok("changeMappingDialog", w -> text(w, "MAP_LUN", "9"));
        waitFor(() -> array().getMappingInfos()[0].getLun() == 9);
        clickMapping("Web", "m_MenuItemMappingDelete");
        // With Web's row selected, Change Mapping is disabled.
        assertFalse(frame.m_MenuItemMappingsChangeMapping.isEnabled());
        yes();
        waitFor(() -> mapping("Web") == null);
        clickMap("Host finance01", "m_MenuItemAdditionalMapping");
        ok("additionalMappingDialog", w -> text(w, "MAP_LUN", "3"));   // a storage partition
        refused("Error");
    }

    @Test
    void undefinedMappingsListTheUnmappedVolumes() throws Exception
    {
        newVolume("Loose", 13);
        clickMap("Undefined Mappings", "m_MenuItemAdditionalMapping");
        window("additionalMappingDialog").dispose();
        JTable table = find(frame, "mappingTable");
        // Waits until some table row names Loose in its second column.
        waitFor(() -> IntStream.range(0, table.getRowCount()).anyMatch(r -> "Loose".equals(table.getValueAt(r, 1))));
        // with an unmapped volume's row selected, coming back to the view posts the selection
        edt(() -> {
            table.setRowSelectionInterval(0, 0);
            frame.showConfigurationView();
            frame.showMappingView();
        });
    }

    @Test
    void hostTypeMoveReplacePortShowPortsRename() throws Exception
    {
        clickMap("Host Port 2100000E1E0A0003", "m_MenuItemMappingsChangeHostType");
        ok("changeHostTypeDialog", w -> ((JComboBox) find(w, "MAP_HOST_TYPE")).setSelectedIndex(1));
        // The type changed on port 0003 shows on host backup01.
        waitFor(() -> host("backup01").getHostTypeIndex() == 1);
        clickMap("Host backup01", "m_MenuItemMappingsMove");
        ok("moveDialog", w -> choose(w, "MAP_HOST_GROUP", "Finance"));
        waitFor(() -> host("backup01").getHostGroupRef().getRefToken().length > 0);
        clickMap("Host Port 2100000E1E0A0002", "m_MenuItemReplaceHostPort");
        // The replacement is checked through the Show Host Port text below.
        ok("replaceHostPortDialog", w -> text(w, "MAP_PORT_ID", "2100000E1E0A00FF"));
        clickMap("Storage Array", "m_MenuItemShowHostPort");
        assertTrue(((JTextComponent) find(window("hostPortsDialog"), "text")).getText().contains("2100000E1E0A00FF"));
        window("hostPortsDialog").dispose();
        clickMap("Host Group Finance", "m_MenuItemMappingRename");
        ok("renameMappingDialog", w -> text(w, "MAP_NAME", "Accounting"));
        // Done once a host group is labeled "Accounting".
        waitFor(() -> Arrays.stream(array().getHostGroups()).anyMatch(g -> g.getLabel().equals("Accounting")));
    }
}
