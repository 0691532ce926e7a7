package app.favorites;

import androidx.annotation.NonNull;

/**
 * Entries are ordered by isPinned first, then by timestamp.
 */
public interface HistoryItem<T> {

    /**
     * a timestamp of the item
     */
    long getTimestamp();

    /**
     * returns the data object associated with the item
     */
    @NonNull
    T getData();
    /**
     * Identifies the item within its repository.
     */
    @NonNull
    String getKey();

    /**
     * @return whether the item is pinned (marked as favorite)
     */
    boolean isPinned();

}
