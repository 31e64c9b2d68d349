package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.ComponentData;
import zaltevo.v0914api00.symbol.Location;

/**
 * A tray component of the array (an ESM), as named in link status results.
 */
public class ComponentInfo
{
    private final ComponentData m_Data;
    private final Location m_Location;

    public ComponentInfo(ComponentData data, Location location)
    {
        m_Data = data;
        m_Location = location;
    }

    public ComponentData getComponentData()
    {
        return m_Data;
    }

    public Location getPhysicalLocation()
    {
        return m_Location;
    }
}
