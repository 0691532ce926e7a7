/*
 * Looks up a connection by id in two stored lists and wraps the outcome in a Result.
 */
package results;

import app.data.Connection;
import app.favorites.HistoryItem;
import app.favorites.HistoryProvider;

import de.talnolor.utils.Result;

import quickwalk.QuickWalkRequest;

/**
 * Loads a connection the app already knows by its id: from the stored connections, else from the
 * connection history.
 */
public final class ResultsLoader {

    private ResultsLoader() {
    }

    public static Result<Connection> load(String connectionId, QuickWalkRequest request) {
        // The stored connections are searched first, so an id found in both lists gives the stored
        // one.
        Connection connection = find(HistoryProvider.getStoredConnections().getItems(), connectionId);
        if (connection == null) {
            connection = find(HistoryProvider.getConnectionHistory().getItems(), connectionId);
        }
        if (connection == null) {
            // The failure's message names the id that was not found.
            return new Result.Failure<>(new IllegalStateException("Unknown connection " + connectionId));
        }
        return new Result.Success<>(connection);
    }

    private static Connection find(Iterable<HistoryItem<Connection>> items, String connectionId) {
        for (HistoryItem<Connection> item : items) {
            Connection connection = item.getData();
            // Items without data or without an id are skipped. A null connectionId matches
            // nothing, because equals on a non-null id returns false for null.
            if (connection != null && connection.getId() != null && connection.getId().equals(connectionId)) {
                return connection;
            }
        }
        return null;
    }
}
