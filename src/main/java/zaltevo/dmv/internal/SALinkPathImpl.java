package zaltevo.dmv.internal;

import zaltevo.shared.SALinkPath;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.symbol.ControllerDescriptor;
import zaltevo.v0914api00.symbol.ControllerRef;
import zaltevo.v0914api00.symbol.SAIdentifier;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Arrays;

/** A class which contains link information for a SAL as managed by SASWs.
 *
 * This class implements many internal type fucntions that SASWs should not have to know about.
 */
public class SALinkPathImpl implements Serializable, SALinkPath {
    /**
     * m_IPAddress stores the InetAddress of the online Network Interface.
     */
    private InetAddress m_IPAddress = null;
    /**
     * m_HostName stores the host name of the online Network Interface.
     */
    private volatile String m_HostName = null;
    /**
     * m_ControllerDescriptor stores the ControllerDescriptor of the controller.
     */
    private transient ControllerDescriptor m_ControllerDescriptor = null;
    /**
     * m_SAIdbytes stores the bytes of the World Wide Name to the storage array from a SymbolObject.
     */
    private byte[] m_SAIdbytes = null;
    /**
     *m_ControllerRefbytes stores the bytes of the controller ref, which is the ref token from a Symbol Object.
     */
    private byte[] m_ControllerRefbytes = null;
    /**
     * This flag is serialized, unlike the status, descriptor and connect-attempt fields.
     */
    private boolean m_IsServerLink = false;

    /**
     * m_LinkStatus the status of the link path, is it Up or Down?
     */

    private transient int m_LinkStatus = LINKPATH_UP;

	private static final long serialVersionUID = 9042281751854436361L;

    /**
     * Whether a background host name lookup is currently in progress.
     */
    private transient volatile boolean m_IsRetrievingHostName = false;

    /**
     * The System.currentTimeMillis() of the last connection attempt we made
     */
    private transient long m_LastConnectAttempt;
    /**
     * The number of times we attempted to connect to this SA(NIC) and failed.
     */
    private transient int m_NumberUnsuccessfulConnects;

    /**
     * Basic constructor.
     * @param ipAddress The InetAddress of the NIC.
     * @param hostName  The hostname of the NIC.
     * @param ctlDesc   The ControllerDescriptor of the controller. SAIdentifer must be valid.
     * @param status    The status of the LinkPath for this NIC.
     * @param isServerLink  Whether this NIC is a server NIC or a normal one.
     */
    public SALinkPathImpl(InetAddress ipAddress, String hostName, ControllerDescriptor ctlDesc, int status, boolean isServerLink) {
        // The descriptor must be non-null and hold an SA identifier and a controller ref, or the
        // next lines throw a NullPointerException.
        m_IPAddress = ipAddress;
        setHostName(hostName);
        m_ControllerDescriptor = ctlDesc;
        // The identifiers are kept as byte arrays because the descriptor is transient, and these
        // bytes are what survive serialization.
        m_SAIdbytes = ((m_ControllerDescriptor.getSaId()).getWorldWideName());
        m_ControllerRefbytes = (m_ControllerDescriptor.getControllerRef()).getRefToken();
        m_LinkStatus = status;
        m_IsServerLink = isServerLink;

    }

    /**
     * Get the method to return a ControllerRef from the ControllerDescriptor
     *
     * @return the byte array for the Controller ref
     */
    public byte[] getControllerRef() {
        return m_ControllerRefbytes;
    }

    /**
     * Get the method to return a ControllerRef from the ControllerDescriptor
     *
     * @return the ControllerRef object of the controller
     */
    public ControllerRef getControllerRefObj() {
        // After deserialization the transient descriptor is null, so it is rebuilt from the stored
        // bytes before use.
        if (m_ControllerDescriptor == null) {
            getCtlDes();
        }
        return m_ControllerDescriptor.getControllerRef();
    }

    /**
     * Get the method to return a SAId from the ControllerDescriptor
     *
     * @return the byte array for the SAId as derived from the controller data
     */
    public byte[] getSAId() {
        return m_SAIdbytes;
    }

    /**
     * Get the method to return a SAId from the ControllerDescriptor
     *
     * @return the SAIdentifier object as derived from the controller data
     */
    public SAIdentifier getSAIdObj() {
        // This rebuilds the descriptor the same way as getControllerRefObj().
        if (m_ControllerDescriptor == null) {
            getCtlDes();
        }
        return m_ControllerDescriptor.getSaId();
    }

    /**
     * Rebuilds the transient ControllerDescriptor from the stored bytes if it is missing.
     */
    ControllerDescriptor getCtlDes() {
        ControllerRef con = null;
        SAIdentifier SaId = null;
        // The descriptor is built only when missing, so repeated calls return the same instance.
        if (m_ControllerDescriptor == null) {
            m_ControllerDescriptor = new ControllerDescriptor();
            con = new ControllerRef();
            con.setRefToken(m_ControllerRefbytes);
            SaId = new SAIdentifier();
            SaId.setWorldWideName(m_SAIdbytes);
            m_ControllerDescriptor.setSaId(SaId);
            m_ControllerDescriptor.setControllerRef(con);
        }

        return m_ControllerDescriptor;
    }

    /**
     * Get the status of the link path.
     *
     * @return this method will return the status of the link
     *         {@link #LINKPATH_UP}, {@link #LINKPATH_DOWN} or {@link #LINKPATH_MISSED}
     */
    public int getLinkPathStatus() {
        return m_LinkStatus;
    }

