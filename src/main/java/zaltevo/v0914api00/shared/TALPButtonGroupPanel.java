/*
 * Stacks the given panels vertically, in list order, inside a titled border.
 */
package zaltevo.v0914api00.shared;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A titled group of task panels (TALPButtonPanel), one below the other in list order.
 */
public class TALPButtonGroupPanel extends JPanel
{
    public TALPButtonGroupPanel(String title, ArrayList panels)
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createTitledBorder(title));
        for (int i = 0; i < panels.size(); i++)
        {
            // Each list element must be a Component; any other element makes the cast throw
            // ClassCastException.
            Component panel = (Component) panels.get(i);
            // BoxLayout lines children up by their alignmentX, so each JComponent is set
            // left-aligned to share the left edge.
            if (panel instanceof JComponent)
                ((JComponent) panel).setAlignmentX(Component.LEFT_ALIGNMENT);
            add(panel);
        }
    }
}
