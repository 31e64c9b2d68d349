package zaltevo.dmv;

import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//When a MessageBox is closed, check response.
//If the response is Yes then we need to 
//create an unidentified node for each entered controller.
class AddAsUnidentifiedOnClose extends WindowAdapter{
	
        private final AddDeviceUI    ui;
        private final MessageBox box;
	
	AddAsUnidentifiedOnClose(AddDeviceUI ui, MessageBox box){
            this.ui=ui;
            this.box=box;
        }
	
	public void windowClosed(WindowEvent event) {
        //Re-enable buttons.
        String controllerA = ui.m_ControllerAIP.getText();
        String controllerB = ui.m_ControllerBIP.getText();
        ui.setButtonsEnabled(true);
        
        // Yes creates an unidentified node for each non-empty controller field, using
        // device index 0 for A and 1 for B.
        if(box.getResponse()==MessageBox.YES){
            // Cancel is disabled while the background creation threads run.
            ui.setCancelEnabled(false);
            if((controllerA != null) && (controllerA.length() > 0)){
                    ui.m_AddDevice.createUnidentifiedNode(0, controllerA);
            }
            if((controllerB != null) && (controllerB.length() > 0)){
                    ui.m_AddDevice.createUnidentifiedNode(1, controllerB);
            }
        }else if(box.getResponse()==MessageBox.NO){
            if(ui.m_OutButton.isSelected()){
                ui.m_ControllerAIP.requestFocus();
            }else{
                ui.m_AgentIP.requestFocus();
            }
        }
    }
}
