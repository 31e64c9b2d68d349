package zaltevo.rvmutility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Drives one run over every volume set in the config file and reports a single pass or fail at the
 * end. All state is held in fields, so the steps of one set must run in order on one thread.
 */
class RVMUtilManager
{

	public static final int SET_REMOTE_MIRROR_SYNCH				= 1;
	public static final int CHECK_REMOTE_MIRROR					= 2;
	public static final int SUSPEND_REMOTE_MIRROR				= 3;

	public static final int RECREATE_SNAPSHOT					= 4;

	public static final int RESUME_REMOTE_MIRROR				= 5;
    public static final int SET_REMOTE_MIRROR_ASYNCH            = 6;

    public static final int SUSPEND_MULTIPLE_MIRRORS			= 7;
    public static final int RESUME_MULTIPLE_MIRRORS             = 8;

	public static final int MILLISEC_TO_MIN						= 60000;

	/**
	 * Minutes to wait for the first status poll of the current set. It is reloaded from each set,
	 * shrunk as polls take time, and set to 0 before the unbounded poll.
	 */
	public static int m_StatusTimeOut							= 0;

	/**
	 * Shared success flag, overwritten by every command. Most steps run only while it is true, so
	 * a later success can clear an earlier failure.
	 */
	private static boolean			m_CmdSuccess				= true;
	private static boolean			m_RunSuccess				= true;	// false once any set failed

	private RVMUtilMirrorSet[]		m_MirrorSet;
	private RVMUtilVolumeSet		m_UtilVolumeSet;
	private RVMUtilVolumeComponent	m_Primary					= null;
	private RVMUtilVolumeComponent	m_Secondary					= null;
	private RVMUtilVolumeComponent	m_Copy						= null;

	private RVMUtilCommandExecutor  m_Executor;
    private RVMUtilCommandExecutor  primaryExecutor;
	private RVMUtilLog				m_UtilLog;

	private RVMUtilParser			m_UtilParser;
	private RVMUtilParserMgr		m_UtilParserMgr;
	private RVMUtilCharStream		m_CharStream;

	private Object[]				m_MessageArgs;

	private boolean					m_EnableTracing				= false;

	private String					m_ConfigFile				= null;
	private String					m_TraceArgs					= "";
	private String					m_LogFile;
	private String					m_TraceFile;
	private String					m_RemoteMirrors				= null;

	private Vector					m_VolumeSet;
	private Vector					m_MirrorObjects;

	private File					m_CliDir;
	private File					m_InputFile					= null;
	private BufferedReader			m_InputReader				= null;


	public RVMUtilManager()
	{
		super();
	}

	/** This is the main function or entry into the program.
	 *  This function expects the path/file name of the input file containing
	 * the volume sets to be managed, optionally followed by the trace option
	 * and the trace file name.
	 */
	public static void main(String[] args)
	{
		// Accepts the config path alone, or the path plus a trace flag and trace file. Two
		// arguments pass this check, but the trace file is then never set.
		if (args.length < 1 || args.length > 3)  {
			System.out.println(RVMUtilResource.getString("USAGE_MESSAGE"));
			System.exit(1);
		}

		RVMUtilManager rvmManager = (new RVMUtilManager());
		rvmManager.initialize(args);

		// Reflects every set, and the last command run.
		if (m_CmdSuccess && m_RunSuccess) {
			System.out.println(RVMUtilResource.getString("SUCCESSFUL_MESSAGE"));
		} else {
			System.out.println(RVMUtilResource.getString("FAILURE_MESSAGE"));
		}
	}


	/**
	 * This method handles the launching of the program.
	 */
	private void initialize(String[] argList) {

		m_ConfigFile = argList[0];
		// With two arguments m_TraceArgs stays empty, so createExecutor never takes the tracing
		// branch.
		if (argList.length == 3) {
			m_TraceArgs = argList[1];
			m_TraceFile = argList[2];
		}

		try {
			m_CliDir = setSMcliLocation();

			m_InputFile = new File(m_ConfigFile);

			try {
				m_InputReader = new BufferedReader(new FileReader(m_InputFile));
			}
			catch (IOException ex) {
				m_CmdSuccess = false;
				throw new RVMUtilException(RVMUtilResource.getString("INPUT_FILE_READER_FAILURE"), ex);
			}

			// The two 1s are the starting line and column given to the char stream.
			m_CharStream = new RVMUtilCharStream(m_InputReader, 1, 1);
			m_UtilParser = new RVMUtilParser(m_CharStream, true);
			parseInputFile();

			// Tracing is on only when the config names a log file. Every m_UtilLog use checks
			// m_EnableTracing first.
			if (m_LogFile != null)
				enableLogFile(m_LogFile);


			// Give the user an indication that the script has started running.
			// (Goes to standard out.)
			System.out.println(RVMUtilResource.getString("EXECUTING_MESSAGE"));

			processVolumeSets();
		}
		catch (RVMUtilException rvme) {
			m_CmdSuccess = false;
			rvme.printStackTrace();
		}
	}



