/*
 * Executor turns each parsed statement into calls on the array facade. It shares two pieces of
 * state with the ScriptEngine that owns it: the stop-on-error flag and the password. ExecutorUtils
 * reads the stop-on-error flag, and a restart carries both values to the next engine. A refused
 * call goes through perform or failed to handleError, which throws only under "on error stop" and
 * otherwise returns, so each error path must end its method itself. A successful firmware download
 * ends differently, by throwing a RESTART_EXCEPTION that points just past the statement.
 */
package zaltevo.v0914api00.sam.scriptengine;

import zaltevo.shared.ScriptExceptionControl;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.util.RLSCSVWriter;
import zaltevo.v0914api00.sam.util.RLSInfo;
import zaltevo.v0914api00.symbol.AutoConfigCandidate;
import zaltevo.v0914api00.symbol.Location;
import zaltevo.v0914api00.symbol.VolumeCreationRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Runs the statements the parser reads, each through the array facade. A statement the array
 * refuses (for example one of a premium feature that is not enabled) is reported through
 * ExecutorUtils.handleError with the array's reason.
 */
class Executor
{
    private StorageArrayFacade m_Facade;
    /**
     * The engine owns the settings that handleError and the restart exception read, so the
     * executor changes them there instead of keeping copies.
     */
    private ScriptEngine m_Engine;
    private ScriptParser m_Parser;
    private ExecutorUtils m_ExecutorUtils;

    Executor(StorageArrayFacade facade, ScriptEngine engine, ScriptParser parser, ExecutorUtils executorUtils)
    {
        m_Facade = facade;
        m_Engine = engine;
        m_Parser = parser;
        m_ExecutorUtils = executorUtils;
    }

    // on error stop|continue;
    void setStopOnError(boolean stop)
    {
        // This takes effect at the next failed statement, because handleError checks the engine's
        // flag each time it reports.
        m_Engine.setStopOnError(stop);
    }

    // use password "pw";
    void usePassword(String password)
    {
        // The password is kept on the engine so that downloadFirmware can put it on the restart
        // exception for the next engine.
        m_Engine.usePassword(password);
    }

    // autoConfigure storagesubsystem [attributes];
    void autoConfigure(Vector attributes) throws ScriptException
    {
        try
        {
            // The candidates are read only after the object graph is reloaded, and it is reloaded
            // again after autoConfigure so the new configuration is seen by later statements.
            m_Facade.reloadObjectGraph();
            AutoConfigCandidate[] candidates = m_Facade.getAutoConfigCandidates();
            if (candidates.length == 0)
            {
                m_ExecutorUtils.handleError(ScriptExceptionControl.EXECUTION_EXCEPTION, Resource.getString("SE_AUTOCONFIG_NO_DRIVES"), null);
                // handleError returns when the script continues on errors, so this return keeps an
                // empty candidate list from reaching AutoConfig.
                return;
            }
            AutoConfig autoConfig = new AutoConfig(m_Facade, m_Facade.getStorageArrayInfo(), m_ExecutorUtils, m_Parser);
            // AutoConfig is given the array's candidates before the script's attributes are
            // applied to them.
            autoConfig.saveDriveAndRAIDTypes(candidates);
            autoConfig.collectAutoConfigAttributes(attributes.elements());
            // A default configuration (no drive type or counts given) takes the array's own
            // candidates of the RAID level as they are.
            if (!autoConfig.m_IsThisDefaultConfiguration && autoConfig.checkParameters() == AutoConfig.USAGE_ERROR)
            {
                // A usage error ends the statement here, before anything is sent to the array.
                return;
            }
            autoConfig.setupAutoConfigCandidates();
            // This sends the candidate set that setupAutoConfigCandidates prepared from the
            // attributes.
            m_Facade.autoConfigure(autoConfig.m_AutoConfigCandidates);
            m_Facade.reloadObjectGraph();
        }
        catch (ManagementOperationFailedException e)
        {
            failed(e);
        }
    }

