package de.rendavia.mticket.peer.storage;

import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Outcome of deleting from the customer storage.
 */
public interface DeleteStorageCallback {

    /**
     * @param count the number of deleted items
     */
    void onDeleted(int count);

    void onError(HttpResponseStatus status);
}
