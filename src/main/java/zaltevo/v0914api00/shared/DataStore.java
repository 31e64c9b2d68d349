package zaltevo.v0914api00.shared;

import zaltevo.trace.Trace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * A Hashtable kept as a serialized file in the data directory (system property
 * <code>zaltevo.datadir</code>). Every write goes to the backup file first and then to the data
 * file, so when the data file is unreadable the backup holds the last good copy. The file pair is
 * guarded by a lock file (a FileChannel lock) that all processes sharing the directory take
 * before reading or writing; {@link #getLock()} lets a caller hold it across a read, merge and
 * write. The time stamp of the last write travels inside the file, so {@link #fileHasChanged()}
 * can tell whether another writer has been there since this store read or wrote it.
 */
public class DataStore
{
    /** The data directory; refreshed from <code>zaltevo.datadir</code> on every use. */
    public static String LOCATION = System.getProperty("zaltevo.datadir");

    /** Key under which the file carries its time stamp (milliseconds, a Long). */
    private static final String TIME_STAMP_KEY = "FILE_TIME_STAMP";

    /**
     * Data files found corrupt in this process. After the user has been told, the next store
     * opened on the same file starts empty (the "default" store) and its first write replaces
     * the corrupt pair.
     */
    private static final HashSet CORRUPT_FILES = new HashSet();

    private final Hashtable m_Table = new Hashtable();
    private final File m_Primary;
    private final File m_Backup;
    private final File m_LockPath;
    private final boolean m_Flushable;
    private long m_TimeStamp = 0;

    /** Lock taken through getLock and the thread that holds it. */
    private LockFile m_Lock;
    private Thread m_LockOwner;

    /**
     * Opens the store and reads the data file, or its backup when the data file is unreadable.
     *
     * @param clear      true starts with an empty table without reading the files
     * @param primary    name of the data file in the data directory
     * @param backup     name of the backup file in the data directory
     * @param lock       the lock when the caller already holds it, or null to take it here
     * @param flushable  false makes every write a no-op (a reader such as the monitor); such a
     *                   store also refuses to start without a data file (code 13)
     */
    public DataStore(boolean clear, String primary, String backup, LockFile lock, boolean flushable)
        throws DataStoreException
    {
        String location = getFileLocation();
        if (location == null || location.length() == 0)
            throw new DataStoreException(15, "The data directory (zaltevo.datadir) is not set.", null);
        File dir = new File(location);
        if (!dir.exists())
            dir.mkdirs();
        if (!dir.isDirectory())
            throw new DataStoreException(15, "The data directory " + location + " is not a directory.", null);
        if (flushable && !dir.canWrite())
            throw new DataStoreException(4, "The data directory " + location + " is not writable.", null);

        m_Primary = new File(dir, primary);
        m_Backup = new File(dir, backup);
        m_LockPath = new File(dir, primary + ".lck");
        m_Flushable = flushable;

        if (clear)
            return;

        LockFile taken = null;
        try
        {
            if (lock == null)
                taken = acquire();
            load();
        }
        finally
        {
            if (taken != null)
                taken.release();
        }
    }

    /**
     * Returns the data directory named by <code>zaltevo.datadir</code> (null when unset).
     */
    public static String getFileLocation()
    {
        LOCATION = System.getProperty("zaltevo.datadir");
        return LOCATION;
    }

    /**
     * True when the named file in the data directory holds a readable store.
     */
    public static boolean validDataStoreFile(String name)
    {
        String location = getFileLocation();
        if (location == null)
            return false;
        return readTable(new File(location, name)) != null;
    }

    public Object get(Object key)
    {
        return m_Table.get(key);
    }

    /**
     * Stores the value (a null value removes the key); with save true the store is written at
     * once.
     */
    public Object put(Object key, Object value, boolean save) throws DataStoreException
    {
        Object old = (value == null) ? m_Table.remove(key) : m_Table.put(key, value);
        if (save)
            flush(null);
        return old;
    }

    public Object remove(Object key, boolean save) throws DataStoreException
    {
        Object old = m_Table.remove(key);
        if (save)
            flush(null);
        return old;
    }

    public Enumeration keys()
    {
        return m_Table.keys();
    }

    public int getObjectCount()
    {
        return m_Table.size();
    }

    public long getTimeStamp()
    {
        return m_TimeStamp;
    }

    public void setTimeStamp(long timeStamp)
    {
        m_TimeStamp = timeStamp;
    }

    /**
     * Takes the lock of this file pair for the calling thread (waiting for other holders) and
     * returns it. A thread that already holds it gets the same lock back.
     */
    public LockFile getLock() throws DataStoreException
    {
        synchronized (this)
        {
            if (m_Lock != null && m_LockOwner == Thread.currentThread())
                return m_Lock;
        }
        LockFile lock = acquire();
        synchronized (this)
        {
            m_Lock = lock;
            m_LockOwner = Thread.currentThread();
        }
        return lock;
    }

    /**
     * Gives back the lock taken by getLock in this thread; does nothing when this thread holds
     * none.
     */
    public void unlock() throws DataStoreException
    {
        LockFile lock = null;
        synchronized (this)
        {
            if (m_Lock != null && m_LockOwner == Thread.currentThread())
            {
                lock = m_Lock;
                m_Lock = null;
                m_LockOwner = null;
            }
        }
        if (lock != null)
            lock.release();
    }

    /**
     * True when the file on disk was written by someone else since this store last read or
     * wrote it.
     */
    public boolean fileHasChanged()
    {
        Hashtable table = readTable(m_Primary);
        if (table == null)
            table = readTable(m_Backup);
        if (table == null)
            return false;
        Object stamp = table.get(TIME_STAMP_KEY);
        long fileStamp = (stamp instanceof Long) ? ((Long) stamp).longValue() : 0;
        return fileStamp != m_TimeStamp;
    }

    /**
     * Writes the table to the backup file and then to the data file.
     *
     * @param lock the lock when the caller holds it, or null to take it for the write
     */
    public void flush(LockFile lock) throws DataStoreException
    {
        if (!m_Flushable)
            return;

        // The lock is taken outside this object's monitor, so a thread holding the lock through
        // getLock can still reach the synchronized write below.
        boolean held;
        synchronized (this)
        {
            held = m_Lock != null && m_LockOwner == Thread.currentThread();
        }
        LockFile taken = null;
        try
        {
            if (lock == null && !held)
                taken = acquire();

            synchronized (this)
            {
                long now = System.currentTimeMillis();
                m_TimeStamp = (now > m_TimeStamp) ? now : m_TimeStamp + 1;
                Hashtable copy = (Hashtable) m_Table.clone();
                copy.put(TIME_STAMP_KEY, Long.valueOf(m_TimeStamp));

                write(m_Backup, copy);
                write(m_Primary, copy);
                if (Trace.isTracing(42))
                    Trace.println(42, "DataStore wrote " + copy.size() + " entries to " + m_Primary);
            }
            synchronized (CORRUPT_FILES)
            {
                CORRUPT_FILES.remove(m_Primary.getAbsolutePath());
            }
        }
        finally
        {
            if (taken != null)
                taken.release();
        }
    }

    private LockFile acquire() throws DataStoreException
    {
        try
        {
            return LockFile.acquire(m_LockPath);
        }
        catch (IOException e)
        {
            throw new DataStoreException(10, "Cannot lock " + m_LockPath, e);
        }
    }

    private void write(File file, Hashtable table) throws DataStoreException
    {
        if (file.exists() && !file.canWrite())
            throw new DataStoreException(14, "No permission to write " + file, null);
        ObjectOutputStream out = null;
        try
        {
            out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeObject(table);
            out.flush();
        }
        catch (IOException e)
        {
            throw new DataStoreException(14, "Cannot write " + file, e);
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    Trace.printStackTrace(79, e);
                }
            }
        }
    }

    /**
     * Reads the data file, falling back to the backup; see DataStoreException for the codes.
     */
    private void load() throws DataStoreException
    {
        if (m_Primary.exists() && !m_Primary.canRead())
            throw new DataStoreException(1, "No permission to read " + m_Primary, null);

        Hashtable table = readTable(m_Primary);
        if (table == null)
        {
            table = readTable(m_Backup);
            if (table != null)
                Trace.println(79, "DataStore: " + m_Primary + " is unreadable, using " + m_Backup);
        }

        if (table == null)
        {
            boolean primaryExists = m_Primary.exists();
            boolean backupExists = m_Backup.exists();
            if (!primaryExists && !backupExists)
            {
                if (!m_Flushable)
                    throw new DataStoreException(13, "There is no data file " + m_Primary, null);
                return;
            }
            String key = m_Primary.getAbsolutePath();
            synchronized (CORRUPT_FILES)
            {
                if (CORRUPT_FILES.contains(key))
                {
                    Trace.println(79, "DataStore: starting empty in place of corrupt " + m_Primary);
                    return;
                }
                CORRUPT_FILES.add(key);
            }
            if (!backupExists)
                throw new DataStoreException(6, m_Primary + " is corrupt and there is no backup.", null);
            if (!primaryExists)
                throw new DataStoreException(8, m_Backup + " is corrupt and there is no data file.", null);
            throw new DataStoreException(7, m_Primary + " and " + m_Backup + " are corrupt.", null);
        }

        Object stamp = table.remove(TIME_STAMP_KEY);
        m_TimeStamp = (stamp instanceof Long) ? ((Long) stamp).longValue() : 0;
        m_Table.putAll(table);
    }

    /**
     * Returns the Hashtable serialized in the file, or null when the file is missing or holds
     * anything else.
     */
    private static Hashtable readTable(File file)
    {
        if (!file.isFile())
            return null;
        ObjectInputStream in = null;
        try
        {
            in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
            Object o = in.readObject();
            return (o instanceof Hashtable) ? (Hashtable) o : null;
        }
        catch (Exception e)
        {
            if (Trace.isTracing(79))
                Trace.println(79, "DataStore: cannot read " + file + ": " + e);
            return null;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
}
