package zaltevo.dmv;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JTextField;

//Re-enables the buttons and requests focus in a field when a window is closed.
class RefocusFieldOnErrorClose  extends WindowAdapter{
	
        private final JTextField textField;
        private final AddDeviceUI ui;
        
        RefocusFieldOnErrorClose(AddDeviceUI ui, JTextField textField)	{
            this.ui=ui;
            this.textField=textField;
        }
	
	/**
	 * Buttons are re-enabled before focus moves so the field is usable again once the dialog has
	 * gone.
	 */
	public void windowClosed(WindowEvent e) {
			ui.setButtonsEnabled(true);
			textField.requestFocus();
		}
	}
