package zaltevo.v0914api00.sam.recoveryprofile;

/**
 * Base of the recovery profile's records: each record keeps its output line for a present object
 * (m_StringGood) and for a missing one (m_StringBad).
 */
abstract class RecoveryProfileRecordBase
{
    /** End of each output line. */
    static final String EOL = "\n";

    /** The line of the record when its object is present. */
    protected String m_StringGood = "";

    /** The line of the record when its object is missing. */
    protected String m_StringBad = "";

    /** The comma-separated line of the present object. */
    String buildCSVString()
    {
        return m_StringGood;
    }

    /** Records of the same class may be equal; the subclass compares their lines. */
    public boolean equals(Object rhsObj)
    {
        return rhsObj != null && rhsObj.getClass() == getClass();
    }
}
