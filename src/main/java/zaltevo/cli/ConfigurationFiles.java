package zaltevo.cli;

import zaltevo.dmv.AlertManager;
import zaltevo.dmv.SMTPAlertSetting;
import zaltevo.dmv.SNMPAlertSetting;
import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DMVHostNode;
import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.EMWServiceBroker;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.OperationProgressEvent;
import zaltevo.dmv.internal.OperationProgressListener;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.SANicAndLocationInfo;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.dmv.internal.ServerNode;
import zaltevo.dmv.unsupported.UnsupportedSADeviceCoupler;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.DeviceCouplerCreationException;
import zaltevo.shared.LinkPath;
import zaltevo.shared.SALinkPath;
import zaltevo.v0914api00.shared.DataStoreException;
import zaltevo.v0914api00.symbol.ControllerDescriptor;
import zaltevo.v0914api00.symbol.ControllerRef;
import zaltevo.v0914api00.symbol.SAData;
import zaltevo.v0914api00.symbol.SAIdentifier;
import zaltevo.v0914api00.symbol.SYMbolAPIClientV1;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * This class is used to obtain SA Data that is contained in all of the SA
 * related nodes in the NodeProvider.
 *
 * It also contains the logic of parsing the -list parameters and getting the
 * storage arrays depending upon the attributes provided
 */
public class ConfigurationFiles
{
    private String m_SAName;                    // use to store the SA Name set thru setter method
    private String m_WWName;                    // use to store the world wide name information
    private DmvDataStore m_DataStore;           // instance of the home grown data storage api
    private NodeProvider m_NodeProvider;       // instance of the home grown datasource api
    private SAData m_SAData;                    // stores the SA Data obtained after connecting with the SA
    private EMWServiceBroker m_EMWServiceBroker = null;

    /**
     * This is set after every change to the store, but nothing in this class reads it.
     */
    private boolean m_IsDataStoreChanged = false;

    //These final strings are used to print the information in the proper format
    private final String BLANK_STRING = "";
    private final String NEW_LINE = System.getProperty("line.separator");
    // system property that, when set, forces the device manager class below to be used.
    private String m_DevelopmentModeProperty = SalsaResource.getString("FORCE_PROPERTY");
    private String m_ForcedDeviceManager = "zaltevo.v0914api00.Manager";

    public ConfigurationFiles() throws NodeProviderException, DataStoreException
    {
        // The node provider and the alert managers built later all share this store. Changes
        // flushed through the provider are seen by the AlertManager.
        m_DataStore = new DmvDataStore(true);
        m_NodeProvider = new NodeProvider(m_DataStore);
        SYMbolDeviceFactory nFactory = new SYMbolDeviceFactory(m_NodeProvider);
        m_NodeProvider.addDeviceFactory(nFactory);
        // The broker is fetched once. Every coupler returned later is connected to it.
        m_EMWServiceBroker = m_NodeProvider.getServiceBroker();
    }

    /**
     * This function contains the logic to print the list of storage arrays that
     * are currently managed by the current installation of the SYMbol tool.
     *
     * @param bShowIPAddress a boolean value which indicates how the storage
     *        array should be referenced, either by the IP address of the 
     *        controller ( if set to true) or by host name of the controller 
     *        ( if set to false ). 
     *
     * @exception CLIException is thrown when no storage array is currently
     *            managed by the current installation of SYMbol API.
     */
    public void displayDevices(boolean bShowIPAddress, boolean bShowWWName,
                               boolean bShowStatus) throws CLIException
    {
        // initialize variables.
        boolean bPrintedSA = false;
        StringBuffer strBuf = new StringBuffer();

        // get all of the current nodes.
        DomainNode nodes[] = m_NodeProvider.getNodes();
        String deviceDisplayString = null;

        // A null or empty node list is treated the same as a domain with no storage arrays.
        if( nodes == null || nodes.length < 1 )
        {
            // there is a case when the nodes returned maybe null
            // this corresponds to NodeProvider.getNodes having failed.
            throw new CLIException( 2 );
        }

        for (int nNode = 0; nNode < nodes.length; nNode++)
        {
            // loop through all of the nodes and print storage arrays.
            if( nodes[nNode] instanceof SADeviceNode )
            {
                bPrintedSA = true;                          // at least one storage array is found

                // check to see if the status of the storage array is to be displayed
                if( bShowStatus )
                {
                     // obtain the status information.
                     deviceDisplayString = queryNodeStatus(nodes[nNode]);
                }

                // get the direct parent node of the current parent node.
                DomainNode[] drctParentNodes = nodes[nNode].getDirectParentNodes();
                // Each parent produces one output line, so an array managed both directly and
                // through an agent is listed twice.
                for( int j =0 ;j < drctParentNodes.length; j++)
                {

                    // get the node information that has to be printed, host name or IP address.
                    strBuf.append(getNodeAddress(drctParentNodes[j],nodes[nNode],bShowIPAddress, bShowWWName));

                    if( bShowStatus )
                    {
                        // if the status is to be shown, append the current status information
                        // for that particular storage array
                        strBuf.append(CLIResource.getString("TAB_SPACE"));
                        // The status is queried once per array and repeated on every parent line.
                        strBuf.append(deviceDisplayString);
                    }

                    // add the new line to the current string buffer.
                    strBuf.append(NEW_LINE);
                }
            }
        }

        // print the string buffer.
        if( bPrintedSA )
        {
            System.out.print(strBuf);
        }

        // no storage arrays found.
        else
        {
            // Nodes existed, but none was a storage array.
            throw new CLIException(2);
        }
    }

