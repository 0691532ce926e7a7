/*
 * Contract for the string key-value stores; get may return null and put accepts a null value.
 */
package storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A named, persistent string key-value store.
 */
public interface Preferences {

    @Nullable
    String get(@NonNull String key);

    void put(@NonNull String key, @Nullable String value);

    boolean contains(@NonNull String key);

    void remove(@NonNull String key);
}
