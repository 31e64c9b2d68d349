package zaltevo.dmv.internal;

import zaltevo.dmv.AlertManager;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.DataStore;
import zaltevo.v0914api00.shared.DataStoreException;
import zaltevo.v0914api00.shared.LockFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Owns the local DataStore and keeps it in step with the shared file on disk. A background thread
 * merges outside changes every 60 seconds, and flush() merges before writing. Local edits are
 * marked with persistent state 2 so a merge keeps them instead of taking the file's value.
 */
public class DmvDataStore implements Runnable {

    public static final String  SMTP_SERVER_NAME = "SMTPServerKey";
    public static final String  SMTP_SENDER_ADDR = "SMTPSenderKey";
    public static final String  SMTP_SENDER_CONTACT = "SMTPSenderContactKey";

    private DataStore           m_DataStore;

    private NodeManager         m_NodeManager;

    /**
     * The arrays are indexed by version: index 0 is the current file pair and higher indexes are
     * older formats. PRIMARY_FILE_NAMES and BACKUP_FILE_NAMES must stay the same length and in the
     * same order.
     */
    private static final String [] PRIMARY_FILE_NAMES = new String []
        {"emwdata_v03.bin", "emwdata_v02.bin", "emwdata.bin"};

    private static final String [] BACKUP_FILE_NAMES = new String []
        {"emwback_v03.bin", "emwback_v02.bin", "emwback.bin"};

    /**
     * Index into the file name arrays. A value of 0 selects "emwdata_v03.bin" and
     * "emwback_v03.bin".
     */
    private static final int    CURRENT_VERSION = 0;

    // Persistent states: 0 = not persistent, 2 = persisted after change
    private int                 m_MailSenderPersistentState = 0;
    /**
     * These two are static while the sender state is per instance. Setting or clearing them on one
     * instance therefore affects every instance.
     */
    private static int          m_MailServerPersistentState = 0;
    private static int          m_MailSenderContactPersistentState = 0;

    private boolean             m_StopChangeDetector;
    private Thread              m_ChangeDetectorThread;
    private Vector              m_RemovedNodes = new Vector( 5 );
    private Vector              m_RemovedEdges = new Vector( 5 );

    private boolean             m_IsFlushable;

    public DmvDataStore( boolean isFlushable )
        throws DataStoreException {

        m_IsFlushable = isFlushable;

        //Determine if there is an older file. If so try and convert it. If
        //the conversion cannot happen, then start the datastore fresh (i.e., empty)
        int version = determineVersion();

        // Make sure that the datastore is created with the correct names, version 0
        m_DataStore = new DataStore( false, PRIMARY_FILE_NAMES[ CURRENT_VERSION ],
                                     BACKUP_FILE_NAMES[ CURRENT_VERSION ], null, m_IsFlushable );
        // Conversion only happens when the newest valid file pair is an older one. It then loads
        // into the freshly created store and flushes it.
        if ( version != CURRENT_VERSION ) {
            convertToCurrentVersion( version );
        }

    }

    public static final String getFileName() {
        return new File( DataStore.getFileLocation(), PRIMARY_FILE_NAMES[ CURRENT_VERSION ] ).getName();
    }

    public static final String getBackupFileName() {
        return new File( DataStore.getFileLocation(), BACKUP_FILE_NAMES[ CURRENT_VERSION ] ).getName();
    }

    public void setNodeManager( NodeManager nodeManager ) {
        m_NodeManager = nodeManager;
    }

    /**
     * With save false the change stays in memory until a flush.
     */
    public Object put( Object key, Object value, boolean save ) throws DataStoreException {
        if ( m_DataStore == null ) {
            DataStoreException ex2 = new DataStoreException( 11,
                                                             "Put failed because there is no datastore.", null );
            ex2.fillInStackTrace( );
            throw ex2;
        }
        return m_DataStore.put( key, value, save );
    }

    public Object get( Object key ) throws DataStoreException {
        if ( m_DataStore == null ) {
            DataStoreException ex2 = new DataStoreException( 9,
                                                             "Get failed because there is no datastore.", null );
            ex2.fillInStackTrace( );
            throw ex2;
        }
        return m_DataStore.get( key );
    }

