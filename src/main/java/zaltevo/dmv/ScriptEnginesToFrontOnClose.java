package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

/**
 * When the observed window is closed, brings the scripting engine frame
 * of each of the given domain nodes to the front.
 */
class ScriptEnginesToFrontOnClose extends WindowAdapter
    {

	private final ArrayList domainNodes;
	private final EditMenuHandler editMenuHandler;
	
	ScriptEnginesToFrontOnClose(EditMenuHandler editMenuHandler, ArrayList domainNodes) {
		this.editMenuHandler = editMenuHandler;
		this.domainNodes = domainNodes;
	}

    public void windowClosed(WindowEvent evt)
    {
    	// Every node in the list must have a ScriptEngineJFrame in m_ScriptEngineMap. A missing
    	// entry makes get return null, and toFront then throws.
    	for (int i=0; i<domainNodes.size(); i++) {
            ((ScriptEngineJFrame)editMenuHandler.m_ScriptEngineMap.get((DomainNode)domainNodes.get(i))).toFront();
        }
    }
}
