package standin.array;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zaltevo.v0914api00.jrpc.XDRType;
import zaltevo.v0914api00.symbol.ArrayEvent;
import zaltevo.v0914api00.symbol.FailureList;
import zaltevo.v0914api00.symbol.FailureTypeEntry;
import zaltevo.v0914api00.symbol.PasswordChange;
import zaltevo.v0914api00.symbol.PerformanceEntry;
import zaltevo.v0914api00.symbol.PerformanceStats;
import zaltevo.v0914api00.symbol.ReturnCode;
import zaltevo.v0914api00.symbol.SAStatusInfo;
import zaltevo.v0914api00.symbol.StorageArraySettings;

/**
 * Array-wide settings of a simulated storage array (stand-in for what the array's controllers
 * keep): default host type, cache, media scan, failover alert delay, controller tray id, tray
 * order, the controllers' clock and the array password, plus the Recovery Guru failures and the
 * performance figures computed from the array's state. Values start at the array's defaults and
 * keep what the Storage Array menu sets while the stand-in runs. No premium feature key is
 * accepted.
 */
class SimulatedSettings
{
    /** The host operating system types the array knows. */
    private static final String[] HOST_TYPES =
        { "Windows NT", "Windows 2000", "Solaris", "HP-UX", "AIX", "Linux", "IRIX", "NetWare" };

    private int defaultHostType = 0;
    private int cacheBlockSize = 4;
    private int cacheFlushStart = 80;
    private int cacheFlushStop = 80;
    private int mediaScanDuration = 30;
    private int failoverAlertDelay = 5;
    private int controllerTrayId = -1;
    private int[] trayOrder;
    /** The controllers' clock minus the stand-in host's clock, in seconds. */
    private long clockOffset;
    private String password = "";

    synchronized StorageArraySettings toSettings(SimulatedArray array)
    {
        StorageArraySettings s = new StorageArraySettings();
        s.setDefaultHostType(defaultHostType);
        s.setHostTypes(HOST_TYPES.clone());
        s.setCacheBlockSize(cacheBlockSize);
        s.setCacheFlushStart(cacheFlushStart);
        s.setCacheFlushStop(cacheFlushStop);
        s.setMediaScanDuration(mediaScanDuration);
        s.setFailoverAlertDelay(failoverAlertDelay);
        s.setControllerTrayId(controllerTrayId < 0 ? array.getTrayId() : controllerTrayId);
        s.setTrayOrder(trayOrder != null ? trayOrder.clone() : trayIds(array));
        s.setControllerClock(System.currentTimeMillis() / 1000 + clockOffset);
        return s;
    }

    /** Take the new settings (not the clock); false when a value is out of range. */
    synchronized boolean set(SimulatedArray array, StorageArraySettings s)
    {
        int[] sortedOrder = s.getTrayOrder().clone();
        int[] ids = trayIds(array);
        Arrays.sort(sortedOrder);
        Arrays.sort(ids);
        if (s.getDefaultHostType() < 0 || s.getDefaultHostType() >= HOST_TYPES.length
            || (s.getCacheBlockSize() != 4 && s.getCacheBlockSize() != 16)
            || s.getCacheFlushStop() < 0 || s.getCacheFlushStop() > s.getCacheFlushStart() || s.getCacheFlushStart() > 100
            || s.getMediaScanDuration() < 1 || s.getMediaScanDuration() > 30
            || s.getFailoverAlertDelay() < 0 || s.getFailoverAlertDelay() > 60
            || s.getControllerTrayId() < 0 || s.getControllerTrayId() > 99
            || !Arrays.equals(sortedOrder, ids))
            return false;
        defaultHostType = s.getDefaultHostType();
        cacheBlockSize = s.getCacheBlockSize();
        cacheFlushStart = s.getCacheFlushStart();
        cacheFlushStop = s.getCacheFlushStop();
        mediaScanDuration = s.getMediaScanDuration();
        failoverAlertDelay = s.getFailoverAlertDelay();
        controllerTrayId = s.getControllerTrayId();
        trayOrder = s.getTrayOrder().clone();
        array.addEvent(0x5004, false, "Storage array settings changed", "Storage array", "");
        return true;
    }

    /** Change the password; false when the current password is wrong. */
    synchronized boolean setPassword(PasswordChange change)
    {
        if (!password.equals(change.getCurrentPassword()))
            return false;
        password = change.getNewPassword();
        return true;
    }

    synchronized void setClock(long seconds)
    {
        clockOffset = seconds - System.currentTimeMillis() / 1000;
    }

    /** Silence a sounding alarm (it is muted until the array is optimal again). */
    static ReturnCode silenceAlarm(SimulatedArray array)
    {
        if (array.toStatusInfo().getAlarmStatus() == SAStatusInfo.ALARM_STATUS_SOUNDING)
            array.setAlarmStatus(SAStatusInfo.ALARM_STATUS_MUTED);
        return Procedures.ok(true);
    }

    /**
     * Premium feature keys and disabling: the stand-in enables no premium feature, refuses every
     * key and keeps its capabilities as they are.
     */
    static ReturnCode refuseKey(XDRType key)
    {
        return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
    }

    /**
     * The failures of an array that needs attention: each failed or offline component, then one per
     * critical event since it was last optimal (the "alert" console command raises them); none when
     * it is optimal.
     */
    static FailureList failures(SimulatedArray array)
    {
        List<FailureTypeEntry> list = array.getConfiguration().faults(array);
        if (array.getStatus() == SimulatedArray.Status.NEEDS_ATTENTION)
            for (ArrayEvent e : array.getEventsSinceOptimal().getEvents())
                if (e.getCritical())
                    list.add(SimulatedConfiguration.fault(e.getEventCode(), e.getComponentType(), e.getComponentLocation(), e.getDescription()));
        FailureList result = new FailureList();
        result.setFailures(list.toArray(new FailureTypeEntry[0]));
        return result;
    }

    /**
     * The performance figures: one entry for the array, each controller and each volume. No
     * host does I/O to the simulated volumes, so every count is 0.
     */
    static PerformanceStats performance(SimulatedArray array)
    {
        List<PerformanceEntry> entries = new ArrayList<>();
        entries.add(entry("Storage array " + array.getLabel()));
        for (SimulatedController c : array.getControllers())
            entries.add(entry("Controller in slot " + (char) ('A' + c.getSlot() - 1)));
        for (SimulatedConfiguration.SimVolume v : array.getConfiguration().volumes)
            entries.add(entry("Volume " + v.name));
        PerformanceStats stats = new PerformanceStats();
        stats.setPollTime(System.currentTimeMillis() / 1000);
        stats.setEntries(entries.toArray(new PerformanceEntry[0]));
        return stats;
    }

    private static PerformanceEntry entry(String device)
    {
        PerformanceEntry e = new PerformanceEntry();
        e.setDevice(device);
        return e;
    }

    private static int[] trayIds(SimulatedArray array)
    {
        List<int[]> trays = array.getConfiguration().trays;
        int[] ids = new int[trays.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = trays.get(i)[0];
        return ids;
    }
}
