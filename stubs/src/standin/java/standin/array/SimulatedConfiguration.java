package standin.array;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import zaltevo.v0914api00.symbol.Alarm;
import zaltevo.v0914api00.symbol.AutoConfigCandidate;
import zaltevo.v0914api00.symbol.AutoConfigSummary;
import zaltevo.v0914api00.symbol.AutoConfigTemplate;
import zaltevo.v0914api00.symbol.Capability;
import zaltevo.v0914api00.symbol.ComponentRef;
import zaltevo.v0914api00.symbol.Controller;
import zaltevo.v0914api00.symbol.ControllerStatus;
import zaltevo.v0914api00.symbol.Drive;
import zaltevo.v0914api00.symbol.DriveInterface;
import zaltevo.v0914api00.symbol.DriveInterfaceType;
import zaltevo.v0914api00.symbol.DriveRef;
import zaltevo.v0914api00.symbol.DriveStatus;
import zaltevo.v0914api00.symbol.FailureTypeEntry;
import zaltevo.v0914api00.symbol.FeatureParams;
import zaltevo.v0914api00.symbol.FreeExtent;
import zaltevo.v0914api00.symbol.Host;
import zaltevo.v0914api00.symbol.HostGroup;
import zaltevo.v0914api00.symbol.HostGroupRef;
import zaltevo.v0914api00.symbol.HostInterface;
import zaltevo.v0914api00.symbol.HostPort;
import zaltevo.v0914api00.symbol.HostPortRef;
import zaltevo.v0914api00.symbol.HostRef;
import zaltevo.v0914api00.symbol.HotSpareRequest;
import zaltevo.v0914api00.symbol.IOInterfaceType;
import zaltevo.v0914api00.symbol.LUNMapping;
import zaltevo.v0914api00.symbol.Location;
import zaltevo.v0914api00.symbol.PhysicalDriveType;
import zaltevo.v0914api00.symbol.PremiumFeature;
import zaltevo.v0914api00.symbol.RAIDLevel;
import zaltevo.v0914api00.symbol.RLSCount;
import zaltevo.v0914api00.symbol.RLSData;
import zaltevo.v0914api00.symbol.RLSResults;
import zaltevo.v0914api00.symbol.SegmentSizeTransition;
import zaltevo.v0914api00.symbol.SnapshotVolume;
import zaltevo.v0914api00.symbol.StorageArray;
import zaltevo.v0914api00.symbol.Tray;
import zaltevo.v0914api00.symbol.Volume;
import zaltevo.v0914api00.symbol.VolumeCreationRequest;
import zaltevo.v0914api00.symbol.VolumeGroup;
import zaltevo.v0914api00.symbol.VolumeGroupRef;
import zaltevo.v0914api00.symbol.VolumePerms;
import zaltevo.v0914api00.symbol.VolumeRef;
import zaltevo.v0914api00.symbol.VolumeStatus;

/**
 * The configuration of a simulated storage array (stand-in for what the array's controllers
 * know): trays, drives, volume groups, volumes, hosts and mappings, read from the data file's
 * {@code array.<n>.trays/drives/volumeGroups/volumes/hostGroups/hosts/hostPorts/mappings} keys.
 * getStorageArray computes the whole object graph from this state (free capacity from the
 * drives and volumes); no premium feature is enabled.
 */
class SimulatedConfiguration
{
    /** Segment sizes the array offers, in bytes. */
    private static final int[] SEG_SIZES = { 8192, 16384, 32768, 65536, 131072, 262144 };

    static class SimDrive { int tray, slot; long capacity; int group = -1; boolean hotSpare;
        int status = 1; boolean offline, locate; String firmware = "FW01"; }   // status: 1 optimal, 3 failed
    static class SimGroup { int number, raid; List<SimDrive> drives = new ArrayList<>(); boolean offline;
        boolean degraded() { return failed() > 0; }
        int failed() { int n = 0; for (SimDrive d : drives) if (d.status == 3) n++; return n; } }
    static class SimVolume { int number; String name; int group; long capacity; int owner;
        int moved;   // the controller slot the volume runs on while its owner (preferred) is away, else 0
        int segment = 65536, priority = 2; boolean readCache = true, writeCache = true, mediaScan = true; }

