package zaltevo.v0914api00.sam.jal;

/**
 * Told when the facade has read a changed configuration of the array.
 */
public interface StorageArrayListener extends java.util.EventListener
{
    void notify(StorageArrayEvent event);
}
