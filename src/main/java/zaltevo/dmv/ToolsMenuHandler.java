/*
 * Runs the Tools menu actions for the device view: auto discovery, rescan of a server, launching a
 * storage array's management window, opening script and configuration frames, and locating a
 * storage array. Confirmation dialogs defer the real work to a window-closed listener, which reads
 * the user's answer from the dialog. Manage device launches the window on a BackgroundTask that
 * reports back through done() or handleException(), and these pick their work from the task id
 * recorded earlier with setCurrentTask. The fields m_Device, m_DeviceType, m_Parent and
 * m_TALPWindow carry one launch from its start to those callbacks. Rescan runs on an inner thread
 * that listens to the node provider only while the refresh is running.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.ServerNode;
import zaltevo.dmv.util.ExceptionHandler;
import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.BackgroundTask;
import zaltevo.v0914api00.shared.BackgroundTaskComplete;
import zaltevo.v0914api00.shared.BusyWindow;
import zaltevo.v0914api00.shared.MessageBox;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.help.HelpBroker;
import javax.swing.SwingUtilities;

/**
 * Serves as the ActionListener for menu items and as the completion target of the BackgroundTask
 * started by startApp, which is why done() and handleException() live here.
 */
public class ToolsMenuHandler extends AbstractActionMenuHandler implements BackgroundTaskComplete, ActionListener
{
   // Action command keys
   public static final String AUTO_DISCOVERY      = "autoDiscover";
   /**
    * These command strings are also stored as task descriptions through setCurrentTaskDescription.
    */
   public static final String RESCAN              = "rescanDevice";
   public static final String MANAGE_DEVICE       = "manageDevice";
   public static final String EXECUTE_SCRIPT      = "startScriptEngine";
   public static final String LOAD_SA_CONFIG      = "loadConfiguration";
   public static final String LOCATE_DEVICE       = "locateDevice";

   /**
    * Task ids stored with setCurrentTask; done() and handleException() switch on them, and only
    * TASK_MANAGE_DEVICE leads to any work there.
    */
   public static final int    TASK_AUTO_DISCOVERY = 1;
   public static final int    TASK_RESCAN         = 2;
   public static final int    TASK_MANAGE_DEVICE  = 3;
   public static final int    TASK_EXECUTE_SCRIPT = 4;
   public static final int    TASK_LOAD_SA_CONFIG = 5;
   public static final int    TASK_LOCATE_DEVICE  = 6;
   public static final int    OK = 0;
   public static final int    ERROR = -1;

   /**
    * Management windows open at equal x and y offsets that start at 25 and grow by 25 up to 250,
    * then wrap back to 25.
    */
   private static final int STARTING_SAM_XY       = 25;
   private static final int ENDING_SAM_XY         = 250;
   private static final int SAM_XY_INCREMENT      = 25;


   /**
    * Static, so the next window offset is shared by every handler instance; it is advanced inside
    * the background task in startApp.
    */
   static int               m_SamLocation      = STARTING_SAM_XY;

   private   BusyWindow     m_BusyWindow;

   /**
    * Window hidden together with m_TALPWindow while a launch runs; it is shown again on failure
    * and disposed on success. locateDevice also sets it.
    */
   private   Window         m_Parent;

   MainView                 m_MainView;
   DeviceModel              m_DeviceModel;
   HashMap                  m_ScriptEngineMap;

   /**
    * Node of the current launch, set by startApp and read by the completion callbacks to put the
    * device name into messages.
    */
   DomainNode               m_Device;

   private   static final int DEVICE_TYPE_UNKNOWN = 0;
   private   static final int DEVICE_TYPE_SA      = 1;

   /**
    * Set by manageDevice and locateDevice; every message in this class is built only for
    * DEVICE_TYPE_SA, so with any other type the titles and texts stay null.
    */
   int                      m_DeviceType = DEVICE_TYPE_UNKNOWN;
   private   SADeviceNode            m_SADeviceNode;
   Window                   m_MainFrame;
   HelpBroker               m_MainHelpBroker;

   /**
    * Holds the most recently started rescan thread.
    */
   RescanThread             m_RescanThread;