    /**
     * Set the status of the link path.
     *
     * @param status {@link #LINKPATH_UP}, {@link #LINKPATH_DOWN}  or
     *               {@link #LINKPATH_MISSED}
     * @exception InternalError - if this method trys to set the status to something
     *                            other than up, down, or missed
     */
    public void setLinkPathStatus(int status) {
        // Only the three defined constants are accepted; any other value is traced and thrown as
        // an InternalError.
        if (status == LINKPATH_UP || status == LINKPATH_DOWN || status == LINKPATH_MISSED) {
            m_LinkStatus = status;
        } else {
            InternalError ie = new InternalError("SALinkPath.setLinkPathStatus(status) -- undefined status");
            Trace.printStackTrace(79, ie);
            throw ie;
        }
    }

    public boolean isServerLink() {
        return m_IsServerLink;
    }

    /**
     * @return an InetAddress representing the remote SA(NIC).
     */
    public InetAddress getIPAddress() {
        return m_IPAddress;
    }

    /**
     * @return a hostname of the remote SA(NIC), or an empty string while it is
     * still being looked up in the background
     */
    public synchronized String getHostName() {
        // The first call with no host name starts one background lookup and returns an empty
        // string. Later calls return the name once the lookup has stored it.
        if (m_HostName != null) {
            return m_HostName;
        } else if (m_IsRetrievingHostName == false) {
            m_IsRetrievingHostName = true;
            Runnable run = new UpdateSALinkPathImplHostNameRunnable(this);
            Thread t = new Thread(run);
            t.start();
            return "";
        }

        return "";
    }

    /**
     * Set the host name of this link path
     *
     * @param hostName the new host name
     */
    public void setHostName(String hostName) {
        m_HostName = hostName;
    }

    public void setIPAddress(InetAddress ipAddress) {
        if (ipAddress == null) {
            InternalError ie = new InternalError("SALinkPath.setIPAddress(newIP) -- null InetAddress object");
            Trace.printStackTrace(79, ie);
            throw ie;
        }
        m_IPAddress = ipAddress;
    }

    /**
     * Two paths are equal only when the IP address, controller ref token and world wide name all
     * match; any non-SALinkPath object is unequal.
     */
    public boolean equals(Object aSAPath) {
        boolean equal = false;

        if (null == aSAPath) {
            return equal;
        } else if (m_ControllerDescriptor == null) {
            getCtlDes();
        }
        if (aSAPath instanceof SALinkPath) {
            Trace.println(19, "SALinkPathImpl.equals()\nTarge:\n" + aSAPath + "\nSelf:\n" + this.toString());
            equal = (((SALinkPath) aSAPath).getIPAddress()).equals(m_IPAddress) &&
                    (InternalUtilities.areByteArraysEqual((this.m_ControllerDescriptor.getControllerRef()).getRefToken(), ((SALinkPath) aSAPath).getControllerRef())) &&
                    (InternalUtilities.areByteArraysEqual((this.m_ControllerDescriptor.getSaId()).getWorldWideName(), ((SALinkPath) aSAPath).getSAId()));

        }

        return equal;
    }

    /**
     * Hashes the same values that equals() compares.
     */
    public int hashCode() {
        int h = (m_IPAddress == null) ? 0 : m_IPAddress.hashCode();
        h = 31 * h + Arrays.hashCode(m_ControllerRefbytes);
        h = 31 * h + Arrays.hashCode(m_SAIdbytes);
        return h;
    }

    /**
     * Set the time that this link path was last used to form a connection.
     */
    public void setLastConnectAttempt() {m_LastConnectAttempt = System.currentTimeMillis();}

    /**
     * @return the last time that this link was used to contact the SA
     */
    public long getLastConnectAttempt() {return m_LastConnectAttempt;}

    /**
     * @return the number of times that opening a connection on this link path has been unsuccessful.
     */
    public int getUnsuccessfulConnectAttempts() {return m_NumberUnsuccessfulConnects;}

    /**
     * Set the number of times that connecting on this link path has been unsuccessful.
     *
     * @param numsuccessful the number of times connecting on this link path has been unsuccessful
     */
    public void setUnsuccesfulConnectAttempts(int numsuccessful) {m_NumberUnsuccessfulConnects = numsuccessful;}

    /**
     * The class name is followed directly by the address with no separator, and m_IPAddress must
     * be non-null.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer(this.getClass().getName());
        buf.append(m_IPAddress.getHostAddress());
        buf.append("   ");
        if (m_ControllerDescriptor == null) {
            getCtlDes();
        }
        switch (m_LinkStatus) {
            case LINKPATH_UP:
                buf.append(" LINKPATH_UP ");
                break;
            case LINKPATH_DOWN:
                buf.append(" LINKPATH_DOWN ");
                break;
            case LINKPATH_MISSED:
                buf.append(" LINKPATH_MISSED ");
                break;
            default:
                buf.append(" DONT KNOW ");
                break;
        }
        buf.append("\nSA world wide name: ");
        buf.append(BytesToHexString.getHexString(m_ControllerDescriptor.getSaId().getWorldWideName()));
        buf.append("\nController Ref: ");
        buf.append(BytesToHexString.getHexString(m_ControllerDescriptor.getControllerRef().getRefToken()));
        return buf.toString();
    }

    private class UpdateSALinkPathImplHostNameRunnable implements Runnable {
        private SALinkPathImpl m_SALinkPathImpl;

        public UpdateSALinkPathImplHostNameRunnable(SALinkPathImpl salinkPathImpl) {
            m_SALinkPathImpl = salinkPathImpl;
        }

        /**
         * The reverse lookup may block, which is why it runs on its own thread. Clearing the flag
         * afterwards lets a later call start a new lookup.
         */
        public void run() {
            InetAddress serverIpAddress = m_SALinkPathImpl.getIPAddress();
            String seerverHostName = serverIpAddress.getHostName();
            m_SALinkPathImpl.setHostName(seerverHostName);
            m_SALinkPathImpl.m_IsRetrievingHostName = false;
        }
    }
}
