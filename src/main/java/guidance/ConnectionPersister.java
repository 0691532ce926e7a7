package guidance;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.data.Connection;
import navigation.NavigationAboHandler;
import quickwalk.QuickWalkRequest;
import storage.SharedPreferencesStore;

/**
 * Keeps the route of the running navigation (and its request) across app restarts. Clearing it
 * also removes the navigation's push subscription (see {@link NavigationAboHandler}).
 */
public class ConnectionPersister extends NavigationAboHandler {
    public static final String STORE_NAME = "navigation_route";
    public static final String KEY_CONNECTION = "connection";
    public static final String KEY_REQUEST = "request";

    public final SharedPreferencesStore store;
    public final Gson gson = new Gson();

    public ConnectionPersister(@NonNull Context context) {
        super(context);
        this.store = new SharedPreferencesStore(this.context, STORE_NAME);
    }

    public void save(@NonNull Connection connection, @Nullable QuickWalkRequest request) {
        store.put(KEY_CONNECTION, gson.toJson(connection));
        if (request != null) {
            store.put(KEY_REQUEST, gson.toJson(request));
        } else {
            store.remove(KEY_REQUEST);
        }
    }

    /**
     * The stored route, null if there is none or it cannot be read.
     */
    @Nullable
    public Connection load() {
        String json = store.get(KEY_CONNECTION);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, Connection.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public void clearConnection() {
        store.remove(KEY_CONNECTION);
        store.remove(KEY_REQUEST);
    }
}
