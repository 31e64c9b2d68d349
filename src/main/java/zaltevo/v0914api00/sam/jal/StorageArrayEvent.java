package zaltevo.v0914api00.sam.jal;

/**
 * A change of the array seen by the facade. Type 0 (REFRESH) means a new configuration was read;
 * the generation is the array's configuration counter at that read.
 */
public class StorageArrayEvent
{
    public static final int REFRESH = 0;

    private final int m_EventType;
    private final long m_ConfigGeneration;
    private final String m_Text;

    public StorageArrayEvent(int eventType, long configGeneration, String text)
    {
        m_EventType = eventType;
        m_ConfigGeneration = configGeneration;
        m_Text = text;
    }

    public int getEventType()
    {
        return m_EventType;
    }

    public long getConfigGeneration()
    {
        return m_ConfigGeneration;
    }

    public String getText()
    {
        return m_Text;
    }
}
