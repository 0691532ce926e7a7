/*
 * Keeps the location history in two key-value stores: one maps each history key to the location's
 * string form, and the other holds that key's timestamp and pin state under the key plus a suffix.
 * StoredItemRepository caches the items in memory and calls the store, while LocationStorage only
 * translates between items and stored strings. Setting a favorite answers the callback with every
 * pinned location, not only the one that changed.
 */
package app.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.Location;
import de.talnolor.data.history.HAFExternalFavoriteCallback;
import de.talnolor.data.history.HAFExternalFavoriteLocation;

import java.util.ArrayList;
import java.util.List;

import storage.CacheStore;
import storage.PreferencesStore;

/**
 * The history of used locations, kept in the key-value store "locationhistory".
 */
public class LocationHistoryRepository extends HistoryListModel<Location> {

    public LocationHistoryRepository() {
        super(new LocationStorage());
    }

    @NonNull
    @Override
    public String getKey(@NonNull Location data) {
        // Locations with the same history key share one entry, so adding such a location again
        // replaces the earlier item.
        return data.getHistoryKey();
    }

    /**
     * Pins or unpins the location; the callback, if any, is told of the favorite locations now
     * kept, in the form an external favorite provider takes.
     */
    @Override
    public synchronized void setFavorite(@Nullable Location data, boolean favorite, boolean touch, @Nullable HAFExternalFavoriteCallback callback) {
        // The base call gets null so that the callback is not answered a second time with empty
        // data. The list below is built after the save, so it includes this change.
        super.setFavorite(data, favorite, touch, null);
        if (callback != null) {
            List<HAFExternalFavoriteLocation> favorites = new ArrayList<>();
            // getItems leaves out expired items, and the base class's isExpired reports none.
            for (HistoryItem<Location> item : getItems()) {
                if (item.isPinned()) {
                    favorites.add(new FavoriteLocation(item.getData()));
                }
            }
            callback.success(favorites, null);
        }
    }

    /**
     * Stores each location in its string form, with its timestamp and pin state under the key
     * plus a suffix.
     */
    public static class LocationStorage implements HistoryStore<Location> {

        /**
         * Suffixes appended to the location key in the data store: a key K gives the entries
         * KTIMESTAMP and KISFAVORITE.
         */
        public static final String UID_TIMESTAMP = "TIMESTAMP";
        public static final String UID_ISFAVORITE = "ISFAVORITE";

        @NonNull
        public PreferencesStore getLocationStore() {
            return (PreferencesStore) CacheStore.open("locationhistory");
        }

        @NonNull
        public PreferencesStore getDataStore() {
            return (PreferencesStore) CacheStore.open("locationhistory_data");
        }

        @Override
        public Iterable<String> getKeys() {
            return getLocationStore().keys();
        }

        @Override
        public void save(@NonNull HistoryItem<Location> entry) {
            getLocationStore().put(entry.getKey(), entry.getData().getLocationAsString());
            // The time is stored as decimal text and read back with Long.parseLong.
            getDataStore().put(entry.getKey() + UID_TIMESTAMP, String.valueOf(entry.getTimestamp()));
            getDataStore().put(entry.getKey() + UID_ISFAVORITE, entry.isPinned() ? "1" : "0");
        }

        @Nullable
        @Override
        public HistoryItem<Location> get(@NonNull String id) {
            // A key whose stored string yields no location counts as absent.
            Location location = Location.createLocation(getLocationStore().get(id));
            if (location == null) {
                return null;
            }
            LocationParcelWrapper<Location> item = new LocationParcelWrapper<>(id, location);
            String timestamp = getDataStore().get(id + UID_TIMESTAMP);
            // A missing timestamp reads as 0, which makes the item look oldest; non-numeric text
            // would throw NumberFormatException.
            item.timestamp = timestamp != null ? Long.parseLong(timestamp) : 0;
            // Only the exact text "1" counts as pinned; a missing entry means unpinned.
            item.pinned = "1".equals(getDataStore().get(id + UID_ISFAVORITE));
            return item;
        }

        @Override
        public void clear() {
            // Both stores are wiped, so no timestamp or pin entries outlive their locations.
            getLocationStore().clear();
            getDataStore().clear();
        }

        @Override
        public void remove(@NonNull String id) {
            getLocationStore().remove(id);
            // The two suffixed entries are removed with the location so that none is left behind
            // for the key.
            getDataStore().remove(id + UID_TIMESTAMP);
            getDataStore().remove(id + UID_ISFAVORITE);
        }
    }
}
