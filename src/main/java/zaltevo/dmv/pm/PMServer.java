package zaltevo.dmv.pm;

import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.trace.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.InvalidClassException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

/**
 * PMServer is the event monitor's update port, the counterpart of PMClient. It listens on
 * 127.0.0.1 at the "port" of ${zaltevo.datadir}/PMServer.properties; when the file has no port
 * it takes a free one and writes it there (keeping the other settings) so that clients find it.
 * For each PMEMWMsg PM_MSG_UPDATE it reloads the device list from the data store and answers
 * PM_MSG_UPDATE_DONE, or PM_MSG_UPDATE_FAILED when the reload fails.
 */
public class PMServer extends Thread implements PMConstants {

  private static final String MONITOR_FILE_HEADER = "SMmonitor Configuration";
  private static final String LOOPBACK_IP = "127.0.0.1";
  /** A client that sends nothing for this long is dropped. */
  private static final int READ_TIMEOUT = 15000;   // ms

  private final DmvDataStore m_DataStore;
  private final ServerSocket m_ServerSocket;

  /**
   * Opens the update port.
   *
   * @param theDataStore the monitor's data store, reloaded on each update notice
   * @exception EventMonitorException 27 no data directory, 22/23 PMServer.properties could not
   *            be read/written, 21 the port could not be opened
   */
  public PMServer(DmvDataStore theDataStore) throws EventMonitorException {
    super("PMServer");
    setDaemon(true);
    m_DataStore = theDataStore;

    String dataDir = System.getProperty("zaltevo.datadir");
    if (dataDir == null) {
      throw new EventMonitorException(PM_ERROR_INVALID_DIRECTORY, null);
    }
    File monitorFile = new File(dataDir, "PMServer.properties");
    Properties monitorProps = new Properties();
    if (monitorFile.exists()) {
      try (FileInputStream in = new FileInputStream(monitorFile)) {
        monitorProps.load(in);
      } catch (IOException e) {
        throw new EventMonitorException(PM_ERROR_FILE_READ, monitorFile);
      }
    }
    int port = 0;
    String portString = monitorProps.getProperty("port");
    if (portString != null) {
      try {
        port = Integer.parseInt(portString.trim());
      } catch (NumberFormatException e) {
        port = 0;
      }
    }

    try {
      m_ServerSocket = new ServerSocket(port, 5, InetAddress.getByName(LOOPBACK_IP));
    } catch (IOException e) {
      Trace.printStackTrace(79, e);
      throw new EventMonitorException(PM_ERROR_SERVER_SOCKET, monitorFile);
    }

    if (port != m_ServerSocket.getLocalPort()) {
      monitorProps.setProperty("port", String.valueOf(m_ServerSocket.getLocalPort()));
      try (FileOutputStream out = new FileOutputStream(monitorFile)) {
        monitorProps.store(out, MONITOR_FILE_HEADER);
      } catch (IOException e) {
        closeServerSocket();
        throw new EventMonitorException(PM_ERROR_FILE_WRITE, monitorFile);
      }
    }
    Trace.println(46, "PMServer listening on " + LOOPBACK_IP + ":" + m_ServerSocket.getLocalPort());
  }

  /** Returns the port the monitor listens on. */
  public int getPort() {
    return m_ServerSocket.getLocalPort();
  }

  /** Answers clients one after the other until shutdown. */
  public void run() {
    while (!m_ServerSocket.isClosed()) {
      try (Socket client = m_ServerSocket.accept()) {
        client.setSoTimeout(READ_TIMEOUT);
        // Same stream order as PMClient: output first, so neither side waits for the other's
        // stream header.
        ObjectOutputStream writer = new ObjectOutputStream(client.getOutputStream());
        writer.flush();
        ObjectInputStream reader = new ObjectInputStream(client.getInputStream()) {
          @Override
          protected Class<?> resolveClass(ObjectStreamClass desc)
              throws IOException, ClassNotFoundException {
            String name = desc.getName();
            if (!PMEMWMsg.class.getName().equals(name) && !"java.lang.String".equals(name)
                && !"java.lang.Integer".equals(name) && !"java.lang.Number".equals(name)) {
              throw new InvalidClassException(name, "not accepted on the update port");
            }
            return super.resolveClass(desc);
          }

          @Override
          protected Class<?> resolveProxyClass(String[] interfaces) throws IOException {
            throw new InvalidClassException("proxy", "not accepted on the update port");
          }
        };
        PMEMWMsg msg = (PMEMWMsg) reader.readObject();
        int reply = PM_MSG_UPDATE_FAILED;
        if (msg.getMessage() == PM_MSG_UPDATE && reloadDeviceList()) {
          reply = PM_MSG_UPDATE_DONE;
        }
        writer.writeObject(new PMEMWMsg(reply));
        writer.flush();
      } catch (Exception e) {
        if (!m_ServerSocket.isClosed() && Trace.isTracing(46)) {
          Trace.println(46, "PMServer: client request failed");
          Trace.printStackTrace(46, e);
        }
      }
    }
  }

  /**
   * Merges the data store file into the monitor's device list; the monitor's store is not
   * flushable, so nothing is written back.
   */
  private boolean reloadDeviceList() {
    try {
      m_DataStore.flush();
      Trace.println(46, "PMServer: device list reloaded");
      return true;
    } catch (Exception e) {
      Trace.printStackTrace(79, e);
      return false;
    }
  }

  /** Closes the update port; the thread then ends. */
  public void shutdown() {
    closeServerSocket();
  }

  private void closeServerSocket() {
    try {
      m_ServerSocket.close();
    } catch (IOException ignore) {
    }
  }
}
