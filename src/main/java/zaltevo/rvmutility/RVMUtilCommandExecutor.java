package zaltevo.rvmutility;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Runs one script statement on one storage array by starting the command-line tool
 * (zaltevo.cli.CommandLineInterface) as a child process in the tool's folder: the array is named
 * by the tool's array-name option and the statement given by its command option (the option
 * spellings are read from the tool's own bundle, zaltevo/cli/CLIStrings). The child runs on this
 * program's Java and class path and gets every zaltevo.* system property (data folder, settings).
 */
public class RVMUtilCommandExecutor {

  private static final String CLI_CLASS_NAME = "zaltevo.cli.CommandLineInterface";

  private static final String CLI_RESOURCE_NAME = "zaltevo/cli/CLIStrings";

  /**
   * Trace component passed with the trace option: the script engine's (its statements and their failures);
   * the command-line tool adds its errors (79) itself.
   */
  private static final String TRACE_COMPONENTS = "15";

  /**
   * Script statements, indexed by the command codes of RVMUtilManager; {0} is the volume list,
   * each name in double quotes.
   */
  private static final String[] STATEMENTS = {
    null,
    "set remoteMirror localLogicalDrive [{0}] writeMode=synchronous;",
    "check remoteMirror localLogicalDrive [{0}] optimalStatus",
    "suspend remoteMirror primary [{0}];",
    "recreate FlashCopy logicalDrive [{0}];",
    "resume remoteMirror primary [{0}];",
    "set remoteMirror localLogicalDrive [{0}] writeMode=asynchronous;",
    "suspend remoteMirror primaries [{0}] writeConsistency=true;",
    "resume remoteMirror primaries [{0}] writeConsistency=true;",
  };

  private File m_CliDir;

  private String m_ArrayName;

  private String m_TraceFile;

  /**
   * @param cliDir folder the command-line tool runs in
   * @param arrayName the storage array the statements go to
   */
  public RVMUtilCommandExecutor(File cliDir, String arrayName) {
    this(cliDir, arrayName, null);
  }

  /**
   * @param traceFile file the command-line tool writes its trace to
   */
  public RVMUtilCommandExecutor(File cliDir, String arrayName, String traceFile) {
    m_CliDir = cliDir;
    m_ArrayName = arrayName;
    m_TraceFile = traceFile;
  }

  /**
   * Starts the command-line tool with the statement for a command code.
   * @param command one of the command codes of RVMUtilManager
   * @param quotedVolumes the volume name(s), each in double quotes, separated by blanks
   * @return the started process; its exit code 0 means the statement succeeded
   */
  public Process executeCommand(int command, String quotedVolumes) throws Exception {
    String statement = STATEMENTS[command].replace("{0}", quotedVolumes.trim());
    if (command == RVMUtilManager.CHECK_REMOTE_MIRROR) {
      // A time-out of 0 minutes means waiting as long as it takes.
      if (RVMUtilManager.m_StatusTimeOut > 0)
        statement += " timeout=" + RVMUtilManager.m_StatusTimeOut;
      statement += ";";
    }

    ResourceBundle cliStrings = ResourceBundle.getBundle(CLI_RESOURCE_NAME, Locale.ROOT);
    List<String> commandLine = new ArrayList<String>();
    commandLine.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
    commandLine.add("-cp");
    commandLine.add(System.getProperty("java.class.path"));
    Enumeration<?> names = System.getProperties().propertyNames();
    while (names.hasMoreElements()) {
      String name = (String) names.nextElement();
      if (name.startsWith("zaltevo."))
        commandLine.add("-D" + name + "=" + System.getProperty(name));
    }
    commandLine.add(CLI_CLASS_NAME);
    commandLine.add(cliStrings.getString("SA_ARG"));
    commandLine.add(m_ArrayName);
    commandLine.add(cliStrings.getString("COMMAND_ARG"));
    commandLine.add(statement);
    if (m_TraceFile != null) {
      commandLine.add(cliStrings.getString("TRACE_ARG"));
      commandLine.add(TRACE_COMPONENTS);
      commandLine.add(cliStrings.getString("TRACE_FILE_ARG"));
      commandLine.add(m_TraceFile);
    }
    ProcessBuilder builder = new ProcessBuilder(commandLine);
    builder.directory(m_CliDir);
    return builder.start();
  }
}
