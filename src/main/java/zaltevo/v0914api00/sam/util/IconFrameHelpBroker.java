package zaltevo.v0914api00.sam.util;

import zaltevo.shared.DefaultHelpBrokerExtension;
import zaltevo.shared.GenericPreferenceStore;
import zaltevo.v0914api00.sam.PreferenceStore;
import zaltevo.v0914api00.sam.SamResource;

//
// Help broker that sets the application icon before the presentation
// is initialized.

public class IconFrameHelpBroker extends DefaultHelpBrokerExtension
{

   /**
    * The icon must be set before the base class builds the presentation, or the window it creates
    * would not carry it.
    */
   public void initPresentation()
   {
      super.setApplicationIcon(SamResource.getGlobalIcon("ICON_MINIMIZED_AMW_HELP_IMAGE"));
      super.initPresentation();
   }

   // Passes the preference store on to the generic implementation.
   public void setPreferenceStore( PreferenceStore iPreferenceStore)
   {
       // The cast throws ClassCastException if the store is not also a GenericPreferenceStore.
       super.setPreferenceStore( (GenericPreferenceStore)iPreferenceStore);
   }

}
