package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.trace.Trace;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

/**
 * When the observed window is closed, invokes the management application
 * for each of the given domain nodes.
 */
class InvokeManagementAppsOnClose extends WindowAdapter
    {

	private final ArrayList domainNodes;
	private final EditMenuHandler editMenuHandler;
	
	InvokeManagementAppsOnClose(EditMenuHandler editMenuHandler, ArrayList domainNodes) {
		this.editMenuHandler = editMenuHandler;
		this.domainNodes = domainNodes;
	}

    /**
     * Nodes are invoked in list order.
     */
    public void windowClosed(WindowEvent evt)
    {
        // Each node is invoked in its own try, so a NodeProviderException from one node does not
        // stop the nodes after it from being invoked.
        for (int i=0; i<domainNodes.size(); i++) {
        	try {
        		((DomainNode)domainNodes.get(i)).invokeManagementApp();
        	}
        	catch (NodeProviderException e) {
        		//Traced; the remaining nodes are still invoked.
        		Trace.printStackTrace(79, e);
        	}
        }
    }
}
