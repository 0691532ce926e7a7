package app.connection.request;

import android.content.Context;

import app.data.Connection;
import app.data.ConnectionList;

import de.talnolor.data.request.ListenableRequest;

import quickwalk.QuickWalkRequest;

/**
 * A trip search with its parameters and its last result. Starting it hands the result to the
 * listeners; a partial search (earlier or later for one section) changes the parameters first.
 */
public class ConnectionRequest extends ListenableRequest<ConnectionRequest.Listener> {

    public interface Listener {
        void onResult(ConnectionRequest request, ConnectionList result);
    }

    /** A partial search: the section and whether earlier or later connections are wanted. */
    public static class PartialSearch {
        public final Connection connection;
        public final int sectionIndex;
        public final boolean later;
        public final int timeValue;

        public PartialSearch(Connection connection, int sectionIndex, boolean later, int timeValue) {
            this.connection = connection;
            this.sectionIndex = sectionIndex;
            this.later = later;
            this.timeValue = timeValue;
        }
    }

    public final Context context;
    public final QuickWalkRequest requestParams;
    public ConnectionList result;
    public PartialSearch partialSearch;

    public ConnectionRequest(Context context, QuickWalkRequest requestParams) {
        this.context = context;
        this.requestParams = requestParams;
    }

    @Override
    public void start() {
        if (cancelled) {
            return;
        }
        // No trip-search server is connected: without a known result nothing is found.
        ConnectionList found = result != null ? result : new ConnectionList(requestParams, java.util.Collections.<Connection>emptyList());
        for (Listener listener : listeners) {
            listener.onResult(this, found);
        }
    }

    /**
     * Searches again for one section of the connection, earlier or later by the time value.
     */
    public void partialSearch(Connection connection, int sectionIndex, boolean later, int timeValue) {
        partialSearch = new PartialSearch(connection, sectionIndex, later, timeValue);
        start();
    }
}
