package zaltevo.v0914api00.sam.util;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Label whose disabled icon is a gray-filtered copy of its image, made once when the icon is set,
 * so the status row's licence icons gray out the same way everywhere.
 */
public class WorkaroundJLabel extends JLabel
{
    public WorkaroundJLabel()
    {
        super();
    }

    public WorkaroundJLabel(Icon icon)
    {
        super(icon);
    }

    public void setIcon(Icon icon)
    {
        super.setIcon(icon);
        // Only an ImageIcon exposes an Image to gray-filter; other icons keep the default.
        if (icon instanceof ImageIcon)
            setDisabledIcon(new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) icon).getImage())));
    }
}
