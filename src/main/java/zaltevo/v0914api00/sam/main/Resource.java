package zaltevo.v0914api00.sam.main;

import zaltevo.trace.Trace;

import java.net.URL;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Access to the array management window's resource bundle ("sam/main/MainStrings")
 * and a cache of the icons it names.
 */
public class Resource
{
    private static final String BUNDLE = "zaltevo/v0914api00/sam/main/MainStrings";

    private static ResourceBundle m_Resource;

    private static Hashtable m_Icons = new Hashtable();

    /**
     * Only static access is intended.
     */
    protected Resource() {}

    private static synchronized ResourceBundle bundle()
    {
        if (m_Resource == null)
            m_Resource = ResourceBundle.getBundle(BUNDLE);
        return m_Resource;
    }

    /**
     * Returns the text for a key; a missing key gives an empty string.
     */
    public static String getString(String a_Key)
    {
        try
        {
            return bundle().getString(a_Key);
        }
        catch (MissingResourceException e)
        {
            Trace.println(79, "sam.main.Resource: missing resource " + a_Key);
            return "";
        }
    }

    /**
     * Returns the first character of the key's text (a mnemonic), or 0 if it is missing or empty.
     */
    public static char getChar(String a_Key)
    {
        String str = getString(a_Key);
        return str.length() > 0 ? str.charAt(0) : 0;
    }

    /**
     * Returns the icon whose path the key names, resolved relative to the given class, or null
     * when the key or the image is missing.
     */
    public static Icon getIcon(Class a_Class, String a_Key)
    {
        Icon icon = (Icon) m_Icons.get(a_Key);
        if (icon == null)
        {
            String path = getString(a_Key);
            URL url = path.length() > 0 ? a_Class.getResource(path) : null;
            if (url == null)
            {
                Trace.println(79, "sam.main.Resource: no icon for " + a_Key);
                return null;
            }
            icon = new ImageIcon(url);
            m_Icons.put(a_Key, icon);
        }
        return icon;
    }
}
