package zaltevo.dmv;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ControllerBEnabler extends KeyAdapter {

	private final AddDeviceUI ui;

	ControllerBEnabler(AddDeviceUI ui){
		this.ui = ui;
	}

	//if there is nothing in the controller A text 
	//field then controller B should not be enabled
	public void keyReleased(KeyEvent e){
		// Runs after every key release, so clearing controller A at once disables and empties
		// controller B.
		if ((ui.m_ControllerAIP.getText() != null) &&
			(ui.m_ControllerAIP.getText().length() > 0)) {
			ui.m_ControllerBLabel.setEnabled(true);
			ui.m_ControllerBIP.setEnabled(true);
		} else {
			ui.m_ControllerBLabel.setEnabled(false);
			ui.m_ControllerBIP.setEnabled(false);
			// Clearing B keeps a stale B address from being used when A is empty.
			ui.m_ControllerBIP.setText("");
		}
	}

}
