package maps.live;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.data.Connection;

import mapstate.MapConnectionState;

/**
 * Loads what the live map shows.
 */
public final class LiveMapLoader {

    private LiveMapLoader() {
    }

    /**
     * Receives a connection updated for the live map, shown with the given map state.
     */
    public static class ConnectionCallback {
        public final Owner owner;
        @Nullable
        public MapConnectionState state;

        public ConnectionCallback(Owner owner, @Nullable MapConnectionState state) {
            this.owner = owner;
            this.state = state;
        }
    }

    /**
     * The live map the connection is shown on, with the connection it shows.
     */
    public static class Owner {
        public final ConnectionRepository repository = new ConnectionRepository();
    }

    /**
     * The connection shown on the live map; observers see each update.
     */
    public static class ConnectionRepository {
        public final MutableLiveData<Connection> connection = new MutableLiveData<>();

        public void update(@Nullable Connection updated) {
            connection.postValue(updated);
        }
    }
}
