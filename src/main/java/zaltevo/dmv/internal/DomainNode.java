/*
 * Models one node in a graph of hosts, devices and organizer nodes, where each edge runs from a
 * child to its parent. A node's in-edges lead to its children and its out-edges lead to its
 * parents, and both are read from the node's Connectivity object, which must be set before any
 * traversal runs. Subclasses supply identity, status, lifecycle and management behaviour, while
 * this class walks the edges to collect descendants, ancestors, direct children and link paths.
 * Changes to alert settings are reported to the node provider as state-change events, so the node
 * needs a provider before its settings change. Nodes sort by name through compareTo.
 */
package zaltevo.dmv.internal;

import zaltevo.shared.LinkPath;
import zaltevo.trace.Trace;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

public abstract class DomainNode implements Serializable, Comparable {

    /**
     * Node type codes returned by getNodeType; they run from 0 to 9 without gaps, and
     * NUM_NODE_TYPES counts them, so they can index an array of that length.
     */
    public static final int NODE_TYPE_DMVHOST_NODE                      = 0;
    public static final int NODE_TYPE_SERVER_NODE                       = 1;
    public static final int NODE_TYPE_SADEVICE_NODE                     = 2;
    public static final int NODE_TYPE_UNIDENTIFIEDDEVICE_NODE           = 3;
    public static final int NODE_TYPE_STORAGE_COMPLEX_ORGANIZER_NODE    = 4;
    public static final int NODE_TYPE_SA_DIRECT_ORGANIZER_NODE          = 5;
    public static final int NODE_TYPE_SA_HOST_ORGANIZER_NODE            = 6;
    public static final int NODE_TYPE_COMPLEXDEVICE_NODE                = 7;
    public static final int NODE_TYPE_UNIDENTIFIED_NODE_ORGANIZER_NODE  = 8;
    public static final int NODE_TYPE_AGGREGATION_APPLIANCE_NODE        = 9;

    public static final int NUM_NODE_TYPES                              = 10;

    /**
     * Status codes for getStatus; their numeric values do not follow the order in which they are
     * listed, so comparing two of them numerically gives no ranking.
     */
    public static final int NODE_STATUS_OPTIMAL                 = 0x3;
    public static final int NODE_STATUS_NEEDATTENTION           = 0x2;
    public static final int NODE_STATUS_UNRESPONSIVE            = 0x4;
    public static final int NODE_STATUS_UNSUPPORTED             = 0x5;
    public static final int NODE_STATUS_FIXING                  = 0x1;
    public static final int NODE_STATUS_INITIALIZING            = 0x0;
    public static final int NODE_STATUS_UNKNOWN                 = 0x6;


    //member variable
    protected Connectivity m_Connectivity = null;
    protected String m_HostName = null;
    private AlertSetting[] m_AlertSettings = null;
    protected String m_Description = null;
    /**
     * Transient, so a deserialized node has no provider until setNodeProvider is called;
     * setAlertSettings dereferences it whenever the settings array reference changes.
     */
    protected transient NodeProvider m_TheNodeProvider = null;

    /**
     * Transient fields are not reset by their initializer on deserialization, so a newly
     * constructed node starts at 1 but one read back from a stream starts at 0 until
     * setPersistentState or setAlertSettings writes it.
     */
    private transient int m_PersistentState = 1;
    private static final long serialVersionUID = -3280281403136660420L;

    public DomainNode(){
    }

    public DomainNode(NodeProvider theNodeProvider){
        m_TheNodeProvider = theNodeProvider;
    }

    public DomainNode(NodeProvider theNodeProvider, Connectivity theConnectivity){
        m_TheNodeProvider = theNodeProvider;
        m_Connectivity = theConnectivity;
    }

    public int getPersistentState(){
        return m_PersistentState;
    }

    public void setPersistentState(int theState){
        m_PersistentState = theState;
    }

    public abstract AlertSetting[] getAllAlertSettings();

    public String getHostName(){
        return m_HostName;
    }

    public String getDescription(){
        return m_Description;
    }

    public abstract String getOptimalIconName();

    public abstract String getName();

    public abstract Object[] getNodeInfo();

    public abstract int getStatus();

    /**
     * Does nothing here; because it is package-private, only types in this package can call or
     * override it.
     */
    void setStatus(int theStatus){};

    public abstract int getNodeType();

    public abstract boolean isManageable();

    public boolean isDisplayable(){
        return true;
    }

