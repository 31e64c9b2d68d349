package zaltevo.pmlauncher.nt;

import zaltevo.dmv.pm.EventMonitor;
import zaltevo.dmv.pm.EventMonitorException;
import zaltevo.logger.windows.WindowsEventLogger;
import zaltevo.pmlauncher.PMLauncherResource;
import zaltevo.trace.Trace;

import java.io.IOException;

/**
 * The windows 32 Service (NT/Win98<tm>) wrapper class for the
 * performance monitor process.
 */
public class SMmonitor
{
    // Option strings and properties.
    private static final String HOME_OPTION = "-home";
    private static final String HOME_PROPERTY = "zaltevo.datadir";
    private static final String FEATURE_OPTION = "-feature";
    private static final String FEATURE_PROPERTY = "zaltevo.dmv.featureOption";
    private static final String FORCE_OPTION = "-force";
    private static final String FORCE_PROPERTY = "symsm.force.zaltevo";
    private static final String TRACE_OPTION = "-trace";
    private static final String TRACE_FILE = "SMmonitorTrace.txt";
    private static final String TRACE_ALL = "all";
    private static final String ARGS_FILE = "SMmonitor.dat";
    private static final String ARGS_FILE_LOCATION_PROPERTY = "java.home";

    // The singleton object instance of this class.
    private static SMmonitor m_SMmonitor;
    private EventMonitor m_PersistentMonitor;
    private WindowsEventLogger m_NTServiceLogger;


    /**
     * Constructor.
     */
    public SMmonitor(String[] args)
    {
        // Set up the event logger first; decodeArguments logs a trace file error through it.
        m_NTServiceLogger = new WindowsEventLogger();

        // Check for arguments.
        if( args != null && args.length > 0 )
            decodeArguments(args);
    }

    /**
     * This method starts up the monitor.
     */
    public void start()
    {
        // Create the new peristent monitor.
        m_PersistentMonitor = new EventMonitor(m_NTServiceLogger);

        try
        {
            m_PersistentMonitor.loadMonitor();
        }
        catch(EventMonitorException emex)
        {
            // If the monitor wasn't loaded then shut it down.
            shutdown();
        }
    }

    /**
     * Deocdes the argument array and sets up the service.
     * @param args Arguments to the service.
     */
    private void decodeArguments(String[] args)
    {
        String arg = null;

        // Only the trace option is handled; anything else is traced as unrecognized.

        for(int loop = 0; loop < args.length; loop++)
        {
            arg = args[loop];

            if( arg.equalsIgnoreCase(TRACE_OPTION) )
            {
                // Get the next argument.  If it is the all string then enable
                // everything.
                arg = (loop + 1 < args.length) ? args[++loop] : "";

                // Any value other than "all" is consumed and ignored, leaving tracing off.
                if( arg.equalsIgnoreCase( TRACE_ALL ) )
                {
                    // Tracing is turned on so enable all trace.
                    int[] componentsToEnable = new int[0];

                    try
                    {
                        // Trace output goes to SMmonitorTrace.txt.
                        Trace.getTrace().enableComponents(componentsToEnable, TRACE_FILE);
                    }
                    catch (IOException ie)
                    {
                        // The constructor creates the logger before it decodes the arguments.
                        m_NTServiceLogger.log(PMLauncherResource.getString("SERVICE_TRACE_ERROR"), 3);
                    }
                }
            }
            else
                Trace.println(46, "Unrecognized service argument: " + arg);

        }
    }

    /**
     * This is a shim that lets us start up from the command line.
     *
     * @param args Arguments passed to the service.
     */
    public static void main(String args[])
    {
        // Stored before start so shutdown can reach the instance if loading fails.
        m_SMmonitor = new SMmonitor(args);
        m_SMmonitor.start();
    }

    /**
     * Shuts the monitor down permanently.
     */
    public static void shutdown()
    {
        if(m_SMmonitor != null)
            m_SMmonitor.shutdownMonitor();
    }

    /**
     * Shuts down the pm monitor.
     */
    private void shutdownMonitor()
    {
        // Safe to call before start; a monitor never created is skipped.
        if(m_PersistentMonitor != null)
            m_PersistentMonitor.shutDownMonitor();
    }
}