    /**
     * Unlike put and get, this does not check for a missing store.
     */
    public Object remove( Object key, boolean save ) throws DataStoreException {
        return m_DataStore.remove( key, save );
    }

    /**
     * Takes the file lock, merges in any changes another writer made since the last read, and
     * writes while still holding the lock. Local edit markers are cleared only after a successful
     * write. If the flush throws, they stay set so the next merge still keeps the local values.
     */
    public void flush() throws DataStoreException {
        if ( m_DataStore == null ){
            DataStoreException ex2 = new DataStoreException( 9,
                                                             "Could not flush datastore because it is null.", null );
            ex2.fillInStackTrace( );
            throw ex2;
        }
        LockFile lock = null;
        try {
            lock  = m_DataStore.getLock();
            if ( m_DataStore.fileHasChanged() ){
                mergeDataStore( lock );
            }
            m_DataStore.flush( lock );
        }
        finally {
            // The unlock also runs when getLock, the merge or the flush fails.
            m_DataStore.unlock();
        }
        clearPersistentStates();
    }

    public void setMailSenderPersistentState( int state ) {
        m_MailSenderPersistentState = state;
    }

    public void setMailSenderContactPersistentState( int state ) {
        m_MailSenderContactPersistentState = state;
    }

    public void setMailServerPersistentState( int state ) {
        m_MailServerPersistentState = state;
    }

    public DataStore getDataStore() {
        return m_DataStore;
    }

    /**
     * Resets every local edit marker once memory and file agree. Otherwise the next merge would
     * treat old edits as still pending and override newer file contents. This needs setNodeManager
     * to have been called with an object that is also a NodeProvider.
     */
    private synchronized void clearPersistentStates() {

        m_MailSenderPersistentState        = 0;
        m_MailServerPersistentState        = 0;
        m_MailSenderContactPersistentState = 0;

        Edge [] edges = ((NodeProvider) m_NodeManager).getEdges();
        for (int i=0; i < edges.length; i++) {
            edges[i].setPersistentState( 0 );
        }

        DomainNode [] nodes = ((NodeProvider) m_NodeManager).getNodes();
        for (int i=0; i < nodes.length; i++) {
            nodes[i].setPersistentState( 0 );
        }

        m_RemovedNodes.clear();
        m_RemovedEdges.clear();
    }

    // Call this with a lock on datastore acquired from outside of here.
    //
    // The "other" datastore that this one is getting merged with should 
    // NOT be flushed (even for removes).
    private boolean mergeDataStore( LockFile lock ) throws DataStoreException {
        // Get a "temp" datastore from disk
        DataStore tempDataStore = null;
        boolean datastoreChanged = false;

        try {
            tempDataStore = new DataStore( false, PRIMARY_FILE_NAMES[ CURRENT_VERSION ],
                                           BACKUP_FILE_NAMES[ CURRENT_VERSION ], lock, m_IsFlushable );
        }
        catch ( DataStoreException ex ) {
            // The file could not be read; report it as changed.
            return true;
        }

        Enumeration enumEnum = tempDataStore.keys();
        while (enumEnum.hasMoreElements()) {
            String key = (String) enumEnum.nextElement();

            // Check for SMTP Name
            if ( key.compareTo( SMTP_SERVER_NAME ) == 0 ) {
                datastoreChanged |= mergeSmtpName( tempDataStore );
                continue;
            }

            // Check for SMTP Sender Address
            if ( key.compareTo( SMTP_SENDER_ADDR ) == 0 ) {
                datastoreChanged |= mergeSenderAddress( tempDataStore );
                continue;
            }

            // Check for SMTP Sender contact info
            if ( key.compareTo( SMTP_SENDER_CONTACT ) == 0 ) {
                datastoreChanged |= mergeSenderContact( tempDataStore );
                continue;
            }

            // Nodes and edges share one saved object under this key. Nodes are merged before
            // edges, so the nodes an edge refers to already exist.
            if ( key.compareTo( "PERSISTENT STATE KEY" ) == 0 ) {
                datastoreChanged |= mergeNodes( tempDataStore );
                datastoreChanged |= mergeEdges( tempDataStore );
                continue;
            }

            // Check for other objects - just to put them in the datastore
            // that's on disk
            if ( m_DataStore.get( key ) == null ) {
                datastoreChanged = true;
                m_DataStore.put( key, tempDataStore.get( key ), false );
            }
        }

        m_DataStore.setTimeStamp( tempDataStore.getTimeStamp() );
        return datastoreChanged;
    }

