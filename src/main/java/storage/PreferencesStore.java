package storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.storage.NetworkMapList;

/**
 * A named string key-value store kept in the app's shared preferences (reads and writes are
 * those of {@link SharedPreferencesStore}). Every store of {@link CacheStore} is one, so callers
 * may cast it to its base classes.
 */
public class PreferencesStore extends NetworkMapList implements Preferences, Storage {

    @NonNull
    public final String name;
    @NonNull
    public final SharedPreferences sharedPreferences;

    public PreferencesStore(@NonNull Context context, @NonNull String name) {
        super(context, name);
        this.name = name;
        this.sharedPreferences = preferences;
    }

    /**
     * All keys of the store, in no particular order.
     */
    @NonNull
    public List<String> keys() {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            keys.add(entry.getKey());
        }
        return keys;
    }

    /**
     * Blocks until the changes made so far are written to disk.
     */
    public void commit() {
        sharedPreferences.edit().commit();
    }
}
