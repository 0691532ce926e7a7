package de.talnolor.data.request;

/**
 * Requests whose parameters can change, and listeners told about such changes.
 */
public interface RequestContract {

    /**
     * A request whose parameters listeners can follow.
     */
    interface Request {
    }

    interface Listener {
        /**
         * The parameter with the given key of the request has changed.
         */
        void onRequestChanged(Request request, String key);
    }
}
