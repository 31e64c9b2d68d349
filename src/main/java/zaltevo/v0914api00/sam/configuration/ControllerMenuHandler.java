package zaltevo.v0914api00.sam.configuration;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.main.Resource;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.symbol.StorageArraySettings;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;

import javax.help.HelpBroker;
import javax.swing.JFrame;

/**
 * Handler of the controller jobs (Controller menu, Advanced menu controller items). Menu items reach its public no-argument job methods by name (ButtonAction);
 * each job reads the selection saved when its item was chosen.
 */
public class ControllerMenuHandler extends AbstractActionMenuHandler
{
    protected JFrame m_Parent;
    protected StorageArrayFacade m_Facade;
    protected HelpBroker m_HelpBroker;

    public ControllerMenuHandler(JFrame parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        m_Parent = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
    }

    /**
     * Storage Array > Set Controller Clocks: shows the controllers' time beside the host's and, on
     * Yes, sets the controllers' clocks to the host's time.
     */
    public void setControllerClocks()
    {
        JobSupport.read(m_Parent, () -> m_Facade.getSASettings(), (StorageArraySettings settings) -> {
            DateFormat format = DateFormat.getDateTimeInstance();
            final MessageBox box = new MessageBox(m_Parent, Resource.getString("SA_CLOCKS_TITLE"),
                MessageFormat.format(Resource.getString("SA_CLOCKS_CONFIRM"), new Object[] {
                    format.format(new Date(settings.getControllerClock() * 1000)), format.format(new Date()) }), 3, 8, 10);
            box.setName("setClocksBox");
            box.addWindowListener(new WindowAdapter()
            {
                public void windowClosed(WindowEvent e)
                {
                    if (box.getResponse() == MessageBox.YES)
                        JobSupport.change(m_Parent, m_Facade, () -> m_Facade.setControllerClocks(System.currentTimeMillis()), null);
                }
            });
            box.setVisible(true);
        });
    }
}
