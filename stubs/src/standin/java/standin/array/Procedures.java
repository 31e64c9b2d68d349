package standin.array;

import java.util.HashMap;
import java.util.Map;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.RPCMessage;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDRType;
import zaltevo.v0914api00.jrpc.XDRlong;
import zaltevo.v0914api00.jrpc.XDRvoid;
import zaltevo.v0914api00.symbol.AutoConfigCandidateList;
import zaltevo.v0914api00.symbol.ControllerDescriptor;
import zaltevo.v0914api00.symbol.ControllerRef;
import zaltevo.v0914api00.symbol.ControllerRequest;
import zaltevo.v0914api00.symbol.DriveRequest;
import zaltevo.v0914api00.symbol.FeatureKey;
import zaltevo.v0914api00.symbol.FirmwareImage;
import zaltevo.v0914api00.symbol.HotSpareRequest;
import zaltevo.v0914api00.symbol.PasswordChange;
import zaltevo.v0914api00.symbol.RemoteMirrorRequest;
import zaltevo.v0914api00.symbol.ReturnCode;
import zaltevo.v0914api00.symbol.SYMbolAPIConstants;
import zaltevo.v0914api00.symbol.StorageArraySettings;
import zaltevo.v0914api00.symbol.UnicodeTranslator;
import zaltevo.v0914api00.symbol.UserLabel;
import zaltevo.v0914api00.symbol.VolumeCreationRequest;
import zaltevo.v0914api00.symbol.MappingRequest;
import zaltevo.v0914api00.symbol.VolumeRef;
import zaltevo.v0914api00.symbol.VolumeRequest;

import static zaltevo.v0914api00.symbol.SYMbolAPIClientV1.*;

/**
 * The SYMbol procedures the stand-in array serves, by the procedure numbers of
 * SYMbolAPIClientV1, and the ONC-RPC call dispatch.
 * <p>
 * To add a procedure: one {@code table.put(PROC_..., ...)} line in the constructor and,
 * when it is more than a line, a method below it. Arguments are decoded with
 * {@link #decode}, results are the project's symbol types.
 */
class Procedures implements SYMbolAPIConstants
{
    private final Map<Integer, Procedure> table = new HashMap<>();

