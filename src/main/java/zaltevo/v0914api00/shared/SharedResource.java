package zaltevo.v0914api00.shared;

import zaltevo.trace.Trace;

import java.net.URL;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Access to the bundle of the shared helpers ("zaltevo/v0914api00/shared/SharedStrings") and a
 * cache of the icons it names.
 */
public class SharedResource
{
    private static final String BUNDLE_NAME = "zaltevo/v0914api00/shared/SharedStrings";
    private static ResourceBundle m_Resource;
    private static final Hashtable m_IconMap = new Hashtable();

    protected SharedResource()
    {
    }

    /**
     * Returns the text of the key, or "" when the key is missing.
     */
    public static synchronized String getString(String key)
    {
        try
        {
            if (m_Resource == null)
                m_Resource = ResourceBundle.getBundle(BUNDLE_NAME);
            return m_Resource.getString(key);
        }
        catch (MissingResourceException e)
        {
            Trace.println(79, "SharedResource: missing resource " + key);
            return "";
        }
    }

    /**
     * Returns the icon whose resource path (an absolute "/..." path) is the value of the key, or
     * null when it cannot be found.
     */
    public static Icon getIcon(String key)
    {
        Icon icon = (Icon) m_IconMap.get(key);
        if (icon != null)
            return icon;
        String path = getString(key).trim();
        if (path.length() > 0)
        {
            URL url = SharedResource.class.getResource(path);
            if (url != null)
            {
                icon = new ImageIcon(url);
                m_IconMap.put(key, icon);
            }
            else
            {
                Trace.println(79, "SharedResource: no image at " + path);
            }
        }
        return icon;
    }
}
