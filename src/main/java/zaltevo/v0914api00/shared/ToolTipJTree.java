package zaltevo.v0914api00.shared;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeModel;

/**
 * A JTree registered with the tool tip manager, so subclasses can give a tool tip per node
 * (getToolTipText). dispose() unregisters it.
 */
public class ToolTipJTree extends JTree
{
    public ToolTipJTree(TreeModel model)
    {
        super(model);
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public void dispose()
    {
        ToolTipManager.sharedInstance().unregisterComponent(this);
    }
}
