package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.util.Vector;

/**
 * A domain node representing a management server host with one or more network interfaces.
 */
public class ServerNode extends DomainNode {
    /**
     * m_IpAddressesV is a Vector containning one or more InetAddresses
     * of the ethernet network interfaces attached to a particular server host.
     */
    private Vector m_IpAddressesV = new Vector();

    /**
     * m_ServerNames is a list, separated by the SERVER_NAME_SEPERATOR resource, containing the host name of
     * the server from each interface attached to the server host.
     */
    private StringBuffer m_ServerNames = new StringBuffer(); // I would like to declare this as final, but, can't 'cos of updateStates.

    /**
     * m_AgentId is the identifier delivered in the AgentRef of the probe.
     */
    private byte[] m_AgentId = null;

    /**
     * SERVER_NODE_START_THREAD_NAME is the base thread name used for server nodes while they are started up.
     */
    private final static String SERVER_NODE_START_THREAD_NAME = "Server_Start_thread_for_";

    /**
     * m_InitThread references the specific thread that is started from the start() method.
     */
    private transient Thread m_InitThread = null;
    /**
     * This counter is static and shared by every ServerNode, so thread numbers increase across all
     * nodes.
     */
    private static int m_InitThreadIndex = 1;
    private transient boolean m_InitThreadStopped = false;
    private transient boolean m_IsRetrievingHostName = false;

	private static final long serialVersionUID = -5545613199672711837L;
    
	/**
     * If the server has aggregation support, then this flag will represent that.
     */
    private boolean	m_IsAggregationAppliance;

    

    /** A non-default constructor thats initialize the node data from its NodeProvider object
     *
     * @param nodeProvider The NodeProvider object
     * @param ipAddrObj    The InetAddress of one network interface on the server as reported by the NodeProvider
     * @param serverName   The hostname of one network interface on the server as reported by the NodeProvider
     * @param agentRefIdentifier  The value from the SAProbe's AgentRef
     * @param isAggregationAppliance  Whether the server has aggregation appliance support
     *
     */
    ServerNode(NodeProvider nodeProvider, InetAddress ipAddrObj, String serverName, byte[] agentRefIdentifier, boolean isAggregationAppliance) {
        super(nodeProvider);
        m_IpAddressesV.addElement(ipAddrObj);
        m_AgentId = agentRefIdentifier;
        m_ServerNames.append(serverName);
        setHostName(serverName);
        m_IsAggregationAppliance = isAggregationAppliance;
    }

    /**
     * Returns a status code for the server. A server node always reports the same fixed status.
     *
     * @return the fixed status code of a server node.
     */
    public int getStatus() {
        // Every server node returns the same fixed status.
        return 3;
    }

    /**
     * This method does not apply to server -- it will return false.
     */
    public boolean isManageable() {
        return false;
    }

    /**
     * Returns the agent id as a hex string, which serves as this node's world wide name.
     *
     * @return a String representation of the agent id from the probe
     */
    public String getWorldWideName() {
        return BytesToHexString.getHexString(m_AgentId);
    }

    /**
     * getAlertSetting does not apply to server.
     */
    public AlertSetting[] getAllAlertSettings() {
        return ((AlertSetting[]) null);
    }

    /** 
     * Returns the node type of this server.
     *
     * @return the aggregation appliance node type if the server supports aggregation, otherwise the server node type
     */
    public int getNodeType() {
        // Aggregation appliances report type 9 and plain servers report type 1.
        if (m_IsAggregationAppliance)
        	return 9;
        else
            return 1;
    }

    /**
     * Returns the host name of the server, or an empty string while it is
     * still being looked up in the background.
     * 
     * @return a string representaion of the hostname
     */
    public String getHostName() {
        if (m_HostName != null) {
            return m_HostName;
        } else if (m_IsRetrievingHostName == false) {
            m_IsRetrievingHostName = true;
            Runnable run = new UpdateServerHostNameRunnable(this);
            new Thread(run).start();
            return "";
        }
        return "";
    }

    /**
     * Returns the name for this Server,
     * a concatenation of all the hostnames for each network interface attached to the server
     *
     * @return the concatenated host names
     */
    public String getName() {
        // The address vector's lock also guards m_ServerNames, which updateStates replaces under
        // that lock.
        synchronized (m_IpAddressesV) {
            return m_ServerNames.toString();
        }
    }

