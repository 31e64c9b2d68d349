package zaltevo.shared;

import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.DataStore;
import zaltevo.v0914api00.shared.DataStoreException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class is used to manage the storage of user preferences for all
 * the zaltevo facilities.  These preferences are stablized in a manner 
 * where the preferences do not need to be explictly flushed.
 * Furthermore, this facility is an extension of the java hashtable so it supports 
 * all the functionality provided by the DataStore class.
 * 
 */
public class PreferenceStore extends Hashtable implements GenericPreferenceStore
{
/**
 * The key for the application preferences.
 */
public static final String APPLICATION_PREFERENCES_KEY = "Application_Preferences";

/**
 * The key for the trace preferences.
 */
public static final String TRACEDIALOG_DIR_KEY = "zaltevo.trace.TraceDialogSave_DIR";

/**
 * The key for the script engine save frame preferences.
 */
public static final String SCRIPTFRAMESAVE_DIR_KEY = 
                                        "zaltevo.dmv.scriptframe.ScriptEngineJFrameSave_DIR";

/**
 * The key for the script engine load frame preferences.
 */
public static final String SCRIPTFRAMELOAD_DIR_KEY = 
                                        "zaltevo.dmv.scriptframe.ScriptEngineJFrameLoad_DIR";

/**
 * The key for the TALP check box.
 */
public static final String EMW_TALP_CHECKBOX_KEY = "zaltevo.dmv.emwTALPCheckBox_KEY";

/**
 * The key for the modal support JFrame based help broker location.
 */
public static final String MODAL_SUPPORT_HELP_BROKER_LOCATION_KEY = 
                                 "zaltevo.dmv.ModalSupportHelpBroker_LOCATION";

/**
 * The key for the modal support JFrame based help broker size.
 */
public static final String MODAL_SUPPORT_HELP_BROKER_SIZE_KEY = 
                                 "zaltevo.dmv.ModalSupportHelpBroker_SIZE";

/**
 * The key for the EMW window bounds for preference storage.
 */
public static final String EMW_WINDOW_BOUNDS_KEY = "zaltevo.dmv.MainScreen_Bounds";

  // Private constant
private static final String DATA_FILE_NAME = "pref_01.bin";

  // Private constant
private static final String BACKUP_FILE_NAME = "prefbackup_01.bin";

 /**
  * Handle to the DataStore which will allow you to store preferences in a 
  * safe manner.
  */
private static DataStore m_DataStore;

