package zaltevo.dmv;

import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//Closes the dialog on No, otherwise resets the device values.
class ResetAfterSuccessOnClose extends WindowAdapter{
	
        private final AddDeviceUI ui;
        private final MessageBox box;
        
        ResetAfterSuccessOnClose(AddDeviceUI ui, MessageBox box){
            this.ui=ui;
            this.box=box;
        }
        
	public void windowClosed(WindowEvent e) {
		// No closes the whole dialog by posting a closing event to it; any other response
		// clears every field and status for a new entry.
		if(box.getResponse()==MessageBox.NO){
			ui.dispatchEvent(new WindowEvent(ui, WindowEvent.WINDOW_CLOSING));
		}else{
			ui.m_AgentIP.setText("");
			ui.m_ControllerAIP.setText("");
			ui.m_ControllerBIP.setText("");
			
			// Status 0 blanks both text and icon on the label.
			ui.m_ControllerAStatus.setStatus(AddDeviceUI.StatusLabel.NO_STATUS, null);
			ui.m_ControllerBStatus.setStatus(AddDeviceUI.StatusLabel.NO_STATUS, null);
			ui.m_AgentStatus.setStatus(AddDeviceUI.StatusLabel.NO_STATUS, null);
			
			ui.m_AddPartiallyManaged=false;
			// Both flags are reset so the next add starts from a clean state.
			ui.m_Cancelled=false;
			
			ui.setButtonsEnabled(true);
			
			if(ui.m_OutButton.isSelected()){
				ui.m_ControllerAIP.requestFocus();
			}else{
				ui.m_AgentIP.requestFocus();
			}
		}
	}
}
