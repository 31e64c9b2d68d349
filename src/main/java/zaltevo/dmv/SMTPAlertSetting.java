package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.trace.Trace;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * Alert destination: SMTPAlertSetting is an instance of a user supplied email address that the SMTP server will send a notification
 * too.
 * 
 */
public class SMTPAlertSetting implements Serializable, AlertSetting   
{
    //Email contents:
	public static final int EVENT_ONLY        = 100;  // Only event information will be emailed
    public static final int EVENT_AND_PROFILE = 101;  // Event and profile information will be emailed
    public static final int EVENT_AND_SUPPORT = 102;  // Event, profile and ActiveAnalysis data will be emailed

    //Notification frequency:
	public static final int EVERY_EVENT     = 0;      // send email on every event
    public static final int EVERY_2_HOURS   = 2;      // send email every 2 hours
    public static final int EVERY_4_HOURS   = 4;      // send email every 4 hours
    public static final int EVERY_8_HOURS   = 8;      // send email every 8 hours
    public static final int EVERY_12_HOURS  = 12;     // send email every 12 hours
    public static final int EVERY_24_HOURS  = 24;     // send email every 24 hours

	private static final int SECONDS_PER_MINUTE = 60; // Use this multiplied by MINUTES_PER_HOUR to get number of seconds in an hour
	private static final int MINUTES_PER_HOUR   = 60; // Use this multiplied by SECONDS_PER_MINUTE to get number of seconds in an hour
	
    /**
     * Defaults are EVENT_ONLY with EVERY_EVENT, a pair that satisfies the frequency rule enforced
     * by the setters.
     */
    private int m_InformationToInclude    = EVENT_ONLY;
    private int m_NotificationFrequency   = EVERY_EVENT;
    private int m_Version                 = 1;
    private String m_EmailAddr;

    /**
     * Fixed so that stored instances still deserialize after the class changes; keep it unchanged.
     */
    private static final long serialVersionUID = -6536143814421382095L;

    public SMTPAlertSetting(String addr)
    {
        m_EmailAddr = addr;
    }

    public SMTPAlertSetting(String addr, int infoToInclude, int freq)
    {
        m_EmailAddr = addr;
        // Content must be set before frequency, because the frequency setter checks the content
        // already stored; the reverse order would drop a non-zero frequency.
        setInformationToInclude(infoToInclude);
        setNotificationFrequency(freq);
    }

    // A frequency other than every event is ignored while only
    // event information is included.
	public void setNotificationFrequency(int freq)
	{
        // Unsupported values leave the current frequency unchanged without any error.
        if (isNotificationFrequencyValueSupported(freq))
        {
            // While the content is EVENT_ONLY, only EVERY_EVENT is stored; any other supported
            // frequency is silently dropped and the old value stays.
            if (getInformationToInclude() != EVENT_ONLY || freq == EVERY_EVENT)
            {
                m_NotificationFrequency = freq;
            }
        }
	}

    /*
     * AlertSetting: sets the Information-To-Include field; event-only
     * resets the notification frequency to every event.
     */
    public void setInformationToInclude(int infoToInclude)
    {
        // Unsupported content values are ignored and the previous value is kept.
        if (isInformationToIncludeValueSupported(infoToInclude))
        {
            m_InformationToInclude = infoToInclude;
            // Switching to EVENT_ONLY forces the frequency back to EVERY_EVENT, keeping the rule
            // that event-only settings never carry a delay.
            if (m_InformationToInclude == EVENT_ONLY  &&
                getNotificationFrequency() != EVERY_EVENT)
            {
                m_NotificationFrequency = EVERY_EVENT;
            }
        }
    }
	
	/*
	 * AlertSetting: returns a long that represents the delay in seconds before another alert of the same type
	 * can be created
	 * 
	 */
	public long getDelayInSeconds()
	{
		// Frequency is in hours, so the delay is hours times 3600; EVERY_4_HOURS gives 4 * 60 * 60
		// = 14400 seconds, and EVERY_EVENT gives 0. The product is computed in int and widened to
		// long only on return.
		return m_NotificationFrequency * MINUTES_PER_HOUR * SECONDS_PER_MINUTE;
	}
	
    public int getInformationToInclude()
    {
        return m_InformationToInclude;
    }

	public int getType()
	{
		// Always returns 0 for this destination kind.
		return 0;
	}
	
	public Object getDestination()
	{
		// Must return a String
		return m_EmailAddr;
	}

