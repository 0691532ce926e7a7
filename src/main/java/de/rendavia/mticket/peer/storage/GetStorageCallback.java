package de.rendavia.mticket.peer.storage;

import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Receives a storage or storage item read from the customer storage.
 */
public interface GetStorageCallback<T> {

    /**
     * @param model the storage or item, null when it does not exist
     */
    void onLoaded(T model);

    void onError(HttpResponseStatus status);
}
