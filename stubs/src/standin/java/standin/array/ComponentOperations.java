/*
 * Runs controller and drive requests against a simulated array's shared SimulatedConfiguration.
 * Each entry point locks that configuration and checks the request against controller and drive
 * state. It then either returns an error ReturnCode before changing anything, or applies the
 * change, increments the configuration's generation and logs outside the lock. Drive references
 * are resolved from tokens made of the array's WWN, then a kind of 1, then tray * 100 + slot, so
 * tray 2 slot 5 is 205. The report methods read the same state under the same lock and build one
 * text line per drive or unreadable sector.
 */
package standin.array;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zaltevo.v0914api00.symbol.ControllerRedundancyMode;
import zaltevo.v0914api00.symbol.ControllerRef;
import zaltevo.v0914api00.symbol.ControllerRequest;
import zaltevo.v0914api00.symbol.DriveRef;
import zaltevo.v0914api00.symbol.DriveReport;
import zaltevo.v0914api00.symbol.DriveRequest;
import zaltevo.v0914api00.symbol.ReturnCode;

/**
 * Controller and drive operations of a simulated array (stand-in for what an array controller
 * does with them): they check the state of the controllers and drives the way the array does,
 * change it, and report it. A controller may leave the online state, stop its data transfer or be
 * reset only while the other controller is online; leaving the online state or a reset moves its
 * volumes to the other controller; back online, it keeps the mode it had. A drive of a RAID 0 group
 * may not fail; failures beyond what a group's RAID level survives fail its volumes. Drive firmware files name their version as controller files do.
 */
class ComponentOperations
{
    private static final String ADDRESS = "\\d{1,3}(\\.\\d{1,3}){3}";

    private ComponentOperations() {}

    // ---------------------------------------------------------------- controllers

    static ReturnCode controller(SimulatedArray array, ControllerRequest r)
    {
        SimulatedConfiguration configuration = array.getConfiguration();
        synchronized (configuration)
        {
            SimulatedController c = null, alternate = null;
            for (SimulatedController sc : array.getControllers())
            {
                if (sc.isRef(r.getController()))
                    c = sc;
                else
                    alternate = sc;
            }
            if (c == null)
                return code(ReturnCode.RETCODE_UNKNOWN_CONTROLLER);
            boolean alternateOnline = alternate != null && alternate.status == 1 && !alternate.quiesced;
            boolean online = c.status == 1;
            int v = r.getValue();
            switch (r.getOperation())
            {
                case ControllerRequest.OP_PLACE:
                    if (c.status == v || (v != 1 && v != 2 && v != 5))
                        return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
                    if (v != 1 && !alternateOnline)
                        return code(ReturnCode.RETCODE_ALTERNATE_NOT_ONLINE);
                    c.status = v;
                    c.quiesced = false;
                    if (v != 1)
                        moveVolumes(configuration, c, alternate);
                    break;
                case ControllerRequest.OP_QUIESCE:
                    if (!online || c.quiesced == (v != 0))
                        return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
                    if (v != 0 && !alternateOnline)
                        return code(ReturnCode.RETCODE_ALTERNATE_NOT_ONLINE);
                    c.quiesced = v != 0;
                    break;
                case ControllerRequest.OP_SET_MODE:
                    if (!online || c.active || r.getMode().getValue() != ControllerRedundancyMode.CTRL_REDUNDANCY_MODE_DUPLEX)
                        return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
                    c.active = true;
                    break;
                case ControllerRequest.OP_SET_LOOP_ID:
                    if (!online || v < 0 || v > 125)
                        return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
                    c.loopId = v;
                    break;
                case ControllerRequest.OP_SET_NETWORK:
                    if (!online || !r.getIpAddress().matches(ADDRESS) || !r.getSubnetMask().matches(ADDRESS)
                        || !r.getGatewayAddress().matches(ADDRESS))
                        return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
                    c.ipAddress = r.getIpAddress();
                    c.subnetMask = r.getSubnetMask();
                    c.gatewayAddress = r.getGatewayAddress();
                    break;
                case ControllerRequest.OP_RESET:
                case ControllerRequest.OP_DIAGNOSTICS:
                case ControllerRequest.OP_DISCRETE_LINES:
                    if (!online || c.quiesced || (r.getOperation() == ControllerRequest.OP_RESET && !c.active))
                        return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
                    if (!alternateOnline)
                        return code(ReturnCode.RETCODE_ALTERNATE_NOT_ONLINE);
                    // The simulated controller restarts, or passes its tests, at once; a reset
                    // controller's volumes stay on the other one until they are redistributed.
                    if (r.getOperation() == ControllerRequest.OP_RESET)
                        moveVolumes(configuration, c, alternate);
                    break;
                default:
                    return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
            }
            configuration.generation++;
        }
        StandInArray.log(array.getLabel() + ": controller operation " + r.getOperation() + " value " + r.getValue() + " done");
        return code(ReturnCode.RETCODE_OK);
    }

