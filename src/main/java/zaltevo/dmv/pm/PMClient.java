package zaltevo.dmv.pm;

import zaltevo.trace.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.SyncFailedException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Properties;

/**
 * PMClient.java contains the PMClient class.
 * PMClient is a simple client class to send a message to monitor server
 */
public class PMClient implements PMConstants{

  private static final String LOOPBACK_IP = "127.0.0.1";
  private static final String SYNC_FAILED = "Monitor Sync Failed.";
  /**
   * 15000 ms, i.e. 15 seconds, to wait for the monitor's reply.
   */
  private static final int READ_TIMEOUT = 15000;   // ms 
  
  private File m_MonitorFile = null;
  private int m_MonitorPort = 0;
  private Socket m_ConnectionSocket = null;
  private ObjectInputStream m_MessageReader = null;
  private ObjectOutputStream m_MessageWriter = null;
  private InetAddress m_LoopbackIP = null;

  /**
   * PMClient constructor.
   *
   * @exception FileNotFoundException
   * @exception IOException
   * @exception NumberFormatException
   */
  public PMClient() throws FileNotFoundException, IOException, NumberFormatException{

    // get the loopback IP address..
    m_LoopbackIP = InetAddress.getByName(LOOPBACK_IP);

    // get the monitor port..
    retrieveMonitorPort();
  }


  /**
   * Retrieve the monitor port from the monitor properties file.
   *
   * @exception FileNotFoundException
   * @exception IOException
   * @exception NumberFormatException
   */
  private void retrieveMonitorPort() throws FileNotFoundException, IOException, NumberFormatException{
     FileInputStream monitorInputStream = null;
     Properties monitorProps = new Properties();
     String portString = null;
     // If zaltevo.datadir is unset the path starts with the text "null".
     String directoryLocation = System.getProperty("zaltevo.datadir");

     m_MonitorFile = new File(directoryLocation+System.getProperty("file.separator")+"PMServer.properties");
     if (Trace.isTracing(46)) {
        Trace.println(46,"PMClient retrieveMonitorPort - monitorFile: " + m_MonitorFile);
     }
     monitorInputStream = new FileInputStream(m_MonitorFile);
     try {
     monitorProps.load(monitorInputStream);
     portString = monitorProps.getProperty("port");
     // A missing "port" key or a non-numeric value fails with NumberFormatException; the stream
     // is still closed below on that path and on a load failure.
     m_MonitorPort = (new Integer(portString)).intValue();
     } finally {
    
     // Close the input stream...
     try{
        monitorInputStream.close();
     } catch( Exception ignore ) {
        if (Trace.isTracing(46)) {
          Trace.printStackTrace( 46, ignore );
        }
     }
     }
  }


  /**
   * Safe to call more than once; fields are always reset to null even if closing fails.
   */
  public void closeConnectionSocket() {
     if( m_ConnectionSocket != null ) {
        if( m_MessageWriter != null ) {
           try { m_MessageWriter.close(); } catch( Exception ignore ) {}
        }

        if( m_MessageReader != null ) {
           try { m_MessageReader.close(); } catch( Exception ignore ) {}
        }

        try { m_ConnectionSocket.close(); } catch( Exception ignore ) { }
     }
     
     m_ConnectionSocket = null;
     m_MessageWriter = null;
     m_MessageReader = null;
  }
  
  /**
   * Sends an update message to the monitor and waits for its
   * acknowledgement.
   *
   * @exception ClassNotFoundException
   * @exception SyncFailedException
   * @exception SocketException
   * @exception IOException
   * @return Returns nothing.
   */
  public void notifyUpdate() throws ClassNotFoundException, SyncFailedException, SocketException, IOException{
    PMEMWMsg receivedMsg = null;
    // Sends PM_MSG_UPDATE and treats any reply other than PM_MSG_UPDATE_DONE as a failed sync.
    PMEMWMsg msg = new PMEMWMsg(PM_MSG_UPDATE);
    m_MessageWriter.writeObject(msg);
        
    // The timeout is set after writing, so it bounds only the wait for the reply.
    m_ConnectionSocket.setSoTimeout( READ_TIMEOUT );
    
    // Needs connectToPM first; otherwise the streams are null.
    receivedMsg = (PMEMWMsg) m_MessageReader.readObject();

    if(receivedMsg.getMessage() != PM_MSG_UPDATE_DONE) {
      throw(new SyncFailedException(SYNC_FAILED));
    }
  }
    

  /**
   * Creates a Socket to connect with the Monitor and
   * creates input/output streams from the Socket
   * between the client and the monitor server.
   *
   * @exception StreamCorruptedException
   * @exception IOException
   * @return Returns nothing.
   */
  public void connectToPM() throws StreamCorruptedException, IOException{

    m_ConnectionSocket = new Socket(m_LoopbackIP, m_MonitorPort);
    // The output stream is created before the input stream; ObjectInputStream blocks reading the
    // peer's header, so reversing these on both ends would deadlock.
    m_MessageWriter = new ObjectOutputStream(m_ConnectionSocket.getOutputStream());
    m_MessageReader = new ObjectInputStream(m_ConnectionSocket.getInputStream());
  }

}
