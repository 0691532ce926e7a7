package registry;

import app.data.Connection;
import app.push.client.PushClient;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Tells whether push alarms can be set up for a connection.
 */
public final class PushRegistry {
    private static final PushRegistry instance = new PushRegistry();

    public static PushRegistry getInstance() {
        return instance;
    }

    /**
     * A push server must be configured and the connection must allow subscriptions.
     */
    public boolean supports(Connection connection) {
        return connection != null
                && !PushClient.getServerUrl().isEmpty()
                && connection.getSubscriptionState() != TalnolorDataTypes.SubscriptionState.NO;
    }
}
