package zaltevo.shared;

import java.util.Hashtable;

/**
<em>Type:</em>
Interface
<p>
<em>Purpose:</em>
     A management window that is started with the array's preference table (which also holds the
     application PreferenceStore under "Application_Preferences") instead of a position.
*/
public interface ManagementAppV2 extends ManagementApp
{
/** Shows the window, placing it from the preferences it saved before. */
public void start(Hashtable preferences);
}
