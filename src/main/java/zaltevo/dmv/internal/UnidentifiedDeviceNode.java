/*
 * Models a device that is known only by its IP address as a domain node with a fixed status, a
 * fixed node type and no management support. Its display name starts as the resolved host name,
 * and updateStates extends it by appending each distinct name from another node, separated by
 * spaces. start launches a daemon DeviceFinderThread that loops: it re-resolves the host through
 * updateSelf, asks the node provider to discover devices at the current address, and sleeps three
 * minutes after a failure. Once a discovery call returns normally, the thread removes the node's
 * single out edge through the provider. Equality and the world wide name both rest on the dotted
 * address string.
 */
package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

////////////////////////////////////////            UnidentifiedDeviceNode          ////////////////////////////////


/*
 *
 *                                                          ---------------------
 *                                                          |                   |
 *                                                          |                   |
 *                                                          |    Virtual        |
 *                                                          |    Node           |
 *                                                          |                   |
 *       Node Tree                                          |                   |
 *                                                          ---------------------
 *            node                                                ^
 *           /    \                                               ||
 *         /        \           Edges                                            ----------------------
 *       node        node                                         /|\              |                   |
 *        |    /      |       \                      ------------                  |                   |
 *        |  /        |     /        \               |           |---------------|  Domain Node      |
 *       node         node         node              |           |#############1 |                   |
 *        *  \       /  |        /   |               | Node      |   -------------                 /|\
 *        *    \   /    |      /     |               | Provider  |       *                          |
 *        *      node    node      node             |           |       |                          |
 *        *      |         *      /    \              |           |       | UnidentifiedDeviceNode  |
 *        *      |         *    /       \            |           |------------------------------------
 *        *      |         *  /          \           -------------      |
 *      device device device -- edge -- -- -- ---------------------------
 *
 *
 ***** # indicates ONE to ONE relationship between objects
 */
//===========================================================================//
public class UnidentifiedDeviceNode extends DomainNode {

    /**
     * Constants
     */
    public static final long   UNIDENTIFIED_DEVICE_NODE_RETRY_INTERVAL = 180000;   // 180000 ms
    public static final String DEVICE_FINDER_THREAD_NAME               = "UDN_Retry_for_";

    /**
     * All names resolved for this node, e.g. from different NICs of the physical device.
     * The display name joins all of them.
     */
    private Vector  m_NameV             = new Vector();

    /**
     * Display name returned by getName. It begins as one host name, and updateStates rebuilds it
     * as the space-joined contents of m_NameV.
     */
    private String      m_NodeNameString = null;
    /**
     * Address used for discovery, for identity and for getNodeInfo; updateSelf replaces it when
     * the host name now resolves to a different address.
     */
    private InetAddress m_IpAddress      = null;

    /**
     * state of the discovery retry thread
     */
    private transient DeviceFinderThread m_DeviceFinder        = null;
    /**
     * Both fields are transient, so a deserialized node has no finder thread and the flag is
     * false, and start can launch a fresh thread.
     */
    private transient boolean            m_FinderThreadStopped = false;

    /**
     * for serialization
     */
    private static final long serialVersionUID =  3904624985361502948L;


    /**
     * getHostName may do a reverse lookup here; the display name and the first entry of the name
     * list are both taken from it.
     */
    public UnidentifiedDeviceNode(NodeProvider theNodeProvider, InetAddress theDeviceIp) {
        super(theNodeProvider);
        m_IpAddress = theDeviceIp;

        // set my display name
        m_NodeNameString = theDeviceIp.getHostName();
        m_NameV.addElement(theDeviceIp.getHostName());
    }

    //=======================================================================//
    public UnidentifiedDeviceNode(NodeProvider theNodeProvider, InetAddress theDeviceIp,
                           Connectivity theConnectivity) {
        // Delegating first sets the address and the name list before the connectivity is attached.
        this(theNodeProvider, theDeviceIp); // to set common case well

        // Now set my Connectivity, which is the edge part
        setConnectivity(theConnectivity);
    }

    //=======================================================================//
    public UnidentifiedDeviceNode(NodeProvider theNodeProvider, String theDeviceName) throws UnknownHostException {
        super(theNodeProvider);

        // Resolution failure throws UnknownHostException out of the constructor, so no node is
        // built for a name that cannot be resolved.
        m_IpAddress = InetAddress.getByName(theDeviceName);

        // set my display name
        m_NodeNameString = m_IpAddress.getHostName();
        // Because the address was built from theDeviceName, getHostName gives back that name when
        // it is a host name; an IP literal leads to a reverse lookup instead.
        m_NameV.addElement(m_NodeNameString);
    }

