package standin.array;

import java.util.ArrayList;
import java.util.List;

import zaltevo.v0914api00.symbol.ArrayEvent;
import zaltevo.v0914api00.symbol.ArrayEventList;
import zaltevo.v0914api00.symbol.ControllerRef;
import zaltevo.v0914api00.symbol.SAStatusInfo;
import zaltevo.v0914api00.symbol.SAData;
import zaltevo.v0914api00.symbol.SAIdentifier;
import zaltevo.v0914api00.symbol.UserLabel;

/**
 * State of one simulated storage array (stand-in for the array's controllers):
 * what the data file describes plus what operations and console commands change
 * while the stand-in runs. Every reply is built from this state.
 * <p>
 * To simulate more of the array, add its state here (with synchronized accessors)
 * and a procedure in {@link Procedures} that reads or changes it.
 */
class SimulatedArray
{
    /** Names the array accepts: 1 to 30 letters, digits, blanks, '_', '-' or '#'. */
    static final String VALID_LABEL = "[A-Za-z0-9_\\- #]{1,30}";

    /** Health of the array. */
    enum Status { OPTIMAL, NEEDS_ATTENTION, FIXING }

    private final byte[] wwn;

    private final String managementClassName;

    private byte[] fwVersion;

    private final byte[] appVersion;

    private final int trayId;

    private final List<SimulatedController> controllers = new ArrayList<>();

    private String label;

    private Status status;

    /** True while the array is failed: none of its controllers answers. */
    private boolean offline;

    private boolean locateActive;

    private int alarmStatus = SAStatusInfo.ALARM_STATUS_OFF;

    /** Version of downloaded firmware waiting to be activated, or null. */
    private byte[] stagedFirmware;

    /** The event log; event i has sequence number i + 1. */
    private final List<ArrayEvent> events = new ArrayList<>();

    /** Sequence number of the first event since the array was last set optimal. */
    private long optimalSince = 1;

    SimulatedArray(String label, byte[] wwn, String managementClassName, byte[] fwVersion,
                   byte[] appVersion, int trayId, Status status)
    {
        this.label = label;
        this.wwn = wwn;
        this.managementClassName = managementClassName;
        this.fwVersion = fwVersion;
        this.appVersion = appVersion;
        this.trayId = trayId;
        this.status = status;
    }

    /** Trays, drives, volume groups, volumes, hosts and mappings (SimulatedConfiguration). */
    private SimulatedConfiguration configuration = new SimulatedConfiguration();

    synchronized void setConfiguration(SimulatedConfiguration configuration)
    {
        this.configuration = configuration;
    }

    /** Array-wide settings, password and clock (SimulatedSettings). */
    private final SimulatedSettings settings = new SimulatedSettings();

    SimulatedSettings getSettings()
    {
        return settings;
    }

    /** ESM firmware, persistent reservations (SimulatedMaintenance). */
    private final SimulatedMaintenance maintenance = new SimulatedMaintenance();

    SimulatedMaintenance getMaintenance()
    {
        return maintenance;
    }

    /** The controller tray's audible alarm as getStorageArray reports it: 0 off, 1 sounding, 2 muted. */
    synchronized zaltevo.v0914api00.symbol.Alarm toAlarm()
    {
        zaltevo.v0914api00.symbol.Alarm alarm = new zaltevo.v0914api00.symbol.Alarm();
        alarm.setAlarmId(1);
        alarm.setState(alarmStatus == SAStatusInfo.ALARM_STATUS_SOUNDING ? 1 : alarmStatus == SAStatusInfo.ALARM_STATUS_MUTED ? 2 : 0);
        return alarm;
    }

    /** The configuration, which the automatic configuration changes. */
    synchronized SimulatedConfiguration getConfiguration()
    {
        return configuration;
    }

    /** The object graph that getStorageArray returns. */
    synchronized zaltevo.v0914api00.symbol.StorageArray toStorageArray()
    {
        return configuration.toStorageArray(this);
    }

    void addController(SimulatedController controller)
    {
        controllers.add(controller);
    }

    List<SimulatedController> getControllers()
    {
        return controllers;
    }

    byte[] getWwn()
    {
        return wwn;
    }

    int getTrayId()
    {
        return trayId;
    }

    SAIdentifier getSaId()
    {
        SAIdentifier id = new SAIdentifier();
        id.setWorldWideName(wwn.clone());
        return id;
    }

    ControllerRef[] getControllerRefs()
    {
        ControllerRef[] refs = new ControllerRef[controllers.size()];
        for (int i = 0; i < refs.length; i++)
            refs[i] = controllers.get(i).getRef();
        return refs;
    }

    synchronized String getLabel()
    {
        return label;
    }

    synchronized void setLabel(String label)
    {
        this.label = label;
    }

    /** The health as set, except that an optimal array needs attention while a component is failed or offline. */
    synchronized Status getStatus()
    {
        return status == Status.OPTIMAL && !configuration.faults(this).isEmpty() ? Status.NEEDS_ATTENTION : status;
    }

