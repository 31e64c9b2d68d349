/*
 * Collects log events from the node provider and the alert manager, plus node alerts turned into
 * log events, and writes them to the system logger one at a time. doDMVLog appends under the
 * queue's lock and notifies. PMLogAgent waits until the queue has an event and no task is busy,
 * removes the head, marks itself busy and starts a PMLogTask thread. The task maps the error code
 * to text, logs it at level 3, then clears busy and calls notifyAll. After shutdown, the busy
 * check no longer holds the agent back: each remaining queued event gets a task at once, and the
 * agent returns when the queue is empty.
 */
package zaltevo.dmv.pm;

import zaltevo.dmv.AlertManager;
import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.DMVLogListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeAlertEvent;
import zaltevo.dmv.internal.NodeAlertListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.shared.SystemLogger;

import java.util.Vector;

public class PMLogListener implements DMVLogListener, NodeAlertListener {

  private PMLogAgent m_PMLogAgent;
  private Vector m_EventQueue;
  private NodeProvider m_NodeProvider;
  private AlertManager m_AlertManager;
  private SystemLogger m_SystemLogger;
  private boolean m_IsShutdownRequested;

  public PMLogListener(NodeProvider theNodeProvider, AlertManager theAlertManager, SystemLogger theSystemLogger){
    m_IsShutdownRequested = false;
    m_NodeProvider = theNodeProvider;
    m_AlertManager = theAlertManager;
    m_SystemLogger = theSystemLogger;
    // The queue also serves as the lock and the wait/notify monitor that the agent and its tasks
    // share.
    m_EventQueue = new Vector(0);
    m_PMLogAgent = new PMLogAgent(this);
    m_PMLogAgent.start();
   }

    public void doDMVLog(DMVLogEvent theEvent){
      synchronized(m_EventQueue){
        m_EventQueue.addElement(theEvent);
        // Wakes the agent, which in this class is the only thread that waits on the queue.
        m_EventQueue.notify();
      }
    }

    /**
     * Logs an array alert or reachability change (registered by EventMonitor) as a log event
     * with its description, "array name: alert text".
     */
    public void nodeAlerted(NodeAlertEvent theEvent){
      DomainNode node = (DomainNode) theEvent.getSource();
      // Code 0 makes the task log this description as it stands.
      doDMVLog(new DMVLogEvent(node, node.getName() + ": " + theEvent.getAlertInfo().getASCIIDescription(), 0));
    }

    public void shutdown(){
      m_NodeProvider.removeDMVLogListener(this);
      m_NodeProvider.removeNodeAlertListener(this);
      m_AlertManager.removeDMVLogListener(this);

      synchronized(m_EventQueue){
        // The flag is set under the lock, so the agent's check under the same lock sees it.
        m_IsShutdownRequested = true;
        m_EventQueue.notify();
      }
    }

    // Takes events off the queue one at a time and hands each to a PMLogTask,
    // waiting until the previous task has finished before starting the next.
    private static class PMLogAgent extends Thread {

      private boolean m_LogListenerBusy;
      private final PMLogListener listener;

      public PMLogAgent(PMLogListener listener){

        super("PMLogAgent");
        this.listener = listener;
        m_LogListenerBusy = false;
      }

      public void run()
      {
        DMVLogEvent aDMVLogEvent=null;
     
        while( true ) {
          synchronized( listener.m_EventQueue ) {
            // The agent waits while there is nothing to take or a task is still running, unless
            // shutdown has been requested.
            while( (listener.m_EventQueue.isEmpty() || m_LogListenerBusy) && !listener.m_IsShutdownRequested ) {
              try { 
                listener.m_EventQueue.wait(); 
              }catch(InterruptedException exc) {
              }
              // On shutdown, leaves the wait even while a task is busy.
              if (listener.m_IsShutdownRequested) {
                break;
              }
            }

            if (listener.m_EventQueue.isEmpty()) {
              // shutdown requested and nothing left to log
              return;
            }

            aDMVLogEvent = (DMVLogEvent) listener.m_EventQueue.firstElement();
            listener.m_EventQueue.removeElementAt(0);
            // Shrinks the vector's capacity after each removal.
            listener.m_EventQueue.trimToSize();
            // Busy is set before the lock is released, so the next pass waits until this task
            // calls notifyThread.
            m_LogListenerBusy = true;
          }

          (new PMLogTask(this, aDMVLogEvent)).start();

        } // end of while( true )


      } // end of run()

      private static class PMLogTask extends Thread {

        DMVLogEvent m_Event;
        private final PMLogAgent agent;
       
        public PMLogTask(PMLogAgent agent, DMVLogEvent theEvent) {
	   this.agent = agent;
           m_Event = theEvent;
        }
        
        public void run()
        {
          String errStr = new String();  
 
          // Code 0 passes the description through; the other listed codes map to fixed resource
          // messages, and unknown codes map to the unexpected-event message.
          switch( m_Event.getErrorCode() ) {

             case 0:{

                errStr = m_Event.getDescription();

                break;
             }

             // SMTP error.
             case 10:{
 
                errStr = PMResource.getString("PM_SMTP_SOCKET_ERROR");

                break;
             }

             case 11:{
 
                errStr = PMResource.getString("PM_SMTP_STREAM_ERROR");

                break;
             }

             case 14:{
 
                errStr = PMResource.getString("PM_SMTP_UNKNOWNCMD_ERROR");
                
                break;
             }

             case 12:{
 
                errStr = PMResource.getString("PM_SMTP_NOSENDER_ERROR");

                break;
             }

             case 13:{
                errStr = PMResource.getString("PM_SMTP_TIMEOUT_ERROR");

                break;
             }

             case 8:{
 
                errStr = PMResource.getString("PM_SNMP_UNKNOWNHOST_ERROR");

                break;
             }

             case 4:{

                errStr = PMResource.getString("PM_SNMP_SOCKET_ERROR");

                break;
             }

             case 5:{

                errStr = PMResource.getString("PM_SNMP_SEND_IOERROR");

                break;
             }

            case 9:{

                errStr = PMResource.getString("PM_ALERT_CONVERSION_ENCODE_ERROR");

                break;
             }

            case 6:{

                errStr = PMResource.getString("PM_SMTP_TRANSPORT_ERROR");

                break;
             }

            case 3:{

                errStr = PMResource.getString("PM_MAIL_SERVER_ERROR");

                break;
             }

             default:{

                // log the unexpected message
                errStr = PMResource.getString("PM_UNEXPECTED_LOG_EVENT_ERROR");

                break;
             }
          }

          // Every event is logged at level 3, including plain code-0 descriptions.
          agent.listener.m_SystemLogger.log(errStr, 3);
         
          this.notifyThread(false);
        }

        void notifyThread(boolean theBusy)
        {
          synchronized( agent.listener.m_EventQueue ) {
            agent.m_LogListenerBusy = theBusy;
            // notifyAll wakes the agent, which may be waiting only for this task to finish.
            agent.listener.m_EventQueue.notifyAll();
          }
        }
      }
    }
}