   /**
    * Optional window passed to manageDevice; when it is non-null it and m_Parent are hidden during
    * the launch, re-shown on failure and disposed on success.
    */
   private Window           m_TALPWindow;

   /**
    * Constructor.
    *
    * @param mainView the mainView being used by dmv
    * @param deviceModel the data model of devices for this app
    * @param scriptEngineMap the hashMap keeping track of running engineConsoles
    */
   public ToolsMenuHandler(MainView mainView, DeviceModel deviceModel, HashMap scriptEngineMap)
   {
      // The help broker is read once here; other methods cast m_MainView to MainScreen, so the
      // view passed in has to be one.
      m_MainView = mainView;
      m_MainHelpBroker = m_MainView.getHelpBroker();
      m_DeviceModel = deviceModel;
      m_ScriptEngineMap = scriptEngineMap;
   }

   /**
    * Asks for confirmation first; discovery starts only from the dialog's close listener.
    */
   public void autoDiscover()
   {
      //pop up dialog asking for confirmation
      MessageBox msgBox = new MessageBox(m_MainView.getContainingWindow(),
                                         SalsaResource.getString("TITLE_AUTO_DISCOVER_CONFIRM"),
                                         SalsaResource.getString("MESSAGE_AUTO_DISCOVER_CONFIRM"),
                                         SalsaResource.getIcon(getClass(), "ICON_AUTO_DISCOVER_CONFIRM"),
                                         7, 10);

      msgBox.setVisible(true);
      msgBox.addWindowListener(new WindowAdapter()
      {
         // if user confirms start the auto discovery
         public void windowClosed(WindowEvent event)
         {
            // The response is read from the closed dialog itself, taken from the event source.
            MessageBox source = (MessageBox)event.getSource();
            // Only OK starts discovery; any other answer closes the dialog with no
            // effect.
            if (source.getResponse() == MessageBox.OK)
            {
               // Recorded so the completion callbacks can dispatch, although for auto discovery
               // they do nothing.
               setCurrentTask(TASK_AUTO_DISCOVERY);
               setCurrentTaskDescription(AUTO_DISCOVERY);

               // Discovery runs on its own thread, so the event thread returns at once.
               initiateAutoDiscovery();
            }
         }
      });
   }

   /**
    * Starts a thread that performs the auto discovery.
    */
   public void initiateAutoDiscovery()
   {
      ((MainScreen)m_MainView).setLongRunningOperation(1);
      ((MainScreen)m_MainView).m_EditMenu.enableKeyboardCommands();

      AutoDiscoveryThread autoDiscoveryThread = new AutoDiscoveryThread(m_MainView, m_DeviceModel);
      autoDiscoveryThread.start();
   }

   /**
    * Asks for confirmation, then rescans the first selected node on a RescanThread.
    */
   public void rescanDevice()
   {
      //pop up dialog asking for confirmation
      MessageBox msgBox = new MessageBox(m_MainView.getContainingWindow(),
                                         SalsaResource.getString("TITLE_RESCAN_CONFIRM"),
                                         SalsaResource.getString("MESSAGE_RESCAN_CONFIRM"),
                                         SalsaResource.getIcon(getClass(), "ICON_RESCAN_CONFIRM"),
                                         7, 10);

      msgBox.setVisible(true);
      msgBox.addWindowListener(new WindowAdapter()
                               {
                                  // if user confirms start the rescan
                                  public void windowClosed(WindowEvent event)
                                  {
                                     MessageBox source = (MessageBox)event.getSource();
                                     if (source.getResponse() == MessageBox.OK)
                                     {
                                        // Same task recording as auto discovery; the callbacks
                                        // take no action for TASK_RESCAN.
                                        setCurrentTask(TASK_RESCAN);
                                        setCurrentTaskDescription(RESCAN);
                                        ((MainScreen)m_MainView).setLongRunningOperation(2);
                                        ((MainScreen)m_MainView).m_EditMenu.enableKeyboardCommands();
                                        // Outer-instance creation syntax is needed because this
                                        // runs inside an anonymous class. The first selected node
                                        // must be a ServerNode or the cast throws
                                        // ClassCastException, and an empty selection throws
                                        // ArrayIndexOutOfBoundsException.
                                        m_RescanThread = ToolsMenuHandler.this.new RescanThread(
                                                                (ServerNode)m_MainView.getDeviceView().getSelectedNodes()[0].getDomainNode());
                                        m_RescanThread.start();
                                     }
                                  }
                               });
   }

