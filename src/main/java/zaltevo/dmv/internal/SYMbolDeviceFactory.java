package zaltevo.dmv.internal;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.NetworkLinkPath;
import zaltevo.dmv.SalsaResource;
import zaltevo.shared.LinkPath;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.jrpc.RPCBroadcastReplyHandler;
import zaltevo.v0914api00.jrpc.RPCClientBroadcast;
import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRType;
import zaltevo.v0914api00.jrpc.XDRvoid;
import zaltevo.v0914api00.shared.DataStoreException;
import zaltevo.v0914api00.symbol.AccessibleController;
import zaltevo.v0914api00.symbol.ControllerDescriptor;
import zaltevo.v0914api00.symbol.DiscoveryResponse;
import zaltevo.v0914api00.symbol.ReturnCode;
import zaltevo.v0914api00.symbol.SAData;
import zaltevo.v0914api00.symbol.SYMbolAPIClientV1;

import java.io.IOException;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides device discovery using the SYMbol API.
 * This class provides:
 * <ul>
 * <li>automatic device discovery via an RPC broadcast followed by SYMbols discover controllers function.
 * <li>manually triggered single-device discovery via SYMbols discover controllers
 * <li>refresh of node state via discover controllers
 * <li>link state checking via bindToController, pingController and getSAData
 * </ul>
 * At initialization, this device factory does no discovery.
 * Discovery (automatic or single-device) is initiated by calls to
 * the methods startAutoDiscovery and discoverDevices respectively.
 * @see DeviceFactory
 */
public class SYMbolDeviceFactory implements DeviceFactory {

	public static final long AUTO_DISCOVERY_TIMEOUT = 45000L;
	public static final long AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST = 3000L;
	public static final long AUTO_DISCOVERY_CONSUMER_DELAY = 5 * 1000L;
	public static final long TIME_BETWEEN_LINK_CHECKS = 5 * 60 * 1000L;
	public static final long VIRTUAL_CONTROLLER_TRAY_ID = -200;

	private static final int PROGRESS_CONNECTION_DONE = 60;
	private static final int PROGRESS_QUERY_DONE = 70;
	private static final int PROGRESS_RESULTS_DONE = 80;

	private static final int DISCOVERY_THREADPOOL_SIZE = 30;
	private static final String BROADCASTER_THREAD_NAME = "Np_auto_broadcaster";
	private static final String BROADCASTERCONSUMER_THREAD_NAME = "Np_auto_Consumer";
	private static final String LINK_MONITOR_THREAD_NAME = "Np_Link_Monitor";
	private static final String DISCOVERY_THREAD_NAME = "Np_Auto_Discovery";
	private static final long CONNECTION_TIMEOUT = 30 * 1000L;

	private static int m_BroadcasterThreadCounter = 0;
	private static int m_BroadcasterConsumerThreadCounter = 0;
	private static int m_LinkMonitorThreadCounter = 0;
	private static int m_DiscoveryThreadCounter = 0;

	// Vector<Edge> container used to accumulate all Edges that are built into
	// the graph during autoDiscovery.

	//A Vector<Edge>
	private Vector m_AutoDiscoveredEdges=null;

	//A holder to the list of all link paths monitored. A Vector<Edge>
	private Vector m_LinkEdgeV=null;
	private Object m_AutoDiscoveryLock= new Object();
	private Object m_LinkMonitorLock= new Object();
	private BroadCaster m_BroadCasterThread=null;
	private boolean m_BroadCasterThreadStopped=false;
	private BroadCasterConsumer m_BroadCasterConsumerThread=null;
	private boolean m_BroadCasterConsumerThreadStopped=false;
	private LinkMonitor m_LinkMonitorThread=null;
	private boolean m_LinkMonitorThreadStopped=false;
	private NodeProvider m_TheNodeProvider=null;
	private Hashtable m_SYmbolServerIPHashtable=null;
	private Vector m_RepliedInetAddressQ=null;
	private Vector m_DiscoveryThreadPool=null;
	private boolean m_IsStopped=false;
	private String m_DiscoverApolloString=SalsaResource.getString("DISCOVER_APOLLO_PROPERTY");
	private static final String m_CustomizedApolloClient="FALSE";
	public static final int OEM_SPECIFIC_ARRAY_TYPE_SETTING = 1;

	/**
	 * A device factory constructor (called by the NodeProvider)
 	 * Instatiates the containers for keeping track of Devices/Storage Arrays
 	 * discovered on the managment domain.
  	 * @param theNodeProvider - the NodeProvider to associate with this
  	 * DeviceFactory.
     */

	public SYMbolDeviceFactory(NodeProvider theNodeProvider)
	{
		Trace.println(19,"Entering SYMbolDeviceFactory.SYMbolDeviceFactory()");
		// A Vector<Edge> used to cache all Edges from BinarySearchTree which are Links and
		// connected with SADeviceNode.=fromNode
		m_LinkEdgeV= new Vector();

		// A Vector<InetAddress> container from all Server/Agent
		// which reply to the Broadcaster.
		m_RepliedInetAddressQ = new Vector();

		//A Vector<Edge>  container used to accumulate all Edges that are built into
		//the graph during autoDiscovery.
		m_AutoDiscoveredEdges=new Vector();

		m_DiscoveryThreadPool= new Vector();
        // hashtable to store all the SYmbol Server IP addresses discovered. This hashtable makes sure that
        // we dont have any duplicates.
        m_SYmbolServerIPHashtable = new Hashtable();

		m_TheNodeProvider=theNodeProvider;
		Trace.println(19,"Exiting SYMbolDeviceFactory.SYMbolDeviceFactory()");
	}

	/**
	 * Returns the edges of newly created nodes.
	 *
	 * @return an array containing the newly discovered edges
	 * or null (if none discovered or a discovery is already running)
     */
	public Edge[] startAutoDiscovery()
	{
	    Edge [] edges=null;

	    Trace.println(19,"Entering SYMbolDeviceFactory.startAutoDiscovery()");

	    // Only one auto-discovery may run at a time. A second call while the broadcaster is alive
	    // returns null right away instead of waiting.
	    if (m_BroadCasterThread!=null&& m_BroadCasterThread.isAlive()){
	        return edges;
		}
		m_BroadCasterThread=null;
		m_BroadCasterConsumerThread=null;

	    // cleanup and discard the list if another run has just completed.
        if(!m_AutoDiscoveredEdges.isEmpty())
        {
            m_AutoDiscoveredEdges.removeAllElements();
        }

        // cleanup and discard the list of servers sent out broadcasts, if there were any.
        if(false== m_RepliedInetAddressQ.isEmpty())
        {
            m_RepliedInetAddressQ.removeAllElements();
        }
        //cleanup the hashtable containing all the server IP info..if any.
        m_SYmbolServerIPHashtable.clear();
        synchronized(m_DiscoveryThreadPool)
        {
	        if(!m_DiscoveryThreadPool.isEmpty())
   	 			m_DiscoveryThreadPool.removeAllElements();
   	 	}

	    // The counters give each run's threads unique names. They are static, so numbering
	    // continues across factory instances.
	    m_BroadCasterThread= new BroadCaster(this,BROADCASTER_THREAD_NAME+m_BroadcasterThreadCounter++);
	    m_BroadCasterConsumerThread=new BroadCasterConsumer(this,BROADCASTERCONSUMER_THREAD_NAME+m_BroadcasterConsumerThreadCounter++);
	    try{
	            m_BroadCasterThread.setPriority(Thread.MAX_PRIORITY);
	    }catch(Exception e) {
		    Trace.printStackTrace(79,e);
	    }

	    m_BroadCasterThread.start();
	    m_BroadCasterConsumerThread.start();
	    try{
	        // This call blocks the caller until the broadcaster (about 45 s of broadcasting) and
	        // the consumer have both finished. Discovery threads still running at that point are
	        // not waited for, so their edges may be missing from the result.
	        m_BroadCasterThread.join();
	        m_BroadCasterConsumerThread.join();
	    }catch(InterruptedException e){
	        Trace.println(79, " Thread join caught interruption exception.");
	        Trace.printStackTrace(79, e);
	    }

	    // Returns null rather than an empty array when nothing was discovered.
	    if(m_AutoDiscoveredEdges.size()>0)
	    {
	    	edges = new Edge[m_AutoDiscoveredEdges.size()];
		    m_AutoDiscoveredEdges.copyInto(edges);
	    }
		Trace.println(19,"Exiting SYMbolDeviceFactory.startAutoDiscovery()");
		return edges;
	}


