package standin.array;

import java.net.InetAddress;
import java.nio.ByteBuffer;

import zaltevo.v0914api00.symbol.AccessibleController;
import zaltevo.v0914api00.symbol.ControllerRef;

/**
 * One controller of a simulated storage array (stand-in for an array controller).
 * A controller managed directly has its own loopback address; one reached only
 * through a host agent has none.
 */
class SimulatedController
{
    private final SimulatedArray array;

    private final int slot;

    private final InetAddress address;

    private final byte[] refToken;

    // What controller operations change (ComponentOperations): status (1 optimal, 2 offline,
    // 5 service mode), mode, data transfer, preferred loop ID, network configuration, NVSRAM.
    int status = 1;
    boolean active = true;
    boolean quiesced;
    int loopId = 125;
    String ipAddress = "", subnetMask = "255.255.255.0", gatewayAddress = "0.0.0.0";
    String nvsramVersion = "N1414-614001-001";

    SimulatedController(SimulatedArray array, int slot, InetAddress address)
    {
        this.array = array;
        this.slot = slot;
        this.address = address;
        // The reference token is the array's WWN followed by the slot.
        refToken = ByteBuffer.allocate(array.getWwn().length + 4).put(array.getWwn()).putInt(slot).array();
        if (address != null)
            ipAddress = address.getHostAddress();
    }

    SimulatedArray getArray()
    {
        return array;
    }

    int getSlot()
    {
        return slot;
    }

    /** @return the controller's own address, or null when only a host agent reaches it */
    InetAddress getAddress()
    {
        return address;
    }

    ControllerRef getRef()
    {
        ControllerRef ref = new ControllerRef();
        ref.setRefToken(refToken.clone());
        return ref;
    }

    boolean isRef(ControllerRef ref)
    {
        return java.util.Arrays.equals(refToken, ref.getRefToken());
    }

    /** The controller as discovery reports it. */
    AccessibleController toAccessibleController()
    {
        AccessibleController ac = new AccessibleController();
        ac.setSaId(array.getSaId());
        ac.setThisController(getRef());
        ac.setAllControllers(array.getControllerRefs());
        ac.setTrayId(array.getTrayId());
        ac.setSlot(slot);
        return ac;
    }

    public String toString()
    {
        return array.getLabel() + " controller " + slot + (address == null ? " (in-band)" : " " + address.getHostAddress());
    }
}
