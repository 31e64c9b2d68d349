package standin.array;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import zaltevo.v0914api00.symbol.Location;
import zaltevo.v0914api00.symbol.MappingRequest;
import zaltevo.v0914api00.symbol.ReturnCode;
import zaltevo.v0914api00.symbol.VolumeRef;
import zaltevo.v0914api00.symbol.VolumeRequest;

import standin.array.SimulatedConfiguration.SimDrive;
import standin.array.SimulatedConfiguration.SimGroup;
import standin.array.SimulatedConfiguration.SimVolume;

/**
 * The volume, volume group and mapping operations of the simulated storage array (stand-in for
 * what the array's controllers do with them): each checks the request against the array's
 * configuration and changes it, or refuses it. Premium features (snapshot, remote mirror,
 * volume copy, storage partitions: a mapping to a host or host group) are refused.
 */
class SimulatedVolumes
{
    /** Segment sizes the array offers, in bytes (as SimulatedConfiguration reports them). */
    private static final int[] SEG_SIZES = { 8192, 16384, 32768, 65536, 131072, 262144 };

    private SimulatedVolumes() {}

    /** Operate on a volume or a volume group. */
    static ReturnCode volumeOperation(SimulatedArray array, VolumeRequest r)
    {
        SimulatedConfiguration c = array.getConfiguration();
        synchronized (c)
        {
            if (r.getOperation() >= VolumeRequest.OP_SNAPSHOT_CREATE)
                return new ReturnCode(ReturnCode.RETCODE_FEATURE_DISABLED);
            if (r.getOperation() == VolumeRequest.OP_GROUP_CHECK)
                return check(array, c, r);
            boolean done = r.getOperation() < VolumeRequest.OP_GROUP_DELETE ? volume(array, c, r) : group(array, c, r);
            if (done)
            {
                c.generation++;
                StandInArray.log(array.getLabel() + ": volume operation " + r.getOperation() + " done");
            }
            return Procedures.legal(done);
        }
    }

    private static boolean volume(SimulatedArray array, SimulatedConfiguration c, VolumeRequest r)
    {
        if (r.getOperation() == VolumeRequest.OP_REDISTRIBUTE)
        {
            // Each volume goes back to its preferred owner; refused while one of them is not online.
            for (SimVolume v : c.volumes)
                if (v.moved > 0 && array.getControllers().get(v.owner - 1).status != 1)
                    return false;
            for (SimVolume v : c.volumes)
                v.moved = 0;
            return true;
        }
        SimVolume v = findVolume(array, c, r.getVolume());
        if (v == null)
            return false;
        long value = r.getValue();
        switch (r.getOperation())
        {
            case VolumeRequest.OP_DELETE:
                c.volumes.remove(v);
                c.mappings.removeIf(m -> m[0].equals(v.name));
                return true;
            case VolumeRequest.OP_RENAME:
                if (r.getLabel().trim().isEmpty() || volumeNamed(c, r.getLabel()) != null)
                    return false;
                for (String[] m : c.mappings)
                    if (m[0].equals(v.name))
                        m[0] = r.getLabel();
                v.name = r.getLabel();
                return true;
            case VolumeRequest.OP_PRIORITY:
                if (value < 0 || value > 4)
                    return false;
                v.priority = (int) value;
                return true;
            case VolumeRequest.OP_CACHE:
                v.readCache = r.getReadCache();
                v.writeCache = r.getWriteCache();
                return true;
            case VolumeRequest.OP_MEDIA_SCAN:
                v.mediaScan = r.getMediaScan();
                return true;
            case VolumeRequest.OP_OWNER:
                if (value < 1 || value > array.getControllers().size())
                    return false;
                v.owner = (int) value;
                v.moved = 0;
                return true;
            case VolumeRequest.OP_SEGMENT_SIZE:
                int from = Arrays.binarySearch(SEG_SIZES, v.segment), to = Arrays.binarySearch(SEG_SIZES, (int) value);
                if (to < 0 || Math.abs(to - from) != 1)
                    return false;
                v.segment = (int) value;
                return true;
            case VolumeRequest.OP_INCREASE_CAPACITY:
                SimGroup g = group(c, v.group);
                if (r.getDrives().length > 0 && !addDrives(c, g, r.getDrives()))
                    return false;
                if (value < 0 || value > free(c, g))
                    return false;
                v.capacity += value;
                return true;
            // Initialize only reports success here and leaves the volume's settings and capacity
            // unchanged, whereas a real array controller starts rewriting the volume, which erases
            // its data.
            case VolumeRequest.OP_INITIALIZE:
                return true;
            default:
                return false;
        }
    }