	/**
	 * Refresh a node's configuration.
	 * If successful, the existing node is replaced.
	 * @param node the node to be refreshed
 	 * @throws NodeProviderException if an error occurred attempting to refresh
	 * this node.
	 */
	public DomainNode[] refreshNode(DomainNode node) throws NodeProviderException
	{
	    DomainNode[]  domainnodes=null;
	    int     index;
	    OperationProgressEvent ope;
	    InetAddress[]   hostInfo;
	    DiscoveryResponse discoveryResponse=null;
	    SYMbolAPIClientV1 clientThread=null;

        if(Trace.isTracing(19))
	    {
            	Trace.println(19,"Entering SYMbolDeviceFactory.refreshNode()");
        }

	    /* get all IP addresses of the server node	*/
	    hostInfo =(InetAddress[])((ServerNode)node).getNodeInfo();

	    // Each address of the server is tried in turn. A connection or query failure is rethrown
	    // only on the last address; earlier failures fall through to the next address.
	    for (index = 0; index<hostInfo.length;index++){

	        try{
	         	clientThread=createSYMbolclient (hostInfo[index]);
	        }catch (NodeProviderException npe){
		        if (index+1<hostInfo.length)
		        	continue;
                // Progress 100 with kind 2 closes the progress meter as failed before the
                // exception is rethrown.
                ope = new OperationProgressEvent(node, 100, 2);
                m_TheNodeProvider.fireOperationProgressEvent(ope);
                throw npe;
            }

            ope = new OperationProgressEvent(node,PROGRESS_CONNECTION_DONE, 1);
            m_TheNodeProvider.fireOperationProgressEvent(ope);
	                                                      // tell the app to update the UI progress meter (dialog)

		    try {
			    discoveryResponse= queryResponse(clientThread);
		    } catch (NodeProviderException e) {
		        closeClient(clientThread);
		        if (index+1<hostInfo.length)
	            		continue;
		        ope = new OperationProgressEvent(node,100, 2);
		        m_TheNodeProvider.fireOperationProgressEvent(ope);
		            // a problem talking to this address -- re-throw the exception.
      		    throw e;
	            }

		    // A null response moves on to the next address. If every address returns null, the
		    // method returns null without throwing.
		    if(discoveryResponse!=null)
		    {
	 	    	ope = new OperationProgressEvent(node,PROGRESS_QUERY_DONE, 1);
	 	    	m_TheNodeProvider.fireOperationProgressEvent(ope);
                // tell the app to update the UI progress meter (dialog)
				try {
				    domainnodes = processResponse(clientThread, discoveryResponse, hostInfo[index]);
				} finally {
				    closeClient(clientThread);
				}

				ope = new OperationProgressEvent(node,PROGRESS_RESULTS_DONE,1);
				m_TheNodeProvider.fireOperationProgressEvent(ope);
		            	// tell the app to update the UI progress meter (dialog)
            	if(Trace.isTracing(19))
            		Trace.println(19,"Exiting SYMbolDeviceFactory.refreshNode()");

			  	return domainnodes;
		    }
		    else
		    {
		        closeClient(clientThread);
		        if (Trace.isTracing(79))
		            Trace.println(79,"Query Response from "+hostInfo[index].getHostAddress()+" was null");
		    }
		}	// for (int index......

		Trace.println(19,"Exiting SYMbolDeviceFactory.refreshNode()");

		return domainnodes;
	}

   	void addLinkEdge(Edge edge) 
	{
    		if(!m_LinkEdgeV.contains(edge))
        		m_LinkEdgeV.addElement(edge); 
	}

	boolean removeLinkEdge(Edge edge) 
	{
    		return (m_LinkEdgeV.removeElement(edge)); 
	}

   	/**
   	 * Connecting is done on a separate thread so the caller can give up after CONNECTION_TIMEOUT
   	 * (30 s). An RPC failure maps to code 2; any other failure, or a null client, maps to code 1.
   	 */
   	SYMbolAPIClientV1 createSYMbolclient(InetAddress hostInfo) throws NodeProviderException 
    	{
     	   	SYMbolAPIClientV1 client = null;
     	   	SYMbolConnectThread stThread=null;
		String currentThreadName,connectThreadName;
		if (Trace.isTracing(19))
		{
	        	Trace.println(19,"Entering SYMbolDeviceFactory.createSYMbolclient()");
		}

        /* pass the ip of the currently used node */
		stThread = new SYMbolConnectThread(hostInfo, Thread.currentThread());
		currentThreadName=Thread.currentThread().getName();
		connectThreadName=currentThreadName+"-SYMbolConnectionThread";
        /* start a thread to do connect( in SYMbolAPIClientV1) on the node */
		try{
        		stThread.setName(connectThreadName);
    		}catch(SecurityException e){
        		if (Trace.isTracing(79)) {
            			Trace.println(79, " thread set name threw exception");
            			Trace.printStackTrace(79, e);
        		}
    		}
	    	if (Trace.isTracing(19))
		{
	        	Trace.println(19," created new SYMbolConnectThread: "+connectThreadName);
		}
		stThread.start();

	    	if (Trace.isTracing(19))
		{
	        	Trace.println(19,currentThreadName+" started running the ConnectThread");
		}
        try
	  	{
  			/* wait for the connection established by SYMbolConnectThread*/
       		client = stThread.waitForConnection(CONNECTION_TIMEOUT);
        }catch (RPCError e){
			/* something wrong with RPC */
	    		Trace.printStackTrace(79,e);
	       		throw new NodeProviderException(2);
        }catch (Exception e) {
			/* cannot connect to the IP address */
	    		Trace.printStackTrace(79,e);
	       		throw new NodeProviderException(1);
        }
        
        if (client == null) {
	    	if (Trace.isTracing(79))
		{
	        	Trace.println(79,currentThreadName+" waitForConnection() returned null");
		}
            /* connection thread did not connect. */
        	throw new NodeProviderException(1);
        }

	    	if (Trace.isTracing(19))
		{
            		Trace.println(19,"Exiting SYMbolDeviceFactory.createSYMbolclient()");
		}
        	return client;       	
    	}
    
   	/**
   	 * RPC failures map to NodeProviderException code 3 and I/O failures to code 4. A null response
   	 * is returned as is, and the callers must check for it.
   	 */
   	DiscoveryResponse queryResponse(SYMbolAPIClientV1 SYMbolConn) throws NodeProviderException {
        /* a connection to a SYMbol Server node we want to find the storage array information supported by that node */
        DiscoveryResponse discoveryResponse = null;
       
        if (Trace.isTracing(19))
            Trace.println(19,"Entering SYMbolDeviceFactory.queryResponse()");
    	try {
    		if (Trace.isTracing(19))
    		    Trace.println(19,"Attempting to get the discoveryResponse from "+SYMbolConn);
        	discoveryResponse = SYMbolConn.discoverControllers();
    	
        } catch (RPCError e) {
            /* Something wrong with RPC?  we are not able to send RPC to node */
	        Trace.printStackTrace(79,e);
        	throw new NodeProviderException(3);
        } catch (IOException e) {
            /* Something wrong with IO?  we are not able to send RPC to node */
	        Trace.printStackTrace(79,e);
        	throw new NodeProviderException(4);        	    
    	}
    	if (Trace.isTracing(19))
    	    Trace.println(19,"Exiting SYMbolDeviceFactory.queryResponse()");
    	
    	return discoveryResponse;
    }