    // save storagesubsystem RLSCounts file="...";
    void saveRLSCounts(String fileName) throws ScriptException
    {
        try
        {
            m_Facade.reloadObjectGraph();
            // The read link status results and the array info come from the graph that was just
            // reloaded, and the writer puts them in the named file.
            new RLSCSVWriter(new RLSInfo(m_Facade.getRLSResults(), m_Facade.getStorageArrayInfo()), fileName).write();
        }
        catch (ManagementOperationFailedException e)
        {
            failed(e);
        }
        catch (IOException e)
        {
            // A file that cannot be written counts as a bad parameter, and the message names the
            // file.
            m_ExecutorUtils.handleError(ScriptExceptionControl.INVALID_PARAMETER,
                MessageFormat.format(Resource.getString("SE_ERROR_WRITING_FILE"), new Object[] { fileName }), e);
        }
    }

    // download storagesubsystem file="..." content=firmware;
    void downloadFirmware(String fileName) throws ScriptException
    {
        byte[] data;
        try
        {
            // The whole firmware file is read into memory, because the version check and the
            // download both need its bytes.
            data = Files.readAllBytes(new File(fileName).toPath());
        }
        catch (IOException e)
        {
            m_ExecutorUtils.handleError(ScriptExceptionControl.INVALID_PARAMETER,
                MessageFormat.format(Resource.getString("SE_ERROR_OPENING_FILE"), new Object[] { fileName }), e);
            // This return is needed because handleError may return when the script continues on
            // errors.
            return;
        }
        byte[] version = ExecutorUtils.getFirmwareVersion(data);
        if (version == null)
        {
            m_ExecutorUtils.handleError(ScriptExceptionControl.INVALID_PARAMETER,
                MessageFormat.format(Resource.getString("SE_FIRMWARE_FILE_INVALID"), new Object[] { fileName }), null);
            return;
        }
        try
        {
            // The firmware is activated only after the download succeeds, since a failed download
            // throws before the activate call.
            m_Facade.downloadControllerFirmware(data, version);
            m_Facade.activateControllerFirmware();
        }
        catch (ManagementOperationFailedException e)
        {
            failed(e);
            // Without this return, a failed download would still fall through to the restart
            // exception below.
            return;
        }
        // The controllers restart on the new firmware: the caller takes a new engine, which goes
        // on after this statement.
        Trace.println(15, "Firmware activated, throwing restart script exception.");
        // The position is the end of the statement's last token, and the column is that end plus
        // one. A statement ending at column 40 resumes at column 41.
        ScriptException restart = new ScriptException(ScriptExceptionControl.RESTART_EXCEPTION,
            Resource.getString("SE_RESTART_AFTER_DOWNLOAD"), m_Parser.token.endLine);
        restart.setColumn(m_Parser.token.endColumn + 1);
        // The next engine can take over the password and the current stop-on-error choice from the
        // exception.
        restart.setPassword(m_Engine.getPassword());
        restart.setStopOnError(m_Engine.isStopOnErrorSet());
        // The engine marks its reader as already standing after this statement, so reinitialize
        // skips no characters on that same reader.
        m_Engine.noteRestart();
        throw restart;
    }

    // set storagesubsystem userLabel="...";
    void setStorageArrayLabel(String label) throws ScriptException
    {
        perform(new FacadeCall()
        {
            public void run() throws ManagementOperationFailedException
            {
                m_Facade.setStorageArrayUserLabel(label);
            }
        });
    }

    // create logicalDrive (drives=(...) RAIDLevel=n | array=n) userLabel="..." [capacity=n] [owner=a|b];
    void createVolume(Vector drives, int raidLevel, int volumeGroup, String label, long capacity, int owner) throws ScriptException
    {
        VolumeCreationRequest request = new VolumeCreationRequest();
        // Each element of drives is an int pair {tray, slot}. For example, {1, 3} becomes tray 1,
        // slot 3. An empty vector gives an empty drive list.
        Location[] locations = new Location[drives.size()];
        for (int i = 0; i < locations.length; i++)
        {
            int[] drive = (int[]) drives.elementAt(i);
            locations[i] = new Location();
            locations[i].setTrayId(drive[0]);
            locations[i].setSlot(drive[1]);
        }
        request.setDrives(locations);
        request.setRaidLevel(raidLevel);
        request.setVolumeGroup(volumeGroup);
        request.setLabel(label);
        request.setCapacity(capacity);
        request.setOwner(owner);
        // The request is fully built before perform, so the facade receives it in one call.
        perform(new FacadeCall()
        {
            public void run() throws ManagementOperationFailedException
            {
                m_Facade.createVolume(request);
            }
        });
    }

