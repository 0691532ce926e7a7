package app.connection.details;

/**
 * Starts the connection request of a connection screen again, e.g. after its sort order changed.
 */
public class ConnectionRequester {

    public final Runnable requestAction;

    public ConnectionRequester(Runnable requestAction) {
        this.requestAction = requestAction;
    }

    public void request() {
        requestAction.run();
    }
}
