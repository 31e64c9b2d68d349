/*
 * Script-engine texts are looked up in a bundle that is loaded on the first call and then kept in
 * a static field. A missing key is traced and gives an empty string, which Executor.failed checks
 * before falling back to the exception's message.
 */
package zaltevo.v0914api00.sam.scriptengine;

import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Access to the script engine's resource bundle ("ScriptEngineStrings").
 */
class Resource
{
    private static ResourceBundle m_Resource;

    private Resource()
    {
    }

    static String getString(String a_Key)
    {
        if (m_Resource == null)
        {
            m_Resource = ResourceBundle.getBundle("zaltevo/v0914api00/sam/scriptengine/ScriptEngineStrings");
        }
        try
        {
            return m_Resource.getString(a_Key);
        }
        catch (MissingResourceException e)
        {
            Trace.println(79, "Caught a missing resource exception!" + a_Key);
            return "";
        }
    }
}
