package de.rendavia.mticket.peer.storage;

import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Outcome of writing to the customer storage.
 */
public interface SaveStorageCallback<T> {

    void onSaved();

    /**
     * @param rejectedValues the values that were not saved
     * @param details        the backend's explanation, may be null
     */
    void onRejected(T rejectedValues, HttpResponseStatus status, String details);
}
