package zaltevo.dmv.unsupported;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.Writer;

import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.DeviceCouplerCreationException;
import zaltevo.shared.ManagementApp;
import zaltevo.shared.MonitorControl;
import zaltevo.shared.SALinkPath;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.trace.Trace;

/**
<em>Type:</em>
Class
<p>
<em>Purpose:</em>
     The device coupler of arrays whose firmware is below the supported level. It offers only a
     firmware upgrade: its management window is UnsupportedArrayFrame ("upgrade required") and its
     script engine UnsupportedArrayScriptEngine (download of controller firmware). Both reach the
     array through the management classes of the array's own version package, by reflection.
*/
public class UnsupportedSADeviceCoupler implements DeviceCoupler
{
    /** Class name of the facade, relative to the version package. */
    private static final String FACADE_CLASS_NAME = "sam.jal.StorageArrayFacade";

    /** The management class the array names. */
    private String m_ManagementClassName = null;

    /** Its version package with the trailing '.', e.g. "zaltevo.v0842api02.". */
    private String m_PackagePrefix = null;

    /** The array's facade of the version package. */
    private Object m_StorageArrayFacade = null;

    private UnsupportedArrayFrame m_Frame = null;

    public UnsupportedSADeviceCoupler()
    {
    }

    /**
     * Sets the management class the array names; called before initialization.
     */
    public void setManagementClassName(String managementClassName)
    {
        m_ManagementClassName = managementClassName;
        m_PackagePrefix = managementClassName.substring(0, managementClassName.lastIndexOf('.') + 1);
    }

    /**
     * Opens the array through the facade of its version package.
     */
    public void initialization(SALinkPath[] linkPaths) throws DeviceCouplerCreationException
    {
        Trace.println(8, "UnsupportedSADeviceCoupler.initialization " + m_ManagementClassName);
        try
        {
            m_StorageArrayFacade = Class.forName(m_PackagePrefix + FACADE_CLASS_NAME)
                .getConstructor(SALinkPath[].class).newInstance(new Object[] { linkPaths });
        }
        catch (Exception e)
        {
            Trace.printStackTrace(79, e);
            throw new DeviceCouplerCreationException(UnsupportedArrayResource.getString("REFLECTION ERROR"), e);
        }
    }

    /** The facade keeps the paths it was opened with. */
    public void addLinkPathList(SALinkPath[] linkPaths)
    {
    }

    /** No monitor: the array's status comes from the link checks. */
    public MonitorControl createMonitor()
    {
        return null;
    }

    /** @return the array's facade of the version package (label and locate, see TALPArrayManager) */
    public Object getStorageArrayFacade()
    {
        return m_StorageArrayFacade;
    }

    /** @return the "upgrade required" window */
    public ManagementApp createManagementApp()
    {
        m_Frame = new UnsupportedArrayFrame(m_StorageArrayFacade, m_PackagePrefix);
        return m_Frame;
    }

    /** @return the engine that accepts only the firmware download, or null when it cannot be made */
    public ScriptEngineControl createScriptEngine(Reader input, Writer output)
    {
        try
        {
            return new UnsupportedArrayScriptEngine(m_StorageArrayFacade,
                input == null || input instanceof BufferedReader ? input : new BufferedReader(input), output, m_PackagePrefix);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(79, e);
            return null;
        }
    }

    /** @return the same engine as createScriptEngine */
    public ScriptEngineControl createCLIScriptEngine(Reader input, Writer output)
    {
        return createScriptEngine(input, output);
    }

    public boolean isManagementAppRunning()
    {
        return m_Frame != null && m_Frame.isRunning();
    }

    public void shutdown()
    {
        if (m_Frame != null)
        {
            m_Frame.stop();
        }
    }
}