	/**
     * This method parses the input file.
     */
    private void parseInputFile() throws RVMUtilException {
		try {
			m_UtilParser.parseConfigFile();
		}
		catch (ParseException px) {
			m_CmdSuccess = false;
			throw new RVMUtilException(RVMUtilResource.getString("PARSE_FAILURE"), px);
		}
		m_UtilParserMgr = m_UtilParser.getParserManager();
		m_LogFile = m_UtilParserMgr.getLogFileName();
		m_VolumeSet = m_UtilParserMgr.getVolumeSetList();
	}


    /**
	 * This method enables the creation of a log file.
	 */
	private void enableLogFile(String logFileName) throws RVMUtilException {
		try {
			m_UtilLog = new RVMUtilLog(logFileName);
			m_EnableTracing = true;
		} catch (Exception ex) {
			m_CmdSuccess = false;
			m_MessageArgs = new Object[1];
			m_MessageArgs[0] = logFileName;
			throw new RVMUtilException(MessageFormat.format(RVMUtilResource.getString("LOGFILE_CREATE_FAILURE"), m_MessageArgs));
		}
	}

    /**
     * This method processes the primary volumes in each volume set.
     */
    private void processVolumeSets() throws RVMUtilException
	{
		// Each set runs in order: sync, timed poll, unbounded poll, suspend, snapshot, resume,
		// async. A failure in one set does not stop the next, except the executor failure, which
		// throws.
		Enumeration volumes = m_VolumeSet.elements();

		boolean suspended = false;

		while (volumes.hasMoreElements())
	 	{
			m_UtilVolumeSet = (RVMUtilVolumeSet) volumes.nextElement();
			m_CmdSuccess = true;	// each set starts afresh, whatever the last one ended with
			suspended = false;
			String setName = m_UtilVolumeSet.getVolumeSetName();
			m_MirrorObjects = m_UtilVolumeSet.getMirrorList();
			m_MirrorSet = new RVMUtilMirrorSet[m_MirrorObjects.size()];
			m_MirrorObjects.copyInto(m_MirrorSet);
			m_StatusTimeOut = m_UtilVolumeSet.getTimeout();

			// Returns null when the pairs span more than one primary array. createExecutor is
			// expected to throw a NullPointerException then, which the catch below turns into a
			// named error. An empty mirror list fails earlier, in getPrimaryArray.
			String saName = getPrimaryArray(m_MirrorSet);
			try {
			    primaryExecutor = createExecutor(saName);

			} catch (NullPointerException npe) {
				m_CmdSuccess = false;
				m_MessageArgs = new Object[1];
				m_MessageArgs[0] = setName;
				throw new RVMUtilException(MessageFormat.format(RVMUtilResource.getString("PRIMARY_VOLUMES_FAILURE"), m_MessageArgs), npe);
			}

			// update all the mirror pairs to synch mode
			setMirrorToSync();

			// poll for optimal status
			if (m_CmdSuccess)
				pollForOptimalStatus();

			// ----------------------------------------------------------------------
            // After the execution has terminated, the command processor will wait for
			// a specified amount of time for a zero value.  If it fails to get a zero
			// value it will stop polling & log the resulting clash to the log file.
			// The command processor will always wait an enormous amount of time for
			// a zero value, and will resume execution after getting a zero value.
			// --------------------------------------------------------------------------

			// Only after we get a zero status reading do the remaining commands. (ie.
			// suspend mirror pairs, recreate snapshots, resume mirror pairs...)
			if (m_CmdSuccess) {

				// A timeout of zero marks this second poll as unbounded.
				m_StatusTimeOut = 0;
				pollForOptimalNoTimeOut();
			}
			else if (!m_CmdSuccess && m_EnableTracing) {
				m_MessageArgs = new Object[1];
				m_MessageArgs[0] = setName;
				try {
					m_UtilLog.write(MessageFormat.format(RVMUtilResource.getString("OPTIMAL_STATUS_TIMEOUT"), m_MessageArgs), true);
				}
				catch (Exception ex) {
					throw new RVMUtilException(RVMUtilResource.getString("LOGFILE_WRITE_FAILURE"), ex);
				}
			}

			// suspend the mirror pairs
			if (m_CmdSuccess) {
				suspendMirrorPairs();
				// Remembers that suspend succeeded, so resume still runs if the snapshot fails.
				suspended = m_CmdSuccess;
			}

			// recreate the snapshot
			if (m_CmdSuccess) {
				restartSnapshot();
			}

			// resume the mirror pairs once they have been suspended; a resume that succeeds
			// leaves a failed snapshot failed
			boolean setSuccess = m_CmdSuccess;
			if (suspended) {
				resumeMirrorPairs();
				setSuccess = setSuccess && m_CmdSuccess;
			}

			// update the mirror pair to asynch mode
			setMirrorToAsync();
			m_RunSuccess = m_RunSuccess && setSuccess && m_CmdSuccess;

		}
	}



