/*
 * Mirrors a local delete of one storage item on the remote service. When onDeleted reports the
 * local result, a DELETE request for the item's key in the named storage is sent. Only when that
 * request succeeds is the wrapped callback told onDeleted with the same result. Errors from the
 * local step and from the request both go to the wrapped callback's onError.
 */
package de.rendavia.mticket.peer.storage;

import android.content.Context;

import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.model.storage.StorageResult;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.storage.StorageDeleteRequest;

public class StorageDeleteCallback implements DeleteStorageCallback {
    public final Context context;
    public final String storageName;
    public final DeleteStorageCallback callback;
    public final StorageItem item;

    public StorageDeleteCallback(StorageRepository repository,
                                 Context context,
                                 String storageName,
                                 StorageItem item,
                                 DeleteStorageCallback callback) {
        this.context = context;
        this.storageName = storageName;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void onError(final HttpResponseStatus status) {
        callback.onError(status);
    }

    @Override
    public void onDeleted(final int result) {
        StorageDeleteRequest deleteRequest = new StorageDeleteRequest(context, storageName, item.getKey());
        new AsyncRequest(callback::onError) {
            @Override
            public void onSuccess(Object responseObject) {
                StorageResult storageResult = (StorageResult) responseObject;
                // Forwards the local result count, not anything taken from the response.
                callback.onDeleted(result);
            }
        }.execute(deleteRequest);
    }
}