    /**
     * Reconciles nodes. For a node in both copies, the file's copy replaces the local one unless
     * the local node was edited. A node missing from the file is dropped unless it was edited
     * here. A node only in the file is added unless it was removed here. Any case where a local
     * edit wins returns true.
     */
    private boolean mergeNodes( DataStore tempDataStore ) {

        boolean datastoreChanged = false;
        NodeProvider.SavedData serverData = (NodeProvider.SavedData) tempDataStore.get( "PERSISTENT STATE KEY" );
        NodeProvider.SavedData clientData = (NodeProvider.SavedData) m_DataStore.get( "PERSISTENT STATE KEY" );

        Enumeration clientNodes = clientData.nodes.elements();
        // This is temporary collection to hold the nodes we want to remove
        // We are removing the nodes outside the while loop so that we do not mutate an internal
        // collection of the enumeration while we are looping through its elements.
        Vector nodesToRemove = new Vector(5);
        while (clientNodes.hasMoreElements()) {
            // 0 = not found, 1 = found
            int match = 0;
            DomainNode clientNode = (DomainNode) clientNodes.nextElement();

            Enumeration serverNodes = serverData.nodes.elements();
            while( serverNodes.hasMoreElements() && match == 0 ) {
                DomainNode serverNode = (DomainNode) serverNodes.nextElement();
                if ( serverNode.equals( clientNode ) ) {
                    switch ( clientNode.getPersistentState() ) {
                        case 0 :
                            // Update the database with the most recent and greatest information
                            m_NodeManager.updateNode( serverNode, this );
                            break;
                        default:
                            datastoreChanged = true;
                            break;
                    }
                    // Mark the file's node as handled
                    serverNode.setPersistentState(2);
                    match = 1;
                }
            }
            if (match == 0) {
                switch ( clientNode.getPersistentState() ) {
                    case 0 :
                        // The node is no longer in the file, so remove it here
                        nodesToRemove.addElement(clientNode);
                        break;
                    default:
                        datastoreChanged = true;
                        break;
                }
            }
        }

        // Actually do the remove outside of the iterations loop for the enumerator
        Enumeration enumNodes = nodesToRemove.elements();
        while(enumNodes.hasMoreElements()) {
            m_NodeManager.removeNode( (DomainNode)enumNodes.nextElement(), this );
        }

        // Add the nodes of the file that were not handled above,
        // unless they were removed on the client side
        Enumeration serverNodes = serverData.nodes.elements();
        while( serverNodes.hasMoreElements() ) {
            DomainNode serverNode = (DomainNode) serverNodes.nextElement();
            // This finds nodes that exist only in the file.
            if (serverNode.getPersistentState() != 2) {
                // If a node of this ID was previously removed on the client
                //  side - it gives the sense that the node is gone and the node we're
                //  looking at does not exist (logically)
                Enumeration removalEnum = m_RemovedNodes.elements();
                boolean found = false;
                while(removalEnum.hasMoreElements()) {
                    DomainNode removeNode = (DomainNode)removalEnum.nextElement();
                    if (removeNode.equals(serverNode)) {
                        found = true;
                        datastoreChanged = true;
                        break;
                    }
                }
                if(!found) {
                    //Adding a node that was added to server side datastore.
                    serverNode.setNodeProvider( (NodeProvider)m_NodeManager );
                    m_NodeManager.addNode( serverNode, this );
                }
            }
        }

        return datastoreChanged;
    }

