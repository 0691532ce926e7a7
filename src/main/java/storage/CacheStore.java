package storage;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's named key-value stores. Each name gives one {@link PreferencesStore}, created on first
 * use and shared afterwards. {@link #init(Context)} must run once at app start, before any store
 * is opened.
 */
public class CacheStore {

    private static Context appContext;
    private static final Map<String, PreferencesStore> stores = new HashMap<>();

    public static void init(@NonNull Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @NonNull
    public static synchronized Preferences open(@NonNull String name) {
        PreferencesStore store = stores.get(name);
        if (store == null) {
            if (appContext == null) {
                throw new IllegalStateException("CacheStore.init was not called");
            }
            store = new PreferencesStore(appContext, name);
            stores.put(name, store);
        }
        return store;
    }

    @NonNull
    public static Preferences getStore(@NonNull String name) {
        return open(name);
    }

    @NonNull
    public static Preferences get(@NonNull String name) {
        return open(name);
    }

    /**
     * Writes the changes of all opened stores to disk.
     */
    public static synchronized void commit() {
        for (PreferencesStore store : stores.values()) {
            store.commit();
        }
    }
}
