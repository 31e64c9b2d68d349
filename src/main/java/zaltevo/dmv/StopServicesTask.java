/*
 * Stops the DMV's services from a background task: first setGarbageCollectorStop on the main
 * screen, then the log listener, alert manager and node provider, then the data store's change
 * detection.
 */
package zaltevo.dmv;

import zaltevo.v0914api00.shared.BackgroundTask;
import zaltevo.v0914api00.shared.BackgroundTaskComplete;

/**
 *	Background task that stops the DMV services.
 */
class StopServicesTask extends BackgroundTask
{
	private final EditMenuHandler editMenuHandler;

	StopServicesTask(EditMenuHandler editMenuHandler, BackgroundTaskComplete notifier) {
		super(notifier);
		this.editMenuHandler = editMenuHandler;
	}

	public void performOp() throws Exception
	{
		((MainScreen)editMenuHandler.m_MainView).setGarbageCollectorStop();
		
		// Each service is stopped only if set and its field is then nulled, so a repeat run skips
		// it; the data store field is kept.
		if (editMenuHandler.m_LogListener != null)
		{
			editMenuHandler.m_LogListener.shutdown();
			editMenuHandler.m_LogListener = null;
		}

		if (editMenuHandler.m_AlertManager != null)
		{
			editMenuHandler.m_AlertManager.stop();
			editMenuHandler.m_AlertManager = null;
		}

		if (editMenuHandler.m_NodeProvider != null)
		{
			editMenuHandler.m_NodeProvider.stop();
			editMenuHandler.m_NodeProvider = null;
		}
		
        if (editMenuHandler.m_DataStore != null)
            editMenuHandler.m_DataStore.stopChangeDetection();
	}
}