    final List<int[]> trays = new ArrayList<>();       // {trayId, driveSlots, controllerSlots}
    final List<SimDrive> drives = new ArrayList<>();
    final List<SimGroup> groups = new ArrayList<>();
    final List<SimVolume> volumes = new ArrayList<>();
    final List<String[]> hostGroups = new ArrayList<>(); // {name}
    final List<String[]> hosts = new ArrayList<>();      // {name, group or ""}
    final List<String[]> hostPorts = new ArrayList<>();  // {host, port wwn hex}
    final List<String[]> mappings = new ArrayList<>();   // {volume, lun, host or group or ""}
    final List<long[]> unreadableSectors = new ArrayList<>(); // {tray, slot, logical block}
    final List<int[]> linkErrors = new ArrayList<>();   // {tray (-1: controller), slot, channel, ITW, LF, LOS, LOSG, PSP, ICRC}

    /** Counts changes; the window reloads when it changes. */
    long generation = 1;

    /**
     * Read the configuration keys of array prefix p ("array.1."); an array without them has an
     * empty configuration.
     */
    static SimulatedConfiguration load(Properties data, String p, int controllerTray)
    {
        SimulatedConfiguration c = new SimulatedConfiguration();
        long capacity = Long.parseLong(data.getProperty(p + "driveCapacityGB", "146")) << 30;
        // trays=0:14,1:14  (tray id : drive slots); the controller tray gets two controller slots
        for (String t : list(data, p + "trays", ","))
        {
            String[] f = t.split(":");
            int id = Integer.parseInt(f[0]);
            c.trays.add(new int[] { id, Integer.parseInt(f[1]), id == controllerTray ? 2 : 0 });
        }
        // drives=0:1-14,1:1-6  (tray : slot range)
        for (String d : list(data, p + "drives", ","))
        {
            String[] f = d.split(":");
            for (int slot : range(f[1]))
            {
                SimDrive drive = new SimDrive();
                drive.tray = Integer.parseInt(f[0]);
                drive.slot = slot;
                drive.capacity = capacity;
                c.drives.add(drive);
            }
        }
        // volumeGroups=1:5:0:1-5;2:1:0:6-7  (number : RAID level : tray : slot range)
        for (String g : list(data, p + "volumeGroups", ";"))
        {
            String[] f = g.split(":");
            SimGroup group = new SimGroup();
            group.number = Integer.parseInt(f[0]);
            group.raid = Integer.parseInt(f[1]);
            for (int slot : range(f[3]))
            {
                SimDrive drive = c.drive(Integer.parseInt(f[2]), slot);
                drive.group = group.number;
                group.drives.add(drive);
            }
            c.groups.add(group);
        }
        // hotSpares=0:14
        for (String h : list(data, p + "hotSpares", ","))
        {
            String[] f = h.split(":");
            for (int slot : range(f[1]))
                c.drive(Integer.parseInt(f[0]), slot).hotSpare = true;
        }
        // offlineDrives=1:7  (drives of another array: offline until initialized)
        for (String o : list(data, p + "offlineDrives", ","))
        {
            String[] f = o.split(":");
            for (int slot : range(f[1]))
                c.drive(Integer.parseInt(f[0]), slot).offline = true;
        }
        // unreadableSectors=0:2:40960  (tray : slot : logical block)
        for (String u : list(data, p + "unreadableSectors", ","))
        {
            String[] f = u.split(":");
            c.unreadableSectors.add(new long[] { Integer.parseInt(f[0]), Integer.parseInt(f[1]), Long.parseLong(f[2]) });
        }
        // linkErrors=0:3:2:4/1/0/0/0/2,A:1:0/0/3  (tray : slot, or controller A/B : channel : counts)
        for (String e : list(data, p + "linkErrors", ","))
        {
            String[] f = e.split(":");
            boolean controller = f.length == 3;
            int[] row = new int[9];
            row[0] = controller ? -1 : Integer.parseInt(f[0]);
            row[1] = controller ? f[0].charAt(0) - 'A' + 1 : Integer.parseInt(f[1]);
            row[2] = Integer.parseInt(f[f.length - 2]);
            String[] counts = f[f.length - 1].split("/");
            for (int i = 0; i < counts.length && i < 6; i++)
                row[3 + i] = Integer.parseInt(counts[i]);
            c.linkErrors.add(row);
        }
        // volumes=Payroll:1:20:1;Ledger:1:40:2  (name : group : GB : owning controller slot)
        int number = 1;
        for (String v : list(data, p + "volumes", ";"))
        {
            String[] f = v.split(":");
            SimVolume volume = new SimVolume();
            volume.number = number++;
            volume.name = f[0];
            volume.group = Integer.parseInt(f[1]);
            volume.capacity = Long.parseLong(f[2]) << 30;
            volume.owner = f.length > 3 ? Integer.parseInt(f[3]) : 1;
            c.volumes.add(volume);
        }
        for (String g : list(data, p + "hostGroups", ","))
            c.hostGroups.add(new String[] { g });
        // hosts=finance:Finance,backup01:   (name : group, empty for the default group)
        for (String h : list(data, p + "hosts", ","))
            c.hosts.add((h + ": ").split(":", 2)[1].trim().isEmpty()
                ? new String[] { h.split(":")[0], "" } : h.split(":", 2));
        // hostPorts=finance:2100000E1E0A0001
        for (String h : list(data, p + "hostPorts", ","))
            c.hostPorts.add(h.split(":", 2));
        // mappings=Payroll:0:finance  (volume : lun : host or group; empty for the default group)
        for (String m : list(data, p + "mappings", ","))
            c.mappings.add((m + ":").split(":", -1));
        return c;
    }

