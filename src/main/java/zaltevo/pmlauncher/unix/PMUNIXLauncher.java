/*
 * Runs the performance event monitor as a long-lived UNIX process. The constructor tries to create
 * a syslog logger for the local host and falls back to a console logger if the host can't be
 * resolved or the syslog can't be created. main then parses the arguments, which can set a force
 * property or enable tracing. It calls launch, which loads the monitor and then sleeps forever. A
 * load failure exits with status 1, and a bad argument exits with -1.
 */
package zaltevo.pmlauncher.unix;

import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.pm.EventMonitor;
import zaltevo.dmv.pm.EventMonitorException;
import zaltevo.logger.ConsoleLogger;
import zaltevo.logger.unix.UNIXSyslog;
import zaltevo.logger.unix.UNIXSyslogException;
import zaltevo.pmlauncher.PMLauncherResource;
import zaltevo.trace.Trace;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * This class launches the performance monitor for UNIX systems.
 */
public class PMUNIXLauncher
{
    private static final String TRACE_ENABLE_OPTION = "-trace";
    private static final String FORCE_ENABLE = "-force";
    private EventMonitor m_SM7PersistentMonitor;
    private UNIXSyslog m_UNIXSyslog;
    /**
     * True when syslog creation failed; launch also reads it to tell whether there is a syslog to
     * close.
     */
    private boolean m_CreateConsoleLogger = false;

    /**
     * Private constructor
     */
    private PMUNIXLauncher()
    {
        super();

        // Build the logger and the event monitor. Add some error handling if it fails.
        Object[] oArg = null;
        String errorMessage = null;

        // Create the UNIX Syslog object.
        try
        {
            InetAddress host = InetAddress.getLocalHost();
            // The syslog is bound to the local host address and named by the PM_LOG_NAME string.
            m_UNIXSyslog = new UNIXSyslog( host  , 3,
                                           PMLauncherResource.getString("PM_LOG_NAME"), false);
        }
        catch (UnknownHostException e)
        {
            oArg = new Object[2];
            oArg[0] = PMLauncherResource.getString("PM_LOG_NAME");
            oArg[1] = PMLauncherResource.getString("NO_IP_ADD");
            // The frame's two arguments are the log name and the reason for the failure.
            errorMessage = MessageFormat.format(PMLauncherResource.getString("ERROR_MSG_FRAME"), oArg);
            System.out.println(errorMessage);
            // Either failure leaves m_UNIXSyslog null and switches to the console logger.
            m_CreateConsoleLogger = true;
        }
        catch (UNIXSyslogException e)
        {
            oArg = new Object[2];
            oArg[0] = PMLauncherResource.getString("PM_LOG_NAME");
            oArg[1] = e.getMessage();
            errorMessage = MessageFormat.format(PMLauncherResource.getString("ERROR_MSG_FRAME"), oArg);
            System.out.println(errorMessage);
            m_CreateConsoleLogger = true;
        }

        // Check for some sort of failure creating the Syslog object.
        if (m_CreateConsoleLogger == true)
        {
            // A second line follows the specific one: an unresolved host prints the NO_IP_ADD
            // reason, then SYSLOG_CREATION_FAILED.
            oArg = new Object[2];
            oArg[0] = PMLauncherResource.getString("PM_LOG_NAME");
            oArg[1] = PMLauncherResource.getString("SYSLOG_CREATION_FAILED");
            errorMessage = MessageFormat.format(PMLauncherResource.getString("ERROR_MSG_FRAME"), oArg);
            System.out.println(errorMessage);
            m_SM7PersistentMonitor = new EventMonitor(new ConsoleLogger());
        }
        else
        {
            m_SM7PersistentMonitor = new EventMonitor(m_UNIXSyslog);
        }
    }

    /**
     * Loads the monitor and keeps the process alive.
     */
    private void launch()
    {
        try
        {
            m_SM7PersistentMonitor.loadMonitor();
        }
        catch(EventMonitorException eme)
        {
            // The syslog is closed only if it was created; on the console path m_UNIXSyslog is
            // null.
            if (m_CreateConsoleLogger == false)
            {
                m_UNIXSyslog.closeSyslog();
            }
            System.exit(1);
        }

        // This loop never exits on its own; the process ends only through System.exit elsewhere or
        // by being terminated from outside.
        while (true)
        {
            // An interrupt is swallowed, so the loop just goes back to sleep.
            try
            {
                // loop forever
                Thread.currentThread().sleep(100000);
            }
            catch(InterruptedException e) { }

        }
    }

    /**
     * The main program launches the monitor.
     *
     * @param argv Command line arguments.
     */
    public static void main(String[] argv)
    {
        // The logger is created before the arguments are parsed, so tracing enabled by -trace does
        // not cover logger creation.
        PMUNIXLauncher dmv = new PMUNIXLauncher();

        // With no arguments, parsing is skipped and the monitor loads with default properties.
        if( argv.length > 0 )
            dmv.parseArgs(argv);

        dmv.launch();
    }

    /**
     * Parses the command line arguments.
     */
    private void parseArgs(String[] argv)
    {
        String arg = null;
        int numArgs = argv.length;
        Object[] oArg = null;


        // A single-slot array is reused as the argument for the trace error message.
        oArg = new Object[1];

        // parse the arguments.
        for(int loop=0; loop < numArgs; loop++)
        {
            arg = argv[loop];

            // If the force flag is enabled then set the property
            // to be so.
            if(arg.equalsIgnoreCase(FORCE_ENABLE))
            {
                Properties properties = System.getProperties();
                // The key comes from SalsaResource's FORCE_PROPERTY string, and the value is fixed
                // placeholder text; it is set before launch calls loadMonitor.
                properties.put(SalsaResource.getString("FORCE_PROPERTY"),"This value doesn't matter.");
                System.setProperties(properties);
            }
            else if( arg.equalsIgnoreCase(TRACE_ENABLE_OPTION) )
            {
                // Tracing is turned on so enable all trace.
                int[] componentsToEnable = new int[0];

                try
                {
                    Trace.getTrace().enableComponents(componentsToEnable, null);
                }
                catch (IOException ie)
                {
                    String errorKey = "ERROR_ENABLE_TRACE";
                    oArg[0] = arg;
                    String errorStr = MessageFormat.format(PMLauncherResource.getString(errorKey), oArg);
                    System.out.println(errorStr);
                    System.out.println(PMLauncherResource.getString("USAGE_MESSAGE"));
                    // The trace failure prints the error, then the usage text, then exits before
                    // any later arguments are read.
                    System.exit(-1);
                }
            }
            else // if we don't recognize the option then exit.
            {
                // Options are checked in order, so for {"-force","-x"} the force property is
                // already set when -x prints usage and exits with -1. Unlike GenericLauncher,
                // -home is rejected here.
                System.out.println(PMLauncherResource.getString("USAGE_MESSAGE"));
                System.exit(-1);
            }
        }
    }
}
