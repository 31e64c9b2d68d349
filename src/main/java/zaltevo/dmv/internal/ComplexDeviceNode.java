/*
 * Represents a storage device node that has, besides its real controllers, a virtual controller
 * recognised by a reserved tray ID. getNodeInfo refreshes the inherited link path list and reports
 * the network address and the tray and slot location of each controller-side path.
 * getVirtualController and getComplexControllers split the inherited m_Controllers into the
 * virtual one and the rest, and each caches its answer on first use.
 */
package zaltevo.dmv.internal;

import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.util.Vector;

public class ComplexDeviceNode extends SADeviceNode 
{

    /**
     * getTrayId returns an int, which is widened to long before it is compared with this constant.
     */
    private static final long VIRTUAL_CONTROLLER_TRAY_ID
      = 0xFFFFFFFFFFFFFF38L;
    /**
     * Filled on the first getVirtualController call that finds a match, and returned from then on.
     */
    private ControllerInfo m_VirtualController;
    /**
     * Filled on the first getComplexControllers call and returned from then on, so later changes
     * to m_Controllers are not seen.
     */
    private ControllerInfo[] m_RealControllers = null;


    public ComplexDeviceNode
    (
        NodeProvider theParent, 
        SAandControllerInfo theSAandControllerInfo
    ) 
    {
        super(theParent, theSAandControllerInfo);
    }
    
    /**
     * Connectivity treats node types 2 and 7 as device nodes and sends them edgeChanged
     * notifications when their out edges change.
     */
    public int getNodeType() 
    {
        return 7;
    }
    
    public Object[] getNodeInfo() {
        SANicAndLocationInfo[] retNicLocation = null;
        Vector allNicLocation = new Vector();
        InetAddress ipAddress = null;
        String hostName = null;
        int length = 0;
        int trayID = 0;
        int slotID = 0;
        ControllerInfo controllerInfo = null;
        SALinkPathImpl currentLinkPath = null; 
        
        Trace.println(19, "Entering ComplexDeviceNode.getNodeInfo()");
   
        // Refreshes m_LinkPathList before it is read below.
        updateLinkPathList();  
                 
        length = m_LinkPathList.length;
        for (int i = 0; i < length; i++) {
            currentLinkPath = m_LinkPathList[i];
            // Server-side links are skipped, so only paths to controllers are reported.
            if (!currentLinkPath.isServerLink()) {
                ipAddress = currentLinkPath.getIPAddress();                
                hostName = currentLinkPath.getHostName();
                // refToController returns null when nothing matches; such a path is left out.
                controllerInfo = refToController(currentLinkPath.getControllerRefObj());
                if (controllerInfo == null) {
                    continue;
                }
                slotID = controllerInfo.getSlot();
                trayID = controllerInfo.getTrayId();
                allNicLocation.addElement(new SANicAndLocationInfo(ipAddress, hostName, trayID, slotID));
            }
        } 
        
        // When no path qualifies, the method returns null rather than an empty array.
        if (!allNicLocation.isEmpty()) {
            allNicLocation.trimToSize();
            retNicLocation = new SANicAndLocationInfo[allNicLocation.size()];
            allNicLocation.copyInto(retNicLocation);                
        }
        
        Trace.println(19,"Exiting ComplexDeviceNode.getNodeInfo()");
                
    	return retNicLocation;    	
    }    
    
    /**
     * Returns the first controller whose tray ID is the reserved one. If none matches, the cache
     * stays null and the scan runs again on the next call.
     */
    public ControllerInfo getVirtualController() {
        ControllerInfo theVirtualController = null;

        if (m_VirtualController == null) {
            int count = m_Controllers.length;
            for (int i = 0; i < count; i++) {
                if (m_Controllers[i].getTrayId() == VIRTUAL_CONTROLLER_TRAY_ID) {
                    theVirtualController = m_Controllers[i];
                    break;
                }
            }
            m_VirtualController = theVirtualController;
        }
        
        return m_VirtualController;
    }
    
    /**
     * Keeps every controller whose tray ID is not the reserved one, in their original order. If
     * all are virtual, an empty array is cached and returned.
     */
    public ControllerInfo[] getComplexControllers() {
        ControllerInfo current = null;
        Vector realControllers = null;
        
        if (m_RealControllers == null) {
            int count = m_Controllers.length;
            realControllers = new Vector();
            for (int i = 0; i < count; i++) {
                current = m_Controllers[i];
                if (current.getTrayId() != VIRTUAL_CONTROLLER_TRAY_ID) {
                    realControllers.add(m_Controllers[i]);
                }
            }
            
            m_RealControllers = new ControllerInfo[realControllers.size()];
            realControllers.copyInto(m_RealControllers);
        }
        
        return m_RealControllers;
    }
}
