package zaltevo.v0914api00.sam.util;

import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Access to the resource bundle of the management utilities ("sam/util/UtilStrings"): the
 * texts of the read link status rows and file.
 */
public class Resource
{
    private static final String BUNDLE = "zaltevo/v0914api00/sam/util/UtilStrings";

    private static ResourceBundle m_Resource;

    private Resource() {}

    /**
     * Returns the text for a key; a missing key gives an empty string.
     */
    public static synchronized String getString(String a_Key)
    {
        try
        {
            if (m_Resource == null)
                m_Resource = ResourceBundle.getBundle(BUNDLE);
            return m_Resource.getString(a_Key);
        }
        catch (MissingResourceException e)
        {
            Trace.println(79, "sam.util.Resource: missing resource " + a_Key);
            return "";
        }
    }
}
