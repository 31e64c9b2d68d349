package zaltevo.v0914api00.sam.mapping;

import zaltevo.v0914api00.sam.jal.StorageArrayFacade;

import javax.help.HelpBroker;
import javax.swing.JFrame;

/**
 * Runs the topology and mapping operations of the mappings view against the array.
 */
public class MappingExecutor
{
    /** True while the Undefined Mappings node is the selected node of the mappings view. */
    public static boolean m_UndefinedMappingsSelected = false;

    private final JFrame m_Frame;
    private final StorageArrayFacade m_Facade;
    private final HelpBroker m_HelpBroker;

    public MappingExecutor(JFrame frame, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        m_Frame = frame;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
    }

    public JFrame getFrame()
    {
        return m_Frame;
    }

    public StorageArrayFacade getFacade()
    {
        return m_Facade;
    }

    public HelpBroker getHelpBroker()
    {
        return m_HelpBroker;
    }
}
