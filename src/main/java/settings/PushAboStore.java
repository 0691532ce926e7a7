/*
 * Keeps the device's push abos as one JSON array under a single key of the "pushabos" store, plus
 * a text flag saying whether push is on. The array is parsed once into a cached list on first use;
 * later reads work on that list, and every change rewrites the whole array. Each method that reads
 * or writes the list is synchronized on the single instance.
 */
package settings;

import app.data.Connection;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.TrackedJourney;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import storage.CacheStore;
import storage.Preferences;

/**
 * The push abos stored on this device, kept in the same order as set up, and whether push is
 * switched on.
 */
public class PushAboStore {
    private static final String KEY_ABOS = "abos";
    private static final String KEY_PUSH_ENABLED = "pushEnabled";

    private static PushAboStore instance;

    public final Preferences store;
    private List<TrackedJourney> abos;

    private PushAboStore() {
        store = CacheStore.getStore("pushabos");
    }

    /**
     * Lazily creates the one shared instance; synchronized so two first callers cannot each create
     * one.
     */
    public static synchronized PushAboStore getInstance() {
        if (instance == null) {
            instance = new PushAboStore();
        }
        return instance;
    }

    /**
     * Not synchronized itself; every caller, save included, runs inside a synchronized method,
     * which guards the lazy load.
     */
    private List<TrackedJourney> load() {
        if (abos == null) {
            abos = new ArrayList<>();
            if (store.contains(KEY_ABOS)) {
                try {
                    JSONArray array = new JSONArray(store.get(KEY_ABOS));
                    for (int i = 0; i < array.length(); i++) {
                        abos.add(TrackedJourney.fromJson(array.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    // A parse failure drops any abos read before it, so the cache holds an empty
                    // list rather than a partial one.
                    abos.clear();
                }
            }
        }
        return abos;
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (TrackedJourney abo : load()) {
                array.put(abo.toJson());
            }
        } catch (JSONException e) {
            // A serialisation error leaves the stored array as it was, since put runs only after
            // the loop.
            throw new IllegalStateException(e);
        }
        store.put(KEY_ABOS, array.toString());
    }

    /**
     * @return a copy of the stored abos
     */
    public synchronized List<TrackedJourney> getAbos() {
        // Returns a copy so callers cannot change the cached list; the abo objects themselves are
        // shared.
        return new ArrayList<>(load());
    }

    public synchronized TrackedJourney getAbo(String id) {
        for (TrackedJourney abo : load()) {
            // A null id never matches, so getAbo(null) returns null.
            if (id != null && id.equals(abo.getId())) {
                return abo;
            }
        }
        return null;
    }

    /**
     * The connection abo of the given connection, or null.
     */
    public synchronized ConnectionPushAbo getAbo(Connection connection) {
        for (TrackedJourney abo : load()) {
            if (abo instanceof ConnectionPushAbo && ((ConnectionPushAbo) abo).matches(connection)) {
                return (ConnectionPushAbo) abo;
            }
        }
        return null;
    }

    public ConnectionPushAbo findAbo(Connection connection) {
        return getAbo(connection);
    }

    public boolean hasSubscription(Connection connection) {
        return getAbo(connection) != null;
    }

    public boolean hasConnection(Connection connection) {
        return getAbo(connection) != null;
    }

    /**
     * Stores the abo, replacing a stored one with the same id.
     */
    public synchronized void putAbo(TrackedJourney abo) {
        List<TrackedJourney> list = load();
        for (int i = 0; i < list.size(); i++) {
            // With stored ids "1" and "2", putting an abo with id "2" replaces index 1; an abo
            // with a null id is always appended.
            if (abo.getId() != null && abo.getId().equals(list.get(i).getId())) {
                list.set(i, abo);
                save();
                return;
            }
        }
        list.add(abo);
        save();
    }

    public synchronized void removeAbo(String id) {
        List<TrackedJourney> list = load();
        // Runs backwards so a removal does not shift indexes still to be checked; every abo with
        // the id goes, and the list is saved even if none matched.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (id != null && id.equals(list.get(i).getId())) {
                list.remove(i);
            }
        }
        save();
    }

    /**
     * Replaces all stored abos, for example with the list from the push server.
     */
    public synchronized void setAbos(List<TrackedJourney> newAbos) {
        List<TrackedJourney> list = load();
        list.clear();
        list.addAll(newAbos);
        save();
    }

    public synchronized boolean isPushEnabled() {
        // Only the exact text "true" counts; a missing key gives null and so false.
        return "true".equals(store.contains(KEY_PUSH_ENABLED) ? store.get(KEY_PUSH_ENABLED) : null);
    }

    public synchronized void setPushEnabled(boolean enabled) {
        store.put(KEY_PUSH_ENABLED, String.valueOf(enabled));
    }

    /**
     * Forgets all abos and switches push off.
     */
    public synchronized void clear() {
        load().clear();
        save();
        setPushEnabled(false);
    }
}
