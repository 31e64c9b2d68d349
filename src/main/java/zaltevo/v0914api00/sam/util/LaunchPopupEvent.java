package zaltevo.v0914api00.sam.util;

import java.awt.Component;

/**
 * A request to show a context menu: the kind of object (m_Type: 0 array, 1 volume, 2 drive,
 * 3 controller, 4 volume group, 5 free capacity, 6 unconfigured capacity, 7 snapshot,
 * 8 repository, 9 mapping root, ...) and where to show it.
 */
public class LaunchPopupEvent extends java.util.EventObject
{
    public int m_Type;
    public Component m_Source;
    public int m_X;
    public int m_Y;

    public LaunchPopupEvent(Component source, int type, int x, int y)
    {
        super(source);
        m_Source = source;
        m_Type = type;
        m_X = x;
        m_Y = y;
    }
}