    /**
     * This method is responsible for making changes in the nodes configuration
     * file to remove the device that has been provided by the arguments.
     */
    public void removeDevice( String sSAName, String sServerName, String sWWName )
       throws CLIException
    {
       DomainNode foundNode = getNodeToRemove(sSAName, sServerName, sWWName);

       if( foundNode == null )
       {
           // With no arguments at all, the device is not named: as getNode, this is error 1.
           if( sSAName != null )
            throw new CLIException( 3 );
           else if( sWWName != null )
            throw new CLIException( 5 );
           else if (sServerName != null )
               throw new CLIException( 9 );
           else
               throw new CLIException( 1 );
       }

       // determine whether we're deleting only the top level device, or we need
       // to delete the lower level "managed device" node 
       if ((foundNode.getNodeType() == 2) &&
           (foundNode.getDirectParentNodes()[0].getDirectChildNodes().length == 1) &&
           (foundNode.getDirectParentNodes()[0].getNodeType() == 1))
       {
           foundNode = foundNode.getDirectParentNodes()[0];
       }

       // The remover passes itself as the second argument.
       m_NodeProvider.removeNode( foundNode, this );
    }
    /**
     * This method displays the alert settings for the devices managed currently
     * as well as the alert settings pertaining to the entire SYMbol domain.
     */
    public void displayAlerts(boolean bShowIPAddress, boolean bShowWWName,
            boolean bShowStatus) throws CLIException
    {
        boolean bPrintedSA = false;
        DomainNode[] directParentNodes = null;
        StringBuffer strBuf = new StringBuffer();
        DomainNode nodes[] = m_NodeProvider.getNodes();
        String saDeviceDisplayString = null;

        if( nodes == null || nodes.length < 1 )
        {
            throw new CLIException( 2 );
        }

        // get the storage array's information.
        for( int nNode = 0; nNode < nodes.length; nNode++ )
        {
            if( nodes[nNode] instanceof SADeviceNode )
            {
                bPrintedSA = true;                  // at least one storage array is found
                                                    // now print the information
                // check if the status information needs to be shown.
                if( bShowStatus )
                {
                    saDeviceDisplayString = queryNodeStatus(nodes[nNode]);
                }
                directParentNodes = nodes[nNode].getDirectParentNodes();
                for( int j =0; j < directParentNodes.length; j ++)
                {
                    strBuf.append(NEW_LINE);

                    // now get information of the node, that is, host name or IP address.
                    strBuf.append(getNodeAddress(directParentNodes[j],nodes[nNode],bShowIPAddress, bShowWWName));
                    if( bShowStatus )
                    {
                        strBuf.append(CLIResource.getString("TAB_SPACE"));
                        strBuf.append(saDeviceDisplayString);
                    }

                    StringBuffer strBufAlert = new StringBuffer();

                    // get alert settings from the storage array, else
                    // if the parent is a server node get the alert setting from
                    // the server node as well and current node.
                    if( directParentNodes[j].getNodeType() == 5 )
                    {
                        strBufAlert.append( getAlertSettings(nodes[nNode]) );
                    }
                    else if (directParentNodes[j] instanceof ServerNode )
                    {
                        strBufAlert.append( getAlertSettings(nodes[nNode]) );
                        strBufAlert.append( getAlertSettings(directParentNodes[j]) );
                    }
                    // An array with no destinations anywhere shows the NONE line.
                    if( strBufAlert.length() == 0 )
                    {
                        strBufAlert.append(NEW_LINE);
                        strBufAlert.append(CLIResource.getString("TAB_SPACE"));
                        strBufAlert.append(SalsaResource.getString("NONE"));
                    }
                    strBufAlert.append(NEW_LINE);
                    strBuf.append(strBufAlert);
                }
            }
        }

        // at least one storage array is found print the header information and then
        // print the storage array.
        if( bPrintedSA )
        {
            // get information for the all storage arrays parent node.
            System.out.println(getMailServer());
            System.out.print(NEW_LINE  + SalsaResource.getString("ALERT_GLOBAL_HEADER") + NEW_LINE + NEW_LINE);
            System.out.print(SalsaResource.getString("ALL_DEVICES") );
            System.out.println(getGroupAlertSettings( 0 ) + NEW_LINE);
            // Group headers are printed only for organizer nodes that exist. bThrowError is false,
            // so a missing organizer gives null instead of an error.
            if( getOrganizerNode(CLIResource.getString("DIRECT_MANAGED_SA") , nodes, false) != null )
            {
                System.out.print(SalsaResource.getString("DIRECT_MANAGED_SA"));
                System.out.println(getGroupAlertSettings( 5 ) + NEW_LINE);
            }
            if( getOrganizerNode(CLIResource.getString("HOST_AGENT_MANAGED_SA") , nodes, false) != null )
            {
                System.out.print(SalsaResource.getString("HOST_AGENT_SA"));
                System.out.println(getGroupAlertSettings( 6 ) + NEW_LINE);
            }
            System.out.println( SalsaResource.getString("ALERT_LOCAL_HEADER") + NEW_LINE );
            // The header goes in front of the array lines only after the global section has been
            // printed, so that it appears just before them.
            strBuf.insert(0,CLIResource.getString("STORAGE_ARRAY_HEADER") + NEW_LINE);
            System.out.println(strBuf);
        }
        else
        {
            // no storage arrays found, throw an exception
            throw new CLIException( 2 );
        }
    }