    /**
     * Abstract methods implementations
     */

    //=======================================================================//
    public AlertSetting[] getAllAlertSettings() {
        // There are no alert settings for this node, so callers receive null rather than an empty
        // array.
        return null;
    }

    //=======================================================================//
    public String getName() {
        return(m_NodeNameString);
    }

    //=======================================================================//
    public int getStatus() {
        // The status is constant and does not change with discovery progress.
        return(6);
    }

    //=======================================================================//
    /**
     * get the type of node object
     */
    public int getNodeType() {
        return 3;
    }

    //=======================================================================//
    public boolean isManageable() {
        return false;
    }

    //=======================================================================//
    public String getWorldWideName() {
        return m_IpAddress.getHostAddress();
    }

    //=======================================================================//
    public String getOptimalIconName() {
        return SalsaResource.getString("ICON_UNIDENTIFIED_DEVICE");
    }

    //=======================================================================//
    public void invokeManagementApp() throws NodeProviderException {
        // Always throws with code 6, matching isManageable returning false.
        throw new NodeProviderException(6);
    }

    //=======================================================================//
    /**
     * Starts a daemon thread that keeps retrying discovery of the device at this IP
     * until it is found, then removes this node's out edge.
     */
    public void start(boolean theFirstStartAsGui) {
        // While a thread is referenced, a second call does nothing; theFirstStartAsGui is not
        // used.
        if (m_DeviceFinder == null) {
            // Clearing the flag lets a start that follows stop run again. A thread left over from
            // before stop still exits, because m_DeviceFinder now names the new thread.
            m_FinderThreadStopped = false;
            m_DeviceFinder = new DeviceFinderThread(this, DEVICE_FINDER_THREAD_NAME + getWorldWideName());
            // As a daemon, the retry thread does not keep the JVM alive.
            m_DeviceFinder.setDaemon(true);
            m_DeviceFinder.start();
        }
    }

    //=======================================================================//
    public void stop() {
        if (m_DeviceFinder != null) {
            // The thread is not interrupted; it sees the flag on its next pass, which can be up to
            // one retry interval (180000 ms) later.
            m_FinderThreadStopped = true;
            m_DeviceFinder = null;
        }
    }

    //=======================================================================//
    public void updateStates(DomainNode theNode) {
        String node1Name = null;
        int    sizeOfVector          = 0;
        StringBuffer tempNameStrBuf = new StringBuffer();

        // A null node leaves the names unchanged.
        if (null == theNode) {
            return;
        }

        node1Name = theNode.getName();

        // check duplicated node name
        for (int i=0; i < m_NameV.size(); i++) {
            // If the name is already in the list, both the list and the display name stay as they
            // are.
            if (((String) m_NameV.elementAt(i)).equals(node1Name)) {
                return;
            }
        }
        m_NameV.addElement(node1Name);

        // set the display name
        synchronized(m_NameV) {
            sizeOfVector = m_NameV.size();

            // Only entries before the last get a trailing space. For example, ["hostA", "hostB"]
            // becomes "hostA hostB" with no space at the end.
            for (int i = 0; i < sizeOfVector; i++) {
                if (i < sizeOfVector -1) {
                    tempNameStrBuf.append(m_NameV.elementAt(i) + " ");
                } else {
                    tempNameStrBuf.append(m_NameV.elementAt(i));
                }
            }

            m_NodeNameString = tempNameStrBuf.toString();
        }
    }

    //=======================================================================//
    synchronized void updateSelf() {
        InetAddress    oldIp           = m_IpAddress;
        InetAddress    newIp           = null;

        Trace.println(19, "Entering UnidentifiedDeviceNode.updateSelf()");

        try {
            // Re-resolves the current host name. A failed lookup goes to the catch block, which
            // traces it and keeps the old address.
            newIp = InetAddress.getByName(oldIp.getHostName());

            // The address is replaced only when the lookup gives a different one, and each change
            // is traced at level 19.
            if (!(oldIp.equals(newIp))) {
                if (Trace.isTracing(19)) {
                    Trace.println(19,
                                  "UnidentifiedDeviceNode.updateSelf()-- IP changed: old IP " + oldIp
                                  + " New IP "+ newIp);
                }
                m_IpAddress = newIp;
            }
        } catch (Exception e) {
            Trace.println(79, "Couldn't update IP address for UnidentifiedDeviceNode.");
            Trace.printStackTrace(79, e);
        }

        Trace.println(19, "Exiting UnidentifiedDeviceNode.updateSelf()");
    }

