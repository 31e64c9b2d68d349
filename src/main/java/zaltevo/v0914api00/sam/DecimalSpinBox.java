package zaltevo.v0914api00.sam;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Spin box for non-negative decimal values with three fraction digits, kept within [minimum,
 * maximum].
 */
public class DecimalSpinBox extends BaseSpinBox
{
    

    private double                        m_Value;
    private double                        m_Increment = 1.0;
    private double                        m_MinimumValue;
    private double                        m_MaximumValue = 100.0;
    private int                           m_MaxDecimalDigits = 3;
    
    private DecimalFormatSymbols          m_Symbols;
    private DecimalFormat                 m_Formatter;
    private char                          m_DecimalSeparator;
    private char                          m_MinusSign;
    
    
    public DecimalSpinBox()
    {
        super();
        
        // Locale-specific symbols and formatter
        m_Symbols = new DecimalFormatSymbols();
        // The default-locale formatter always shows three fraction digits, at least one integer
        // digit, and no grouping. With a '.' separator, 2.5 shows as "2.500".
        m_Formatter = new DecimalFormat();

        m_DecimalSeparator = m_Symbols.getDecimalSeparator();
        m_MinusSign = m_Symbols.getMinusSign();
        m_Formatter.setMinimumFractionDigits(m_MaxDecimalDigits);
        m_Formatter.setMaximumFractionDigits(m_MaxDecimalDigits);
        m_Formatter.setMinimumIntegerDigits(1);
        m_Formatter.setGroupingUsed(false);

        // m_Value and the minimum both start at 0.0, so this only draws "0.000" and fires no
        // event.
        setPosition(m_Value);
    }
    
    
    
    /**
     * Decrease the position of the spin box value, attempting not to come below
     * the minimum.
     */        
    
    public void decreaseValue()
    {
        double value;
        
        // A value below one increment goes straight to 0.0, and setPosition then raises it to the
        // minimum.
        if (m_Value < m_Increment) {
            
            value = 0.0;
            
        } else {
            
            // With a whole increment, rounding up makes steps land on whole numbers. With value
            // 2.5 and increment 1, ceil(1.5) = 2.
            value = m_Value - m_Increment;
            if (m_Increment == Math.rint(m_Increment)) {
                value = Math.ceil(value);
            }
        }
        
        setPosition(value);
    }
    

    /**
     * Parse the contents of the entry text field into the spin box and
     * return the resulting value.
     */        
    
    public double getValue()
    {
        // The text is parsed first, so uncommitted typing counts and may fire a change event.
        parseValueString( this.m_ValueTextField.getText() );
        return m_Value;        
    }


    /**
     * Increase the position of the spin box value, attempting not to come 
     * above the maximum.
     */        
    
    public void increaseValue()
    {
        // With a whole increment, rounding down lands on whole numbers: floor(2.5 + 1) = 3.
        double value = m_Value + m_Increment;
        if (m_Increment == Math.rint(m_Increment)) {
            value = Math.floor(value);
        }
        setPosition(value);
    }



    /**
     * Validate the given input with a potential inserted string of input, to 
     * determine if the text insertion should be allowed to proceed.
     *
     * @param   text  the current text that was in the spin box prior to the 
     *                start of the edit operation.
     * @param   offset  the offset of the insertion with the current text block.
     * @param   insertString  the string that was typed, pasted, or otherwise 
     *                   inserted.  The insert string is validated as to the 
     *                   helping the assembled text to be a valid double and
     *                   only that.
     * @return boolean  true if the insert was acceptable.  False if the 
     *                  insert was denied.
     */
    protected boolean isAcceptableText(String text, int offset, String insertString)
    {
        boolean          acceptAction   = false;
        int              decimalIndex = -1;
        StringBuffer    editBuffer = new StringBuffer(text).insert(offset, insertString);
        
        // The inserted zero counts toward the length limit, so ".5" is checked as "0.5", three
        // characters.
        if (editBuffer.charAt(0) == m_DecimalSeparator) {
            // Prefix a zero so a leading separator still parses
            editBuffer.insert(0, '0');
        }
        
        text = editBuffer.toString();
        
        //  is a decimal separator present in the string?  If so, where?
        decimalIndex = text.indexOf(m_DecimalSeparator);

        try {
            
            //  Check that the whole assembled text parses as a number.
            ParsePosition parsePosition = new ParsePosition(0);
            NumberFormat.getInstance().parse(text, parsePosition).doubleValue();
            if (parsePosition.getIndex() != text.length()) {
                throw new ParseException(text, parsePosition.getIndex());
            }
            
            // Accepted text has no minus sign, fits the length limit (0 means no limit), and has
            // at most three digits after the separator. "12.3456" is rejected.
            if ((text.indexOf(m_MinusSign) == -1) && 
                ((getMaximumLength() == 0) || (text.length() <= getMaximumLength())) && 
                ((decimalIndex < 0) || ((text.length() - decimalIndex - 1) <= m_MaxDecimalDigits)) ) {
                //  if the entered text is actually a number, apply
                acceptAction = true;
            }
            
        } catch (Exception e) {
            
            //  don't accept the action
        }
        
        return acceptAction;
    }
                                       
                                       

    /**
     * Parse a string into a double and assign it to the position of the spin
     * box.  Empty or unparseable text assigns the minimum.
     *
     * @param   text  the string to parse.
     */
    protected void parseValueString(String text)
    {
        // Empty or unparseable text becomes the minimum; setPosition still clamps the result.
        double            localValue = m_MinimumValue;
        
        
        if (text.length() > 0) {
            
            try {
                
                localValue = NumberFormat.getInstance().parse(text).doubleValue();
                
            } catch (ParseException e) {
                
                localValue = m_MinimumValue;
                
            }
        }
        
        //  push updates to control's position
        setPosition(localValue);  
    }
    
    /**
     * Set the unit increment for the spin box.
     *
     * @param   increment  the increment value.
     */
    
    public void setIncrement(double increment)
    {
        m_Increment = increment;
    }



    /**
     * Set the upper limit to which the spin box can be incremented.
     *
     * @param   maximum  the maximum to assign.
     */
    
    public void setMaximum(double maximum)
    {
        // The current value is not re-clamped here; the new limit applies from the next
        // setPosition.
        m_MaximumValue = maximum;
    }


    /**
     * Set the lower limit to which the spin box can be incremented.
     *
     * @param   minimum  the minimum to assign.
     */
    
    public void setMinimum(double minimum)
    {
        // The current value is not re-clamped here; the new limit applies from the next
        // setPosition.
        m_MinimumValue = minimum;
    }


    /**
     * Assign a position (which is a double to this spin box.  If the value is 
     * not within the limits of minimum or maximum, it is assigned a value at 
     * the closest limit.  If the new position is different from the value 
     * before the position was set, fire an event to any listeners currently 
     * watching.  Update the text display to show the current value (when 
     * necessary via mouse or keyboard actions).  The text display is updated
     * regardless to guarantee synchronicity.
     *
     * @param   position  the double value to assign to the spin box.
     */

    public void setPosition(double position)
    {
        // The text is reformatted on every call. The event fires only when the clamped value
        // actually changed.
        double  lastValue = m_Value;
        
        //  set/limit the position
        if (position < m_MinimumValue) {
            
            m_Value = m_MinimumValue;
            
        } else if (position > m_MaximumValue) {
          
            m_Value = m_MaximumValue;
            
        } else {
            
            m_Value = position;
        }
        
        //  display the value in-line
        setText(m_Formatter.format(m_Value));
        
        //  fire the change event last
        if (m_Value != lastValue) {
            
            fireChangeEvent();
        }
    }
}