    /**
     * Mirrors mergeNodes for edges and follows the same keep, drop and add rules.
     */
    private boolean mergeEdges( DataStore tempDataStore ) {

        NodeProvider.SavedData serverData = (NodeProvider.SavedData) tempDataStore.get( "PERSISTENT STATE KEY" );
        NodeProvider.SavedData clientData = (NodeProvider.SavedData) m_DataStore.get( "PERSISTENT STATE KEY" );

        // Set the flag to tell if we this happened
        boolean datastoreChanged  = false;

        // This is temporary collection to hold the edges we want to remove
        // We are removing the edges outside the while loop so that we do not mutate an internal
        // collection of the enumeration while we are looping through its elements.
        Vector edgesToRemove = new Vector(5);

        Enumeration clientEdges = clientData.edges.elements();
        while (clientEdges.hasMoreElements()) {
            // 0 = not found, 1 = found
            int match = 0;
            Edge clientEdge = (Edge) clientEdges.nextElement();

            Enumeration serverEdges = serverData.edges.elements();
            while( serverEdges.hasMoreElements() && match == 0 ) {
                Edge serverEdge = (Edge) serverEdges.nextElement();
                if ( serverEdge.equals( clientEdge ) ) {
                    switch ( clientEdge.getPersistentState() ) {
                        case 0 :
                            // Update the database with the most recent and greatest information
                            m_NodeManager.updateEdge( serverEdge, this );
                            break;
                        default:
                            datastoreChanged = true;
                            break;
                    }
                    // Mark the file's edge as handled
                    serverEdge.setPersistentState(2);
                    match = 1;
                }
            }

            if (match == 0) {
                switch ( clientEdge.getPersistentState() ) {
                    case 0 :
                        edgesToRemove.addElement(clientEdge);
                        break;
                    default:
                        datastoreChanged = true;
                        break;
                }
            }
        }
        
        // Actually do the remove outside of the iterations loop for the enumerator
        Enumeration enumEdges = edgesToRemove.elements();
        while(enumEdges.hasMoreElements()) {
            m_NodeManager.removeEdge( (Edge)enumEdges.nextElement(), this );
        }

        // Add the edges of the file that were not handled above,
        // unless they were removed on the client side
        Enumeration serverEdges = serverData.edges.elements();
        while( serverEdges.hasMoreElements() ) {
            Edge serverEdge = (Edge) serverEdges.nextElement();
            if (serverEdge.getPersistentState() != 2) {
                // If an edge of this ID was previously removed on the client
                //  side - it gives the sense that the edge is gone and the edge we're
                //  looking at does not exist (logically)
                Enumeration removalEnum = m_RemovedEdges.elements();
                boolean found = false;
                while(removalEnum.hasMoreElements()) {
                    Edge removeEdge = (Edge)removalEnum.nextElement();
                    if (removeEdge.equals(serverEdge)) {
                        found = true;
                        datastoreChanged = true;
                        break;
                    }
                }
                if(!found) {
                    //Adding an edge that was added to server side datastore.
                    m_NodeManager.addEdge( serverEdge, this );
                }
            }
        }

        return datastoreChanged;

    }

    /**
     * Takes the file's SMTP server name unless it was changed locally, in which case true asks for
     * a write. A null in the file removes the local key. The AlertManager is updated as well as
     * the store.
     */
    private boolean mergeSmtpName( DataStore tempDataStore ) {
        String tempDSMail      = null;
        String persistantSmtp  = null;

        if ( m_MailServerPersistentState == 2 ) {
            return true;
        }
        try {
            tempDSMail = (String) tempDataStore.get( SMTP_SERVER_NAME );
            persistantSmtp = (String) m_DataStore.get( SMTP_SERVER_NAME );

            // A null local value always counts as different, so the file's value is taken even
            // when both are null.
            if ( persistantSmtp == null || persistantSmtp.compareTo( tempDSMail ) != 0 ) {
                if ( tempDSMail != null ) {
                    m_DataStore.put( SMTP_SERVER_NAME, tempDSMail, false );
                }
                else {
                    m_DataStore.remove( SMTP_SERVER_NAME, false );
                }
                AlertManager.setMailServerName( tempDSMail, false );
            }
        }
        catch ( DataStoreException e1 ) {
            Trace.printStackTrace( 43, e1 );
        }
        catch ( UnknownHostException e    ) {
            try {
                Trace.printStackTrace( 43, e );
                // If the file's host name cannot be resolved, the AlertManager reverts to the
                // local name. The store has already been updated to the file's value.
                AlertManager.setMailServerName( persistantSmtp, false );
            }
            catch ( UnknownHostException e2 ) {
                Trace.printStackTrace( 43, e2 );
            }
        }
        return false;
    }

