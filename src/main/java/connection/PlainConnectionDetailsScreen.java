package connection;

import app.data.Connection;

import app.connection.details.ConnectionDetailsScreen;

/**
 * The details screen opened for a connection with nothing else known about it.
 */
public class PlainConnectionDetailsScreen extends ConnectionDetailsScreen {

    public PlainConnectionDetailsScreen() {
    }

    public PlainConnectionDetailsScreen(Connection connection) {
        this.connection = connection;
    }
}
