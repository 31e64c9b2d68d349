/*
 * Runs a script whose only accepted command downloads controller firmware, by calling facade,
 * checker and wrapper classes loaded through reflection from names built on a prefix. execute has
 * checkSyntax tokenize statements through getCommands. It accepts an optional ON statement and an
 * optional USE PASSWORD statement before a required download statement; on a non-final pass it
 * then sends the password and calls downloadControllerFirmware. That method builds a compatibility
 * checker and a package wrapper around the file and hands the wrapper's data to the facade.
 * Failures are printed to the writer and thrown as UnsupportedArrayScriptException tagged with
 * m_Line, which getCommands keeps current.
 */
package zaltevo.dmv.unsupported;

import zaltevo.shared.ScriptEngineControl;
import zaltevo.trace.Trace;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.StringTokenizer;

public class UnsupportedArrayScriptEngine implements ScriptEngineControl
{
    /**
     * Must be a BufferedReader: getCommands reads it character by character and comment skipping
     * uses readLine, and both share this one stream position.
     */
    BufferedReader m_Reader = null;
    Writer m_Writer = null;
    /**
     * Wraps m_Writer; handleError prints error text here.
     */
    PrintWriter m_Out = null;

    /**
     * Count of script lines consumed so far, starting at 1; getCommands and reinitialize update
     * it, and every script exception thrown by this engine carries it.
     */
    private int m_Line = 1;
    boolean m_StopOnError = false;
    /**
     * Set from a USE PASSWORD statement or from usePassword; execute passes it to the facade
     * before downloading.
     */
    private String m_Password = "";
    /**
     * Stays null until checkSyntax accepts a download statement; execute downloads only when it is
     * set.
     */
    private String m_DownloadFileName = null;
    /**
     * Prefix prepended to every reflected class name, e.g. a prefix "x." turns
     * "sam.jal.StorageArrayFacade" into "x.sam.jal.StorageArrayFacade".
     */
    private String m_ManagementClassName = null;

    private Class  m_StorageArrayFacadeClass = null;
    /**
     * Receiver of every facade call; methods are looked up on the class loaded from the prefix, so
     * this object must be an instance of that class.
     */
    private Object m_StorageArrayFacade = null;
    private Class  m_DownloadablePackageWrapperClass = null;
    private Object m_DownloadablePackageWrapper = null;
    private Class  m_CompatibilityCheckerClass = null;
    /**
     * Replaced on each download by initializeCompatibilityChecker.
     */
    private Object m_CompatibilityChecker = null;
    
	private static final String m_ReflectionStorageArrayFacadeClassName = "sam.jal.StorageArrayFacade";
	private static final String m_ReflectionStorageArrayInfoClassName = "sam.jal.StorageArrayInfo";
	private static final String m_ReflectionCompatibilityCheckerClassName = "sam.util.CompatibilityChecker";
	private static final String m_ReflectionDownloadablePackageWrapperClassName = "sam.util.DownloadablePackageWrapper";
	private static final String m_ReflectionManagementOperationFailedExceptionClassName = "sam.jal.ManagementOperationFailedException";
	private static final String m_ReflectionSamResourceClassName = "sam.SamResource";
	private static final String m_ReflectionJALReturnCodeClassName = "sam.jal.JALReturnCode";
	private static final String m_TargetExceptionClassName = "java.lang.reflect.InvocationTargetException";

	private static final String m_ReflectionMethodSpecifyPassword 		= "specifyPassword";
	private static final String m_ReflectionMethodGetErrorString 		= "getErrorString";
	private static final String m_ReflectionMethodGetJALReturnCode 		= "getJALReturnCode";
	private static final String m_ReflectionMethodGetStorageArrayInfo 	= "getStorageArrayInfo";
	private static final String m_ReflectionMethodGetUserAssignedLabel 	= "getUserAssignedLabel";
	private static final String m_ReflectionMethodGetFwVersionString	= "getFwVersionString";

    int FIRMWARE_FILE = 55;

