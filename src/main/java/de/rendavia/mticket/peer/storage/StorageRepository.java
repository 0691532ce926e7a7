package de.rendavia.mticket.peer.storage;

import android.content.Context;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageError;
import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.model.storage.StorageResult;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.storage.StorageDeleteRequest;
import de.rendavia.mticket.request.storage.StorageGetRequest;
import de.rendavia.mticket.request.storage.StoragePutRequest;
import de.rendavia.mticket.request.storage.StoragePutRequestBody;

import java.util.Collections;
import java.util.List;

/**
 * The customer storage: small named key/value stores kept by the backend for the customer. Every
 * answer of the backend is also kept in the local storage table, which serves reads when the
 * backend cannot be reached.
 */
public class StorageRepository {

    public void getItem(final String storageName, final String itemKey, final GetStorageCallback<StorageItem> callback, final Context context) {
        final StorageDao dao = new StorageDao(DatabaseProvider.getInstance(context));
        new AsyncRequest(new ErrorListener() {
            @Override
            public void onError(HttpResponseStatus status) {
                StorageItem local = dao.findItem(storageName, itemKey);
                if (local != null) {
                    callback.onLoaded(local);
                } else {
                    callback.onError(status);
                }
            }
        }) {
            @Override
            public void onSuccess(Object result) {
                store(dao, (StorageResult) result);
                callback.onLoaded(findItem(((StorageResult) result).findStorage(storageName), itemKey));
            }
        }.execute(new StorageGetRequest(context));
    }

    public void getStorage(final String storageName, final GetStorageCallback<Storage> callback, final Context context) {
        final StorageDao dao = new StorageDao(DatabaseProvider.getInstance(context));
        new AsyncRequest(new ErrorListener() {
            @Override
            public void onError(HttpResponseStatus status) {
                Storage local = dao.findStorage(storageName);
                if (local != null) {
                    callback.onLoaded(local);
                } else {
                    callback.onError(status);
                }
            }
        }) {
            @Override
            public void onSuccess(Object result) {
                store(dao, (StorageResult) result);
                callback.onLoaded(((StorageResult) result).findStorage(storageName));
            }
        }.execute(new StorageGetRequest(context));
    }

    public void saveItem(final String storageName, final StorageItem item, final SaveStorageCallback<StorageItem> callback, final Context context) {
        save(new Storage(storageName, Collections.singletonList(item)), item, callback, context);
    }

    public void saveStorage(final Storage storage, final SaveStorageCallback<List<StorageItem>> callback, final Context context) {
        save(storage, storage.getStorageItems(), callback, context);
    }

    /**
     * Writes the storage; on failure the callback gets the given values back as rejected.
     */
    private static <T> void save(final Storage storage, final T values, final SaveStorageCallback<T> callback, final Context context) {
        final StorageDao dao = new StorageDao(DatabaseProvider.getInstance(context));
        new AsyncRequest(new ErrorListener() {
            @Override
            public void onError(HttpResponseStatus status) {
                callback.onRejected(values, status, status.getServerMessage());
            }
        }) {
            @Override
            public void onSuccess(Object result) {
                StorageResult storageResult = (StorageResult) result;
                if (storageResult != null && storageResult.hasErrors()) {
                    callback.onRejected(values, new HttpResponseStatus(HttpResponseStatus.BAD_REQUEST), describe(storageResult.getErrors()));
                } else {
                    dao.saveAll(StorageConverter.toRecords(storage));
                    callback.onSaved();
                }
            }
        }.execute(new StoragePutRequest(context, new StoragePutRequestBody(storage)));
    }

    public void deleteItem(final String storageName, final StorageItem item, final DeleteStorageCallback callback, final Context context) {
        final StorageDao dao = new StorageDao(DatabaseProvider.getInstance(context));
        new AsyncRequest(new ErrorListener() {
            @Override
            public void onError(HttpResponseStatus status) {
                callback.onError(status);
            }
        }) {
            @Override
            public void onSuccess(Object result) {
                DatabaseProvider.getInstance(context).getWritableDatabase().delete(dao.getTableName(),
                        StorageDao.Column.ID.columnName + " = ?",
                        new String[]{StorageRecord.createNameAndKey(storageName, item.getKey())});
                callback.onDeleted(1);
            }
        }.execute(new StorageDeleteRequest(context, storageName, item.getKey()));
    }

    private static void store(StorageDao dao, StorageResult result) {
        if (result != null) {
            for (Storage storage : result.getStorages()) {
                dao.saveAll(StorageConverter.toRecords(storage));
            }
        }
    }

    private static StorageItem findItem(Storage storage, String key) {
        if (storage != null && storage.getStorageItems() != null) {
            for (StorageItem item : storage.getStorageItems()) {
                if (key.equals(item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

    private static String describe(List<StorageError> errors) {
        StringBuilder builder = new StringBuilder();
        for (StorageError error : errors) {
            if (builder.length() > 0) {
                builder.append("; ");
            }
            builder.append(error.getName()).append(": ").append(error.getMessage());
        }
        return builder.toString();
    }
}