    /** RAID levels the automatic configuration offers, in the order it lists them. */
    private static final int[] AUTO_CONFIG_LEVELS = { 0, 1, 3, 5 };

    /**
     * The automatic configurations the array proposes for its unassigned (fibre) drives: one per
     * RAID level, as many full-width groups of one volume as the drives allow.
     */
    synchronized AutoConfigCandidate[] autoConfigCandidates()
    {
        int unassigned = unassignedDrives().size();
        List<AutoConfigCandidate> candidates = new ArrayList<>();
        for (int raid : AUTO_CONFIG_LEVELS)
        {
            int width = raid == 1 ? 2 : Math.min(unassigned, 5);
            if (unassigned == 0 || width < (raid == 3 || raid == 5 ? 3 : 1) || width > unassigned)
                continue;
            AutoConfigTemplate template = new AutoConfigTemplate();
            template.setRaidLevel(new RAIDLevel(raid));
            template.setPhyDriveType(new PhysicalDriveType(2));
            template.setVolumeGroupWidth(width);
            template.setVolumesPerGroup(1);
            template.setSegmentSize(raid == 3 ? 131072 : 65536);
            template.setReadAhead(raid == 3 ? 8 : 1);
            template.setNumberUnassignedDrives(unassigned % width);
            AutoConfigSummary summary = new AutoConfigSummary();
            summary.setTotalVolumeGroups(unassigned / width);
            summary.setUnassignedCount(unassigned % width);
            AutoConfigCandidate candidate = new AutoConfigCandidate();
            candidate.setAutoConfigTemplate(template);
            candidate.setAutoConfigSummary(summary);
            candidates.add(candidate);
        }
        return candidates.toArray(new AutoConfigCandidate[0]);
    }