    private static boolean group(SimulatedArray array, SimulatedConfiguration c, VolumeRequest r)
    {
        SimGroup g = findGroup(array, c, r);
        if (g == null)
            return false;
        final int number = g.number;
        long value = r.getValue();
        switch (r.getOperation())
        {
            case VolumeRequest.OP_GROUP_DELETE:
                for (SimVolume v : c.volumes)
                    if (v.group == number)
                        c.mappings.removeIf(m -> m[0].equals(v.name));
                c.volumes.removeIf(v -> v.group == number);
                for (SimDrive d : g.drives)
                    d.group = -1;
                c.groups.remove(g);
                return true;
            case VolumeRequest.OP_GROUP_RAID:
                int n = g.drives.size(), old = g.raid;
                if (!raidFits((int) value, n))
                    return false;
                g.raid = (int) value;
                if (free(c, g) < 0)
                {
                    g.raid = old;
                    return false;
                }
                return true;
            case VolumeRequest.OP_GROUP_OWNER:
                if (value < 1 || value > array.getControllers().size())
                    return false;
                for (SimVolume v : c.volumes)
                    if (v.group == number)
                    {
                        v.owner = (int) value;
                        v.moved = 0;
                    }
                return true;
            case VolumeRequest.OP_GROUP_ADD_DRIVES:
                return r.getDrives().length > 0 && addDrives(c, g, r.getDrives());
            case VolumeRequest.OP_GROUP_PLACE:
                g.offline = value == 0;
                return true;
            case VolumeRequest.OP_GROUP_REVIVE:
                if (g.offline)
                    return false;
                for (SimDrive d : g.drives)
                    d.status = 1;   // its failed drives come back: its volumes are optimal again
                return true;
            // Defragment and initialize of a group only succeed or fail here on whether the group
            // is offline, and nothing in the configuration changes; a real controller would
            // consolidate the group's free capacity or rewrite its volumes.
            case VolumeRequest.OP_GROUP_DEFRAGMENT:
            case VolumeRequest.OP_GROUP_INITIALIZE:
                return !g.offline;
            default:
                return false;
        }
    }

    /**
     * Check Redundancy: a group with a failed member, or whose drives carry an unreadable sector,
     * is inconsistent (RETCODE_ERROR); an offline or unknown group is refused.
     */
    private static ReturnCode check(SimulatedArray array, SimulatedConfiguration c, VolumeRequest r)
    {
        SimGroup g = findGroup(array, c, r);
        if (g == null || g.offline)
            return Procedures.legal(false);
        boolean consistent = !g.degraded();
        for (long[] u : c.unreadableSectors)
            for (SimDrive d : g.drives)
                consistent &= u[0] != d.tray || u[1] != d.slot;
        StandInArray.log(array.getLabel() + ": redundancy check of volume group " + g.number + (consistent ? ": consistent" : ": inconsistent"));
        return Procedures.ok(consistent);
    }

    /** A volume's own settings (operation 0); an unknown volume has the defaults. */
    static VolumeRequest settings(SimulatedArray array, VolumeRef ref)
    {
        VolumeRequest s = new VolumeRequest();
        synchronized (array.getConfiguration())
        {
            SimVolume v = findVolume(array, array.getConfiguration(), ref);
            if (v != null)
            {
                s.setPriority(v.priority);
                s.setReadCache(v.readCache);
                s.setWriteCache(v.writeCache);
                s.setMediaScan(v.mediaScan);
            }
        }
        return s;
    }

