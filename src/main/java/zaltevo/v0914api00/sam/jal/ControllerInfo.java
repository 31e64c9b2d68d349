/*
 * Wraps one array controller for display and passes most reads straight to the wrapped Controller.
 * Identity rests on the controller's reference token, because equals and hashCode both go through
 * getReference. So two wrappers of the same controller compare equal even when they come from
 * different reads, and the facade's search for the other controller depends on this.
 */
package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.Controller;
import zaltevo.v0914api00.symbol.ControllerRef;
import zaltevo.v0914api00.symbol.ControllerStatus;
import zaltevo.v0914api00.symbol.DriveInterface;
import zaltevo.v0914api00.symbol.HostInterface;
import zaltevo.v0914api00.symbol.Location;

/**
 * A controller of the array as the window shows it.
 */
public class ControllerInfo
{
    private final Controller m_Controller;

    public ControllerInfo(Controller controller)
    {
        m_Controller = controller;
    }

    public Controller getController()
    {
        return m_Controller;
    }

    public ControllerRef getControllerRef()
    {
        return m_Controller.getControllerRef();
    }

    public ManagementObjectReference getReference()
    {
        // Builds a new reference object on every call, and a null token becomes an empty array
        // inside it, so equality compares token contents.
        return new ManagementObjectReference(m_Controller.getControllerRef().getRefToken());
    }

    public boolean getActive()
    {
        return m_Controller.getActive();
    }

    public boolean getQuiesced()
    {
        return m_Controller.getQuiesced();
    }

    public ControllerStatus getStatus()
    {
        return m_Controller.getStatus();
    }

    /** Tray and slot; slot 1 is controller A, 2 is B. */
    public Location getPhysicalLocation()
    {
        return m_Controller.getPhysicalLocation();
    }

    public HostInterface[] getHostInterfaces()
    {
        return m_Controller.getHostInterfaces();
    }

    public DriveInterface[] getDriveInterfaces()
    {
        return m_Controller.getDriveInterfaces();
    }

    /** "A" for slot 1, "B" for slot 2. */
    /** The slot as the array names it: A for slot 1, B for slot 2. */
    public String getControllerSlotName()
    {
        // Slots map onto letters counting from 'A': slot 2 gives 'A' + 2 - 1 = 'B', and slot 3
        // would give 'C'.
        return String.valueOf((char) ('A' + getPhysicalLocation().getSlot() - 1));
    }

    public String getLabel()
    {
        // Yields the same letter as getControllerSlotName, by the same arithmetic.
        return String.valueOf((char) ('A' + getPhysicalLocation().getSlot() - 1));
    }

    public boolean equals(Object obj)
    {
        return obj instanceof ControllerInfo && getReference().equals(((ControllerInfo) obj).getReference());
    }

    public int hashCode()
    {
        // Uses the same token key as equals, so equal wrappers hash alike.
        return getReference().hashCode();
    }
}
