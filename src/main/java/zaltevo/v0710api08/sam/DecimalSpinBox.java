/*
 * Spin box over a double value that is clamped to a range, 0 to 100 by default, with a step of 1.
 * The value is shown with exactly three fraction digits and no grouping. Every change goes through
 * setPosition, including the constructor, stepping and parsing. setPosition clamps the value,
 * rewrites the text and fires a change event only when the stored value actually differs. Typed
 * input is accepted only if it parses, has no minus sign, fits the maximum length and has at most
 * three digits after the separator.
 */
package zaltevo.v0710api08.sam;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

public class DecimalSpinBox
     extends BaseSpinBox
{
  private double m_Value;
  private double m_Increment = 1.0, m_MinimumValue, m_MaximumValue = 100.0;
  private int m_MaxDecimalDigits = 3;
  private DecimalFormatSymbols m_Symbols = new DecimalFormatSymbols();
  private DecimalFormat m_Formatter = new DecimalFormat();
  /**
   * The separator and minus sign come from the default locale's symbols.
   */
  private char m_DecimalSeparator = m_Symbols.getDecimalSeparator();
  private char m_MinusSign = m_Symbols.getMinusSign();

  public DecimalSpinBox()
  {
    super();

    m_Formatter.setMinimumFractionDigits(m_MaxDecimalDigits);
    m_Formatter.setMaximumFractionDigits(m_MaxDecimalDigits);
    m_Formatter.setMinimumIntegerDigits(1);
    m_Formatter.setGroupingUsed(false);

    setPosition(m_Value);
  }

  public void decreaseValue()
  {
    double newValue;

    // A value below one increment drops to 0.0, not to the minimum, and setPosition then clamps it
    // up to the minimum if the minimum is positive. For example, 0.5 with increment 1 gives 0.0.
    if (m_Value < m_Increment)
    {
      newValue = 0.0;
    }
    else
    {
      // With a whole increment the result is rounded up to a whole number: 5.5 with increment 1
      // gives 5.0.
      newValue = m_Value - m_Increment;
      if (m_Increment == Math.rint(m_Increment))
        newValue = Math.ceil(newValue);
    }
    
    setPosition(newValue);
  }

  /**
   * The field is reparsed first, so text typed but not yet committed is counted.
   */
  public double getValue()
  {
    parseValueString(m_ValueTextField.getText());
    return m_Value;
  }

  public void increaseValue()
  {
    // With a whole increment, rounded down to a whole number: 2.3 + 1 gives 3.0.
    double newValue = m_Value + m_Increment;
    if (m_Increment == Math.rint(m_Increment))
      newValue = Math.floor(newValue);
    setPosition(newValue);
  }

  protected boolean isAcceptableText(
    String text, int offset, String value)
  {
    int pos = -1;
    boolean retCode = false;

    StringBuffer buff = new StringBuffer(text);
    buff.insert(offset, value);

    // A leading separator gets a 0 in front so that ".5" parses as 0.5.
    if (buff.charAt(0) == m_DecimalSeparator)
      buff.insert(0, '0');

    text = buff.toString();
    pos = text.indexOf(m_DecimalSeparator);

    try
    {
      NumberFormat v = NumberFormat.getInstance();
      double d = v.parse(text).doubleValue();

      if (text.indexOf(m_MinusSign) == -1)
        if (getMaximumLength() == 0 || text.length() <= getMaximumLength())
          if (pos < 0 || text.length() - pos - 1 <= m_MaxDecimalDigits)
            retCode = true;

    }
    catch (Exception e)
    {
    }

    return retCode;
  }

  protected void parseValueString(
    String aValue)
  {
    // Empty text, or text that fails to parse, resets the value to the minimum.
    double newValue = m_MinimumValue;

    if (aValue.length() > 0)
    {
      try
      {
        NumberFormat v = NumberFormat.getInstance();
        newValue = v.parse(aValue).doubleValue();
      }
      catch (ParseException e)
      {
        newValue = m_MinimumValue;
      }
    }
    setPosition(newValue);
  }

  public void setIncrement(double increment)
  {
    m_Increment = increment;
  }

  public void setMaximum(double maximum)
  {
    m_MaximumValue = maximum;
  }

  public void setMinimum(double minimum)
  {
    m_MinimumValue = minimum;
  }

  public void setPosition(
    double value)
  {
    double oldValue = m_Value;
    
    if (value < m_MinimumValue)
    {
      m_Value = m_MinimumValue;
    }
    else if (value > m_MaximumValue)
    {
      m_Value = m_MaximumValue;
    }
    else
    {
      m_Value = value;
    }
    
    // The text is rewritten every time, so a typed out-of-range value is replaced by its clamped,
    // formatted form.
    setText(m_Formatter.format(m_Value));

    // The event fires only when the clamped value differs, so a step that stays pinned at a bound
    // notifies no one.
    if (m_Value != oldValue)
    {
      fireChangeEvent();
    }
  }
}
