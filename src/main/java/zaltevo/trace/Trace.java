package zaltevo.trace;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
<em>Type:</em>
Class
<p>
<em>Purpose:</em>
     The trace facility (a singleton). A message of a component is written only when global
     tracing is on and the component is enabled; it goes to the console (System.out) or to the
     trace file. Each line starts with the component tag.
*/
public class Trace
{
private static final Trace s_Trace = new Trace();

/** The current settings; replaced as a whole, never changed in place. */
private volatile TraceConfiguration m_Config = new TraceConfiguration();
/** The open trace file, or null for the console. */
private PrintStream m_FileStream = null;

private Trace()
{
}

/** Returns the trace facility. */
public static Trace getTrace()
{
    return s_Trace;
}

/** Tells whether messages of the component are written. */
public static boolean isTracing(int componentID)
{
    TraceConfiguration config = s_Trace.m_Config;
    boolean[] components = config.getComponentTracing();
    return config.getGlobalTracing() && componentID >= 0 && componentID < components.length
        && components[componentID];
}

public static void println(int componentID, String message)
{
    if (isTracing(componentID))
    {
        s_Trace.out().println(prefix(componentID) + message);
    }
}

public static void print(int componentID, String message)
{
    if (isTracing(componentID))
    {
        s_Trace.out().print(prefix(componentID) + message);
    }
}

/** Writes String.format(format, args); the format ends its lines itself. */
public static void printf(int componentID, String format, Object... args)
{
    if (isTracing(componentID))
    {
        s_Trace.out().print(prefix(componentID) + String.format(format, args));
    }
}

public static void printStackTrace(int componentID, Throwable throwable)
{
    if (isTracing(componentID))
    {
        PrintStream out = s_Trace.out();
        out.print(prefix(componentID));
        throwable.printStackTrace(out);
    }
}

/** Returns the bytes as hexadecimal digits, e.g. {1, (byte)0xAB} gives "01AB". */
public static String bytesToString(byte[] bytes)
{
    if (bytes == null)
    {
        return "null";
    }
    StringBuilder text = new StringBuilder(bytes.length * 2);
    for (int i = 0; i < bytes.length; i++)
    {
        text.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
        text.append(Character.forDigit(bytes[i] & 0xF, 16));
    }
    return text.toString().toUpperCase();
}

/**
 * Switches global tracing on and enables the given components in addition to those already
 * enabled; an empty list enables all. A file name sends the output to that file; null leaves
 * the output where it is (the console unless a file was set before).
 */
public synchronized void enableComponents(int[] componentIDs, String file) throws IOException
{
    TraceConfiguration config = getCurrentSettings();
    config.setGlobalTracing(true);
    if (componentIDs.length == 0)
    {
        java.util.Arrays.fill(config.getComponentTracing(), true);
    }
    for (int i = 0; i < componentIDs.length; i++)
    {
        config.setComponentTracing(componentIDs[i], true);
    }
    if (file != null)
    {
        config.setTraceFile(file);
    }
    setTraceConfiguration(config);
}

/** Returns a copy of the current settings; changing it has no effect until it is set. */
public TraceConfiguration getCurrentSettings()
{
    return new TraceConfiguration(m_Config);
}

/**
 * Makes a copy of config the current settings and opens its trace file (added to) when it
 * differs from the one in use; "" means the console.
 */
public synchronized void setTraceConfiguration(TraceConfiguration config) throws IOException
{
    TraceConfiguration newConfig = new TraceConfiguration(config);
    String file = newConfig.getTraceFile();
    if (!file.equals(m_Config.getTraceFile()))
    {
        PrintStream newStream = file.length() == 0 ? null
            : new PrintStream(new FileOutputStream(file, true), true);
        if (m_FileStream != null)
        {
            m_FileStream.close();
        }
        m_FileStream = newStream;
    }
    m_Config = newConfig;
}

private synchronized PrintStream out()
{
    return (m_FileStream != null) ? m_FileStream : System.out;
}

private static String prefix(int componentID)
{
    return TraceConstants.TRACE_COMPONENTS[componentID].getComponentTag() + ": ";
}
}
