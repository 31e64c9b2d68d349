package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProviderException;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

/**
 * When the observed window is closed, invokes the management application
 * for each of the given domain nodes.
 */
class EditMenuHandlerClosure3 extends WindowAdapter
    {

	private final ArrayList domainNodes;
	private final EditMenuHandler editMenuHandler;
	
	EditMenuHandlerClosure3(EditMenuHandler editMenuHandler, ArrayList domainNodes) {
		this.editMenuHandler = editMenuHandler;
		this.domainNodes = domainNodes;
	}

    /**
     * Nodes are invoked in list order.
     */
    public void windowClosed(WindowEvent evt)
    {
        // The try wraps the whole loop, so the first NodeProviderException stops the nodes after
        // it from being invoked.
        try {
        	for (int i=0; i<domainNodes.size(); i++) {
        		((DomainNode)domainNodes.get(i)).invokeManagementApp();
        	}
        }
        catch (NodeProviderException e) {
            //Ignored; the remaining nodes are not invoked.
        }
    }
}