    /**
     * This method locates the storage array asserted by its name or its
     * worldwide name, determines its management class and returns an
     * initialized device coupler for it. It checks that the request
     * resolves to a unique storage array.
     */
    public DeviceCoupler getDeviceCoupler(String sSAName, String sWWName)
    throws CLIException, ClassNotFoundException, InstantiationException,
           IllegalAccessException, DeviceCouplerCreationException
    {
        boolean bFound = false;
        int nSAs = 0;
        LinkPath linkPath[] = null;
        String sMgmtClass = null;
        if( sSAName != null)
        {
            if( sSAName.equals(""))
            {
                this.m_SAName = SalsaResource.getString("NODE_UNNAMED_NAME");
            }
            else
            {
                this.m_SAName = sSAName;
            }
        }
        else if( sWWName != null )
        {
            this.m_WWName = sWWName;
        }

        // get all of the nodes
        DomainNode nodes[] = m_NodeProvider.getNodes();
        if( nodes == null )
        {
            throw new CLIException( 2 );
        }
        for( int nNode = 0; nNode < nodes.length; nNode++ )
        {
            if( nodes[nNode] instanceof SADeviceNode )
            {
                // just check if the storage arrays are being asserted by the worl
                // wide name or the storage array name.
                nSAs++;
                // With a name given, only the name is compared, ignoring case. With neither a name
                // nor a WWN given, every storage array matches. A domain holding two or more
                // arrays then fails as ambiguous.
                if( this.m_SAName != null
                    ? this.m_SAName.equalsIgnoreCase(nodes[nNode].getName())
                    : (this.m_WWName == null || this.m_WWName.equalsIgnoreCase(nodes[nNode].getWorldWideName())))
                {
                    // A second match means the request does not identify a single array. This
                    // throws before the second array's data is loaded.
                    if( bFound )
                    {
                        // multiple storage arrays found, throw an exception back
                        throw new CLIException( 1 );
                    }
                    else
                    {
                        // a storage array has been found, now obtain the management class
                        // and check if this management class represents unsupported storage
                        // array.
                        bFound = true;
                        // The link paths of the matched node are kept. They are needed for the
                        // coupler created after the loop.
                        linkPath = nodes[nNode].getLinkPaths();
                        // This connects to the array and fills m_SAData. It throws if no link path
                        // binds, so a reachable array is needed just to choose the coupler class.
                        loadSAData(linkPath);
                        // Only the package part of the management class name is compared,
                        // everything before the last '.'. The comparison is lexicographic. Any
                        // package that sorts at or below the cutoff string is handled by the
                        // unsupported-array coupler. A management class name with no '.' makes
                        // lastIndexOf return -1, and substring then throws.
                        if (SalsaResource.getString("UNSUPPORTED_ARRAY_CUTOFF_MANAGEMENT_CLASS_NAME").compareTo(m_SAData.getManagementClassName().substring(0,m_SAData.getManagementClassName().lastIndexOf('.'))) >= 0)
                        {
                            sMgmtClass = SalsaResource.getString("UNSUPPORTED_ARRAY_COUPLER_CLASS_NAME");
                        }
                        else
                        {
                            sMgmtClass = m_SAData.getManagementClassName();
                        }

                        try
                        {
                            String sForcedMgmtClass = null;
                            // If the development-mode property is set to any value, the management
                            // class chosen above is replaced by the fixed forced manager class.
                            // The value itself is not used.
                            if (( sForcedMgmtClass = System.getProperty(m_DevelopmentModeProperty)) != null)
                            {
                                sMgmtClass = m_ForcedDeviceManager;
                            }
                        }
                        catch (Exception e)
                        {
                            // this is OK, property isn't set (this is the normal case).
                        }
                    }
                }
            }
        }

        // return exception if no storage arrays are found
        if( nSAs == 0 )
        {
            throw new CLIException( 2 );
        }
        else if( !bFound )
        {
            // if its not found and a storage array name is specified check if
            // such a storage array exists
            if( this.m_SAName != null )
            {
                // Re-running the lookup through getNode turns the miss into the more specific
                // error it throws.
                if( getNode( null, nodes, sSAName, sWWName) == null )
                {
                    throw new CLIException( 3 );
                }
            }
            else if(( this.m_WWName != null )
                    && (getNode( null, nodes, sSAName, sWWName) == null ) )
            {
                throw new CLIException( 5 );
            }
        }


        // create a new instance of the device factory and initialize it with the
        // correct set of parameters correspondig to this node.
        SALinkPath[] path = new SALinkPath[linkPath.length];
        // When no array matched and neither check above threw, linkPath is still null here.
        for (int i = 0; i < linkPath.length; i++)
        {
            path[i] = (SALinkPath) linkPath[i];
        }
        // The class is loaded by name and created with its no-argument constructor. It must
        // implement DeviceCoupler.
        DeviceCoupler deviceCoupler = (DeviceCoupler)Class.forName(sMgmtClass).newInstance();
        // The unsupported coupler is told the array's real management class, because the class
        // name chosen above hides it.
        if ( SalsaResource.getString("UNSUPPORTED_ARRAY_COUPLER_CLASS_NAME").equalsIgnoreCase(sMgmtClass))
        {
            ((UnsupportedSADeviceCoupler)deviceCoupler).setManagementClassName(m_SAData.getManagementClassName());
        }
        // The coupler is initialised with the link paths before its services are connected.
        // Connecting first would hand the broker a coupler with no paths.
        deviceCoupler.initialization(path);
        m_EMWServiceBroker.connectCouplerServices(deviceCoupler);
        return deviceCoupler;
    }

    /**
     *
     * This method returns the current SAData, that was obtained from the target
     */
    public SAData getSAData()
    {
        return this.m_SAData;
    }

    /**
     * This method initiates a discover of the tools on the target network.
     */
    public void discoverDevices( String hostCSV )
    throws CLIException
    {
        Vector addresses = new Vector(1,1);
        try
        {
            // A null hostCSV leaves the vector empty, which starts network-wide auto-discovery
            // instead of discovering a single host.
            if (hostCSV != null)
            {
                // The string is split at commas and each host name is resolved on its own.
                String[] hosts = hostCSV.split(",");
                for (int i = 0; i < hosts.length; i++)
                {
                    InetAddress addy = InetAddress.getByName(hosts[i].trim());
                    addresses.addElement(addy);
                }
            }
            discoverDevices(addresses, true);
        }
        catch (UnknownHostException e)
        {
            throw new CLIException(4);
        }
    }

