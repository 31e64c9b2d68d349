package zaltevo.cli;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CLIResource {
	//Resource bundle header for the CLIStrings properties file.
	private static ResourceBundle m_Resource = null;

	//CLIResource object to obtain the class loader from which the CLIStrings 
	//resource bundle is loaded.
	private static CLIResource m_CLIClass = null;

	//Resource bundle base name.
	private static final String RESOURCE_NAME = "CLIStrings";

	/**
	 *
	 * Default constructor for the CLIResource to prevent other
	 * objects from directly instantiating an instance.
	 *
	 **/
	protected CLIResource() {
	}

	/**
	 *
	 * Return the resource associated with this key value.
	 *
	 * <b>Pre:</b> CLIStrings.properties must be on the classpath.
	 *
	 *@param resourceKey the key value for the resource to be returned.
	 *
	 *@return String the localized resource associated with this key value,
	 * or an empty string if the key is missing.
	 *@see java.util.ResourceBundle
	 *
	 **/
	public static String getString(String resourceKey) {
		String str = null;
		// The bundle is looked up once and cached; this check is not synchronized, so two threads
		// may both load it.
		if (m_Resource == null)
			m_Resource = getResourceBundle(RESOURCE_NAME);
		if (m_Resource == null)
			return new String("");
		try {
			str = m_Resource.getString(resourceKey);
		} catch (MissingResourceException mse) {
			// A missing key yields an empty string, never null, so callers can append the result
			// without checking.
			str = new String("");
		}
		return str;
	}

	/**
	 *
	 * Find the resource bundle by progressively searching from the the most
	 * localized to the least localized.
	 * Given that the Locale is valid, then the search will progress in
	 * descending order from the most localized properties file to the
	 * least localized (default) properties file.  'Most localized and 'least'
	 * localized meaning how specific the locale is.  Using the RESOURCE_NAME
	 * as a base name, the search for the resource will proceed as follows.
	 *
	 *<pre>
	 * RESOURCE_NAME_lang_country_variant.properties
	 * RESOURCE_NAME_lang_country.properties
	 * RESOURCE_NAME_lang.properties
	 * RESOURCE_NAME.properties <--default
	 *</pre>
	 *
	 *<b>Pre: </b> CLIStrings_xx.properties files must be on the classpath.
	 *
	 *@param baseName the name that this resource goes by before any
	 * language name, country name, and variant is added.
	 *
	 *@return ResourceBundle the resource bundle associated with this
	 * base name and locale.  The returned resource bundle will try to localize
	 * itself based on the default Locale.  If an exact match for this Locale
	 * is not found, then the Locale's language is used.  If no match for this
	 * language is found, then the default properties file that does not have
	 * language, country and variant is used.
	 *
	 **/
	public static ResourceBundle getResourceBundle(String baseName) {
		Locale locale = null;
		ResourceBundle bundle = null;
		String lang = null;
		String country = null;
		String variant = null;
		String resourceFullName = baseName;
		int pos = 0;

		locale = Locale.getDefault();
		lang = locale.getLanguage();
		country = locale.getCountry();
		variant = locale.getVariant();

		if (m_CLIClass == null) {
		}
		// A fresh instance is made on every call; it only serves to reach the class loader through
		// getClass().
		m_CLIClass = new CLIResource();

		//Create the resource name
		if (lang.length() > 0) {
			resourceFullName += "_" + lang;
			if (country.length() > 0) {
				resourceFullName += "_" + country;

				if (variant.length() > 0) {
					resourceFullName += "_" + variant;
				}
			}
		}

		//Search for the locale specific property bundle from the most specific.

		//Need to add the .class
		resourceFullName += ".class";
		// Each pass drops the last "_" segment, e.g. CLIStrings_en_US.class, then
		// CLIStrings_en.class, then CLIStrings.
		while (m_CLIClass.getClass().getResource(resourceFullName) == null
			&& m_CLIClass.getClass().getResource(resourceFullName.substring(0,
				resourceFullName.lastIndexOf(".class")) + ".properties") == null) {

			//The resource was not found, so try a less specific
			pos = resourceFullName.lastIndexOf("_");
			if (pos == -1)
				break;

			//Remove the least specific locale information from the name.
			resourceFullName = resourceFullName.substring(0, pos);

			//if the resourceFullName is equal to the baseName, we have reached the
			//least specific resource that we can obtain so we are done.
			if ((resourceFullName.compareTo(baseName) == 0)
				|| (pos == -1)) {
				break;
			} else {
				resourceFullName = resourceFullName.substring(0, pos) + ".class";
			}
		}

		// Strips the ".class" suffix added for the probe so the bare bundle name is passed to
		// getBundle.
		int lastPos = resourceFullName.lastIndexOf(".class");
		if (lastPos != -1)
			resourceFullName = resourceFullName.substring(0, lastPos);

		String loaderName = new String("zaltevo/cli/") + resourceFullName;

		try {
			// An empty Locale is passed because the locale suffix is already part of the name, so
			// getBundle must not append the default locale again.
			bundle = ResourceBundle.getBundle(loaderName, new Locale("", "", ""));
		} catch (MissingResourceException mse) {
			// Callers get null when even the default bundle is missing.
			bundle = null;
		}
		return bundle;
	}
}