    //=======================================================================//
    public Object[] getNodeInfo() {
        // Wraps the current address as a single-element array.
        InetAddress[] nodeInfoArray = new InetAddress[1];

        nodeInfoArray[0] = m_IpAddress;

        return nodeInfoArray;
    }

    //=======================================================================//
    public boolean equals(Object theNode) {
        boolean isEqual = false;

        if ((null != theNode) && (theNode instanceof UnidentifiedDeviceNode)) {
            // Two unidentified nodes are equal when their dotted addresses match, whatever their
            // display names.
            isEqual = getWorldWideName().equals(((DomainNode) theNode).getWorldWideName());
        }

        return(isEqual);
    }

    //=======================================================================//
    public String toString() {
        StringBuffer theStringBuffer = new StringBuffer("UnidentifedDeviceNode -- ");
        String       theNodeName     = null;

        theNodeName = getName();
        theStringBuffer.append("Node Name:" + theNodeName + "\n");
        theStringBuffer.append("My Ip Address: " + m_IpAddress.getHostAddress() + "\n");

        // m_Description is inherited, and null is printed as the text "Null".
        if (m_Description == null) {
            theStringBuffer.append("My Description: Null\n");
        }
        else {
            theStringBuffer.append("My Description: " + m_Description + "\n");
        }

        theStringBuffer.append("My AlertSettings: ");
        AlertSetting[] currAS = getAlertSettings();

        if (currAS != null) {
            for (int i = 0; i < currAS.length; i++) {
                // The index is placed straight before the setting's text, so entry 0 reads as "0"
                // followed by that text.
                theStringBuffer.append("\t " + i + currAS[i] + "\n");
            }
        }
        else{
            theStringBuffer.append(" Null\n");
        }

        theStringBuffer.append("My Connectivity: ");
        theStringBuffer.append(m_Connectivity.toString());

        return(theStringBuffer.toString());
    }


    //===========================================================================//
    static class DeviceFinderThread extends Thread {
        
        /**
         * The node whose flag, thread reference, address, provider and connectivity this thread
         * reads and acts on.
         */
        private final UnidentifiedDeviceNode node;

        DeviceFinderThread( UnidentifiedDeviceNode node, String threadName ) { 
            super(threadName);
            
            this.node = node;
        }
        
        //=======================================================================//

        public void run() {
            Edge[]               tmpEdges        = null;
            boolean              deviceFound     = true;

            Trace.println(19, "Entering DeviceFinderThread.run()");

            while (true) {
                // Exits when stop was called or when a later start replaced this thread. On this
                // path no edge is removed.
                if( node.m_FinderThreadStopped || node.m_DeviceFinder != this ) {
                    return;
                }

                // Each pass counts as a success unless the discovery call throws.
                deviceFound = true;

                Trace.println(19, "UnidentifiedDeviceNode$DeviceFindThread.run(): loops in while");

                // Re-resolving before every attempt makes discovery use the latest address.
                node.updateSelf();

                try {
                    // Any Throwable, errors included, counts as not found; a normal return is
                    // taken as the device being found.
                    node.m_TheNodeProvider.discoverDevices(node.m_IpAddress);
                } catch( Throwable th ) {
                    deviceFound = false;
                }

                if( !deviceFound ) {
                    try {
                        // An interrupt ends the sleep early, and the loop goes back to checking
                        // the stop conditions.
                        Thread.sleep(UnidentifiedDeviceNode.UNIDENTIFIED_DEVICE_NODE_RETRY_INTERVAL);
                    } catch (InterruptedException e) {
                    }
                } else { // have found the device, no need to loop
                    break;
                }
            }

            // remove the Edge from UnidentifiedDeviceNode and DomainTree using NodeProvider
            tmpEdges = node.m_Connectivity.getOutEdges();
            Trace.println(19, "UnidentifiedDeviceNode$DeviceFindThread.run(): the edges should be removed " + tmpEdges);
            // Exactly one out edge is expected. With zero edges or more than one, only a level-79
            // trace is written and every edge stays in place.
            if (tmpEdges.length != 1) {
                if (Trace.isTracing(79)) {
                    Trace.println(79, "Error Error -- Multi-out-Edges in an UnidentifiedDeviceNode object" + node.m_IpAddress);
                }
            }
            else {
                Trace.println(19, "UnidentifiedDeviceNode$DeviceFindThread.run() removes Edge " + tmpEdges[0]);
                // Removes the single edge through the provider, passing this node and true.
                node.m_TheNodeProvider.removeEdge(tmpEdges[0], node, true);
            }

            Trace.println(19, "Exiting DeviceFinderThread.run()");
        }
    };
}
