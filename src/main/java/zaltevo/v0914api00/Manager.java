package zaltevo.v0914api00;

import java.io.Reader;
import java.io.Writer;
import java.util.Vector;

import zaltevo.services.sa.AlarmStatusReportingService;
import zaltevo.services.sa.ServiceBroker;
import zaltevo.services.sa.ServiceBrokerSupport;
import zaltevo.services.sa.StagedFWStatusService;
import zaltevo.services.sa.SupportBundleCollectionService;
import zaltevo.shared.ManagementApp;
import zaltevo.shared.MonitorControl;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.coupler.SADeviceCoupler;
import zaltevo.v0914api00.sam.coupler.SAMonitor;
import zaltevo.v0914api00.sam.coupler.SupportBundleCollector;
import zaltevo.v0914api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0914api00.sam.main.MainFrame;
import zaltevo.v0914api00.sam.scriptengine.ScriptEngine;
import zaltevo.v0914api00.symbol.SAStatusInfo;

//*************************************************************************
/** The device coupler of the arrays this management package serves (the
 *  management class name those arrays report). The enterprise window, the
 *  command-line tool and the monitor load it by name and reach the array
 *  through it: its monitor, management window, script engines and the
 *  services it defines with the service broker.
 *
 **************************************************************************/

public class Manager extends SADeviceCoupler implements ServiceBrokerSupport
{
   // The monitors created, stopped by shutdown().

   private final Vector<SAMonitor> m_Monitors = new Vector<SAMonitor>();

   // The management window, once created.

   private ManagementApp m_ManagementApp;

   //***********************************************************************
   /** Constructor (the coupler is loaded by name). */

   public Manager()
   {
   }

   //***********************************************************************
   /** @return A monitor that watches the array. */

   public MonitorControl createMonitor()
   {
      SAMonitor monitor = new SAMonitor(m_LinkPaths);
      m_Monitors.addElement(monitor);
      return monitor;
   }

   //***********************************************************************
   /** @return The array management window: the running one, or a new one. */

   public synchronized ManagementApp createManagementApp()
   {
      // The running window is reused (a second Manage brings it to the front); a closed one is
      // replaced by a new window.
      if (m_ManagementApp == null || !m_ManagementApp.isRunning())
      {
         m_ManagementApp = new MainFrame(m_StorageArrayFacade);
      }
      return m_ManagementApp;
   }

   //***********************************************************************
   /** @return The script engine of the array, reading input and writing to output. */

   public ScriptEngineControl createScriptEngine(Reader input, Writer output)
   {
      return new ScriptEngine(m_StorageArrayFacade, input, output);
   }

   //***********************************************************************
   /** @return The command-line tool's script engine (the same engine). */

   public ScriptEngineControl createCLIScriptEngine(Reader input, Writer output)
   {
      return new ScriptEngine(m_StorageArrayFacade, input, output);
   }

   //***********************************************************************
   /** @return True while the management window is open. */

   public boolean isManagementAppRunning()
   {
      return m_ManagementApp != null && m_ManagementApp.isRunning();
   }

   //***********************************************************************
   /** Stop the monitors, close the window and the connection. */

   public void shutdown()
   {
      Trace.println(8, "Manager.shutdown");
      for (int i = 0; i < m_Monitors.size(); i++)
      {
         m_Monitors.elementAt(i).stop();
      }
      m_Monitors.removeAllElements();
      if (m_ManagementApp != null)
      {
         m_ManagementApp.stop();
      }
      super.shutdown();
   }

   //***********************************************************************
   //*                      ServiceBrokerSupport
   //***********************************************************************

   /** @return The array's world wide name. */

   public byte[] getDeviceID()
   {
      return m_LinkPaths.length > 0 ? m_LinkPaths[0].getSAId() : null;
   }

   /** @return The array's name, or null when it does not answer. */

   public String getDeviceName()
   {
      try
      {
         getStorageArrayFacade().reloadObjectGraph();
         return getStorageArrayFacade().getStorageArrayInfo().getUserAssignedLabel();
      }
      catch (ManagementOperationFailedException e)
      {
         Trace.printStackTrace(79, e);
         return null;
      }
   }

   /** Define the staged firmware, alarm and support bundle services. */

   public void initializeServices(ServiceBroker broker)
   {
      broker.defineService(StagedFWStatusService.SID_STAGED_FW_STATUS_SERVICE, this, new StagedFWStatus());
      broker.defineService(AlarmStatusReportingService.SID_ALARM_STATUS_REPORTING_SERVICE, this, new AlarmStatus());
      broker.defineService(SupportBundleCollectionService.SID_SUPPORT_BUNDLE_COLLECTION_SERVICE, this,
                           new SupportBundleCollector(this));
   }

   //***********************************************************************
   // The array's alarm, staged firmware and locate state; null when it does not answer.

   private SAStatusInfo statusInfo()
   {
      try
      {
         return getStorageArrayFacade().getStatusInfo();
      }
      catch (ManagementOperationFailedException e)
      {
         Trace.printStackTrace(79, e);
         return null;
      }
   }

   /** Tells whether downloaded firmware waits to be activated. */

   class StagedFWStatus implements StagedFWStatusService
   {
      public boolean isFirmwareStaged()
      {
         SAStatusInfo info = statusInfo();
         return info != null && info.getFirmwareStaged();
      }
   }

   /** Reports the array's audible alarm (3 = sounding). */

   class AlarmStatus implements AlarmStatusReportingService
   {
      public int getAlarmStatus()
      {
         SAStatusInfo info = statusInfo();
         return info == null ? SAStatusInfo.ALARM_STATUS_NONE : info.getAlarmStatus();
      }
   }
}
