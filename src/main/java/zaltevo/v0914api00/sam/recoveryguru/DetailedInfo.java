package zaltevo.v0914api00.sam.recoveryguru;

import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.symbol.FailureTypeEntry;

/**
 * The details of one failure the array reports (Recovery Guru): what failed, where, and what
 * happened, built line by line through insert so that subclasses can style each line.
 */
public class DetailedInfo
{
    private StringBuffer m_Text = new StringBuffer();

    public DetailedInfo()
    {
    }

    /**
     * Rebuilds the details for a failure.
     */
    public void buildInfo(FailureTypeEntry failureTypeEntry, StorageArrayFacade facade)
    {
        m_Text.setLength(0);
        insert(failureTypeEntry.getDescription(), "BoldStyle", 0, true);
        insert(RecGuruResource.getString("DETAILS_STORAGE_ARRAY") + facade.getStorageArrayInfo().getUserLabel(), "normal", 1, true);
        insert(RecGuruResource.getString("DETAILS_COMPONENT") + failureTypeEntry.getComponentType(), "normal", 1, true);
        insert(RecGuruResource.getString("DETAILS_LOCATION") + failureTypeEntry.getComponentLocation(), "normal", 1, true);
        insert(RecGuruResource.getString("DETAILS_FAILURE_TYPE") + failureTypeEntry.getFailureType(), "normal", 1, true);
    }

    /**
     * @return the details as plain text
     */
    public String getText()
    {
        return m_Text.toString();
    }

    /**
     * Appends an optional indent, the text and an optional line separator; the style is for
     * subclasses that show styled text.
     */
    void insert(String insertString, String style, int indent, boolean newLine)
    {
        for (int index = 0; index < indent; index++)
            m_Text.append(RecGuruResource.getString("DETAILED_INFO_INDENT"));
        m_Text.append(insertString);
        if (newLine)
            m_Text.append(System.getProperty("line.separator"));
    }
}
