package zaltevo.v0914api00.sam.configuration;

import zaltevo.v0914api00.sam.jal.StorageArrayFacade;

import javax.swing.JFrame;

/**
 * Runs the operations of the logical/physical view against the array: it holds the window the
 * operations' dialogs belong to and the facade they go through.
 */
public class ConfigViewExecutor
{
    private final JFrame m_Frame;
    private final StorageArrayFacade m_Facade;

    public ConfigViewExecutor(JFrame frame, StorageArrayFacade facade)
    {
        m_Frame = frame;
        m_Facade = facade;
    }

    public JFrame getFrame()
    {
        return m_Frame;
    }

    public StorageArrayFacade getFacade()
    {
        return m_Facade;
    }
}
