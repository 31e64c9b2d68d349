package zaltevo.shared;

/**
<em>Type:</em>
Class
<p>
<em>Purpose:</em>
     Thrown by DeviceCoupler.initialization when the coupler cannot be set up for its array.
*/
public class DeviceCouplerCreationException extends Exception
{
public DeviceCouplerCreationException(String message)
{
    super(message);
}

public DeviceCouplerCreationException(String message, Throwable cause)
{
    super(message, cause);
}
}
