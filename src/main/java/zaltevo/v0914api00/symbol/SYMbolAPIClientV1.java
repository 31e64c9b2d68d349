package zaltevo.v0914api00.symbol;

import java.io.IOException;
import java.net.InetAddress;

import zaltevo.v0914api00.jrpc.RPCClient;
import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRType;
import zaltevo.v0914api00.jrpc.XDRlong;
import zaltevo.v0914api00.jrpc.XDRvoid;

//*************************************************************************
/** Client of the SYMbol API served by array controllers and host agents
 *  (ONC-RPC program SYMBOL_PROGRAM, version 1, TCP port 2463).
 *  <p>
 *  A connection is first bound to one controller (bindToController);
 *  the procedures after that act on that controller and its array.
 *  <p>
 *  The procedure numbers below are the only place they are named; the
 *  stand-in array serves the same numbers. To add a procedure: add a
 *  PROC_ constant and a method that calls call(PROC_..., args, result).
 *
 **************************************************************************/

public class SYMbolAPIClientV1
   implements SYMbolAPIConstants
{
   //***********************************************************************
   //*                      Procedure numbers
   //***********************************************************************

   /** The null procedure (also used by the discovery broadcast). */

   public static final int PROC_NULL                 = 0;

   /** DiscoveryResponse discoverControllers(void). */

   public static final int PROC_DISCOVER_CONTROLLERS = 1;

   /** ReturnCode bindToController(ControllerDescriptor). */

   public static final int PROC_BIND_TO_CONTROLLER   = 2;

   /** ReturnCode pingController(void). */

   public static final int PROC_PING_CONTROLLER      = 3;

   /** SAData getSAData(void). */

   public static final int PROC_GET_SA_DATA          = 4;

   /** ReturnCode setSAUserLabel(UserLabel). */

   public static final int PROC_SET_SA_USER_LABEL    = 5;

   /** ReturnCode startSALocate(void). */

   public static final int PROC_START_SA_LOCATE      = 6;

   /** ReturnCode stopSALocate(void). */

   public static final int PROC_STOP_SA_LOCATE       = 7;

   /** ArrayEventList getEvents(XDRlong first sequence number). */

   public static final int PROC_GET_EVENTS           = 8;

   /** SAStatusInfo getStatusInfo(void). */

   public static final int PROC_GET_STATUS_INFO      = 9;

   /** ReturnCode downloadFirmware(FirmwareImage). */

   public static final int PROC_DOWNLOAD_FIRMWARE    = 10;

   /** StorageArray getStorageArray(void): the whole configuration (object graph). */

   public static final int PROC_GET_STORAGE_ARRAY    = 30;

   /** ReturnCode activateFirmware(void): the staged firmware becomes current. */

   public static final int PROC_ACTIVATE_FIRMWARE    = 60;

   /** ReturnCode setMirrorWriteMode(RemoteMirrorRequest, option = synchronous). */

   public static final int PROC_SET_MIRROR_WRITE_MODE = 61;

   /** ReturnCode checkMirrorOptimal(RemoteMirrorRequest): RETCODE_OK when optimal. */

   public static final int PROC_CHECK_MIRROR_OPTIMAL = 62;

   /** ReturnCode suspendMirrors(RemoteMirrorRequest, option = write consistency). */

   public static final int PROC_SUSPEND_MIRRORS      = 63;

   /** ReturnCode resumeMirrors(RemoteMirrorRequest, option = write consistency). */

   public static final int PROC_RESUME_MIRRORS       = 64;

   /** ReturnCode recreateSnapshot(UserLabel of the snapshot volume). */

   public static final int PROC_RECREATE_SNAPSHOT    = 65;

   /** AutoConfigCandidateList getAutoConfigCandidates(void). */

   public static final int PROC_GET_AUTO_CONFIG_CANDIDATES = 67;

   /** ReturnCode autoConfigure(AutoConfigCandidateList). */

   public static final int PROC_AUTO_CONFIGURE       = 68;

   /** RLSResults getRLSResults(void): the read link status of the drive channels. */

   public static final int PROC_GET_RLS_RESULTS      = 69;

   /** ReturnCode createVolume(VolumeCreationRequest). */

   public static final int PROC_CREATE_VOLUME        = 70;

   /** ReturnCode setHotSpare(HotSpareRequest). */

   public static final int PROC_SET_HOT_SPARE        = 71;

   /** StorageArraySettings getSASettings(void) (procedures 100-149: array settings). */

   public static final int PROC_GET_SA_SETTINGS      = 100;

   /** ReturnCode setSASettings(StorageArraySettings). */

   public static final int PROC_SET_SA_SETTINGS      = 101;

   /** ReturnCode setSAPassword(PasswordChange). */

   public static final int PROC_SET_SA_PASSWORD      = 102;

   /** ReturnCode setControllerClocks(XDRlong seconds since 1970). */

   public static final int PROC_SET_CONTROLLER_CLOCKS = 103;

   /** ReturnCode silenceAlarm(void). */

   public static final int PROC_SILENCE_ALARM        = 104;

   /** ReturnCode enableFeature(FeatureKey). */

   public static final int PROC_ENABLE_FEATURE       = 105;

   /** ReturnCode disableFeature(XDRlong capability). */

   public static final int PROC_DISABLE_FEATURE      = 106;

   /** PerformanceStats getPerformanceStats(void). */

   public static final int PROC_GET_PERFORMANCE      = 107;

   /** FailureList getFailures(void). */

   public static final int PROC_GET_FAILURES         = 108;

   /** ReturnCode volumeOperation(VolumeRequest) (procedures 200-249: volumes and mappings). */

   public static final int PROC_VOLUME_OPERATION     = 200;

   /** VolumeRequest getVolumeSettings(VolumeRef). */

   public static final int PROC_GET_VOLUME_SETTINGS  = 201;

   /** ReturnCode mappingOperation(MappingRequest). */

   public static final int PROC_MAPPING_OPERATION    = 202;

   /** ReturnCode controllerOperation(ControllerRequest) (procedures 150-199: controllers). */

   public static final int PROC_CONTROLLER_OPERATION = 150;

   /** ControllerRequest getControllerSettings(ControllerRef). */

   public static final int PROC_GET_CONTROLLER_SETTINGS = 151;

   /** ReturnCode downloadNVSRAM(FirmwareImage). */

   public static final int PROC_DOWNLOAD_NVSRAM      = 152;

   /** ReturnCode clearFirmware(void): discard the staged controller firmware. */

   public static final int PROC_CLEAR_FIRMWARE       = 153;

   /** ReturnCode driveOperation(DriveRequest). */

   public static final int PROC_DRIVE_OPERATION      = 160;

   /** DriveReport getDriveData(DriveRequest). */

   public static final int PROC_GET_DRIVE_DATA       = 161;

   /** DriveReport getUnreadableSectors(void). */

   public static final int PROC_GET_UNREADABLE_SECTORS = 162;

   /** ReturnCode downloadESMFirmware(FirmwareImage): firmware for the ESMs of the drive trays. */

   public static final int PROC_DOWNLOAD_ESM_FIRMWARE = 250;

   /** DriveReport getPersistentReservations(void): one line per reservation. */

   public static final int PROC_GET_PERSISTENT_RESERVATIONS = 251;

   /** DriveReport captureState(void): the controllers' state, one line each item. */

   public static final int PROC_CAPTURE_STATE        = 252;

   /** ReturnCode resetConfiguration(void): delete every volume group, volume, host and mapping. */

   public static final int PROC_RESET_CONFIGURATION  = 253;

   /** ReturnCode setRLSBaseline(void): the link status counts start again from now. */

   public static final int PROC_SET_RLS_BASELINE     = 254;

   //***********************************************************************
   //*                      Private variables
   //***********************************************************************

   // The RPC connection.

   private final RPCClient client;

   //***********************************************************************
   //*                      Public methods
   //***********************************************************************

   /**
    * Connect to a controller or host agent.
    *
    * @param host   Address of the controller or host agent.
    * @param port   TCP port (SYMBOL_PORT).
    * @param verify True to call the null procedure at once, so that a peer
    *               that does not serve the program fails here.
    * @throws IOException if the connection fails.
    * @throws RPCError    if the peer refuses the program.
    */

   public SYMbolAPIClientV1(InetAddress host, int port, boolean verify) throws IOException, RPCError
   {
      client = new RPCClient(host, port, SYMBOL_PROGRAM, SYMBOL_VERSION);
      if (verify)
      {
         try
         {
            call(PROC_NULL, new XDRvoid(), new XDRvoid());
         }
         catch (IOException | RPCError e)
         {
            client.close();
            throw e;
         }
      }
   }

   //***********************************************************************
   /**
    * Get the controllers reachable through this address.
    *
    * @return The discovery response.
    */

   public DiscoveryResponse discoverControllers() throws RPCError, IOException
   {
      return call(PROC_DISCOVER_CONTROLLERS, new XDRvoid(), new DiscoveryResponse());
   }

   //***********************************************************************
   /**
    * Bind this connection to a controller.
    *
    * @param controller The array and controller.
    * @return RETCODE_OK when bound.
    */

   public ReturnCode bindToController(ControllerDescriptor controller) throws IOException, RPCError
   {
      return call(PROC_BIND_TO_CONTROLLER, controller, new ReturnCode());
   }

   //***********************************************************************
   /**
    * Check that the bound controller answers.
    *
    * @return RETCODE_OK when it does.
    */

   public ReturnCode pingController() throws IOException, RPCError
   {
      return call(PROC_PING_CONTROLLER, new XDRvoid(), new ReturnCode());
   }

   //***********************************************************************
   /**
    * Read the summary of the bound controller's array.
    *
    * @return The array data.
    */

   public SAData getSAData() throws IOException, RPCError
   {
      return call(PROC_GET_SA_DATA, new XDRvoid(), new SAData());
   }

   //***********************************************************************
   /**
    * Rename the bound controller's array.
    *
    * @param label The new name.
    * @return RETCODE_OK, or RETCODE_ILLEGAL_PARAM for a name the array refuses.
    */

   public ReturnCode setSAUserLabel(UserLabel label) throws IOException, RPCError
   {
      return call(PROC_SET_SA_USER_LABEL, label, new ReturnCode());
   }

   //***********************************************************************
   /**
    * Turn the array's locate lights on.
    *
    * @return RETCODE_OK when done.
    */

   public ReturnCode startSALocate() throws IOException, RPCError
   {
      return call(PROC_START_SA_LOCATE, new XDRvoid(), new ReturnCode());
   }

   //***********************************************************************
   /**
    * Turn the array's locate lights off.
    *
    * @return RETCODE_OK when done.
    */

   public ReturnCode stopSALocate() throws IOException, RPCError
   {
      return call(PROC_STOP_SA_LOCATE, new XDRvoid(), new ReturnCode());
   }

   //***********************************************************************
   /**
    * Read the array's event log from a sequence number on.
    *
    * @param firstSequenceNumber First event wanted (1 = the whole log).
    * @return The events and the next sequence number.
    */

   public ArrayEventList getEvents(long firstSequenceNumber) throws IOException, RPCError
   {
      return call(PROC_GET_EVENTS, new XDRlong(firstSequenceNumber), new ArrayEventList());
   }

   //***********************************************************************
   /**
    * Read the array's alarm, staged firmware and locate state.
    *
    * @return The state.
    */

   public SAStatusInfo getStatusInfo() throws IOException, RPCError
   {
      return call(PROC_GET_STATUS_INFO, new XDRvoid(), new SAStatusInfo());
   }

   //***********************************************************************
   /**
    * Read the array's whole configuration: controllers, drives, trays,
    * volume groups, volumes, free capacity, features, hosts and mappings.
    *
    * @return The configuration.
    */

   public StorageArray getStorageArray() throws IOException, RPCError
   {
      return call(PROC_GET_STORAGE_ARRAY, new XDRvoid(), new StorageArray());
   }

   //***********************************************************************
   /**
    * Send controller firmware to the array, where it is staged.
    *
    * @param image The firmware file and its version.
    * @return RETCODE_OK when stored.
    */

   public ReturnCode downloadFirmware(FirmwareImage image) throws IOException, RPCError
   {
      return call(PROC_DOWNLOAD_FIRMWARE, image, new ReturnCode());
   }

   //***********************************************************************
   /**
    * Make the staged controller firmware current; the controllers restart.
    *
    * @return RETCODE_OK when activated.
    */

   public ReturnCode activateFirmware() throws IOException, RPCError
   {
      return call(PROC_ACTIVATE_FIRMWARE, new XDRvoid(), new ReturnCode());
   }

   //***********************************************************************
   /**
    * Set the write mode of remote mirrors.
    *
    * @param request The volumes and option.
    * @return RETCODE_OK when set.
    */

   public ReturnCode setMirrorWriteMode(RemoteMirrorRequest request) throws IOException, RPCError
   {
      return call(PROC_SET_MIRROR_WRITE_MODE, request, new ReturnCode());
   }

   //***********************************************************************
   /**
    * Check that remote mirrors are optimal (synchronized).
    *
    * @param request The volumes and option.
    * @return RETCODE_OK when they are.
    */

   public ReturnCode checkMirrorOptimal(RemoteMirrorRequest request) throws IOException, RPCError
   {
      return call(PROC_CHECK_MIRROR_OPTIMAL, request, new ReturnCode());
   }

   //***********************************************************************
   /**
    * Suspend remote mirrors.
    *
    * @param request The volumes and option.
    * @return RETCODE_OK when suspended.
    */

   public ReturnCode suspendMirrors(RemoteMirrorRequest request) throws IOException, RPCError
   {
      return call(PROC_SUSPEND_MIRRORS, request, new ReturnCode());
   }

   //***********************************************************************
   /**
    * Resume remote mirrors.
    *
    * @param request The volumes and option.
    * @return RETCODE_OK when resumed.
    */

   public ReturnCode resumeMirrors(RemoteMirrorRequest request) throws IOException, RPCError
   {
      return call(PROC_RESUME_MIRRORS, request, new ReturnCode());
   }

   //***********************************************************************
   /**
    * Re-create a snapshot volume.
    *
    * @param snapshot The snapshot volume name.
    * @return RETCODE_OK when re-created.
    */

   public ReturnCode recreateSnapshot(UserLabel snapshot) throws IOException, RPCError
   {
      return call(PROC_RECREATE_SNAPSHOT, snapshot, new ReturnCode());
   }

   //***********************************************************************
   /**
    * Read the automatic configurations the array proposes for its
    * unassigned drives (one per drive type and RAID level).
    *
    * @return The configurations.
    */

   public AutoConfigCandidateList getAutoConfigCandidates() throws IOException, RPCError
   {
      return call(PROC_GET_AUTO_CONFIG_CANDIDATES, new XDRvoid(), new AutoConfigCandidateList());
   }

   //***********************************************************************
   /**
    * Configure unassigned drives: volume groups, their volumes and hot spares.
    *
    * @param candidates The configurations to apply.
    * @return RETCODE_OK when done, RETCODE_ERROR when the drives do not suffice.
    */

   public ReturnCode autoConfigure(AutoConfigCandidateList candidates) throws IOException, RPCError
   {
      return call(PROC_AUTO_CONFIGURE, candidates, new ReturnCode());
   }

   //***********************************************************************
   /**
    * Read the link status of the devices on the drive channels.
    *
    * @return The error counts of the controllers, drives and ESMs.
    */

   public RLSResults getRLSResults() throws IOException, RPCError
   {
      return call(PROC_GET_RLS_RESULTS, new XDRvoid(), new RLSResults());
   }

   //***********************************************************************
   /**
    * Create a volume, on a new volume group or an existing one.
    *
    * @param request The volume.
    * @return RETCODE_OK when created, RETCODE_ILLEGAL_PARAM when the array refuses it.
    */

   public ReturnCode createVolume(VolumeCreationRequest request) throws IOException, RPCError
   {
      return call(PROC_CREATE_VOLUME, request, new ReturnCode());
   }

   //***********************************************************************
   /**
    * Assign or unassign a hot spare drive.
    *
    * @param request The drive and its new role.
    * @return RETCODE_OK when done, RETCODE_ILLEGAL_PARAM when the drive cannot take the role.
    */

   public ReturnCode setHotSpare(HotSpareRequest request) throws IOException, RPCError
   {
      return call(PROC_SET_HOT_SPARE, request, new ReturnCode());
   }

   //***********************************************************************
   /** Read the array-wide settings and the controllers' clock. */

   public StorageArraySettings getSASettings() throws IOException, RPCError
   {
      return call(PROC_GET_SA_SETTINGS, new XDRvoid(), new StorageArraySettings());
   }

   //***********************************************************************
   /**
    * Change the array-wide settings (the clock is not changed).
    *
    * @return RETCODE_OK, or RETCODE_ILLEGAL_PARAM when a value is out of range.
    */

   public ReturnCode setSASettings(StorageArraySettings settings) throws IOException, RPCError
   {
      return call(PROC_SET_SA_SETTINGS, settings, new ReturnCode());
   }

   //***********************************************************************
   /**
    * Change the array password.
    *
    * @return RETCODE_OK, or RETCODE_ILLEGAL_PARAM when the current password is wrong.
    */

   public ReturnCode setSAPassword(PasswordChange change) throws IOException, RPCError
   {
      return call(PROC_SET_SA_PASSWORD, change, new ReturnCode());
   }

   //***********************************************************************
   /** Set both controllers' clocks to the given time, seconds since 1970. */

   public ReturnCode setControllerClocks(XDRlong seconds) throws IOException, RPCError
   {
      return call(PROC_SET_CONTROLLER_CLOCKS, seconds, new ReturnCode());
   }

   //***********************************************************************
   /** Silence the sounding audible alarm. */

   public ReturnCode silenceAlarm() throws IOException, RPCError
   {
      return call(PROC_SILENCE_ALARM, new XDRvoid(), new ReturnCode());
   }

   //***********************************************************************
   /**
    * Enable a premium feature with a key file.
    *
    * @return RETCODE_OK, or RETCODE_ILLEGAL_PARAM when the array refuses the key.
    */

   public ReturnCode enableFeature(FeatureKey key) throws IOException, RPCError
   {
      return call(PROC_ENABLE_FEATURE, key, new ReturnCode());
   }

   //***********************************************************************
   /**
    * Disable an enabled premium feature.
    *
    * @return RETCODE_OK, or RETCODE_ILLEGAL_PARAM when the array keeps it.
    */

   public ReturnCode disableFeature(XDRlong capability) throws IOException, RPCError
   {
      return call(PROC_DISABLE_FEATURE, capability, new ReturnCode());
   }

   //***********************************************************************
   /** Read the performance figures of the array, its controllers and volumes. */

   public PerformanceStats getPerformanceStats() throws IOException, RPCError
   {
      return call(PROC_GET_PERFORMANCE, new XDRvoid(), new PerformanceStats());
   }

   //***********************************************************************
   /** Read the failures the array reports (empty when it is optimal). */

   public FailureList getFailures() throws IOException, RPCError
   {
      return call(PROC_GET_FAILURES, new XDRvoid(), new FailureList());
   }

   //***********************************************************************
   /**
    * Operate on a volume or a volume group.
    *
    * @return RETCODE_OK, RETCODE_ILLEGAL_PARAM when the configuration does not allow it,
    *         RETCODE_FEATURE_DISABLED for an operation of a premium feature that is not enabled.
    */

   public ReturnCode volumeOperation(VolumeRequest request) throws IOException, RPCError
   {
      return call(PROC_VOLUME_OPERATION, request, new ReturnCode());
   }

   //***********************************************************************
   /** Read a volume's own settings (modification priority, cache, media scan). */

   public VolumeRequest getVolumeSettings(VolumeRef volume) throws IOException, RPCError
   {
      return call(PROC_GET_VOLUME_SETTINGS, volume, new VolumeRequest());
   }

   //***********************************************************************
   /**
    * Change the topology or the mappings.
    *
    * @return RETCODE_OK, RETCODE_ILLEGAL_PARAM when a name is taken or unknown,
    *         RETCODE_FEATURE_DISABLED for a storage partition (a mapping to a host or host group).
    */

   public ReturnCode mappingOperation(MappingRequest request) throws IOException, RPCError
   {
      return call(PROC_MAPPING_OPERATION, request, new ReturnCode());
   }

   //***********************************************************************
   /**
    * Operate on a controller.
    *
    * @return RETCODE_OK, RETCODE_ILLEGAL_PARAM when the controller's state or the value does not
    *         allow it, RETCODE_ALTERNATE_NOT_ONLINE when the other controller is not online.
    */

   public ReturnCode controllerOperation(ControllerRequest request) throws IOException, RPCError
   {
      return call(PROC_CONTROLLER_OPERATION, request, new ReturnCode());
   }

   //***********************************************************************
   /** Read a controller's preferred loop ID, mode, network configuration and NVSRAM version. */

   public ControllerRequest getControllerSettings(ControllerRef controller) throws IOException, RPCError
   {
      return call(PROC_GET_CONTROLLER_SETTINGS, controller, new ControllerRequest());
   }

   //***********************************************************************
   /** Send NVSRAM to the controllers, which apply it at once. */

   public ReturnCode downloadNVSRAM(FirmwareImage image) throws IOException, RPCError
   {
      return call(PROC_DOWNLOAD_NVSRAM, image, new ReturnCode());
   }

   //***********************************************************************
   /** Discard the staged controller firmware; RETCODE_ERROR when none is staged. */

   public ReturnCode clearFirmware() throws IOException, RPCError
   {
      return call(PROC_CLEAR_FIRMWARE, new XDRvoid(), new ReturnCode());
   }

   //***********************************************************************
   /**
    * Operate on drives.
    *
    * @return RETCODE_OK, RETCODE_ILLEGAL_PARAM when a drive's state does not allow it,
    *         RETCODE_NO_REDUNDANCY when failing the drive would lose its volume group's data.
    */

   public ReturnCode driveOperation(DriveRequest request) throws IOException, RPCError
   {
      return call(PROC_DRIVE_OPERATION, request, new ReturnCode());
   }

   //***********************************************************************
   /** Read the data the array keeps about the drives of the request. */

   public DriveReport getDriveData(DriveRequest request) throws IOException, RPCError
   {
      return call(PROC_GET_DRIVE_DATA, request, new DriveReport());
   }

   //***********************************************************************
   /** Read the unreadable sectors the array has recorded, one line each. */

   public DriveReport getUnreadableSectors() throws IOException, RPCError
   {
      return call(PROC_GET_UNREADABLE_SECTORS, new XDRvoid(), new DriveReport());
   }

   //***********************************************************************
   /** Send firmware to the ESMs of the drive trays. */

   public ReturnCode downloadESMFirmware(FirmwareImage image) throws IOException, RPCError
   {
      return call(PROC_DOWNLOAD_ESM_FIRMWARE, image, new ReturnCode());
   }

   //***********************************************************************
   /** Read the persistent reservations hosts hold on volumes, one line each. */

   public DriveReport getPersistentReservations() throws IOException, RPCError
   {
      return call(PROC_GET_PERSISTENT_RESERVATIONS, new XDRvoid(), new DriveReport());
   }

   //***********************************************************************
   /** Capture the controllers' state information, one line each item. */

   public DriveReport captureState() throws IOException, RPCError
   {
      return call(PROC_CAPTURE_STATE, new XDRvoid(), new DriveReport());
   }

   //***********************************************************************
   /** Delete the whole configuration: volume groups, volumes, hot spares, hosts and mappings. */

   public ReturnCode resetConfiguration() throws IOException, RPCError
   {
      return call(PROC_RESET_CONFIGURATION, new XDRvoid(), new ReturnCode());
   }

   //***********************************************************************
   /** Start the read link status counts again from now (the baseline). */

   public ReturnCode setRLSBaseline() throws IOException, RPCError
   {
      return call(PROC_SET_RLS_BASELINE, new XDRvoid(), new ReturnCode());
   }

   //***********************************************************************
   /** Close the connection. */

   public void close() throws IOException
   {
      client.close();
   }

   //***********************************************************************
   //*                      Protected methods
   //***********************************************************************

   /**
    * Call a procedure.
    *
    * @param procedure One of the PROC_ constants.
    * @param args      Arguments.
    * @param result    Object to decode the results into.
    * @return result.
    */

   protected <T extends XDRType> T call(int procedure, XDRType args, T result) throws IOException, RPCError
   {
      client.call(procedure, args, result);
      return result;
   }
}
