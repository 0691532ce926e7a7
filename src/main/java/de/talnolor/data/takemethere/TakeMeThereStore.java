/*
 * Keeps the user's take-me-there destinations as an ordered list in memory. reload loads the list
 * from the key-value store "takemethere", and write stores it back in full after every change.
 * Entry i is kept under the keys name i, location i and icon i, and count holds how many entries
 * there are. getInstance creates the single instance lazily. Every public method is synchronized,
 * so the private write always runs under the instance's lock.
 */
package de.talnolor.data.takemethere;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

import storage.CacheStore;
import storage.Preferences;

/**
 * The user's take-me-there destinations in their order, kept in the key-value store
 * "takemethere". Names identify the entries.
 */
public final class TakeMeThereStore {

    private static final String STORE = "takemethere";
    private static final String KEY_COUNT = "count";

    private static TakeMeThereStore instance;

    private final List<TakeMeThereItem> items = new ArrayList<>();

    private TakeMeThereStore() {
        reload();
    }

    @NonNull
    public static synchronized TakeMeThereStore getInstance() {
        if (instance == null) {
            instance = new TakeMeThereStore();
        }
        return instance;
    }

    /**
     * Reads the entries from storage again.
     */
    public synchronized void reload() {
        items.clear();
        Preferences store = CacheStore.open(STORE);
        String count = store.get(KEY_COUNT);
        // A missing count means an empty store; a count that is not a number makes parseInt throw.
        int n = count != null ? Integer.parseInt(count) : 0;
        for (int i = 0; i < n; i++) {
            String name = store.get("name" + i);
            // Slots without a name are skipped. The list can then be shorter than count, and later
            // entries move to lower indices at the next write.
            if (name != null) {
                items.add(new TakeMeThereItem(name, Location.createLocation(store.get("location" + i)), store.get("icon" + i)));
            }
        }
    }

    public synchronized int getItemCount() {
        return items.size();
    }

    @Nullable
    public synchronized TakeMeThereItem getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Nullable
    public synchronized TakeMeThereItem getItem(@Nullable String name) {
        for (TakeMeThereItem item : items) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Adds the entry, or replaces the one with the same name in its place.
     */
    public synchronized void saveItem(@NonNull TakeMeThereItem item) {
        for (int i = 0; i < items.size(); i++) {
            // Names are compared exactly, so a replacement keeps the old entry's position in the
            // order.
            if (items.get(i).getName().equals(item.getName())) {
                items.set(i, item);
                write();
                return;
            }
        }
        items.add(item);
        write();
    }

    public synchronized void deleteItem(@Nullable String name) {
        TakeMeThereItem item = getItem(name);
        if (item != null) {
            items.remove(item);
            write();
        }
    }

    private void write() {
        Preferences store = CacheStore.open(STORE);
        String count = store.get(KEY_COUNT);
        int old = count != null ? Integer.parseInt(count) : 0;
        // Clears the slots beyond the new size. Going from 3 entries to 2 removes name2, location2
        // and icon2 before the remaining entries are rewritten.
        for (int i = items.size(); i < old; i++) {
            store.remove("name" + i);
            store.remove("location" + i);
            store.remove("icon" + i);
        }
        for (int i = 0; i < items.size(); i++) {
            TakeMeThereItem item = items.get(i);
            store.put("name" + i, item.getName());
            store.put("location" + i, item.getLocation() != null ? item.getLocation().getLocationAsString() : null);
            store.put("icon" + i, item.getIconKey());
        }
        store.put(KEY_COUNT, String.valueOf(items.size()));
    }
}
