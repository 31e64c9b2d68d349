/*
 * Looks up text from a resource bundle that is loaded lazily and shared by two static getters.
 * Each getter loads the bundle on first use. If the bundle or the key is missing, it returns an
 * empty string or a zero char.
 */
package zaltevo.dmv.pm;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Bundle of Resources, primarily for Text messages.
 */
public class PMResource
{
    /**
     * Stays null while loading fails, so every later call tries the load again.
     */
    private static ResourceBundle m_Resource = null;

    private final static String RESOURCE_CLASS = "pm/PMStrings";

    private PMResource()
    {
    }

    public static String getString(String key)
    {
        String value = "";

        if (m_Resource == null)
        {
            m_Resource = SalsaResource.getResourceBundle(RESOURCE_CLASS);

            if (m_Resource == null)
            {
                return value;
            }
        }

        try
        {
            value = m_Resource.getString(key);
        }
        catch (MissingResourceException mre)
        {
            // A missing key is only traced, and the empty default is returned.
            Trace.printf(46, "%s\t%s\n", "Caught a missing resource exception!", key);
        }

        return value;
    }

    public static char getChar(String key)
    {
        char ch = 0;
        if (m_Resource == null)
        {
            m_Resource = SalsaResource.getResourceBundle(RESOURCE_CLASS);

            if (m_Resource == null)
            {
                return ch;
            }
        }

        try
        {
            String tempStr = m_Resource.getString(key);
            // An empty entry leaves the result as char 0, the same as a missing key.
            if (tempStr.length() > 0)
            {
                ch = tempStr.charAt(0);
            }
        }
        catch (MissingResourceException mre)
        {
            Trace.printf(46, "%s\t%s\n", "Caught a missing resource exception: ", key);
        }

        return ch;
    }
}
