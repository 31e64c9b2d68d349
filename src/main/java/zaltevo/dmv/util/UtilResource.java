package zaltevo.dmv.util;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <p>Title: UtilResource.java</p>
 */
public class UtilResource
{
    private static ResourceBundle m_Resource = null;
    private static final String RESOURCE_CLASS = "util/UtilStrings";

    /**
     * Constructor
     */
    protected UtilResource()
    {
        super();
    }

    /**
     * Return the contents of the message located at the ID in the
     * resource bundle of this class
     *
     * @param  messageID  key of required message
     * @return String contents of message
     */
    public static String getString(String messageID)
    {
        // Empty string is returned when the bundle cannot be loaded or the key is missing, so
        // callers never receive null from this method.
        String message = "";

        // The bundle is loaded lazily and cached; if loading fails it stays null and the load is
        // retried on the next call.
        if(m_Resource == null)
        {
            m_Resource = SalsaResource.getResourceBundle(RESOURCE_CLASS);

            if(m_Resource == null)
                return message;
        }

        try
        {
            message = m_Resource.getString(messageID);
        }
        catch (MissingResourceException mre)
        {
            // Trace component 79; the message is printed only when that component is tracing.
            if( Trace.isTracing(79) )
            {
                Trace.printf( 79, "%s\t%s\n",
                              "Caught a missing resource exception!", messageID);
            }

            Trace.printStackTrace(79, mre);
        }

        return message;
    }

    /**
     * Return the first character of the message located at the ID in the
     * resource bundle of this class
     *
     * @param  charID   key of required character
     * @return char first character of the message
     */
    public static char getChar(String charID)
    {
        // (char)0 is the result for an unloaded bundle, a missing key or an empty value; callers
        // cannot tell these cases apart.
        char result = (char)0;
        String resstring = "";

        if(m_Resource == null)
        {
            m_Resource = SalsaResource.getResourceBundle(RESOURCE_CLASS);

            if(m_Resource == null)
                return result;
        }

        try
        {
            resstring = m_Resource.getString(charID);
            // Guards charAt against an empty value, e.g. a key mapped to "" yields (char)0.
            if(resstring.length() > 0)
                result = resstring.charAt(0);
        }
        catch(MissingResourceException mre)
        {
            if( Trace.isTracing(79) )
            {
                     Trace.printf( 79, "%s\t%s\n",
                                   "Caught a missing resource exception: ", charID);
            }
                     Trace.printStackTrace(79, mre);
        }

        return result;
    }
}
