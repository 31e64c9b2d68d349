/*
 * Checks that Trace writes a line to the configured file only while global tracing is on and that
 * line's component is enabled, and that an empty component list turns on every component. Settings
 * take effect only through setTraceConfiguration, so each change is made on a configuration object
 * and then applied. After each test a default configuration is applied, so no test inherits
 * another's tracing.
 */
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
    TraceConfiguration config = new TraceConfiguration();
    config.setGlobalTracing(true);
    config.setComponentTracing(0, true);
    config.setTraceFile(file.getPath());
    Trace.getTrace().setTraceConfiguration(config);
    config.setComponentTracing(1, true); // a copy: no effect until set

    Trace.println(0, "zero on");
    Trace.println(1, "one off");
    Trace.printf(0, "%s=%d%n", "count", 2);
    // Reads back the settings in force and reapplies them with only global tracing switched off,
    // so the trace file stays set and the next line must be dropped.
    config = Trace.getTrace().getCurrentSettings();
    config.setGlobalTracing(false);
    Trace.getTrace().setTraceConfiguration(config);
    Trace.println(0, "global off");

    List<String> lines = Files.readAllLines(file.toPath());
    // Only the two component 0 lines written while global tracing was on appear, each with the
    // "C00: " prefix; the format's %n ends its line as println does.
    assertEquals(List.of("C00: zero on", "C00: count=2"), lines);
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