    /**
     * Apply automatic configurations: for each, its number of volume groups of the template's
     * width and RAID level from unassigned drives, each with equal volumes, then its hot spares.
     *
     * @return false (and nothing changed) when the drives do not suffice or a template asks for
     *         drives the array does not have
     */
    synchronized boolean autoConfigure(AutoConfigCandidate[] candidates)
    {
        int needed = 0;
        for (AutoConfigCandidate c : candidates)
        {
            AutoConfigTemplate t = c.getAutoConfigTemplate();
            if (t == null || c.getAutoConfigSummary() == null
                || (t.getPhyDriveType() != null && t.getPhyDriveType().getValue() != 2)
                || (t.getRaidLevel() == null && c.getAutoConfigSummary().getTotalVolumeGroups() > 0))
                return false;
            needed += t.getVolumeGroupWidth() * c.getAutoConfigSummary().getTotalVolumeGroups() + t.getNumberHotSpares();
        }
        List<SimDrive> free = unassignedDrives();
        if (needed > free.size())
            return false;
        for (AutoConfigCandidate c : candidates)
        {
            AutoConfigTemplate t = c.getAutoConfigTemplate();
            for (int g = 0; g < c.getAutoConfigSummary().getTotalVolumeGroups(); g++)
            {
                SimGroup group = new SimGroup();
                group.raid = t.getRaidLevel().getValue();
                for (SimGroup existing : groups)
                    group.number = Math.max(group.number, existing.number);
                group.number++;
                for (int i = 0; i < t.getVolumeGroupWidth(); i++)
                {
                    SimDrive drive = free.remove(0);
                    drive.group = group.number;
                    group.drives.add(drive);
                }
                groups.add(group);
                int count = Math.max(1, t.getVolumesPerGroup());
                for (int i = 0; i < count; i++)
                {
                    SimVolume volume = new SimVolume();
                    for (SimVolume existing : volumes)
                        volume.number = Math.max(volume.number, existing.number);
                    volume.number++;
                    volume.name = Integer.toString(volume.number);
                    volume.group = group.number;
                    volume.capacity = usable(group) / count;
                    volume.owner = 1 + i % 2;
                    volumes.add(volume);
                }
            }
            for (int i = 0; i < t.getNumberHotSpares(); i++)
                free.remove(0).hotSpare = true;
        }
        generation++;
        return true;
    }

    /** When the link status counts were last reset (the stand-in's start or Set Baseline), seconds since 1970. */
    long rlsBaseline = System.currentTimeMillis() / 1000;

    /**
     * The read link status of the drive channels: every tray is cabled to both drive channels, 1
     * and 2, so each controller and each drive is on both loops, the controllers first and then the
     * drives in order. The counts are those the data file gives (linkErrors), 0 for the others.
     */
    synchronized RLSResults rlsResults(SimulatedArray array)
    {
        List<RLSData> controllers = new ArrayList<>();
        List<RLSData> driveData = new ArrayList<>();
        for (int channel = 1; channel <= 2; channel++)
        {
            int index = 0;
            for (SimulatedController sc : array.getControllers())
                controllers.add(rlsData(sc.getRef().getRefToken(), channel, index++, -1, sc.getSlot()));
            for (SimDrive d : drives)
                driveData.add(rlsData(token(array.getWwn(), 1, d.tray * 100 + d.slot), channel, index++, d.tray, d.slot));
        }
        RLSResults results = new RLSResults();
        results.setOverallRLSTime(System.currentTimeMillis() / 1000);
        results.setControllers(controllers.toArray(new RLSData[0]));
        results.setDrives(driveData.toArray(new RLSData[0]));
        results.setEsms(new RLSData[0]);
        return results;
    }

    private RLSData rlsData(byte[] device, int channel, int loopMapIndex, int tray, int slot)
    {
        RLSData data = new RLSData();
        data.setDevice(new ComponentRef(device));
        data.setChannel(channel);
        data.setLoopMapIndex(loopMapIndex);
        data.setBaselineTime(rlsBaseline);
        for (int[] e : linkErrors)
            if (e[0] == tray && e[1] == slot && e[2] == channel)
            {
                RLSCount count = new RLSCount();
                count.setInvalidXmitWord(e[3]);
                count.setLinkFailureCount(e[4]);
                count.setLossOfSyncCount(e[5]);
                count.setLossOfSignalCount(e[6]);
                count.setPrimSeqProtocolErr(e[7]);
                count.setInvalidCRCCount(e[8]);
                data.setRlsCount(count);
            }
        return data;
    }

