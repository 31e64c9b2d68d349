package zaltevo.shared;

/**
<em>Type:</em>
Interface
<p>
<em>Purpose:</em>
     The description of one alert raised by a managed device.
*/
public interface AlertInfo
{
public String getASCIIDescription();

public String getUnicodeDescription();

/** Time of the alert in milliseconds since 1970. */
public long getTimeStamp();

public int getErrorCode();

/** The device profile text sent with the alert. */
public String getProfile();
}
