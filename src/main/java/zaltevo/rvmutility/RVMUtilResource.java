package zaltevo.rvmutility;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
* This class extract information from the resource bundle, depending on the local.
*
*/

class RVMUtilResource
{
  private static ResourceBundle m_Resource = null;
  private static RVMUtilResource m_RVMUtilClass = null;
  private static final  String RESOURCE_NAME = "RVMUtilStrings"; // resource file name

  /**
  * Constructor.
  */

   protected RVMUtilResource() {}

   /**
   * Given a "name", retrieve from the resource bundle the corresponding value.
   *
   * @param name the resource key.
   * @return the localized string, or an empty string if the key is missing.
   */
   public static String getString(String name){

       if (m_Resource == null) {
           m_Resource = RVMUtilResource.getResourceBundle(RESOURCE_NAME);
       }
       String output = null;
       try {
           // If no bundle was found, m_Resource is null and an empty string is returned.
           output = (m_Resource == null) ? new String("") : m_Resource.getString(name);
       }
       catch (MissingResourceException e) {
           // A missing key yields an empty message, so MessageFormat produces an empty error text
           // instead of failing.
           output = new String("");
       }
       return output;
   }


  /**
   * Returns a "best fit" ResourceBundle based upon local.
   *
   * @param  baseName the base name of the resource bundle.
   * @return A ResourceBundle, or null if none can be found.
   */
  public static ResourceBundle getResourceBundle(String baseName)
  {
    ResourceBundle retval = null;
    String lang = Locale.getDefault().getLanguage();
    String country = Locale.getDefault().getCountry();
    String variant = Locale.getDefault().getVariant();
    String className = baseName;
    String packageName = null;

    if (m_RVMUtilClass == null) {
    }
    m_RVMUtilClass = new RVMUtilResource();

    // Builds the most specific candidate first, for example RVMUtilStrings_en_US. It then looks
    // for a matching .class file and drops one _suffix at a time until a match is found or only
    // the base name is left.
    if (lang.length() > 0) {
        className += "_" + lang;
        if (country.length() > 0) {
          className += "_" + country;
          if (variant.length() > 0) {
              className += "_" + variant;
          }
        }
    }

    /* search for file, if not found cut substring
       of locale and try again
    */

    String classFileName;
    while(true){
      classFileName = className + ".class";  // add extension ".class"
      if (m_RVMUtilClass.getClass().getResource(classFileName) != null
          || m_RVMUtilClass.getClass().getResource(className + ".properties") != null) {
        break;
      }
      else{
        int i = classFileName.lastIndexOf("_"); // if not found look for '_'
        classFileName = (i == -1) ? classFileName : classFileName.substring(0,i); // truncate from '_' to end.
        if (classFileName.compareTo(baseName) == 0 || i == -1){
          break;
        }
        className = classFileName.substring(0, i); // copy up to '_' and reset.
      }
    }
    // remove .class extension
    int i = classFileName.lastIndexOf(".class");
    if ( i != -1)
      classFileName = classFileName.substring( 0, i );

    String packagePath = "zaltevo/rvmutility/" + classFileName;

	try {
      // The empty locale makes getBundle load exactly the name chosen above, without a second
      // locale fallback.
      retval = ResourceBundle.getBundle(packagePath, new Locale("", "", ""));
      }
      catch (MissingResourceException e) {
        retval = null;
    }
    return retval;
  }
}
