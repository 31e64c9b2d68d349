/*
 * Help broker that sets the minimized help image as the application icon before the inherited
 * presentation setup runs; its preference store setter only forwards to the superclass.
 */
package zaltevo.v0702api03.sam.util;

import zaltevo.shared.DefaultHelpBrokerExtension;
import zaltevo.v0702api03.sam.PreferenceStore;
import zaltevo.v0702api03.sam.SamResource;

public class IconFrameHelpBroker extends DefaultHelpBrokerExtension
{
    public IconFrameHelpBroker()
    {
        super();
    }
    
    public void initPresentation()
    {
        setApplicationIcon(SamResource.getGlobalIcon("ICON_MINIMIZED_AMW_HELP_IMAGE"));
        super.initPresentation();
    }
    public void setPreferenceStore(PreferenceStore aPrefStore)
    {
        super.setPreferenceStore(aPrefStore);
    }

}
