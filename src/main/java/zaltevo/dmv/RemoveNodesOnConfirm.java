package zaltevo.dmv;

import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

/**
 * When the 'windowClosed' event is fired on the 'removeDialog' component,
 * the code inside 'windowClosed' is executed if the YES button was clicked in the
 * dialog.  The code does the following formatting for node list:
 * 
 * Scan the selected nodes and determine the uppermost removable parent nodes for them. 
 * Keep track of all the uppermost parent nodes and the count of how many times 
 * each one is encountered.  If there are less selected nodes than are children to 
 * any of the uppermost parent nodes, then take that uppermost node off of the list.  
 * Create the final list of nodes to delete.
 */
class RemoveNodesOnConfirm extends WindowAdapter
    {

	private final MessageBox removeDialog;
	private final EditMenuHandler editMenuHandler;
	
    RemoveNodesOnConfirm(EditMenuHandler editMenuHandler, MessageBox removeDialog) {
    	this.editMenuHandler = editMenuHandler;
    	this.removeDialog = removeDialog;
    }

    public void windowClosed(WindowEvent evt)
        {
        // pos1 and pos2 are reused for several loops below, so each loop must reset them before
        // use.
        int pos1, pos2;
        int tmpCount, testCount;
        // parentsToRemove and parentsFuturesCounts are parallel lists; index i in one always
        // matches index i in the other, so both must be added to and removed from together.
        ArrayList parentsToRemove = new ArrayList();
        ArrayList parentsFuturesCounts = new ArrayList();
        int respGenerated = 0;
        
        //Button selected for removal operation
        if (removeDialog.getResponse() == MessageBox.YES)
            {
            //Get the JTree model
        	editMenuHandler.m_ModelRequester = editMenuHandler.m_DeviceModel.getDeviceTreeModel();

            //Must always first obtain a reference to the object array to enable 
            //reliance on indexing
        	editMenuHandler.m_NodeObjects = editMenuHandler.m_RemovableNodes.toArray();
            
            //Scan the selected nodes and determine the uppermost removable parent 
            //nodes for them
            //Keep track of all the uppermost parent nodes and the count of how many
            //times each one is encountered
            for (pos1 = 0; pos1 < editMenuHandler.m_NodeObjects.length; pos1++) {
            	// Only the first candidate parent that already holds this node as a child is
            	// counted, because of the break below.
            	DeviceNode tmpDevNode = (DeviceNode)editMenuHandler.m_NodeObjects[pos1];
                testCount = 0;
                respGenerated = 0;
                if (parentsToRemove.size() != 0) {
                    for (pos2 = 0; pos2 < parentsToRemove.size(); pos2++)
                        {
                        if (((DeviceNode)parentsToRemove.get(pos2)).isNodeChild(tmpDevNode))
                            {
                            testCount = ((Integer)parentsFuturesCounts.get(pos2)).intValue();
                            parentsFuturesCounts.set(pos2, new Integer(testCount + 1));
                            respGenerated = 1;
                            break;
                            }
                        }
                    // A parent is recorded only when the node fits no parent found so far and its
                    // direct parent has type 1 or 9. A node under another parent type adds no
                    // parent.
                    if (respGenerated == 0 && 
                    		(((DeviceNode)((DeviceNode)editMenuHandler.m_NodeObjects[pos1]).getParent()).getType() == 1
                    		|| ((DeviceNode)((DeviceNode)editMenuHandler.m_NodeObjects[pos1]).getParent()).getType() == 9))
                        {
                        parentsToRemove.add(((DeviceNode)editMenuHandler.m_NodeObjects[pos1]).getParent());
                        parentsFuturesCounts.add(new Integer(1));
                        }    
                    }
                else if (((DeviceNode)((DeviceNode)editMenuHandler.m_NodeObjects[pos1]).getParent()).getType() == 1
                		|| ((DeviceNode)((DeviceNode)editMenuHandler.m_NodeObjects[pos1]).getParent()).getType() == 9)
                    {
                    parentsToRemove.add(((DeviceNode)editMenuHandler.m_NodeObjects[pos1]).getParent());
                    parentsFuturesCounts.add(new Integer(1));
                    }
                }
            //Now determine if any parents should be taken off of the list to delete
            //from the Device Tree nodes
            tmpCount = editMenuHandler.m_RemovableNodes.size();
            for (pos1 = 0; pos1 < parentsToRemove.size(); pos1++) {
                // A parent is kept only when every one of its children was selected. If it has 3
                // children and only 2 were selected, it is dropped.
                if (((DeviceNode)parentsToRemove.get(pos1)).getChildCount() == 
                		((Integer)parentsFuturesCounts.get(pos1)).intValue()) {
                    tmpCount++;
                }
                else {
                    parentsToRemove.remove(pos1);
                    parentsFuturesCounts.remove(pos1);
                    // Stepping back after a removal keeps the next entry, which has shifted down
                    // into pos1, from being skipped.
                    pos1--;
                }
            }
            //Create the final list of nodes to delete
            editMenuHandler.m_NodesToRemove = new DeviceNode [tmpCount];
            // The array is taken again so the copy below uses the current contents of
            // m_RemovableNodes.
            editMenuHandler.m_NodeObjects = editMenuHandler.m_RemovableNodes.toArray();
            for (pos1 = 0; pos1 < editMenuHandler.m_RemovableNodes.size(); pos1++) {
            	editMenuHandler.m_NodesToRemove[pos1] = (DeviceNode)editMenuHandler.m_NodeObjects[pos1];
            }
            //Add any parent nodes that have been determined necessary to remove
            pos1 = editMenuHandler.m_RemovableNodes.size();
            pos2 = 0;
            // Kept parents fill the slots after the selected nodes, in the order they were first
            // found.
            while (pos1 < tmpCount) {
            	editMenuHandler.m_NodesToRemove[pos1] = (DeviceNode)parentsToRemove.get(pos2);
                pos1++;
                pos2++;
            }
            //Remove these nodes from the model
            editMenuHandler.m_DeviceModel.removeNodes(editMenuHandler.m_ModelRequester, editMenuHandler.m_NodesToRemove);
            }
            
        //Report the removal in the progress label
        if (removeDialog.getResponse() == MessageBox.YES)
            {
            editMenuHandler.m_MainView.getProgressLabel().setMessage(SalsaResource.getString("GUI_DISCOVERY_REMOVED_DEVICES"));
            }
        }
    }
