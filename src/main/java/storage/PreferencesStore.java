package storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.storage.NetworkMapList;

/**
 * A named string key-value store kept in the app's shared preferences. Every store of
 * {@link CacheStore} is one, so callers may cast it to its base classes.
 */
public class PreferencesStore extends NetworkMapList implements Preferences, Storage {

    @NonNull
    public final String name;
    @NonNull
    public final SharedPreferences sharedPreferences;

    public PreferencesStore(@NonNull Context context, @NonNull String name) {
        super(context, name);
        this.name = name;
        this.sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public String get(@NonNull String key) {
        return sharedPreferences.getString(key, null);
    }

    @Override
    public void put(@NonNull String key, @Nullable String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    @Override
    public boolean contains(@NonNull String key) {
        return sharedPreferences.contains(key);
    }

    @Override
    public void remove(@NonNull String key) {
        sharedPreferences.edit().remove(key).apply();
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

    @Override
    public void clear() {
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Blocks until the changes made so far are written to disk.
     */
    public void commit() {
        sharedPreferences.edit().commit();
    }
}