    /**
     * Same rule as mergeSmtpName, applied to the sender address.
     */
    private boolean mergeSenderAddress( DataStore tempDataStore ) {
        String tempDSMAddr     = null;
        String persistantSMA   = null;
        if ( m_MailSenderPersistentState == 2 ) {
            return true;
        }
        try {
            tempDSMAddr = (String) tempDataStore.get( SMTP_SENDER_ADDR );
            persistantSMA = (String) m_DataStore.get( SMTP_SENDER_ADDR );

            if ( persistantSMA == null || persistantSMA.compareTo( tempDSMAddr ) != 0 ) {
                if ( tempDSMAddr != null ) {
                    m_DataStore.put( SMTP_SENDER_ADDR, tempDSMAddr, false );
                }
                else {
                    m_DataStore.remove( SMTP_SENDER_ADDR, false );
                }
                AlertManager.setMailSenderAddr( tempDSMAddr, false );
            }
        }
        catch ( DataStoreException e1 ) {
            Trace.printStackTrace( 43, e1 );
        }
        return false;
    }

    /**
     * Same rule as mergeSmtpName, applied to the sender contact.
     */
    private boolean mergeSenderContact( DataStore tempDataStore ) {

        String tempDSMContact     = null;
        String persistantSContact   = null;
        if ( m_MailSenderContactPersistentState == 2 ) {
            return true;
        }
        try {
            tempDSMContact = (String) tempDataStore.get( SMTP_SENDER_CONTACT );
            persistantSContact = (String) m_DataStore.get( SMTP_SENDER_CONTACT );

            if ( persistantSContact == null || persistantSContact.compareTo( tempDSMContact ) != 0 ) {
                if ( tempDSMContact != null ) {
                    m_DataStore.put( SMTP_SENDER_CONTACT, tempDSMContact, false );
                }
                else {
                    m_DataStore.remove( SMTP_SENDER_CONTACT, false );
                }
                AlertManager.setMailSenderContact( tempDSMContact, false );
            }
        }
        catch ( DataStoreException e1 ) {
            Trace.printStackTrace( 43, e1 );
        }
        return false;
    }

    // Handles the conversion from the older datastore to the current version
    private void convertToCurrentVersion( int version ) throws DataStoreException {

        ObjectInputStream in = null;
        Hashtable oldDatastore = null;

        try {
            // The primary file is preferred. The backup is only opened when the primary is not
            // valid.
            if ( DataStore.validDataStoreFile( PRIMARY_FILE_NAMES[ version ] ) ) {
                in = new ObjectInputStream( new FileInputStream( new File( DataStore.LOCATION , PRIMARY_FILE_NAMES[ version ]) ) );
            }
            else {
                in = new ObjectInputStream( new FileInputStream( new File( DataStore.LOCATION , BACKUP_FILE_NAMES[ version ] ) ) );
            }

            if ( in != null ) {
                oldDatastore = (Hashtable) in.readObject();
             }
        }
        catch (Exception ex) {
            Trace.println( 79, "Unable to convert old datastore files." );
            Trace.printStackTrace( 79, ex );
            return;
        }
        finally {
            if ( in != null ) {
                try {
                    in.close();
                }
                catch (IOException ex2 ) {
                }
            }
        }

        if ( oldDatastore != null ) {
            Enumeration enumEnum = oldDatastore.keys();

            // We are handling this checking and conversion of the old object types.
            while (enumEnum.hasMoreElements()) {
                Object key = enumEnum.nextElement();
                Object value = oldDatastore.get( key );

                if ( ((String)key).compareTo( "FILE_TIME_STAMP" ) == 0 ) {
                    // The old format stored a Date, while the new store keeps milliseconds.
                    m_DataStore.setTimeStamp( ((Date)value).getTime() );
                }
                else if ( ((String)key).compareTo( "SYMSM7_DATASTORE_NODES_KEY" ) == 0 ) {
                    // The three old keys can come in any order, so each one reuses the SavedData
                    // built so far instead of replacing it.
                    NodeProvider.SavedData data = (NodeProvider.SavedData) m_DataStore.get( "PERSISTENT STATE KEY" );
                    if ( data == null ) {
                        data = new NodeProvider.SavedData();
                    }
                    data.nodes = (Vector) value;
                    m_DataStore.put( "PERSISTENT STATE KEY", data, false );
                }
                else if ( ((String)key).compareTo( "SYMSM7_DATASTORE_EDGES_KEY" ) == 0 ) {
                    NodeProvider.SavedData data = (NodeProvider.SavedData) m_DataStore.get( "PERSISTENT STATE KEY" );
                    if ( data == null ) {
                        data = new NodeProvider.SavedData();
                    }
                    data.edges = (Vector) value;
                    m_DataStore.put( "PERSISTENT STATE KEY", data, false );
                }
                else if ( ((String)key).compareTo( "SYMSM7_ORGANIZER_NODE_MAPPING_KEY" ) == 0 ) {
                    NodeProvider.SavedData data = (NodeProvider.SavedData) m_DataStore.get( "PERSISTENT STATE KEY" );
                    if ( data == null ) {
                        data = new NodeProvider.SavedData();
                    }
                    data.preferredLogicalNodeMap = (Hashtable) value;
                    m_DataStore.put( "PERSISTENT STATE KEY", data, false );
                }
                else {
                    m_DataStore.put( key, value, false );
                }
            }

            // Write the converted data out
            m_DataStore.flush( null );

        } // End if oldHashTable != null

    }

