package items;

import androidx.annotation.NonNull;

import app.data.Connection;

/**
 * A connection as an entry of a list.
 */
public class ConnectionItem {

    @NonNull
    public final Connection connection;

    public ConnectionItem(@NonNull Connection connection) {
        this.connection = connection;
    }
}
