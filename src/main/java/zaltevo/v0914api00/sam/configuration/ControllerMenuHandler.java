package zaltevo.v0914api00.sam.configuration;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.DecimalSpinBox;
import zaltevo.v0914api00.sam.SamResource;
import zaltevo.v0914api00.sam.jal.ControllerInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.main.MainFrame;
import zaltevo.v0914api00.sam.main.Resource;
import zaltevo.v0914api00.sam.scriptengine.ExecutorUtils;
import zaltevo.v0914api00.sam.util.SelectionEvent;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.PMJFileChooser;
import zaltevo.v0914api00.symbol.ControllerRedundancyMode;
import zaltevo.v0914api00.symbol.ControllerRequest;
import zaltevo.v0914api00.symbol.DriveInterface;
import zaltevo.v0914api00.symbol.HostInterface;
import zaltevo.v0914api00.symbol.StorageArraySettings;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;

import javax.help.HelpBroker;
import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Handler of the controller jobs (Controller menu, Advanced menu controller items). Menu items reach its public no-argument job methods by name (ButtonAction);
 * each job reads the selection saved when its item was chosen. A job that changes the array asks
 * for what it needs (a confirmation, a small form or a file), makes the facade call in a
 * background task (busy window, the array's refusal in a message box) and lets the window reload.
 */
public class ControllerMenuHandler extends AbstractActionMenuHandler
{
    protected JFrame m_Parent;
    protected StorageArrayFacade m_Facade;
    protected HelpBroker m_HelpBroker;

    public ControllerMenuHandler(JFrame parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        m_Parent = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
    }

    /**
     * Storage Array > Set Controller Clocks: shows the controllers' time beside the host's and, on
     * Yes, sets the controllers' clocks to the host's time.
     */
    public void setControllerClocks()
    {
        JobSupport.read(m_Parent, new JobSupport.Read<StorageArraySettings>()
        {
            public StorageArraySettings read() throws Exception
            {
                return m_Facade.getSASettings();
            }
        }, new JobSupport.Show<StorageArraySettings>()
        {
            public void show(StorageArraySettings settings)
            {
                DateFormat format = DateFormat.getDateTimeInstance();
                final MessageBox box = new MessageBox(m_Parent, Resource.getString("SA_CLOCKS_TITLE"),
                    MessageFormat.format(Resource.getString("SA_CLOCKS_CONFIRM"), new Object[] {
                        format.format(new Date(settings.getControllerClock() * 1000)), format.format(new Date()) }), 3, 8, 10);
                box.setName("setClocksBox");
                box.addWindowListener(new WindowAdapter()
                {
                    public void windowClosed(WindowEvent e)
                    {
                        if (box.getResponse() == MessageBox.YES)
                            JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                            {
                                public void run() throws Exception
                                {
                                    m_Facade.setControllerClocks(System.currentTimeMillis());
                                }
                            }, null);
                    }
                });
                box.setVisible(true);
            }
        });
    }

    /** Advanced > Recovery > Place Controller > Online (and the controller popup). */
    public void setControllerOnline()
    {
        operate(ControllerRequest.OP_PLACE, 1, null);
    }

    /** Place Controller > Offline, after a confirmation; the array refuses it while the other controller is not online. */
    public void setControllerOffline()
    {
        confirmOperation("CTL_OFFLINE_CONFIRM", ControllerRequest.OP_PLACE, 2, null);
    }

    /** Place Controller > Service Mode, after a confirmation. */
    public void setControllerServiceMode()
    {
        confirmOperation("CTL_SERVICE_MODE_CONFIRM", ControllerRequest.OP_PLACE, 5, null);
    }

    /** Controller popup > Data Transfer > Disable, after a confirmation. */
    public void quiesceController()
    {
        confirmOperation("CTL_QUIESCE_CONFIRM", ControllerRequest.OP_QUIESCE, 1, null);
    }

    /** Advanced > Recovery > Enable Data Transfer (and the controller popup). */
    public void unQuiesceController()
    {
        operate(ControllerRequest.OP_QUIESCE, 0, null);
    }

    /** Controller popup > Change > Mode > Active: a passive controller becomes active. */
    public void changeControllerModeToActive()
    {
        ControllerInfo controller = selectedController();
        if (controller == null)
            return;
        final ControllerRequest request = new ControllerRequest(controller.getControllerRef(), ControllerRequest.OP_SET_MODE, 0);
        request.setMode(new ControllerRedundancyMode(ControllerRedundancyMode.CTRL_REDUNDANCY_MODE_DUPLEX));
        JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
        {
            public void run() throws Exception
            {
                m_Facade.controllerOperation(request);
            }
        }, null);
    }

    /** Controller > Change > Preferred Loop ID: a form with the current ID (0-125). */
    public void changeControllerLoopId()
    {
        final ControllerInfo controller = selectedController();
        if (controller == null)
            return;
        JobSupport.read(m_Parent, new JobSupport.Read<ControllerRequest>()
        {
            public ControllerRequest read() throws Exception
            {
                return m_Facade.getControllerSettings(controller.getControllerRef());
            }
        }, new JobSupport.Show<ControllerRequest>()
        {
            public void show(ControllerRequest settings)
            {
                final DecimalSpinBox[] spin = new DecimalSpinBox[1];
                JobSupport.Form form = new JobSupport.Form(m_Parent, title("CTL_LOOP_ID_TITLE", controller), "loopIdDialog",
                    new Runnable()
                {
                    public void run()
                    {
                        operate(controller, ControllerRequest.OP_SET_LOOP_ID, JobSupport.value(spin[0]), null);
                    }
                });
                spin[0] = form.add("CTL_LOOP_ID", JobSupport.spin(0, 125, settings.getValue()));
                form.open();
            }
        });
    }

    /** Controller > Change > Network Configuration: IP address, subnet mask and gateway of the management port. */
    public void changeControllerNetConfig()
    {
        final ControllerInfo controller = selectedController();
        if (controller == null)
            return;
        JobSupport.read(m_Parent, new JobSupport.Read<ControllerRequest>()
        {
            public ControllerRequest read() throws Exception
            {
                return m_Facade.getControllerSettings(controller.getControllerRef());
            }
        }, new JobSupport.Show<ControllerRequest>()
        {
            public void show(ControllerRequest settings)
            {
                final JTextField[] fields = new JTextField[3];
                JobSupport.Form form = new JobSupport.Form(m_Parent, title("CTL_NETWORK_TITLE", controller), "networkDialog", new Runnable()
                {
                    public void run()
                    {
                        final ControllerRequest request = new ControllerRequest(controller.getControllerRef(), ControllerRequest.OP_SET_NETWORK, 0);
                        request.setIpAddress(fields[0].getText().trim());
                        request.setSubnetMask(fields[1].getText().trim());
                        request.setGatewayAddress(fields[2].getText().trim());
                        JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                        {
                            public void run() throws Exception
                            {
                                m_Facade.controllerOperation(request);
                            }
                        }, null);
                    }
                });
                fields[0] = form.add("CTL_NETWORK_IP", new JTextField(settings.getIpAddress(), 15));
                fields[1] = form.add("CTL_NETWORK_MASK", new JTextField(settings.getSubnetMask(), 15));
                fields[2] = form.add("CTL_NETWORK_GATEWAY", new JTextField(settings.getGatewayAddress(), 15));
                form.open();
            }
        });
    }

    /** Controller > Properties: state, mode, interfaces and the controller's own settings. */
    public void controllerProperties()
    {
        final ControllerInfo controller = selectedController();
        if (controller == null)
            return;
        JobSupport.read(m_Parent, new JobSupport.Read<ControllerRequest>()
        {
            public ControllerRequest read() throws Exception
            {
                return m_Facade.getControllerSettings(controller.getControllerRef());
            }
        }, new JobSupport.Show<ControllerRequest>()
        {
            public void show(ControllerRequest settings)
            {
                StringBuilder text = new StringBuilder();
                text.append(MessageFormat.format(Resource.getString("CTL_PROPERTIES_TEXT"), new Object[] {
                    controller.getControllerSlotName(), Integer.toString(controller.getPhysicalLocation().getTrayId()),
                    JobSupport.status("CTL_STATUS_", controller.getStatus().getValue()),
                    Resource.getString(controller.getActive() ? "CTL_ACTIVE" : "CTL_PASSIVE"),
                    Resource.getString(controller.getQuiesced() ? "CTL_XFER_DISABLED" : "CTL_XFER_ENABLED"),
                    controller.getController().getSerialNumber(), m_Facade.getStorageArrayInfo().getFwVersionString(),
                    settings.getNvsramVersion(), Integer.toString(settings.getValue()),
                    settings.getIpAddress(), settings.getSubnetMask(), settings.getGatewayAddress() }));
                HostInterface[] hosts = controller.getHostInterfaces();
                for (int i = 0; i < hosts.length; i++)
                    text.append('\n').append(MessageFormat.format(Resource.getString("CTL_HOST_INTERFACE"), new Object[] {
                        Integer.toString(hosts[i].getChannel()), Resource.getString("CTL_INTERFACE_" + hosts[i].getInterfaceType().getValue()) }));
                DriveInterface[] drives = controller.getDriveInterfaces();
                for (int i = 0; i < drives.length; i++)
                    text.append('\n').append(MessageFormat.format(Resource.getString("CTL_DRIVE_INTERFACE"), new Object[] {
                        Integer.toString(drives[i].getChannel()), Resource.getString("CTL_INTERFACE_" + drives[i].getInterfaceType().getValue()) }));
                JobSupport.showText(m_Parent, title("CTL_PROPERTIES_TITLE", controller), "controllerProperties", text.toString());
            }
        });
    }

    /** Advanced > Troubleshooting > Run Diagnostics > Controller, after a confirmation; the result in a message. */
    public void controllerDiagnostics()
    {
        confirmOperation("CTL_DIAGNOSTICS_CONFIRM", ControllerRequest.OP_DIAGNOSTICS, 0, "CTL_DIAGNOSTICS_PASSED");
    }

    /** Advanced > Troubleshooting > Run Diagnostics > Discrete Lines: the lines between the two controllers. */
    public void runDiscreteLinesTest()
    {
        operate(ControllerRequest.OP_DISCRETE_LINES, 0, "CTL_DISCRETE_LINES_PASSED");
    }

    /** Advanced > Recovery > Reset > Controller, after a confirmation. */
    public void resetController()
    {
        confirmOperation("CTL_RESET_CONFIRM", ControllerRequest.OP_RESET, 0, null);
    }

    /**
     * Advanced > Maintenance > Download > Controller Firmware: a firmware file (first line
     * "FIRMWARE nn.nn.nn.nn") is sent to the array, which stages it until Activate.
     */
    public void downloadFirmware()
    {
        chooseFile("firmwareChooser", new FileJob()
        {
            public void run(File file, final byte[] data)
            {
                final byte[] version = ExecutorUtils.getFirmwareVersion(data);
                if (version == null)
                {
                    message("MENU_ITEM_DOWNLOAD_CONTROLLER", MessageFormat.format(Resource.getString("CTL_FIRMWARE_INVALID"), new Object[] { file.getName() }), 18);
                    return;
                }
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        m_Facade.downloadControllerFirmware(data, version);
                    }
                }, new Runnable()
                {
                    public void run()
                    {
                        message("MENU_ITEM_DOWNLOAD_CONTROLLER", Resource.getString("CTL_FIRMWARE_STAGED"), 1);
                    }
                });
            }
        });
    }

    /** Advanced > Maintenance > Download > Controller NVSRAM: the controllers apply the file at once. */
    public void downloadNVSRAM()
    {
        chooseFile("nvsramChooser", new FileJob()
        {
            public void run(File file, final byte[] data)
            {
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        m_Facade.downloadNVSRAM(data);
                    }
                }, null);
            }
        });
    }

    /** Advanced > Maintenance > Activate Firmware: the staged firmware becomes current, after a confirmation. */
    public void activateFirmware()
    {
        confirm(m_Parent, Resource.getString("MENU_ITEM_ACTIVATE_FIRMWARE"), Resource.getString("CTL_ACTIVATE_CONFIRM"),
            new Runnable()
        {
            public void run()
            {
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        m_Facade.activateControllerFirmware();
                    }
                }, null);
            }
        });
    }

    /** Advanced > Maintenance > Clear Firmware: the staged firmware is discarded, after a confirmation. */
    public void clearFirmware()
    {
        confirm(m_Parent, Resource.getString("MENU_ITEM_CLEAR_FIRMWARE"), Resource.getString("CTL_CLEAR_CONFIRM"),
            new Runnable()
        {
            public void run()
            {
                JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
                {
                    public void run() throws Exception
                    {
                        m_Facade.clearControllerFirmware();
                    }
                }, null);
            }
        });
    }

    /** Controller popup > View Associated Components: the view's associated components window. */
    public void showAssociatedComponents()
    {
        if (!(m_Parent instanceof MainFrame))
            return;
        ViewMenuHandler view = new ViewMenuHandler((MainFrame) m_Parent, m_Facade, m_HelpBroker);
        view.setCurrentSelectionEvent(getSavedSelectionEvent());
        view.saveSelectionEvent();
        view.showAssociatedComponentsDialog();
    }

    // ---------------------------------------------------------------- helpers

    /** The controller of the saved selection, or null. */
    private ControllerInfo selectedController()
    {
        SelectionEvent event = (SelectionEvent) getSavedSelectionEvent();
        if (event == null || event.getController() == null)
        {
            Trace.println(8, "ControllerMenuHandler: no controller selected");
            return null;
        }
        return event.getController();
    }

    private void operate(int operation, int value, String doneKey)
    {
        ControllerInfo controller = selectedController();
        if (controller != null)
            operate(controller, operation, value, doneKey);
    }

    /** The operation on the controller in a task; then the message doneKey names, when not null. */
    private void operate(ControllerInfo controller, int operation, int value, final String doneKey)
    {
        final ControllerRequest request = new ControllerRequest(controller.getControllerRef(), operation, value);
        final String title = title("CTL_TITLE", controller);
        JobSupport.change(m_Parent, m_Facade, new JobSupport.Op()
        {
            public void run() throws Exception
            {
                m_Facade.controllerOperation(request);
            }
        }, doneKey == null ? null : new Runnable()
        {
            public void run()
            {
                message(title, Resource.getString(doneKey), 1);
            }
        });
    }

    /** The operation after Yes to the question textKey names (its {0} is the controller). */
    private void confirmOperation(String textKey, final int operation, final int value, final String doneKey)
    {
        final ControllerInfo controller = selectedController();
        if (controller == null)
            return;
        confirm(m_Parent, title("CTL_TITLE", controller),
            MessageFormat.format(Resource.getString(textKey), new Object[] { controller.getControllerSlotName() }),
            new Runnable()
        {
            public void run()
            {
                operate(controller, operation, value, doneKey);
            }
        });
    }

    private String title(String key, ControllerInfo controller)
    {
        return MessageFormat.format(Resource.getString(key), new Object[] { controller.getControllerSlotName() });
    }

    /** A message box (named "messageBox"): type 1 information, 18 error; the title is a key or a text. */
    private void message(String title, String text, int type)
    {
        String resolved = Resource.getString(title);
        MessageBox box = new MessageBox(m_Parent, resolved.length() > 0 ? resolved : title, text, type, 4, 10);
        box.setName("messageBox");
        box.setVisible(true);
    }

    /** A Yes/No question (named "confirmBox"); yes runs after Yes. */
    static void confirm(Window parent, String title, String text, final Runnable yes)
    {
        final MessageBox box = new MessageBox(parent, title, text, 3, 8, 11);
        box.setName("confirmBox");
        box.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                if (box.getResponse() == MessageBox.YES)
                    yes.run();
            }
        });
        box.setVisible(true);
    }

    /** Takes a chosen file and its contents. */
    interface FileJob
    {
        void run(File file, byte[] data);
    }

    /** An open-file chooser (named name); the job gets the file's contents, or a message says it cannot be read. */
    void chooseFile(String name, final FileJob job)
    {
        chooseFile(m_Parent, name, job);
    }

    static void chooseFile(final Window parent, String name, final FileJob job)
    {
        final PMJFileChooser chooser = new PMJFileChooser(parent, null, null, PMJFileChooser.OPEN);
        chooser.setName(name);
        chooser.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                File file = chooser.getFile();
                if (chooser.getResponse() != MessageBox.YES || file == null)
                    return;
                byte[] data;
                try
                {
                    data = Files.readAllBytes(file.toPath());
                }
                catch (Exception ex)
                {
                    Trace.printStackTrace(8, ex);
                    new MessageBox(parent, SamResource.getGlobalString("ERROR"), MessageFormat.format(Resource.getString("FILE_NOT_READ"),
                        new Object[] { file.getPath() }), 18, 4, 10).setVisible(true);
                    return;
                }
                job.run(file, data);
            }
        });
        chooser.setVisible(true);
    }
}