    /**
     * This method initiates a discover of the tools on the target network.
     */
    public void discoverDevices( Vector addresses, boolean bPrintStatus )
    throws CLIException
    {
        // string buffers and arrays. This is used to prepare exception information.
        boolean exceptionCaught = false;
        Object [] messageArgs = new Object [1];
        StringBuffer strBuf = new StringBuffer();

        // Another device factory is registered on every call, on top of the one added by the
        // constructor.
        SYMbolDeviceFactory nFactory = new SYMbolDeviceFactory(m_NodeProvider);
        m_NodeProvider.addDeviceFactory(nFactory);

        if( addresses.size() > 0 )
        {
           for( Enumeration e = addresses.elements(); e.hasMoreElements(); )
           {
               exceptionCaught = false;
               InetAddress address = (InetAddress)e.nextElement();
               messageArgs[0] = address.getHostAddress();

               try
               {
                   m_NodeProvider.discoverDevices(address);
               }
               catch (NodeProviderException npe)
               {
                   exceptionCaught = true;
                   strBuf.append(MessageFormat.format(CLIResource.getString("NO_DEVICE_DISCOVERED"), messageArgs));
                   strBuf.append(NEW_LINE);
               }
               // The store is flushed after each address, even when discovery of that address
               // failed.
               try
               {
                   m_NodeProvider.flush();
               }
               catch (DataStoreException dse)
               {
                   exceptionCaught = true;
                   strBuf.append(MessageFormat.format(CLIResource.getString("NO_DEVICE_DISCOVERED"), messageArgs));
                   strBuf.append(NEW_LINE);
               }
               if (bPrintStatus)
               {
                   if (exceptionCaught)
                   {
                       // messageArgs[0] comes from getHostAddress, so it is expected to be set
                       // already. This fallback only covers a null host address.
                       if (messageArgs[0] == null)
                       {
                           messageArgs[0] = CLIResource.getString("NO_ERROR_MESSAGE_RETURNED");
                       }
                       System.out.println(MessageFormat.format(CLIResource.getString("AUTO_DISCOVERY_UNSUCCESSFUL"), messageArgs));
                   }
                   else
                   {
                       System.out.println(MessageFormat.format(CLIResource.getString("DEVICE_DISCOVERED"), messageArgs));
                   }
               }
               // The first address that fails stops the loop with the errors gathered so far.
               // Later addresses are not tried, and m_IsDataStoreChanged is not set.
               if (strBuf.length() > 0)
               {
                   throw new CLIException(4, strBuf.toString());
               }
           }
           m_IsDataStoreChanged = true;
        }
        else
        {
            // initialize the listener.
            OperationProgressListener progressListener = new OperationProgressListener()
            {
                public void operationProgressed(OperationProgressEvent progEvent)
                {
                    // Event type 2 ends the progress dots and reports success. Every other event
                    // type prints one indicator.
                    if (progEvent.getEventType() != 2)
                    {
                            System.out.print(CLIResource.getString("PROGRESS_INDICATOR"));
                    }
                    else
                    {
                        System.out.println();
                        System.out.println(CLIResource.getString("AUTO_DISCOVERY_SUCCESSFUL"));
                    }
                }
            };

            // register the listener with the node provider
            m_NodeProvider.addOperationProgressListener(progressListener);
            System.out.println(CLIResource.getString("AUTO_DISCOVERY_STARTING"));
            try
            {
                m_NodeProvider.startAutoDiscovery();
            }
            catch (Exception e)
            {
                // Any failure of auto-discovery is reported as error 4, and the original exception
                // is dropped.
                throw new CLIException(4);
            }
            finally
            {
                // once done, unregister the listener
                m_NodeProvider.removeOperationProgressListener(progressListener);
            }
            m_IsDataStoreChanged = true;
        }
    }
    
    EMWServiceBroker getEMWServiceBroker()
    {
        return m_EMWServiceBroker;
    }
    /**
     * This method stores the global mail server settings.
     */
    public void setMailServerData( String sMailServName, String sMailSenderAddr)
    throws UnknownHostException, DataStoreException
    {
        // create a new instance of the alert manager and set the alert globals.
        AlertManager alrtMngr = new AlertManager(m_DataStore, m_NodeProvider);
        // These setters are called statically, so they change shared settings before
        // setAlertGlobals saves them.
        AlertManager.setMailServerName( sMailServName, true );
        AlertManager.setMailSenderAddr( sMailSenderAddr, true );
        alrtMngr.setAlertGlobals();
        m_IsDataStoreChanged = true;
    }

    public void setMailServerData(String sMailServName, String sMailSenderAddr, String senderContact) 
    throws UnknownHostException, DataStoreException
    {
        // create a new instance of the alert manager and set the alert globals.
        AlertManager alrtMngr = new AlertManager(m_DataStore, m_NodeProvider);
        AlertManager.setMailServerName( sMailServName, true );
        AlertManager.setMailSenderAddr( sMailSenderAddr, true );
        AlertManager.setMailSenderContact( senderContact, true );
        alrtMngr.setAlertGlobals();
        m_IsDataStoreChanged = true;
   }
    /**
     * Sets the SNMP traps that are based on the host name or IP and the community
     * string. Either can be provided on the command line, if none of them are
     * provided the default host node is used.
     *
     * If the device is not found, this method throws an exception back.
     */
    public void modifySnmpTraps(boolean bAdd, String sIP, String sComStr,
                                Vector addresses, String sSAName, 
                                String sServerName, String sWWName)
    throws DataStoreException, CLIException
    {
        modifyAlertSettings( bAdd,
                             getNodeToModify( addresses, sSAName, sServerName, sWWName),
                             new SNMPAlertSetting( sIP, sComStr ));
        m_IsDataStoreChanged = true;
    }

    /**
     * Sets the SNMP traps on the organizer node of a group of storage arrays.
     */
    public void modifyGroupSnmpTraps(boolean bAdd, String sIP, String sComStr,
                                     String sAllSAName)
    throws DataStoreException, CLIException
    {
        modifyAlertSettings( bAdd,
                             getOrganizerNode(sAllSAName, m_NodeProvider.getNodes(), true),
                             new SNMPAlertSetting( sIP, sComStr ));
        m_IsDataStoreChanged = true;
    }
    /**
     * Adds or removes an e-mail destination on the node that matches the
     * provided arguments.
     */
    public void modifyEmailAlerts(boolean bAdd, String email,
                                  Vector ipAddrs, String sSAName, String sServerName, String sWWName, int criticalMsgType, int warningMsgType)
        throws DataStoreException, CLIException
    {
        modifyAlertSettings( bAdd,
                             getNodeToModify( ipAddrs, sSAName, sServerName, sWWName),
                             new SMTPAlertSetting( email, criticalMsgType, warningMsgType ));
        m_IsDataStoreChanged = true;
    }

