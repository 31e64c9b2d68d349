package zaltevo.logger.windows;

import zaltevo.shared.SystemLogger;

/**
<em>Type:</em>
Class
<p>
<em>Purpose:</em>
     STAND-IN for the Windows event log, a host these machines lack. Instead of writing an event
     log entry it writes each event to the console (System.out) as
     "[Windows event log stand-in] ERROR|WARNING|INFORMATION: message".
*/
public class WindowsEventLogger implements SystemLogger
{
public WindowsEventLogger()
{
}

/** Writes the event; severities follow syslog (3 and lower error, 4 warning, else information). */
public void log(String message, int severity)
{
    String type = (severity <= 3) ? "ERROR" : (severity == 4) ? "WARNING" : "INFORMATION";
    System.out.println("[Windows event log stand-in] " + type + ": " + message);
}
}
