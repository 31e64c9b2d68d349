/*
 * Shows log events from the node provider and alert manager to the user as message boxes, one at a
 * time. doDMVLog may be called on any thread; it only appends to m_EventQueue, whose monitor
 * guards the queue, the shutdown flag and the busy flag. LogMessageThread waits on that monitor,
 * takes the oldest event, marks itself busy and hands a LogDisplayTask to the Swing event thread.
 * Dismissing the box clears the busy flag, which lets the next queued event through.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.NodeProvider;
import zaltevo.v0914api00.shared.BackgroundTask;
import zaltevo.v0914api00.shared.ConfirmationBox;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.SwingUtilities;

public class MainLogListener implements DMVLogListener {

    Window m_Parent;
    NodeProvider m_NodeProvider;
    AlertManager m_AlertManager;
    Vector m_EventQueue;
    LogMessageThread m_MsgThread;
    HelpBroker m_HelpBroker;
    boolean m_IsShutdownRequested = false;

    public MainLogListener(Window parent, NodeProvider nodeProvider,
                           AlertManager alertManager, HelpBroker helpBroker) {
	m_Parent = parent;
	m_NodeProvider = nodeProvider;
	m_AlertManager = alertManager;
	m_HelpBroker = helpBroker;
	m_EventQueue = new Vector(0);
	m_MsgThread = new LogMessageThread(this);
        m_MsgThread.start();
        m_NodeProvider.addDMVLogListener(this);
        m_AlertManager.addDMVLogListener(this);
    }

    /**
     * Appending and notifying under the same monitor that run() waits on means a waiting thread
     * wakes for each new event.
     */
    public void doDMVLog(DMVLogEvent e) {
	synchronized (m_EventQueue) {
	    m_EventQueue.addElement(e);
	    m_EventQueue.notify();
	}
    }

    /**
     * Flushes the node provider on a BackgroundTask tied to the box; if the flush throws, the
     * original event is queued again and shown anew.
     */
    class RetryActionDispatch implements ActionListener {
        ConfirmationBox m_ConfBox;
        DMVLogEvent m_Event;

        public RetryActionDispatch(ConfirmationBox confBox,
				   DMVLogEvent e) {
            m_ConfBox = confBox;
            m_Event = e;
        }
        public void actionPerformed(ActionEvent e) {
            (new BackgroundTask(m_ConfBox) {
                public void performOp() {
                    try{
                        m_NodeProvider.flush();
                    } catch (Exception ex) {
                        doDMVLog(m_Event);
                    }
                }
            }).start();
        }
    }  // End of class RetryActionDispatch

    /**
     * Listeners are removed first so no new events arrive; the flag is set under the lock so the
     * waiting thread cannot miss the notify.
     */
    public void shutdown() {
	m_NodeProvider.removeDMVLogListener(this);
	m_AlertManager.removeDMVLogListener(this);
	synchronized (m_EventQueue) {
	    m_IsShutdownRequested = true;
	    m_EventQueue.notify();
	}
    }

    static class LogMessageThread extends Thread {
        protected boolean m_LogListenerBusy;
        private final int EVENT_CHECK_DELAY;
        protected int m_MsgResponse;
	private final MainLogListener listener;

	public LogMessageThread(MainLogListener listener) {
            super("LogMsgThread");

	    this.listener = listener;
            EVENT_CHECK_DELAY = 500;
        }
        public void run() {
	    DMVLogEvent e = null;

	    for (;;) {
		synchronized (listener.m_EventQueue) {
		    // Waits while there is nothing to show or a box is still open; a shutdown request ends
		    // the wait regardless.
		    while ((listener.m_EventQueue.isEmpty() || m_LogListenerBusy) && !listener.m_IsShutdownRequested) {
			try {
			    listener.m_EventQueue.wait();
			} catch (InterruptedException ignore) {}

			if (listener.m_IsShutdownRequested) {
			    break;
			}
		    }

		    // After shutdown the loop no longer waits on the busy flag, so any remaining events
		    // are handed to Swing back to back and the thread returns once the queue is empty.
		    if (listener.m_EventQueue.isEmpty()) {
			return;
		    }

		    e = (DMVLogEvent) listener.m_EventQueue.firstElement();
		    listener.m_EventQueue.removeElementAt(0);
		    listener.m_EventQueue.trimToSize();
		    // Stays true until the box's dismiss listener calls notifyThread(false), so at most
		    // one box is open at a time before shutdown.
		    m_LogListenerBusy = true;
		}

		// Called after leaving the lock so the Swing work runs on the event thread and doDMVLog
		// callers are not blocked.
		SwingUtilities.invokeLater(new LogDisplayTask(e));
            }
        }

	/**
	 * Stores the given value as the busy flag and wakes every waiter; passing false releases run()
	 * to show the next event.
	 */
	void notifyThread(boolean done) {
	    synchronized (listener.m_EventQueue) {
		m_LogListenerBusy = done;
		listener.m_EventQueue.notifyAll();
	    }
	}

	class LogDisplayTask implements Runnable {
	    DMVLogEvent m_Event;
	    boolean m_HelpButtonRequired;
	    String m_HelpID;
	    ConfirmationBox m_ConfBox;

	    public LogDisplayTask(DMVLogEvent e) {
		m_Event = e;
	    }

	    public void run() {
		m_HelpButtonRequired = false;
		String title;

		// Maps the error code to a title resource key, for example code 12 gives
		// TITLE_LOG_EMAIL_ERROR; any unlisted code gets the unexpected-event title.
		switch (m_Event.getErrorCode()) {
		case 0:
		    title = SalsaResource.getString("TITLE_LOG_MGMT_CLASS");
		    break;

		case 1:
		    // Add help button to the message box.
		    m_HelpID = "recover_unresp_SA";
		    m_HelpButtonRequired = true;
		    title = SalsaResource.getString("TITLE_LOG_MGMT_CLASS");
		    break;

		case 2:
		case 9:
		    title = SalsaResource.getString("TITLE_LOG_ALERT_ERROR");
		    break;

                case 3:
                case 6:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    title = SalsaResource.getString("TITLE_LOG_EMAIL_ERROR");
		    break;

		case 4:
		case 5:
		case 8:
		    title = SalsaResource.getString("TITLE_LOG_SNMP_ERROR");
		    break;

		case 7:
		case 20:
		    title = SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR");
		    break;

                case 15:
                    title = SalsaResource.getString("TITLE_LOG_STATUS_MON_ERROR");
		    break;

		case 16:
		    title = SalsaResource.getString("TITLE_LOG_AUTO_DISCOV_ERROR");
		    break;

		default:
		    title = SalsaResource.getString("TITLE_UNEXPECTED_DMV_LOG_EVENT_ERROR");
		    break;
		}

		// Closing the box and releasing the thread happen together, so forgetting notifyThread
		// here would stall all later events.
		ActionListener dismissListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    m_ConfBox.done();
			    notifyThread(false);
			}
		    };

		// The two boxes differ only in the fifth constructor argument, 5 versus 4, and in the
		// attached help ID.
		if (m_HelpButtonRequired) {
		    m_ConfBox = new ConfirmationBox(listener.m_Parent,
						    title,
						    m_Event.getDescription(),
						    18,
						    5,
						    10);
		    m_ConfBox.setHelpID(listener.m_HelpBroker, m_HelpID);
		    m_ConfBox.setActionListener(dismissListener);
		    m_ConfBox.setVisible(true);
		} else {
		    m_ConfBox = new ConfirmationBox(listener.m_Parent,
						    title,
						    m_Event.getDescription(),
						    18,
						    4,
						    10);
		    m_ConfBox.setActionListener(dismissListener);
		    m_ConfBox.setVisible(true);
		}
	    }
	}
    }  // End of class LogMessageThread
}