    public int getNotificationFrequency()
    {
        return m_NotificationFrequency;
    }

    // Implemented AlertSetting interface does nothing; the destination
    // is set through the constructor or setEmailAddress().
    public void setDestination(Object dest)
    {
    }
	
	public void setEmailAddress(Object address)
	{
		// Stores the address's string form; a null argument throws NullPointerException here.
		m_EmailAddr = address.toString();
	}

    /**
     * Settings for the same address (in any case) with the same content and frequency are equal,
     * so that an address set on an array and on its host gets one e-mail per alert.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof SMTPAlertSetting))
            return false;
        SMTPAlertSetting other = (SMTPAlertSetting) obj;
        return String.valueOf(m_EmailAddr).equalsIgnoreCase(String.valueOf(other.m_EmailAddr))
            && m_InformationToInclude == other.m_InformationToInclude
            && m_NotificationFrequency == other.m_NotificationFrequency;
    }

    public int hashCode()
    {
        return String.valueOf(m_EmailAddr).toLowerCase().hashCode();
    }

    public String toString()
	{
        return this.getClass().getName() + ": Email Destination Address = " + m_EmailAddr;
    }
	
	public String getDestinationDisplay()
	{
		String destination;
		if(m_EmailAddr == null)
		{
			destination = "null";
		}
		else
		{
			destination = m_EmailAddr;
		}
		return destination;
    }

    ///////////////////////////////////////////////////////////
    //////////////////// Static methods

    // Take an int value representing the information to
    // be included in email alerts and return a human-readable
    // description of the same. (Used in display methods)
    //
    public static String getInformationToIncludeStringFor(int value)
    {
        String retval;
        switch(value)
        {
        case EVENT_ONLY:
            retval = SalsaResource.getString("EMAIL_ALERTS_EVENT_ONLY");
            break;
        case EVENT_AND_PROFILE:
            retval = SalsaResource.getString("EMAIL_ALERTS_EVENT_PLUS_PROFILE");
            break;
        case EVENT_AND_SUPPORT:
            retval = SalsaResource.getString("EMAIL_ALERTS_EVENT_PLUS_SUPPORT");
            break;

        default:
            // Unknown values yield an empty string and an optional trace line rather than an
            // exception.
            retval = new String();
            if(Trace.isTracing(79))
            {
                Trace.println(79,
                              "SMTPAlertSetting - Unexpected information to include value : " + value);
            }
        }
        return retval;
    }

    // Return true if the value supplied is supported.
    // Return false if not supported.
    //
    // Add cases to this method when new values are supported.
    //
    public static boolean isInformationToIncludeValueSupported(int value)
    {
        boolean retval = false;
        switch(value)
        {
        case EVENT_ONLY:
        case EVENT_AND_PROFILE:
        case EVENT_AND_SUPPORT:
            retval = true;
            break;
        }
        return retval;
    }

    public static String getNotificationFrequencyStringFor(int value)
    {
        String retval;
        if(isNotificationFrequencyValueSupported(value))
        {
            if(value == EVERY_EVENT)
            {
                retval = SalsaResource.getString("EMAIL_ALERTS_EVERY_EVENT");
            }
            else
            {
                Object[] args = new Object[1];
                args[0] = String.valueOf(value);
                // Non-zero frequencies are shown as a count of hours, e.g. 8 fills the resource
                // pattern with "8".
                retval = MessageFormat.format(SalsaResource.getString("EMAIL_ALERTS_EVERY_X_HOURS"), args);
            }
        }
        else
        {
            // It is problematic that we've received an unexpected value.
            // The caller should never pass in a value that has not been checked
            // by the static isNotificationFrequencyValueSupported() method.
            // However, this is not a fatal error so we will not throw an exception
            retval = new String();
            if(Trace.isTracing(79))
            {
                Trace.println(79,
                              "SMTPAlertSetting - Unexpected notification frequency value : " + value);
            }
        }
        return retval;
    }

    // Return true if the value supplied is supported.
    // Return false if not supported.
    //
    // Add cases to this method when new values are supported.
    //
    public static boolean isNotificationFrequencyValueSupported(int value)
    {
        boolean retval = false;
        switch(value)
        {
        case EVERY_EVENT:
        case EVERY_2_HOURS:
        case EVERY_4_HOURS:
        case EVERY_8_HOURS:
        case EVERY_12_HOURS:
        case EVERY_24_HOURS:
            retval = true;
            break;
        }
        return retval;
    }
}
