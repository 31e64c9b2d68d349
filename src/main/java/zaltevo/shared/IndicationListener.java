package zaltevo.shared;

import java.util.EventListener;

/**
<em>Type:</em>
Interface
<p>
<em>Purpose:</em>
     Receives the IndicationEvents of a MonitorControl.
*/
public interface IndicationListener extends EventListener
{
public void informed(IndicationEvent event);
}
