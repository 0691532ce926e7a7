package app.storage;

import android.content.Context;

import androidx.annotation.NonNull;

import storage.SharedPreferencesStore;

/**
 * A shared-preferences store as used for the cached network map list and the saved screen stack.
 */
public class NetworkMapList extends SharedPreferencesStore {

    public NetworkMapList(@NonNull Context context, @NonNull String name) {
        super(context, name);
    }
}
