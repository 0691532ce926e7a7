package app.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.history.HAFExternalFavoriteCallback;

/**
 * A history of used items: adding an item marks it as used now and keeps its pin state.
 */
public abstract class HistoryListModel<T> extends StoredItemRepository<T, LocationParcelWrapper<T>> {

    public HistoryListModel(@NonNull HistoryStore<T> store) {
        super(store);
    }

    /**
     * Puts the item into the history as used now.
     */
    public void put(@Nullable T data) {
        add(data);
    }

    @NonNull
    @Override
    public LocationParcelWrapper<T> createItem(@NonNull T data, @Nullable HistoryItem<T> existing) {
        LocationParcelWrapper<T> item = new LocationParcelWrapper<>(getKey(data), data);
        item.timestamp = System.currentTimeMillis();
        item.pinned = existing != null && existing.isPinned();
        return item;
    }

    /**
     * Pins or unpins the item; an item not yet in the history is added. With touch the item also
     * counts as used now, otherwise it keeps its time. The callback, if any, is told of the
     * success.
     */
    public synchronized void setFavorite(@Nullable T data, boolean favorite, boolean touch, @Nullable HAFExternalFavoriteCallback callback) {
        if (data != null) {
            HistoryItem<T> existing = find(data);
            LocationParcelWrapper<T> item = createItem(data, existing);
            if (existing != null && !touch) {
                item.timestamp = existing.getTimestamp();
            }
            item.pinned = favorite;
            save(item);
        }
        if (callback != null) {
            callback.success(null, null);
        }
    }
}
