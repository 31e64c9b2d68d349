/*
 * Gives the help broker a global minimized-help icon, applied before the base presentation
 * initializes, and accepts this package's PreferenceStore type.
 */
package zaltevo.v0710api08.sam.util;

import zaltevo.shared.DefaultHelpBrokerExtension;
import zaltevo.shared.GenericPreferenceStore;
import zaltevo.v0710api08.sam.PreferenceStore;
import zaltevo.v0710api08.sam.SamResource;

public class IconFrameHelpBroker extends DefaultHelpBrokerExtension
{
  public void initPresentation() 
  { 

    // The icon is set before the base initialization runs.
    super.setApplicationIcon(
                SamResource.getGlobalIcon("ICON_MINIMIZED_AMW_HELP_IMAGE") );

    super.initPresentation();
  }

  public void setPreferenceStore(PreferenceStore prefs)
  {
     // A store that is not a GenericPreferenceStore throws ClassCastException here.
     super.setPreferenceStore((GenericPreferenceStore)prefs);
   }

}
