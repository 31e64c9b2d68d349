package zaltevo.shared;

/**
<em>Type:</em>
Interface
<p>
<em>Purpose:</em>
     A link path to one controller of a storage array.
*/
public interface SALinkPath extends LinkPath
{
/** Returns the reference token of the controller this path leads to. */
public byte[] getControllerRef();

/** Returns the identifier (WWN) of the storage array. */
public byte[] getSAId();
}
