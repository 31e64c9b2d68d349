package zaltevo.dmv.internal;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.SMTPAlertSetting;
import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.VersionStamp;
import zaltevo.dmv.unsupported.UnsupportedSADeviceCoupler;
import zaltevo.services.sa.AlarmStatusReportingService;
import zaltevo.services.sa.StagedFWStatusService;
import zaltevo.services.sa.SupportBundleCollectionService;
import zaltevo.shared.AlertInfo;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.IndicationEvent;
import zaltevo.shared.IndicationListener;
import zaltevo.shared.LinkPath;
import zaltevo.shared.ManagementApp;
import zaltevo.shared.ManagementAppV2;
import zaltevo.shared.MonitorControl;
import zaltevo.shared.PreferenceStore;
import zaltevo.shared.SALinkPath;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.DataStoreException;
import zaltevo.v0914api00.symbol.AccessibleController;
import zaltevo.v0914api00.symbol.ControllerDescriptor;
import zaltevo.v0914api00.symbol.ControllerRef;
import zaltevo.v0914api00.symbol.SAData;
import zaltevo.v0914api00.symbol.UnicodeTranslator;

import java.io.File;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class represents a storage array. It has its own DeviceCoupler
 * once the connection between the DMV and the storage array has been
 * established.
 *
 * The SADeviceNode can fire NodeAlertEvents, NodeStateChangeEvents.
 */

