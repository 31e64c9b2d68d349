package zaltevo.dmv;

import zaltevo.dmv.scriptframe.ScriptEngineJFrame;

import java.util.HashMap;

/**
 * Supplies the load-configuration messages and engine call to the ExecuteScript flow.
 */
class LoadConfig extends ExecuteScript
{
    public LoadConfig(MainView theParent, DeviceModel theModel, HashMap theParams)
    {
        super(theParent, theModel, theParams);
        // The messages are loaded after the superclass constructor, so they are unset while that
        // constructor runs.
        initMessages();
    }

    /**
     * Loads the strings needed for the messages to be displayed by the methods in ExecuteScript
     */
    protected void initMessages()
    {
        m_InvokeFailTitle = SalsaResource.getString("TITLE_INVOKE_LOAD_CONFIG_FAILED");
        m_InvokeFailMessage = SalsaResource
                .getString("MESSAGE_INVOKE_LOAD_CONFIG_FAILED");
        m_PartiallyManagedMessage = SalsaResource
                .getString("LABEL_LOAD_CONFIG_PARTIALLY_MANAGED_NOTICE");
        m_UnresponsiveMessage = SalsaResource
                .getString("LABEL_LOAD_CONFIG_UNRESPONSIVE_STORAGE_ARRAY");
    }

    /**
     * Starts the configuration load in the script engine
     * 
     * @param theSym
     */
    protected void launchEngine(ScriptEngineJFrame theSym)
    {
        // The engine's loadConfiguration starts the actual load.
        theSym.loadConfiguration();
    }
}