   /**
    * Ends the long running rescan operation.
    */
   private void rescanCompleted()
   {
      ((MainScreen)m_MainView).setLongRunningOperation(-1);
   }

   /**
    * Receives the "manageDevice" ActionEvent from the JMenuItems in the ActionMenus.
    *
    * @param actionEvent the ActionEvent we received
    */
   public void actionPerformed(ActionEvent actionEvent)
   {
      // Only MANAGE_DEVICE is handled; any other command is ignored.
      String command = actionEvent.getActionCommand();

      // NOTE: the only thing we take from the JMenuItem of the Action menu is the action command.
      // So when adding new commands be sure to only include reliance on that piece of the ActionEvent.

      if (command.equals(MANAGE_DEVICE))
      {
         // With zero nodes or several nodes selected, the command is silently dropped, so
         // manageDevice() can index element 0.
         if (m_MainView.getDeviceView().getSelectedNodes().length != 1)
         {
            return;
         }
         manageDevice();
      }
   }

   /**
    * Manages the first selected node with the main window as parent and no TALP window.
    */
   public void manageDevice()
   {
      // Throws on an empty selection; actionPerformed guarantees exactly one node, but other
      // callers must ensure that too.
      DomainNode node = m_MainView.getDeviceView().getSelectedNodes()[0].getDomainNode();

      manageDevice(node, m_MainView.getContainingWindow(), null);
   }

   /**
    * Records the task, derives the device type from the node type and launches only when the type
    * is a storage array; a null node returns after the task is recorded.
    */
   public void manageDevice(DomainNode node, Window parent, Window TALPWindow)
   {
      // Set before the null check, so even an ignored call leaves the current task as manage
      // device.
      setCurrentTask(TASK_MANAGE_DEVICE);
      setCurrentTaskDescription(MANAGE_DEVICE);

      ((MainScreen)m_MainView).m_ToolsMenu.enableKeyboardCommands();

      // Currently, the tools menu only works for selected storage arrays
      if (node == null)
      {
         return;
      }

      // Saved for startApp and for the completion callbacks, which restore or dispose these
      // windows.
      m_Parent = parent;
      m_TALPWindow = TALPWindow;

      // determine what type of device this is
      if ((node.getNodeType() == 2) || (node.getNodeType() == 7))
      {
         // Node types 2 and 7 both count as storage arrays; for example, type 5 falls to unknown
         // and the check below skips the launch.
         m_DeviceType = DEVICE_TYPE_SA;
      }
      else
      {
         m_DeviceType = DEVICE_TYPE_UNKNOWN;
      }

      if (m_DeviceType != DEVICE_TYPE_UNKNOWN)
      {
         launchMgrWindow(node);
      }
   }

