package zaltevo.v0914api00.sam.recoveryguru;

import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Access to the Recovery Guru's resource bundle ("sam/recoveryguru/RecGuruStrings").
 */
public class RecGuruResource
{
    private static final String BUNDLE = "zaltevo/v0914api00/sam/recoveryguru/RecGuruStrings";

    /**
     * Only static access is intended.
     */
    protected RecGuruResource() {}

    /**
     * Returns the text for a key; a missing key gives an empty string.
     */
    public static String getString(String a_Key)
    {
        try
        {
            return ResourceBundle.getBundle(BUNDLE).getString(a_Key);
        }
        catch (MissingResourceException e)
        {
            Trace.println(79, "RecGuruResource: missing resource " + a_Key);
            return "";
        }
    }
}
