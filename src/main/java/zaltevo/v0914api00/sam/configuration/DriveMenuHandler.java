package zaltevo.v0914api00.sam.configuration;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;

import javax.help.HelpBroker;
import javax.swing.JFrame;

/**
 * Handler of the drive jobs (Drive menu, Advanced menu drive items). Menu items reach its public no-argument job methods by name (ButtonAction);
 * each job reads the selection saved when its item was chosen.
 */
public class DriveMenuHandler extends AbstractActionMenuHandler
{
    protected JFrame m_Parent;
    protected StorageArrayFacade m_Facade;
    protected HelpBroker m_HelpBroker;

    public DriveMenuHandler(JFrame parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        m_Parent = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
    }
}