    /** Change the topology or the mappings. */
    static ReturnCode mappingOperation(SimulatedArray array, MappingRequest r)
    {
        SimulatedConfiguration c = array.getConfiguration();
        synchronized (c)
        {
            String label = r.getLabel(), target = r.getTarget();
            int value = r.getValue();
            boolean done;
            switch (r.getOperation())
            {
                case MappingRequest.OP_DEFINE_HOST_GROUP:
                    done = !label.trim().isEmpty() && index(c.hostGroups, 0, label) < 0 && c.hostGroups.add(new String[] { label });
                    break;
                case MappingRequest.OP_DEFINE_HOST:
                    done = !label.trim().isEmpty() && index(c.hosts, 0, label) < 0 && groupExists(c, target)
                        && c.hosts.add(new String[] { label, target, Integer.toString(value) });
                    break;
                case MappingRequest.OP_DEFINE_HOST_PORT:
                    done = portName(label) && index(c.hostPorts, 1, label) < 0 && portLabel(c, label) < 0
                        && index(c.hosts, 0, target) >= 0 && c.hostPorts.add(new String[] { target, label.toUpperCase() });
                    break;
                case MappingRequest.OP_MAP:
                case MappingRequest.OP_CHANGE_MAPPING:
                    if (!target.isEmpty())
                        return new ReturnCode(ReturnCode.RETCODE_FEATURE_DISABLED);   // storage partitions
                    int mapped = index(c.mappings, 0, label);
                    done = volumeNamed(c, label) != null && value >= 0 && value <= 255
                        && (r.getOperation() == MappingRequest.OP_MAP) == (mapped < 0);
                    for (String[] m : c.mappings)
                        done &= m[0].equals(label) || !m[2].equals(target) || Integer.parseInt(m[1]) != value;
                    if (done && mapped >= 0)
                        c.mappings.set(mapped, new String[] { label, Integer.toString(value), target });
                    else if (done)
                        c.mappings.add(new String[] { label, Integer.toString(value), target });
                    break;
                case MappingRequest.OP_HOST_TYPE:
                    done = set(c.hosts, index(c.hosts, 0, label), 2, Integer.toString(value));
                    break;
                case MappingRequest.OP_MOVE:
                    if (value == MappingRequest.KIND_HOST)
                        done = groupExists(c, target) && set(c.hosts, index(c.hosts, 0, label), 1, target);
                    else
                        done = index(c.hosts, 0, target) >= 0 && set(c.hostPorts, portLabel(c, label), 0, target);
                    break;
                case MappingRequest.OP_REPLACE_HOST_PORT:
                    done = portName(target) && index(c.hostPorts, 1, target) < 0
                        && set(c.hostPorts, portLabel(c, label), 1, target.toUpperCase());
                    break;
                case MappingRequest.OP_DELETE:
                    done = delete(c, value, label);
                    break;
                case MappingRequest.OP_RENAME:
                    done = rename(c, value, label, target);
                    break;
                default:
                    done = false;
            }
            if (done)
            {
                c.generation++;
                StandInArray.log(array.getLabel() + ": mapping operation " + r.getOperation() + " " + label + " done");
            }
            return Procedures.legal(done);
        }
    }

    private static boolean delete(SimulatedConfiguration c, int kind, String label)
    {
        switch (kind)
        {
            case MappingRequest.KIND_HOST_GROUP:
                if (index(c.hostGroups, 0, label) < 0)
                    return false;
                for (String[] h : c.hosts.toArray(new String[0][]))
                    if (h[1].equals(label))
                        delete(c, MappingRequest.KIND_HOST, h[0]);
                c.mappings.removeIf(m -> m[2].equals(label));
                return c.hostGroups.remove(c.hostGroups.get(index(c.hostGroups, 0, label)));
            case MappingRequest.KIND_HOST:
                if (index(c.hosts, 0, label) < 0)
                    return false;
                c.hostPorts.removeIf(p -> p[0].equals(label));
                c.mappings.removeIf(m -> m[2].equals(label));
                return c.hosts.remove(c.hosts.get(index(c.hosts, 0, label)));
            case MappingRequest.KIND_HOST_PORT:
                int port = portLabel(c, label);
                return port >= 0 && c.hostPorts.remove(c.hostPorts.get(port));
            case MappingRequest.KIND_MAPPING:
                return c.mappings.removeIf(m -> m[0].equals(label));
            default:
                return false;
        }
    }

    private static boolean rename(SimulatedConfiguration c, int kind, String label, String name)
    {
        if (name.trim().isEmpty())
            return false;
        switch (kind)
        {
            case MappingRequest.KIND_HOST_GROUP:
                if (index(c.hostGroups, 0, name) >= 0 || !set(c.hostGroups, index(c.hostGroups, 0, label), 0, name))
                    return false;
                for (int i = 0; i < c.hosts.size(); i++)
                    if (c.hosts.get(i)[1].equals(label))
                        set(c.hosts, i, 1, name);
                break;
            case MappingRequest.KIND_HOST:
                if (index(c.hosts, 0, name) >= 0 || !set(c.hosts, index(c.hosts, 0, label), 0, name))
                    return false;
                for (int i = 0; i < c.hostPorts.size(); i++)
                    if (c.hostPorts.get(i)[0].equals(label))
                        set(c.hostPorts, i, 0, name);
                break;
            case MappingRequest.KIND_HOST_PORT:
                return portLabel(c, name) < 0 && set(c.hostPorts, portLabel(c, label), 2, name);
            default:
                return false;
        }
        for (String[] m : c.mappings)
            if (m[2].equals(label))
                m[2] = name;
        return true;
    }

