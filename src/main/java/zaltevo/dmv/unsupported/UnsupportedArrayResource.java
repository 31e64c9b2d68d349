/*
 * Supplies localized strings and mnemonic characters for the unsupported-array window from one
 * resource bundle, which is loaded on first use and cached in a static field. A missing bundle or
 * key never throws: getString falls back to "" and getChar falls back to char 0, and failures are
 * traced at level 79.
 */
package zaltevo.dmv.unsupported;

import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UnsupportedArrayResource
{
    /**
     *   Resource file name
     */
    private static final String RESOURCE_CLASS = "unsupported/UnsupportedArrayStrings";

    /**
     *   Resource file directory location
     */
    private static final String RESOURCE_DIR = "zaltevo/dmv/";
    private static ResourceBundle m_Resource;
    
	/**
	 * @param s key for string.
	 * @return value in resource string file for specified key or "" if doesn't exist.
	 */
    public static String getString(String s)
    {
		String returnStr = "";
	    if(m_Resource == null)
	    {
	    	m_Resource = getResourceBundle();
			// If loading fails, the field stays null, so every later call tries to load the bundle
			// again.
			if(m_Resource == null)
		    {
		    	return returnStr;
		    }
	    }
	    try
	    {
			returnStr = m_Resource.getString(s);
	    }
	    catch(MissingResourceException e)
	    {
			Trace.printf(79, "%s\t%s\n", "Caught a missing resource exception!", s);
	    }
		return returnStr;
    }
    public static char getChar(String s)
    {
		char resChar = 0;
	    if(m_Resource == null)
		{
	    	m_Resource = getResourceBundle();
			if(m_Resource == null)
		    {
		    	return resChar;
		    }
		}
	    try
	    {
			String str = m_Resource.getString(s);
			// Only the first character is used, so a value of "Abc" yields 'A'; an empty value
			// leaves 0.
			if(str.length() > 0)
			{
			    resChar = str.charAt(0);
			}
		}
		catch(MissingResourceException e)
		{
			Trace.printf(79, "Missing resource exception for key = \"%s\"\n", s);
			Trace.printStackTrace(79, e); 
	    }
		return resChar;
    }
    
    private static UnsupportedArrayResource m_DmvClass = null;
    
    /**
     * Return the resource bundle holding the unsupported array strings.
     * @return resource bundle object, null if error occurs.
     */
    public static ResourceBundle getResourceBundle()
    {
        if(m_DmvClass == null)
	    {
			m_DmvClass = new UnsupportedArrayResource();            
		}
		// Joins to the bundle base name zaltevo/dmv/unsupported/UnsupportedArrayStrings, which
		// ResourceBundle resolves for the default locale.
		String resourceName = RESOURCE_DIR + RESOURCE_CLASS;
		
        
        ResourceBundle rb = null;
        try 
        {
        	rb = ResourceBundle.getBundle(resourceName);       	
        }
        catch (MissingResourceException  e)
        {
        	rb = null;
        	Trace.println(79, "getResourceBundle: Unable to load resource file "+resourceName);
        	Trace.printStackTrace(79, e);
        }
        return rb;
    }
}
