/*
 * Gives a read-only view of one tray; each getter passes straight through to the wrapped Tray on
 * every call.
 */
package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.Tray;

/**
 * A tray of the array.
 */
public class TrayInfo
{
    private final Tray m_Tray;

    /**
     * The tray must be non-null, because every getter dereferences it without a check.
     */
    public TrayInfo(Tray tray)
    {
        m_Tray = tray;
    }

    public int getTrayId()
    {
        return m_Tray.getTrayId();
    }

    public int getNumDriveSlots()
    {
        return m_Tray.getNumDriveSlots();
    }

    public int getNumControllerSlots()
    {
        return m_Tray.getNumControllerSlots();
    }
}