    /**
	 * This method sets the mirror pair to synch mode
	 */
	private void setMirrorToSync() {

		for (int i = 0; i < m_MirrorSet.length && m_CmdSuccess; i++) {
			String privolName = appendQuotes(m_MirrorSet[i].getPrimary().getVolumeName());
			m_MessageArgs = new Object[1];
			m_MessageArgs[0] = privolName;
			String cmdLineArg = MessageFormat.format(RVMUtilResource.getString("LOG_COMMAND_SYNCHRONOUS"), m_MessageArgs);

			// Execute the command for the volume unless an error occurs.
			processVolume(primaryExecutor, SET_REMOTE_MIRROR_SYNCH, cmdLineArg, privolName);
		}
	}

    /**
	 * This method sets the mirror pair to asynch mode
	 */
	private void setMirrorToAsync() {

		boolean allSet = true;	// one pair that fails fails the set, whatever the later pairs give
	     for (int i = 0; i < m_MirrorSet.length; i++) {
			String privolName = appendQuotes(m_MirrorSet[i].getPrimary().getVolumeName());
			m_MessageArgs = new Object[1];
			m_MessageArgs[0] = privolName;
			String cmdLineArg = MessageFormat.format(RVMUtilResource.getString("LOG_COMMAND_ASYNCHRONOUS"), m_MessageArgs);

			// Execute the command for the volume.
			processVolume(primaryExecutor, SET_REMOTE_MIRROR_ASYNCH, cmdLineArg, privolName);
			allSet = allSet && m_CmdSuccess;
		}
		m_CmdSuccess = allSet;
	}

	/**
	 * This method verifies synchronization and periodically polls the mirror pair
	 */
	private void pollForOptimalStatus() {

		if (m_StatusTimeOut < 0) return;	// no Timeout in the set: only the unbounded poll runs
		// m_StatusTimeOut is given in minutes; convert it to milliseconds.
		long timeToWait = m_StatusTimeOut * MILLISEC_TO_MIN;

        // The time budget is shared by all pairs in the set. With a 10 minute timeout, a first
        // poll of 7 minutes leaves 3 minutes for the rest.
        for (int i = 0; i < m_MirrorSet.length && m_CmdSuccess; i++) {

			String privolName = appendQuotes(m_MirrorSet[i].getPrimary().getVolumeName());
			m_MessageArgs = new Object[1];
			m_MessageArgs[0] = privolName;
			String cmdLineArg = MessageFormat.format(RVMUtilResource.getString("LOG_COMMAND_POLL_NONZERO"), m_MessageArgs);

            // Start polling for the mirror pair status

                // Clocking the time
			    long startTime = System.currentTimeMillis();

			    // Execute the command for the volume unless an error occurs.
			    processVolume(primaryExecutor, CHECK_REMOTE_MIRROR, cmdLineArg, privolName);

			    long endTime = System.currentTimeMillis();

                // Judging whether the amount of time elapsed waiting for zero was more than m_StatusTimeOut
			    timeToWait = timeToWait - (endTime - startTime);

			    // An exact hit on zero also counts as a timeout.
			    if (timeToWait <= 0) {
				    m_CmdSuccess = false;
				}
                else {
                       // The cast binds before the division, so the remaining minutes are
                       // truncated. For example, 150000 ms gives 2, and anything under 60000 ms
                       // gives 0.
                       m_StatusTimeOut = (int)timeToWait/MILLISEC_TO_MIN;
                }
		}
	}

