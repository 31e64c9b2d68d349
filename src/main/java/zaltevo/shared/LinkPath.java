package zaltevo.shared;

import java.net.InetAddress;

/**
<em>Type:</em>
Interface
<p>
<em>Purpose:</em>
     A network path to a managed device: its address and the status of the path.
*/
public interface LinkPath
{
/** Returns the status of this path. */
public int getLinkPathStatus();

/** Sets the status of this path. */
public void setLinkPathStatus(int status);

/** Returns the address the path leads to. */
public InetAddress getIPAddress();
}
