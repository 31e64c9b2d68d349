package zaltevo.v0914api00.shared;

/**
 * Raised by the DataStore. The error code tells the callers what went wrong:
 * 1 no read permission on the data file, 2 backup used, 3 graph error, 4 the data directory is
 * not writable, 6 data file corrupt and no backup, 7 data file and backup corrupt, 8 backup
 * corrupt and no data file, 9 no store to read, 10 lock file cannot be opened, 11 no store to
 * write, 13 no data file, 14 write failed, 15 bad data directory.
 */
public class DataStoreException extends Exception
{
    private final int m_ErrorCode;

    public DataStoreException(int errorCode, String message, Throwable cause)
    {
        super(message, cause);
        m_ErrorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_ErrorCode;
    }

    public String toString()
    {
        return super.toString() + " (code " + m_ErrorCode + ")";
    }
}
