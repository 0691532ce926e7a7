package app.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A history repository backed by a {@link HistoryStore}. The items are read from the store on
 * first use and kept in memory; every change is written through to the store and published to
 * the live data.
 *
 * @param <T> the type of data held by the history items.
 * @param <I> the type of the history items.
 */
public abstract class StoredItemRepository<T, I extends HistoryItem<T>> implements HistoryRepository<T> {

    @NonNull
    public final HistoryStore<T> store;
    @Nullable
    public Map<String, HistoryItem<T>> items;
    @NonNull
    public final MutableLiveData<List<HistoryItem<T>>> liveItems;
    @NonNull
    public final MutableLiveData<HistoryItem<T>> liveItem = new MutableLiveData<>();

    public StoredItemRepository(@NonNull HistoryStore<T> store) {
        this.store = store;
        this.liveItems = createLiveData();
    }

    /**
     * The key of the item holding this data.
     */
    @NonNull
    public abstract String getKey(@NonNull T data);

    /**
     * Builds the item for the data; a stored item for the same data may pass state on.
     */
    @NonNull
    public abstract I createItem(@NonNull T data, @Nullable HistoryItem<T> storedItem);

    @NonNull
    public MutableLiveData<List<HistoryItem<T>>> createLiveData() {
        return new MutableLiveData<>();
    }

    /**
     * Whether the item is out of date; such items are not listed.
     */
    public boolean isExpired(@NonNull HistoryItem<T> item) {
        return false;
    }

    @NonNull
    public synchronized Map<String, HistoryItem<T>> loadedItems() {
        if (items == null) {
            items = new LinkedHashMap<>();
            for (String key : store.getKeys()) {
                HistoryItem<T> item = store.get(key);
                if (item != null) {
                    items.put(key, item);
                }
            }
        }
        return items;
    }

    public final void publish() {
        liveItems.postValue(getItems());
    }

    @Override
    public synchronized void refresh() {
        items = null;
        publish();
    }

    @Override
    public void addAll(@NonNull List<T> data) {
        for (T item : data) {
            add(item);
        }
    }

    @Override
    public synchronized void add(@Nullable T data) {
        if (data == null) {
            return;
        }
        save(createItem(data, find(data)));
    }

    @Override
    public void clearAll() {
        clear();
    }

    /**
     * Removes every item from memory and from the store.
     */
    public synchronized void clear() {
        store.clear();
        items = new LinkedHashMap<>();
        publish();
    }

    @NonNull
    @Override
    public synchronized List<HistoryItem<T>> getItems() {
        List<HistoryItem<T>> result = new ArrayList<>();
        for (HistoryItem<T> item : loadedItems().values()) {
            if (!isExpired(item)) {
                result.add(item);
            }
        }
        return result;
    }

    @Nullable
    @Override
    public synchronized HistoryItem<T> find(@Nullable T data) {
        if (data == null) {
            return null;
        }
        return loadedItems().get(getKey(data));
    }

    /**
     * Stores the item, replacing the one with the same key.
     */
    public synchronized void save(@NonNull I item) {
        loadedItems().put(item.getKey(), item);
        store.save(item);
        liveItem.postValue(item);
        publish();
    }

    public void update(@NonNull I item) {
        save(item);
    }

    @Override
    public void delete(@Nullable T data) {
        remove(data);
    }

    public synchronized void remove(@Nullable T data) {
        if (data == null) {
            return;
        }
        String key = getKey(data);
        loadedItems().remove(key);
        store.remove(key);
        publish();
    }

    @NonNull
    @Override
    public LiveData<List<HistoryItem<T>>> getLiveItems() {
        return liveItems;
    }

    @NonNull
    @Override
    public LiveData<HistoryItem<T>> getLiveItem() {
        return liveItem;
    }
}
