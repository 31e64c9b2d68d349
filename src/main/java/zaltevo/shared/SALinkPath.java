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
/** Link path status: the controller answers. */
public static final int LINKPATH_UP = 0;
/** Link path status: the controller does not answer. */
public static final int LINKPATH_DOWN = 1;
/** Link path status: the path was not found in the last check. */
public static final int LINKPATH_MISSED = 2;

/** Returns the reference token of the controller this path leads to. */
public byte[] getControllerRef();

/** Returns the identifier (WWN) of the storage array. */
public byte[] getSAId();
}
