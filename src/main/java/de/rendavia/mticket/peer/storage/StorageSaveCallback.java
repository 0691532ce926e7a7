/*
 * Pushes a whole Storage to the remote service once onSaved is called and reports the outcome to a
 * wrapped SaveStorageCallback. The PUT body carries the full storage, and success becomes onSaved.
 * An error status goes through notifyRejected and logRejection, which log the status code and
 * reject with the storage's item list, using the status's exception message as details. Rejections
 * reported to this object are forwarded unchanged.
 */
package de.rendavia.mticket.peer.storage;

import android.content.Context;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.model.storage.StorageResult;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.storage.StoragePutRequest;
import de.rendavia.mticket.request.storage.StoragePutRequestBody;

import java.util.List;

public class StorageSaveCallback implements SaveStorageCallback {
    public final Storage storage;
    public final Context context;
    public final SaveStorageCallback callback;

    public StorageSaveCallback(StorageRepository repository,
                               Storage storage,
                               Context context,
                               SaveStorageCallback callback) {
        this.storage = storage;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Logs under the StorageRepository tag before notifying, so each remote rejection of a whole
     * storage is both logged and passed on.
     */
    private static void logRejection(
            SaveStorageCallback callback,
            Storage storage,
            HttpResponseStatus status
    ) {
        LogCat.e("StorageRepository", "Storage PUT Request in save storage: " + status.getStatusCode());
        callback.onRejected(storage.getStorageItems(), status, status.getExceptionMessage());
    }

    @Override
    public void onSaved() {
        StoragePutRequestBody storagesRequestBody = new StoragePutRequestBody(storage);
        // Unlike the single-item request, no storage name or key is passed; the body alone carries
        // the storage.
        StoragePutRequest storagePutRequest = new StoragePutRequest(context, storagesRequestBody);

        ErrorListener errorListener = status -> notifyRejected(callback, storage, status);

        new AsyncRequest(errorListener) {
            @Override
            public void onSuccess(Object responseObject) {
                StorageResult storageResult = (StorageResult) responseObject;
                callback.onSaved();
            }
        }.execute(storagePutRequest);
    }

    public static void notifyRejected(SaveStorageCallback callback, Storage storage, HttpResponseStatus status) {
        logRejection(callback, storage, status);
    }

    @Override
    public void onRejected(Object rejectedValues, HttpResponseStatus status, String details) {
        List<StorageItem> rejectedStorageItems = (List<StorageItem>) rejectedValues;
        callback.onRejected(rejectedValues, status, details);
    }
}
