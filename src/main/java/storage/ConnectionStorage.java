package storage;

import android.content.Context;

import app.data.Connection;
import app.favorites.HistoryProvider;

/**
 * The connections the user stored, kept in the stored connection history.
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

    public boolean isStored(Connection connection) {
        return connection != null && HistoryProvider.getConnectionHistory().find(connection) != null;
    }

    public void store(Connection connection) {
        HistoryProvider.getConnectionHistory().add(connection);
    }
}