    /**
     * Builds the graph fragment for one server. An agent response produces a ServerNode first, and
     * each array gets an edge into it. A direct controller response produces SADeviceNodes with
     * outgoing edges only. Rejected controllers are skipped, and the last rejection is thrown only
     * if no node at all was produced.
     */
    DomainNode[] processResponse(SYMbolAPIClientV1 SYMbolConn,DiscoveryResponse discoveryResponse,InetAddress hostInfo) throws NodeProviderException 
	{
        DomainNode[] domainnodes=null;
        LinkPath oLinkPath=null;

        String customizedApolloArrayHasBeenFound=null;
        boolean isThisAnApolloArray=false;

        SAData saData=null;
        ControllerDescriptor relevantControllerRef = null ;
        Edge backDo=null;
        Vector nodes = new Vector();
        NodeProviderException npe = null;
        boolean isComplexController;
        boolean isAnAgent;

        //for complex disocvery ..
        Vector complexSAids = new Vector();

        ServerNode Server=null;
        String hostname = hostInfo.getHostName();

        if(Trace.isTracing(19))
        	Trace.println(19,"Entering SYMbolDeviceFactory.processResponse()");

        customizedApolloArrayHasBeenFound=SalsaResource.getString("CUSTOMIZED_APOLLO_CLIENT");

        // For an agent, the ServerNode is placed first in the result. The callers use
        // discoveredNodes[0] as the root for mergeGraph.
        isAnAgent = discoveryResponse.getResponseFromAgent();
        isComplexController = isResponseFromComplex(discoveryResponse);

        if (isAnAgent) {
            if (Trace.isTracing(19))
                Trace.println(19,"Query Response was from an a Server.");
            
            byte[] agentid = discoveryResponse.getAgentId();
            
            Server=new ServerNode(m_TheNodeProvider,hostInfo,hostname,agentid, isComplexController); // microcode supports agent so SYMbol server type
  			oLinkPath = new NetworkLinkPath(hostInfo, 0);

  			backDo = new Edge(m_TheNodeProvider, Server, null);
            backDo.addLinkPath(oLinkPath);
        	Edge[] outEdges = new Edge[1];
        	outEdges[0] = backDo;

        	Server.setConnectivity(new Connectivity(null,outEdges));

        	nodes.addElement(Server);        	
   		}
        
        // An empty controller list yields just the ServerNode for an agent, or null for a direct
        // response.
        int numControllers = discoveryResponse.getControllers().length;
		for(int index=0;index<numControllers;index++)
		{
            AccessibleController ac = discoveryResponse.getControllers()[index];
            
  	        // a complex is only processed through its virtual controllers
  	        if ( isComplexController && ac.getTrayId() != VIRTUAL_CONTROLLER_TRAY_ID) 
  	            continue;
  	        
			relevantControllerRef= new ControllerDescriptor();
			relevantControllerRef.setSaId(ac.getSaId());
			relevantControllerRef.setControllerRef(ac.getThisController());

			if(Trace.isTracing(19))
                {
             			Trace.println(19,"Processing the AccessibleController structure for "+hostInfo.getHostAddress()+
                                              "\n\tSaId: "+ BytesToHexString.getHexString(ac.getSaId().getWorldWideName())+
                                              "\n\tControllerRef: "+ BytesToHexString.getHexString(ac.getThisController().getRefToken()));
                }

			try{
				// A failed bind gives a null saData, and that controller is skipped silently.
				// Other failures are remembered as code 3, and processing continues with the next
				// controller.
				saData = getSADataFor(SYMbolConn, discoveryResponse.getControllers()[index]);
		        if(saData==null)
      	  		 continue;
		   }catch(Exception e){
		       Trace.printStackTrace(79, e);
		       npe = new NodeProviderException(3);
		       continue;
  		   }

			if(Trace.isTracing(19)){
  				Trace.println(19,"saData.getArrayAttributes length is "+ saData.getArrayAttributes().length);
  				if(saData.getArrayAttributes().length!=0)
  					for(int i=0;i<saData.getArrayAttributes().length;i++) 
    					Trace.println(19,"saData.getArrayAttributes()["+i+"] is "+ saData.getArrayAttributes()[i]);
			}

			//If customizedApolloArrayHasBeenFound has been set to FALSE, then it just
			//means that either the customer did not need that particular setting or that the client is a standard client
			//otherwise it assumes a customer specific code and let it go through to DMV

        	// All properties defined by the developer in Apollo.bat /sh file has precedence over Salsa.properties
        	if(System.getProperty(m_DiscoverApolloString)==null)
        	{
		        isThisAnApolloArray=isThisAnApolloArray(saData);
        		// With the setting equal to "FALSE", arrays that match isThisAnApolloArray are
        		// rejected. With any other value, only matching arrays are accepted. A rejection
        		// records code 3.
        		if((customizedApolloArrayHasBeenFound.equalsIgnoreCase(m_CustomizedApolloClient)&&isThisAnApolloArray)||
        		   ((!customizedApolloArrayHasBeenFound.equalsIgnoreCase(m_CustomizedApolloClient))&&(!isThisAnApolloArray)))
        			{
        			    npe=new NodeProviderException(3);
             			continue;
        			}
        	}

        	SAandControllerInfo SAandCtrlInfo1=new SAandControllerInfo(saData,ac);
            if (!isAnAgent){ //from Controller

                DomainNode node = new SADeviceNode(m_TheNodeProvider,SAandCtrlInfo1);
                oLinkPath = new SALinkPathImpl(hostInfo,hostname, relevantControllerRef, 0,false);
                if (Trace.isTracing(19))
                    Trace.println(19,"Not from agent -- Create linkPath: "+oLinkPath.toString());

                backDo = new Edge(m_TheNodeProvider, node, null);
                backDo.addLinkPath(oLinkPath);
                Edge[] outEdges = new Edge[1];
                outEdges[0] = backDo;
                node.setConnectivity(new Connectivity(null,outEdges));

                nodes.addElement(node);

            } else  { //from  Agent.... 
   	        	if (isComplexController) {//TODO: handle stretch controllers..
	   	        	// One ComplexDeviceNode is created per storage array id, however many virtual
	   	        	// controllers report it.
	   	        	if (!complexSAids.contains(ac.getSaId())) {//not found yet 
	               		complexSAids.add(ac.getSaId());
	               		//store complex
            			DomainNode node = new ComplexDeviceNode(m_TheNodeProvider,SAandCtrlInfo1);
                       	oLinkPath = new SALinkPathImpl(hostInfo, hostname, relevantControllerRef, 0,false);
                       	if (Trace.isTracing(19))
                          	Trace.println(19,"Storage Array Complex -- Create linkPath: "+oLinkPath.toString());

             			backDo = new Edge(m_TheNodeProvider, node,Server);
              			backDo.addLinkPath(oLinkPath);
               			Server.getConnectivity().addInEdge(backDo);  
            			Edge[] outEdges = new Edge[1];
            			outEdges[0] = backDo;
					node.setConnectivity(new Connectivity(null,outEdges)); 

					nodes.addElement(node); 
	               		if (Trace.isTracing(19))
	               			Trace.println(19,"A new ComplexDeviceNode: "+node);

	               	}	
	   	        } else {//stand alone devices 
                	boolean foundit = false;
                	//create SALinkPathImpl
                    DomainNode node = new SADeviceNode(m_TheNodeProvider,SAandCtrlInfo1);
                    // The final true marks this link path as reached through an agent; direct
                    // controller paths above use false.
                    oLinkPath = new SALinkPathImpl(hostInfo, hostname, relevantControllerRef, 0, true);
                    if (Trace.isTracing(19))
		            	Trace.println(19,"From an agent.. Created link path:"+oLinkPath.toString());

                    // An array seen through a second controller matches an existing node by
                    // equals(). Its states are merged, and the new edge to the server is still
                    // added, but no second node is stored.
                    for (Enumeration e = nodes.elements() ; e.hasMoreElements() ;) {
                        DomainNode n = (DomainNode) e.nextElement();
                        if (n.equals(node)) {
                        	n.updateStates(node); //update node states first if any new states pop up
                           	foundit = true;
		              	if (Trace.isTracing(19))
				       			Trace.println(19,"An existing node...");
                            break;
                        }
                    }

            		backDo = new Edge(m_TheNodeProvider, node,Server);
            		backDo.addLinkPath(oLinkPath);
            		Server.getConnectivity().addInEdge(backDo);
            		if (!foundit) { //didnt find this node
            			//store edge to server, this can be both direct-attached and SM icon edges
            			Edge[] outEdges = new Edge[1];
            			outEdges[0] = backDo;
					node.setConnectivity(new Connectivity(null,outEdges)); 
			
					nodes.addElement(node); 

		            		if (Trace.isTracing(19))
						Trace.println(19,"A new SADeviceNode: "+node);
		    		} 
           		}	
           	}

        } // for each controller

        nodes.trimToSize();
        if (nodes.size()>0) {
        	domainnodes = new DomainNode[nodes.size()];
        	nodes.copyInto(domainnodes);

        } else if (npe!=null)
            throw npe;
  
    	if (Trace.isTracing(19))
                Trace.println(19,"Exiting SYMbolDeviceFactory.processResponse()");

    	return domainnodes;
    }
 
