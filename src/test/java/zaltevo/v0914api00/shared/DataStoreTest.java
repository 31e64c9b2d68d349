/*
 * Exercises DataStore persistence inside a temporary directory named by the zaltevo.datadir system
 * property. Each store is opened by a primary and a backup file name. The tests reopen the same
 * names to check that one store reads what another wrote, and that a change is seen under the
 * shared LockFile. They also check that the backup serves when the primary is damaged, and which
 * error codes come from bad files, a missing file and a blank directory.
 */
package zaltevo.v0914api00.shared;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataStoreTest
{
    @TempDir
    Path dir;

    @BeforeEach
    void setDataDir()
    {
        // Set before every test because each gets a new TempDir, and because
        // readerNeedsAFileAndADirectory blanks the property.
        System.setProperty("zaltevo.datadir", dir.toString());
    }

    @Test
    void roundTripAndChangeDetection() throws Exception
    {
        DataStore first = new DataStore(false, "t.bin", "tback.bin", null, true);
        first.put("name", "array-1", true);
        first.put("count", Integer.valueOf(3), true);

        // Opened after the puts, this store reads what first wrote, since both use the same file
        // names in the same directory.
        DataStore second = new DataStore(false, "t.bin", "tback.bin", null, true);
        assertEquals("array-1", second.get("name"));
        assertEquals(Integer.valueOf(3), second.get("count"));
        assertEquals(2, second.getObjectCount());
        assertFalse(second.fileHasChanged());

        // A write by the other store is seen, under the shared lock.
        first.remove("count", true);
        // getLock takes the shared lock; unlock in the finally block releases it even when an
        // assertion fails.
        LockFile lock = second.getLock();
        try
        {
            assertTrue(second.fileHasChanged());
            // The held lock is passed in so this store can open while second keeps it; its fresh
            // read shows "count" removed.
            DataStore merged = new DataStore(false, "t.bin", "tback.bin", lock, true);
            assertNull(merged.get("count"));
        }
        finally
        {
            second.unlock();
        }
    }

    @Test
    void backupUsedWhenPrimaryIsCorrupt() throws Exception
    {
        DataStore store = new DataStore(false, "c.bin", "cback.bin", null, true);
        store.put("key", "value", true);
        // Overwriting the primary with text that is not a store makes validDataStoreFile reject
        // it, so the reopen below must get the value from "cback.bin".
        corrupt(new File(dir.toFile(), "c.bin"));
        assertFalse(DataStore.validDataStoreFile("c.bin"));

        DataStore reopened = new DataStore(false, "c.bin", "cback.bin", null, true);
        assertEquals("value", reopened.get("key"));
    }

    @Test
    void bothCorruptThenDefaultStore() throws Exception
    {
        corrupt(new File(dir.toFile(), "d.bin"));
        corrupt(new File(dir.toFile(), "dback.bin"));
        DataStoreException e = assertThrows(DataStoreException.class,
                () -> new DataStore(false, "d.bin", "dback.bin", null, true));
        // Both files unreadable gives error 7.
        assertEquals(7, e.getErrorCode());
        // The next open is the default (empty) store the user agreed to.
        assertEquals(0, new DataStore(false, "d.bin", "dback.bin", null, true).getObjectCount());
    }

    @Test
    void readerNeedsAFileAndADirectory() throws Exception
    {
        // With the last argument false and no file under either name, the error is 13.
        assertEquals(13, assertThrows(DataStoreException.class,
                () -> new DataStore(false, "none.bin", "noneback.bin", null, false)).getErrorCode());
        // A blank data directory setting gives 15, even with the last argument true.
        System.setProperty("zaltevo.datadir", "");
        assertEquals(15, assertThrows(DataStoreException.class,
                () -> new DataStore(false, "x.bin", "xback.bin", null, true)).getErrorCode());
    }

    private static void corrupt(File file) throws Exception
    {
        // FileOutputStream truncates the file, so only the text below remains; try-with-resources
        // closes it before any store reopens it.
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write("not a store".getBytes());
        }
    }
}
