package app.data;

import java.util.ArrayList;
import java.util.List;

import quickwalk.QuickWalkRequest;

/**
 * The connections found by one trip search, with the search they came from.
 */
public class ConnectionList {
    public final List<Connection> connections = new ArrayList<>();
    public final QuickWalkRequest request;
    /** The server's contexts of the earlier and the later page of this search; null for none. */
    public String earlierContext;
    public String laterContext;

    public ConnectionList(QuickWalkRequest request, List<Connection> connections) {
        this.request = request;
        this.connections.addAll(connections);
    }

    public int getConnectionCount() {
        return connections.size();
    }

    public int getCount() {
        return connections.size();
    }

    public Connection getConnection(int index) {
        return connections.get(index);
    }

    public Connection get(int index) {
        return connections.get(index);
    }

    public Connection getFirst() {
        return connections.isEmpty() ? null : connections.get(0);
    }

    public QuickWalkRequest getRequest() {
        return request;
    }
}