	/**
	 * Return if the received valid information represents an Apollo Array.
	 *
	 */
	private boolean isThisAnApolloArray(SAData saData){
		boolean apolloflag=false; 
		// An array counts as an Apollo array only when it has at least two attributes, the first
		// equal to OEM_SPECIFIC_ARRAY_TYPE_SETTING (1) and the second equal to 1.
		if((saData.getArrayAttributes().length>1) &&
		   (saData.getArrayAttributes()[0]==OEM_SPECIFIC_ARRAY_TYPE_SETTING)&&
		      (saData.getArrayAttributes()[1]==1)){
			 apolloflag=true;
		}
		return apolloflag;
	}

	  /**
	   * Discover the device at given IP address.
	   *
	   * @param ip_address a InetAddress object
  	   * @return the discovered nodes
	   */
    public DomainNode[] discoverDevices(InetAddress ip_address) throws NodeProviderException
    {
    	 SYMbolAPIClientV1 clientThread = null;
         DiscoveryResponse dr = null;
         DomainNode[] nodes = null;
         Trace.println(19,"Entering SYMbolDeviceFactory.discoverDevices()");

    	    //create connection (thread it) to SYMbol server node
	        try {
            	clientThread=createSYMbolclient(ip_address);
        	}catch (NodeProviderException e) {
                 	Trace.printStackTrace(79, e);
	                throw e;
        	}

	        try{
	            dr=queryResponse(clientThread);
	        } catch(NodeProviderException e) {
	                Trace.printStackTrace(79, e);
	                closeClient(clientThread);
			throw e;
		}

    		// A null dr returns null without calling processResponse, as in refreshNode.
    		try {
    		    if (dr==null)
    		        return null;
    		    nodes = processResponse(clientThread,dr,ip_address);
    		} finally {
    		    closeClient(clientThread);
    		}
            
    	    	Trace.println(19,"Exiting SYMbolDeviceFactory.discoverDevices()");
    		return(nodes);
    }	// discoverDevices()	    

    /**
     * Return status of connectivity for this link path
     * @param SALinkPath the link path to check
     * @return the link state and, if the link is up, the storage array data
     * @see Edge
     * @see NodeLinkStateChangeEvent
     */
    LinkAndControllerState checkLinkPath(SALinkPathImpl SALinkPath) {
   		SAData saData=null;
   		SYMbolAPIClientV1  SYMbolClient=null;   		
	    	InetAddress ip_address=SALinkPath.getIPAddress();
   		ControllerDescriptor controllerRef =SALinkPath.getCtlDes();
    		Trace.println(20,"Entering SYMbolDeviceFactory.checkLinkPath(SALinkPath) "+SALinkPath);

            try{
	            Trace.println(20,"Checking the status for the given SALinkPath object"+SALinkPath);
 	           	// A fresh client is opened on port 2463 for every check. A bind or ping return
 	           	// value other than 1 counts as link down, and so does any exception.
 	           	SYMbolClient=new SYMbolAPIClientV1(ip_address,SYMbolAPIClientV1.SYMBOL_PORT,true);
	            	ReturnCode rc = SYMbolClient.bindToController(controllerRef);
	            	if ((rc.getValue() != 1))
		        {
	            		Trace.println(20,"Could not bind to the controller");
	            		closeClient(SYMbolClient);
	            		return new LinkAndControllerState(false, null);
            		}
            
            		rc = SYMbolClient.pingController();
            		if ((rc.getValue() != 1))
	        	{
	            		Trace.println(20,"Could not ping to the controller");
	            		closeClient(SYMbolClient);
	            		return new LinkAndControllerState(false, null);
	        	}

        		// SAData is read only after bind and ping both succeed. A failure when closing the
        		// client is logged and does not mark the link down.
        		saData = SYMbolClient.getSAData();
                
       	   	try {
               		SYMbolClient.close();
            		} catch (Exception e) {
	        		if (Trace.isTracing(79))
	        			Trace.printStackTrace(79, e);
             		} 		  

        	}catch (Exception e) {
        		if (Trace.isTracing(79))
        			Trace.printStackTrace(79, e);
                	closeClient(SYMbolClient);
                	return new LinkAndControllerState(false, null);
			}
			
            LinkAndControllerState linkState = new LinkAndControllerState(true, saData);
            
            Trace.println(19,"Exiting SYMbolDeviceFactory.checkLinkPath(SALinkPath) ");
            return(linkState);
    }
    
    // get new controllerdata for a node
    SAData getSAData(InetAddress ip, ControllerDescriptor controllerRef) throws NodeProviderException
    {
    		DiscoveryResponse discoveryResponse = null;
    	        SYMbolAPIClientV1 SYMbolClient=null;

            if (Trace.isTracing(19))
    	        	Trace.println(19,"Entering SYMbolDeviceFactory.getDiscoveryResponse()");

        	try {
        	try{
            		SYMbolClient=createSYMbolclient(ip);
            		discoveryResponse = queryResponse(SYMbolClient);
            
        	} catch (NodeProviderException e) {
        	        Trace.printStackTrace(79, e);
        	        throw e;
       	 	}

       	 	if (null==discoveryResponse) {
       	 	    if (Trace.isTracing(79))
       	 	        Trace.println(79,"Query Response from "+ip.getHostAddress()+" was null");
       	  	  	  // A null discovery response is raised as InternalError, not
       	  	  	  // NodeProviderException, so callers that catch only NodeProviderException will
       	  	  	  // not handle it.
       	  	  	  InternalError ie = new InternalError("SYMbol call discoverControllers() returns null discoveryResponse"+ip.getHostAddress());
            		Trace.printStackTrace(79,ie);
       	  	  throw ie;
       	 	}

       	 	ReturnCode rc;
       	 	try {
       	    		rc = SYMbolClient.bindToController(controllerRef);
		} catch(Exception e) {
            		Trace.printStackTrace(79,e);
            		throw new NodeProviderException(3);
		}    
       	    	// Bind or SAData failures are all reported as code 3.
       	    	if (rc.getValue()!=1)  {
       	      		if (Trace.isTracing(79))
       	        		Trace.println(79,"bind to controller return code not OK.");  
            			throw new NodeProviderException(3); 
       	     	}    	    

       	 	SAData saData;
       	 	try {
       	    		saData = SYMbolClient.getSAData();
		} catch(Exception e) {
            		Trace.printStackTrace(79,e);
            		throw new NodeProviderException(3);
		}    

        	if (Trace.isTracing(19))
        	    	Trace.println(19,"Exiting getSAData(InetAddress deviceIp, ControllerRef theRef)");

        	return saData;
        	} finally {
        	    closeClient(SYMbolClient);
        	}
    }

    // A private method -- takes no arguments -- returns nothing.
    // Used when the NodeProvider makes
    // its start() call.
    private void setUpEdgeList() 
    {
 		Edge[] originalEdgeList=null;       		  
    		Edge oEdge=null;
    		int edgeCount=0; 
    		// Seeds the monitored list from the provider's existing edges, keeping only edges
    		// whose from-node is an SADeviceNode. This must run before the monitor thread starts.
    		originalEdgeList=m_TheNodeProvider.getEdges(); //could be null

	    Trace.println(20,"Entering SYMbolDeviceFactory.setUpEdgeList()");

	    if(null!=originalEdgeList)
      		 for (edgeCount=0;edgeCount<originalEdgeList.length;edgeCount++)
      		 {
      		    oEdge=originalEdgeList[edgeCount];

             	    //add to the m_LinkEdgeV only if fromnode is a SADeviceNode..
   		    if(oEdge.getFromNode() instanceof SADeviceNode)
			addLinkEdge(oEdge);    		 	
      		 }

	    Trace.println(19,"Exiting SYMbolDeviceFactory.setUpEdgeList()");
    }
    