    public boolean isUnsupportedArray() {
        return false;
    }

    public abstract void invokeManagementApp() throws NodeProviderException;

    public abstract String getWorldWideName();

    public abstract void start(boolean monitorOnly);

    public abstract void stop();

    protected abstract void updateStates(DomainNode updatedNode);

    public Connectivity getConnectivity() {
        return m_Connectivity;
    }

    public void setConnectivity(Connectivity newConnectivity){
        m_Connectivity = newConnectivity;
    }

    /**
     * Sets persistent state to 2 on every call, but fires a state-change event of kind 2 only when
     * the new array is a different reference from the old one. Passing back the same array, even
     * after editing its contents, fires nothing, and a null followed by another null also fires
     * nothing.
     */
    public void setAlertSettings(final AlertSetting[] newAlertSettings) {
        final AlertSetting[] oldSettings = m_AlertSettings;
        m_AlertSettings = newAlertSettings;
        m_PersistentState = 2;
        if (oldSettings != m_AlertSettings){
            NodeStateChangeEvent nsce = new NodeStateChangeEvent(2,this);
            m_TheNodeProvider.fireNodeStateChangeEvent(nsce);
        }

    }

    public AlertSetting[] getAlertSettings() {
         return m_AlertSettings;
    }

    public void setDescription(String newDescription){
        m_Description = newDescription;
    }

    public void setHostName(String hostName){
        m_HostName = hostName;
    }

    public void setNodeProvider(NodeProvider theNodeProvider){
        m_TheNodeProvider = theNodeProvider;
    }

    public boolean isManagementAppRunning() {
        return false;
    }

    /**
     * Collects every descendant by taking the from-node of each in-edge and then recursing into
     * that child's own getFromNodes, so each child is listed before its descendants. Nothing is
     * deduplicated: if A and B are children here and C is a child of both, the result is A, C, B,
     * C.
     */
    public DomainNode[] getFromNodes(){

        DomainNode theFromNode = null;
        DomainNode[] theParentNodes = null;
        Vector result = new Vector();

        DomainNode aDomain;
        Edge[] theEdges = m_Connectivity.getInEdges();
        if(null != theEdges && theEdges.length > 0){
            for(int i=0; i<theEdges.length; i++){
                theFromNode = null;
                theFromNode = theEdges[i].getFromNode();
                result.addElement(theFromNode);
                theParentNodes = theFromNode.getFromNodes();
                if(theParentNodes != null){
                    for(int j=0; j<theParentNodes.length; j++){
                        aDomain = theParentNodes[j];
                        result.addElement(aDomain);
                    }
                }
            }
        }

        DomainNode[] result2 = new DomainNode[ result.size()];
        result.copyInto(result2);

        if (Trace.isTracing(19))
            Trace.println(19,result.size()+" from nodes are found");

        return result2;
    }

    /**
     * Walks out-edges upward the same way getFromNodes walks in-edges downward, listing each
     * parent and then that parent's ancestors. A host node returns an empty array without reading
     * its edges, so the climb ends at hosts. A node with no out-edges also yields an empty array.
     */
    public DomainNode[] getAllParentNodes(){
        if (Trace.isTracing(19))
            Trace.println(19,"Entering DomainNode.getAllParentNodes() "+getName());

        DomainNode theToNode = null;
        DomainNode[] theParentNodes = null;
        Vector result = new Vector();

        if ( NODE_TYPE_DMVHOST_NODE != getNodeType()) {
            Edge[] theEdges = m_Connectivity.getOutEdges();
            if(null != theEdges && theEdges.length > 0){

                for(int i=0; i<theEdges.length; i++){
                    theToNode = null;
                    theToNode = theEdges[i].getToNode();
                    result.addElement(theToNode); //add the node to the vector

                    theParentNodes = theToNode.getAllParentNodes();
                    if(theParentNodes != null){
                        for(int j=0; j<theParentNodes.length; j++){
                            result.addElement(theParentNodes[j]);
                        }
                    }
                }
            }
        }

        DomainNode[] result2 = new DomainNode[ result.size()];
        result.copyInto(result2);

        Trace.println(19,"Exiting DomainNode.getAllParentNodes() "+getName());

        return result2;
    }