    // Constructor
    public UnsupportedArrayScriptEngine( Object StorageArrayFacadeObject,
                                         Reader reader,
                                         Writer writer,
                                         String managementClassName ) throws Exception
    {
        m_ManagementClassName = managementClassName;
        m_StorageArrayFacade = StorageArrayFacadeObject;
		// Each of these lookups throws ClassNotFoundException out of the constructor when the
		// prefixed name does not resolve.
		m_StorageArrayFacadeClass = Class.forName(m_ManagementClassName + m_ReflectionStorageArrayFacadeClassName);
		m_CompatibilityCheckerClass = Class.forName(m_ManagementClassName + m_ReflectionCompatibilityCheckerClassName);
		m_DownloadablePackageWrapperClass = Class.forName(m_ManagementClassName + m_ReflectionDownloadablePackageWrapperClassName);
        // The cast throws ClassCastException unless the caller passes a BufferedReader.
        this.m_Reader = (BufferedReader) reader;
        setWriter( writer );
    }

    /**
     * Each call parses statements from the reader's current position, so the reader must sit at
     * the start of the script; checkSyntax either records a download file or throws. On a final
     * pass nothing is downloaded and 0 is returned; otherwise the result comes from
     * downloadControllerFirmware, which returns 0 or throws.
     */
    public int execute( boolean isFinalPass ) throws UnsupportedArrayScriptException
    {
        int returnValue = 0;
        checkSyntax();
        if ( ! isFinalPass )
        {
            if ( ( m_DownloadFileName != null ) )
            {
                if ( m_Password != null )
                {
                    usePassword( m_Password );
                }
                returnValue = downloadControllerFirmware( m_DownloadFileName );
            }
        }
        return returnValue;
    }

    public void cancel()
    {
        return;
    }

    public void initialize( Reader reader )
    {
        this.m_Reader = (BufferedReader) reader;
        m_Line = 1;
    }

    public void reinitialize( Reader reader, int line, int column )
    {
        this.m_Reader = (BufferedReader) reader;
        this.m_Line = line;
        try
        {
            for ( int i = 0; i < m_Line; i++ )
            {
                m_Reader.readLine();
            }
        }
        catch ( IOException e )
        {
            Trace.println( 79, "Reinitialization error in Script Engine." );
            Trace.printStackTrace( 79, e );
        }
    }

    public void setWriter( Writer writer )
    {
        this.m_Writer = writer;
        // Auto-flush is on, so each println reaches the writer at once.
        m_Out = new PrintWriter( writer, true );
    }

    public void setStopOnError( boolean value )
    {
		return;
    }

    public boolean isStopOnErrorSet()
    {
        return m_StopOnError;
    }

    /**
     * Calls specifyPassword(String) on the facade through reflection; getDeclaredMethod finds only
     * a method declared on that exact class. Reflection failures are traced, not thrown, and the
     * password is stored either way. A null password throws NullPointerException at getClass.
     */
    public void usePassword( String password )
    {
        Class paramTypeList[] = new Class[1];
        Object paramValueList[] = new Object[1];

        Method m = null;

        paramTypeList[0] = password.getClass();
        paramValueList[0] = password;

        try
		{
        	m = m_StorageArrayFacadeClass.getDeclaredMethod( m_ReflectionMethodSpecifyPassword, paramTypeList );
			m.invoke( m_StorageArrayFacade, paramValueList );
		}
		catch(Exception e)
		{
			Trace.println( 79, UnsupportedArrayResource.getString("REFLECTION_ERROR") );
			Trace.printStackTrace( 79, e );
        }

		m_Password = password;
    }

    public String getPassword()
    {
        return m_Password;
    }