    /**
     * The components that need attention (Recovery Guru): each failed drive, with the volume group
     * it leaves degraded, and each controller that is not online. The drive and controller lists
     * never change after loading, so this reads them without the configuration's lock.
     */
    List<FailureTypeEntry> faults(SimulatedArray array)
    {
        List<FailureTypeEntry> faults = new ArrayList<>();
        for (SimDrive d : drives)
            if (d.status == 3)
                faults.add(fault(0x2802, "Drive", "Tray " + d.tray + ", slot " + d.slot,
                                 "Failed drive" + (d.group >= 0 ? ", volume group " + d.group + " degraded" : "")));
        for (SimulatedController c : array.getControllers())
            if (c.status != 1)
                faults.add(fault(0x2803, "Controller", "Tray " + array.getTrayId() + ", slot " + (char) ('A' + c.getSlot() - 1),
                                 c.status == 5 ? "Controller in service mode" : "Controller offline"));
        return faults;
    }

    /** A failure of the Recovery Guru. */
    static FailureTypeEntry fault(int type, String component, String location, String description)
    {
        FailureTypeEntry f = new FailureTypeEntry();
        f.setFailureType(type);
        f.setComponentType(component);
        f.setComponentLocation(location);
        f.setDescription(description);
        return f;
    }

    /**
     * Create a volume: on a new group of unassigned drives (volumeGroup 0) or on an existing
     * group, of the given capacity (0: all free capacity of the group).
     *
     * @return false (and nothing changed) when a drive is not unassigned, the group does not
     *         exist, the name is taken or the capacity does not fit
     */
    synchronized boolean createVolume(VolumeCreationRequest request)
    {
        for (SimVolume v : volumes)
            if (v.name.equals(request.getLabel()))
                return false;
        SimGroup group = new SimGroup();
        if (request.getVolumeGroup() == 0)
        {
            group.raid = request.getRaidLevel();
            for (SimGroup existing : groups)
                group.number = Math.max(group.number, existing.number);
            group.number++;
            for (Location l : request.getDrives())
            {
                SimDrive d = find(l.getTrayId(), l.getSlot());
                if (d == null || d.group >= 0 || d.hotSpare || group.drives.contains(d))
                    return false;
                group.drives.add(d);
            }
            int n = group.drives.size();
            if (n == 0 || (group.raid == 1 && n % 2 != 0) || ((group.raid == 3 || group.raid == 5) && n < 3)
                || (group.raid != 0 && group.raid != 1 && group.raid != 3 && group.raid != 5))
                return false;
        }
        else
        {
            group = null;
            for (SimGroup existing : groups)
                if (existing.number == request.getVolumeGroup())
                    group = existing;
            if (group == null)
                return false;
        }
        long free = usable(group);
        for (SimVolume v : volumes)
            if (v.group == group.number)
                free -= v.capacity;
        long capacity = request.getCapacity() == 0 ? free : request.getCapacity();
        if (capacity <= 0 || capacity > free)
            return false;
        if (!groups.contains(group))
        {
            for (SimDrive d : group.drives)
                d.group = group.number;
            groups.add(group);
        }
        SimVolume volume = new SimVolume();
        for (SimVolume existing : volumes)
            volume.number = Math.max(volume.number, existing.number);
        volume.number++;
        volume.name = request.getLabel();
        volume.group = group.number;
        volume.capacity = capacity;
        volume.owner = request.getOwner() == 2 ? 2 : 1;
        if (request.getSegmentSize() > 0)
            volume.segment = request.getSegmentSize();
        volumes.add(volume);
        generation++;
        return true;
    }

    /**
     * Make an unassigned drive a hot spare, or a hot spare an unassigned drive again.
     *
     * @return false when the drive does not exist or cannot take the role
     */
    synchronized boolean setHotSpare(HotSpareRequest request)
    {
        SimDrive d = find(request.getDrive().getTrayId(), request.getDrive().getSlot());
        if (d == null || d.group >= 0 || d.hotSpare == request.getHotSpare() || d.offline || d.status != 1)
            return false;
        d.hotSpare = request.getHotSpare();
        generation++;
        return true;
    }

    private SimGroup group(int number)
    {
        for (SimGroup g : groups)
            if (g.number == number)
                return g;
        return null;
    }

    private SimDrive find(int tray, int slot)
    {
        for (SimDrive d : drives)
            if (d.tray == tray && d.slot == slot)
                return d;
        return null;
    }

