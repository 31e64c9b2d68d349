package standin.array;

import java.util.ArrayList;
import java.util.List;

import zaltevo.v0914api00.symbol.ControllerRef;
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
    /** Health of the array. */
    enum Status { OPTIMAL, NEEDS_ATTENTION, FIXING }

    private final byte[] wwn;

    private final String managementClassName;

    private final byte[] fwVersion;

    private final byte[] appVersion;

    private final int trayId;

    private final List<SimulatedController> controllers = new ArrayList<>();

    private String label;

    private Status status;

    /** True while the array is failed: none of its controllers answers. */
    private boolean offline;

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

    synchronized Status getStatus()
    {
        return status;
    }

    synchronized void setStatus(Status status)
    {
        this.status = status;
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
        data.setFixing(status == Status.FIXING);
        data.setNeedsAttention(status == Status.NEEDS_ATTENTION);
        data.setArrayAttributes(new int[0]);
        return data;
    }

    public synchronized String toString()
    {
        return label + " " + StandInArray.toHex(wwn) + " " + status + (offline ? " OFFLINE" : "")
            + " " + managementClassName;
    }
}
