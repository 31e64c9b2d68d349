package zaltevo.shared;

/**
<em>Type:</em>
Interface
<p>
<em>Purpose:</em>
     A system log the event monitor writes to (console, syslog, event log). Severities follow
     syslog: 3 error, 4 warning, 6 information.
*/
public interface SystemLogger
{
public void log(String message, int severity);
}