    /**
     * Reads up to three statements: an optional one starting with the ON keyword, an optional USE
     * PASSWORD statement, then the command. Each optional statement is recognised only with more
     * than two tokens; only a valid download statement returns normally, and every other outcome
     * throws type 0.
     */
    private void checkSyntax() throws UnsupportedArrayScriptException
    {

        String[] args = null;

		Object[] messageArgs = new Object[3];


        try
        {
            // If the first statement has two tokens or fewer, it is tested directly as the command
            // and so fails the download check.
            if ( ( ( args = getCommands() ) != null ) && ( args.length > 2 ) )
            {
                if ( args[0].compareToIgnoreCase( UnsupportedArrayResource.getString( "ON" ) ) == 0 )
                {
                    args = getCommands();
                }
                if ( ( args != null ) && ( args.length > 2 ) &&
                     ( args[0].compareToIgnoreCase( UnsupportedArrayResource.getString( "USE" ) ) == 0 ) &&
                     ( args[1].compareToIgnoreCase( UnsupportedArrayResource.getString( "PASSWORD" ) ) == 0 ) )
                {
                    // With tokens USE, PASSWORD and secret, secret is stored and the following
                    // statement becomes the command.
                    m_Password = args[2];
                    args = getCommands();
                }
            }
        }
        catch ( Exception e )
        {
            // Any read or tokenizing failure is reported as a script read error, without the
            // cause.
            throw new UnsupportedArrayScriptException( 0,
                                                       UnsupportedArrayResource.getString( "SCRIPT_READ_ERROR" ) );
        }

        // Expects the token layout DOWNLOAD STORAGE_ARRAY FILE = name CONTENT = FIRMWARE, with
        // keywords compared case-insensitively against resource strings; tokens past the eighth
        // are ignored.
        if ( ( args != null ) && ( args.length >= 8 ) &&
             ( args[0].compareToIgnoreCase( UnsupportedArrayResource.getString( "DOWNLOAD" ) ) == 0 ) &&
             ( args[1].compareToIgnoreCase( UnsupportedArrayResource.getString( "STORAGE_ARRAY" ) ) == 0 ) &&
             ( args[2].compareToIgnoreCase( UnsupportedArrayResource.getString( "FILE" ) ) == 0 ) &&
             ( args[3].compareTo( "=" ) == 0 ) &&
             ( args[5].compareToIgnoreCase( UnsupportedArrayResource.getString( "CONTENT" ) ) == 0 ) &&
             ( args[6].compareTo( "=" ) == 0 ) &&
             ( args[7].compareToIgnoreCase( UnsupportedArrayResource.getString( "FIRMWARE" ) ) == 0 ) )
        {
            m_DownloadFileName = new String(args[4]);
        }
        else
        {
            // Builds the invalid-command message from the array's label and firmware version,
            // fetched through getStorageArrayInfo and the StorageArrayInfo getters.
            try
            {
				Class[] ParamTypes = null;
				Object ReturnValue 		= null;
            	Object StorageArrayInfo = null;

	            // A null parameter-type array selects a no-argument method, and invoke with null
	            // arguments passes none.
	            StorageArrayInfo = m_StorageArrayFacadeClass.getDeclaredMethod( m_ReflectionMethodGetStorageArrayInfo, ParamTypes ).invoke(m_StorageArrayFacade, ParamTypes);

				Class StorageArrayInfoClass = Class.forName(m_ManagementClassName + m_ReflectionStorageArrayInfoClassName);

                ReturnValue = StorageArrayInfoClass.getDeclaredMethod( m_ReflectionMethodGetUserAssignedLabel, ParamTypes ).invoke(StorageArrayInfo, ParamTypes);
				messageArgs[0] = (String)(ReturnValue);

				ReturnValue = StorageArrayInfoClass.getDeclaredMethod( m_ReflectionMethodGetFwVersionString, ParamTypes ).invoke(StorageArrayInfo, ParamTypes);
				messageArgs[1] = ReturnValue;
            }
            catch ( Exception e )
            {
                // Any reflection failure falls back to resource strings so the message can still
                // be formatted.
                messageArgs[0] = UnsupportedArrayResource.getString( "UNKNOWN_ARRAY_NAME" );
				messageArgs[1] = UnsupportedArrayResource.getString( "UNKNOWN_FIRMWARE_LEVEL" );
                Trace.println( 79, UnsupportedArrayResource.getString( "REFLECTION ERROR" ) );
                Trace.printStackTrace( 79, e );
            }
			messageArgs[2] = UnsupportedArrayResource.getString( "SUPPORTED_ARRAY_MINIMUM_FIRMWARE_LEVEL" );

            throw new UnsupportedArrayScriptException( 0,
            										   MessageFormat.format( UnsupportedArrayResource.getString( "SCRIPT_INVALID_METHOD_ERROR"),
            										   						 messageArgs ) );
        }
    }

