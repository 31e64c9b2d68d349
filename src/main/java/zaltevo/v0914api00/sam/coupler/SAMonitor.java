package zaltevo.v0914api00.sam.coupler;

import java.util.Vector;

import zaltevo.shared.AlertInfo;
import zaltevo.shared.IndicationEvent;
import zaltevo.shared.IndicationListener;
import zaltevo.shared.MonitorControl;
import zaltevo.shared.SALinkPath;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.symbol.ArrayEvent;
import zaltevo.v0914api00.symbol.ArrayEventList;

//*************************************************************************
/** Watches one array: polls it over its own connection every
 *  POLL_INTERVAL and tells its listeners of status, alert, name,
 *  management class, staged firmware and alarm changes.
 *
 **************************************************************************/

public class SAMonitor implements MonitorControl, Runnable
{
   /** Time between two polls, in milliseconds. */

   public static final long POLL_INTERVAL = 3000;

   private final SALinkPath[] m_LinkPaths;

   private final Vector<IndicationListener> m_Listeners = new Vector<IndicationListener>();

   private final Thread m_Thread;

   private volatile boolean m_Running = true;

   private StorageArrayFacade m_Facade;

   // What the last poll saw; m_Status -1 before the first poll.

   private int m_Status = -1;

   private String m_Label;

   private String m_ManagementClassName;

   private int m_AlarmStatus = -1;

   private boolean m_FirmwareStaged;

   // Sequence number of the next event to report, -1 before the first poll.

   private long m_NextEvent = -1;

   //***********************************************************************
   /**
    * Constructor: starts watching.
    *
    * @param linkPaths The controller paths of the array.
    */

   public SAMonitor(SALinkPath[] linkPaths)
   {
      m_LinkPaths = linkPaths.clone();
      // Alerts raised from now on are reported, also those before the first poll.
      try
      {
         m_Facade = new StorageArrayFacade(m_LinkPaths);
         m_NextEvent = m_Facade.getEvents(Long.MAX_VALUE).getNextSequenceNumber();
      }
      catch (ManagementOperationFailedException e)
      {
         Trace.println(8, "SAMonitor: array does not answer: " + e.getMessage());
      }
      m_Thread = new Thread(this, "SAMonitor");
      m_Thread.setDaemon(true);
      m_Thread.start();
   }

   public void addIndicationListener(IndicationListener listener)
   {
      m_Listeners.addElement(listener);
   }

   public void removeIndicationListener(IndicationListener listener)
   {
      m_Listeners.removeElement(listener);
   }

   /** Stop watching. */

   public void stop()
   {
      m_Running = false;
      m_Thread.interrupt();
   }

   /** Poll until stopped. */

   public void run()
   {
      while (m_Running)
      {
         poll();
         try
         {
            Thread.sleep(POLL_INTERVAL);
         }
         catch (InterruptedException e)
         {
            // stop() was called
         }
      }
      if (m_Facade != null)
      {
         m_Facade.close();
      }
   }

   //***********************************************************************
   // Read the array once and send what changed.

   private void poll()
   {
      StorageArrayInfo info;
      ArrayEventList events;
      // True until a read has succeeded.
      boolean first;
      try
      {
         if (m_Facade == null)
         {
            m_Facade = new StorageArrayFacade(m_LinkPaths);
         }
         m_Facade.reloadObjectGraph();
         info = m_Facade.getStorageArrayInfo();
         events = m_Facade.getEvents(m_NextEvent < 0 ? Long.MAX_VALUE : m_NextEvent);
         first = m_ManagementClassName == null;
      }
      catch (ManagementOperationFailedException e)
      {
         // Reachability is the link monitor's: it raises the unreachable and reachable alerts,
         // which a state event from here would pre-empt (the node takes any state event as reachable).
         // m_Status keeps the last answer, so an array back in the same state sends nothing.
         Trace.println(8, "SAMonitor: array does not answer: " + e.getMessage());
         return;
      }
      if (m_NextEvent >= 0)
      {
         ArrayEvent[] list = events.getEvents();
         for (int i = 0; i < list.length; i++)
         {
            if (list[i].getCritical())
            {
               send(IndicationEvent.INDICATIONEVENT_ALERT_EVENT, new SAAlertInfo(list[i], ArrayProfile.toText(info)));
            }
         }
      }
      m_NextEvent = events.getNextSequenceNumber();

      int status = info.isFixing() ? IndicationEvent.DEVICE_STATUS_FIXING
                 : info.isNeedsAttention() ? IndicationEvent.DEVICE_STATUS_NEEDATTENTION
                 : IndicationEvent.DEVICE_STATUS_OPTIMAL;
      String label = info.getUserAssignedLabel();
      String managementClassName = info.getManagementClassName();
      if (m_Label == null)
      {
         m_Label = label;
      }
      if (!label.equals(m_Label))
      {
         m_Label = label;
         send(IndicationEvent.INDICATIONEVENT_NODE_NAME_CHANGED_EVENT, null);
      }
      if (status != m_Status)
      {
         m_Status = status;
         send(IndicationEvent.INDICATIONEVENT_NODESTATE_EVENT, null);
      }
      if (!managementClassName.equals(m_ManagementClassName))
      {
         m_ManagementClassName = managementClassName;
         if (!first)
         {
            send(IndicationEvent.INDICATIONEVENT_FIRMWARE_VERSION_CHANGED_EVENT, null);
         }
      }
      if (!first && info.isFirmwareStaged() != m_FirmwareStaged)
      {
         m_FirmwareStaged = info.isFirmwareStaged();
         send(IndicationEvent.INDICATIONEVENT_STAGED_FW_CHANGED_EVENT, null);
      }
      m_FirmwareStaged = info.isFirmwareStaged();
      if (!first && info.getAlarmStatus() != m_AlarmStatus)
      {
         m_AlarmStatus = info.getAlarmStatus();
         send(IndicationEvent.INDICATIONEVENT_ALARM_STATUS_CHANGE_EVENT, null);
      }
      m_AlarmStatus = info.getAlarmStatus();
   }

   //***********************************************************************
   // Tell every listener.

   private void send(int type, AlertInfo alertInfo)
   {
      IndicationEvent event = new SAIndicationEvent(this, type, m_Status, alertInfo, m_Label, m_ManagementClassName);
      Trace.println(8, "SAMonitor: " + event);
      Object[] listeners = m_Listeners.toArray();
      for (int i = 0; i < listeners.length; i++)
      {
         try
         {
            ((IndicationListener)listeners[i]).informed(event);
         }
         catch (RuntimeException e)
         {
            Trace.printStackTrace(79, e);
         }
      }
   }
}
