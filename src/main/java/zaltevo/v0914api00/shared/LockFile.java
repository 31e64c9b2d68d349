package zaltevo.v0914api00.shared;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashSet;

/**
 * Handle on the lock of one data store file pair. The lock is a FileChannel lock on a lock file
 * next to the data file, so several processes (enterprise window, command-line tool, monitor)
 * share it; inside one process a set of held paths keeps a second holder waiting, because a
 * channel lock cannot be taken twice by the same process.
 */
public class LockFile
{
    /** Canonical paths of the lock files held in this process. */
    private static final HashSet HELD = new HashSet();

    private final String m_Path;
    private RandomAccessFile m_File;
    private FileLock m_Lock;
    private boolean m_Released;

    private LockFile(String path)
    {
        m_Path = path;
    }

    /**
     * Waits for and takes the lock on the given lock file.
     */
    static LockFile acquire(File lockFile) throws IOException
    {
        String path = lockFile.getCanonicalPath();
        synchronized (HELD)
        {
            while (HELD.contains(path))
            {
                try
                {
                    HELD.wait();
                }
                catch (InterruptedException e)
                {
                    throw new IOException("Interrupted while waiting for " + path);
                }
            }
            HELD.add(path);
        }
        LockFile lock = new LockFile(path);
        try
        {
            lock.m_File = new RandomAccessFile(lockFile, "rw");
            FileChannel channel = lock.m_File.getChannel();
            lock.m_Lock = channel.lock();
        }
        catch (IOException e)
        {
            lock.release();
            throw e;
        }
        return lock;
    }

    /**
     * Gives the lock back; a second call does nothing.
     */
    synchronized void release()
    {
        if (m_Released)
            return;
        m_Released = true;
        try
        {
            if (m_Lock != null)
                m_Lock.release();
            if (m_File != null)
                m_File.close();
        }
        catch (IOException e)
        {
            zaltevo.trace.Trace.printStackTrace(79, e);
        }
        finally
        {
            m_Lock = null;
            m_File = null;
            synchronized (HELD)
            {
                HELD.remove(m_Path);
                HELD.notifyAll();
            }
        }
    }

    public String toString()
    {
        return "LockFile[" + m_Path + "]";
    }
}
