/*
 * Looks up message strings by key in a resource bundle that is loaded on the first call and cached
 * in a static field. If the bundle or the key is missing, the failure is traced at level 79 and an
 * empty string is returned instead of an exception.
 */
package zaltevo.services.sa;

import zaltevo.trace.Trace;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Resource {

    private static ResourceBundle m_Resource = null;
    private static final String RESOURCE_FILE = "ServiceStrings";
    private static final String RESOURCE_DIR = "zaltevo/services/sa/";

    protected Resource() {
	super();
    }

    public static String getString(String id) {

	// A failed load leaves the field null, so every later call tries to load the bundle again.
	if ( m_Resource == null ) {
	    String resourceFile = RESOURCE_DIR + RESOURCE_FILE;
	    try {
		// load with an empty locale, the resource file has no localization suffix
		m_Resource = ResourceBundle.getBundle(resourceFile, new Locale("", "", ""));
	    } catch (MissingResourceException mre) {
		m_Resource = null;
		if ( Trace.isTracing(79) )
		    Trace.println(79, "getString(): getBundle unable to load resource file " + resourceFile);
		Trace.printStackTrace(79, mre);
	    }
	}

	String returnString = "";
	if ( null == m_Resource ) {
	    return returnString;
	}

	try {
	    returnString = m_Resource.getString(id);
	} catch (MissingResourceException mre) {
	    returnString = "";
	    if ( Trace.isTracing(79) )
		Trace.printf(79, "Missing resource exception for key = \"%s\"\n", id);
	    Trace.printStackTrace(79, mre);
	}

	return returnString;
    }
}