    static ControllerRequest settings(SimulatedArray array, ControllerRef ref)
    {
        SimulatedConfiguration configuration = array.getConfiguration();
        synchronized (configuration)
        {
            ControllerRequest settings = new ControllerRequest(ref, 0, 0);
            for (SimulatedController c : array.getControllers())
            {
                if (c.isRef(ref))
                {
                    settings.setValue(c.loopId);
                    settings.setMode(new ControllerRedundancyMode(c.active
                        ? ControllerRedundancyMode.CTRL_REDUNDANCY_MODE_DUPLEX : ControllerRedundancyMode.CTRL_REDUNDANCY_MODE_SIMPLEX));
                    settings.setIpAddress(c.ipAddress);
                    settings.setSubnetMask(c.subnetMask);
                    settings.setGatewayAddress(c.gatewayAddress);
                    settings.setNvsramVersion(c.nvsramVersion);
                }
            }
            return settings;
        }
    }

    /** NVSRAM: the controllers take it at once; its version is the file's first line. */
    static ReturnCode nvsram(SimulatedArray array, byte[] data)
    {
        if (data.length == 0)
            return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
        SimulatedConfiguration configuration = array.getConfiguration();
        synchronized (configuration)
        {
            for (SimulatedController c : array.getControllers())
                c.nvsramVersion = firstLine(data, 16);
            configuration.generation++;
        }
        StandInArray.log(array.getLabel() + ": NVSRAM received, " + data.length + " bytes");
        return code(ReturnCode.RETCODE_OK);
    }

    // ---------------------------------------------------------------- drives

    static ReturnCode drive(SimulatedArray array, DriveRequest r)
    {
        SimulatedConfiguration c = array.getConfiguration();
        String done;
        synchronized (c)
        {
            List<SimulatedConfiguration.SimDrive> drives = drives(array, c, r.getDrives());
            if (drives == null)
                return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
            int op = r.getOperation();
            if (drives.isEmpty() && op != DriveRequest.OP_LOCATE_TRAY && op != DriveRequest.OP_LOCATE_CHANNEL
                && op != DriveRequest.OP_STOP_LOCATE && op != DriveRequest.OP_DOWNLOAD_FIRMWARE)
                return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
            switch (op)
            {
                case DriveRequest.OP_LOCATE:
                    for (SimulatedConfiguration.SimDrive d : drives)
                        if (d.offline)
                            return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
                    locate(drives);
                    break;
                case DriveRequest.OP_LOCATE_TRAY:
                    for (SimulatedConfiguration.SimDrive d : c.drives)
                        if (d.tray == r.getValue())
                            drives.add(d);
                    if (drives.isEmpty())
                        return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
                    locate(drives);
                    break;
                case DriveRequest.OP_LOCATE_CHANNEL:
                    // Every drive is on both drive channels, 1 and 2.
                    if (r.getValue() != 1 && r.getValue() != 2)
                        return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
                    locate(c.drives);
                    break;
                case DriveRequest.OP_STOP_LOCATE:
                    for (SimulatedConfiguration.SimDrive d : c.drives)
                        d.locate = false;
                    break;
                case DriveRequest.OP_FAIL:
                {
                    SimulatedConfiguration.SimDrive d = drives.get(0);
                    if (drives.size() != 1 || d.status == 3)
                        return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
                    for (SimulatedConfiguration.SimGroup g : c.groups)
                    {
                        if (g.number != d.group)
                            continue;
                        if (g.raid == 0)
                            return code(ReturnCode.RETCODE_NO_REDUNDANCY);
                    }
                    d.status = 3;
                    break;
                }
                case DriveRequest.OP_REVIVE:
                    for (SimulatedConfiguration.SimDrive d : drives)
                        if (d.status == 1)
                            return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
                    for (SimulatedConfiguration.SimDrive d : drives)
                        d.status = 1;
                    break;
                case DriveRequest.OP_RECONSTRUCT:
                    for (SimulatedConfiguration.SimDrive d : drives)
                        if (d.group < 0 || d.status == 1 || d.offline)
                            return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
                    for (SimulatedConfiguration.SimDrive d : drives)
                    {
                        d.status = 1;
                        clearSectors(c, d);
                    }
                    break;
                case DriveRequest.OP_INITIALIZE:
                    for (SimulatedConfiguration.SimDrive d : drives)
                        if (!d.offline || d.hotSpare || d.status == 3)
                            return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
                    for (SimulatedConfiguration.SimDrive d : drives)
                    {
                        d.offline = false;
                        clearSectors(c, d);
                    }
                    break;
                case DriveRequest.OP_DOWNLOAD_FIRMWARE:
                    if (firmwareVersion(r.getData()) == null)
                        return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
                    for (SimulatedConfiguration.SimDrive d : drives.isEmpty() ? c.drives : drives)
                        d.firmware = firmwareVersion(r.getData());
                    break;
                default:
                    return code(ReturnCode.RETCODE_ILLEGAL_PARAM);
            }
            c.generation++;
            done = names(drives);
        }
        StandInArray.log(array.getLabel() + ": drive operation " + r.getOperation() + " on " + done + " done");
        return code(ReturnCode.RETCODE_OK);
    }