    /** Set the health; back to optimal also silences the alarm. */
    synchronized void setStatus(Status status)
    {
        this.status = status;
        if (status == Status.OPTIMAL)
        {
            optimalSince = events.size() + 1;
            if (alarmStatus == SAStatusInfo.ALARM_STATUS_SOUNDING)
                alarmStatus = SAStatusInfo.ALARM_STATUS_OFF;
        }
    }

    /** The events raised since the array was last set optimal. */
    synchronized ArrayEventList getEventsSinceOptimal()
    {
        return getEvents(optimalSince);
    }

    /** @return false when the array refuses the name */
    synchronized boolean setLabelChecked(String label)
    {
        if (label == null || !label.matches(VALID_LABEL))
            return false;
        this.label = label;
        addEvent(0x5001, false, "Storage array name changed", "Storage array", "");
        return true;
    }

    synchronized void setLocateActive(boolean locateActive)
    {
        this.locateActive = locateActive;
    }

    synchronized void setAlarmStatus(int alarmStatus)
    {
        this.alarmStatus = alarmStatus;
    }

    /** Store downloaded firmware; it stays staged until it is activated or the stand-in stops. */
    synchronized void stageFirmware(byte[] version, int length)
    {
        stagedFirmware = version;
        addEvent(0x5002, false, "Controller firmware downloaded (" + length + " bytes)", "Controller", "Tray " + trayId);
    }

    /** Make the staged firmware current (the controllers restart on it); false when none is staged. */
    synchronized boolean activateFirmware()
    {
        if (stagedFirmware == null)
            return false;
        fwVersion = stagedFirmware;
        stagedFirmware = null;
        addEvent(0x5003, false, "Controller firmware activated, controllers restarted", "Controller", "Tray " + trayId);
        return true;
    }

    /** Discard the staged firmware; false when none is staged. */
    synchronized boolean clearStagedFirmware()
    {
        if (stagedFirmware == null)
            return false;
        stagedFirmware = null;
        addEvent(0x5004, false, "Staged controller firmware cleared", "Controller", "Tray " + trayId);
        return true;
    }

    /** True while downloaded firmware waits to be activated. */
    synchronized boolean isFirmwareStaged()
    {
        return stagedFirmware != null;
    }

    /** Raise an alert: a critical event, the array needs attention and its alarm sounds. */
    synchronized void raiseAlert(String description, String componentType, String componentLocation)
    {
        addEvent(0x2801, true, description, componentType, componentLocation);
        status = Status.NEEDS_ATTENTION;
        alarmStatus = SAStatusInfo.ALARM_STATUS_SOUNDING;
    }

    synchronized void addEvent(int code, boolean critical, String description, String componentType,
                               String componentLocation)
    {
        ArrayEvent event = new ArrayEvent();
        event.setSequenceNumber(events.size() + 1);
        event.setTimeStamp(System.currentTimeMillis() / 1000);
        event.setEventCode(code);
        event.setCritical(critical);
        event.setDescription(description);
        event.setComponentType(componentType);
        event.setComponentLocation(componentLocation);
        events.add(event);
    }

    /** The events from sequence number first on. */
    synchronized ArrayEventList getEvents(long first)
    {
        ArrayEventList list = new ArrayEventList();
        int from = (int)Math.max(0, Math.min(events.size(), first - 1));
        list.setEvents(events.subList(from, events.size()).toArray(new ArrayEvent[0]));
        list.setNextSequenceNumber(events.size() + 1);
        return list;
    }

    synchronized SAStatusInfo toStatusInfo()
    {
        SAStatusInfo info = new SAStatusInfo();
        info.setAlarmStatus(alarmStatus);
        info.setFirmwareStaged(stagedFirmware != null);
        info.setLocateActive(locateActive);
        return info;
    }

    synchronized boolean isOffline()
    {
        return offline;
    }

    synchronized void setOffline(boolean offline)
    {
        this.offline = offline;
    }

    /** The array summary that getSAData returns. */
    synchronized SAData toSAData()
    {
        SAData data = new SAData();
        data.setSaId(getSaId());
        data.setStorageArrayLabel(new UserLabel(label));
        data.setManagementClassName(managementClassName);
        data.setFwVersion(fwVersion.clone());
        data.setAppVersion(appVersion.clone());
        data.setFixing(getStatus() == Status.FIXING);
        data.setNeedsAttention(getStatus() == Status.NEEDS_ATTENTION);
        data.setArrayAttributes(new int[0]);
        return data;
    }

    public synchronized String toString()
    {
        return label + " " + StandInArray.toHex(wwn) + " " + getStatus() + (offline ? " OFFLINE" : "")
            + (locateActive ? " LOCATE" : "") + (alarmStatus == SAStatusInfo.ALARM_STATUS_SOUNDING ? " ALARM" : "")
            + (stagedFirmware != null ? " FW-STAGED" : "") + " events=" + events.size() + " " + managementClassName;
    }
}
