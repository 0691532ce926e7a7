package app.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * A history of items of type T, readable directly or as live data.
 */
public interface HistoryRepository<T> {
    /**
     * Refreshes the repository.
     */
    void refresh();

    /**
     * @param items the data for the history entries
     */
    void addAll(@NonNull List<T> items);

    /**
     * @param item the data associated with the history entry.
     */
    void add(@Nullable T item);

    /**
     * Adds the entries for the given locations (or other items).
     */
    default void addLocations(@NonNull List<T> items) {
        addAll(items);
    }

    /**
     * Removes the entry of the given item.
     */
    void delete(@Nullable T item);

    /**
     * Removes every entry of the repository.
     */
    void clearAll();

    /**
     * Retrieves the items of this repository.
     *
     * @return the items of this repository.
     */
    @NonNull
    List<HistoryItem<T>> getItems();

    /**
     * Retrieves the entry for the given item.
     *
     * @param item the item to find an entry for.
     * @return a history item or null if there is none
     */
    @Nullable
    HistoryItem<T> find(@Nullable T item);


    /**
     * Retrieves all entries of the repository live.
     *
     * @return a live data with the items.
     */
    @NonNull
    LiveData<List<HistoryItem<T>>> getLiveItems();

    /**
     * Retrieves a single entry live.
     *
     * @return a live data with a single item.
     */
    @NonNull
    LiveData<HistoryItem<T>> getLiveItem();

}