    /**
     * Return an object containing any of the node's interface data.
     * For server, an array containing all of the InetAddress objects for each
     * interface.
     * 
     * @return InetAddress[]
     */
    public Object[] getNodeInfo() {
        InetAddress nodeObject[] = null;
        synchronized (m_IpAddressesV) {
            nodeObject = new InetAddress[m_IpAddressesV.size()];
            // The array is sized before trimming, and trimming does not change the element count,
            // so copyInto fits exactly.
            m_IpAddressesV.trimToSize();
            m_IpAddressesV.copyInto(nodeObject);
        }

        return nodeObject;
    }

    /**
     * start() initializes this ServerNode and is generally called on this object before
     * adding to the DomainManager model so any currently volatile state is valid and ready.
     * This volatility will result from verifying the dns name
     * entry for the IP address is still valid.
     *
     * @param associateWithKnownAlerts if set false, nothing is started.
     */
    public void start(boolean associateWithKnownAlerts) {
        // At most one init thread is started per node while m_InitThread is set; a false argument
        // does nothing.
        if (associateWithKnownAlerts && (null == m_InitThread)) {
            // this Runnable anonymous inner class delegates start semantics down to the updateSelf()
            Runnable startableRunnable = new Runnable() {
                public void run() {
                    updateSelf();
                }
            };

            m_InitThread = new Thread(startableRunnable,
                    SERVER_NODE_START_THREAD_NAME + getName());

            // This replaces the name given in the constructor just above.
            m_InitThread.setName("ServerNode InitThread" + m_InitThreadIndex);
            m_InitThreadIndex += 1;
            m_InitThreadStopped = false;
            m_InitThread.start();
        }
    }

    /** 
     * Stop() is used to inform this ServerNode to stop processing and release
     * any resources for a graceful shutdown of the node.
     * In this case, the start thread is just shut off with the hope the
     * GC will do the rest.
     */
    public void stop() {
        // Clearing the reference does not interrupt the thread; updateSelf checks the stopped flag
        // between addresses instead.
        if (null != m_InitThread) {
            m_InitThread = null;
            m_InitThreadStopped = true;
        }
    }

    /** updateStates() is used to refresh (rather than refactor) the data in this object.
     * For a ServerNode the first IP address of an equal node is added if it is new,
     * and the server names are rebuilt.
     *
     * @param otherDomainNode A newer node to serve as a source for the update based on the IP address of this object.
     */
    public void updateStates(DomainNode otherDomainNode) {
        InetAddress[] serverInfo = null;
        InetAddress targetIpAddr = null;
        int i = 0, j = 0;

        Trace.println(19, "Entering ServerNode.updateStates(DomainNode otherNode)");
        // Only the other node's first address is merged, and only when both nodes have the same
        // world wide name.
        if ((otherDomainNode instanceof ServerNode) && otherDomainNode.equals(this)) {
            serverInfo = (InetAddress[]) otherDomainNode.getNodeInfo();
            j = serverInfo.length;    //Note: this is bogus and kind of shows this is really a method for class cast methods.
            //Again, we really should have something like a getChildren for this access and people could treat the nic as a separate node
            targetIpAddr = serverInfo[0];
            synchronized (m_IpAddressesV) {
                if (!m_IpAddressesV.contains(targetIpAddr)) {
                    m_IpAddressesV.addElement(targetIpAddr);

                    // rebuild this string when additional service nics are probed.
                    m_ServerNames = null;
                    m_ServerNames = new StringBuffer();

                    // The names are joined with the separator between entries and none after the
                    // last. For example, addresses a, b and c give "a<sep>b<sep>c".
                    int len = m_IpAddressesV.size();
                    for (i = 0; i < len; i++) {
                        if (i < len - 1) {
                            m_ServerNames.append(((InetAddress) m_IpAddressesV.elementAt(i)).getHostName() + InternalResource.getString("SERVER_NAME_SEPERATOR"));
                        } else {
                            m_ServerNames.append(((InetAddress) m_IpAddressesV.elementAt(i)).getHostName());
                        }
                    }
                }
            }
        }
        Trace.println(19, "Exiting ServerNode.updateStates(DomainNode otherNode)");
    }