    // Reads the next statement up to ';' and returns its tokens.
    private String[] getCommands() throws Exception
    {
        // Builds a buffer in which ';' separates tokens, then split breaks it apart. isWhitespace
        // is true while a bare word is being collected, so the next separator appends ';' to close
        // it. For file="fw.dlp" content=firmware; the buffer becomes
        // file;=;fw.dlp;content;=;firmware, giving six tokens. At end of input whatever was
        // collected is returned, possibly an empty array.
        int chr;
        boolean isWhitespace = false;
        boolean isInLiteral = false;
        boolean isEscaped = false;
        boolean skipToNextLine = false;
        char _chr;

        String output = null;

        StringBuffer outputBuffer = new StringBuffer();

        while ( ( chr = m_Reader.read() ) != -1 )
        {
            _chr = (char) chr;
            // Inside quotes every character is kept, spaces included, and the closing quote ends
            // the token.
            if ( isInLiteral )
            {
                switch ( _chr )
                {
                    case '"':
                        isInLiteral = false;
                        outputBuffer.append( ';' );
                        break;
                    default:
                        outputBuffer.append( _chr );
                        break;
                }
            }
            else
            {
                switch ( _chr )
                {
                    // '=' always becomes a token of its own, whether or not spaces surround it.
                    case '=':
                        if ( isWhitespace )
                        {
                            outputBuffer.append( ';' );
                        }
                        isWhitespace = false;
                        outputBuffer.append( _chr );
                        outputBuffer.append( ';' );
                        break;
                    // Newlines only separate tokens and count lines; a statement ends only at ';',
                    // so it can span lines.
                    case '\n':
                        if ( isWhitespace )
                        {
                            outputBuffer.append( ';' );
                        }
                        m_Line++;
                        isWhitespace = false;
                        break;
                    case ' ':
                    case '\t':
                    case '\b':
                    case '\r':
                        if ( isWhitespace )
                        {
                            outputBuffer.append( ';' );
                        }
                        isWhitespace = false;
                        break;
                    // The first '/' is dropped and sets isEscaped; a later '/' while it is still
                    // set skips the rest of the line.
                    case '/':
                        if ( isEscaped )
                        {
                            skipToNextLine = true;
                            isEscaped = false;
                            isWhitespace = false;
                            break;
                        }
                        isEscaped = true;
                        isWhitespace = false;
                        break;
                    // '#' skips the rest of the line and is not kept itself.
                    case '#':
                        skipToNextLine = true;
                        break;
                    case '"':
                        isInLiteral = true;
                        if ( isWhitespace )
                        {
                            outputBuffer.append( ';' );
                        }
                        isWhitespace = false;
                        break;
                    // The ';' is consumed, so the next call starts right after it.
                    case ';':
                        return split( outputBuffer );
                    default:
                        outputBuffer.append( _chr );
                        isWhitespace = true;
                        break;
                }
            }
            if ( skipToNextLine )
            {
                // readLine consumes the rest of the line including its line break, which is why
                // m_Line is incremented here and not in the '\n' case.
                if ( ( output = m_Reader.readLine() ) == null )
                {
                    return split( outputBuffer );
                }
                output = null;
                skipToNextLine = false;
                m_Line++;
            }
        }
        return split( outputBuffer );
    }

    /**
     * StringTokenizer drops empty tokens, so adjacent ';' separators never produce empty strings;
     * an empty buffer yields a zero-length array.
     */
    private String[] split( StringBuffer buf )
    {
        String s = new String( buf );
        StringTokenizer st = new StringTokenizer( s, ";" );
        int count = st.countTokens();
        String[] sarr = new String[count];
        int i = 0;

        while ( st.hasMoreTokens() )
        {
            sarr[i] = st.nextToken();
            i++;
        }
        return sarr;
    }