	/**
	 * This method verifies synchronization and periodically polls the mirror pair
	 */
	private void pollForOptimalNoTimeOut() {

        // This call to polling the mirror pairs will wait indefinitely till it achieves
		// a zero state.

		for (int i = 0; i < m_MirrorSet.length && m_CmdSuccess; i++) {

			String privolName = appendQuotes(m_MirrorSet[i].getPrimary().getVolumeName());
			m_MessageArgs = new Object[1];
			m_MessageArgs[0] = privolName;
			String cmdLineArg = MessageFormat.format(RVMUtilResource.getString("LOG_COMMAND_POLL_ZERO"), m_MessageArgs);

            // Execute the command for the volume
			processVolume(primaryExecutor, CHECK_REMOTE_MIRROR, cmdLineArg, privolName);
		}

	}

	/**
	 * This method issues SUSPEND REMOTE MIRROR to specified mirror pair when received optimal status
	 */
	private void suspendMirrorPairs() {

		String privolName = "";
		// Stops adding names after a failure, but only the guarded caller reaches this code, so
		// the flag is true here.
		for (int i = 0; (i < m_MirrorSet.length) && m_CmdSuccess; i++) {
			// The names are joined with a trailing space, for example "a" "b" followed by a space,
			// and passed as one argument to the multi-volume command.
			privolName = privolName.concat(appendQuotes(m_MirrorSet[i].getPrimary().getVolumeName()));
			privolName = privolName.concat(" ");
		}
		m_MessageArgs = new Object[1];
		m_MessageArgs[0] = privolName;

		// A single pair uses the single-mirror command.
		if(m_MirrorSet.length > 1) {
			String cmdLineArg = MessageFormat.format(RVMUtilResource.getString("LOG_COMMAND_SUSPEND_MULTIPLE"), m_MessageArgs);
			processVolume(primaryExecutor, SUSPEND_MULTIPLE_MIRRORS, cmdLineArg, privolName);
		}
		else {
			String cmdLineArg = MessageFormat.format(RVMUtilResource.getString("LOG_COMMAND_SUSPEND_SINGLE"), m_MessageArgs);
			processVolume(primaryExecutor, SUSPEND_REMOTE_MIRROR, cmdLineArg, privolName);
		}
	}

	/**
	 * This method recreates snapshot on the corresponding copy volume(s)
	 */
	private void restartSnapshot() {

		// Each copy may sit on a different secondary array, so an executor is made for every pair.
		for (int i = 0; i < m_MirrorSet.length && m_CmdSuccess; i++) {

			String secArrayName = m_MirrorSet[i].getSecondary().getSAName();
			String snapname = appendQuotes(m_MirrorSet[i].getCopy().getVolumeName());

			// The snapshot is recreated on the secondary array.
			RVMUtilCommandExecutor secExecutor = createExecutor(secArrayName);

			m_MessageArgs = new Object[1];
			m_MessageArgs[0] = snapname;
			String cmdLineArg = MessageFormat.format(RVMUtilResource.getString("LOG_COMMAND_SNAPSHOT"), m_MessageArgs);
			// Execute the command for the volume unless an error occurs.
			processVolume(secExecutor, RECREATE_SNAPSHOT, cmdLineArg, snapname);
		}
	}

	/**
	 * This method issues RESUME MIRROR to the specified mirror pair
	 */
	private void resumeMirrorPairs() {

	    String privolName = "";
		for (int i = 0; i < m_MirrorSet.length; i++) {
			privolName = privolName.concat(appendQuotes(m_MirrorSet[i].getPrimary().getVolumeName()));
			privolName = privolName.concat(" ");
		}
		m_MessageArgs = new Object[1];
		m_MessageArgs[0] = privolName;

		if(m_MirrorSet.length > 1) {
			String cmdLineArg = MessageFormat.format(RVMUtilResource.getString("LOG_COMMAND_RESUME_MULTIPLE"), m_MessageArgs);
			processVolume(primaryExecutor, RESUME_MULTIPLE_MIRRORS, cmdLineArg, privolName);
		}
		else {
            String cmdLineArg = MessageFormat.format(RVMUtilResource.getString("LOG_COMMAND_RESUME_SINGLE"), m_MessageArgs);
			processVolume(primaryExecutor, RESUME_REMOTE_MIRROR, cmdLineArg, privolName);
		}
	}


