/*
 * Declares a service, registered under a string ID, that writes a support bundle to a given file
 * and reports the result as one of four integer codes.
 */
package zaltevo.services.sa;

import java.io.File;

public interface SupportBundleCollectionService {

    public final static String SID_SUPPORT_BUNDLE_COLLECTION_SERVICE    = "SupportBundleCollectionService";
    
    public final static int RETURN_CODE_OK              =  0;
    public final static int RETURN_CODE_FILE_OPEN_ERROR =  1;
    public final static int RETURN_CODE_ZIP_FILE_ERROR  =  2;
    public final static int RETURN_CODE_UNKNOWN_ERROR   =  3;
    
    public int createSupportBundle(File supportBundleFile);
    
}
