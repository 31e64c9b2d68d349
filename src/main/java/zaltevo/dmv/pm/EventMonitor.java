/*
 * Builds the monitoring services and tears them down again. loadMonitor runs startMonitor; on
 * success it logs PM_LOADED, and on any exception it maps the error through getPMExceptionInfo and
 * logs that text, so callers never see the exception. startMonitor creates the data store, the
 * node provider, change detection, the device factory, the alert manager and the log listener, and
 * registers the listener before fast-starting the provider. A failure in that core stage is undone
 * by stopMonitor and rethrown. The PM server and the RLS collector are optional, and their
 * failures are only logged or traced.
 */
package zaltevo.dmv.pm;

import zaltevo.dmv.AlertManager;
import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.shared.SystemLogger;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.DataStoreException;

import java.text.MessageFormat;

public class EventMonitor {

////////////////////////////////////// EventMonitor ///////////////////////////////////////
//
// EventMonitor constructs and maintains NodeProvider, AlertManager and PMLogListener.
// NodeProvider and AlertManager send log events to PMLogListener, which writes them
// to the SystemLogger.
//
///////////////////////////////////////////////////////////////////////////////////////////


  private static final String RLS_COLLECTION_THREAD_NAME = "RLS_Collection_Thread";

  /**
   * A null field means the service is not running; stopMonitor checks each one, so a repeated stop
   * does no further work.
   */
  private NodeProvider m_NodeProvider = null;
  private AlertManager m_AlertManager = null;
  private DmvDataStore m_DataStore;
  private SystemLogger m_SystemLogger = null;
  private SYMbolDeviceFactory m_SYMbolDeviceFactory = null;
  private PMLogListener m_PMLogListener = null;
  private PMRlsCollector m_PMRlsCollector = null;
  private PMServer m_PMServer = null;
  /**
   * Tracks whether stopChangeDetection is owed, because m_DataStore itself is never cleared.
   */
  private boolean m_ChangeDetectionStarted = false;

//--------------------------------------------------------------------------------------
// public EventMonitor
//--------------------------------------------------------------------------------------
  public EventMonitor(SystemLogger theSystemLogger) {
    m_SystemLogger = theSystemLogger;
  }

//--------------------------------------------------------------------------------------
// public stopMonitor
//--------------------------------------------------------------------------------------
  public void stopMonitor()
  {
    // The listener goes first, so it unregisters from the provider and the alert manager while
    // they still exist.
    if( m_PMLogListener != null ){ // first operation PMLogListener
      m_PMLogListener.shutdown();
      m_PMLogListener = null;
    }
    if( m_AlertManager != null ) {
      m_AlertManager.stop();
      m_AlertManager = null;
    }
    if( m_NodeProvider != null ) {
      m_NodeProvider.stop();
      m_NodeProvider = null;
    }
    if( m_ChangeDetectionStarted ) {
      m_DataStore.stopChangeDetection();
      m_ChangeDetectionStarted = false;
    }
    if( m_PMServer != null ) {
      m_PMServer.shutdown();
      m_PMServer = null;
    }

    if( m_PMRlsCollector != null ) {
      m_PMRlsCollector.shutdown();
      m_PMRlsCollector = null;
    }
  }

//--------------------------------------------------------------------------------------
// public shutDownMonitor
//--------------------------------------------------------------------------------------
//
  public synchronized void shutDownMonitor() {
    stopMonitor();
    // The shutdown message is logged only after every service has stopped.
    m_SystemLogger.log(PMResource.getString("PM_SHUTDOWN"), 6);
  }


//--------------------------------------------------------------------------------------
// public loadMonitor
//--------------------------------------------------------------------------------------
  public synchronized void loadMonitor() throws EventMonitorException 
  {
    String errStr = new String();
    
    try {
      startMonitor();
      m_SystemLogger.log(PMResource.getString("PM_LOADED"), 6);
    }catch(Exception exc) {
      // Every exception is reduced to a resource message here.
      errStr = getPMExceptionInfo(exc);
      m_SystemLogger.log(errStr, 3);
    }
  }

//--------------------------------------------------------------------------------------
// private startMonitor
//--------------------------------------------------------------------------------------
  private void startMonitor() throws Exception
  {
      m_DataStore = new DmvDataStore(false);

      // create the node provider
      if(m_DataStore != null){
        try {
          m_NodeProvider = new NodeProvider( m_DataStore );
          
          // The flag is set right after change detection starts, so stopMonitor will stop it if a
          // later step throws.
          m_DataStore.startChangeDetection(); 
          m_ChangeDetectionStarted = true;
          m_SYMbolDeviceFactory = new SYMbolDeviceFactory(m_NodeProvider);
          m_NodeProvider.addDeviceFactory(m_SYMbolDeviceFactory);

          m_AlertManager = new AlertManager( m_DataStore, m_NodeProvider );

          // Building the listener starts its agent thread straight away.
          m_PMLogListener = new PMLogListener( m_NodeProvider, m_AlertManager, m_SystemLogger);

          m_NodeProvider.addDMVLogListener(m_PMLogListener);
          m_AlertManager.addDMVLogListener(m_PMLogListener);
          // Array alerts and reachability changes go to the system log as they happen.
          m_NodeProvider.addNodeAlertListener(m_PMLogListener);
          // fastStart runs after all listeners are registered, so any log or alert events it
          // raises reach PMLogListener.
          m_NodeProvider.fastStart();
        } catch(Exception exc) {
          // Tears down whatever was built so far, logs the message at level 3 and rethrows to
          // loadMonitor.
          stopMonitor();
          m_SystemLogger.log(exc.getMessage(), 3);
          throw exc;
        }

        // The update port (PMClient's counterpart) is optional like the RLS collection; without
        // it the device list is still reloaded by the data store's change detection.
        try {
          m_PMServer = new PMServer( m_DataStore );
          m_PMServer.start();
        } catch( EventMonitorException e ) {
          // A server failure is logged at level 3 and startup goes on without the update port.
          m_SystemLogger.log( e.getLogMsg(), 3 );
        }

        try {
	  m_PMRlsCollector = new PMRlsCollector( m_NodeProvider );
        } catch( Exception e ) {

          if( Trace.isTracing( 46 ) ) {
            Trace.println( 46, "Could not create PMRlsCollector. RLS data will not be captured");
            Trace.printStackTrace( 46, e );
          }

          // This field is still null when the constructor throws, so this return is taken and
          // the start below is skipped.
          if( m_PMRlsCollector == null ) {
            m_PMRlsCollector = null;
            return;
          }
        }
         
        // Errors from naming or starting the collector are only
        // traced.
        try {
          // The collector is started under a fixed thread name.
          m_PMRlsCollector.setName( RLS_COLLECTION_THREAD_NAME );
          m_PMRlsCollector.start();
          Trace.println( 46, "RLS automated collection successful" );
        } catch( Exception e ) {
          if( Trace.isTracing( 46 ) ) {
            Trace.println( 46, "RLS automated collection unsuccessful" );
            Trace.printStackTrace( 46, e );
          }
        }
      }
  }

//--------------------------------------------------------------------------------------
// private getPMExceptionInfo
//--------------------------------------------------------------------------------------
  private String getPMExceptionInfo(Exception exc){
    // Maps a startup exception to a localized message. For a DataStoreException, args holds the
    // data file and backup file names as {0} and {1}. For example, code 7 gives the corrupted
    // message with both names, while code 15 gives the directory message without arguments.
    // NodeProviderException codes 1–4 and 7 map to the network error, other codes map to the init
    // error, and any other exception type maps to the unidentified error.
    Object[] args = null;
    String exception;

    if(exc instanceof DataStoreException){
      args = new Object[2];
      args[0] = DmvDataStore.getFileName();
      args[1] = DmvDataStore.getBackupFileName();
     switch( ((DataStoreException)exc).getErrorCode()){
      case 6:
      case 7:
      case 8:
      case 9:
        //Map to PM_DATASTORE_CORRUPTED_ERROR.
        exception = MessageFormat.format(PMResource.getString("PM_DATASTORE_CORRUPTED_ERROR"), args);
        break;
      case 13:
        //Map to PM_DATASTORE_NOT_EXIST_ERROR.
        exception = MessageFormat.format(PMResource.getString("PM_DATASTORE_NOT_EXIST_ERROR"), args);
        break;
      case 1:
      case 4:
      case 10:
      case 14:
        //Map to PM_DATASTORE_PERMISSION_ERROR.
        exception = MessageFormat.format(PMResource.getString("PM_DATASTORE_PERMISSION_ERROR"), args);
        break;
      case 15:
         //Map to PM_DATASTORE_DIR_ERROR.
         exception = PMResource.getString("PM_DATASTORE_DIR_ERROR");
         break;
      default:
         //Map to PM_DATASTORE_MISC_ERROR.
         exception = PMResource.getString("PM_DATASTORE_MISC_ERROR");
         break;
       }
    }
    else if (exc instanceof NodeProviderException){
     switch (((NodeProviderException)exc).getErrorCode() ){
      case 1:
      case 2:
      case 3:
      case 4:
      case 7:
          // Map to PM_NODE_PROVIDER_NET_ERROR.
        exception = PMResource.getString("PM_NODE_PROVIDER_NET_ERROR");
        break;
      default:
          // Map to PM_NODE_PROVIDER_INIT_ERROR.
        exception = PMResource.getString("PM_NODE_PROVIDER_INIT_ERROR");
        break;
       }
    }
    else
      exception = PMResource.getString("PM_UNIDENTIFIED_ERROR");

    return exception;
  }

}
