/*
 * Paints two icons as one: paintIcon draws the first at the given corner and the second beside or
 * below it, shifted by the first's width or height. The size methods add the two sizes along that
 * axis and take the larger one across it. A null icon counts as zero by zero and is not painted.
 */
package zaltevo.v0914api00.shared;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Two icons painted as one: side by side (orientation 1) or the second below the first
 * (any other value).
 */
public class DoubleIcons implements Icon
{
    private final Icon m_First;
    private final Icon m_Second;
    private final boolean m_Horizontal;

    public DoubleIcons(Icon first, Icon second, int orientation)
    {
        m_First = first;
        m_Second = second;
        m_Horizontal = (orientation == 1);
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        if (m_First != null)
            m_First.paintIcon(c, g, x, y);
        if (m_Second != null)
        {
            if (m_Horizontal)
                m_Second.paintIcon(c, g, x + width(m_First), y);
            else
                m_Second.paintIcon(c, g, x, y + height(m_First));
        }
    }

    public int getIconWidth()
    {
        // Two horizontal icons of 16x16 and 24x8 give a width of 16+24=40 and a height of
        // max(16,8)=16.
        return m_Horizontal ? width(m_First) + width(m_Second) : Math.max(width(m_First), width(m_Second));
    }

    public int getIconHeight()
    {
        return m_Horizontal ? Math.max(height(m_First), height(m_Second)) : height(m_First) + height(m_Second);
    }

    private static int width(Icon icon)
    {
        return (icon == null) ? 0 : icon.getIconWidth();
    }

    private static int height(Icon icon)
    {
        return (icon == null) ? 0 : icon.getIconHeight();
    }
}
