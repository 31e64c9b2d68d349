package zaltevo.v0914api00.sam;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field with up and down arrows. Subclasses define the value type, the step, parsing, and
 * which typed text is allowed.
 */
public abstract class BaseSpinBox 
    extends JComponent
    implements ActionListener
{
    private static final int              DIRECTION_INCR    = 1;
    private static final int              DIRECTION_DECR    = -1;
    private static final int              DIRECTION_NONE    = 0;
    private static final int           TIMER_NORMAL_DELAY   = 100;
    private static final int           TIMER_INITIAL_DELAY  = 500;
    
    /**
     * These two Dimension objects are shared by every instance, so changing one would resize all
     * spin boxes.
     */
    private static          Dimension m_PreferredSize    = new Dimension(60, 28);
    private static          Dimension m_MinimumSize      = new Dimension(60, 28);
    
    protected SpinBoxTextField              m_ValueTextField;
    private   BasicArrowButton              m_UpArrow;
    private   BasicArrowButton              m_DownArrow;
    private   int                           m_Direction = DIRECTION_NONE;
    private   int                           m_MaximumLength;
    private   Timer                         m_ActionTimer;
    private   Color                         m_ButtonActiveColor;
    private   Color                         m_ButtonIdleColor;
    private   Vector                        m_Listeners = new Vector();
    private   SpinnerMouseListener          m_MouseListener = 
        new SpinnerMouseListener(this);
    private   TextFieldFocusListener        m_TextFocusListener = 
        new TextFieldFocusListener(this);
    
    
    public BaseSpinBox()
    {
        super();
        setBorder(new BevelBorder(BevelBorder.LOWERED));
        
        // While an arrow is held, the first repeat comes 500 ms after the press and then one every
        // 100 ms.
        m_ActionTimer = new javax.swing.Timer(TIMER_NORMAL_DELAY, this);
        m_ActionTimer.setInitialDelay(TIMER_INITIAL_DELAY);

        m_UpArrow = new BasicArrowButton(BasicArrowButton.NORTH);
        m_DownArrow = new BasicArrowButton(BasicArrowButton.SOUTH);

        m_ValueTextField = new SpinBoxTextField(this);
        m_ValueTextField.setBorder(null);
        m_ValueTextField.setHorizontalAlignment(JTextField.RIGHT);
        m_ValueTextField.setBorder(new EmptyBorder(0, 3, 0, 3));
        m_ValueTextField.addFocusListener(m_TextFocusListener);

        m_UpArrow.setEnabled(true);
        m_DownArrow.setEnabled(true);

        // The pressed-arrow colour is the idle background darkened; the idle colour is restored on
        // release.
        m_ButtonIdleColor = m_UpArrow.getBackground();
        m_ButtonActiveColor = m_ButtonIdleColor.darker();

        m_UpArrow.addMouseListener(m_MouseListener);
        m_DownArrow.addMouseListener(m_MouseListener);

        setMinimumSize(m_MinimumSize);
        setPreferredSize(m_PreferredSize);
        setSize(m_PreferredSize);
        doLayout();
        
        add(m_UpArrow);
        add(m_DownArrow);
        add(m_ValueTextField);
        
        // Pressing Enter commits the typed text through parseValueString.
        m_ValueTextField.addKeyListener(new EnterKeyListener(this));
    }
    
    
    /**
     * Increase or decrease the value as indicated by the direction of the 
     * current spin.
     *
     * @param   e  The object that generated the action that calls this mehtod.
     */        
    
    public void actionPerformed(ActionEvent e)
    {
        // The sign of m_Direction picks the step; DIRECTION_NONE does nothing.
        if (m_Direction < 0) {
        
            decreaseValue();
        
        } else if (m_Direction > 0) {
            
            increaseValue();
        }
    }


    /**
     * Add a change listener for the spin box. 
     *
     * @param   l  The change listener to add.
     */        
    
    public void addChangeListener(ChangeListener l)
    {
        // A listener that is already registered is ignored, so it gets each event only once.
        if (!m_Listeners.contains(l)) {
            
            m_Listeners.addElement(l);
        }
    }


    /**
     * Add a key listener to the text entry portion of the spin box. 
     *
     * @param   l  The key listener to add.
     */        
    
    public void addKeyListener(KeyListener l)
    {
        // Key listeners go to the inner text field, not to this container.
        m_ValueTextField.addKeyListener(l);
    }    


    /**
     * Decrease the value by an increment (subclass implementation specific).
     */        
    
    protected abstract void decreaseValue();


    /**
     * Lay out the core elements of the spin box.
     */        
    
    public void doLayout()
    {
        // Both arrows are square, each half the inner height, stacked at the right edge. The text
        // field takes the rest of the width. For a 60x28 box with insets of 2 on every side: ss =
        // (28-4)/2 = 12, the text field is 60-4-12 = 44 wide, and the arrows sit at x = 58-12 =
        // 46. With an odd inner height, one pixel is left below the down arrow.
        Rectangle r;
        Dimension s = getSize();
        Insets    i = getInsets();
      
        //  right side of spin box
        int sx = s.width - i.right;
      
        //  size to make the two arrow buttons
        int ss = (s.height - i.top - i.bottom) / 2;

        //  calculate the size of the text field by taking the spin box size
        //  less insets and then accounting for the right-side arrow buttons
        int tw = (s.width - i.right - i.left) - ss;

        m_ValueTextField.setBounds( new Rectangle( i.left, i.top,
                                                 tw, (s.height - i.top - i.bottom) ) );
        
        m_UpArrow.setBounds( new Rectangle( (sx - ss), i.top, ss, ss ) );

        m_DownArrow.setBounds( new Rectangle( (sx - ss), i.top + ss, ss, ss ) );
    }
      
    
    
    /**
     * Iterate over the list of listeners (if there are any) and fire a change
     * event to each.
     */        
    
    protected void fireChangeEvent()
    {
        ChangeEvent    e = null;
        ChangeListener l = null;
        
        
        // One event object is built only when listeners exist, and all listeners share it.
        if (!m_Listeners.isEmpty()) {
            
            e = new ChangeEvent(this);
            
            for ( Enumeration i = m_Listeners.elements(); i.hasMoreElements(); ) {
                
                l = (ChangeListener) i.nextElement();
                l.stateChanged(e);
            }
        }
        e = null;
        l = null;
    }
    
    /**
     * Get the maximum length (in characters) that the spin box will accept.
     *
     * @return int  the maximum length allowed.
     */
    public int getMaximumLength()
    {
        // Defaults to 0. DecimalSpinBox treats 0 as no length limit.
        return m_MaximumLength;
    }
    
    
    /**
     * Increase the value by an increment (subclass implementation specific).
     */        
    
    protected abstract void increaseValue();
    
    
    /**
     * Determine if input text is acceptable - this is a subclass specific
     * implementation depending on whether the spin box is used to control
     * float values, integers, etc.
     *
     * @param   aString a string of previously existing text, if any.
     * @param   offset  the starting column of the text being edited.
     * @param   insertString  the string to be inserted.
     * @return boolean  true if the string insertion is acceptable and false
     *                  otherwise.
     */
    protected abstract boolean isAcceptableText(String aString, int offset,
                                       String insertString);
    
    
    
    /**
     * Indicate to the environment that this component is not focus traversable.
     *
     * @return boolean  true if the component is focus traversable.
     */
    public boolean isFocusTraversable()
    {
        // Focus is meant for the inner text field; requestFocus forwards it there.
        return false;
    }


    /**
     * Indicate to the environment that this component does not manage focus.
     *
     * @return boolean  true if the component is intended to manage focus.
     */
    public boolean isManagingFocus()
    {
        return false;
    }
    
    
    /**
     * Parse the value from the entry text field.
     * Subclass specific implementation based on the data type used.  
     *
     * @param   text  the text block to be parsed.  The text block should have
     *                been resident within the editing area text field.
     */    

    protected abstract void parseValueString(String text);



    /**
     * Remove a change listener from the spin box. 
     *
     * @param   l  The change listener to remove.
     */        
    
    public void removeChangeListener(ChangeListener l)
    {
        m_Listeners.removeElement(l);
    }


    /**
     * Request focus from the environment for the text entry area.
     */        
    
    public void requestFocus()
    {
        m_ValueTextField.requestFocus();
    }
  
    
    /**
     * Enable or disable the spin box and its components.
     *
     * @param   enable  true to enable the spin box; false to disable it.
     */        
    
    public void setEnabled(boolean enable)
    {
        // The box itself and its child components change together.
        super.setEnabled(enable);
        m_UpArrow.setEnabled(enable);
        m_DownArrow.setEnabled(enable);
        m_ValueTextField.setEnabled(enable);
    }
    

    /**
     * Set the maximum length (in characters) that the spin box will accept.
     *
     * @param   maximumLength  an integer indicating the longest character 
     *                         string that will be accepted.
     */
    public void setMaximumLength(int maximumLength)
    {
        m_MaximumLength = maximumLength;
    }
    
    
    /**
     * Set the text that is displayed in the field portion of the spin box. 
     * Usually a subclass-specific formatted string representing the current
     * value of the spin box.
     *
     * @param   text  the block of text to display.
     */        
    
    protected void setText(String text)
    {
        m_ValueTextField.setText(text);
    }
        
    
    /**
     * Attach tool tip text to the spin box field. 
     *
     * @param   text  the block of text to display.
     */        
    
    public void setToolTipText(String text)
    {
        m_ValueTextField.setToolTipText(text);
    }



    /**
     * Enable or disable just the spin box text.
     *
     * @param   enable  true to enable the spin box; false to disable it.
     */        
    
    public void setValueTextFieldEnabled(boolean enable)
    {
        m_ValueTextField.setEnabled(enable);
        
        if (!enable) {
            
            // Disabled text is painted black so the value stays readable instead of greyed.
            m_ValueTextField.setDisabledTextColor(new Color(0, 0, 0));
        }
    }
    

    private class SpinBoxDocument 
        extends PlainDocument
    {
        
        public SpinBoxDocument()
        {
            super();
        }
        
        public void insertString(int offset, String aString, AttributeSet action) 
        throws BadLocationException
        {
            // An insert is dropped silently unless the subclass accepts the resulting text.
            // Removals are not filtered, so deleting can leave text that would not be accepted if
            // typed.
            if (isAcceptableText( m_ValueTextField.getText(), offset, aString )) {
                super.insertString(offset, aString, action);
            }
        }
    }
        
      
    /**
     * Mouse listener for spin box button actions.
     */
    static class SpinnerMouseListener
        extends MouseAdapter
    {
                
        private BaseSpinBox outer = null;
                
        SpinnerMouseListener(BaseSpinBox target)
        {
            super();
            outer = target;
        }
        
        public void mousePressed(MouseEvent e)
        {
            Component c = (Component)e.getSource();
            
            // Only the left button spins; other buttons leave the timer alone.
            if (!SwingUtilities.isLeftMouseButton(e)) {
                
                return;
            }
            
            //  First, stop any pending events from acting on the timer
            outer.m_ActionTimer.stop();
            //  Parse the current text before spinning from it.

            outer.parseValueString(outer.m_ValueTextField.getText());

            if (c == outer.m_UpArrow) {
                
                outer.m_UpArrow.setBackground(outer.m_ButtonActiveColor);
                outer.m_Direction = DIRECTION_INCR;
                
                if (outer.m_UpArrow.isEnabled()) {
                    
                    outer.increaseValue();
                }
                
            } else if (c == outer.m_DownArrow) {
                
                outer.m_DownArrow.setBackground(outer.m_ButtonActiveColor);
                outer.m_Direction = DIRECTION_DECR;
                
                if (outer.m_DownArrow.isEnabled()) {
                    
                    outer.decreaseValue();
                }
                
            }
            // After the first step, the timer keeps stepping in m_Direction until the mouse is
            // released.
            if (c.isEnabled()) {
                
                outer.m_ActionTimer.start();
            }
        }
        
        public void mouseReleased(MouseEvent e)
        {
            // Releasing any button stops the repeat and resets both arrow colours.
            outer.m_ActionTimer.stop();
            outer.m_UpArrow.setBackground(outer.m_ButtonIdleColor);
            outer.m_DownArrow.setBackground(outer.m_ButtonIdleColor);
        }
    }
    

    /** 
     * Listen for key events on the spin box about the enter key.  Emit text
     * parse when the enter key is struck.
     */        
    private static class EnterKeyListener
        extends KeyAdapter
    {
        
        
        private BaseSpinBox outer = null;
        
        
        /**
         * Build a EnterKeyListener 
         *
         * @param   target  a reference to the JComponent to receive the key 
         *                  listener.
         */
        EnterKeyListener(BaseSpinBox target)
        {
            super();
            outer = target;
        }

        public void keyPressed(KeyEvent e)
        {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                
                outer.parseValueString(outer.m_ValueTextField.getText());
            }
        }  
    }
        
    /**
     * Listen for key events on the JComponent and, on tab, request focus
     * for the text field.
     */        
    private static class SpinBoxFocusManager
        extends KeyAdapter
    {
        
        private BaseSpinBox outer = null;
        
        
        /**
         * Build a SpinBoxFocusManager.
         *
         * @param   target  a reference to the JComponent to receive the key 
         *                  listener.
         */
        SpinBoxFocusManager(BaseSpinBox target)
        {
            super();
            outer = target;
        }
        
        
        public void keyTyped(KeyEvent e)
        {
            if ((e.getKeyCode() == KeyEvent.VK_TAB) || 
                (e.getKeyChar() == '\t')) {
                
                outer.m_ValueTextField.requestFocus();
            }
        }
    }
        
    /**
     * Listen for focus lost events for the text box.  When focus goes away,
     * parse the string and update the value of the spin box.
     */        
    static class TextFieldFocusListener
        extends FocusAdapter
    {

        
        private BaseSpinBox outer = null;

        
        /**
         * TextFieldFocusListener
         *
         * @param   target  a JCommponent to receive focus lost events.
         */
        TextFieldFocusListener(BaseSpinBox target)
        {
            super();
            outer = target;
        }
        
        /**
         * Losing focus commits typed text, so the value and its change event can update without
         * Enter.
         */
        public void focusLost(FocusEvent e)
        {
            //  Take the text from the field and push it to the value.
            outer.parseValueString(outer.m_ValueTextField.getText());
        }
    }
        
    
    /** 
     * JTextField-derived object whose document validates input through
     * the spin box.
     */    
    static class SpinBoxTextField extends JTextField
    {
        private BaseSpinBox outer = null;
        
        public SpinBoxTextField(BaseSpinBox target)
        {
            super();
            outer = target;
            // SpinBoxDocument is an inner class, so it needs the outer instance. Setting it here
            // sends every insert through isAcceptableText.
            setDocument(outer.new SpinBoxDocument());
        }
        
        /** 
         * isManagingFocus
         */
        public boolean isManagingFocus()
        {
            return false;
        }
    }
    
}
