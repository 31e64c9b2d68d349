package zaltevo.v0914api00.sam.configuration;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;

import javax.help.HelpBroker;
import javax.swing.JFrame;

/**
 * Handler of the Advanced menu jobs that belong to no single object (support data, state capture, read link status, reset configuration). Menu items reach its public no-argument job methods by name (ButtonAction);
 * each job reads the selection saved when its item was chosen.
 */
public class AdvancedMenuHandler extends AbstractActionMenuHandler
{
    protected JFrame m_Parent;
    protected StorageArrayFacade m_Facade;
    protected HelpBroker m_HelpBroker;

    public AdvancedMenuHandler(JFrame parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        m_Parent = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
    }
}
