package storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Connection;
import app.data.ConnectionStatus;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A named persistent store of connection entries. The index storage keeps each key with its
 * insertion number, the data storage each entry as JSON. Entries read or written in this run are
 * also kept in memory.
 */
public class EntryStore {

    /**
     * One stored connection with its status and an optional payload text.
     */
    public static class Entry {
        public final String key;
        public final Connection data;
        public final ConnectionStatus status;
        @Nullable
        public final String payload;

        public Entry(String key, Connection data, ConnectionStatus status, @Nullable String payload) {
            this.key = key;
            this.data = data;
            this.status = status;
            this.payload = payload;
        }
    }

    private static final Gson GSON = new Gson();

    public final String name;
    private final Map<String, Entry> loaded = new HashMap<>();

    public EntryStore(@NonNull String name) {
        this.name = name;
    }

    public Preferences getIndexStorage() {
        return CacheStore.open(name + "_index");
    }

    public Preferences getDataStorage() {
        return CacheStore.open(name + "_data");
    }

    /**
     * The keys of all entries, oldest first.
     */
    @NonNull
    public synchronized List<String> getKeys() {
        final PreferencesStore index = (PreferencesStore) getIndexStorage();
        List<String> keys = new ArrayList<>(index.keys());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                return Long.compare(Long.parseLong(index.get(left)), Long.parseLong(index.get(right)));
            }
        });
        return keys;
    }

    public synchronized void put(@NonNull Entry entry) {
        add(entry);
    }

    /**
     * Stores the entry; an entry with the same key is replaced and keeps its place.
     */
    public synchronized void add(@NonNull Entry entry) {
        PreferencesStore index = (PreferencesStore) getIndexStorage();
        if (!index.contains(entry.key)) {
            long next = 0;
            for (String key : index.keys()) {
                next = Math.max(next, Long.parseLong(index.get(key)) + 1);
            }
            index.put(entry.key, String.valueOf(next));
        }
        getDataStorage().put(entry.key, GSON.toJson(entry));
        loaded.put(entry.key, entry);
    }

    @Nullable
    public synchronized Entry get(@NonNull String key) {
        Entry entry = loaded.get(key);
        if (entry == null) {
            String json = getDataStorage().get(key);
            if (json != null) {
                entry = GSON.fromJson(json, Entry.class);
                loaded.put(key, entry);
            }
        }
        return entry;
    }

    /**
     * Returns whether an entry was removed.
     */
    public synchronized boolean remove(@NonNull String key) {
        loaded.remove(key);
        Preferences index = getIndexStorage();
        boolean existed = index.contains(key);
        index.remove(key);
        getDataStorage().remove(key);
        return existed;
    }
}
