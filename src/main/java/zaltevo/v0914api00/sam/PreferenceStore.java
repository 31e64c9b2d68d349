package zaltevo.v0914api00.sam;

import zaltevo.shared.GenericPreferenceStore;

import java.util.Hashtable;

/**
 * The preferences of one storage array: a view of the table the enterprise window keeps for the
 * array (under its WWN) and hands to the management window when it starts it.
 * get and put take Object parameters because the help broker calls them by reflection.
 */
public class PreferenceStore implements GenericPreferenceStore
{
    private Hashtable m_Table;

    public PreferenceStore(Hashtable table)
    {
        m_Table = (table != null) ? table : new Hashtable();
    }

    public Object get(Object key)
    {
        return m_Table.get(key);
    }

    public Object put(Object key, Object value)
    {
        return m_Table.put(key, value);
    }
}
