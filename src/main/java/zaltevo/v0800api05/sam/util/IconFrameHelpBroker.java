/*
 * Extends the shared default help broker. It adds an application icon and accepts this
 * application's preference store type by casting it to the generic store that the parent takes.
 */
package zaltevo.v0800api05.sam.util;

import zaltevo.shared.DefaultHelpBrokerExtension;
import zaltevo.shared.GenericPreferenceStore;
import zaltevo.v0800api05.sam.PreferenceStore;
import zaltevo.v0800api05.sam.SamResource;

public class IconFrameHelpBroker 
extends DefaultHelpBrokerExtension
{
	//--------------------------------------------------------------------------	
	//HelpBrokerExtension interface
	//--------------------------------------------------------------------------		
	
	public void initPresentation()
	{
		// The icon is set before delegating, so it is already in place when the parent's
		// presentation setup runs.
		setApplicationIcon(SamResource.getGlobalIcon("ICON_MINIMIZED_AMW_HELP_IMAGE"));
		super.initPresentation();
	}

	//--------------------------------------------------------------------------	
	// HelpBrokerExtension implementation
	//--------------------------------------------------------------------------	
	
	public void setPreferenceStore(PreferenceStore preferenceStore) 
	{
		super.setPreferenceStore((GenericPreferenceStore)preferenceStore);
	}
}
