/*
 * Runs the command line tool for storage arrays: main creates one instance, performOpp parses and
 * validates the arguments into fields and dispatches to a single action, and exitApp prints a
 * message for the resulting code and exits with it. Actions either edit the configuration files
 * through ConfigurationFiles or run a script. For a script, addresses come from the arguments or
 * those files, a DeviceCoupler is loaded for the chosen array, and its script engine executes the
 * input. Failures travel as int codes through return values, while fields such as m_MessageArgs,
 * m_SAData and m_StorageArrayNames carry the details exitApp needs.
 */
package zaltevo.cli;

import zaltevo.dmv.SMTPAlertSetting;
import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.VersionStamp;
import zaltevo.dmv.internal.BytesToHexString;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.internal.InternalUtilities;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.SALinkPathImpl;
import zaltevo.dmv.scriptframe.Resource;
import zaltevo.dmv.unsupported.UnsupportedSADeviceCoupler;
import zaltevo.dmv.util.ExceptionHandler;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.shared.ScriptExceptionControl;
import zaltevo.trace.Trace;
import zaltevo.trace.TraceComponent;
import zaltevo.trace.TraceConfiguration;
import zaltevo.trace.TraceConstants;
import zaltevo.v0914api00.shared.AbstractExceptionHandler;
import zaltevo.v0914api00.symbol.AccessibleController;
import zaltevo.v0914api00.symbol.ControllerDescriptor;
import zaltevo.v0914api00.symbol.DiscoveryResponse;
import zaltevo.v0914api00.symbol.SAData;
import zaltevo.v0914api00.symbol.SYMbolAPIClientV1;
import zaltevo.v0914api00.symbol.UnicodeTranslator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The <code>CommandLineInterface</code> is the class that contains the
 * <code>main</code> method of the command line interface.
 */
public class CommandLineInterface
{
    /***********************
    ** EXIT APP VARIABLES **
    ***********************/
    private static final int SUCCESSFUL                    = 0;
    /**
     * Process exit statuses that exitApp passes to System.exit; each value from here to
     * BAD_EMAIL_FREQUENCY has its own message case there, except INTERNAL_ERROR, which falls to
     * the default case that prints the number.
     */
    private static final int INVALID_USAGE                 = 1;
    private static final int SCRIPT_FILE_DOES_NOT_EXIST    = 2;
    private static final int ERROR_OPENING_OUTPUT_FILE      = 3;
    private static final int NO_STORAGE_ARRAY_AT_ADDRESS    = 4;
    private static final int ADDRESSES_SPECIFY_DIFFERENT_ARRAYS = 5;
    private static final int NO_SANAME_FOR_HOST_AGENT_CONNECT = 6;
    private static final int SANAME_NOT_AT_ADDRESS          = 7;
    private static final int SANAME_NOT_UNIQUE              = 8;
    private static final int SANAME_NOT_IN_CONFIG_FILES     = 9;      
    private static final int NO_MANAGEMENT_CLASS_FOR_SA     = 10;
    private static final int NO_SA_IN_CONFIG_FILE_FOUND     = 11;
    private static final int INTERNAL_ERROR                 = 12;
    private static final int INVALID_SCRIPT_SYNTAX          = 13;
    private static final int UNABLE_TO_COMMUNICATE          = 14;
    private static final int DUPLICATE_ARGUMENT             = 15;
    private static final int EXECUTION_ERROR                = 16;
    private static final int NO_HOST_AT_ADDRESS             = 17;
    private static final int WWNAME_NOT_IN_CONFIG_FILES     = 18;
    private static final int WWNAME_NOT_AT_ADDRESS          = 19;
    private static final int UNKNOWN_IP                     = 20;
    private static final int PM_CONFIG_FILE_CORRUPTED       = 21;
    private static final int UNABLE_TO_COMMUNICATE_TO_PM    = 22;
    private static final int UNEXIST_ALERT                  = 23;
    private static final int WRONG_ORGANIZER_NODE           = 24;
    private static final int CMD_NOT_AVAILABLE              = 25;
    private static final int DEVICE_NOT_IN_CONFIG_FILE      = 26;
    private static final int ERROR_UPDATING_CONFIG_FILE     = 27;
    private static final int UNKNOWN_HOST_ERROR             = 28;
    private static final int SENDER_CONTACT_FILE_NOT_FOUND  = 29;
    private static final int READ_SENDER_CONTACT_FILE_FAILED = 30;
    private static final int USERDATA_FILE_EXISTS           = 31;
    private static final int BAD_EMAIL_INFORMATION_TO_INCLUDE = 32;
    private static final int BAD_EMAIL_FREQUENCY            = 33;
 
    /**
     * Codes in the thousands stay inside the program: exitApp rewrites the two trace codes to
     * INVALID_USAGE before exiting, and the two email values are sentinels from
     * getFrequencyValueFor and getIncludeValueFor, which addOrDeleteNodeInConfigFile turns into
     * BAD_EMAIL_FREQUENCY or BAD_EMAIL_INFORMATION_TO_INCLUDE.
     */
    private static final int INVALID_TRACE_USAGE                = 1000;
    private static final int INVALID_TRACE_FILE_USAGE           = 1001;
    private static final int INVALID_EMAIL_NOTIFICATION_FREQUENCY   = 1002;
    private static final int INVALID_EMAIL_INFORMATION_TO_INCLUDE   = 1003;


    /******************
    ** MISCELLANEOUS **
    ******************/
    private static final String BLANK_STRING = "";
    /**
     * Put in front of the text given with COMMAND_ARG, so an inline command string begins with
     * this statement before the user's own commands.
     */
    private static final String STOP_ON_ERROR = "on error stop;";

    /**
     * A WWN_ARG followed by an argument starting with this character takes no value and asks for
     * the world wide names to be displayed instead.
     */
    private static final char COMMAND_PRECEEDING_CHAR = '-';
    /**
     * Separates component IDs in the trace string; enableTracing splits "3:5" into 3 and 5.
     */
    private static final String DELIMITER = ":";
    /**
     * Upper bound on addresses for a script run, enforced in validateArgs.
     */
    private static final int MAX_ADDRESSES = 2;

    // command line options
    private boolean m_CheckSyntax;
    /**
     * The switches below are set by parseArgs; giving most of them twice raises a duplicate-option
     * error rather than being ignored.
     */
    private boolean m_DisplayDevices;
    private boolean m_DisplayIPs;
    private boolean m_DisplayAlertSettings;
    private boolean m_DisplayWorldWideName;
    private boolean m_DisplayHelp;
    private boolean m_EnableTracing;
    private boolean m_DisplayTraceConstants;
    private boolean m_EnableTraceOutputFile;
    /**
     * True only when every command-line argument was parsed as an address; commands are then read
     * from standard input and an interactive prompt message is shown.
     */
    private boolean m_InteractiveMode;

    /**
     * Script source and result sink handed to the script engine when loadScriptEngine creates it,
     * so performScript opens both before loading the engine.
     */
    private BufferedReader m_InputBuffer;
    private BufferedWriter m_OutputBuffer;

    private File m_OutputFile;
    private File m_ScriptFile;

    /**
     * Arguments for the message exitApp prints; the failure site that runs last fills it, e.g. the
     * unresolved host text for INVALID_USAGE or the failing host name for
     * NO_STORAGE_ARRAY_AT_ADDRESS.
     */
    private Object[] m_MessageArgs;

    /**
     * Password for the array, taken from the command line or replaced by the one carried in a
     * restart request from the script engine.
     */
    private String m_Password;
    private String m_SAName;
    private String m_WWName;

    private String m_Commands;

    /**
     * Parallel arrays built by getUniqueSAs: entry k of each describes the same discovered array,
     * once by label and once by world wide name in hex; exitApp lists them when a name lookup
     * fails.
     */
    private String[] m_StorageArrayNames;
    private String[] m_WorldWideNames;

    /**
     * m_IPAddresses holds the command-line addresses, or those taken from the configuration files
     * when none was given; m_ValidIPAddresses keeps only addresses whose discovery succeeded, in
     * the same order as the discovery responses, so getSAPaths can pair them by index.
     */
    private Vector m_IPAddresses;
    private Vector m_ValidIPAddresses;

    // Configuration file options
    private boolean m_AddingDevices;
    /**
     * Configuration-file actions; m_Add and m_Delete already exclude each other in parseArgs,
     * where the second of them is reported as a duplicate option.
     */
    private boolean m_RemoveDevice;
    private String m_MailServerAddress;
    private String m_FromAddress;
    private String m_ToAddress;
    private String m_HostName;
    private String m_OrgNodeName;
    private boolean m_Add;
    private boolean m_Delete;
    private String m_SnmpCommunityName;
    private String m_TrapIpAddress;
    private boolean m_DisplayArrayStatus;
    /**
     * Suppresses progress messages in performScript and the success message in exitApp; error
     * messages are still printed.
     */
    private boolean m_IsSilentMode = false;
    /**
     * Path of a file whose whole text is stored with the mail server settings as sender contact
     * information.
     */
    private String m_MailSenderContactFileName;
    /**
     * Raw option strings; addOrDeleteNodeInConfigFile converts them to numbers through
     * getIncludeValueFor and getFrequencyValueFor.
     */
    private String m_EmailInformationToInclude;
    private String m_EmailBlackoutInterval;

    /**
     * Created anew by whichever action needs it; exitApp checks it for null to choose between
     * configuration-file and address wording for SANAME_NOT_UNIQUE.
     */
    private ConfigurationFiles m_ConfigurationFiles = null;
    /**
     * Comes either from the configuration-file mapping or from loadDeviceCoupler; it creates
     * m_ScriptEngine, and restartScript shuts it down before loading a new one.
     */
    private DeviceCoupler m_DeviceCoupler;
    /**
     * Array data kept for the NO_MANAGEMENT_CLASS_FOR_SA message, which prints its label, firmware
     * and application versions and management class name.
     */
    private SAData m_SAData;
    private ScriptEngineControl m_ScriptEngine;

    /**
     * Raw values following TRACE_ARG and TRACE_FILE_ARG; each stays null when its option is the
     * last argument.
     */
    private String m_TraceString = null;
    private String m_TraceOutputFile = null;

    // Variables for logging an exception
    private String m_CommandLineArguments;

    /**
     * Names of system properties read through SalsaResource: setting the first keeps arrays that
     * loadDeviceCoupler would otherwise skip by their attribute bytes, and setting the second
     * forces m_ForcedDeviceManager as the coupler class.
     */
    private String m_DiscoverApolloString = SalsaResource.getString( "DISCOVER_APOLLO_PROPERTY" );
    private String m_DevelopmentModeProperty = SalsaResource.getString( "FORCE_PROPERTY" );

    /****************
    ** DEVELOPMENT **
    ****************/
    private static String m_ForcedDeviceManager = "zaltevo.v0914api00.Manager"; // used during development

    /**********************
    ** PUBLIC CONSTRUCTOR **
    **********************/

    /**
     * Constructor.
     */
    public CommandLineInterface()
    {
        // Syntax checking is on unless EXECUTE_ONLY_ARG is given or initInputFile falls back to
        // standard input.
        m_CheckSyntax = true;
        m_DisplayDevices = false;
        m_DisplayIPs = false;
        m_DisplayHelp = false;
        m_EnableTracing = false;
        m_DisplayTraceConstants = false;
        m_EnableTraceOutputFile = false;

        m_IPAddresses = new Vector();
        m_ValidIPAddresses = new Vector();
        m_DisplayAlertSettings = false;
        m_DisplayWorldWideName = false;
        m_DisplayArrayStatus = false;
        m_InteractiveMode = false;
    }

    /*************************
    ** PUBLIC CLASS METHODS **
    *************************/

    /**
     * The main method.
     *
     * @param args Command line arguments.
     */
    public static void main( String[] args )
    {
        int exitValue = SUCCESSFUL;
        CommandLineInterface cli = new CommandLineInterface();

        // Any Throwable, including runtime errors from parsing or from the coupler, becomes
        // INTERNAL_ERROR so exitApp still prints a message and sets the exit status.
        try
        {
            exitValue = cli.performOpp( args );
        }
        catch ( Throwable t )
        {
            exitValue = INTERNAL_ERROR;
        }

        // exitApp ends the process with System.exit, so control does not come back here.
        cli.exitApp( exitValue );
        return;
    }

    /****************************
    ** PRIVATE INSTANCE METHODS **
    ****************************/

