/*
 * Abstract spin box: a right-aligned text field with up and down arrow buttons stacked at its
 * right edge. Subclasses supply parsing, stepping and input filtering, and this class decides when
 * they run. A left-button press on an arrow first parses the field text, then steps once, then
 * starts a timer that repeats the step until the button is released. Losing focus or pressing
 * Enter also reparses the text. Every insert into the field's document must pass isAcceptableText
 * first. Change listeners are notified through fireChangeEvent, which subclasses call when the
 * value changes.
 */
package zaltevo.v0710api08.sam;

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

public abstract class BaseSpinBox
     extends JComponent
  implements ActionListener
{
  /**
   * Only the sign of m_Direction matters to actionPerformed: positive steps up, negative steps
   * down, zero does nothing.
   */
  private static final int DIRECTION_INCR = 1;
  private static final int DIRECTION_DECR = -1;
  private static final int DIRECTION_NONE = 0;

  /**
   * These Dimension objects are static, so every spin box is handed the same two instances.
   */
  private static Dimension m_PreferredSize = new Dimension(60, 28);
  private static Dimension m_MinimumSize   = new Dimension(60, 28);

  /**
   * Delays in milliseconds: the first repeat comes 500 ms after the press, then one every 100 ms
   * while the button stays down.
   */
  private static final int TIMER_NORMAL_DELAY = 100;
  private static final int TIMER_INITIAL_DELAY = 500;

  protected SpinBoxTextField m_ValueTextField;
  private BasicArrowButton m_UpArrow, m_DownArrow;
  /**
   * Written by the mouse listener on each press and read by actionPerformed on every timer tick.
   */
  private int m_Direction = DIRECTION_NONE;
  /**
   * Zero means no limit; DecimalSpinBox.isAcceptableText checks the text length only when this is
   * non-zero.
   */
  private int m_MaximumLength;
  private Timer m_ActionTimer;

  private Color m_ButtonActiveColor;
  private Color m_ButtonIdleColor;

  /**
   * Holds ChangeListener objects; addChangeListener skips duplicates, so each listener is called
   * at most once per event.
   */
  private Vector m_Listeners = new Vector();

  private SpinnerMouseListener m_MouseListener = new SpinnerMouseListener(this);
  private TextFieldFocusListener m_TextFocusListener = new TextFieldFocusListener(this);

  public BaseSpinBox()
  {
    super();

    setBorder(new BevelBorder(BevelBorder.LOWERED));

    m_ActionTimer = new Timer(TIMER_NORMAL_DELAY, null);
    m_ActionTimer.setInitialDelay(TIMER_INITIAL_DELAY);
    // This is registered as listener only here, so each timer tick steps once.
    m_ActionTimer.addActionListener(this);

    m_UpArrow = new BasicArrowButton(BasicArrowButton.NORTH);
    m_DownArrow = new BasicArrowButton(BasicArrowButton.SOUTH);
    m_ValueTextField = new SpinBoxTextField(this);
    m_ValueTextField.setBorder(null);
    m_ValueTextField.setHorizontalAlignment(JTextField.RIGHT);
    m_ValueTextField.setBorder(new EmptyBorder(0, 3, 0, 3));
    m_ValueTextField.addFocusListener(m_TextFocusListener);

    m_UpArrow.setEnabled(true);
    m_DownArrow.setEnabled(true);
    
    // The idle colour is the arrow's default background, and the darker active colour marks an
    // arrow while it is held.
    m_ButtonIdleColor = m_UpArrow.getBackground();
    m_ButtonActiveColor = m_ButtonIdleColor.darker();

    m_UpArrow.addMouseListener(m_MouseListener);
    m_DownArrow.addMouseListener(m_MouseListener);

    // The size is set and laid out before the children are added, so they start laid out for
    // 60x28.
    setMinimumSize(m_MinimumSize);
    setPreferredSize(m_PreferredSize);
    setSize(m_PreferredSize);
    doLayout();

    add(m_UpArrow);
    add(m_DownArrow);
    add(m_ValueTextField);

    m_ValueTextField.addKeyListener(new EnterKeyListener(this));
  }

  /**
   * Runs on each timer tick and repeats the step chosen at the last press; with DIRECTION_NONE the
   * tick does nothing.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (m_Direction < 0)
      decreaseValue();
    else if (m_Direction > 0)
      increaseValue();
  }

  public void addChangeListener(ChangeListener l)
  {
    if (!m_Listeners.contains(l))
      m_Listeners.addElement(l);
  }

  /**
   * Key listeners go to the text field, because it holds the keyboard focus and this component
   * does not.
   */
  public void addKeyListener(KeyListener k)
  {
    m_ValueTextField.addKeyListener(k);
  }

  protected abstract void decreaseValue();

  /**
   * Both arrows are squares whose side is half the inner height, stacked at the right, and the
   * field fills the rest of the width. With size 60x28 and insets of 2 on every side, arrowSize is
   * (28-2-2)/2 = 12 and the field is 60-2-2-12 = 44 wide. The up arrow sits at x = 58-12 = 46, y =
   * 2, and the down arrow at x = 46, y = 14.
   */
  public void doLayout()
  {
    Dimension size = getSize();

    Insets insets = getInsets();
    int arrowPos = size.width - insets.right;
    int arrowSize = (size.height - insets.top - insets.bottom) / 2;
    int fieldSize = size.width - insets.right - insets.left - arrowSize;
    
    m_ValueTextField.setBounds(new Rectangle(insets.left, insets.top,
      fieldSize, size.height - insets.top - insets.bottom));

    m_UpArrow.setBounds(new Rectangle(arrowPos - arrowSize, 
      insets.top, arrowSize, arrowSize));
    m_DownArrow.setBounds(new Rectangle(arrowPos - arrowSize, 
      insets.top + arrowSize, arrowSize, arrowSize));
  }

  /**
   * A new event is built for each call, and listeners are called in the order they were added, on
   * the calling thread.
   */
  protected void fireChangeEvent()
  {
    ChangeEvent event = null;
    ChangeListener listener = null;

    event = new ChangeEvent(this);

    Enumeration e = m_Listeners.elements();
    while (e.hasMoreElements())
    {
      listener = (ChangeListener) e.nextElement();
      listener.stateChanged(event);
    }

    return;
  }

  public int getMaximumLength()
  {
    return m_MaximumLength;
  }

  protected abstract void increaseValue();

  protected abstract boolean isAcceptableText(String text, int offset, String str);

  /**
   * The spin box itself takes no focus; requestFocus passes focus on to the text field.
   */
  public boolean isFocusTraversable()
  {
    return false;
  }

  public boolean isManagingFocus()
  {
    return false;
  }

  protected abstract void parseValueString(
    String aValue);

  public void removeChangeListener(ChangeListener l)
  {
    m_Listeners.removeElement(l);
  }

  public void requestFocus()
  {
    m_ValueTextField.requestFocus();
  }

  /**
   * Only the arrows and the field change state; super.setEnabled is not called, so this
   * component's own enabled flag stays as it was.
   */
  public void setEnabled(boolean aValue)
  {
    m_UpArrow.setEnabled(aValue);
    m_DownArrow.setEnabled(aValue);
    m_ValueTextField.setEnabled(aValue);
  }

  public void setMaximumLength(int maximumLength)
  {
    m_MaximumLength = maximumLength;
  }

  protected void setText(String text)
  {
    m_ValueTextField.setText(text);
  }

  public void setToolTipText(
    String text)
  {
    m_ValueTextField.setToolTipText(text);
  }

  /**
   * When the field is disabled, its disabled text colour is set to black so the value stays
   * readable.
   */
  public void setValueTextFieldEnabled(boolean flag)
  {
    m_ValueTextField.setEnabled(flag);
    if (!flag)
      m_ValueTextField.setDisabledTextColor(new Color(0));
  }

  /**
   * One instance serves both arrows, and the event source tells them apart.
   */
  static class SpinnerMouseListener extends MouseAdapter
  {

    private BaseSpinBox owner;

    SpinnerMouseListener(BaseSpinBox parent)
    {
      super();
      this.owner = parent;
    }

    /**
     * Parsing before the step makes the step start from whatever the user typed and has not yet
     * committed. The timer is stopped first so an earlier repeat cannot step in between.
     */
    public void mousePressed(MouseEvent me)
    {
      Component c = (Component) me.getSource();

      if (!SwingUtilities.isLeftMouseButton(me))
        return;


      owner.m_ActionTimer.stop();
      owner.parseValueString(owner.m_ValueTextField.getText());

      if (c == owner.m_UpArrow)
      {
        // The background is set even if the arrow is disabled; the direction is then none, so
        // the timer does not step.
        owner.m_UpArrow.setBackground(owner.m_ButtonActiveColor);
        owner.m_Direction = owner.m_UpArrow.isEnabled() ? DIRECTION_INCR : DIRECTION_NONE;
        if (owner.m_UpArrow.isEnabled())
          owner.increaseValue();
      }
      else if (c == owner.m_DownArrow)
      {
        owner.m_DownArrow.setBackground(owner.m_ButtonActiveColor);
        owner.m_Direction = owner.m_DownArrow.isEnabled() ? DIRECTION_DECR : DIRECTION_NONE;
        if (owner.m_DownArrow.isEnabled())
          owner.decreaseValue();
      }

      // The timer starts even when the arrow is disabled, but its ticks then do nothing because
      // the direction is none.
      owner.m_ActionTimer.start();

      return;
    }

    /**
     * A release of any button stops the repeat and resets both arrows to the idle colour.
     */
    public void mouseReleased(MouseEvent me)
    {
      owner.m_ActionTimer.stop();

      owner.m_UpArrow.setBackground(owner.m_ButtonIdleColor);
      owner.m_DownArrow.setBackground(owner.m_ButtonIdleColor);

      return;
    }
  }

  static class TextFieldFocusListener extends FocusAdapter
  {
    private BaseSpinBox owner;

    TextFieldFocusListener(BaseSpinBox parent)
    {
      super();
      this.owner = parent;
    }

    /**
     * Losing focus commits the typed text through the subclass's parsing.
     */
    public void focusLost(FocusEvent e)
    {
      owner.parseValueString(owner.m_ValueTextField.getText());
      return;
    }
  }

  /**
   * Document that filters every insertion through the owner's isAcceptableText.
   */
  static class SpinBoxDocument extends PlainDocument
  {

    private BaseSpinBox owner;

    SpinBoxDocument(BaseSpinBox parent)
    {
      super();
      this.owner = parent;
    }

    /**
     * The check gets the field's current text plus the insert offset and string. A rejected
     * insertion is dropped without any error.
     */
    public void insertString(int offs, String str, AttributeSet a)
      throws BadLocationException
    {
      String text = "";

      text = owner.m_ValueTextField.getText();

      if (owner.isAcceptableText(text, offs, str))
        super.insertString(offs, str, a);
      return;
    }
  }

  private static class SpinBoxFocusManager extends KeyAdapter
  {
    private BaseSpinBox owner;

    SpinBoxFocusManager(BaseSpinBox parent)
    {
      super();
      this.owner = parent;
    }

    public void keyTyped(KeyEvent ke)
    {

      if (ke.getKeyCode() == KeyEvent.VK_TAB)
        owner.m_ValueTextField.requestFocus();
      else if (ke.getKeyChar() == KeyEvent.VK_TAB)
        owner.m_ValueTextField.requestFocus();
      else
        return;
    }
  }


  /**
   * The filtering document is installed in the constructor, so every later insertion is checked.
   */
  static class SpinBoxTextField extends JTextField
  {
    private BaseSpinBox owner;

    public SpinBoxTextField(BaseSpinBox parent)
    {
      super();
      this.owner = parent;
      setDocument(new SpinBoxDocument(parent));
    }

    public boolean isManagingFocus()
    {
      return false;
    }
  }

  /**
   * Enter commits the typed text the same way as losing focus does.
   */
  private static class EnterKeyListener extends KeyAdapter
  {

    private BaseSpinBox owner;

    EnterKeyListener(BaseSpinBox parent)
    {
      super();
      this.owner = parent;
    }

    public void keyPressed(
      KeyEvent e)
    {
      if (e.getKeyCode() == KeyEvent.VK_ENTER)
      {
        owner.parseValueString(owner.m_ValueTextField.getText());
        return;
      }
      else
        return;
    }
  }
}
