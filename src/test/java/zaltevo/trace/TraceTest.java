package zaltevo.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Trace writes only when global tracing is on and the component is enabled, to the file set. */
class TraceTest
{
@TempDir
File dir;

@AfterEach
void consoleAndOff() throws Exception
{
    Trace.getTrace().setTraceConfiguration(new TraceConfiguration());
}

@Test
void onlyEnabledComponentsWhileGlobalTracingIsOnReachTheFile() throws Exception
{
    File file = new File(dir, "trace.txt");
    TraceConfiguration config = Trace.getTrace().getCurrentSettings();
    config.setGlobalTracing(true);
    config.setComponentTracing(46, true);
    config.setTraceFile(file.getPath());
    Trace.getTrace().setTraceConfiguration(config);
    config.setComponentTracing(79, true); // a copy: no effect until set

    Trace.println(46, "monitor on");
    Trace.println(79, "error off");
    Trace.printf(46, "%s=%d%n", "count", 2);
    config = Trace.getTrace().getCurrentSettings();
    config.setGlobalTracing(false);
    Trace.getTrace().setTraceConfiguration(config);
    Trace.println(46, "global off");

    List<String> lines = Files.readAllLines(file.toPath());
    assertEquals(List.of("PM: monitor on", "PM: count=2"), lines);
}

@Test
void emptyListEnablesAllComponents() throws Exception
{
    Trace.getTrace().enableComponents(new int[0], null);
    for (int id = 0; id < TraceConstants.TRACE_COMPONENTS.length; id++)
    {
        assertTrue(Trace.isTracing(id));
        assertEquals(id, TraceConstants.TRACE_COMPONENTS[id].getComponentID());
    }
    assertEquals("", Trace.getTrace().getCurrentSettings().getTraceFile());
}
}