    /**
     * Acts on an operation.
     *
     * @param args - The arguments for the performed operation.
     * @return The exit value for the operation.
     */
    private int performOpp( String[] args )
    {
        // Builds the argument text for exception reports, then parses, validates, optionally
        // enables tracing and runs one action; each later stage runs only while the code is still
        // SUCCESSFUL, so the first failing code is returned.
        int exitCode = SUCCESSFUL;
        Exception exceptionThrown = null;
        StringBuffer buffer = new StringBuffer();
        // Arguments are joined with no separator; when the password option has a value after it,
        // the option text is kept and the value is skipped, so the value stays out of this report
        // string.
        for (int i = 0; i < args.length; i++) {
            buffer.append(args[i]);
            // keep the password out of exception reports
            if (args[i].equals(CLIResource.getString("PASSWORD_ARG")) && i + 1 < args.length) {
                i++;
            }
        }
        m_CommandLineArguments = buffer.toString();

        // Process and verify the command lines
        try {
            // Process command line
            parseArgs( args );

            // Verify the command line arguments
            exitCode = validateArgs();
        }
        catch ( UnknownHostException uhe )
        {
            // An unrecognised argument is resolved as a host name; when that fails, its message is
            // kept for exitApp, which prints it together with the usage text.
            exceptionThrown = uhe;
            m_MessageArgs = new Object[ 1 ];
            m_MessageArgs[ 0 ] = uhe.getMessage();
            exitCode = INVALID_USAGE;
        }
        catch ( CLIException cliexception )
        {
            exceptionThrown = cliexception;
            // Type 0 is the duplicate-option signal from parseArgs; its message is the repeated
            // argument, so giving the script file option twice reports that option's text.
            switch ( cliexception.getType() )
            {
                case 0: // duplicated argument
                    m_MessageArgs = new Object[ 1 ];
                    m_MessageArgs[ 0 ] = cliexception.getMessage();
                    exitCode = DUPLICATE_ARGUMENT;
                    break;

                default:
                    exitCode = INTERNAL_ERROR;
                    break;
            }
        }
        catch ( Exception exception )
        {
            // Other parse failures land here, such as ArrayIndexOutOfBoundsException when a
            // value-taking option is the last argument, or StringIndexOutOfBoundsException from a
            // trap argument without the COMMA resource string.
            exceptionThrown = exception;
            exitCode = INVALID_USAGE;
        }

        // check for tracing
        if ( exitCode == SUCCESSFUL && m_EnableTracing )
        {
            // Runs before dispatch, so a bad trace string or file name stops the program before
            // any action; a TRACE_ARG without a value leaves m_TraceString null, this returns
            // INVALID_TRACE_USAGE, and exitApp then prints the constants list.
            exitCode = enableTracing();
        }

        // Run the Command Line Interface options
        if ( exitCode == SUCCESSFUL )
        {
            // The branches are tried in this order and only the first matching one runs; the final
            // else runs a script, which is also where a bare list of addresses leads.
            if ( m_DisplayHelp )
            {
                printUsage();
            }
            else if ( m_DisplayTraceConstants )
            {
                printTraceConstants();
            }
            else if ( m_DisplayDevices )
            {
                // Display configuration files
                exitCode = displayDevicesInConfigFile();
            }
            else if ( m_AddingDevices )
            {
                exitCode = addDevicesToConfigFile();
            }
            else if ( m_RemoveDevice )
            {
                exitCode = removeDeviceFromConfigFile();
            }
            else if ( m_MailServerAddress != null )
            {
                try {
                    m_ConfigurationFiles = new ConfigurationFiles();
                    // The contact file is read before setMailServerData is called, so a missing or
                    // unreadable file fails without storing any mail server settings.
                    if (m_MailSenderContactFileName != null) {
                        String senderContactInformation
                            = getSenderContactInformation();
                        m_ConfigurationFiles.setMailServerData(
                                m_MailServerAddress, m_FromAddress,
                                senderContactInformation);
                    } else {
                        m_ConfigurationFiles.setMailServerData(
                                m_MailServerAddress, m_FromAddress);
                    }
                } catch ( NodeProviderException npe ) {
                    exceptionThrown = npe;
                    // NodeProviderException error code 7 becomes UNKNOWN_HOST_ERROR here and in
                    // the other configuration-file actions; any other code becomes INTERNAL_ERROR.
                    if ( npe.getErrorCode() == 7 )
                    {
                        exitCode = UNKNOWN_HOST_ERROR;
                    }
                    else
                    {
                        exitCode = INTERNAL_ERROR;
                    }
                } catch (FileNotFoundException fnfe) {
                    // FileNotFoundException is caught before its superclass IOException, so a
                    // missing contact file gets its own code while other read failures become
                    // READ_SENDER_CONTACT_FILE_FAILED; exitApp prints the same message for both.
                    exceptionThrown = fnfe;
                    System.out.println(CLIResource.getString
                            ("MAIL_SENDER_CONTACT_FILE_NOT_FOUND"));
                    exitCode = SENDER_CONTACT_FILE_NOT_FOUND;
                } catch (UnknownHostException uhe) {
                    // UnknownHostException is also an IOException, so it too must come ahead of
                    // the IOException clause to map to NO_STORAGE_ARRAY_AT_ADDRESS.
                    exceptionThrown = uhe;
                    System.out.println( CLIResource.getString(
                        "SET_MAIL_SERVER_UNSUCCESSFUL" ) );
                    exitCode = NO_STORAGE_ARRAY_AT_ADDRESS;
                } catch (IOException ioe) {
                    exceptionThrown = ioe;
                    exitCode = READ_SENDER_CONTACT_FILE_FAILED;
                } catch (Exception e) {
                    exceptionThrown = e;
                    System.out.println( CLIResource.getString(
                        "SET_MAIL_SERVER_UNSUCCESSFUL" ) );
                    exitCode = NO_STORAGE_ARRAY_AT_ADDRESS;
                }
            }
            else if ( m_Add || m_Delete )
            {
                exitCode = addOrDeleteNodeInConfigFile();
            }
            else  // Run a script
            {
                // After a successful run, the addresses, names and host name used are written back
                // with updateDevice; a failure there makes the whole run
                // ERROR_UPDATING_CONFIG_FILE even though the script finished.
                exitCode = performScript();

                // Update configuration files stuff
                if ( exitCode == SUCCESSFUL )
                {
                    try
                    {
                        // Null here when constructing it in loadScriptEngine failed while
                        // discovery by address still succeeded, so it is built again.
                        if ( m_ConfigurationFiles == null )
                        {
                            m_ConfigurationFiles = new ConfigurationFiles();
                        }
                        m_ConfigurationFiles.updateDevice( m_IPAddresses, m_SAName, m_HostName, m_WWName );
                    }
                    catch ( Exception exception )
                    {
                        exceptionThrown = exception;
                        System.out.println( CLIResource.getString(
                            "UPDATE_CONFIG_FILES_UNSUCCESSFUL" ) );
                        exitCode = ERROR_UPDATING_CONFIG_FILE;
                    }
                }
            }
        }

        // Save the exception
        if ( exceptionThrown != null )
        {
            // Saves reports only for exceptions caught in this method; the called actions save
            // their own.
            ExceptionHandler.saveReport( AbstractExceptionHandler.DEFAULT_FILE, exceptionThrown, exitCode + " " + exceptionThrown.toString(), m_CommandLineArguments );
        }
        return exitCode;
    }

