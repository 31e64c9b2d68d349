package zaltevo.v0914api00.shared;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A one-pixel rectangle in the given colour, drawn only while the component has the focus.
 * Null insets mean one pixel on each side.
 */
public class FocusHighlightBorder extends AbstractBorder
{
    private final Color m_Color;
    private final Insets m_Insets;

    public FocusHighlightBorder(Color color, Insets insets)
    {
        m_Color = (color == null) ? Color.black : color;
        m_Insets = (insets == null) ? new Insets(1, 1, 1, 1) : insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        if (!c.hasFocus())
            return;
        Color old = g.getColor();
        g.setColor(m_Color);
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(old);
    }

    public Insets getBorderInsets(Component c)
    {
        return new Insets(m_Insets.top, m_Insets.left, m_Insets.bottom, m_Insets.right);
    }

    public Insets getBorderInsets(Component c, Insets insets)
    {
        insets.set(m_Insets.top, m_Insets.left, m_Insets.bottom, m_Insets.right);
        return insets;
    }
}