    /**
	 * start link monitoring. This method should be called after the node provider is started
	 * and after it has performed appropriate setup/initialization. 
	 */	
    public void start()
    {
		Trace.println(19,"Entering SYMbolDeviceFactory.start()");
		// The edge list is seeded only the first time. A restart after the monitor thread died
		// reuses the existing list.
		if (m_LinkMonitorThread==null)
		{
	            setUpEdgeList();
	            m_LinkMonitorThread=new LinkMonitor(this,LINK_MONITOR_THREAD_NAME+m_LinkMonitorThreadCounter++);
	            m_LinkMonitorThread.setDaemon(true);
	            m_LinkMonitorThread.start();   		
		}
        else if (!m_LinkMonitorThread.isAlive())
		{
			m_LinkMonitorThread=new LinkMonitor(this,LINK_MONITOR_THREAD_NAME+m_LinkMonitorThreadCounter++);
			m_LinkMonitorThread.setDaemon(true);
			m_LinkMonitorThread.start();
		}
		Trace.println(19,"Exiting SYMbolDeviceFactory.start()");
	}
    
    //see interface
    public void stop()
    {
        int currentThreadIndex=0, currentDiscoveryThreadPoolSize=0;
	// m_IsStopped is set first so that a monitor thread failing during shutdown does not restart
	// itself.
	m_IsStopped=true;    
	Trace.println(19,"Entering SYMbolDeviceFactory.stop()");

        //TODO stabilize stop stuff
        //TODO: do thread stops and null out, or wait/join
	    safeStop(m_LinkMonitorThread); 
        // The stopped flags are what actually end the loops. safeStop only logs; it does not
        // interrupt the thread.
        m_LinkMonitorThreadStopped=true;

	    safeStop(m_BroadCasterThread); 
        m_BroadCasterThreadStopped=true;

	    safeStop(m_BroadCasterConsumerThread);
        m_BroadCasterConsumerThreadStopped=true;

        synchronized(m_DiscoveryThreadPool)
        {
            currentDiscoveryThreadPoolSize = m_DiscoveryThreadPool.size();
            if(currentDiscoveryThreadPoolSize>0)
            {
                for(currentThreadIndex=0;currentThreadIndex< currentDiscoveryThreadPoolSize;currentThreadIndex++)
                {
                        Thread  currentDiscoveryThread=(Thread)(m_DiscoveryThreadPool.elementAt(currentThreadIndex));
                        safeStop(currentDiscoveryThread);
                }
            }
        }
        // The pool is kept after stop(), so running threads can still leave it and a later
        // startAutoDiscovery can reuse it.
	
	Trace.println(19,"Exiting SYMbolDeviceFactory.stop()");
    }	
    
    private void safeStop(Thread t)
    {
	Trace.println(19,"Entering SYMbolDeviceFactory.safeStop() ");
	if (t!=null && t.isAlive())
	{
	    if (t.equals(Thread.currentThread()))
	    	Trace.println(19,"SYMbolDeviceFactory.stop(). Running thread tries to stop itself: "+t);
	    else
	    {
		Trace.println(19,"Stop the Thread "+t);
        // Clearing the local reference does not stop the thread; it keeps running until its own
        // loop sees a stopped flag.
        t = null;
	}
	}
	Trace.println(19,"Exiting SYMbolDeviceFactory.safeStop()");
    }

    private void closeClient(SYMbolAPIClientV1 client)
    {
        if (client == null)
            return;
        try {
            client.close();
        } catch (Exception e) {
            if (Trace.isTracing(79))
                Trace.printStackTrace(79, e);
        }
    }

    /**
	 * Get the storage array data for the controller. 
	 */    
    private SAData getSADataFor(SYMbolAPIClientV1 clientThread, AccessibleController cAccessibleController)  throws IOException, RPCError
    {        
        SAData oSAData = null;
        ReturnCode oReturnCode=null;
        ControllerDescriptor oControllerDescriptor = new ControllerDescriptor();  	              
        oControllerDescriptor.setSaId(cAccessibleController.getSaId());
        oControllerDescriptor.setControllerRef(cAccessibleController.getThisController());
        oReturnCode=clientThread.bindToController(oControllerDescriptor);
        // A return value of 1 means the bind succeeded. Any other value yields null, which
        // processResponse treats as "skip this controller".
        if(oReturnCode.getValue()==1 )
                oSAData=clientThread.getSAData();
        else
        	if(Trace.isTracing(79))
	            Trace.println(79,"bindToController return code not OK. Code "+oReturnCode.getValue());
		return oSAData;
	}
	
	/** monitors connectivity of links contained in this node provider. 
	 */
    static class LinkMonitor extends Thread
    {
        int mI_CurrentPosition, mI_VectorSize;
        Edge mI_CurrentEdge;
        LinkPath[] mI_CurrentLinkPaths;
        private final SYMbolDeviceFactory deviceFactory;

        LinkMonitor(SYMbolDeviceFactory deviceFactory,String threadName)
        {
            super(threadName);
            this.deviceFactory = deviceFactory;
            mI_CurrentPosition = 0;
            mI_VectorSize = 0;            
            mI_CurrentEdge = null;
            mI_CurrentLinkPaths = null;            
        }
        
        /**
         * run the link monitor
         */
        public void run()
        {
        	    // if some Throwable is thrown, like OOM
            try
            {
                linkMonitorLoop();
            } catch(Throwable t) {
                // if it the device factory has been stopped..just forget about
                // it.. i.e. shoud we take care of exceptions and start the thread..
                // only when not stopped.
                if(!deviceFactory.m_IsStopped)
                {
                    deviceFactory.m_LinkMonitorThread=null;
                    deviceFactory.m_LinkMonitorThread=new LinkMonitor(deviceFactory,deviceFactory.LINK_MONITOR_THREAD_NAME+deviceFactory.m_LinkMonitorThreadCounter++);
                    deviceFactory.m_LinkMonitorThread.setDaemon(true);
                    deviceFactory.m_LinkMonitorThread.start();
                }
            }
        }
        
