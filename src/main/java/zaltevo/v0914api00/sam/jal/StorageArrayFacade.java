package zaltevo.v0914api00.sam.jal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zaltevo.shared.SALinkPath;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRlong;
import zaltevo.v0914api00.symbol.ArrayEventList;
import zaltevo.v0914api00.symbol.AutoConfigCandidate;
import zaltevo.v0914api00.symbol.AutoConfigCandidateList;
import zaltevo.v0914api00.symbol.Controller;
import zaltevo.v0914api00.symbol.ControllerDescriptor;
import zaltevo.v0914api00.symbol.ControllerRef;
import zaltevo.v0914api00.symbol.ControllerRequest;
import zaltevo.v0914api00.symbol.DriveRef;
import zaltevo.v0914api00.symbol.DriveReport;
import zaltevo.v0914api00.symbol.DriveRequest;
import zaltevo.v0914api00.symbol.FailureList;
import zaltevo.v0914api00.symbol.FailureTypeEntry;
import zaltevo.v0914api00.symbol.FeatureKey;
import zaltevo.v0914api00.symbol.FirmwareImage;
import zaltevo.v0914api00.symbol.PasswordChange;
import zaltevo.v0914api00.symbol.PerformanceStats;
import zaltevo.v0914api00.symbol.HotSpareRequest;
import zaltevo.v0914api00.symbol.RemoteMirrorRequest;
import zaltevo.v0914api00.symbol.RLSResults;
import zaltevo.v0914api00.symbol.ReturnCode;
import zaltevo.v0914api00.symbol.SAData;
import zaltevo.v0914api00.symbol.SAIdentifier;
import zaltevo.v0914api00.symbol.SAStatusInfo;
import zaltevo.v0914api00.symbol.StorageArraySettings;
import zaltevo.v0914api00.symbol.SYMbolAPIClientV1;
import zaltevo.v0914api00.symbol.SYMbolAPIConstants;
import zaltevo.v0914api00.symbol.UserLabel;
import zaltevo.v0914api00.symbol.VolumeCreationRequest;
import zaltevo.v0914api00.symbol.MappingRequest;
import zaltevo.v0914api00.symbol.VolumeGroupRef;
import zaltevo.v0914api00.symbol.VolumeRef;
import zaltevo.v0914api00.symbol.VolumeRequest;

//*************************************************************************
/** The management operations on one storage array. Every operation goes
 *  to a controller of the array over the SYMbol API: the facade keeps one
 *  connection, bound to the first controller path that answers, and moves
 *  to the next path when a controller stops answering.
 *  <p>
 *  To add an operation: a public method that calls
 *  {@code perform(new Operation<T>() {...})}, and checkOK() on a
 *  ReturnCode result.
 *
 **************************************************************************/

public class StorageArrayFacade
{
   /** One call on a bound client. */

   protected interface Operation<T>
   {
      T run(SYMbolAPIClientV1 client) throws IOException, RPCError;
   }

   // The controller paths of the array, the one in use first.

   private final List<SALinkPath> linkPaths = new ArrayList<SALinkPath>();

   // Milliseconds between background reads while lazy update is off.

   static final long POLL_INTERVAL_MS = 3000;

   // The last info read, or null before the first read.

   private StorageArrayInfo lastInfo;

   // Told of each new configuration read.

   private final List<StorageArrayListener> listeners = new ArrayList<StorageArrayListener>();

   // The background reader, or null while lazy update is on.

   private volatile Thread poller;

   // The bound connection, or null.

   private SYMbolAPIClientV1 client;

   //***********************************************************************
   /**
    * Constructor: connects to the first controller path that answers.
    *
    * @param paths The controller paths of the array.
    * @throws ManagementOperationFailedException when no path answers.
    */

