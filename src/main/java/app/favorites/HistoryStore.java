package app.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @param <T> the type of data held by the history items.
 */
public interface HistoryStore<T> {
    /**
     * Keys of all stored entries.
     */
    Iterable<String> getKeys();

    void save(@NonNull HistoryItem<T> entry);

    /**
     * Returns null when no entry has this id.
     */
    @Nullable HistoryItem<T> get(@NonNull String id);

    void clear();

    /**
     * Removes the entry with this id.
     */
    void remove(@NonNull String id);

}