    /** One line per drive (every drive when none is named): state, group, capacity, firmware, sectors. */
    static DriveReport driveData(SimulatedArray array, DriveRequest r)
    {
        SimulatedConfiguration c = array.getConfiguration();
        synchronized (c)
        {
            List<SimulatedConfiguration.SimDrive> drives = drives(array, c, r.getDrives());
            if (drives == null || drives.isEmpty())
                drives = c.drives;
            List<String> lines = new ArrayList<>();
            for (SimulatedConfiguration.SimDrive d : drives)
            {
                int sectors = 0;
                for (long[] u : c.unreadableSectors)
                    if (u[0] == d.tray && u[1] == d.slot)
                        sectors++;
                lines.add("Drive [" + d.tray + "," + d.slot + "]: " + (d.status == 1 ? "Optimal" : "Failed")
                    + (d.offline ? ", offline" : "") + (d.hotSpare ? ", hot spare" : "")
                    + (d.group >= 0 ? ", volume group " + d.group : ", unassigned")
                    + ", " + (d.capacity >> 30) + " GB, firmware " + d.firmware + ", unreadable sectors " + sectors);
            }
            return new DriveReport(lines.toArray(new String[0]));
        }
    }

    static DriveReport unreadableSectors(SimulatedArray array)
    {
        SimulatedConfiguration c = array.getConfiguration();
        synchronized (c)
        {
            List<String> lines = new ArrayList<>();
            for (long[] u : c.unreadableSectors)
                lines.add("Drive [" + u[0] + "," + u[1] + "], logical block " + u[2]);
            return new DriveReport(lines.toArray(new String[0]));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The drives the references name (SimulatedConfiguration's tokens: WWN, kind 1, tray * 100 + slot); null when one is unknown. */
    private static List<SimulatedConfiguration.SimDrive> drives(SimulatedArray array, SimulatedConfiguration c, DriveRef[] refs)
    {
        List<SimulatedConfiguration.SimDrive> found = new ArrayList<>();
        byte[] wwn = array.getWwn();
        for (DriveRef ref : refs)
        {
            byte[] t = ref.getRefToken();
            if (t.length != wwn.length + 8 || !Arrays.equals(Arrays.copyOf(t, wwn.length), wwn))
                return null;
            ByteBuffer b = ByteBuffer.wrap(t, wwn.length, 8);
            if (b.getInt() != 1)
                return null;
            int number = b.getInt();
            SimulatedConfiguration.SimDrive drive = null;
            for (SimulatedConfiguration.SimDrive d : c.drives)
                if (d.tray * 100 + d.slot == number)
                    drive = d;
            if (drive == null)
                return null;
            found.add(drive);
        }
        return found;
    }

    private static void locate(List<SimulatedConfiguration.SimDrive> drives)
    {
        for (SimulatedConfiguration.SimDrive d : drives)
            d.locate = true;
    }

    private static void clearSectors(SimulatedConfiguration c, SimulatedConfiguration.SimDrive d)
    {
        c.unreadableSectors.removeIf(u -> u[0] == d.tray && u[1] == d.slot);
    }

    private static String names(List<SimulatedConfiguration.SimDrive> drives)
    {
        StringBuilder s = new StringBuilder();
        for (SimulatedConfiguration.SimDrive d : drives)
            s.append(" [").append(d.tray).append(',').append(d.slot).append(']');
        return s.length() == 0 ? "the array" : s.toString().trim();
    }

    private static String firstLine(byte[] data, int max)
    {
        String line = new String(data, 0, Math.min(data.length, 80), java.nio.charset.StandardCharsets.ISO_8859_1).split("[\r\n]")[0].trim();
        return line.length() > max ? line.substring(0, max) : line;
    }

    /** The version a firmware file names on its first line, "FIRMWARE nn.nn.nn.nn" (as a controller file does), or null. */
    static String firmwareVersion(byte[] data)
    {
        String line = firstLine(data, 80);
        return line.matches("FIRMWARE \\d{1,3}(\\.\\d{1,3}){3}") ? line.substring("FIRMWARE ".length()) : null;
    }

    /** The volumes running on controller c move to the other one; each keeps its preferred owner. */
    private static void moveVolumes(SimulatedConfiguration configuration, SimulatedController c, SimulatedController alternate)
    {
        for (SimulatedConfiguration.SimVolume v : configuration.volumes)
            if ((v.moved > 0 ? v.moved : v.owner) == c.getSlot())
                v.moved = alternate.getSlot();
    }

    private static ReturnCode code(int value)
    {
        return new ReturnCode(value);
    }
}
