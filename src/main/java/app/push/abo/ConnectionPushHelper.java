package app.push.abo;

import app.data.Connection;

import de.talnolor.data.ConnectionPushAbo;

import quickwalk.QuickWalkRequest;

import settings.PushAboStore;

/**
 * The push alarm of a connection shown in the details: the stored one, or a new one to set up.
 */
public class ConnectionPushHelper {
    public final Connection connection;
    public final QuickWalkRequest request;
    public ConnectionPushAbo abo;
    public boolean subscribed;

    public ConnectionPushHelper(Connection connection, QuickWalkRequest request) {
        this.connection = connection;
        this.request = request;
    }

    /**
     * Finds the stored abo of the connection, or makes a new one.
     */
    public void prepare() {
        ConnectionPushAbo stored = PushAboStore.getInstance().findAbo(connection);
        subscribed = stored != null;
        abo = stored != null ? stored : new ConnectionPushAbo(connection);
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
