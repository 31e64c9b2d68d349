package zaltevo.v0914api00.sam.scriptengine;

/**
 * An Attribute of a statement together with its integer value, e.g. RAIDLevel=5.
 */
public class IntegerAttributeValuePair extends Attribute
{
    private int m_Value;

    /**
     * Constructor.
     *
     * @param attributetype one of the Attribute codes
     * @param value the value given in the script
     */
    public IntegerAttributeValuePair(int attributetype, int value)
    {
        super(attributetype);
        m_Value = value;
    }

    public int getValue()
    {
        return m_Value;
    }
}