   /**
    * Three gates: an unmanageable node gets an error dialog and stops. If the app isn't running
    * and the node has an incomplete path or status 4, a warning waits for Yes before startApp.
    * Otherwise startApp runs at once.
    */
   private void launchMgrWindow(DomainNode node)
   {

      // set when a dialog decides whether the mgr app gets started
      boolean waitForUser   = false;
      String  errorTitle    = null;
      String  errorMsg      = null;

      if (!node.isManageable())
      {
         if (m_DeviceType == DEVICE_TYPE_SA)
         {
            errorTitle = SalsaResource.getString("TITLE_INVOKE_MANAGEMENT_CLASS_FAILED");
            errorMsg = SalsaResource.getString("MESSAGE_INVOKE_MANAGEMENT_CLASS_FAILED") + node.getName();
         }
         // Plain error dialog with no listener; nothing is started after it closes.
         MessageBox msgBox = new MessageBox(m_MainView.getContainingWindow(),
                                            errorTitle,
                                            errorMsg,
                                            2,
                                            4,
                                            10);
         msgBox.setVisible(true);
         return;
      }

      // Both warnings are skipped when the management app is already running, so startApp runs
      // directly.
      if (!node.isManagementAppRunning())
      {
         // The SADeviceNode cast runs only after the short-circuit && has confirmed the SA type.
         // The incomplete-path warning takes precedence over the status check below.
         if ((m_DeviceType == DEVICE_TYPE_SA) && ((SADeviceNode)node).hasIncompletePath())
         {
            // Send a warning to the user, but allow us to start the mgr app anyway.
            waitForUser = true;
            MessageBox msgBox = new MessageBox(m_MainView.getContainingWindow(),
                                               SalsaResource.getString("TITLE_PARTIALLY_MANAGED_NOTICE"),
                                               SalsaResource.getString("LABEL_PARTIALLY_MANAGED_NOTICE"),
                                               3,
                                               23,
                                               10);
            msgBox.setHelpID(m_MainHelpBroker, "incomplete_path");
            msgBox.setVisible(true);
            msgBox.addWindowListener(new WindowAdapter()
                                     {
                                        // if user confirms then start the mgr app
                                        public void windowClosed(WindowEvent event)
                                        {
                                           MessageBox source = (MessageBox)event.getSource();
                                           // Only Yes continues to startApp; any other
                                           // answer leaves the app not started.
                                           if (source.getResponse() != MessageBox.YES)
                                           {
                                              return;
                                           }
                                           // node is captured by the anonymous class, so it must
                                           // stay effectively final within this method.
                                           startApp(node);
                                        }
                                     });
         }
         // Check if the storage array has the unresponsive status.
         else if (node.getStatus() == 4)
         {
            // Marks that startApp will be called later from the listener, or not at all.
            waitForUser = true;
            if (m_DeviceType == DEVICE_TYPE_SA)
            {
               errorTitle = SalsaResource.getString("TITLE_UNRESPONSIVE_STORAGE_ARRAY");
               errorMsg = SalsaResource.getString("LABEL_SAM_UNRESPONSIVE_STORAGE_ARRAY");
            }
            MessageBox msgBox = new MessageBox(m_MainView.getContainingWindow(),
                                               errorTitle,
                                               errorMsg,
                                               3,
                                               23,
                                               10);
            msgBox.setHelpID(m_MainHelpBroker, "recover_unresp_SA");
            msgBox.setVisible(true);
            msgBox.addWindowListener(new WindowAdapter()
                                     {
                                        // if user confirms start the app
                                        public void windowClosed(WindowEvent event)
                                        {
                                           MessageBox source = (MessageBox)event.getSource();
                                           if (source.getResponse() != MessageBox.YES)
                                           {
                                              return;
                                           }
                                           startApp(node);
                                        }
                                     });
         }
      }
      // Returning here keeps startApp from running both now and again from a warning's listener.
      if (waitForUser)
      {
         return;
      }
      startApp(node);
   }

