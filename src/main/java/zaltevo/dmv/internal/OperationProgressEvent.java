package zaltevo.dmv.internal;

import java.util.EventObject;

/** OperationProgressEvent object represents the progress of the operation that
 * is running over time.<p>
 *
 * <B>OperationProgressEvent</B> contains the percent value of operation progress
 * by time.
 *
 *
 */

public class OperationProgressEvent extends EventObject
{
    
    //possible values of the Event type.
    public final static int OPERATION_STARTED = 0;   //the operation is started
    
    public final static int OPERATION_PROGRESSING = 1;  //the invocation is still running

    public final static int OPERATION_FINISHED =2;    //The invocation method is finished.
    //############My Data Fields############

    private int m_Percent;
    private int m_EventType;

    //****************CLASS METHODS*******************
    public OperationProgressEvent(Object source, int percent, int type)
    {
	super(source);
	// The percent is stored as given, with no range check.
	m_Percent = percent;
	m_EventType = type;
    }

    //Get the event type.
    public int getEventType()
    {
	return m_EventType;
    }
    
    //Get the percent of progress.
    public int getPercent()
    {
	return m_Percent;
    }

    public Object getSource()
    {
	return source;
    }
    
    
    public String toString()
    {
	StringBuffer info = new StringBuffer(this.getClass().getName() + "\n");
	switch(m_EventType)
	    {
	    case OPERATION_STARTED: info.append("Evet Type: OPERATION_STARTED"); break;
	    case OPERATION_PROGRESSING: info.append("Evet Type: OPERATION_PROGRESSING"); break;
	    case OPERATION_FINISHED: info.append("Evet Type: OPERATION_FINISHED"); break;
	    default: info.append("Evet Type: UNKNOWN");
	    }
	info.append("\t Percent value: " + m_Percent + "\n");
	return info.toString();
    }
}
