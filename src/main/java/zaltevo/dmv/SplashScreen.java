/*
 * Shows a borderless splash window whose text, fonts, colours, positions and images all come from
 * SalsaResource keys, then hides it once the application frame becomes active. The constructor
 * registers a MainWindowListener on the frame, and display builds and shows the window on the
 * event dispatch thread. The background image sets both the window's size and its centred
 * position. The logo and product labels are placed at fixed coordinates over that image. main
 * shows the window alone for five seconds and then exits.
 */
package zaltevo.dmv;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class SplashScreen extends JWindow {

    /**
     * Set from the background icon in display; they give the window size and are used in the
     * centring arithmetic.
     */
    private int m_BackgroundImageWidth;
    private int m_BackgroundImageHeight;

    /** reference the applications main window */
    private JFrame     m_ApplicationFrame = null;
    /** the overlying pane that overlays the background */
    private JLayeredPane    m_SplashPane = null;
    /**
     * Kept at the bottom layer of the layered pane so the labels in the content pane paint over
     * it.
     */
    private JLabel     m_Background = null;

    /**
     * the only constructor saved the application frame reference
     */
    public SplashScreen(JFrame applicationFrame) {
        // Passing the frame makes it the owner of this window.
        super(applicationFrame);

        m_ApplicationFrame = applicationFrame;

        // Hide and dispose the splash screen once the application frame
        // is activated.
        applicationFrame.addWindowListener(new MainWindowListener(this));
    }


    /**
     * invokeAndWait blocks the caller until run has built and shown the window on the event
     * dispatch thread. Any exception from that call, including one thrown inside run, is caught
     * and dropped, so display returns normally either way.
     */
    public void display() {

        try {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    // pixels in screen width and height.
                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                    Color      textColor = Color.black;
                    
                    ImageIcon backgroundImageIcon = null;
                    ImageIcon logoImageIcon       = null;
                    
                    JLabel     product   = null;
                    JLabel     logoLabel = null;
                    int        x         = 0;
                    int        y         = 0;
                    int        width;
                    int        height;
                    Dimension  preferredSize = null;

                    product = new JLabel(SalsaResource.getString("PRODUCT_TEXT"));
                    product.setFont(Font.decode(SalsaResource.getString("PRODUCT_TEXT_FONT")));
                    // Position keys other than LEFT/RIGHT or TOP/BOTTOM, including a missing key
                    // (read as ""), fall back to CENTER.
                    product.setHorizontalTextPosition(decodeHorizontalTextPosition(SalsaResource.getString("PRODUCT_TEXT_HORIZONTAL_POSITION")));
                    product.setVerticalTextPosition(decodeVerticalTextPosition(SalsaResource.getString("PRODUCT_TEXT_VERTICAL_POSITION")));

                    // The casts hold because getIcon creates only ImageIcon instances and caches
                    // them by key.
                    backgroundImageIcon = (ImageIcon) SalsaResource.getIcon(SplashScreen.class,"SPLASH_SCREEN_BACKGROUND_IMAGE");
                    logoImageIcon       = (ImageIcon) SalsaResource.getIcon(SplashScreen.class,"LOGO_IMAGE");
                    
                    // Creating color object for text
                    try {
                        // Color.decode takes forms such as "#0000FF" or "0x0000FF". A missing key
                        // returns "", which throws NumberFormatException and selects the
                        // look-and-feel "textText" colour instead.
                        textColor = Color.decode(SalsaResource.getString("LOGO_TEXT_COLOR"));
                    } catch (NumberFormatException nfe) {
                        textColor = UIManager.getColor("textText");
                    }
                    logoLabel = new JLabel(SalsaResource.getString("LOGO_TEXT"),logoImageIcon,SwingConstants.CENTER);
                    
                    logoLabel.setFont(Font.decode(SalsaResource.getString("LOGO_TEXT_FONT")));
                    logoLabel.setForeground(textColor);
                    logoLabel.setHorizontalTextPosition(decodeHorizontalTextPosition(SalsaResource.getString("LOGO_TEXT_HORIZONTAL_POSITION")));
                    logoLabel.setVerticalTextPosition(decodeVerticalTextPosition(SalsaResource.getString("LOGO_TEXT_VERTICAL_POSITION")));

                
                    SplashScreen.this.m_BackgroundImageWidth = backgroundImageIcon.getIconWidth();
                    SplashScreen.this.m_BackgroundImageHeight = backgroundImageIcon.getIconHeight();
                    // Center splash screen box on screen
                    width = SplashScreen.this.m_BackgroundImageWidth;
                    height = SplashScreen.this.m_BackgroundImageHeight;

                    // For example, a 1280x1024 screen and a 400x300 image give x = (1280-400)/2 =
                    // 440 and y = (1024-300)/2 = 362.
                    x = (screenSize.width  - width)  / 2;
                    y = (screenSize.height - height) / 2;

                    // Size and locate the splash screen window and show it

                    SplashScreen.this.setBounds(x,y,width,height);

                    SplashScreen.this.m_Background = new JLabel(backgroundImageIcon);

                    SplashScreen.this.m_Background.setOpaque(true);
                    SplashScreen.this.m_Background.setBounds(0,0, backgroundImageIcon.getIconWidth(), backgroundImageIcon.getIconHeight());
                    
                    // Integer.MIN_VALUE is below FRAME_CONTENT_LAYER (-30000), so the background
                    // draws beneath the content pane.
                    SplashScreen.this.getLayeredPane().add(m_Background,new Integer(Integer.MIN_VALUE));
                    SplashScreen.this.getLayeredPane().setOpaque(true);

                    // Integer.decode reads decimal, "0x"/"#" hex and leading-zero octal, so "010"
                    // gives 8. The coordinates are relative to the window, and a missing key ("")
                    // throws NumberFormatException.
                    x = Integer.decode(SalsaResource.getString("LOGO_LABEL_X_LOCATION")).intValue();
                    y = Integer.decode(SalsaResource.getString("LOGO_LABEL_Y_LOCATION")).intValue();
                    preferredSize = logoLabel.getPreferredSize();
                    logoLabel.setBounds(x,y,preferredSize.width, preferredSize.height);
                    
                    x = Integer.decode(SalsaResource.getString("PRODUCT_LABEL_X_LOCATION")).intValue();
                    y = Integer.decode(SalsaResource.getString("PRODUCT_LABEL_Y_LOCATION")).intValue();
                    preferredSize = product.getPreferredSize();
                    product.setBounds(x,y,preferredSize.width, preferredSize.height);

                    // A null layout keeps the setBounds positions above instead of recomputing
                    // them. The content pane is made non-opaque so the background shows through.
                    SplashScreen.this.getContentPane().setLayout(null);
                    SplashScreen.this.getContentPane().add(logoLabel);
                    SplashScreen.this.getContentPane().add(product);
                    ((JPanel)SplashScreen.this.getContentPane()).setOpaque(false);
                    // The window is shown only after every component is added and sized.
                    SplashScreen.this.setVisible(true);


                }
            });
        } catch (Exception e) {
            
        }
    }

    private int decodeHorizontalTextPosition(String whichOne) {

        if (whichOne.equals("LEFT")) {
            return SwingConstants.LEFT;
        } else if (whichOne.equals("RIGHT")) {
            return SwingConstants.RIGHT;

        } else {
            return SwingConstants.CENTER;
        }
    }

    private int decodeVerticalTextPosition(String whichOne) {

        if (whichOne.equals("TOP")) {
            return SwingConstants.TOP;
        } else if (whichOne.equals("BOTTOM")) {
            return SwingConstants.BOTTOM;
        } else {
            return SwingConstants.CENTER;
        }
    }
    



    
    /**
     * The frame is never shown, so the listener never fires and the splash stays visible until the
     * exit.
     */
    public static void main(String args[]) {
        JFrame frame = new JFrame();
        new SplashScreen(frame).display();
        try {
            Thread.sleep(5000);
        } catch (InterruptedException ie) {
            
        }
        System.exit(0);
    }
    
    static class MainWindowListener extends WindowAdapter
    {

        private final SplashScreen splashScreen;

        MainWindowListener(SplashScreen splashScreen) {
            this.splashScreen = splashScreen;
        }

        /**
         * Runs on the frame's first activation and removes itself, so later activations do
         * nothing. dispose then releases the splash window.
         */
        public void windowActivated(WindowEvent event) {
            splashScreen.setVisible(false);
            event.getWindow().removeWindowListener(this);
            splashScreen.dispose();
        }
    }
    




}
