package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//Every time the merge located devices window is closed this
//class is invoked so we can check the response.
class MergePartiallyManagedOnClose extends WindowAdapter{

	private final AddDeviceUI    ui;
	private final DomainNode[] nodes;

	private final MessageBox box;
	private final int device;
	
	MergePartiallyManagedOnClose(AddDeviceUI ui, MessageBox box, int device, DomainNode[] nodes){
		this.ui=ui;
		this.box=box;
		this.device=device;
		this.nodes=nodes;
	}
	
	public void windowClosed(WindowEvent event) {
		//Re-enable buttons.
		ui.setButtonsEnabled(true);
		// Yes starts a background merge of the nodes found for this device and marks the
		// add as partially managed.
		if(box.getResponse()==MessageBox.YES){
			ui.setCancelEnabled(false);
			ui.m_AddPartiallyManaged=true;
			// Merge the nodes in a background thread
			ui.m_AddDevice.mergeDiscoveredNodesInBackground(device, nodes );
		}
		// On No focus moves to the other controller field: device 0 is A, so B gets
		// focus, and the reverse.
		if(box.getResponse()==MessageBox.NO){
			// focus is taken to the other controller field
			if(device==0){
				ui.m_ControllerBIP.requestFocus();
			}else{
				ui.m_ControllerAIP.requestFocus();
			}
		}
	}
}