 /**
  * Instance for this class.  GenericPreferenceStore singleton.
  */
private static PreferenceStore m_PreferenceStore = null;

/**
 * This constructor will create a DataStore, but observe that only one instance is created.
 * There is only one preference store.  Therefore, this method is
 * private and should only ever be called by the getInstance methods.
 *
 * @param oldPrefStore The hashtable that contains the old style prefeference store, 
 * stored in an internal class.  This argument is OPTIONAL.
 *
 * @exception DataStoreException
 */
private PreferenceStore(DataStore oldPrefStore) throws DataStoreException
 {
    // m_DataStore is static and assigned before the instance exists, so the static
    // readOldStylePreferences and every instance method reach it through this field rather than
    // through the object.
    m_DataStore = new DataStore(false,DATA_FILE_NAME,BACKUP_FILE_NAME,
                                     null,true);
    // The old-style import runs only when the new file holds nothing, so preferences already saved
    // in the new format are never overwritten by old values.
    if (m_DataStore.getObjectCount() <= 0 && oldPrefStore != null)
     {
         // Always make a last final check for old style preferences, 
         // so that old users don't loose their preferences just because 
         // a new file was read.
       readOldStylePreferences(oldPrefStore);
     }//if  
 }//PreferenceStore

/**
 * Static constructor method which returns the instance of this PreferenceStore.
 * zaltevo uses a single preference store.
 *
 * @param oldPrefsStore The hashtable that contains the old style prefeference store, 
 * stored in an internal class.  This argument is OPTIONAL.
 *
 * @return GenericPreferenceStore instance.
 */
public static synchronized PreferenceStore getInstance(DataStore oldPrefsStore)
 {
  // The instance is built once; after a failed build it stays null, so every later call retries
  // the construction and may log the failure again.
  if (m_PreferenceStore == null)
    try
     {
      m_PreferenceStore = new PreferenceStore(oldPrefsStore);
     }
    catch (DataStoreException dsEx)
     {
      // Both statics are reset so that get and put see a null store and fall back to their null or
      // no-op paths instead of using a half-built store.
      m_DataStore = null;
      m_PreferenceStore = null;
      Trace.println(79,"User preference store "+
      "could not be created.");
      Trace.printStackTrace(79,dsEx);
     }//catch
    
  // Callers must handle a null return when the preference store could not be created.
  return m_PreferenceStore;
 }//getInstance

/**
 * Static constructor method which returns the instance of this PreferenceStore.
 * zaltevo uses a single preference store.
 *
 * @return GenericPreferenceStore instance.
 */
public static synchronized PreferenceStore getInstance()
 {
  // Calls the synchronized overload while already holding the class lock; Java monitors are
  // reentrant, so this does not deadlock.
  return getInstance(null);
 }//getInstance

/**
 *  Retrieve the object corresponding to the key from the dataStore.
 *  It is always safe to insert only string or serializable objects
 *  into the data store.
 *
 * @param key The key corresponding to the object.
 *
 * @return Object Object associated with the key.  null is returned if the object
 * cannot be found.  It is the responsibility of caller to check null.
 */
public Object get(Object key)
 {
  Object object = null;

  // This reads only the DataStore; entries of the inherited Hashtable itself are never consulted,
  // so get and put bypass the superclass storage.
  if (m_DataStore != null)
    object = m_DataStore.get(key);
  else
    Trace.println(22,
                  "User preference "+key+" could not retrieved.");

  return object;
 }//get

/**
 *  Insert the key and the object corresponding to that key into the dataStore.
 *  It is always safe to insert only string or serializable objects
 *  into the data store.
 *
 * @param key The key corresponding to the object.
 * @param object The object associated with the key.
 *
 * @return Object Object associated with the key.  null is returned if the object
 * cannot be found.  It is the responsibility of caller to check null.
 */
public Object put(Object key, Object object)
 {
  Object returnObject = null;

  try
   {
    // With no store, the value is dropped silently and null is returned, just as when there is no
    // previous value.
    if (m_DataStore != null)
     {
      // The third argument is true here but false during the bulk import, where a single flush
      // follows the loop; put therefore persists each value without an explicit flush by the
      // caller.
      returnObject = m_DataStore.put(key, object, true);
     }//if
   }//try
  catch (DataStoreException dsEx)
   {
    Trace.println(79,
                  "User preference "+key+" could not be written.");
    Trace.printStackTrace(79,dsEx);
   }//catch
  
  return returnObject;
 }//put

/**
  * Copy any old style preferences into the new preferene store.
  * The actual point of doing this is to prevent users from recieving any errors 
  * if the new file preferences file is not found.
  *
  * @param oldStylePrefStore The old store containing the preferences.
  */
public static void readOldStylePreferences(DataStore oldStylePrefStore)
 {
  Hashtable oldPrefStore = null;
  Object  key = null;
  Object  value = null;
  try
   {
    // Without a live new store there is nowhere to copy to, so the old store is left untouched.
    if (oldStylePrefStore != null && m_DataStore != null)
     {
      oldPrefStore = (Hashtable)oldStylePrefStore.get(APPLICATION_PREFERENCES_KEY);
     }//if
    if (oldPrefStore != null)
     {
        // First, remove the keys && values from the old preference store
        // Then, put the same keys and values into the new preference store.
      Enumeration keys = oldPrefStore.keys();
      while(keys.hasMoreElements())
       {
        key = keys.nextElement();
        // Each entry is removed from the old table as it is copied, so the old-style preferences
        // are consumed; removing the current key while enumerating a Hashtable through keys() does
        // not throw.
        value = oldPrefStore.remove(key);
        m_DataStore.put(key,value,false);
       }//while
      // One flush after the loop writes all copied entries together; if an earlier put throws, the
      // flush is skipped and entries already removed from the old table are not restored.
      m_DataStore.flush(null);
     }//if
   }//try
  catch (DataStoreException dsEx)
   {
    Trace.println(79,"Could not restore old "+
    "style preferences.");
    Trace.printStackTrace(79,dsEx);
   }//catch
 }//readOldStylePreferences

}//PreferenceStore