    Procedures()
    {
        table.put(PROC_NULL, (s, a) -> new XDRvoid());
        table.put(PROC_DISCOVER_CONTROLLERS, (s, a) -> s.getEndpoint().discover());
        table.put(PROC_BIND_TO_CONTROLLER, (s, a) -> bind(s, decode(a, new ControllerDescriptor())));
        table.put(PROC_PING_CONTROLLER, (s, a) -> ok(s.array() != null));
        table.put(PROC_GET_SA_DATA, (s, a) -> s.array().toSAData());
        table.put(PROC_SET_SA_USER_LABEL, (s, a) -> setLabel(s, decode(a, new UserLabel())));
        table.put(PROC_START_SA_LOCATE, (s, a) -> locate(s, true));
        table.put(PROC_STOP_SA_LOCATE, (s, a) -> locate(s, false));
        table.put(PROC_GET_EVENTS, (s, a) -> s.array().getEvents(decode(a, new XDRlong()).getValue()));
        table.put(PROC_GET_STATUS_INFO, (s, a) -> s.array().toStatusInfo());
        table.put(PROC_GET_STORAGE_ARRAY, (s, a) -> s.array().toStorageArray());
        table.put(PROC_DOWNLOAD_FIRMWARE, (s, a) -> downloadFirmware(s, decode(a, new FirmwareImage())));
        table.put(PROC_GET_AUTO_CONFIG_CANDIDATES,
                  (s, a) -> new AutoConfigCandidateList(s.array().getConfiguration().autoConfigCandidates()));
        table.put(PROC_CREATE_VOLUME, (s, a) -> legal(s.array().getConfiguration().createVolume(decode(a, new VolumeCreationRequest()))));
        table.put(PROC_SET_HOT_SPARE, (s, a) -> legal(s.array().getConfiguration().setHotSpare(decode(a, new HotSpareRequest()))));
        table.put(PROC_GET_RLS_RESULTS, (s, a) -> s.array().getConfiguration().rlsResults(s.array()));
        table.put(PROC_AUTO_CONFIGURE, (s, a) -> ok(s.array().getConfiguration().autoConfigure(
                  decode(a, new AutoConfigCandidateList()).getCandidates())));
        table.put(PROC_ACTIVATE_FIRMWARE, (s, a) -> ok(s.array().activateFirmware()));
        table.put(PROC_GET_SA_SETTINGS, (s, a) -> s.array().getSettings().toSettings(s.array()));
        table.put(PROC_SET_SA_SETTINGS, (s, a) -> legal(s.array().getSettings().set(s.array(), decode(a, new StorageArraySettings()))));
        table.put(PROC_SET_SA_PASSWORD, (s, a) -> legal(s.array().getSettings().setPassword(decode(a, new PasswordChange()))));
        table.put(PROC_SET_CONTROLLER_CLOCKS, (s, a) -> { s.array().getSettings().setClock(decode(a, new XDRlong()).getValue()); return ok(true); });
        table.put(PROC_SILENCE_ALARM, (s, a) -> SimulatedSettings.silenceAlarm(s.array()));
        table.put(PROC_ENABLE_FEATURE, (s, a) -> SimulatedSettings.refuseKey(decode(a, new FeatureKey())));
        table.put(PROC_DISABLE_FEATURE, (s, a) -> SimulatedSettings.refuseKey(decode(a, new XDRlong())));
        table.put(PROC_GET_PERFORMANCE, (s, a) -> SimulatedSettings.performance(s.array()));
        table.put(PROC_GET_FAILURES, (s, a) -> SimulatedSettings.failures(s.array()));
        table.put(PROC_CONTROLLER_OPERATION, (s, a) -> ComponentOperations.controller(s.array(), decode(a, new ControllerRequest())));
        table.put(PROC_GET_CONTROLLER_SETTINGS, (s, a) -> ComponentOperations.settings(s.array(), decode(a, new ControllerRef())));
        table.put(PROC_DOWNLOAD_NVSRAM, (s, a) -> ComponentOperations.nvsram(s.array(), decode(a, new FirmwareImage()).getData()));
        table.put(PROC_CLEAR_FIRMWARE, (s, a) -> ok(s.array().clearStagedFirmware()));
        table.put(PROC_DRIVE_OPERATION, (s, a) -> ComponentOperations.drive(s.array(), decode(a, new DriveRequest())));
        table.put(PROC_GET_DRIVE_DATA, (s, a) -> ComponentOperations.driveData(s.array(), decode(a, new DriveRequest())));
        table.put(PROC_GET_UNREADABLE_SECTORS, (s, a) -> ComponentOperations.unreadableSectors(s.array()));
        table.put(PROC_DOWNLOAD_ESM_FIRMWARE, (s, a) -> SimulatedMaintenance.downloadESMFirmware(s.array(), decode(a, new FirmwareImage()).getData()));
        table.put(PROC_GET_PERSISTENT_RESERVATIONS, (s, a) -> SimulatedMaintenance.reservations(s.array()));
        table.put(PROC_CAPTURE_STATE, (s, a) -> SimulatedMaintenance.captureState(s.array()));
        table.put(PROC_RESET_CONFIGURATION, (s, a) -> SimulatedMaintenance.resetConfiguration(s.array()));
        table.put(PROC_SET_RLS_BASELINE, (s, a) -> SimulatedMaintenance.setRLSBaseline(s.array()));
        table.put(PROC_VOLUME_OPERATION, (s, a) -> SimulatedVolumes.volumeOperation(s.array(), decode(a, new VolumeRequest())));
        table.put(PROC_GET_VOLUME_SETTINGS, (s, a) -> SimulatedVolumes.settings(s.array(), decode(a, new VolumeRef())));
        table.put(PROC_MAPPING_OPERATION, (s, a) -> SimulatedVolumes.mappingOperation(s.array(), decode(a, new MappingRequest())));
        // Remote mirroring and snapshots are premium features; the stand-in enables none.
        table.put(PROC_SET_MIRROR_WRITE_MODE, (s, a) -> featureDisabled(decode(a, new RemoteMirrorRequest())));
        table.put(PROC_CHECK_MIRROR_OPTIMAL, (s, a) -> featureDisabled(decode(a, new RemoteMirrorRequest())));
        table.put(PROC_SUSPEND_MIRRORS, (s, a) -> featureDisabled(decode(a, new RemoteMirrorRequest())));
        table.put(PROC_RESUME_MIRRORS, (s, a) -> featureDisabled(decode(a, new RemoteMirrorRequest())));
        table.put(PROC_RECREATE_SNAPSHOT, (s, a) -> featureDisabled(decode(a, new UserLabel())));
    }