    private List<SimDrive> unassignedDrives()
    {
        List<SimDrive> free = new ArrayList<>();
        for (SimDrive d : drives)
            if (d.group < 0 && !d.hotSpare && !d.offline && d.status == 1)
                free.add(d);
        return free;
    }

    private SimDrive drive(int tray, int slot)
    {
        SimDrive d = find(tray, slot);
        if (d == null)
            throw new IllegalArgumentException("no drive " + tray + ":" + slot);
        return d;
    }

    private static List<String> list(Properties data, String key, String separator)
    {
        List<String> items = new ArrayList<>();
        for (String item : data.getProperty(key, "").trim().split("\\s*" + separator + "\\s*"))
            if (!item.isEmpty())
                items.add(item);
        return items;
    }

    private static int[] range(String r)
    {
        String[] f = r.split("-");
        int from = Integer.parseInt(f[0]);
        int to = f.length > 1 ? Integer.parseInt(f[1]) : from;
        int[] slots = new int[to - from + 1];
        for (int i = 0; i < slots.length; i++)
            slots[i] = from + i;
        return slots;
    }

    private static byte[] token(byte[] wwn, int kind, int number)
    {
        return ByteBuffer.allocate(wwn.length + 8).put(wwn).putInt(kind).putInt(number).array();
    }

    private static VolumeGroupRef groupRef(byte[] wwn, int number)
    {
        VolumeGroupRef ref = new VolumeGroupRef();
        ref.setRefToken(number < 0 ? new byte[0] : token(wwn, 2, number));
        return ref;
    }

    /** Usable capacity of a group: its drives less the parity or mirror drives. */
    private static long usable(SimGroup g)
    {
        long each = g.drives.isEmpty() ? 0 : g.drives.get(0).capacity;
        int n = g.drives.size();
        int data = g.raid == 1 ? n / 2 : (g.raid == 3 || g.raid == 5) ? n - 1 : n;
        return each * data;
    }