    // Returns the index of the first file name pair with a valid file,
    // or 0 if there is none
    private int determineVersion() {
        int version = 0;

        for ( int i = 0; i < PRIMARY_FILE_NAMES.length; i++ ) {
            if ( DataStore.validDataStoreFile( PRIMARY_FILE_NAMES[ i ] ) ||
                 DataStore.validDataStoreFile( BACKUP_FILE_NAMES[ i ] ) ) {
                version = i;
                break;
            }
        }

        return version;
    }

    /**
     * mergeNodes reads this list so that nodes deleted here are not added back from the file. It
     * is cleared only when memory and file agree.
     */
    public synchronized void addRemovedNode( DomainNode node ) {
        m_RemovedNodes.addElement( node );
    }

    public synchronized void addRemovedEdge( Edge edge ) {
        m_RemovedEdges.addElement( edge );
    }
    public boolean isFlushable() {
    	return m_IsFlushable;
    }

    /**
     * Stop DataStore Change detection.
     */
    public void stopChangeDetection() {
        m_StopChangeDetector = true;
        m_ChangeDetectorThread.interrupt();
    }

    /**
     * Start DataStore Change detection.
     */
    public void startChangeDetection() {
        m_ChangeDetectorThread = new Thread( this, "ChangeDetector" );
        m_StopChangeDetector = false;
        m_ChangeDetectorThread.start();
    }

    /**
     * Checks the shared file about once a minute and merges outside changes. Interrupts are
     * swallowed, and the loop only ends through the stop flag.
     */
    public void run() {
        while (true) {
            if ( m_StopChangeDetector ) {
                break;
            }
            try {
                Thread.sleep( 60000 );
                LockFile lock = m_DataStore.getLock();
                if ( m_DataStore.fileHasChanged() ) {
                    // The merged result is written only when memory holds something the file
                    // lacks. Otherwise adopting the file is enough.
                    if ( mergeDataStore( lock ) ){
                        // The merged data differs from the file, so write it out.
                        m_DataStore.flush( lock );
                    }
                    clearPersistentStates();
                }
            }
            catch ( InterruptedException ex ) {
            }
            catch ( DataStoreException ex ) {
                Trace.printStackTrace( 79, ex );
            }
            finally {
                try {
                    // This also runs when the sleep is interrupted before getLock, so unlock is
                    // called without a lock.
                    m_DataStore.unlock();
                }
                catch(DataStoreException e) {
                    Trace.printStackTrace( 79, e );
                }
            }
            
        }
    }

}
