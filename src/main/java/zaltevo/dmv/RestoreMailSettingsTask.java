/*
 * Runs as a background task that writes the dialog's stored original mail sender address, contact
 * and server name back to the alert manager, each call passing true.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.InternalUtilities;
import zaltevo.v0914api00.shared.BackgroundTask;
import zaltevo.v0914api00.shared.BackgroundTaskComplete;

import java.io.File;
import java.net.UnknownHostException;

//Writes the original mail settings back in the background.
class RestoreMailSettingsTask extends BackgroundTask{

	private final AlertUIDialog dialog;
	
	RestoreMailSettingsTask(AlertUIDialog dialog, BackgroundTaskComplete pp_Complete){
		super(pp_Complete);
		this.dialog=dialog;
	}
	
	public void performOp() throws UnknownHostException {
		AlertManager.setMailSenderAddr(dialog.m_OriginalMailSenderAddress,true); 
		File file = InternalUtilities.getUserDataTextFile();
		
		// The contact is written back only when the user data text file does not exist.
		if(!file.exists()) {
			AlertManager.setMailSenderContact(dialog.m_OriginalMailSenderContact,true);
		}
		
		AlertManager.setMailServerName(dialog.m_OriginalMailServerName,true);
	}
}