    // ---------------------------------------------------------------- procedures

    private static ReturnCode bind(Session session, ControllerDescriptor descriptor)
    {
        SimulatedController controller = session.getEndpoint().find(descriptor);
        if (controller == null)
            return new ReturnCode(ReturnCode.RETCODE_UNKNOWN_CONTROLLER);
        if (controller.getArray().isOffline())
            return new ReturnCode(ReturnCode.RETCODE_ERROR);
        session.bind(controller);
        return new ReturnCode(ReturnCode.RETCODE_OK);
    }

    private static ReturnCode setLabel(Session session, UserLabel label)
    {
        boolean done = session.array().setLabelChecked(UnicodeTranslator.getString(label.getValue()));
        return new ReturnCode(done ? ReturnCode.RETCODE_OK : ReturnCode.RETCODE_ILLEGAL_PARAM);
    }

    private static ReturnCode locate(Session session, boolean on)
    {
        session.array().setLocateActive(on);
        StandInArray.log(session.array().getLabel() + ": locate " + (on ? "on" : "off"));
        return ok(true);
    }

    private static ReturnCode downloadFirmware(Session session, FirmwareImage image)
    {
        if (image.getData().length == 0)
            return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
        session.array().stageFirmware(image.getVersion(), image.getData().length);
        StandInArray.log(session.array().getLabel() + ": firmware received, " + image.getData().length + " bytes");
        return ok(true);
    }

    /** Refuse an operation of a premium feature, whatever its arguments. */
    private static ReturnCode featureDisabled(XDRType args)
    {
        return new ReturnCode(ReturnCode.RETCODE_FEATURE_DISABLED);
    }

    // ---------------------------------------------------------------- helpers

    /** RETCODE_OK when done, else RETCODE_ILLEGAL_PARAM (the request does not fit the configuration). */
    static ReturnCode legal(boolean done)
    {
        return new ReturnCode(done ? ReturnCode.RETCODE_OK : ReturnCode.RETCODE_ILLEGAL_PARAM);
    }

    /** Decode an argument of the given type. */
    static <T extends XDRType> T decode(XDRInputStream args, T value) throws RPCError
    {
        value.xdrDecode(args);
        return value;
    }

    /** RETCODE_OK when done, else RETCODE_ERROR. */
    static ReturnCode ok(boolean done)
    {
        return new ReturnCode(done ? ReturnCode.RETCODE_OK : ReturnCode.RETCODE_ERROR);
    }

    // ---------------------------------------------------------------- dispatch

    /**
     * Answer one ONC-RPC call message.
     *
     * @return the reply message, or null when the message is not a call
     */
    byte[] dispatch(Session session, byte[] message) throws RPCError
    {
        XDRInputStream in = new XDRInputStream(message);
        int xid = in.getInt();
        if (in.getInt() != RPCMessage.CALL)
            return null;
        int rpcVersion = in.getInt();
        int program = in.getInt();
        int version = in.getInt();
        int procedure = in.getInt();
        in.getInt();          // credential flavour
        in.getOpaque();       // credential body
        in.getInt();          // verifier flavour
        in.getOpaque();       // verifier body
        // In this stub, a call whose RPC version is not RPC_VERSION is answered with PROG_UNAVAIL,
        // the same as an unknown program. Under the ONC-RPC standard, such a call is instead
        // rejected as denied with an RPC version mismatch.
        if (rpcVersion != RPCMessage.RPC_VERSION || program != SYMBOL_PROGRAM)
            return RPCMessage.encodeReply(xid, RPCMessage.PROG_UNAVAIL, null);
        if (version != SYMBOL_VERSION)
            return RPCMessage.encodeReply(xid, RPCMessage.PROG_MISMATCH, null);
        Procedure handler = table.get(procedure);
        if (handler == null)
            return RPCMessage.encodeReply(xid, RPCMessage.PROC_UNAVAIL, null);
        XDRType result;
        try
        {
            result = handler.call(session, in);
        }
        catch (RPCError e)
        {
            return RPCMessage.encodeReply(xid, RPCMessage.GARBAGE_ARGS, null);
        }
        catch (RuntimeException e)
        {
            StandInArray.log(session.getEndpoint() + ": procedure " + procedure + " failed: " + e.getMessage());
            return RPCMessage.encodeReply(xid, RPCMessage.SYSTEM_ERR, null);
        }
        return RPCMessage.encodeReply(xid, RPCMessage.SUCCESS, result);
    }
}
