package zaltevo.v0914api00.sam;

/**
 * Implemented by windows that hold the per-array preference store.
 */
public interface PreferenceStoreProvider
{
    PreferenceStore getPreferenceStore();
}
