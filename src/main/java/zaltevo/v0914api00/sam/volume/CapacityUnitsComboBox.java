package zaltevo.v0914api00.sam.volume;

import javax.swing.JComboBox;

/**
 * The unit (MB, GB, TB) capacities are shown and entered in; GB at first.
 */
public class CapacityUnitsComboBox extends JComboBox
{
    public CapacityUnitsComboBox()
    {
        super(new String[] { Resource.getString("UNITS_MB"), Resource.getString("UNITS_GB"), Resource.getString("UNITS_TB") });
        setSelectedIndex(1);
    }

    /** @return 0 MB, 1 GB, 2 TB */
    public int getUnit()
    {
        return getSelectedIndex();
    }

    /** @return the name of the unit */
    public String getCapacityUnitsAsString()
    {
        return String.valueOf(getSelectedItem());
    }
}
