package zaltevo.v0914api00.sam.configuration;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ManagementApp;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;

import javax.help.HelpBroker;
import javax.swing.JFrame;

/**
 * Handler of the Storage Array menu jobs. Menu items reach its public no-argument job methods by
 * name (ButtonAction).
 */
public class StorageArrayMenuHandler extends AbstractActionMenuHandler
{
    protected JFrame m_Parent;
    protected StorageArrayFacade m_Facade;
    protected HelpBroker m_HelpBroker;

    public StorageArrayMenuHandler(JFrame parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        m_Parent = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
    }

    /**
     * Storage Array > Exit: closes the window as its close box does (the bounds are saved in the
     * array's preferences and the window stops running).
     */
    public void exitAMW()
    {
        ((ManagementApp) m_Parent).stop();
    }
}
