package zaltevo.dmv;

import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//------------------------------------------------------------------------------------------------------
//Processes the closing event of a MessageBox and shows the alert dialog on the matching response
//------------------------------------------------------------------------------------------------------
class ShowAlertDialogOnConfirm extends WindowAdapter {

	private final MessageBox messageBox;
	private final AlertUIDialog alertDialog;
	private final EditMenuHandler editMenuHandler;
	
	ShowAlertDialogOnConfirm(EditMenuHandler editMenuHandler, MessageBox messageBox, AlertUIDialog alertDialog) {
		this.editMenuHandler = editMenuHandler;
		this.messageBox = messageBox;
		this.alertDialog = alertDialog;
	}

    public void windowClosed(WindowEvent eWClose) {

        // The alert dialog is shown only for OK. Any other response closes without
        // further action.
        if (messageBox.getResponse() == MessageBox.OK) {
            alertDialog.setVisible(true);
        }
    }
}