   // Only called once launchMgrWindow determined this is a manageable storage device.
   final void startApp(DomainNode device)
   {
      // Five slots for MessageFormat, although only slot 0 is filled here.
      Object[]  fmtArgs = new Object[5];
      String    msg = null;

      m_Device = device;

      if (!device.isManagementAppRunning())
      {
         m_MainView.getProgressLabel().setProgressing(true);
         fmtArgs[0] = device.getName();

         if (m_DeviceType == DEVICE_TYPE_SA)
         {
            // For a non-SA type msg stays null and setMessage receives null.
            msg = MessageFormat.format(SalsaResource.getString("MESSAGE_SAM_LOADING"), fmtArgs);
         }

         m_MainView.getProgressLabel().setMessage(msg);
         m_MainView.displayBusyWindow(true);
      }

      if (m_TALPWindow != null)
      {
         m_TALPWindow.setVisible(false);
         // m_Parent is assumed to be non-null whenever m_TALPWindow is; manageDevice sets both in
         // the same call.
         m_Parent.setVisible(false);
      }

      // Passing this makes the handler's done() and handleException() the receivers of the task's
      // result.
      BackgroundTask BGtask = new BackgroundTask(this)
      {
         public void performOp() throws Exception
         {
            // Takes the current offset and advances the shared counter. For example, 25 is used
            // and the counter becomes 50; when 250 is used the counter becomes 275, exceeds 250
            // and resets to 25, so offsets cycle through ten positions.
            int myCount = ToolsMenuHandler.m_SamLocation;

            ToolsMenuHandler.m_SamLocation += SAM_XY_INCREMENT;

            // reset x and y counters at the end so that SAMS cannot launch off screen.
            if (ToolsMenuHandler.m_SamLocation > ENDING_SAM_XY)
            {
               ToolsMenuHandler.m_SamLocation = STARTING_SAM_XY;
            }

            try
            {
               // For any other device type performOp finishes without doing anything, which leads
               // to done().
               if (m_DeviceType == DEVICE_TYPE_SA)
               {
                  ((SADeviceNode)m_Device).invokeManagementApp(myCount, myCount);
               }
            }
            catch (Throwable t)
            {
               // NodeProviderException codes 10 and 5 are rethrown unchanged so
               // handleManageDeviceException can read the code. Every other Exception, and any
               // non-Exception Throwable, is replaced by a plain Exception whose message is the
               // original class name, after an optional stack trace at trace level 40.
               boolean handled = false;

               if (t instanceof Exception)
               {
                  Exception e = (Exception)t;
                  if (e instanceof NodeProviderException)
                  {
                     NodeProviderException npe = (NodeProviderException)e;
                     switch (npe.getErrorCode())
                     {
                        case 10:
                           // Handled in handleManageDeviceException
                           handled = true;
                           break;
                        case 5:
                           // Handled in handleManageDeviceException
                           handled = true;
                           break;
                     }
                  }

                  if (!handled)
                  {
                     if (Trace.isTracing(40))
                        Trace.printStackTrace(40, e);
                     // For example, an IllegalStateException becomes new
                     // Exception("java.lang.IllegalStateException"), so the handler sees only the
                     // class name as its message and takes its generic branch.
                     throw new Exception(e.getClass().getName());
                  }

                  // Reached only for codes 10 and 5, which were marked handled above.
                  throw (Exception)e;
               }
               else
               {
                  if (Trace.isTracing(40))
                     Trace.printStackTrace(40, t);
                  throw new Exception(t.getClass().getName());
               }
            }
         }
      };
      BGtask.start();
   }