    // set drive [t,s] hotspare=true|false;
    void setHotSpare(int tray, int slot, boolean hotSpare) throws ScriptException
    {
        perform(new FacadeCall()
        {
            public void run() throws ManagementOperationFailedException
            {
                m_Facade.setHotSpare(tray, slot, hotSpare);
            }
        });
    }

    // set remoteMirror localLogicalDrive ["..."] writeMode=synchronous|asynchronous;
    void setMirrorWriteMode(String volume, boolean synchronous) throws ScriptException
    {
        perform(new FacadeCall()
        {
            public void run() throws ManagementOperationFailedException
            {
                m_Facade.setMirrorWriteMode(volume, synchronous);
            }
        });
    }

    // check remoteMirror localLogicalDrive ["..."] optimalStatus [timeout=n];
    // The array refuses mirror statements (no premium feature is enabled), so the first check
    // answers; there is no waiting up to the time-out.
    void checkMirrorOptimal(String volume, int timeoutMinutes) throws ScriptException
    {
        // The time-out is not used here, as the comment above explains.
        perform(new FacadeCall()
        {
            public void run() throws ManagementOperationFailedException
            {
                m_Facade.checkMirrorOptimal(volume);
            }
        });
    }

    // suspend|resume remoteMirror primary ["..."] | primaries [...] [writeConsistency=...];
    void suspendOrResumeMirrors(boolean suspend, Vector names, boolean writeConsistency) throws ScriptException
    {
        String[] primaries = new String[names.size()];
        // copyInto needs String elements, and any other element type throws ArrayStoreException.
        names.copyInto(primaries);
        // Suspend and resume share the name list and the write-consistency flag, and differ only
        // in which facade method is called.
        if (suspend)
        {
            perform(new FacadeCall()
            {
                public void run() throws ManagementOperationFailedException
                {
                    m_Facade.suspendMirrors(primaries, writeConsistency);
                }
            });
        }
        else
        {
            perform(new FacadeCall()
            {
                public void run() throws ManagementOperationFailedException
                {
                    m_Facade.resumeMirrors(primaries, writeConsistency);
                }
            });
        }
    }

    // recreate FlashCopy logicalDrive ["..."];
    void recreateSnapshot(String volume) throws ScriptException
    {
        perform(new FacadeCall()
        {
            public void run() throws ManagementOperationFailedException
            {
                m_Facade.recreateSnapshot(volume);
            }
        });
    }

    /** One facade call of a statement. */
    private interface FacadeCall
    {
        /**
         * A single method lets each statement hand its facade call to perform and share one catch
         * block.
         */
        void run() throws ManagementOperationFailedException;
    }

    // Runs the facade call of a statement; a refusal is reported.
    private void perform(FacadeCall call) throws ScriptException
    {
        try
        {
            call.run();
        }
        catch (ManagementOperationFailedException e)
        {
            // A refusal is reported, and perform then returns normally unless handleError throws.
            failed(e);
        }
    }

    // Reports an operation the array refused, with the text for its return code.
    private void failed(ManagementOperationFailedException e) throws ScriptException
    {
        // The key is built from the return code value, so code 12 looks up "SE_RETURN_CODE_12". A
        // missing key gives an empty string, and then the exception's own message is used instead.
        String reason = Resource.getString("SE_RETURN_CODE_" + e.getJALReturnCode().getValue());
        m_ExecutorUtils.handleError(ScriptExceptionControl.EXECUTION_EXCEPTION, reason.length() > 0 ? reason : e.getMessage(), e);
    }
}