    /** Re-resolves the host name of each stored IP address and replaces
     * any address that has changed, until the node is stopped.
     *
     */
    void updateSelf() {
        InetAddress selfInfo = null;
        int i = 0, j = 0;

        Trace.println(19, "Entering ServerNode.updateSelf()");
        j = m_IpAddressesV.size();
        // The size is read once before the loop, and the loop ends early once stop() has set the
        // flag.
        for (i = 0; (i < j) && (m_InitThreadStopped == false); i++) {
            selfInfo = (InetAddress) m_IpAddressesV.elementAt(i);
            try {
                // A forward lookup of the current host name replaces the stored address when the
                // name now resolves elsewhere.
                InetAddress targetInfo = InetAddress.getByName(selfInfo.getHostName());
                if (!selfInfo.equals(targetInfo)) {
                    m_IpAddressesV.setElementAt(targetInfo, i);
                }
            } catch (Exception e) {
                Trace.println(79, "Caught exception for updating server node's IP address.");
                Trace.printStackTrace(79, e);
            }
        }
        Trace.println(19, "Exiting ServerNode.updateSelf()");
    }

    /**
     * Server nodes do not provide the ability to invoke a management application against the node.
     */
    public void invokeManagementApp() throws NodeProviderException {
        // Code 6 is thrown on every call because servers have no management application.
        throw new NodeProviderException(6);
    }

    /**
     * Returns the name of the server icon (graphical representation).  This name is suitable for creating
     * an ImageIcon for use in a graphical component.
     *
     * @return a String containing the name of the server icon
     */
    public String getOptimalIconName() {
        return (SalsaResource.getString("ICON_SERVER"));
    }

    /**
     * Returns true iff obj is an instance of ServerNode with the same
     * world wide name.
     *
     * @param obj some instance of an object.
     * @return  a boolean -- True iff obj an instance of ServerNode with the same world wide name; False otherwise.
     */
    public boolean equals(Object obj) {
        boolean retval = false;

        // Equality depends only on the agent id hex string, not on the addresses.
        if (null != obj && obj instanceof ServerNode) {
            retval = this.getWorldWideName().equals(((DomainNode) obj).getWorldWideName());
        }
        return retval;
    }

    /**
     * Returns a string representation for this
     * ServerNode
     * 
     * @return a String with relevant node attributes
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("ServerNode -- Node name: ");
        int i;

        stringBuffer.append(getName());
        stringBuffer.append("\n");

        stringBuffer.append("Server Ip addresses: ");
        // With several addresses they are appended without separators. The single-address branch
        // relies on the constructor always adding one element.
        if (m_IpAddressesV.size() > 1) {
            for (i = 0; i < m_IpAddressesV.size(); i++) {
                stringBuffer.append(((InetAddress) (m_IpAddressesV.elementAt(i))).getHostAddress());
            }
        } else {
            stringBuffer.append(((InetAddress) (m_IpAddressesV.elementAt(0))).getHostAddress());
        }
        stringBuffer.append("\n");

        stringBuffer.append("My AgentRef: ");
        stringBuffer.append(BytesToHexString.getHexString(m_AgentId));
        stringBuffer.append("\n");

        if (m_Description == null) {
            stringBuffer.append("My Description: Null\n");
        } else {
            stringBuffer.append("My Description: " + m_Description + "\n");
        }

        stringBuffer.append("My AlertSettings: ");
        AlertSetting[] alerts = this.getAlertSettings();
        if (alerts != null) {
            for (i = 0; i < alerts.length; i++) {
                stringBuffer.append("\t " + i + alerts[i] + "\n");
            }
        } else {
            stringBuffer.append(" Null\n");
        }

        stringBuffer.append("My Connectivity: ");
        stringBuffer.append(m_Connectivity.toString());
        return stringBuffer.toString();
    }

    /**
     * Get the boolean of if the server has aggregation appliance support
     */
    public boolean isAggregationAppliance(){
    	return m_IsAggregationAppliance;
    }
    
    private class UpdateServerHostNameRunnable implements Runnable {
        private ServerNode m_ServerUpdateNode;

        public UpdateServerHostNameRunnable(ServerNode serverNodeToUpdate) {
            m_ServerUpdateNode = serverNodeToUpdate;
        }

        public void run() {
            InetAddress[] nodeInfo = (InetAddress[]) m_ServerUpdateNode.getNodeInfo();
            // The host name is taken from the most recently added address.
            m_ServerUpdateNode.setHostName(nodeInfo[nodeInfo.length - 1].getHostName());
            // Clears the outer node's flag so that a later call can start a new lookup.
            m_IsRetrievingHostName = false;
        }
    }
}