   /**
    * Restores the windows hidden by startApp, hides the busy window, picks a dialog by error code,
    * and finally writes a launch-error line to the progress label.
    */
   public void handleManageDeviceException(Exception e)
   {
      Object[] fmtArgs = new Object[5];
      String msg;
      String errorTitle = null;
      // Chained assignment sets both errorMsg and msg to null.
      String errorMsg = msg = null;

      if (m_TALPWindow != null)
      {
         m_TALPWindow.setVisible(true);
         m_Parent.setVisible(true);
      }

      m_MainView.displayBusyWindow(false);
      // Cleared after the restore, so a later launch without a TALP window doesn't touch these
      // windows.
      m_Parent = m_TALPWindow = null;

      if (e instanceof NodeProviderException)
      {
         NodeProviderException npe = (NodeProviderException)e;
         // Code 10 fills all five format slots: version stamp, device name, firmware version, app
         // version and management class name.
         if (npe.getErrorCode() == 10)
         {
            if (m_DeviceType == DEVICE_TYPE_SA)
            {
               errorTitle = SalsaResource.getString("TITLE_START_APP_FAILED");
               fmtArgs[0] = VersionStamp.getVersion();
               fmtArgs[1] = m_Device.getName();
               fmtArgs[2] = ((SADeviceNode)m_Device).getFWVersion();
               fmtArgs[3] = ((SADeviceNode)m_Device).getAppVersion();
               fmtArgs[4] = ((SADeviceNode)m_Device).getManagementClassName();
               errorMsg = MessageFormat.format(InternalResource.getString("MANAGEMENT_CLASS_NOT_FOUND"), fmtArgs);
            }
            MessageBox msgBox = new MessageBox(m_MainView.getContainingWindow(),
                                               errorTitle,
                                               errorMsg,
                                               2,
                                               4,
                                               10);
            msgBox.setVisible(true);
         }
         else if (npe.getErrorCode() == 5)
         {
            // Code 5 needs only the device name in slot 0.
            fmtArgs[0] = m_Device.getName();
            if (m_DeviceType == DEVICE_TYPE_SA)
            {
               errorMsg = MessageFormat.format(InternalResource.getString("CLASS_INSTANTIATION_EXCEPTION"), fmtArgs);
               errorTitle = SalsaResource.getString("TITLE_START_APP_FAILED");
            }
            MessageBox msgBox = new MessageBox(m_MainView.getContainingWindow(),
                                               errorTitle,
                                               errorMsg,
                                               2,
                                               5,
                                               10);
            msgBox.setHelpID(m_MainHelpBroker, "recover_unresp_SA");
            msgBox.setVisible(true);
         }
         else
         {
            // Any other code puts the exception message in slot 0 and the device name in slot 1.
            fmtArgs[0] = npe.getMessage();
            fmtArgs[1] = m_Device.getName();
            if (m_DeviceType == DEVICE_TYPE_SA)
            {
               errorTitle = SalsaResource.getString("TITLE_START_APP_FAILED");
               errorMsg = MessageFormat.format(SalsaResource.getString("MESSAGE_SAM_UNKNOWN_ERROR"), fmtArgs);
            }
            MessageBox msgBox = new MessageBox(m_MainView.getContainingWindow(),
                                               errorTitle,
                                               errorMsg,
                                               2,
                                               5,
                                               10);
            msgBox.setHelpID(m_MainHelpBroker, "dmw.start_error");
            msgBox.setVisible(true);
         }
      }
      else
      {
         // Exceptions wrapped by performOp arrive here with the original class name as their
         // message. For a non-SA type no dialog is shown.
         fmtArgs[0] = e.getMessage();
         fmtArgs[1] = m_Device.getName();
         if (m_DeviceType == DEVICE_TYPE_SA)
         {
            errorMsg = MessageFormat.format(SalsaResource.getString("MESSAGE_SAM_UNKNOWN_ERROR"), fmtArgs);

            String   operationName = SalsaResource.getString("OPERATION_START_APP");
            ExceptionHandler.showDialog(m_MainView.getContainingWindow(),
                                        e, errorMsg, operationName,
                                        "recover_unresp_SA", m_MainHelpBroker,
                                        (SADeviceNode)m_Device);
         }
      }

      // Slot 0 is overwritten with the device name for the status line, whichever branch ran
      // above.
      fmtArgs[0] = m_Device.getName();
      if (m_DeviceType == DEVICE_TYPE_SA)
      {
         msg = MessageFormat.format(SalsaResource.getString("MESSAGE_SAM_LAUNCH_ERROR"), fmtArgs);
      }
      m_MainView.getProgressLabel().setMessage(msg);
      m_MainView.getProgressLabel().setProgressing(false);
   }

   /**
    * On success the TALP and parent windows are disposed rather than shown again. Without a TALP
    * window, m_Parent is the main window, which is left open and only cleared from the field.
    */
   public void manageDeviceDone()
   {
      Object[] fmtArgs = new Object[2];
      String msg = null;

      if (m_TALPWindow != null)
      {
         m_Parent.dispose();
         m_TALPWindow.dispose();
         m_TALPWindow = null;
      }

      m_MainView.displayBusyWindow(false);
      m_Parent = null;

      // print information to progress bar
      fmtArgs[0]= m_Device.getName();
      if (m_DeviceType == DEVICE_TYPE_SA)
      {
         msg = MessageFormat.format(SalsaResource.getString("MESSAGE_SAM_LAUNCHED"), fmtArgs);
      }
      m_MainView.getProgressLabel().setMessage(msg);
      m_MainView.getProgressLabel().setProgressing(false);
   }