	/**
	 * This method creates command executor for processing the given set of commands.  Each command
	 * executor processes a set of RAID arrays.
	 */
	private RVMUtilCommandExecutor createExecutor(String arrayName) {

		// Create the command executors and execute.
		if (m_TraceArgs.equals("-d")) {
			m_Executor = new RVMUtilCommandExecutor(m_CliDir, arrayName, m_TraceFile);
		} else {
			m_Executor = new RVMUtilCommandExecutor(m_CliDir, arrayName);
		}

		return m_Executor;
	}


	/**
	 * This method inspects the primary array name in each mirror pair and
	 * returns the name if they are the same.  It returns null otherwise.
	 */
	private String getPrimaryArray(RVMUtilMirrorSet[] mirrorPairs) {

		// Throws on an empty array. The compare throws on a null array name.
		String primName = mirrorPairs[0].getPrimary().getSAName();

		for (int i = 0; i < mirrorPairs.length; i++) {
			if (primName.compareTo(mirrorPairs[i].getPrimary().getSAName()) !=0)
				return null;
		}
		return primName;
	}





	/**
	 * This method creates and issues a command to be executed by the command executor.
	 * It sets m_CmdSuccess to indicate whether the command failed.
	 */
	private void processVolume(RVMUtilCommandExecutor executor, int commandToRun,
										String cmdLineArg, String volName) {

		int exitCode = 0;

		try {
			// The log line for the command is written after launch, not before.
			Process CLIProcess = executor.executeCommand(commandToRun, volName);

			if (m_EnableTracing) {
				try {
					m_UtilLog.write(cmdLineArg, true);
				}
				catch (Exception ex) {
					m_CmdSuccess = false;
					throw new RVMUtilException(RVMUtilResource.getString("LOGFILE_WRITE_FAILURE"), ex);
				}
			}
			// The output and error streams are drained on their own threads so the process cannot
			// block on full pipes. These threads are not joined, so log output may trail the exit.
			writeLog(CLIProcess);

			exitCode = CLIProcess.waitFor();

			// Any nonzero exit code marks failure. A zero exit code resets the flag to success.
			if (exitCode != 0) {
				m_CmdSuccess = false;
			} else {
				m_CmdSuccess = true;
			}
		}
		catch (Exception rvmux) {
			m_CmdSuccess = false;
			rvmux.printStackTrace();
		}
	}


	/**
	 * This method creates a File object that identifies the location of the SMcli
	 */
	private File setSMcliLocation() throws RVMUtilException {

		String curDirPath = null;
		File curDir = null;

		// Get current directory path
		try {
            // The working directory is taken as the folder holding the CLI, so the tool must be
            // started there.
            curDirPath = System.getProperty("user.dir");
		}
		catch (SecurityException se) {
			throw new RVMUtilException(RVMUtilResource.getString("CLI_SECURITY_ERROR"), se);
		}

		// Convert the string to a file object
		curDir = new File(curDirPath);

		return curDir;
	}


	/**
	 * This method appends the quotes that are required for volume names
	 * that contain spaces.
	 */
	private String appendQuotes(String volName) {

		// This always quotes, whether or not the name has spaces. A null name throws.
		String quote = "\"";
		volName = quote.concat(volName.concat(quote));

		return volName;
	}




   /**
    * This method writes the command processing log file.
    */
    private void writeLog(Process CLIProcess) throws RVMUtilException {
	Thread EStream;
	Thread IStream;

	try {
		EStream = new RVMUtilCommandStream(CLIProcess.getErrorStream(), m_UtilLog);
		IStream = new RVMUtilCommandStream(CLIProcess.getInputStream(), m_UtilLog);
		EStream.start();
		IStream.start();
	}
	catch (Exception ex) {
		throw new RVMUtilException("Error creating RVMUtilCommandStream. ", ex);
	}
    }
}