   public StorageArrayFacade(SALinkPath[] paths) throws ManagementOperationFailedException
   {
      addLinkPaths(paths);
      perform(new Operation<Object>()
      {
         public Object run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return null;
         }
      });
   }

   //***********************************************************************
   /**
    * Add controller paths; paths already known are skipped.
    *
    * @param paths The paths.
    */

   public synchronized void addLinkPaths(SALinkPath[] paths)
   {
      for (int i = 0; paths != null && i < paths.length; i++)
      {
         boolean known = false;
         for (SALinkPath path : linkPaths)
         {
            known |= path.equals(paths[i]);
         }
         if (!known)
         {
            linkPaths.add(paths[i]);
         }
      }
   }

   //***********************************************************************
   /**
    * Read the array.
    *
    * @return What the array reports now.
    */

   public synchronized StorageArrayInfo getStorageArrayInfo()
   {
      if (lastInfo == null)
      {
         try
         {
            reloadObjectGraph();
         }
         catch (ManagementOperationFailedException e)
         {
            // Nothing read yet: an empty array stands in until a read succeeds.
            Trace.println(79, "StorageArrayFacade: array not read: " + e.getMessage());
            lastInfo = new StorageArrayInfo(new SAData(), new SAStatusInfo());
         }
      }
      return lastInfo;
   }

   //***********************************************************************
   /**
    * Read the array now (summary, status and configuration) and keep it as
    * the info getStorageArrayInfo() returns. When the configuration
    * generation, the name or the attention state changed, the listeners get a
    * StorageArrayEvent of type 0 (REFRESH).
    */

   public void reloadObjectGraph() throws ManagementOperationFailedException
   {
      StorageArrayInfo info = perform(new Operation<StorageArrayInfo>()
      {
         public StorageArrayInfo run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return new StorageArrayInfo(c.getSAData(), c.getStatusInfo(), c.getStorageArray());
         }
      });
      StorageArrayInfo previous;
      synchronized (this)
      {
         previous = lastInfo;
         lastInfo = info;
      }
      if (previous == null
          || previous.getConfigGeneration() != info.getConfigGeneration()
          || !previous.getUserAssignedLabel().equals(info.getUserAssignedLabel())
          || previous.isNeedsAttention() != info.isNeedsAttention())
      {
         StorageArrayEvent event = new StorageArrayEvent(StorageArrayEvent.REFRESH, info.getConfigGeneration(), "");
         StorageArrayListener[] targets;
         synchronized (listeners)
         {
            targets = listeners.toArray(new StorageArrayListener[0]);
         }
         for (StorageArrayListener listener : targets)
         {
            listener.notify(event);
         }
      }
   }

   //***********************************************************************
   /** @return The configuration generation of the last read. */

   public long getLastKnownConfigGeneration()
   {
      return getStorageArrayInfo().getConfigGeneration();
   }

   //***********************************************************************
   /** @param listener Told of each new configuration read. */

   public void addStorageArrayListener(StorageArrayListener listener)
   {
      synchronized (listeners)
      {
         if (!listeners.contains(listener))
         {
            listeners.add(listener);
         }
      }
   }

   //***********************************************************************
   /** @param listener No longer told. */

   public void removeStorageArrayListener(StorageArrayListener listener)
   {
      synchronized (listeners)
      {
         listeners.remove(listener);
      }
   }

   //***********************************************************************
   /**
    * Lazy update (true) reads the array only when asked; false reads it
    * every POLL_INTERVAL_MS in the background (while the window shows),
    * so the listeners follow changes of the array.
    *
    * @param lazy True for reads on demand only.
    */

   public synchronized void setEnabledLazyUpdate(boolean lazy)
   {
      if (lazy)
      {
         poller = null;
         return;
      }
      if (poller != null)
      {
         return;
      }
      Thread thread = new Thread(new Runnable()
      {
         public void run()
         {
            while (poller == Thread.currentThread())
            {
               try
               {
                  Thread.sleep(POLL_INTERVAL_MS);
                  if (poller == Thread.currentThread())
                  {
                     reloadObjectGraph();
                  }
               }
               catch (InterruptedException e)
               {
                  return;
               }
               catch (ManagementOperationFailedException e)
               {
                  Trace.println(79, "StorageArrayFacade: poll failed: " + e.getMessage());
               }
            }
         }
      }, "StorageArrayFacade poll");
      thread.setDaemon(true);
      poller = thread;
      thread.start();
   }

   //***********************************************************************
   /**
    * The controller in the other slot of the array.
    *
    * @param controller A controller of the array.
    * @return The other controller, or null when the array has only one.
    */

   public Controller getAlternateController(ControllerInfo controller) throws ManagementOperationFailedException
   {
      ControllerInfo[] controllers = getStorageArrayInfo().getControllerInfos();
      for (int i = 0; i < controllers.length; i++)
      {
         if (!controllers[i].equals(controller))
         {
            return controllers[i].getController();
         }
      }
      return null;
   }

   //***********************************************************************
   /**
    * Rename the array.
    *
    * @param label The new name.
    * @throws ManagementOperationFailedException RETCODE_ILLEGAL_PARAM when the array refuses the name.
    */

   public void setStorageArrayUserLabel(String label) throws ManagementOperationFailedException
   {
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.setSAUserLabel(new UserLabel(label));
         }
      }), "set label");
   }

   //***********************************************************************
   /** Turn the array's locate lights on. */

   public void startLocateStorageArray() throws ManagementOperationFailedException
   {
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.startSALocate();
         }
      }), "start locate");
   }

   //***********************************************************************
   /** Turn the array's locate lights off. */

   public void stopLocateStorageArray() throws ManagementOperationFailedException
   {
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.stopSALocate();
         }
      }), "stop locate");
   }

   //***********************************************************************
   /**
    * Read the array's event log.
    *
    * @param firstSequenceNumber First event wanted (1 = the whole log).
    * @return The events and the next sequence number.
    */

   public ArrayEventList getEvents(long firstSequenceNumber) throws ManagementOperationFailedException
   {
      return perform(new Operation<ArrayEventList>()
      {
         public ArrayEventList run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.getEvents(firstSequenceNumber);
         }
      });
   }

   //***********************************************************************
   /**
    * Read the alarm, staged firmware and locate state.
    *
    * @return The state.
    */

   public SAStatusInfo getStatusInfo() throws ManagementOperationFailedException
   {
      return perform(new Operation<SAStatusInfo>()
      {
         public SAStatusInfo run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.getStatusInfo();
         }
      });
   }

   //***********************************************************************
   /**
    * Send controller firmware to the array, where it is staged.
    *
    * @param data    The firmware file contents.
    * @param version The firmware version, one byte per part.
    */

   public void downloadControllerFirmware(byte[] data, byte[] version) throws ManagementOperationFailedException
   {
      FirmwareImage image = new FirmwareImage();
      image.setData(data);
      image.setVersion(version);
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.downloadFirmware(image);
         }
      }), "download firmware");
   }

   //***********************************************************************
   /** Make the staged controller firmware current; the controllers restart on it. */

   public void activateControllerFirmware() throws ManagementOperationFailedException
   {
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.activateFirmware();
         }
      }), "activate firmware");
   }

   //***********************************************************************
   /**
    * Set the write mode of a remote mirror.
    *
    * @param volume      The local (primary) volume.
    * @param synchronous True for synchronous, false for asynchronous writes.
    * @throws ManagementOperationFailedException RETCODE_FEATURE_DISABLED without the mirroring feature.
    */

   public void setMirrorWriteMode(String volume, boolean synchronous) throws ManagementOperationFailedException
   {
      RemoteMirrorRequest request = new RemoteMirrorRequest(new String[] { volume }, synchronous);
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.setMirrorWriteMode(request);
         }
      }), "set mirror write mode");
   }

   //***********************************************************************
   /**
    * Check that a remote mirror is optimal.
    *
    * @param volume The local (primary) volume.
    * @throws ManagementOperationFailedException when it is not, or without the mirroring feature.
    */

   public void checkMirrorOptimal(String volume) throws ManagementOperationFailedException
   {
      RemoteMirrorRequest request = new RemoteMirrorRequest(new String[] { volume }, false);
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.checkMirrorOptimal(request);
         }
      }), "check mirror status");
   }

   //***********************************************************************
   /**
    * Suspend remote mirrors.
    *
    * @param primaries        The primary volumes.
    * @param writeConsistency True to suspend them as one consistency group.
    */

   public void suspendMirrors(String[] primaries, boolean writeConsistency) throws ManagementOperationFailedException
   {
      RemoteMirrorRequest request = new RemoteMirrorRequest(primaries, writeConsistency);
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.suspendMirrors(request);
         }
      }), "suspend mirrors");
   }

   //***********************************************************************
   /**
    * Resume remote mirrors.
    *
    * @param primaries        The primary volumes.
    * @param writeConsistency True to resume them as one consistency group.
    */

   public void resumeMirrors(String[] primaries, boolean writeConsistency) throws ManagementOperationFailedException
   {
      RemoteMirrorRequest request = new RemoteMirrorRequest(primaries, writeConsistency);
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.resumeMirrors(request);
         }
      }), "resume mirrors");
   }

   //***********************************************************************
   /**
    * Re-create a snapshot volume.
    *
    * @param snapshot The snapshot volume.
    * @throws ManagementOperationFailedException RETCODE_FEATURE_DISABLED without the snapshot feature.
    */

   public void recreateSnapshot(String snapshot) throws ManagementOperationFailedException
   {
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.recreateSnapshot(new UserLabel(snapshot));
         }
      }), "recreate snapshot");
   }

   //***********************************************************************
   /**
    * Read the automatic configurations the array proposes for its unassigned drives.
    *
    * @return One configuration per drive type and RAID level.
    */

   public AutoConfigCandidate[] getAutoConfigCandidates() throws ManagementOperationFailedException
   {
      return perform(new Operation<AutoConfigCandidateList>()
      {
         public AutoConfigCandidateList run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.getAutoConfigCandidates();
         }
      }).getCandidates();
   }

   //***********************************************************************
   /**
    * Configure unassigned drives into volume groups, volumes and hot spares.
    *
    * @param candidates The configurations to apply.
    * @throws ManagementOperationFailedException RETCODE_ERROR when the drives do not suffice.
    */

   public void autoConfigure(AutoConfigCandidate[] candidates) throws ManagementOperationFailedException
   {
      AutoConfigCandidateList list = new AutoConfigCandidateList(candidates);
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.autoConfigure(list);
         }
      }), "automatic configuration");
   }

   //***********************************************************************
   /**
    * Read the link status of the devices on the drive channels.
    *
    * @return The error counts since each device's baseline.
    */

   public RLSResults getRLSResults() throws ManagementOperationFailedException
   {
      return perform(new Operation<RLSResults>()
      {
         public RLSResults run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.getRLSResults();
         }
      });
   }

   //***********************************************************************
   /**
    * Create a volume, on a new volume group of unassigned drives or on an existing group.
    *
    * @param request The volume.
    * @throws ManagementOperationFailedException RETCODE_ILLEGAL_PARAM when the array refuses it.
    */

   public void createVolume(VolumeCreationRequest request) throws ManagementOperationFailedException
   {
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.createVolume(request);
         }
      }), "create volume");
   }

   //***********************************************************************
   /**
    * Assign or unassign a hot spare drive.
    *
    * @param tray     The drive's tray id.
    * @param slot     The drive's slot.
    * @param hotSpare True to make it a hot spare.
    */

   public void setHotSpare(int tray, int slot, boolean hotSpare) throws ManagementOperationFailedException
   {
      HotSpareRequest request = new HotSpareRequest();
      request.getDrive().setTrayId(tray);
      request.getDrive().setSlot(slot);
      request.setHotSpare(hotSpare);
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.setHotSpare(request);
         }
      }), "set hot spare");
   }

   //***********************************************************************
   /** Read the array-wide settings (host type, cache, media scan, failover alert delay, trays, clock). */

   public StorageArraySettings getSASettings() throws ManagementOperationFailedException
   {
      return perform(new Operation<StorageArraySettings>()
      {
         public StorageArraySettings run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.getSASettings();
         }
      });
   }

   //***********************************************************************
   /**
    * Change the array-wide settings.
    *
    * @throws ManagementOperationFailedException RETCODE_ILLEGAL_PARAM when a value is out of range.
    */

   public void setSASettings(StorageArraySettings settings) throws ManagementOperationFailedException
   {
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.setSASettings(settings);
         }
      }), "change settings");
   }

   //***********************************************************************
   /**
    * Change the array password.
    *
    * @throws ManagementOperationFailedException RETCODE_ILLEGAL_PARAM when the current password is wrong.
    */

   public void setPassword(String currentPassword, String newPassword) throws ManagementOperationFailedException
   {
      PasswordChange change = new PasswordChange();
      change.setCurrentPassword(currentPassword);
      change.setNewPassword(newPassword);
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.setSAPassword(change);
         }
      }), "change password");
   }

   //***********************************************************************
   /** Set the controllers' clocks, in milliseconds since 1970 (the array keeps seconds). */

   public void setControllerClocks(long millis) throws ManagementOperationFailedException
   {
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.setControllerClocks(new XDRlong(millis / 1000));
         }
      }), "set controller clocks");
   }

   //***********************************************************************
   /** Silence the array's sounding alarm. */

   public void silenceAlarm() throws ManagementOperationFailedException
   {
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.silenceAlarm();
         }
      }), "silence alarm");
   }

   //***********************************************************************
   /**
    * Enable a premium feature with the contents of its key file.
    *
    * @throws ManagementOperationFailedException when the array refuses the key.
    */

   public void enablePremiumFeature(byte[] keyData) throws ManagementOperationFailedException
   {
      FeatureKey key = new FeatureKey();
      key.setKeyData(keyData);
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.enableFeature(key);
         }
      }), "enable feature");
   }

   //***********************************************************************
   /**
    * Disable a premium feature.
    *
    * @throws ManagementOperationFailedException RETCODE_ILLEGAL_PARAM when the array keeps it.
    */

   public void disablePremiumFeature(int capability) throws ManagementOperationFailedException
   {
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.disableFeature(new XDRlong(capability));
         }
      }), "disable feature");
   }

   //***********************************************************************
   /** Read the performance figures of the array, its controllers and volumes. */

   public PerformanceStats getPerformanceStats() throws ManagementOperationFailedException
   {
      return perform(new Operation<PerformanceStats>()
      {
         public PerformanceStats run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.getPerformanceStats();
         }
      });
   }

   //***********************************************************************
   /** Read the failures the array reports (Recovery Guru); empty when it is optimal. */

   public FailureTypeEntry[] getFailures() throws ManagementOperationFailedException
   {
      return perform(new Operation<FailureList>()
      {
         public FailureList run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.getFailures();
         }
      }).getFailures();
   }

   //***********************************************************************
   /**
    * Operate on a volume or a volume group (VolumeRequest.OP_ constants).
    *
    * @throws ManagementOperationFailedException RETCODE_ILLEGAL_PARAM when the configuration does
    *         not allow it, RETCODE_FEATURE_DISABLED for a premium feature that is not enabled.
    */

   public void volumeOperation(VolumeRequest request) throws ManagementOperationFailedException
   {
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.volumeOperation(request);
         }
      }), "volume operation " + request.getOperation());
   }

   //***********************************************************************
   /** An operation on a volume (volume group null) or a volume group (volume null). */

   public void volumeOperation(int operation, VolumeRef volume, VolumeGroupRef group, long value)
      throws ManagementOperationFailedException
   {
      volumeOperation(new VolumeRequest(operation, volume, group, value));
   }

   //***********************************************************************
   /** Read a volume's modification priority, cache and media scan settings. */

   public VolumeRequest getVolumeSettings(VolumeRef volume) throws ManagementOperationFailedException
   {
      return perform(new Operation<VolumeRequest>()
      {
         public VolumeRequest run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.getVolumeSettings(volume);
         }
      });
   }

   //***********************************************************************
   /**
    * Change the topology or the mappings (MappingRequest.OP_ constants).
    *
    * @throws ManagementOperationFailedException RETCODE_ILLEGAL_PARAM when a name is taken or
    *         unknown, RETCODE_FEATURE_DISABLED for a storage partition.
    */

   public void mappingOperation(int operation, String label, String target, int value)
      throws ManagementOperationFailedException
   {
      MappingRequest request = new MappingRequest(operation, label, target, value);
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.mappingOperation(request);
         }
      }), "mapping operation " + operation);
   }

   //***********************************************************************
   /**
    * Operate on a controller (ControllerRequest.OP_ constants).
    *
    * @throws ManagementOperationFailedException RETCODE_ILLEGAL_PARAM when the controller's state
    *         or the value does not allow it, RETCODE_ALTERNATE_NOT_ONLINE when the other
    *         controller is not online.
    */

   public void controllerOperation(ControllerRequest request) throws ManagementOperationFailedException
   {
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.controllerOperation(request);
         }
      }), "controller operation " + request.getOperation());
   }

   //***********************************************************************
   /** Read a controller's preferred loop ID, mode, network configuration and NVSRAM version. */

   public ControllerRequest getControllerSettings(ControllerRef controller) throws ManagementOperationFailedException
   {
      return perform(new Operation<ControllerRequest>()
      {
         public ControllerRequest run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.getControllerSettings(controller);
         }
      });
   }

   //***********************************************************************
   /** Send NVSRAM to the controllers, which apply it at once. */

   public void downloadNVSRAM(byte[] data) throws ManagementOperationFailedException
   {
      FirmwareImage image = new FirmwareImage();
      image.setData(data);
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.downloadNVSRAM(image);
         }
      }), "download NVSRAM");
   }

   //***********************************************************************
   /** Discard the staged controller firmware. */

   public void clearControllerFirmware() throws ManagementOperationFailedException
   {
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.clearFirmware();
         }
      }), "clear firmware");
   }

   //***********************************************************************
   /**
    * Operate on drives (DriveRequest.OP_ constants).
    *
    * @throws ManagementOperationFailedException RETCODE_ILLEGAL_PARAM when a drive's state does
    *         not allow it, RETCODE_NO_REDUNDANCY when failing the drive would lose data.
    */

   public void driveOperation(DriveRequest request) throws ManagementOperationFailedException
   {
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.driveOperation(request);
         }
      }), "drive operation " + request.getOperation());
   }

   //***********************************************************************
   /** Read the data the array keeps about the drives, one line each. */

   public String[] getDriveData(DriveRef[] drives) throws ManagementOperationFailedException
   {
      return perform(new Operation<DriveReport>()
      {
         public DriveReport run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.getDriveData(new DriveRequest(drives, 0, 0));
         }
      }).getLines();
   }

   //***********************************************************************
   /** Read the unreadable sectors the array has recorded, one line each. */

   public String[] getUnreadableSectors() throws ManagementOperationFailedException
   {
      return perform(new Operation<DriveReport>()
      {
         public DriveReport run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.getUnreadableSectors();
         }
      }).getLines();
   }

   //***********************************************************************
   /** Send firmware to the ESMs of the drive trays. */

   public void downloadESMFirmware(byte[] data) throws ManagementOperationFailedException
   {
      FirmwareImage image = new FirmwareImage();
      image.setData(data);
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.downloadESMFirmware(image);
         }
      }), "download ESM firmware");
   }

   //***********************************************************************
   /** Read the persistent reservations hosts hold on volumes, one line each. */

   public String[] getPersistentReservations() throws ManagementOperationFailedException
   {
      return perform(new Operation<DriveReport>()
      {
         public DriveReport run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.getPersistentReservations();
         }
      }).getLines();
   }

   //***********************************************************************
   /** Capture the controllers' state information, one line each item. */

   public String[] captureState() throws ManagementOperationFailedException
   {
      return perform(new Operation<DriveReport>()
      {
         public DriveReport run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.captureState();
         }
      }).getLines();
   }

   //***********************************************************************
   /** Delete the whole configuration: volume groups, volumes, hot spares, hosts and mappings. */

   public void resetConfiguration() throws ManagementOperationFailedException
   {
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.resetConfiguration();
         }
      }), "reset configuration");
   }

   //***********************************************************************
   /** Start the read link status counts again from now (the baseline). */

   public void setRLSBaseline() throws ManagementOperationFailedException
   {
      checkOK(perform(new Operation<ReturnCode>()
      {
         public ReturnCode run(SYMbolAPIClientV1 c) throws IOException, RPCError
         {
            return c.setRLSBaseline();
         }
      }), "set read link status baseline");
   }

   //***********************************************************************
   /** Close the connection; the next operation opens a new one. */

   public synchronized void close()
   {
      if (client != null)
      {
         try
         {
            client.close();
         }
         catch (IOException e)
         {
            Trace.printStackTrace(79, e);
         }
         client = null;
      }
   }

   //***********************************************************************
   /**
    * Run an operation on the bound connection. When the connection fails,
    * each controller path is tried once more.
    *
    * @param operation The operation.
    * @return Its result.
    * @throws ManagementOperationFailedException RETCODE_COMMUNICATION_ERROR when no
    *         controller answers, RETCODE_PROTOCOL_ERROR when the array rejects the call.
    */

   protected synchronized <T> T perform(Operation<T> operation) throws ManagementOperationFailedException
   {
      IOException lastFailure = null;
      for (int attempt = 0; attempt <= linkPaths.size(); attempt++)
      {
         try
         {
            if (client == null)
            {
               client = connect();
            }
            return operation.run(client);
         }
         catch (IOException e)
         {
            Trace.println(79, "StorageArrayFacade: connection failed: " + e);
            lastFailure = e;
            close();
            // The path that failed goes to the end of the list.
            if (!linkPaths.isEmpty())
            {
               linkPaths.add(linkPaths.remove(0));
            }
         }
         catch (RPCError e)
         {
            Trace.printStackTrace(79, e);
            close();
            throw new ManagementOperationFailedException(
               new JALReturnCode(JALReturnCode.RETCODE_PROTOCOL_ERROR), e.getMessage(), e);
         }
      }
      throw new ManagementOperationFailedException(
         new JALReturnCode(JALReturnCode.RETCODE_COMMUNICATION_ERROR), "no controller answers", lastFailure);
   }

   //***********************************************************************
   /**
    * Throw when an operation did not return RETCODE_OK.
    *
    * @param returnCode The result of the operation.
    * @param operation  Its name, for the message.
    */

   protected static void checkOK(ReturnCode returnCode, String operation) throws ManagementOperationFailedException
   {
      if (returnCode.getValue() != ReturnCode.RETCODE_OK)
      {
         throw new ManagementOperationFailedException(
            new JALReturnCode(returnCode.getValue()), operation + " failed: " + returnCode.getValue(), null);
      }
   }

   //***********************************************************************
   // Connect and bind to the first path; IOException when it does not answer
   // or refuses the bind.

   private SYMbolAPIClientV1 connect() throws IOException, RPCError
   {
      if (linkPaths.isEmpty())
      {
         throw new IOException("no controller path");
      }
      SALinkPath path = linkPaths.get(0);
      SYMbolAPIClientV1 bound = new SYMbolAPIClientV1(path.getIPAddress(), SYMbolAPIConstants.SYMBOL_PORT, true);
      SAIdentifier saId = new SAIdentifier();
      saId.setWorldWideName(path.getSAId());
      ControllerRef ref = new ControllerRef();
      ref.setRefToken(path.getControllerRef());
      ControllerDescriptor descriptor = new ControllerDescriptor();
      descriptor.setSaId(saId);
      descriptor.setControllerRef(ref);
      int value;
      boolean bindDone = false;
      try
      {
         value = bound.bindToController(descriptor).getValue();
         bindDone = true;
      }
      finally
      {
         if (!bindDone)
         {
            try
            {
               bound.close();
            }
            catch (IOException e)
            {
               Trace.printStackTrace(79, e);
            }
         }
      }
      if (value != ReturnCode.RETCODE_OK)
      {
         bound.close();
         throw new IOException("bind to " + path.getIPAddress() + " refused: " + value);
      }
      Trace.println(8, "StorageArrayFacade: bound to " + path.getIPAddress());
      return bound;
   }
}