        // Loop that verifies each storage array linkpath.
        void linkMonitorLoop()
        {
            boolean isServer=false,vectorEmpty=false;
            LinkAndControllerState linkState;
            SALinkPathImpl oSALinkPath=null;
            int iConnectivityStatus=-1;
            Object[] obj=new Object[2];
            
            
            Trace.println(20,"Entering SYMbolDeviceFactory$LinkMonitor.run()");
    	
            while(!deviceFactory.m_LinkMonitorThreadStopped)
            {
            	//take care of not synchronizing m_LinkEdgeV by default..
                synchronized(deviceFactory.m_LinkMonitorLock)                	
                {
                	// The empty test is made under m_LinkMonitorLock. The selected edge is then
                	// checked outside the lock so that slow network calls do not block it.
                	if(vectorEmpty=deviceFactory.m_LinkEdgeV.isEmpty());
				else{        
		       	    mI_VectorSize=deviceFactory.m_LinkEdgeV.size();
		
		       	    // The list can shrink between passes, so the position is clamped to the last
		       	    // element. The cursor then advances and wraps to 0 after the last edge; each
		       	    // pass checks one edge.
		       	    if (mI_CurrentPosition>mI_VectorSize-1)
		       	        mI_CurrentPosition=mI_VectorSize-1;
		       	        //a suddent fall in m_LinkEdgeV size
		       	        
		       	    mI_CurrentEdge=(Edge)deviceFactory.m_LinkEdgeV.elementAt(mI_CurrentPosition);
    
		       	    // synchronized as the vector might grow
		       	    if(mI_CurrentPosition < (mI_VectorSize - 1))
		       	        mI_CurrentPosition++;
		       	    else
		       	        mI_CurrentPosition=0;                	
		        }
		}
		
		       	if (vectorEmpty)
                {
            		try                   	   	
                  	{
	                    // With nothing to monitor, the loop polls every TIME_BETWEEN_LINK_CHECKS
	                    // (5 minutes).
	                    Thread.sleep(TIME_BETWEEN_LINK_CHECKS);
                  	}catch(InterruptedException e){ }     	   	
                 	continue;
              	}

              	//TODO - verify their coverage
                if( mI_CurrentPosition==0 )
                {
	                        // sleep a bit to allow any other threads to work and free the locks...
	                        try {
	                                Thread.sleep(5000);
	                        } catch (Exception e){}//TODO: pass on to system log upon nodes deemed not reachable..
                }

             	//check and set it to the toNode status of the edge
             	isServer=false;
	 	        if(mI_CurrentEdge.getToNode() instanceof ServerNode)
		 		isServer=true;

                //has to handle emtry linkPaths list
                mI_CurrentLinkPaths=mI_CurrentEdge.getLinkPath();

		        // Every link path on the edge is cast to SALinkPathImpl. A path of any other type
		        // fails here with ClassCastException, which restarts the monitor.
		        for (int counterLinkPaths=0; counterLinkPaths<mI_CurrentLinkPaths.length;counterLinkPaths++)
       		    	{
       		    		oSALinkPath=(SALinkPathImpl)mI_CurrentLinkPaths[counterLinkPaths];
				//oSALinkPath might definitely not be a SALinkPath when it has emtry linkPaths list //TODO: fix

       	        	//do link check... 
	                	//time check: either every 1min or every 3min after more than 4 successive unsuccessful attempts

					if( (oSALinkPath instanceof SALinkPathImpl) && doLinkCheck(oSALinkPath))
	                	{
  
       		        		if (Trace.isTracing(20))  
            					Trace.println(20,"Check linkpath +at time"+new Date()+oSALinkPath);

	                		// Only a server edge whose path is currently down (status 1) has its
	                		// host name re-resolved. If the address changed, the new IP is stored
	                		// and the provider is flushed to persist it. A flush failure is
	                		// reported as a log event with both data store file names.
	                		if ( isServer && (oSALinkPath.getLinkPathStatus()==1)) 
      	          			{

                            			// try to resolve the host name again - if the address changed update the IP address of the link path.
                            			try{
                               				InetAddress iaOldAddress=oSALinkPath.getIPAddress();
                               				InetAddress iaNewAddress= InetAddress.getByName(iaOldAddress.getHostName());
                               				if(false==iaOldAddress.equals(iaNewAddress))
                               				{
                                    				oSALinkPath.setIPAddress(iaNewAddress);
								if (Trace.isTracing(20))  
	                           					Trace.println(20,"IP address changed for the link: "+oSALinkPath +" the Old IP "+iaOldAddress.getHostAddress() + " the New IP " + iaNewAddress.getHostAddress());
                                    				try{
                                        				deviceFactory.m_TheNodeProvider.flush();
                                    				}catch(DataStoreException dse){
                                        				Trace.printStackTrace(79,dse);
                                        				String fileName=DmvDataStore.getFileName();
                                        				String backUpFileName=DmvDataStore.getBackupFileName();
                                        				obj[0]=fileName;
                                        				obj[1]=backUpFileName;
					                        		String errorMessage=MessageFormat.format(InternalResource.getString("DATA_STORE_ERROR"),obj);
                                        				DMVLogEvent e = new DMVLogEvent(deviceFactory,errorMessage,7);
                                        				deviceFactory.m_TheNodeProvider.fireDMVLogEvent(e);
                                    				}
                               				}
                            			}catch(Exception e){
	                         			Trace.println(79, "getByName ()caught exception");
	                         			Trace.printStackTrace(79,e);
                            			}
                        		}
                        
					// do the link checks..
	                		linkState=null;
	                		linkState=deviceFactory.checkLinkPath(oSALinkPath); 
                        
	                		// set the link status for the linkpath and modify the edge state if needed
                        	if (linkState.mI_IsLinkUp)
	                        {        
	                    		//set the last attempt timestamp
	                    		oSALinkPath.setLastConnectAttempt();

                            		//set the unsuccessful attempts to 0
	                    		oSALinkPath.setUnsuccesfulConnectAttempts(0);

	                    		if ((oSALinkPath.getLinkPathStatus()==1)) {
	                        		iConnectivityStatus=mI_CurrentEdge.getEdgeStatus();//get current edge status

	                        		//set it to the current edge status
						//TODO: check it works properly
	                        		oSALinkPath.setLinkPathStatus(0);                                

	 		       	        if (Trace.isTracing(20))
 		       	           		Trace.println(20,"After Modified  linkpath "+oSALinkPath);

				                // Also set the edge state 
				                mI_CurrentEdge.updateEdgeStatus();

				                //if changed.. needs to be known..by the generic functions..
				                if (iConnectivityStatus!=mI_CurrentEdge.getEdgeStatus())
				                {
				                        // Fire the event to notify about the link state status change.
				                        // Passing the edge here
				                        NodeLinkStateChangeEvent e = new NodeLinkStateChangeEvent(0, mI_CurrentEdge);
				                        deviceFactory.m_TheNodeProvider.fireNodeLinkStateChangeEvent(e);
                                        				
			                		//update the storage array node... 
			                		((SADeviceNode)mI_CurrentEdge.getFromNode()).updateNodeStatus(linkState.mI_SAData);
				                }
			       			}
        		        }else{
			                //link check failed
					//set the last attempt timestamp

					oSALinkPath.setLastConnectAttempt();
		
               				// The failure count drives doLinkCheck: after more than 4 consecutive
               				// failures, a down path is retried every 3 minutes instead of every
               				// minute.
               				oSALinkPath.setUnsuccesfulConnectAttempts(oSALinkPath.getUnsuccessfulConnectAttempts()+1);
			
					if (oSALinkPath.getLinkPathStatus()==0 ) 
					{ 
						iConnectivityStatus=mI_CurrentEdge.getEdgeStatus();

						//set it to the current edge status
						//TODO: check it works properly
						oSALinkPath.setLinkPathStatus(1);

						if (Trace.isTracing(20))
							Trace.println(20,"After Modified  linkpath "+oSALinkPath);

						// Also set the edge state -- setting it to MISSING
						mI_CurrentEdge.updateEdgeStatus();

						//if edge state changed then modify the SADeviceNode
						if (iConnectivityStatus!=mI_CurrentEdge.getEdgeStatus())
						{
		                        		NodeLinkStateChangeEvent e = new NodeLinkStateChangeEvent(0, mI_CurrentEdge);
                                            		((SADeviceNode)mI_CurrentEdge.getFromNode()).updateNodeStatus(null);
			                		deviceFactory.m_TheNodeProvider.fireNodeLinkStateChangeEvent(e);
						}
                    			}
				}
	 		}
 		}
	}
        
    }
	
        /**
	 * perform the necessary checks on this link path object to see if a link check ping has to be triggered on this link path object
	 * return boolean
	 */
    boolean doLinkCheck(SALinkPathImpl mi_CurrentLinkPath)
    {
		boolean doit = false;
		long timeLastAttempt = mi_CurrentLinkPath.getLastConnectAttempt() ;
		int unsuccessFulAttempts = mi_CurrentLinkPath.getUnsuccessfulConnectAttempts();
		int linkPathStatus = mi_CurrentLinkPath.getLinkPathStatus();		

		long currentTimeMillis = System.currentTimeMillis();
		int timeInterval = 60000;
		int failureInterval = 180000;

		// Example: the last attempt was at time T. A healthy path is checked after T+60000 ms. A
		// down path with 5 or more failures is checked only after T+180000 ms.
		if ((linkPathStatus == 1) && (unsuccessFulAttempts > 4)) 
		{
			if (currentTimeMillis > (timeLastAttempt + failureInterval))
				doit = true;
		} else {
			if (currentTimeMillis > (timeLastAttempt + timeInterval)) //checked for each linkpath..
				doit = true;        
		}

		if(Trace.isTracing(20))
		{
			Trace.println(20, "doLinkCheck: status = "+ linkPathStatus + ", time="+currentTimeMillis+", lastAttempt="+ timeLastAttempt + ", failedAttemps="+unsuccessFulAttempts+", return="+doit);
		}

		return(doit);
	}
    }

    static class DiscoveryThread extends Thread {
        
        InetAddress mI_ServerIp;
        boolean mI_NeedProcessing;
        boolean mI_CanCancel;
        Object mI_Lock;
        private final SYMbolDeviceFactory deviceFactory;

        DiscoveryThread(SYMbolDeviceFactory deviceFactory, InetAddress hostname,String  threadName)
        {
            super(threadName);
            this.deviceFactory = deviceFactory;
            mI_ServerIp=null;
            mI_NeedProcessing=true;
            mI_CanCancel=true;
            mI_Lock=new Object();            
            mI_ServerIp=hostname;                     
        }
        