    /**
     * Checks run in order: the file must exist as a regular file, then pass the checker's FIRMWARE
     * compatibility test, then be wrapped and sent to the facade. Failures go through handleError,
     * which always throws: type 4 for a missing or incompatible file and type 2, with the cause
     * attached, for any other exception.
     */
    private int downloadControllerFirmware( String fileName ) throws UnsupportedArrayScriptException
    {
        File file = new File( fileName );

        Object[] messageArgs = new Object[2];
        Trace.printf( 15, "Download firmware command called with file %s.", fileName );

        if ( file.exists() && file.isFile() )
        {
            boolean mustRestart = false;
            try
            {
                initializeCompatibilityChecker();

                // The compatibility kind is read from the checker's int field named FIRMWARE.
                if ( !isCompatible( file, getCompatibilityCheckerValueForName( "FIRMWARE" ) ) )
                {
                    messageArgs[0] = fileName;
                    messageArgs[1] = new Integer( m_Line );
                    String errorMessage = MessageFormat.format( UnsupportedArrayResource.getString( "SE_FW_BOARD_ERROR" ), messageArgs );

                    Trace.printf( 15, "Incompatible file: %s.", fileName );
                    handleError( 4, errorMessage, null );
                    return 1;
                }

                Trace.println( 15, "Compatibility passed, attempting download." );
                initializeDownloadablePackageWrapper( file );

                Trace.println( 15, "Downloading firmware." );
                mustRestart = loadControllerFirmware();
            }
            catch ( Exception e )
            {
                messageArgs[0] = fileName;
                messageArgs[1] = new Integer( m_Line );

                String errorMessage = MessageFormat.format( UnsupportedArrayResource.getString( "SE_DOWNLOAD_ERROR_DOWNLOADING" ), messageArgs );
                handleError( 2, errorMessage, e );
                return 1;
            }

            // A true result from the facade is reported as a type 1 exception carrying the current
            // line.
            if ( mustRestart )
            {
                Trace.println( 15,
                               "New management class required, throwing restart script exception." );
                UnsupportedArrayScriptException se = new UnsupportedArrayScriptException( 1 );
                se.setLine( m_Line );
                throw se;
            }
        }
        else
        {
            messageArgs[0] = fileName;
            messageArgs[1] = new Integer( m_Line );

            String errorMessage = MessageFormat.format( UnsupportedArrayResource.getString( "SE_DOWNLOAD_ERROR_OPENING_FILE" ), messageArgs );
            handleError( 4, errorMessage, null );
            return 1;
        }
        return 0;
    }

    /**
     * Prints the message and, given a cause, unwraps an InvocationTargetException to the exception
     * the reflected call threw. If that is the prefixed ManagementOperationFailedException, its
     * getJALReturnCode result is passed to SamResource.getErrorString, whose parameter type is
     * taken as the superclass of the return code class, and that text is printed too. Always ends
     * by throwing a script exception with the type, message and line.
     */
    private void handleError( int type, String errorMessage, Throwable e ) throws UnsupportedArrayScriptException
    {
        Class targetExceptionClass = null;

        String jalErrorString = null;
        Class errorsClass = null;
        Method errorGetterMethod = null;

        Object jalCode = null;
        Class jalCodeSuperClass = null;
        Class jalCodeClass = null;

        Object[] objectArguments = new Object[1];
        Object[] noArguments = new Object[0];
        Class[] classArguments = new Class[1];

        m_Out.println( errorMessage );

        if ( e != null )
        {
            try
            {
                targetExceptionClass = Class.forName( m_TargetExceptionClassName );

                if ( targetExceptionClass.isInstance( e ) )
                {
                    e = ( (InvocationTargetException) e ).getTargetException();
                }

                targetExceptionClass = Class.forName(m_ManagementClassName + m_ReflectionManagementOperationFailedExceptionClassName);

                if ( targetExceptionClass.isInstance(e) )
                {
                    String errorsClassName = m_ManagementClassName + m_ReflectionSamResourceClassName;
                    String jalCodeName = m_ManagementClassName + m_ReflectionJALReturnCodeClassName;

                    errorsClass = Class.forName(errorsClassName);
                    jalCodeClass = Class.forName(jalCodeName);
                    errorGetterMethod = targetExceptionClass.getDeclaredMethod(m_ReflectionMethodGetJALReturnCode, null);
                    jalCodeSuperClass = jalCodeClass.getSuperclass();
                    classArguments[0] = jalCodeSuperClass;
                    jalCode = errorGetterMethod.invoke(e, noArguments);
                    objectArguments[0] = jalCode;
                    errorGetterMethod = errorsClass.getDeclaredMethod(m_ReflectionMethodGetErrorString, classArguments);
                    // Invoked with the Class object as receiver, which works only when
                    // getErrorString is static.
                    jalErrorString = (String) errorGetterMethod.invoke(errorsClass, objectArguments);
		            m_Out.println( jalErrorString );
                }
            }
            catch ( Exception ex )
            {
                Trace.println( 79, "Reinitialization error in Script Engine." );
                Trace.printStackTrace( 79, ex );
            }
        }

        UnsupportedArrayScriptException se = new UnsupportedArrayScriptException( type, errorMessage );
        se.setLine( m_Line );
        // Set whenever a cause exists, so the value stays null if the cause was of another type or
        // the lookup failed.
        if (e != null)
		{
        	se.setErrorCodeString(jalErrorString);
		}
        throw se;
    }