   /**
    * Opens the script frame with the shared engine map; no task id is recorded, so the current
    * task keeps its earlier value.
    */
   public void startScriptEngine()
   {
      ExecuteScript executeScript = new ExecuteScript(m_MainView, m_DeviceModel, m_ScriptEngineMap);
      executeScript.startFrame();
   }

   /**
    * Like startScriptEngine, it shares the same engine map and records no task.
    */
   public void loadConfiguration()
   {
      LoadConfig loadConfig = new LoadConfig(m_MainView, m_DeviceModel, m_ScriptEngineMap);
      loadConfig.startFrame();
   }

   /**
    * Throws on an empty selection, since element 0 is read without a check.
    */
   public void locateDevice()
   {
      DomainNode selectedNode = m_MainView.getDeviceView().getSelectedNodes()[0].getDomainNode();
      Window mainScreen = m_MainView.getContainingWindow();

      locateDevice(selectedNode, mainScreen);
   }

   /**
    * Records the task and passes only node type 2 on to TALPLocate. Unlike manageDevice, type 7 is
    * rejected.
    */
   public void locateDevice(DomainNode selectedNode, Window mainScreen)
   {
      // Task recording and m_Parent assignment happen before the node checks, so they take effect
      // even when nothing is located.
      setCurrentTask(TASK_LOCATE_DEVICE);
      setCurrentTaskDescription(LOCATE_DEVICE);

      ((MainScreen)m_MainView).m_ToolsMenu.enableKeyboardCommands();

      // remember the parent window
      m_Parent = mainScreen;

      // Currently, Locate Device only works for selected storage arrays
      if (selectedNode == null)
      {
         return;
      }

      // Check for selected storage array
      int nodetype = selectedNode.getNodeType();
      if (nodetype != 2)
      {
         return;
      }
      m_DeviceType = DEVICE_TYPE_SA;
      // Remembered in fields, though the locate itself uses only the arguments.
      m_SADeviceNode = (SADeviceNode)selectedNode;

      startLocateDevice(m_SADeviceNode, mainScreen);
   }

   private void startLocateDevice(SADeviceNode saDeviceNode, Window mainScreen)
   {
      // Locate the storage array through a TALPLocate object.
      TALPLocate talpLocate = new TALPLocate(mainScreen, saDeviceNode);
      // Locating is done by TALPLocate without a BackgroundTask, so the completion callbacks
      // aren't driven from here.
      talpLocate.locateStorageArray();
   }

   /**
    * Completion callback: hides the busy window first, then only a manage-device task has
    * follow-up work; every other task id falls through to the default case.
    */
   public void done()
   {
      // be sure to hide the busy window.
      hideBusyWindow();

      switch (getCurrentTask())
      {
         case ToolsMenuHandler.TASK_MANAGE_DEVICE:
            manageDeviceDone();
            break;

         case ToolsMenuHandler.TASK_AUTO_DISCOVERY:
         case ToolsMenuHandler.TASK_RESCAN:
         case ToolsMenuHandler.TASK_EXECUTE_SCRIPT:
         case ToolsMenuHandler.TASK_LOAD_SA_CONFIG:
         case ToolsMenuHandler.TASK_LOCATE_DEVICE:
         default:
            break;
      }
   }

   /**
    * Failure callback with the same dispatch as done(): only manage device reports the error, and
    * other tasks drop it.
    */
   public void handleException(Exception exception)
   {
      hideBusyWindow();
      switch (getCurrentTask())
      {
         case ToolsMenuHandler.TASK_MANAGE_DEVICE:
            handleManageDeviceException(exception);
            break;

         case ToolsMenuHandler.TASK_AUTO_DISCOVERY:
         case ToolsMenuHandler.TASK_RESCAN:
         case ToolsMenuHandler.TASK_EXECUTE_SCRIPT:
         case ToolsMenuHandler.TASK_LOAD_SA_CONFIG:
         case ToolsMenuHandler.TASK_LOCATE_DEVICE:
         default:
            break;
      }
   }

   /**
    * The null check lets both callbacks call this when no busy window has been set.
    */
   private void hideBusyWindow()
   {
      if (m_BusyWindow != null)
         m_BusyWindow.setVisible(false);
   }

