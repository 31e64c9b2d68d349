package zaltevo.v0914api00.sam;

import zaltevo.trace.Trace;

import zaltevo.v0914api00.symbol.ReturnCode;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Global strings and icons of the array management window ("sam/SamStrings").
 * Icon paths in the bundle are class-path paths.
 */
public class SamResource
{
    private static final String BUNDLE = "zaltevo/v0914api00/sam/SamStrings";

    private static ResourceBundle m_Resource;

    private static Hashtable m_Icons = new Hashtable();

    protected SamResource() {}

    private static synchronized ResourceBundle bundle()
    {
        if (m_Resource == null)
            m_Resource = ResourceBundle.getBundle(BUNDLE);
        return m_Resource;
    }

    /**
     * Returns the text for a key; a missing key gives an empty string.
     */
    public static String getGlobalString(String a_Key)
    {
        try
        {
            return bundle().getString(a_Key);
        }
        catch (MissingResourceException e)
        {
            Trace.println(79, "SamResource: missing resource " + a_Key);
            return "";
        }
    }

    /**
     * Returns the icon at the class-path path the key names, or null when it is missing.
     */
    public static Icon getGlobalIcon(String a_Key)
    {
        Icon icon = (Icon) m_Icons.get(a_Key);
        if (icon == null)
        {
            String path = getGlobalString(a_Key);
            URL url = path.length() > 0 ? SamResource.class.getResource(path) : null;
            if (url == null)
            {
                Trace.println(79, "SamResource: no icon for " + a_Key);
                return null;
            }
            icon = new ImageIcon(url);
            m_Icons.put(a_Key, icon);
        }
        return icon;
    }

    /**
     * Returns the text for a return code of the array or the management layer (key ERROR_n),
     * or the ERROR_UNKNOWN text with the code.
     */
    public static String getErrorString(ReturnCode returnCode)
    {
        String text = getGlobalString("ERROR_" + returnCode.getValue());
        if (text.length() == 0)
        {
            text = MessageFormat.format(getGlobalString("ERROR_UNKNOWN"),
                                        new Object[] { Integer.toString(returnCode.getValue()) });
        }
        return text;
    }
}
