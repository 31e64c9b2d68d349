package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

//	This is a wrapper around a resource file.
//
//	This class is used to get at resource strings that are only used by
//	classes within this package. The bundle is loaded lazily on the first
//	lookup from the bundle named by 'RESOURCE_CLASS'.


	///////////////////////////
	//	CLASS DECLARATION
	///////////////////////////

public class InternalResource
{
	//	Our objects...

	private static ResourceBundle m_Resource = null;

	//	Class properties.

	private static final String RESOURCE_CLASS = "internal/InternalStrings";

	///////////////////////////
	//	CONSTRUCTION
	///////////////////////////

	protected InternalResource()
	{
		super();
	}

	///////////////////////////
	//	STATIC METHODS
	///////////////////////////

	public static String getString(String theKey)
	{
		// An empty string is returned when the bundle cannot be loaded or the key is missing.
		String returnStr = "";

		//	If this is the first calling, then load the resource bundle.

		if (m_Resource == null)
		{
			//	Load the bundle.
			
			m_Resource = SalsaResource.getResourceBundle(RESOURCE_CLASS);
			// The load is retried on the next call while the bundle stays null.
			if (m_Resource == null)
				return(returnStr);
		}

		//	Now get the string.

		try
		{
			returnStr = m_Resource.getString(theKey);
		}
		catch (MissingResourceException e)
		{
			//	Whoa! Let's trace that.

			Trace.printf(
				79,
				"%s\t%s\n",
				"Caught a missing resource exception!",
				theKey
				);

		}
		return(returnStr);
	}

	public static char getChar(String theKey)
	{
		// A missing bundle, missing key or empty value all give '\0'.
		char currChar = '\0';

		//	If this is the first calling, then load the resource bundle.

		if (m_Resource == null)
		{
			//	Load the bundle.
			
			m_Resource = SalsaResource.getResourceBundle(RESOURCE_CLASS);
			if (m_Resource == null)
				return(currChar);
		}

		//	Now get the character.
		
		try
		{
			String tempStr = m_Resource.getString(theKey);
			
			//	If there is anything in there, take the first character,
			//	else spit out a null char.
			
			if (tempStr.length() > 0)
				currChar = tempStr.charAt(0);
		}
		catch (MissingResourceException e)
		{
			//	Whoa! Let's trace that.

			Trace.printf(
				79,
				"%s\t%s\n",
				"Caught a missing resource exception: ",
				theKey
				);
		}
		return(currChar);
	}
}
