package zaltevo.shared;

import java.util.EventObject;

/**
<em>Type:</em>
Class
<p>
<em>Purpose:</em>
     Superclass for indication event objects
*/
public abstract class IndicationEvent extends EventObject
{

/**
 * Values for getIndicationEventType; subclasses return one of these so listeners can tell which
 * accessors are meaningful.
 */
public static final int INDICATIONEVENT_ALERT_EVENT = 1;
public static final int INDICATIONEVENT_NODESTATE_EVENT = 2;
public static final int INDICATIONEVENT_NODE_NAME_CHANGED_EVENT = 3;
public static final int INDICATIONEVENT_FIRMWARE_VERSION_CHANGED_EVENT = 4;
public static final int INDICATIONEVENT_EVENT_TYPE_UNKNOWN = 5;
public static final int INDICATIONEVENT_STAGED_FW_CHANGED_EVENT = 6;
/**
     * Event used to signal that alarm status has changed.
     */
public static final int INDICATIONEVENT_ALARM_STATUS_CHANGE_EVENT = 7;

/**
 * Values for getStatus, kept distinct from the event type numbers above; the two sets overlap
 * numerically, so the two must not be compared with each other.
 */
public static final int DEVICE_STATUS_INITIALIZING = 0;
public static final int DEVICE_STATUS_FIXING = 1;
public static final int DEVICE_STATUS_NEEDATTENTION = 2;
public static final int DEVICE_STATUS_OPTIMAL = 3;
public static final int DEVICE_STATUS_UNRESPONSIVE = 4;
public static final int DEVICE_STATUS_UNSUPPORTED = 5;
public static final int DEVICE_STATUS_UNKNOWN = 6;

/**
<em>Type:</em>
Constructor
<p>
<em>Purpose:</em>
   Constructor for an IndicationEvent
<p>
<em>Notes:</em>
	Assumes source is non-null
**/
public IndicationEvent(Object source)
  {
    // needs to be done first
    super(source);

  }
/**
<em>Type:</em>
Method
<p>
<em>Purpose:</em>
   Get the AlertInfo associated with this event
**/
public abstract AlertInfo getAlertInfo();
/**
<em>Type:</em>
		Method
<p>
<em>Purpose:</em>
   Get the type of this IndicationEvent
<p>
<em>Notes:</em>
	One of the INDICATIONEVENT_XXX final ints
**/
public abstract int getIndicationEventType();

/**
<em>Type:</em>
Method
<p>
<em>Purpose:</em>
   Get the status of this IndicationEvent
**/
public abstract int getStatus();
/**
<em>Type:</em>
		Method
<p>
<em>Purpose:</em>
   Get the new name of the array associated with this event
<p>
<em>Notes:</em>
	Used in response to name changes
**/
public abstract String getNewManagementClassName();
/**
<em>Type:</em>
		Method
<p>
<em>Purpose:</em>
   Get a unique name for this IndicationEvent
**/
public abstract String getName();



}
