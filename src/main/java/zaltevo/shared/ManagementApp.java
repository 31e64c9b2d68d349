package zaltevo.shared;

/**
<em>Type:</em>
Interface
<p>
<em>Purpose:</em>
     The management window of one array, created by its DeviceCoupler.
*/
public interface ManagementApp
{
/** Shows the window with its upper left corner at x, y. */
public void start(int x, int y);

/** Closes the window. */
public void stop();

/** Tells whether the window is open. */
public boolean isRunning();
}
