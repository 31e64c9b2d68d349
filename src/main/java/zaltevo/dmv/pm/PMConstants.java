package zaltevo.dmv.pm;

/**
 * PMConstants holds the numbers shared by the event monitor and its clients: the messages
 * exchanged on the monitor's update port (PMEMWMsg) and the EventMonitorException error codes.
 */
public interface PMConstants {

  /** Message from a client: the device list in the data store changed. */
  public static final int PM_MSG_UPDATE = 8;
  /** Reply of the monitor: the device list was reloaded. */
  public static final int PM_MSG_UPDATE_DONE = 6;
  /** Reply of the monitor: the device list could not be reloaded. */
  public static final int PM_MSG_UPDATE_FAILED = 7;

  /** Error: the update port could not be opened. */
  public static final int PM_ERROR_SERVER_SOCKET = 21;
  /** Error: PMServer.properties could not be read. */
  public static final int PM_ERROR_FILE_READ = 22;
  /** Error: PMServer.properties could not be written. */
  public static final int PM_ERROR_FILE_WRITE = 23;
  /** Error: zaltevo.datadir is not set. */
  public static final int PM_ERROR_INVALID_DIRECTORY = 27;
}
