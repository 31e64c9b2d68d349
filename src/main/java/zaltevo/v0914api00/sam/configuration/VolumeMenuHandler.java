package zaltevo.v0914api00.sam.configuration;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.main.MainFrame;

import javax.help.HelpBroker;
import javax.swing.JFrame;

/**
 * Handler of the volume jobs (Volume menu, View > Go To, Advanced menu volume items). Menu items
 * reach its public no-argument job methods by name (ButtonAction); the redirector tells which
 * item was chosen when several share a method.
 */
public class VolumeMenuHandler extends AbstractActionMenuHandler
{
    protected JFrame m_Parent;
    protected StorageArrayFacade m_Facade;
    protected HelpBroker m_HelpBroker;
    protected ActionHandlerRedirector m_Redirector;

    public VolumeMenuHandler(JFrame parent, StorageArrayFacade facade, HelpBroker helpBroker,
                             ActionHandlerRedirector redirector)
    {
        m_Parent = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
        m_Redirector = redirector;
    }

    /**
     * View > Go To > Snapshot / Repository: selects in the logical view the snapshot of the
     * selected repository, or the repository of the selected snapshot.
     */
    public void findVolume()
    {
        ((MainFrame) m_Parent).findVolume();
    }
}