        public void run()
        {
            DomainNode[] discoveredNodes=null;
            Trace.println(19,"Entering SYMbolDeviceFactory$DiscoveryThread.run() IP ="+mI_ServerIp.getHostAddress());
            Edge[] addedEdges=null;
            DomainChangeEvent e=null;
               
            try{
            	discoveredNodes = deviceFactory.discoverDevices(mI_ServerIp);
            }catch(NodeProviderException np)
            {
                Trace.println(79,"SYMbolDeviceFactory$DiscoveryThread.run() -error in discovery");
                Trace.printStackTrace(79,np);
                // On a failed discovery, the thread leaves the pool without taking
                // m_AutoDiscoveryLock, unlike the normal exit below.
                deviceFactory.m_DiscoveryThreadPool.removeElement(this);
                return;
            }
            
            boolean needProcessing;
            synchronized(mI_Lock)
            {
                needProcessing=mI_NeedProcessing;
            }	// synchronized

            // setNeedProcessing(false) before this point discards the results. mI_CanCancel
            // becomes false once merging starts, but it is only used for tracing.
            if(needProcessing)
            {
                mI_CanCancel=false;
           	    //TODO: may have multiple direct-attach SM links from unique direct-attach devices
	    				if ( discoveredNodes==null || discoveredNodes.length==0) 
	    				{
                InternalError ie = new InternalError("SYMbol Server/Agent returns a null discoveredNodes object");
                Trace.printStackTrace(19,ie);
                synchronized(deviceFactory.m_AutoDiscoveryLock)
                {
                    deviceFactory.m_DiscoveryThreadPool.removeElement(this);
                }
                throw ie;
	    				}

	    				// The first node's first out-edge is taken as the root edge; for an agent,
	    				// that is the ServerNode's edge. Its to-node is then replaced by the
	    				// provider's preferred node for that type.
	    				Edge discoveredEdge=discoveredNodes[0].getConnectivity().getOutEdges()[0];
    
                //create a node class based on preferred startegy..
                discoveredEdge.setToNode(deviceFactory.m_TheNodeProvider.getPreferredToNode(discoveredEdge.getFromNode().getNodeType()));
        
	            //merge the graph with the local copy...
	            addedEdges = deviceFactory.m_TheNodeProvider.mergeGraph(discoveredNodes[0],false);
                    
	            //update the m_AutoDiscoveredEdges...
	            if(addedEdges!=null && addedEdges.length>0)
	            {
	                synchronized(deviceFactory.m_AutoDiscoveryLock)
	                {
	                    int iEdgeIndex=0;
	                    
	                    for(iEdgeIndex=0;iEdgeIndex<addedEdges.length;iEdgeIndex++)
	                    {
    	        				deviceFactory.m_AutoDiscoveredEdges.addElement(addedEdges[iEdgeIndex]);

	            				// Newly added edges from storage arrays join the link monitor
	            				// list. addLinkEdge ignores duplicates.
	            				if(addedEdges[iEdgeIndex].getFromNode() instanceof SADeviceNode)
	            					deviceFactory.addLinkEdge(addedEdges[iEdgeIndex]); 
                                    
	                    }
	                }

                    e = new DomainChangeEvent(deviceFactory.m_TheNodeProvider, 2, addedEdges,null,deviceFactory);
                    deviceFactory.m_TheNodeProvider.fireDomainChangeEvent(e);	                
	            } 
            }        
        
            //cleanup the thread
            synchronized(deviceFactory.m_AutoDiscoveryLock)
            {
                deviceFactory.m_DiscoveryThreadPool.removeElement(this);
            }
        
            Trace.println(19,"Exiting SYMbolDeviceFactory$DiscoveryThread.run() IP ="+mI_ServerIp.getHostAddress());    
        }
        
        
        void setNeedProcessing(boolean iNeedProcess)
        {
            synchronized(mI_Lock)
            {
                if(mI_CanCancel)
                    Trace.println(19,"DiscoveryThread "+Thread.currentThread()+"is cancelable");
                else
                    Trace.println(19,"DiscoveryThread "+Thread.currentThread()+"is not cancelable");
                
                mI_NeedProcessing=iNeedProcess;
            }
        }
    }


    static class BroadCasterConsumer extends Thread
    {
        boolean mI_IsDone;
        private final SYMbolDeviceFactory deviceFactory;

        BroadCasterConsumer(SYMbolDeviceFactory deviceFactory, String threadName)
        {
            super(threadName);
            this.deviceFactory = deviceFactory;
            mI_IsDone=false;
        }
        
        void shutDown()
        {
            mI_IsDone=true;
        }
        
        public void run()
        {
            long currentTime = System.currentTimeMillis();
            long startTime = currentTime;
            // One tick is 30 * 15 = 450 ms. It is both the progress-event interval and the
            // back-off sleep when the queue is empty or the pool is full.
            long ticks = 30 * 15L;
            long nextWake = currentTime + ticks;
            
            long percDone;

            boolean needToSleep=false;

            Trace.println(19,"Entering SYMbolDeviceFactory$BroadCasterConsumer.run() ");

            OperationProgressEvent e = new OperationProgressEvent(deviceFactory.m_TheNodeProvider, 0, 0);
            deviceFactory.m_TheNodeProvider.fireOperationProgressEvent(e);; //TODO what happens if user cancels?
            try{
						
                // Waits 5 s before consuming so the first broadcast (3 s timeout) has time to
                // collect replies.
                Thread.sleep(AUTO_DISCOVERY_CONSUMER_DELAY);							     	  
            }catch(Exception uncheckedException){
								
                Trace.println(79, "thread sleep threw unchecked exception");
                Trace.printStackTrace(79, uncheckedException);
            }
            
            // The loop keeps running after shutDown() until the reply queue is drained, so
            // addresses that replied late are still handed to discovery threads. Only
            // m_BroadCasterConsumerThreadStopped ends it early.
            while(!mI_IsDone || !deviceFactory.m_RepliedInetAddressQ.isEmpty())
            {
                //if about to exit the program..
                if(deviceFactory.m_BroadCasterConsumerThreadStopped)
                    break;  

                //check if anything in the m_RepliedInetAddressQCopy
                synchronized(deviceFactory.m_AutoDiscoveryLock)
                {
                	needToSleep=false;
                
                    if(!deviceFactory.m_RepliedInetAddressQ.isEmpty())
                    {
                    	    // Take the first element in the list and->remove it, call the device factory to do the
                    	    // discovery
                            InetAddress oHostInfo=(InetAddress)deviceFactory.m_RepliedInetAddressQ.firstElement();

                            if(Trace.isTracing(19))
                        	    Trace.println(19,"SYMbolDeviceFactory$BroadCasterConsumer.run() Discovers Device from the IP:"+ oHostInfo.getHostAddress());

                    	
                    	    // At most DISCOVERY_THREADPOOL_SIZE (30) discovery threads run at
                    	    // once. When the pool is full, the address stays at the head of the
                    	    // queue and the consumer sleeps one tick before trying again.
                    	    if(deviceFactory.m_DiscoveryThreadPool.size()<DISCOVERY_THREADPOOL_SIZE)
                    	    {
                    		deviceFactory.m_RepliedInetAddressQ.removeElement(oHostInfo);    		
                    		DiscoveryThread t = new DiscoveryThread(deviceFactory,oHostInfo,deviceFactory.DISCOVERY_THREAD_NAME+deviceFactory.m_DiscoveryThreadCounter++);
                    		deviceFactory.m_DiscoveryThreadPool.addElement(t);
                    		t.start();

                                if(mI_IsDone)
                                {
                                	Trace.println(19,"Auto-discovery time out.the device "+oHostInfo.getHostAddress() + " is being processing");
                                }
        	            }
    	                    else
    			    	needToSleep=true;

    			 }else{
    		    		 needToSleep=true;
    	        		     Trace.println(19,"BroadCasterConsumer.run() m_RepliedInetAddressQ is empty:"+deviceFactory.m_RepliedInetAddressQ.size());
    		    	 }
		}//synchronized
                //@TODO - check which time should be sleep time..

                // dont sleep if there are too many threads generated.. or rebect the new server... sleep here or return
                //so it gets re-called again..
                currentTime = System.currentTimeMillis();
                if(currentTime > nextWake)
                {
            	    nextWake = currentTime + ticks;
            	    // Progress is elapsed time over AUTO_DISCOVERY_TIMEOUT: 9000 ms after start
            	    // gives 100*9000/45000 = 20 percent. Values of 99 and above are not reported,
            	    // so the meter never shows completion from here.
            	    percDone = (100 * (currentTime - startTime) / AUTO_DISCOVERY_TIMEOUT);
            	    int perc = (int)percDone;

            	    if (perc < 99)
            	    {
            	        e = new OperationProgressEvent(deviceFactory.m_TheNodeProvider, perc, 1);
            	        deviceFactory.m_TheNodeProvider.fireOperationProgressEvent(e);; //TODO what happens if user cancels?
            	    }
                }                 

                if(true==needToSleep)
                {
	                try{	            
	            				Thread.sleep(ticks);
	                }catch(Exception uncheckedException){
	            				Trace.println(79, "thread sleep(sticks) threw unchecked exception");
                			Trace.printStackTrace(79, uncheckedException);
	                }
                }
                
            }
        
        
            Trace.println(19,"Exiting SYMbolDeviceFactory$BroadCasterConsumer.run() ");
        }
    }
    
