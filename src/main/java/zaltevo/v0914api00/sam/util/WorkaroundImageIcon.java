package zaltevo.v0914api00.sam.util;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * An ImageIcon over an image that was built in memory (for example a gray-filtered
 * disabled copy of an icon), so that the same image object is used wherever it is shown.
 */
public class WorkaroundImageIcon extends ImageIcon
{
    /**
     * @param image the image to show
     */
    public WorkaroundImageIcon(Image image)
    {
        super(image);
    }
}