    // ---------------------------------------------------------------- helpers

    private static SimVolume findVolume(SimulatedArray array, SimulatedConfiguration c, VolumeRef ref)
    {
        for (SimVolume v : c.volumes)
            if (Arrays.equals(ref.getRefToken(), token(array.getWwn(), 3, v.number)))
                return v;
        return null;
    }

    private static SimGroup findGroup(SimulatedArray array, SimulatedConfiguration c, VolumeRequest r)
    {
        for (SimGroup g : c.groups)
            if (Arrays.equals(r.getVolumeGroup().getRefToken(), token(array.getWwn(), 2, g.number)))
                return g;
        return null;
    }

    private static SimVolume volumeNamed(SimulatedConfiguration c, String name)
    {
        for (SimVolume v : c.volumes)
            if (v.name.equals(name))
                return v;
        return null;
    }

    private static SimGroup group(SimulatedConfiguration c, int number)
    {
        for (SimGroup g : c.groups)
            if (g.number == number)
                return g;
        return null;
    }

    /** Adds unassigned drives to a group when its RAID level allows the new width. */
    private static boolean addDrives(SimulatedConfiguration c, SimGroup g, Location[] drives)
    {
        List<SimDrive> add = new java.util.ArrayList<>();
        for (Location l : drives)
            for (SimDrive d : c.drives)
                if (d.tray == l.getTrayId() && d.slot == l.getSlot() && d.group < 0 && !d.hotSpare && !add.contains(d))
                    add.add(d);
        if (add.size() != drives.length || add.size() > 2 || !raidFits(g.raid, g.drives.size() + add.size()))
            return false;
        for (SimDrive d : add)
        {
            d.group = g.number;
            g.drives.add(d);
        }
        return true;
    }

    private static boolean raidFits(int raid, int drives)
    {
        return (raid == 0 && drives >= 1) || (raid == 1 && drives >= 2 && drives % 2 == 0)
            || ((raid == 3 || raid == 5) && drives >= 3);
    }

    /** Usable capacity of a group less its volumes. */
    private static long free(SimulatedConfiguration c, SimGroup g)
    {
        long each = g.drives.isEmpty() ? 0 : g.drives.get(0).capacity;
        int n = g.drives.size();
        long free = each * (g.raid == 1 ? n / 2 : (g.raid == 3 || g.raid == 5) ? n - 1 : n);
        for (SimVolume v : c.volumes)
            if (v.group == g.number)
                free -= v.capacity;
        return free;
    }

    private static boolean groupExists(SimulatedConfiguration c, String group)
    {
        return group.isEmpty() || index(c.hostGroups, 0, group) >= 0;
    }

    /** A port name: 16 hexadecimal digits. */
    private static boolean portName(String name)
    {
        return name.matches("[0-9A-Fa-f]{16}");
    }

    /** The host port of a label (its port name unless renamed), or -1. */
    private static int portLabel(SimulatedConfiguration c, String label)
    {
        for (int i = 0; i < c.hostPorts.size(); i++)
        {
            String[] p = c.hostPorts.get(i);
            if ((p.length > 2 ? p[2] : p[1]).equals(label))
                return i;
        }
        return -1;
    }

    private static int index(List<String[]> list, int field, String value)
    {
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).length > field && list.get(i)[field].equals(value))
                return i;
        return -1;
    }

    /** Sets a field of a list entry (growing it when needed); false when there is no entry. */
    private static boolean set(List<String[]> list, int i, int field, String value)
    {
        if (i < 0)
            return false;
        String[] entry = Arrays.copyOf(list.get(i), Math.max(list.get(i).length, field + 1));
        for (int k = 0; k < entry.length; k++)
            if (entry[k] == null)
                entry[k] = "";
        entry[field] = value;
        list.set(i, entry);
        return true;
    }

    private static byte[] token(byte[] wwn, int kind, int number)
    {
        return ByteBuffer.allocate(wwn.length + 8).put(wwn).putInt(kind).putInt(number).array();
    }
}
