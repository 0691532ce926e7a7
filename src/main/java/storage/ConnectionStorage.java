package storage;

import android.content.Context;

import app.data.Connection;
import app.favorites.HistoryProvider;

/**
 * The connections the user stored: the favorite connections of the stored connection history.
 */
public class ConnectionStorage {
    private static ConnectionStorage instance;

    public final Context context;

    private ConnectionStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConnectionStorage getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionStorage(context);
        }
        return instance;
    }

    /**
     * Whether the connection is among the favorite connections.
     */
    public boolean isStored(Connection connection) {
        return connection != null && HistoryProvider.isFavoriteConnection(connection);
    }

    /**
     * Keeps the connection among the favorite connections (the store "favorite_connections").
     */
    public void store(Connection connection) {
        HistoryProvider.addConnection(connection, null);
    }
}
