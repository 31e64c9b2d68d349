package zaltevo.dmv;

import zaltevo.dmv.util.ExceptionHandler;
import zaltevo.v0914api00.shared.BackgroundTaskComplete;
import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowEvent;

/**
 * A class that is the "complete()" task for when an alert test message attempt is completed.
 */
class SNMPTestNotifyComplete implements BackgroundTaskComplete
{

	AlertUIDialog m_Parent = null;
	MessageBox    m_ValStartedBox = null;

	/**
	 * Construct this object with appropriate dialogs
	 *
	 * @param parent of dialogs interacting with this object
	 * @param valStartedBox Dialog to tell user validation process has started
	 */
	public SNMPTestNotifyComplete(AlertUIDialog parent, MessageBox valStartedBox)
	{
		m_Parent = parent;
		m_ValStartedBox = valStartedBox;
	}

	/**
	 * Handle any exception that might have happened with the attempt
	 *
	 * @param e the exception that happened
	 */
	public void handleException(Exception e)
	{
		String text = null;

		// Only TestNotifyException carries a specific message; any other exception gets the
		// generic unknown-error text.
		if (e instanceof TestNotifyException)
		{
			TestNotifyException tne = (TestNotifyException)e;
			text = tne.toString();
		}
		else
		{
			text = SalsaResource.getString("ALERT_VALIDATION_ERROR") +
				SalsaResource.getString("ALERT_VALIDATION_UNKNOWN_ERROR");
		}

		// The "started" box is closed through a closing event so its own window handlers run. The
		// cancel flag is cleared first so this close is not taken as a user cancel.
		if (m_ValStartedBox.isVisible())
		{
			m_Parent.setCancelledByUser(false);
			m_ValStartedBox.dispatchEvent(new WindowEvent(m_ValStartedBox, WindowEvent.WINDOW_CLOSING));
		}


		ExceptionHandler.showDialog
				(
					m_Parent,
					e,
					text,
					SalsaResource.getString("OPERATION_ALERT_VALIDATION")
				);
	}

	/**
	 * do this when the test notification is completed.
	 */
	public void done()
	{


		String formattedText = SalsaResource.getString("ALERT_VALIDATION_OK_SNMP");

		// Same close sequence as the failure path, so the result box never sits beside the
		// progress box.
		if (m_ValStartedBox.isVisible())
		{
			m_Parent.setCancelledByUser(false);
			m_ValStartedBox.dispatchEvent(new WindowEvent(m_ValStartedBox, WindowEvent.WINDOW_CLOSING));
		}

		new MessageBox
			(
				m_Parent,
				SalsaResource.getString("ALERT_VALIDATION_STARTED_TITLE"),
				formattedText,
				3,
				4,
				10
			).setVisible(true);
	}
}
