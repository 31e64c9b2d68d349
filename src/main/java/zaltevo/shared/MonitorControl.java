package zaltevo.shared;

/**
<em>Type:</em>
Interface
<p>
<em>Purpose:</em>
     The status monitor of an array: it informs its listeners of IndicationEvents.
*/
public interface MonitorControl
{
public void addIndicationListener(IndicationListener listener);

public void removeIndicationListener(IndicationListener listener);

/** Stops monitoring; no more events are sent. */
public void stop();
}
