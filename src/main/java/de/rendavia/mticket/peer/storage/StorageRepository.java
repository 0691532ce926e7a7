package de.rendavia.mticket.peer.storage;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.model.storage.StorageResult;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.storage.StorageGetRequest;

import java.util.Collections;
import java.util.List;

/**
 * The customer storage: small named key/value stores kept by the backend for the customer. Every
 * answer of the backend is also kept in the local storage table, which serves reads when the
 * backend cannot be reached.
 */
public class StorageRepository {

    /**
     * Fetches every storage from the backend with one StorageGetRequest, stores all of them
     * locally, then answers with the requested item, or null if its storage or key is absent. On a
     * request error it answers from the local table instead.
     */
    public void getItem(final String storageName, final String itemKey, final GetStorageCallback<StorageItem> callback, final Context context) {
        final StorageDao dao = new StorageDao(DatabaseProvider.getInstance(context));
        // The fallback only reports the HTTP status when the local table has no copy of the item
        // either.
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
                // Stores the whole result before answering, so a later offline read sees what the
                // backend just returned.
                store(dao, (StorageResult) result);
                // findStorage may give null for an unknown storage name; findItem then returns
                // null and the callback gets null rather than an error.
                callback.onLoaded(findItem(((StorageResult) result).findStorage(storageName), itemKey));
            }
        }.execute(new StorageGetRequest(context));
    }

    /**
     * Works like getItem but answers with the whole named storage, falling back to the local copy
     * when the request fails.
     */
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

    /**
     * Saves the item in the local storage table, then PUTs it to the backend (ItemSaveCallback).
     */
    public void saveItem(final String storageName, final StorageItem item, final SaveStorageCallback<StorageItem> callback, final Context context) {
        // Wraps the single item in a one-item Storage so the local write and the conversion to
        // records work the same way as saveStorage.
        new SaveStorageTask(new Storage(storageName, Collections.singletonList(item)),
                new ItemSaveCallback(this, item, context, storageName, callback), context).execute();
    }

    /**
     * Saves the storage in the local storage table, then PUTs it to the backend
     * (StorageSaveCallback).
     */
    public void saveStorage(final Storage storage, final SaveStorageCallback<List<StorageItem>> callback, final Context context) {
        new SaveStorageTask(storage, new StorageSaveCallback(this, storage, context, callback), context).execute();
    }

    /**
     * Deletes the item from the local storage table, then from the backend
     * (StorageDeleteCallback).
     */
    public void deleteItem(final String storageName, final StorageItem item, final DeleteStorageCallback callback, final Context context) {
        // Runs the delete on the calling thread, keyed by the combined storage name and item key
        // that StorageRecord builds for the ID column.
        StorageDao dao = new StorageDao(DatabaseProvider.getInstance(context));
        int count = DatabaseProvider.getInstance(context).getWritableDatabase().delete(dao.getTableName(),
                StorageDao.Column.ID.columnName + " = ?",
                new String[]{StorageRecord.createNameAndKey(storageName, item.getKey())});
        // Passes the number of local rows removed, which is 0 when the item was never stored, to
        // StorageDeleteCallback, which carries on to the backend.
        new StorageDeleteCallback(this, context, storageName, item, callback).onDeleted(count);
    }

    /**
     * Writes a storage into the local storage table off the main thread, then lets the callback
     * send it to the backend.
     */
    public static class SaveStorageTask extends AsyncTask<Void, Void, Void> {

        private final Storage storage;
        private final SaveStorageCallback callback;
        private final Context context;

        public SaveStorageTask(Storage storage, SaveStorageCallback callback, Context context) {
            this.storage = storage;
            this.callback = callback;
            // Keeps the application context, so the task holds no activity while it runs.
            this.context = context.getApplicationContext();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            new StorageDao(DatabaseProvider.getInstance(context)).saveAll(StorageConverter.toRecords(storage));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the local write, so the callback that contacts the
            // backend starts only once the row is stored.
            callback.onSaved();
        }
    }

    /**
     * A null result stores nothing; otherwise every storage in it is written, not only the
     * requested one.
     */
    private static void store(StorageDao dao, StorageResult result) {
        if (result != null) {
            for (Storage storage : result.getStorages()) {
                dao.saveAll(StorageConverter.toRecords(storage));
            }
        }
    }

    /**
     * Returns the first item whose key equals the given key. A null storage or item list gives
     * null. The key itself must not be null.
     */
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
}
