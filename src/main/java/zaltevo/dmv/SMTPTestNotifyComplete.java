/*
 * Reports the end of a background mail server test to the user. handleException picks a message
 * for the failure, and done confirms success. Both first close the validation-started box if it is
 * still visible: they set the parent's cancelled-by-user flag to false, then dispatch a
 * WINDOW_CLOSING event to the box. Each then shows its own dialog, owned by the parent.
 */
package zaltevo.dmv;

import zaltevo.dmv.util.ExceptionHandler;
import zaltevo.v0914api00.shared.BackgroundTaskComplete;
import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowEvent;
import java.net.UnknownHostException;

class SMTPTestNotifyComplete implements BackgroundTaskComplete {
	AlertUIDialog m_Parent = null;
	MessageBox m_EmailValStartedBox = null;
	public SMTPTestNotifyComplete(AlertUIDialog p, 
		                            MessageBox EmailValStartedBox) {
		super();
		m_Parent = p;
		m_EmailValStartedBox = EmailValStartedBox;
	}

	public void handleException(Exception e) {
		String exceptionMsgTitle = 
			SalsaResource.getString("OPERATION_ALERT_VALIDATION");
		String exceptionMsgText = null;

		// Only error codes 13, 14 and 17 get their own resource text; any other code falls to the
		// default and shows the exception's toString().
		if (e instanceof TestNotifyException) {
			TestNotifyException tne = (TestNotifyException) e;
			switch (tne.getErrorCode()) {
				// Cases that are well-known. Otherwise, let generic code deal.
				case 13 :
					exceptionMsgText =
						SalsaResource.getString("SMTP_MAILSERVER_UNKNOWNHOST_VALIDATION");
					break;
				case 14 :
					exceptionMsgText =
						SalsaResource.getString("SMTP_MAILSERVER_LOCALHOST_ERROR");
					break;
				case 17 :
					exceptionMsgText =
						SalsaResource.getString("SMTP_MAILSERVER_NOSENDER_ERROR");
					break;
				default :
					exceptionMsgText = tne.toString(); // text unknown or unimportant
					break;
			}

		} else if (e instanceof UnknownHostException) {
			exceptionMsgText = 
				SalsaResource.getString("SMTP_MAILSERVER_UNKNOWNHOST_VALIDATION");
		} else {
			// Generic stuff...
			exceptionMsgText = SalsaResource.getString("ALERT_VALIDATION_UNKNOWN_ERROR");
		}

		if (m_EmailValStartedBox.isVisible()) {
			m_Parent.setCancelledByUser(false);
			WindowEvent closeEvent = new WindowEvent(m_EmailValStartedBox,
				WindowEvent.WINDOW_CLOSING);
			m_EmailValStartedBox.dispatchEvent(closeEvent);
		}

		ExceptionHandler.showDialog(m_Parent, e, exceptionMsgText, exceptionMsgTitle);
	}

	public void done() {
		if (m_EmailValStartedBox.isVisible()) {
			m_Parent.setCancelledByUser(false);
			WindowEvent closeEvent = new WindowEvent(m_EmailValStartedBox,
				WindowEvent.WINDOW_CLOSING);
			m_EmailValStartedBox.dispatchEvent(closeEvent);
		}
		new MessageBox(m_Parent, SalsaResource.getString("ALERT_VALIDATION_STARTED_TITLE"),
			SalsaResource.getString("ALERT_VALIDATION_OK_SMTP"), 3,
			4, 10).setVisible(true);
	}
}