    static class BroadCaster  extends Thread implements RPCBroadcastReplyHandler
    {
        // request values
        private RPCClientBroadcast mI_TheClient;
        private final SYMbolDeviceFactory deviceFactory;

        BroadCaster(SYMbolDeviceFactory deviceFactory, String threadName)
        {
            super(threadName);
            this.deviceFactory = deviceFactory;
            mI_TheClient=null;
        }

	    public void processReply(InetAddress fromAddress, XDRType reply) 
        {
        	//add the fromAddress to the syncronized Q..
            synchronized(deviceFactory.m_AutoDiscoveryLock)
            {
            	int iPrioterize=0;
			    Trace.println(19,"Auto-Discovery Reply: FROM "+fromAddress.getHostAddress());
				//find only unique replies in the Q
				if( false==deviceFactory.m_SYmbolServerIPHashtable.containsKey(fromAddress))
				{
					if(Trace.isTracing(19))
                    	Trace.println(19,"SYMbolDeviceFactory$BroadCaster.processReply()-- Add the server: "+fromAddress.getHostAddress()+" to the RepliedInetAddressQ");
					deviceFactory.m_SYmbolServerIPHashtable.put(fromAddress, fromAddress);
					// Inserting at index size() appends to the tail, so servers are handed to
					// discovery in reply order.
					iPrioterize = deviceFactory.m_RepliedInetAddressQ.size();
					deviceFactory.m_RepliedInetAddressQ.insertElementAt(fromAddress,iPrioterize);
				}
            }    			
	    }

	    public void run()
	    {
	        XDRvoid voidIn=new XDRvoid();
            XDRvoid x=null;

            Trace.println(19,"Entering SYMbolDeviceFactory$BroadCaster.run() ");
            // queue the local host as if it had replied
            x=new XDRvoid();
            try{
                // The local host is queued first, as if it had replied, so it is discovered even
                // when the broadcast fails or it does not answer.
                processReply(InetAddress.getLocalHost(), x);
            }catch(Exception uncheckedException){
                Trace.println(79, " getLocalHost() threw unchecked exception");
                Trace.printStackTrace(79, uncheckedException);
            }

            try {
                // The broadcast client is built from the RPC program number, version and port 2463
                // used for SYMbol. Port 2463 is also the port used for direct link checks in
                // checkLinkPath.
                mI_TheClient=new RPCClientBroadcast(SYMbolAPIClientV1.SYMBOL_PROGRAM, SYMbolAPIClientV1.SYMBOL_VERSION, SYMbolAPIClientV1.SYMBOL_PORT);
            }
            catch(Exception e)
            {
                Trace.println(79,"SYMbolDeviceFactory$BroadCaster.run() terminated because of exeception");
                Trace.printStackTrace(79,e);

                // Every exit path must call cleanUp(). Otherwise the consumer never sees mI_IsDone
                // and startAutoDiscovery blocks in join() for as long as the queue stays empty.
                cleanUp();

                String errorMessage=InternalResource.getString("AUTO_DISCOVERY_SOCKET_ERROR");
                DMVLogEvent le = new DMVLogEvent(this,errorMessage,16);
                deviceFactory.m_TheNodeProvider.fireDMVLogEvent(le);
                
                return;
            }

		try {
            Trace.println(19,"Set RPCClientBroadcast time out " +AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST/1000+"seconds");
			// The first broadcast waits only 3 s so that nearby servers are queued early. The
			// second broadcast below waits 42 s, bringing the total to the 45 s
			// AUTO_DISCOVERY_TIMEOUT.
			mI_TheClient.setTimeout((int)(AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST/1000));
		}catch(IOException socketErr)
        {
            cleanUp();

	        Trace.printStackTrace(79,socketErr);
            String errorMessage=InternalResource.getString("AUTO_DISCOVERY_SOCKET_ERROR");
            DMVLogEvent le = new DMVLogEvent(this,errorMessage,16);
            deviceFactory.m_TheNodeProvider.fireDMVLogEvent(le);

			return;
		}

	    try{
            
                Trace.println(19,"Start the first Broadcasting "+ new java.util.Date());
                // Replies are delivered through processReply on this object while broadcast()
                // blocks until its timeout.
                mI_TheClient.broadcast(SYMbolAPIClientV1.PROC_NULL,voidIn,voidIn,this);
                Trace.println(19,"Finish the first Broadcasting "+ new java.util.Date());
	    }catch(RPCError rpcErr){
		Trace.printStackTrace(79,rpcErr);
	    }catch(IOException ioException){
		Trace.printStackTrace(79,ioException);
	    }

		try {
        		if(Trace.isTracing(19))
            			Trace.println(19,"Set RPCClientBroadcast time out 42seconds");
			mI_TheClient.setTimeout(42);
		}catch(IOException socketErr1){
			cleanUp();
			Trace.printStackTrace(79,socketErr1);
			String errorMessage=InternalResource.getString("AUTO_DISCOVERY_SOCKET_ERROR");
            		DMVLogEvent e = new DMVLogEvent(this,errorMessage,16);
            		deviceFactory.m_TheNodeProvider.fireDMVLogEvent(e);
			return;
		}
	  	
	  	try{
     		     	Trace.println(19,"Start the second Broadcasting "+ new java.util.Date());
  		     	mI_TheClient.broadcast(SYMbolAPIClientV1.PROC_NULL,voidIn,voidIn,this);
 	     	     	Trace.println(19,"Finish the second Broadcasting "+ new java.util.Date());
	  	}catch(Exception e){
		      	Trace.printStackTrace(79,e);
	  	}
	  	
	  	// Signals the consumer that no more replies will arrive. The consumer then finishes once
	  	// the queue is empty.
	  	cleanUp();
	  	
	  	try{
	  		mI_TheClient.close();
	    }catch(Exception uncheckedException){
                Trace.println(79, " Client.close() threw unchecked exception");
                Trace.printStackTrace(79, uncheckedException);
            }
	  	
        Trace.println(19,"Exiting SYMbolDeviceFactory$BroadCaster.run() ");
	  }

	  void cleanUp()
	  {
	        // Taken under m_AutoDiscoveryLock so the done flag is not set while the consumer is in
	        // the middle of a queue check.
	        synchronized(deviceFactory.m_AutoDiscoveryLock)
                {
                	deviceFactory.m_BroadCasterConsumerThread.shutDown();
            		}
	  }

	}
	
   	// helper class
	class LinkAndControllerState
	{
	    	boolean mI_IsLinkUp;
	    	SAData mI_SAData;

            LinkAndControllerState(boolean isLinkUp,SAData saData) {
            	// The first two assignments are overwritten right away; the fields end up holding
            	// the arguments.
            	mI_IsLinkUp = false;
            	mI_SAData = null;
		mI_IsLinkUp = isLinkUp;
            	mI_SAData = saData;
            }
	}
   	
   	//is response from Complex?
   	private boolean isResponseFromComplex(DiscoveryResponse dr) {
   	    boolean fromComplex = false;
   	    AccessibleController[] re = dr.getControllers();
   	    for (int i=0; i<re.length; i++) {
   	        AccessibleController ac = re[i];
   	        // A single controller in the virtual tray (-200) marks the whole response as coming
   	        // from a complex.
   	        if (ac.getTrayId()==VIRTUAL_CONTROLLER_TRAY_ID)
   	            fromComplex = true;
   	    }

   	    return fromComplex;
   	}
}
