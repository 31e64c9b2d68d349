package zaltevo.dmv;

import zaltevo.dmv.internal.OperationProgressEvent;
import zaltevo.dmv.internal.OperationProgressListener;
import zaltevo.trace.Trace;

/**
 *	Receives operation progress events and updates the GUI.
 */
public class GUIOperationProgressListener implements OperationProgressListener {

	/** Stores the percent complete for the current operation */
	private int m_Percent = 0;

	/** The progress bar that is to be updated */
	private DMVProgressBar m_PBar;

	/**
	 *	Initializes the information needed to communicate with the GUI.
	 */
	public GUIOperationProgressListener(DMVProgressBar pbar) {
		m_PBar = pbar;
	}
	
	public void operationProgressed(OperationProgressEvent evt)
	{
		// Type 1 reports partial progress. Type 2 fills the bar to 100 whatever the last percent
		// was. Any other type is ignored.
		switch (evt.getEventType()) {
			case 1:
				// The stored percent is not updated by the finished event, so m_Percent keeps the
				// last partial value.
				m_Percent = evt.getPercent();
				Trace.printf(28, "***Progress listener got event for %d percent progress\n", Integer.valueOf(m_Percent));
				m_PBar.setProgressValue(m_Percent);
				break;
			case 2:
				m_PBar.setProgressValue(100);
				Trace.println(28, "***Progress listener got the finished event.");
				break;
		}
	}
}
