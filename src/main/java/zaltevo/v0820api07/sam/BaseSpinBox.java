package zaltevo.v0820api07.sam;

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
 * The BaseSpinBox class is the base for the more refined spin box
 * classes.  It implements the appearance of the spin box itself.
 */
public abstract class BaseSpinBox extends JComponent
		implements ActionListener
{
	private static final int DIRECTION_INCR          =  1;
	private static final int DIRECTION_DECR          = -1;
	private static final int DIRECTION_NONE          =  0;
	
	/**
	 * The first repeat fires after 500 ms, and later repeats fire every 100 ms while the arrow is
	 * held.
	 */
	private static final int TIMER_NORMAL_DELAY      = 100;
	private static final int TIMER_INITIAL_DELAY     = 500;
 
 	/**
 	 * These Dimension objects are static, so every spin box shares the same instances.
 	 */
 	private static Dimension m_PreferredSize         = new Dimension(60, 28);
 	private static Dimension m_MinimumSize           = new Dimension(60, 28);
   
 	protected SpinBoxTextField     m_ValueTextField; 

    private BasicArrowButton       m_UpArrow;  
    private BasicArrowButton       m_DownArrow;
  
 	private int                    m_Direction          = DIRECTION_NONE;
 	private int                    m_MaximumLength      = 0;
 
 	private Timer                  m_ActionTimer;
 
 	private Color                  m_ButtonActiveColor;
 	private Color                  m_ButtonIdleColor;
 
 	private Vector                 m_Listeners          = new Vector();
	
	private SpinnerMouseListener   m_MouseListener      = new SpinnerMouseListener(this);
	private TextFieldFocusListener m_TextFocusListener  = new TextFieldFocusListener(this);

	/**
	 * Constructor.
	 */
 	public BaseSpinBox()
 	{
 		//-- We want a beveled border.  Doing this on the entire
 		//   BaseSpinBox gives everything the same border.
 		setBorder(new BevelBorder(BevelBorder.LOWERED));
 	
 		//-- Timer to handle auto-repeating when the arrow button is pressed
		m_ActionTimer = new Timer(TIMER_NORMAL_DELAY, null);
		// This is registered as a listener once, below, so each tick calls actionPerformed once.
		m_ActionTimer.setInitialDelay(TIMER_INITIAL_DELAY);
		m_ActionTimer.addActionListener(this);
  
  		//-- Instantiate our components
		m_UpArrow = new BasicArrowButton(BasicArrowButton.NORTH); 
	    m_DownArrow = new BasicArrowButton(BasicArrowButton.SOUTH);
	  
	    m_ValueTextField = new SpinBoxTextField(this);  
	    m_ValueTextField.setBorder(null);
	    m_ValueTextField.setHorizontalAlignment(JTextField.RIGHT);
	    
	    //-- Pad the text slightly away from the sides.
	    m_ValueTextField.setBorder(new EmptyBorder(0,3,0,3));
 
		// In order to get the text field to reparse as a result of focus
		// lost without having to type non-acceptable input we have to add a
		// focuslistener that makes a call to our parseValueString.
		m_ValueTextField.addFocusListener(m_TextFocusListener);
 
	    m_UpArrow.setEnabled(true);
	    m_DownArrow.setEnabled(true);
	  
        // The active color is derived from the arrow's default background, so the idle color
        // restores it exactly.
        m_ButtonIdleColor   = m_UpArrow.getBackground();
		m_ButtonActiveColor = m_ButtonIdleColor.darker();
  
	    //-- Listeners
	    m_UpArrow.addMouseListener(m_MouseListener);
	    m_DownArrow.addMouseListener(m_MouseListener);
	
		//-- Sizing
 		setMinimumSize(m_MinimumSize);
 		setPreferredSize(m_PreferredSize);
 		setSize(m_PreferredSize);
 		// Lays out the children at the preferred size before they are added below.
 		doLayout();

 		//-- Trying to get these set before the class returns
		add(m_UpArrow);
		add(m_DownArrow);
		add(m_ValueTextField); 	

		//-- "Enter" setter
		m_ValueTextField.addKeyListener(new EnterKeyListener(this));

	} //End of BaseSpinBox() 
  
  	/*--------------------------------------------------------------------------------------------*/
  
 	public void actionPerformed(ActionEvent e)
 	{
        // A direction of zero does nothing. The direction is set on each left press, to zero
        // when the pressed arrow is disabled.
        if (m_Direction < 0)
        {
            decreaseValue();
        }
        else
        {
            if (m_Direction > 0)
            {
                increaseValue();
            }
		}
 	} //End of actionPerformed()
  
  	/*--------------------------------------------------------------------------------------------*/
  
 	public void addChangeListener(ChangeListener l)
 	{
 		// Duplicate listeners are ignored, so each listener is notified once per change.
 		if (!m_Listeners.contains(l))
 		{
 			m_Listeners.addElement(l);
 		}
 	} //End of addChangeListener()
	
	/*--------------------------------------------------------------------------------------------*/
	
	public void addKeyListener(KeyListener kl)
	{
		m_ValueTextField.addKeyListener(kl);
	}
      
    /*--------------------------------------------------------------------------------------------*/
  
 	protected abstract void decreaseValue();

    /*--------------------------------------------------------------------------------------------*/
  
  	public void doLayout()
	{
  		Dimension size = getSize();
 		Insets insets = getInsets();
 	
 		//-- Sub-fudge factors to align things like they should be.
 		int x = size.width - insets.right;
 		int h = (size.height - insets.top - insets.bottom) / 2;
 		int lw = size.width - insets.right - insets.left - h;
 
   		m_ValueTextField.setBounds(new Rectangle(insets.left, insets.top,
   				lw, size.height - insets.top - insets.bottom));

        m_UpArrow.setBounds(new Rectangle(x - h, insets.top, h, h)); 
        m_DownArrow.setBounds(new Rectangle(x - h, insets.top + h, h, h));
 	} //End of doLayout()

    /*--------------------------------------------------------------------------------------------*/
  
 	protected void fireChangeEvent()
 	{
 		ChangeEvent e = null;
 		Enumeration listener = null;
 	
 		e = new ChangeEvent(this);
 		listener = m_Listeners.elements();
 	
 		while (listener.hasMoreElements())
 		{
 			((ChangeListener) listener.nextElement()).stateChanged(e);
 		}
 	} //End of fireChangeEvent() 

    /*--------------------------------------------------------------------------------------------*/
  
 	// Make sure that the BaseSpinBox in its entirety gets
 	// an enabled state change.
 	public void setEnabled(boolean enabled)
 	{
 		// The component's own enabled state and its children are toggled together.
 		super.setEnabled(enabled);
 		m_UpArrow.setEnabled(enabled);
 		m_DownArrow.setEnabled(enabled);
 		m_ValueTextField.setEnabled(enabled);
 	}
  	/*--------------------------------------------------------------------------------------------*/
  
 	/**
 	 * Gets the maximum length of the value.
 	 * 
 	 * @return  The maximum length allowed for the value 
 	 */
 	public int getMaximumLength()
 	{
 		return m_MaximumLength;
 	} //End of getMaximumLength()

    /*--------------------------------------------------------------------------------------------*/
  
 	protected abstract void increaseValue();

    /*--------------------------------------------------------------------------------------------*/

  	protected abstract boolean isAcceptableText(String s, int offs, String newText);

  	/*--------------------------------------------------------------------------------------------*/
   
 	/**
	 * Spin Boxes are not focus traversable components.
	 * @see javax.swing.JComponent#isFocusTraversable
	 */
	public boolean isFocusTraversable()
	{
		return false;
	} //end of isFocusTraversable()

	/*--------------------------------------------------------------------------------------------*/

	/**
	 * Override by self to tell outer container that we do NOT handle our
	 * own focus management
	 * @see javax.swing.JComponent#isManagingFocus
	 */
	public boolean isManagingFocus()
	{
		return false;
	} //end of isManagingFocus()

    /*--------------------------------------------------------------------------------------------*/

  	protected abstract void parseValueString(String s);

  	/*--------------------------------------------------------------------------------------------*/

  	public void removeChangeListener(ChangeListener l)
  	{
  		m_Listeners.removeElement(l);
  	} //End of removeChangeListener()

	/*--------------------------------------------------------------------------------------------*/

	public void requestFocus()
	{
		m_ValueTextField.requestFocus();
	}

    /*--------------------------------------------------------------------------------------------*/

  	/**
 	 * Set the maximum number of characters the text field value can be.
 	 * 
 	 * @param maximumLength  The maximum length desired
 	 */
 	public void setMaximumLength(int maximumLength)
 	{
 		// The value is only stored here. No code shown here enforces it on input.
 		m_MaximumLength = maximumLength;
 	} //End of setMaximumLength()

    /*--------------------------------------------------------------------------------------------*/

  	protected void setText(String value)
  	{
 		m_ValueTextField.setText(value);
  	}

 	/*--------------------------------------------------------------------------------------------*/
 
 	/**
	 * Override so that the tooltips are "rerouted" to the text field
	 * because that's really all the user cares about.
	 * 
	 * @param  text New tool tip text
	 * @see JComponent#setToolTipText
	 */
	public void setToolTipText(String text)
	{
		m_ValueTextField.setToolTipText(text);
	} //end of setToolTipText() 

	/*--------------------------------------------------------------------------------------------*/

	/**
	 * Sets the enabled state of the Spinbox's textfield component.  This
	 * should be used only if the user should not be allowed to type in 
	 * a value into the spinbox.  In this case, the textfield will be 
	 * set to disabled color.  This is not really a disabled state, 
	 * however, since the disabled text area is still used to display 
	 * the text.  The spinner arrows are still active and valued can
	 * still be changed.
	 *
	 * @param  flag true- editable, false- uneditable
	 */
	public void setValueTextFieldEnabled(boolean flag)
	{
		m_ValueTextField.setEnabled(flag);
		if (flag == false)
		{
			// A disabled field would normally grey its text, so black is forced to keep the value
			// readable.
			m_ValueTextField.setDisabledTextColor(new Color(0));
		}
	} //end of setValueTextFieldEnabled() 

	/*--------------------------------------------------------------------------------------------*/
	
	/**
	 * Listens for mouse actions on the mouse spinner component and handles them.
	 */
	static class SpinnerMouseListener extends MouseAdapter
	{
		private final BaseSpinBox spinBox;
		
		SpinnerMouseListener(BaseSpinBox spinBox)
		{
			this.spinBox = spinBox;
		}

		public void mousePressed(MouseEvent e)
		{
			Component origin = (Component) e.getSource();

			//-- We don't want to mess with right clicks
			if (!SwingUtilities.isLeftMouseButton(e))
			{
				return;
			}

			//-- Shut the timer off and get back to work
			spinBox.m_ActionTimer.stop();

			// Any typed text is committed first so the step starts from what the user sees.
			spinBox.parseValueString(spinBox.m_ValueTextField.getText());
		
			if (origin == spinBox.m_UpArrow)
			{
				spinBox.m_UpArrow.setBackground(spinBox.m_ButtonActiveColor);
				// The direction is cleared when the arrow is disabled, so timer ticks do nothing.
				spinBox.m_Direction = spinBox.m_UpArrow.isEnabled() ? DIRECTION_INCR : DIRECTION_NONE;
				//-- Only change the value if the arrow is enabled
				if (spinBox.m_UpArrow.isEnabled())
				{
					spinBox.increaseValue();
				}
			}
			else if (origin == spinBox.m_DownArrow)
			{
				spinBox.m_DownArrow.setBackground(spinBox.m_ButtonActiveColor);
				spinBox.m_Direction = spinBox.m_DownArrow.isEnabled() ? DIRECTION_DECR : DIRECTION_NONE;
				//-- Only change the value if the arrow is enabled
 				if (spinBox.m_DownArrow.isEnabled())
 				{					
 					spinBox.decreaseValue();
 				}
			}
			// The timer restarts on every left press, so a held button auto-repeats after the
			// initial delay.
			spinBox.m_ActionTimer.start();
		} //End of mousePressed()

		/*----------------------------------------------------------------------------------------*/

		public void mouseReleased(MouseEvent e)
		{
			// Release stops the repeat and resets both arrows, whichever was pressed.
			spinBox.m_ActionTimer.stop();
			spinBox.m_UpArrow.setBackground(spinBox.m_ButtonIdleColor);
			spinBox.m_DownArrow.setBackground(spinBox.m_ButtonIdleColor);
		} //End of mouseReleased()
	}
	
	/**
	 * Listener used to handle focus events for text fields in spin box.
	 */
	static class TextFieldFocusListener extends FocusAdapter
	{
		private final BaseSpinBox spinBox;
		
		TextFieldFocusListener(BaseSpinBox spinBox)
		{
			this.spinBox = spinBox;
		}
		
		// focusLost() - call the parse method.  Handles focus without typing
		// of invalid character.
		public void focusLost(FocusEvent e)
		{
			// Typed text is committed on focus loss, without the user needing to enter an invalid
			// character first.
			spinBox.parseValueString(spinBox.m_ValueTextField.getText());
		}
	}

	static class SpinBoxDocument extends PlainDocument
	{
		private final BaseSpinBox spinBox;

		SpinBoxDocument(BaseSpinBox spinBox)
		{
			this.spinBox = spinBox;
		}
		
		public void insertString(int offs, String newText, AttributeSet a) 
				throws BadLocationException 
		{
			// The check sees the current text, offset and insertion. Rejected text is dropped
			// without notice.
			if (spinBox.isAcceptableText(spinBox.m_ValueTextField.getText(), offs, newText))
			{
				super.insertString(offs, newText, a);
			}
		} //End of insertString()
	} //End of class SpinBoxDocument()
 
	/*--------------------------------------------------------------------------------------------*/
 
	/**
	 * Requests focus for the text field when TAB is typed.
	 */
	private static class SpinBoxFocusManager extends KeyAdapter
	{
		private final BaseSpinBox spinBox;
		
		SpinBoxFocusManager(BaseSpinBox spinBox)
		{
			this.spinBox = spinBox;
		}
		
		public void keyTyped(KeyEvent e)
		{
			// keyTyped carries no key code, so the tab character check is the one that can match.
			if (e.getKeyCode() == KeyEvent.VK_TAB || e.getKeyChar() == '\t')
			{
				spinBox.m_ValueTextField.requestFocus();
			}
		}
	}

	/**
	 * Text field for numeric values.
	 */
	static class SpinBoxTextField extends JTextField
	{
		private final BaseSpinBox spinBox;
		
		public SpinBoxTextField(BaseSpinBox spinBox)
		{
			this.spinBox = spinBox;
			// This document routes every insertion through isAcceptableText.
			setDocument(new SpinBoxDocument(spinBox));
		}		   

		/**
		 * The editable text boxes do NOT manage their own focus.
		 * @see javax.swing.JComponent#isManagingFocus
		 */
		public boolean isManagingFocus()
		{
			return false;
		}
 	}
 
	/*--------------------------------------------------------------------------------------------*/

  	/**
 	 * Listens for the enter key being pressed and causes the value to be set.
 	 */
 	private static class EnterKeyListener extends KeyAdapter
	{
		private final BaseSpinBox spinBox;
		
		EnterKeyListener(BaseSpinBox spinBox)
		{
			this.spinBox = spinBox;
		}
		
    	// keyPressed() - keyListener handles the enter key being pressed
    	public void keyPressed(KeyEvent e)
    	{
        	// Enter commits the typed text through the subclass parser.
        	if (e.getKeyCode() == KeyEvent.VK_ENTER)
        	{
            	//-- We set the value to what might have been just entered into
				//   the value text field
				spinBox.parseValueString(spinBox.m_ValueTextField.getText());
        	}
    	}
  	} //End of class EnterKeyListener
 } //End of class BaseSpinBox
