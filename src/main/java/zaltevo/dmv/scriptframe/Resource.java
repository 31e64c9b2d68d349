package zaltevo.dmv.scriptframe;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.net.URL;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Access to the script frame resource bundle ("scriptframe/ScriptStrings")
 * and a cache of icons loaded from it.
 */
public class Resource extends SalsaResource
{
    /**
     * Only static access is intended; subclasses can still construct it.
     */
    protected Resource(){}

    
    public static String getString(String a_Key)
    {
        if (m_Resource == null)
        {
            // The bundle is loaded lazily on first use. Two threads arriving at once may both load
            // it, and the last assignment wins.
            m_Resource = SalsaResource.getResourceBundle("scriptframe/ScriptStrings");
        }
        if (m_Resource == null)
        {
            return "";
        }
        
        String str = null;
        try
        {
            str = m_Resource.getString(a_Key);
        }
        catch (MissingResourceException e)
        {
            // A missing key yields an empty string, so callers never receive null from this
            // method.
            str = new String("");
            if(Trace.isTracing(79))
                Trace.println(79, "Caught a missing resource exception!" + a_Key);
            Trace.printStackTrace(79, e);
        }
        return str;
    }

    public static String getGlobalString(String a_Key)
    {
        return getString(a_Key);
    }
    

    public static char getChar(String a_Key)
    {
        // A zero char is returned when the key is missing or its value is empty.
        char c = 0;
        
        if (m_Resource == null)
        {
            m_Resource = SalsaResource.getResourceBundle("scriptframe/ScriptStrings");
        }
        if (m_Resource == null)
        {
            return c;
        }
        
        try
        {
            String str = m_Resource.getString(a_Key);
            if (str.length() > 0)
            {
                // Only the first character is used; for example "File" gives 'F'.
                c = str.charAt(0);
            }
        }
        catch (MissingResourceException e)
        {
            if(Trace.isTracing(79))
                Trace.println(79, "Caught a missing resource exception!" + a_Key);
            Trace.printStackTrace(79, e);
        }
        return c;
    }
    
    /**
     * Get an icon from properties file and load if neccessary.
     *
     * @param   a_ObjectClass  Class object used to lookup icons in system (e.g. dmv.class).
     * @param   a_ResourceKey  Key (e.g. "ICON_REFRESH").
     *
     * @return  Icon.  The Icon loaded (null can be returned).   
     */
    static public Icon getIcon(Class a_ObjectClass, String a_ResourceKey)
    {    
        // Icons are cached per key, so a later change to the class argument does not reload an
        // icon already cached under that key.
        Icon icon = null;

        // check to see if it is in the table already and return it
        icon = (Icon) m_IconMap.get(a_ResourceKey);  
        if (null != icon)
        {
            return icon;
        }

        // not found, so must create from file and add to table
        String resourceName = getString(a_ResourceKey).trim();    
        if (null != resourceName)
        {
            resourceName.trim();
            if (resourceName.length() > 0)
            {
                URL resourceURL = a_ObjectClass.getResource(resourceName);
                if (null != resourceURL)
                {
                    icon = new ImageIcon(resourceURL);
                    // Only successful loads are cached; failed lookups are retried on every call.
                    m_IconMap.put(a_ResourceKey, icon);    
                }
                else
                {
                    if(Trace.isTracing(79))
                    {
                        Trace.printf(79, "Resource#getIcon loaded null URL for key = \"%s\"\n", a_ResourceKey);
                        Trace.printf(79, "  key value = \"%s\"\n", resourceName);
                    }
                }
            }
            else
            {
                if(Trace.isTracing(79))
                {
                    Trace.printf(79, "Resource#getIcon loaded null icon name for key = \"%s\"\n", a_ResourceKey);
                }
            }
        }
        else
        {
            if(Trace.isTracing(79))
            {
                Trace.printf(79, "Resource#getIcon loaded null icon for key = \"%s\"\n", a_ResourceKey);
            }
        }
        return icon;
    }

    /**
     * Hashtable is synchronized, but the get-then-put sequence is not atomic, so two threads can
     * both load the same icon.
     */
    static private Hashtable m_IconMap = new Hashtable();    
    private static ResourceBundle m_Resource;

}
