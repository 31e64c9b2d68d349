/*
 * Defines the checked exception thrown by CLI code, carrying an integer code that names which
 * failure occurred plus an optional message; callers read the code through getType to decide how
 * to react.
 */
package zaltevo.cli;

//class for the exceptions thrown by the CLI objects
class CLIException extends Exception {

	/**
	 * Codes run consecutively from 0 to 16, but the constructors accept any int without checking
	 * it against this list.
	 */
	public static final int DUPLICATE_ARGUMENT = 0;
	public static final int NON_UNIQUE_SA_NAME_IN_CONFIG_FILE = 1;
	public static final int NO_SA_IN_CONFIG_FILE_FOUND = 2;
	public static final int SANAME_NOT_IN_CONFIG_FILES = 3;
	public static final int UNABLE_TO_COMMUNICATE = 4;
	public static final int WWNAME_NOT_IN_CONFIG_FILES = 5;
	public static final int WWNAME_NOT_AT_ADDRESS = 6;
	public static final int SANAME_NOT_AT_ADDRESS = 7;
	public static final int ADDRESSES_SPECIFY_DIFFERENT_ARRAYS = 8;
	public static final int NO_HOST_AT_ADDRESS = 9;
	public static final int NO_SANAME_FOR_HOST_AGENT_CONNECT = 10;
	public static final int UNKNOWN_IP = 11;
	public static final int PM_CONFIG_FILE_CORRUPTED = 12;
	public static final int UNABLE_TO_COMMUNICATE_TO_PM = 13;
	public static final int UNEXIST_ALERT_DESTINATION = 14;
	public static final int WRONG_ORGANIZER_NODE_NAME = 15;
	
	public static final int COMMAND_NOT_AVAILABLE = 16;

	/**
	 * Set only by a constructor and never changed afterwards.
	 */
	private int m_Type;

	CLIException(int type) {
		super();
		m_Type = type;
	}

	CLIException(int type, String s) {
		super(s);
		m_Type = type;
	}

	int getType() {
		return m_Type;
	}
}
