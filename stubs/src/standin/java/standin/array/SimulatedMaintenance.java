package standin.array;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import zaltevo.v0914api00.symbol.DriveReport;
import zaltevo.v0914api00.symbol.ReturnCode;

/**
 * Maintenance, troubleshooting and recovery of a simulated storage array (stand-in for what the
 * array's controllers do for the Advanced menu): ESM firmware download, the persistent
 * reservations hosts hold on volumes (data file key {@code array.<n>.reservations},
 * volume:hostPortWWN,...), the controllers' state capture, the reset of the whole configuration
 * and the read link status baseline. Every answer is computed from the array's state.
 */
class SimulatedMaintenance
{
    /** {volume, host port wwn hex}. */
    private final List<String[]> reservations = new ArrayList<>();

    /** Size of the last ESM firmware download, 0 when none came. */
    private int esmFirmwareBytes;

    /** Version the last ESM firmware file named, or null. */
    private String esmFirmwareVersion;

    /** Read the reservations of array prefix p ("array.1."). */
    synchronized void load(Properties data, String p)
    {
        for (String r : data.getProperty(p + "reservations", "").trim().split("\\s*,\\s*"))
            if (!r.isEmpty())
                reservations.add(r.split(":"));
    }

    /** ESM firmware: a file that names its version as a controller file does ("FIRMWARE nn.nn.nn.nn"). */
    static ReturnCode downloadESMFirmware(SimulatedArray array, byte[] data)
    {
        String version = ComponentOperations.firmwareVersion(data);
        if (version == null)
            return Procedures.legal(false);
        synchronized (array.getMaintenance())
        {
            array.getMaintenance().esmFirmwareBytes = data.length;
            array.getMaintenance().esmFirmwareVersion = version;
        }
        array.addEvent(0x5005, false, "ESM firmware downloaded (" + data.length + " bytes)", "Drive tray", "All drive trays");
        StandInArray.log(array.getLabel() + ": ESM firmware received, " + data.length + " bytes");
        return Procedures.ok(true);
    }

    /** One line per reservation on a volume that exists: volume, LUN, host port and its host. */
    static DriveReport reservations(SimulatedArray array)
    {
        SimulatedConfiguration c = array.getConfiguration();
        List<String> lines = new ArrayList<>();
        synchronized (c)
        {
            synchronized (array.getMaintenance())
            {
                for (String[] r : array.getMaintenance().reservations)
                {
                    String lun = null, host = "?";
                    for (String[] m : c.mappings)
                        if (m[0].equals(r[0]))
                            lun = m[1];
                    for (String[] hp : c.hostPorts)
                        if (hp[1].equalsIgnoreCase(r[1]))
                            host = hp[0];
                    if (lun != null)
                        lines.add("Volume " + r[0] + " (LUN " + lun + "): reserved by host port " + r[1] + " of host " + host);
                }
            }
        }
        return new DriveReport(lines.toArray(new String[0]));
    }

    /** The state of the array, its controllers, drives, volume groups and volumes. */
    static DriveReport captureState(SimulatedArray array)
    {
        SimulatedConfiguration c = array.getConfiguration();
        List<String> lines = new ArrayList<>();
        lines.add("Storage array: " + array);
        synchronized (c)
        {
            for (SimulatedController sc : array.getControllers())
                lines.add("Controller " + sc.getSlot() + ": status " + sc.status + (sc.active ? ", active" : ", passive")
                          + (sc.quiesced ? ", data transfer disabled" : "") + ", loop ID " + sc.loopId
                          + ", NVSRAM " + sc.nvsramVersion);
            for (SimulatedConfiguration.SimDrive d : c.drives)
                lines.add("Drive [" + d.tray + "," + d.slot + "]: status " + d.status + (d.offline ? ", offline" : "")
                          + (d.hotSpare ? ", hot spare" : d.group >= 0 ? ", volume group " + d.group : ", unassigned")
                          + ", firmware " + d.firmware);
            for (SimulatedConfiguration.SimGroup g : c.groups)
                lines.add("Volume group " + g.number + ": RAID " + g.raid + ", " + g.drives.size() + " drives"
                          + (g.offline ? ", offline" : ""));
            for (SimulatedConfiguration.SimVolume v : c.volumes)
                lines.add("Volume " + v.name + ": volume group " + v.group + ", " + v.capacity + " bytes, owner controller " + v.owner);
        }
        synchronized (array.getMaintenance())
        {
            lines.add("ESM firmware downloaded: " + array.getMaintenance().esmFirmwareBytes + " bytes, version "
                      + array.getMaintenance().esmFirmwareVersion);
        }
        return new DriveReport(lines.toArray(new String[0]));
    }

    /** Delete every volume group, volume, hot spare, host, host group and mapping. */
    static ReturnCode resetConfiguration(SimulatedArray array)
    {
        SimulatedConfiguration c = array.getConfiguration();
        synchronized (c)
        {
            for (SimulatedConfiguration.SimDrive d : c.drives)
            {
                d.group = -1;
                d.hotSpare = false;
            }
            c.groups.clear();
            c.volumes.clear();
            c.hostGroups.clear();
            c.hosts.clear();
            c.hostPorts.clear();
            c.mappings.clear();
            c.generation++;
        }
        synchronized (array.getMaintenance())
        {
            array.getMaintenance().reservations.clear();
        }
        array.addEvent(0x5006, false, "Storage array configuration reset", "Storage array", "");
        StandInArray.log(array.getLabel() + ": configuration reset");
        return Procedures.ok(true);
    }

    static ReturnCode setRLSBaseline(SimulatedArray array)
    {
        SimulatedConfiguration c = array.getConfiguration();
        synchronized (c)
        {
            c.rlsBaseline = System.currentTimeMillis() / 1000;
            c.linkErrors.clear();   // the counts start again from zero
        }
        return Procedures.ok(true);
    }
}