    /**
     * Sets the mail alerts on the organizer node of a group of storage arrays.
     */
    public void modifyGroupEmailAlerts(boolean bAdd, String email,
                                       String sAllSAName, int criticalMsgType, int warningMsgType)
        throws DataStoreException, CLIException
    {
        modifyAlertSettings( bAdd,
                             getOrganizerNode(sAllSAName, m_NodeProvider.getNodes(), true),
                             new SMTPAlertSetting( email, criticalMsgType, warningMsgType ));
        m_IsDataStoreChanged = true;
    }

    /**
     * Queries the current status of the node that matches the provided
     * arguments. If nothing is provided the default host node is used.
     */
    public void updateDevice(Vector addresses, String sSAName, String sServerName, String sWWName )
    throws CLIException
    {
        DomainNode updateNode = null;
        try
        {
            updateNode = getNodeToModify(addresses, sSAName, sServerName, sWWName);
        }
        catch (CLIException cle)
        {
            // A lookup failure is ignored when addresses were given, and no status is queried.
            // Without addresses, the error is rethrown.
            if ((addresses == null) || (addresses.size() <= 0))
            {
                throw cle;
            }
        }
        if( updateNode != null)
        {
            queryNodeStatus(updateNode);
        }
    }

    /**
     * Method to obtain details from the data storage api that relate to the SA
     * that has to be modified.
     */
    private DomainNode getNodeToModify(Vector addresses, String sSAName,
            String sServerName, String sWWName) throws CLIException
    {
        DomainNode nodes[] = m_NodeProvider.getNodes();
        DomainNode nodeToMod = null;
        if( nodes == null || nodes.length < 1 )
        {
            throw new CLIException( 2 );
        }
        else if(( addresses == null || addresses.size() < 1 )
                && ( sSAName == null || sSAName.length() < 1)
                && ( sServerName == null || sServerName.length() < 1)
                && ( sWWName == null || sWWName.length() < 1 ) )
        {
            // With every selector empty, the change applies to the local host node.
            nodeToMod = getDefaultHostNode(nodes);
        }
        else
        {
            // A non-null server name takes precedence over the array name and WWN, even when it is
            // empty.
            if( sServerName != null )
            {
                nodeToMod = getServerNode( addresses, nodes, sServerName);
            }
            else
            {
                nodeToMod = getNode( addresses, nodes, sSAName, sWWName);
            }
        }
        return nodeToMod;
    }

    /**
     * Method to obtain details from the data storage api that relate to the SA
     * that has to be removed.
     */
    private DomainNode getNodeToRemove(String sSAName, String sServerName, String sWWName)
        throws CLIException
    {
        DomainNode nodes[] = m_NodeProvider.getNodes();
        DomainNode nodeToRemove = null;
        if( nodes == null || nodes.length < 1 )
        {
            throw new CLIException( 2 );
        }
        else if(( sSAName == null || sSAName.length() < 1) && ( sServerName == null || sServerName.length() < 1) && (sWWName == null || sWWName.length() < 1))
        {
            // no information provided about the device to be removed.
            return null;
        }
        else
        {
           if( sServerName != null )
           {
               for (int node = 0; node < nodes.length; node++)
               {
                   if (nodes[node] instanceof ServerNode)
                   {
                       if (nodes[node].getName().equalsIgnoreCase(sServerName))
                       {
                           nodeToRemove = nodes[node];
                           break;
                       }
                   }
               }
           }
           else
           {
               nodeToRemove = getNode(null, nodes, sSAName, sWWName);
           }
        }
        return nodeToRemove;
    }
    /**
     * This method returns the current host node, as present in the data storage
     * API. If it fails to find the localhost (current of this method) then it
     * throws an exception back.
     */
    private DomainNode getDefaultHostNode( DomainNode[] nodes )
    throws CLIException
    {
        DomainNode hostNode = null;
        boolean bFound = false;
        int length = nodes.length;
        // find the host node in the domain tree.
        for( int nCount = 0; nCount < length; nCount++)
        {
            hostNode = nodes[nCount];
            if( hostNode instanceof DMVHostNode )
            {
                bFound = true;
                break;
            }
        }
        if( !bFound )
        {
           // no host node found, throw an exception back
           throw new CLIException(4);
        }
        return hostNode;
    }

    private DomainNode getOrganizerNode( String organizerName, DomainNode[] nodes, boolean bThrowError)
        throws CLIException
    {
        for( int organizedIndex=0; organizedIndex < nodes.length; organizedIndex++ )
        {
            // Only the two known group names match. Any other name returns null or throws error
            // 15, depending on bThrowError.
            if( (nodes[organizedIndex].getNodeType() == 5 && organizerName.equalsIgnoreCase(CLIResource.getString("DIRECT_MANAGED_SA")))
                || ( nodes[organizedIndex].getNodeType() == 6 && organizerName.equalsIgnoreCase(CLIResource.getString("HOST_AGENT_MANAGED_SA"))))
            {
                return nodes[organizedIndex];
            }
        }
        if( bThrowError )
        {
           throw new CLIException(15);
        }
        else
        {
            return null;
        }
    }