   // Listens for DomainChangeEvents related to the rescan op
   private class RescanDomainChangeListener implements DomainChangeListener
   {
      /**
       * While registered during a rescan, event types 4 and 6 each write a fixed status message;
       * all other event types are ignored.
       */
      public void domainChanged(DomainChangeEvent evt)
      {
         switch (evt.getEventType())
         {
            case 4:
               m_MainView.getProgressLabel().setMessage(SalsaResource.getString("GUI_DISCOVERY_NO_NEW_DEVICES_FOUND"));
               break;

            case 6:
               m_MainView.getProgressLabel().setMessage(SalsaResource.getString("GUI_DISCOVERY_RESCAN_COMPLETED"));
               break;

            default:
               break;
         }
      }
   }

   /**
    * Inner class, so it reaches m_MainView, m_DeviceModel and rescanCompleted() of the handler
    * that created it.
    */
   class RescanThread extends Thread
   {
      private NodeProvider  m_NodeProvider;
      private ServerNode    m_Server;

      public RescanThread(ServerNode server)
      {
         m_Server = server;
         // The node provider is fetched once, when the thread is built.
         m_NodeProvider = m_DeviceModel.getNodeProvider();
         // The thread is named after its class name.
         setName(getClass().getName());
      }

      /**
       * Shows a progress message and sets the bar to 10, registers both listeners, and refreshes
       * the server. On failure it queues an error dialog. The finally block always unregisters the
       * listeners and ends the long-running operation.
       */
      public void run()
      {
         Object[]                      args = new Object[2];
         // final so the anonymous Runnable can capture it; it is assigned only in the catch block.
         final Exception               failure;

         DMVProgressLabel              progressLabel = m_MainView.getProgressLabel();
         DMVProgressBar                progressBar = m_MainView.getProgressBar();
         RescanDomainChangeListener    listener = new RescanDomainChangeListener();
         GUIOperationProgressListener  progressListener = new GUIOperationProgressListener(progressBar);

         progressLabel.setProgressing(true);
         args[0] = m_Server.getName();
         progressLabel.setMessage(MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_PERFORMING_RESCAN_FMT"), args));

         progressBar.setProgressValue(10);

         // Listeners are added just before the refresh and removed in finally, so they receive
         // events only around this one rescan.
         m_NodeProvider.addDomainChangeListener(listener);
         m_NodeProvider.addOperationProgressListener(progressListener);

         try
         {
            m_NodeProvider.refreshNode(m_Server);
         }
         catch(final Exception e)
         {
            if (Trace.isTracing(39))
                Trace.printf(39, "Rescan np.refreshNode produced exception: %s\n", e.toString());

            failure = e;

            // The dialog is created on the event-dispatch thread, since this code runs on a worker
            // thread.
            SwingUtilities.invokeLater( new Runnable(){
                public void run() {
                    ExceptionHandler.showDialog(m_MainView.getContainingWindow(),
                        failure, SalsaResource.getString("GUI_MESSAGE_EXCEPTION_REFRESH_NODE"),
                        SalsaResource.getString("OPERATION_REFRESH_NODE"));

                }});

            // This message stays in place, because the finally block changes the progressing flag
            // but not the text.
            progressLabel.setMessage(SalsaResource.getString("GUI_MESSAGE_EXCEPTION_REFRESH_NODE_LABEL"));
            progressBar.clearBar();

            // Returning still runs the finally block, which clears the bar again and unregisters
            // the listeners.
            return;
         }
         finally
         {
            // Listeners stay registered during this 50 ms pause; an interruption just ends the
            // pause early.
            try { Thread.sleep(50); } catch (InterruptedException e) {}

            progressLabel.setProgressing(false);
            m_NodeProvider.removeDomainChangeListener(listener);
            m_NodeProvider.removeOperationProgressListener(progressListener);
            // Runs on both success and failure, passing -1 to setLongRunningOperation after the
            // rescan start passed 2.
            rescanCompleted();
            progressBar.clearBar();
         }
      }
   }
}