    /**
     * Needs a constructor declared with exactly the facade class as its parameter type; the new
     * checker replaces the previous one.
     */
    private void initializeCompatibilityChecker() throws Exception
    {
        Class[] classArguments = new Class[1];
        Object[] objectArguments = new Object[1];
        Constructor constructor = null;

        classArguments[0] = m_StorageArrayFacadeClass;
        objectArguments[0] = m_StorageArrayFacade;
        constructor = m_CompatibilityCheckerClass.getDeclaredConstructor( classArguments );
        m_CompatibilityChecker = constructor.newInstance( objectArguments );
    }

    /**
     * Looks up isCompatible(File, int) on the checker and unboxes its Boolean result; a null
     * result would throw NullPointerException.
     */
    private boolean isCompatible( File file, int m ) throws Exception
    {
        Class[] classArguments = new Class[2];
        Object[] objectArguments = new Object[2];
        Method method = null;

        Boolean compatible = null;

        classArguments[0] = file.getClass();
        classArguments[1] = int.class;
        objectArguments[0] = file;
        objectArguments[1] = new Integer( m );

        method = m_CompatibilityCheckerClass.getDeclaredMethod( "isCompatible", classArguments );
        compatible = (Boolean)method.invoke( m_CompatibilityChecker, objectArguments );

        return compatible.booleanValue();
    }

    /**
     * Reads the named int field from the checker; the -1 default is never returned, because a
     * missing field throws.
     */
    private int getCompatibilityCheckerValueForName( String name ) throws Exception
    {
        Field field = null;
        int compatibilityCheckerValue = -1;

        field = m_CompatibilityCheckerClass.getDeclaredField( name );
        compatibilityCheckerValue = field.getInt( m_CompatibilityChecker );
        return compatibilityCheckerValue;
    }

    /**
     * Wraps the firmware file in a new package wrapper built through its File constructor;
     * loadControllerFirmware then reads from it.
     */
    private void initializeDownloadablePackageWrapper( File file ) throws Exception
    {
        Class[] classArguments = new Class[1];
        Object[] objectArguments = new Object[1];
        Constructor constructor = null;

        classArguments[0] = file.getClass();
        objectArguments[0] = file;
        constructor = m_DownloadablePackageWrapperClass.getDeclaredConstructor( classArguments );
        m_DownloadablePackageWrapper = constructor.newInstance( objectArguments );
    }

    /**
     * Fetches the stream, length and firmware version bytes from the wrapper and uses each
     * getter's declared return type as the parameter type, so the facade's loadControllerFirmware
     * is matched against whatever those getters declare. The fourth parameter is the prefixed
     * DownloadEventListener type with a null value, so no listener is passed. The returned Boolean
     * tells whether a restart is needed.
     */
    private boolean loadControllerFirmware() throws Exception
    {
        Class[] classArguments = new Class[4];
        Object[] objectArguments = new Object[4];
        Method method = null;

        method = m_DownloadablePackageWrapperClass.getDeclaredMethod( "getDownloadableStream", null );
        classArguments[0] = method.getReturnType();
        objectArguments[0] = method.invoke( m_DownloadablePackageWrapper, null );
        method = m_DownloadablePackageWrapperClass.getDeclaredMethod( "getDownloadableStreamLength", null );
        classArguments[1] = method.getReturnType();
        objectArguments[1] = method.invoke( m_DownloadablePackageWrapper, null );
        method = m_DownloadablePackageWrapperClass.getDeclaredMethod( "getFirmwareVersionAsBytes", null );
        classArguments[2] = method.getReturnType();
        objectArguments[2] = method.invoke( m_DownloadablePackageWrapper, null );
        classArguments[3] = Class.forName( m_ManagementClassName + "sam.jal.DownloadEventListener" );
        objectArguments[3] = null;
        method = m_StorageArrayFacadeClass.getDeclaredMethod( "loadControllerFirmware", classArguments );
        return ( (Boolean)method.invoke( m_StorageArrayFacade, objectArguments ) ).booleanValue();
    }
}
