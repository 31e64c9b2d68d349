package zaltevo.trace;

/**
<em>Type:</em>
Class
<p>
<em>Purpose:</em>
     A set of trace settings: global tracing on or off, the trace file ("" for the console) and
     one flag per component, indexed by component ID.
*/
public class TraceConfiguration
{
private boolean m_GlobalTracing = false;
private String m_TraceFile = "";
private final boolean[] m_ComponentTracing;

public TraceConfiguration()
{
    m_ComponentTracing = new boolean[TraceConstants.TRACE_COMPONENTS.length];
}

/** Returns a copy of other. */
public TraceConfiguration(TraceConfiguration other)
{
    m_GlobalTracing = other.m_GlobalTracing;
    m_TraceFile = other.m_TraceFile;
    m_ComponentTracing = (boolean[])other.m_ComponentTracing.clone();
}

public boolean getGlobalTracing()
{
    return m_GlobalTracing;
}

public void setGlobalTracing(boolean on)
{
    m_GlobalTracing = on;
}

/** Returns the trace file name; "" means the console. */
public String getTraceFile()
{
    return m_TraceFile;
}

/** Sets the trace file name; null or "" means the console. */
public void setTraceFile(String file)
{
    m_TraceFile = (file == null) ? "" : file;
}

/** Returns the component flags (the array itself), indexed by component ID. */
public boolean[] getComponentTracing()
{
    return m_ComponentTracing;
}

public void setComponentTracing(int componentID, boolean on)
{
    m_ComponentTracing[componentID] = on;
}
}
