package zaltevo.dmv;

import zaltevo.trace.Trace;

import java.net.URL;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Static access point for the DmvStrings bundle and for icons named in it. The bundle is loaded on
 * the first getString or getChar call, and created icons are cached by resource key.
 */
public class SalsaResource
{
    /** Used to load resources for this application. */
    private static ResourceBundle m_Resource = null;

    /** 
     *  Instance of this class, created whenever a resource bundle is loaded. 
     */
    private static SalsaResource m_DmvClass = null;
    
    /**
     *  Name of the file containing application specific resource strings.
     */
    private static final String RESOURCE_FILE = "DmvStrings";

    /**
     *  Resource directory, named after the package of this class. All of the 
     *  resources loaded through this class are resources for this package.
     */
    private static final String RESOURCE_DIR = "zaltevo/dmv/";
    
    /** A collection to hold all of the Icons that are created. */
    private static Hashtable m_IconMap = new Hashtable();
    
    /**
     *  Only this class and its subclasses create instances.
     */
    protected SalsaResource()
    {
    }
    
     /**
     *  Returns an ImageIcon, or null if the ImageIcon cannot be found.
     *  @param resourceClass reference to the class that is going to load
     *                       the resource. This class's getResource() capability
     *                       will be used to retrieve the ImageIcon.
     *  @param iconName - the key within the resource file that references 
     *                    a fully-qualified filename (e.g. /images/.../file.gif)
     *                    relative to the class object.
     */
    public static Icon getIcon(Class resourceClass, String iconName) 
    {
        String     sValue    = null;
        Icon       retVal    = null;
        ImageIcon  imageIcon = null;
        URL        url       = null;


        /////////////////////////////////////////////////////
        ////////// First, see if we created the ////////////
        ////////// ImageIcon for this value  ////////////
        ////////// before. If so, return it. ////////////
        ////////// If not, proceed with making one. ////////////
        /////////////////////////////////////////////////////

        retVal = (Icon) m_IconMap.get(iconName);

        // The cache is keyed by resource key only. A later call with the same key but a different
        // resourceClass gets the icon that was cached first.
        if (null != retVal)
        {
           return retVal;
        }

        // Get the string (relative path) from the resource ...

        sValue = (SalsaResource.getString(iconName)).trim();

        if (null != sValue)
        {
           sValue = sValue.trim();
           
           if (sValue.length() > 0)
           {
              // Use the class parameter to get the resource

              url = resourceClass.getResource(sValue);

              if (null != url)
              {
                  imageIcon = new ImageIcon(url);
                  // Only icons that were created are cached, so a key whose image cannot be found
                  // is looked up again, and traced again, on every call.
                  m_IconMap.put(iconName, imageIcon);
              }
              else
              {
                  Trace.printf(79, "SalsaResource#getIcon loaded null URL for key = \"%s\"\n", iconName);
                  Trace.printf(79, "  key value = \"%s\"\n", sValue);
              }
           }
           else
           {
              Trace.printf(79, "SalsaResource#getIcon loaded null icon name for key = \"%s\"\n", iconName);
           }
        }
        else
        {
           Trace.printf(79, "SalsaResource#getIcon loaded null icon for key = \"%s\"\n", iconName);
        }


        // Always return the imageIcon ...

        return(imageIcon);
    }

    /**
     *  Loads and returns a String from the resource file.
     *  NOTE - the resource file expected is DmvStrings.properties.
     *  @param name The name of the string to be loaded.
     *  @return the string, or an empty string if the key is missing; the
     *          missing key is traced.
     */
    public static String getString(String name)
    {
        String string = null;

        // The bundle is loaded lazily. If loading fails, m_Resource stays null and the load is
        // tried again on the next call.
        if (m_Resource == null)
        {
            m_Resource = getResourceBundle(RESOURCE_FILE);
        }
        if (m_Resource == null)
        {
            return "";
        }

        try
        {
            string = m_Resource.getString(name);
        }
        catch (MissingResourceException e)
        {
            // An empty string rather than null lets callers call trim, equals or decode on the
            // result directly.
            string = "";

            Trace.printf(79, "Missing resource exception for key = \"%s\"\n", name);
            Trace.printStackTrace(79, e);
        }
        
        return string;
    }

    /**
     *  Loads and returns the first character of a String from the resource file.
     *  NOTE - the resource file expected is DmvStrings.properties.
     *  @param name The name of the string to be loaded.
     *  @return the first character, or 0 if the key is missing or the value
     *          is empty; a missing key is traced.
     */
    public static char getChar(String name)
    {
        // The value 0 stands for no character. It is returned both for a missing key and for an
        // empty value.
        char ch = 0;

        if (m_Resource == null)
        {
            m_Resource = getResourceBundle(RESOURCE_FILE);
        }
        if (m_Resource == null)
        {
            return ch;
        }

        try
        {
            String string = m_Resource.getString(name);

            if (string.length() > 0)
            {
                ch = string.charAt(0);
            }
        }
        catch (MissingResourceException e)
        {
            Trace.printf(79, "Missing resource exception for key = \"%s\"\n", name);
            Trace.printStackTrace(79, e);
        }

        return ch;
    }

    /**
     *  Get resource bundle, given the file name, with the default locale.
     *  @param fileName the file name to load the resources from (without
     *         the .properties extension)
     *  @return the resource bundle loaded, or null if an error occurs; the
     *          error is traced.
     */
    public static ResourceBundle getResourceBundle(String fileName) 
    {
        ResourceBundle resource = null;
        String         name        = "";


        // Every call replaces m_DmvClass with a new instance.
        m_DmvClass = new SalsaResource();

        // Prefix the resource name with RESOURCE_DIR.
        name = RESOURCE_DIR + fileName;

        try
        {
            // Uses the default locale. For example, the fileName "DmvStrings" is looked up as the
            // base name "zaltevo/dmv/DmvStrings".
            resource = ResourceBundle.getBundle(name);
        }
        catch(MissingResourceException source)
        {
            resource = null;
            Trace.println(79, "getResourceBundle: Unable to load resource file " + name);
            Trace.printStackTrace(79, source);
        }

        return(resource);
    }

}
