package zaltevo.v0914api00.shared;

/**
 * A window that works on one storage array and can name it.
 */
public interface SamSourceProvider
{
    String getStorageArrayName();
}
