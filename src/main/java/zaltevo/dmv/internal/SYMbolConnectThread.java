package zaltevo.dmv.internal;

import zaltevo.trace.Trace;
import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.symbol.SYMbolAPIClientV1;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;

/** The SYMbolConnectThread is a Thread which encapsulates the call to create a new SYMbolAPIClient.
 * This class will allow a calling thread to create a SYMbolAPIClient and set a timeout value for
 * waiting for the SYMbolAPIClient connect() method to succeed.
 */
public class SYMbolConnectThread extends Thread {
    /**
     * The poll interval in milliseconds that waitForConnection uses between checks.
     */
    public final static int WAIT_TIME = 500;
    InetAddress m_InetAddress = null;
    SYMbolAPIClientV1 m_SYMbolClient = null;
    IOException m_IOException = null;
    RPCError m_RPCError = null;
    boolean m_TimeoutOccurred = false;
    boolean m_ConnectionIsComplete = false;

    Thread m_ParentThread = null;

    public SYMbolConnectThread(InetAddress inetAddress, Thread parentThread) {
        m_InetAddress = inetAddress;
        m_ParentThread = parentThread;
    }


    public void run() {
        try {
            // The constructor opens the connection to port 2463, so any failure surfaces here as
            // an exception.
            m_SYMbolClient = new SYMbolAPIClientV1(m_InetAddress, SYMbolAPIClientV1.SYMBOL_PORT, true);
        } catch (IOException IOe) {
            Trace.println(79, "SYMbolConnectThread  run() caught IOException");
            Trace.printStackTrace(79, IOe);
            // connect() failed; the waiting thread rethrows this exception
            m_IOException = IOe;
        } catch (RPCError rpce) {
            Trace.println(79, "SYMbolConnectThread  run() caught RPCError");
            Trace.printStackTrace(79, rpce);
            m_RPCError = rpce;
        }
        // This runs whether the connect succeeded or failed, so the waiter's state is always
        // updated.
        connectionComplete();
    }


    /** Waits up to waitTime milliseconds for the connection to complete.
     * Returns null if the time runs out; a client that connects after that
     * is closed by this thread. If this method returns non-null the calling
     * thread owns the SYMbolAPIClientV1.
     */
    public synchronized SYMbolAPIClientV1 waitForConnection(long waitTime) throws RPCError, IOException {

        // poll in WAIT_TIME steps until the deadline passes or the connection completes
        Date currentTimeDate = new Date();
        long startTime = currentTimeDate.getTime();
        long finishTime = startTime + waitTime;

        long currentTime = startTime;
        // connectionComplete does not call notify, so completion is seen at the next WAIT_TIME
        // wake-up, up to 500 ms late.
        while ((currentTime < finishTime) && (!m_ConnectionIsComplete)) {
            Trace.println(19, "SYMbolConnectThread   - parent waiting for connection");
            try {
                this.wait(WAIT_TIME);
            } catch (InterruptedException e) {
                // Do nothing, we expect an iteration if the time remains
            	Trace.println(19, "SYMbolConnectThread   - waitForConnection was interrupted and an InterruptedException was caught");
            }

            // if the connection completed while waiting just break out of the while loop
            if (m_ConnectionIsComplete) {
            	Trace.println(19, "SYMbolConnectThread   - breaking out of waitForConnection - connectionComplete() completed");
                break;
            } else {
                // report a failure from the connecting thread
                if (m_IOException != null) {
                    throw m_IOException;
                } else if (m_RPCError != null) {
                    throw m_RPCError;
                }
            }

            currentTimeDate = new Date();
            currentTime = currentTimeDate.getTime();
            // waitTime is recomputed here only for the timeout trace message; the loop itself is
            // bounded by finishTime.
            waitTime = finishTime - currentTime;
        }
        if (m_IOException != null) {
            throw m_IOException;
        } else if (m_RPCError != null) {
            throw m_RPCError;
        } else if (m_ConnectionIsComplete == false) {
            Trace.println(19, "SYMbolConnectThread   - wait exceeded timeout value without connection. timeout value was : " + waitTime);
            // Setting this flag under the lock makes a later connectionComplete close the client
            // instead of handing it over.
            m_TimeoutOccurred = true;
            return null;
        }
        return m_SYMbolClient;
    }


    /**
     * Being synchronized with waitForConnection, the timeout flag and the completion flag cannot
     * change partway through each other.
     */
    private synchronized void connectionComplete() {

        if (m_TimeoutOccurred == true) {
            Trace.println(19, "SYMbolConnectThread   - connectionComplete saw timeoutOccurred.");
            if (m_SYMbolClient != null) {
                Trace.println(19, "SYMbolConnectThread   - connectionComplete closing SYMbolClient.");

                try {
                    m_SYMbolClient.close();
                } catch (IOException e) {
                    // The thing is broken so just toss it away
                }
            }
        } else {
            m_ConnectionIsComplete = true;
        }
    }

}
