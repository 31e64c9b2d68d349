package zaltevo.v0914api00.sam.volume;

import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the volume dialogs (bundle zaltevo/v0914api00/sam/volume/VolumeStrings).
 */
public class Resource
{
    private static final String BUNDLE = "zaltevo/v0914api00/sam/volume/VolumeStrings";

    private static ResourceBundle m_Resource;

    protected Resource() {}

    /**
     * @return the text of a key, or "" (traced) when the bundle lacks it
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
            Trace.println(79, "sam.volume.Resource: missing resource " + a_Key);
            return "";
        }
    }
}