    /**
     * One-level form of getAllParentNodes: it returns the to-nodes of the out-edges in edge order,
     * or an empty array for a host node.
     */
    public DomainNode[] getDirectParentNodes() {

        Trace.println(19,"Entering DomainNode.getDirectParentNodes() "+getName());

        DomainNode theToNode = null;
        Vector result = new Vector();

        if ( NODE_TYPE_DMVHOST_NODE != getNodeType()) {
            Edge[] theEdges = m_Connectivity.getOutEdges();
            if(null != theEdges && theEdges.length > 0){

                for(int i=0; i<theEdges.length; i++){
                    theToNode = null;
                    theToNode = theEdges[i].getToNode();
                    result.addElement(theToNode); //add the node to the vector
                }
            }
        }

        DomainNode[] result2 = new DomainNode[ result.size()];
        result.copyInto(result2);

        Trace.println(19,"Exiting DomainNode.getDirectParentNode() "+getName());

        return result2;
    }

    /**
     * Children are the from-nodes of the in-edges, kept in edge order. Null or empty in-edges give
     * an empty Vector rather than null, so callers can size or iterate the result directly.
     */
    private Vector getDirectChildNodeVector() {
        Vector result = new Vector();
        Object dummy;
        Edge[] theInEdges = m_Connectivity.getInEdges();

        if(null == theInEdges || 0 >= theInEdges.length) {
            return result;
        }

        for(int i=0; i<theInEdges.length; i++) {
            dummy = theInEdges[i].getFromNode();
            result.addElement(dummy); //add the node to the vector
        }

        return result;
    }

    /**
     * Builds the whole child vector just to count it, so each call reads the edges again.
     */
    public int getChildCount() {
        return getDirectChildNodeVector().size();
    }

    /**
     * Arrays.sort relies on compareTo, which orders nodes by name, with null names first.
     */
    public DomainNode[] getDirectChildNodes() {
        Vector theVector = getDirectChildNodeVector();
        DomainNode result[] = new DomainNode[theVector.size()];
        theVector.copyInto(result);

        // Sorting this fresh array leaves the edge order held by the Connectivity unchanged.
        Arrays.sort(result);

        return result;
    }

    /**
     * A node is a leaf exactly when it has no in-edges, whatever out-edges it has.
     */
    public boolean isLeaf() {
        if (this.getChildCount() > 0) {
            return false;
        }
        return true;
    }

    /**
     * Flattens the link paths of this node's own out-edges, in edge order, into one array; paths
     * on edges further up the graph are not included.
     */
    public LinkPath[] getLinkPaths(){
        Vector result = new Vector();
        LinkPath[] linkPaths = null;

        Edge edgeAnEdge[] = getConnectivity().getOutEdges();

        for(int i =0; i<edgeAnEdge.length; i++){
            linkPaths = edgeAnEdge[i].getLinkPath();
            for(int j=0; j<linkPaths.length; j++){
                result.addElement(linkPaths[j]);
            }
        }

        LinkPath[] result2 = new LinkPath[ result.size()];
        result.copyInto(result2);
        return result2;
    }


    /**
     * The same reference compares equal without calling getName. Otherwise a null name sorts
     * before any non-null name, two null names tie, and non-null names use case-sensitive String
     * order. For example, names null, "b", "B" and "a" sort as null, "B", "a", "b". An argument
     * that is not a DomainNode throws ClassCastException at the cast.
     */
    public int compareTo(Object arg0) {
        if (this == arg0) {
            return 0;
        }
        String thisName = getName();
        String otherName = ((DomainNode) arg0).getName();
        if (thisName == null) {
            return (otherName == null) ? 0 : -1;
        }
        if (otherName == null) {
            return 1;
        }
        return thisName.compareTo(otherName);
    }

    /**
     * Asks each direct child through the child's own, possibly overridden, method and stops at the
     * first true; a node with no children answers false here.
     */
    public boolean doesAnyArrayAllowSupportBundleCollection() {
        Iterator childNodes = getDirectChildNodeVector().iterator();

        while (childNodes.hasNext()) {
            DomainNode curNode = (DomainNode) childNodes.next();
            if (curNode.doesAnyArrayAllowSupportBundleCollection()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Mirror of the any-variant: it stops at the first child answering false, and a node with no
     * children answers true, so an empty subtree counts as all allowing.
     */
    public boolean doAllArraysAllowSupportBundleCollection() {
        Iterator childNodes = getDirectChildNodeVector().iterator();

        while (childNodes.hasNext()) {
            DomainNode curNode = (DomainNode) childNodes.next();
            if (! curNode.doAllArraysAllowSupportBundleCollection()) {
                return false;
            }
        }

        return true;
    }
}
