/*
 * Pushes one storage item to the remote storage service and reports the outcome to a wrapped
 * SaveStorageCallback. When onSaved fires, it PUTs the item under its storage name and key, and
 * success is forwarded as onSaved. A 404 answer makes it fall back to saving a whole storage that
 * holds only this item, through SaveStorageTask and StorageSaveCallback. Any other error status is
 * passed on as a rejection of the item. Rejections that reach this object directly are forwarded
 * unchanged.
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
import de.rendavia.mticket.request.storage.StorageItemPutRequestBody;
import de.rendavia.mticket.request.storage.StoragePutRequest;

import java.util.ArrayList;
import java.util.List;

public class ItemSaveCallback implements SaveStorageCallback {
    public final StorageRepository repository;
    public final StorageItem item;
    public final Context context;
    public final String storageName;
    /**
     * Receives the outcome of the item PUT and of the 404 fallback.
     */
    public final SaveStorageCallback callback;

    public ItemSaveCallback(StorageRepository repository,
                            StorageItem item,
                            Context context,
                            String storageName,
                            SaveStorageCallback callback) {
        this.repository = repository;
        this.item = item;
        this.context = context;
        this.storageName = storageName;
        this.callback = callback;
    }

    @Override
    public void onSaved() {
        StorageItemPutRequestBody requestBody = new StorageItemPutRequestBody(item.getKey(), item.getValue());
        StoragePutRequest putRequest = new StoragePutRequest(context, requestBody, storageName, item.getKey());
        new AsyncRequest(new ErrorListener() {
            @Override
            public void onError(HttpResponseStatus responseStatus) {
                LogCat.e("StorageRepository", "Storage PUT Request in save storage item: " + responseStatus.getStatusCode());
                // A 404 (not found) for the single-item PUT leads to saving the whole storage
                // instead, seeded with just this item.
                if (responseStatus.getStatusCode() == 404) {
                    List<StorageItem> storageItems = new ArrayList<>();
                    storageItems.add(item);

                    Storage storage = new Storage(storageName, storageItems);
                    // Wraps callback so that a failure of the whole-storage save is still reported
                    // with this StorageItem as the rejected value, as in the non-404 branch,
                    // rather than with the item list that StorageSaveCallback passes.
                    SaveStorageCallback layeredCallback = new SaveStorageCallback() {
                        @Override
                        public void onSaved() {
                            callback.onSaved();
                        }

                        @Override
                        public void onRejected(Object rejectedStorage, HttpResponseStatus status, String details) {
                            List<StorageItem> rejectedItems = (List<StorageItem>) rejectedStorage;
                            callback.onRejected(item, status, details);
                        }
                    };

                    StorageSaveCallback saveCallback = new StorageSaveCallback(repository, storage, context, layeredCallback);
                    // The task is handed saveCallback, whose onSaved PUTs the one-item storage and
                    // whose result flows back through layeredCallback.
                    new StorageRepository.SaveStorageTask(storage, saveCallback, context).execute();
                } else {
                    // Other statuses reject the item with no details text.
                    callback.onRejected(item, responseStatus, null);
                }
            }
        }) {
            @Override
            public void onSuccess(Object responseObject) {
                StorageResult storageResult = (StorageResult) responseObject;
                callback.onSaved();
            }
        }.execute(putRequest);
    }

    @Override
    public void onRejected(Object rejectedValues, HttpResponseStatus status, String details) {
        StorageItem rejectedStorageItem = (StorageItem) rejectedValues;
        callback.onRejected(rejectedValues, status, details);
    }
}