     private DomainNode getServerNode( Vector addresses, DomainNode[] nodes, String sServName )
        throws CLIException
    {
        DomainNode servNode=null;
        boolean bFound=false;
        for( int counter = 0; counter < nodes.length; counter++)
        {
            // loop through the nodes to look for the named server node.
            if( nodes[counter] instanceof ServerNode && nodes[counter].getName().equalsIgnoreCase(sServName))
            {
                bFound = true;
                servNode = nodes[counter];
                break;
            }
        }
        // The server's addresses are checked only when exactly one address was given.
        if( bFound && addresses != null && ( addresses.size() == 1 ) && !isMatchingIP(servNode, addresses) )
        {
            // could not find the correct host node
            throw new CLIException( 9 );
        }
        else
        {
            if( !bFound )
            {
                // reached here because the server node was not found
                throw new CLIException( 9 );
            }
        }
        return servNode;
    }
    /**
     * This method is used to search for a node based upon the information that
     * is provided.
     *
     * addresses argument contains a collection of IP addesses, sSAName is the
     * storage array's name and sWWName is the world wide name.
     *
     * If the remaining nodes still contain more than one node it throws an
     * exception back indicating the ambiguity of the request.
     */
    private DomainNode getNode( Vector addresses, DomainNode[] nodes, String sSAName, String sWWName)
    throws CLIException
    {
        DomainNode [] saNodes=nodes;

        // the retrieval goes step by step: first only the nodes that match
        // the name provided are kept, then those that match the wwName, and
        // finally those that match the IP addresses. Each failing step
        // throws the appropriate error.
        if( sSAName != null )
        {
            // Each filter narrows the result of the one before it. A WWN is therefore matched only
            // among arrays that already carry the given name.
            saNodes = getSubsetWithName(saNodes, sSAName);
            if( saNodes == null )
            {
                throw new CLIException( 3 );
            }
        }
        if( sWWName != null )
        {
            saNodes = getSubsetWithWWN(saNodes, sWWName );
            if( saNodes == null )
            {
                throw new CLIException( 5 );
            }
        }
        if( addresses != null && addresses.size() > 0 )
        {
            // Controller IPs on the array itself are tried first. Only if none match are the
            // addresses of managing agents tried.
            DomainNode [] tmpNodes = getDirectAttachSubsetWithIPs(saNodes, addresses);
            if( tmpNodes != null )
            {
                saNodes = tmpNodes;
            }
            else
            {
                tmpNodes = getAgentAttachSubsetWithIPs(saNodes, addresses);
                if( tmpNodes != null )
                {
                    saNodes = tmpNodes;
                }
                else
                {
                    // could not find the correct host node
                    if( sWWName != null )
                    {
                        throw new CLIException( 6 );
                    }
                    else if( sSAName != null )
                    {
                        throw new CLIException( 7 );
                    }
                    else
                    {
                        throw new CLIException( 11 );
                    }
                }
            }
        }
        // An empty result cannot reach this check, because every filter returns null instead of an
        // empty array. If no selectors were given, though, saNodes is all nodes of every type.
        if( saNodes.length > 1 )
        {
            // there are still more than one node. This means that atleast one
            // of the arguments missed.
            throw new CLIException( 1 );
        }
        // With no selectors, this returns the first node in the domain whatever its type.
        return saNodes[0];
    }

    /**
     * This method returns a subset of DomainNode elements that match the
     * attributes provided.
     */
    private DomainNode[] getSubsetWithName( DomainNode[] nodes,
                                           String sSAName )
    {
        ArrayList matchedNodes = new ArrayList( 1 );
        for( int counter = 0; counter < nodes.length; counter++)
        {
            if( nodes[counter] instanceof SADeviceNode && nodes[counter].getName().equalsIgnoreCase(sSAName) )
            {
                matchedNodes.add(nodes[counter]);
            }
        }
        if( matchedNodes.size() > 0 )
        {
            return (DomainNode[])matchedNodes.toArray(new DomainNode[matchedNodes.size()]);
        }
        return null;
    }

    /**
     * This method returns a subset of domain nodes that match the corresponding
     * worldwide name.
     */
    private DomainNode[] getSubsetWithWWN( DomainNode[] nodes,
                                           String sWWName )
    {
        ArrayList matchedNodes = new ArrayList( 1 );
        for( int counter = 0; counter < nodes.length; counter++)
        {
            if( nodes[counter] instanceof SADeviceNode && nodes[counter].getWorldWideName().equalsIgnoreCase(sWWName) )
            {
                matchedNodes.add(nodes[counter]);
            }
        }
        if( matchedNodes.size() > 0 )
        {
            return (DomainNode[])matchedNodes.toArray(new DomainNode[matchedNodes.size()]);
        }
        return null;
    }

    /**
     * This method returns a subset of the nodes that were provided that
     * represents SA Devices whose nodeInfo contains the IP addresses listed
     * in the addrses vector.
     */
    private DomainNode[] getDirectAttachSubsetWithIPs( DomainNode[] nodes,
                                           Vector addrses)
    {
        ArrayList matchedNodes = new ArrayList();
        for( int counter = 0; counter < nodes.length; counter++)
        {
            if( nodes[counter] instanceof SADeviceNode && isMatchingIP(nodes[counter], addrses))
            {
                matchedNodes.add(nodes[counter]);
            }
        }
        if( matchedNodes.size() > 0 )
        {
            return (DomainNode[])matchedNodes.toArray(new DomainNode[matchedNodes.size()]);
        }
        return null;
    }

    /**
     * This method returns a subset of the nodes that were provided that
     * represents SA Devices that have at least one of the IP addresses
     * listed in the addrses vector among their server IPs.
     */
    private DomainNode[] getAgentAttachSubsetWithIPs( DomainNode[] nodes,
                                           Vector addrses)
    {
        ArrayList matchedNodes = new ArrayList();
        for( int counter = 0; counter < nodes.length; counter++)
        {
            if( nodes[counter] instanceof SADeviceNode && isAgentManaged(nodes[counter],addrses))
            {
                matchedNodes.add(nodes[counter]);
            }
        }
        if( matchedNodes.size() > 0 )
        {
            return (DomainNode[])matchedNodes.toArray(new DomainNode[matchedNodes.size()]);
        }
        return null;
    }

