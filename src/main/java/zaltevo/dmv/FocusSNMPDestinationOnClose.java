/*
 * Requests keyboard focus for the alert dialog's SNMP destination text field once the observed
 * window has closed.
 */
package zaltevo.dmv;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FocusSNMPDestinationOnClose extends WindowAdapter{
	
	private final AlertUIDialog dialog;
	
	FocusSNMPDestinationOnClose(AlertUIDialog dialog){
		this.dialog=dialog;
	}
	
	public void windowClosed(WindowEvent e) {
		dialog.m_SNMPDestinationTextField.requestFocus();
	}
}
