/*
 * Wraps one private shared preferences file, opened by name, as a Preferences store; each write is
 * a single-key edit applied asynchronously.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A key-value store backed by one shared preferences file, which callers may also use directly.
 */
public class SharedPreferencesStore implements Preferences {
    @NonNull
    public final SharedPreferences preferences;

    public SharedPreferencesStore(@NonNull Context context, @NonNull String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public String get(@NonNull String key) {
        // Returns null when the key is missing; a non-string value under the key makes getString
        // throw ClassCastException.
        return preferences.getString(key, null);
    }

    @Override
    public void put(@NonNull String key, @Nullable String value) {
        // apply updates the in-memory values at once and writes to disk in the background; a null
        // value removes the key.
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public boolean contains(@NonNull String key) {
        return preferences.contains(key);
    }

    @Override
    public void remove(@NonNull String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
