package zaltevo.dmv;

import zaltevo.v0914api00.sam.util.WorkaroundImageIcon;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

// Label whose disabled icon is a gray-filtered copy of the image, wrapped in a
// WorkaroundImageIcon so that the same disabled image is used everywhere.
class MainScreenWorkaroundJLabel extends JLabel {
    private final MainScreen mainScreen;

    public MainScreenWorkaroundJLabel(final MainScreen theMainScreen,String text, Icon icon,
				      int align) {
        super(text, icon, align);
        
	mainScreen = theMainScreen;

        // Only ImageIcon exposes an Image to gray-filter; other icons keep the default disabled
        // icon.
        if (icon != null && icon instanceof ImageIcon) {
            Image img = ((ImageIcon) icon).getImage();
            Image img2 = GrayFilter.createDisabledImage(img);
            setDisabledIcon(new WorkaroundImageIcon(img2));
        }
    }

    public MainScreenWorkaroundJLabel(final MainScreen theMainScreen,Icon icon)
    {
	this(theMainScreen, null, icon, SwingConstants.CENTER);
    }
}
