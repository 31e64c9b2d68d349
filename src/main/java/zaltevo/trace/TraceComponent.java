package zaltevo.trace;

/**
<em>Type:</em>
Class
<p>
<em>Purpose:</em>
     One traceable part of the program: its number (the first argument of Trace.println and the
     index in TraceConstants.TRACE_COMPONENTS), a short tag and a name. Components sort by name.
*/
public class TraceComponent implements Comparable<TraceComponent>
{
private final int m_ID;
private final String m_Tag;
private final String m_Name;

public TraceComponent(int id, String tag, String name)
{
    m_ID = id;
    m_Tag = tag;
    m_Name = name;
}

public int getComponentID()
{
    return m_ID;
}

public String getComponentTag()
{
    return m_Tag;
}

public String getComponentName()
{
    return m_Name;
}

public int compareTo(TraceComponent other)
{
    return m_Name.compareToIgnoreCase(other.m_Name);
}

/** The text shown in the trace dialog's component list. */
public String toString()
{
    return m_Name + " (" + m_ID + ")";
}
}
