/*
 * On each resize, moves the main screen's logo label to x = component width minus logo width, at y
 * 1.
 */
package zaltevo.dmv;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class LogoRepositionListener extends ComponentAdapter
{
    private final MainScreen mainScreen;

    LogoRepositionListener(final MainScreen theMainScreen)
    {
	mainScreen = theMainScreen;
    }

    public void componentResized(ComponentEvent e)
    {
	// Keeps the logo aligned to the right edge after a resize.
	Component c = e.getComponent();

	Rectangle bounds = c.getBounds();
	// Example: width 800 and logo width 120 give x 680.
	mainScreen.m_LogoLabel.setLocation(bounds.width - mainScreen.m_LogoWidth, 1);
    }
}
