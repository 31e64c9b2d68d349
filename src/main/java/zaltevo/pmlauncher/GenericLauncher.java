package zaltevo.pmlauncher;

import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.pm.EventMonitor;
import zaltevo.dmv.pm.EventMonitorException;
import zaltevo.logger.ConsoleLogger;
import zaltevo.trace.Trace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * This class launches the performance monitor with a console logger.
 */
public class GenericLauncher
{
    private static final String TRACE_ENABLE_OPTION = "-trace";
    private static final String FORCE_ENABLE = "-force";
    private final String HOME_OPTION = "-home";
    private final String HOME_PROPERTY = "zaltevo.datadir";
    private EventMonitor m_SM7PersistentMonitor;
    private ConsoleLogger m_ConsoleLogger;
    boolean m_Exit = false;

	/**
	 * Private constructor
     */
    private GenericLauncher()
    {
        super();

        // Build the logger and the event monitor.
        m_ConsoleLogger = new ConsoleLogger();
        // The monitor writes through the console logger, so the logger must exist first.
        m_SM7PersistentMonitor = new EventMonitor(m_ConsoleLogger);
    }

    /**
     * Loads the monitor and waits for the stop command.
     */
    private void launch()
    {
        try
        {
            m_SM7PersistentMonitor.loadMonitor();
        }
        catch(EventMonitorException eme)
        {
            // A monitor that fails to load ends the process with status 1 before the prompt is
            // shown.
            System.exit(1);
        }

        System.out.println("Type stop to exit.");

        // Go into a mindless loop waiting for some text and then
        // if it is "stop" then exit.

        try
        {
            InputStreamReader reader = new InputStreamReader(System.in);
            BufferedReader bReader = new BufferedReader(reader);

            String string = null;

            while ((string = bReader.readLine()).equalsIgnoreCase("stop") != true);
        }
        catch(IOException ie)
        {
        }
        finally
        {
            // Every way out of the wait, stop, I/O error or end of input, ends the process with
            // status 0.
            System.exit(0);
        }
    }

    /**
     * The main program launches the monitor.
     *
     * @param argv Command line arguments.
     */
    public static void main(String[] argv)
    {
        GenericLauncher dmv = new GenericLauncher();

        // Arguments are parsed after the monitor is built but before it is loaded, so the
        // properties they set are visible at load time.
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
                // Only the presence of the property matters; its value is ignored.
                properties.put(SalsaResource.getString("FORCE_PROPERTY"),"This value doesn't matter.");
                System.setProperties(properties);
            }
            else if(arg.equalsIgnoreCase(HOME_OPTION))
            {
                // On to the next one.
                if(loop + 1 >= numArgs)
                {
                    System.out.println(PMLauncherResource.getString("GENERIC_USAGE_MESSAGE"));
                    System.exit(-1);
                }
                arg = argv[++loop];

                // Set the property to this value.
                Properties properties = System.getProperties();
                properties.put(HOME_PROPERTY,arg);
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
                    System.out.println(PMLauncherResource.getString("GENERIC_USAGE_MESSAGE"));
                    System.exit(-1);
                }
            }
            else // if we don't recognize the option then exit.
            {
                System.out.println(PMLauncherResource.getString("GENERIC_USAGE_MESSAGE"));
                System.exit(-1);
            }
        }
    }
}
