package zaltevo.shared;

/**
<em>Type:</em>
Interface
<p>
<em>Purpose:</em>
     A persistent preference table. DefaultHelpBrokerExtension keeps the help window's size and
     location in one.
*/
public interface GenericPreferenceStore
{
public Object get(Object key);

public Object put(Object key, Object value);
}
