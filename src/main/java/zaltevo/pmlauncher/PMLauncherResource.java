/*
 * Loads the launcher's message bundle on first use and looks up strings by key. Every failure,
 * whether the bundle or the key is missing, yields an empty string and a stack trace at trace
 * component 79.
 */
package zaltevo.pmlauncher;

import zaltevo.trace.Trace;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <p>Title: PMLauncherResource.java</p>
 */
public class PMLauncherResource
{
    private static ResourceBundle m_Resource = null;
    private static final String RESOURCE_FILE = "PMLauncherStrings";
    private static final String RESOURCE_DIR = "zaltevo/pmlauncher/";

    protected PMLauncherResource()
    {
    	super();
    }

    public static String getString(String messageID)
    {
	String message = "";

	if(m_Resource == null)
	{
	    // Resolves to "zaltevo/pmlauncher/PMLauncherStrings".
	    String resource_class = RESOURCE_DIR + RESOURCE_FILE;

	    try
	    {
		// The bundle is requested with an empty locale, so it does not depend on the user's
		// locale.
		m_Resource = ResourceBundle
			     .getBundle(resource_class,
					new Locale("",
						   "",
						   ""));
	    }
	    catch(MissingResourceException mre)
	    {
		// Leaving the field null makes the next call try the load again.
		m_Resource = null;

		if( Trace.isTracing(79) )
		{
		    Trace.println( 79, "getString(): getBundle unable"
				   + " to load resource file " + resource_class);
		}

		Trace.printStackTrace(79, mre);
	    }
        }

        // Null here means the load just failed, so the caller gets an empty message.
        if(null == m_Resource)
        {
	    message = "";
        }
        else
        {
	    try
	    {
		message = m_Resource.getString(messageID);
	    }
	    catch(MissingResourceException mre)
	    {
		// A missing key also returns an empty string rather than throwing.
		message = "";

		if( Trace.isTracing(79) )
		{
		    Trace.printf( 79,
			   "Missing resource exception for key = \"%s\"\n",
			   messageID);
		}

		Trace.printStackTrace(79, mre);
	    }
	}

	return message;
    }
}
