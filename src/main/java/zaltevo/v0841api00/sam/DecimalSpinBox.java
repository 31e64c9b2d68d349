/*
 * Spin box holding a double clamped between a minimum and maximum, shown with exactly three
 * fraction digits, no grouping and at least one integer digit. Every change goes through
 * setPosition, which clamps, rewrites the text and fires a change event only when the value
 * actually changed. Typed edits are screened by isAcceptableText, and getValue reparses the
 * current text first, so typed text is honoured.
 */
package zaltevo.v0841api00.sam;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

public class DecimalSpinBox extends BaseSpinBox
{
    private double m_Value = 0;
    private double m_Increment = 1;
    private double m_MinimumValue = 0;
    private double m_MaximumValue = 100;
    private int m_MaxDecimalDigits = 3;
    /**
     * Separator and minus sign come from the default locale and are read once in the constructor.
     */
    private DecimalFormatSymbols m_Symbols = new DecimalFormatSymbols();
    private DecimalFormat m_Formatter = new DecimalFormat();
    private char m_DecimalSeparator;
    private char m_MinusSign;
    
    public DecimalSpinBox()
    {
        m_DecimalSeparator = m_Symbols.getDecimalSeparator();
        m_MinusSign = m_Symbols.getMinusSign();
        m_Formatter.setMinimumFractionDigits( m_MaxDecimalDigits );
        m_Formatter.setMaximumFractionDigits( m_MaxDecimalDigits );
        m_Formatter.setMinimumIntegerDigits( 1 );
        m_Formatter.setGroupingUsed( false );
        setPosition( m_Value );
    }
    public void decreaseValue()
    {
        double newVal;
        // Below one increment the value drops to zero rather than the minimum; otherwise it rounds
        // up, e.g. 5.3 with increment 1 gives ceil(4.3) = 5.
        if( m_Value < m_Increment )
            newVal = 0;
        else
            newVal = Math.ceil( m_Value - m_Increment );
        setPosition( newVal );
    }
    public double getValue()
    {
        parseValueString( getTextValue() );
        return m_Value;
    }
    public void increaseValue()
    {
        // Rounds down after adding, e.g. 2.5 + 1 = 3.5 becomes 3.
        setPosition( Math.floor( m_Value + m_Increment ) );
    }
    protected boolean isAcceptableText( final String currentText, final int position, final String newText )
    {
        boolean ok = false;
        // Judges the text as it would read after the insertion; a leading separator gets a 0 so
        // ".5" is checked as "0.5".
        final StringBuffer buff = new StringBuffer( currentText ).insert( position, newText );
        if( buff.charAt( 0 ) == m_DecimalSeparator )
            buff.insert( 0, '0' );
        final String text = buff.toString();
        final int decimalLoc = text.indexOf( m_DecimalSeparator );
        try
        {
            // Throws when the text is not a number
            final ParsePosition parsePos = new ParsePosition( 0 );
            NumberFormat.getInstance().parse( text, parsePos ).doubleValue();
            // The parse must consume the whole text, so "12a" is rejected; any failure lands in
            // the catch and leaves ok false.
            if( parsePos.getIndex() != text.length() )
                throw new ParseException( text, parsePos.getIndex() );
            // No minus sign, within the maximum length unless that is 0, and at most three digits
            // after the separator.
            if( text.indexOf( m_MinusSign ) == -1 &&
                (getMaximumLength() == 0 || text.length() <= getMaximumLength() ) &&
                ( decimalLoc < 0 || (text.length() - decimalLoc - 1 <= m_MaxDecimalDigits ) ) )
                ok = true;
        }
        catch( Exception e )
        {
        }
        return ok;
    }
    protected void parseValueString( final String text )
    {
        // Empty or unparseable text falls back to the minimum.
        double value = m_MinimumValue;
        if( text.length() > 0 )
        {
            try
            {
                value = NumberFormat.getInstance().parse( text ).doubleValue();
            }
            catch( ParseException e )
            {
                value = m_MinimumValue;
            }
        }
        setPosition( value );
    }
    public void setIncrement( final double increment )
    {
        m_Increment = increment;
    }
    public void setMaximum( final double max )
    {
        m_MaximumValue = max;
    }
    public void setMinimum( final double min )
    {
        m_MinimumValue = min;
    }
    public void setPosition( final double position )
    {
        final double oldVal = m_Value;
        if( position < m_MinimumValue )
            m_Value = m_MinimumValue;
        else if( position > m_MaximumValue )
            m_Value = m_MaximumValue;
        else
            m_Value = position;
        final String strVal = m_Formatter.format( m_Value );
        setText( strVal );
        if( m_Value != oldVal )
            fireChangeEvent();
    }
}