    /**
     * This method is used to determine if the node's addresses match the
     * collection of addresses provided.
     */
    private boolean isMatchingIP(DomainNode node, Vector addresses)
    {
        int foundCount = 0;
        Object nodeInfo[] = node.getNodeInfo();
        for( int counter = 0; nodeInfo != null && counter < nodeInfo.length; counter++)
        {
            InetAddress addrs;
            if( node instanceof ServerNode )
            {
                // A server node's info holds InetAddress objects, while an array's info holds
                // SANicAndLocationInfo objects.
                addrs = (InetAddress)nodeInfo[counter];
            }
            else
            {
                addrs = ((SANicAndLocationInfo)nodeInfo[counter]).getNicIp();
            }
            // Only the first one or two addresses in the vector are compared. Further entries are
            // ignored.
            if( addrs.equals(addresses.elementAt(0))
                 || ( (addresses.size() == 2) && (addrs.equals(addresses.elementAt(1))) ) )
            {
                foundCount++;
            }
        }
        // With two addresses, both must be among the node's addresses, for example two
        // controllers. With one address, exactly one node address must equal it. A node listing
        // the same address twice therefore does not match.
        if( addresses.size() == 2 )
        {
            if( foundCount == 2 )
            {
                return true;
            }
        }
        else
        {
            if( foundCount == 1 )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * This method is used to determine if the node is being managed by a storage
     * management agent by using at least one of the provided addresses.
     */
    private boolean isAgentManaged(DomainNode node, Vector addresses)
    {
        // Non-array nodes never count as agent-managed.
        if( !( node instanceof  SADeviceNode) )
        {
            return false;
        }
        InetAddress addrs [] = ((SADeviceNode)node).getServerIPs();
        if( addrs == null )
        {
            return false;
        }
        for( int counter = 0; counter < addrs.length; counter++ )
        {
            // This relies on InetAddress equality, so an agent-managed array matches if any of its
            // server IPs is in the list.
            if( addresses.contains(addrs[counter]) )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Method used to modify alert settings with the provided alert settings
     * object on the node provided. bAdd is a boolean that indicates whether
     * it has to be removed or added to the nodes alert settings.
     */
    private void modifyAlertSettings(boolean bAdd, DomainNode node,
                                     AlertSetting newAlertNode )
    throws DataStoreException, CLIException
    {
        boolean bLooper = false;
        AlertSetting [] alertSettings = node.getAlertSettings();
        AlertSetting newAlertSetting[] = null;
        Object alertValue = newAlertNode.getDestination();
        // An empty settings array is handled like a missing one.
        if( alertSettings != null && alertSettings.length >= 1)
        {
            // if there are existing destinations then a matching destination
            // is first removed from the array of alerts of the node.
            Vector newAlertNodes = new Vector(0,1);
            // loop through and add all of the nodes to the vector, except
            // which is to be deleted.
            for( int counter = 0; counter < alertSettings.length; counter++ )
            {

                // If they're both strings, compare them with caseInsensitive.
                // This handles differences in host names and IP addresses, etc.
                // Otherwise just compare the two objects.
                if( alertValue.getClass() ==
                    alertSettings[counter].getDestination().getClass() )
                {
                   if( alertValue instanceof String )
                   {
                       if (!((String)alertValue).equalsIgnoreCase((String)alertSettings[counter].getDestination()))
                       {
                           newAlertNodes.addElement(alertSettings[counter]);
                       }
                       else
                       {
                           bLooper = true;
                       }
                   }
                   else
                   {
                       if( !alertValue.equals(alertSettings[counter].getDestination() ) )
                       {
                           newAlertNodes.addElement(alertSettings[counter]);
                       }
                       else
                       {
                           bLooper = true;
                       }
                   }
                }
                else
                {
                   newAlertNodes.addElement(alertSettings[counter]);
                }
            }
            // On add, an existing equal destination is dropped first, so adding the same one again
            // replaces it rather than duplicating it.
            if( bAdd )
            {
                // addition was requested add the new destination also to the
                // vector.
                newAlertNodes.addElement(newAlertNode);
            }
            else if( !bLooper )
            {
                // it was a removal request, and the corresponding node not to be
                // deleted was not found. Throw an exception back indicating it
                // doesn't exist
                throw new CLIException( 14 );
            }
            // convert the vector to an array of the AlertSettings items
            newAlertSetting = new AlertSetting[newAlertNodes.size()];
            newAlertNodes.copyInto(newAlertSetting);
            node.setAlertSettings(newAlertSetting);
            // The changed settings are written to the store at once, so each change is saved even
            // if later steps fail.
            m_NodeProvider.flush();
        }
        else
        {
            if( bAdd )
            {
                // no destinations yet, the new one becomes the only one
                newAlertSetting = new AlertSetting[1];
                newAlertSetting[0] = newAlertNode;
                node.setAlertSettings( newAlertSetting );
                m_NodeProvider.flush();
            }
            else
            {
                // if there are no destinations and a removal is requested
                // throw an exception back indicating that it doesn't exist
                throw new CLIException( 14 );
            }
        }
    }

    /**
     * This method contains the logic of multiple fallback, that is there are
     * multiple link paths that can be used to connect with a SA and obtain
     * its data. The first link path that binds successfully is used.
     */
    private void loadSAData(LinkPath[] linkPath) throws CLIException
    {
        SAData saData = null;

        for( int nLink = 0; nLink < linkPath.length; nLink++)
        {
            // create a new instance of the LinkPath, and then try to
            // execute the methods there was which proved successful.
            SALinkPath saLink = (SALinkPath)linkPath[nLink];
            SYMbolAPIClientV1 client = null;
            try
            {
                // Each link path gets its own client on port 2463, closed after its use. Any
                // exception moves on to the next path.
                client = new SYMbolAPIClientV1(saLink.getIPAddress(),2463,true);
                ControllerRef controlRef = new ControllerRef();
                controlRef.setRefToken(saLink.getControllerRef());

                SAIdentifier saId = new SAIdentifier();
                saId.setWorldWideName(saLink.getSAId());

                ControllerDescriptor controlDesc = new ControllerDescriptor();
                controlDesc.setControllerRef(controlRef);
                controlDesc.setSaId(saId);

                // bind to the target, if this succeeds ( that is it return a value
                // of 1 ) then try to obtain the SA Data and come out of the loop.
                if( client.bindToController( controlDesc ).getValue() == 1 )
                {
                    saData = client.getSAData();
                    break;
                }
            }
            catch (Exception dse)
            {
                // the only thing to do here is to just loop again, and try out the
                // other options.
            }
            finally
            {
                if (client != null)
                {
                    try { client.close(); } catch (Exception ignore) {}
                }
            }
        }
        // m_SAData keeps its old value when every path fails, because the exception is thrown
        // before assignment.
        if( saData == null )
        {
            // could not obtain the storage array data, throw an exception back.
            throw new CLIException( 4 );
        }
        m_SAData = saData;
    }

    /**
     * This returns a formatted string buffer with the appropriate data bring
     * divided by new line entries
     */
    private String getAlertSettings( DomainNode node )
    {
        StringBuffer dataBuffer = new StringBuffer();
        AlertSetting[] alertSettings = node.getAlertSettings();
        if( alertSettings != null )
        {
            for (int counter = 0; counter < alertSettings.length; counter++)
            {
                // the data for each AlertSettings entry is formatted in a new line
                dataBuffer.append(NEW_LINE);
                dataBuffer.append(CLIResource.getString("TAB_SPACE"));
                dataBuffer.append(alertSettings[counter].getDestinationDisplay());
            }
        }
        return dataBuffer.toString();
    }

    /**
     * This returns a string buffer with the appropriate information of all of the
     * alert settings for a particular organizer node.
     */
    private String getGroupAlertSettings( int nodeType )
    {
        DomainNode nodes[] = m_NodeProvider.getNodes();
        StringBuffer buff = new StringBuffer();
        if( nodes != null )
        {
            StringBuffer tmpBuff = new StringBuffer();
            for( int counter = 0; counter < nodes.length; counter++)
            {
                // Only the first node of the given type is used. An organizer with no destinations
                // shows the NONE line.
                if( nodes[counter].getNodeType() == nodeType )
                {
                    tmpBuff.append(getAlertSettings(nodes[counter]));
                    if( tmpBuff.length() == 0 )
                    {
                        tmpBuff.append(NEW_LINE);
                        tmpBuff.append(CLIResource.getString("TAB_SPACE"));
                        tmpBuff.append(SalsaResource.getString("NONE"));
                    }
                    buff.append(tmpBuff);
                    return buff.toString();
                }
            }
        }
        // When no node has this type, the same NONE line is shown.
        buff.append(NEW_LINE);
        buff.append(CLIResource.getString("TAB_SPACE"));
        buff.append(SalsaResource.getString("NONE"));
        return buff.toString();
    }

    private String getMailServer()
    {
        StringBuffer servBuff = new StringBuffer(SalsaResource.getString("MAIL_SERVER_HEADER"));
        AlertManager alrtMngr = new AlertManager(m_DataStore, m_NodeProvider);
        // The constructor never returns null, so only missing mail server and sender values select
        // NONE. If exactly one of them is set, the other prints as "null".
        if( alrtMngr == null || (alrtMngr.getMailServerName() == null && alrtMngr.getMailSenderAddr() == null ) )
        {
            servBuff.append(NEW_LINE);
            servBuff.append(CLIResource.getString("TAB_SPACE"));
            servBuff.append(SalsaResource.getString("NONE"));
        }
        else
        {
            servBuff.append(NEW_LINE);
            servBuff.append(alrtMngr.getMailServerName());
            servBuff.append(CLIResource.getString("EMPTY_SPACE"));
            servBuff.append(alrtMngr.getMailSenderAddr());
        }
        return servBuff.toString();
    }

    private String getNodeAddress( DomainNode parentNode,
                            DomainNode node, boolean bIP, boolean bWWName )
    {
        StringBuffer strBuf = new StringBuffer(node.getName());
        InetAddress addrs[]=null;
        SANicAndLocationInfo [] nicLocationInfo = null;
        if( bWWName )
        {
            strBuf.append(CLIResource.getString("TAB_SPACE"));
            strBuf.append(node.getWorldWideName());
        } 
        
        // Parent type 5 means direct management, so the array's own NIC addresses are listed. For
        // a server parent, the server's addresses are listed.
        if (parentNode.getNodeType() == 5)
        {
            // The info is cast to SANicAndLocationInfo[]. This throws if the node's info array has
            // another runtime type.
            nicLocationInfo = (SANicAndLocationInfo [])node.getNodeInfo();
            for( int nCount=0; nCount < nicLocationInfo.length; nCount++ )
            {
                if( bIP )
                {
                    strBuf.append(CLIResource.getString("TAB_SPACE"));
                    strBuf.append(nicLocationInfo[nCount].getNicIp().getHostAddress());
                }
                else
                {
                    strBuf.append(CLIResource.getString("TAB_SPACE"));
                    strBuf.append(nicLocationInfo[nCount].getHostName());
                }
            }        
        }
        else if (parentNode instanceof ServerNode)
        {
            addrs = (InetAddress[])parentNode.getNodeInfo();
            for( int nCount=0; nCount < addrs.length; nCount++ )
            {
                if( bIP )
                {
                    strBuf.append(CLIResource.getString("TAB_SPACE"));
                    strBuf.append(addrs[nCount].getHostAddress());
                }
                else
                {
                    strBuf.append(CLIResource.getString("TAB_SPACE"));
                    strBuf.append(addrs[nCount].getHostName());
                }
            }
        }
        return strBuf.toString();
    }
    /**
     * Method that performs the lookup of the status information.
     */
    private String queryNodeStatus(DomainNode node)
    {
        // intializing the variable to 0 means that if something were to happen
        // the status reported is unknown.
        String status = null;
        // Non-array nodes and unmapped codes both produce the unknown status.
        int nStatus = 0;
        if( node instanceof SADeviceNode )
        {
            // This queries the device live, so a display call can be slow for each array.
            nStatus = ((SADeviceNode)node).queryCurrentStatus();
        }
        switch( nStatus )
        {
            case 3:
                status = CLIResource.getString("ARRAY_OPTIMAL");
                break;
            case 2:
                status = CLIResource.getString("ARRAY_NEEDSATTENTION");
                break;
            case 1:
                status = CLIResource.getString("ARRAY_FIXING");
                break;
            case 4:
                status = CLIResource.getString("ARRAY_UNRESPONSIVE");
                break;
            default:
                status = SalsaResource.getString("STATUS_UNKNOWN");
        }
        return status;
    }
}
