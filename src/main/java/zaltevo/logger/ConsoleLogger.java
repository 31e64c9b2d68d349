package zaltevo.logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import zaltevo.shared.SystemLogger;

/**
<em>Type:</em>
Class
<p>
<em>Purpose:</em>
     A SystemLogger that writes each message to the console (System.out), one line with the time
     and the severity: "2026-12-18 14:05:00 INFO: message".
*/
public class ConsoleLogger implements SystemLogger
{
/** Severity names in syslog numbering (0 emergency .. 7 debug). */
private static final String[] SEVERITY_NAMES =
{ "EMERGENCY", "ALERT", "CRITICAL", "ERROR", "WARNING", "NOTICE", "INFO", "DEBUG" };

public ConsoleLogger()
{
}

public void log(String message, int severity)
{
    String name = (severity >= 0 && severity < SEVERITY_NAMES.length)
        ? SEVERITY_NAMES[severity] : String.valueOf(severity);
    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    System.out.println(time + " " + name + ": " + message);
}
}
