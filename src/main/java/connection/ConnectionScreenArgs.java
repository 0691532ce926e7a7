package connection;

import app.data.Connection;

import app.connection.details.ConnectionDetailsScreen;

/**
 * The details screen opened for a connection with nothing else known about it.
 */
public class ConnectionScreenArgs extends ConnectionDetailsScreen {

    public ConnectionScreenArgs() {
    }

    public ConnectionScreenArgs(Connection connection) {
        this.connection = connection;
    }
}