    /** The object graph of the array, computed from this configuration and the array's state. */
    synchronized StorageArray toStorageArray(SimulatedArray array)
    {
        byte[] wwn = array.getWwn();
        StorageArray sa = new StorageArray();
        sa.setSafeId(array.getSaId());
        sa.setUserLabel(array.getLabel());
        sa.setNeedsAttention(array.getStatus() == SimulatedArray.Status.NEEDS_ATTENTION);
        sa.setConfigGeneration(generation);
        sa.setMdtOptimal(true);
        sa.setStagedAreaValid(array.isFirmwareStaged());

        List<Controller> controllers = new ArrayList<>();
        for (SimulatedController sc : array.getControllers())
        {
            Controller ctl = new Controller();
            ctl.setControllerRef(sc.getRef());
            ctl.setStatus(new ControllerStatus(sc.status));
            ctl.setActive(sc.active);
            ctl.setQuiesced(sc.quiesced);
            Location location = new Location();
            location.setTrayId(array.getTrayId());
            location.setSlot(sc.getSlot());
            ctl.setPhysicalLocation(location);
            HostInterface host = new HostInterface();
            host.setInterfaceType(new IOInterfaceType(2));
            host.setChannel(sc.getSlot());
            ctl.setHostInterfaces(new HostInterface[] { host });
            DriveInterface[] channels = new DriveInterface[2];
            for (int i = 0; i < channels.length; i++)
            {
                channels[i] = new DriveInterface();
                channels[i].setChannel(i + 1);
                channels[i].setInterfaceType(new IOInterfaceType(2));
            }
            ctl.setDriveInterfaces(channels);
            ctl.setSerialNumber(StandInArray.toHex(wwn).substring(24) + sc.getSlot());
            controllers.add(ctl);
        }
        sa.setControllers(controllers.toArray(new Controller[0]));

        List<Tray> trayList = new ArrayList<>();
        for (int[] t : trays)
        {
            Tray tray = new Tray();
            tray.setTrayId(t[0]);
            tray.setNumDriveSlots(t[1]);
            tray.setNumControllerSlots(t[2]);
            trayList.add(tray);
        }
        sa.setTrays(trayList.toArray(new Tray[0]));

        List<Drive> driveList = new ArrayList<>();
        for (SimDrive d : drives)
        {
            Drive drive = new Drive();
            DriveRef ref = new DriveRef();
            ref.setRefToken(token(wwn, 1, d.tray * 100 + d.slot));
            drive.setDriveRef(ref);
            Location location = new Location();
            location.setTrayId(d.tray);
            location.setSlot(d.slot);
            drive.setPhysicalLocation(location);
            drive.setStatus(new DriveStatus(d.status));
            drive.setOffline(d.offline);
            drive.setAvailable(d.group < 0 && !d.hotSpare && !d.offline && d.status == 1);
            drive.setHotSpare(d.hotSpare);
            drive.setVolumeGroupRef(groupRef(wwn, d.group));
            DriveInterfaceType type = new DriveInterfaceType();
            type.setDriveType(new PhysicalDriveType(2));
            drive.setInterfaceType(type);
            drive.setRawCapacity(d.capacity);
            driveList.add(drive);
        }
        sa.setDrives(driveList.toArray(new Drive[0]));

        List<VolumeGroup> groupList = new ArrayList<>();
        List<FreeExtent> free = new ArrayList<>();
        for (SimGroup g : groups)
        {
            VolumeGroup group = new VolumeGroup();
            group.setVolumeGroupRef(groupRef(wwn, g.number));
            group.setLabel(Integer.toString(g.number));
            group.setRaidLevel(new RAIDLevel(g.raid));
            group.setOffline(g.offline);
            group.setWorldWideName(token(wwn, 2, g.number));
            groupList.add(group);
            long used = 0;
            for (SimVolume v : volumes)
                if (v.group == g.number)
                    used += v.capacity;
            if (usable(g) > used)
            {
                FreeExtent extent = new FreeExtent();
                extent.setVolumeGroupRef(groupRef(wwn, g.number));
                extent.setRawCapacity(usable(g) - used);
                free.add(extent);
            }
        }
        sa.setVolumeGroups(groupList.toArray(new VolumeGroup[0]));
        sa.setFreeExtents(free.toArray(new FreeExtent[0]));

        List<Volume> volumeList = new ArrayList<>();
        for (SimVolume v : volumes)
        {
            Volume volume = new Volume();
            volume.setVolumeRef(new VolumeRef(token(wwn, 3, v.number)));
            volume.setLabel(v.name);
            volume.setVolumeGroupRef(groupRef(wwn, v.group));
            volume.setCapacity(v.capacity);
            // Failed members that the RAID level survives (one in RAID 1/3/5) leave the volumes degraded (2,
            // for Reconstruct); more fail them (3, for Revive > Volume Group).
            SimGroup g = group(v.group);
            int failed = g != null ? g.failed() : 0;
            volume.setStatus(new VolumeStatus(failed == 0 ? 1 : failed == 1 && g.raid != 0 ? 2 : 3));
            volume.setSegmentSize(v.segment);
            volume.setOffline(g != null && g.offline);
            volume.setCurrentManager(controllers.get(Math.min(v.moved > 0 ? v.moved : v.owner, controllers.size()) - 1).getControllerRef());
            volume.setPreferredManager(controllers.get(Math.min(v.owner, controllers.size()) - 1).getControllerRef());
            VolumePerms perms = new VolumePerms();
            perms.setSnapShot(false);     // the snapshot feature is not enabled
            perms.setFormat(true);
            perms.setWritable(true);
            perms.setMappable(true);
            volume.setPerms(perms);
            volume.setWorldWideName(token(wwn, 3, v.number));
            volume.setBlkSize(512);
            long offset = 0;   // volumes lie one after another on their group's drives
            for (SimVolume before : volumes.subList(0, volumes.indexOf(v)))
                if (before.group == v.group)
                    offset += before.capacity / 512;
            volume.setSectorOffset(offset);
            volumeList.add(volume);
        }
        sa.setVolumes(volumeList.toArray(new Volume[0]));
        sa.setSnapshots(new SnapshotVolume[0]);

        // Premium features: none is enabled; capability 6 (create volume on free capacity) is.
        int[] codes = { 6, 12, 13, 14 };
        PremiumFeature[] features = new PremiumFeature[codes.length];
        for (int i = 0; i < codes.length; i++)
        {
            features[i] = new PremiumFeature();
            features[i].setCapability(new Capability(codes[i]));
            features[i].setIsEnabled(codes[i] == 6);
            features[i].setIsCompliant(true);
            features[i].setIsWithinLimits(true);
        }
        sa.setPremiumFeatures(features);

        FeatureParams params = new FeatureParams();
        params.setMaxHotSpares(15);
        params.setMaxVolumesPerGroup(256);
        params.setMaxPartitionCount(0);   // storage partitions are a premium feature
        params.setSupportedSegSizes(SEG_SIZES.clone());
        params.setNumStandardSegSizes(SEG_SIZES.length);
        SegmentSizeTransition[] transitions = new SegmentSizeTransition[SEG_SIZES.length];
        for (int i = 0; i < transitions.length; i++)
            transitions[i] = new SegmentSizeTransition((i > 0 ? 1 : 0) | (i < transitions.length - 1 ? 2 : 0));
        params.setSegTransitions(transitions);
        sa.setFeatureParams(params);
        sa.setAlarms(new Alarm[] { array.toAlarm() });

        List<HostGroup> groupsOut = new ArrayList<>();
        for (int i = 0; i < hostGroups.size(); i++)
        {
            HostGroup group = new HostGroup();
            group.setHostGroupRef(new HostGroupRef(token(wwn, 4, i + 1)));
            group.setLabel(hostGroups.get(i)[0]);
            groupsOut.add(group);
        }
        sa.setHostGroups(groupsOut.toArray(new HostGroup[0]));
        List<Host> hostsOut = new ArrayList<>();
        for (int i = 0; i < hosts.size(); i++)
        {
            Host host = new Host();
            host.setHostRef(new HostRef(token(wwn, 5, i + 1)));
            host.setLabel(hosts.get(i)[0]);
            if (hosts.get(i).length > 2 && !hosts.get(i)[2].isEmpty())
                host.setHostTypeIndex(Integer.parseInt(hosts.get(i)[2]));
            host.setHostGroupRef(new HostGroupRef(new byte[0]));
            for (HostGroup g : groupsOut)
                if (g.getLabel().equals(hosts.get(i)[1]))
                    host.setHostGroupRef(g.getHostGroupRef());
            hostsOut.add(host);
        }
        sa.setHosts(hostsOut.toArray(new Host[0]));
        List<HostPort> portsOut = new ArrayList<>();
        for (int i = 0; i < hostPorts.size(); i++)
        {
            HostPort port = new HostPort();
            port.setHostPortRef(new HostPortRef(token(wwn, 6, i + 1)));
            port.setLabel(hostPorts.get(i)[1]);
            port.setPortName(StandInArray.fromHex(hostPorts.get(i)[1]));
            if (hostPorts.get(i).length > 2)
                port.setLabel(hostPorts.get(i)[2]);
            for (Host h : hostsOut)
                if (h.getLabel().equals(hostPorts.get(i)[0]))
                    port.setHostRef(h.getHostRef());
            portsOut.add(port);
        }
        sa.setHostPorts(portsOut.toArray(new HostPort[0]));
        List<LUNMapping> mapsOut = new ArrayList<>();
        for (String[] m : mappings)
        {
            LUNMapping map = new LUNMapping();
            for (Volume v : volumeList)
                if (v.getLabel().equals(m[0]))
                    map.setVolumeRef(v.getVolumeRef());
            map.setLun(Integer.parseInt(m[1]));
            map.setMapType(0);
            for (HostGroup g : groupsOut)
                if (g.getLabel().equals(m[2]))
                {
                    map.setMapType(1);
                    map.setMapRef(g.getHostGroupRef().getRefToken());
                }
            for (Host h : hostsOut)
                if (h.getLabel().equals(m[2]))
                {
                    map.setMapType(2);
                    map.setMapRef(h.getHostRef().getRefToken());
                }
            mapsOut.add(map);
        }
        sa.setMappings(mapsOut.toArray(new LUNMapping[0]));
        return sa;
    }
}
