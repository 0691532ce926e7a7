/*
 * Keeps request history in two cache stores. One maps each item key to the serialized request. The
 * other holds the timestamp and favorite flag under the same key with a suffix appended. save and
 * remove post their work to HistoryHandler.handler, while get and clear act at once on the
 * caller's thread, so a get right after save may not see the new values. get restores locations
 * from the location repository.
 */
package app.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import quickwalk.QuickWalkRequest;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;
import requests.RequestState;
import storage.CacheStore;
import storage.Preferences;
import storage.PreferencesStore;
import strings.StringConcat;

/**
 * Persists {@link RequestState} items in key-value stores.
 */
public class FavoriteStorage implements HistoryStore<RequestState> {

    @NonNull
    public Preferences getRequestStore() {
        return CacheStore.open("favoritenlist_reqp");
    }

    @NonNull
    public Preferences getDataStore() {
        return CacheStore.open("favoritenlist_data");
    }

    @Override
    public Iterable<String> getKeys() {
        return ((PreferencesStore) getRequestStore()).keys();
    }

    @Override
    public void save(@NonNull final HistoryItem<RequestState> item) {
        // The write runs later on the handler, and item is read only when the runnable runs.
        HistoryHandler.handler.post(new Runnable() {

            @Override
            public void run() {
                Preferences reqPStore = getRequestStore();
                Preferences dataStore = getDataStore();

                final String UID_ISFAVORITE = "ISFAVORITE";
                final String UID_TIMESTAMP = "TIMESTAMP";

                ((PreferencesStore) reqPStore).put(item.getKey(), item.getData().serialize());

                PreferencesStore data = (PreferencesStore) dataStore;
                data.put(item.getKey() + UID_TIMESTAMP, String.valueOf(item.getTimestamp()));
                // The old flag is read before it is overwritten, so a tracking event fires only on
                // a change. For example, with the flag absent or "0", pinning sends "marked"; with
                // "1", unpinning sends "unmarked"; leaving the state unchanged sends nothing.
                String isFavorite = data.get(item.getKey() + UID_ISFAVORITE);
                if (item.isPinned()) {
                    if (isFavorite == null || isFavorite.equals("0")) {
                        Webbug.trackEvent("favorite-connection-marked");
                    }
                    data.put(item.getKey() + UID_ISFAVORITE, "1");
                }
                else {
                    if (isFavorite != null && !isFavorite.equals("0")) {
                        Webbug.trackEvent("favorite-connection-unmarked");
                    }
                    data.put(item.getKey() + UID_ISFAVORITE, "0");
                }
            }
        });
    }

    @Nullable
    @Override
    public HistoryItem<RequestState> get(@NonNull String key) {

        final String UID_ISFAVORITE = "ISFAVORITE";
        final String UID_TIMESTAMP = "TIMESTAMP";

        RequestState req = RequestState.parse(((PreferencesStore) getRequestStore()).sharedPreferences.getString(key, null));

        // Without a parsed request there is nothing to rebuild, so the lookup returns null.
        if (req == null) {
            return null;
        }

        // The target and vias are resolved only when start is set. The loop runs to the configured
        // via count, so vias must hold at least that many entries.
        if (req.start != null) {
            req.start = resolveLocation(req.start);
            if (req instanceof QuickWalkRequest) {
                QuickWalkRequest qwr = (QuickWalkRequest) req;
                qwr.target = resolveLocation(qwr.target);
                for (int i = 0; i < MainConfig.instance.getViaCount(); ++i) {
                    qwr.vias[i] = resolveLocation(qwr.vias[i]);
                }
            }
        }

        Preferences dataPrefs = getDataStore();
        String favoriteKey = StringConcat.concat(key, UID_ISFAVORITE);
        PreferencesStore dataStore = (PreferencesStore) dataPrefs;
        // Only the exact value "1" counts as a favorite. A missing timestamp entry gives 0.
        boolean isFavorite = "1".equals(dataStore.get(favoriteKey));
        long timestamp = dataStore.contains(key + UID_TIMESTAMP)
                ? Long.parseLong(dataStore.get(key + UID_TIMESTAMP))
                : 0;

        LocationParcelWrapper<RequestState> wrapper = new LocationParcelWrapper<>(key, req);
        wrapper.timestamp = timestamp;
        wrapper.pinned = isFavorite;
        return wrapper;

    }

    /**
     * Returns the data of the matching item in the location repository, or the given location when
     * no match is found.
     */
    public final Location resolveLocation(Location loc) {
        HistoryItem<Location> item =
                HistoryProvider.getLocationRepository().find(loc);
        return item != null ? item.getData() : loc;
    }

    @Override
    public void clear() {
        ((PreferencesStore) getRequestStore()).clear();
        ((PreferencesStore) getDataStore()).clear();
    }

    @Override
    public void remove(@NonNull final String key) {
        final String UID_TIMESTAMP = "TIMESTAMP";
        // The usage-level entry is removed too, though save in this class never writes one.
        final String UID_USAGELEVEL = "USAGELEVEL";
        final String UID_ISFAVORITE = "ISFAVORITE";
        HistoryHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                Preferences reqPStore = getRequestStore();
                Preferences dataStore = getDataStore();

                ((PreferencesStore) reqPStore).remove(key);
                PreferencesStore data = (PreferencesStore) dataStore;
                data.remove(key + UID_TIMESTAMP);
                data.remove(key + UID_USAGELEVEL);
                data.remove(key + UID_ISFAVORITE);
            }
        });
    }
}