public class SADeviceNode
    extends DomainNode
    implements IndicationListener, Serializable 
{
    /**
     * The class name, relative to the management package, of the
     * "Gather Support Data" utility. See also {@link #createSupportBundle}.
     * Used when the coupler offers no SupportBundleCollectionService.
     */
    private static final String PATH_GATHER_SUPPORT_DATA_CLI_PRE914 =
        "sam.toolsbroker.gathersupportdata.GatherSupportDataCLI";

    /**
     * Constant representing the class name, relative to the management
     * package, of the SADeviceCoupler class to use for generating support bundles.
     */
    private static final String PATH_SA_DEVICE_COUPLER =
        "sam.coupler.SADeviceCoupler";

    /**
     * Constant representing the name of the SADeviceCoupler method for
     * obtaining a StorageArrayFacade object.
     */
    private static final String METHOD_NAME_GET_STORAGE_ARRAY_FACADE =
        "getStorageArrayFacade";
    
    /**
     * Constant representing the class name, relative to the management
     * package, of the StorageArrayFacade interface.
     */
    private static final String PATH_STORAGE_ARRAY_FACADE =
        "sam.jal.StorageArrayFacade";
    
    /**
     * Constant representing the class name, relative to the management
     * package, of the ExecutorUtils class to use for generating support bundles.
     */
    private static final String PATH_EXECUTOR_UTILS =
        "sam.scriptengine.ExecutorUtils";
    
    /**
     * Constant representing the name of the GatherSupportDataCLI
     * method for actually collecting the support bundle.
     */
    private static final String METHOD_NAME_RUN =
        "run";

    /**
     * Initial status of the node (optimal). The monitor informs all
     * listeners of status changes later.
     */
    protected transient int m_Status = 3;

    /** An object lock protecting m_TheCoupler and m_TheMonitor */
    protected transient Object m_DeviceCouplerLock = null;

    /**
     * The device coupler; null means no coupler is loaded, and getStatus then reports 4 once init
     * has finished. Guarded by m_DeviceCouplerLock in most callers, but getStatus, stop and
     * isAlarmSounding read it without the lock.
     */
    protected transient DeviceCoupler m_TheCoupler = null;

    /** Preferences used to launch the Management App */
    protected transient Hashtable m_DeviceNodePreferences;

    /** The World Wide Name as a hex string */
    protected String m_WWN = null;

    /** The link paths of this device node. */
    protected transient SALinkPathImpl[] m_LinkPathList = null;

    /* The controllers of this array. A slot is null when the controller is
       missing. To map a link path to a controller, use the method
       refToController(ControllerRef theRef)
    */
    protected ControllerInfo[] m_Controllers = null;

    /**
     * Lazily filled with the US-locale bundle each time a reachability alert is built for a non-US
     * locale; shared by all nodes because it is static.
     */
    private static ResourceBundle m_USASCIIResource = null;

    /** Constants for script engine reload. */
    private static final int RELOAD_SCRIPTENGINE_MAX_TRY = 3;

    /** Constants for start thread */
    private static final String DEVICE_NODE_START_THREAD_NAME = "Np_SA_Start_for_";

    /**
       The management class used by the device.
       It can be considered as the storage array model.
    */
    private String m_ManagementClassName = null;

    /** The storage array label. */
    private String m_StorageArrayLabel = null;
    /**
     * Cached alarm state, refreshed when a coupler is loaded and on indication type 7; a change
     * fires a NodeStateChangeEvent.
     */
    private boolean m_IsAlarmSounding = false;

    /** The monitor used for collecting events from the device */
    private transient MonitorControl m_TheMonitor = null;

    /** The adapter will use this property to identify the device */
    private transient Object m_UserObject1 = null;

    /** A thread to initialize all **transient** fields. */
    private transient SANodeStartThread m_StartThread = null;

    /** Whether the array can currently be reached. */
    private transient boolean m_IsReachable = true;

    /** Set once the start thread has finished loading the device coupler. */
    private transient boolean m_IsInitFinished = false;

    // A flag to control access in the start thread.
    // The start thread only sets up device coupler links through edgeChanged
    // when this has not been set yet.
    private transient boolean m_IsSecondControllerAdded = false;

    /**
     * Set by stop() while the start thread is still alive, so that thread shuts down the monitor
     * and coupler itself when it finishes.
     */
    private transient boolean m_StartThreadStopped = false;

    /**
     * The device manager used to emulate devices when the development
     * mode property is set.
     */
    private String m_ForcedDeviceManager = "zaltevo.v0914api00.Manager";

    /**
     * Name of the system property that switches to m_ForcedDeviceManager; any non-null value of
     * that property turns the switch on.
     */
    private String m_DevelopmentModeProperty =
        SalsaResource.getString("FORCE_PROPERTY");

    /**
     * Fixed serial version; the non-transient fields (WWN, controllers, label, class name,
     * versions, timestamps) form the stored form.
     */
    private static final long serialVersionUID = -3651230745665239620L;
    
    /**
     * Firmware version string; null until known, and getFWVersion then returns a resource
     * placeholder instead.
     */
    private String m_FWVersion;
    
    private String m_AppVersion;
    
    /**
     * Refreshed from StagedFWStatusService when a coupler is loaded and on indication type 6.
     */
    private boolean m_IsFirmwareStaged = false;
    
    /**
     * Maps an alert destination to the last attachment timestamp (a Long); filled by
     * updateTimestamps.
     */
    private Hashtable m_EmailAttachmentTimestamps = new Hashtable();

    /**
     * Create an SADeviceNode from the discovered array and controller data.
     *
     * @param provider The node provider owning this node.
     * @param sacInfo The accessible controller and its storage array data.
     */
    
    SADeviceNode(NodeProvider provider,
                 SAandControllerInfo sacInfo)
    {
        // The lock is created here for new nodes; nodes read back from storage get it in the start
        // thread constructor, because the field is transient.
        super(provider);

        /** private data used to construct this object */
        ControllerInfo controllerToMonitor = null;

        /** Storage array data used to construct this object */
        SAData saData = null;

        AccessibleController controller = sacInfo.getAccessibleController();
        saData = sacInfo.getSAData();

        m_IsReachable = true;
        m_DeviceCouplerLock = new Object();
        // The WWN hex string is the node's identity; equals compares only this value.
        m_WWN = BytesToHexString.getHexString(saData.getSaId().getWorldWideName());
        m_StorageArrayLabel =
            UnicodeTranslator.getString(saData.getStorageArrayLabel().getValue());
        m_ManagementClassName = saData.getManagementClassName();

        // initializes my controller data structure.
        m_Controllers = new ControllerInfo [
            controller.getAllControllers().length];
        controllerToMonitor =
            new ControllerInfo(controller.getTrayId(), controller.getSlot(),
                               controller.getThisController(), true);
        Trace.println(19, "Entering SADeviceNode.SADeviceNode(AccessibleController)");
        m_Controllers [0] = controllerToMonitor;

        // Status codes used throughout this class: 0 initializing, 1 fixing, 2 needs attention, 3
        // optimal, 4 unresponsive, 5 unsupported. Fixing wins over needs attention.
        if (saData.getFixing()){
            m_Status = 1;
        }
        else if (saData.getNeedsAttention()){
            m_Status = 2;
        }
        else {
            m_Status = 3;
        }
        
        m_FWVersion = InternalUtilities.toVersionString(saData.getFwVersion());
        m_AppVersion = InternalUtilities.toVersionString(saData.getAppVersion());

        Trace.println(19, "Exiting SADeviceNode.SADeviceNode(AccessibleController)");
    } // end of constructor


    ////////////////////////////////////////////////////////////////////
    // Methods implementing AbstractNode
    ////////////////////////////////////////////////////////////////////
    /** set user object 1 */
    public void setUserObject1(Object obj)
    {
        m_UserObject1 = obj;
    }

    /** Get the user object 1. */
    public Object getUserObject1()
    {
        return m_UserObject1;
    }

    /** Returns the link paths of this node. */
    public SALinkPathImpl[] getLinkPathList()
    {
        return m_LinkPathList;
    }

    /**
     * Returns a script engine from the current coupler, or when preScreen is true, reloads the
     * array data first in case the firmware and management class changed. useScriptEngine picks
     * the full script engine over the CLI one. Throws NodeProviderException 9 when the coupler
     * gives no engine.
     */
    public ScriptEngineControl getScriptEngine(Reader input,
                                               Writer output,
                                               boolean preScreen,
                                               boolean useScriptEngine)
        throws NodeProviderException
    {
        /** the script engine to return */
        ScriptEngineControl returnValue = null;
        if (Trace.isTracing(21)) {
            Trace.println(21, "Entering SADeviceNode.getScriptEngine()" + 
                          "-- force:" + preScreen);
        }
        /** use the current device coupler unless a reload is forced */
        if (false == preScreen){
            /** get a saved coupler */
            synchronized(m_DeviceCouplerLock){
                if (null == m_TheCoupler){
                    // this is unexpected. I will recreate the coupler.
                    // Do not make it fatal error.
                    if (Trace.isTracing(21)){
                        Trace.println(21, "No DeviceCoupler");
                    }
                    // Passing checkTransientFields=true refreshes status and link paths before
                    // loading. If loading fails this throws, so m_TheCoupler is not null on the
                    // next line.
                    loadDeviceCoupler(false, false, true);
                }
                if (!useScriptEngine){
                    returnValue = m_TheCoupler.createCLIScriptEngine(input, output);
                } else {
                    returnValue = m_TheCoupler.createScriptEngine(input, output);
                }                
                if (null == returnValue){
                    if (Trace.isTracing(79)){
                        Trace.println(79, "Exitinging "+
                                      "SADeviceNode.getScriptEngine()" + 
                                      "-- The DeviceCoupler could not create ScriptEngine");
                    }
                    throw new NodeProviderException(9);
                }
            }
        } else {
            // The reload path, unlike this one, reports a failed engine creation with code 6.
            returnValue = reloadScriptEngine(input, output, useScriptEngine);
        }
        if (Trace.isTracing(21)){
            Trace.println(21, "Exiting getScriptEngine()");
        }
        return returnValue;
    } // end of getScriptEngine();

    /**
     * The DMV uses this method to reload a script engine for operations
     * which may have changed the firmware version.
     */
    private ScriptEngineControl reloadScriptEngine(Reader input,
                                                   Writer output,
                                                   boolean useScriptEngine)
        throws NodeProviderException
    {
        /** to interact with DMV SYMbolDeviceFactory */
        SYMbolDeviceFactory deviceFactory = null;

        /** to retrieve SAData */
        SAData tmpSAData = null;

        /** the script engine to return */
        ScriptEngineControl returnValue = null;

        // counter for the retry of getSAData
        int tryCount = 0;

        // the result from getSAData
        boolean succeeded = false;

        // each controller path
        SALinkPathImpl sAPath = null;
        
        InetAddress ipAddress = null;
        ControllerDescriptor ctlDes = null;
        
        if (Trace.isTracing(21)){
            Trace.println(21, "Enterting SADeviceNode.reloadScriptEngine()");
        }
        deviceFactory = m_TheNodeProvider.getSYMbolDeviceFactory();
            
        // try to get SAData
        updateLinkPathList();
        // Each round tries every link path in order and stops at the first that answers; after 3
        // failed rounds (RELOAD_SCRIPTENGINE_MAX_TRY) code 6 is thrown. With no link paths at all
        // succeeded stays false, so this also ends after 3 rounds.
        tryCount = 0;
            
        while (false == succeeded){
            // m_LinkPathList keeps its old value when the node has no edges, and is null if it was
            // never filled; a null list throws NullPointerException here.
            for (int i = 0; i < m_LinkPathList.length; i++){
                succeeded = true;
                sAPath = m_LinkPathList[i];
                ipAddress = sAPath.getIPAddress();
                ctlDes = sAPath.getCtlDes();
                if (Trace.isTracing(21)){
                    Trace.println(21, 
                                  "getSAData from the location: IP -"+ipAddress +
                                  " ConRef --"+
                                  Trace.bytesToString(
                                      ctlDes.getControllerRef().getRefToken()));
                }               
                try {
                    tmpSAData = deviceFactory.getSAData(ipAddress, ctlDes);
                } catch(NodeProviderException npe){
                    if (Trace.isTracing(79)){
                        Trace.println(79, 
                                      "getSAData failed due to NodeProviderException:" + npe);
                        Trace.printStackTrace(79, npe);
                    }
                    succeeded = false;
                }
                if (true == succeeded){
                    if (Trace.isTracing(21)){
                        Trace.println(21, "get SAData ");
                    }
                    break;
                }
            } // end for loop

            tryCount++;
            if (tryCount >= RELOAD_SCRIPTENGINE_MAX_TRY &&
                false == succeeded) {
                if (Trace.isTracing(79)){
                    Trace.println(79, "SADeviceNode.reloadScriptEngine -- exceeds the max tries");
                }
                throw new NodeProviderException(6);
            }
        } // end while

        // Guards against a factory that returns null without throwing; succeeded alone does not
        // prove the data is present.
        if (null == tmpSAData){
            if (Trace.isTracing(79)){
                Trace.println(79, "SADeviceNode.reloadScriptEngine-- get Null SAData object ");
            }
            throw new NodeProviderException(6);
        }
        
        String newManagementClassName = tmpSAData.getManagementClassName();
        // Same management class: the existing coupler stays valid and is reused or loaded without
        // replacing it.
        if (newManagementClassName.equals(m_ManagementClassName)){
            if (Trace.isTracing(21)){
                Trace.println(21, "The names of management classes are the same after a firmware done load");
            }
            synchronized(m_DeviceCouplerLock){
                if (null == m_TheCoupler){
                    loadDeviceCoupler(false, false, false);
                }

                if (!useScriptEngine){
                    returnValue = m_TheCoupler.createCLIScriptEngine(input, output);
                } else {
                    returnValue = m_TheCoupler.createScriptEngine(input, output);
                }
                if (null == returnValue){
                    if (Trace.isTracing(79)){
                        Trace.println(79, "SADeviceNode.reloadScriptEngine" +
                                      " -- DeviceCoupler could not create a ScriptEngine");
                    }
                    throw new NodeProviderException(6);
                }
            }
        } 
        else {
            if (Trace.isTracing(21)){
                Trace.println(21, 
                              "The new management class name is " +
                              newManagementClassName +
                              ". The current manangement class name is " +
                              m_ManagementClassName);
            }
            // The class name must be stored before loadDeviceCoupler(true, ...) because that
            // method always loads m_ManagementClassName; flushing persists it first.
            m_ManagementClassName = newManagementClassName;
            flushDataStore();

            synchronized(m_DeviceCouplerLock){
                DeviceCoupler refCoupler = null;
                // forceInitialize=true stops the old monitor and fires a shutdown event for the
                // old coupler before creating the new one.
                refCoupler = loadDeviceCoupler(true, false, false);
                    
                if (null == refCoupler){
                    if (Trace.isTracing(79)){
                        Trace.println(79, "SADeviceNode.reloadScriptEngine"+
                                      " -- could not load the DeviceCoupler");
                    }
                    throw new NodeProviderException(6);
                }
                if (!useScriptEngine){
                    returnValue = refCoupler.createCLIScriptEngine(input, output);
                } else {
                    returnValue = refCoupler.createScriptEngine(input, output);
                }
                if (null == returnValue) {                        
                    if (Trace.isTracing(79)){
                        Trace.println(79, 
                                      "SADeviceNode.reloadScriptEngine" +
                                      " --DeviceCoupler could not create a ScriptEngine");
                    }
                    throw new NodeProviderException(6);
                }
            }
        }
                        
        // Versions are updated only after an engine was created, so a failed reload leaves the
        // stored versions untouched.
        checkFWVersion(tmpSAData);
        
        if (Trace.isTracing(21)){
            Trace.println(21, "Exiting reloadScriptEngine()");
        }
        
        return returnValue;
    } // end of reloadScriptEngine()

    /**
     * ONLY the DMV should use this method.
     * Tell this node that one of its edges have changed.
     * This is used to dynamically add a second controller to a storage array.
     */
    void edgeChanged(boolean didTheyAddEdge) {
        Hashtable activeControllerRefs = new Hashtable();
        LinkPath[] path = null;
        Edge[] m_dEdges = null;

        // do fast update
        if (m_IsInitFinished) {
            // Before init finishes the coupler may be half built, so the flag is cleared and the
            // start thread calls back in later.
            synchronized (m_DeviceCouplerLock) {
                if (null != m_TheCoupler) {
                    updateLinkPathList();
                    m_TheCoupler.addLinkPathList(m_LinkPathList);
                    m_IsSecondControllerAdded = true;
                    Trace.println(21, "Exiting SADeviceNode.setDeviceCouplerLinkPaths()");
                }
            }
        } else {
            m_IsSecondControllerAdded = false;
        }

        
        // Controllers are matched by the hex form of their ref token, because the tokens are byte
        // arrays with no value equality.
        if (didTheyAddEdge == false) {
            
            // If no edge was added we can only assume an edge was removed.
            // If, as a result of that, a controller also got removed, we
            // need to removed it from the SADeviceNodeControllers Model.

            m_dEdges = m_Connectivity.getOutEdges();
            for (int i = 0; i < m_dEdges.length; i++) {
                path = m_dEdges[i].getLinkPath();
                for (int j = 0; j < path.length; j++) {
                    activeControllerRefs.put(BytesToHexString.
                            getHexString(((SALinkPathImpl) path[j])
                            .getControllerRefObj().getRefToken()),"YES");
                }
            }

            for (int i = 0; i < m_Controllers.length; i++) {
                if (m_Controllers[i] != null) {
                    if (activeControllerRefs.get(
                        BytesToHexString.
                        getHexString(m_Controllers[i].getControllerRef().
                                     getRefToken())) == null) {
                        // A dropped controller leaves a null slot and is not compacted away; the
                        // array length stays the same so the slot can be filled again.
                        m_Controllers[i] = null;
                    }
                }
            }
        }
    } //Ends edgeChanged


    /**
     * Check and update the status of this object. To be called after
     * construction from data store and live objects have not been
     * created yet.
     * This method does not throw an Exception, because the calling code
     * already has Node object it wants to add and it is not able to
     * handle the case that error occurs.
     * This method Does not fire NodeAlertEvent even if it finds that it
     * has lost all connections.
     */
    private void checkTransientFields(boolean checkAllPaths) {
        SYMbolDeviceFactory deviceFactory = null;
        SAData tmpSAData = null;
        SAData tmpSAData1 = null;
        SALinkPathImpl sAPath;
        boolean succeeded = false;
        
        InetAddress ipAddress = null;
        ControllerDescriptor ctlDes = null;

        Trace.println(21, "Entering SADeviceNode.checkTransientFields()");

        // Let's initialize it as OPTIMAL
        m_Status = 3;
        m_IsReachable = true;
        deviceFactory = m_TheNodeProvider.getSYMbolDeviceFactory();

        updateLinkPathList();

        for (int i = 0; i < m_LinkPathList.length; i++){
            succeeded = true;
            sAPath = m_LinkPathList[i];
            ipAddress = sAPath.getIPAddress();
            ctlDes = sAPath.getCtlDes();
            
            if (Trace.isTracing(21)){
                Trace.println(21, 
                              "getSAData from the location: IP -"+ipAddress +
                              " ConRef --"+
                              Trace.bytesToString(
                                  ctlDes.getControllerRef().getRefToken()));
            }               
            try {
                tmpSAData1 = deviceFactory.getSAData(ipAddress, ctlDes);
            } catch(NodeProviderException npe){
                    Trace.println(79, "getSAData failed due to:");
                    Trace.printStackTrace(79, npe);
                    succeeded = false;
                    Trace.println(20,
                                  "SADeviceNode - setting LinkPath to down");
                    // Marks this one path as down, then fires a link state event for every out
                    // edge, not only the edge of the failed path.
                    m_LinkPathList[i].setLinkPathStatus(1);
                    Edge[] edges = m_Connectivity.getOutEdges();
                    for (int j = 0; j < edges.length; j++) {
                        NodeLinkStateChangeEvent nlcEvent =
                            new NodeLinkStateChangeEvent(
                                0,
                                edges[j]);
                        m_TheNodeProvider.fireNodeLinkStateChangeEvent(nlcEvent);
                    }
            } // end catch
            if (true == succeeded) {
                Trace.println(21, "get SAData ");
                tmpSAData = tmpSAData1;
                if (!checkAllPaths) {
                    break;
                }
            }
        } // end for loop

 
        // tmpSAData holds the last successful reply; null means no path answered.
        if (tmpSAData != null){
            if (tmpSAData.getFixing()){
                Trace.println(21, "Array:" + getName() + 
                                          " moves to FIXING");
                m_Status = 1;
            }
                else if (tmpSAData.getNeedsAttention()){
                    Trace.println(21, "Array:" + getName() +
                                  " moves to need attention");
                    m_Status = 2;
                }
                else {
                    Trace.println(21, "Array:" + getName() +
                                  " moves to OPTIMAL");
                    m_Status = 3;
                }
                String newManagementClassName = 
                    tmpSAData.getManagementClassName();
                // check if label has changed.
                String tmpName = UnicodeTranslator.
                    getString(tmpSAData.getStorageArrayLabel().getValue());
                if (!tmpName.equals(m_StorageArrayLabel)){
                    Trace.println(21, "device label changed -- new label "+
                                  tmpName);
                    m_StorageArrayLabel = tmpName;
                    NodeStateChangeEvent theNodeStateChangeEvent = 
                        new NodeStateChangeEvent(
                            1, this);
                    m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
                    flushDataStore();
                }
                // check if management class name has changed.
                if (!newManagementClassName.equals(m_ManagementClassName)){
                    Trace.println(21, "Device management class changed --" +
                                  " new class= "+
                                  newManagementClassName);
                    m_ManagementClassName = newManagementClassName;
                    flushDataStore();
                }
                checkFWVersion(tmpSAData);
            } else {
            // all links are dead 
            m_IsReachable = false;
            Trace.println(21, "SADeviceNode.checkTransientFields():move m_IsReachable to false");
        }

        Trace.println(21, "Exiting SADeviceNode.checkTransientFields()");
    } // end of checkTransientFields()

    /** It compares WWNs only. */
    public boolean equals(Object obj)
    {
        boolean returnValue = false;
        if (null == obj) {
            return false;
        }
        if (obj instanceof SADeviceNode)
        {
            // Throws NullPointerException if m_WWN is null. hashCode is not overridden here, so
            // hash-based collections rely on whatever DomainNode gives.
            returnValue
                = m_WWN.equals(((DomainNode)obj).getWorldWideName());
        }
        return returnValue;
    } // end of equals()


    /**
     * Creates a new coupler and status monitor for m_ManagementClassName. With
     * forceInitialize=false an existing coupler is returned unchanged. setStatusOnFailure=true
     * makes a failure return null after logging, and false makes it throw (code 10 for a missing
     * class, 5 for a creation failure). Callers hold m_DeviceCouplerLock.
     */
    public DeviceCoupler loadDeviceCoupler(
        boolean forceInitialize,
        boolean setStatusOnFailure,
        boolean checkTransientFields)
        throws NodeProviderException
    {
        /** The String representation of management class */
        String managementClassToLoad = null;
        Object[] replaceData = new Object[5];
        DeviceCouplerShutdownEvent shutdownEvent = null;

        /** Set when a shutdown event for the current coupler has to be fired. */
        boolean shutdownEventCreated = false;

        if (Trace.isTracing(21)){
            Trace.println(21, "Entering SADeviceNode.loadDeviceCoupler()" +
                          " reload?"+forceInitialize);
        }

        // make sure the most current information is here for loading the coupler
        updateLinkPathList();

        // Status taken before any change, so one state-change event is fired at the end if the
        // reload changed it.
        int currentStatus = getStatus();

        // Don't load a new device coupler if we already have one and we don't want to replace it.
        if ((forceInitialize == false) && m_TheCoupler != null) 
        {
            // Return the existing one since we're not replacing it.
            if (Trace.isTracing(21)) {
                Trace.println(21, "Exiting SADeviceNode.loadDeviceCoupler()" +
                              " -- returned existing DeviceCoupler");
            }
            return m_TheCoupler;
        } 

        // stop the current device monitor.
        if (m_TheMonitor != null && true == forceInitialize){
            if (Trace.isTracing(21)){
                Trace.println(21, "SADeviceNode.loadDeviceCoupler"+
                              " -- stop the current SADeviceMonitor");
            }
            m_TheMonitor.removeIndicationListener(this);
            m_TheMonitor.stop();
        }

        // We need to send out the softshutdown event if we have a coupler and we're going to kill it.
        if (m_TheCoupler != null && true == forceInitialize)
        {
            if (Trace.isTracing(21)){
                Trace.println(21, "SADeviceNode.loadDeviceCoupler"+
                              " -- soft-shutdown the current DeviceCoupler");
            }
            shutdownEvent = new DeviceCouplerShutdownEvent(this, m_TheCoupler);
            shutdownEventCreated = true;
        }

        // make sure there aren't any leftovers from a previous device coupler.
        m_TheMonitor = null;
        m_TheCoupler = null;
        
        // Check if the fields are correct for creating a new device coupler.
        if (checkTransientFields == true) 
            checkTransientFields(true);

        Class deviceManagement;

        try 
        {
            // We will always use m_ManagementClassName for getting the device coupler.
            managementClassToLoad = m_ManagementClassName;
                
            // Overwrites management class name. if this is an unsupported array --
            if (isUnsupportedArray()){
                managementClassToLoad = 
                    SalsaResource.getString("UNSUPPORTED_ARRAY_COUPLER_CLASS_NAME");
            }
            
            try {
                // Development mode forces the emulated device manager.
                 String tmpString2 = System.getProperty(m_DevelopmentModeProperty);
                 // Any property value, even an empty string, selects the emulated device manager.
                 if (null != tmpString2){
                     managementClassToLoad = m_ForcedDeviceManager;
                 }
            }
            catch (Exception e){
            }

            
            deviceManagement = Class.forName(managementClassToLoad);
        } 
        catch (Exception rme) 
        {
            Trace.printStackTrace(79, rme);
            // Soft-shutdown of the current coupler was a failure.
            if (shutdownEventCreated == true)
            {
                // The shutdown event for the old coupler is still fired on failure, marked as
                // having no class available, so listeners learn the old coupler is gone.
                shutdownEvent.setManagementClassAvailable(false);
                m_TheNodeProvider.fireDeviceCouplerShutdownEvent(shutdownEvent);
            }

            m_TheCoupler = null;
            NodeStateChangeEvent theNodeStateChangeEvent =
                new NodeStateChangeEvent(
                    2, this);
            m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);

            // When failures are reported through the status, log the failure
            // and return null. Otherwise the exception below represents failure.
            if (true == setStatusOnFailure)
            {
                // Message arguments in order: DMV version, array name, firmware, app version,
                // class that could not be loaded.
                replaceData[0] = VersionStamp.getVersion();
                replaceData[1] = getName();
                replaceData[2] = getFWVersion();
                replaceData[3] = getAppVersion();
                replaceData[4] = managementClassToLoad;
                
                String theMessage =
                    MessageFormat.format(
                        InternalResource.getString("MANAGEMENT_CLASS_NOT_FOUND"),
                        replaceData);
                // Generate dmvLogEvent for it.
                DMVLogEvent theLogEvent =
                    new DMVLogEvent(this, theMessage, 0);
                m_TheNodeProvider.fireDMVLogEvent(theLogEvent);

                return null;
            }
            else
            {
                throw new NodeProviderException(10);
            }
        }

        // If we are replacing a device coupler, we need to fire the DeviceCouplerShutdownEvent.
        // By this point, we'd have error'ed out if we couldn't find the coupler.
        if (shutdownEventCreated == true)
        {
            // The old coupler is shut down only after the new class was found, so listeners can
            // tell a replacement from a loss.
            shutdownEvent.setManagementClassAvailable(true);
            m_TheNodeProvider.fireDeviceCouplerShutdownEvent(shutdownEvent);
        }

        try
        {
            m_TheCoupler = (DeviceCoupler)deviceManagement.newInstance();
            // Unsupported arrays load a generic coupler class, which is told the array's real
            // management class here (a forced coupler is not that class).
            if (m_TheCoupler instanceof UnsupportedSADeviceCoupler){
                ((UnsupportedSADeviceCoupler)m_TheCoupler).setManagementClassName
                    (m_ManagementClassName);
            }
            // The coupler is set up with the current link paths, refreshed at the start of this
            // method.
            m_TheCoupler.initialization(
                m_LinkPathList);
                
             // connect with services provided by the provider.
             m_TheNodeProvider.getServiceBroker().connectCouplerServices(m_TheCoupler);
        }
        catch (Throwable refThrowable)
        {
            if (Trace.isTracing(79)){
                Trace.println(79, "Got DeviceCouplerCreationException");
                Trace.printStackTrace(79, refThrowable);
            }

            // Replace the device coupler with a null indicator.
            // This is how DMV knows it doesn't have a coupler.
            m_TheCoupler = null;
            NodeStateChangeEvent theNodeStateChangeEvent =
                new NodeStateChangeEvent(
                    2, this);
            m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);

            // Are we re-throwing the error, or returning null?
            if (false == setStatusOnFailure)
            {
                throw new NodeProviderException(5);
            }
            else
            {
                return null;
            }
        }

        // A coupler may return no monitor; the node then gets no indications and the state only
        // changes through polling.
        m_TheMonitor = m_TheCoupler.createMonitor();
        if (m_TheMonitor != null)
        {
            m_TheMonitor.addIndicationListener(this);
        }
        else if (Trace.isTracing(79))
        {
            Trace.println(79, "The device coupler: "+
                          (m_TheCoupler.getClass()).getName()+
                          " returns a null status monitor");
        }

        if (currentStatus != getStatus())
        {
            NodeStateChangeEvent theNodeStateChangeEvent =
                new NodeStateChangeEvent(
                    2, this);
            m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
        }
        
        // Maintain the staged status flag now that we have a coupler
        StagedFWStatusService stagedStatusService =
            (StagedFWStatusService) m_TheNodeProvider.getServiceBroker().
                                        getServiceForDevice("StagedFWStatusService", m_TheCoupler);
        if (stagedStatusService != null)
        {
            m_IsFirmwareStaged = stagedStatusService.isFirmwareStaged();
        }
        
        // Maintain alarm sounding status now that we have a coupler
        m_IsAlarmSounding = isAlarmSounding();
        
        if (Trace.isTracing(21))
        {
            Trace.println(21, "Exiting SADeviceNode.loadDeviceCoupler()");
        }
        return m_TheCoupler;
    } // end of loadDeviceCoupler()

    
    // Returns true if firmware is staged for deployment
    public boolean isFirmwareStagedForDevice()
    {
        return m_IsFirmwareStaged;
    }

    /**
     * Asks the coupler's alarm service live; true only when the service reports status 3. Returns
     * false without a coupler or service.
     */
    public boolean isAlarmSounding()
    {
        boolean rv = false;
        
        if (m_TheCoupler != null)
        {
            AlarmStatusReportingService alarmStatus = (AlarmStatusReportingService)
                m_TheNodeProvider.getServiceBroker().getServiceForDevice("AlarmStatusReportingService", m_TheCoupler);
            if(alarmStatus != null)
            {
                int status = alarmStatus.getAlarmStatus();
                if (status == 3)
                {
                    rv = true;
                }
            }
        }
        
        return rv;
    }

    /**
     * Returns 0 on success and 3 when collection is unavailable or the reflective fallback fails;
     * a service result is passed through as is. The coupler's own service is preferred over the
     * fallback.
     */
    public int createSupportBundle(File pathToBundle)
    {
        int rv = 3;
        if (doesAnyArrayAllowSupportBundleCollection())
        {
            SupportBundleCollectionService supportCollector = (SupportBundleCollectionService)
                m_TheNodeProvider.getServiceBroker().getServiceForDevice("SupportBundleCollectionService", m_TheCoupler);
            if (supportCollector != null)
            {
                rv = supportCollector.createSupportBundle(pathToBundle);
            }
            else
            {
                /** The management package in which the device coupler is located. */
                String baseClassName = getManagementClassName();
                // Keeps the trailing dot: for "a.b.Coupler" the package prefix is "a.b.", to which
                // the relative class names below are appended. With no dot the prefix is empty.
                String managementPackageName = baseClassName.substring(
                    0,
                    baseClassName.lastIndexOf('.') + 1);
    
                /** Without the service, run the package's support data tool by reflection. */
                try
                {
                    /** The coupler's facade accessor and the support data tool */
                    Method getFacadeMethod = Class.forName(
                        managementPackageName + PATH_SA_DEVICE_COUPLER).getDeclaredMethod(
                        METHOD_NAME_GET_STORAGE_ARRAY_FACADE);
                    Class gatherClass = Class.forName(
                        managementPackageName + PATH_GATHER_SUPPORT_DATA_CLI_PRE914);
                    Object gatherObj = null;
                    Object[] argsVector = new Object[3];
                    Class[] paramArray = new Class[3];
                    // The tool is built with (facade, absolute bundle path, null executor); the
                    // null is passed for the ExecutorUtils argument.
                    argsVector[0] = getFacadeMethod.invoke(m_TheCoupler);
                    argsVector[1] = pathToBundle.getAbsolutePath();
                    argsVector[2] = null;
                    paramArray[0] = Class.forName(managementPackageName + PATH_STORAGE_ARRAY_FACADE);
                    paramArray[1] = String.class;
                    paramArray[2] = Class.forName(managementPackageName + PATH_EXECUTOR_UTILS);
                    gatherObj = gatherClass.getDeclaredConstructor(paramArray).newInstance(argsVector);
                    Method runMethod = gatherClass.getDeclaredMethod(
                        METHOD_NAME_RUN,
                        new Class[]{});
                    runMethod.invoke(gatherObj, (Object[])null);
    
                    // If we get here, everything went fine.
                    rv = 0;
                }
                catch (Exception refExc)
                {
                    if (Trace.isTracing(79))
                    {
                        Trace.println(79, "Failed to gather support bundle for node : " +
                            m_StorageArrayLabel);
                        Trace.println(79, "Exception : " + refExc.toString());
                        Trace.printStackTrace(79, refExc);
                    }
                }
            }
        }

        return rv;
    }
    
    /**
     * A null or empty label shows as the resource's unnamed-node name; the label itself stays
     * empty.
     */
    public String getName()
    {
        if ((null == m_StorageArrayLabel) ||
            (m_StorageArrayLabel.length() == 0)) {
            return SalsaResource.getString("NODE_UNNAMED_NAME");
        } else {
            return m_StorageArrayLabel;
        }
    } // end of getName()


    /* Get the management class name of this device. */
    public String getManagementClassName(){
        // Follows the same development override as loadDeviceCoupler, so the support bundle code
        // looks in the emulated manager's package when the override is on. Exceptions reading the
        // property, such as a SecurityException, fall back to the stored class.
        String returnValue = null;
        try {
            /** Get forcing device manager property */
            String tmpString = System.getProperty(m_DevelopmentModeProperty);
                
            if (null == tmpString){
                returnValue = m_ManagementClassName;
            }
            else {
                returnValue = m_ForcedDeviceManager;
            }
        } 
        catch (Exception e){
            returnValue = m_ManagementClassName;
        }
        return returnValue;
    } // end of getManagementClassName()

    public int getNodeType()
    {
        return 2;
    } // method

    /**
     * Gathers alert settings from this node and all parent nodes, with at most one node per WWN;
     * parents without a WWN are skipped. Returns null, not an empty array, when none are found.
     * Order follows the Hashtable, so it is not fixed.
     */
    public AlertSetting[] getAllAlertSettings()
    {
        Hashtable parentNodeTable = new Hashtable();
        DomainNode[] tmpNodes = null;
        DomainNode theNode = null;
        AlertSetting[] returnValue = null;
        String wwName = null;
        Vector tmpVect = new Vector();

        Trace.println(19, "Entering SADeviceNode.getAllAlertSettings()");

        // put both the segment and device into a list of nodes.
        parentNodeTable.put(
            m_WWN, this);

        tmpNodes = getAllParentNodes();
        for (int i = 0; i < tmpNodes.length; i++)
        {
            theNode = tmpNodes[i];
            wwName = theNode.getWorldWideName();
            if (wwName != null)
            {
                parentNodeTable.put(wwName, theNode);
            }
        }

        // add all the alert setting objects for each into one array.
        for (Enumeration e = parentNodeTable.elements(); e.hasMoreElements();)
        {
            theNode = ((DomainNode)e.nextElement());
            AlertSetting theAlertSetting[] = theNode.getAlertSettings();
            if (theAlertSetting != null && theAlertSetting.length > 0)
            {
                for (int i = 0; i < theAlertSetting.length; i++)
                {
                    tmpVect.addElement(theAlertSetting[i]);
                }
            }
        }

        // return the set of alert setting objects.
        if (false == tmpVect.isEmpty())
        {
            returnValue = new AlertSetting[tmpVect.size()];
            tmpVect.copyInto(returnValue);
        }

        Trace.println(19, "Exiting SADeviceNode.getAllAlertSettings()");

        return returnValue;
    } // end of getAllAlertSettings()

    /**
     * Returns the current status of the node.
     *
     * This function always returns a cached version of the status.  If you
     * require an up-to-the-second status check, call queryCurrentStatus().
     *
     * @see #queryCurrentStatus
     *
     * @return int  Current status of the node.
     *
     * */
    public int getStatus()
    {
        int theStatus;

        if (m_IsInitFinished == false) {
            theStatus = 0;
        } else if (
            (m_TheCoupler != null) 
            &&
            (m_IsReachable != false)) {

            if (isUnsupportedArray()) {
                theStatus = 5;
            }else{
                    theStatus = m_Status;
            }
        } else {
            theStatus = 4;
        }
        return theStatus;
    } //end of getStatus()

    /**
     * In the case that you need an up-to-the-second status of the node,
     * call this function.
     *
     * THIS ALSO UPDATES THE DOMAIN MODEL.  If this method identifies any
     * domain model changes, NodeStateChangeEvents or
     * NodeLinkStateChangeEvents may be fired.
     *
     * @return int  Current status of the node.
     *
     * @see #getStatus
     *
     *  */
    public int queryCurrentStatus()
    {
        int theStatus;

        // Polls only until the first path answers. Unlike getStatus this ignores the coupler and
        // the init state.
        checkTransientFields(false);
        if (m_IsReachable == false)
        {
            theStatus = 4;
        } else {
            theStatus = m_Status;
        }
        return theStatus;
    } //end of queryCurrentStatus()

    synchronized int getDeviceStatus(){
        return m_Status;
    }

    /**
     * Called with fresh array data, or null when a poll failed. Non-null data marks the node
     * reachable, raising a reachable alert and loading a missing coupler on that transition. Null
     * data marks it unreachable only when every out edge has status 3.
     */
    synchronized void updateNodeStatus(SAData saData)
    {
        int curStatus = 4;
        int i = 0;
        boolean foundActive = false;
        SALinkAlertInfo theLinkAlert = null;
        String description = null;
        Object[] replaceData = new Object[1];
        String country = Locale.getDefault().getCountry();

        Trace.println(20, "Entering SADeviceNode.updateNodeStatus()");

        // set all edges that are unreachable.
        Edge edgesToUse[] = m_Connectivity.getOutEdges();

        if (saData != null){
            if (false == m_IsReachable) {
                Trace.println(20, "Moves IsReachable to true.");
                m_IsReachable = true;
                try {
                    replaceData[0] = InetAddress.getLocalHost().getHostName();
                } catch(UnknownHostException refException){
                    Trace.println(79, "Couldn't resolve host name.");
                    Trace.printStackTrace(79, refException);
                }
                description = MessageFormat.format(
                                  InternalResource.getString("MESSAGE_SA_REACHABLE"),
                                  replaceData);
                // Provide an English copy of the message for non-US locales.
                if (country.equals("US") == false &&
                    country.equals("UM") == false &&
                    country.equals("VI") == false) {
                    m_USASCIIResource = ResourceBundle.getBundle("zaltevo.dmv.internal.InternalStrings", Locale.US);
                    String englishDescription =
                                  MessageFormat.format(
                                      m_USASCIIResource.getString("MESSAGE_SA_REACHABLE"),
                                      replaceData);
                    theLinkAlert = new SALinkAlertInfo(
                        englishDescription, description, Calendar.getInstance().getTime().getTime()/1000, 0, null);
                } else {
                    theLinkAlert = new SALinkAlertInfo(
                        description, description, Calendar.getInstance().getTime().getTime()/1000, 0, null);
                }
                m_TheNodeProvider.fireNodeAlertEvent(
                    new NodeAlertEvent(theLinkAlert, this));

                // make sure we have some information for loading a device coupler when we get back online
                updateStates(saData);

                synchronized(m_DeviceCouplerLock){
                    if (null == m_TheCoupler) {
                        try {
                            loadDeviceCoupler(false, true, false);
                        } catch (Exception refException) {
                            Trace.println(79, "Couldn't load device coupler for updating node status.");
                            Trace.printStackTrace(79, refException);
                        }
                    }
                }

            }

            curStatus = getStatus();

            // The status is taken from the data only when a coupler exists; otherwise getStatus
            // keeps reporting 4.
            if (null != m_TheCoupler)
            {
                if (saData.getFixing()){
                    m_Status = 1;
                }
                else if (saData.getNeedsAttention()){
                    m_Status = 2;
                }
                else{
                    m_Status = 3;
                }

                if (curStatus != m_Status){
                    NodeStateChangeEvent theNodeStateChangeEvent =
                        new NodeStateChangeEvent(
                           2, this);
            
                     m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
                }
            }
        } else {
            // If the node is already unreachable the loop is skipped and foundActive stays false,
            // so the alert is blocked only by the status check below.
            if (true == m_IsReachable) {
                for (i = 0; i < edgesToUse.length; i++) {
                    if (edgesToUse[i].getEdgeStatus()
                        != 3) {
                        foundActive = true;
                        break;
                    }
                }
            }
            if (foundActive == false) {
                m_IsReachable = false;
                Trace.println(20, "Moves IsReachable to false.");
                curStatus = m_Status;
                // Only the first move to status 4 fires the alert and state event; repeated
                // failures stay silent.
                if (curStatus != 4) {
                    // Send an alert report on this node.
                    curStatus = m_Status;
                    // m_Status itself becomes 4 here, so a later reachable transition has to
                    // restore it from data.
                    m_Status = 4;
                    try {
                        replaceData[0] = InetAddress.getLocalHost().getHostName();
                    } catch(UnknownHostException refException){
                        Trace.println(79, "Couldn't resolve host name when update node status.");
                        Trace.printStackTrace(79, refException);
                    }
                    description = MessageFormat.format(
                                      InternalResource.getString("MESSAGE_SA_UNREACHABLE"),
                                      replaceData);
                    // Provide an English copy of the message for non-US locales.
                    if (country.equals("US") == false &&
                        country.equals("UM") == false &&
                        country.equals("VI") == false) {
                        m_USASCIIResource = ResourceBundle.getBundle("zaltevo.dmv.internal.InternalStrings", Locale.US);
                        String englishDescription =
                                      MessageFormat.format(
                                          m_USASCIIResource.getString("MESSAGE_SA_UNREACHABLE"),
                                          replaceData);
                        theLinkAlert = new SALinkAlertInfo(
                            englishDescription, description, Calendar.getInstance().getTime().getTime()/1000, 0, null);
                    } else {
                        theLinkAlert = new SALinkAlertInfo(
                            description, description, Calendar.getInstance().getTime().getTime()/1000, 0, null);
                    }

                    m_TheNodeProvider.fireNodeAlertEvent(
                        new NodeAlertEvent(theLinkAlert, this));

                    NodeStateChangeEvent theNodeStateChangeEvent =
                        new NodeStateChangeEvent(
                            2, this);
                    m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
                }
            }
        }

            
        Trace.println(20, "Exiting SADeviceNode.updateNodeStatus()");
    } // end of updateNodeStatus()

    public boolean isManageable()
    {
        // Every storage array is implicitly manageable.
        return true;
    } // method
    
    public String getWorldWideName()
    {
        return m_WWN;
    } // method


    public String getOptimalIconName()
    {
        return SalsaResource.getString("ICON_STORAGE_ARRAY_OPTIMAL");
    }

    public Object[] getNodeInfo()
    {
        SANicAndLocationInfo[] returnValue = null;
        Vector tempVector = new Vector();
        InetAddress addr = null;
        String hostname = null;
        SALinkPathImpl path = null;
        SANicAndLocationInfo curNAL = null;
        int tray = 0;
        int slot = 0;
        ControllerInfo controller = null;

        Trace.println(19, "Entering SADeviceNode.getNodeInfo()");
        updateLinkPathList();

        // For each link path, add that to the SANicAndLocation.
        for (int i = 0; i < m_LinkPathList.length; i++)
        {
            path = m_LinkPathList[i];
            // Server links are left out; the rest are listed with the tray and slot of their
            // controller.
            if (path.isServerLink() == false)
            {
                addr = path.getIPAddress();
                hostname = path.getHostName();
                // refToController returns null when nothing matches; such a path is left out.
                controller =
                    refToController(path.getControllerRefObj());
                if (controller == null)
                {
                    continue;
                }
                slot = controller.getSlot();
                tray = controller.getTrayId(); 

                curNAL =
                    new SANicAndLocationInfo(addr, hostname, tray, slot);
                tempVector.addElement(curNAL);
            }
        }

        if (false == tempVector.isEmpty())
        {
            tempVector.trimToSize();
            returnValue = new SANicAndLocationInfo[tempVector.size()];
            tempVector.copyInto(returnValue);
        }


        Trace.println(19, "Exiting SADeviceNode.getNodeInfo()");
        return returnValue;
    } // method


    /* This will return a list of all server IPs associated with this array.*/
    public InetAddress[] getServerIPs()
    {
        InetAddress[] returnValue = null;
        Vector theVector = new Vector();
        SALinkPathImpl path = null;

        Trace.println(19, "Entering SADeviceNode.getServerIPs()");
        
        updateLinkPathList();

        // Go through the linkpaths list, looking for server paths, then get the IP address
        for (int i = 0; i < m_LinkPathList.length; i++)
        {
           path = m_LinkPathList[i]; 
           if (path.isServerLink())
           {
               theVector.addElement(path.getIPAddress());
           }
        }

        if (false == theVector.isEmpty())
        {
            theVector.trimToSize();
            returnValue = new InetAddress[theVector.size()];
            theVector.copyInto(returnValue);
        }

        Trace.println(19, "Exiting SADeviceNode.getServerIPs()");
        return returnValue;
    } // method

    /** Get an IP address of the host that provides NIC virtualization services. */
    public InetAddress getServerHostIp()
    {
        InetAddress tmpAdd = null;
        SALinkPathImpl path = null;

        Trace.println(19, "Entering SADeviceNode.getServerHostIp()");
        
        updateLinkPathList();

        // Go through the linkpaths list, looking for server paths, then get the IP address
        for (int i = 0; i < m_LinkPathList.length; i++){
           path = m_LinkPathList[i]; 
           if (true == path.isServerLink()){
               return path.getIPAddress();
           }
        }

        Trace.println(19, "Exiting SADeviceNode.getServerHostIp() -- returned null");
        // return the last one: null.
        return tmpAdd;
    } // method

    /*  Start the sub-layers of this Node in a separate start thread
     *  that loads the DeviceCoupler and its monitor, so that the node
     *  provider can return soon.
     *  To be used by SANodeProvider only
     */
    public void start(boolean resetTransient)
    {
        Trace.println(21,
                      "Entering SADeviceNode.start()");

        if (m_StartThread == null)
        {
            m_StartThreadStopped = false;
            m_StartThread = new SANodeStartThread(this, resetTransient);
            m_StartThread.start();
        }

        Trace.println(21,
                      "Exiting SADeviceNode.start()");
    } // method

    void startThreadJoin(){
        if (null != m_StartThread) {
            try {
                m_StartThread.join();
            } catch (InterruptedException e) {
                Trace.println(79, "start-thread join() caught interrupted exception.");
                Trace.printStackTrace(79, e);
            }
        }
    } // method

    public void stop()
    {
        SYMbolDeviceFactory factory = null;
        Edge[] edgesToUse = null;

        Trace.println(21, "Entering SADeviceNode.stop()");

        // While the start thread is still running, mark it as stopped and
        // wait for it to finish before the shutdown below.
        if (m_StartThread != null && m_StartThread.isAlive())
        {
            m_StartThreadStopped = true;
            startThreadJoin();
        }
        if (m_TheMonitor != null){
            Trace.println(21, "Monitor is not null");
            try {
                m_TheMonitor.removeIndicationListener(this);
                m_TheMonitor.stop();
            }
            catch (Throwable refThrowable)
            {
            }
        }

        if (m_TheCoupler != null){
            Trace.println(21, "Coupler is not null");
            try {
                Trace.println(
                    21, 
                    "shutdown the Device Coupler for device " +
                    getName());
            
                // disconnect services from the coupler
                m_TheNodeProvider.getServiceBroker().disconnectCouplerServices(m_TheCoupler);

                // Services are disconnected before shutdown; errors from either step are swallowed
                // so stop always goes on to remove the edges.
                m_TheCoupler.shutdown();
            }
            catch (Throwable unchecked){
            }
        }

        // remove all edges of this node from the device factory.
        factory = m_TheNodeProvider.getSYMbolDeviceFactory();

        edgesToUse = m_Connectivity.getOutEdges();
        for (int i = 0; i < edgesToUse.length; i++){
            factory.removeLinkEdge(edgesToUse[i]);
        }

        if (m_StartThread != null) {
            Trace.println(21, "Start Thread is not null");
            m_StartThread = null;
        }
        m_TheMonitor = null;
        m_TheCoupler = null;
        Trace.println(21, "Exiting SADeviceNode.stop()");
    } // method

   public ControllerInfo[] getControllers()
   {
      return m_Controllers;
   }

   /**
    * Merges a freshly discovered copy of the same array, matched by WWN, into this node: new
    * controllers fill null slots first, then grow the array. Throws InternalError for any other
    * node.
    */
   public void updateStates(DomainNode nodeToUpdateWith)
   {
       ControllerInfo tmpControllerInfo = null;
       ControllerInfo newControllerInfo = null;
       ControllerInfo[] newControllers = null;
       boolean addedController = false;
       int curStatus = getStatus();
       boolean found = false;

       Trace.println(19, "Entering SADeviceNode.updateStates(DomainNode otherNode)");

       if (!equals(nodeToUpdateWith))
       {
           InternalError theError = 
               new InternalError(
                   "updates SADeviceNode with a no-SADeviceNode object");
           Trace.printStackTrace(79, theError);
           throw theError;
       }

       newControllers = ((SADeviceNode)nodeToUpdateWith).getControllers();

       // get each of the controllers that were discovered.
       // if one of the controllers isnt currently in our model, add it.
       for (int i = 0; i < newControllers.length; i++)
       {
          // found is inverted: true here means "not yet present", and it is set false when a match
          // exists.
          found = true;
          addedController = false;
          newControllerInfo = newControllers[i];
          if (newControllerInfo != null)
          {
              for (int j = 0; j < m_Controllers.length; j++)
              {
                  if (m_Controllers[j] != null)
                  {
                      tmpControllerInfo = m_Controllers[j];
                      if (tmpControllerInfo.equals(newControllerInfo))
                      {
                          found = false;
                          break;
                      }
                  }
              }

              // If we didn't find the controller, add it to the first null spot that exists.
              if (found == true)
              {
                  for (int j = 0; j < m_Controllers.length; j++)
                  {
                       if (m_Controllers[j] == null)
                       {
                           m_Controllers[j] = newControllerInfo;
                           // addedController is reset for each new controller, so one that finds
                           // no free slot is appended instead.
                           addedController = true;
                           break;
                       }
                  }
                  // We didnt have room for the controller so add it to the end of our list.
                  if (addedController == false)
                  {
                      ControllerInfo[] tmpArray = m_Controllers;
                      m_Controllers = new ControllerInfo[tmpArray.length + 1];
                      System.arraycopy(tmpArray, 0, m_Controllers, 0, tmpArray.length);
                      m_Controllers[tmpArray.length] = newControllerInfo;
                  }
              }
          }
       }

       // check on the current device coupler
       if ((m_IsReachable == false) && (m_IsInitFinished))
       {
           m_IsReachable = true;
           Trace.println(19, "updateStates():Moves IsReachable to true.");
           synchronized(m_DeviceCouplerLock)
           {
               if (null == m_TheCoupler)
               {
                   try
                   {
                       loadDeviceCoupler(false, true, false);
                   }
                   catch (Exception e)
                    {
                        Trace.println(79, "Couldn't load the device coupler.");
                        Trace.printStackTrace(79, e);
                    }
               }
           }
       }

       int newStatus = ((SADeviceNode)nodeToUpdateWith).getDeviceStatus();

       // Only fire off a NodeStateChangeEvent if something actually changed
       if (newStatus != m_Status)
       {
           if (m_TheCoupler != null)
           {
               NodeStateChangeEvent theNodeStateChangeEvent =
                   new NodeStateChangeEvent(2, this);
               // Takes the discovered status only when a coupler exists and it differs from the
               // raw status.
               m_Status = newStatus;
               m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
           }
       }

       // Update any new linkpaths...
       updateLinkPathList();
 
       Trace.println(19, "Exiting SADeviceNode.updateStates(DomainNode otherNode)");

   } // method

   void setStatus(int newStatus)
   {
       m_Status = newStatus;
   } // method


   /** Updates the label, management class and firmware versions from
       freshly read SAData.
    */
   synchronized void updateStates(SAData saData)
   {
       Trace.println(19, "Entering SADeviceNode.updateStates(DiscoveryResponse)");
       if (saData == null)
       {
           Trace.println(79,
               "SADeviceNode.updateStates(saData) null input");
           throw new InternalError("SADeviceNode.updateStates(saData) null input");
       }

       String newManagementClassName = 
           saData.getManagementClassName();

       // check if label has changed.
       String tmpName = UnicodeTranslator.getString(saData.getStorageArrayLabel().getValue());

       if (!tmpName.equals(m_StorageArrayLabel)){
           Trace.println(21, "device label changed -- new label "+
                         tmpName);
                 
           m_StorageArrayLabel = tmpName;
           NodeStateChangeEvent theNodeStateChangeEvent = 
               new NodeStateChangeEvent(
                   1, this);
           m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
           flushDataStore();
       }

       // check if management class has changed.
       if (!newManagementClassName.equals(m_ManagementClassName)){
           Trace.println(21, "Device management class changed --" +
                             " new class= "+
                             newManagementClassName);
           m_ManagementClassName = newManagementClassName;
           flushDataStore();

           synchronized(m_DeviceCouplerLock){
               Trace.println(21, "Start reload device coupler");
               try {
                   loadDeviceCoupler(true, true, false);
               }
               catch (Exception refException){
                   Trace.println(79, "Couldn't load device coupler ...");
                   Trace.printStackTrace(79, refException);
               }
           }
       }

       checkFWVersion(saData);
       
       Trace.println(19, "Exiting SADeviceNode.updateStates(saData)");
   } // method

   /** Launch the management app at the default position. */
   public void invokeManagementApp()
       throws NodeProviderException
   {
       Trace.println(19, "Entering SADeviceNode.invokeManagementApp()");
       invokeManagementApp(0, 0);
       Trace.println(19, "Exiting SADeviceNode.invokeManagementApp()");
   } // method


   /** Launch the management app. */
   public void invokeManagementApp(int startingX, int startingY)
       throws NodeProviderException
   {
       Trace.println(21, 
                     "Entering SADeviceNode.invokeManagementApp(int,int)" +
                     " startingX: "+startingX + 
                     " StartingY: "+startingY);
       Trace.println(21, 
                     "Current SADeviceNode Info: "+this);

       synchronized(m_DeviceCouplerLock){
           if (null == m_TheCoupler){
                    Trace.println(21,
                               "SADeviceNode.invokeManagementApp" +
                               " -- no DeviceCoupler. Recreate it");
                    loadDeviceCoupler(false, false, true);
           }
       
           ManagementApp mgrApp = m_TheCoupler.createManagementApp();

           if (null == mgrApp){
               Trace.println(79,
                  "invokeManagementApp" +
                  " -- DeviceCoupler could not create management app");
               throw new NodeProviderException(5);
           }
       
           // A ManagementAppV2 gets a PreferenceStore object instead of
           // simply an x-y coordinate for locating the application.

           if (mgrApp instanceof ManagementAppV2) {

               PreferenceStore myPrefStore = null;

               myPrefStore = PreferenceStore.getInstance();

               if (myPrefStore == null) {
                   Trace.println(79,"invokeManagementApp" +
                                 " -- could not get valid Preference Store");
                   throw new NodeProviderException(5);
               }

               if (myPrefStore != null)
               {
                   // Preferences are stored per array under its WWN plus "_PREFERENCES". The table
                   // also holds the store itself under "Application_Preferences" and is written
                   // back on every launch.
                   m_DeviceNodePreferences = (Hashtable)myPrefStore.get(m_WWN+"_PREFERENCES");
               }

               if (m_DeviceNodePreferences == null) {
                   m_DeviceNodePreferences = new Hashtable();
               }

               if (myPrefStore != null)
               {
                   myPrefStore.put(m_WWN+"_PREFERENCES", m_DeviceNodePreferences);
                   m_DeviceNodePreferences.put("Application_Preferences", myPrefStore);
               }

               ((ManagementAppV2)mgrApp).start(m_DeviceNodePreferences);
           } else {
               mgrApp.start(startingX, startingY);
           }
       } //Ends synchronized(m_DeviceCouplerLock)
       Trace.println(21, "Exiting SADeviceNode.invokeManagementApp(int,int)");
   } // method

   /** Checks on the status of the management app for the associated storage array */
   public boolean isManagementAppRunning()
   {
       // Without a coupler, don't assume the application is running.
       if (m_TheCoupler == null)
       {
           Trace.println(21, "No DeviceCoupler for the array");
           return false;
       }
       else
       {
           // Ask the device if the management app is running.
           return m_TheCoupler.isManagementAppRunning();
       }
   } 

   /**
    * Lists one entry per link path on every out edge, plus one placeholder with no address and
    * tray and slot -1 per missing controller. Returns null when no controller is missing. Throws
    * InternalError when a path's controller is not known.
    */
   SAPathInfo[] getIncompletePath() 
   {
      SAPathInfo[] theSAPathInfos = null;
      String label = null;
      LinkPath[] linkPaths = null;
      SAPathInfo tmpSAPathInfo = null;
      InetAddress IPAddress = null;
      String hostName = null;
      int slot = 0;
      int tray = 0;
      Vector theVector = new Vector();
      ControllerInfo controller = null;

      Trace.println(19, "Entering SADeviceNode.getIncompletePath()");
      if (hasIncompletePath() == true) {
         Trace.println(19, "Has InCompletePath ");
         label = getName();


         // Get all active edges.
         Edge[] outEdges = m_Connectivity.getOutEdges();

         // Loop through the list of active edges.
         for (int j = 0; j < outEdges.length; j++)
         {
             // Loop through each edges linkpaths.
             linkPaths = outEdges[j].getLinkPath();
             for (int k = 0; k < linkPaths.length; k++)
             {
                 // Get the needed info for the pathinfo.
                 IPAddress = ((SALinkPathImpl)linkPaths[k]).getIPAddress();
                 hostName = ((SALinkPathImpl)linkPaths[k]).getHostName();
                 controller = refToController(
                     ((SALinkPathImpl)linkPaths[k]).getControllerRefObj());

                 if(controller == null){
                     throw new InternalError(
                         "SADeviceNode.getIncompletePath()" + 
                         " -- wrong ControllerRef");
                 }
                 tray = controller.getTrayId();
                 slot = controller.getSlot();

                 tmpSAPathInfo =
                     new SAPathInfo(label, IPAddress, hostName, tray, slot);
                 theVector.addElement(tmpSAPathInfo);
             }
         }
         
         // fill in any missing controllers with a null entry
         for (int i = 0; i < m_Controllers.length; i++)
         {
             if (m_Controllers[i] == null )
             {
                 tmpSAPathInfo =
                     new SAPathInfo(label, null, null, -1, -1);
                 theVector.addElement(tmpSAPathInfo);
             }                  
         }

         if (theVector.size() > 0)
         {
             theVector.trimToSize();
             theSAPathInfos = new SAPathInfo[theVector.size()];
             theVector.copyInto(theSAPathInfos);
         }             
     } // end of if segment has incomplete path

     Trace.println(19, "Exiting SADeviceNode.getIncompletePath()");
     return theSAPathInfos;
   } // end of getIncompletePath 


   /**
    * Given a controller Ref, this method will return the ControllerInfo object 
    * that corresponds to the ControllerRef passed in.
    * Without a match, null is returned.
    * @param:   ControllerRef theRef
    * @return   ControllerInfo  
    */
   protected ControllerInfo refToController(ControllerRef theRef)
   {
       int i = 0;
       ControllerInfo returnValue = null;

       Trace.println(19, 
           "Entering SADeviceNode.refToController(ControllerRef theRef)");
       // On no match this falls through and returns null.
       for (i = 0; i < m_Controllers.length; i++)
       {
           returnValue = m_Controllers[i];
           if (returnValue != null)
           {
               if (returnValue.equals(theRef))
               {
                   Trace.println(19, 
                       "Exiting SADeviceNode.refToController(ControllerRef theRef)");
                   return returnValue;
               }
           }
       }
       
       Trace.println(19,
           "Exiting SADeviceNode.refToController(ControllerRef theRef)");
       return null;
   } // end of refToController

   /* Determine if any controller of the node is missing */
   public boolean hasIncompletePath(){
        boolean returnValue = false;
        int i = 0;

        Trace.println(19, "Entering SADeviceNode.hasIncompletePath()");
        for (i = 0; i < m_Controllers.length; i++)
        {
            if (m_Controllers[i] == null){
                returnValue = true;
            }
        }
        

        Trace.println(19,
            "Exiting SADeviceNode.hasIncompletePath(): returns "+
            returnValue);

       return returnValue;
   } // end of hasIncompletePath()	


   /**
    * Handles monitor indications: 1 alert, 2 status, 3 name change, 4 firmware/class change, 6
    * staged firmware, 7 alarm. Types 1 to 4 also mark the node reachable.
    */
   public void informed(IndicationEvent theEvent)
   {
      NodeStateChangeEvent theNodeStateChangeEvent = null;
      AlertInfo theAlertInfo = null;
      NodeAlertEvent theNodeAlertEvent = null;

      if (null == theEvent){
          if (Trace.isTracing(21)){
              Trace.println(21,
                            "SA Status monitor sends a null IndicationEvent");
          }
          // return silently :-)
          return;
      }

      if(Trace.isTracing(21)){
          Trace.println(21, 
                        "Entering SADeviceNode.informed(IndicationEvent event)"+
                         theEvent);
      }
      switch(theEvent.getIndicationEventType())
      {
          // We got a Alert Event
          case 1:
              m_IsReachable = true;
              if(Trace.isTracing(21)) {
                  Trace.println(21,
                                "SADeviceNode.informed -- received "+
                                "ALERT_EVENT");
              }
              theAlertInfo = theEvent.getAlertInfo();
              // I do not want to throw NullPointerException here.
              if (null == theAlertInfo) {
                  if(Trace.isTracing(21)) {
                      Trace.println(21, "The SA Status monitor"+
                                                " sends Alert event"+
                                                " but the AlertInfo object is null");
                  }
                  break;
              }
              theNodeAlertEvent = new NodeAlertEvent(theAlertInfo, this);
              m_TheNodeProvider.fireNodeAlertEvent(theNodeAlertEvent);
              break;

          // status state change event received
          case 2:
              m_IsReachable = true;
              if(Trace.isTracing(21)) {
                  Trace.println(21,"SADeviceNode.informed"+
                                " -- received NODESTATE_EVENT");
              }
              if (theEvent.getStatus() != m_Status){
                  theNodeStateChangeEvent =
                      new NodeStateChangeEvent(2, this);
                  // The event is built before m_Status changes but fired after, so listeners
                  // reading the status see the new value.
                  m_Status = theEvent.getStatus();
                  m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
              } else {
                  if(Trace.isTracing(21)) {
                      Trace.println(21,
                                    "SADeviceNode.informed -- monitor sends a state change event but not state change");
                  }
              }
              break;
          case 3:
              m_IsReachable = true;
              String tmpName = theEvent.getName();

              if(Trace.isTracing(21)) {
                  Trace.println(21, "SADeviceNode.informed"+
                                " -- received INDICATIONEVENT_NODE_NAME_CHANGED"+
                                "_EVENT");
               }
         
               if (null == tmpName)
               {
                   // I shall not throw a NullPointerException,
                   // so I just set the name to empty string.
                   if(Trace.isTracing(21)) {
                        Trace.println(21,
                                      "The monitor sends Name Changed event" +
                                      " but the new array name is null");
                   }
                   // A null name becomes an empty label, which getName shows as the unnamed-node
                   // name.
                   tmpName = "";
               }
               if (!tmpName.equals(m_StorageArrayLabel)) {
                   // new name
                   m_StorageArrayLabel = tmpName;
                   theNodeStateChangeEvent =
                       new NodeStateChangeEvent(1, this);
                   m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
                   flushDataStore();
               } else {
                   if(Trace.isTracing(21)) {
                       Trace.println(21, "SADeviceNode.informed()"+
                                                 " -- monitor sends"+
                                                 " a node name changed event"+
                                                 " BUT node name was not changed");
                   }
               }
               break;

           case 4:
               if(Trace.isTracing(21)) {
                   Trace.println(21,"SADeviceNode.informed()"+
                                 " -- received FIRMWARE_VERSION_CHANGED_EVENT");
               } 

               m_IsReachable = true;
               // get new management class name
               String newManagementClassName = 
                   theEvent.getNewManagementClassName();
                 
                   if (null == newManagementClassName){
                       if(Trace.isTracing(21)) {
                           Trace.println(21,
                                         "IndicationEvent.getNewManagementClassName()"+
                                         " retruns null");
                       }
                       break;
                   }

               if (!newManagementClassName.equals(m_ManagementClassName)){
                   if(Trace.isTracing(21)) {
                       Trace.println(21,
                                     "The new management class is "+
                                        newManagementClassName +
                                        ". Start reload the new device coupler...");
                   }
                   m_ManagementClassName = newManagementClassName;
                    
                   // Refreshes paths, status and versions before the forced reload, which uses the
                   // new class name set just above.
                   checkTransientFields(true);
                   
                   flushDataStore();
                   synchronized(m_DeviceCouplerLock){
                       try {
                            loadDeviceCoupler(true, true, false);
                            }
                       catch (Exception e){
                           if(Trace.isTracing(79)) {
                            Trace.println(79, "Couldn't load device coupler in informed.");
                            Trace.printStackTrace(79, e);
                           }
                        }
                   }
                   
               } else {
                   if(Trace.isTracing(21)) {
                       Trace.println(21,
                                     "ManagementClassName does not get changed");
                   }
               }
               break;
               
               
           case 6:
               if(Trace.isTracing(21)) {
                   Trace.println(21, "SADeviceNode.informed() -- received INDICATIONEVENT_STAGED_FW_CHANGED");
               }
               
                // Maintain the staged status flag
                StagedFWStatusService stagedStatusService =
                    (StagedFWStatusService) m_TheNodeProvider.getServiceBroker().
                                                getServiceForDevice("StagedFWStatusService", m_TheCoupler);
                if (stagedStatusService != null)
                {
                    boolean isStaged = stagedStatusService.isFirmwareStaged();
                    if (isStaged != m_IsFirmwareStaged)
                    {
                        // Send event to indicate state change
                        theNodeStateChangeEvent = new NodeStateChangeEvent(
                            3, this);
                        m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
                        
                        // Set staged attribute to current state
                        m_IsFirmwareStaged = isStaged;
                    }
                }
                break;
            
            case 7:

                boolean isAlarmSounding = isAlarmSounding();
                
                if (isAlarmSounding != m_IsAlarmSounding)
                {
                    // Set alarm attribute to current state
                    m_IsAlarmSounding = isAlarmSounding;
                    // Send event to indicate state change
                    theNodeStateChangeEvent = new NodeStateChangeEvent(
                            2, this);
                    m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
                }else
                {
                    if(Trace.isTracing(21)) {
                        Trace.println(21, "SADeviceNode.informed -- monitor sends a alarm state change event but not state change");
                    }
                }
                break; 

           default:
              if(Trace.isTracing(79)){
                  Trace.println(79, 
                                "SADeviceNode.informed() -- received a unknown event");
              }              
              break;
      }

      if(Trace.isTracing(19)){
          Trace.println(19, 
                        "Exiting SADeviceNode.informed(IndicationEvent event)");
      }
      
   } //method

   /**
    * Rebuilds the flat list of link paths from all out edges. With no edges the old list is kept,
    * not emptied, and it stays null if it was never set.
    */
   void updateLinkPathList()
   {
      Edge[] outEdges = null;
      Vector tmpVector = new Vector();
      LinkPath[] tmpPathList = null;

      Trace.println(19, "Entering SADeviceNode.getLinkPathList()");
      // get all active edges.
      outEdges = m_Connectivity.getOutEdges();

      // Get the list of paths for the edges.
      for (int i = 0; i < outEdges.length; i++)
      {
          tmpPathList = outEdges[i].getLinkPath();
          for (int j = 0; j < tmpPathList.length; j++)
          {
              tmpVector.addElement((SALinkPath)tmpPathList[j]);
          }
      }    

      // Update the linkpath list member variable.
      if (false == tmpVector.isEmpty())
      {
          tmpVector.trimToSize();
          m_LinkPathList = new SALinkPathImpl[tmpVector.size()];
          tmpVector.copyInto(m_LinkPathList);
      } 

      Trace.println(19, "Exiting SADeviceNode.getLinkPathList()");

   } // end of updateLinkPathList

    /**
     * All subclasses of DomainNode have to do this themselves
     */
    private void flushDataStore()
    {
        Object[] replaceableData = new Object[2];
        try
        {
            m_TheNodeProvider.flush();
        } // end of try
        catch (DataStoreException refException)
        {
            Trace.printStackTrace(79, refException);
            replaceableData[0] = DmvDataStore.getFileName();
            replaceableData[1] = DmvDataStore.getBackupFileName();
            String messageString = MessageFormat.format(
                InternalResource.getString("DATA_STORE_ERROR"),
                replaceableData);
            DMVLogEvent curLogEvent =
                new DMVLogEvent(this, messageString, 7);
            m_TheNodeProvider.fireDMVLogEvent(curLogEvent);
        } // end of catch
    }

    public String toString()
    {
        StringBuffer tmpBuffer = new StringBuffer(300);
        tmpBuffer.append("\n\n--------------------------------------------\n");

        // The name of this array.
        tmpBuffer.append("SADeviceNode object:");
        tmpBuffer.append(m_StorageArrayLabel);
        tmpBuffer.append("\n");
        tmpBuffer.append(" ManagementClass Name : ");
        tmpBuffer.append(m_ManagementClassName);
        tmpBuffer.append("\n");
        tmpBuffer.append(" WWN: ");
        tmpBuffer.append(m_WWN);
        tmpBuffer.append("\n");
        if (m_FWVersion == null)
            tmpBuffer.append("FW Version: not available\n");
        else
            tmpBuffer.append("FW Version: "+m_FWVersion+"\n");
        
        // the status of this device, printed in English.
        tmpBuffer.append(" my Status ");
        switch (getStatus()){
            case 1 :
                tmpBuffer.append("  NODE_STATUS_FIXING");
            break;
            case 0 :
                tmpBuffer.append("  NODE_STATUS_INITIALIZING");
            break;
            case 4 :
                tmpBuffer.append("  NODE_STATUS_UNRESPONSIVE");
            break;
            case 2 :
                tmpBuffer.append("  NODE_STATUS_NEEDATTENTION");
            break;
            case 3 :
                tmpBuffer.append("  NODE_STATUS_OPTIMAL");
            break;
            default:
                tmpBuffer.append("  UNKNOWN STATUS");
            break;
        } 

        tmpBuffer.append("\n");

        tmpBuffer.append("My Internal State: "+
                            "Node_Reachable: "+m_IsReachable);

        // Controllers
        tmpBuffer.append(" My controllers :\n");
        for (int i = 0; i < m_Controllers.length; i++)
        {
           tmpBuffer.append(i);   
           tmpBuffer.append("    : ");   
       if (m_Controllers[i] == null){
        tmpBuffer.append("missed controller");
           } else {
        tmpBuffer.append(m_Controllers[i].toString());
           }
           tmpBuffer.append("\n");
        }

        if (m_Description == null){
            tmpBuffer.append("My Description: Null\n");
        } else {
            tmpBuffer.append("My Description: "+m_Description+"\n");
        }

        // The alert setting
        tmpBuffer.append("My AlertSettings: ");
        AlertSetting[] theAlertSettings = getAlertSettings();
        if (theAlertSettings != null)
        {
            int size = theAlertSettings.length;
            for (int i = 0; i < size; i++)
            {
                tmpBuffer.append("\t ");
                tmpBuffer.append(i);
                tmpBuffer.append(theAlertSettings[i]);
                tmpBuffer.append("\n");
            }
        } 
        else
        {
            tmpBuffer.append(" Null\n");
        }

        tmpBuffer.append(" My connectivity: ");
        tmpBuffer.append("\n");
        tmpBuffer.append(m_Connectivity.toString());

        if (null == m_TheCoupler){
        tmpBuffer.append("\n\t The device coupler = NULL\n");
        } else {
        tmpBuffer.append("\n\t My device coupler: "+m_TheCoupler);
        }

        return tmpBuffer.toString();
    } // method

    /**
     * Compares without regard to case and flushes once when the firmware or app version changed.
     */
    private void checkFWVersion(SAData device) 
    {
        String fwVersion = null;
        String appVersion = null;
        boolean needUpdate = false;
        
        fwVersion = InternalUtilities.toVersionString(device.getFwVersion());
        appVersion = InternalUtilities.toVersionString(device.getAppVersion());

        // Update firmware version if needed
        if (m_FWVersion == null || !m_FWVersion.equalsIgnoreCase(fwVersion))
        {
            m_FWVersion = fwVersion;
            needUpdate = true;
        }

        // Update application version if needed
        if (m_AppVersion == null || !m_AppVersion.equalsIgnoreCase(appVersion))
        {
            m_AppVersion = appVersion;
            needUpdate = true;
        }
        
        // If either item was changed, flush the data store.
        if (needUpdate == true)
        {
            flushDataStore();
        }
    }
    
    public String getFWVersion()
    {
        if (m_FWVersion == null)
        {
            return InternalResource.getString("FW_VERSION_UNKNOWN");
        }
        else
        {
            return m_FWVersion;
        }
    }
    
    public String getAppVersion()
    {
        if (m_AppVersion == null)
        {
            return InternalResource.getString("FW_VERSION_UNKNOWN");
        }
        else
        {
            return m_AppVersion;
        }
    }
    
    /**
     * Compares the management package name against the configured cutoff
     * with a string comparison.
     */
    public boolean isUnsupportedArray(){
        String unsupportedSA = 
            SalsaResource.getString("UNSUPPORTED_ARRAY_CUTOFF_MANAGEMENT_CLASS_NAME");
        
        String input = m_ManagementClassName.substring(
            0, m_ManagementClassName.lastIndexOf('.'));
        if (unsupportedSA.compareTo(input) >= 0){
            return true;
        } else {
            return false;
        }
    } // end of isUnsupportedArray()

    /**
     * This method is used to determine support for creating support bundles for 
     * arrays part of this domain node.
     * @return true = if the node's array allows the support bundle 
     * collection false = node's array does not support
     * support collection.
     */
    public boolean doesAnyArrayAllowSupportBundleCollection()
    {
        // False without a coupler, even though a tool class might exist in the package.
        boolean rv = false;
        
        if (m_TheCoupler != null)
        {
            SupportBundleCollectionService supportCollector = (SupportBundleCollectionService)
                m_TheNodeProvider.getServiceBroker().getServiceForDevice("SupportBundleCollectionService", m_TheCoupler);
            // If we have the service, it's supported.
            if (supportCollector != null)
            {
                rv = true;
            }
            else
            {
                /** The management package in which the device coupler is located. */
                String baseClassName = getManagementClassName();
                String managementPackageName = baseClassName.substring(
                    0,
                    baseClassName.lastIndexOf('.') + 1);

                try
                {
                    // The class only has to be found; createSupportBundle may still fail on the
                    // other reflective lookups.
                    Class.forName(
                        managementPackageName + PATH_GATHER_SUPPORT_DATA_CLI_PRE914);
                    rv = true;
                }
                catch (ClassNotFoundException refExc)
                {
                    rv = false;
                }
            }
        }

        return rv;
    }
    
    /**
     * This method is used to determine support for creating support bundles for 
     * all arrays of this node.
     * @return the result of {@link #doesAnyArrayAllowSupportBundleCollection}.
     */
    public boolean doAllArraysAllowSupportBundleCollection()
    {
        return doesAnyArrayAllowSupportBundleCollection();
    }
    
    /**
     * Updates alert setting timestamp information for this node.
     * @param destinations The list of SMTPAlertSetting objects to update
     * timestamps for.
     * @param timestamp The new timestamp associated with the destination.
     */
    public void updateTimestamps(Vector destinations, long timestamp)
    {
        Iterator destIterator = destinations.iterator();
        String curDestination;
        SMTPAlertSetting curSetting;
        Long curTimestamp;
        
        curTimestamp = new Long(timestamp);
        while (destIterator.hasNext())
        {
            curSetting = (SMTPAlertSetting)destIterator.next();
            
            // See that the alertsetting contains an attachment...
            if (curSetting.getNotificationFrequency() != 0 &&
                curSetting.getInformationToInclude() != 100)
            {
                curDestination = (String)curSetting.getDestination();
                m_EmailAttachmentTimestamps.put(curDestination, curTimestamp);
            }
        }
    }
    
    /**
     * Get the list of email attachment timestamps.
     */
    public Hashtable getEmailAttachmentTimeStamps()
    {
        return m_EmailAttachmentTimestamps;
    }
    
    /**
     * Loads the coupler off the caller's thread under the coupler lock. A cold start first polls
     * all paths; both kinds then mark init finished and push the link paths.
     */
    static class SANodeStartThread extends Thread {
        private final SADeviceNode owner;
        boolean coldStart = false;

        SANodeStartThread(SADeviceNode node, boolean coldStart) {
            super(DEVICE_NODE_START_THREAD_NAME + node.getName());
            owner = node;
            if (null == owner.m_DeviceCouplerLock) {
                owner.m_DeviceCouplerLock = new Object();
            }
            this.coldStart = coldStart;
        } // end of constructor

        public void run() {
            int oldState = owner.getStatus();

            if (coldStart) {
                synchronized(owner.m_DeviceCouplerLock){
                    owner.checkTransientFields(true);         
                    
                    try {
                        owner.loadDeviceCoupler(false, true, false);
                    } catch (Exception refException) {
                        if (Trace.isTracing(79)) {
                            Trace.println(79, "Couldn't load device coupler in start thread.");
                            Trace.printStackTrace(79, refException);
                        }
                    }

                    // Set even when loading failed, so getStatus moves from 0 to 4 instead of
                    // staying initializing.
                    owner.m_IsInitFinished = true;

                    if(owner.m_IsSecondControllerAdded == false) {
                        owner.edgeChanged(true);
                    }
                }
            } else {
                synchronized(owner.m_DeviceCouplerLock){
                    try {
                        owner.loadDeviceCoupler(false, true, false);
                        } catch (Exception refException) {
                            if (Trace.isTracing(79)) {
                                Trace.println(79, "Couldn't load device coupler for warm start.");
                                Trace.printStackTrace(79, refException);
                            }
                        }

                    owner.m_IsInitFinished = true;

                    if(owner.m_IsSecondControllerAdded == false) {
                        owner.edgeChanged(true);
                    }
                }
            }

            // oldState was read before init, normally 0, so a state event is almost always fired
            // once.
            if (oldState != owner.getStatus()){
                if(Trace.isTracing(20)){
                    Trace.println(20, "firing theNodeStateChangeEvent" +
                                  " from SADeviceNode: " + owner);
                }
                NodeStateChangeEvent theNodeStateChangeEvent = new NodeStateChangeEvent(
                                                2,
                                                owner);
                owner.m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
            }

            // The node was stopped while starting: shut down the monitor and coupler.
            if (owner.m_StartThreadStopped)
            {
                if (owner.m_TheMonitor != null)
                {
                    try
                    {
                        owner.m_TheMonitor.removeIndicationListener(owner);
                        owner.m_TheMonitor.stop();
                    }
                    catch (Throwable t)
                    {
                        if (Trace.isTracing(79))
                        {
                            Trace.println(79, " Stop monitor threw unchecked exception");
                            Trace.printStackTrace(79, t);
                        }

                    }
                }

                if (owner.m_TheCoupler != null){
                    if (Trace.isTracing(21)){
                        Trace.println(21, "Coupler is not null");
                    }
                    try {
                        // disconnect services from the coupler
                        owner.m_TheNodeProvider.getServiceBroker().disconnectCouplerServices(owner.m_TheCoupler);
                        owner.m_TheCoupler.shutdown();
                    }
                    catch (Throwable unchecked){
                        if (Trace.isTracing(79))
                        {
                            Trace.println(79, owner.m_TheCoupler.getClass().getName()+
                                          " threw a unchecked exception");
                            Trace.printStackTrace(79, unchecked);
                        }
                    }
                }
                owner.m_TheMonitor = null;
                owner.m_TheCoupler = null;
            }
        } // end of run()
    }// end of class SANodeStartThread
} // class SADeviceNode
