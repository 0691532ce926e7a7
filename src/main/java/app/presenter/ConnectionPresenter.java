package app.presenter;

import app.connection.details.ConnectionDetailsScreen;

import de.talnolor.data.request.ListenableRequest;

/**
 * Runs the searches of a connection details screen on the trip search the connection came from.
 */
public class ConnectionPresenter extends ConnectionDetailsScreen.Presenter {
    public final ListenableRequest<?> request;

    public ConnectionPresenter(ListenableRequest<?> request) {
        this.request = request;
    }
}
