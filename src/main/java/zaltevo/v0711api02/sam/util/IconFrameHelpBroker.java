/*
 * Gives the shared help broker extension this package's help icon and lets it take this package's
 * preference store.
 */
package zaltevo.v0711api02.sam.util;

import zaltevo.shared.DefaultHelpBrokerExtension;
import zaltevo.shared.GenericPreferenceStore;
import zaltevo.v0711api02.sam.PreferenceStore;
import zaltevo.v0711api02.sam.SamResource;

public class  IconFrameHelpBroker
	extends DefaultHelpBrokerExtension
{
	public void	initPresentation()
	{
		// The icon is set before the superclass initialization runs.
		super.setApplicationIcon(SamResource.getGlobalIcon("ICON_MINIMIZED_AMW_HELP_IMAGE"));
		super.initPresentation();
	}
	
	public void	setPreferenceStore(PreferenceStore value)
	{
		super.setPreferenceStore((GenericPreferenceStore) value);
	}
	
}