    /**
     * Parses the command line arguments.
     *
     * @param args The command line arguments.
     * @exception NullPointerException Thrown if an argument is missing.
     * @exception ArrayIndexOutOfBounds
     *                Thrown if there are too few command line arguments.
     * @exception UnknownHostException
     *                Thrown if a network address is invalid.
     * @exception CLIException
     *                Thrown if a command-line option is duplicated.
     */
    private void parseArgs( String[] args )
        throws NullPointerException,
            ArrayIndexOutOfBoundsException,
            UnknownHostException,
            CLIException
    {
        // Each recognised option is matched against a CLIResource string and consumes the next
        // argument when it takes a value; the loop stops at the first repeated option, leaving
        // that argument in arg for the exception.
        boolean duplicateOption = false;
        String arg = BLANK_STRING;

        for ( int i = 0;i < args.length;i++ )
        {
            arg = args[ i ];

            // Display help
            if ( arg.equals( CLIResource.getString( "HELP_ARG" ) ) )
            {
                if ( !m_DisplayHelp )
                {
                    m_DisplayHelp = true;
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }

            // Enable tracing
            else if ( arg.equalsIgnoreCase( CLIResource.getString( "TRACE_ARG" ) ) )
            {
                // The next argument becomes the component list even if it starts with the option
                // character; with nothing after the option, m_DisplayTraceConstants is set and the
                // loop ends because i is now past the end.
                m_EnableTracing = true;
                i++;
                if ( args.length > i )
                {
                    m_TraceString = args[i];
                }
                else
                {
                    // show list of valid trace component IDs
                    m_DisplayTraceConstants = true;
                }
            }

            // Enable tracing
            else if ( arg.equalsIgnoreCase( CLIResource.getString( "TRACE_FILE_ARG" ) ) )
            {
                // enable tracing
                m_EnableTracing = true;

                // enable tracing to a file
                m_EnableTraceOutputFile = true;
                // The file name is optional here; when it is absent, enableTracing returns
                // INVALID_TRACE_FILE_USAGE.
                i++;
                if ( args.length > i )
                {
                    m_TraceOutputFile = args[i];
                }
            }

            // Display configuration files
            else if ( arg.equals( CLIResource.getString( "DISPLAY_ARG" ) ) )
            {
                if ( !m_DisplayDevices )
                {
                    m_DisplayDevices = true;
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }

            // Display IPs instead of array names
            else if ( arg.equals( CLIResource.getString( "DISPLAY_IP_ARG" ) ) )
            {
                if ( !m_DisplayIPs )
                {
                    m_DisplayIPs = true;
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }

            // Get an array name
            else if ( arg.equals( CLIResource.getString( "SA_ARG" ) ) )
            {
                // Value-taking options read args[i] after advancing without a bounds check; a
                // missing value throws ArrayIndexOutOfBoundsException, which performOpp reports as
                // INVALID_USAGE.
                if ( m_SAName == null )
                {
                    i++;
                    m_SAName = args[ i ];
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }

            // Get an array wwn or display wwns in config files
            else if ( arg.equalsIgnoreCase( CLIResource.getString( "WWN_ARG" ) ) )
            {
                // A value is taken only when another argument follows and it does not begin with
                // COMMAND_PRECEEDING_CHAR; the option followed by a hex name sets m_WWName, while
                // the option followed by another option, or at the end, sets
                // m_DisplayWorldWideName.
                if ( ( args.length != ( i + 1 ) ) && ( args[ i + 1 ].indexOf( COMMAND_PRECEEDING_CHAR ) != 0 ) )
                {
                    if ( m_WWName == null )
                    {
                        i++;
                        m_WWName = args[ i ];
                    }
                    else
                    {
                        duplicateOption = true;
                        break;
                    }
                }
                else  // No value follows: display the world wide names
                {
                    if ( !m_DisplayWorldWideName )
                    {
                        m_DisplayWorldWideName = true;
                    }
                    else
                    {
                        duplicateOption = true;
                        break;
                    }
                }
            }

            // Skip syntax check
            else if ( arg.equals( CLIResource.getString( "EXECUTE_ONLY_ARG" ) ) )
            {
                // m_CheckSyntax starts true, so the first EXECUTE_ONLY_ARG clears it and a second
                // one is a duplicate.
                if ( m_CheckSyntax )
                {
                    m_CheckSyntax = false;
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }

            // Get the password to the array
            else if ( arg.equals( CLIResource.getString( "PASSWORD_ARG" ) ) )
            {
                if ( m_Password == null )
                {
                    i++;
                    m_Password = args[ i ];
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }

            // Get the output file
            else if ( arg.equals( CLIResource.getString( "OUTPUT_ARG" ) ) )
            {
                if ( m_OutputFile == null )
                {
                    i++;
                    m_OutputFile = new File( args[ i ] );
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }

            // Get the script file
            else if ( arg.equals( CLIResource.getString( "SCRIPT_FILE_ARG" ) ) )
            {
                if ( m_ScriptFile == null )
                {
                    i++;
                    m_ScriptFile = new File( args[ i ] );
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }

            // Get the command string
            else if ( arg.equals( CLIResource.getString( "COMMAND_ARG" ) ) )
            {
                if ( m_Commands == null )
                {
                    i++;
                    // The stored string is STOP_ON_ERROR followed directly by the user's text, so
                    // a user text X becomes "on error stop;X".
                    m_Commands = STOP_ON_ERROR + args[ i ]; // stop by default
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }

            // Add devices to configuration files
            else if ( arg.equals( CLIResource.getString( "ADD_DEVICE_ARG" ) ) )
            {
                if ( !m_AddingDevices )
                {
                    m_AddingDevices = true;
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }

            // Remove devices from configuration files
            else if ( arg.equals( CLIResource.getString( "REMOVE_DEVICE_ARG" ) ) )
            {
                if ( !m_RemoveDevice )
                {
                    m_RemoveDevice = true;
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }

            // Set the Mail Server Address
            else if ( arg.equals( CLIResource.getString( "MAIL_SERVER_ARG" ) ) )
            {
                if ( m_MailServerAddress == null )
                {
                    i++;
                    m_MailServerAddress = args[ i ];
                }
                else
                {
                    duplicateOption = true;
                    break;
                }


            }

            // Set the from address
            else if ( arg.equals( CLIResource.getString( "FROM_ADDRESS_ARG" ) ) )
            {
                if ( m_FromAddress == null )
                {
                    i++;
                    m_FromAddress = args[ i ];
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }
            // Get sender's contact information from a file
            else if (arg.equals(CLIResource.getString
                        ("MAIL_SENDER_INFO_ARG"))) {
                if ( m_MailSenderContactFileName == null ) {
                    i++;
                    m_MailSenderContactFileName = args[ i ];
                } else {
                    duplicateOption = true;
                    break;
                }
            }

            // Add node to configuration files
            else if ( arg.equals( CLIResource.getString( "ADD_ARG" ) ) )
            {
                // ADD_ARG and DELETE_ARG share one slot: either one after the other, or either
                // repeated, is reported as a duplicate option.
                if ( !m_Add && !m_Delete )
                {
                    m_Add = true;
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }
            else if (arg.equals(CLIResource.getString
                        ("EMAIL_INFORMATION_TO_INCLUDE_ARG"))) {
                if (m_EmailInformationToInclude == null ) {
                    i++;
                    m_EmailInformationToInclude =args[i];
                } else {
                    duplicateOption = true;
                    break;
                }
            }
            else if (arg.equals
                        (CLIResource.getString
                         ("BLACKOUT_INTERVAL_ARG"))) {
                if (m_EmailBlackoutInterval == null) {
                    i++;
                    m_EmailBlackoutInterval = args[i];
                } else {
                    duplicateOption = true;
                    break;
                }
            }

            // Remove node from configuration files
            else if ( arg.equals( CLIResource.getString( "DELETE_ARG" ) ) )
            {
                if ( !m_Add && !m_Delete )
                {
                    m_Delete = true;
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }

            // Set the email Address
            else if ( arg.startsWith( CLIResource.getString( "EMAIL_ARG" ) ) )
            {
                if ( m_ToAddress == null )
                {
                    // EMAIL_ARG is matched as a prefix and the address is the text after the first
                    // COLON resource string; if that string is absent, indexOf gives -1 and the
                    // whole argument becomes the address.
                    m_ToAddress = arg.substring( arg.indexOf( CLIResource.getString( "COLON" ) ) + 1 );
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }

            // Set the SNMP Trap SNMP Community Name and IP Address
            else if ( arg.startsWith( CLIResource.getString( "TRAP_ARG" ) ) )
            {
                // TRAP_ARG is also a prefix match: the community name is the text between the
                // first COLON and first COMMA resource strings, and the trap address is everything
                // after that comma.
                if ( m_TrapIpAddress != null || m_SnmpCommunityName != null )
                {
                    duplicateOption = true;
                    break;
                }
                else
                {
                    m_SnmpCommunityName = arg.substring( arg.indexOf( CLIResource.getString( "COLON" ) ) + 1, arg.indexOf( CLIResource.getString( "COMMA" ) ) );
                    m_TrapIpAddress = arg.substring( arg.indexOf( CLIResource.getString( "COMMA" ) ) + 1 );
                }
            }

            // Set Host Name
            else if ( arg.equals( CLIResource.getString( "HOST_NAME_ARG" ) ) )
            {
                if ( m_HostName == null )
                {
                    i++;
                    m_HostName = args[ i ];
                }
                else
                {
                    duplicateOption = true;
                    break;
                }

            }

            // Display alert notification settings
            else if ( arg.equals( CLIResource.getString( "SHOW_ARG" ) ) )
            {
                if ( !m_DisplayAlertSettings )
                {
                    m_DisplayAlertSettings = true;
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }

            // Set group name
            else if ( arg.equals( CLIResource.getString( "ORGANIZER_ARG" ) ) )
            {
                if ( m_OrgNodeName == null )
                {
                    i++;
                    m_OrgNodeName = args[ i ];
                }
                else
                {
                    duplicateOption = true;
                    break;
                }

            }

            // Display storage array status
            else if ( arg.equals( CLIResource.getString( "DISPLAY_ARRAY_STATUS_ARG" ) ) )
            {
                if ( !m_DisplayArrayStatus )
                {
                    m_DisplayArrayStatus = true;
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }

            // Do not display progress messages
            else if ( arg.equals( CLIResource.getString ( "SILENT_MODE" ) ) )
            {
                if ( !m_IsSilentMode )
                {
                    m_IsSilentMode = true;
                }
                else
                {
                    duplicateOption = true;
                    break;
                }
            }
            // Storage array address
            else // IP address
            {
                // Any argument not matched above is treated as an array address and resolved at
                // once, so a misspelled option fails as an unknown host.
                m_IPAddresses.addElement( InetAddress.getByName( args[ i ] ) );
            }
        }

        // Checked after the loop, using the option text left in arg when the loop broke.
        if ( duplicateOption )
        {
            throw new CLIException( 0, arg );
        }

        // Interactive mode needs the argument list to be addresses only, e.g. two host names and
        // nothing else; commands then come from standard input.
        if ( ( m_IPAddresses != null ) && ( args.length == m_IPAddresses.size() ) )
        {
            m_InteractiveMode = true;
        }
    }

    /**
     * Verifies that the command line arguments are valid.
     *
     * @return The exit value.  If <code>SUCCESSFUL</code>, then the arguments
     * are valid.
     */
    private int validateArgs()
    {
        // Each branch lists the options its action cannot use and turns any of them into
        // INVALID_USAGE; help and trace-constant requests skip all checks. The branch is chosen by
        // display devices first, then by whether any mail option is absent, then add or delete of
        // an alert destination, adding devices, removing a device and finally a script run.
        int exitCode = SUCCESSFUL;
        // Can't show help with something else
        if ( !m_DisplayHelp && !m_DisplayTraceConstants )
        {
            // Listing devices accepts only the display modifiers: IPs, world wide names, alert
            // settings and array status.
            if ( m_DisplayDevices )
            {
                // Can only supply help and displayIPs with displayDevices
                if ( !m_CheckSyntax ||
                    m_DisplayHelp ||
                    m_OutputFile != null ||
                    m_ScriptFile != null ||
                    m_IPAddresses.size() != 0 ||
                    m_Password != null ||
                    m_SAName != null ||
                    m_WWName != null ||
                    m_Commands != null ||
                    m_Add ||
                    m_Delete ||
                    m_AddingDevices || m_MailServerAddress != null || m_FromAddress != null ||
                    m_ToAddress != null || m_HostName != null || m_SnmpCommunityName != null ||
                    m_TrapIpAddress != null || m_OrgNodeName != null ||
                    m_MailSenderContactFileName != null )
                {
                    exitCode = INVALID_USAGE;
                }
            }
            else if ( m_MailServerAddress == null && m_FromAddress == null &&
                      m_MailSenderContactFileName == null )
            {
                // No mail options: the action is adding devices, removing a device, running a
                // script, or adding or deleting an alert destination.
                if ( !m_Add && !m_Delete )
                {
                    // Can only supply name and/or IP address
                    if ( m_AddingDevices )
                    {
                        // Adding devices takes addresses or a host name, but not both, and no
                        // other option.
                        if ( !m_CheckSyntax ||
                            m_DisplayDevices ||
                            m_DisplayIPs ||
                            m_OutputFile != null ||
                            m_ScriptFile != null ||
                            m_Password != null ||
                            m_DisplayHelp ||
                            m_SAName != null ||
                            m_WWName != null ||
                            m_Commands != null ||
                            m_DisplayWorldWideName ||
                            m_Add ||
                            m_Delete ||
                            m_DisplayAlertSettings ||
                            m_DisplayArrayStatus ||
                            m_MailServerAddress != null ||
                            m_FromAddress != null ||
                            m_ToAddress != null ||
                            m_SnmpCommunityName != null ||
                            m_TrapIpAddress != null ||
                            ( m_IPAddresses.size() > 0 && m_HostName != null ) ||
                            m_OrgNodeName != null ||
                            m_MailSenderContactFileName != null )
                        {
                            exitCode = INVALID_USAGE;
                        }
                    }
                    // Can only supply name/IP address of removal
                    else if ( m_RemoveDevice )
                    {
                        // Removal needs at least one of array name, world wide name or host name,
                        // and no addresses.
                        if ( !m_CheckSyntax ||
                            m_DisplayDevices ||
                            m_DisplayIPs ||
                            m_OutputFile != null ||
                            m_ScriptFile != null ||
                            m_Password != null ||
                            m_DisplayHelp ||
                            m_Commands != null ||
                            m_DisplayWorldWideName ||
                            m_AddingDevices ||
                            m_Add ||
                            m_Delete ||
                            m_DisplayAlertSettings ||
                            m_DisplayArrayStatus ||
                            m_MailServerAddress != null ||
                            m_FromAddress != null ||
                            m_ToAddress != null ||
                            m_SnmpCommunityName != null ||
                            m_TrapIpAddress != null ||
                            m_IPAddresses.size() > 0 ||
                            m_OrgNodeName != null ||
                            ( m_SAName == null && m_WWName == null && m_HostName == null ) ||
                            m_MailSenderContactFileName != null )
                        {
                            exitCode = INVALID_USAGE;
                        }
                    }
                    // Script options cannot be combined with a group name
                    else if ( ( m_Commands == null && m_ScriptFile == null && m_Password == null && m_CheckSyntax &&
                        m_OutputFile == null ) || ( m_OrgNodeName == null ) )
                    {
                        // An organizer name together with any script option goes to the final else
                        // and is rejected; otherwise a script run needs at least one target, at
                        // most MAX_ADDRESSES addresses, not both inline commands and a script
                        // file, and not both an array name and a world wide name. Three addresses
                        // with a script file fail here.
                        if ( ( m_IPAddresses.size() == 0 && m_SAName == null && m_WWName == null ) ||
                              ( m_Commands != null && m_ScriptFile != null ) ||
                              ( m_SAName != null && m_WWName != null ) ||
                              m_DisplayWorldWideName ||
                              m_DisplayIPs ||
                              m_IPAddresses.size() > MAX_ADDRESSES ||
                              m_DisplayArrayStatus ||
                              m_DisplayDevices ||
                              m_DisplayHelp ||
                              m_Add ||
                              m_Delete ||
                              m_DisplayAlertSettings ||
                              m_AddingDevices ||
                              m_MailServerAddress != null ||
                              m_FromAddress != null ||
                              m_ToAddress != null ||
                              m_HostName != null ||
                              m_SnmpCommunityName != null ||
                              m_TrapIpAddress != null ||
                              m_MailSenderContactFileName != null) 
                        {
                            exitCode = INVALID_USAGE;
                        }
                    }
                    else
                    {
                        exitCode = INVALID_USAGE;
                    }
                }
                // Verify the options for adding or deleting a node in the configuration files
                else
                {
                    // Cannot perform add and delete at the same time
                    if ( ( m_Add && m_Delete ) )
                    {
                        exitCode = INVALID_USAGE;
                    }

                    if ( m_Delete && ( m_EmailBlackoutInterval != null ||
                            m_EmailInformationToInclude != null ) ) {
                            // Deleting a destination cannot carry the include or blackout options.
                            exitCode = INVALID_USAGE;
                    }

                    // Email Alerts
                    if ( ( m_ToAddress == null || m_ToAddress.length() == 0 ) &&
                            m_SnmpCommunityName == null )
                    {
                        // An alert change needs a non-empty email address or an SNMP community; a
                        // community needs a non-empty trap address, and a trap address needs a
                        // community.
                        exitCode = INVALID_USAGE;
                    }
                    else if ( m_SnmpCommunityName != null && ( m_TrapIpAddress == null || m_TrapIpAddress.length() < 1 ) ||
                            m_SnmpCommunityName == null && m_TrapIpAddress != null )
                    {
                         exitCode = INVALID_USAGE;
                    }
                    else if ( m_EmailBlackoutInterval != null && m_EmailInformationToInclude == null) {
                        // A blackout interval is accepted only together with the
                        // information-to-include option.
                        exitCode = INVALID_USAGE;
                    }
                    else if ( ( ( m_SAName != null ) && ( m_WWName != null ) ) ||
                         ( ( m_SAName != null ) && ( m_HostName != null ) ) ||
                         ( ( m_WWName != null ) && ( m_HostName != null ) ) ||
                         ( ( m_HostName != null ) && ( m_IPAddresses.size() > 1 ) ) ||
                         ( ( m_SAName != null ) && ( m_OrgNodeName != null ) ) ||
                         ( ( m_WWName != null ) && ( m_OrgNodeName != null ) ) ||
                         ( ( m_HostName != null ) && ( m_OrgNodeName != null ) ) ||
                             ( ( m_IPAddresses.size() != 0 ) && ( m_OrgNodeName != null ) ) ||
                         m_DisplayWorldWideName ||
                         m_DisplayHelp ||
                         m_DisplayDevices ||
                         m_DisplayArrayStatus ||
                         m_DisplayIPs ||
                         m_OutputFile != null ||
                         m_ScriptFile != null ||
                         m_Password != null ||
                         m_Commands != null ||
                         m_DisplayAlertSettings ||
                         m_AddingDevices ||
                         m_MailServerAddress != null ||
                         m_FromAddress != null ||
                         m_MailSenderContactFileName != null )
                    {
                        // Rejects conflicting targets: any two of array name, world wide name and
                        // host name, a host name with more than one address, and an organizer name
                        // with any other target; every display, script and device option is
                        // rejected as well.
                        exitCode = INVALID_USAGE;
                    }
                }
            }
            // Mail server and from address must be given together and alone
            else if ( m_CheckSyntax && !m_DisplayHelp && !m_DisplayDevices && !m_DisplayIPs &&
                      m_OutputFile == null && m_ScriptFile == null &&
                      m_IPAddresses.size() == 0 && m_Password == null &&
                      m_SAName == null && m_WWName == null && m_Commands == null &&
                      !m_DisplayWorldWideName && !m_Add && !m_Delete &&
                      !m_DisplayArrayStatus && !m_DisplayAlertSettings &&
                      !m_AddingDevices && m_ToAddress == null &&
                      m_HostName == null && m_SnmpCommunityName == null &&
                      m_TrapIpAddress == null && m_OrgNodeName == null &&
                      m_MailServerAddress != null && m_FromAddress != null )
            {
                // Mail server settings need both the server and the from address and nothing else;
                // a contact file is refused with USERDATA_FILE_EXISTS when the user data text file
                // already exists.
                if ((m_MailSenderContactFileName != null) &&
                        (InternalUtilities.getUserDataTextFile().exists())) {
                    exitCode = USERDATA_FILE_EXISTS;
                }
            }
            else
            {
                // Reached when some mail option is present but the mail branch's conditions fail,
                // for example a from address without a mail server.
                exitCode = INVALID_USAGE;
            }
        }

        return exitCode;
    }

    /**
     * Performs a script file.
     *
     * @return The exit value for performing the script. <code>SUCCESSFUL</code> indicates
     * that the script is successfully performed.  <code>EXECUTION_ERROR</code> indicates
     * that user halted the execution of the script
     */
    private int performScript()
    {
        // Opens input and output before loadScriptEngine because the engine is created around
        // those buffers; with syntax checking on, the whole input is checked once and then
        // executed in a second pass.
        int exitCode = SUCCESSFUL;
        try
        {
            initInputFile();
            initOutputFile();

            //////////////////////////////////////////
            // Instantiate the script engine class. //
            //////////////////////////////////////////

            exitCode = loadScriptEngine();

            if ( exitCode == SUCCESSFUL )
            {
                // Set password
                if ( m_Password != null )
                {
                    // The password is set on each newly created engine, here and in restartScript.
                    m_ScriptEngine.usePassword( m_Password );
                }
                // Perform syntax check
                if ( m_CheckSyntax )
                {
                    if (! m_IsSilentMode)
                        System.out.println( Resource.getString(
                            "SE_PERFORMING_SYNTAX_CHECK" ) );
                    // execute(true) is the checking pass and execute(false) further down is the
                    // real run.
                    m_ScriptEngine.execute( true );

                    // reinitialize input file for execution
                    initInputFile();
                    // The checking pass consumed the reader, so the input is reopened from the
                    // file or command string and handed to the engine before the run.
                    m_ScriptEngine.initialize( m_InputBuffer );

                    if (! m_IsSilentMode)
                        System.out.println( Resource.getString(
                            "SE_SYNTAX_CHECK_COMPLETE" ) );
                }
                // Perform script
                if ( m_InteractiveMode )
                {
                    System.out.println( CLIResource.getString(
                        "INTERACTIVE_MESSAGE" ) );
                }
                else
                {
                    if (! m_IsSilentMode)
                        System.out.println( Resource.getString(
                            "SE_EXECUTING_SCRIPT" ) );
                }
                m_ScriptEngine.execute( false );

                if (! m_IsSilentMode)
                    System.out.println( Resource.getString(
                        "SE_EXECUTING_SCRIPT_COMPLETE" ) );
            }
        }
        catch ( IOException exception )
        {
            // input file exception
            if ( m_InputBuffer == null )
            {
                // A null reader means initInputFile failed before assigning it, so the script file
                // was missing; otherwise the reader exists and the failure came from opening the
                // output file.
                exitCode = SCRIPT_FILE_DOES_NOT_EXIST;
            }
            // output file exception
            else
            {
                exitCode = ERROR_OPENING_OUTPUT_FILE;
            }

            // Save the exception
            ExceptionHandler.saveReport( AbstractExceptionHandler.DEFAULT_FILE, exception, exitCode + " " + exception.toString(), m_CommandLineArguments );
        }
        catch ( ScriptExceptionControl see )
        {
            // A type 1 exception carries a password together with the line, column and
            // stop-on-error state, so the run resumes from that point through restartScript.
            if ( see.getType() == 0 ) // syntax error
            {
                m_MessageArgs = new Object[ 1 ];
                m_MessageArgs[ 0 ] = see.getMessage();
                exitCode = INVALID_SCRIPT_SYNTAX;
            }
            else if ( see.getType() == 1 ) // password supplied, restart
            {
                m_Password = see.getPassword();
                exitCode = restartScript( see.getLine(), see.getColumn(), see.isStopOnErrorSet() );
            }
            else
            {
                exitCode = EXECUTION_ERROR;
            }
        }

        return exitCode;
    }

    /**
     * Restarts a script file.
     *
     * @param line - The line number in the script for the script to start at.
     * @param column - The column number for the script to start at.
     * @param stopOnError - Whether the script stops on an error.
     * @return The exit value for restarting the script.
     */
    private int restartScript( int line, int column, boolean stopOnError )
    {
        // Shuts down the current coupler, loads a fresh coupler and engine through
        // loadScriptEngine, then reopens the input and resumes at the given position; another
        // password request recurses with the new position, one nested call per request.
        int exitCode = SUCCESSFUL;
        m_DeviceCoupler.shutdown();
        exitCode = loadScriptEngine();
        if ( exitCode == SUCCESSFUL )
        {
            // set password
            if ( m_Password != null )
            {
                m_ScriptEngine.usePassword( m_Password );
            }
            try
            {
                // perform script
                initInputFile();
                // The new engine starts at the requested line and column, and the stop-on-error
                // state of the interrupted run is carried over.
                m_ScriptEngine.reinitialize( m_InputBuffer, line, column );
                m_ScriptEngine.setStopOnError( stopOnError );
                m_ScriptEngine.execute( false );
                System.out.println( Resource.getString( "SE_EXECUTING_SCRIPT_COMPLETE" ) );
            }
            catch ( ScriptExceptionControl see )
            {
                if ( see.getType() == 0 ) // syntax error
                {
                    m_MessageArgs = new Object[ 1 ];
                    m_MessageArgs[ 0 ] = see.getMessage();
                    exitCode = INVALID_SCRIPT_SYNTAX;
                }
                else if ( see.getType() == 1 ) // password supplied, restart
                {
                    m_Password = see.getPassword();
                    exitCode = restartScript( see.getLine(), see.getColumn(), see.isStopOnErrorSet() );
                }
                else
                {
                    exitCode = EXECUTION_ERROR;
                }
            }
            catch ( FileNotFoundException fnfe )
            {
                // Only a failure to reopen the script file is caught here; syntax checking is not
                // repeated on a restart.
                exitCode = SCRIPT_FILE_DOES_NOT_EXIST;
            }
        }
        return exitCode;
    }

    /**
     * Loads the script engine.
     *
     * @return The exit value for loading the script engine.  <code>SUCCESSFUL</code>
     * indicates success.
     */
    private int loadScriptEngine()
    {
        // Builds the configuration files, then gets the coupler either from them (no addresses
        // given) or by discovery in loadDeviceCoupler; on success it asks the coupler for the
        // script engine.
        int exitCode = SUCCESSFUL;
        Exception exceptionThrown = null;

        try
        {
            m_ConfigurationFiles = new ConfigurationFiles();
        }
        catch ( NodeProviderException npe )
        {
            exceptionThrown = npe;
            if ( npe.getErrorCode() == 7 )
            {
                exitCode = UNKNOWN_HOST_ERROR;
            }
            else
            {
                exitCode = INTERNAL_ERROR;
            }
        }
        catch ( Exception exception )
        {
            exceptionThrown = exception;
            exitCode = INTERNAL_ERROR;
        }
        // With no addresses, the target comes from the configuration files by array name, host
        // name or world wide name, and their CLIException types are mapped through
        // convertToExitValue, e.g. type 1 to SANAME_NOT_UNIQUE.
        if ( m_IPAddresses.size() == 0 )
        {
            if ( m_ConfigurationFiles != null )
            {
                try
                {
                    // Get the IP Addresses for the SA entries
                    m_ConfigurationFiles.updateDevice( m_IPAddresses, m_SAName, m_HostName, m_WWName );

                    // Use the mapped device coupler class, if it exists
                    m_DeviceCoupler = m_ConfigurationFiles.getDeviceCoupler( m_SAName, m_WWName );
                }
                catch ( CLIException see )
                {
                    exceptionThrown = see;
                    exitCode = convertToExitValue( see );
                }
                catch ( ClassNotFoundException cnfe )
                {
                    // m_SAData is kept so exitApp can describe the array whose management class
                    // could not be loaded.
                    m_SAData = m_ConfigurationFiles.getSAData();
                    exitCode = NO_MANAGEMENT_CLASS_FOR_SA;
                    exceptionThrown = cnfe;
                }
                catch ( InstantiationException ie )
                {
                    exceptionThrown = ie;
                    exitCode = UNABLE_TO_COMMUNICATE;
                }
                catch ( IllegalAccessException iae )
                {
                    exceptionThrown = iae;
                    exitCode = UNABLE_TO_COMMUNICATE;
                }
                catch ( Exception exception )
                {
                    exceptionThrown = exception;
                    exitCode = INTERNAL_ERROR;
                }
            }
        }
        else
        {
            exitCode = loadDeviceCoupler();
        }

        // The engine is created only on success, around the buffers the caller must already have
        // opened.
        if ( exitCode == SUCCESSFUL )
        {
            ///////////////////////////////////////////////////////
            // Instantiate the CLI script engine via the coupler //
            ///////////////////////////////////////////////////////

            m_ScriptEngine = m_DeviceCoupler.createCLIScriptEngine( m_InputBuffer, m_OutputBuffer );
        }
        else
        {
            // Save the exception
            if ( exceptionThrown != null )
            {
                ExceptionHandler.saveReport( AbstractExceptionHandler.DEFAULT_FILE, exceptionThrown, exitCode + " " + exceptionThrown.toString(), m_CommandLineArguments );
            }
        }

        return exitCode;
    }

    /**
     * Loads the device coupler.
     *
     * @return The exit value for loading the device coupler.  <code>SUCCESSFUL</code>
     * indicates success.
     */
    private int loadDeviceCoupler()
    {
        // Discovers the arrays behind each command-line address, picks the one the user named,
        // builds link paths to its controllers and instantiates the coupler class named by its
        // management class. An address that fails discovery is skipped and recorded only in
        // nodeExitCode and m_MessageArgs.
        int exitCode = SUCCESSFUL;
        int numberOfNodes = m_IPAddresses.size();
        int[] nodeExitCode = new int[ numberOfNodes ];

        ////////////////////////////////
        // Discover the storage array //
        ////////////////////////////////

        SALinkPathImpl[] saLinkPaths;
        SYMbolAPIClientV1 client;
        Vector saData = new Vector();
        Vector response = new Vector();
        AccessibleController controllers[];
        int numControllers = 0;
        SAData targetedSAData = null;
        Exception exceptionThrown = null;

        // response and m_ValidIPAddresses grow together only on successful discovery, so their
        // indexes stay aligned when an address fails; numControllers counts those successes, not
        // controllers.
        for ( int i = 0;i < numberOfNodes;i++ )
        {
            nodeExitCode[ i ] = SUCCESSFUL;

            // Connect to a node and add the discovery response to the store

            try
            {
                client = new SYMbolAPIClientV1( (InetAddress)m_IPAddresses.elementAt( i ), 2463, true );
                response.addElement( client.discoverControllers() );
                numControllers++;
                m_ValidIPAddresses.addElement( m_IPAddresses.elementAt( i ) );
                controllers = ( (DiscoveryResponse)response.elementAt( numControllers - 1 ) ).getControllers();
            }
            catch ( Exception exception )
            {
                // we want to know the IP addresses that fails
                m_MessageArgs = new Object[ 1 ];
                // The failing address's host name is kept for the NO_STORAGE_ARRAY_AT_ADDRESS
                // message, and the loop moves on to the next address.
                m_MessageArgs[ 0 ] = ( (InetAddress)m_IPAddresses.elementAt( i ) ).getHostName();
                nodeExitCode[ i ] = NO_STORAGE_ARRAY_AT_ADDRESS;
                exceptionThrown = exception;

                continue;
            }

            // skip the second address if the first one was not answered by an agent

            if ( ( i == 1 ) && ( numControllers >= 2 ) && !( (DiscoveryResponse)response.elementAt( numControllers - 2 ) ).getResponseFromAgent() )
            {
                // When the first address's response did not come from an agent and the second
                // address also responded, the second address's controllers are not bound.
                continue;
            }
            else if ( !( (DiscoveryResponse)response.elementAt( numControllers - 1 ) ).getResponseFromAgent() )
            {
                // there is no point in keeping old SA data

                saData = new Vector();
            }

            // loop through each discovered controller

            for ( int j = 0;j < controllers.length;j++ )
            {
                // A response not from an agent has already discarded array data from earlier
                // addresses; each controller here is bound through a descriptor built from its
                // reference and array id.
                ControllerDescriptor cd = new ControllerDescriptor();
                cd.setControllerRef( controllers[ j ].getThisController() );
                cd.setSaId( controllers[ j ].getSaId() );

                try
                {
                    // bind to the controller to get SAData

                    if ( ( client.bindToController( cd ) ).getValue() != 1 )
                    {
                        // Only keep track of successfully bound controllers
                        continue;
                    }

                    // skip APOLLO units
                    if (System.getProperty(m_DiscoverApolloString) == null &&
                            client.getSAData().getArrayAttributes().length > 1 &&
                            client.getSAData().getArrayAttributes()[0] == 1 &&
                            client.getSAData().getArrayAttributes()[1] == 1) {
                        // Unless the DISCOVER_APOLLO_PROPERTY system property is set, an array
                        // whose first two attribute bytes are both 1 is left out of saData.
                        continue;
                    }
                    saData.addElement( client.getSAData() );
                }
                catch ( Exception exception )
                {
                    // Binding failed; rediscover the controllers at this address
                    if ( j + 1 < controllers.length )
                    {
                        // After a failed bind, the address is rediscovered and the controller list
                        // replaced, but only when another controller remains; the loop index then
                        // continues from its current position in the new list.
                        try
                        {
                            client = new SYMbolAPIClientV1( (InetAddress)m_IPAddresses.elementAt( i ), 2463, true );
                            response.setElementAt( client.discoverControllers(), numControllers - 1 );
                            controllers = ( (DiscoveryResponse)response.elementAt( numControllers - 1 ) ).getControllers();
                        }
                        catch ( Exception exception1 )
                        {

                            // we want to know the IP addresses that fails

                            m_MessageArgs = new Object[ 1 ];
                            m_MessageArgs[ 0 ] = ( (InetAddress)m_IPAddresses.elementAt( i ) ).getHostName();
                            nodeExitCode[ i ] = NO_STORAGE_ARRAY_AT_ADDRESS;
                            exceptionThrown = exception1;

                        }
                    }
                }
            }
        }

        // Array copy of the responses, in the same order as m_ValidIPAddresses, for
        // specifySameStorageArray and getSAPaths.
        DiscoveryResponse[] discoveryResponse = new DiscoveryResponse[ response.size() ];
        response.copyInto( discoveryResponse );


        // succeed if any address responded

        for ( int i = 0;i < numberOfNodes;i++ )
        {
            if ( nodeExitCode[ i ] == SUCCESSFUL )
            {
                exitCode = SUCCESSFUL;
            }
        }

        if ( exitCode == SUCCESSFUL )
        {
            // Get the unique array names found in all the address provided
            m_StorageArrayNames = getUniqueSAs( saData );

            // Names are deduplicated by world wide name, so two controllers of one array count
            // once; no names means nothing usable was bound.
            if ( m_StorageArrayNames.length == 0 )
            {
                // Storage Array does not exist at the address
                exitCode = NO_STORAGE_ARRAY_AT_ADDRESS;
            }
            // If two addresses are specified and they specify different storage
            // arrays fail
            else if ( numControllers == 2 )
            {
                // With two answering addresses, they must share at least one array world wide
                // name.
                if ( !specifySameStorageArray( discoveryResponse ) )
                {
                    exitCode = ADDRESSES_SPECIFY_DIFFERENT_ARRAYS;
                }
            }
        }

        // No storage array name was specified and
        // there is more than one storage array found on the agent
        if ( exitCode == SUCCESSFUL )
        {
            // Several arrays behind the addresses need a name or world wide name to choose between
            // them; the names go to exitApp for listing.
            if ( ( m_StorageArrayNames.length > 1 ) && ( m_SAName == null ) && ( m_WWName == null ) )
            {
                // Display the devices found on the agent.
                m_MessageArgs = new Object[ 1 ];
                m_MessageArgs[ 0 ] = m_StorageArrayNames;
                exitCode = NO_SANAME_FOR_HOST_AGENT_CONNECT;
            }
        }
        // If a storage array name was specified,
        // find the saData for that storage array
        if ( exitCode == SUCCESSFUL )
        {
            if ( m_SAName != null )
            {
                // verifyName requires exactly one case-insensitive label match; the loop then
                // takes the first SAData whose label matches, with an empty label and an empty
                // entered name both read as NODE_UNNAMED_NAME.
                exitCode = verifyName( m_StorageArrayNames );
                if ( exitCode == SUCCESSFUL )
                {
                    for ( int i = 0;i < saData.size();i++ )
                    {
                        String nameOfSAEntered;
                        if ( m_SAName.equals( BLANK_STRING ) )
                        {
                            nameOfSAEntered = SalsaResource.getString( "NODE_UNNAMED_NAME" );
                        }
                        else
                        {
                            nameOfSAEntered = m_SAName;
                        }
                        String nameOfSA = UnicodeTranslator.getString( ( ( (SAData)saData.elementAt( i ) ).getStorageArrayLabel() ).getValue() );
                        if ( nameOfSA.equals( BLANK_STRING ) )
                        {
                            nameOfSA = SalsaResource.getString( "NODE_UNNAMED_NAME" );
                        }
                        if ( nameOfSAEntered.equalsIgnoreCase( nameOfSA ) )
                        {
                            targetedSAData = (SAData)saData.elementAt( i );
                            break;
                        }
                    }
                }
            }
            else if ( m_WWName != null )
            {
                String wwName = m_WWName;
                // Starts as not found and becomes SUCCESSFUL at the first SAData whose world wide
                // name, as hex text, equals the entered one ignoring case.
                exitCode = WWNAME_NOT_AT_ADDRESS;
                for ( int i = 0;i < saData.size();i++ )
                {
                    if ( wwName.equalsIgnoreCase( BytesToHexString.getHexString( ( (SAData)saData.elementAt( i ) ).getSaId().getWorldWideName() ) ) )
                    {
                        targetedSAData = (SAData)saData.elementAt( i );
                        exitCode = SUCCESSFUL;
                        break;
                    }
                }
            }
            else
            {
                // By this point, only one storage array can be returned
                targetedSAData = ( (SAData)saData.elementAt( 0 ) );
            }
        }

        if ( exitCode == SUCCESSFUL )
        {
            // Collects every controller of the chosen array across all answering addresses.
            saLinkPaths = getSAPaths( discoveryResponse, targetedSAData );
            // use the unsupported array coupler for management classes up to the cutoff
            String deviceMgr = targetedSAData.getManagementClassName();
            // strippedName drops the last dotted segment of the management class name, e.g.
            // a.b.c.Manager becomes a.b.c; when the cutoff resource sorts at or after it by
            // String.compareTo, the unsupported-array coupler is used instead.
            String strippedName = deviceMgr.substring( 0, targetedSAData.getManagementClassName().lastIndexOf( '.' ) );

            String cutoff = SalsaResource.getString( "UNSUPPORTED_ARRAY_CUTOFF_MANAGEMENT_CLASS_NAME" );
            if ( cutoff.compareTo( strippedName ) >= 0 )
            {
                deviceMgr = SalsaResource.getString( "UNSUPPORTED_ARRAY_COUPLER_CLASS_NAME" );
            }
            if ( System.getProperty( m_DevelopmentModeProperty ) != null )
            {
                // The development property overrides both choices with m_ForcedDeviceManager.
                deviceMgr = m_ForcedDeviceManager;
            }

            // Instantiate the device manager's coupler class.
            try
            {

                // Load and instantiate the coupler class.

                m_DeviceCoupler = (DeviceCoupler)Class.forName( deviceMgr ).newInstance();

                // Only the unsupported coupler is given the array's management class name, after
                // instantiation and before initialization.
                String unsupporedModelCoupler = SalsaResource.getString( "UNSUPPORTED_ARRAY_COUPLER_CLASS_NAME" );
                if ( unsupporedModelCoupler.equalsIgnoreCase( deviceMgr ) )
                {
                    // set the management class name
                    ( (UnsupportedSADeviceCoupler)m_DeviceCoupler ).setManagementClassName( targetedSAData.getManagementClassName() );
                }

                // Initialize the device coupler.
                m_DeviceCoupler.initialization( saLinkPaths );

                // Connect the coupler services
                if ( m_ConfigurationFiles != null )
                {
                    // Services are connected only when the configuration files were built
                    // successfully in loadScriptEngine.
                    m_ConfigurationFiles.getEMWServiceBroker().connectCouplerServices( m_DeviceCoupler );
                }
            }
            // Class is not supported by this version of the coupler.
            catch ( ClassNotFoundException cnfe )
            {
                // A missing coupler class keeps the chosen array data for the
                // NO_MANAGEMENT_CLASS_FOR_SA message.
                m_SAData = targetedSAData;
                exitCode = NO_MANAGEMENT_CLASS_FOR_SA;
                exceptionThrown = cnfe;
            }
            // Coupler or EMW has a problem.
            catch ( Exception exception )
            {
                // Any other failure stores the array's label in m_SAName so the
                // UNABLE_TO_COMMUNICATE message names it.
                m_SAName = UnicodeTranslator.getString( targetedSAData.getStorageArrayLabel().getValue() );
                exitCode = UNABLE_TO_COMMUNICATE;
                exceptionThrown = exception;
            }
        }

        // Save the exception
        if ( exitCode != SUCCESSFUL && exceptionThrown != null )
        {
            // Reports are saved only for failures that carry an exception; outcomes such as an
            // ambiguous name leave none.
            ExceptionHandler.saveReport( AbstractExceptionHandler.DEFAULT_FILE, exceptionThrown, exitCode + " " + exceptionThrown.toString(), m_CommandLineArguments );
        }
        return exitCode;
    }

    /**
     * Gets the unique storage array names.
     *
     * @param saData The storage array data.
     * @return The storage array names.
     */
    private String[] getUniqueSAs( Vector saData )
    {
        // Keeps the first SAData for each world wide name in input order and returns their labels,
        // filling m_WorldWideNames with the matching hex names as a side effect. Entries with
        // world wide names A, B, A give two labels, those of the first and second entries.
        int temp=0;
        String uniqueSA;
        String uniqueSAwwn;
        Vector uniqueSAs = new Vector();
        Vector uniqueSAswwns = new Vector();

	if( saData == null )
		return new String[0];
        // Filter out all identical storage arrays based on worldwide name

        for ( int i = 0;i < saData.size();i++ )
        {
            if ( i != 0 )
            {
                // temp stops at the first earlier entry with the same world wide name and reaches
                // i only when none exists; for i equal to 0 it keeps its initial 0, so the first
                // entry is kept.
                for ( temp = 0;temp < i;temp++ )
                {
                    if ( InternalUtilities.areByteArraysEqual(
                        ( (SAData)saData.elementAt( temp ) ).getSaId().getWorldWideName(), ( (SAData)saData.elementAt( i ) ).getSaId().getWorldWideName() ) )
                    {
                        break;
                    }
                }
            }
            if ( temp == i )
            {
                uniqueSA = UnicodeTranslator.getString( ( ( (SAData)saData.elementAt( i ) ).getStorageArrayLabel() ).getValue() );
                uniqueSAwwn = BytesToHexString.getHexString( ( (SAData)saData.elementAt( i ) ).getSaId().getWorldWideName() );

                // if there is no name for the storage array, set it to Node Unnamed
                if ( uniqueSA.equals( BLANK_STRING ) )
                {
                    // Blank labels become NODE_UNNAMED_NAME, the same substitution the name search
                    // applies to an empty entered name.
                    uniqueSA = SalsaResource.getString( "NODE_UNNAMED_NAME" );
                }
                // Store names into the Storage Array vector
                uniqueSAs.addElement( uniqueSA );
                uniqueSAswwns.addElement( uniqueSAwwn );
            }
        }

        // Both arrays come from vectors filled in step, so index k of the returned labels and of
        // m_WorldWideNames describe the same array.
        m_WorldWideNames = new String[ uniqueSAswwns.size() ];
        String[] SAs = new String[ uniqueSAs.size() ];
        if ( uniqueSAs.size() != 0 )
        {
            uniqueSAs.copyInto( SAs );
            uniqueSAswwns.copyInto( m_WorldWideNames );
        }

        return SAs;
    }

    /**
     * Determines if the IP addresses specify the same storage array.
     *
     * @param discoveryResponse - The discovery response received when querying devices.
     * @return If <code>true</code>, then the IP addresses specify the same storage
     * array.
     */
    private boolean specifySameStorageArray( DiscoveryResponse[] discoveryResponse )
    {
        // Compares each array world wide name seen at the first address with each seen at the
        // second and returns true once one is shared; it reads two responses, which the caller
        // ensures by requiring two successful discoveries.
        boolean foundAnArray = false;

        AccessibleController controllers1[] = discoveryResponse[ 0 ].getControllers();
        AccessibleController controllers2[] = discoveryResponse[ 1 ].getControllers();

        // Determine if both addresses specify the same storage array
        for( int i = 0;i < controllers1.length;i++ )
        {
            for ( int j = 0;j < controllers2.length;j++ )
            {
                if ( InternalUtilities.areByteArraysEqual(
                    controllers1[ i ].getSaId().getWorldWideName(), controllers2[ j ].getSaId().getWorldWideName() ) )
                {
                    foundAnArray = true;
                }
            }
            if ( foundAnArray )
            {
                break;
            }
        }
        return foundAnArray;
    }

    /**
     * Verifies if an array with the entered name has been discovered at a specified
     * set of IP Addresses
     *
     * @param discoveredSAs[] - List of discovered arrays at the entered nodes
     * @return SANAME_NOT_UNIQUE - If an SA Name was amibuous
     * @return SANAME_NOT_AT_ADDRESS - If an SA Name did not exist in the returned data
     * @return SUCCESSFUL - If an SA Name was found
     */
    private int verifyName( String discoveredSAs[] )
    {
        // Counts case-insensitive matches of the entered name among the unique labels: none gives
        // SANAME_NOT_AT_ADDRESS and a second match gives SANAME_NOT_UNIQUE. Labels Lab and lab on
        // two different arrays make the name LAB ambiguous.
        int exitCode = SUCCESSFUL;
        boolean uniqueName = false;
        String nameOfSAEntered;

        // Compare entered name with unique storage array names found
        if ( m_SAName.equals( BLANK_STRING ) )
        {
            nameOfSAEntered = SalsaResource.getString( "NODE_UNNAMED_NAME" );
        }
        else
        {
            nameOfSAEntered = m_SAName;
        }
        for ( int i = 0;i < discoveredSAs.length;i++ )
        {
            if ( nameOfSAEntered.equalsIgnoreCase( discoveredSAs[ i ] ) )
            {
                if ( uniqueName )
                {
                    exitCode = SANAME_NOT_UNIQUE;
                    break;
                }
                else
                {
                    uniqueName = true;
                }
            }
        }
        if ( !uniqueName )
        {
            exitCode = SANAME_NOT_AT_ADDRESS;
        }
        return exitCode;
    }

    /**
     * Gets the link paths that lead to a storage array.
     *
     * @param discoveryResponse - The discovery response.
     * @param saData - The storage array data.
     * @return The link paths that lead to a storage array.
     */
    private SALinkPathImpl[] getSAPaths( DiscoveryResponse[] discoveryResponse, SAData saData )
    {
        // Builds one link path per controller whose array world wide name equals the target's,
        // pairing response i with valid address i; a controller seen at two addresses yields two
        // paths.
        Vector path = new Vector();
        for ( int i = 0;i < discoveryResponse.length;i++ )
        {
            AccessibleController controllers[] = discoveryResponse[ i ].getControllers();
            InetAddress address = (InetAddress)m_ValidIPAddresses.elementAt( i );

            for ( int j = 0;j < controllers.length;j++ )
            {
                if ( InternalUtilities.areByteArraysEqual(
                    controllers[ j ].getSaId().getWorldWideName(), saData.getSaId().getWorldWideName() ) )
                {
                    ControllerDescriptor cd = new ControllerDescriptor();
                    cd.setControllerRef( controllers[ j ].getThisController() );
                    cd.setSaId( saData.getSaId() );
                    path.addElement( new SALinkPathImpl( address, address.getHostName(), cd, 0, discoveryResponse[ i ].getResponseFromAgent() ) );
                }
            }
        }

        SALinkPathImpl paths[] = new SALinkPathImpl[ path.size() ];
        path.copyInto( paths );
        return paths;
    }

    /**
     * Initializes the input buffer.  The m_InputBuffer object will be set to an object
     * representing the file specified by the -f option from the command line.
     *
     * @throws FileNotFoundException
     *              Thrown if the script file was not found.
     */
    private void initInputFile() throws FileNotFoundException
    {
        // Picks the script source by priority: inline commands, then the script file, then
        // standard input. It is called once per pass, so each call must give a reader positioned
        // at the start.
        if ( m_Commands != null )
        {
            m_InputBuffer = new BufferedReader( new StringReader( m_Commands ) );
        }
        else if ( m_ScriptFile != null )
        {
            // The previous file reader is closed before the file is reopened for the next pass; a
            // close failure is ignored.
            if ( m_InputBuffer != null )
            {
                try
                {
                    m_InputBuffer.close();
                }
                catch ( IOException ioe )
                {
                }
            }
            m_InputBuffer = new BufferedReader( new FileReader( m_ScriptFile ) );
        }
        else
        {
            m_InputBuffer = new BufferedReader( new InputStreamReader( System.in ) );
            // Standard input can be read only once, so the checking pass, which needs a second
            // read for the run, is turned off.
            m_CheckSyntax = false;
        }

    }

    /**
     * Initializes the output buffer.  The m_OutputBuffer object will be set to an object
     * representing the file specified by the -o option from the command line.
     *
     * @throws FileNotFoundException
     *              Thrown if the output file cannot be opened.
     * @throws IOException
     *              Thrown if an I/O exception occurs.
     */
    private void initOutputFile() throws IOException
    {
        // Without an output file, results go to standard output through an auto-flushing
        // PrintWriter; otherwise FileWriter creates or truncates the named file, and a failure
        // there becomes ERROR_OPENING_OUTPUT_FILE in performScript.
        if ( m_OutputFile == null )
        {
            m_OutputBuffer = new BufferedWriter( new PrintWriter( System.out, true ) );
        }
        else
        {
            m_OutputBuffer = new BufferedWriter( new FileWriter( m_OutputFile ) );
        }
    }

    /**
     * Takes the exit value and prints a message to the console.
     *
     * @param exitValue The exit value.
     */
    private void exitApp( int exitValue )
    {
        // Prints the message for the code from fields left by the failing step, then a failure
        // line for any non-zero code, and exits the process with that code.
        switch ( exitValue )
        {
            case SUCCESSFUL:

                if (! m_IsSilentMode)
                    System.out.println( CLIResource.getString( "SUCCESSFUL_MESSAGE" ) );
                break;

            case INVALID_USAGE:

                // m_MessageArgs is non-null for INVALID_USAGE when an address could not be
                // resolved, and the unknown-address message is printed with it.
                if ( m_MessageArgs != null )
                {
                    System.out.println( MessageFormat.format( CLIResource.getString( "UNKNOWN_IP_MESSAGE" ), m_MessageArgs ) );
                }
                else
                {

                    System.out.println( CLIResource.getString( "INVALID_USAGE_MESSAGE" ) );
                }
                printUsage();
                break;

            case SCRIPT_FILE_DOES_NOT_EXIST:

                Object[] msg = {m_ScriptFile};
                System.out.println( MessageFormat.format( CLIResource.getString( "SCRIPT_FILE_NOT_FOUND" ), msg ) );
                break;

            case ERROR_OPENING_OUTPUT_FILE:

                Object[] msg2 = {m_OutputFile};
                System.out.println( MessageFormat.format( CLIResource.getString( "CANT_OPEN_OUTPUT_FILE" ), msg2 ) );
                break;

            case NO_STORAGE_ARRAY_AT_ADDRESS:

                if ( m_MessageArgs != null )
                {
                    System.out.println( MessageFormat.format( CLIResource.getString( "CONNECTION_FAILED_MESSAGE_IP" ), m_MessageArgs ) );
                }
                else
                {
                    System.out.println( CLIResource.getString( "CONNECTION_FAILED_MESSAGE_NO_IP" ) );
                }

                break;

            case ADDRESSES_SPECIFY_DIFFERENT_ARRAYS:

                System.out.println( CLIResource.getString( "IP_ADDRESSES_OF_DIFFERENT_ARRAYS" ) );
                break;

            case NO_SANAME_FOR_HOST_AGENT_CONNECT:

                System.out.println( CLIResource.getString( "NO_SA_NAME_SPECIFIED" ) );
                // Lists the labels found by getUniqueSAs; displayDevices prints nothing when none
                // were collected.
                displayDevices();
                System.out.println();
                break;

            case SANAME_NOT_AT_ADDRESS:

                Object[] devicemsg = new Object[1];
                if ( m_SAName.equals( BLANK_STRING ) )
                {
                    devicemsg[ 0 ] = SalsaResource.getString( "NODE_UNNAMED_NAME" );
                }
                else
                {
                    devicemsg[ 0 ] = m_SAName;
                }
                System.out.println( MessageFormat.format( CLIResource.getString( "SA_NAME_NOT_AT_ADDRESS" ), devicemsg ) );
                displayDevices();
                System.out.println();
                break;

            case SANAME_NOT_UNIQUE:

                Object[] devicesmsg = new Object[1];
                // m_SAName may be null here, and then the world wide name, or an empty string,
                // fills the message.
                if ( m_SAName == null )
                {
                    devicesmsg[ 0 ] = ( m_WWName != null ) ? m_WWName : BLANK_STRING;
                }
                else if ( m_SAName.equals( BLANK_STRING ) )
                {
                    devicesmsg[ 0 ] = SalsaResource.getString( "NODE_UNNAMED_NAME" );
                }
                else
                {
                    devicesmsg[ 0 ] = m_SAName;
                }
                // When configuration files exist, their entries are listed; otherwise the labels
                // found at the addresses are.
                if ( m_ConfigurationFiles != null )
                {
                    System.out.println( MessageFormat.format( CLIResource.getString( "NON_UNIQUE_SA_NAME_IN_CONFIG_FILES" ), devicesmsg ) );
                    try
                    {
                        m_ConfigurationFiles.displayDevices( false, false, false );
                    }
                    catch ( Exception e )
                    {
                    }

                }
                else
                {
                    System.out.println( MessageFormat.format( CLIResource.getString( "NON_UNIQUE_SA_NAME_AT_ADDRESS" ), devicesmsg ) );
                    displayDevices();
                }
                System.out.println();
                break;

            case SANAME_NOT_IN_CONFIG_FILES:

                Object[] devicesmsg2 = new Object[1];
                if ( m_SAName.equals( BLANK_STRING ) )
                {
                    devicesmsg2[ 0 ] = SalsaResource.getString( "NODE_UNNAMED_NAME" );
                }
                else
                {
                    devicesmsg2[ 0 ] = m_SAName;
                }
                System.out.println( MessageFormat.format( CLIResource.getString( "SANAME_NOT_IN_CONFIG_FILES" ), devicesmsg2 ) );
                break;

            case NO_MANAGEMENT_CLASS_FOR_SA:

                Object[] manageSAmsg = new Object[5];
                // m_SAData was set where the class failed to load; its versions are formatted by
                // toVersionString.
                manageSAmsg[ 0 ] = VersionStamp.getVersion();
                manageSAmsg[ 1 ] = UnicodeTranslator.getString(
                    m_SAData.getStorageArrayLabel().getValue() );
                manageSAmsg[ 2 ] = toVersionString( m_SAData.getFwVersion() );
                manageSAmsg[ 3 ] = toVersionString( m_SAData.getAppVersion() );
                manageSAmsg[ 4 ] = m_SAData.getManagementClassName();
                System.out.println( MessageFormat.format( InternalResource.getString( "MANAGEMENT_CLASS_NOT_FOUND" ), manageSAmsg ) );
                System.out.println();
                break;

            case NO_SA_IN_CONFIG_FILE_FOUND:

                if ( m_DisplayDevices )
                {
                    System.out.println( CLIResource.getString( "NO_SAS_IN_CONFIG_FILE_DISPLAY" ) );
                }
                else if ( m_RemoveDevice )
                {
                    System.out.println( CLIResource.getString( "NO_DEVICES_IN_CONFIG_FILE_DELETE" ) );
                }
                else
                {
                    System.out.println( CLIResource.getString( "NO_SAS_IN_CONFIG_FILE" ) );
                }
                break;

            case INVALID_SCRIPT_SYNTAX:

                // For a syntax error only the engine's message is printed.
                System.out.println( m_MessageArgs[ 0 ] );
                break;

            case UNABLE_TO_COMMUNICATE:

                Object[] msg6 = new Object[1];
                // Falls back to NODE_UNNAMED_NAME when no label is known.
                if ( m_SAName != null && !m_SAName.equals( BLANK_STRING ) )
                {
                    msg6[ 0 ] = m_SAName;
                }
                else
                {
                    msg6[ 0 ] = SalsaResource.getString( "NODE_UNNAMED_NAME" );
                }
                System.out.println( MessageFormat.format( InternalResource.getString( "CLASS_INSTANTIATION_EXCEPTION" ), msg6 ) );
                System.out.println();
                break;

            case DUPLICATE_ARGUMENT:

                System.out.println( MessageFormat.format( CLIResource.getString( "DUPLICATE_ARGUMENT_MESSAGE" ), m_MessageArgs ) );
                printUsage();
                break;

            case EXECUTION_ERROR:

                System.out.println( Resource.getString( "SE_EXECUTING_SCRIPT_HALTED" ) );
                break;

            case NO_HOST_AT_ADDRESS:

                Object[] devicesmsg3 = new Object[1];
                devicesmsg3[ 0 ] = m_HostName;
                System.out.println( MessageFormat.format( CLIResource.getString( "HOST_NAME_NOT_AT_ADDRESS" ), devicesmsg3 ) );
                break;

            case WWNAME_NOT_IN_CONFIG_FILES:

                Object[] devicesmsg4 = new Object[1];
                devicesmsg4[ 0 ] = m_WWName;
                System.out.println( MessageFormat.format( CLIResource.getString( "WWNAME_NOT_IN_CONFIG_FILES" ), devicesmsg4 ) );
                break;

            case WWNAME_NOT_AT_ADDRESS:

                Object[] devicesmsg5 = new Object[1];
                devicesmsg5[ 0 ] = m_WWName;
                System.out.println( MessageFormat.format( CLIResource.getString( "WW_NAME_NOT_AT_ADDRESS" ), devicesmsg5 ) );
                displayWWNames();
                System.out.println();
                break;

            case UNKNOWN_IP:

                Object[] devicesmsg6 = new Object[1];
                devicesmsg6[ 0 ] = "";
                System.out.println( MessageFormat.format( CLIResource.getString( "UNKNOWN_IP_MESSAGE" ), devicesmsg6 ) );
                break;

            case PM_CONFIG_FILE_CORRUPTED:

                System.out.println( CLIResource.getString( "PM_CONFIG_FILE_CORRUPTED_MESSAGE" ) );
                break;

            case UNABLE_TO_COMMUNICATE_TO_PM:

                System.out.println( CLIResource.getString( "UNABLE_TO_COMMUNICATE_TO_PM_MESSAGE" ) );
                break;

            case UNEXIST_ALERT:

                System.out.println( CLIResource.getString( "UNEXIST_ALERT_DESTINATION" ) );
                break;

            case WRONG_ORGANIZER_NODE:

                System.out.println( CLIResource.getString( "WRONG_ORGANIZER_NODE_NAME_DISPLAY" ) );
                break;

            case CMD_NOT_AVAILABLE:

                System.out.println( CLIResource.getString( "COMMAND_NOT_AVAILABLE_DISPLAY" ) );
                break;

            case DEVICE_NOT_IN_CONFIG_FILE:

                System.out.println( CLIResource.getString( "DEVICE_NOT_IN_CONFIG_FILE" ) );
                break;

            case ERROR_UPDATING_CONFIG_FILE:

                System.out.println( CLIResource.getString( "ERROR_UPDATING_CONFIG_FILE_MESSAGE" ) );
                break;

            case UNKNOWN_HOST_ERROR:

                System.out.println( CLIResource.getString( "UNKNOWN_HOST_ERROR" ) );
                break;

            case SENDER_CONTACT_FILE_NOT_FOUND:
            case READ_SENDER_CONTACT_FILE_FAILED:
                // Both contact-file failures print the same message naming the file.
                Object[] senderContactMsg = { m_MailSenderContactFileName };
                System.out.println(MessageFormat.format(CLIResource.getString
                    ("READ_MAIL_SENDER_CONTACT_FILE_UNSUCCESSFUL"),
                    senderContactMsg));
                break;
            case USERDATA_FILE_EXISTS:
                Object[] existMsg = new Object[1];
                // Names the existing user data file that blocked storing the contact file.
                existMsg[0] = InternalUtilities.getUserDataTextFile().getAbsolutePath();
                System.out.println(MessageFormat.format
                        (CLIResource.getString("ALERT_USERDATA_FILE_NOTE"),
                         existMsg));
                break;
            case BAD_EMAIL_INFORMATION_TO_INCLUDE:
                System.out.println(
                CLIResource.getString("BAD_EMAIL_INFORMATION_TO_INCLUDE"));
                break;
            case BAD_EMAIL_FREQUENCY:
                System.out.println (CLIResource.getString("BAD_EMAIL_FREQUENCY"));
                break;
            case INVALID_TRACE_USAGE:

                System.out.println( "Invalid trace constant following " + CLIResource.getString( "TRACE_ARG" ) + " or no trace constant specified" );
                System.out.println( "\nValid trace constants are:" );
                printTraceConstants();
                // The switch has already run, so only the exit status and the failure line see the
                // rewritten INVALID_USAGE.
                exitValue = INVALID_USAGE; // change exitValue from INVALID_TRACE_USAGE
                break;

            case INVALID_TRACE_FILE_USAGE:

                System.out.println( "Invalid trace file name following  " + CLIResource.getString( "TRACE_FILE_ARG" ) );
                exitValue = INVALID_USAGE; // change exitValue from INVALID_TRACE_FILE_USAGE
                break;

            default:

                // INTERNAL_ERROR and any unlisted code print their number in the generic internal
                // error message.
                Object[] msg3 = {new Integer( exitValue )};
                System.out.println( MessageFormat.format( CLIResource.getString( "INTERNAL_ERROR_MESSAGE" ), msg3 ) );
                break;
        }

        // Every non-zero code, including rewritten trace codes, adds the failure line before
        // exiting.
        if ( exitValue != SUCCESSFUL )
        {
            System.out.println( CLIResource.getString( "FAILURE_MESSAGE" ) );
        }

        System.exit( exitValue );
    }

    /**
     * Prints the command line usage.
     */
    private void printUsage()
    {
        System.out.println( CLIResource.getString( "USAGE_MESSAGE" ) );
    }

    /**
     * Displays the storage arrays that can be displayed from the specified IP addresses.
     */
    private void displayDevices()
    {
        // Stays silent when getUniqueSAs never ran, for example when the code came from a
        // configuration-file lookup.
        if ( m_StorageArrayNames == null )
        {
            return;
        }
        System.out.println( CLIResource.getString( "DISPLAY_DEVICES_HEADER" ) );
        for ( int i = 0;i < m_StorageArrayNames.length;i++ )
        {
            System.out.println( "\t" + m_StorageArrayNames[ i ] );
        }
    }

    /**
     * Displays the worldwide names of the storage arrays that can be displayed from the specified IP addresses.
     */
    private void displayWWNames()
    {
        // Same as displayDevices, but for the hex world wide names kept alongside the labels.
        if ( m_WorldWideNames == null )
        {
            return;
        }
        System.out.println( CLIResource.getString( "DISPLAY_WWNAMES_HEADER" ) );
        for ( int i = 0;i < m_WorldWideNames.length;i++ )
        {
            System.out.println( "\t" + m_WorldWideNames[ i ] );
        }
    }

    /**
     * Converts the version to a string.
     *
     * @param version The version.
     * @return The version in string format.
     */
    private String toVersionString( byte[] version )
    {
        // Writes each byte as a decimal number, padded to two digits when below 10 and joined by
        // dots; bytes 7, 12, 0, 3 give 07.12.00.03.
        StringBuffer buffer = new StringBuffer();
        for ( int i = 0;i < version.length;i++ )
        {
            long hexV = version[ i ];
            if ( hexV < 10 )
            {
                buffer.append( "0" );
            }
            buffer.append( hexV );

            if ( i < version.length - 1 )
            {
                buffer.append( "." );
            }
        }
        return buffer.toString();
    }

    /**
     * Converts a <code>CLIException</code> into an exit value.
     *
     * @param exception The <code>CLIException</code>.
     * @return The mapped exit value.
     */
    private int convertToExitValue( CLIException exception )
    {
        // Maps CLIException types raised by the configuration-file code to exit codes; types 0,
        // 12, 13 and any other unlisted type become INTERNAL_ERROR, while the duplicate-option
        // type 0 is handled in performOpp.
        int exitCode;
        // map the exception type to an exit value
        switch ( exception.getType() )
        {
            case 1:
                exitCode = SANAME_NOT_UNIQUE;
                break;

            case 2:
                exitCode = NO_SA_IN_CONFIG_FILE_FOUND;
                break;

            case 3:
                exitCode = SANAME_NOT_IN_CONFIG_FILES;
                break;

            case 4:
                exitCode = UNABLE_TO_COMMUNICATE;
                break;

            case 5:
                exitCode = WWNAME_NOT_IN_CONFIG_FILES;
                break;

            case 6:
                exitCode = WWNAME_NOT_AT_ADDRESS;
                break;

            case 7:
                exitCode = SANAME_NOT_AT_ADDRESS;
                break;

            case 8:
                exitCode = ADDRESSES_SPECIFY_DIFFERENT_ARRAYS;
                break;

            case 9:
                exitCode = NO_HOST_AT_ADDRESS;
                break;

            case 10:
                exitCode = NO_SANAME_FOR_HOST_AGENT_CONNECT;
                break;

            case 11:
                exitCode = UNKNOWN_IP;
                break;

            case 14:
                exitCode = UNEXIST_ALERT;
                break;

            case 15:
                exitCode = WRONG_ORGANIZER_NODE;
                break;

            case 16:
                exitCode = CMD_NOT_AVAILABLE;
                break;

            default:
                exitCode = INTERNAL_ERROR;
                break;
        }
        return exitCode;
    }

    /**
     * Displays the devices in the configuration file.
     *
     * @return The operation's exit code.
     */
    private int displayDevicesInConfigFile()
    {
        // Alert settings and the device list take the same display modifiers; a CLIException from
        // either is reported as NO_SA_IN_CONFIG_FILE_FOUND.
        int exitCode = SUCCESSFUL;

        try
        {
            m_ConfigurationFiles = new ConfigurationFiles();

            if ( m_DisplayAlertSettings )
            {
                m_ConfigurationFiles.displayAlerts( m_DisplayIPs, m_DisplayWorldWideName,m_DisplayArrayStatus );
            }
            else
            {
                m_ConfigurationFiles.displayDevices( m_DisplayIPs, m_DisplayWorldWideName, m_DisplayArrayStatus );
            }

            System.out.println();
        }
        catch ( CLIException cliexception )
        {
            exitCode = NO_SA_IN_CONFIG_FILE_FOUND;
            // Save the exception
            ExceptionHandler.saveReport( AbstractExceptionHandler.DEFAULT_FILE, cliexception, exitCode + cliexception.toString(), m_CommandLineArguments );
        }
        catch ( NodeProviderException npe )
        {
            if ( npe.getErrorCode() == 7 )
            {
                exitCode = UNKNOWN_HOST_ERROR;
            }
            else
            {
                exitCode = INTERNAL_ERROR;
            }
            ExceptionHandler.saveReport( AbstractExceptionHandler.DEFAULT_FILE, npe, exitCode + npe.toString(), m_CommandLineArguments );
        }
        catch ( Exception exception )
        {
            exitCode = INTERNAL_ERROR;
            // Save the exception
            ExceptionHandler.saveReport( AbstractExceptionHandler.DEFAULT_FILE, exception, exitCode + exception.toString(), m_CommandLineArguments );
        }
        return exitCode;
    }

    /**
     * Adds devices to the configuration file.
     *
     * @return The operation's exit code.
     */
    private int addDevicesToConfigFile()
    {
        // Discovery by host name is used when no address was given, otherwise the given addresses
        // are discovered; any failure other than a NodeProviderException prints its message and
        // becomes NO_STORAGE_ARRAY_AT_ADDRESS.
        int exitCode = SUCCESSFUL;

        try
        {
            // Add or update the configuration files with the storage array/ IP addresses entered
            m_ConfigurationFiles = new ConfigurationFiles();

            // Discover devices by host name when no IP address was given
            if ( m_IPAddresses.size() < 1 )
            {
                m_ConfigurationFiles.discoverDevices( m_HostName );
            }
            else
            {
                m_ConfigurationFiles.discoverDevices( m_IPAddresses, true );
            }
        }
        catch ( NodeProviderException npe )
        {
            if ( npe.getErrorCode() == 7 )
            {
                exitCode = UNKNOWN_HOST_ERROR;
            }
            else
            {
                exitCode = INTERNAL_ERROR;
            }
            // Save the exception
            ExceptionHandler.saveReport( AbstractExceptionHandler.DEFAULT_FILE, npe, exitCode + npe.toString(), m_CommandLineArguments );
        }
        catch ( Exception exception )
        {
            System.out.println( exception.getMessage() );
            exitCode = NO_STORAGE_ARRAY_AT_ADDRESS;
            // Save the exception
            ExceptionHandler.saveReport( AbstractExceptionHandler.DEFAULT_FILE, exception, exitCode + exception.toString(), m_CommandLineArguments );
        }
        return exitCode;
    }

    /**
     * Removes a device from the configuration file.
     *
     * @return The operation's exit code.
     */
    private int removeDeviceFromConfigFile()
    {
        // One identifier is used, taken in the order world wide name, host name, array name;
        // validateArgs has made sure at least one is present.
        int exitCode = SUCCESSFUL;

        try
        {
            m_ConfigurationFiles = new ConfigurationFiles();

            // If a worldwide name was entered as an identifier,
            // delete the node with the matching ww name.
            if ( m_WWName != null )
            {
                m_ConfigurationFiles.removeDevice( null, null, m_WWName );
            }
            // If a host name was entered as an identifier,
            // delete the node with the matching host name.
            else if ( m_HostName != null )
            {
                m_ConfigurationFiles.removeDevice( null, m_HostName, null );
            }
            // If a storage array name was entered as an identifier,
            // delete the node with the matching storage array name.
            else if ( m_SAName != null )
            {
                m_ConfigurationFiles.removeDevice( m_SAName, null, null );
            }
        }
        catch ( NodeProviderException npe )
        {
            if ( npe.getErrorCode() == 7 )
            {
                exitCode = UNKNOWN_HOST_ERROR;
            }
            else
            {
                exitCode = INTERNAL_ERROR;
            }
            // Save the exception
            ExceptionHandler.saveReport( AbstractExceptionHandler.DEFAULT_FILE, npe, exitCode + npe.toString(), m_CommandLineArguments );
        }
        catch ( Exception exception )
        {
            System.out.println( exception.getMessage() );
            exitCode = DEVICE_NOT_IN_CONFIG_FILE;
            // Save the exception
            ExceptionHandler.saveReport( AbstractExceptionHandler.DEFAULT_FILE, exception, exitCode + exception.toString(), m_CommandLineArguments );
        }
        return exitCode;
    }

    /**
     * Adds or deletes an email alert or snmp trap node.
     *
     * @return The operation's exit code.
     */
    private int addOrDeleteNodeInConfigFile()
    {
        // Defaults are include 100, raised to 101 when the user data text file exists, and
        // interval 0. Explicit options replace them and are checked before any change is made, and
        // the early returns skip the exception report.
        int exitCode = SUCCESSFUL;

        // Default values for include and blackoutinterval
        int include = 100;
        int blackoutInterval = 0;

        // Include the profile by default when a user data file exists
        if (InternalUtilities.getUserDataTextFile().exists()) {
                include = 101;
        }

        try
        {
            m_ConfigurationFiles = new ConfigurationFiles();

            // Configure email alerts
            if ( m_ToAddress != null && m_ToAddress.length() != 0 )
            {
                // Check include and blackout interval validity
                if ( m_EmailInformationToInclude != null ) {
                    include =
                    getIncludeValueFor(m_EmailInformationToInclude);

                    // The interval is parsed only when the include value is valid, and an interval
                    // other than 0 is rejected with include 100; EMAIL_EVENT_ONLY with
                    // EMAIL_ALERTS_EVERY_EVENT passes, while EMAIL_EVENT_ONLY with any non-zero
                    // interval fails.
                    if (include == INVALID_EMAIL_INFORMATION_TO_INCLUDE) {
                        return BAD_EMAIL_INFORMATION_TO_INCLUDE;
                    }
                    else if ( m_EmailBlackoutInterval != null ) {
                        blackoutInterval =
                            getFrequencyValueFor(m_EmailBlackoutInterval);

                        if (blackoutInterval ==
                                INVALID_EMAIL_NOTIFICATION_FREQUENCY ||
                                (include == 100 && blackoutInterval != 0)) {
                            return BAD_EMAIL_FREQUENCY;
                        }
                    }
                }

                // Group changes take only the organizer name; single-device changes pass every
                // target field, of which validateArgs allows only compatible combinations.
                if ( m_OrgNodeName != null )
                {
                    // The coupler is part of an organizer node, then perform the action on the whole group
                    m_ConfigurationFiles.modifyGroupEmailAlerts( m_Add, m_ToAddress, m_OrgNodeName, include, blackoutInterval);
                }
                else
                {
                   m_ConfigurationFiles.modifyEmailAlerts( m_Add, m_ToAddress, m_IPAddresses, m_SAName, m_HostName, m_WWName, include, blackoutInterval);
                }
            }
            // Configure SNMP traps
            else
            {
                // Reached when no email address was given; validateArgs then guarantees a
                // community name and a trap address.
                if ( m_OrgNodeName != null )
                {
                    // The coupler is part of an organizer node. Perform the action on the whole group of devices.
                    m_ConfigurationFiles.modifyGroupSnmpTraps( m_Add, m_SnmpCommunityName, m_TrapIpAddress, m_OrgNodeName);
                }
                else
                {
                    m_ConfigurationFiles.modifySnmpTraps( m_Add, m_SnmpCommunityName, m_TrapIpAddress, m_IPAddresses, m_SAName, m_HostName, m_WWName );
                }
            }
        }
        catch ( CLIException cliexception )
        {
            exitCode = convertToExitValue( cliexception );
            // Save the exception
            ExceptionHandler.saveReport( AbstractExceptionHandler.DEFAULT_FILE, cliexception, exitCode + cliexception.toString(), m_CommandLineArguments );
        }
        catch ( NodeProviderException npe )
        {
            if ( npe.getErrorCode() == 7 )
            {
                exitCode = UNKNOWN_HOST_ERROR;
            }
            else
            {
                exitCode = INTERNAL_ERROR;
            }

            // Save the exception
            ExceptionHandler.saveReport( AbstractExceptionHandler.DEFAULT_FILE, npe, exitCode + npe.toString(), m_CommandLineArguments );
        }
        catch ( Exception exception )
        {
            exitCode = INTERNAL_ERROR;

            // Save the exception
            ExceptionHandler.saveReport( AbstractExceptionHandler.DEFAULT_FILE, exception, exitCode + exception.toString(), m_CommandLineArguments );
        }
        return exitCode;
    }

    /***********
    ** TRACE **
    ***********/

    /**
     * Enables tracing.
     *
     * @return The exit value for enabling tracing.
     */
    private int enableTracing()
    {
        // Sets up file output first, if requested, then enables each component listed in
        // m_TraceString and finally component 79. It returns at the first invalid or failing
        // entry, so components enabled before it stay enabled.
        int res;
        int[] components;
        components = new int[1];

        TraceComponent[] traceComponents = TraceConstants.TRACE_COMPONENTS;
        StringTokenizer st;
        String token;
        int componentID;

        // enable tracing for a file
        if ( m_EnableTraceOutputFile )
        {
            // set tracing for a file
            if ( m_TraceOutputFile == null || m_TraceOutputFile.length() == 0 )
            {
                // TRACE_FILE_ARG given as the last argument leaves the file name null.
                return INVALID_TRACE_FILE_USAGE;
            }

            // enable tracing to file
            try
            {
                TraceConfiguration config;
                config = Trace.getTrace().getCurrentSettings();
                config.setGlobalTracing( true );
                config.setTraceFile( m_TraceOutputFile );
                Trace.getTrace().setTraceConfiguration( config );
                System.out.println( "Sending trace output to file: " + m_TraceOutputFile );
            }
            catch ( IOException ex )
            {
                return INVALID_TRACE_FILE_USAGE;
            }
        }

        // A file-only trace request also ends here, since the component list is required.
        if ( m_TraceString == null || m_TraceString.length() == 0 )
        {
            return INVALID_TRACE_USAGE;
        }

        // Components are split on DELIMITER, must be integers and must index
        // TraceConstants.TRACE_COMPONENTS; if 3 is a valid index, "3:5" enables 3 and then checks
        // 5, while "3:x" enables 3 and then returns INVALID_TRACE_USAGE.
        st = new StringTokenizer( m_TraceString, DELIMITER );
        while ( st.hasMoreTokens() )
        {
            token = st.nextToken();

            // check to see valid trace component ID
            try
            {
                componentID = Integer.parseInt( token );
            }
            catch ( NumberFormatException nfe )
            {
                return INVALID_TRACE_USAGE;
            }
            if ( componentID < 0 || componentID >= traceComponents.length )
            {
                return INVALID_TRACE_USAGE;
            }

            // enable tracing for the given component ID
            components[0] = componentID;
            try
            {
                // The one-element array is reused, so components are enabled one call at a time.
                Trace.getTrace().enableComponents( components, null );
                printTraceConstantEnabled( componentID );
            }
            catch ( Exception ex )
            {
                res = INTERNAL_ERROR;
                return res;
            }
        }

        // also enable tracing for trace component 79
        try
        {
            // Component 79 is enabled after the list without being named by the user;
            // printTraceConstantEnabled prints nothing for it if it falls outside the table.
            components[0] = 79;
            Trace.getTrace().enableComponents( components, null );
            printTraceConstantEnabled( 79 );
            res = SUCCESSFUL;
        }
        catch ( Exception ex )
        {
            res = INTERNAL_ERROR;
        }
        return res;
    }

    /**
     * Prints the trace constants.
     */
    private void printTraceConstants()
    {
        // Prints one line per table entry as ID - tag - name, the format also used when a
        // component is enabled.
        for ( int x = 0; x < TraceConstants.TRACE_COMPONENTS.length; x++ )
        {
            TraceComponent component;
            component = TraceConstants.TRACE_COMPONENTS[x];
            System.out.println( component.getComponentID() + " - " + component.getComponentTag() + " - " + component.getComponentName() );
        }
    }

    /**
     * Print message that trace constant was enabled
     */
    private void printTraceConstantEnabled( int componentID )
    {
        TraceComponent component;
        // Out-of-range IDs print nothing.
        if ( componentID < 0 || componentID >= TraceConstants.TRACE_COMPONENTS.length )
        {
            return;
        }

        component = TraceConstants.TRACE_COMPONENTS[componentID];
        System.out.println( "Tracing enabled for " + component.getComponentID() + " - " + component.getComponentTag() + " - " + component.getComponentName() );
    }
    /**
     * Gets sender's contact information from a file
     *
     * @return Sender's contact information from a file
     */
    private String getSenderContactInformation() throws
        FileNotFoundException, IOException {

        // Reads the whole file line by line and ends every line with a newline, so a file holding
        // A, CRLF, B comes back as A, newline, B, newline; the reader is closed when the end is
        // reached.
        boolean done = false;
        StringBuffer contactInformation = new StringBuffer();

        FileReader fileReader
            = new FileReader(m_MailSenderContactFileName);
        BufferedReader bufferedReader
            = new BufferedReader(fileReader);
        while (!done) {
            String lineRead = bufferedReader.readLine();
            if (lineRead == null) {
                done = true;
                bufferedReader.close();
            } else {
                contactInformation.append(lineRead);
                contactInformation.append("\n");
            }
        }
        return contactInformation.toString();
    }

    /**
     * Matches the option text exactly, case included, against three resource strings, giving 100,
     * 101 or 102, and INVALID_EMAIL_INFORMATION_TO_INCLUDE for anything else.
     */
    private int getIncludeValueFor(String value) {
        if (value.equals
                (CLIResource.getString("EMAIL_EVENT_ONLY"))) {
            return 100;
        }
        if (value.equals
                (CLIResource.getString("EMAIL_EVENT_PLUS_PROFILE"))) {
            return 101;
        }
        if (value.equals
                (CLIResource.getString("EMAIL_EVENT_PLUS_SUPPORT"))) {
            return 102;
        }
        return INVALID_EMAIL_INFORMATION_TO_INCLUDE;
    }

    /**
     * The every-event resource string gives 0; otherwise the text must parse as an int that
     * SMTPAlertSetting accepts, and anything else, such as abc, gives
     * INVALID_EMAIL_NOTIFICATION_FREQUENCY.
     */
    private int getFrequencyValueFor(String value) {
        if (value.equals
                (CLIResource.getString("EMAIL_ALERTS_EVERY_EVENT"))) {
            return 0;
        }
        int number;
        try {
            number = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            return INVALID_EMAIL_NOTIFICATION_FREQUENCY;
        }

        if (SMTPAlertSetting.isNotificationFrequencyValueSupported(number)) {
            return number;
        }
        return INVALID_EMAIL_NOTIFICATION_FREQUENCY;
    }
}
