/*
 * Persists connection history in two entry stores, one for favorites and one last-used store, and
 * presents them as a single keyed store. save routes an item into each store according to its
 * option bits. get merges whatever either store holds for an id back into one item. getKeys,
 * remove and clear act on both stores. The last-used store is the instance held in
 * LastUsedStore.instance, so every repository built here shares it.
 */
package app.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Connection;

import storage.EntryStore;
import storage.Storage;

import java.util.HashSet;
import java.util.Set;

/**
 * A history repository that is a combination of the stored (favorites) connections and the
 * recently of actively used (ad-hoc) connections.
 * These item lists are kept separate in terms of persisting but are merged whenever you request all connections or
 * request a connection by id.
 */
public class ConnectionRepository implements HistoryStore<Connection> {

    /**
     * Holds entries saved with option bit 2; each repository creates its own instance over the
     * same storage name.
     */
    public final EntryStore favoriteStore;
    public final LastUsedStore activeStore;


    public ConnectionRepository() {
        favoriteStore = new EntryStore("favorite_connections");
        // The shared last-used store is created only by the first constructor call, and later
        // repositories reuse it.
        if (LastUsedStore.instance == null) {
            LastUsedStore.instance = new LastUsedStore("active_connections");
        }
        activeStore = LastUsedStore.instance;
    }

    @Override
    public Iterable<String> getKeys() {
        // Union of both key sets, so an id stored in both stores is reported once.
        Set<String> keys = new HashSet<>(favoriteStore.getKeys());
        keys.addAll(activeStore.getKeys());
        return keys;
    }

    @Override
    public void save(@NonNull HistoryItem<Connection> connectionEntry) {

        // Only FavoriteItem carries status and option bits, so any other item is ignored and
        // nothing is written.
        if (!(connectionEntry instanceof FavoriteItem)) {
            return;
        }

        FavoriteItem item = (FavoriteItem) connectionEntry;
        // The same entry, built from key, data and status, is written to one store, both or
        // neither.
        EntryStore.Entry entry = new EntryStore.Entry(
                connectionEntry.getKey(),
                connectionEntry.getData(),
                item.getStatus(), null
        );

        // option 2: favorite store, option 1: active store
        if (item.hasOption(2)) {
            favoriteStore.put(entry);
        } else {
            // A missing bit 2 removes the id from the favorites, so saving also demotes an item.
            favoriteStore.remove(connectionEntry.getKey());
        }

        // Example: options 3 writes the entry to both stores, while options 1 writes only the
        // active store and deletes any favorite copy.
        if (item.hasOption(1)) {
            activeStore.put(entry);
        } else {
            activeStore.remove(connectionEntry.getKey());
        }
    }

    @Nullable
    @Override
    public HistoryItem<Connection> get(@NonNull String id) {
        EntryStore.Entry favoriteEntry = favoriteStore.get(id);
        EntryStore.Entry activeEntry = activeStore.get(id);
        if (favoriteEntry == null && activeEntry == null) {
            return null;
        }
        // Rebuilds the bits save used: found only in favorites gives 2, only in active gives 1, in
        // both gives 3.
        int options = 0;
        if (favoriteEntry != null) {
            options = 2;
        }
        if (activeEntry != null) {
            options |= 1;
        }
        // When both stores hold the id, the data and status come from the favorite entry.
        favoriteEntry = favoriteEntry == null ? activeEntry : favoriteEntry;
        ConnectionHistoryItem connectionEntry = new ConnectionHistoryItem(id, favoriteEntry.data);
        connectionEntry.status = favoriteEntry.status;
        connectionEntry.setFlags(options);
        return connectionEntry;
    }

    @Override
    public void clear() {
        // Each store keeps separate index and data storage, and both are cleared for each store.
        EntryStore favorites = favoriteStore;
        ((Storage) favorites.getIndexStorage()).clear();
        ((Storage) favorites.getDataStorage()).clear();
        EntryStore active = activeStore;
        ((Storage) active.getIndexStorage()).clear();
        ((Storage) active.getDataStorage()).clear();
    }

    @Override
    public void remove(@NonNull String id) {
        // An id is dropped from both stores, whichever of them holds it.
        favoriteStore.remove(id);
        activeStore.remove(id);
    }
}
