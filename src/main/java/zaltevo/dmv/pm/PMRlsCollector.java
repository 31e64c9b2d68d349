package zaltevo.dmv.pm;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.trace.Trace;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Properties;

/**
 * This class is a thread within PMServer.java, to support
 * the "Capture Recovery Guru (RLS)" info.  This class collects
 * the RLS info and places the info into a CSV format. The class
 * also reads a property file to retrieve the time to run the
 * RLS capture.
 *
 */
public class PMRlsCollector extends java.lang.Thread implements PMConstants
{
    private final String MONITOR_FILE_HEADER = "SMmonitor Configuration";
    /**
     * These fields are static but set in the constructor, so a second instance overwrites them for
     * every instance.
     */
    private static String m_RLSCmd;
    private static String m_UserDirectory;
    private static String m_LineEnd;
    private static String m_FileSeparator;
    private NodeProvider m_NodeProvider;
    private BufferedReader m_RLSReader;
    private BufferedWriter m_RLSWriter;
    private FileOutputStream m_RLSOutputStream;
    private volatile boolean m_IsCaptureRunning = true;


    /**
     * Constructor for PMRlsCollector object.
     *
     * @param  nodeProvider  provide the node information for the class.
     */
    public PMRlsCollector(NodeProvider nodeProvider)
        throws EventMonitorException
    {
        m_NodeProvider = nodeProvider;
        m_FileSeparator = System.getProperty("file.separator");
        m_LineEnd = System.getProperty("line.separator");
        m_UserDirectory = System.getProperty("zaltevo.datadir");
        Object[] rlsArg = { m_UserDirectory + m_FileSeparator + "monitor" +
                                                m_FileSeparator + "RLS.tmp" };
        // The command text comes from the bundle with {0} replaced by the path of RLS.tmp in the
        // monitor directory; getCapturedRLSData reads that same path back.
        m_RLSCmd = MessageFormat.format(PMResource.getString("PM_RLS_CMD"), rlsArg);
    }


    /**
     * Retrieve the property file of the RLS capture.
     *
     * @return   File   the PMServer.properties file in the data directory.
     */
    private File retrievePropertyFile()
        throws EventMonitorException
    {
        File monitorFile = null;
        String dataDir;
        // Assignment and null test are combined; without the data directory no property file path
        // can be built.
        if ((dataDir = System.getProperty("zaltevo.datadir")) == null)
        {
            if (Trace.isTracing(79))
            {
                Trace.println(79, "PMServer retrieveMonitorFilename dataDir: " + dataDir);
            }
            throw new EventMonitorException(PM_ERROR_INVALID_DIRECTORY, null);
        }
		monitorFile = new File(dataDir + System.getProperty("file.separator") + "PMServer.properties");
        return monitorFile;
    }

     /*
     * Write property file for the RLS capture with the default start time.
     */
    private void writePropertyFile()
        throws EventMonitorException
    {
        FileOutputStream fileOutput = null;
        Properties configProperties = new Properties();
        File monitorFile = retrievePropertyFile();
        // The default start hour, 23, matches the fallback that run uses when the property is
        // missing or not a number.
        String rlsStartTime = "23";

        configProperties.setProperty("capture_start_time", rlsStartTime);
        try
        {
            // If the file cannot be created, nothing is written and run keeps using the default
            // hour.
            monitorFile.createNewFile();
        }
        catch (IOException e)
        {
            Trace.printStackTrace(79, e);
            return;
        }

        try
        {
            fileOutput = new FileOutputStream(monitorFile);
            configProperties.store(fileOutput, MONITOR_FILE_HEADER);
        }
        catch (IOException e)
        {
            Trace.println(46, "Exception caught at Store MONITOR_FILE_HEADER");
            Trace.printStackTrace(79, e);
        }
        finally
        {
            try
            {
                if (fileOutput != null)
                {
                    fileOutput.close();
                }
            }
            catch (IOException e)
            {
                try
                {
                    // Flushing after a failed close is a last attempt; any further failure is
                    // ignored.
                    fileOutput.flush();
                }
                catch (IOException ioException)
                {

                }
                //Fatal I/O exception don't log to Trace
            }
        }
    }

    /**
     * This thread executes the RLS capture. The thread sleeps in
     * 45 minute cycles and then checks to see if it is time to perform
     * the RLS capture. The RLS capture will occur once a day, based on
     * the start time in the property file, or the default, if none is set.
     */
    public void run()
    {
        // The loop runs until shutdown clears this flag; a sleep interrupted by shutdown continues
        // the loop, and the loop then sees the cleared flag.

        // The same Properties object is reused, so a key loaded on an earlier pass stays set even
        // if the file later loses it.
        Properties rlsProperties = new Properties();
        long currentTime = 0;
        String rlsStartTimeStr = null;
        int rlsStartTimeInt = 0;
        int rlsNextStartDay = 0;
        int rlsThisDay = 0;
        int rlsNextStartMonth = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH);
        int rlsThisMonth = 0;
        int previousStartDay = 0;
        int previousMonth = 0;
		int dataCollected = 0;
		int firstRun = 0;
        FileInputStream rlsPropertyInfo = null;
        File propertyFile = null;

		Calendar futureDay = null;
		Calendar rlsStart = null;

        while (m_IsCaptureRunning == true)
        {
            rlsPropertyInfo = null;
            propertyFile = null;

            try
            {
                propertyFile = retrievePropertyFile();
                if (propertyFile.exists() && propertyFile.canRead())
                {
                    rlsPropertyInfo = new FileInputStream(propertyFile);
                    rlsProperties.load(rlsPropertyInfo);
                    rlsStartTimeStr = rlsProperties.getProperty("capture_start_time");
                }
                else
                {
                    // Writing the defaults here means the next pass loads the file rather than
                    // taking this branch again.
                    writePropertyFile();
                }
            }
            catch (Exception e)
            {
                Trace.println(46, "RLS could not get property info during file input stream op. use default time");
                Trace.printStackTrace(79,e);
            }
            finally
            {
                try
                {
                    if (rlsPropertyInfo != null)
                    {
                        rlsPropertyInfo.close();
                    }
                }
                catch (Exception e)
                {
                    Trace.println(46, "Exception closing rlsPropertyInfo");
                    Trace.printStackTrace(79,e);
                }
            }

            if (rlsStartTimeStr == null)
            {
                rlsStartTimeStr = "23";
            }
            try
            {
                // The value is an hour of the day; a value that is not a number falls back to 23.
                rlsStartTimeInt = Integer.parseInt(rlsStartTimeStr);
            }
            catch (Exception e)
            {
                String stDef = "23";
                rlsStartTimeInt = Integer.parseInt(stDef);
            }

            java.util.Calendar currentTC = java.util.Calendar.getInstance();
			int currentDay = currentTC.get(java.util.Calendar.DAY_OF_MONTH);
			rlsThisMonth = currentTC.get(java.util.Calendar.MONTH);

            // create a startTime object with the values for today.
			if (currentDay >= rlsNextStartDay && rlsThisMonth == rlsNextStartMonth)
			{
				// rlsStart is rebuilt for today at the start hour, with seconds and milliseconds
				// taken from the current time.
				rlsStart = java.util.Calendar.getInstance();
				rlsStart.set(java.util.Calendar.HOUR_OF_DAY, rlsStartTimeInt);
				rlsStart.set(java.util.Calendar.MINUTE, 0);
			}

			// Happens after the first run
			if (dataCollected != 0)
			{
				// After a capture the target moves one day ahead, so at most one capture runs per
				// day.
				rlsStart.add(java.util.Calendar.DAY_OF_MONTH, 1);
				rlsNextStartDay = rlsStart.get(java.util.Calendar.DAY_OF_MONTH);
				rlsNextStartMonth = rlsStart.get(java.util.Calendar.MONTH);
			}

            // rlsStart time should be the time we want to start the next routine, if current time is before rlsStart, then sleep.
            if (currentTC.before(rlsStart))
            {
                dataCollected = 0;

                try
                {
					if (firstRun != 0 )
					{
						// The first sleep after a capture is shortened by how long the capture
						// took; for example, a 2 minute capture gives a 43 minute sleep.
						java.lang.Thread.sleep(Math.max(0, 45*60*1000 - currentTime));
                        firstRun = 0;
						continue;
					}

					java.lang.Thread.sleep(45*60*1000);
					continue;
                }
                catch (Exception e)
                {
                    if (Trace.isTracing(46))
                    {
                        Trace.println(46, "RLS sleep interrupted exception");
                        Trace.printStackTrace(79,e);
                    }
					continue;
                }
            }

			// run the routine.
            try
            {
                long rlsAfterTime = 0;
                long rlsBeforeTime = System.currentTimeMillis();

                rlsDataCollection();

                rlsAfterTime = System.currentTimeMillis();
                // This duration is used only to shorten the next sleep.
                currentTime = rlsAfterTime - rlsBeforeTime;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (Trace.isTracing(46))
                {
                    Trace.println(46, "RLS exception attempting to run rlsDataCollection");
                    Trace.printStackTrace(79,e);
                }
            }
			// Set even if the capture threw, so a failing capture is not retried until the next
			// day.
			dataCollected = 1;
			firstRun = 1;
        }
        closeReaderWriterStreams();
    }

	/**
     * This is where the Recovery Guru info is collected. Old capture
     * files are cleaned up first, then a list of valid SANtricity nodes
     * is retrieved, and the RLS command is run against each array with
     * its output appended to that array's RLS capture file.
     */

    private void rlsDataCollection()
    {
        String         rlsDirStr                  = null;
        byte[]         rlsByteCollectionInfo      = null;
        File           rlsFileDir                 = null;
        String[]       rlsFileContent             = null;
        ScriptEngineControl rlsScriptEngineCtrl   = null;
        SADeviceNode   device                     = null;

        rlsDirStr = m_UserDirectory +
                                         m_FileSeparator +
                                         "monitor";
        rlsFileDir = new File(rlsDirStr);
        if (!rlsFileDir.exists())
        {
            if(Trace.isTracing(46))
            {
                Trace.println(46, "Creating rls directory: " +rlsFileDir);
            }
            // A failed mkdir is only traced; later file operations in that directory then fail on
            // their own.
            if(!rlsFileDir.mkdir())
            {
                if(Trace.isTracing(46))
                {
                    Trace.println(46, "Creating rls directory failed: " +rlsFileDir);
                }
            }
            Trace.println(46, "Creating rls directory successful: " +rlsFileDir);
        }

		// Expired files are rotated before new headers are appended, so a file renamed to .bak
		// here is started again with a fresh header.
		maintainRLSFiles(); // clean up the mess!!!

        DomainNode[] domainNodes = m_NodeProvider.getNodes();
        if (domainNodes == null || domainNodes.length < 1)
        {
            Trace.println(46, "PMRlsCollector CreateRLSFile(): no nodes found");
            return;
        }

        int devCount = domainNodes.length;
        for (int i = 0; i < devCount; i++)
        {
            // Only SADeviceNode entries can supply a script engine; other node types are skipped.
            if ((domainNodes[i] instanceof SADeviceNode) == false)
            {
                continue;
            }

            try
            {
                closeReaderWriterStreams();
                // A new reader is needed for each array because the previous engine consumed the
                // command string.
                initReaderWriter();
            }
            catch (Exception e)
            {
                if(Trace.isTracing(46))
                {
                    Trace.println(46, "RLS exception setting up reader or writer. no data collected");
                    Trace.printStackTrace(46,e);
                }
                return;
            }

            // Initialize rlsOutputStream.
            openOutputStream(domainNodes[i].getWorldWideName(), ((SADeviceNode)domainNodes[i]).getName());

            // If outputstream creation failed.
            if(m_RLSOutputStream == null)
            {
                // openOutputStream leaves the stream null when the file could not be opened or the
                // header could not be written.
                continue;
            }

            try
            {
                device = (SADeviceNode)domainNodes[i];
                // Any RLS.tmp left by the previous array is removed before this array's command runs.
                new File(m_UserDirectory + m_FileSeparator + "monitor" + m_FileSeparator + "RLS.tmp").delete();
                // The engine reads the RLS command from m_RLSReader; the command writes its result
                // to RLS.tmp, and the writer captures engine output that is then discarded.
                rlsScriptEngineCtrl = device.getScriptEngine(m_RLSReader, m_RLSWriter, false, false);
                rlsScriptEngineCtrl.execute(false);
            }
            catch (Exception e)
            {
                if(Trace.isTracing(46))
                {
                    Trace.println(46, "RLS cmd execution failed in script engine");
                    Trace.printStackTrace(46,e);
                }
                writeErrorMsg();
                closeOutputStream();
                continue;
            }

            // An engine that is null makes the execute call above throw first, so this branch is
            // reached only if the engine call returned without error.
            if(rlsScriptEngineCtrl == null) // Fail test.
            {
                writeErrorMsg();
                closeOutputStream();
                continue;
            }

            // Good data collected.
            byte[] capturedRLSData;
            capturedRLSData = getCapturedRLSData();
            // Each array's data is appended to its own CSV file, keyed by world wide name.
            writeToRLSFile(capturedRLSData);
            closeOutputStream();
            Trace.println(46, "PMRlsCollector, script engine cmd complete");
        }
    }

    /**
     * Initialize RLS reader and writer streams with data from
     * defined strings.  Called before each array's capture.
     */
    private void initReaderWriter()
    {
        // Initialize rlsReader and rlsWriter.
        m_RLSReader = new BufferedReader(new StringReader(m_RLSCmd));
        m_RLSWriter = new BufferedWriter(new StringWriter());
    }

    /**
     * Retrieve the RLS data from the rls.tmp file.
     *
     * @return byte[] contents of the rls.tmp file, or null if none was captured.
     */
    private byte[] getCapturedRLSData()
    {
        FileInputStream rlsTmpFileStream = null;
	    File            rlsTmpFile = null;
		byte[]          rlsByteCollectionInfo = null;
		String          rlsDir = null;
        int             returnByteCount;
        String          construct = null;
		boolean         tmpFileExists = true;

        int len = 0;
        returnByteCount = 0;
		rlsDir = m_UserDirectory + m_FileSeparator + "monitor" + m_FileSeparator;
		rlsTmpFile = new File(rlsDir + "RLS.tmp");

        try
        {
            // Data was captured, get it and prepare for storage
            if(rlsTmpFile.exists())
            {
                rlsTmpFileStream = new FileInputStream(rlsTmpFile);
                // The int cast limits a capture to 2 GB; a single read may return fewer bytes than
                // the length, and that shortfall is not checked.
                len = (int)rlsTmpFile.length();
				if (len !=0)
				{
	                rlsByteCollectionInfo = new byte[len];
	                returnByteCount = rlsTmpFileStream.read(rlsByteCollectionInfo);
				}
            }
        }
        catch (Exception e)
        {
            if(Trace.isTracing(46))
            {
                Trace.println(46, "RLS error either opening input stream or finding rls.tmp file");
                Trace.printStackTrace(46,e);
            }
            rlsByteCollectionInfo = null;
        }
        // A missing or empty file, or a read at end of stream, all turn into null, which the
        // caller writes as an error message.
        if(rlsTmpFile.exists() == false || len == 0 || returnByteCount == (-1))
        {
            rlsByteCollectionInfo = null;
        }
        try
        {
            // When RLS.tmp was missing the stream is null; the resulting exception is caught and
            // only traced.
            rlsTmpFileStream.close();
        }
        catch (Exception e)
        {
            if(Trace.isTracing(46))
            {
                Trace.println(46, "RLS input stream close failed");
                Trace.printStackTrace(46,e);
            }
        }
        return rlsByteCollectionInfo;
    }

    /**
     * This method was created to provide a text instance of the current
     * date. It is only called from a helper method.
     *
     * @return String the string containing the date.
     */
    private String getCurrentDate()
    {
        DateFormat df = null;
        java.util.Calendar c = null;
        df = DateFormat.getDateInstance(DateFormat.SHORT);
        c = java.util.Calendar.getInstance();
        df.setTimeZone(java.util.Calendar.getInstance().getTimeZone());
        return df.format(c.getTime());
    }

    /**
     * This method sets up the header placed into the RLS capture output
     * file: a "Data collected from" line with today's date, extended by
     * a "through" date 13 days ahead if the file is still empty, followed
     * by the given world wide name and user array label lines.
     *
     * @param  rlsFile File   provides info to see if the file is empty.
     * @return String  the header text.
     */
    private String setupFileHeaderInfo(File rlsFile, String worldWideName, String userArrayLabel)
    {
        String header = null;
        Calendar todaysDate = null;
        DateFormat dateFormat = null;

        todaysDate = Calendar.getInstance();
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        header = "Data collected from: " + dateFormat.format(todaysDate.getTime());
        // Only a new, empty file gets a "through" date: today plus 13 days gives a 14 day span,
        // for example 1/1/25 through 1/14/25.
        if(rlsFile.length() == 0)
        {
            header = header.concat(" through: ");
            todaysDate.add(Calendar.DAY_OF_MONTH, 13);
            header = header.concat(dateFormat.format(todaysDate.getTime()));
        }
        // The two line arguments must already end in a comma and line end, as openOutputStream
        // passes them.
        return header.concat(",").concat(m_LineEnd).concat(worldWideName).concat(userArrayLabel);
    }

    /**
     * This method will write the collected RLS info to the RLS capture
     * output file.  Only called after the data has been collected.
     *
     * @param  rlsDataToWrite byte[]   the collected RLS info.
     */
    private void writeToRLSFile(byte[] rlsDataToWrite)
    {
		String rlsErrorMsg = null;
        if(rlsDataToWrite == null) // Not good data.
        {
            writeErrorMsg();
        }
        else // Good data.
        {
            try
            {
                m_RLSOutputStream.write(rlsDataToWrite);
            }
            catch (Exception e)  // Not good data.
            {
                if(Trace.isTracing(46))
                {
                    Trace.println(46, "RLS file could not write rls data to file");
                    Trace.printStackTrace(46,e);
                }
                // The error message is written whether or not tracing is on.
                writeErrorMsg();
            }
        }
    }
    /**
     * If no RLS info was collected from the arrays, then this error message
     * is written to the RLS output file.
     */
    private void writeErrorMsg()
    {
        String rlsRetrieveErrorMsg = null;
		byte[] rlsNoInfoMsg = null;

        rlsRetrieveErrorMsg = getCurrentDate(); //gets date/time
        rlsRetrieveErrorMsg = rlsRetrieveErrorMsg.concat(",").concat(m_LineEnd);
        rlsRetrieveErrorMsg = rlsRetrieveErrorMsg.concat(PMResource.getString("PM_RLS_NO_INFO"));
        rlsRetrieveErrorMsg = rlsRetrieveErrorMsg.concat(",").concat(m_LineEnd);
        try
        {
            // ISO-8859-1 matches the encoding of the header, so the file uses a single byte
            // encoding throughout.
            rlsNoInfoMsg = rlsRetrieveErrorMsg.getBytes("ISO-8859-1");
            m_RLSOutputStream.write(rlsNoInfoMsg);
        }
        catch (Exception e)
        {
            if(Trace.isTracing(46))
            {
                Trace.println(46, "RLS exception cannot write error message to output stream");
                Trace.printStackTrace(46,e);
            }
        }
    }

    /**
     * To keep a "manageable" amount of RLS capture files, the system
     * deletes the RLS.tmp file, deletes capture files and backups two
     * weeks after their expiration date, and renames capture files that
     * are past their expiration date to a ".bak" backup file.
     */
    private void maintainRLSFiles()
    {
        FileOutputStream bytesForNewRLS=null;
        java.util.Calendar cTwoWeeksFromExpiration=null;
        java.util.Calendar cOneMonthFromExpiration=null;
        String rlsExpirationDateTime=null;
        int slash1=0,slash2=0, comma=0;
        int monthInt=0,dateInt=0,yearInt=0;
        java.util.Calendar rightNow=null;
        String[] rlsFileListArray=null;
        File rlsFile=null;
        File backupRlsFile=null;
        String rlsFileDir=null;
        boolean wasRLSFileRenamed=false;
        File deleteTmpRlsFile=null;
        String rlsTmpFileName=null;

        // delete RLS.tmp file if it exists
        rlsFileDir=System.getProperty("zaltevo.datadir")+m_FileSeparator+"monitor";
        rlsTmpFileName="RLS.tmp";
        deleteTmpRlsFile=new File(rlsFileDir,rlsTmpFileName);
        if(deleteTmpRlsFile.exists())
        {
            // RLS.tmp is removed so a stale capture is never read as data for this run.
            deleteTmpRlsFile.delete();
        }

        rightNow=java.util.Calendar.getInstance();

        rlsFileListArray=(new File(rlsFileDir)).list();
        // list returns null if the monitor directory is missing, which throws here and ends this
        // capture run.
        for(int i=0;i<rlsFileListArray.length;i++)
        {
            rlsFileDir=System.getProperty("zaltevo.datadir")+m_FileSeparator+"monitor";
            rlsFileDir=rlsFileDir.concat(m_FileSeparator+rlsFileListArray[i]);
            rlsFile=new File(rlsFileDir);
            // Every file in the directory is parsed, including RLS.tmp, which has just been
            // deleted; files without a readable first line are skipped.
            rlsExpirationDateTime=getExpirationDate(rlsFile);
            if(rlsExpirationDateTime==null)//error
            {
                if(Trace.isTracing(46))
                {
                    Trace.println(46, "maintainRLSFiles, null expirationDateTime string");
                }
                continue;
            }

            slash1=rlsExpirationDateTime.indexOf("/");
            slash2=rlsExpirationDateTime.lastIndexOf("/");
            comma=rlsExpirationDateTime.lastIndexOf(",");
            // The date is taken from after the last ':' of the first header line, as month/day/yy
            // up to the last comma; for example "1/14/25," gives month 1, day 14, year 2025. A
            // different short date layout makes the parse throw, and the file is then skipped.
            try
            {
                monthInt=Integer.parseInt(rlsExpirationDateTime.substring(0,slash1));
                dateInt=Integer.parseInt(rlsExpirationDateTime.substring(slash1+1,slash2));
                // The two digit year is prefixed with "20"; the delete and backup checks both use it.
                yearInt=Integer.parseInt("20".concat(rlsExpirationDateTime.substring(slash2+1,comma)));
            }
            catch (RuntimeException e)
            {
                if(Trace.isTracing(46))
                {
                    Trace.println(46, "maintainRLSFiles, unparsable expirationDateTime string");
                    Trace.printStackTrace(46,e);
                }
                continue;
            }

            // Both names refer to one Calendar, so the backup check below changes the date that
            // was set up for the delete check.
            cTwoWeeksFromExpiration = java.util.Calendar.getInstance();
            // the same calendar is reused for the backup check
            cOneMonthFromExpiration = cTwoWeeksFromExpiration;

            // Now delete the RLS file
            // if today is more than two weeks past the files expiration date
            cTwoWeeksFromExpiration.set(java.util.Calendar.YEAR,yearInt);
            cTwoWeeksFromExpiration.set(java.util.Calendar.DAY_OF_MONTH,1);
            cTwoWeeksFromExpiration.set(java.util.Calendar.MONTH,monthInt);
            // Calendar months are zero based, hence the month is set and then moved back by one.
            cTwoWeeksFromExpiration.add(java.util.Calendar.MONTH,-1);
            cTwoWeeksFromExpiration.set(java.util.Calendar.DAY_OF_MONTH,dateInt);
            // The cutoff is the expiry date plus 14 days.
            cTwoWeeksFromExpiration.add(java.util.Calendar.DATE,14);

            // This is the delete section
            // This will remove RLS capture files that have gone past the two weeks from expiration date
            if(rlsFileListArray[i].indexOf(".bak") != -1)
            {
                if(rightNow.after(cTwoWeeksFromExpiration))
                {
                    rlsFile.delete();
                }
            }
            else // This is the backup-rename section.
            {
                if(rightNow.after(cTwoWeeksFromExpiration))
                {
                    rlsFile.delete();
                }
                else
                {
                    // This does the renaming of the RLS capture files to "<name>.bak"
                    // if today is after its expiration date
                    // it will be renamed into a backup file.
                    cOneMonthFromExpiration.set(java.util.Calendar.YEAR,yearInt);
                    cOneMonthFromExpiration.set(java.util.Calendar.DAY_OF_MONTH,1);
                    cOneMonthFromExpiration.set(java.util.Calendar.MONTH,monthInt);
                    cOneMonthFromExpiration.add(java.util.Calendar.MONTH,-1);
                    cOneMonthFromExpiration.set(java.util.Calendar.DATE,dateInt);

                    if(rightNow.after(cOneMonthFromExpiration))
                    {
                        // File is to be backuped up.
                        rlsFileDir=System.getProperty("zaltevo.datadir")+m_FileSeparator+"monitor";
                        rlsFileDir=rlsFileDir.concat(m_FileSeparator+rlsFileListArray[i]);

                        backupRlsFile=new File(rlsFileDir+".bak");
                        if(backupRlsFile.exists())
                        {
                            //Delete backupfile.
                            backupRlsFile.delete();
                        }
                        // Any older backup is deleted first so the rename is not blocked by an
                        // existing .bak file.
                        wasRLSFileRenamed=rlsFile.renameTo(backupRlsFile);
                        if(Trace.isTracing(46))
                        {
                            Trace.println(46, "wasRLSFileRenamed: "+wasRLSFileRenamed);
                            Trace.println(46, "backupFile: "+backupRlsFile);
                        }
                    }
                }
            }
        }
    }

	/*
	 * Parse the output file to get the expiration date
	 */
    private String getExpirationDate(File rlsFile)
    {
        BufferedReader rlsFileReader=null;
        String rlsExpirationDateTime=null;
        int tempInt=0;

        try
        {
            rlsFileReader=new BufferedReader(new FileReader(rlsFile));
        }
        catch (Exception e)
        {
            if(Trace.isTracing(46))
            {
                Trace.println(46, "RLS exception opening File Reader to get date");
                Trace.printStackTrace(46,e);
            }
        }
        try
        {
            // The first line is the "Data collected from" header; for a new file the expiry date
            // is its "through" date.
            rlsExpirationDateTime=rlsFileReader.readLine(); //this should be the first line
            tempInt=rlsExpirationDateTime.lastIndexOf(":");
            rlsExpirationDateTime=rlsExpirationDateTime.substring(tempInt+2);
        }
        catch (Exception e)
        {
            if(Trace.isTracing(46))
            {
                Trace.println(46, "RLS read expiration date failed. rlsFile: "+rlsFile);
                Trace.printStackTrace(46,e);
            }
            // Reset to null so that a partly parsed string is never returned.
            rlsExpirationDateTime=null;
        }
        try
        {
            // If the reader failed to open it is null here; that exception is swallowed.
            rlsFileReader.close();
        }
        catch (Exception e)
        {
        }
        return rlsExpirationDateTime;
    }

    /**
     * This methods opens the RLS output stream to write the
     * data from the capture.
     *
     * @param worldWideName String   WWN of the storage array.
     * @param userArrayLabel String   User Label of the storage array.
     */
    private void openOutputStream(String worldWideName, String userArrayLabel)
    {
        String rlsDirName=null;
        FileInputStream bytesForExistingRLS=null;
        FileOutputStream bytesForNewRLS=null;
        byte[] bytesToWrite=null;
        boolean preExistingRLSFile=false;
        String dateStr=null;
        String format = null;
        String rlsHeader = null;
        byte[] rlsHeaderByte = null;
        byte[] rlsFiller = null;
        int countOrigFileName = -1;
        int countOutOfBuffer = -1;
        String rlsFileString = null;
        File rlsFile = null;
        String rlsFileName = null;

        // Set the file name
        rlsFileName=m_UserDirectory+
                                         m_FileSeparator+
                                         "monitor"+
                                         m_FileSeparator+
                                         "RLS"+"."+
                                         worldWideName+
                                         ".csv";

        rlsFile=new File(rlsFileName);

        // Open File Output Stream
        try
        {
            // Append mode keeps earlier days in the same file; the header therefore repeats once
            // per capture.
            m_RLSOutputStream = new FileOutputStream(rlsFileName, true);
        }
        catch (Exception e)
        {
            if(Trace.isTracing(46))
            {
                Trace.println(46, "RLS exception creating output stream");
                Trace.printStackTrace(46,e);
            }
            closeOutputStream();
            return;
        }

        rlsHeader=setupFileHeaderInfo(rlsFile, ("World Wide Name: "+worldWideName+","+m_LineEnd), ("User Array Label: "+userArrayLabel+","+m_LineEnd));
        try
        {
            rlsHeaderByte=rlsHeader.getBytes("ISO-8859-1");
            m_RLSOutputStream.write(rlsHeaderByte);
        }
        catch (Exception e)
        {
            if(Trace.isTracing(46))
            {
                Trace.println(46, "RLS file could not write header info to file");
                Trace.printStackTrace(46,e);
            }
            closeOutputStream();
            return;
        }
    }

    private void closeOutputStream()
    {
        try
        {
            // Called even when opening failed, so the stream may be null; that exception is only
            // traced.
            m_RLSOutputStream.close();
        }
        catch (Exception e)
        {
            if(Trace.isTracing(46))
            {
                Trace.println(46, "RLS exception closing output stream");
                Trace.printStackTrace(46,e);
            }
        }
        // Cleared after every close so the null check in rlsDataCollection can detect a failed
        // open.
        m_RLSOutputStream=null;
    }

    private void closeReaderWriterStreams()
    {
        if(m_RLSWriter != null)
        {
            try
            {
                m_RLSWriter.close();
            }
            catch (IOException e)
            {
                // References are cleared only when close fails; a successful close leaves the
                // closed stream in the field.
                m_RLSWriter=null;
            }
        }
        if(m_RLSReader != null)
        {
            try
            {
                m_RLSReader.close();
            }
            catch (IOException e)
            {
                m_RLSReader=null;
            }
        }
    }

    /**
     * Shutdown the thread, in prep for deletion.
     */
	public void shutdown()
	{
		// The flag is cleared first; interrupting then wakes a sleeping loop, which stops at the next check.
		m_IsCaptureRunning = false;
		interrupt();
    }
}
